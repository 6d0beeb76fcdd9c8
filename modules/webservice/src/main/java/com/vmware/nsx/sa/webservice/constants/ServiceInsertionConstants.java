/*
 * Fixed values used when registering the Malware Prevention service. They include display text,
 * vendor, version strings, deployment template and attribute names, interface labelling, solution
 * id, control address and port, and the keys for certificates and broker addresses. These are
 * plain constants, so every caller receives the same values.
 */
package com.vmware.nsx.sa.webservice.constants;

public class ServiceInsertionConstants {

    public static final String DISPLAY_NAME = "VMWare NSX Distributed Malware Prevention Service";

    public static final String DESCRIPTION = "Malware Prevention for distributed traffic";

    public static final String VENDOR_ID = "VMWare";

    /**
     * This is descriptive text, not a version number that can be parsed.
     */
    public static final String SVM_VERSION = "Same as NSX Version";

    /**
     * Kept as a String, so comparing it with other versions requires parsing.
     */
    public static final String MIN_HOST_VERSION = "6.7";

    public static final String DEPLOYMENT_TEMPLATE_NAME = "MPS_Attributes_For_OVF_Env_Vars" ;

    public static final String ATTRIBUTE_DISPLAY_NAME = "Appliance Public Key";

    public static final String ATTRIBUTE_KEY = "LoginKey" ;

    /**
     * This label sits next to the two interface indexes below: 0 for management and 1 for control.
     */
    public static final String INTERFACE_LABEL = "eth" ;
    
    public static final int MANAGEMENT_INTERFACE_INDEX = 0;
    
    public static final int CONTROL_INTERFACE_INDEX = 1;
    
    public static final String SOLUTION_ID = "6341068275337662464";
    
    public static final String CONTROL_IP = "169.254.1.22";
    
    public static final int LISTEN_PORT = 48654;
    
    /**
     * Two key pairs, one for Kafka and one for Ingress, name a certificate entry and a broker
     * address entry. The matching error codes are raised when the values they refer to are not
     * found.
     */
    public static final String KAFKA_CERT_KEY = "Kafka_Certificate";
    
    public static final String KAFKA_BROKER_IP_KEY =  "KafkaBrokerIp";

    public static final String INGRESS_CERT_KEY = "Ingress_Certificate";
    
    public static final String INGRESS_BROKER_IP_KEY = "IngressBrokerIp";

}
