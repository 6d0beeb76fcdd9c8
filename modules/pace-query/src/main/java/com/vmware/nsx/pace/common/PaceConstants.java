/*
 * Shared compile-time constants for query code: page sizes, table and column names, site and org
 * defaults, enrichment placeholders, L7 "unknown" sentinels, protocol names, version prefixes and
 * environment-variable names. The class only holds public static final fields and two nested
 * holders of key names, and has no methods. Every value is fixed at class load, so no state can
 * change at run time. EMPTY_GROUP_SET is the only collection, and it cannot be modified.
 */
package com.vmware.nsx.pace.common;

import java.util.Collections;
import java.util.Set;

public class PaceConstants {
    //pagination
    public static final int DEFAULT_PAGE_SIZE = 100;
    /**
     * Larger page size for bulk reads, one hundred times DEFAULT_PAGE_SIZE (100 × 100 = 10000).
     */
    public static final int DEFAULT_LARGE_PAGE_SIZE = 10000;

    /**
     * 300 seconds is five minutes.
     */
    public static final long DEFAULT_ACTIVE_FLOW_INTERVAL_IN_SECONDS = 300;
    /**
     * Several other "unknown" constants below repeat this same text under their own names, so
     * comparing any of them with equals gives true.
     */
    public static final String UNKNOWN = "UNKNOWN";
    // Table names in A360
    public static final String CORRELATED_FLOW_TABLE_ID = "correlatedFlow";
    public static final String ACTIVE_FLOW_TABLE_ID = "activeFlow";
    public static final String VIZ_CORRELATED_FLOW_TABLE_ID = "correlatedFlowViz";

    public static final String SITE_INFO_MAP = "Site_Info_Map";
    public static final String IDS_SIGNATURES_IDS = "ids_signatures_ids";

    // SITE CONSTANTS
    // Default site
    public static final String DEFAULT_SITE_ID = "default";
    public static final String DEFAULT_SITE_NAME = "default";
    // Unknown site
    public static final String UNKNOWN_SITE_ID = "UNKNOWN";
    public static final String UNKNOWN_SITE_NAME = "unknown";
    // All sites
    public static final String ALL_SITE_ID = "all";
    public static final String GLOBAL_SITE_ID = "global";
    public static final String GLOBAL_SITE_NAME = "global";

    // Caching constants
    public static final Long CACHE_EXPIRY_ONE_HOUR = 1L;

    public static final int ON_PREM_SITE_ID_LIMIT = 1;

    //Default Org Id
    public static final String DEFAULT_ORG_ID = "default";
    /**
     * The value is the constant's own name, a key string rather than an org id like
     * DEFAULT_ORG_ID.
     */
    public static final String TENANT_ORG_ID = "TENANT_ORG_ID";

    // NSX constants
    public static final String POLICY_RESOURCE_PATH_PATTERN = "/policy/api/v1%s";

    // Table names in druid
    public static final String DRUID_ACTIVE_FLOW_TABLE_ID = "active_flow";
    public static final String DRUID_CORRELATED_FLOW_TABLE_ID = "correlated_flow";
    public static final String DRUID_CORRELATED_FLOW_VIZ_TABLE_ID = "correlated_flow_viz";
    public static final String DRUID_CORRELATED_FLOW_REC_TABLE_ID = "correlated_flow_rec";
    public static final String POLICY_INTENT_CONFIG_TABLE_ID = "pace2druid_policy_intent_config";
    public static final String MANAGER_REALIZATION_CONFIG_TABLE_ID = "pace2druid_manager_realization_config";
    public static final String CONTEXT_EVENT_TABLE_ID = "context_event";
    public static final String CONTEXT_USER_METADATA_TABLE_ID = "context_user_metadata";
    public static final String CONTEXT_PROCESS_METADATA_TABLE_ID = "context_process_metadata";
    public static final String IDS_EVENT_TABLE_ID = "ids_event";
    //Druid constants
    public static final String TIME_COL = "__time";
    public static final String LAST_UPDATE_TIME_COL = "lastUpdateTime";
    public static final String GROUP_OUTPUT_NAME = "group";
    public static final String RULE_ID_OUTPUT_NAME = "ruleId";
    public static final String SRC_GROUP_OUTPUT_NAME = "srcGroup";
    public static final String DST_GROUP_OUTPUT_NAME = "dstGroup";
    public static final String RULE_SERVICES_NAME = "ruleServices";

