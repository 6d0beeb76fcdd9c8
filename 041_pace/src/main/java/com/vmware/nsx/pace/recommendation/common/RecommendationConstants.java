/*
 * Shared static constants for building policy payloads and running recommendation jobs: resource
 * type names, API path prefixes, rule and strategy enum names, Spark job class names and
 * configuration keys, port ranges and size limits. Most members are final, but the path prefixes,
 * SERVICE_PATH_PATTERN, READY_TO_PUBLISH, the protocol names and MAX_SECURITY_POLICY_RULE_COUNT
 * are plain static fields, so any code can reassign them at run time.
 */
package com.vmware.nsx.pace.recommendation.common;

public class RecommendationConstants {

   /**
    * Resource type names; each Child variant below pairs with a plain name, for example
    * ChildDomain with Domain and ChildRule with Rule.
    */
   public static final String INFRA = "Infra";
   public static final String DOMAIN = "Domain";
   public static final String GROUP = "Group";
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
    * Matches the "default" segment hard-coded in GROUP_PATH_PREFIX and SECURITYPOLICY_PATH_PREFIX,
    * so changing one without the others makes generated paths disagree.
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

   /**
    * Snake-case field names, kept separate from the camel-case type names above.
    */
   public static final String SOURCE_GROUPS_FIELD_NAME = "source_groups";
   public static final String DESTINATION_GROUPS_FIELD_NAME = "destination_groups";
   /**
    * Job entry points are given as fully qualified class names in strings, so renaming or moving
    * those classes is not caught at compile time.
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
   /**
    * Strategy values are plain strings; each logging variant is its base name with
    * "_ENABLE_LOGGING" appended.
    */
   public static final String STRATEGY_ALLOW_INTRA = "STRATEGY_ALLOW_INTRA";
   public static final String STRATEGY_ALLOW_EGRESS = "STRATEGY_ALLOW_EGRESS";
   public static final String CONNECTIVITY_STRATEGY_WHITELIST = "CONNECTIVITY_STRATEGY_WHITELIST";
   public static final String CONNECTIVITY_STRATEGY_BLACKLIST = "CONNECTIVITY_STRATEGY_BLACKLIST";
   public static final String CONNECTIVITY_STRATEGY_WHITELIST_LOGGING = "CONNECTIVITY_STRATEGY_WHITELIST_ENABLE_LOGGING";
   public static final String CONNECTIVITY_STRATEGY_BLACKLIST_LOGGING = "CONNECTIVITY_STRATEGY_BLACKLIST_ENABLE_LOGGING";
   /**
    * Accepts dot-separated labels of lowercase letters, digits and hyphens, each label starting
    * and ending with a letter or digit: "rec-1.a2" matches, while "Rec", "-rec" and "rec." do not.
    */
   public static final String RECOMMENDATION_ID_PATTERN = "[a-z0-9]([-a-z0-9]*[a-z0-9])?(\\.[a-z0-9]([-a-z0-9]*[a-z0-9])?)*";
   public static final String SPARK_KUBERNETES_DRIVER_SECRETS_RECOMMENDATION_SPARK_JOB = "spark.kubernetes.driver.secrets.recommendation-spark-job";

   /**
    * Group path is this prefix plus the group id, for example "/infra/domains/default/groups/" +
    * "g1".
    */
   public static String GROUP_PATH_PREFIX = "/infra/domains/default/groups/";
   public static String SERVICE_PATH_PREFIX = "/infra/services/";
   /**
    * Evaluates to "^/infra/services/", an anchored prefix regex. Static initializers run in
    * textual order, so SERVICE_PATH_PREFIX is already set here; moving this line above it would
    * produce "^null". Later reassignments of SERVICE_PATH_PREFIX do not update this value.
    */
   public static String SERVICE_PATH_PATTERN = String.format("^%s", RecommendationConstants.SERVICE_PATH_PREFIX);
   public static String SECURITYPOLICY_PATH_PREFIX = "/infra/domains/default/security-policies/";

   public static String READY_TO_PUBLISH = "READY_TO_PUBLISH";

   // Prefix to signify if policy was auto-rec.
   public static final String SYSTEM_RECOMMENDED_PREFIX = "SystemRecommended";

   // skip well known filtering service
   public static final String[] IGNORED_SERVICES = new String[] {"Win_2003_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS",
                                                                    "Win_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS_-_TCP",
                                                                    "Win_-_RPC,_DCOM,_EPM,_DRSUAPI,_NetLogonR,_SamR,_FRS_-_UDP",
                                                                    "VMware-VDM2.x-Ephemeral"};

   /**
    * Bounds of the dynamic port range, 49152 to 65535, which covers 16384 ports.
    */
   public static final int EPHEMERAL_PORT_START_RANGE = 49152;
   public static final int EPHEMERAL_PORT_END_RANGE = 65535;
   /**
    * Protocol and ALG names held as plain strings.
    */
   public static String ALG_FLOW_CONTROL = "ALG_FLOW_CONTROL";
   public static String TCP = "TCP";
   public static String UDP = "UDP";
   public static String GRE = "GRE";
   public static String ESP = "ESP";
   public static String SCTP = "SCTP";

   public static final String ANY = "ANY";
   public static final long STARTING_EPOCH = 0;
   /**
    * Ends with a space so that a name can be appended directly.
    */
   public static final String DESCRIPTION_PREFIX = "Created from ";
   /**
    * A two-character non-ASCII separator, so the source must be compiled with the encoding it was
    * saved in, or the constant will hold different characters.
    */
   public static final String SERVICE_PATHS_DELIMETER = "§§";
   /**
    * Maximum recommendation name length used in generated resource names
    */
   public static final int MAX_REC_NAME_LENGTH = 200;
   /**
    * Maximum group size
    */
   public static final int MAX_GROUP_SIZE = 500;
   /**
    * Maximum rule count in a security policy
    */
   public static int MAX_SECURITY_POLICY_RULE_COUNT = 1000;
   /**
    * Maximum compute count in the database for a reused group
    */
   public static final int MAX_COMPUTE_COUNT_IN_DB_FOR_REUSED_GROUP = 100;
   /**
    * Maximum number of sections
    */
   public static final int MAX_SECTION_COUNT = 2;
   /**
    * Recommendation properties file name
    */
   public static final String RECOMMENDATION_PROPERTIES = "recommendation.properties";
   /**
    * File config for a job in recommendation properties
    */
   public static final String SPARK_FILES = "spark.files";
}
