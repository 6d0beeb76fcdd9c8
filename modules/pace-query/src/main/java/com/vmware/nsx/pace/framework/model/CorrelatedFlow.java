/*
 * Holds one correlated network flow record as a mutable bean that Jackson can read and write. It
 * carries source and destination identity, addresses, groups, rule ids, packet and byte counters,
 * firewall hit counts, TCP and L7 attributes, and per-side insight counters. The no-arg
 * constructor fills every field with a sentinel through initFields and then zeroes the counters
 * through initMetrics, so a record read from partial JSON or built field by field starts from
 * known values. Callers fill fields through the setters and then call finalizeFlowRecord, which
 * supplies the remaining defaults, merges addresses into allIps, and derives flowKey and
 * vizSiteContext from the final values. The JsonIgnore helpers derive a state string and public or
 * any-address checks from those fields, and the copy constructor, equals and hashCode cover nearly
 * the whole field set.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vmware.nsx.pace.common.CidrUtils;
import com.vmware.nsx.pace.common.PaceConstants;
import com.vmware.nsx.pace.common.utils.LongHashUtil;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.IgnoreValuesList;
import com.vmware.nsx.pace.framework.model.serde.FlatDnsRecordDeserializer;
import com.vmware.nsx.pace.framework.model.serde.FlatDnsRecordSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each entry pairs a dimension name with literal values and EQUALS criteria: "0" for dstPort, and
 * "UNKNOWN", "IP-UNKNOWN" and the empty string for both vm-id dimensions. The "UNKNOWN" entry is
 * the same string initFields assigns to srcVmId and dstVmId, so a record whose vm id was never set
 * carries one of the listed values. The dstPort entry is written as the literal "dstPort", which
 * matches DST_PORT, so the two must change together.
 */
@IgnoreValuesList({@IgnoreValues(dimension = "dstPort", values = "0", criteria
        = IgnorableCriteria.EQUALS), @IgnoreValues(dimension
        = CorrelatedFlow.SRC_VM_ID, values = {"UNKNOWN", "IP-UNKNOWN",
        ""}, criteria = IgnorableCriteria.EQUALS), @IgnoreValues(dimension
        = CorrelatedFlow.DST_VM_ID, values = {"UNKNOWN", "IP-UNKNOWN",
        ""}, criteria
        = IgnorableCriteria.EQUALS)})
public class CorrelatedFlow implements Serializable {
    // source constants
    public static final String SRC_HOST_TYPE = "srcHostType";
    // The name constants below serve as the JSON property names in the @JsonProperty annotations
    // on the fields, and many also serve as DimensionSpec names. Changing a value renames the
    // serialized key, and data written under the old key then no longer reaches the field. The
    // FilterableField annotations mark which names take part in filtering, with hideColumn set to
    // false on each one shown here.
    @FilterableField(hideColumn = false)
    public static final String SRC_COMPUTE_TYPE = "srcComputeType";
    // This is the serialized key for flowKey, which finalizeFlowRecord computes as a hash of the
    // two vm ids, dstPort and the protocol name.
    public static final String FLOW_KEY = "flowKey";
    // This is the key for vizSiteContext. finalizeFlowRecord sets that field to the source site,
    // the destination site or "UNKNOWN", depending on which side reported information.
    public static final String VIZ_SITE_CONTEXT = "vizSiteContext";
    // This constant is also used by name in the class-level IgnoreValues entry, so that entry
    // follows any change to the value.
    @FilterableField (hideColumn = false)
    public static final String SRC_VM_ID = "srcVmId";
    // originalSrcVmId is stored apart from srcVmId. finalizeFlowRecord rewrites srcVmId in one
    // case but never touches the original field, which defaults to the empty string instead of
    // "UNKNOWN".
    public static final String ORIGINAL_SRC_VM_ID = "originalSrcVmId";
    // Group-id lists may hold null, because the group setters store DEFAULT_GROUPS, which is null,
    // for empty input. finalizeFlowRecord replaces a null or empty current list, but it leaves the
    // original lists alone.
    public static final String SRC_GROUP_IDS = "srcGroupIds";
    public static final String ORIGINAL_SRC_GROUP_IDS = "originalSrcGroupIds";
    public static final String SRC_VIF_IDS = "srcVifIds";
    // srcPort is a String that initFields never assigns, so it stays null until set. It is not
    // part of the flowKey hash.
    public static final String SRC_PORT = "srcPort";
    // originalSrcPorts is a set of Integer. Duplicates collapse, and equality ignores order.
    public static final String ORIGINAL_SRC_PORTS = "originalSrcPorts";
    // destination constants
    public static final String DST_HOST_TYPE = "dstHostType";
    // The destination constants mirror the source ones, and each JSON key differs from its source
    // partner only by its prefix.
    @FilterableField(hideColumn = false)
    public static final String DST_COMPUTE_TYPE = "dstComputeType";
    // This constant is also used by name in the class-level IgnoreValues entry for the destination
    // vm id.
    @FilterableField(hideColumn = false)
    public static final String DST_VM_ID = "dstVmId";
    public static final String ORIGINAL_DST_VM_ID = "originalDstVmId";
    public static final String DST_GROUP_IDS = "dstGroupIds";
    public static final String ORIGINAL_DST_GROUP_IDS = "originalDstGroupIds";
    public static final String DST_VIF_IDS = "dstVifIds";
    // The class annotation spells this name as a literal "dstPort". The field defaults to
    // "UNKNOWN" and is one of the four flowKey hash inputs.
    @FilterableField(hideColumn = false)
    public static final String DST_PORT = "dstPort";
    // Start and end times are boxed Longs that initFields sets to 0, so an unset time reads as 0
    // rather than null.
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    // The JSON key "srcFwAllowed" differs from the field name srcFwNumAllowed, and the key is what
    // appears in serialized output. Only the two source firewall counters feed isSrcBlocked and,
    // through it, getStateSummary.
    public static final String SRC_FW_NUM_ALLOWED = "srcFwAllowed";
    public static final String SRC_FW_NUM_BLOCKED = "srcFwBlocked";
    public static final String DST_FW_NUM_ALLOWED = "dstFwAllowed";
    public static final String DST_FW_NUM_BLOCKED = "dstFwBlocked";
    // Four FlowAction values are kept: one per side, a combined one and a long one. All four start
    // as FlowAction.UNKNOWN.
    public static final String SRC_FLOW_ACTION = "srcFlowAction";
    public static final String DST_FLOW_ACTION = "dstFlowAction";
    public static final String FLOW_ACTION = "flowAction";
    public static final String LONG_FLOW_ACTION = "longFlowAction";
    // The unmicrosegmented counters pair with the plain firewall counters on each side.
    // initMetrics zeroes all eight together.
    public static final String SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED
            = "srcFwUnMicroSegmentedAllowed";
    public static final String SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED
            = "srcFwUnMicroSegmentedBlocked";
    public static final String DST_FW_NUM_UNMICROSEGMENTED_ALLOWED
            = "dstFwUnMicroSegmentedAllowed";
    public static final String DST_FW_NUM_UNMICROSEGMENTED_BLOCKED
            = "dstFwUnMicroSegmentedBlocked";

    // The flow status is filtered under the key name "status" rather than "flowStatus", through
    // processors named by string. The serialized key stays "flowStatus".
    @FilterableField(keyName = "status",
        filterProcessor = "CustomKeyFilterProcessor",
        searchProcessor = "CustomKeySearchProcessor",
        hideColumn = false)
    public static final String FLOW_STATUS = "flowStatus";
    @FilterableField(hideColumn = false)
    public static final String PROTOCOL = "protocol";
    // The JSON key is "isIpV4", while the accessors are named getIpV4 and setIpV4.
    public static final String IS_IPV4 = "isIpV4";
    // The packet and byte counters are boxed Longs that initMetrics zeroes, split by side and by
    // direction.
    public static final String SRC_TX_PACKETS = "srcTxPackets";
    public static final String SRC_RX_PACKETS = "srcRxPackets";
    public static final String DST_TX_PACKETS = "dstTxPackets";
    public static final String DST_RX_PACKETS = "dstRxPackets";
    public static final String SRC_TX_BYTES = "srcTxBytes";
    public static final String SRC_RX_BYTES = "srcRxBytes";
    public static final String DST_TX_BYTES = "dstTxBytes";
    public static final String DST_RX_BYTES = "dstRxBytes";
    // Rule-id lists are replaced by a one-element ["UNKNOWN"] list in finalizeFlowRecord when the
    // matching side reported no information.
    public static final String SRC_RULE_IDS = "srcRuleIds";
    public static final String DST_RULE_IDS = "dstRuleIds";
    // The filter key name is the singular "srcIp", while the JSON key is the plural "srcIps".
    // isSrcAny and isSrcZeroOrAny test this list with exact string matches.
    @FilterableField(keyName = "srcIp", hideColumn = false)
    public static final String SRC_IPS = "srcIps";
    public static final String ORIGINAL_SRC_IPS = "originalSrcIps";
    // The destination address list is filtered under "dstIp". It is also read by isDstAny and
    // merged first into allIps.
    @FilterableField(keyName = "dstIp", hideColumn = false)
    public static final String DST_IPS = "dstIps";
    // allIps starts empty and is filled by finalizeFlowRecord, which adds the normalized
    // destination addresses and then the normalized source addresses.
    public static final String ALL_IPS = "allIps";

    // Site ids default to "UNKNOWN". finalizeFlowRecord also maps null or empty values to
    // "UNKNOWN" and then picks one of them for vizSiteContext.
    public static final String SRC_SITE_ID = "srcSiteId";
    public static final String DST_SITE_ID = "dstSiteId";

    // These JSON keys are longer than their constant names, for example "tcpTotalNegotiatedWindow"
    // for TCP_TOTAL_WINDOW.
    public static final String TCP_TOTAL_WINDOW = "tcpTotalNegotiatedWindow";
    public static final String TCP_TOTAL_AVG_LATENCY = "tcpTotalAverageLatency";
    public static final String TCP_TERMINATION_FIN_COUNT = "tcpTerminationFINCount";
    public static final String TCP_TERMINATION_RESET_COUNT = "tcpTerminationRESETCount";

    // L7 context related
    public static final String ALG_FLOW_TYPE = "algFlowType";
    // ALG values default to AlgFlowType.ALG_FLOW_NONE and AlgType.ALG_INVALID in initFields.
    public static final String ALG_TYPE = "algType";
    // The context keys are plain strings that default to the empty string. toSummary prints them
    // under the labels srcUserContext and srcProcessContext.
    @FilterableField(hideColumn = false)
    public static final String SRC_USER_CTX_KEY = "srcUserCtxKey";
    @FilterableField(hideColumn = false)
    public static final String DST_PROCESS_CTX_KEY = "dstProcessCtxKey";
    @FilterableField(hideColumn = false)
    public static final String SRC_PROCESS_CTX_KEY = "srcProcessCtxKey";

    // other attributes
    public static final String IS_DEFAULT_RULE_HIT = "isDefaultRuleHit";
    // Every default-rule and L7-rule flag starts as false in initFields, so these Booleans are
    // non-null unless a setter or JSON passes null.
    public static final String IS_SRC_DEFAULT_RULE_HIT = "isSrcDefaultRuleHit";
    public static final String IS_DST_DEFAULT_RULE_HIT = "isDstDefaultRuleHit";
    public static final String IS_SRC_L7_RULE_HIT = "isSrcL7RuleHit";
    public static final String IS_DST_L7_RULE_HIT = "isDstL7RuleHit";
    // The constant names are spelled as they stand, but the JSON keys read "isSrcInfoPresent" and
    // "isDstInfoPresent". These two flags decide vizSiteContext, the "UNKNOWN" vif and rule fill,
    // and the side code in getStateSummary.
    public static final String IS_SRC_INFO_PRSESENT = "isSrcInfoPresent";
    public static final String IS_DST_INFO_PRSESENT = "isDstInfoPresent";