    // Lookups
    public static final String GROUP_META_INFO_LOOKUP = "group-lookup";
    public static final String COMPUTE_META_INFO_LOOKUP = "compute-lookup";

    /**
     * The quoted lookup name repeats the COMPUTE_META_INFO_LOOKUP text literally instead of
     * building it from that constant, so renaming the lookup means editing both expressions as
     * well. Column names sit in double quotes and the lookup name in single quotes.
     */
    public static final String SRC_VM_ID_LOOKUP_EXPRESSION = "lookup(\"srcVmId\",'compute-lookup')";
    public static final String DST_VM_ID_LOOKUP_EXPRESSION = "lookup(\"dstVmId\",'compute-lookup')";

    //Firestorm constants
    public static final int DEFAULT_REMAINING_BASELINE_DAYS = 7;
    /**
     * The backslashes are Java escapes, so the regex is (^\/infra\/domains\/\w+). It is anchored
     * at the start and captures the domain prefix: "/infra/domains/default/groups/g1" yields
     * "/infra/domains/default". \w stops at the first character that is not a letter, digit or
     * underscore.
     */
    public static final String DOMAIN_REGEX_EXTRACTION_EXPR = "(^\\/infra\\/domains\\/\\w+)";
    public static final String DIMENSION_DEFAULT_TIME = "__time";
    //Enrichment constants
    public static final String UNKNOWN_ENTITY = "UNKNOWN";
    public static final String UNCATEGORIZED_ENTITY = "UNCATEGORIZED";
    public static final String UNCATEGORIZED_ENTITY_NAME = "Uncategorized Computes";
    public static final String UNKNOWN_GROUP_ENTITY_NAME = "UNKNOWN-Group";
    public static final String VDS_GROUP_ENTITIY = "VDS-GROUP";
    public static final String VDS_GROUP_ENTITIY_NAME = "Vds-Group";
    public static final String UNKNOWN_IP_ENTITY_NAME = "IP-UNKNOWN";
    public static final String DRUID_UNIDENTIFIED_GROUP = "UNIDENTIFIED";
    public static final String UNKNOWN_PREFIX = "Unknown";
    public static final String OTHERS_ENTITY = "OTHERS";
    public static final String OTHERS_ENTITY_NAME = "OTHERS";


    public static final String PRIMARY_GROUP_ENTITY = "primary";
    public static final String PRIMARY_GROUP_ENTITY_NAME = "primary";

