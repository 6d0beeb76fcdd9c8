/*
 * Builds, during class initialization, the protobuf descriptor for three message types: a flow
 * record, a process hash, and a message whose fields are named FlowRecord and ProcessHashMsg. This
 * file imports two other descriptors, the well-known Any type and CoreTypes. Those are obtained
 * first and passed as dependencies, so that types referenced from them resolve while parsing. The
 * static block then derives a Descriptor and a FieldAccessorTable for each message by declaration
 * index. getDescriptor exposes the result for reflective access and for files that import this
 * one.
 */
package com.vmware.nsx.intelligence.pubsub.v1;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

import vmware.nsx.intelligence.core.v1.CoreTypes;

/**
 * <p>
 * Proto describing messages to be published on message bus.
 * </p>
 *
 */
public final class PubsubProto {
  /**
   * The class only holds static state, so it has no instances.
   */
  private PubsubProto() {}
  /**
   * The body is empty, so nothing is added to the registry and a null argument is harmless.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast always succeeds because ExtensionRegistry is a subclass of ExtensionRegistryLite.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * These six package-private static finals are assigned once, in pairs per message, inside the
   * static block.
   */
  static final com.google.protobuf.Descriptors.Descriptor internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_vmware_nsx_intelligence_pubsub_v1_ProcessHashMsg_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_vmware_nsx_intelligence_pubsub_v1_ProcessHashMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_fieldAccessorTable;

