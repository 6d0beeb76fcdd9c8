/*
 * Holds shared constants for building recommendations: type names of policy objects and their
 * child wrappers, path prefixes, Spark job class names and settings, service-entry type names,
 * strategy names, size limits and CSV file locations. Every member is static; several are not
 * final, and SERVICE_PATH_PATTERN is derived from SERVICE_PATH_PREFIX when the class is
 * initialized.
 */
package com.vmware.nsx.pace.recommendation.common;

public class RecommendationConstants {

   public static final String INFRA = "Infra";
   public static final String DOMAIN = "Domain";
   public static final String GROUP = "Group";
   /**
    * INFRA_PATH spells Infra with a capital letter, unlike the lowercase /infra used by the path
    * prefixes below.
    */
   public static final String INFRA_PATH = "/Infra";
   public static final String CHILD_DOMAIN = "ChildDomain";
   public static final String CHILD_GROUP = "ChildGroup";
   public static final String CHILD_SECURITY_POLICY = "ChildSecurityPolicy";
   public static final String CHILD_RULE = "ChildRule";
   public static final String COMPUTE = "Compute";
   public static final String SECURITY_POLICY = "SecurityPolicy";
   public static final String RULE = "Rule";

   public static final String GROUP_NAME_PREFIX = "group-";
   /**
    * Same text as the domain segment written into GROUP_PATH_PREFIX and
    * SECURITYPOLICY_PATH_PREFIX; changing one does not change the others.
    */
   public static final String DOMAIN_ID = "default";
   public static final String GROUP_MEMBER_TYPE_VM = "VirtualMachine";
   public static final String EXTERNAL_ID_EXPRESSION = "ExternalIDExpression";
   public static final String IPADDRESS_EXPRESSION = "IPAddressExpression";
   public static final String CHILD_SERVICE = "ChildService";
   public static final String CHILD_SERVICE_ENTRY = "ChildServiceEntry";
   public static final String SERVICE = "Service";
   public static final String SERVICE_ENTRY = "ServiceEntry";
   public static final String CONJUNCTION_OPERATOR = "ConjunctionOperator";
   public static final String NESTED_EXPRESSION = "NestedExpression";
   public static final String CONDITION = "Condition";
   public static final String PATH_EXPRESSION = "PathExpression";

   public static final String SOURCE_GROUPS_FIELD_NAME = "source_groups";
   public static final String DESTINATION_GROUPS_FIELD_NAME = "destination_groups";

   /**
    * Main classes are held as plain text, so renaming or moving those classes does not update
    * these strings and the compiler will not report it.
    */
   public static final String CM_JOB_MAIN_CLASS = "com.vmware.nsx.pace.recommendation.service.spark.ContinuousMonitoringJob";
   public static final String REC_DIFF_JOB_MAIN_CLASS = "com.vmware.nsx.pace.recommendation.service.spark.RecDiffJob";
   public static final String RECOMMENDATION_JOB_MAIN_CLASS = "com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob";
   public static final String EMPTY_STRING = "";

   public static final String L4_PORT_SERVICE_ENTRY_TYPE = "L4PortSetServiceEntry";
   public static final String ALG_SERVICE_ENTRY_TYPE = "ALGTypeServiceEntry";
   public static final String IP_PROTOCOL_SERVICE_ENTRY_TYPE = "IPProtocolServiceEntry";

   public static final String COMMUNICATION_ENTRY_ACTION_ALLOW = "COMMUNICATION_ENTRY_ACTION_ALLOW";
   public static final String CATEGORY_APPLICATION = "CATEGORY_APPLICATION";
   public static final String POLICY_CATEGORY_APPLICATION = "Application";

