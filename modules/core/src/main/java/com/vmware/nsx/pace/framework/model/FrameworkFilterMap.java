/*
 * Builds, once at class initialization, five static lookup tables. They tie filter API keys to
 * column names, column names to getter names and declared types, (table, column) pairs to related
 * columns in other tables, and service names to the column each is keyed on. The tables chain
 * together. An API key's first value is a column found in columnMethodMap. A non-empty second
 * value is a key of queryServiceMap, and the ForeignKeyInfo found there is a key of foreignKeyMap
 * that lists the matching CorrelatedFlow columns. Callers read live entry-set views through the
 * static getters, and four of the maps are also public fields.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static lookup tables for the filter framework: API filter keys, column getter methods,
 * foreign key relations and query services.
 */
public class FrameworkFilterMap {

    /**
     * Maps a dotted API filter key such as "flow.srcIp" to its ApiKeyMapValues. Being private, it
     * is reachable only through getApiKeyEntrySet, whose entry-set view allows removing entries or
     * replacing values but throws on adding new ones.
     */
    private static Map<String, ApiKeyMapValues> apiKeyMap = new HashMap<>();
    /**
     * Keyed by bare column name with no table part, so a column name reached from two API keys
     * resolves to a single getter. The getter name and the fully qualified type name, generics
     * included, are kept as plain strings.
     */
    public static Map<String, MethodType> columnMethodMap = new HashMap<>();
    /**
     * Relation table from a (table, column) pair to the columns it joins with. A lookup with a
     * newly built ForeignKeyInfo finds an entry only if ForeignKeyInfo defines equals and hashCode
     * over both parts, because HashMap matches keys that way.
     */
    public static Map<ForeignKeyInfo, List<ForeignKeyInfo>> foreignKeyMap = new HashMap<>();
    /**
     * Maps a service name, the same string passed as the second ApiKeyMapValues argument, to the
     * (table, column) pair that is itself a key of foreignKeyMap.
     */
    public static Map<String, ForeignKeyInfo> queryServiceMap = new HashMap<>();
    /**
     * The static block puts nothing here, so this map starts empty and holds only what other code
     * adds through the public field.
     */
    public static Map<ForeignKeyInfo, ForeignKeyInfo> parentForeignKeyMap = new HashMap<>();

