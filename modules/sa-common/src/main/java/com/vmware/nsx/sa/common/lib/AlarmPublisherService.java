/*
 * Builds runtime status messages about a service's dependency and publishes them as protobuf bytes
 * to a Kafka topic. The three-argument publishStatus fills a message with the current time, the
 * fixed node type and UUID, and one dependency entry. It then hands that message to the
 * one-argument publishStatus, which serializes and sends it. A FailedToPublishMsgException from
 * the send is logged and not rethrown.
 */
package com.vmware.nsx.sa.common.lib;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.common.kafka.producer.KafkaProducerService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

@Service
public class AlarmPublisherService {
  private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);


  /**
   * The topic name is configurable and falls back to ams-alarm-status when the property is absent.
   */
  @Value("${kafka.adminProducerConsumer.alarmStatusTopicName:ams-alarm-status}")
  private String alarmStatusTopicName;

  /**
   * Instance of KafkaProducerService for alarms
   */
  private KafkaProducerService kafkaProducerService;

  /**
   * Constructor.
   *
   * @param kafkaProducerService   kafkaProducerService
   */
  public AlarmPublisherService(KafkaProducerService kafkaProducerService) {
    this.kafkaProducerService = kafkaProducerService;
  }

  /**
   * Publishes alarm.
   *
   * @param alarm  alarm
   */
  public void publishStatus(MpsAlarms.MpsRuntimeStatusMsg alarm) {
    try {
      // Sends the serialized protobuf bytes, not the text form used in the log line.
      this.kafkaProducerService.sendMessage(alarm.toByteArray(), alarmStatusTopicName);
      logger.info("Published alarm {} on topic {}", alarm.toString(), alarmStatusTopicName);
    } catch (FailedToPublishMsgException ex) {
      // Catching here keeps a failed publish from reaching the caller, so the error log is the
      // only record of it.
      logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), ex,
          "Failed to publish message to topic {}", alarmStatusTopicName);
    }
  }

  /**
   * Patch the connection status in alarm message and publish to kafka bus.
   *
   * @param service            service
   * @param dependency         dependency
   * @param dependencyStatus   connection status
   */
  public void publishStatus(MpsAlarms.MpsService service,
                            MpsAlarms.MpsDependency dependency,
                            MpsAlarms.MpsDependencyStatus dependencyStatus) {
    MpsAlarms.MpsRuntimeStatusMsg.Builder msg = MpsAlarms.MpsRuntimeStatusMsg.newBuilder();
    // Wall-clock milliseconds since the epoch, taken when the message is built.
    msg.setCurrentTimestamp(System.currentTimeMillis());
    msg.setNodeType(AlarmConstants.MPS_ALARM_NODE_TYPE);
    msg.setNodeUuid(AlarmConstants.MPS_ALARM_NODE_UUID);
    MpsAlarms.MpsDependencyRuntimeStatusMsg.Builder dependencyRuntimeStatusMsg =
        MpsAlarms.MpsDependencyRuntimeStatusMsg.newBuilder();
    dependencyRuntimeStatusMsg.setService(service);
    dependencyRuntimeStatusMsg.setDependency(dependency);
    dependencyRuntimeStatusMsg.setStatus(dependencyStatus);
    // Protobuf's add with a builder builds the nested message at this call, so service, dependency
    // and status must be set first.
    msg.addDependencyStatus(dependencyRuntimeStatusMsg);
    logger.debug("Publishing connection status for {} and dependency {} as {}",
        service.toString(), dependency.toString(), dependencyStatus.toString());
    publishStatus(msg.build());
  }
}