    // insights related
    public static final String SRC_ALLOWED_TO_BLOCKED_FLOW = "srcAllowedToBlockedFlow";
    // The source insight counters are boxed Longs zeroed by initMetrics. They are not used by any
    // derivation in this class.
    public static final String SRC_TCP_SLOPPY = "srcTcpSloppy";
    public static final String SRC_TCP_INCOMPLETE_3WH = "srcTcpIncomplete3WH";
    public static final String SRC_ICMP_DEST_UNREACHABLE = "srcIcmpDestUnreachable";
    public static final String SRC_TCP_ZERO_WINDOW = "srcTcpZeroWindow";
    public static final String SRC_APP_PORT_MISMATCHED = "srcAppPortMismatched";
    public static final String SRC_INSECURE_APP_VERSION = "srcInsecureAppVersion";

    // The destination insight counters mirror the source set one for one.
    public static final String DST_ALLOWED_TO_BLOCKED_FLOW = "dstAllowedToBlockedFlow";
    public static final String DST_TCP_SLOPPY = "dstTcpSloppy";
    public static final String DST_TCP_INCOMPLETE_3WH = "dstTcpIncomplete3WH";
    public static final String DST_ICMP_DEST_UNREACHABLE = "dstIcmpDestUnreachable";
    public static final String DST_TCP_ZERO_WINDOW = "dstTcpZeroWindow";
    public static final String DST_APP_PORT_MISMATCHED = "dstAppPortMismatched";
    public static final String DST_INSECURE_APP_VERSION = "dstInsecureAppVersion";

    // The application id is filtered as "applicationId" but serialized as "appId". Its list starts
    // with a single unknown-id sentinel from PaceConstants.
    @FilterableField(keyName = "applicationId",
            hideColumn = false)
    public static final String APP_ID_ATTRIBUTE = "appId";
    // TLS, CIFS and HTTP attributes are Integer lists, and each starts with one sentinel element
    // from PaceConstants.
    public static final String TLS_VERSION_ATTRIBUTE = "tlsVersion";
    public static final String TLS_CIPHER_ATTRIBUTE = "tlsCipher";
    public static final String CIFS_VERSION_ATTRIBUTE = "cifsVersion";
    public static final String HTTP_METHOD_ATTRIBUTE = "httpMethod";
    // Both DNS lists hold DNSRecord elements. Only the flat one goes through the custom
    // FlatDnsRecordSerializer and FlatDnsRecordDeserializer, so the two produce different JSON
    // shapes.
    public static final String DNS_RECORDS = "dnsRecords";
    public static final String FLAT_DNS_RECORDS = "flatDnsRecords";
    // FQDN filtering and search go through processors named by string. The field defaults to a
    // one-element ["UNKNOWN"] list.
    @FilterableField(
            filterProcessor = "FqdnFilterProcessor",
            searchProcessor = "FqdnSearchProcessor",
            hideColumn = false)
    public static final String FQDN_ATTRIBUTE = "fqdn";
    // Context profile and app GUID lists default to ["UNKNOWN"], like fqdn.
    public static final String CONTEXT_PROFILE_ATTRIBUTE = "contextProfile";
    public static final String APP_GUID_ATTRIBUTE = "appGuid";
    // The mask values are compared against IpMask.PUBLIC and IpMask.PRIVATE in isSrcPublic and
    // isDstPublic. Any other value, including the INVALID default, falls back to the address
    // checks.
    public static final String SRC_IP_MASK = "srcIpMask";
    public static final String DST_IP_MASK = "dstIpMask";
    public static final String PERSIST_TIME = "persistTime";
    // The last start and end times are zeroed by initMetrics, not initFields, so a metrics reset
    // also clears them.
    public static final String LAST_START_TIME = "lastStartTime";
    public static final String LAST_END_TIME = "lastEndTime";
    // The destination IP type is filtered as "trafficType". It defaults to DestIpType.UCAST, and
    // both public-address fallbacks require that value.
    @FilterableField(keyName = "trafficType", hideColumn = false)
    public static final String DEST_IP_TYPE = "destIpType";

    // Because DEFAULT_GROUPS is null, the group setters turn an empty list into null, and the copy
    // constructor's comparison with DEFAULT_GROUPS is effectively a null check.
    public static final List<String> DEFAULT_GROUPS = null;
    // This is a boxed Long constant. Comparing another Long against it should use equals, since ==
    // on Longs compares references.
    public static final Long DEFAULT_RULE_ID = 0L;
    // Collections.emptyList is immutable, so adding to either of these shared constants throws
    // UnsupportedOperationException.
    public static final List<String> ANY_GROUP_LIST = Collections.emptyList();
    public static final List<String> ANY_SERVICES_LIST = Collections.emptyList();

    // flow state constants
    public static final String STATE_SRC_ONLY = "SRC";
    // getStateSummary joins one of the four three-letter side codes with "B" or "A", separated by
    // a space, for example "COM A" or "SRC B".
    public static final String STATE_DST_ONLY = "DST";
    public static final String STATE_COMPLETE_ONLY = "COM";
    public static final String STATE_INIT_ONLY = "INI";
    public static final String STATE_BLOCKED = "B";
    public static final String STATE_ALLOWED = "A";
    public static final String STATE_MIXED = "M";

    // This key string equals the JSON name and dimension name given to ruleServices.
    public static final String SERVICE_IDS_KEY = "ruleServices";
    public static final String LOOKUP_FAILURE = "lookupFailure";

    // ACCEPT_SINGLE_VALUE_AS_ARRAY lets Jackson read a lone JSON scalar as a one-element list, so
    // "svc" becomes ["svc"]. The same feature is set on every list field carrying this format.
    @DimensionSpec(name = "ruleServices")
    @JsonProperty(value = "ruleServices")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    protected List<String> ruleServices;

    @JsonProperty(SRC_HOST_TYPE)
    protected HostType srcHostType;
    @JsonProperty(SRC_COMPUTE_TYPE)
    protected ComputeType srcComputeType;
    // flowKey is a primitive long, so it reads 0 until finalizeFlowRecord computes it. It is left
    // out of equals and hashCode, so two records differing only in flowKey compare equal.
    @JsonProperty(FLOW_KEY)
    protected long flowKey;
    // vizSiteContext is also left out of equals and hashCode, and finalizeFlowRecord overwrites it
    // on every call.
    @JsonProperty(VIZ_SITE_CONTEXT)
    protected String vizSiteContext;

    // finalizeFlowRecord calls startsWith and equals on this value, so it must be non-null by
    // then. initFields gives it "UNKNOWN" for that reason.
    @JsonProperty(SRC_VM_ID)
    @DimensionSpec(name = SRC_VM_ID)
    protected String srcVmId;

    @JsonProperty(ORIGINAL_SRC_VM_ID)
    @DimensionSpec(name = ORIGINAL_SRC_VM_ID)
    protected String originalSrcVmId;