    /**
     * Collections.singleton returns an immutable one-element set, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final Set<String> EMPTY_GROUP_SET = Collections.singleton("EmptyGroup");
    public static final String ANY = "ANY";
    public static final String IP_PREFIX = "IP-";
    public static final String IP_PUBLIC_ENTITY_NAME = "Public";
    public static final String IP_PUBLIC_NAME = "Public IPs";
    public static final String IP_PUBLIC = "IP-Public";
    public static final String IP_PUBLIC_GROUP = "IP-Public-Group";
    public static final String INTERNAL_ENTITY_NAME = "Internal";
    public static final String INTERNAL = "Internal";
    public static final String INTERNAL_GROUP = "Internal-Group";
    public static final String EXTERNAL_ENTITY_NAME = "External";
    public static final String EXTERNAL = "External";
    public static final String EXTERNAL_GROUP = "External-Group";
    public static final String IP_BROADCAST_PREFIX = "IP-Broadcast-";
    public static final String IP_BROADCAST_GROUP = "IP-Broadcast-Group";
    public static final String IP_MULTICAST_PREFIX = "IP-Multicast-";
    public static final String IP_MULTICAST_GROUP_PREFIX = "IP-Multicast-Group-";
    public static final String IP_V4_ANY = "255.255.255.255";
    public static final String IP_V4_ZERO = "0.0.0.0";
    public static final String IP_V6_ANY = "ff00::";

    public static final String IP_INTERNET = "Internet";
    /**
     * Each Integer sentinel here has a matching *_STR constant below holding the same number as
     * text. Neither is derived from the other, so both must be changed together.
     */
    public static final Integer L7_ATTR_UNKNOWN_APP_ID = 0;
    public static final Integer L7_ATTR_UNKNOWN_TLS_VERSION = 767;
    public static final Integer L7_ATTR_UNKNOWN_TLS_CIPHER = 0;
    public static final Integer L7_ATTR_UNKNOWN_HTTP_METHOD = -1;
    public static final Integer L7_ATTR_UNKNOWN_CIFS_VERSION = 0;
    /**
     * String forms of the Integer sentinels above, in the same order: "0", "767", "0", "-1", "0".
     */
    public static final String L7_ATTR_UNKNOWN_APP_ID_STR = "0";
    public static final String L7_ATTR_UNKNOWN_TLS_VERSION_STR = "767";
    public static final String L7_ATTR_UNKNOWN_TLS_CIPHER_STR = "0";
    public static final String L7_ATTR_UNKNOWN_HTTP_METHOD_STR = "-1";
    public static final String L7_ATTR_UNKNOWN_CIFS_VERSION_STR = "0";
    public static final String L7_ATTR_UNKNOWN_FQDN = "UNKNOWN";
    public static final String L7_ATTR_UNKNOWN_APP_GUID = "UNKNOWN";
    public static final String L7_ATTR_UNKNOWN_USER = "UNKNOWN";
    /**
     * Unlike the neighbouring "UNKNOWN" sentinels, the unknown process marker is the text "0".
     */
    public static final String L7_ATTR_UNKNOWN_PROCESS = "0";
    public static final String L7_ATTR_UNKNOWN_CONTEXT_PROFILE = "UNKNOWN";
    //L7 Attributes  names
    public static final String LAST_SESSION = "last_session";
    public static final String FLOW_TYPE = "flow_type";
    /**
     * The value is just "name".
     */
    public static final String PROCESS_NAME = "name";
    public static final String PROCESS_USER_INFO = "process_user_info";


    public static final String TCP = "TCP";
    public static final String UDP = "UDP";

    public static final String SUN_RPC_UDP = "SUN_RPC_UDP";
    public static final String SUN_RPC_TCP = "SUN_RPC_TCP";
    public static final String ORACLE_TNS = "ORACLE_TNS";
    public static final String FTP = "FTP";
    public static final String MS_RPC_TCP = "MS_RPC_TCP";
    public static final String MS_RPC_UDP = "MS_RPC_UDP";
    public static final String TFTP = "TFTP";

    /**
     * The trailing dot is part of the prefix.
     */
    public static final String NSGROUP_DISPLAY_NAME_PREFIX = "default.";

    public static final String SITE_OFFBOARDING_STATUS = "marked_for_cron_delete";

    /**
     * Thread-name prefix ending in a hyphen, so a suffix can be appended directly.
     */
    public static final String UPDATE_LISTENER_THREAD_PREFIX = "UpdLnr-";

    public static final String ALL_COMPUTES = "ALL";


    // IP Ipset Grouping constants
    public static final String UNKNOWN_RULE_ID = "UNKNOWN";
    public static final String DEFAULT_ARCHIVE_NAME = "DefaultArchive";
    public static final String FULLSYNC_ARCHIVE_NAME = "FullSyncArchive";
    /**
     * Text "MAX" rather than a date-time value.
     */
    public static final String LOCAL_DATE_TIME_MAX = "MAX";