  /**
   * Invoking this triggers the static block first, so callers never see an unbuilt descriptor. A
   * parse failure surfaces as a class initialization error rather than a null return.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor descriptor;
  static {
    // These chunks form the serialized file descriptor, read one char per byte. Any edit must keep
    // the embedded lengths and the cross-file type names consistent with the two dependencies
    // below.
    String[] descriptorData = {
        "\n.vmware/nsx/intelligence/pubsub/v1/pub"
        + "sub.proto\022!vmware.nsx.intelligence.pubs"
        + "ub.v1\032\031google/protobuf/any.proto\0320vmware"
        + "/nsx/intelligence/core/v1/core_types.pro"
        + "to\"\307\t\n\rFlowRecordMsg\022\022\n\nstart_time\030\001 \001("
        + "\004\022\020\n\010end_time\030\002 \001(\004\022\030\n\020src_info_present\030"
        + "\003 \001(\010\022\030\n\020dst_info_present\030\004 \001(\010\022\026\n\016src_c"
        + "ompute_id\030\005 \001(\t\022F\n\020src_compute_type\030\006 \001("
        + "\0162,.vmware.nsx.intelligence.core.v1.Comp"
        + "uteType\022\025\n\rsrc_group_ids\030\007 \003(\t\022\030\n\020src_ip"
        + "_addresses\030\010 \003(\t\022\023\n\013src_vif_ids\030\t \003(\t\022\024\n"
        + "\014src_rule_ids\030\n \003(\t\022J\n\016address_family\030\013"
        + " \001(\01622.vmware.nsx.intelligence.core.v1.A"
        + "ddressFamilyType\022?\n\010protocol\030\014 \001(\0162-.vmw"
        + "are.nsx.intelligence.core.v1.ProtocolTyp"
        + "e\022C\n\ralg_flow_type\030\r \001(\0162,.vmware.nsx.in"
        + "telligence.core.v1.AlgFlowType\022:\n\010alg_ty"
        + "pe\030\016 \001(\0162(.vmware.nsx.intelligence.core."
        + "v1.AlgType\022@\n\013record_type\030\017 \001(\0162+.vmware"
        + ".nsx.intelligence.core.v1.RecordType\022\026\n\016"
        + "dst_compute_id\030\020 \001(\t\022F\n\020dst_compute_type"
        + "\030\021 \001(\0162,.vmware.nsx.intelligence.core.v1"
        + ".ComputeType\022\025\n\rdst_group_ids\030\022 \003(\t\022\030\n\020d"
        + "st_ip_addresses\030\023 \003(\t\022\023\n\013dst_vif_ids\030\024 \003"
        + "(\t\022\024\n\014dst_rule_ids\030\025 \003(\t\022\020\n\010dst_port\030\026 \001"
        + "(\r\022<\n\013dst_ip_type\030\027 \001(\0162\'.vmware.nsx.int"
        + "elligence.core.v1.IpType\022\030\n\020default_rule"
        + "_hit\030\030 \001(\010\022\034\n\024src_default_rule_hit\030\031 \001(\010"
        + "\022\034\n\024dst_default_rule_hit\030\032 \001(\010\022\027\n\017src_l7_"
        + "rule_hit\030\033 \001(\010\022\027\n\017dst_l7_rule_hit\030\034 \001(\010\022H"
        + "\n\017src_flow_action\030\035 \001(\0162/.vmware.nsx.inte"
        + "lligence.core.v1.FlowActionType\022H\n\017dst_f"
        + "low_action\030\036 \001(\0162/.vmware.nsx.intelligen"
        + "ce.core.v1.FlowActionType\022(\n\nattributes\030"
        + "\037 \003(\0132\024.google.protobuf.Any\"&\n\016ProcessHa"
        + "shMsg\022\024\n\014process_hash\030\001 \001(\t\"\237\001\n\tPubSubMs"
        + "g\022E\n\013flow_record\030\001 \003(\01320.vmware.nsx.inte"
        + "lligence.pubsub.v1.FlowRecordMsg\022K\n\020proc"
        + "ess_hash_msg\030\002 \003(\01321.vmware.nsx.intellig"
        + "ence.pubsub.v1.ProcessHashMsgB6\n%com.vmw"
        + "are.nsx.intelligence.pubsub.v1B\013PubsubPr"
        + "otoP\001b\006proto3"
    };
    // The dependency array must list every file the encoded data imports. A referenced type that
    // is not found among these descriptors makes building throw, which aborts class
    // initialization.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        com.google.protobuf.AnyProto.getDescriptor(),
        CoreTypes.getDescriptor(),
      });
    // Index 0 is the first message declared in the encoded file. Indices 1 and 2 below follow the
    // same declaration order.
    internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // This table holds 31 names, paired with fields by position. For example, position 0,
    // StartTime, maps to the first field, and position 30, Attributes, maps to the last. Adding or
    // reordering a field requires the same change here, or reflective access targets the wrong
    // accessor.
    internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor,
        new String[] { "StartTime", "EndTime", "SrcInfoPresent", "DstInfoPresent", "SrcComputeId", "SrcComputeType", "SrcGroupIds", "SrcIpAddresses", "SrcVifIds", "SrcRuleIds", "AddressFamily", "Protocol", "AlgFlowType", "AlgType", "RecordType", "DstComputeId", "DstComputeType", "DstGroupIds", "DstIpAddresses", "DstVifIds", "DstRuleIds", "DstPort", "DstIpType", "DefaultRuleHit", "SrcDefaultRuleHit", "DstDefaultRuleHit", "SrcL7RuleHit", "DstL7RuleHit", "SrcFlowAction", "DstFlowAction", "Attributes", });
    // The second message has a single field, so its table holds one name.
    internal_static_vmware_nsx_intelligence_pubsub_v1_ProcessHashMsg_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_vmware_nsx_intelligence_pubsub_v1_ProcessHashMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_ProcessHashMsg_descriptor,
        new String[] { "ProcessHash", });
    internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // The two names here must match the two fields of the third message, in order, for reflective
    // access to bind the right getters.
    internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor,
        new String[] { "FlowRecord", "ProcessHashMsg", });
    // The return values are discarded. These calls act only through class initialization of
    // AnyProto and CoreTypes, which the dependency array above has already triggered.
    com.google.protobuf.AnyProto.getDescriptor();
    CoreTypes.getDescriptor();
  }
}
