/*
 * Each post method copies one object into its protobuf builder. Every nullable getter passes
 * through Optional, so a null leaves the field unset instead of reaching a generated setter, which
 * throws NullPointerException on null. Lists pass through CollectionUtils.emptyIfNull, so a null
 * list becomes an empty repeated field. Config methods wrap the built message in a fresh DataMsg
 * and hand it to postConfig, while postFlowData maps each Flow with toFlowMsg. Topic names are
 * read from KafkaConfig at each send, so neither template holds a topic of its own.
 */
package com.vmware.nsx.pace.simulator;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

import vmware.nsx.napp.intelligence.IntelligenceData;
import vmware.nsx.pace.PaceFlows;

/**
 * Turns the simulator's config objects and flows into protobuf messages and sends them: config to
 * the nsx config topic, one DataMsg per object, and flows to the raw flow topic, one record each.
 * Every post is flushed before it returns.
 */
@Component
public class SimulatorData {

    private static final Logger log = LoggerFactory.getLogger(SimulatorData.class);

    /**
     * Looked up on every send for the topic name; nothing here caches it.
     */
    @Autowired
    private KafkaConfig kafkaConfig;

    /**
     * Used only by postConfig, so every config message goes through the same send-then-flush step.
     */
    @Autowired
    private KafkaTemplate<String, IntelligenceData.DataMsg> policyConfigKafkaTemplate;

    /**
     * Used only by postFlowData.
     */
    @Autowired
    private KafkaTemplate<String, PaceFlows.FlowRecordPaceMsg> flowRecordKafkaTemplate;

    /**
     * The UUID goes as UUID.toString text, the 36-character hyphenated form; the other fields are
     * copied as they stand.
     */
    public void postVMConfig(VirtualMachine vm) {
        IntelligenceData.VirtualMachineMsg.Builder msg = IntelligenceData.VirtualMachineMsg.newBuilder();
        Optional.ofNullable(vm.getId()).ifPresent(msg::setId);
        Optional.ofNullable(vm.getMpUUID()).map(UUID::toString).ifPresent(msg::setMpUuid);
        Optional.ofNullable(vm.getIpAddress()).ifPresent(msg::setIpAddress);
        Optional.ofNullable(vm.getVmName()).ifPresent(msg::setVmName);
        postConfig(IntelligenceData.DataMsg.newBuilder().addVms(msg).build());
    }

    /**
     * Same null-skipping pattern as postVMConfig, with the OS type added.
     */
    public void postPhysicalServerConfig(PhysicalServer server) {
        IntelligenceData.PhysicalServerMsg.Builder msg = IntelligenceData.PhysicalServerMsg.newBuilder();
        Optional.ofNullable(server.getId()).ifPresent(msg::setId);
        Optional.ofNullable(server.getMpUUID()).map(UUID::toString).ifPresent(msg::setMpUuid);
        Optional.ofNullable(server.getIpAddress()).ifPresent(msg::setIpAddress);
        Optional.ofNullable(server.getPhysicalServerName()).ifPresent(msg::setPhysicalServerName);
        Optional.ofNullable(server.getOsType()).ifPresent(msg::setOsType);
        postConfig(IntelligenceData.DataMsg.newBuilder().addPhysicalServers(msg).build());
    }

    /**
     * Sends only the group's id and UUID; its compute ids travel in the separate message built by
     * postGroupMembershipConfig.
     */
    public void postGroupConfig(NsGroup group) {
        IntelligenceData.GroupMsg.Builder msg = IntelligenceData.GroupMsg.newBuilder();
        Optional.ofNullable(group.getId()).ifPresent(msg::setId);
        Optional.ofNullable(group.getMpUUID()).map(UUID::toString).ifPresent(msg::setMpUuid);
        postConfig(IntelligenceData.DataMsg.newBuilder().addGroups(msg).build());
    }

    public void postGroupMembershipConfig(NsGroup group) {
        // Compute ids are added in list order; a null list adds none.
        IntelligenceData.GroupMembershipMsg.Builder msg = IntelligenceData.GroupMembershipMsg.newBuilder()
                .addAllComputeIds(CollectionUtils.emptyIfNull(group.getComputeIds()));
        // The group's id fills groupId and its UUID fills groupMpUuid, the membership message's
        // own names for them.
        Optional.ofNullable(group.getId()).ifPresent(msg::setGroupId);
        Optional.ofNullable(group.getMpUUID()).map(UUID::toString).ifPresent(msg::setGroupMpUuid);
        postConfig(IntelligenceData.DataMsg.newBuilder().addGroupMemberships(msg).build());
    }

    /**
     * Manager and policy rules share toRuleMsg and differ only in which DataMsg list receives the
     * rule.
     */
    public void postManagerDFWRuleConfig(Rule rule) {
        postConfig(IntelligenceData.DataMsg.newBuilder().addManagerDfwRules(toRuleMsg(rule)).build());
    }

    public void postPolicyDFWRuleConfig(Rule rule) {
        postConfig(IntelligenceData.DataMsg.newBuilder().addPolicyDfwRules(toRuleMsg(rule)).build());
    }