    static {
        // ApiKeyMapValues arguments by position are: column name, service name (or an empty string
        // when there is none), filter processor name, search processor name. Every ids entry uses
        // an empty service, GenericFilterProcessor and IdsEventSearchProcessor. Processor and
        // service names are plain strings, so the compiler does not catch a renamed class; the
        // rename must be repeated here by hand.
        apiKeyMap.put("ids.count",
                new ApiKeyMapValues("count", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("flow.dstComputeType",
                new ApiKeyMapValues("dstComputeType", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("flow.srcVmId",
                new ApiKeyMapValues("srcVmId", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("ids.destinationIp", new ApiKeyMapValues("destinationIpAddress", "", "GenericFilterProcessor",
                "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.protocol",
                new ApiKeyMapValues("protocol", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.eventOriginSite",
                new ApiKeyMapValues("eventOriginSite", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // User entries carry "UserMetadataServiceImpl", which queryServiceMap resolves to
        // (UserMetadata, userDfwKey). foreignKeyMap then links that pair to CorrelatedFlow
        // srcUserCtxKey. All three user keys use GenericSearchProcessor.
        apiKeyMap.put("user.name", new ApiKeyMapValues("userName", "UserMetadataServiceImpl",
                "GenericFilterProcessor", "GenericSearchProcessor"));
        apiKeyMap.put("ids.sourceVmUuid",
                new ApiKeyMapValues("sourceVmUuid", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // The only key routed to FqdnFilterProcessor and FqdnSearchProcessor. Its column "fqdn"
        // maps to getFqdn, declared as a List of String.
        apiKeyMap.put("flow.fqdn", new ApiKeyMapValues("fqdn", "", "FqdnFilterProcessor", "FqdnSearchProcessor"));
        apiKeyMap.put("ids.sourceIp",
                new ApiKeyMapValues("sourceIpAddress", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // The API key is singular, but the column is the list-valued "dstIps", whose getter is
        // declared as a List of String. flow.srcIp further down maps to "srcIps" the same way.
        apiKeyMap.put("flow.dstIp", new ApiKeyMapValues("dstIps", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("ids.sourceComputeType",
                new ApiKeyMapValues("sourceComputeType", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.profileId",
                new ApiKeyMapValues("profileId", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("flow.dstVmId",
                new ApiKeyMapValues("dstVmId", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        // All process entries share the ProcessMetadataServiceImpl service. commandLine, name and
        // hash use ContextSearchProcessor, while process.key uses GenericSearchProcessor.
        apiKeyMap.put("process.commandLine", new ApiKeyMapValues("commandLine", "ProcessMetadataServiceImpl",
                "GenericFilterProcessor", "ContextSearchProcessor"));
        apiKeyMap.put("flow.protocol",
                new ApiKeyMapValues("protocol", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("flow.srcUserCtxKey",
                new ApiKeyMapValues("srcUserCtxKey", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("flow.applicationId",
                new ApiKeyMapValues("appId", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("flow.srcProcessCtxKey",
                new ApiKeyMapValues("srcProcessCtxKey", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("user.domainName", new ApiKeyMapValues("domainName", "UserMetadataServiceImpl",
                "GenericFilterProcessor", "GenericSearchProcessor"));
        apiKeyMap.put("ids.eventSource",
                new ApiKeyMapValues("eventSource", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("flow.dstProcessCtxKey",
                new ApiKeyMapValues("dstProcessCtxKey", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("ids.effectiveAction",
                new ApiKeyMapValues("effectiveAction", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.signatureId",
                new ApiKeyMapValues("signatureId", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // Column "processDfwKey" is the same column that queryServiceMap names for
        // ProcessMetadataServiceImpl, so this key filters on the join column itself. user.key and
        // "userDfwKey" below pair up in the same way.
        apiKeyMap.put("process.key", new ApiKeyMapValues("processDfwKey", "ProcessMetadataServiceImpl",
                "GenericFilterProcessor", "GenericSearchProcessor"));
        apiKeyMap.put("ids.eventTime",
                new ApiKeyMapValues("eventTime", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.destinationComputeType", new ApiKeyMapValues("destinationComputeType", "",
                "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.ruleId",
                new ApiKeyMapValues("ruleId", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.appProtocol",
                new ApiKeyMapValues("appProtocol", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.destinationPort",
                new ApiKeyMapValues("destinationPort", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.vmUuid",
                new ApiKeyMapValues("vmUuid", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // The only key sent to CustomKeyFilterProcessor and CustomKeySearchProcessor. Its column
        // "flowStatus" maps to getFlowStatus with declared type FlowStatus.
        apiKeyMap.put("flow.status",
                new ApiKeyMapValues("flowStatus", "", "CustomKeyFilterProcessor", "CustomKeySearchProcessor"));
        apiKeyMap.put("flow.dstPort",
                new ApiKeyMapValues("dstPort", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("user.key", new ApiKeyMapValues("userDfwKey", "UserMetadataServiceImpl", "GenericFilterProcessor",
                "GenericSearchProcessor"));
        apiKeyMap.put("process.name", new ApiKeyMapValues("processName", "ProcessMetadataServiceImpl",
                "GenericFilterProcessor", "ContextSearchProcessor"));
        apiKeyMap.put("ids.destinationVmUuid",
                new ApiKeyMapValues("destinationVmUuid", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        // Worked trace: "process.hash" gives column "sha256", which columnMethodMap maps to
        // getSha256 returning String. Its service, ProcessMetadataServiceImpl, resolves to
        // (ProcessMetadata, processDfwKey), which foreignKeyMap links to CorrelatedFlow
        // dstProcessCtxKey and srcProcessCtxKey.
        apiKeyMap.put("process.hash", new ApiKeyMapValues("sha256", "ProcessMetadataServiceImpl",
                "GenericFilterProcessor", "ContextSearchProcessor"));
        apiKeyMap.put("flow.srcComputeType",
                new ApiKeyMapValues("srcComputeType", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        apiKeyMap.put("ids.userId",
                new ApiKeyMapValues("userId", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("ids.sourcePort",
                new ApiKeyMapValues("sourcePort", "", "GenericFilterProcessor", "IdsEventSearchProcessor"));
        apiKeyMap.put("flow.srcIp", new ApiKeyMapValues("srcIps", "", "GenericFilterProcessor", "FlowSearchProcessor"));
        // API key and column name differ here. "flow.trafficType" resolves to column "destIpType",
        // and columnMethodMap gives getDestIpType with type DestIpType, so neither name can be
        // derived from the other.
        apiKeyMap.put("flow.trafficType",
                new ApiKeyMapValues("destIpType", "", "GenericFilterProcessor", "FlowSearchProcessor"));

        // Each MethodType holds a getter name and its declared return type as text. The getter
        // name is not always "get" plus the capitalized key, so every one is listed rather than
        // computed.
        columnMethodMap.put("sha256", new MethodType("getSha256", "java.lang.String"));
        columnMethodMap.put("dstTxPackets", new MethodType("getDstTxPackets", "java.lang.Long"));
        // Example of a getter that does not follow the key: "dstFwUnMicroSegmentedAllowed" maps to
        // getDstFwNumUnmicroSegmentedAllowed, which adds "Num" and lowercases the "m". The src and
        // Blocked variants below follow the same pattern.
        columnMethodMap.put("dstFwUnMicroSegmentedAllowed",
                new MethodType("getDstFwNumUnmicroSegmentedAllowed", "java.lang.Long"));
        columnMethodMap.put("dstIps",
                new MethodType("getDstIps", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcFwBlocked", new MethodType("getSrcFwNumBlocked", "java.lang.Long"));
        columnMethodMap.put("adGroupCount", new MethodType("getAdGroupCount", "java.lang.Long"));
        // flowKey is the only entry whose type string names a primitive, "long", rather than a
        // class. Code that turns these strings into types must therefore handle primitive names as
        // well as class names and generic collections.
        columnMethodMap.put("flowKey", new MethodType("getFlowKey", "long"));
        columnMethodMap.put("srcPort", new MethodType("getSrcPort", "java.lang.String"));
        columnMethodMap.put("dstTcpSloppy", new MethodType("getDstTcpSloppy", "java.lang.Long"));
        // Keys starting with "is" map to getters without that prefix, here getDstL7RuleHit. isIpV4
        // likewise maps to getIpV4.
        columnMethodMap.put("isDstL7RuleHit", new MethodType("getDstL7RuleHit", "java.lang.Boolean"));
        columnMethodMap.put("isSrcL7RuleHit", new MethodType("getSrcL7RuleHit", "java.lang.Boolean"));
        columnMethodMap.put("isDstDefaultRuleHit", new MethodType("getDstDefaultRuleHit", "java.lang.Boolean"));
        columnMethodMap.put("originalSrcVmId", new MethodType("getOriginalSrcVmId", "java.lang.String"));
        columnMethodMap.put("adGroupHash", new MethodType("getAdGroupHash", "java.lang.Long"));
        columnMethodMap.put("srcIps",
                new MethodType("getSrcIps", "java.util.List<java.lang.String>"));
        columnMethodMap.put("userDfwKey", new MethodType("getUserDfwKey", "java.lang.String"));
        columnMethodMap.put("persistTime", new MethodType("getPersistTime", "java.lang.Long"));
        columnMethodMap.put("dstVmId", new MethodType("getDstVmId", "java.lang.String"));
        columnMethodMap.put("isSrcDefaultRuleHit", new MethodType("getSrcDefaultRuleHit", "java.lang.Boolean"));
        columnMethodMap.put("dstVifIds", new MethodType("getDstVifIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("tlsVersion", new MethodType("getTlsVersion", "java.util.List<java.lang.Integer>"));
        columnMethodMap.put("tcpTotalAverageLatency",
                new MethodType("getTcpTotalAverageLatency", "java.lang.Long"));
        columnMethodMap.put("dstFwBlocked", new MethodType("getDstFwNumBlocked", "java.lang.Long"));
        columnMethodMap.put("isDefaultRuleHit", new MethodType("getDefaultRuleHit", "java.lang.Boolean"));
        columnMethodMap.put("dstSiteId", new MethodType("getDstSiteId", "java.lang.String"));
        columnMethodMap.put("dstComputeType",
                new MethodType("getDstComputeType", "com.vmware.nsx.pace.framework.model.ComputeType"));
        columnMethodMap.put("isSrcInfoPresent", new MethodType("getSrcInfoPresent", "java.lang.Boolean"));
        columnMethodMap.put("flowStatus",
                new MethodType("getFlowStatus", "com.vmware.nsx.pace.framework.model.FlowStatus"));
        columnMethodMap.put("commandLine", new MethodType("getCommandLine", "java.lang.String"));
        columnMethodMap.put("tcpTerminationFINCount",
                new MethodType("getTcpTerminationFINCount", "java.lang.Long"));
        columnMethodMap.put("originalSrcGroupIds",
                new MethodType("getOriginalSrcGroupIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcFwAllowed", new MethodType("getSrcFwNumAllowed", "java.lang.Long"));
        columnMethodMap.put("srcFwUnMicroSegmentedAllowed",
                new MethodType("getSrcFwNumUnmicroSegmentedAllowed", "java.lang.Long"));
        columnMethodMap.put("processDfwKey", new MethodType("getProcessDfwKey", "java.lang.String"));
        columnMethodMap.put("longFlowAction",
                new MethodType("getLongFlowAction", "com.vmware.nsx.pace.framework.model.FlowAction"));
        columnMethodMap.put("httpMethod",
                new MethodType("getHttpMethod", "java.util.List<java.lang.Integer>"));
        columnMethodMap.put("srcGroupIds",
                new MethodType("getSrcGroupIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("destIpType",
                new MethodType("getDestIpType", "com.vmware.nsx.pace.framework.model.DestIpType"));
        columnMethodMap.put("dstPort", new MethodType("getDstPort", "java.lang.String"));
        columnMethodMap.put("lastEndTime", new MethodType("getLastEndTime", "java.lang.Long"));
        columnMethodMap.put("srcTcpSloppy", new MethodType("getSrcTcpSloppy", "java.lang.Long"));
        columnMethodMap.put("srcTcpIncomplete3WH",
                new MethodType("getSrcTcpIncomplete3WH", "java.lang.Long"));
        columnMethodMap.put("tlsCipher", new MethodType("getTlsCipher", "java.util.List<java.lang.Integer>"));
        columnMethodMap.put("dstFwUnMicroSegmentedBlocked",
                new MethodType("getDstFwNumUnmicroSegmentedBlocked", "java.lang.Long"));
        columnMethodMap.put("startTime", new MethodType("getStartTime", "java.lang.Long"));
        columnMethodMap.put("flowAction",
                new MethodType("getFlowAction", "com.vmware.nsx.pace.framework.model.FlowAction"));
        columnMethodMap.put("srcIpMask", new MethodType("getSrcIpMask", "java.lang.Long"));
        columnMethodMap.put("dstTxBytes", new MethodType("getDstTxBytes", "java.lang.Long"));
        columnMethodMap.put("allIps",
                new MethodType("getAllIps", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcComputeType",
                new MethodType("getSrcComputeType", "com.vmware.nsx.pace.framework.model.ComputeType"));
        columnMethodMap.put("dstFlowAction",
                new MethodType("getDstFlowAction", "com.vmware.nsx.pace.framework.model.FlowAction"));
        columnMethodMap.put("isDstInfoPresent", new MethodType("getDstInfoPresent", "java.lang.Boolean"));
        columnMethodMap.put("srcTxPackets", new MethodType("getSrcTxPackets", "java.lang.Long"));
        columnMethodMap.put("dstProcessCtxKey", new MethodType("getDstProcessCtxKey", "java.lang.String"));
        columnMethodMap.put("dstRuleIds",
                new MethodType("getDstRuleIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcSiteId", new MethodType("getSrcSiteId", "java.lang.String"));
        columnMethodMap.put("srcVifIds",
                new MethodType("getSrcVifIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("vizSiteContext", new MethodType("getVizSiteContext", "java.lang.String"));
        columnMethodMap.put("tcpTerminationRESETCount",
                new MethodType("getTcpTerminationRESETCount", "java.lang.Long"));
        columnMethodMap.put("srcTxBytes", new MethodType("getSrcTxBytes", "java.lang.Long"));
        columnMethodMap.put("tcpTotalNegotiatedWindow",
                new MethodType("getTcpTotalNegotiatedWindow", "java.lang.Long"));
        columnMethodMap.put("lastStartTime", new MethodType("getLastStartTime", "java.lang.Long"));
        columnMethodMap.put("endTime", new MethodType("getEndTime", "java.lang.Long"));
        columnMethodMap.put("srcAppPortMismatched", new MethodType("getSrcAppPortMismatched", "java.lang.Long"));
        columnMethodMap.put("dstRxPackets", new MethodType("getDstRxPackets", "java.lang.Long"));
        // The key ends in "Flow" but the getter getDstAllowedToBlocked does not.
        // srcAllowedToBlockedFlow differs in the same way.
        columnMethodMap.put("dstAllowedToBlockedFlow", new MethodType("getDstAllowedToBlocked", "java.lang.Long"));
        columnMethodMap.put("dstInsecureAppVersion",
                new MethodType("getDstInsecureAppVersion", "java.lang.Long"));
        columnMethodMap.put("srcFwUnMicroSegmentedBlocked",
                new MethodType("getSrcFwNumUnmicroSegmentedBlocked", "java.lang.Long"));
        columnMethodMap.put("srcRuleIds",
                new MethodType("getSrcRuleIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("cifsVersion",
                new MethodType("getCifsVersion", "java.util.List<java.lang.Integer>"));
        columnMethodMap.put("srcFlowAction",
                new MethodType("getSrcFlowAction", "com.vmware.nsx.pace.framework.model.FlowAction"));
        // Both "ids.protocol" and "flow.protocol" name column "protocol", so both resolve to this
        // one entry with type FlowProtocol. It is the only ids column that has an entry in this
        // map.
        columnMethodMap.put("protocol",
                new MethodType("getProtocol", "com.vmware.nsx.pace.framework.model.FlowProtocol"));
        columnMethodMap.put("dstTcpZeroWindow", new MethodType("getDstTcpZeroWindow", "java.lang.Long"));
        columnMethodMap.put("dstRxBytes", new MethodType("getDstRxBytes", "java.lang.Long"));
        columnMethodMap.put("processName", new MethodType("getProcessName", "java.lang.String"));
        // Reached from API key "flow.applicationId". The column name "appId" differs from the key,
        // and its type is a List of Integer.
        columnMethodMap.put("appId", new MethodType("getAppId", "java.util.List<java.lang.Integer>"));
        columnMethodMap.put("dstAppPortMismatched", new MethodType("getDstAppPortMismatched", "java.lang.Long"));
        columnMethodMap.put("contextProfile",
                new MethodType("getContextProfile", "java.util.List<java.lang.String>"));
        columnMethodMap.put("dstHostType",
                new MethodType("getDstHostType", "com.vmware.nsx.pace.framework.model.HostType"));
        columnMethodMap.put("srcIcmpDestUnreachable",
                new MethodType("getSrcIcmpDestUnreachable", "java.lang.Long"));
        columnMethodMap.put("dstIcmpDestUnreachable",
                new MethodType("getDstIcmpDestUnreachable", "java.lang.Long"));
        columnMethodMap.put("srcProcessCtxKey", new MethodType("getSrcProcessCtxKey", "java.lang.String"));
        columnMethodMap.put("fqdn",
                new MethodType("getFqdn", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcVmId", new MethodType("getSrcVmId", "java.lang.String"));
        columnMethodMap.put("srcRxBytes", new MethodType("getSrcRxBytes", "java.lang.Long"));
        columnMethodMap.put("originalSrcIps",
                new MethodType("getOriginalSrcIps", "java.util.List<java.lang.String>"));
        columnMethodMap.put("algType",
                new MethodType("getAlgType", "com.vmware.nsx.pace.framework.model.AlgType"));
        columnMethodMap.put("srcUserCtxKey", new MethodType("getSrcUserCtxKey", "java.lang.String"));
        columnMethodMap.put("domainName", new MethodType("getDomainName", "java.lang.String"));
        columnMethodMap.put("algFlowType",
                new MethodType("getAlgFlowType", "com.vmware.nsx.pace.framework.model.AlgFlowType"));
        columnMethodMap.put("dstGroupIds",
                new MethodType("getDstGroupIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("dstIpMask", new MethodType("getDstIpMask", "java.lang.Long"));
        columnMethodMap.put("originalDstGroupIds",
                new MethodType("getOriginalDstGroupIds", "java.util.List<java.lang.String>"));
        columnMethodMap.put("srcHostType",
                new MethodType("getSrcHostType", "com.vmware.nsx.pace.framework.model.HostType"));
        columnMethodMap.put("originalDstVmId", new MethodType("getOriginalDstVmId", "java.lang.String"));
        columnMethodMap.put("ruleServices",
                new MethodType("getRuleServices", "java.util.List<java.lang.String>"));
        columnMethodMap.put("dstTcpIncomplete3WH",
                new MethodType("getDstTcpIncomplete3WH", "java.lang.Long"));
        columnMethodMap.put("dstFwAllowed", new MethodType("getDstFwNumAllowed", "java.lang.Long"));
        columnMethodMap.put("srcRxPackets", new MethodType("getSrcRxPackets", "java.lang.Long"));
        columnMethodMap.put("srcTcpZeroWindow", new MethodType("getSrcTcpZeroWindow", "java.lang.Long"));
        columnMethodMap.put("srcInsecureAppVersion",
                new MethodType("getSrcInsecureAppVersion", "java.lang.Long"));
        columnMethodMap.put("isIpV4", new MethodType("getIpV4", "java.lang.Boolean"));
        columnMethodMap.put("srcAllowedToBlockedFlow", new MethodType("getSrcAllowedToBlocked", "java.lang.Long"));
        columnMethodMap.put("userName", new MethodType("getUserName", "java.lang.String"));
        columnMethodMap.put("appGuid",
                new MethodType("getAppGuid", "java.util.List<java.lang.String>"));
        // The only entry declared as a Set (of Integer). Code that builds a value from these type
        // strings must not assume every collection type is a List.
        columnMethodMap.put("originalSrcPorts",
                new MethodType("getOriginalSrcPorts", "java.util.Set<java.lang.Integer>"));
        columnMethodMap.put("siteId", new MethodType("getSiteId", "java.lang.String"));

        // Every relation here is listed in both directions. For example, CorrelatedFlow dstPort
        // points to PolicyServiceEntryConfig destination_ports_array here, and the reverse appears
        // further down, so a lookup from either side finds the other. Values come from
        // Arrays.asList, which returns fixed-size lists: set works, but add or remove throws
        // UnsupportedOperationException.
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "dstPort"),
                Arrays.asList(new ForeignKeyInfo("PolicyServiceEntryConfig", "destination_ports_array")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "srcUserCtxKey"),
                Arrays.asList(new ForeignKeyInfo("UserMetadata", "userDfwKey")));
        // srcGroupIds and dstGroupIds each point to the single ManagerNSGroupConfig mp_uuid
        // column. A second put with an equal key would replace this list rather than merge with
        // it, because HashMap.put overwrites.
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "srcGroupIds"),
                Arrays.asList(new ForeignKeyInfo("ManagerNSGroupConfig", "mp_uuid")));
        // One config column fans out to several flow columns: rule_id lists both srcRuleIds and
        // dstRuleIds, while each of those maps back to rule_id alone. The relation is one-to-many
        // in one direction and many-to-one in the other.
        foreignKeyMap.put(new ForeignKeyInfo("ManagerDfwRuleConfig", "rule_id"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "srcRuleIds"),
                        new ForeignKeyInfo("CorrelatedFlow", "dstRuleIds")));
        foreignKeyMap.put(new ForeignKeyInfo("UserMetadata", "userDfwKey"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "srcUserCtxKey")));
        foreignKeyMap.put(new ForeignKeyInfo("ProcessMetadata", "processDfwKey"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "dstProcessCtxKey"),
                        new ForeignKeyInfo("CorrelatedFlow", "srcProcessCtxKey")));
        foreignKeyMap.put(new ForeignKeyInfo("ManagerDfwRuleConfig", "action"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "flowAction")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "protocol"),
                Arrays.asList(new ForeignKeyInfo("PolicyServiceEntryConfig", "service_protocol")));
        // srcVmId and dstVmId both join to BaseComputeResource mp_uuid. Config-side column names
        // are snake case and CorrelatedFlow names are camel case, and both are stored exactly as
        // written.
        foreignKeyMap.put(new ForeignKeyInfo("BaseComputeResource", "mp_uuid"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "srcVmId"),
                        new ForeignKeyInfo("CorrelatedFlow", "dstVmId")));
        foreignKeyMap.put(new ForeignKeyInfo("PolicyServiceEntryConfig", "destination_ports_array"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "dstPort")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "flowAction"),
                Arrays.asList(new ForeignKeyInfo("ManagerDfwRuleConfig", "action")));
        foreignKeyMap.put(new ForeignKeyInfo("ManagerNSGroupConfig", "mp_uuid"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "srcGroupIds"),
                        new ForeignKeyInfo("CorrelatedFlow", "dstGroupIds")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "srcProcessCtxKey"),
                Arrays.asList(new ForeignKeyInfo("ProcessMetadata", "processDfwKey")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "dstVmId"),
                Arrays.asList(new ForeignKeyInfo("BaseComputeResource", "mp_uuid")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "dstGroupIds"),
                Arrays.asList(new ForeignKeyInfo("ManagerNSGroupConfig", "mp_uuid")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "srcVmId"),
                Arrays.asList(new ForeignKeyInfo("BaseComputeResource", "mp_uuid")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "srcRuleIds"),
                Arrays.asList(new ForeignKeyInfo("ManagerDfwRuleConfig", "rule_id")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "dstRuleIds"),
                Arrays.asList(new ForeignKeyInfo("ManagerDfwRuleConfig", "rule_id")));
        foreignKeyMap.put(new ForeignKeyInfo("CorrelatedFlow", "dstProcessCtxKey"),
                Arrays.asList(new ForeignKeyInfo("ProcessMetadata", "processDfwKey")));
        foreignKeyMap.put(new ForeignKeyInfo("PolicyServiceEntryConfig", "service_protocol"),
                Arrays.asList(new ForeignKeyInfo("CorrelatedFlow", "protocol")));

        // Only the two service names used in apiKeyMap have entries. The empty service string
        // carried by flow and ids keys has no entry, so get with it returns null.
        queryServiceMap.put("ProcessMetadataServiceImpl", new ForeignKeyInfo("ProcessMetadata", "processDfwKey"));
        queryServiceMap.put("UserMetadataServiceImpl", new ForeignKeyInfo("UserMetadata", "userDfwKey"));
    }

    /**
     * Returns a live view of the map, not a copy: later changes to apiKeyMap show through it, and
     * removing from the set removes from the map. HashMap defines no iteration order, so iteration
     * need not follow the order of the puts above.
     */
    public static Set<Map.Entry<String, ApiKeyMapValues>> getApiKeyEntrySet() {
        return apiKeyMap.entrySet();
    }

    /**
     * Same kind of live view, here of columnMethodMap. Because the field is public, callers see
     * any entries other code puts or removes after class initialization. HashMap is not
     * synchronized, so such changes must be coordinated with readers iterating this set.
     */
    public static Set<Map.Entry<String, MethodType>> getColumnMethodEntrySet() {
        return columnMethodMap.entrySet();
    }

    /**
     * Live view of foreignKeyMap. Each value is the fixed-size list built in the static block and
     * shared with the map, so setting an element through it changes the table for every caller.
     */
    public static Set<Map.Entry<ForeignKeyInfo, List<ForeignKeyInfo>>> getForeignKeyEntrySet() {
        return foreignKeyMap.entrySet();
    }

    /**
     * Live view of queryServiceMap, which holds two entries after initialization unless other code
     * changes the public field.
     */
    public static Set<Map.Entry<String, ForeignKeyInfo>> getQueryServiceEntrySet() {
        return queryServiceMap.entrySet();
    }

    /**
     * Live view of parentForeignKeyMap, which is empty after the static block; iterating it yields
     * nothing until other code fills the map.
     */
    public static Set<Map.Entry<ForeignKeyInfo, ForeignKeyInfo>> getParentForeignKeyEntrySet() {
        return parentForeignKeyMap.entrySet();
    }
}
