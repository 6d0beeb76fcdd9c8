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
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/*
 * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg}
 */
public final class L7AttributeMsg extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg)
    L7AttributeMsgOrBuilder {
private static final long serialVersionUID = 0L;
  // Use L7AttributeMsg.newBuilder() to construct.
  private L7AttributeMsg(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private L7AttributeMsg() {
    // Every list starts as a shared empty list. The parse constructor relies on this and replaces
    // a list only when its field actually appears.
    appId_ = emptyIntList();
    fqdn_ = LazyStringArrayList.EMPTY;
    httpMethod_ = emptyIntList();
    tlsCipher_ = emptyIntList();
    tlsVersion_ = emptyIntList();
    cifsVersion_ = emptyIntList();
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns a blank instance with all lists empty. No parsing or copying happens here.
    return new L7AttributeMsg();
  }

  @java.lang.Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private L7AttributeMsg(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any input is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag packs the field number and wire type as (number << 3) | type. Field 1 as a
        // single varint gives 8 (1<<3|0), and field 1 as a length-delimited packed run gives 10
        // (1<<3|2). Every repeated number field therefore has two cases, and both must stay,
        // because senders may use either encoding.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input. This is the normal exit from the loop.
          case 0:
            done = true;
            break;
          case 8: {
            // The bit records that appId_ now holds a private list created by this parse. Later
            // occurrences of field 1, in either encoding, append to the same list, so repeated
            // runs concatenate in wire order.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              appId_ = newIntList();
              mutable_bitField0_ |= 0x00000001;
            }
            appId_.addInt(input.readUInt32());
            break;
          }
          // This is the packed form of app_id: one length prefix followed by back-to-back varints.
          // For example, the bytes 0A 03 01 AC 02 carry length 3 and the values 1 and 300.
          case 10: {
            int length = input.readRawVarint32();
            // The limit confines the inner loop to this run's bytes, so a short or corrupt length
            // cannot consume the following fields. The limit must be popped on every path that
            // returns here normally.
            int limit = input.pushLimit(length);
            // A new list is allocated only if the run has bytes. An empty run (length 0) leaves
            // the field on the shared empty list and its bit unset, so the finally block never
            // freezes that shared list.
            if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
              appId_ = newIntList();
              mutable_bitField0_ |= 0x00000001;
            }
            while (input.getBytesUntilLimit() > 0) {
              appId_.addInt(input.readUInt32());
            }
            input.popLimit(limit);
            break;
          }
          // Field 2 is only accepted length-delimited (2<<3|2 = 18). Invalid UTF-8 makes
          // readStringRequireUtf8 throw, which aborts the whole parse.
          case 18: {
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
              fqdn_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            fqdn_.add(s);
            break;
          }
          // http_method is int32, not uint32. Negative values arrive sign-extended as 10-byte
          // varints and readInt32 restores them. Swapping this for readUInt32, or the reverse on
          // other fields, changes how values above 2^31-1 or below 0 round-trip.
          case 24: {
            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
              httpMethod_ = newIntList();
              mutable_bitField0_ |= 0x00000004;
            }
            httpMethod_.addInt(input.readInt32());
            break;
          }
          case 26: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000004) != 0) && input.getBytesUntilLimit() > 0) {
              httpMethod_ = newIntList();
              mutable_bitField0_ |= 0x00000004;
            }
            while (input.getBytesUntilLimit() > 0) {
              httpMethod_.addInt(input.readInt32());
            }
            input.popLimit(limit);
            break;
          }
          case 32: {
            if (!((mutable_bitField0_ & 0x00000008) != 0)) {
              tlsCipher_ = newIntList();
              mutable_bitField0_ |= 0x00000008;
            }
            tlsCipher_.addInt(input.readUInt32());
            break;
          }
          case 34: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000008) != 0) && input.getBytesUntilLimit() > 0) {
              tlsCipher_ = newIntList();
              mutable_bitField0_ |= 0x00000008;
            }
            while (input.getBytesUntilLimit() > 0) {
              tlsCipher_.addInt(input.readUInt32());
            }
            input.popLimit(limit);
            break;
          }
          case 40: {
            if (!((mutable_bitField0_ & 0x00000010) != 0)) {
              tlsVersion_ = newIntList();
              mutable_bitField0_ |= 0x00000010;
            }
            tlsVersion_.addInt(input.readUInt32());
            break;
          }
          case 42: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000010) != 0) && input.getBytesUntilLimit() > 0) {
              tlsVersion_ = newIntList();
              mutable_bitField0_ |= 0x00000010;
            }
            while (input.getBytesUntilLimit() > 0) {
              tlsVersion_.addInt(input.readUInt32());
            }
            input.popLimit(limit);
            break;
          }
          case 48: {
            if (!((mutable_bitField0_ & 0x00000020) != 0)) {
              cifsVersion_ = newIntList();
              mutable_bitField0_ |= 0x00000020;
            }
            cifsVersion_.addInt(input.readUInt32());
            break;
          }
          case 50: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000020) != 0) && input.getBytesUntilLimit() > 0) {
              cifsVersion_ = newIntList();
              mutable_bitField0_ |= 0x00000020;
            }
            while (input.getBytesUntilLimit() > 0) {
              cifsVersion_.addInt(input.readUInt32());
            }
            input.popLimit(limit);
            break;
          }
          default: {
            // Tags for unknown field numbers are kept in unknownFields, so they survive
            // re-serialization. A false return comes from a group-end tag and also ends the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partially filled message is attached to the exception so callers can recover the
      // fields read before the failure. The finally block below still runs first and freezes those
      // lists.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Only lists this parse allocated, marked by their bit, are frozen. Fields never seen still
      // point at the shared empty lists from the no-argument constructor, and those are left
      // untouched.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        appId_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000002) != 0)) {
        fqdn_ = fqdn_.getUnmodifiableView();
      }
      if (((mutable_bitField0_ & 0x00000004) != 0)) {
        httpMethod_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000008) != 0)) {
        tlsCipher_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000010) != 0)) {
        tlsVersion_.makeImmutable();
      }
      if (((mutable_bitField0_ & 0x00000020) != 0)) {
        cifsVersion_.makeImmutable();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
  }

  @java.lang.Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            L7AttributeMsg.class, Builder.class);
  }

  public static final int APP_ID_FIELD_NUMBER = 1;
  /**
   * After construction this list is never changed. It is either the shared empty list or a list
   * frozen by the parse constructor or by buildPartial.
   */
  private Internal.IntList appId_;
  /*
   * repeated uint32 app_id = 1;
   * @return A list containing the appId.
   */
  @java.lang.Override
  public List<Integer>
      getAppIdList() {
    return appId_;
  }
  /*
   * repeated uint32 app_id = 1;
   * @return The count of appId.
   */
  @java.lang.Override
  public int getAppIdCount() {
    return appId_.size();
  }
  /*
   * repeated uint32 app_id = 1;
   * @param index The index of the element to return.
   * @return The appId at the given index.
   */
  @java.lang.Override
  public int getAppId(int index) {
    return appId_.getInt(index);
  }
  /**
   * The packed payload length of app_id in bytes, excluding the tag and length prefix. It holds -1
   * until getSerializedSize has run.
   */
  private int appIdMemoizedSerializedSize = -1;

  public static final int FQDN_FIELD_NUMBER = 2;
  private LazyStringList fqdn_;
  /*
   * repeated string fqdn = 2;
   * @return A list containing the fqdn.
   */
  public ProtocolStringList
      getFqdnList() {
    return fqdn_;
  }
  /*
   * repeated string fqdn = 2;
   * @return The count of fqdn.
   */
  public int getFqdnCount() {
    return fqdn_.size();
  }
  /*
   * repeated string fqdn = 2;
   * @param index The index of the element to return.
   * @return The fqdn at the given index.
   */
  public String getFqdn(int index) {
    return fqdn_.get(index);
  }
  /*
   * repeated string fqdn = 2;
   * @param index The index of the value to return.
   * @return The bytes of the fqdn at the given index.
   */
  public ByteString
      getFqdnBytes(int index) {
    return fqdn_.getByteString(index);
  }

  public static final int HTTP_METHOD_FIELD_NUMBER = 3;
  private Internal.IntList httpMethod_;
  /*
   * repeated int32 http_method = 3;
   * @return A list containing the httpMethod.
   */
  @java.lang.Override
  public List<Integer>
      getHttpMethodList() {
    return httpMethod_;
  }
  /*
   * repeated int32 http_method = 3;
   * @return The count of httpMethod.
   */
  @java.lang.Override
  public int getHttpMethodCount() {
    return httpMethod_.size();
  }
  /*
   * repeated int32 http_method = 3;
   * @param index The index of the element to return.
   * @return The httpMethod at the given index.
   */
  @java.lang.Override
  public int getHttpMethod(int index) {
    return httpMethod_.getInt(index);
  }
  private int httpMethodMemoizedSerializedSize = -1;

  public static final int TLS_CIPHER_FIELD_NUMBER = 4;
  private Internal.IntList tlsCipher_;
  /*
   * repeated uint32 tls_cipher = 4;
   * @return A list containing the tlsCipher.
   */
  @java.lang.Override
  public List<Integer>
      getTlsCipherList() {
    return tlsCipher_;
  }
  /*
   * repeated uint32 tls_cipher = 4;
   * @return The count of tlsCipher.
   */
  @java.lang.Override
  public int getTlsCipherCount() {
    return tlsCipher_.size();
  }
  /*
   * repeated uint32 tls_cipher = 4;
   * @param index The index of the element to return.
   * @return The tlsCipher at the given index.
   */
  @java.lang.Override
  public int getTlsCipher(int index) {
    return tlsCipher_.getInt(index);
  }
  private int tlsCipherMemoizedSerializedSize = -1;

  public static final int TLS_VERSION_FIELD_NUMBER = 5;
  private Internal.IntList tlsVersion_;
  /*
   * repeated uint32 tls_version = 5;
   * @return A list containing the tlsVersion.
   */
  @java.lang.Override
  public List<Integer>
      getTlsVersionList() {
    return tlsVersion_;
  }
  /*
   * repeated uint32 tls_version = 5;
   * @return The count of tlsVersion.
   */
  @java.lang.Override
  public int getTlsVersionCount() {
    return tlsVersion_.size();
  }
  /*
   * repeated uint32 tls_version = 5;
   * @param index The index of the element to return.
   * @return The tlsVersion at the given index.
   */
  @java.lang.Override
  public int getTlsVersion(int index) {
    return tlsVersion_.getInt(index);
  }
  private int tlsVersionMemoizedSerializedSize = -1;

  public static final int CIFS_VERSION_FIELD_NUMBER = 6;
  private Internal.IntList cifsVersion_;
  /*
   * repeated uint32 cifs_version = 6;
   * @return A list containing the cifsVersion.
   */
  @java.lang.Override
  public List<Integer>
      getCifsVersionList() {
    return cifsVersion_;
  }
  /*
   * repeated uint32 cifs_version = 6;
   * @return The count of cifsVersion.
   */
  @java.lang.Override
  public int getCifsVersionCount() {
    return cifsVersion_.size();
  }
  /*
   * repeated uint32 cifs_version = 6;
   * @param index The index of the element to return.
   * @return The cifsVersion at the given index.
   */
  @java.lang.Override
  public int getCifsVersion(int index) {
    return cifsVersion_.getInt(index);
  }
  private int cifsVersionMemoizedSerializedSize = -1;

  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    // There are no required fields, so the check always ends in true. The byte only caches that
    // answer: -1 unknown, 1 true, 0 false.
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

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // This call must come first. It fills the per-field packed lengths
    // (appIdMemoizedSerializedSize and the others) that the length prefixes below write. Until
    // then those fields hold -1.
    getSerializedSize();
    if (getAppIdList().size() > 0) {
      // 10 is the packed tag for field 1. It and the length are written only for a non-empty list,
      // so an empty list contributes no bytes at all.
      output.writeUInt32NoTag(10);
      output.writeUInt32NoTag(appIdMemoizedSerializedSize);
    }
    for (int i = 0; i < appId_.size(); i++) {
      output.writeUInt32NoTag(appId_.getInt(i));
    }
    for (int i = 0; i < fqdn_.size(); i++) {
      // fqdn is written unpacked, with a separate tag 18 and length before every string.
      GeneratedMessageV3.writeString(output, 2, fqdn_.getRaw(i));
    }
    if (getHttpMethodList().size() > 0) {
      output.writeUInt32NoTag(26);
      output.writeUInt32NoTag(httpMethodMemoizedSerializedSize);
    }
    for (int i = 0; i < httpMethod_.size(); i++) {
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
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed. The cached size stays valid because the message's lists are never
    // modified after construction.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    {
      int dataSize = 0;
      for (int i = 0; i < appId_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt32SizeNoTag(appId_.getInt(i));
      }
      size += dataSize;
      if (!getAppIdList().isEmpty()) {
        // This is one byte for the packed tag, since tags 10 through 50 all fit in a single varint
        // byte. Then come the bytes of the length prefix. Example: app ids 1, 300 and 70000 take
        // 1+2+3 = 6 data bytes, plus 1 tag byte and 1 length byte, for 8 in total.
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      // This is stored even when the list is empty, where it is 0. writeTo reads it back as the
      // packed length.
      appIdMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < fqdn_.size(); i++) {
        dataSize += computeStringSizeNoTag(fqdn_.getRaw(i));
      }
      size += dataSize;
      // Each string adds one tag byte. computeStringSizeNoTag already counts the length prefix and
      // the UTF-8 bytes, so "a.com" costs 1 + 1 + 5 = 7 bytes.
      size += 1 * getFqdnList().size();
    }
    {
      int dataSize = 0;
      // Any negative http_method value counts as 10 bytes here, because int32 negatives are
      // sign-extended on the wire.
      for (int i = 0; i < httpMethod_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt32SizeNoTag(httpMethod_.getInt(i));
      }
      size += dataSize;
      if (!getHttpMethodList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      httpMethodMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < tlsCipher_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt32SizeNoTag(tlsCipher_.getInt(i));
      }
      size += dataSize;
      if (!getTlsCipherList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      tlsCipherMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < tlsVersion_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt32SizeNoTag(tlsVersion_.getInt(i));
      }
      size += dataSize;
      if (!getTlsVersionList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      tlsVersionMemoizedSerializedSize = dataSize;
    }
    {
      int dataSize = 0;
      for (int i = 0; i < cifsVersion_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt32SizeNoTag(cifsVersion_.getInt(i));
      }
      size += dataSize;
      if (!getCifsVersionList().isEmpty()) {
        size += 1;
        size += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(dataSize);
      }
      cifsVersionMemoizedSerializedSize = dataSize;
    }
    // Unknown fields kept from parsing count toward the size and are written last by writeTo.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of other types fall back to the superclass comparison rather than returning false
    // directly.
    if (!(obj instanceof L7AttributeMsg)) {
      return super.equals(obj);
    }
    L7AttributeMsg other = (L7AttributeMsg) obj;

    // The lists are compared element by element in order. The same values in a different order, or
    // with different duplicates, make the messages unequal.
    if (!getAppIdList()
        .equals(other.getAppIdList())) return false;
    if (!getFqdnList()
        .equals(other.getFqdnList())) return false;
    if (!getHttpMethodList()
        .equals(other.getHttpMethodList())) return false;
    if (!getTlsCipherList()
        .equals(other.getTlsCipherList())) return false;
    if (!getTlsVersionList()
        .equals(other.getTlsVersionList())) return false;
    if (!getCifsVersionList()
        .equals(other.getCifsVersionList())) return false;
    // Unknown fields take part in equality, so two messages with identical known fields can still
    // differ.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 marks a hash that has not been computed. A hash that really is 0 is recomputed on every
    // call but stays correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Empty lists add nothing, which keeps the hash consistent with equals, where two empty lists
    // are equal. The field number is mixed in so the same values in different fields hash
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
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static L7AttributeMsg parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static L7AttributeMsg parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static L7AttributeMsg parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static L7AttributeMsg parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static L7AttributeMsg parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static L7AttributeMsg parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static L7AttributeMsg parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static L7AttributeMsg parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * A varint length prefix is read first, and then exactly that many bytes are parsed as one
   * message. This allows several messages to be read in turn from one stream.
   */
  public static L7AttributeMsg parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static L7AttributeMsg parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static L7AttributeMsg parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static L7AttributeMsg parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(L7AttributeMsg prototype) {
    // Merging the prototype into an empty builder adopts its lists by reference. The first later
    // mutation copies them.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a fresh builder without the merge pass.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /*
   * Protobuf type {@code vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg)
      L7AttributeMsgOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              L7AttributeMsg.class, Builder.class);
    }

    // Construct using com.vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * The body is empty because this message has no message-typed fields that would need nested
     * builders.
     */
    private void maybeForceBuilderInitialization() {
      if (alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      super.clear();
      appId_ = emptyIntList();
      // Each list is reset to the shared empty list and its ownership bit is cleared. The two
      // steps must stay paired, or a later add could write into the shared empty list.
      bitField0_ = (bitField0_ & ~0x00000001);
      fqdn_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      httpMethod_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000004);
      tlsCipher_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000008);
      tlsVersion_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000010);
      cifsVersion_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000020);
      return this;
    }

    @java.lang.Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return PubsubCoreTypesProto.internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
    }

    @java.lang.Override
    public L7AttributeMsg getDefaultInstanceForType() {
      return L7AttributeMsg.getDefaultInstance();
    }

    @java.lang.Override
    public L7AttributeMsg build() {
      L7AttributeMsg result = buildPartial();
      // isInitialized is always true for this type, so this never throws here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public L7AttributeMsg buildPartial() {
      L7AttributeMsg result = new L7AttributeMsg(this);
      int from_bitField0_ = bitField0_;
      // The owned list is frozen and handed to the result, and the bit is cleared. Builder and
      // message now share one immutable list, and the next builder mutation copies it instead of
      // altering the built message.
      if (((bitField0_ & 0x00000001) != 0)) {
        appId_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.appId_ = appId_;
      if (((bitField0_ & 0x00000002) != 0)) {
        fqdn_ = fqdn_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.fqdn_ = fqdn_;
      if (((bitField0_ & 0x00000004) != 0)) {
        httpMethod_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000004);
      }
      result.httpMethod_ = httpMethod_;
      if (((bitField0_ & 0x00000008) != 0)) {
        tlsCipher_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000008);
      }
      result.tlsCipher_ = tlsCipher_;
      if (((bitField0_ & 0x00000010) != 0)) {
        tlsVersion_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000010);
      }
      result.tlsVersion_ = tlsVersion_;
      if (((bitField0_ & 0x00000020) != 0)) {
        cifsVersion_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000020);
      }
      result.cifsVersion_ = cifsVersion_;
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    @java.lang.Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(Message other) {
      // Other Message types are merged field by field through descriptors in the superclass, which
      // is slower than the typed merge.
      if (other instanceof L7AttributeMsg) {
        return mergeFrom((L7AttributeMsg)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(L7AttributeMsg other) {
      // Merging the default instance is a no-op, so onChanged is not triggered.
      if (other == L7AttributeMsg.getDefaultInstance()) return this;
      // Repeated fields concatenate on merge: this builder's elements come first, then the
      // other's. Empty lists on the other side are skipped.
      if (!other.appId_.isEmpty()) {
        if (appId_.isEmpty()) {
          // If this builder has nothing yet, the other message's list is shared by reference
          // rather than copied. Clearing the bit makes any later add copy it first.
          appId_ = other.appId_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureAppIdIsMutable();
          appId_.addAll(other.appId_);
        }
        onChanged();
      }
      if (!other.fqdn_.isEmpty()) {
        if (fqdn_.isEmpty()) {
          fqdn_ = other.fqdn_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureFqdnIsMutable();
          fqdn_.addAll(other.fqdn_);
        }
        onChanged();
      }
      if (!other.httpMethod_.isEmpty()) {
        if (httpMethod_.isEmpty()) {
          httpMethod_ = other.httpMethod_;
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          ensureHttpMethodIsMutable();
          httpMethod_.addAll(other.httpMethod_);
        }
        onChanged();
      }
      if (!other.tlsCipher_.isEmpty()) {
        if (tlsCipher_.isEmpty()) {
          tlsCipher_ = other.tlsCipher_;
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          ensureTlsCipherIsMutable();
          tlsCipher_.addAll(other.tlsCipher_);
        }
        onChanged();
      }
      if (!other.tlsVersion_.isEmpty()) {
        if (tlsVersion_.isEmpty()) {
          tlsVersion_ = other.tlsVersion_;
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          ensureTlsVersionIsMutable();
          tlsVersion_.addAll(other.tlsVersion_);
        }
        onChanged();
      }
      if (!other.cifsVersion_.isEmpty()) {
        if (cifsVersion_.isEmpty()) {
          cifsVersion_ = other.cifsVersion_;
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          ensureCifsVersionIsMutable();
          cifsVersion_.addAll(other.cifsVersion_);
        }
        onChanged();
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      L7AttributeMsg parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the fields read before the failure are still merged into this builder
        // by the finally block, and only then is the exception rethrown. A caller that catches it
        // sees a partly updated builder.
        parsedMessage = (L7AttributeMsg) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * A set bit means the builder owns a private mutable list for that field. A clear bit means
     * the current list may be shared with a built or merged message and must be copied before any
     * change.
     */
    private int bitField0_;

    private Internal.IntList appId_ = emptyIntList();
    /**
     * Copy-on-write: the first mutation after a build, merge or clear copies the list, so messages
     * already built never see later edits.
     */
    private void ensureAppIdIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        appId_ = mutableCopy(appId_);
        bitField0_ |= 0x00000001;
       }
    }
    /*
     * repeated uint32 app_id = 1;
     * @return A list containing the appId.
     */
    public List<Integer>
        getAppIdList() {
      // While the builder owns the list, only a read-only view is returned, so callers cannot
      // bypass onChanged. Otherwise the shared list returned is not one this builder owns, and any
      // change goes through a copy first.
      return ((bitField0_ & 0x00000001) != 0) ?
               Collections.unmodifiableList(appId_) : appId_;
    }
    /*
     * repeated uint32 app_id = 1;
     * @return The count of appId.
     */
    public int getAppIdCount() {
      return appId_.size();
    }
    /*
     * repeated uint32 app_id = 1;
     * @param index The index of the element to return.
     * @return The appId at the given index.
     */
    public int getAppId(int index) {
      return appId_.getInt(index);
    }
    /*
     * repeated uint32 app_id = 1;
     * @param index The index to set the value at.
     * @param value The appId to set.
     * @return This builder for chaining.
     */
    public Builder setAppId(
        int index, int value) {
      ensureAppIdIsMutable();
      appId_.setInt(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 app_id = 1;
     * @param value The appId to add.
     * @return This builder for chaining.
     */
    public Builder addAppId(int value) {
      // uint32 values above 2^31-1 are passed as their negative int bit pattern. For example,
      // 3000000000 is passed as -1294967296 and written as a 5-byte varint.
      ensureAppIdIsMutable();
      appId_.addInt(value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 app_id = 1;
     * @param values The appId to add.
     * @return This builder for chaining.
     */
    public Builder addAllAppId(
        Iterable<? extends Integer> values) {
      ensureAppIdIsMutable();
      // The list is made mutable before the bulk add, so the values land in the builder's own
      // copy.
      AbstractMessageLite.Builder.addAll(
          values, appId_);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 app_id = 1;
     * @return This builder for chaining.
     */
    public Builder clearAppId() {
      // This goes back to the shared empty list with the bit cleared, so the next add allocates a
      // fresh private list instead of writing into the shared one.
      appId_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    private LazyStringList fqdn_ = LazyStringArrayList.EMPTY;
    private void ensureFqdnIsMutable() {
      if (!((bitField0_ & 0x00000002) != 0)) {
        fqdn_ = new LazyStringArrayList(fqdn_);
        bitField0_ |= 0x00000002;
       }
    }
    /*
     * repeated string fqdn = 2;
     * @return A list containing the fqdn.
     */
    @SuppressWarnings("deprecation")
    public ProtocolStringList
        getFqdnList() {
      // This always returns a read-only view, so string edits must go through setFqdn or addFqdn.
      return fqdn_.getUnmodifiableView();
    }
    /*
     * repeated string fqdn = 2;
     * @return The count of fqdn.
     */
    public int getFqdnCount() {
      return fqdn_.size();
    }
    /*
     * repeated string fqdn = 2;
     * @param index The index of the element to return.
     * @return The fqdn at the given index.
     */
    public String getFqdn(int index) {
      return fqdn_.get(index);
    }
    /*
     * repeated string fqdn = 2;
     * @param index The index of the value to return.
     * @return The bytes of the fqdn at the given index.
     */
    public ByteString
        getFqdnBytes(int index) {
      return fqdn_.getByteString(index);
    }
    /*
     * repeated string fqdn = 2;
     * @param index The index to set the value at.
     * @param value The fqdn to set.
     * @return This builder for chaining.
     */
    public Builder setFqdn(
        int index, String value) {
      // Null strings are rejected before the list is copied or changed, so a failed call leaves
      // the builder as it was.
      if (value == null) { throw new NullPointerException(); }
      ensureFqdnIsMutable();
      fqdn_.set(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated string fqdn = 2;
     * @param value The fqdn to add.
     * @return This builder for chaining.
     */
    public Builder addFqdn(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureFqdnIsMutable();
      fqdn_.add(value);
      onChanged();
      return this;
    }
    /*
     * repeated string fqdn = 2;
     * @param values The fqdn to add.
     * @return This builder for chaining.
     */
    public Builder addAllFqdn(
        Iterable<String> values) {
      ensureFqdnIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, fqdn_);
      onChanged();
      return this;
    }
    /*
     * repeated string fqdn = 2;
     * @return This builder for chaining.
     */
    public Builder clearFqdn() {
      fqdn_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }
    /*
     * repeated string fqdn = 2;
     * @param value The bytes of the fqdn to add.
     * @return This builder for chaining.
     */
    public Builder addFqdnBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected here. The parse side likewise rejects such
      // bytes for this field, so a message that could not be read back never gets built.
      checkByteStringIsUtf8(value);
      ensureFqdnIsMutable();
      fqdn_.add(value);
      onChanged();
      return this;
    }

    private Internal.IntList httpMethod_ = emptyIntList();
    private void ensureHttpMethodIsMutable() {
      if (!((bitField0_ & 0x00000004) != 0)) {
        httpMethod_ = mutableCopy(httpMethod_);
        bitField0_ |= 0x00000004;
       }
    }
    /*
     * repeated int32 http_method = 3;
     * @return A list containing the httpMethod.
     */
    public List<Integer>
        getHttpMethodList() {
      return ((bitField0_ & 0x00000004) != 0) ?
               Collections.unmodifiableList(httpMethod_) : httpMethod_;
    }
    /*
     * repeated int32 http_method = 3;
     * @return The count of httpMethod.
     */
    public int getHttpMethodCount() {
      return httpMethod_.size();
    }
    /*
     * repeated int32 http_method = 3;
     * @param index The index of the element to return.
     * @return The httpMethod at the given index.
     */
    public int getHttpMethod(int index) {
      return httpMethod_.getInt(index);
    }
    /*
     * repeated int32 http_method = 3;
     * @param index The index to set the value at.
     * @param value The httpMethod to set.
     * @return This builder for chaining.
     */
    public Builder setHttpMethod(
        int index, int value) {
      ensureHttpMethodIsMutable();
      httpMethod_.setInt(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated int32 http_method = 3;
     * @param value The httpMethod to add.
     * @return This builder for chaining.
     */
    public Builder addHttpMethod(int value) {
      ensureHttpMethodIsMutable();
      httpMethod_.addInt(value);
      onChanged();
      return this;
    }
    /*
     * repeated int32 http_method = 3;
     * @param values The httpMethod to add.
     * @return This builder for chaining.
     */
    public Builder addAllHttpMethod(
        Iterable<? extends Integer> values) {
      ensureHttpMethodIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, httpMethod_);
      onChanged();
      return this;
    }
    /*
     * repeated int32 http_method = 3;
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
      if (!((bitField0_ & 0x00000008) != 0)) {
        tlsCipher_ = mutableCopy(tlsCipher_);
        bitField0_ |= 0x00000008;
       }
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @return A list containing the tlsCipher.
     */
    public List<Integer>
        getTlsCipherList() {
      return ((bitField0_ & 0x00000008) != 0) ?
               Collections.unmodifiableList(tlsCipher_) : tlsCipher_;
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @return The count of tlsCipher.
     */
    public int getTlsCipherCount() {
      return tlsCipher_.size();
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @param index The index of the element to return.
     * @return The tlsCipher at the given index.
     */
    public int getTlsCipher(int index) {
      return tlsCipher_.getInt(index);
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @param index The index to set the value at.
     * @param value The tlsCipher to set.
     * @return This builder for chaining.
     */
    public Builder setTlsCipher(
        int index, int value) {
      ensureTlsCipherIsMutable();
      tlsCipher_.setInt(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @param value The tlsCipher to add.
     * @return This builder for chaining.
     */
    public Builder addTlsCipher(int value) {
      ensureTlsCipherIsMutable();
      tlsCipher_.addInt(value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_cipher = 4;
     * @param values The tlsCipher to add.
     * @return This builder for chaining.
     */
    public Builder addAllTlsCipher(
        Iterable<? extends Integer> values) {
      ensureTlsCipherIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, tlsCipher_);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_cipher = 4;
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
      if (!((bitField0_ & 0x00000010) != 0)) {
        tlsVersion_ = mutableCopy(tlsVersion_);
        bitField0_ |= 0x00000010;
       }
    }
    /*
     * repeated uint32 tls_version = 5;
     * @return A list containing the tlsVersion.
     */
    public List<Integer>
        getTlsVersionList() {
      return ((bitField0_ & 0x00000010) != 0) ?
               Collections.unmodifiableList(tlsVersion_) : tlsVersion_;
    }
    /*
     * repeated uint32 tls_version = 5;
     * @return The count of tlsVersion.
     */
    public int getTlsVersionCount() {
      return tlsVersion_.size();
    }
    /*
     * repeated uint32 tls_version = 5;
     * @param index The index of the element to return.
     * @return The tlsVersion at the given index.
     */
    public int getTlsVersion(int index) {
      return tlsVersion_.getInt(index);
    }
    /*
     * repeated uint32 tls_version = 5;
     * @param index The index to set the value at.
     * @param value The tlsVersion to set.
     * @return This builder for chaining.
     */
    public Builder setTlsVersion(
        int index, int value) {
      ensureTlsVersionIsMutable();
      tlsVersion_.setInt(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_version = 5;
     * @param value The tlsVersion to add.
     * @return This builder for chaining.
     */
    public Builder addTlsVersion(int value) {
      ensureTlsVersionIsMutable();
      tlsVersion_.addInt(value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_version = 5;
     * @param values The tlsVersion to add.
     * @return This builder for chaining.
     */
    public Builder addAllTlsVersion(
        Iterable<? extends Integer> values) {
      ensureTlsVersionIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, tlsVersion_);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 tls_version = 5;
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
      if (!((bitField0_ & 0x00000020) != 0)) {
        cifsVersion_ = mutableCopy(cifsVersion_);
        bitField0_ |= 0x00000020;
       }
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @return A list containing the cifsVersion.
     */
    public List<Integer>
        getCifsVersionList() {
      return ((bitField0_ & 0x00000020) != 0) ?
               Collections.unmodifiableList(cifsVersion_) : cifsVersion_;
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @return The count of cifsVersion.
     */
    public int getCifsVersionCount() {
      return cifsVersion_.size();
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @param index The index of the element to return.
     * @return The cifsVersion at the given index.
     */
    public int getCifsVersion(int index) {
      return cifsVersion_.getInt(index);
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @param index The index to set the value at.
     * @param value The cifsVersion to set.
     * @return This builder for chaining.
     */
    public Builder setCifsVersion(
        int index, int value) {
      ensureCifsVersionIsMutable();
      cifsVersion_.setInt(index, value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @param value The cifsVersion to add.
     * @return This builder for chaining.
     */
    public Builder addCifsVersion(int value) {
      ensureCifsVersionIsMutable();
      cifsVersion_.addInt(value);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @param values The cifsVersion to add.
     * @return This builder for chaining.
     */
    public Builder addAllCifsVersion(
        Iterable<? extends Integer> values) {
      ensureCifsVersionIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, cifsVersion_);
      onChanged();
      return this;
    }
    /*
     * repeated uint32 cifs_version = 6;
     * @return This builder for chaining.
     */
    public Builder clearCifsVersion() {
      cifsVersion_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg)
  }

  // @@protoc_insertion_point(class_scope:vmware.nsx.intelligence.pubsub.v1.L7AttributeMsg)
  private static final L7AttributeMsg DEFAULT_INSTANCE;
  static {
    // The default instance has all six lists empty. It serves as the prototype for newBuilder and
    // as the result for empty input.
    DEFAULT_INSTANCE = new L7AttributeMsg();
  }

  public static L7AttributeMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<L7AttributeMsg>
      PARSER = new AbstractParser<L7AttributeMsg>() {
    @java.lang.Override
    public L7AttributeMsg parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // A partial parse skips the initialization check. The parseFrom variants perform that check
      // afterwards.
      return new L7AttributeMsg(input, extensionRegistry);
    }
  };

  public static Parser<L7AttributeMsg> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<L7AttributeMsg> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public L7AttributeMsg getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
