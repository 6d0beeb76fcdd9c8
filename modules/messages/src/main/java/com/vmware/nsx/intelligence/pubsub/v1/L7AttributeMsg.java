package com.vmware.nsx.intelligence.pubsub.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <pre>
 * Network L7 Attributes protobuf message
 * </pre>
 *
 * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg}
 */
public final class L7AttributeMsg extends GeneratedMessageV3 implements L7AttributeMsgOrBuilder {

    private static final long serialVersionUID = 0L;

    public static final int APP_ID_FIELD_NUMBER = 1;

    private L7AttributeMsg(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Every list starts empty, never null; DEFAULT_INSTANCE and newInstance are built from this
     * state.
     */
    private L7AttributeMsg() {
        appId_ = emptyIntList();
        fqdn_ = LazyStringArrayList.emptyList();
        httpMethod_ = emptyIntList();
        tlsCipher_ = emptyIntList();
        tlsVersion_ = emptyIntList();
        cifsVersion_ = emptyIntList();
    }

    @Override
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new L7AttributeMsg();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(L7AttributeMsg.class, Builder.class);
    }

    /**
     * uint32 values are held in a Java int. A value above 2147483647 reads back negative here; use
     * Integer.toUnsignedLong to see its real value.
     */
    private Internal.IntList appId_ = emptyIntList();

    /**
     * <pre>
     * Global Application ID
     * </pre>
     *
     * <code>repeated uint32 app_id = 1;</code>
     *
     * @return A list containing the appId.
     */
    public List<Integer> getAppIdList() {
        // Returns the internal list itself. In a built message it is immutable and must not be
        // modified.
        return appId_;
    }

    /**
     * <pre>
     * Global Application ID
     * </pre>
     *
     * <code>repeated uint32 app_id = 1;</code>
     *
     * @return The count of appId.
     */
    public int getAppIdCount() {
        return appId_.size();
    }

    /**
     * <pre>
     * Global Application ID
     * </pre>
     *
     * <code>repeated uint32 app_id = 1;</code>
     *
     * @param index The index of the element to return.
     * @return The appId at the given index.
     */
    public int getAppId(int index) {
        return appId_.getInt(index);
    }

    /**
     * Byte count of the packed app_id payload, without its tag or prefix. It is set by
     * getSerializedSize and read by writeTo; -1 until first computed.
     */
    private int appIdMemoizedSerializedSize = -1;

    public static final int FQDN_FIELD_NUMBER = 2;

    @SuppressWarnings("serial")
    private LazyStringArrayList fqdn_ = LazyStringArrayList.emptyList();

    /**
     * <pre>
     * FQDN
     * </pre>
     *
     * <code>repeated string fqdn = 2;</code>
     *
     * @return A list containing the fqdn.
     */
    public ProtocolStringList getFqdnList() {
        return fqdn_;
    }

    /**
     * <pre>
     * FQDN
     * </pre>
     *
     * <code>repeated string fqdn = 2;</code>
     *
     * @return The count of fqdn.
     */
    public int getFqdnCount() {
        return fqdn_.size();
    }

    /**
     * <pre>
     * FQDN
     * </pre>
     *
     * <code>repeated string fqdn = 2;</code>
     *
     * @param index The index of the element to return.
     * @return The fqdn at the given index.
     */
    public String getFqdn(int index) {
        // Converts the stored element to a String on access.
        return fqdn_.get(index);
    }

    /**
     * <pre>
     * FQDN
     * </pre>
     *
     * <code>repeated string fqdn = 2;</code>
     *
     * @param index The index of the value to return.
     * @return The bytes of the fqdn at the given index.
     */
    public ByteString getFqdnBytes(int index) {
        // Returns the element as its UTF-8 bytes.
        return fqdn_.getByteString(index);
    }

    public static final int HTTP_METHOD_FIELD_NUMBER = 3;

    /**
     * Plain int32: negative values are allowed and cost 10 bytes each on the wire.
     */
    private Internal.IntList httpMethod_ = emptyIntList();

    /**
     * <pre>
     * HTTP Method
     * </pre>
     *
     * <code>repeated int32 http_method = 3;</code>
     *
     * @return A list containing the httpMethod.
     */
    public List<Integer> getHttpMethodList() {
        return httpMethod_;
    }

    /**
     * <pre>
     * HTTP Method
     * </pre>
     *
     * <code>repeated int32 http_method = 3;</code>
     *
     * @return The count of httpMethod.
     */
    public int getHttpMethodCount() {
        return httpMethod_.size();
    }