    // IP member keys constants
    public static final int MEMBER_KEY_PREFIX_LENGTH = 1;
    public static final String MEMBER_KEY_V4_PREFIX = "4";
    public static final String MEMBER_KEY_V6_PREFIX = "6";

    /**
     * Same hyphen-terminated thread-name style as UPDATE_LISTENER_THREAD_PREFIX.
     */
    public static final String GRP_ASSC_THREAD_PREFIX = "GrpAsc-";
    public static final String GRP_ASSC_SEARCH_REQUEST_METRIC = "search_request";
    public static final String GRP_ASSC_SEARCH_TIMER_METRIC = "search_timer";
    public static final String GRP_ASSC_FEATURE_LOG_ID = "IpSetGroupAssociation";

    /**
     * Directory and file name are kept apart, and neither value contains the separator that joins
     * them.
     */
    public static final String ARCHIVE_PATH = "/tmp";
    public static final String ARCHIVE_FILENAME = "radix_archive.ser";

    /**
     * Key names for Windows guest details. The Java constant names differ from the stored
     * camelCase strings.
     */
    public static class WinInfo {
        public static final String PRODUCT_TYPE = "productType";
        public static final String MAJOR_VERSION = "majorVersion";
        public static final String MINOR_VERSION = "minorVersion";
        public static final String BUILD_NUMBER = "buildNumber";
        public static final String SERVICE_PACK = "servicePack";
        public static final String SP_MAJOR = "spMajor";
        public static final String SP_MINOR = "spMinor";
        public static final String GI_FILE_DRIVER_VERSION = "giFileDriverVersion";
        public static final String GI_NET_DRIVER_VERSION = "giNetDriverVersion";
        public static final String GI_UMC_VERSION = "giUmcVersion";
        public static final String TOOLS_VERSION = "toolsVersion";
    }

    /**
     * Key names for Linux guest details. GI_NET_DRIVER_VERSION holds the same "giNetDriverVersion"
     * text as the WinInfo constant of that name.
     */
    public static class LinuxInfo {
        public static final String LSB_VERSION = "lsbVersion";
        public static final String DIST_ID = "distId";
        public static final String DIST_DESC = "distDesc";
        public static final String DIST_REL = "distRel";
        public static final String DIST_CODE = "distCode";
        public static final String KERNEL_REL = "kernelRel";
        public static final String KERNEL_VERSION = "kernelVersion";
        public static final String LINUX_OS = "linuxOs";
        public static final String GI_SERVICE_VERSION = "giServiceVersion";
        public static final String GI_NET_DRIVER_VERSION = "giNetDriverVersion";
    }

    // Version
    public static final String FIRESTAR_VERSION_PREFIX = "2.5.";
    /**
     * Agrees with GC_MAJOR_VERSION 3 and GC_MINOR_VERSION 0 below, but the values are written out
     * separately, so each must be edited by hand.
     */
    public static final String GRINDCORE_VERSION_PREFIX = "3.0.";
    public static final int HL_MAJOR_VERSION = 3;
    public static final int HL_MINOR_VERSION = 1;
    public static final int GC_MAJOR_VERSION = 3;
    public static final int GC_MINOR_VERSION = 0;

    /**
     * Standard PEM armor lines that surround base64 certificate data.
     */
    public static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";
    public static final String END_CERT = "-----END CERTIFICATE-----";
    //Kubernetes env variable for namespaces
    public static final String POD_NAMESPACE = "POD_NAMESPACE";

    /**
     * Single hyphen used as the delimiter text.
     */
    public static final String FEATURE_SWITCH_NAME_DELIMINATOR = "-";

    /**
     * Like POD_NAMESPACE, the value is a variable name equal to the constant's own name.
     */
    public static final String KAFKA_STATEFULSET_NAME = "KAFKA_STATEFULSET_NAME";

}
