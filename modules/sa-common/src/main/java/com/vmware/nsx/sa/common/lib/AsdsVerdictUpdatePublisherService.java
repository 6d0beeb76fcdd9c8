/*
 * publishMsg finds the allow-listed hashes among its input with one query and reads the reconciled
 * reputations through FileReputationReader. It turns each reputation into an AsdsAttributeInfoMsg
 * and sends it through KafkaProducerService to the configured topic. A failed send is logged and
 * skipped, so it does not stop the others, and the return value lists only the hashes that went
 * out. All messages of one call share one update timestamp, and allow-listed files get
 * DEFAULT_TTL_FOR_ALLOW_LISTED_FILE instead of their stored TTL.
 */
package com.vmware.nsx.sa.common.lib;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.FileReputationReader;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.sa.common.core.SaCommonCoreConstants;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.common.kafka.producer.KafkaProducerService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.CoreAmTypes;
import vmware.nsx.antimalware.FileDetails;

/**
 * Publishes the current reconciled verdict of files to the ASDS verdict change topic. Files in the
 * allow list are marked as allow-listed and get the allow-list TTL.
 */
@Service
public class AsdsVerdictUpdatePublisherService {
  private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

  /**
   * NamedParameterJdbcTemplate expands the list parameter of IN into one placeholder per element.
   */
  private static final String ALLOW_LISTED_SHA256S =
      "SELECT sha256 FROM public.allow_list_table WHERE sha256 IN (:sha256s)";

  @Value("${kafka.adminProducerConsumer.asdsVerdictChangeTopicName:asds-verdict-change}")
  private String asdsVerdictChangeTopicName;

  private FileReputationReader fileReputationReader;
  private NamedParameterJdbcTemplate jdbcTemplate;
  private KafkaProducerService kafkaProducerService;

  public AsdsVerdictUpdatePublisherService(FileReputationReader fileReputationReader,
                                           NamedParameterJdbcTemplate jdbcTemplate,
                                           KafkaProducerService kafkaProducerService) {
    this.fileReputationReader = fileReputationReader;
    this.jdbcTemplate = jdbcTemplate;
    this.kafkaProducerService = kafkaProducerService;
  }

  /**
   * Sends one verdict update per hash and returns the hashes that were sent.
   *
   * @param sha256s file hashes
   * @return the hashes published to the topic
   */
  public List<String> publishMsg(List<String> sha256s) {
    List<String> published = new ArrayList<>();
    // Returning early also keeps the IN query from running with an empty list, which would expand
    // to IN () and fail as SQL.
    if (CollectionUtils.isEmpty(sha256s)) {
      return published;
    }
    // A set gives constant-time membership checks in the loop; hashes absent from allow_list_table
    // are simply not in it.
    Set<String> allowListed = new HashSet<>(jdbcTemplate.queryForList(ALLOW_LISTED_SHA256S,
        new MapSqlParameterSource("sha256s", sha256s), String.class));
    // Read once, so every message of the same call reports the same update time.
    long now = System.currentTimeMillis();
    for (FileReputation reputation : fileReputationReader.getAllReputationBySha256(sha256s)) {
      boolean isAllowListed = allowListed.contains(reputation.getSha256());
      try {
        kafkaProducerService.sendMessage(toAsdsAttributeInfoMsg(reputation, isAllowListed, now).toByteArray(),
            asdsVerdictChangeTopicName);
        published.add(reputation.getSha256());
      } catch (FailedToPublishMsgException e) {
        logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), e,
            "Failed to publish verdict update of {} to topic {}", reputation.getSha256(), asdsVerdictChangeTopicName);
      }
    }
    // The second count is the number of requested hashes: with three requested and one failed
    // send, this logs 2 of 3.
    logger.info("Published {} of {} verdict updates on topic {}", published.size(), sha256s.size(),
        asdsVerdictChangeTopicName);
    return published;
  }

  /**
   * The file part always carries sha256 plus whichever of sha1, md5, name and type are non-empty,
   * and the score is the reconciled one. An allow-listed file gets isAllowListed true and the
   * fixed allow-list TTL; any other file gets its stored TTL.
   */
  private FileDetails.AsdsAttributeInfoMsg toAsdsAttributeInfoMsg(FileReputation reputation,
                                                                 boolean isAllowListed, long now) {
    FileDetails.FileMsg.Builder file = FileDetails.FileMsg.newBuilder().setSha256Hash(reputation.getSha256());
    // Optional fields are set only when non-empty; protobuf setters reject null, and a field left
    // unset keeps its default.
    if (StringUtils.isNotEmpty(reputation.getSha1())) {
      file.setSha1Hash(reputation.getSha1());
    }
    if (StringUtils.isNotEmpty(reputation.getMd5())) {
      file.setMd5Hash(reputation.getMd5());
    }
    if (StringUtils.isNotEmpty(reputation.getFileName())) {
      file.setFileName(reputation.getFileName());
    }
    if (StringUtils.isNotEmpty(reputation.getFileType())) {
      // The file type is sent in the field named for the Lastline file class.
      file.setLastlineFileClass(reputation.getFileType());
    }
    // Verdict and ReconciledFileVerdict list their constants in the same order, UNKNOWN being
    // VERDICT_INVALID.
    return FileDetails.AsdsAttributeInfoMsg.newBuilder()
        .setFile(file)
        .setScore(reputation.getScore())
        .setVerdict(CoreAmTypes.ReconciledFileVerdict.forNumber(reputation.getVerdict().ordinal()))
        .setTtl(isAllowListed ? SaCommonCoreConstants.DEFAULT_TTL_FOR_ALLOW_LISTED_FILE : reputation.getTtl())
        .setUpdateTimestamp(now)
        .setIsAllowListed(isAllowListed)
        .build();
  }
}