    /**
     * Rule ids go as a repeated integer field; a null list sends an empty one.
     */
    public void postManagerSecurityPolicyConfig(SecurityPolicy policy) {
        IntelligenceData.SecurityPolicyMsg.Builder msg = IntelligenceData.SecurityPolicyMsg.newBuilder()
                .addAllRuleIds(CollectionUtils.emptyIfNull(policy.getRuleIds()));
        Optional.ofNullable(policy.getId()).ifPresent(msg::setId);
        Optional.ofNullable(policy.getMpUUID()).map(UUID::toString).ifPresent(msg::setMpUuid);
        postConfig(IntelligenceData.DataMsg.newBuilder().addManagerSecurityPolicies(msg).build());
    }

    /**
     * Each of the three fields is set only when it is non-null.
     */
    public void postPolicyService(Service service) {
        IntelligenceData.ServiceMsg.Builder msg = IntelligenceData.ServiceMsg.newBuilder();
        Optional.ofNullable(service.getId()).ifPresent(msg::setId);
        Optional.ofNullable(service.getPath()).ifPresent(msg::setPath);
        Optional.ofNullable(service.getDisplayName()).ifPresent(msg::setDisplayName);
        postConfig(IntelligenceData.DataMsg.newBuilder().addPolicyServices(msg).build());
    }

    /**
     * Destination ports are passed as the strings they hold, without parsing; a null list sends
     * none.
     */
    public void postPolicyServiceEntry(ServiceEntry entry) {
        IntelligenceData.ServiceEntryMsg.Builder msg = IntelligenceData.ServiceEntryMsg.newBuilder()
                .addAllDestinationPorts(CollectionUtils.emptyIfNull(entry.getDestinationPorts()));
        Optional.ofNullable(entry.getId()).ifPresent(msg::setId);
        Optional.ofNullable(entry.getPath()).ifPresent(msg::setPath);
        Optional.ofNullable(entry.getServicePath()).ifPresent(msg::setServicePath);
        Optional.ofNullable(entry.getProtocol()).ifPresent(msg::setProtocol);
        postConfig(IntelligenceData.DataMsg.newBuilder().addPolicyServiceEntries(msg).build());
    }

    /**
     * A null or empty list sends nothing but still flushes and logs a count of 0, since
     * CollectionUtils.size returns 0 for null.
     */
    public void postFlowData(List<Flow> flows) {
        // KafkaTemplate.send only queues each record; the single flush below blocks until all of
        // them are sent, before the log line.
        CollectionUtils.emptyIfNull(flows)
                .forEach(f -> flowRecordKafkaTemplate.send(kafkaConfig.getRawFlowTopicName(), toFlowMsg(f)));
        flowRecordKafkaTemplate.flush();
        log.info("Posted {} flows to {}", CollectionUtils.size(flows), kafkaConfig.getRawFlowTopicName());
    }

    /**
     * Flushing after every message makes each config post wait for its own send, so posting n
     * objects costs n flushes.
     */
    private void postConfig(IntelligenceData.DataMsg msg) {
        policyConfigKafkaTemplate.send(kafkaConfig.getKafkaNsxConfigTopicName(), msg);
        policyConfigKafkaTemplate.flush();
    }

    /**
     * The int id is always set, so a rule never given an id goes out as 0. Action and service
     * travel as enum constant names, e.g. Action.block becomes "block" and ServiceType.any becomes
     * "any".
     */
    private IntelligenceData.DfwRuleMsg toRuleMsg(Rule rule) {
        IntelligenceData.DfwRuleMsg.Builder msg = IntelligenceData.DfwRuleMsg.newBuilder()
                .setId(rule.getId())
                .addAllSrcGroupMpUuids(CollectionUtils.emptyIfNull(rule.getSrcGrpMpUUID()))
                .addAllDstGroupMpUuids(CollectionUtils.emptyIfNull(rule.getDstGrpMpUUID()));
        Optional.ofNullable(rule.getMpUUID()).map(UUID::toString).ifPresent(msg::setMpUuid);
        Optional.ofNullable(rule.getAction()).map(Action::name).ifPresent(msg::setAction);
        Optional.ofNullable(rule.getService()).map(ServiceType::name).ifPresent(msg::setService);
        return msg.build();
    }