    /**
     * <pre>
     * HTTP Method
     * </pre>
     *
     * <code>repeated int32 http_method = 3;</code>
     *
     * @param index The index of the element to return.
     * @return The httpMethod at the given index.
     */
    public int getHttpMethod(int index) {
        return httpMethod_.getInt(index);
    }

    private int httpMethodMemoizedSerializedSize = -1;

    public static final int TLS_CIPHER_FIELD_NUMBER = 4;

    private Internal.IntList tlsCipher_ = emptyIntList();

    /**
     * <pre>
     * Cipher Suite
     * </pre>
     *
     * <code>repeated uint32 tls_cipher = 4;</code>
     *
     * @return A list containing the tlsCipher.
     */
    public List<Integer> getTlsCipherList() {
        return tlsCipher_;
    }

    /**
     * <pre>
     * Cipher Suite
     * </pre>
     *
     * <code>repeated uint32 tls_cipher = 4;</code>
     *
     * @return The count of tlsCipher.
     */
    public int getTlsCipherCount() {
        return tlsCipher_.size();
    }

    /**
     * <pre>
     * Cipher Suite
     * </pre>
     *
     * <code>repeated uint32 tls_cipher = 4;</code>
     *
     * @param index The index of the element to return.
     * @return The tlsCipher at the given index.
     */
    public int getTlsCipher(int index) {
        return tlsCipher_.getInt(index);
    }

    private int tlsCipherMemoizedSerializedSize = -1;

    public static final int TLS_VERSION_FIELD_NUMBER = 5;

    private Internal.IntList tlsVersion_ = emptyIntList();

    /**
     * <pre>
     * TLS Version
     * </pre>
     *
     * <code>repeated uint32 tls_version = 5;</code>
     *
     * @return A list containing the tlsVersion.
     */
    public List<Integer> getTlsVersionList() {
        return tlsVersion_;
    }

    /**
     * <pre>
     * TLS Version
     * </pre>
     *
     * <code>repeated uint32 tls_version = 5;</code>
     *
     * @return The count of tlsVersion.
     */
    public int getTlsVersionCount() {
        return tlsVersion_.size();
    }

    /**
     * <pre>
     * TLS Version
     * </pre>
     *
     * <code>repeated uint32 tls_version = 5;</code>
     *
     * @param index The index of the element to return.
     * @return The tlsVersion at the given index.
     */
    public int getTlsVersion(int index) {
        return tlsVersion_.getInt(index);
    }

    private int tlsVersionMemoizedSerializedSize = -1;

    public static final int CIFS_VERSION_FIELD_NUMBER = 6;

    private Internal.IntList cifsVersion_ = emptyIntList();

    /**
     * <pre>
     * CIFS protocol version
     * </pre>
     *
     * <code>repeated uint32 cifs_version = 6;</code>
     *
     * @return A list containing the cifsVersion.
     */
    public List<Integer> getCifsVersionList() {
        return cifsVersion_;
    }

    /**
     * <pre>
     * CIFS protocol version
     * </pre>
     *
     * <code>repeated uint32 cifs_version = 6;</code>
     *
     * @return The count of cifsVersion.
     */
    public int getCifsVersionCount() {
        return cifsVersion_.size();
    }

    /**
     * <pre>
     * CIFS protocol version
     * </pre>
     *
     * <code>repeated uint32 cifs_version = 6;</code>
     *
     * @param index The index of the element to return.
     * @return The cifsVersion at the given index.
     */
    public int getCifsVersion(int index) {
        return cifsVersion_.getInt(index);
    }

    private int cifsVersionMemoizedSerializedSize = -1;