   public static final String STRATEGY_ALLOW_INTRA = "STRATEGY_ALLOW_INTRA";
   public static final String STRATEGY_ALLOW_EGRESS = "STRATEGY_ALLOW_EGRESS";
   public static final String CONNECTIVITY_STRATEGY_WHITELIST = "CONNECTIVITY_STRATEGY_WHITELIST";
   public static final String CONNECTIVITY_STRATEGY_BLACKLIST = "CONNECTIVITY_STRATEGY_BLACKLIST";
   public static final String CONNECTIVITY_STRATEGY_WHITELIST_LOGGING = "CONNECTIVITY_STRATEGY_WHITELIST_ENABLE_LOGGING";
   public static final String CONNECTIVITY_STRATEGY_BLACKLIST_LOGGING = "CONNECTIVITY_STRATEGY_BLACKLIST_ENABLE_LOGGING";
   /**
    * Accepts dot-separated labels of lowercase letters, digits and hyphens, each starting and
    * ending with a letter or digit: "rec-1.a" matches, while "-rec", "rec-" and "Rec" do not.
    */
   public static final String RECOMMENDATION_ID_PATTERN = "[a-z0-9]([-a-z0-9]*[a-z0-9])?(\\.[a-z0-9]([-a-z0-9]*[a-z0-9])?)*";
   public static final String SPARK_KUBERNETES_DRIVER_SECRETS_RECOMMENDATION_SPARK_JOB = "spark.kubernetes.driver.secrets.recommendation-spark-job";
   /**
    * Path prefixes end with a slash, so appending an id gives a full path, for example
    * GROUP_PATH_PREFIX plus "g1" gives /infra/domains/default/groups/g1.
    */
   public static String GROUP_PATH_PREFIX = "/infra/domains/default/groups/";
   public static String SERVICE_PATH_PREFIX = "/infra/services/";
   public static String RECOMMENDATION_PATH_PREFIX = "/recommendations/";
   /**
    * Evaluates to "^/infra/services/". It must stay below SERVICE_PATH_PREFIX: that field is not
    * final, so it is read during class initialization and would still be null if declared later,
    * giving "^null". A later change to SERVICE_PATH_PREFIX does not reach this value.
    */
   public static String SERVICE_PATH_PATTERN = String.format("^%s",
         RecommendationConstants.SERVICE_PATH_PREFIX);
   public static String SECURITYPOLICY_PATH_PREFIX = "/infra/domains/default/security-policies/";
   public static String READY_TO_PUBLISH = "READY_TO_PUBLISH";
   public static final String SYSTEM_RECOMMENDED_PREFIX = "SystemRecommended";

   public static final String[] IGNORED_SERVICES = {
         "Win_2003_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS",
         "Win_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS_-_TCP",
         "Win_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS_-_UDP",
         "VMware-VDM2.x-Ephemeral"};
   /**
    * Inclusive bounds of the ephemeral port range, 49152 through 65535; 65535 is the largest
    * 16-bit port number.
    */
   public static final int EPHEMERAL_PORT_START_RANGE = 49152;
   public static final int EPHEMERAL_PORT_END_RANGE = 65535;

   public static String GRE = "GRE";
   public static String ESP = "ESP";
   public static String SCTP = "SCTP";

   public static final String ANY = "ANY";
   /**
    * Epoch zero as a long.
    */
   public static final long STARTING_EPOCH = 0;

   public static final String DESCRIPTION_PREFIX = "Created from ";
   public static final int MAX_REC_NAME_LENGTH = 200;

   public static final int MAX_GROUP_SIZE = 500;
   public static int MAX_SECURITY_POLICY_RULE_COUNT = 1000;
   public static final int MAX_COMPUTE_COUNT_IN_DB_FOR_REUSED_GROUP = 100;
   public static final int MAX_SECTION_COUNT = 2;
   public static final int MAX_IPS_PER_EXPRESSION = 4000;
   public static final String RECOMMENDATION_PROPERTIES = "recommendation.properties";

   public static final String SPARK_FILES = "spark.files";
   /**
    * Ends with a slash, so a file name plus CSV_FILE_SUFFIX can be appended directly, for example
    * /var/csv/pace/ + id + .csv.
    */
   public static final String CSV_FILE_PATH = "/var/csv/pace/";
   public static final String CSV_FILE_SUFFIX = ".csv";
}
