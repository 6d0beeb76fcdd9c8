/*
 * Builds the protobuf runtime descriptor for three message types once, when the class is first
 * initialized. A static block parses the embedded serialized file into a FileDescriptor, then
 * takes one Descriptor per message by index and wraps each in a FieldAccessorTable. The
 * per-message fields are package-private static finals, so only this package can reach them.
 * getDescriptor is the only public way to obtain the parsed file.
 */
package com.vmware.nsx.intelligence.pubsub.v1;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * <p>
 * Pubsub Core Types
 * </p>
 *
 */
public final class PubsubCoreTypesProto {

  /**
   * The class only holds static state, so it has no instances.
   */
  private PubsubCoreTypesProto() {}

  /**
   * The body is empty, so this registers nothing and leaves any registry, even null, unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so this cast always succeeds and the
    // full-registry overload behaves exactly like the lite one.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Each static final here is assigned exactly once in the static block below, after the file
   * descriptor has been parsed.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_vmware_nsx_intelligence_pubsub_v1_TopicMsg_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_vmware_nsx_intelligence_pubsub_v1_TopicMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_vmware_nsx_intelligence_pubsub_v1_BrokerMsg_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_vmware_nsx_intelligence_pubsub_v1_BrokerMsg_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable;

  /**
   * Calling this first forces class initialization, so it returns the built descriptor. If parsing
   * failed, the class fails to initialize and this method never returns.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The parser joins these chunks and treats each char as one byte. Inner length prefixes must
    // stay consistent with the content, or parsing fails during class initialization.
    String[] descriptorData = {
      "\n9vmware/nsx/intelligence/pubsub/v1/pubs" +
      "ub_core_types.proto\022!vmware.nsx.intellig" +
      "ence.pubsub.v1\"\200\003\n\010TopicMsg\022\020\n\010topic_id\030" +
      "\001 \001(\t\022N\n\rmessage_types\030\002 \003(\01627.vmware.n" +
      "sx.intelligence.pubsub.v1.TopicMsg.Messa" +
      "geType\022<\n\006broker\030\003 \001(\0132,.vmware.nsx.int" +
      "elligence.pubsub.v1.BrokerMsg\"\323\001\n\013Messag" +
      "eType\022\030\n\024MESSAGE_TYPE_INVALID\020\000\022\030\n\024MESSA" +
      "GE_TYPE_FLOW_L4\020\001\022\030\n\024MESSAGE_TYPE_FLOW_L" +
      "7\020\002\022\035\n\031MESSAGE_TYPE_FLOW_CONTEXT\020\003\022 \n\034ME" +
      "SSAGE_TYPE_CONTEXT_PROCESS\020\004\022\032\n\026MESSAGE_" +
      "TYPE_NTA_ALERT\020\005\022\031\n\025MESSAGE_TYPE_NTA_FAC" +
      "T\020\006\"\271\001\n\tBrokerMsg\022\r\n\005topic\030\001 \001(\t\022\021\n\tendp" +
      "oints\030\002 \003(\t\022L\n\013broker_type\030\003 \001(\01627.vmwar" +
      "e.nsx.intelligence.pubsub.v1.BrokerMsg.B" +
      "rokerType\"<\n\nBrokerType\022\027\n\023BROKER_TYPE_I" +
      "NVALID\020\000\022\025\n\021BROKER_TYPE_KAFKA\020\001\"\202\001\n\016L7Att" +
      "ributeMsg\022\016\n\006app_id\030\001 \003(\r\022\014\n\004fqdn\030\002 \003(\t\022" +
      "\023\n\013http_method\030\003 \003(\005\022\022\n\ntls_cipher\030\004 \003(\r" +
      "\022\023\n\013tls_version\030\005 \003(\r\022\024\n\014cifs_version\030\006 " +
      "\003(\rB?\n%com.vmware.nsx.intelligence.pubsu" +
      "b.v1B\024PubsubCoreTypesProtoP\001b\006proto3"
    };
    // The dependency array is empty, so the parsed file can resolve only types it declares itself.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Indices 0, 1 and 2 follow the order in which messages are declared in the encoded file.
    // Reordering them there changes which descriptor each field receives.
    internal_static_vmware_nsx_intelligence_pubsub_v1_TopicMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are matched to the descriptor's fields by position, one per field. When
    // ensureFieldAccessorsInitialized is called with the message and builder classes, each name is
    // resolved to reflective getters and setters such as getTopicId.
    internal_static_vmware_nsx_intelligence_pubsub_v1_TopicMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_TopicMsg_descriptor,
        new String[] { "TopicId", "MessageTypes", "Broker", });
    internal_static_vmware_nsx_intelligence_pubsub_v1_BrokerMsg_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_vmware_nsx_intelligence_pubsub_v1_BrokerMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_BrokerMsg_descriptor,
        new String[] { "Topic", "Endpoints", "BrokerType", });
    internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Six names are given, so the third message must declare exactly six fields in this order.
    internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_vmware_nsx_intelligence_pubsub_v1_L7AttributeMsg_descriptor,
        new String[] { "AppId", "Fqdn", "HttpMethod", "TlsCipher", "TlsVersion", "CifsVersion", });
  }
}
