package com.vmware.nsx.intelligence.pubsub.v1;

/**
 * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg}
 */
public final class FlowRecordMsg extends com.google.protobuf.GeneratedMessageV3
    implements
    // @@protoc_insertion_point(message_implements:vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)
    FlowRecordMsgOrBuilder {
private static final long serialVersionUID = 0L;
  // Use FlowRecordMsg.newBuilder() to construct.
  private FlowRecordMsg(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // The fields are filled afterwards by buildPartial, which copies only the fields whose bits
    // are set.
    super(builder);
  }
  /**
   * Every field starts at its empty value. This constructor is used for DEFAULT_INSTANCE and for
   * newInstance.
   */
  private FlowRecordMsg() {
    srcComputeId_ = "";
    srcComputeType_ = 0;
    srcGroupIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    srcIpAddresses_ = com.google.protobuf.LazyStringArrayList.emptyList();
    srcVifIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    srcRuleIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    addressFamily_ = 0;
    protocol_ = 0;
    algFlowType_ = 0;
    algType_ = 0;
    recordType_ = 0;
    dstComputeId_ = "";
    dstComputeType_ = 0;
    dstGroupIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    dstIpAddresses_ = com.google.protobuf.LazyStringArrayList.emptyList();
    dstVifIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    dstRuleIds_ = com.google.protobuf.LazyStringArrayList.emptyList();
    dstIpType_ = 0;
    srcFlowAction_ = 0;
    dstFlowAction_ = 0;
    attributes_ = java.util.Collections.emptyList();
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected java.lang.Object newInstance(
      UnusedPrivateParameter unused) {
    // The protobuf runtime calls this to create empty instances through reflection.
    return new FlowRecordMsg();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.vmware.nsx.intelligence.pubsub.v1.PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor;
  }

  @java.lang.Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective field accessors to this class and its
    // Builder on first use.
    return com.vmware.nsx.intelligence.pubsub.v1.PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.class, com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.Builder.class);
  }

  public static final int START_TIME_FIELD_NUMBER = 1;
  private long startTime_ = 0L;
  /**
   * <code>uint64 start_time = 1;</code>
   * @return The startTime.
   */
  @java.lang.Override
  public long getStartTime() {
    return startTime_;
  }

  public static final int END_TIME_FIELD_NUMBER = 2;
  private long endTime_ = 0L;
  /**
   * <code>uint64 end_time = 2;</code>
   * @return The endTime.
   */
  @java.lang.Override
  public long getEndTime() {
    return endTime_;
  }

  public static final int SRC_INFO_PRESENT_FIELD_NUMBER = 3;
  private boolean srcInfoPresent_ = false;
  /**
   * <code>bool src_info_present = 3;</code>
   * @return The srcInfoPresent.
   */
  @java.lang.Override
  public boolean getSrcInfoPresent() {
    return srcInfoPresent_;
  }

  public static final int DST_INFO_PRESENT_FIELD_NUMBER = 4;
  private boolean dstInfoPresent_ = false;
  /**
   * <code>bool dst_info_present = 4;</code>
   * @return The dstInfoPresent.
   */
  @java.lang.Override
  public boolean getDstInfoPresent() {
    return dstInfoPresent_;
  }

  public static final int SRC_COMPUTE_ID_FIELD_NUMBER = 5;
  @SuppressWarnings("serial")
  private volatile java.lang.Object srcComputeId_ = "";
  /**
   * <code>string src_compute_id = 5;</code>
   * @return The srcComputeId.
   */
  @java.lang.Override
  public java.lang.String getSrcComputeId() {
    // Parsing stores a String. A value set from bytes through the builder arrives as a ByteString,
    // and the first call converts it and caches the String for later calls. The field is volatile
    // so another thread sees a fully built object. Two threads racing here store equal values, so
    // the race only repeats the work.
    java.lang.Object ref = srcComputeId_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      srcComputeId_ = s;
      return s;
    }
  }
  /**
   * <code>string src_compute_id = 5;</code>
   * @return The bytes for srcComputeId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getSrcComputeIdBytes() {
    // This is the reverse cache of getSrcComputeId. The UTF-8 bytes are kept so repeated byte
    // access does not re-encode. writeTo accepts either stored form.
    java.lang.Object ref = srcComputeId_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      srcComputeId_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int SRC_COMPUTE_TYPE_FIELD_NUMBER = 6;
  private int srcComputeType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
   * @return The enum numeric value on the wire for srcComputeType.
   */
  @java.lang.Override public int getSrcComputeTypeValue() {
    return srcComputeType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
   * @return The srcComputeType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType getSrcComputeType() {
    // forNumber returns null for a number not in the enum, which is mapped to UNRECOGNIZED.
    // Callers needing the exact number use getSrcComputeTypeValue.
    vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType result = vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.forNumber(srcComputeType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.UNRECOGNIZED : result;
  }

  public static final int SRC_GROUP_IDS_FIELD_NUMBER = 7;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList srcGroupIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string src_group_ids = 7;</code>
   * @return A list containing the srcGroupIds.
   */
  public com.google.protobuf.ProtocolStringList
      getSrcGroupIdsList() {
    // The frozen list is returned directly without a copy. Its elements may still be stored as
    // bytes and converted on access.
    return srcGroupIds_;
  }
  /**
   * <code>repeated string src_group_ids = 7;</code>
   * @return The count of srcGroupIds.
   */
  public int getSrcGroupIdsCount() {
    return srcGroupIds_.size();
  }
  /**
   * <code>repeated string src_group_ids = 7;</code>
   * @param index The index of the element to return.
   * @return The srcGroupIds at the given index.
   */
  public java.lang.String getSrcGroupIds(int index) {
    return srcGroupIds_.get(index);
  }
  /**
   * <code>repeated string src_group_ids = 7;</code>
   * @param index The index of the value to return.
   * @return The bytes of the srcGroupIds at the given index.
   */
  public com.google.protobuf.ByteString
      getSrcGroupIdsBytes(int index) {
    return srcGroupIds_.getByteString(index);
  }

  public static final int SRC_IP_ADDRESSES_FIELD_NUMBER = 8;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList srcIpAddresses_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string src_ip_addresses = 8;</code>
   * @return A list containing the srcIpAddresses.
   */
  public com.google.protobuf.ProtocolStringList
      getSrcIpAddressesList() {
    return srcIpAddresses_;
  }
  /**
   * <code>repeated string src_ip_addresses = 8;</code>
   * @return The count of srcIpAddresses.
   */
  public int getSrcIpAddressesCount() {
    return srcIpAddresses_.size();
  }
  /**
   * <code>repeated string src_ip_addresses = 8;</code>
   * @param index The index of the element to return.
   * @return The srcIpAddresses at the given index.
   */
  public java.lang.String getSrcIpAddresses(int index) {
    return srcIpAddresses_.get(index);
  }
  /**
   * <code>repeated string src_ip_addresses = 8;</code>
   * @param index The index of the value to return.
   * @return The bytes of the srcIpAddresses at the given index.
   */
  public com.google.protobuf.ByteString
      getSrcIpAddressesBytes(int index) {
    return srcIpAddresses_.getByteString(index);
  }

  public static final int SRC_VIF_IDS_FIELD_NUMBER = 9;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList srcVifIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string src_vif_ids = 9;</code>
   * @return A list containing the srcVifIds.
   */
  public com.google.protobuf.ProtocolStringList
      getSrcVifIdsList() {
    return srcVifIds_;
  }
  /**
   * <code>repeated string src_vif_ids = 9;</code>
   * @return The count of srcVifIds.
   */
  public int getSrcVifIdsCount() {
    return srcVifIds_.size();
  }
  /**
   * <code>repeated string src_vif_ids = 9;</code>
   * @param index The index of the element to return.
   * @return The srcVifIds at the given index.
   */
  public java.lang.String getSrcVifIds(int index) {
    return srcVifIds_.get(index);
  }
  /**
   * <code>repeated string src_vif_ids = 9;</code>
   * @param index The index of the value to return.
   * @return The bytes of the srcVifIds at the given index.
   */
  public com.google.protobuf.ByteString
      getSrcVifIdsBytes(int index) {
    return srcVifIds_.getByteString(index);
  }

  public static final int SRC_RULE_IDS_FIELD_NUMBER = 10;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList srcRuleIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string src_rule_ids = 10;</code>
   * @return A list containing the srcRuleIds.
   */
  public com.google.protobuf.ProtocolStringList
      getSrcRuleIdsList() {
    return srcRuleIds_;
  }
  /**
   * <code>repeated string src_rule_ids = 10;</code>
   * @return The count of srcRuleIds.
   */
  public int getSrcRuleIdsCount() {
    return srcRuleIds_.size();
  }
  /**
   * <code>repeated string src_rule_ids = 10;</code>
   * @param index The index of the element to return.
   * @return The srcRuleIds at the given index.
   */
  public java.lang.String getSrcRuleIds(int index) {
    return srcRuleIds_.get(index);
  }
  /**
   * <code>repeated string src_rule_ids = 10;</code>
   * @param index The index of the value to return.
   * @return The bytes of the srcRuleIds at the given index.
   */
  public com.google.protobuf.ByteString
      getSrcRuleIdsBytes(int index) {
    return srcRuleIds_.getByteString(index);
  }

  public static final int ADDRESS_FAMILY_FIELD_NUMBER = 11;
  private int addressFamily_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
   * @return The enum numeric value on the wire for addressFamily.
   */
  @java.lang.Override public int getAddressFamilyValue() {
    return addressFamily_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
   * @return The addressFamily.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType getAddressFamily() {
    // Unknown address-family numbers come back as UNRECOGNIZED. getAddressFamilyValue keeps the
    // exact number.
    vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType result = vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.forNumber(addressFamily_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.UNRECOGNIZED : result;
  }

  public static final int PROTOCOL_FIELD_NUMBER = 12;
  private int protocol_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
   * @return The enum numeric value on the wire for protocol.
   */
  @java.lang.Override public int getProtocolValue() {
    return protocol_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
   * @return The protocol.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType getProtocol() {
    vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType result = vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.forNumber(protocol_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.UNRECOGNIZED : result;
  }

  public static final int ALG_FLOW_TYPE_FIELD_NUMBER = 13;
  private int algFlowType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
   * @return The enum numeric value on the wire for algFlowType.
   */
  @java.lang.Override public int getAlgFlowTypeValue() {
    return algFlowType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
   * @return The algFlowType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType getAlgFlowType() {
    vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType result = vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.forNumber(algFlowType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.UNRECOGNIZED : result;
  }

  public static final int ALG_TYPE_FIELD_NUMBER = 14;
  private int algType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
   * @return The enum numeric value on the wire for algType.
   */
  @java.lang.Override public int getAlgTypeValue() {
    return algType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
   * @return The algType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.AlgType getAlgType() {
    vmware.nsx.intelligence.core.v1.CoreTypes.AlgType result = vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.forNumber(algType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.UNRECOGNIZED : result;
  }

  public static final int RECORD_TYPE_FIELD_NUMBER = 15;
  private int recordType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
   * @return The enum numeric value on the wire for recordType.
   */
  @java.lang.Override public int getRecordTypeValue() {
    return recordType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
   * @return The recordType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.RecordType getRecordType() {
    vmware.nsx.intelligence.core.v1.CoreTypes.RecordType result = vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.forNumber(recordType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.UNRECOGNIZED : result;
  }

  public static final int DST_COMPUTE_ID_FIELD_NUMBER = 16;
  @SuppressWarnings("serial")
  private volatile java.lang.Object dstComputeId_ = "";
  /**
   * <code>string dst_compute_id = 16;</code>
   * @return The dstComputeId.
   */
  @java.lang.Override
  public java.lang.String getDstComputeId() {
    java.lang.Object ref = dstComputeId_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      dstComputeId_ = s;
      return s;
    }
  }
  /**
   * <code>string dst_compute_id = 16;</code>
   * @return The bytes for dstComputeId.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getDstComputeIdBytes() {
    java.lang.Object ref = dstComputeId_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      dstComputeId_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int DST_COMPUTE_TYPE_FIELD_NUMBER = 17;
  private int dstComputeType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
   * @return The enum numeric value on the wire for dstComputeType.
   */
  @java.lang.Override public int getDstComputeTypeValue() {
    return dstComputeType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
   * @return The dstComputeType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType getDstComputeType() {
    vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType result = vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.forNumber(dstComputeType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.UNRECOGNIZED : result;
  }

  public static final int DST_GROUP_IDS_FIELD_NUMBER = 18;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList dstGroupIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string dst_group_ids = 18;</code>
   * @return A list containing the dstGroupIds.
   */
  public com.google.protobuf.ProtocolStringList
      getDstGroupIdsList() {
    return dstGroupIds_;
  }
  /**
   * <code>repeated string dst_group_ids = 18;</code>
   * @return The count of dstGroupIds.
   */
  public int getDstGroupIdsCount() {
    return dstGroupIds_.size();
  }
  /**
   * <code>repeated string dst_group_ids = 18;</code>
   * @param index The index of the element to return.
   * @return The dstGroupIds at the given index.
   */
  public java.lang.String getDstGroupIds(int index) {
    return dstGroupIds_.get(index);
  }
  /**
   * <code>repeated string dst_group_ids = 18;</code>
   * @param index The index of the value to return.
   * @return The bytes of the dstGroupIds at the given index.
   */
  public com.google.protobuf.ByteString
      getDstGroupIdsBytes(int index) {
    return dstGroupIds_.getByteString(index);
  }

  public static final int DST_IP_ADDRESSES_FIELD_NUMBER = 19;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList dstIpAddresses_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string dst_ip_addresses = 19;</code>
   * @return A list containing the dstIpAddresses.
   */
  public com.google.protobuf.ProtocolStringList
      getDstIpAddressesList() {
    return dstIpAddresses_;
  }
  /**
   * <code>repeated string dst_ip_addresses = 19;</code>
   * @return The count of dstIpAddresses.
   */
  public int getDstIpAddressesCount() {
    return dstIpAddresses_.size();
  }
  /**
   * <code>repeated string dst_ip_addresses = 19;</code>
   * @param index The index of the element to return.
   * @return The dstIpAddresses at the given index.
   */
  public java.lang.String getDstIpAddresses(int index) {
    return dstIpAddresses_.get(index);
  }
  /**
   * <code>repeated string dst_ip_addresses = 19;</code>
   * @param index The index of the value to return.
   * @return The bytes of the dstIpAddresses at the given index.
   */
  public com.google.protobuf.ByteString
      getDstIpAddressesBytes(int index) {
    return dstIpAddresses_.getByteString(index);
  }

  public static final int DST_VIF_IDS_FIELD_NUMBER = 20;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList dstVifIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string dst_vif_ids = 20;</code>
   * @return A list containing the dstVifIds.
   */
  public com.google.protobuf.ProtocolStringList
      getDstVifIdsList() {
    return dstVifIds_;
  }
  /**
   * <code>repeated string dst_vif_ids = 20;</code>
   * @return The count of dstVifIds.
   */
  public int getDstVifIdsCount() {
    return dstVifIds_.size();
  }
  /**
   * <code>repeated string dst_vif_ids = 20;</code>
   * @param index The index of the element to return.
   * @return The dstVifIds at the given index.
   */
  public java.lang.String getDstVifIds(int index) {
    return dstVifIds_.get(index);
  }
  /**
   * <code>repeated string dst_vif_ids = 20;</code>
   * @param index The index of the value to return.
   * @return The bytes of the dstVifIds at the given index.
   */
  public com.google.protobuf.ByteString
      getDstVifIdsBytes(int index) {
    return dstVifIds_.getByteString(index);
  }

  public static final int DST_RULE_IDS_FIELD_NUMBER = 21;
  @SuppressWarnings("serial")
  private com.google.protobuf.LazyStringArrayList dstRuleIds_ =
      com.google.protobuf.LazyStringArrayList.emptyList();
  /**
   * <code>repeated string dst_rule_ids = 21;</code>
   * @return A list containing the dstRuleIds.
   */
  public com.google.protobuf.ProtocolStringList
      getDstRuleIdsList() {
    return dstRuleIds_;
  }
  /**
   * <code>repeated string dst_rule_ids = 21;</code>
   * @return The count of dstRuleIds.
   */
  public int getDstRuleIdsCount() {
    return dstRuleIds_.size();
  }
  /**
   * <code>repeated string dst_rule_ids = 21;</code>
   * @param index The index of the element to return.
   * @return The dstRuleIds at the given index.
   */
  public java.lang.String getDstRuleIds(int index) {
    return dstRuleIds_.get(index);
  }
  /**
   * <code>repeated string dst_rule_ids = 21;</code>
   * @param index The index of the value to return.
   * @return The bytes of the dstRuleIds at the given index.
   */
  public com.google.protobuf.ByteString
      getDstRuleIdsBytes(int index) {
    return dstRuleIds_.getByteString(index);
  }

  public static final int DST_PORT_FIELD_NUMBER = 22;
  private int dstPort_ = 0;
  /**
   * <code>uint32 dst_port = 22;</code>
   * @return The dstPort.
   */
  @java.lang.Override
  public int getDstPort() {
    return dstPort_;
  }

  public static final int DST_IP_TYPE_FIELD_NUMBER = 23;
  private int dstIpType_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
   * @return The enum numeric value on the wire for dstIpType.
   */
  @java.lang.Override public int getDstIpTypeValue() {
    return dstIpType_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
   * @return The dstIpType.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.IpType getDstIpType() {
    vmware.nsx.intelligence.core.v1.CoreTypes.IpType result = vmware.nsx.intelligence.core.v1.CoreTypes.IpType.forNumber(dstIpType_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.IpType.UNRECOGNIZED : result;
  }

  public static final int DEFAULT_RULE_HIT_FIELD_NUMBER = 24;
  private boolean defaultRuleHit_ = false;
  /**
   * <code>bool default_rule_hit = 24;</code>
   * @return The defaultRuleHit.
   */
  @java.lang.Override
  public boolean getDefaultRuleHit() {
    return defaultRuleHit_;
  }

  public static final int SRC_DEFAULT_RULE_HIT_FIELD_NUMBER = 25;
  private boolean srcDefaultRuleHit_ = false;
  /**
   * <code>bool src_default_rule_hit = 25;</code>
   * @return The srcDefaultRuleHit.
   */
  @java.lang.Override
  public boolean getSrcDefaultRuleHit() {
    return srcDefaultRuleHit_;
  }

  public static final int DST_DEFAULT_RULE_HIT_FIELD_NUMBER = 26;
  private boolean dstDefaultRuleHit_ = false;
  /**
   * <code>bool dst_default_rule_hit = 26;</code>
   * @return The dstDefaultRuleHit.
   */
  @java.lang.Override
  public boolean getDstDefaultRuleHit() {
    return dstDefaultRuleHit_;
  }

  public static final int SRC_L7_RULE_HIT_FIELD_NUMBER = 27;
  private boolean srcL7RuleHit_ = false;
  /**
   * <code>bool src_l7_rule_hit = 27;</code>
   * @return The srcL7RuleHit.
   */
  @java.lang.Override
  public boolean getSrcL7RuleHit() {
    return srcL7RuleHit_;
  }

  public static final int DST_L7_RULE_HIT_FIELD_NUMBER = 28;
  private boolean dstL7RuleHit_ = false;
  /**
   * <code>bool dst_l7_rule_hit = 28;</code>
   * @return The dstL7RuleHit.
   */
  @java.lang.Override
  public boolean getDstL7RuleHit() {
    return dstL7RuleHit_;
  }

  public static final int SRC_FLOW_ACTION_FIELD_NUMBER = 29;
  private int srcFlowAction_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
   * @return The enum numeric value on the wire for srcFlowAction.
   */
  @java.lang.Override public int getSrcFlowActionValue() {
    return srcFlowAction_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
   * @return The srcFlowAction.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType getSrcFlowAction() {
    vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType result = vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.forNumber(srcFlowAction_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.UNRECOGNIZED : result;
  }

  public static final int DST_FLOW_ACTION_FIELD_NUMBER = 30;
  private int dstFlowAction_ = 0;
  /**
   * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
   * @return The enum numeric value on the wire for dstFlowAction.
   */
  @java.lang.Override public int getDstFlowActionValue() {
    return dstFlowAction_;
  }
  /**
   * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
   * @return The dstFlowAction.
   */
  @java.lang.Override public vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType getDstFlowAction() {
    vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType result = vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.forNumber(dstFlowAction_);
    return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.UNRECOGNIZED : result;
  }

  public static final int ATTRIBUTES_FIELD_NUMBER = 31;
  @SuppressWarnings("serial")
  private java.util.List<com.google.protobuf.Any> attributes_;
  /**
   * <code>repeated .google.protobuf.Any attributes = 31;</code>
   */
  @java.lang.Override
  public java.util.List<com.google.protobuf.Any> getAttributesList() {
    // Returns the list handed over at build time. It is read-only when it came from a builder that
    // owned it.
    return attributes_;
  }
  /**
   * <code>repeated .google.protobuf.Any attributes = 31;</code>
   */
  @java.lang.Override
  public java.util.List<? extends com.google.protobuf.AnyOrBuilder> 
      getAttributesOrBuilderList() {
    return attributes_;
  }
  /**
   * <code>repeated .google.protobuf.Any attributes = 31;</code>
   */
  @java.lang.Override
  public int getAttributesCount() {
    return attributes_.size();
  }
  /**
   * <code>repeated .google.protobuf.Any attributes = 31;</code>
   */
  @java.lang.Override
  public com.google.protobuf.Any getAttributes(int index) {
    return attributes_.get(index);
  }
  /**
   * <code>repeated .google.protobuf.Any attributes = 31;</code>
   */
  @java.lang.Override
  public com.google.protobuf.AnyOrBuilder getAttributesOrBuilder(
      int index) {
    return attributes_.get(index);
  }

  /**
   * -1 means not yet checked, 0 means known incomplete, 1 means known complete. This message has
   * no required fields, so the first call stores 1 and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // These scalars have no presence tracking. A zero value is not written, so after a round trip
    // a receiver cannot tell 0 from unset. The same holds for false booleans and empty strings
    // below.
    if (startTime_ != 0L) {
      output.writeUInt64(1, startTime_);
    }
    if (endTime_ != 0L) {
      output.writeUInt64(2, endTime_);
    }
    if (srcInfoPresent_ != false) {
      output.writeBool(3, srcInfoPresent_);
    }
    if (dstInfoPresent_ != false) {
      output.writeBool(4, dstInfoPresent_);
    }
    // isStringEmpty handles both the String and the ByteString form, so an empty id is omitted
    // whichever form is stored.
    if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(srcComputeId_)) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 5, srcComputeId_);
    }
    // The enum is omitted when its raw number equals COMPUTE_TYPE_INVALID's number. A message
    // holding that value and one never set serialize to the same bytes.
    if (srcComputeType_ != vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.COMPUTE_TYPE_INVALID.getNumber()) {
      output.writeEnum(6, srcComputeType_);
    }
    // getRaw passes the stored String or ByteString without forcing a conversion. An empty list
    // writes nothing.
    for (int i = 0; i < srcGroupIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 7, srcGroupIds_.getRaw(i));
    }
    for (int i = 0; i < srcIpAddresses_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 8, srcIpAddresses_.getRaw(i));
    }
    for (int i = 0; i < srcVifIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 9, srcVifIds_.getRaw(i));
    }
    for (int i = 0; i < srcRuleIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 10, srcRuleIds_.getRaw(i));
    }
    if (addressFamily_ != vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.ADDRESS_FAMILY_TYPE_INVALID.getNumber()) {
      output.writeEnum(11, addressFamily_);
    }
    if (protocol_ != vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.PROTOCOL_TYPE_INVALID.getNumber()) {
      output.writeEnum(12, protocol_);
    }
    if (algFlowType_ != vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.ALG_FLOW_TYPE_INVALID.getNumber()) {
      output.writeEnum(13, algFlowType_);
    }
    if (algType_ != vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.ALG_TYPE_INVALID.getNumber()) {
      output.writeEnum(14, algType_);
    }
    if (recordType_ != vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.RECORD_TYPE_INVALID.getNumber()) {
      output.writeEnum(15, recordType_);
    }
    if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(dstComputeId_)) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 16, dstComputeId_);
    }
    if (dstComputeType_ != vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.COMPUTE_TYPE_INVALID.getNumber()) {
      output.writeEnum(17, dstComputeType_);
    }
    for (int i = 0; i < dstGroupIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 18, dstGroupIds_.getRaw(i));
    }
    for (int i = 0; i < dstIpAddresses_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 19, dstIpAddresses_.getRaw(i));
    }
    for (int i = 0; i < dstVifIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 20, dstVifIds_.getRaw(i));
    }
    for (int i = 0; i < dstRuleIds_.size(); i++) {
      com.google.protobuf.GeneratedMessageV3.writeString(output, 21, dstRuleIds_.getRaw(i));
    }
    if (dstPort_ != 0) {
      output.writeUInt32(22, dstPort_);
    }
    if (dstIpType_ != vmware.nsx.intelligence.core.v1.CoreTypes.IpType.IP_TYPE_INVALID.getNumber()) {
      output.writeEnum(23, dstIpType_);
    }
    if (defaultRuleHit_ != false) {
      output.writeBool(24, defaultRuleHit_);
    }
    if (srcDefaultRuleHit_ != false) {
      output.writeBool(25, srcDefaultRuleHit_);
    }
    if (dstDefaultRuleHit_ != false) {
      output.writeBool(26, dstDefaultRuleHit_);
    }
    if (srcL7RuleHit_ != false) {
      output.writeBool(27, srcL7RuleHit_);
    }
    if (dstL7RuleHit_ != false) {
      output.writeBool(28, dstL7RuleHit_);
    }
    if (srcFlowAction_ != vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.FLOW_ACTION_TYPE_INVALID.getNumber()) {
      output.writeEnum(29, srcFlowAction_);
    }
    if (dstFlowAction_ != vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.FLOW_ACTION_TYPE_INVALID.getNumber()) {
      output.writeEnum(30, dstFlowAction_);
    }
    // Every Any is written as its own length-delimited entry under tag 31, in list order.
    for (int i = 0; i < attributes_.size(); i++) {
      output.writeMessage(31, attributes_.get(i));
    }
    // Unknown fields go last, after the known fields, which are written in field-number order.
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. Caching is valid because a built message's
    // field values do not change. The String and ByteString forms of a string field encode to the
    // same bytes.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (startTime_ != 0L) {
      // computeUInt64Size counts the one-byte tag plus the varint. For example, a start_time of
      // 300 takes 2 varint bytes, 3 bytes in all.
      size += com.google.protobuf.CodedOutputStream
        .computeUInt64Size(1, startTime_);
    }
    if (endTime_ != 0L) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt64Size(2, endTime_);
    }
    if (srcInfoPresent_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(3, srcInfoPresent_);
    }
    if (dstInfoPresent_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, dstInfoPresent_);
    }
    if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(srcComputeId_)) {
      size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, srcComputeId_);
    }
    if (srcComputeType_ != vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.COMPUTE_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(6, srcComputeType_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < srcGroupIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(srcGroupIds_.getRaw(i));
      }
      size += dataSize;
      // Repeated strings are written unpacked, so every element carries its own tag before its
      // length-prefixed bytes. Field 7 with wire type 2 gives tag (7 << 3) | 2 = 58, which fits in
      // one varint byte, so 1 is added per element. Three ids of 10 ASCII characters each cost 3 *
      // (1 + 10) + 3 = 36 bytes: one length byte plus ten data bytes per id, plus three tag bytes.
      size += 1 * getSrcGroupIdsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < srcIpAddresses_.size(); i++) {
        dataSize += computeStringSizeNoTag(srcIpAddresses_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getSrcIpAddressesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < srcVifIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(srcVifIds_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getSrcVifIdsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < srcRuleIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(srcRuleIds_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getSrcRuleIdsList().size();
    }
    if (addressFamily_ != vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.ADDRESS_FAMILY_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(11, addressFamily_);
    }
    if (protocol_ != vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.PROTOCOL_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(12, protocol_);
    }
    if (algFlowType_ != vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.ALG_FLOW_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(13, algFlowType_);
    }
    if (algType_ != vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.ALG_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(14, algType_);
    }
    if (recordType_ != vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.RECORD_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(15, recordType_);
    }
    if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(dstComputeId_)) {
      size += com.google.protobuf.GeneratedMessageV3.computeStringSize(16, dstComputeId_);
    }
    if (dstComputeType_ != vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.COMPUTE_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(17, dstComputeType_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < dstGroupIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(dstGroupIds_.getRaw(i));
      }
      size += dataSize;
      // Field numbers from 16 up need a two-byte tag. For field 18 the tag is (18 << 3) | 2 = 146,
      // which is above 127, the largest value one varint byte holds, so each element adds 2 here
      // instead of 1. If a repeated field moves across the 15/16 boundary, this multiplier and the
      // parser's case label must change together, or getSerializedSize disagrees with what writeTo
      // emits.
      size += 2 * getDstGroupIdsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < dstIpAddresses_.size(); i++) {
        dataSize += computeStringSizeNoTag(dstIpAddresses_.getRaw(i));
      }
      size += dataSize;
      size += 2 * getDstIpAddressesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < dstVifIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(dstVifIds_.getRaw(i));
      }
      size += dataSize;
      size += 2 * getDstVifIdsList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < dstRuleIds_.size(); i++) {
        dataSize += computeStringSizeNoTag(dstRuleIds_.getRaw(i));
      }
      size += dataSize;
      size += 2 * getDstRuleIdsList().size();
    }
    if (dstPort_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(22, dstPort_);
    }
    if (dstIpType_ != vmware.nsx.intelligence.core.v1.CoreTypes.IpType.IP_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(23, dstIpType_);
    }
    if (defaultRuleHit_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(24, defaultRuleHit_);
    }
    if (srcDefaultRuleHit_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(25, srcDefaultRuleHit_);
    }
    if (dstDefaultRuleHit_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(26, dstDefaultRuleHit_);
    }
    if (srcL7RuleHit_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(27, srcL7RuleHit_);
    }
    if (dstL7RuleHit_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(28, dstL7RuleHit_);
    }
    if (srcFlowAction_ != vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.FLOW_ACTION_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(29, srcFlowAction_);
    }
    if (dstFlowAction_ != vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.FLOW_ACTION_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(30, dstFlowAction_);
    }
    // Each Any counts its tag, its length prefix and its own encoded size. A non-empty list is
    // never skipped.
    for (int i = 0; i < attributes_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(31, attributes_.get(i));
    }
    // Unknown fields kept from parsing are written by writeTo as well. Leaving them out here would
    // make a length prefix taken from getSerializedSize disagree with the bytes actually written.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of other types fall back to the superclass comparison instead of returning false
    // outright.
    if (!(obj instanceof com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)) {
      return super.equals(obj);
    }
    com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg other = (com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg) obj;

    if (getStartTime()
        != other.getStartTime()) return false;
    if (getEndTime()
        != other.getEndTime()) return false;
    if (getSrcInfoPresent()
        != other.getSrcInfoPresent()) return false;
    if (getDstInfoPresent()
        != other.getDstInfoPresent()) return false;
    // The String forms are compared, so a value stored as a String equals the same text stored as
    // a ByteString.
    if (!getSrcComputeId()
        .equals(other.getSrcComputeId())) return false;
    // Raw enum numbers are compared. Two different unknown numbers make messages unequal even
    // though both getters return UNRECOGNIZED.
    if (srcComputeType_ != other.srcComputeType_) return false;
    if (!getSrcGroupIdsList()
        .equals(other.getSrcGroupIdsList())) return false;
    if (!getSrcIpAddressesList()
        .equals(other.getSrcIpAddressesList())) return false;
    if (!getSrcVifIdsList()
        .equals(other.getSrcVifIdsList())) return false;
    if (!getSrcRuleIdsList()
        .equals(other.getSrcRuleIdsList())) return false;
    if (addressFamily_ != other.addressFamily_) return false;
    if (protocol_ != other.protocol_) return false;
    if (algFlowType_ != other.algFlowType_) return false;
    if (algType_ != other.algType_) return false;
    if (recordType_ != other.recordType_) return false;
    if (!getDstComputeId()
        .equals(other.getDstComputeId())) return false;
    if (dstComputeType_ != other.dstComputeType_) return false;
    if (!getDstGroupIdsList()
        .equals(other.getDstGroupIdsList())) return false;
    if (!getDstIpAddressesList()
        .equals(other.getDstIpAddressesList())) return false;
    if (!getDstVifIdsList()
        .equals(other.getDstVifIdsList())) return false;
    if (!getDstRuleIdsList()
        .equals(other.getDstRuleIdsList())) return false;
    if (getDstPort()
        != other.getDstPort()) return false;
    if (dstIpType_ != other.dstIpType_) return false;
    if (getDefaultRuleHit()
        != other.getDefaultRuleHit()) return false;
    if (getSrcDefaultRuleHit()
        != other.getSrcDefaultRuleHit()) return false;
    if (getDstDefaultRuleHit()
        != other.getDstDefaultRuleHit()) return false;
    if (getSrcL7RuleHit()
        != other.getSrcL7RuleHit()) return false;
    if (getDstL7RuleHit()
        != other.getDstL7RuleHit()) return false;
    if (srcFlowAction_ != other.srcFlowAction_) return false;
    if (dstFlowAction_ != other.dstFlowAction_) return false;
    if (!getAttributesList()
        .equals(other.getAttributesList())) return false;
    // Unknown fields take part in equality. Messages with the same known fields but different
    // unknown data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 marks the hash as not yet computed. A message whose real hash is 0 recomputes it on every
    // call and gets the same value each time.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor keeps messages of different types with equal field values from
    // hashing alike.
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field mixes in its number and then its value, so the same value in a different field
    // changes the hash. Scalars are mixed in even at their defaults.
    hash = (37 * hash) + START_TIME_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
        getStartTime());
    hash = (37 * hash) + END_TIME_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
        getEndTime());
    hash = (37 * hash) + SRC_INFO_PRESENT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getSrcInfoPresent());
    hash = (37 * hash) + DST_INFO_PRESENT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getDstInfoPresent());
    hash = (37 * hash) + SRC_COMPUTE_ID_FIELD_NUMBER;
    hash = (53 * hash) + getSrcComputeId().hashCode();
    hash = (37 * hash) + SRC_COMPUTE_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + srcComputeType_;
    // Repeated fields are mixed in only when non-empty, so an empty list and an unset one hash
    // alike. This matches equals, which treats them as equal.
    if (getSrcGroupIdsCount() > 0) {
      hash = (37 * hash) + SRC_GROUP_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getSrcGroupIdsList().hashCode();
    }
    if (getSrcIpAddressesCount() > 0) {
      hash = (37 * hash) + SRC_IP_ADDRESSES_FIELD_NUMBER;
      hash = (53 * hash) + getSrcIpAddressesList().hashCode();
    }
    if (getSrcVifIdsCount() > 0) {
      hash = (37 * hash) + SRC_VIF_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getSrcVifIdsList().hashCode();
    }
    if (getSrcRuleIdsCount() > 0) {
      hash = (37 * hash) + SRC_RULE_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getSrcRuleIdsList().hashCode();
    }
    hash = (37 * hash) + ADDRESS_FAMILY_FIELD_NUMBER;
    hash = (53 * hash) + addressFamily_;
    hash = (37 * hash) + PROTOCOL_FIELD_NUMBER;
    hash = (53 * hash) + protocol_;
    hash = (37 * hash) + ALG_FLOW_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + algFlowType_;
    hash = (37 * hash) + ALG_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + algType_;
    hash = (37 * hash) + RECORD_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + recordType_;
    hash = (37 * hash) + DST_COMPUTE_ID_FIELD_NUMBER;
    hash = (53 * hash) + getDstComputeId().hashCode();
    hash = (37 * hash) + DST_COMPUTE_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + dstComputeType_;
    if (getDstGroupIdsCount() > 0) {
      hash = (37 * hash) + DST_GROUP_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getDstGroupIdsList().hashCode();
    }
    if (getDstIpAddressesCount() > 0) {
      hash = (37 * hash) + DST_IP_ADDRESSES_FIELD_NUMBER;
      hash = (53 * hash) + getDstIpAddressesList().hashCode();
    }
    if (getDstVifIdsCount() > 0) {
      hash = (37 * hash) + DST_VIF_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getDstVifIdsList().hashCode();
    }
    if (getDstRuleIdsCount() > 0) {
      hash = (37 * hash) + DST_RULE_IDS_FIELD_NUMBER;
      hash = (53 * hash) + getDstRuleIdsList().hashCode();
    }
    hash = (37 * hash) + DST_PORT_FIELD_NUMBER;
    hash = (53 * hash) + getDstPort();
    hash = (37 * hash) + DST_IP_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + dstIpType_;
    hash = (37 * hash) + DEFAULT_RULE_HIT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getDefaultRuleHit());
    hash = (37 * hash) + SRC_DEFAULT_RULE_HIT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getSrcDefaultRuleHit());
    hash = (37 * hash) + DST_DEFAULT_RULE_HIT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getDstDefaultRuleHit());
    hash = (37 * hash) + SRC_L7_RULE_HIT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getSrcL7RuleHit());
    hash = (37 * hash) + DST_L7_RULE_HIT_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getDstL7RuleHit());
    hash = (37 * hash) + SRC_FLOW_ACTION_FIELD_NUMBER;
    hash = (53 * hash) + srcFlowAction_;
    hash = (37 * hash) + DST_FLOW_ACTION_FIELD_NUMBER;
    hash = (53 * hash) + dstFlowAction_;
    if (getAttributesCount() > 0) {
      hash = (37 * hash) + ATTRIBUTES_FIELD_NUMBER;
      hash = (53 * hash) + getAttributesList().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // The whole remaining content of the buffer is parsed as one message.
    return PARSER.parseFrom(data);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // parseWithIOException rethrows stream IOExceptions as they are instead of as
    // InvalidProtocolBufferException.
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The delimited form reads a varint length prefix first, so messages written back to back can
    // be read one by one from the same stream. It returns null when the stream is already at its
    // end.
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg prototype) {
    // Every non-default field of prototype is merged in. Repeated lists are shared with prototype
    // until the first edit copies them.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // A builder taken from the default instance skips the merge, since every field already holds
    // its default.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
    // A builder with a parent reports its changes upward through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)
      com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsgOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.vmware.nsx.intelligence.pubsub.v1.PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.vmware.nsx.intelligence.pubsub.v1.PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.class, com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.Builder.class);
    }

    // Construct using com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.newBuilder()
    private Builder() {

    }

    private Builder(
        com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      super(parent);

    }
    @java.lang.Override
    public Builder clear() {
      super.clear();
      // Clearing every bit means buildPartial0 copies nothing, and a built result holds only
      // defaults.
      bitField0_ = 0;
      startTime_ = 0L;
      endTime_ = 0L;
      srcInfoPresent_ = false;
      dstInfoPresent_ = false;
      srcComputeId_ = "";
      srcComputeType_ = 0;
      srcGroupIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      srcIpAddresses_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      srcVifIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      srcRuleIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      addressFamily_ = 0;
      protocol_ = 0;
      algFlowType_ = 0;
      algType_ = 0;
      recordType_ = 0;
      dstComputeId_ = "";
      dstComputeType_ = 0;
      dstGroupIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      dstIpAddresses_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      dstVifIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      dstRuleIds_ =
          com.google.protobuf.LazyStringArrayList.emptyList();
      dstPort_ = 0;
      dstIpType_ = 0;
      defaultRuleHit_ = false;
      srcDefaultRuleHit_ = false;
      dstDefaultRuleHit_ = false;
      srcL7RuleHit_ = false;
      dstL7RuleHit_ = false;
      srcFlowAction_ = 0;
      dstFlowAction_ = 0;
      // A field builder that already exists is kept and emptied. attributes_ then stays null,
      // because accessors go through attributesBuilder_.
      if (attributesBuilder_ == null) {
        attributes_ = java.util.Collections.emptyList();
      } else {
        attributes_ = null;
        attributesBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x40000000);
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.vmware.nsx.intelligence.pubsub.v1.PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_FlowRecordMsg_descriptor;
    }

    @java.lang.Override
    public com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg getDefaultInstanceForType() {
      return com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.getDefaultInstance();
    }

    @java.lang.Override
    public com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg build() {
      com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg result = buildPartial();
      // isInitialized always returns true for this message, so build never throws and returns the
      // same result as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg buildPartial() {
      com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg result = new com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg(this);
      // The attributes list is handled apart from the presence bits because its bit means
      // ownership, not presence.
      buildPartialRepeatedFields(result);
      // When no bit is set, buildPartial0 is skipped, and every field keeps the default the
      // message's field initialisers give it.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg result) {
      if (attributesBuilder_ == null) {
        if (((bitField0_ & 0x40000000) != 0)) {
          // The builder's own ArrayList is wrapped read-only and handed to the message, and the
          // ownership bit is cleared. The next edit in this builder therefore goes through
          // ensureAttributesIsMutable and copies first, so the built message never sees later
          // builder changes.
          attributes_ = java.util.Collections.unmodifiableList(attributes_);
          bitField0_ = (bitField0_ & ~0x40000000);
        }
        result.attributes_ = attributes_;
      } else {
        // With a field builder in use, the list is taken from its build, which also builds any
        // nested Any builders.
        result.attributes_ = attributesBuilder_.build();
      }
    }

    private void buildPartial0(com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.startTime_ = startTime_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.endTime_ = endTime_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.srcInfoPresent_ = srcInfoPresent_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.dstInfoPresent_ = dstInfoPresent_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.srcComputeId_ = srcComputeId_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.srcComputeType_ = srcComputeType_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        // makeImmutable freezes the builder's list in place, and the message shares it without
        // copying. Any later edit in this builder goes through ensureSrcGroupIdsIsMutable, sees
        // isModifiable() false, and copies before writing. The same pattern repeats for every
        // repeated string field below.
        srcGroupIds_.makeImmutable();
        result.srcGroupIds_ = srcGroupIds_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        srcIpAddresses_.makeImmutable();
        result.srcIpAddresses_ = srcIpAddresses_;
      }
      if (((from_bitField0_ & 0x00000100) != 0)) {
        srcVifIds_.makeImmutable();
        result.srcVifIds_ = srcVifIds_;
      }
      if (((from_bitField0_ & 0x00000200) != 0)) {
        srcRuleIds_.makeImmutable();
        result.srcRuleIds_ = srcRuleIds_;
      }
      if (((from_bitField0_ & 0x00000400) != 0)) {
        result.addressFamily_ = addressFamily_;
      }
      if (((from_bitField0_ & 0x00000800) != 0)) {
        result.protocol_ = protocol_;
      }
      if (((from_bitField0_ & 0x00001000) != 0)) {
        result.algFlowType_ = algFlowType_;
      }
      if (((from_bitField0_ & 0x00002000) != 0)) {
        result.algType_ = algType_;
      }
      if (((from_bitField0_ & 0x00004000) != 0)) {
        result.recordType_ = recordType_;
      }
      if (((from_bitField0_ & 0x00008000) != 0)) {
        result.dstComputeId_ = dstComputeId_;
      }
      if (((from_bitField0_ & 0x00010000) != 0)) {
        result.dstComputeType_ = dstComputeType_;
      }
      if (((from_bitField0_ & 0x00020000) != 0)) {
        dstGroupIds_.makeImmutable();
        result.dstGroupIds_ = dstGroupIds_;
      }
      if (((from_bitField0_ & 0x00040000) != 0)) {
        dstIpAddresses_.makeImmutable();
        result.dstIpAddresses_ = dstIpAddresses_;
      }
      if (((from_bitField0_ & 0x00080000) != 0)) {
        dstVifIds_.makeImmutable();
        result.dstVifIds_ = dstVifIds_;
      }
      if (((from_bitField0_ & 0x00100000) != 0)) {
        dstRuleIds_.makeImmutable();
        result.dstRuleIds_ = dstRuleIds_;
      }
      if (((from_bitField0_ & 0x00200000) != 0)) {
        result.dstPort_ = dstPort_;
      }
      if (((from_bitField0_ & 0x00400000) != 0)) {
        result.dstIpType_ = dstIpType_;
      }
      if (((from_bitField0_ & 0x00800000) != 0)) {
        result.defaultRuleHit_ = defaultRuleHit_;
      }
      if (((from_bitField0_ & 0x01000000) != 0)) {
        result.srcDefaultRuleHit_ = srcDefaultRuleHit_;
      }
      if (((from_bitField0_ & 0x02000000) != 0)) {
        result.dstDefaultRuleHit_ = dstDefaultRuleHit_;
      }
      if (((from_bitField0_ & 0x04000000) != 0)) {
        result.srcL7RuleHit_ = srcL7RuleHit_;
      }
      if (((from_bitField0_ & 0x08000000) != 0)) {
        result.dstL7RuleHit_ = dstL7RuleHit_;
      }
      if (((from_bitField0_ & 0x10000000) != 0)) {
        result.srcFlowAction_ = srcFlowAction_;
      }
      if (((from_bitField0_ & 0x20000000) != 0)) {
        result.dstFlowAction_ = dstFlowAction_;
      }
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    @java.lang.Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        java.lang.Object value) {
      return super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, java.lang.Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        java.lang.Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Other message types are merged through their descriptors by the superclass.
      if (other instanceof com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg) {
        return mergeFrom((com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg other) {
      // Merging the default instance is skipped entirely, including the onChanged notification,
      // because it would contribute nothing.
      if (other == com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg.getDefaultInstance()) return this;
      // Scalars merge only when the other message holds a non-default value. A 0, false or empty
      // value in the other message therefore cannot overwrite a value already set in this builder.
      if (other.getStartTime() != 0L) {
        setStartTime(other.getStartTime());
      }
      if (other.getEndTime() != 0L) {
        setEndTime(other.getEndTime());
      }
      if (other.getSrcInfoPresent() != false) {
        setSrcInfoPresent(other.getSrcInfoPresent());
      }
      if (other.getDstInfoPresent() != false) {
        setDstInfoPresent(other.getDstInfoPresent());
      }
      // The raw stored form, String or ByteString, is copied as is to avoid a conversion. The
      // emptiness check goes through getSrcComputeId, which may convert and cache the other
      // message's value as a String.
      if (!other.getSrcComputeId().isEmpty()) {
        srcComputeId_ = other.srcComputeId_;
        bitField0_ |= 0x00000010;
        onChanged();
      }
      // Enum fields merge when the other message's raw number is not 0. Numbers unknown to the
      // enum are carried over unchanged.
      if (other.srcComputeType_ != 0) {
        setSrcComputeTypeValue(other.getSrcComputeTypeValue());
      }
      // When the local list is empty, the other message's frozen list is adopted without a copy.
      // Otherwise the local list is made mutable and the other elements are appended. Merging
      // always appends and never replaces, so duplicate ids from both sides are kept.
      if (!other.srcGroupIds_.isEmpty()) {
        if (srcGroupIds_.isEmpty()) {
          srcGroupIds_ = other.srcGroupIds_;
          bitField0_ |= 0x00000040;
        } else {
          ensureSrcGroupIdsIsMutable();
          srcGroupIds_.addAll(other.srcGroupIds_);
        }
        // Marks the builder as changed after a merge that added elements.
        onChanged();
      }
      if (!other.srcIpAddresses_.isEmpty()) {
        if (srcIpAddresses_.isEmpty()) {
          srcIpAddresses_ = other.srcIpAddresses_;
          bitField0_ |= 0x00000080;
        } else {
          ensureSrcIpAddressesIsMutable();
          srcIpAddresses_.addAll(other.srcIpAddresses_);
        }
        onChanged();
      }
      if (!other.srcVifIds_.isEmpty()) {
        if (srcVifIds_.isEmpty()) {
          srcVifIds_ = other.srcVifIds_;
          bitField0_ |= 0x00000100;
        } else {
          ensureSrcVifIdsIsMutable();
          srcVifIds_.addAll(other.srcVifIds_);
        }
        onChanged();
      }
      if (!other.srcRuleIds_.isEmpty()) {
        if (srcRuleIds_.isEmpty()) {
          srcRuleIds_ = other.srcRuleIds_;
          bitField0_ |= 0x00000200;
        } else {
          ensureSrcRuleIdsIsMutable();
          srcRuleIds_.addAll(other.srcRuleIds_);
        }
        onChanged();
      }
      if (other.addressFamily_ != 0) {
        setAddressFamilyValue(other.getAddressFamilyValue());
      }
      if (other.protocol_ != 0) {
        setProtocolValue(other.getProtocolValue());
      }
      if (other.algFlowType_ != 0) {
        setAlgFlowTypeValue(other.getAlgFlowTypeValue());
      }
      if (other.algType_ != 0) {
        setAlgTypeValue(other.getAlgTypeValue());
      }
      if (other.recordType_ != 0) {
        setRecordTypeValue(other.getRecordTypeValue());
      }
      if (!other.getDstComputeId().isEmpty()) {
        dstComputeId_ = other.dstComputeId_;
        bitField0_ |= 0x00008000;
        onChanged();
      }
      if (other.dstComputeType_ != 0) {
        setDstComputeTypeValue(other.getDstComputeTypeValue());
      }
      if (!other.dstGroupIds_.isEmpty()) {
        if (dstGroupIds_.isEmpty()) {
          dstGroupIds_ = other.dstGroupIds_;
          bitField0_ |= 0x00020000;
        } else {
          ensureDstGroupIdsIsMutable();
          dstGroupIds_.addAll(other.dstGroupIds_);
        }
        onChanged();
      }
      if (!other.dstIpAddresses_.isEmpty()) {
        if (dstIpAddresses_.isEmpty()) {
          dstIpAddresses_ = other.dstIpAddresses_;
          bitField0_ |= 0x00040000;
        } else {
          ensureDstIpAddressesIsMutable();
          dstIpAddresses_.addAll(other.dstIpAddresses_);
        }
        onChanged();
      }
      if (!other.dstVifIds_.isEmpty()) {
        if (dstVifIds_.isEmpty()) {
          dstVifIds_ = other.dstVifIds_;
          bitField0_ |= 0x00080000;
        } else {
          ensureDstVifIdsIsMutable();
          dstVifIds_.addAll(other.dstVifIds_);
        }
        onChanged();
      }
      if (!other.dstRuleIds_.isEmpty()) {
        if (dstRuleIds_.isEmpty()) {
          dstRuleIds_ = other.dstRuleIds_;
          bitField0_ |= 0x00100000;
        } else {
          ensureDstRuleIdsIsMutable();
          dstRuleIds_.addAll(other.dstRuleIds_);
        }
        onChanged();
      }
      if (other.getDstPort() != 0) {
        setDstPort(other.getDstPort());
      }
      if (other.dstIpType_ != 0) {
        setDstIpTypeValue(other.getDstIpTypeValue());
      }
      if (other.getDefaultRuleHit() != false) {
        setDefaultRuleHit(other.getDefaultRuleHit());
      }
      if (other.getSrcDefaultRuleHit() != false) {
        setSrcDefaultRuleHit(other.getSrcDefaultRuleHit());
      }
      if (other.getDstDefaultRuleHit() != false) {
        setDstDefaultRuleHit(other.getDstDefaultRuleHit());
      }
      if (other.getSrcL7RuleHit() != false) {
        setSrcL7RuleHit(other.getSrcL7RuleHit());
      }
      if (other.getDstL7RuleHit() != false) {
        setDstL7RuleHit(other.getDstL7RuleHit());
      }
      if (other.srcFlowAction_ != 0) {
        setSrcFlowActionValue(other.getSrcFlowActionValue());
      }
      if (other.dstFlowAction_ != 0) {
        setDstFlowActionValue(other.getDstFlowActionValue());
      }
      if (attributesBuilder_ == null) {
        if (!other.attributes_.isEmpty()) {
          // When the local list is empty, the other message's list is adopted as is. The ownership
          // bit is cleared so the first later edit copies it instead of writing into the other
          // message.
          if (attributes_.isEmpty()) {
            attributes_ = other.attributes_;
            bitField0_ = (bitField0_ & ~0x40000000);
          } else {
            ensureAttributesIsMutable();
            attributes_.addAll(other.attributes_);
          }
          onChanged();
        }
      } else {
        if (!other.attributes_.isEmpty()) {
          // When the field builder holds no elements, it is disposed so the other message's
          // read-only list can be adopted directly instead of copied element by element. A new
          // field builder is created only when alwaysUseFieldBuilders is on. Otherwise the
          // plain-list path resumes.
          if (attributesBuilder_.isEmpty()) {
            attributesBuilder_.dispose();
            attributesBuilder_ = null;
            attributes_ = other.attributes_;
            bitField0_ = (bitField0_ & ~0x40000000);
            attributesBuilder_ = 
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getAttributesFieldBuilder() : null;
          } else {
            attributesBuilder_.addAllMessages(other.attributes_);
          }
        }
      }
      // Unknown fields from the other message are merged too, so data this class has no field for
      // survives the merge.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      if (extensionRegistry == null) {
        // A null registry is rejected before any input is read. Callers with no extensions pass
        // ExtensionRegistryLite.getEmptyRegistry().
        throw new java.lang.NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // readTag returns the field number shifted left by three, ORed with the wire type, or 0
          // at the end of input. Each case label below is that combined value. For example, 8 = (1
          // << 3) | 0 is the varint start_time, and 42 = (5 << 3) | 2 is the length-delimited
          // src_compute_id. If a field number or wire type changes, its label must be recomputed,
          // or the field falls through to the unknown-field branch.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // The uint64 is stored in a signed long. Values above Long.MAX_VALUE read back as
              // negative, so compare them with Long.compareUnsigned.
              startTime_ = input.readUInt64();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              endTime_ = input.readUInt64();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              srcInfoPresent_ = input.readBool();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 32: {
              dstInfoPresent_ = input.readBool();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            case 42: {
              // readStringRequireUtf8 rejects bytes that are not valid UTF-8, so string fields
              // read here always hold a String.
              srcComputeId_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000010;
              break;
            } // case 42
            case 48: {
              // readEnum keeps any number, including ones not listed in ComputeType.
              // getSrcComputeType maps those to UNRECOGNIZED, while getSrcComputeTypeValue and
              // writeTo keep the raw number.
              srcComputeType_ = input.readEnum();
              bitField0_ |= 0x00000020;
              break;
            } // case 48
            // Each occurrence of tag 58 appends one element in wire order, so repeated ids and
            // duplicates are all kept. The presence bit is set inside ensureSrcGroupIdsIsMutable.
            case 58: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureSrcGroupIdsIsMutable();
              srcGroupIds_.add(s);
              break;
            } // case 58
            case 66: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureSrcIpAddressesIsMutable();
              srcIpAddresses_.add(s);
              break;
            } // case 66
            case 74: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureSrcVifIdsIsMutable();
              srcVifIds_.add(s);
              break;
            } // case 74
            case 82: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureSrcRuleIdsIsMutable();
              srcRuleIds_.add(s);
              break;
            } // case 82
            case 88: {
              addressFamily_ = input.readEnum();
              bitField0_ |= 0x00000400;
              break;
            } // case 88
            case 96: {
              protocol_ = input.readEnum();
              bitField0_ |= 0x00000800;
              break;
            } // case 96
            case 104: {
              algFlowType_ = input.readEnum();
              bitField0_ |= 0x00001000;
              break;
            } // case 104
            case 112: {
              algType_ = input.readEnum();
              bitField0_ |= 0x00002000;
              break;
            } // case 112
            case 120: {
              recordType_ = input.readEnum();
              bitField0_ |= 0x00004000;
              break;
            } // case 120
            // 130 = (16 << 3) | 2. On the wire this tag takes two varint bytes, but readTag
            // returns the decoded int, so the case needs no special handling.
            case 130: {
              dstComputeId_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00008000;
              break;
            } // case 130
            case 136: {
              dstComputeType_ = input.readEnum();
              bitField0_ |= 0x00010000;
              break;
            } // case 136
            case 146: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureDstGroupIdsIsMutable();
              dstGroupIds_.add(s);
              break;
            } // case 146
            case 154: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureDstIpAddressesIsMutable();
              dstIpAddresses_.add(s);
              break;
            } // case 154
            case 162: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureDstVifIdsIsMutable();
              dstVifIds_.add(s);
              break;
            } // case 162
            case 170: {
              java.lang.String s = input.readStringRequireUtf8();
              ensureDstRuleIdsIsMutable();
              dstRuleIds_.add(s);
              break;
            } // case 170
            case 176: {
              // 176 = (22 << 3) | 0. The uint32 is kept in an int, so ports above
              // Integer.MAX_VALUE would read back negative.
              dstPort_ = input.readUInt32();
              bitField0_ |= 0x00200000;
              break;
            } // case 176
            case 184: {
              dstIpType_ = input.readEnum();
              bitField0_ |= 0x00400000;
              break;
            } // case 184
            case 192: {
              defaultRuleHit_ = input.readBool();
              bitField0_ |= 0x00800000;
              break;
            } // case 192
            case 200: {
              srcDefaultRuleHit_ = input.readBool();
              bitField0_ |= 0x01000000;
              break;
            } // case 200
            case 208: {
              dstDefaultRuleHit_ = input.readBool();
              bitField0_ |= 0x02000000;
              break;
            } // case 208
            case 216: {
              srcL7RuleHit_ = input.readBool();
              bitField0_ |= 0x04000000;
              break;
            } // case 216
            case 224: {
              dstL7RuleHit_ = input.readBool();
              bitField0_ |= 0x08000000;
              break;
            } // case 224
            case 232: {
              srcFlowAction_ = input.readEnum();
              bitField0_ |= 0x10000000;
              break;
            } // case 232
            case 240: {
              dstFlowAction_ = input.readEnum();
              bitField0_ |= 0x20000000;
              break;
            } // case 240
            // 250 = (31 << 3) | 2. Each Any is a separate length-delimited message appended to the
            // list, whether the list is plain or held by the field builder.
            case 250: {
              com.google.protobuf.Any m =
                  input.readMessage(
                      com.google.protobuf.Any.parser(),
                      extensionRegistry);
              if (attributesBuilder_ == null) {
                ensureAttributesIsMutable();
                attributes_.add(m);
              } else {
                attributesBuilder_.addMessage(m);
              }
              break;
            } // case 250
            default: {
              // parseUnknownField keeps unrecognised tags in the unknown-field set, so they are
              // written back by writeTo. It returns false only for an end-group tag, which ends
              // this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // An InvalidProtocolBufferException that only wraps an IOException from the stream is
        // rethrown as that IOException. Callers see stream failures apart from malformed data.
        throw e.unwrapIOException();
      } finally {
        // onChanged runs even when parsing throws. A parent builder is then told about the fields
        // merged before the failure.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Bit i of bitField0_ (i from 0 to 29) means field i + 1 was assigned in this builder.
     * buildPartial0 copies only those fields to the result, and unset fields keep the message
     * defaults. For example, 0x00000010 is bit 4, which is field 5, src_compute_id. Bit 0x40000000
     * has a different meaning: it says attributes_ is a private ArrayList this builder may mutate,
     * not that the field was set.
     */
    private int bitField0_;

    private long startTime_ ;
    /**
     * <code>uint64 start_time = 1;</code>
     * @return The startTime.
     */
    @java.lang.Override
    public long getStartTime() {
      return startTime_;
    }
    /**
     * <code>uint64 start_time = 1;</code>
     * @param value The startTime to set.
     * @return This builder for chaining.
     */
    public Builder setStartTime(long value) {

      // Any long is accepted. As a uint64, negative longs stand for values above Long.MAX_VALUE
      // and are written as such. A value of 0 is not written.
      startTime_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 start_time = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearStartTime() {
      bitField0_ = (bitField0_ & ~0x00000001);
      startTime_ = 0L;
      onChanged();
      return this;
    }

    private long endTime_ ;
    /**
     * <code>uint64 end_time = 2;</code>
     * @return The endTime.
     */
    @java.lang.Override
    public long getEndTime() {
      return endTime_;
    }
    /**
     * <code>uint64 end_time = 2;</code>
     * @param value The endTime to set.
     * @return This builder for chaining.
     */
    public Builder setEndTime(long value) {

      endTime_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 end_time = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearEndTime() {
      bitField0_ = (bitField0_ & ~0x00000002);
      endTime_ = 0L;
      onChanged();
      return this;
    }

    private boolean srcInfoPresent_ ;
    /**
     * <code>bool src_info_present = 3;</code>
     * @return The srcInfoPresent.
     */
    @java.lang.Override
    public boolean getSrcInfoPresent() {
      return srcInfoPresent_;
    }
    /**
     * <code>bool src_info_present = 3;</code>
     * @param value The srcInfoPresent to set.
     * @return This builder for chaining.
     */
    public Builder setSrcInfoPresent(boolean value) {

      srcInfoPresent_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>bool src_info_present = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcInfoPresent() {
      bitField0_ = (bitField0_ & ~0x00000004);
      srcInfoPresent_ = false;
      onChanged();
      return this;
    }

    private boolean dstInfoPresent_ ;
    /**
     * <code>bool dst_info_present = 4;</code>
     * @return The dstInfoPresent.
     */
    @java.lang.Override
    public boolean getDstInfoPresent() {
      return dstInfoPresent_;
    }
    /**
     * <code>bool dst_info_present = 4;</code>
     * @param value The dstInfoPresent to set.
     * @return This builder for chaining.
     */
    public Builder setDstInfoPresent(boolean value) {

      dstInfoPresent_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>bool dst_info_present = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstInfoPresent() {
      bitField0_ = (bitField0_ & ~0x00000008);
      dstInfoPresent_ = false;
      onChanged();
      return this;
    }

    private java.lang.Object srcComputeId_ = "";
    /**
     * <code>string src_compute_id = 5;</code>
     * @return The srcComputeId.
     */
    public java.lang.String getSrcComputeId() {
      java.lang.Object ref = srcComputeId_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        srcComputeId_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string src_compute_id = 5;</code>
     * @return The bytes for srcComputeId.
     */
    public com.google.protobuf.ByteString
        getSrcComputeIdBytes() {
      java.lang.Object ref = srcComputeId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        srcComputeId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string src_compute_id = 5;</code>
     * @param value The srcComputeId to set.
     * @return This builder for chaining.
     */
    public Builder setSrcComputeId(
        java.lang.String value) {
      // Null is rejected here. To reset the field, use clearSrcComputeId.
      if (value == null) { throw new NullPointerException(); }
      srcComputeId_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>string src_compute_id = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcComputeId() {
      // The default instance's value is restored and the bit is dropped, so buildPartial0 leaves
      // the result's default in place.
      srcComputeId_ = getDefaultInstance().getSrcComputeId();
      bitField0_ = (bitField0_ & ~0x00000010);
      onChanged();
      return this;
    }
    /**
     * <code>string src_compute_id = 5;</code>
     * @param value The bytes for srcComputeId to set.
     * @return This builder for chaining.
     */
    public Builder setSrcComputeIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // The bytes must be valid UTF-8, the same rule readStringRequireUtf8 enforces when parsing,
      // so invalid input is rejected before it is stored.
      checkByteStringIsUtf8(value);
      srcComputeId_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }

    private int srcComputeType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
     * @return The enum numeric value on the wire for srcComputeType.
     */
    @java.lang.Override public int getSrcComputeTypeValue() {
      return srcComputeType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
     * @param value The enum numeric value on the wire for srcComputeType to set.
     * @return This builder for chaining.
     */
    public Builder setSrcComputeTypeValue(int value) {
      // Any int is accepted without checking it against ComputeType. An unknown number is kept,
      // serialized, and read back through getSrcComputeType as UNRECOGNIZED.
      srcComputeType_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
     * @return The srcComputeType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType getSrcComputeType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType result = vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.forNumber(srcComputeType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
     * @param value The srcComputeType to set.
     * @return This builder for chaining.
     */
    public Builder setSrcComputeType(vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000020;
      // The number of the given constant is stored, so the raw getter reads back exactly this
      // value.
      srcComputeType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType src_compute_type = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcComputeType() {
      bitField0_ = (bitField0_ & ~0x00000020);
      // Resets to 0 and drops the presence bit.
      srcComputeType_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList srcGroupIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    /**
     * Copy-on-write for this list. A list that is frozen or shared is copied before the first
     * write: the empty default, a list adopted from another message in mergeFrom, or one frozen by
     * getSrcGroupIdsList or buildPartial. The bit is also set here, so buildPartial0 transfers the
     * list even if the caller set no other field.
     */
    private void ensureSrcGroupIdsIsMutable() {
      if (!srcGroupIds_.isModifiable()) {
        srcGroupIds_ = new com.google.protobuf.LazyStringArrayList(srcGroupIds_);
      }
      bitField0_ |= 0x00000040;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @return A list containing the srcGroupIds.
     */
    public com.google.protobuf.ProtocolStringList
        getSrcGroupIdsList() {
      // Freezing the list lets the caller keep it without a copy. The next add or set in this
      // builder copies the list instead of changing the one the caller holds.
      srcGroupIds_.makeImmutable();
      return srcGroupIds_;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @return The count of srcGroupIds.
     */
    public int getSrcGroupIdsCount() {
      return srcGroupIds_.size();
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param index The index of the element to return.
     * @return The srcGroupIds at the given index.
     */
    public java.lang.String getSrcGroupIds(int index) {
      return srcGroupIds_.get(index);
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param index The index of the value to return.
     * @return The bytes of the srcGroupIds at the given index.
     */
    public com.google.protobuf.ByteString
        getSrcGroupIdsBytes(int index) {
      return srcGroupIds_.getByteString(index);
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param index The index to set the value at.
     * @param value The srcGroupIds to set.
     * @return This builder for chaining.
     */
    public Builder setSrcGroupIds(
        int index, java.lang.String value) {
      // The index must already exist. set replaces an element and never extends the list.
      if (value == null) { throw new NullPointerException(); }
      ensureSrcGroupIdsIsMutable();
      srcGroupIds_.set(index, value);
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param value The srcGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcGroupIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcGroupIdsIsMutable();
      srcGroupIds_.add(value);
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param values The srcGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllSrcGroupIds(
        java.lang.Iterable<java.lang.String> values) {
      // AbstractMessageLite.Builder.addAll rejects null elements with a NullPointerException
      // instead of storing them.
      ensureSrcGroupIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, srcGroupIds_);
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcGroupIds() {
      // Switching back to the shared empty list means the next add copies again through
      // ensureSrcGroupIdsIsMutable.
      srcGroupIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00000040);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_group_ids = 7;</code>
     * @param value The bytes of the srcGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcGroupIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes are checked for UTF-8 before being stored, so every element can later be read as a
      // String.
      checkByteStringIsUtf8(value);
      ensureSrcGroupIdsIsMutable();
      srcGroupIds_.add(value);
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList srcIpAddresses_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureSrcIpAddressesIsMutable() {
      if (!srcIpAddresses_.isModifiable()) {
        srcIpAddresses_ = new com.google.protobuf.LazyStringArrayList(srcIpAddresses_);
      }
      bitField0_ |= 0x00000080;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @return A list containing the srcIpAddresses.
     */
    public com.google.protobuf.ProtocolStringList
        getSrcIpAddressesList() {
      srcIpAddresses_.makeImmutable();
      return srcIpAddresses_;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @return The count of srcIpAddresses.
     */
    public int getSrcIpAddressesCount() {
      return srcIpAddresses_.size();
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param index The index of the element to return.
     * @return The srcIpAddresses at the given index.
     */
    public java.lang.String getSrcIpAddresses(int index) {
      return srcIpAddresses_.get(index);
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param index The index of the value to return.
     * @return The bytes of the srcIpAddresses at the given index.
     */
    public com.google.protobuf.ByteString
        getSrcIpAddressesBytes(int index) {
      return srcIpAddresses_.getByteString(index);
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param index The index to set the value at.
     * @param value The srcIpAddresses to set.
     * @return This builder for chaining.
     */
    public Builder setSrcIpAddresses(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcIpAddressesIsMutable();
      srcIpAddresses_.set(index, value);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param value The srcIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addSrcIpAddresses(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcIpAddressesIsMutable();
      srcIpAddresses_.add(value);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param values The srcIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addAllSrcIpAddresses(
        java.lang.Iterable<java.lang.String> values) {
      ensureSrcIpAddressesIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, srcIpAddresses_);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcIpAddresses() {
      srcIpAddresses_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00000080);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_ip_addresses = 8;</code>
     * @param value The bytes of the srcIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addSrcIpAddressesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureSrcIpAddressesIsMutable();
      srcIpAddresses_.add(value);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList srcVifIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureSrcVifIdsIsMutable() {
      if (!srcVifIds_.isModifiable()) {
        srcVifIds_ = new com.google.protobuf.LazyStringArrayList(srcVifIds_);
      }
      bitField0_ |= 0x00000100;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @return A list containing the srcVifIds.
     */
    public com.google.protobuf.ProtocolStringList
        getSrcVifIdsList() {
      srcVifIds_.makeImmutable();
      return srcVifIds_;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @return The count of srcVifIds.
     */
    public int getSrcVifIdsCount() {
      return srcVifIds_.size();
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param index The index of the element to return.
     * @return The srcVifIds at the given index.
     */
    public java.lang.String getSrcVifIds(int index) {
      return srcVifIds_.get(index);
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param index The index of the value to return.
     * @return The bytes of the srcVifIds at the given index.
     */
    public com.google.protobuf.ByteString
        getSrcVifIdsBytes(int index) {
      return srcVifIds_.getByteString(index);
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param index The index to set the value at.
     * @param value The srcVifIds to set.
     * @return This builder for chaining.
     */
    public Builder setSrcVifIds(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcVifIdsIsMutable();
      srcVifIds_.set(index, value);
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param value The srcVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcVifIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcVifIdsIsMutable();
      srcVifIds_.add(value);
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param values The srcVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllSrcVifIds(
        java.lang.Iterable<java.lang.String> values) {
      ensureSrcVifIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, srcVifIds_);
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcVifIds() {
      srcVifIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00000100);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_vif_ids = 9;</code>
     * @param value The bytes of the srcVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcVifIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureSrcVifIdsIsMutable();
      srcVifIds_.add(value);
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList srcRuleIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureSrcRuleIdsIsMutable() {
      if (!srcRuleIds_.isModifiable()) {
        srcRuleIds_ = new com.google.protobuf.LazyStringArrayList(srcRuleIds_);
      }
      bitField0_ |= 0x00000200;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @return A list containing the srcRuleIds.
     */
    public com.google.protobuf.ProtocolStringList
        getSrcRuleIdsList() {
      srcRuleIds_.makeImmutable();
      return srcRuleIds_;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @return The count of srcRuleIds.
     */
    public int getSrcRuleIdsCount() {
      return srcRuleIds_.size();
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param index The index of the element to return.
     * @return The srcRuleIds at the given index.
     */
    public java.lang.String getSrcRuleIds(int index) {
      return srcRuleIds_.get(index);
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param index The index of the value to return.
     * @return The bytes of the srcRuleIds at the given index.
     */
    public com.google.protobuf.ByteString
        getSrcRuleIdsBytes(int index) {
      return srcRuleIds_.getByteString(index);
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param index The index to set the value at.
     * @param value The srcRuleIds to set.
     * @return This builder for chaining.
     */
    public Builder setSrcRuleIds(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcRuleIdsIsMutable();
      srcRuleIds_.set(index, value);
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param value The srcRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcRuleIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureSrcRuleIdsIsMutable();
      srcRuleIds_.add(value);
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param values The srcRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllSrcRuleIds(
        java.lang.Iterable<java.lang.String> values) {
      ensureSrcRuleIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, srcRuleIds_);
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcRuleIds() {
      srcRuleIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00000200);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string src_rule_ids = 10;</code>
     * @param value The bytes of the srcRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addSrcRuleIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureSrcRuleIdsIsMutable();
      srcRuleIds_.add(value);
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }

    private int addressFamily_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
     * @return The enum numeric value on the wire for addressFamily.
     */
    @java.lang.Override public int getAddressFamilyValue() {
      return addressFamily_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
     * @param value The enum numeric value on the wire for addressFamily to set.
     * @return This builder for chaining.
     */
    public Builder setAddressFamilyValue(int value) {
      addressFamily_ = value;
      bitField0_ |= 0x00000400;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
     * @return The addressFamily.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType getAddressFamily() {
      vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType result = vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.forNumber(addressFamily_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
     * @param value The addressFamily to set.
     * @return This builder for chaining.
     */
    public Builder setAddressFamily(vmware.nsx.intelligence.core.v1.CoreTypes.AddressFamilyType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      addressFamily_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AddressFamilyType address_family = 11;</code>
     * @return This builder for chaining.
     */
    public Builder clearAddressFamily() {
      bitField0_ = (bitField0_ & ~0x00000400);
      addressFamily_ = 0;
      onChanged();
      return this;
    }

    private int protocol_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
     * @return The enum numeric value on the wire for protocol.
     */
    @java.lang.Override public int getProtocolValue() {
      return protocol_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
     * @param value The enum numeric value on the wire for protocol to set.
     * @return This builder for chaining.
     */
    public Builder setProtocolValue(int value) {
      protocol_ = value;
      bitField0_ |= 0x00000800;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
     * @return The protocol.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType getProtocol() {
      vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType result = vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.forNumber(protocol_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
     * @param value The protocol to set.
     * @return This builder for chaining.
     */
    public Builder setProtocol(vmware.nsx.intelligence.core.v1.CoreTypes.ProtocolType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      protocol_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ProtocolType protocol = 12;</code>
     * @return This builder for chaining.
     */
    public Builder clearProtocol() {
      bitField0_ = (bitField0_ & ~0x00000800);
      protocol_ = 0;
      onChanged();
      return this;
    }

    private int algFlowType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
     * @return The enum numeric value on the wire for algFlowType.
     */
    @java.lang.Override public int getAlgFlowTypeValue() {
      return algFlowType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
     * @param value The enum numeric value on the wire for algFlowType to set.
     * @return This builder for chaining.
     */
    public Builder setAlgFlowTypeValue(int value) {
      algFlowType_ = value;
      bitField0_ |= 0x00001000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
     * @return The algFlowType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType getAlgFlowType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType result = vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.forNumber(algFlowType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
     * @param value The algFlowType to set.
     * @return This builder for chaining.
     */
    public Builder setAlgFlowType(vmware.nsx.intelligence.core.v1.CoreTypes.AlgFlowType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00001000;
      algFlowType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgFlowType alg_flow_type = 13;</code>
     * @return This builder for chaining.
     */
    public Builder clearAlgFlowType() {
      bitField0_ = (bitField0_ & ~0x00001000);
      algFlowType_ = 0;
      onChanged();
      return this;
    }

    private int algType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
     * @return The enum numeric value on the wire for algType.
     */
    @java.lang.Override public int getAlgTypeValue() {
      return algType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
     * @param value The enum numeric value on the wire for algType to set.
     * @return This builder for chaining.
     */
    public Builder setAlgTypeValue(int value) {
      algType_ = value;
      bitField0_ |= 0x00002000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
     * @return The algType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.AlgType getAlgType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.AlgType result = vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.forNumber(algType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.AlgType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
     * @param value The algType to set.
     * @return This builder for chaining.
     */
    public Builder setAlgType(vmware.nsx.intelligence.core.v1.CoreTypes.AlgType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00002000;
      algType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.AlgType alg_type = 14;</code>
     * @return This builder for chaining.
     */
    public Builder clearAlgType() {
      bitField0_ = (bitField0_ & ~0x00002000);
      algType_ = 0;
      onChanged();
      return this;
    }

    private int recordType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
     * @return The enum numeric value on the wire for recordType.
     */
    @java.lang.Override public int getRecordTypeValue() {
      return recordType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
     * @param value The enum numeric value on the wire for recordType to set.
     * @return This builder for chaining.
     */
    public Builder setRecordTypeValue(int value) {
      recordType_ = value;
      bitField0_ |= 0x00004000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
     * @return The recordType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.RecordType getRecordType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.RecordType result = vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.forNumber(recordType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.RecordType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
     * @param value The recordType to set.
     * @return This builder for chaining.
     */
    public Builder setRecordType(vmware.nsx.intelligence.core.v1.CoreTypes.RecordType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00004000;
      recordType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.RecordType record_type = 15;</code>
     * @return This builder for chaining.
     */
    public Builder clearRecordType() {
      bitField0_ = (bitField0_ & ~0x00004000);
      recordType_ = 0;
      onChanged();
      return this;
    }

    private java.lang.Object dstComputeId_ = "";
    /**
     * <code>string dst_compute_id = 16;</code>
     * @return The dstComputeId.
     */
    public java.lang.String getDstComputeId() {
      java.lang.Object ref = dstComputeId_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        dstComputeId_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string dst_compute_id = 16;</code>
     * @return The bytes for dstComputeId.
     */
    public com.google.protobuf.ByteString
        getDstComputeIdBytes() {
      java.lang.Object ref = dstComputeId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        dstComputeId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string dst_compute_id = 16;</code>
     * @param value The dstComputeId to set.
     * @return This builder for chaining.
     */
    public Builder setDstComputeId(
        java.lang.String value) {
      // Null is rejected here. To reset the field, use clearDstComputeId.
      if (value == null) { throw new NullPointerException(); }
      dstComputeId_ = value;
      bitField0_ |= 0x00008000;
      onChanged();
      return this;
    }
    /**
     * <code>string dst_compute_id = 16;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstComputeId() {
      // Restores the default empty value and drops the bit, the same as clearing src_compute_id.
      dstComputeId_ = getDefaultInstance().getDstComputeId();
      bitField0_ = (bitField0_ & ~0x00008000);
      onChanged();
      return this;
    }
    /**
     * <code>string dst_compute_id = 16;</code>
     * @param value The bytes for dstComputeId to set.
     * @return This builder for chaining.
     */
    public Builder setDstComputeIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // The same UTF-8 rule applies as for src_compute_id.
      checkByteStringIsUtf8(value);
      dstComputeId_ = value;
      bitField0_ |= 0x00008000;
      onChanged();
      return this;
    }

    private int dstComputeType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
     * @return The enum numeric value on the wire for dstComputeType.
     */
    @java.lang.Override public int getDstComputeTypeValue() {
      return dstComputeType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
     * @param value The enum numeric value on the wire for dstComputeType to set.
     * @return This builder for chaining.
     */
    public Builder setDstComputeTypeValue(int value) {
      dstComputeType_ = value;
      bitField0_ |= 0x00010000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
     * @return The dstComputeType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType getDstComputeType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType result = vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.forNumber(dstComputeType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
     * @param value The dstComputeType to set.
     * @return This builder for chaining.
     */
    public Builder setDstComputeType(vmware.nsx.intelligence.core.v1.CoreTypes.ComputeType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00010000;
      dstComputeType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.ComputeType dst_compute_type = 17;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstComputeType() {
      bitField0_ = (bitField0_ & ~0x00010000);
      dstComputeType_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList dstGroupIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureDstGroupIdsIsMutable() {
      if (!dstGroupIds_.isModifiable()) {
        dstGroupIds_ = new com.google.protobuf.LazyStringArrayList(dstGroupIds_);
      }
      bitField0_ |= 0x00020000;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @return A list containing the dstGroupIds.
     */
    public com.google.protobuf.ProtocolStringList
        getDstGroupIdsList() {
      dstGroupIds_.makeImmutable();
      return dstGroupIds_;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @return The count of dstGroupIds.
     */
    public int getDstGroupIdsCount() {
      return dstGroupIds_.size();
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param index The index of the element to return.
     * @return The dstGroupIds at the given index.
     */
    public java.lang.String getDstGroupIds(int index) {
      return dstGroupIds_.get(index);
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param index The index of the value to return.
     * @return The bytes of the dstGroupIds at the given index.
     */
    public com.google.protobuf.ByteString
        getDstGroupIdsBytes(int index) {
      return dstGroupIds_.getByteString(index);
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param index The index to set the value at.
     * @param value The dstGroupIds to set.
     * @return This builder for chaining.
     */
    public Builder setDstGroupIds(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstGroupIdsIsMutable();
      dstGroupIds_.set(index, value);
      bitField0_ |= 0x00020000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param value The dstGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstGroupIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstGroupIdsIsMutable();
      dstGroupIds_.add(value);
      bitField0_ |= 0x00020000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param values The dstGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllDstGroupIds(
        java.lang.Iterable<java.lang.String> values) {
      ensureDstGroupIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, dstGroupIds_);
      bitField0_ |= 0x00020000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstGroupIds() {
      dstGroupIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00020000);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_group_ids = 18;</code>
     * @param value The bytes of the dstGroupIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstGroupIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureDstGroupIdsIsMutable();
      dstGroupIds_.add(value);
      bitField0_ |= 0x00020000;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList dstIpAddresses_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureDstIpAddressesIsMutable() {
      if (!dstIpAddresses_.isModifiable()) {
        dstIpAddresses_ = new com.google.protobuf.LazyStringArrayList(dstIpAddresses_);
      }
      bitField0_ |= 0x00040000;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @return A list containing the dstIpAddresses.
     */
    public com.google.protobuf.ProtocolStringList
        getDstIpAddressesList() {
      dstIpAddresses_.makeImmutable();
      return dstIpAddresses_;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @return The count of dstIpAddresses.
     */
    public int getDstIpAddressesCount() {
      return dstIpAddresses_.size();
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param index The index of the element to return.
     * @return The dstIpAddresses at the given index.
     */
    public java.lang.String getDstIpAddresses(int index) {
      return dstIpAddresses_.get(index);
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param index The index of the value to return.
     * @return The bytes of the dstIpAddresses at the given index.
     */
    public com.google.protobuf.ByteString
        getDstIpAddressesBytes(int index) {
      return dstIpAddresses_.getByteString(index);
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param index The index to set the value at.
     * @param value The dstIpAddresses to set.
     * @return This builder for chaining.
     */
    public Builder setDstIpAddresses(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstIpAddressesIsMutable();
      dstIpAddresses_.set(index, value);
      bitField0_ |= 0x00040000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param value The dstIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addDstIpAddresses(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstIpAddressesIsMutable();
      dstIpAddresses_.add(value);
      bitField0_ |= 0x00040000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param values The dstIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addAllDstIpAddresses(
        java.lang.Iterable<java.lang.String> values) {
      ensureDstIpAddressesIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, dstIpAddresses_);
      bitField0_ |= 0x00040000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstIpAddresses() {
      dstIpAddresses_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00040000);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_ip_addresses = 19;</code>
     * @param value The bytes of the dstIpAddresses to add.
     * @return This builder for chaining.
     */
    public Builder addDstIpAddressesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureDstIpAddressesIsMutable();
      dstIpAddresses_.add(value);
      bitField0_ |= 0x00040000;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList dstVifIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureDstVifIdsIsMutable() {
      if (!dstVifIds_.isModifiable()) {
        dstVifIds_ = new com.google.protobuf.LazyStringArrayList(dstVifIds_);
      }
      bitField0_ |= 0x00080000;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @return A list containing the dstVifIds.
     */
    public com.google.protobuf.ProtocolStringList
        getDstVifIdsList() {
      dstVifIds_.makeImmutable();
      return dstVifIds_;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @return The count of dstVifIds.
     */
    public int getDstVifIdsCount() {
      return dstVifIds_.size();
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param index The index of the element to return.
     * @return The dstVifIds at the given index.
     */
    public java.lang.String getDstVifIds(int index) {
      return dstVifIds_.get(index);
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param index The index of the value to return.
     * @return The bytes of the dstVifIds at the given index.
     */
    public com.google.protobuf.ByteString
        getDstVifIdsBytes(int index) {
      return dstVifIds_.getByteString(index);
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param index The index to set the value at.
     * @param value The dstVifIds to set.
     * @return This builder for chaining.
     */
    public Builder setDstVifIds(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstVifIdsIsMutable();
      dstVifIds_.set(index, value);
      bitField0_ |= 0x00080000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param value The dstVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstVifIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstVifIdsIsMutable();
      dstVifIds_.add(value);
      bitField0_ |= 0x00080000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param values The dstVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllDstVifIds(
        java.lang.Iterable<java.lang.String> values) {
      ensureDstVifIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, dstVifIds_);
      bitField0_ |= 0x00080000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstVifIds() {
      dstVifIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00080000);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_vif_ids = 20;</code>
     * @param value The bytes of the dstVifIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstVifIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureDstVifIdsIsMutable();
      dstVifIds_.add(value);
      bitField0_ |= 0x00080000;
      onChanged();
      return this;
    }

    private com.google.protobuf.LazyStringArrayList dstRuleIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
    private void ensureDstRuleIdsIsMutable() {
      if (!dstRuleIds_.isModifiable()) {
        dstRuleIds_ = new com.google.protobuf.LazyStringArrayList(dstRuleIds_);
      }
      bitField0_ |= 0x00100000;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @return A list containing the dstRuleIds.
     */
    public com.google.protobuf.ProtocolStringList
        getDstRuleIdsList() {
      dstRuleIds_.makeImmutable();
      return dstRuleIds_;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @return The count of dstRuleIds.
     */
    public int getDstRuleIdsCount() {
      return dstRuleIds_.size();
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param index The index of the element to return.
     * @return The dstRuleIds at the given index.
     */
    public java.lang.String getDstRuleIds(int index) {
      return dstRuleIds_.get(index);
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param index The index of the value to return.
     * @return The bytes of the dstRuleIds at the given index.
     */
    public com.google.protobuf.ByteString
        getDstRuleIdsBytes(int index) {
      return dstRuleIds_.getByteString(index);
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param index The index to set the value at.
     * @param value The dstRuleIds to set.
     * @return This builder for chaining.
     */
    public Builder setDstRuleIds(
        int index, java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstRuleIdsIsMutable();
      dstRuleIds_.set(index, value);
      bitField0_ |= 0x00100000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param value The dstRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstRuleIds(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDstRuleIdsIsMutable();
      dstRuleIds_.add(value);
      bitField0_ |= 0x00100000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param values The dstRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addAllDstRuleIds(
        java.lang.Iterable<java.lang.String> values) {
      ensureDstRuleIdsIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, dstRuleIds_);
      bitField0_ |= 0x00100000;
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstRuleIds() {
      dstRuleIds_ =
        com.google.protobuf.LazyStringArrayList.emptyList();
      bitField0_ = (bitField0_ & ~0x00100000);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string dst_rule_ids = 21;</code>
     * @param value The bytes of the dstRuleIds to add.
     * @return This builder for chaining.
     */
    public Builder addDstRuleIdsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureDstRuleIdsIsMutable();
      dstRuleIds_.add(value);
      bitField0_ |= 0x00100000;
      onChanged();
      return this;
    }

    private int dstPort_ ;
    /**
     * <code>uint32 dst_port = 22;</code>
     * @return The dstPort.
     */
    @java.lang.Override
    public int getDstPort() {
      return dstPort_;
    }
    /**
     * <code>uint32 dst_port = 22;</code>
     * @param value The dstPort to set.
     * @return This builder for chaining.
     */
    public Builder setDstPort(int value) {

      // Any int is accepted without a range check. The field is uint32, so a negative int is sent
      // as a value above Integer.MAX_VALUE, and 0 is not written.
      dstPort_ = value;
      bitField0_ |= 0x00200000;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 dst_port = 22;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstPort() {
      bitField0_ = (bitField0_ & ~0x00200000);
      dstPort_ = 0;
      onChanged();
      return this;
    }

    private int dstIpType_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
     * @return The enum numeric value on the wire for dstIpType.
     */
    @java.lang.Override public int getDstIpTypeValue() {
      return dstIpType_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
     * @param value The enum numeric value on the wire for dstIpType to set.
     * @return This builder for chaining.
     */
    public Builder setDstIpTypeValue(int value) {
      dstIpType_ = value;
      bitField0_ |= 0x00400000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
     * @return The dstIpType.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.IpType getDstIpType() {
      vmware.nsx.intelligence.core.v1.CoreTypes.IpType result = vmware.nsx.intelligence.core.v1.CoreTypes.IpType.forNumber(dstIpType_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.IpType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
     * @param value The dstIpType to set.
     * @return This builder for chaining.
     */
    public Builder setDstIpType(vmware.nsx.intelligence.core.v1.CoreTypes.IpType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00400000;
      dstIpType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.IpType dst_ip_type = 23;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstIpType() {
      bitField0_ = (bitField0_ & ~0x00400000);
      dstIpType_ = 0;
      onChanged();
      return this;
    }

    private boolean defaultRuleHit_ ;
    /**
     * <code>bool default_rule_hit = 24;</code>
     * @return The defaultRuleHit.
     */
    @java.lang.Override
    public boolean getDefaultRuleHit() {
      return defaultRuleHit_;
    }
    /**
     * <code>bool default_rule_hit = 24;</code>
     * @param value The defaultRuleHit to set.
     * @return This builder for chaining.
     */
    public Builder setDefaultRuleHit(boolean value) {

      defaultRuleHit_ = value;
      bitField0_ |= 0x00800000;
      onChanged();
      return this;
    }
    /**
     * <code>bool default_rule_hit = 24;</code>
     * @return This builder for chaining.
     */
    public Builder clearDefaultRuleHit() {
      bitField0_ = (bitField0_ & ~0x00800000);
      defaultRuleHit_ = false;
      onChanged();
      return this;
    }

    private boolean srcDefaultRuleHit_ ;
    /**
     * <code>bool src_default_rule_hit = 25;</code>
     * @return The srcDefaultRuleHit.
     */
    @java.lang.Override
    public boolean getSrcDefaultRuleHit() {
      return srcDefaultRuleHit_;
    }
    /**
     * <code>bool src_default_rule_hit = 25;</code>
     * @param value The srcDefaultRuleHit to set.
     * @return This builder for chaining.
     */
    public Builder setSrcDefaultRuleHit(boolean value) {

      srcDefaultRuleHit_ = value;
      bitField0_ |= 0x01000000;
      onChanged();
      return this;
    }
    /**
     * <code>bool src_default_rule_hit = 25;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcDefaultRuleHit() {
      bitField0_ = (bitField0_ & ~0x01000000);
      srcDefaultRuleHit_ = false;
      onChanged();
      return this;
    }

    private boolean dstDefaultRuleHit_ ;
    /**
     * <code>bool dst_default_rule_hit = 26;</code>
     * @return The dstDefaultRuleHit.
     */
    @java.lang.Override
    public boolean getDstDefaultRuleHit() {
      return dstDefaultRuleHit_;
    }
    /**
     * <code>bool dst_default_rule_hit = 26;</code>
     * @param value The dstDefaultRuleHit to set.
     * @return This builder for chaining.
     */
    public Builder setDstDefaultRuleHit(boolean value) {

      dstDefaultRuleHit_ = value;
      bitField0_ |= 0x02000000;
      onChanged();
      return this;
    }
    /**
     * <code>bool dst_default_rule_hit = 26;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstDefaultRuleHit() {
      bitField0_ = (bitField0_ & ~0x02000000);
      dstDefaultRuleHit_ = false;
      onChanged();
      return this;
    }

    private boolean srcL7RuleHit_ ;
    /**
     * <code>bool src_l7_rule_hit = 27;</code>
     * @return The srcL7RuleHit.
     */
    @java.lang.Override
    public boolean getSrcL7RuleHit() {
      return srcL7RuleHit_;
    }
    /**
     * <code>bool src_l7_rule_hit = 27;</code>
     * @param value The srcL7RuleHit to set.
     * @return This builder for chaining.
     */
    public Builder setSrcL7RuleHit(boolean value) {

      srcL7RuleHit_ = value;
      bitField0_ |= 0x04000000;
      onChanged();
      return this;
    }
    /**
     * <code>bool src_l7_rule_hit = 27;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcL7RuleHit() {
      bitField0_ = (bitField0_ & ~0x04000000);
      srcL7RuleHit_ = false;
      onChanged();
      return this;
    }

    private boolean dstL7RuleHit_ ;
    /**
     * <code>bool dst_l7_rule_hit = 28;</code>
     * @return The dstL7RuleHit.
     */
    @java.lang.Override
    public boolean getDstL7RuleHit() {
      return dstL7RuleHit_;
    }
    /**
     * <code>bool dst_l7_rule_hit = 28;</code>
     * @param value The dstL7RuleHit to set.
     * @return This builder for chaining.
     */
    public Builder setDstL7RuleHit(boolean value) {

      dstL7RuleHit_ = value;
      bitField0_ |= 0x08000000;
      onChanged();
      return this;
    }
    /**
     * <code>bool dst_l7_rule_hit = 28;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstL7RuleHit() {
      bitField0_ = (bitField0_ & ~0x08000000);
      dstL7RuleHit_ = false;
      onChanged();
      return this;
    }

    private int srcFlowAction_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
     * @return The enum numeric value on the wire for srcFlowAction.
     */
    @java.lang.Override public int getSrcFlowActionValue() {
      return srcFlowAction_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
     * @param value The enum numeric value on the wire for srcFlowAction to set.
     * @return This builder for chaining.
     */
    public Builder setSrcFlowActionValue(int value) {
      srcFlowAction_ = value;
      bitField0_ |= 0x10000000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
     * @return The srcFlowAction.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType getSrcFlowAction() {
      vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType result = vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.forNumber(srcFlowAction_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
     * @param value The srcFlowAction to set.
     * @return This builder for chaining.
     */
    public Builder setSrcFlowAction(vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x10000000;
      srcFlowAction_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType src_flow_action = 29;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcFlowAction() {
      bitField0_ = (bitField0_ & ~0x10000000);
      srcFlowAction_ = 0;
      onChanged();
      return this;
    }

    private int dstFlowAction_ = 0;
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
     * @return The enum numeric value on the wire for dstFlowAction.
     */
    @java.lang.Override public int getDstFlowActionValue() {
      return dstFlowAction_;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
     * @param value The enum numeric value on the wire for dstFlowAction to set.
     * @return This builder for chaining.
     */
    public Builder setDstFlowActionValue(int value) {
      // Any int is accepted without checking it against FlowActionType.
      dstFlowAction_ = value;
      bitField0_ |= 0x20000000;
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
     * @return The dstFlowAction.
     */
    @java.lang.Override
    public vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType getDstFlowAction() {
      vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType result = vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.forNumber(dstFlowAction_);
      return result == null ? vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType.UNRECOGNIZED : result;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
     * @param value The dstFlowAction to set.
     * @return This builder for chaining.
     */
    public Builder setDstFlowAction(vmware.nsx.intelligence.core.v1.CoreTypes.FlowActionType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x20000000;
      dstFlowAction_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.vmware.nsx.intelligence.core.v1.FlowActionType dst_flow_action = 30;</code>
     * @return This builder for chaining.
     */
    public Builder clearDstFlowAction() {
      bitField0_ = (bitField0_ & ~0x20000000);
      dstFlowAction_ = 0;
      onChanged();
      return this;
    }

    private java.util.List<com.google.protobuf.Any> attributes_ =
      java.util.Collections.emptyList();
    /**
     * attributes_ is a plain java.util.List with no isModifiable() check, so ownership is tracked
     * with bit 0x40000000. Without the bit, the list may be Collections.emptyList() or a list
     * shared with a built message, and writing to it would throw or alter that message. The copy
     * is made once, and the bit then marks it as owned.
     */
    private void ensureAttributesIsMutable() {
      if (!((bitField0_ & 0x40000000) != 0)) {
        attributes_ = new java.util.ArrayList<com.google.protobuf.Any>(attributes_);
        bitField0_ |= 0x40000000;
       }
    }

    private com.google.protobuf.RepeatedFieldBuilderV3<
        com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder> attributesBuilder_;

    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public java.util.List<com.google.protobuf.Any> getAttributesList() {
      if (attributesBuilder_ == null) {
        // Returns a read-only view, not a copy. While this builder owns the list, later adds show
        // through the view.
        return java.util.Collections.unmodifiableList(attributes_);
      } else {
        return attributesBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public int getAttributesCount() {
      if (attributesBuilder_ == null) {
        return attributes_.size();
      } else {
        return attributesBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public com.google.protobuf.Any getAttributes(int index) {
      if (attributesBuilder_ == null) {
        return attributes_.get(index);
      } else {
        return attributesBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder setAttributes(
        int index, com.google.protobuf.Any value) {
      // Null is checked only on the plain-list path. On the field-builder path the value goes
      // straight to attributesBuilder_.
      if (attributesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAttributesIsMutable();
        attributes_.set(index, value);
        onChanged();
      } else {
        attributesBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder setAttributes(
        int index, com.google.protobuf.Any.Builder builderForValue) {
      if (attributesBuilder_ == null) {
        ensureAttributesIsMutable();
        // builderForValue is built once at this point, so later changes to that builder do not
        // reach the stored element.
        attributes_.set(index, builderForValue.build());
        onChanged();
      } else {
        attributesBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder addAttributes(com.google.protobuf.Any value) {
      if (attributesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAttributesIsMutable();
        attributes_.add(value);
        onChanged();
      } else {
        attributesBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder addAttributes(
        int index, com.google.protobuf.Any value) {
      if (attributesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAttributesIsMutable();
        // Inserting at index shifts later elements up by one. The index may equal the size to
        // append.
        attributes_.add(index, value);
        onChanged();
      } else {
        attributesBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder addAttributes(
        com.google.protobuf.Any.Builder builderForValue) {
      if (attributesBuilder_ == null) {
        ensureAttributesIsMutable();
        attributes_.add(builderForValue.build());
        onChanged();
      } else {
        attributesBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder addAttributes(
        int index, com.google.protobuf.Any.Builder builderForValue) {
      if (attributesBuilder_ == null) {
        ensureAttributesIsMutable();
        attributes_.add(index, builderForValue.build());
        onChanged();
      } else {
        attributesBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder addAllAttributes(
        java.lang.Iterable<? extends com.google.protobuf.Any> values) {
      if (attributesBuilder_ == null) {
        ensureAttributesIsMutable();
        // Elements are appended in iteration order after the existing ones.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, attributes_);
        onChanged();
      } else {
        attributesBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder clearAttributes() {
      if (attributesBuilder_ == null) {
        attributes_ = java.util.Collections.emptyList();
        // Dropping the ownership bit along with the list makes the next edit copy into a fresh
        // ArrayList.
        bitField0_ = (bitField0_ & ~0x40000000);
        onChanged();
      } else {
        attributesBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public Builder removeAttributes(int index) {
      if (attributesBuilder_ == null) {
        ensureAttributesIsMutable();
        // Removing shifts later elements down by one, so indexes held by callers move.
        attributes_.remove(index);
        onChanged();
      } else {
        attributesBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public com.google.protobuf.Any.Builder getAttributesBuilder(
        int index) {
      // This permanently switches the field to the field builder, and the returned builder edits
      // the element in place.
      return getAttributesFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public com.google.protobuf.AnyOrBuilder getAttributesOrBuilder(
        int index) {
      if (attributesBuilder_ == null) {
        return attributes_.get(index);  } else {
        return attributesBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public java.util.List<? extends com.google.protobuf.AnyOrBuilder>
         getAttributesOrBuilderList() {
      if (attributesBuilder_ != null) {
        return attributesBuilder_.getMessageOrBuilderList();
      } else {
        // Returns a read-only view of the plain list, the same as getAttributesList.
        return java.util.Collections.unmodifiableList(attributes_);
      }
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public com.google.protobuf.Any.Builder addAttributesBuilder() {
      // Appends a default Any and returns its builder. Edits made through it show up in this
      // builder's list.
      return getAttributesFieldBuilder().addBuilder(
          com.google.protobuf.Any.getDefaultInstance());
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public com.google.protobuf.Any.Builder addAttributesBuilder(
        int index) {
      return getAttributesFieldBuilder().addBuilder(
          index, com.google.protobuf.Any.getDefaultInstance());
    }
    /**
     * <code>repeated .google.protobuf.Any attributes = 31;</code>
     */
    public java.util.List<com.google.protobuf.Any.Builder>
         getAttributesBuilderList() {
      return getAttributesFieldBuilder().getBuilderList();
    }
    /**
     * This lazily switches the attributes field to a RepeatedFieldBuilderV3 and never switches
     * back. The ownership bit tells the field builder whether it may mutate the passed list or
     * must copy it. The parent and clean state let changes in nested Any builders mark this
     * builder as changed.
     */
    private com.google.protobuf.RepeatedFieldBuilderV3<
        com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder>
        getAttributesFieldBuilder() {
      if (attributesBuilder_ == null) {
        attributesBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
            com.google.protobuf.Any, com.google.protobuf.Any.Builder, com.google.protobuf.AnyOrBuilder>(
                attributes_,
                ((bitField0_ & 0x40000000) != 0),
                getParentForChildren(),
                isClean());
        // From here on, attributes_ stays null and the field builder holds the elements. Every
        // attributes accessor must test attributesBuilder_ before touching attributes_.
        attributes_ = null;
      }
      return attributesBuilder_;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)
  }

  // @@protoc_insertion_point(class_scope:vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg)
  private static final com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg DEFAULT_INSTANCE;
  static {
    // Created once when the class loads. getDefaultInstance always returns this object, and
    // mergeFrom and toBuilder compare against it by identity.
    DEFAULT_INSTANCE = new com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg();
  }

  public static com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<FlowRecordMsg>
      PARSER = new com.google.protobuf.AbstractParser<FlowRecordMsg>() {
    @java.lang.Override
    public FlowRecordMsg parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // The parser fills a fresh builder. On any failure the partly read message is attached to
      // the exception with setUnfinishedMessage, so callers can inspect the fields read before the
      // error.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        // Missing-field errors are turned into InvalidProtocolBufferException, so parsePartialFrom
        // throws only that type.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        // Plain IOExceptions are wrapped in the same exception type so the partial message can be
        // attached.
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check. The AbstractParser entry points that call
      // this method do that check themselves.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<FlowRecordMsg> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<FlowRecordMsg> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public com.vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