    // The address lists are package-private. The getters return the live list, so changes made by
    // a caller are seen by finalizeFlowRecord and by the address checks.
    @JsonProperty(SRC_IPS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> srcIps;

    @JsonProperty(ORIGINAL_SRC_IPS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> originalSrcIps;

    // This list may be null after setSrcGroupIds receives an empty list, and finalizeFlowRecord
    // then substitutes a default.
    @JsonProperty(SRC_GROUP_IDS)
    @DimensionSpec(name = SRC_GROUP_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> srcGroupIds;

    @JsonProperty(ORIGINAL_SRC_GROUP_IDS)
    @DimensionSpec(name = ORIGINAL_SRC_GROUP_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> originalSrcGroupIds;

    @JsonProperty(SRC_VIF_IDS)
    List<String> srcVifIds;

    // srcPort is stored as a string and is left null by initFields.
    @JsonProperty(SRC_PORT)
    String srcPort;

    // originalSrcPorts is a HashSet in every constructor path.
    @JsonProperty(ORIGINAL_SRC_PORTS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    Set<Integer> originalSrcPorts;

    @JsonProperty(DST_HOST_TYPE)
    protected HostType dstHostType;

    @JsonProperty(DST_COMPUTE_TYPE)
    protected ComputeType dstComputeType;

    // dstVmId has the same non-null requirement in finalizeFlowRecord as srcVmId and also defaults
    // to "UNKNOWN".
    @JsonProperty(DST_VM_ID)
    @DimensionSpec(name = DST_VM_ID)
    protected String dstVmId;

    @JsonProperty(ORIGINAL_DST_VM_ID)
    @DimensionSpec(name = ORIGINAL_DST_VM_ID)
    protected String originalDstVmId;

    @JsonProperty(DST_IPS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> dstIps;

    // The destination group list follows the same null-for-empty rule as the source list.
    @JsonProperty(DST_GROUP_IDS)
    @DimensionSpec(name = DST_GROUP_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> dstGroupIds;

    @JsonProperty(ORIGINAL_DST_GROUP_IDS)
    @DimensionSpec(name = ORIGINAL_DST_GROUP_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> originalDstGroupIds;

    @JsonProperty(DST_VIF_IDS)
    List<String> dstVifIds;

    @JsonProperty(SRC_SITE_ID)
    String srcSiteId;

    @JsonProperty(DST_SITE_ID)
    String dstSiteId;

    // dstPort is a String that defaults to "UNKNOWN" rather than a number, and its exact text goes
    // into the flowKey hash.
    @DimensionSpec(name = DST_PORT)
    @JsonProperty(DST_PORT)
    protected String dstPort;

    // allIps only grows. finalizeFlowRecord appends to it without clearing it first.
    @JsonProperty(ALL_IPS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> allIps;

    @JsonProperty(START_TIME)
    Long startTime;
    @JsonProperty(END_TIME)
    Long endTime;

    // The flow status starts as FlowStatus.INVALID in initFields and is compared by identity in
    // equals.
    @JsonProperty(FLOW_STATUS)
    FlowStatus flowStatus;

    // protocol must be non-null before finalizeFlowRecord runs, because toString is called on it
    // for the hash. initFields sets it to FlowProtocol.UNKNOWN.
    @DimensionSpec(name = PROTOCOL)
    @JsonProperty(PROTOCOL)
    protected FlowProtocol protocol;

    @JsonProperty(IS_IPV4)
    Boolean isIpV4;

    // The counter fields are boxed Longs. Setting one to null makes any helper that unboxes it,
    // such as isSrcBlocked for the firewall counts, throw NullPointerException.
    @JsonProperty(SRC_TX_PACKETS)
    Long srcTxPackets;

    @JsonProperty(SRC_RX_PACKETS)
    Long srcRxPackets;

    @JsonProperty(DST_TX_PACKETS)
    Long dstTxPackets;

    @JsonProperty(DST_RX_PACKETS)
    Long dstRxPackets;

    @JsonProperty(SRC_TX_BYTES)
    Long srcTxBytes;

    @JsonProperty(SRC_RX_BYTES)
    Long srcRxBytes;

    @JsonProperty(DST_TX_BYTES)
    Long dstTxBytes;

    @JsonProperty(DST_RX_BYTES)
    Long dstRxBytes;

    @JsonProperty(SRC_RULE_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> srcRuleIds;

    @JsonProperty(DST_RULE_IDS)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> dstRuleIds;

    // isSrcBlocked compares this allowed count with zero together with the blocked count below.
    @JsonProperty(SRC_FW_NUM_ALLOWED)
    Long srcFwNumAllowed;

    @JsonProperty(SRC_FW_NUM_BLOCKED)
    Long srcFwNumBlocked;

    @JsonProperty(SRC_FW_NUM_UNMICROSEGMENTED_ALLOWED)
    Long srcFwNumUnmicroSegmentedAllowed;

    @JsonProperty(SRC_FW_NUM_UNMICROSEGMENTED_BLOCKED)
    Long srcFwNumUnmicroSegmentedBlocked;

    @JsonProperty(DST_FW_NUM_ALLOWED)
    Long dstFwNumAllowed;

    @JsonProperty(DST_FW_NUM_BLOCKED)
    Long dstFwNumBlocked;

    @JsonProperty(DST_FW_NUM_UNMICROSEGMENTED_ALLOWED)
    Long dstFwNumUnmicroSegmentedAllowed;

    @JsonProperty(DST_FW_NUM_UNMICROSEGMENTED_BLOCKED)
    Long dstFwNumUnmicroSegmentedBlocked;

    // The TCP totals are boxed Longs zeroed by initMetrics.
    @JsonProperty(TCP_TOTAL_WINDOW)
    Long tcpTotalNegotiatedWindow;

    @JsonProperty(TCP_TOTAL_AVG_LATENCY)
    Long tcpTotalAverageLatency;

    @JsonProperty(TCP_TERMINATION_FIN_COUNT)
    Long tcpTerminationFINCount;

    @JsonProperty(TCP_TERMINATION_RESET_COUNT)
    Long tcpTerminationRESETCount;

    // l7 context related
    @JsonProperty(IS_DEFAULT_RULE_HIT)
    Boolean isDefaultRuleHit;

    // The per-side default-rule flags sit beside the combined isDefaultRuleHit flag, and each is
    // set and read independently.
    @JsonProperty(IS_SRC_DEFAULT_RULE_HIT)
    Boolean isSrcDefaultRuleHit;

    @JsonProperty(IS_DST_DEFAULT_RULE_HIT)
    Boolean isDstDefaultRuleHit;

    @JsonProperty(IS_SRC_L7_RULE_HIT)
    Boolean isSrcL7RuleHit;

    @JsonProperty(IS_DST_L7_RULE_HIT)
    Boolean isDstL7RuleHit;

    // algFlowType and algType are compared with Objects.equals in equals, unlike the status and
    // action enums, which use ==. Both forms give the same result for enum constants.
    @JsonProperty(ALG_FLOW_TYPE)
    AlgFlowType algFlowType;

    @JsonProperty(ALG_TYPE)
    AlgType algType;

    // insights related attributes
    @JsonProperty(IS_SRC_INFO_PRSESENT)
    Boolean isSrcInfoPresent;

    // isDstInfoPresent is unboxed by finalizeFlowRecord, getStateSummary and isDstInfoUnknown, so
    // a null value throws there.
    @JsonProperty(IS_DST_INFO_PRSESENT)
    Boolean isDstInfoPresent;

    // The field is named srcAllowedToBlocked, while its JSON key is "srcAllowedToBlockedFlow".
    @JsonProperty(SRC_ALLOWED_TO_BLOCKED_FLOW)
    Long srcAllowedToBlocked;

    @JsonProperty(SRC_TCP_SLOPPY)
    Long srcTcpSloppy;

    @JsonProperty(SRC_TCP_INCOMPLETE_3WH)
    Long srcTcpIncomplete3WH;

    @JsonProperty(SRC_ICMP_DEST_UNREACHABLE)
    Long srcIcmpDestUnreachable;

    @JsonProperty(SRC_TCP_ZERO_WINDOW)
    Long srcTcpZeroWindow;

    @JsonProperty(SRC_APP_PORT_MISMATCHED)
    Long srcAppPortMismatched;

    @JsonProperty(SRC_INSECURE_APP_VERSION)
    Long srcInsecureAppVersion;

    @JsonProperty(DST_ALLOWED_TO_BLOCKED_FLOW)
    Long dstAllowedToBlocked;

    @JsonProperty(DST_TCP_SLOPPY)
    Long dstTcpSloppy;

    @JsonProperty(DST_TCP_INCOMPLETE_3WH)
    Long dstTcpIncomplete3WH;

    @JsonProperty(DST_ICMP_DEST_UNREACHABLE)
    Long dstIcmpDestUnreachable;

    @JsonProperty(DST_TCP_ZERO_WINDOW)
    Long dstTcpZeroWindow;

    @JsonProperty(DST_APP_PORT_MISMATCHED)
    Long dstAppPortMismatched;

    @JsonProperty(DST_INSECURE_APP_VERSION)
    Long dstInsecureAppVersion;

    // persistTime defaults to 0 and is copied, compared and hashed like the other times.
    @JsonProperty(PERSIST_TIME)
    Long persistTime;

    // Integer lists carrying ACCEPT_SINGLE_VALUE_AS_ARRAY accept a bare number in JSON, so 7 reads
    // as [7].
    @JsonProperty(APP_ID_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<Integer> appId;

    @JsonProperty(TLS_VERSION_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<Integer> tlsVersion;

    @JsonProperty(TLS_CIPHER_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<Integer> tlsCipher;

    @JsonProperty(CIFS_VERSION_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<Integer> cifsVersion;

    @JsonProperty(HTTP_METHOD_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<Integer> httpMethod;

    // fqdn is a String list whose default is a single "UNKNOWN" element, not an empty list.
    @JsonProperty(FQDN_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> fqdn;

    @JsonProperty(APP_GUID_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> appGuid;

    @JsonProperty(CONTEXT_PROFILE_ATTRIBUTE)
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    List<String> contextProfile;

    // The four action fields take part in equals, but only longFlowAction takes part in hashCode.
    // Equal records still hash alike, because hashCode reads a subset of the fields equals
    // compares.
    @JsonProperty(SRC_FLOW_ACTION)
    FlowAction srcFlowAction;

    @JsonProperty(DST_FLOW_ACTION)
    FlowAction dstFlowAction;

    @JsonProperty(FLOW_ACTION)
    protected FlowAction flowAction;

    @JsonProperty(LONG_FLOW_ACTION)
    FlowAction longFlowAction;

    // lastStartTime and lastEndTime default to 0 through initMetrics.
    @JsonProperty(LAST_START_TIME)
    Long lastStartTime;

    @JsonProperty(LAST_END_TIME)
    Long lastEndTime;

    // destIpType is also read by isSrcPublic, not only by isDstPublic.
    @JsonProperty(DEST_IP_TYPE)
    DestIpType destIpType;

    @JsonProperty(SRC_PROCESS_CTX_KEY)
    String srcProcessCtxKey;

    @JsonProperty(DST_PROCESS_CTX_KEY)
    String dstProcessCtxKey;

    @JsonProperty(SRC_USER_CTX_KEY)
    String srcUserCtxKey;

    // The copy constructor shares this list with the source record instead of copying it.
    @JsonProperty(DNS_RECORDS)
    List<DNSRecord> dnsRecords;

    // The flat list is written and read only through the named custom serializer and deserializer
    // pair, not through default list handling.
    @JsonProperty(FLAT_DNS_RECORDS)
    @JsonSerialize(using = FlatDnsRecordSerializer.class)
    @JsonDeserialize(using = FlatDnsRecordDeserializer.class)
    List<DNSRecord> flatDnsRecords;

    // The masks are boxed Longs set from IpMask.INVALID in initFields.
    @JsonProperty(SRC_IP_MASK)
    Long srcIpMask;

    @JsonProperty(DST_IP_MASK)
    Long dstIpMask;

    // lookupFailure is a boxed Long that defaults to 0.
    @JsonProperty(LOOKUP_FAILURE)
    Long lookupFailure;

    // srcRecordCount is a primitive, is excluded from JSON by @JsonIgnore, and still takes part in
    // equals and hashCode.
    @JsonIgnore
    int srcRecordCount;
    // dstRecordCount is a primitive with no annotation of its own. It is copied, compared and
    // hashed like srcRecordCount.
    int dstRecordCount;

    // updateCount is a public counter that starts at 0. The copy constructor does not carry it
    // over, and equals, hashCode and toString ignore it.
    public int updateCount = 0;
    // initFields runs first for identity, list and flag defaults, and initMetrics then zeroes the
    // counters. Jackson's default bean deserialization goes through this no-arg constructor, so
    // JSON keys that are absent keep these defaults.
    public CorrelatedFlow() {
        initFields();
        initMetrics();
    }

    // Sets every non-counter field to its sentinel and gives each list field a fresh mutable
    // container. Calling it on a filled record discards that data, but the counters set by
    // initMetrics are left untouched.
    public void initFields() {
        this.flowStatus = FlowStatus.INVALID;
        this.isDefaultRuleHit = false;
        this.isSrcDefaultRuleHit = false;
        this.isDstDefaultRuleHit = false;
        this.isSrcL7RuleHit = false;
        this.isDstL7RuleHit = false;
        // isIpV4 defaults to true, so a record never told its address family reads as IPv4.
        this.isIpV4 = true;
        this.protocol = FlowProtocol.UNKNOWN;
        // The "UNKNOWN" dstPort string is what finalizeFlowRecord hashes when no port was set.
        this.dstPort = "UNKNOWN";

        this.srcHostType = HostType.UNKNOWN;
        this.srcComputeType = ComputeType.NONE;
        // With srcVmId left as "UNKNOWN" and no groups set, finalizeFlowRecord chooses ["UNKNOWN"]
        // groups for the source.
        this.srcVmId = "UNKNOWN";
        // The original vm ids default to the empty string, while the current ids default to
        // "UNKNOWN".
        this.originalSrcVmId = "";

        this.dstHostType = HostType.UNKNOWN;
        this.dstComputeType = ComputeType.NONE;
        this.dstVmId = "UNKNOWN";
        this.originalDstVmId = "";

        this.srcFlowAction = FlowAction.UNKNOWN;
        this.dstFlowAction = FlowAction.UNKNOWN;
        this.flowAction = FlowAction.UNKNOWN;
        this.longFlowAction = FlowAction.UNKNOWN;
        // These are fresh ArrayLists, so finalizeFlowRecord and the copy constructor can read them
        // without null checks.
        this.srcIps = new ArrayList<>();
        this.originalSrcIps = new ArrayList<>();

        this.originalSrcPorts = new HashSet<>();
        this.dstIps = new ArrayList<>();
        this.allIps = new ArrayList<>();
        // Group lists start as empty lists rather than null. finalizeFlowRecord treats both cases
        // the same and replaces them.
        this.srcGroupIds = new ArrayList<>();
        this.originalSrcGroupIds = new ArrayList<>();
        this.dstGroupIds = new ArrayList<>();
        this.originalDstGroupIds = new ArrayList<>();
        this.srcRuleIds = new ArrayList<>();
        this.srcVifIds = new ArrayList<>();
        this.dstRuleIds = new ArrayList<>();
        this.dstVifIds = new ArrayList<>();
        // Site ids and the site context start as "UNKNOWN", and finalizeFlowRecord later
        // recomputes vizSiteContext.
        this.srcSiteId = "UNKNOWN";
        this.dstSiteId = "UNKNOWN";
        this.vizSiteContext = "UNKNOWN";
        this.ruleServices = new ArrayList<>();
        this.algFlowType = AlgFlowType.ALG_FLOW_NONE;
        this.algType = AlgType.ALG_INVALID;

        // set default values
        this.appId = new ArrayList<>();
        // Each L7 list starts with exactly one sentinel element, so it is never empty. A caller
        // that adds real values without replacing the list keeps the sentinel alongside them.
        this.appId.add(PaceConstants.L7_ATTR_UNKNOWN_APP_ID);
        this.tlsVersion = new ArrayList<>();
        this.tlsVersion.add(PaceConstants.L7_ATTR_UNKNOWN_TLS_VERSION);
        this.tlsCipher = new ArrayList<>();
        this.tlsCipher.add(PaceConstants.L7_ATTR_UNKNOWN_TLS_CIPHER);
        this.cifsVersion = new ArrayList<>();
        this.cifsVersion.add(PaceConstants.L7_ATTR_UNKNOWN_CIFS_VERSION);
        this.httpMethod = new ArrayList<>();
        this.httpMethod.add(PaceConstants.L7_ATTR_UNKNOWN_HTTP_METHOD);
        this.fqdn = new ArrayList<>();
        // The string-valued L7 lists use the literal "UNKNOWN" as their one starting element.
        this.fqdn.add("UNKNOWN");
        this.appGuid = new ArrayList<>();
        this.appGuid.add("UNKNOWN");
        this.contextProfile = new ArrayList<>();
        this.contextProfile.add("UNKNOWN");

        // Context keys start empty, and toString prints them as blank values.
        this.srcProcessCtxKey = "";
        this.dstProcessCtxKey = "";
        this.srcUserCtxKey = "";

        // Zero times let arithmetic or comparisons on these Longs run without null checks.
        this.startTime = 0L;
        this.endTime = 0L;
        this.persistTime = 0L;
        // With both presence flags false, a fresh record finalizes to vizSiteContext "UNKNOWN" and
        // reports "INI" from getStateSummary.
        this.isSrcInfoPresent = false;
        this.isDstInfoPresent = false;
        // The INVALID mask equals neither the PUBLIC nor the PRIVATE mask used in the public
        // checks, so a fresh record decides publicness from its addresses.
        this.srcIpMask = (long) IpMask.INVALID.getIpMask();
        this.dstIpMask = (long) IpMask.INVALID.getIpMask();

        // Both record counts start at 0 alongside the other derived fields.
        this.srcRecordCount = 0;
        this.dstRecordCount = 0;
        // With the UCAST default in place, a fresh record passes the destIpType part of both
        // public fallbacks.
        this.destIpType = DestIpType.UCAST;

        this.ruleServices = new ArrayList<>();
        // Both DNS lists start empty and mutable.
        this.dnsRecords = new ArrayList<>();
        this.flatDnsRecords = new ArrayList<>();
        this.lookupFailure = 0L;
    }

    // Zeroes every packet, byte, firewall, TCP and insight counter plus the last start and end
    // times. It can be called alone to reset metrics while keeping the fields set by initFields.
    public void initMetrics() {
        this.srcTxPackets = 0L;
        this.srcRxPackets = 0L;
        this.dstTxPackets = 0L;
        this.dstRxPackets = 0L;
        this.srcTxBytes = 0L;
        this.srcRxBytes = 0L;
        this.dstTxBytes = 0L;
        this.dstRxBytes = 0L;
        this.srcFwNumAllowed = 0L;
        this.srcFwNumBlocked = 0L;
        this.srcFwNumUnmicroSegmentedAllowed = 0L;
        this.srcFwNumUnmicroSegmentedBlocked = 0L;
        this.dstFwNumAllowed = 0L;
        this.dstFwNumBlocked = 0L;
        this.dstFwNumUnmicroSegmentedAllowed = 0L;
        this.dstFwNumUnmicroSegmentedBlocked = 0L;
        this.tcpTotalNegotiatedWindow = 0L;
        this.tcpTotalAverageLatency = 0L;
        this.tcpTerminationFINCount = 0L;
        this.tcpTerminationRESETCount = 0L;

        this.srcAllowedToBlocked = 0L;
        this.srcTcpSloppy = 0L;
        this.srcTcpIncomplete3WH = 0L;
        this.srcIcmpDestUnreachable = 0L;
        this.srcTcpZeroWindow = 0L;
        this.srcAppPortMismatched = 0L;
        this.srcInsecureAppVersion = 0L;

        this.dstAllowedToBlocked = 0L;
        this.dstTcpSloppy = 0L;
        this.dstTcpIncomplete3WH = 0L;
        this.dstIcmpDestUnreachable = 0L;
        this.dstTcpZeroWindow = 0L;
        this.dstAppPortMismatched = 0L;
        this.dstInsecureAppVersion = 0L;

        this.lastStartTime = 0L;
        this.lastEndTime = 0L;
    }

    // Builds a copy in which most list fields are new ArrayLists or a new HashSet holding the same
    // elements, so adding to or removing from the copy's lists leaves the source untouched.
    // ruleServices, dnsRecords and flatDnsRecords are shared by reference instead.
    public CorrelatedFlow(CorrelatedFlow c) {
        this.srcHostType = c.srcHostType;
        this.srcComputeType = c.srcComputeType;
        // flowKey is copied as it stands rather than recomputed, so a copy made before
        // finalizeFlowRecord keeps the value 0.
        this.flowKey = c.flowKey;
        this.vizSiteContext = c.vizSiteContext;
        this.srcVmId = c.srcVmId;
        this.originalSrcVmId = c.originalSrcVmId;
        // new ArrayList of a null collection throws NullPointerException, so the source record's
        // non-group lists must be non-null, as they are after the no-arg constructor.
        this.srcIps = new ArrayList<>(c.srcIps);
        this.originalSrcIps = new ArrayList<>(c.originalSrcIps);

        // Group lists may legally be null, so they are copied only when non-null. For example, a
        // null srcGroupIds stays null in the copy instead of throwing.
        this.srcGroupIds = c.srcGroupIds != DEFAULT_GROUPS
                ? new ArrayList<>(c.srcGroupIds)
                : DEFAULT_GROUPS;
        this.originalSrcGroupIds = c.originalSrcGroupIds != DEFAULT_GROUPS
                ? new ArrayList<>(c.originalSrcGroupIds)
                : DEFAULT_GROUPS;
        this.srcVifIds = new ArrayList<>(c.srcVifIds);
        this.srcPort = c.srcPort;
        // A new HashSet keeps the copy's port set independent of the source's.
        this.originalSrcPorts = new HashSet<>(c.originalSrcPorts);

        this.dstHostType = c.dstHostType;
        this.dstComputeType = c.dstComputeType;
        this.dstVmId = c.dstVmId;
        this.originalDstVmId = c.originalDstVmId;
        this.dstIps = new ArrayList<>(c.dstIps);
        this.allIps = new ArrayList<>(c.allIps);
        this.dstGroupIds = c.dstGroupIds != DEFAULT_GROUPS
                ? new ArrayList<>(c.dstGroupIds)
                : DEFAULT_GROUPS;
        this.originalDstGroupIds = c.originalDstGroupIds != DEFAULT_GROUPS
                ? new ArrayList<>(c.originalDstGroupIds)
                : DEFAULT_GROUPS;
        this.dstVifIds = new ArrayList<>(c.dstVifIds);
        this.dstPort = c.dstPort;
        this.startTime = c.startTime;
        this.endTime = c.endTime;
        this.flowStatus = c.flowStatus;
        this.protocol = c.protocol;
        this.isIpV4 = c.isIpV4;

        // Boxed Long, Boolean and String values and enum constants are immutable, so assigning the
        // same reference gives each record a value that cannot change underneath it.
        this.srcTxPackets = c.srcTxPackets;
        this.srcRxPackets = c.srcRxPackets;
        this.dstTxPackets = c.dstTxPackets;
        this.dstRxPackets = c.dstRxPackets;

        this.srcTxBytes = c.srcTxBytes;
        this.srcRxBytes = c.srcRxBytes;
        this.dstTxBytes = c.dstTxBytes;
        this.dstRxBytes = c.dstRxBytes;
        this.srcRuleIds = new ArrayList<>(c.srcRuleIds);
        this.dstRuleIds = new ArrayList<>(c.dstRuleIds);

        this.srcFwNumAllowed = c.srcFwNumAllowed;
        this.srcFwNumBlocked = c.srcFwNumBlocked;
        this.srcFwNumUnmicroSegmentedAllowed = c.srcFwNumUnmicroSegmentedAllowed;
        this.srcFwNumUnmicroSegmentedBlocked = c.srcFwNumUnmicroSegmentedBlocked;
        this.dstFwNumAllowed = c.dstFwNumAllowed;
        this.dstFwNumBlocked = c.dstFwNumBlocked;
        this.dstFwNumUnmicroSegmentedAllowed = c.dstFwNumUnmicroSegmentedAllowed;
        this.dstFwNumUnmicroSegmentedBlocked = c.dstFwNumUnmicroSegmentedBlocked;

        this.tcpTotalNegotiatedWindow = c.tcpTotalNegotiatedWindow;
        this.tcpTotalAverageLatency = c.tcpTotalAverageLatency;
        this.tcpTerminationFINCount = c.tcpTerminationFINCount;
        this.tcpTerminationRESETCount = c.tcpTerminationRESETCount;

        this.isDefaultRuleHit = c.isDefaultRuleHit;
        this.isSrcDefaultRuleHit = c.isSrcDefaultRuleHit;
        this.isDstDefaultRuleHit = c.isDstDefaultRuleHit;
        this.isSrcL7RuleHit = c.isSrcL7RuleHit;
        this.isDstL7RuleHit = c.isDstL7RuleHit;
        this.algFlowType = c.algFlowType;

        this.isSrcInfoPresent = c.isSrcInfoPresent;
        this.isDstInfoPresent = c.isDstInfoPresent;

        this.srcAllowedToBlocked = c.srcAllowedToBlocked;
        this.srcTcpSloppy = c.srcTcpSloppy;
        this.srcTcpIncomplete3WH = c.srcTcpIncomplete3WH;
        this.srcIcmpDestUnreachable = c.srcIcmpDestUnreachable;
        this.srcTcpZeroWindow = c.srcTcpZeroWindow;
        this.srcAppPortMismatched = c.srcAppPortMismatched;
        this.srcInsecureAppVersion = c.srcInsecureAppVersion;

        this.dstAllowedToBlocked = c.dstAllowedToBlocked;
        this.dstTcpSloppy = c.dstTcpSloppy;
        this.dstTcpIncomplete3WH = c.dstTcpIncomplete3WH;
        this.dstIcmpDestUnreachable = c.dstIcmpDestUnreachable;
        this.dstTcpZeroWindow = c.dstTcpZeroWindow;
        this.dstAppPortMismatched = c.dstAppPortMismatched;
        this.dstInsecureAppVersion = c.dstInsecureAppVersion;

        // The L7 lists are copied element for element, so each copy keeps its own sentinel entry.
        this.appId = new ArrayList<>(c.appId);
        this.tlsVersion = new ArrayList<>(c.tlsVersion);
        this.tlsCipher = new ArrayList<>(c.tlsCipher);
        this.cifsVersion = new ArrayList<>(c.cifsVersion);
        this.httpMethod = new ArrayList<>(c.httpMethod);
        this.fqdn = new ArrayList<>(c.fqdn);
        this.appGuid = new ArrayList<>(c.appGuid);
        this.contextProfile = new ArrayList<>(c.contextProfile);
        this.persistTime = c.persistTime;

        // Both record counts are copied, even though srcRecordCount is excluded from JSON.
        this.srcRecordCount = c.srcRecordCount;
        this.dstRecordCount = c.dstRecordCount;
        this.algType = c.algType;

        this.srcFlowAction = c.srcFlowAction;
        this.dstFlowAction = c.dstFlowAction;
        this.flowAction = c.flowAction;
        this.longFlowAction = c.longFlowAction;

        this.lastStartTime = c.lastStartTime;
        this.lastEndTime = c.lastEndTime;
        this.destIpType = c.destIpType;
        this.srcProcessCtxKey = c.srcProcessCtxKey;
        this.dstProcessCtxKey = c.dstProcessCtxKey;
        this.srcUserCtxKey = c.srcUserCtxKey;
        // These three lists are assigned by reference, so adding to ruleServices or either DNS
        // list through one record also changes the other.
        this.ruleServices = c.ruleServices;
        this.dnsRecords = c.dnsRecords;
        this.flatDnsRecords = c.flatDnsRecords;
        this.srcIpMask = c.srcIpMask;
        this.dstIpMask = c.dstIpMask;

        // lookupFailure and the two site ids are copied last. updateCount is not copied, so the
        // new record starts with 0.
        this.lookupFailure = c.lookupFailure;
        this.srcSiteId = c.srcSiteId;
        this.dstSiteId = c.dstSiteId;
    }

    public List<String> getRuleServices() {
        return ruleServices;
    }

    public void setRuleServices(List<String> ruleServices) {
        this.ruleServices = ruleServices;
    }

    public HostType getSrcHostType() {
        return srcHostType;
    }

    public void setSrcHostType(HostType srcHostType) {
        this.srcHostType = srcHostType;
    }

    public ComputeType getSrcComputeType() {
        return srcComputeType;
    }

    public void setSrcComputeType(ComputeType srcComputeType) {
        this.srcComputeType = srcComputeType;
    }

    public long getFlowKey() {
        return flowKey;
    }

    public void setFlowKey(long flowKey) {
        this.flowKey = flowKey;
    }

    public String getVizSiteContext() {
        return vizSiteContext;
    }

    public void setVizSiteContext(String vizSiteContext) {
        this.vizSiteContext = vizSiteContext;
    }

    public String getSrcVmId() {
        return srcVmId;
    }

    public void setSrcVmId(String srcVmId) {
        this.srcVmId = srcVmId;
    }

    public String getOriginalSrcVmId() {
        return originalSrcVmId;
    }

    public void setOriginalSrcVmId(String originalSrcVmId) {
        this.originalSrcVmId = originalSrcVmId;
    }

    public List<String> getSrcVifIds() {
        return srcVifIds;
    }

    public void setSrcVifIds(List<String> srcVifIds) {
        this.srcVifIds = srcVifIds;
    }

    public String getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(String srcPort) {
        this.srcPort = srcPort;
    }

    public Set<Integer> getOriginalSrcPorts() {
        return originalSrcPorts;
    }

    public void setOriginalSrcPorts(Set<Integer> originalSrcPorts) {
        this.originalSrcPorts = originalSrcPorts;
    }

    public HostType getDstHostType() {
        return dstHostType;
    }

    public void setDstHostType(HostType dstHostType) {
        this.dstHostType = dstHostType;
    }

    public ComputeType getDstComputeType() {
        return dstComputeType;
    }

    public void setDstComputeType(ComputeType dstComputeType) {
        this.dstComputeType = dstComputeType;
    }

    public String getDstVmId() {
        return dstVmId;
    }

    public void setDstVmId(String dstVmId) {
        this.dstVmId = dstVmId;
    }

    public String getOriginalDstVmId() {
        return originalDstVmId;
    }

    public void setOriginalDstVmId(String originalDstVmId) {
        this.originalDstVmId = originalDstVmId;
    }

    public List<String> getDstVifIds() {
        return dstVifIds;
    }

    public void setDstVifIds(List<String> dstVifIds) {
        this.dstVifIds = dstVifIds;
    }

    public String getDstPort() {
        return dstPort;
    }

    public void setDstPort(String dstPort) {
        this.dstPort = dstPort;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public FlowStatus getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(FlowStatus flowStatus) {
        this.flowStatus = flowStatus;
    }

    public FlowProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(FlowProtocol protocol) {
        this.protocol = protocol;
    }

    public Boolean getIpV4() {
        return isIpV4;
    }

    public void setIpV4(Boolean ipV4) {
        isIpV4 = ipV4;
    }

    public Long getSrcTxPackets() {
        return srcTxPackets;
    }

    public void setSrcTxPackets(Long srcTxPackets) {
        this.srcTxPackets = srcTxPackets;
    }

    public Long getSrcRxPackets() {
        return srcRxPackets;
    }

    public void setSrcRxPackets(Long srcRxPackets) {
        this.srcRxPackets = srcRxPackets;
    }

    public Long getDstTxPackets() {
        return dstTxPackets;
    }

    public void setDstTxPackets(Long dstTxPackets) {
        this.dstTxPackets = dstTxPackets;
    }

    public Long getDstRxPackets() {
        return dstRxPackets;
    }

    public void setDstRxPackets(Long dstRxPackets) {
        this.dstRxPackets = dstRxPackets;
    }

    public Long getSrcTxBytes() {
        return srcTxBytes;
    }

    public void setSrcTxBytes(Long srcTxBytes) {
        this.srcTxBytes = srcTxBytes;
    }

    public Long getSrcRxBytes() {
        return srcRxBytes;
    }

    public void setSrcRxBytes(Long srcRxBytes) {
        this.srcRxBytes = srcRxBytes;
    }

    public Long getDstTxBytes() {
        return dstTxBytes;
    }

    public void setDstTxBytes(Long dstTxBytes) {
        this.dstTxBytes = dstTxBytes;
    }

    public Long getDstRxBytes() {
        return dstRxBytes;
    }

    public void setDstRxBytes(Long dstRxBytes) {
        this.dstRxBytes = dstRxBytes;
    }

    public List<String> getSrcRuleIds() {
        return srcRuleIds;
    }

    public void setSrcRuleIds(List<String> srcRuleId) {
        this.srcRuleIds = srcRuleId;
    }

    public List<String> getDstRuleIds() {
        return dstRuleIds;
    }

    public void setDstRuleIds(List<String> dstRuleIds) {
        this.dstRuleIds = dstRuleIds;
    }

    // Returns the live list. isSrcAny and finalizeFlowRecord read whatever the caller has put in
    // it.
    public List<String> getSrcIps() {
        return srcIps;
    }

    public void setSrcIps(List<String> srcIps) {
        this.srcIps = srcIps;
    }

    public List<String> getOriginalSrcIps() {
        return originalSrcIps;
    }

    public void setOriginalSrcIps(List<String> originalSrcIps) {
        this.originalSrcIps = originalSrcIps;
    }

    public List<String> getDstIps() {
        return dstIps;
    }

    public void setDstIps(List<String> dstIps) {
        this.dstIps = dstIps;
    }

    public String getSrcSiteId() {
        return srcSiteId;
    }

    public void setSrcSiteId(String srcSiteId) {
        this.srcSiteId = srcSiteId;
    }

    public String getDstSiteId() {
        return dstSiteId;
    }

    public void setDstSiteId(String dstSiteId) {
        this.dstSiteId = dstSiteId;
    }

    public List<String> getAllIps() {
        return allIps;
    }

    public void setAllIps(List<String> allIps) {
        this.allIps = allIps;
    }

    public Long getSrcFwNumAllowed() {
        return srcFwNumAllowed;
    }

    public void setSrcFwNumAllowed(Long srcFwNumAllowed) {
        this.srcFwNumAllowed = srcFwNumAllowed;
    }

    public Long getSrcFwNumBlocked() {
        return srcFwNumBlocked;
    }

    public void setSrcFwNumBlocked(Long srcFwNumBlocked) {
        this.srcFwNumBlocked = srcFwNumBlocked;
    }

    public Long getSrcFwNumUnmicroSegmentedAllowed() {
        return srcFwNumUnmicroSegmentedAllowed;
    }

    public void setSrcFwNumUnmicroSegmentedAllowed(
            Long srcFwNumUnmicroSegmentedAllowed) {
        this.srcFwNumUnmicroSegmentedAllowed = srcFwNumUnmicroSegmentedAllowed;
    }

    public Long getSrcFwNumUnmicroSegmentedBlocked() {
        return srcFwNumUnmicroSegmentedBlocked;
    }

    public void setSrcFwNumUnmicroSegmentedBlocked(
            Long srcFwNumUnmicroSegmentedBlocked) {
        this.srcFwNumUnmicroSegmentedBlocked = srcFwNumUnmicroSegmentedBlocked;
    }

    public Long getDstFwNumAllowed() {
        return dstFwNumAllowed;
    }

    public void setDstFwNumAllowed(Long dstFwNumAllowed) {
        this.dstFwNumAllowed = dstFwNumAllowed;
    }

    public Long getDstFwNumBlocked() {
        return dstFwNumBlocked;
    }

    public void setDstFwNumBlocked(Long dstFwNumBlocked) {
        this.dstFwNumBlocked = dstFwNumBlocked;
    }

    public Long getDstFwNumUnmicroSegmentedAllowed() {
        return dstFwNumUnmicroSegmentedAllowed;
    }

    public void setDstFwNumUnmicroSegmentedAllowed(
            Long dstFwNumUnmicroSegmentedAllowed) {
        this.dstFwNumUnmicroSegmentedAllowed = dstFwNumUnmicroSegmentedAllowed;
    }

    public Long getDstFwNumUnmicroSegmentedBlocked() {
        return dstFwNumUnmicroSegmentedBlocked;
    }

    public void setDstFwNumUnmicroSegmentedBlocked(
            Long dstFwNumUnmicroSegmentedBlocked) {
        this.dstFwNumUnmicroSegmentedBlocked = dstFwNumUnmicroSegmentedBlocked;
    }

    public Long getTcpTotalNegotiatedWindow() {
        return tcpTotalNegotiatedWindow;
    }

    public void setTcpTotalNegotiatedWindow(Long tcpTotalNegotiatedWindow) {
        this.tcpTotalNegotiatedWindow = tcpTotalNegotiatedWindow;
    }

    public Long getTcpTotalAverageLatency() {
        return tcpTotalAverageLatency;
    }

    public void setTcpTotalAverageLatency(Long tcpTotalAverageLatency) {
        this.tcpTotalAverageLatency = tcpTotalAverageLatency;
    }

    public Long getTcpTerminationFINCount() {
        return tcpTerminationFINCount;
    }

    public void setTcpTerminationFINCount(Long tcpTerminationFINCount) {
        this.tcpTerminationFINCount = tcpTerminationFINCount;
    }

    public Long getTcpTerminationRESETCount() {
        return tcpTerminationRESETCount;
    }

    public void setTcpTerminationRESETCount(Long tcpTerminationRESETCount) {
        this.tcpTerminationRESETCount = tcpTerminationRESETCount;
    }

    public List<String> getSrcGroupIds() {
        return srcGroupIds;
    }

    // A null or empty argument stores DEFAULT_GROUPS, which is null, so setSrcGroupIds(new
    // ArrayList<>()) followed by getSrcGroupIds() returns null. A non-empty list is stored by
    // reference without copying.
    public void setSrcGroupIds(List<String> srcGroupIds) {
        if (CollectionUtils.isEmpty(srcGroupIds)) {
            this.srcGroupIds = DEFAULT_GROUPS;
        } else {
            this.srcGroupIds = srcGroupIds;
        }
    }

    public List<String> getOriginalSrcGroupIds() {
        return originalSrcGroupIds;
    }

    // Follows the same null-for-empty rule as setSrcGroupIds, but finalizeFlowRecord never fills
    // in a default for the original groups.
    public void setOriginalSrcGroupIds(List<String> originalSrcGroupIds) {
        if (CollectionUtils.isEmpty(originalSrcGroupIds)) {
            this.originalSrcGroupIds = DEFAULT_GROUPS;
        } else {
            this.originalSrcGroupIds = originalSrcGroupIds;
        }
    }

    public List<String> getDstGroupIds() {
        return dstGroupIds;
    }

    // Follows the same null-for-empty rule as the source setter, and finalizeFlowRecord later
    // fills in ["UNKNOWN"] or ["UNCATEGORIZED"].
    public void setDstGroupIds(List<String> dstGroupIds) {
        if (CollectionUtils.isEmpty(dstGroupIds)) {
            this.dstGroupIds = DEFAULT_GROUPS;
        } else {
            this.dstGroupIds = dstGroupIds;
        }
    }

    public List<String> getOriginalDstGroupIds() {
        return originalDstGroupIds;
    }

    // Follows the same null-for-empty rule and stores a non-empty list by reference.
    public void setOriginalDstGroupIds(List<String> originalDstGroupIds) {
        if (CollectionUtils.isEmpty(originalDstGroupIds)) {
            this.originalDstGroupIds = DEFAULT_GROUPS;
        } else {
            this.originalDstGroupIds = originalDstGroupIds;
        }
    }

    public Boolean getDefaultRuleHit() {
        return isDefaultRuleHit;
    }

    public void setDefaultRuleHit(Boolean defaultRuleHit) {
        isDefaultRuleHit = defaultRuleHit;
    }

    public Boolean getSrcDefaultRuleHit() {
        return isSrcDefaultRuleHit;
    }

    public void setSrcDefaultRuleHit(Boolean srcDefaultRuleHit) {
        isSrcDefaultRuleHit = srcDefaultRuleHit;
    }

    public Boolean getDstDefaultRuleHit() {
        return isDstDefaultRuleHit;
    }

    public void setDstDefaultRuleHit(Boolean dstDefaultRuleHit) {
        isDstDefaultRuleHit = dstDefaultRuleHit;
    }

    public Boolean getSrcL7RuleHit() {
        return isSrcL7RuleHit;
    }

    public void setSrcL7RuleHit(Boolean srcL7RuleHit) {
        isSrcL7RuleHit = srcL7RuleHit;
    }

    public Boolean getDstL7RuleHit() {
        return isDstL7RuleHit;
    }

    public void setDstL7RuleHit(Boolean dstL7RuleHit) {
        isDstL7RuleHit = dstL7RuleHit;
    }

    public AlgFlowType getAlgFlowType() {
        return algFlowType;
    }

    public void setAlgFlowType(AlgFlowType algFlowType) {
        this.algFlowType = algFlowType;
    }

    public AlgType getAlgType() {
        return algType;
    }

    public void setAlgType(AlgType algType) {
        this.algType = algType;
    }

    // Returns the boxed flag as stored. getStateSummary unboxes it, so a null value throws there.
    public Boolean getSrcInfoPresent() {
        return isSrcInfoPresent;
    }

    public void setSrcInfoPresent(Boolean srcInfoPresent) {
        isSrcInfoPresent = srcInfoPresent;
    }

    public Boolean getDstInfoPresent() {
        return isDstInfoPresent;
    }

    public void setDstInfoPresent(Boolean dstInfoPresent) {
        isDstInfoPresent = dstInfoPresent;
    }

    public Long getSrcAllowedToBlocked() {
        return srcAllowedToBlocked;
    }

    public void setSrcAllowedToBlocked(Long srcAllowedToBlocked) {
        this.srcAllowedToBlocked = srcAllowedToBlocked;
    }

    public Long getSrcTcpSloppy() {
        return srcTcpSloppy;
    }

    public void setSrcTcpSloppy(Long srcTcpSloppy) {
        this.srcTcpSloppy = srcTcpSloppy;
    }

    public Long getSrcTcpIncomplete3WH() {
        return srcTcpIncomplete3WH;
    }

    public void setSrcTcpIncomplete3WH(Long srcTcpIncomplete3WH) {
        this.srcTcpIncomplete3WH = srcTcpIncomplete3WH;
    }

    public Long getSrcIcmpDestUnreachable() {
        return srcIcmpDestUnreachable;
    }

    public void setSrcIcmpDestUnreachable(Long srcIcmpDestUnreachable) {
        this.srcIcmpDestUnreachable = srcIcmpDestUnreachable;
    }

    public Long getSrcTcpZeroWindow() {
        return srcTcpZeroWindow;
    }

    public void setSrcTcpZeroWindow(Long srcTcpZeroWindow) {
        this.srcTcpZeroWindow = srcTcpZeroWindow;
    }

    public Long getSrcAppPortMismatched() {
        return srcAppPortMismatched;
    }

    public void setSrcAppPortMismatched(Long srcAppPortMismatched) {
        this.srcAppPortMismatched = srcAppPortMismatched;
    }

    public Long getSrcInsecureAppVersion() {
        return srcInsecureAppVersion;
    }

    public void setSrcInsecureAppVersion(Long srcInsecureAppVersion) {
        this.srcInsecureAppVersion = srcInsecureAppVersion;
    }

    public Long getDstAllowedToBlocked() {
        return dstAllowedToBlocked;
    }

    public void setDstAllowedToBlocked(Long dstAllowedToBlocked) {
        this.dstAllowedToBlocked = dstAllowedToBlocked;
    }

    public Long getDstTcpSloppy() {
        return dstTcpSloppy;
    }

    public void setDstTcpSloppy(Long dstTcpSloppy) {
        this.dstTcpSloppy = dstTcpSloppy;
    }

    public Long getDstTcpIncomplete3WH() {
        return dstTcpIncomplete3WH;
    }

    public void setDstTcpIncomplete3WH(Long dstTcpIncomplete3WH) {
        this.dstTcpIncomplete3WH = dstTcpIncomplete3WH;
    }

    public Long getDstIcmpDestUnreachable() {
        return dstIcmpDestUnreachable;
    }

    public void setDstIcmpDestUnreachable(Long dstIcmpDestUnreachable) {
        this.dstIcmpDestUnreachable = dstIcmpDestUnreachable;
    }

    public Long getDstTcpZeroWindow() {
        return dstTcpZeroWindow;
    }

    public void setDstTcpZeroWindow(Long dstTcpZeroWindow) {
        this.dstTcpZeroWindow = dstTcpZeroWindow;
    }

    public Long getDstAppPortMismatched() {
        return dstAppPortMismatched;
    }

    public void setDstAppPortMismatched(Long dstAppPortMismatched) {
        this.dstAppPortMismatched = dstAppPortMismatched;
    }

    public Long getDstInsecureAppVersion() {
        return dstInsecureAppVersion;
    }

    public void setDstInsecureAppVersion(Long dstInsecureAppVersion) {
        this.dstInsecureAppVersion = dstInsecureAppVersion;
    }

    public List<Integer> getAppId() {
        return appId;
    }

    // Replaces the list outright, so the unknown-id sentinel from initFields is dropped unless the
    // new list contains it.
    public void setAppId(List<Integer> appId) {
        this.appId = appId;
    }

    public List<Integer> getTlsVersion() {
        return tlsVersion;
    }

    public void setTlsVersion(List<Integer> tlsVersion) {
        this.tlsVersion = tlsVersion;
    }

    public List<Integer> getTlsCipher() {
        return tlsCipher;
    }

    public void setTlsCipher(List<Integer> tlsCipher) {
        this.tlsCipher = tlsCipher;
    }

    public List<Integer> getCifsVersion() {
        return cifsVersion;
    }

    public void setCifsVersion(List<Integer> cifsVersion) {
        this.cifsVersion = cifsVersion;
    }

    public List<Integer> getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(List<Integer> httpMethod) {
        this.httpMethod = httpMethod;
    }

    public List<String> getFqdn() {
        return fqdn;
    }

    public void setFqdn(List<String> fqdn) {
        this.fqdn = fqdn;
    }

    public List<String> getAppGuid() {
        return appGuid;
    }

    public void setAppGuid(List<String> appGuid) {
        this.appGuid = appGuid;
    }

    public List<String> getContextProfile() {
        return contextProfile;
    }

    public void setContextProfile(List<String> contextProfile) {
        this.contextProfile = contextProfile;
    }

    public Long getPersistTime() {
        return persistTime;
    }

    public void setPersistTime(Long persistTime) {
        this.persistTime = persistTime;
    }

    public int getSrcRecordCount() {
        return srcRecordCount;
    }

    public void setSrcRecordCount(int srcRecordCount) {
        this.srcRecordCount = srcRecordCount;
    }

    public int getDstRecordCount() {
        return dstRecordCount;
    }

    public void setDstRecordCount(int dstRecordCount) {
        this.dstRecordCount = dstRecordCount;
    }

    public FlowAction getSrcFlowAction() {
        return srcFlowAction;
    }

    public void setSrcFlowAction(FlowAction srcFlowAction) {
        this.srcFlowAction = srcFlowAction;
    }

    public FlowAction getDstFlowAction() {
        return dstFlowAction;
    }

    public void setDstFlowAction(FlowAction dstFlowAction) {
        this.dstFlowAction = dstFlowAction;
    }

    public FlowAction getFlowAction() {
        return flowAction;
    }

    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    public FlowAction getLongFlowAction() {
        return longFlowAction;
    }

    public void setLongFlowAction(FlowAction longFlowAction) {
        this.longFlowAction = longFlowAction;
    }

    public Long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(Long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public Long getLastEndTime() {
        return lastEndTime;
    }

    public void setLastEndTime(Long lastEndTime) {
        this.lastEndTime = lastEndTime;
    }

    public DestIpType getDestIpType() {
        return destIpType;
    }

    public void setDestIpType(DestIpType destIpType) {
        this.destIpType = destIpType;
    }

    public String getSrcUserCtxKey() {
        return srcUserCtxKey;
    }

    public void setSrcUserCtxKey(String srcUserCtxKey) {
        this.srcUserCtxKey = srcUserCtxKey;
    }

    public String getSrcProcessCtxKey() {
        return srcProcessCtxKey;
    }

    public void setSrcProcessCtxKey(String srcProcessCtxKey) {
        this.srcProcessCtxKey = srcProcessCtxKey;
    }

    public String getDstProcessCtxKey() {
        return dstProcessCtxKey;
    }

    public List<DNSRecord> getDnsRecords() {
        return dnsRecords;
    }

    public void setDnsRecords(List<DNSRecord> dnsRecords) {
        this.dnsRecords = dnsRecords;
    }

    public List<DNSRecord> getFlatDnsRecords() {
        return flatDnsRecords;
    }

    public void setFlatDnsRecords(List<DNSRecord> flatDnsRecords) {
        this.flatDnsRecords = flatDnsRecords;
    }

    public void setDstProcessCtxKey(String dstProcessCtxKey) {
        this.dstProcessCtxKey = dstProcessCtxKey;
    }

    public Long getSrcIpMask() {
        return srcIpMask;
    }

    public void setSrcIpMask(Long srcIpMask) {
        this.srcIpMask = srcIpMask;
    }

    public Long getDstIpMask() {
        return dstIpMask;
    }

    public void setDstIpMask(Long dstIpMask) {
        this.dstIpMask = dstIpMask;
    }

    public Long getLookupFailure() {
        return lookupFailure;
    }

    public void setLookupFailure(Long lookupFailure) {
        this.lookupFailure = lookupFailure;
    }

    // Must run after the identity fields are set and before the record is read for its key or site
    // context. It fills defaults, normalizes addresses into allIps, and computes flowKey and
    // vizSiteContext. It appends to allIps without clearing it, so a second call adds every
    // address again.
    public void finalizeFlowRecord() {
        // StringUtils.isEmpty is true for both null and the empty string, so either becomes
        // "UNKNOWN".
        if (StringUtils.isEmpty(srcSiteId)) {
            srcSiteId = "UNKNOWN";
        }
        if (StringUtils.isEmpty(dstSiteId)) {
            dstSiteId = "UNKNOWN";
        }
        if (null == srcGroupIds || srcGroupIds.isEmpty()) {
            if ((srcVmId.startsWith("IP-") ||
                    srcVmId.equals("UNKNOWN"))) {
                srcGroupIds = Arrays
                        .asList(new String[]{"UNKNOWN"});
            } else {
                srcGroupIds = Arrays
                        .asList(new String[]{"UNCATEGORIZED"});
            }
        }
        // The destination side follows the same rule, keyed on dstVmId.
        if (null == dstGroupIds || dstGroupIds.isEmpty()) {
            if ((dstVmId.startsWith("IP-") ||
                    dstVmId.equals("UNKNOWN"))) {
                dstGroupIds = Arrays
                        .asList(new String[]{"UNKNOWN"});
            } else {
                dstGroupIds = Arrays
                        .asList(new String[]{"UNCATEGORIZED"});
            }
        }
        // This rewrite runs after the group defaults are chosen. "IP-ff00::" already starts with
        // "IP-", so the group choice is the same either way. It runs before the hash, so both
        // spellings produce the same flowKey.
        if (srcVmId.equals("IP-ff00::")) {
            srcVmId = "IP-255.255.255.255";
        }
        if (dstVmId.equals("IP-ff00::")) {
            dstVmId = "IP-255.255.255.255";
        }
        // Destination addresses are added before source addresses. Each one passes through
        // CidrUtils.normalizeIpString, while the srcIps and dstIps lists themselves keep their
        // original text.
        allIps.addAll(dstIps.stream()
                .map(CidrUtils::normalizeIpString)
                .collect(Collectors.toList()));
        allIps.addAll(srcIps.stream()
                .map(CidrUtils::normalizeIpString)
                .collect(Collectors.toList()));
        // The hash inputs are the final vm ids, dstPort and the protocol name. Source port,
        // addresses and times are not inputs, so two flows that differ only in those share a key.
        flowKey = LongHashUtil.hash(srcVmId, dstVmId,
                dstPort, protocol.toString());
        // The source site wins when source information is present. If the source reports site "s1"
        // and the destination "s2", the context is "s1"; with only the destination present it is
        // "s2"; with neither it is "UNKNOWN".
        if (isSrcInfoPresent) {
            vizSiteContext = srcSiteId;
        } else if (isDstInfoPresent) {
            vizSiteContext = dstSiteId;
        } else {
            vizSiteContext = "UNKNOWN";
        }

        // A side with no reported information gets single "UNKNOWN" vif and rule lists.
        // Collections.singletonList is immutable, so adding to these lists afterwards throws.
        if (!isSrcInfoPresent) {
            setSrcVifIds(Collections.singletonList("UNKNOWN"));
            setSrcRuleIds(Collections.singletonList("UNKNOWN"));
        }

        if (!isDstInfoPresent) {
            setDstVifIds(Collections.singletonList("UNKNOWN"));
            setDstRuleIds(Collections.singletonList("UNKNOWN"));
        }
    }


    // A source counts as blocked only when at least one block and no allow were recorded. Blocked
    // 3 with allowed 0 gives true, while blocked 3 with allowed 1 gives false. Both counts are
    // unboxed, so a null counter throws NullPointerException.
    @JsonIgnore
    public boolean isSrcBlocked() {
        boolean srcBlocked = (getSrcFwNumBlocked() > 0 && getSrcFwNumAllowed() == 0);
        return srcBlocked;
    }

    // Combines a side code from the two presence flags with a block code from isSrcBlocked alone.
    // Source present, destination absent, blocked 2 and allowed 0 gives "SRC B", and both sides
    // present with any allow gives "COM A". The destination counters never affect the suffix.
    @JsonIgnore
    public String getStateSummary() {
        boolean srcBlocked = isSrcBlocked();
        String stateString;

        if (!getDstInfoPresent() && getSrcInfoPresent()) {
            stateString = STATE_SRC_ONLY;
        } else if (getDstInfoPresent() && !getSrcInfoPresent()) {
            stateString = STATE_DST_ONLY;
        } else if (getDstInfoPresent() && getSrcInfoPresent()) {
            stateString = STATE_COMPLETE_ONLY;
        } else {
            stateString = STATE_INIT_ONLY;
        }
        return String.format("%s %s",
                stateString,
                (srcBlocked ? STATE_BLOCKED : STATE_ALLOWED));
    }

    @JsonIgnore
    public boolean isSrcAny() {
        return (getSrcIps().contains("ff00::")
                || getSrcIps().contains("255.255.255.255"));
    }

    @JsonIgnore
    public boolean isDstAny() {
        return (getDstIps().contains("ff00::")
                || getDstIps().contains("255.255.255.255"));
    }

    @JsonIgnore
    public boolean isDstPublic() {
        if (dstIpMask == IpMask.PUBLIC.getIpMask()) {
            return true;
        } else if (dstIpMask == IpMask.PRIVATE.getIpMask()) {
            return false;
        }

        return isDstAny()
                && destIpType.equals(DestIpType.UCAST);
    }

    // Mirrors isDstPublic for the source mask. The fallback uses isSrcAny together with the same
    // destIpType field.
    @JsonIgnore
    public boolean isSrcPublic() {
        if (srcIpMask == IpMask.PUBLIC.getIpMask()) {
            return true;
        } else if (srcIpMask == IpMask.PRIVATE.getIpMask()) {
            return false;
        }

        return isSrcAny()
                && destIpType.equals(DestIpType.UCAST);
    }

    @JsonIgnore
    public boolean isSrcZeroOrAny() {
        return isSrcAny() || getSrcIps().contains("0.0.0.0");
    }

    // The source check runs first, and the destination check runs only if the source is not
    // public.
    @JsonIgnore
    public boolean hasPublicIp() {
        return isSrcPublic() || isDstPublic();
    }

    // Negates the boxed presence flag, so a null flag throws NullPointerException on unboxing.
    @JsonIgnore
    public boolean isSrcInfoUnknown() {
        return !this.isSrcInfoPresent;
    }

    @JsonIgnore
    public boolean isDstInfoUnknown() {
        return !this.isDstInfoPresent;
    }

    // Prints every field except flowKey, vizSiteContext and updateCount. Lists use their own
    // toString, so a null group list prints as "null".
    @Override
    public String toString() {
        return "CorrelatedFlow{" +
                "srcHostType='" + srcHostType + '\'' +
                ", srcComputeType='" + srcComputeType + '\'' +
                ", srcVmId='" + srcVmId + '\'' +
                ", originalSrcVmId='" + originalSrcVmId + '\'' +
                ", srcIps=" + srcIps +
                ", originalSrcIps='" + originalSrcIps + '\'' +
                ", srcGroupIds=" + srcGroupIds +
                ", originalSrcGroupIds=" + originalSrcGroupIds +
                ", srcVifIds=" + srcVifIds +
                ", srcPort='" + srcPort + '\'' +
                ", originalSrcPorts='" + originalSrcPorts + '\'' +
                ", dstHostType='" + dstHostType + '\'' +
                ", dstComputeType='" + dstComputeType + '\'' +
                ", dstVmId='" + dstVmId + '\'' +
                ", originalDstVmId='" + originalDstVmId + '\'' +
                ", dstIps=" + dstIps +
                ", dstGroupIds=" + dstGroupIds +
                ", originalDstGroupIds=" + originalDstGroupIds +
                ", dstVifIds=" + dstVifIds +
                ", dstPort='" + dstPort + '\'' +
                ", allIps=" + allIps +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", flowStatus=" + flowStatus +
                ", protocol=" + protocol +
                ", isIpV4=" + isIpV4 +
                ", srcTxPackets=" + srcTxPackets +
                ", srcRxPackets=" + srcRxPackets +
                ", dstTxPackets=" + dstTxPackets +
                ", dstRxPackets=" + dstRxPackets +
                ", srcTxBytes=" + srcTxBytes +
                ", srcRxBytes=" + srcRxBytes +
                ", dstTxBytes=" + dstTxBytes +
                ", dstRxBytes=" + dstRxBytes +
                ", srcRuleIds=" + srcRuleIds +
                ", dstRuleIds=" + dstRuleIds +
                ", srcFwNumAllowed=" + srcFwNumAllowed +
                ", srcFwNumBlocked=" + srcFwNumBlocked +
                ", srcFwNumUnmicroSegmentedAllowed=" + srcFwNumUnmicroSegmentedAllowed +
                ", srcFwNumUnmicroSegmentedBlocked=" + srcFwNumUnmicroSegmentedBlocked +
                ", dstFwNumAllowed=" + dstFwNumAllowed +
                ", dstFwNumBlocked=" + dstFwNumBlocked +
                ", dstFwNumUnmicroSegmentedAllowed=" + dstFwNumUnmicroSegmentedAllowed +
                ", dstFwNumUnmicroSegmentedBlocked=" + dstFwNumUnmicroSegmentedBlocked +
                ", tcpTotalNegotiatedWindow=" + tcpTotalNegotiatedWindow +
                ", tcpTotalAverageLatency=" + tcpTotalAverageLatency +
                ", tcpTerminationFINCount=" + tcpTerminationFINCount +
                ", tcpTerminationRESETCount=" + tcpTerminationRESETCount +
                ", isDefaultRuleHit=" + isDefaultRuleHit +
                ", isSrcDefaultRuleHit=" + isSrcDefaultRuleHit +
                ", isDstDefaultRuleHit=" + isDstDefaultRuleHit +
                ", isSrcL7RuleHit=" + isSrcL7RuleHit +
                ", isDstL7RuleHit=" + isDstL7RuleHit +
                ", algFlowType=" + algFlowType +
                ", algType=" + algType +
                ", isSrcInfoPresent=" + isSrcInfoPresent +
                ", isDstInfoPresent=" + isDstInfoPresent +
                ", srcAllowedToBlocked=" + srcAllowedToBlocked +
                ", srcTcpSloppy=" + srcTcpSloppy +
                ", srcTcpIncomplete3WH=" + srcTcpIncomplete3WH +
                ", srcIcmpDestUnreachable=" + srcIcmpDestUnreachable +
                ", srcTcpZeroWindow=" + srcTcpZeroWindow +
                ", srcAppPortMismatched=" + srcAppPortMismatched +
                ", srcInsecureAppVersion=" + srcInsecureAppVersion +
                ", srcSiteId=" + srcSiteId +
                ", dstAllowedToBlocked=" + dstAllowedToBlocked +
                ", dstTcpSloppy=" + dstTcpSloppy +
                ", dstTcpIncomplete3WH=" + dstTcpIncomplete3WH +
                ", dstIcmpDestUnreachable=" + dstIcmpDestUnreachable +
                ", dstTcpZeroWindow=" + dstTcpZeroWindow +
                ", dstAppPortMismatched=" + dstAppPortMismatched +
                ", dstInsecureAppVersion=" + dstInsecureAppVersion +
                ", dstSiteId=" + dstSiteId +
                ", persistTime=" + persistTime +
                ", appId=" + appId +
                ", tlsVersion=" + tlsVersion +
                ", tlsCipher=" + tlsCipher +
                ", cifsVersion=" + cifsVersion +
                ", httpMethod=" + httpMethod +
                ", fqdn=" + fqdn +
                ", appGuid=" + appGuid +
                ", contextProfile=" + contextProfile +
                ", srcFlowAction=" + srcFlowAction +
                ", dstFlowAction=" + dstFlowAction +
                ", flowAction=" + flowAction +
                ", longFlowAction=" + longFlowAction +
                ", lastStartTime=" + lastStartTime +
                ", lastEndTime=" + lastEndTime +
                ", destIpType=" + destIpType +
                ", srcRecordCount=" + srcRecordCount +
                ", dstRecordCount=" + dstRecordCount +
                ", srcUserCtxKey=" + srcUserCtxKey +
                ", dstProcessCtxKey=" + dstProcessCtxKey +
                ", srcProcessCtxKey=" +
                srcProcessCtxKey +
                ", ruleServices=" + ruleServices +
                ", dnsRecords=" + dnsRecords +
                ", flatDnsRecords=" + flatDnsRecords +
                ", srcIpMask=" + srcIpMask +
                ", dstIpMask=" + dstIpMask +
                ", lookupFailure=" + lookupFailure +
                '}';
    }

    // Prints a short subset: identity, addresses, groups, sites, ports, times, protocol, rule ids
    // and the source context keys. The context keys appear under the labels srcUserContext and
    // srcProcessContext rather than their field names.
    public String toSummary() {
        return "CorrelatedFlow{" +
                ", srcHostType='" + srcHostType + '\'' +
                ", srcComputeType='" + srcComputeType + '\'' +
                ", srcVmId='" + srcVmId + '\'' +
                ", srcIps=" + srcIps +
                ", srcGroupIds=" + srcGroupIds +
                ", srcSiteId=" + srcSiteId +
                ", dstHostType='" + dstHostType + '\'' +
                ", dstComputeType='" + dstComputeType + '\'' +
                ", dstVmId='" + dstVmId + '\'' +
                ", dstIps=" + dstIps +
                ", dstGroupIds=" + dstGroupIds +
                ", dstSiteId=" + dstSiteId +
                ", srcPort='" + srcPort + '\'' +
                ", dstPort='" + dstPort + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", protocol=" + protocol +
                ", srcRuleIds=" + srcRuleIds +
                ", dstRuleIds=" + dstRuleIds +
                ", srcUserContext=" + srcUserCtxKey +
                ", srcProcessContext=" + srcProcessCtxKey +
                '}';
    }

    // Compares almost every field but ignores flowKey, vizSiteContext and updateCount. Two records
    // that differ only in a derived key or site context are therefore equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass comparison means an instance of a subclass never equals a plain
        // CorrelatedFlow, even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CorrelatedFlow that = (CorrelatedFlow) o;
        // The primitive counts are compared first, and enum fields use == because each enum
        // constant is a single instance. Lists compare element by element in order, while
        // originalSrcPorts compares as a set.
        return srcRecordCount == that.srcRecordCount
                && dstRecordCount == that.dstRecordCount
                && Objects.equals(srcHostType, that.srcHostType)
                && Objects.equals(srcComputeType, that.srcComputeType)
                && Objects.equals(srcVmId, that.srcVmId)
                && Objects.equals(originalSrcVmId, that.originalSrcVmId)
                && Objects.equals(srcIps, that.srcIps)
                && Objects.equals(originalSrcIps, that.originalSrcIps)
                && Objects.equals(srcGroupIds, that.srcGroupIds)
                && Objects.equals(originalSrcGroupIds,
                that.originalSrcGroupIds)
                && Objects.equals(srcVifIds, that.srcVifIds)
                && Objects.equals(srcPort, that.srcPort)
                && Objects.equals(srcSiteId, that.srcSiteId)
                && Objects.equals(originalSrcPorts,
                that.originalSrcPorts)
                && Objects.equals(dstHostType, that.dstHostType)
                && Objects.equals(dstComputeType, that.dstComputeType)
                && Objects.equals(dstVmId, that.dstVmId)
                && Objects.equals(originalDstVmId, that.originalDstVmId)
                && Objects.equals(dstIps, that.dstIps)
                && Objects.equals(dstGroupIds, that.dstGroupIds)
                && Objects.equals(originalDstGroupIds,
                that.originalDstGroupIds)
                && Objects.equals(dstVifIds, that.dstVifIds)
                && Objects.equals(dstPort, that.dstPort)
                && Objects.equals(dstSiteId, that.dstSiteId)
                && Objects.equals(allIps, that.allIps)
                && Objects.equals(startTime, that.startTime)
                && Objects.equals(endTime, that.endTime)
                && flowStatus == that.flowStatus
                && protocol == that.protocol
                && srcFlowAction == that.srcFlowAction
                && dstFlowAction == that.dstFlowAction
                && flowAction == that.flowAction
                && longFlowAction == that.longFlowAction
                && Objects.equals(isIpV4, that.isIpV4)
                && Objects.equals(srcTxPackets, that.srcTxPackets)
                && Objects.equals(srcRxPackets, that.srcRxPackets)
                && Objects.equals(dstTxPackets, that.dstTxPackets)
                && Objects.equals(dstRxPackets, that.dstRxPackets)
                && Objects.equals(srcTxBytes, that.srcTxBytes)
                && Objects.equals(srcRxBytes, that.srcRxBytes)
                && Objects.equals(dstTxBytes, that.dstTxBytes)
                && Objects.equals(dstRxBytes, that.dstRxBytes)
                && Objects.equals(srcRuleIds, that.srcRuleIds)
                && Objects.equals(dstRuleIds, that.dstRuleIds)
                && Objects.equals(srcFwNumAllowed,
                that.srcFwNumAllowed)
                && Objects.equals(srcFwNumBlocked,
                that.srcFwNumBlocked)
                && Objects.equals(srcFwNumUnmicroSegmentedAllowed,
                that.srcFwNumUnmicroSegmentedAllowed)
                && Objects.equals(srcFwNumUnmicroSegmentedBlocked,
                that.srcFwNumUnmicroSegmentedBlocked)
                && Objects.equals(dstFwNumAllowed,
                that.dstFwNumAllowed)
                && Objects.equals(dstFwNumBlocked,
                that.dstFwNumBlocked)
                && Objects.equals(dstFwNumUnmicroSegmentedAllowed,
                that.dstFwNumUnmicroSegmentedAllowed)
                && Objects.equals(dstFwNumUnmicroSegmentedBlocked,
                that.dstFwNumUnmicroSegmentedBlocked)
                && Objects.equals(tcpTotalNegotiatedWindow,
                that.tcpTotalNegotiatedWindow)
                && Objects.equals(tcpTotalAverageLatency,
                that.tcpTotalAverageLatency)
                && Objects.equals(tcpTerminationFINCount,
                that.tcpTerminationFINCount)
                && Objects.equals(tcpTerminationRESETCount,
                that.tcpTerminationRESETCount)
                && Objects.equals(isDefaultRuleHit,
                that.isDefaultRuleHit)
                && Objects.equals(isDstDefaultRuleHit,
                that.isDstDefaultRuleHit)
                && Objects.equals(isSrcDefaultRuleHit,
                that.isSrcDefaultRuleHit)
                && Objects.equals(isDstL7RuleHit,
                that.isDstL7RuleHit)
                && Objects.equals(isSrcL7RuleHit,
                that.isSrcL7RuleHit)
                && Objects.equals(algFlowType, that.algFlowType)
                && Objects.equals(algType, that.algType)
                && Objects.equals(isSrcInfoPresent,
                that.isSrcInfoPresent)
                && Objects.equals(isDstInfoPresent,
                that.isDstInfoPresent)
                && Objects.equals(srcAllowedToBlocked,
                that.srcAllowedToBlocked)
                && Objects.equals(srcTcpSloppy, that.srcTcpSloppy)
                && Objects.equals(srcTcpIncomplete3WH,
                that.srcTcpIncomplete3WH)
                && Objects.equals(srcIcmpDestUnreachable,
                that.srcIcmpDestUnreachable)
                && Objects.equals(srcTcpZeroWindow,
                that.srcTcpZeroWindow)
                && Objects.equals(srcAppPortMismatched,
                that.srcAppPortMismatched)
                && Objects.equals(srcInsecureAppVersion,
                that.srcInsecureAppVersion)
                && Objects.equals(dstAllowedToBlocked,
                that.dstAllowedToBlocked)
                && Objects.equals(dstTcpSloppy, that.dstTcpSloppy)
                && Objects.equals(dstTcpIncomplete3WH,
                that.dstTcpIncomplete3WH)
                && Objects.equals(dstIcmpDestUnreachable,
                that.dstIcmpDestUnreachable)
                && Objects.equals(dstTcpZeroWindow,
                that.dstTcpZeroWindow)
                && Objects.equals(dstAppPortMismatched,
                that.dstAppPortMismatched)
                && Objects.equals(dstInsecureAppVersion,
                that.dstInsecureAppVersion)
                && Objects.equals(persistTime, that.persistTime)
                && Objects.equals(appId, that.appId)
                && Objects.equals(tlsVersion, that.tlsVersion)
                && Objects.equals(tlsCipher, that.tlsCipher)
                && Objects.equals(cifsVersion, that.cifsVersion)
                && Objects.equals(httpMethod, that.httpMethod)
                && Objects.equals(fqdn, that.fqdn)
                && Objects.equals(appGuid, that.appGuid)
                && Objects.equals(contextProfile,
                that.contextProfile)
                && Objects.equals(lastStartTime, that.lastStartTime)
                && Objects.equals(lastEndTime, that.lastEndTime)
                && Objects.equals(destIpType, that.destIpType)
                && Objects.equals(srcUserCtxKey, that.srcUserCtxKey)
                && Objects.equals(dstProcessCtxKey,
                that.dstProcessCtxKey)
                && Objects.equals(srcProcessCtxKey,
                that.srcProcessCtxKey)
                && Objects.equals(ruleServices, that.ruleServices)
                && Objects.equals(dnsRecords, that.dnsRecords)
                && Objects.equals(flatDnsRecords, that.flatDnsRecords)
                && Objects.equals(srcIpMask, that.srcIpMask)
                && Objects.equals(dstIpMask, that.dstIpMask)
                && Objects.equals(lookupFailure, that.lookupFailure);
    }

    // Hashes a subset of the fields equals compares, leaving out srcFlowAction, dstFlowAction,
    // flowAction, flowKey and vizSiteContext, so equal records always get equal hashes. Every
    // input is mutable, so changing a field of a record already stored as a hash key moves it to a
    // different bucket.
    @Override
    public int hashCode() {
        return Objects.hash(srcHostType, srcComputeType, srcVmId,
                originalSrcVmId, srcIps, originalSrcIps, srcGroupIds,
                originalSrcGroupIds, srcVifIds, srcPort, originalSrcPorts,
                dstHostType, dstComputeType, dstVmId, originalDstVmId,
                dstIps, dstGroupIds, originalDstGroupIds, dstVifIds, dstPort,
                allIps, startTime, endTime, flowStatus, protocol, isIpV4,
                srcTxPackets, srcRxPackets, dstTxPackets, dstRxPackets,
                srcTxBytes, srcRxBytes, dstTxBytes, dstRxBytes, srcRuleIds,
                srcSiteId, dstSiteId, dstRuleIds, srcFwNumAllowed,
                srcFwNumBlocked, srcFwNumUnmicroSegmentedAllowed,
                srcFwNumUnmicroSegmentedBlocked, dstFwNumAllowed,
                dstFwNumBlocked, dstFwNumUnmicroSegmentedAllowed,
                dstFwNumUnmicroSegmentedBlocked, tcpTotalNegotiatedWindow,
                tcpTotalAverageLatency, tcpTerminationFINCount,
                tcpTerminationRESETCount, isDefaultRuleHit,
                isSrcDefaultRuleHit, isDstDefaultRuleHit, algFlowType,
                algType, isSrcInfoPresent, isDstInfoPresent, isSrcL7RuleHit,
                isDstL7RuleHit, srcAllowedToBlocked,
                srcTcpSloppy, srcTcpIncomplete3WH, srcIcmpDestUnreachable,
                srcTcpZeroWindow, srcAppPortMismatched, srcInsecureAppVersion,
                dstAllowedToBlocked, dstTcpSloppy, dstTcpIncomplete3WH,
                dstIcmpDestUnreachable, dstTcpZeroWindow, dstAppPortMismatched,
                dstInsecureAppVersion, persistTime, appId,
                tlsVersion, tlsCipher, cifsVersion, httpMethod, fqdn,
                appGuid, contextProfile, srcRecordCount, dstRecordCount,
                lastStartTime, lastEndTime, destIpType,
                longFlowAction, srcProcessCtxKey, dstProcessCtxKey,
                srcUserCtxKey, ruleServices, dnsRecords, flatDnsRecords,
                srcIpMask, dstIpMask, lookupFailure);
    }
}
