package com.vmware.nsx.intelligence.pubsub.v1;

/**
 * Read access shared by TopicMsg and its builder. message_types is exposed both as MessageType
 * values and as raw ints, and the int view keeps numbers that have no MessageType constant.
 * hasBroker separates an unset broker from one set to default values.
 */
public interface TopicMsgOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>string topic_id = 1;</code>
   */
  java.lang.String getTopicId();
  /**
   * <code>string topic_id = 1;</code>
   */
  com.google.protobuf.ByteString
      getTopicIdBytes();

  /**
   * <pre>
   * Type of message
   * </pre>
   *
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.TopicMsg.MessageType message_types = 2;</code>
   */
  java.util.List<TopicMsg.MessageType> getMessageTypesList();
  /**
   * <pre>
   * Type of message
   * </pre>
   *
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.TopicMsg.MessageType message_types = 2;</code>
   */
  int getMessageTypesCount();
  /**
   * <pre>
   * Type of message
   * </pre>
   *
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.TopicMsg.MessageType message_types = 2;</code>
   */
  TopicMsg.MessageType getMessageTypes(int index);
  /**
   * <pre>
   * Type of message
   * </pre>
   *
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.TopicMsg.MessageType message_types = 2;</code>
   */
  java.util.List<Integer>
  getMessageTypesValueList();
  /**
   * <pre>
   * Type of message
   * </pre>
   *
   * <code>repeated .vmware.nsx.intelligence.pubsub.v1.TopicMsg.MessageType message_types = 2;</code>
   */
  int getMessageTypesValue(int index);

  /**
   * <code>.vmware.nsx.intelligence.pubsub.v1.BrokerMsg broker = 3;</code>
   */
  boolean hasBroker();
  /**
   * <code>.vmware.nsx.intelligence.pubsub.v1.BrokerMsg broker = 3;</code>
   */
  BrokerMsg getBroker();
  /**
   * <code>.vmware.nsx.intelligence.pubsub.v1.BrokerMsg broker = 3;</code>
   */
  BrokerMsgOrBuilder getBrokerOrBuilder();
}