    /**
     * Primitive fields are set unconditionally, so an unset counter or port goes out as 0; the
     * boxed fields below are set only when non-null.
     */
    private PaceFlows.FlowRecordPaceMsg toFlowMsg(Flow f) {
        PaceFlows.FlowRecordPaceMsg.Builder msg = PaceFlows.FlowRecordPaceMsg.newBuilder()
                .setSrcPort(f.getSrcPort())
                .setDstPort(f.getDstPort())
                .setSrcVnicIndex(f.getSrcVnicIndex())
                .setDstVnicIndex(f.getDstVnicIndex())
                .setSrcRxPackets(f.getSrcRxPackets())
                .setSrcTxPackets(f.getSrcTxPackets())
                .setSrcRxBytes(f.getSrcRxBytes())
                .setSrcTxBytes(f.getSrcTxBytes())
                .setDstRxPackets(f.getDstRxPackets())
                .setDstTxPackets(f.getDstTxPackets())
                .setDstRxBytes(f.getDstRxBytes())
                .setDstTxBytes(f.getDstTxBytes())
                .setSrcIncomplete3WHandshake(f.getSrcIncomplete3WHandshake())
                .setDstIncomplete3WHandshake(f.getDstIncomplete3WHandshake())
                .setSrcL7RuleHit(f.isSrcL7RuleHit())
                .setDstL7RuleHit(f.isDstL7RuleHit())
                .setSrcAppPortMismatched(f.getSrcAppPortMismatched())
                .setDstAppPortMismatched(f.getDstAppPortMismatched())
                .addAllAppId(CollectionUtils.emptyIfNull(f.getAppId()));
        Optional.ofNullable(f.getSrcVifId()).ifPresent(msg::setSrcVifId);
        Optional.ofNullable(f.getDstVifId()).ifPresent(msg::setDstVifId);
        Optional.ofNullable(f.getSrcIp()).ifPresent(msg::setSrcIp);
        Optional.ofNullable(f.getOriginalSrcIp()).ifPresent(msg::setOriginalSrcIp);
        Optional.ofNullable(f.getSrcComputeUUID()).ifPresent(msg::setSrcComputeUuid);
        Optional.ofNullable(f.getDstIp()).ifPresent(msg::setDstIp);
        Optional.ofNullable(f.getDstComputeUUID()).ifPresent(msg::setDstComputeUuid);
        Optional.ofNullable(f.getSrcRuleId()).ifPresent(msg::setSrcRuleId);
        Optional.ofNullable(f.getDstRuleId()).ifPresent(msg::setDstRuleId);
        // Start and end times are copied unchanged, with no unit conversion.
        Optional.ofNullable(f.getStartTime()).ifPresent(msg::setStartTime);
        Optional.ofNullable(f.getEndTime()).ifPresent(msg::setEndTime);
        Optional.ofNullable(f.getSrcDropCount()).ifPresent(msg::setSrcDropCount);
        Optional.ofNullable(f.getDstDropCount()).ifPresent(msg::setDstDropCount);
        Optional.ofNullable(f.getSrcAllowCount()).ifPresent(msg::setSrcAllowCount);
        Optional.ofNullable(f.getDstAllowCount()).ifPresent(msg::setDstAllowCount);
        // Enums cross by constant name, so Flow.RecordType.RECORD_TYPE_DROP becomes the protobuf
        // RECORD_TYPE_DROP. A name that the protobuf enum lacks makes valueOf throw
        // IllegalArgumentException, which stops postFlowData before its flush.
        Optional.ofNullable(f.getSrcRecType())
                .map(t -> PaceFlows.FlowRecordPaceMsg.RecordType.valueOf(t.name())).ifPresent(msg::setSrcRecType);
        Optional.ofNullable(f.getDstRecType())
                .map(t -> PaceFlows.FlowRecordPaceMsg.RecordType.valueOf(t.name())).ifPresent(msg::setDstRecType);
        Optional.ofNullable(f.getProtocol())
                .map(t -> PaceFlows.FlowRecordPaceMsg.ProtocolType.valueOf(t.name())).ifPresent(msg::setProtocol);
        Optional.ofNullable(f.getSrcRuleType())
                .map(t -> PaceFlows.FlowRecordPaceMsg.DefaultRuleType.valueOf(t.name())).ifPresent(msg::setSrcRuleType);
        Optional.ofNullable(f.getDstRuleType())
                .map(t -> PaceFlows.FlowRecordPaceMsg.DefaultRuleType.valueOf(t.name())).ifPresent(msg::setDstRuleType);
        Optional.ofNullable(f.getDestIpType())
                .map(t -> PaceFlows.FlowRecordPaceMsg.IpType.valueOf(t.name())).ifPresent(msg::setDestIpType);
        // Only the mask value from IpMask.getIpMask is copied.
        Optional.ofNullable(f.getSrcIpMask()).ifPresent(m -> msg.setSrcIpMask(m.getIpMask()));
        Optional.ofNullable(f.getDstIpMask()).ifPresent(m -> msg.setDstIpMask(m.getIpMask()));
        // Each DNS record becomes one repeated entry, in list order; its three int fields are
        // always set and fqdn only when it is non-null.
        CollectionUtils.emptyIfNull(f.getDnsRecords()).forEach(d -> {
            PaceFlows.DnsRecordMsg.Builder dns = PaceFlows.DnsRecordMsg.newBuilder()
                    .setRecType(d.getRecType())
                    .setErrorCode(d.getErrorCode())
                    .setTxId(d.getTxId());
            Optional.ofNullable(d.getFqdn()).ifPresent(dns::setFqdn);
            msg.addDnsRecords(dns);
        });
        return msg.build();
    }
}
