/*
 * Filters incoming file inspection events down to the non-benign ones, batch-inserts them into
 * non_benign_table, and reads a single row back by sha256. addToInsertContext only queues events
 * on the batch object's non-benign insert list. attemptToBatchInsert overrides the base-class
 * hook: it tags the RetryContext, keeps only the events that isValidEvent accepts, and sends them
 * to the inherited batchUpdate. The lookup by hash maps a subset of columns and returns null when
 * the query fails.
 */
package com.vmware.nsx.sa.eventsprocessor.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;
import com.vmware.nsx.sa.eventsprocessor.utils.NdrConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

/**
 * The JDBC template and retry factory are passed to the base class, which supplies batchUpdate and
 * getNamedParameterJdbcTemplate used below.
 */
@Repository
public class NonBenignEventsDaoService extends DaoService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public NonBenignEventsDaoService(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                     SaRetryTemplateFactory saRetryTemplateFactory) {
        super(namedParameterJdbcTemplate, saRetryTemplateFactory);
    }

    // An event is kept when its sha256 is valid, its analysis is finished and its score is at least 30 or it is allow listed.
    private boolean isValidEvent(FileInspectionEvent event) {
        // The hash is checked first, so a malformed sha256 is logged and rejected before the
        // status or score is read.
        boolean isValid = EventProcessUtils.isValidColumnWithFixedLength.test(event.getSha256(), InspectionEventsTableConstants.SHA256_LENGTH);

        //Drop the event if it is not valid
        if (!isValid) {
            logger.warn("File event with invalid sha256 received. Hence, filtering the event  {} ", event);
            return false;
        }

        // Drop the events where analysis is in progress
        if (InspectionStatusEnum.IN_PROGRESS.toString().equalsIgnoreCase(event.getAnalysisStatus())) {
            return false;
        }

        // An allow-listed event is kept whatever its score, so one below NON_BENIGN_SCORE is still
        // inserted if it is allow listed.
        return event.getScore() >= NdrConstants.NON_BENIGN_SCORE || event.isAllowListed();
    }

    /**
     * Queues the events on the batch object's non-benign insert list through consumeBatch; no
     * database work happens here.
     */
    public void addToInsertContext(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        eventBatchDo.consumeBatch(eventBatchDo.getInsertNonBenignEvents(), events);
    }

    @Override
    public int[] attemptToBatchInsert(List<FileInspectionEvent> events, RetryContext retryContext) {

        // These attributes are set before any filtering or SQL, so they are on the context for
        // every attempt, including one that fails.
        retryContext.setAttribute("batch_size", events.size());
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "non-benign-entities");

        if (logger.isDebugEnabled()) {
            logger.debug("Trying to insert {} batch of events into non-benign-entities table", events.size());
        }

        // Each kept event becomes a bean-backed parameter source, so every named parameter in the
        // INSERT resolves through a FileInspectionEvent getter. Renaming a property breaks the
        // binding for that parameter.
        List<SqlParameterSource> sourceList = new ArrayList<>();
        boolean doExists = false;
        // Filter for non-benign events
        for (FileInspectionEvent event : events) {
            if (isValidEvent(event)) {
                logger.debug("Found a malicious event with sha: {}", event.getSha256());
                sourceList.add(new BeanPropertySqlParameterSource(event));
                doExists = true;
            }
        }
        SqlParameterSource[] sources = sourceList.toArray(new SqlParameterSource[0]);

        // When no event survives the filter, an empty array is returned and no statement runs; for
        // example, a batch of three IN_PROGRESS events yields int[0].
        if (!doExists) {
            return new int[0];
        }
        // There is one parameter set per kept event, all run as one batch. The column list and the
        // VALUES placeholders must stay in the same order.
        return this.batchUpdate("INSERT INTO public.non_benign_table(sha256, sha1, md5, file_name, file_type, file_size , inspection_time , client_ip, client_port, client_fqdn, client_vm_id, server_ip, server_port, server_fqdn, server_vm_id , application_protocol, submitted_by , is_found_by_asds, is_blocked, is_allow_listed, verdict, score, analyst_uuid, submission_uuid, malware_class, malware_family , start_time, end_time, is_file_upload , node_type, gateway_id, tn_id , error_code, error_message, analysis_status, is_follow_up_event ) VALUES (:sha256, :sha1, :md5, :fileName, :fileType, :fileSize, :inspectionTime,  :clientIp, :clientPort, :clientFqdn, :clientVmId,  :serverIp, :serverPort, :serverFqdn, :serverVmId, :applicationProtocol, :submittedBy, :foundByAsds, :blocked, :allowListed, :verdict, :score, :analystUuid, :submissionUuid, :malwareClass, :malwareFamily,  :startTime, :endTime, :fileUpload,  :nodeType, :gatewayId, :tnId, :errorCode, :errorMessage, :analysisStatus, :followupEvent)",
                sources);
    }

    /**
     * Maps only the hashes, file name, verdict, score, the ASDS flag and the client and server
     * endpoint fields; every other field keeps FileInspectionEvent's default.
     */
    public FileInspectionEvent getNonBenignEventBySha256(String sha256) {
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("sha256", sha256);
        FileInspectionEvent event = null;
        try {
            // queryForObject throws a DataAccessException when zero or several rows match, so both
            // cases, like any other query failure, are logged and give null.
            event = getNamedParameterJdbcTemplate().queryForObject(
                    "SELECT * FROM public.non_benign_table WHERE sha256 = :sha256", inQueryParams,
                    new RowMapper<FileInspectionEvent>() {
                        @Override
                        public FileInspectionEvent mapRow(ResultSet resultSet, int rowNum) throws SQLException {
                            FileInspectionEvent event = new FileInspectionEvent();
                            event.setSha256(resultSet.getString("sha256"));
                            event.setSha1(resultSet.getString("sha1"));
                            event.setFileName(resultSet.getString("file_name"));
                            event.setVerdict(resultSet.getString("verdict"));
                            // getInt and getBoolean return 0 and false for SQL NULL, so a missing
                            // score or port reads as zero.
                            event.setScore(resultSet.getInt("score"));
                            event.setFoundByAsds(resultSet.getBoolean("is_found_by_asds"));
                            event.setClientPort(resultSet.getInt("client_port"));
                            event.setClientIp(resultSet.getString("client_ip"));
                            event.setClientFqdn(resultSet.getString("client_fqdn"));
                            event.setClientVmId(resultSet.getString("client_vm_id"));
                            event.setServerPort(resultSet.getInt("server_port"));
                            event.setServerIp(resultSet.getString("server_ip"));
                            event.setServerFqdn(resultSet.getString("server_fqdn"));
                            event.setServerVmId(resultSet.getString("server_vm_id"));
                            return event;
                        }
                    });
        } catch (DataAccessException exception) {
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), exception.getMessage());
        }
        return event;
    }

}