    /**
     * -1 means unknown, 1 means initialized, 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Sizes must be computed before writing, because the packed length prefixes below come
        // from the per-field sizes that getSerializedSize stores. Skipping this call would write
        // -1 as a length on a message that was never sized.
        getSerializedSize();
        // Tag 10 is field 1 shifted left by 3, ORed with wire type 2 (length-delimited), so app_id
        // is written packed: one tag, one byte-count prefix, then the raw varints. An empty list
        // writes nothing at all.
        if (getAppIdList().size() > 0) {
            output.writeUInt32NoTag(10);
            output.writeUInt32NoTag(appIdMemoizedSerializedSize);
        }
        for (int i = 0; i < appId_.size(); i++) {
            output.writeUInt32NoTag(appId_.getInt(i));
        }
        // getRaw writes whichever form is held, avoiding a String round trip.
        for (int i = 0; i < fqdn_.size(); i++) {
            GeneratedMessageV3.writeString(output, 2, fqdn_.getRaw(i));
        }
        if (getHttpMethodList().size() > 0) {
            output.writeUInt32NoTag(26);
            output.writeUInt32NoTag(httpMethodMemoizedSerializedSize);
        }
        for (int i = 0; i < httpMethod_.size(); i++) {
            // Written as int32, so negative values are written as 10-byte varints, matching the
            // size computed for this field.
            output.writeInt32NoTag(httpMethod_.getInt(i));
        }
        if (getTlsCipherList().size() > 0) {
            output.writeUInt32NoTag(34);
            output.writeUInt32NoTag(tlsCipherMemoizedSerializedSize);
        }
        for (int i = 0; i < tlsCipher_.size(); i++) {
            output.writeUInt32NoTag(tlsCipher_.getInt(i));
        }
        if (getTlsVersionList().size() > 0) {
            output.writeUInt32NoTag(42);
            output.writeUInt32NoTag(tlsVersionMemoizedSerializedSize);
        }
        for (int i = 0; i < tlsVersion_.size(); i++) {
            output.writeUInt32NoTag(tlsVersion_.getInt(i));
        }
        if (getCifsVersionList().size() > 0) {
            output.writeUInt32NoTag(50);
            output.writeUInt32NoTag(cifsVersionMemoizedSerializedSize);
        }
        for (int i = 0; i < cifsVersion_.size(); i++) {
            output.writeUInt32NoTag(cifsVersion_.getInt(i));
        }
        // Unknown fields go last, so fields read but not known to this class survive a
        // parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. Caching is valid because a built message's lists are never
        // changed.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        {
            // Worked example: app_id [1, 300] gives payload 1 + 2 = 3 bytes (300 needs two varint
            // bytes). Adding the tag byte and the one-byte length prefix makes 5 bytes on the
            // wire.
            int dataSize = 0;
            for (int i = 0; i < appId_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(appId_.getInt(i));
            }
            size += dataSize;
            if (!getAppIdList().isEmpty()) {
                // One byte for the tag, because any field number from 1 to 15 with its wire type
                // fits in a single varint byte.
                size += 1;
                // This is the varint length prefix. A payload under 128 bytes costs 1 byte here; a
                // payload from 128 to 16383 bytes costs 2.
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            // Stored even when it is 0; writeTo reads it only when the list is non-empty.
            appIdMemoizedSerializedSize = dataSize;
        }
        {
            int dataSize = 0;
            for (int i = 0; i < fqdn_.size(); i++) {
                dataSize += computeStringSizeNoTag(fqdn_.getRaw(i));
            }
            size += dataSize;
            // fqdn is not packed, so every string carries its own tag byte. The string size above
            // already includes each string's own length prefix.
            size += 1 * getFqdnList().size();
        }
        {
            int dataSize = 0;
            for (int i = 0; i < httpMethod_.size(); i++) {
                // int32 values are sign-extended, so each negative http_method takes 10 bytes on
                // the wire, while 0 to 127 take 1.
                dataSize += CodedOutputStream.computeInt32SizeNoTag(httpMethod_.getInt(i));
            }
            size += dataSize;
            if (!getHttpMethodList().isEmpty()) {
                size += 1;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            httpMethodMemoizedSerializedSize = dataSize;
        }
        {
            int dataSize = 0;
            for (int i = 0; i < tlsCipher_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(tlsCipher_.getInt(i));
            }
            size += dataSize;
            if (!getTlsCipherList().isEmpty()) {
                size += 1;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            tlsCipherMemoizedSerializedSize = dataSize;
        }
        {
            int dataSize = 0;
            for (int i = 0; i < tlsVersion_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(tlsVersion_.getInt(i));
            }
            size += dataSize;
            if (!getTlsVersionList().isEmpty()) {
                size += 1;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            tlsVersionMemoizedSerializedSize = dataSize;
        }
        {
            int dataSize = 0;
            for (int i = 0; i < cifsVersion_.size(); i++) {
                dataSize += CodedOutputStream.computeUInt32SizeNoTag(cifsVersion_.getInt(i));
            }
            size += dataSize;
            if (!getCifsVersionList().isEmpty()) {
                size += 1;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            cifsVersionMemoizedSerializedSize = dataSize;
        }
        // Unknown fields count toward the size because writeTo emits them too.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Lists compare element by element, so order and duplicates matter. Objects of other types are
     * left to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof L7AttributeMsg)) {
            return super.equals(obj);
        }
        L7AttributeMsg other = (L7AttributeMsg) obj;
        if (!getAppIdList().equals(other.getAppIdList())) {
            return false;
        }
        if (!getFqdnList().equals(other.getFqdnList())) {
            return false;
        }
        if (!getHttpMethodList().equals(other.getHttpMethodList())) {
            return false;
        }
        if (!getTlsCipherList().equals(other.getTlsCipherList())) {
            return false;
        }
        if (!getTlsVersionList().equals(other.getTlsVersionList())) {
            return false;
        }
        if (!getCifsVersionList().equals(other.getCifsVersionList())) {
            return false;
        }
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unknown bytes are unequal.
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not computed. A message whose hash really is 0 recomputes it on every call, with
        // the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // A list is mixed in only when non-empty, together with its field number. An empty list
        // therefore hashes as if absent, and the same values under different fields hash
        // differently.
        if (getAppIdCount() > 0) {
            hash = (37 * hash) + APP_ID_FIELD_NUMBER;
            hash = (53 * hash) + getAppIdList().hashCode();
        }
        if (getFqdnCount() > 0) {
            hash = (37 * hash) + FQDN_FIELD_NUMBER;
            hash = (53 * hash) + getFqdnList().hashCode();
        }
        if (getHttpMethodCount() > 0) {
            hash = (37 * hash) + HTTP_METHOD_FIELD_NUMBER;
            hash = (53 * hash) + getHttpMethodList().hashCode();
        }
        if (getTlsCipherCount() > 0) {
            hash = (37 * hash) + TLS_CIPHER_FIELD_NUMBER;
            hash = (53 * hash) + getTlsCipherList().hashCode();
        }
        if (getTlsVersionCount() > 0) {
            hash = (37 * hash) + TLS_VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getTlsVersionList().hashCode();
        }
        if (getCifsVersionCount() > 0) {
            hash = (37 * hash) + CIFS_VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getCifsVersionList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * All parseFrom variants throw InvalidProtocolBufferException on malformed input. The
     * exception carries whatever was read before the failure.
     */
    public static L7AttributeMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static L7AttributeMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static L7AttributeMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static L7AttributeMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static L7AttributeMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static L7AttributeMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Reads until the stream ends, so the stream must hold exactly one message.
     */
    public static L7AttributeMsg parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static L7AttributeMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint byte-count prefix before the message, so several messages can share one
     * stream.
     */
    public static L7AttributeMsg parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static L7AttributeMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static L7AttributeMsg parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static L7AttributeMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The prototype is merged into an empty builder, so its lists are adopted rather than copied.
     */
    public static Builder newBuilder(L7AttributeMsg prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a plain empty builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * Network L7 Attributes protobuf message
     * </pre>
     *
     * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg}
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements L7AttributeMsgOrBuilder {

        /**
         * Bit 0x1 stands for app_id, 0x2 for fqdn, 0x4 for http_method, 0x8 for tls_cipher, 0x10
         * for tls_version and 0x20 for cifs_version. buildPartial0 copies a list into the result
         * only when its bit is set.
         */
        private int bitField0_;

        public static final Descriptors.Descriptor getDescriptor() {
            return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(L7AttributeMsg.class, Builder.class);
        }

        private Builder() {
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        /**
         * All bits are reset and every list points back to the shared empty list; the first later
         * add makes a fresh copy.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            appId_ = emptyIntList();
            fqdn_ = LazyStringArrayList.emptyList();
            httpMethod_ = emptyIntList();
            tlsCipher_ = emptyIntList();
            tlsVersion_ = emptyIntList();
            cifsVersion_ = emptyIntList();
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
        }

        @Override
        public L7AttributeMsg getDefaultInstanceForType() {
            return L7AttributeMsg.getDefaultInstance();
        }

        /**
         * Cannot throw here, because isInitialized is always true for this message.
         */
        @Override
        public L7AttributeMsg build() {
            L7AttributeMsg result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * The builder's lists are handed to the result without copying. The builder stays usable
         * because each ensureXxxIsMutable copies a frozen list before the next change. With
         * bitField0_ at 0, the result keeps its own empty lists.
         */
        @Override
        public L7AttributeMsg buildPartial() {
            L7AttributeMsg result = new L7AttributeMsg(this);
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        private void buildPartial0(L7AttributeMsg result) {
            int from_bitField0_ = bitField0_;
            if ((from_bitField0_ & 0x00000001) != 0) {
                // Frozen before sharing, so later builder changes cannot reach the built message.
                appId_.makeImmutable();
                result.appId_ = appId_;
            }
            if ((from_bitField0_ & 0x00000002) != 0) {
                fqdn_.makeImmutable();
                result.fqdn_ = fqdn_;
            }
            if ((from_bitField0_ & 0x00000004) != 0) {
                httpMethod_.makeImmutable();
                result.httpMethod_ = httpMethod_;
            }
            if ((from_bitField0_ & 0x00000008) != 0) {
                tlsCipher_.makeImmutable();
                result.tlsCipher_ = tlsCipher_;
            }
            if ((from_bitField0_ & 0x00000010) != 0) {
                tlsVersion_.makeImmutable();
                result.tlsVersion_ = tlsVersion_;
            }
            if ((from_bitField0_ & 0x00000020) != 0) {
                cifsVersion_.makeImmutable();
                result.cifsVersion_ = cifsVersion_;
            }
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Messages of another type are merged field by field through their descriptors.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof L7AttributeMsg) {
                return mergeFrom((L7AttributeMsg) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Appends rather than replaces: the result lists this builder's elements first, then the
         * other's.
         */
        public Builder mergeFrom(L7AttributeMsg other) {
            // The default instance is skipped by identity only. Merging any other empty message
            // still runs the checks below, which change nothing but the unknown fields.
            if (other == L7AttributeMsg.getDefaultInstance()) {
                return this;
            }
            if (!other.appId_.isEmpty()) {
                // If this builder has nothing for the field yet, it adopts the other message's
                // list instead of copying it. The list is marked immutable, so a later add here
                // copies it rather than altering the other message.
                if (appId_.isEmpty()) {
                    appId_ = other.appId_;
                    appId_.makeImmutable();
                    bitField0_ |= 0x00000001;
                } else {
                    ensureAppIdIsMutable();
                    appId_.addAll(other.appId_);
                }
                onChanged();
            }
            if (!other.fqdn_.isEmpty()) {
                if (fqdn_.isEmpty()) {
                    fqdn_ = other.fqdn_;
                    bitField0_ |= 0x00000002;
                } else {
                    ensureFqdnIsMutable();
                    fqdn_.addAll(other.fqdn_);
                }
                onChanged();
            }
            if (!other.httpMethod_.isEmpty()) {
                if (httpMethod_.isEmpty()) {
                    httpMethod_ = other.httpMethod_;
                    httpMethod_.makeImmutable();
                    bitField0_ |= 0x00000004;
                } else {
                    ensureHttpMethodIsMutable();
                    httpMethod_.addAll(other.httpMethod_);
                }
                onChanged();
            }
            if (!other.tlsCipher_.isEmpty()) {
                if (tlsCipher_.isEmpty()) {
                    tlsCipher_ = other.tlsCipher_;
                    tlsCipher_.makeImmutable();
                    bitField0_ |= 0x00000008;
                } else {
                    ensureTlsCipherIsMutable();
                    tlsCipher_.addAll(other.tlsCipher_);
                }
                onChanged();
            }
            if (!other.tlsVersion_.isEmpty()) {
                if (tlsVersion_.isEmpty()) {
                    tlsVersion_ = other.tlsVersion_;
                    tlsVersion_.makeImmutable();
                    bitField0_ |= 0x00000010;
                } else {
                    ensureTlsVersionIsMutable();
                    tlsVersion_.addAll(other.tlsVersion_);
                }
                onChanged();
            }
            if (!other.cifsVersion_.isEmpty()) {
                if (cifsVersion_.isEmpty()) {
                    cifsVersion_ = other.cifsVersion_;
                    cifsVersion_.makeImmutable();
                    bitField0_ |= 0x00000020;
                } else {
                    ensureCifsVersionIsMutable();
                    cifsVersion_.addAll(other.cifsVersion_);
                }
                onChanged();
            }
            // Unknown fields are merged as well, so they are not lost when messages are combined.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Values read here are appended to whatever the builder already holds, in wire order.
         * Reading stops at end of input or at an end-group tag.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // A null registry is rejected even though this message has no extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        // readTag returns 0 at end of input.
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0: a single unpacked value. Both the
                        // unpacked form and the packed form (tag 10) are accepted, and they may be
                        // mixed within one input.
                        case 8:
                            {
                                int v = input.readUInt32();
                                ensureAppIdIsMutable();
                                appId_.addInt(v);
                                break;
                            }
                        case 10:
                            {
                                // The declared length bounds the packed run. pushLimit stops reads
                                // at that many bytes, a value running past it fails as truncated,
                                // and popLimit restores the enclosing limit.
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                ensureAppIdIsMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    appId_.addInt(input.readUInt32());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        case 18:
                            {
                                // Invalid UTF-8 in any fqdn makes the whole parse fail.
                                String s = input.readStringRequireUtf8();
                                ensureFqdnIsMutable();
                                fqdn_.add(s);
                                break;
                            }
                        case 24:
                            {
                                // http_method is read as int32; a 10-byte negative varint is
                                // truncated to its low 32 bits.
                                int v = input.readInt32();
                                ensureHttpMethodIsMutable();
                                httpMethod_.addInt(v);
                                break;
                            }
                        case 26:
                            {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                ensureHttpMethodIsMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    httpMethod_.addInt(input.readInt32());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        case 32:
                            {
                                int v = input.readUInt32();
                                ensureTlsCipherIsMutable();
                                tlsCipher_.addInt(v);
                                break;
                            }
                        case 34:
                            {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                ensureTlsCipherIsMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    tlsCipher_.addInt(input.readUInt32());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        case 40:
                            {
                                int v = input.readUInt32();
                                ensureTlsVersionIsMutable();
                                tlsVersion_.addInt(v);
                                break;
                            }
                        case 42:
                            {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                ensureTlsVersionIsMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    tlsVersion_.addInt(input.readUInt32());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        case 48:
                            {
                                int v = input.readUInt32();
                                ensureCifsVersionIsMutable();
                                cifsVersion_.addInt(v);
                                break;
                            }
                        case 50:
                            {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                ensureCifsVersionIsMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    cifsVersion_.addInt(input.readUInt32());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        default:
                            {
                                // Unrecognised fields are kept in the unknown-field set. A false
                                // return comes from an end-group tag and ends this message.
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // If the failure wraps an underlying IOException, that IOException is rethrown
                // instead.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails. The values read so far stay in the builder, and
                // the parser attaches them to the exception as the unfinished message.
                onChanged();
            }
            return this;
        }

        private Internal.IntList appId_ = emptyIntList();

        /**
         * Copies only when the current list is frozen or shared. The bit is set even if the list
         * later ends up empty.
         */
        private void ensureAppIdIsMutable() {
            if (!appId_.isModifiable()) {
                appId_ = makeMutableCopy(appId_);
            }
            bitField0_ |= 0x00000001;
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @return A list containing the appId.
         */
        public List<Integer> getAppIdList() {
            // The builder's own list is frozen before it is returned, so the returned view never
            // changes under the caller. The next mutation copies the whole list, so alternating
            // get and add copies it every time.
            appId_.makeImmutable();
            return appId_;
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @return The count of appId.
         */
        public int getAppIdCount() {
            return appId_.size();
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @param index The index of the element to return.
         * @return The appId at the given index.
         */
        public int getAppId(int index) {
            return appId_.getInt(index);
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @param index The index to set the value at.
         * @param value The appId to set.
         * @return This builder for chaining.
         */
        public Builder setAppId(int index, int value) {
            // index must lie in 0 to getAppIdCount() - 1.
            ensureAppIdIsMutable();
            appId_.setInt(index, value);
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @param value The appId to add.
         * @return This builder for chaining.
         */
        public Builder addAppId(int value) {
            ensureAppIdIsMutable();
            appId_.addInt(value);
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @param values The appId to add.
         * @return This builder for chaining.
         */
        public Builder addAllAppId(Iterable<? extends Integer> values) {
            ensureAppIdIsMutable();
            // values must not contain null.
            AbstractMessageLite.Builder.addAll(values, appId_);
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Global Application ID
         * </pre>
         *
         * <code>repeated uint32 app_id = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearAppId() {
            // Replaced with the shared empty list and the bit cleared, so buildPartial0 skips this
            // field.
            appId_ = emptyIntList();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        private LazyStringArrayList fqdn_ = LazyStringArrayList.emptyList();

        private void ensureFqdnIsMutable() {
            if (!fqdn_.isModifiable()) {
                fqdn_ = new LazyStringArrayList(fqdn_);
            }
            bitField0_ |= 0x00000002;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @return A list containing the fqdn.
         */
        public ProtocolStringList getFqdnList() {
            fqdn_.makeImmutable();
            return fqdn_;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @return The count of fqdn.
         */
        public int getFqdnCount() {
            return fqdn_.size();
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param index The index of the element to return.
         * @return The fqdn at the given index.
         */
        public String getFqdn(int index) {
            return fqdn_.get(index);
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the fqdn at the given index.
         */
        public ByteString getFqdnBytes(int index) {
            return fqdn_.getByteString(index);
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param index The index to set the value at.
         * @param value The fqdn to set.
         * @return This builder for chaining.
         */
        public Builder setFqdn(int index, String value) {
            // null is rejected before the list is touched.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureFqdnIsMutable();
            fqdn_.set(index, value);
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param value The fqdn to add.
         * @return This builder for chaining.
         */
        public Builder addFqdn(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureFqdnIsMutable();
            fqdn_.add(value);
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param values The fqdn to add.
         * @return This builder for chaining.
         */
        public Builder addAllFqdn(Iterable<String> values) {
            ensureFqdnIsMutable();
            AbstractMessageLite.Builder.addAll(values, fqdn_);
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFqdn() {
            fqdn_ = LazyStringArrayList.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * FQDN
         * </pre>
         *
         * <code>repeated string fqdn = 2;</code>
         *
         * @param value The bytes of the fqdn to add.
         * @return This builder for chaining.
         */
        public Builder addFqdnBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException before the
            // list changes.
            checkByteStringIsUtf8(value);
            ensureFqdnIsMutable();
            // Stored as bytes and turned into a String only when read through getFqdn.
            fqdn_.add(value);
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        private Internal.IntList httpMethod_ = emptyIntList();

        private void ensureHttpMethodIsMutable() {
            if (!httpMethod_.isModifiable()) {
                httpMethod_ = makeMutableCopy(httpMethod_);
            }
            bitField0_ |= 0x00000004;
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @return A list containing the httpMethod.
         */
        public List<Integer> getHttpMethodList() {
            httpMethod_.makeImmutable();
            return httpMethod_;
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @return The count of httpMethod.
         */
        public int getHttpMethodCount() {
            return httpMethod_.size();
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @param index The index of the element to return.
         * @return The httpMethod at the given index.
         */
        public int getHttpMethod(int index) {
            return httpMethod_.getInt(index);
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @param index The index to set the value at.
         * @param value The httpMethod to set.
         * @return This builder for chaining.
         */
        public Builder setHttpMethod(int index, int value) {
            ensureHttpMethodIsMutable();
            httpMethod_.setInt(index, value);
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @param value The httpMethod to add.
         * @return This builder for chaining.
         */
        public Builder addHttpMethod(int value) {
            ensureHttpMethodIsMutable();
            httpMethod_.addInt(value);
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @param values The httpMethod to add.
         * @return This builder for chaining.
         */
        public Builder addAllHttpMethod(Iterable<? extends Integer> values) {
            ensureHttpMethodIsMutable();
            AbstractMessageLite.Builder.addAll(values, httpMethod_);
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * HTTP Method
         * </pre>
         *
         * <code>repeated int32 http_method = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearHttpMethod() {
            httpMethod_ = emptyIntList();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }

        private Internal.IntList tlsCipher_ = emptyIntList();

        private void ensureTlsCipherIsMutable() {
            if (!tlsCipher_.isModifiable()) {
                tlsCipher_ = makeMutableCopy(tlsCipher_);
            }
            bitField0_ |= 0x00000008;
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @return A list containing the tlsCipher.
         */
        public List<Integer> getTlsCipherList() {
            tlsCipher_.makeImmutable();
            return tlsCipher_;
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @return The count of tlsCipher.
         */
        public int getTlsCipherCount() {
            return tlsCipher_.size();
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @param index The index of the element to return.
         * @return The tlsCipher at the given index.
         */
        public int getTlsCipher(int index) {
            return tlsCipher_.getInt(index);
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @param index The index to set the value at.
         * @param value The tlsCipher to set.
         * @return This builder for chaining.
         */
        public Builder setTlsCipher(int index, int value) {
            ensureTlsCipherIsMutable();
            tlsCipher_.setInt(index, value);
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @param value The tlsCipher to add.
         * @return This builder for chaining.
         */
        public Builder addTlsCipher(int value) {
            ensureTlsCipherIsMutable();
            tlsCipher_.addInt(value);
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @param values The tlsCipher to add.
         * @return This builder for chaining.
         */
        public Builder addAllTlsCipher(Iterable<? extends Integer> values) {
            ensureTlsCipherIsMutable();
            AbstractMessageLite.Builder.addAll(values, tlsCipher_);
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Cipher Suite
         * </pre>
         *
         * <code>repeated uint32 tls_cipher = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTlsCipher() {
            tlsCipher_ = emptyIntList();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
            return this;
        }

        private Internal.IntList tlsVersion_ = emptyIntList();

        private void ensureTlsVersionIsMutable() {
            if (!tlsVersion_.isModifiable()) {
                tlsVersion_ = makeMutableCopy(tlsVersion_);
            }
            bitField0_ |= 0x00000010;
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @return A list containing the tlsVersion.
         */
        public List<Integer> getTlsVersionList() {
            tlsVersion_.makeImmutable();
            return tlsVersion_;
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @return The count of tlsVersion.
         */
        public int getTlsVersionCount() {
            return tlsVersion_.size();
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @param index The index of the element to return.
         * @return The tlsVersion at the given index.
         */
        public int getTlsVersion(int index) {
            return tlsVersion_.getInt(index);
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @param index The index to set the value at.
         * @param value The tlsVersion to set.
         * @return This builder for chaining.
         */
        public Builder setTlsVersion(int index, int value) {
            ensureTlsVersionIsMutable();
            tlsVersion_.setInt(index, value);
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @param value The tlsVersion to add.
         * @return This builder for chaining.
         */
        public Builder addTlsVersion(int value) {
            ensureTlsVersionIsMutable();
            tlsVersion_.addInt(value);
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @param values The tlsVersion to add.
         * @return This builder for chaining.
         */
        public Builder addAllTlsVersion(Iterable<? extends Integer> values) {
            ensureTlsVersionIsMutable();
            AbstractMessageLite.Builder.addAll(values, tlsVersion_);
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * TLS Version
         * </pre>
         *
         * <code>repeated uint32 tls_version = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTlsVersion() {
            tlsVersion_ = emptyIntList();
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
            return this;
        }

        private Internal.IntList cifsVersion_ = emptyIntList();

        private void ensureCifsVersionIsMutable() {
            if (!cifsVersion_.isModifiable()) {
                cifsVersion_ = makeMutableCopy(cifsVersion_);
            }
            bitField0_ |= 0x00000020;
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @return A list containing the cifsVersion.
         */
        public List<Integer> getCifsVersionList() {
            cifsVersion_.makeImmutable();
            return cifsVersion_;
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @return The count of cifsVersion.
         */
        public int getCifsVersionCount() {
            return cifsVersion_.size();
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @param index The index of the element to return.
         * @return The cifsVersion at the given index.
         */
        public int getCifsVersion(int index) {
            return cifsVersion_.getInt(index);
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @param index The index to set the value at.
         * @param value The cifsVersion to set.
         * @return This builder for chaining.
         */
        public Builder setCifsVersion(int index, int value) {
            ensureCifsVersionIsMutable();
            cifsVersion_.setInt(index, value);
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @param value The cifsVersion to add.
         * @return This builder for chaining.
         */
        public Builder addCifsVersion(int value) {
            ensureCifsVersionIsMutable();
            cifsVersion_.addInt(value);
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @param values The cifsVersion to add.
         * @return This builder for chaining.
         */
        public Builder addAllCifsVersion(Iterable<? extends Integer> values) {
            ensureCifsVersionIsMutable();
            AbstractMessageLite.Builder.addAll(values, cifsVersion_);
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * CIFS protocol version
         * </pre>
         *
         * <code>repeated uint32 cifs_version = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearCifsVersion() {
            cifsVersion_ = emptyIntList();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared across all callers; all of its lists are empty. Parsing an empty input yields a
     * message equal to it.
     */
    private static final L7AttributeMsg DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new L7AttributeMsg();
    }

    public static L7AttributeMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses through a fresh builder and returns buildPartial. No initialization check is needed
     * because no field is required.
     */
    private static final Parser<L7AttributeMsg> PARSER = new AbstractParser<L7AttributeMsg>() {

        @Override
        public L7AttributeMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields read so far to the exception.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Rethrown as an InvalidProtocolBufferException, so callers handle a single
                // exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Any other I/O failure is wrapped the same way, with the partial result attached.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    public static Parser<L7AttributeMsg> parser() {
        return PARSER;
    }

    @Override
    public Parser<L7AttributeMsg> getParserForType() {
        return PARSER;
    }

    @Override
    public L7AttributeMsg getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
