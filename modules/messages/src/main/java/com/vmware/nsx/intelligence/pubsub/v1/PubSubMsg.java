/*
 * Holds an immutable protobuf message with two repeated nested-message fields, flow_record (field
 * 1, FlowRecordMsg) and process_hash_msg (field 2, ProcessHashMsg), plus any unknown fields read
 * from the wire. Builder collects entries, and buildPartial hands its lists to a new message.
 * PARSER decodes bytes by running Builder.mergeFrom(CodedInputStream) and then buildPartial.
 * writeTo and getSerializedSize emit all field 1 entries, then all field 2 entries, then unknown
 * fields. In Builder, each list is held either as a plain list guarded by a copy-on-write bit in
 * bitField0_ or inside a RepeatedFieldBuilderV3, never both at once, and every accessor branches
 * on which holder is live.
 */
package com.vmware.nsx.intelligence.pubsub.v1;

/**
 * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.PubSubMsg}
 */
public final class PubSubMsg extends
        com.google.protobuf.GeneratedMessageV3 implements
        PubSubMsgOrBuilder {
private static final long serialVersionUID = 0L;
  // Use PubSubMsg.newBuilder() to construct.
  private PubSubMsg(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // The lists are not set here; Builder.buildPartialRepeatedFields assigns result.flowRecord_
    // and result.processHashMsg_ right after this constructor returns.
    super(builder);
  }
  private PubSubMsg() {
    // Backs DEFAULT_INSTANCE and newInstance; both lists start as the shared immutable empty list,
    // so the getters and the writeTo loops never see null.
    flowRecord_ = java.util.Collections.emptyList();
    processHashMsg_ = java.util.Collections.emptyList();
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Hook the protobuf runtime calls when it needs a fresh empty instance; the result has two
    // empty lists and no unknown fields.
    return new PubSubMsg();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor;
  }

  @java.lang.Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
    // on first use and returns the same table on later calls.
    return PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PubSubMsg.class, PubSubMsg.Builder.class);
  }

  /**
   * On the wire this field's tag is (1 << 3) | 2 = 10, the value matched in Builder.mergeFrom.
   */
  public static final int FLOW_RECORD_FIELD_NUMBER = 1;
  /**
   * In a built message this is the empty list, a list wrapped unmodifiable in
   * buildPartialRepeatedFields, a list taken by reference from another message during a merge, or
   * the list from RepeatedFieldBuilderV3.build().
   */
  private java.util.List<FlowRecordMsg> flowRecord_;
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
   */
  @java.lang.Override
  public java.util.List<FlowRecordMsg> getFlowRecordList() {
    // Returns the stored list itself, with no copy or wrapper, so callers see exactly what
    // buildPartial assigned.
    return flowRecord_;
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
   */
  @java.lang.Override
  public java.util.List<? extends FlowRecordMsgOrBuilder>
      getFlowRecordOrBuilderList() {
    return flowRecord_;
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
   */
  @java.lang.Override
  public int getFlowRecordCount() {
    return flowRecord_.size();
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
   */
  @java.lang.Override
  public FlowRecordMsg getFlowRecord(int index) {
    // Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
    return flowRecord_.get(index);
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
   */
  @java.lang.Override
  public FlowRecordMsgOrBuilder getFlowRecordOrBuilder(
      int index) {
    // The same element is returned as its OrBuilder view, because a built message also implements
    // its OrBuilder interface.
    return flowRecord_.get(index);
  }

  /**
   * Tag on the wire is (2 << 3) | 2 = 18.
   */
  public static final int PROCESS_HASH_MSG_FIELD_NUMBER = 2;
  private java.util.List<ProcessHashMsg> processHashMsg_;
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
   */
  @java.lang.Override
  public java.util.List<ProcessHashMsg> getProcessHashMsgList() {
    return processHashMsg_;
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
   */
  @java.lang.Override
  public java.util.List<? extends ProcessHashMsgOrBuilder>
      getProcessHashMsgOrBuilderList() {
    return processHashMsg_;
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
   */
  @java.lang.Override
  public int getProcessHashMsgCount() {
    return processHashMsg_.size();
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
   */
  @java.lang.Override
  public ProcessHashMsg getProcessHashMsg(int index) {
    return processHashMsg_.get(index);
  }
  /**
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
   */
  @java.lang.Override
  public ProcessHashMsgOrBuilder getProcessHashMsgOrBuilder(
      int index) {
    return processHashMsg_.get(index);
  }

  /**
   * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the first call stores 1 and every later call returns
    // through the first check.
    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Each element goes out as its own length-delimited field 1 record, in list order, so a parser
    // rebuilds the same order.
    for (int i = 0; i < flowRecord_.size(); i++) {
      output.writeMessage(1, flowRecord_.get(i));
    }
    for (int i = 0; i < processHashMsg_.size(); i++) {
      output.writeMessage(2, processHashMsg_.get(i));
    }
    // Unknown fields kept from parsing are written last, so they survive a parse-and-write round
    // trip.
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSize is inherited and starts at -1; the cached value cannot go stale because the
    // message's lists are not changed after build.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < flowRecord_.size(); i++) {
      // computeMessageSize counts the tag, the length varint and the body. For a record whose body
      // is 5 bytes, that is 1 + 1 + 5 = 7 bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, flowRecord_.get(i));
    }
    for (int i = 0; i < processHashMsg_.size(); i++) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, processHashMsg_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    // Caching here lets writeTo on nested messages and repeated size queries avoid walking the
    // lists again.
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof PubSubMsg)) {
      // Any other type is handed to the superclass comparison instead of being declared unequal
      // here.
      return super.equals(obj);
    }
    PubSubMsg other = (PubSubMsg) obj;

    // List equality is element by element and order-sensitive, so the same records in a different
    // order make the messages unequal.
    if (!getFlowRecordList()
        .equals(other.getFlowRecordList())) return false;
    if (!getProcessHashMsgList()
        .equals(other.getProcessHashMsgList())) return false;
    // Unknown fields take part too, so two messages with equal known fields but different unparsed
    // data are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 doubles as "not computed", so a hash that works out to exactly 0 is recomputed on each
    // call, with the same result each time.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each list adds to the hash only when non-empty, so an empty message hashes to ((41 * 19 +
    // descriptorHash) * 29) + unknownFieldsHash, matching equals, where two empty lists compare
    // equal.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (getFlowRecordCount() > 0) {
      hash = (37 * hash) + FLOW_RECORD_FIELD_NUMBER;
      hash = (53 * hash) + getFlowRecordList().hashCode();
    }
    if (getProcessHashMsgCount() > 0) {
      hash = (37 * hash) + PROCESS_HASH_MSG_FIELD_NUMBER;
      hash = (53 * hash) + getProcessHashMsgList().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static PubSubMsg parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every byte-based overload delegates to PARSER and reports malformed input as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static PubSubMsg parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PubSubMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PubSubMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PubSubMsg parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PubSubMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PubSubMsg parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // parseWithIOException lets a failure of the stream itself surface as a plain IOException
    // instead of a protocol exception.
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PubSubMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static PubSubMsg parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The delimited form first reads a varint length prefix and then exactly that many bytes, so
    // several messages can be read in turn from one stream.
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PubSubMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PubSubMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PubSubMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on DEFAULT_INSTANCE takes its first branch, so this is just an empty Builder with
    // no merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PubSubMsg prototype) {
    // The prototype's lists are adopted by reference through mergeFrom(PubSubMsg) and only copied
    // when the builder is first changed.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // Merging the default instance would add nothing, so that case skips mergeFrom.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified through the library's change tracking when this builder is changed,
    // so an enclosing builder knows it is dirty.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.PubSubMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      PubSubMsgOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PubSubMsg.class, PubSubMsg.Builder.class);
    }

    // Construct using com.vmware.nsx.intelligence.pubsub.v1.PubSubMsg.newBuilder()
    private Builder() {
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
    }
    @java.lang.Override
    public Builder clear() {
      // super.clear drops unknown fields; then each list is emptied, keeping an existing field
      // builder but emptying it, with the plain list set to null because the field builder owns
      // the data.
      super.clear();
      bitField0_ = 0;
      if (flowRecordBuilder_ == null) {
        flowRecord_ = java.util.Collections.emptyList();
      } else {
        flowRecord_ = null;
        flowRecordBuilder_.clear();
      }
      // Clearing the bit marks the list as shared, so the next write copies it instead of writing
      // into the immutable empty list.
      bitField0_ = (bitField0_ & ~0x00000001);
      if (processHashMsgBuilder_ == null) {
        processHashMsg_ = java.util.Collections.emptyList();
      } else {
        processHashMsg_ = null;
        processHashMsgBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return PubsubProto.internal_static_vmware_nsx_intelligence_pubsub_v1_PubSubMsg_descriptor;
    }

    @java.lang.Override
    public PubSubMsg getDefaultInstanceForType() {
      return PubSubMsg.getDefaultInstance();
    }

    @java.lang.Override
    public PubSubMsg build() {
      // With no required fields result.isInitialized() returns true, so build gives the same
      // message as buildPartial.
      PubSubMsg result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public PubSubMsg buildPartial() {
      PubSubMsg result = new PubSubMsg(this);
      buildPartialRepeatedFields(result);
      // buildPartial0 sets nothing on result, because both fields are lists and are handed over by
      // the call above.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(PubSubMsg result) {
      if (flowRecordBuilder_ == null) {
        if (((bitField0_ & 0x00000001) != 0)) {
          // Wrapping and clearing the bit lets the built message and the builder share one list; a
          // later builder write copies it first through ensureFlowRecordIsMutable, so the built
          // message never changes.
          flowRecord_ = java.util.Collections.unmodifiableList(flowRecord_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.flowRecord_ = flowRecord_;
      } else {
        // In field-builder mode the list comes from the field builder's build, which yields the
        // built form of each entry.
        result.flowRecord_ = flowRecordBuilder_.build();
      }
      if (processHashMsgBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0)) {
          processHashMsg_ = java.util.Collections.unmodifiableList(processHashMsg_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.processHashMsg_ = processHashMsg_;
      } else {
        result.processHashMsg_ = processHashMsgBuilder_.build();
      }
    }

    private void buildPartial0(PubSubMsg result) {
      int from_bitField0_ = bitField0_;
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    @java.lang.Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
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
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of another type goes through the superclass's reflective, field-by-field merge.
      if (other instanceof PubSubMsg) {
        return mergeFrom((PubSubMsg)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PubSubMsg other) {
      // The default instance has no entries or unknown fields, so nothing is merged.
      if (other == PubSubMsg.getDefaultInstance()) return this;
      if (flowRecordBuilder_ == null) {
        if (!other.flowRecord_.isEmpty()) {
          if (flowRecord_.isEmpty()) {
            // When this list is empty the other message's list is adopted by reference and the bit
            // cleared. Example: an empty builder merging a message with 3 records holds that very
            // list; adding a 4th makes ensureFlowRecordIsMutable copy it into a new ArrayList of
            // 4.
            flowRecord_ = other.flowRecord_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureFlowRecordIsMutable();
            // Otherwise the other message's records are appended after this builder's own, keeping
            // both orders.
            flowRecord_.addAll(other.flowRecord_);
          }
          onChanged();
        }
      } else {
        if (!other.flowRecord_.isEmpty()) {
          if (flowRecordBuilder_.isEmpty()) {
            // An empty field builder is dropped so the field can share the other list, as in the
            // plain-list case; a new one is made only when the library flag alwaysUseFieldBuilders
            // is set.
            flowRecordBuilder_.dispose();
            flowRecordBuilder_ = null;
            flowRecord_ = other.flowRecord_;
            bitField0_ = (bitField0_ & ~0x00000001);
            flowRecordBuilder_ = 
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getFlowRecordFieldBuilder() : null;
          } else {
            // A non-empty field builder keeps ownership and appends the other message's entries
            // after its own.
            flowRecordBuilder_.addAllMessages(other.flowRecord_);
          }
        }
      }
      if (processHashMsgBuilder_ == null) {
        if (!other.processHashMsg_.isEmpty()) {
          if (processHashMsg_.isEmpty()) {
            // Same sharing rule as for flow_record, using bit 0x2.
            processHashMsg_ = other.processHashMsg_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureProcessHashMsgIsMutable();
            processHashMsg_.addAll(other.processHashMsg_);
          }
          onChanged();
        }
      } else {
        if (!other.processHashMsg_.isEmpty()) {
          if (processHashMsgBuilder_.isEmpty()) {
            processHashMsgBuilder_.dispose();
            processHashMsgBuilder_ = null;
            processHashMsg_ = other.processHashMsg_;
            bitField0_ = (bitField0_ & ~0x00000002);
            processHashMsgBuilder_ = 
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getProcessHashMsgFieldBuilder() : null;
          } else {
            processHashMsgBuilder_.addAllMessages(other.processHashMsg_);
          }
        }
      }
      // Unknown fields from the other message are merged into this builder's unknown field set.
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
      // A null registry is rejected before any byte is read, so a failed call leaves the builder
      // untouched.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with the length-delimited wire type. Each occurrence appends one
            // record, so repeated and duplicate entries pile up in stream order.
            case 10: {
              FlowRecordMsg m =
                  input.readMessage(
                      FlowRecordMsg.parser(),
                      extensionRegistry);
              if (flowRecordBuilder_ == null) {
                ensureFlowRecordIsMutable();
                flowRecord_.add(m);
              } else {
                flowRecordBuilder_.addMessage(m);
              }
              break;
            } // case 10
            // Tag 18 is field 2 with the length-delimited wire type, appended the same way as
            // field 1.
            case 18: {
              ProcessHashMsg m =
                  input.readMessage(
                      ProcessHashMsg.parser(),
                      extensionRegistry);
              if (processHashMsgBuilder_ == null) {
                ensureProcessHashMsgIsMutable();
                processHashMsg_.add(m);
              } else {
                processHashMsgBuilder_.addMessage(m);
              }
              break;
            } // case 18
            default: {
              // Unrecognized fields are stored in the unknown field set; false means an end-group
              // tag was read, which also ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // A wrapped I/O failure is rethrown as its original IOException.
        throw e.unwrapIOException();
      } finally {
        // Runs on both success and failure, so entries parsed before an error still count as a
        // change; PARSER then attaches them to the exception.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Bit 0x1 means flowRecord_ is a private ArrayList this builder may write to, and bit 0x2
     * means the same for processHashMsg_. A clear bit means the list may be shared with a message
     * or be the immutable empty list.
     */
    private int bitField0_;

    private java.util.List<FlowRecordMsg> flowRecord_ =
      java.util.Collections.emptyList();
    private void ensureFlowRecordIsMutable() {
      // Copy-on-write: the first write after a share copies the list and sets the bit, and later
      // writes reuse the copy.
      if (!((bitField0_ & 0x00000001) != 0)) {
        flowRecord_ = new java.util.ArrayList<FlowRecordMsg>(flowRecord_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Null until a nested builder is requested; once set it holds all flow_record entries and
     * flowRecord_ is null, which is why each accessor checks it first.
     */
    private com.google.protobuf.RepeatedFieldBuilderV3<
        FlowRecordMsg, FlowRecordMsg.Builder, FlowRecordMsgOrBuilder> flowRecordBuilder_;

    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public java.util.List<FlowRecordMsg> getFlowRecordList() {
      if (flowRecordBuilder_ == null) {
        // Callers get a read-only view, so they cannot change the list without going through the
        // copy-on-write check.
        return java.util.Collections.unmodifiableList(flowRecord_);
      } else {
        return flowRecordBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public int getFlowRecordCount() {
      if (flowRecordBuilder_ == null) {
        return flowRecord_.size();
      } else {
        return flowRecordBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public FlowRecordMsg getFlowRecord(int index) {
      if (flowRecordBuilder_ == null) {
        return flowRecord_.get(index);
      } else {
        return flowRecordBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder setFlowRecord(
        int index, FlowRecordMsg value) {
      if (flowRecordBuilder_ == null) {
        // The null check comes before the copy and set, so a rejected value leaves the list as it
        // was.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFlowRecordIsMutable();
        // List.set requires 0 <= index < count and throws IndexOutOfBoundsException otherwise.
        flowRecord_.set(index, value);
        onChanged();
      } else {
        flowRecordBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder setFlowRecord(
        int index, FlowRecordMsg.Builder builderForValue) {
      if (flowRecordBuilder_ == null) {
        ensureFlowRecordIsMutable();
        // build() takes a snapshot of the nested builder, so later edits to builderForValue do not
        // reach this entry.
        flowRecord_.set(index, builderForValue.build());
        onChanged();
      } else {
        flowRecordBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder addFlowRecord(FlowRecordMsg value) {
      if (flowRecordBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFlowRecordIsMutable();
        flowRecord_.add(value);
        onChanged();
      } else {
        flowRecordBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder addFlowRecord(
        int index, FlowRecordMsg value) {
      if (flowRecordBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureFlowRecordIsMutable();
        // Inserting shifts later entries up by one; index may equal the count, which appends.
        flowRecord_.add(index, value);
        onChanged();
      } else {
        flowRecordBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder addFlowRecord(
        FlowRecordMsg.Builder builderForValue) {
      if (flowRecordBuilder_ == null) {
        ensureFlowRecordIsMutable();
        flowRecord_.add(builderForValue.build());
        onChanged();
      } else {
        flowRecordBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder addFlowRecord(
        int index, FlowRecordMsg.Builder builderForValue) {
      if (flowRecordBuilder_ == null) {
        ensureFlowRecordIsMutable();
        flowRecord_.add(index, builderForValue.build());
        onChanged();
      } else {
        flowRecordBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder addAllFlowRecord(
        Iterable<? extends FlowRecordMsg> values) {
      if (flowRecordBuilder_ == null) {
        ensureFlowRecordIsMutable();
        // Library helper that adds each value in turn and rejects null elements with a
        // NullPointerException.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, flowRecord_);
        onChanged();
      } else {
        flowRecordBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder clearFlowRecord() {
      if (flowRecordBuilder_ == null) {
        // Points back to the shared empty list and clears the bit, dropping any private copy
        // without walking it.
        flowRecord_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        flowRecordBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public Builder removeFlowRecord(int index) {
      if (flowRecordBuilder_ == null) {
        ensureFlowRecordIsMutable();
        // Removal shifts later entries down by one, so indexes held by callers past this one move.
        flowRecord_.remove(index);
        onChanged();
      } else {
        flowRecordBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public FlowRecordMsg.Builder getFlowRecordBuilder(
        int index) {
      // Switches the field into field-builder mode for the rest of this builder's life; edits
      // through the returned builder show up in the list.
      return getFlowRecordFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public FlowRecordMsgOrBuilder getFlowRecordOrBuilder(
        int index) {
      if (flowRecordBuilder_ == null) {
        return flowRecord_.get(index);
      } else {
        return flowRecordBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public java.util.List<? extends FlowRecordMsgOrBuilder>
         getFlowRecordOrBuilderList() {
      if (flowRecordBuilder_ != null) {
        return flowRecordBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(flowRecord_);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public FlowRecordMsg.Builder addFlowRecordBuilder() {
      // Appends a default FlowRecordMsg entry and returns its live builder, so the entry can be
      // filled in after it is added.
      return getFlowRecordFieldBuilder().addBuilder(
          FlowRecordMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public FlowRecordMsg.Builder addFlowRecordBuilder(
        int index) {
      return getFlowRecordFieldBuilder().addBuilder(
          index, FlowRecordMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.FlowRecordMsg flow_record = 1;</code>
     */
    public java.util.List<FlowRecordMsg.Builder>
         getFlowRecordBuilderList() {
      // The returned builders are live, and reading them forces field-builder mode just like the
      // single-index form.
      return getFlowRecordFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilderV3<
        FlowRecordMsg, FlowRecordMsg.Builder, FlowRecordMsgOrBuilder>
        getFlowRecordFieldBuilder() {
      if (flowRecordBuilder_ == null) {
        // The field builder starts from the current list and is told, through the bit, whether
        // that list is a private copy it may own or a shared list it must copy first.
        flowRecordBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
            FlowRecordMsg, FlowRecordMsg.Builder, FlowRecordMsgOrBuilder>(
                flowRecord_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        // Nulled so no stale second copy remains; from here on only the field builder holds the
        // entries.
        flowRecord_ = null;
      }
      return flowRecordBuilder_;
    }

    private java.util.List<ProcessHashMsg> processHashMsg_ =
      java.util.Collections.emptyList();
    private void ensureProcessHashMsgIsMutable() {
      // Same copy-on-write rule as for flow_record, using bit 0x2.
      if (!((bitField0_ & 0x00000002) != 0)) {
        processHashMsg_ = new java.util.ArrayList<ProcessHashMsg>(processHashMsg_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Null until a nested process_hash_msg builder is requested, then the sole holder of those
     * entries with processHashMsg_ null.
     */
    private com.google.protobuf.RepeatedFieldBuilderV3<
        ProcessHashMsg, ProcessHashMsg.Builder, ProcessHashMsgOrBuilder> processHashMsgBuilder_;

    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public java.util.List<ProcessHashMsg> getProcessHashMsgList() {
      if (processHashMsgBuilder_ == null) {
        return java.util.Collections.unmodifiableList(processHashMsg_);
      } else {
        return processHashMsgBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public int getProcessHashMsgCount() {
      if (processHashMsgBuilder_ == null) {
        return processHashMsg_.size();
      } else {
        return processHashMsgBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public ProcessHashMsg getProcessHashMsg(int index) {
      if (processHashMsgBuilder_ == null) {
        return processHashMsg_.get(index);
      } else {
        return processHashMsgBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder setProcessHashMsg(
        int index, ProcessHashMsg value) {
      if (processHashMsgBuilder_ == null) {
        // Null is rejected before copying, so the list is left unchanged on failure.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureProcessHashMsgIsMutable();
        processHashMsg_.set(index, value);
        onChanged();
      } else {
        processHashMsgBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder setProcessHashMsg(
        int index, ProcessHashMsg.Builder builderForValue) {
      if (processHashMsgBuilder_ == null) {
        ensureProcessHashMsgIsMutable();
        // The nested builder is snapshotted through build(); later changes to it do not affect the
        // stored entry.
        processHashMsg_.set(index, builderForValue.build());
        onChanged();
      } else {
        processHashMsgBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder addProcessHashMsg(ProcessHashMsg value) {
      if (processHashMsgBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureProcessHashMsgIsMutable();
        processHashMsg_.add(value);
        onChanged();
      } else {
        processHashMsgBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder addProcessHashMsg(
        int index, ProcessHashMsg value) {
      if (processHashMsgBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureProcessHashMsgIsMutable();
        processHashMsg_.add(index, value);
        onChanged();
      } else {
        processHashMsgBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder addProcessHashMsg(
        ProcessHashMsg.Builder builderForValue) {
      if (processHashMsgBuilder_ == null) {
        ensureProcessHashMsgIsMutable();
        processHashMsg_.add(builderForValue.build());
        onChanged();
      } else {
        processHashMsgBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder addProcessHashMsg(
        int index, ProcessHashMsg.Builder builderForValue) {
      if (processHashMsgBuilder_ == null) {
        ensureProcessHashMsgIsMutable();
        processHashMsg_.add(index, builderForValue.build());
        onChanged();
      } else {
        processHashMsgBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder addAllProcessHashMsg(
        Iterable<? extends ProcessHashMsg> values) {
      if (processHashMsgBuilder_ == null) {
        ensureProcessHashMsgIsMutable();
        // Adds each value in order and rejects null elements.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, processHashMsg_);
        onChanged();
      } else {
        processHashMsgBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder clearProcessHashMsg() {
      if (processHashMsgBuilder_ == null) {
        // Back to the shared empty list with bit 0x2 cleared, so the next write makes a fresh
        // copy.
        processHashMsg_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        processHashMsgBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public Builder removeProcessHashMsg(int index) {
      if (processHashMsgBuilder_ == null) {
        ensureProcessHashMsgIsMutable();
        processHashMsg_.remove(index);
        onChanged();
      } else {
        processHashMsgBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public ProcessHashMsg.Builder getProcessHashMsgBuilder(
        int index) {
      // Moves process_hash_msg into field-builder mode for the rest of this builder's life.
      return getProcessHashMsgFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public ProcessHashMsgOrBuilder getProcessHashMsgOrBuilder(
        int index) {
      if (processHashMsgBuilder_ == null) {
        return processHashMsg_.get(index);
      } else {
        return processHashMsgBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public java.util.List<? extends ProcessHashMsgOrBuilder>
         getProcessHashMsgOrBuilderList() {
      if (processHashMsgBuilder_ != null) {
        return processHashMsgBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(processHashMsg_);
      }
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public ProcessHashMsg.Builder addProcessHashMsgBuilder() {
      // Appends a default ProcessHashMsg and returns its live builder.
      return getProcessHashMsgFieldBuilder().addBuilder(
          ProcessHashMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public ProcessHashMsg.Builder addProcessHashMsgBuilder(
        int index) {
      return getProcessHashMsgFieldBuilder().addBuilder(
          index, ProcessHashMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .vmware.nsx.intelligence.pubsub.v1.ProcessHashMsg process_hash_msg = 2;</code>
     */
    public java.util.List<ProcessHashMsg.Builder>
         getProcessHashMsgBuilderList() {
      return getProcessHashMsgFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilderV3<
        ProcessHashMsg, ProcessHashMsg.Builder, ProcessHashMsgOrBuilder>
        getProcessHashMsgFieldBuilder() {
      if (processHashMsgBuilder_ == null) {
        // Built from the current list, passing bit 0x2 so the field builder knows whether it may
        // own the list or must copy it.
        processHashMsgBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
            ProcessHashMsg, ProcessHashMsg.Builder, ProcessHashMsgOrBuilder>(
                processHashMsg_,
                ((bitField0_ & 0x00000002) != 0),
                getParentForChildren(),
                isClean());
        // The plain list is dropped so the field builder is the only holder.
        processHashMsg_ = null;
      }
      return processHashMsgBuilder_;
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

  }

  private static final PubSubMsg DEFAULT_INSTANCE;
  static {
    // Built once when the class loads with empty lists; newBuilder, toBuilder and mergeFrom all
    // compare against this instance.
    DEFAULT_INSTANCE = new PubSubMsg();
  }

  public static PubSubMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<PubSubMsg>
      PARSER = new com.google.protobuf.AbstractParser<PubSubMsg>() {
    @java.lang.Override
    public PubSubMsg parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Each parse gets a fresh empty builder, so parses share no state.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The records read before the error are attached to the exception, so a caller can inspect
        // the partial message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        // Turned into InvalidProtocolBufferException so every parse failure reaches callers as one
        // exception type, with the partial message attached.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        // Other I/O failures are wrapped the same way, keeping the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check; with no required fields the result is the
      // same as build.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<PubSubMsg> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<PubSubMsg> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public PubSubMsg getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
