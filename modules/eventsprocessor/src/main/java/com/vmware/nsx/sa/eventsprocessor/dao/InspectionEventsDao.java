/*
 * Stores file inspection events in the inspection_events table and reads them back joined with
 * their HTTP headers. Writes run inside the database retry template: batchInsert makes the batch's
 * keys unique by bumping inspection times in place, inserts it with a named-parameter batch, then
 * queries the generated ids and sets them on the events; insert writes one row through
 * SimpleJdbcInsert, and batchUpdate sends a positional batch built from InspectionEventsDaoSql.
 * addToInsertContext and addToUpdateContext only hand events to an EventBatchDo.
 * getFileInspectionEventForFinalAsyncEvents selects events by submission uuid and turns any
 * failure into an empty list.
 */
package com.vmware.nsx.sa.eventsprocessor.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.converters.FileInspectionEventConverter;
import com.vmware.nsx.sa.eventsprocessor.dao.sql.InspectionEventsDaoSql;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.model.IdEventsDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class InspectionEventsDao {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Used by the batch insert, the id lookup and the submission query; the second constructor
     * leaves it null until setNamedParameterJdbcTemplate is called.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Positional JDBC template used by the batch update.
     */
    private JdbcTemplate jdbcTemplate;
    private FileInspectionEventConverter converter;
    /**
     * Single-row inserter bound to inspection_events, used only by insert.
     */
    private SimpleJdbcInsert simpleJdbcInsert;
    private SaRetryTemplate saRetryTemplate;

    @Autowired
    public InspectionEventsDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
            JdbcTemplate jdbcTemplate,
            FileInspectionEventConverter converter,
            SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
        this.converter = converter;
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
        // SimpleJdbcInsert reads the inspection_events column metadata from the data source, so
        // the keys of the converter's map are matched to column names when the insert runs.
        this.simpleJdbcInsert = new SimpleJdbcInsert(jdbcTemplate.getDataSource())
                .withTableName("inspection_events");
    }

    /**
     * Constructor taking prebuilt collaborators; the named parameter template is set separately
     */
    public InspectionEventsDao(JdbcTemplate jdbcTemplate, SimpleJdbcInsert simpleJdbcInsert,
            FileInspectionEventConverter converter,
            SaRetryTemplate saRetryTemplate) {
        // namedParameterJdbcTemplate stays unset here: batchInsert and
        // getFileInspectionEventForFinalAsyncEvents need setNamedParameterJdbcTemplate to be
        // called first, while insert and batchUpdate do not.
        this.jdbcTemplate = jdbcTemplate;
        this.converter = converter;
        this.saRetryTemplate = saRetryTemplate;
        this.simpleJdbcInsert = simpleJdbcInsert;
    }

    /**
     * Adds the events to the insert bucket of the given batch context
     */
    public void addToInsertContext(final List<FileInspectionEvent> fileInspectionEvents, final EventBatchDo eventBatchDo){
        // Passes the batch context's own insert list back to its consumeBatch together with the
        // new events; how they are merged is decided inside EventBatchDo.
        eventBatchDo.consumeBatch(eventBatchDo.getInsertInspectionEvents(), fileInspectionEvents);
    }

    /**
     * Adds the events to the update bucket of the given batch context
     */
    public void addToUpdateContext(final List<FileInspectionEvent> fileInspectionEvents,final EventBatchDo eventBatchDo){
        eventBatchDo.consumeBatch(eventBatchDo.getUpdateInspectionEvents(), fileInspectionEvents);
    }

    /**
     * Insert multiple events into inspection event DB and in return take the generated primary keys for them.
     * @param fileInspectionEvents List of events {@List<FileInspectionEvent>} to be inserted into the table.inspection-events
     * @return int[] this is a status of the number of records that have been inserted
     */
    public int[] batchInsert(List<FileInspectionEvent> fileInspectionEvents){
        logger.info("Trying to insert {} batch of events into inspection_events table", fileInspectionEvents.size());
        // One-slot holder lets the retry lambda hand its result out; if every attempt fails and
        // recovery returns normally, the slot and the return value stay null.
        final int[][] successfulInserts = new int[1][];
        // Each retry calls attemptToBatchInsert again with the same list; because de-duplication
        // changes the events in place, a retry sees the inspection times already bumped by the
        // failed attempt.
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                            successfulInserts[0] = attemptToBatchInsert(fileInspectionEvents, retryContext);
                            return successfulInserts[0];
                        },
                        retryContext -> {
                            return EventProcessUtils.handleException();
                        });
        return successfulInserts[0];
    }

    /**
     * Triggers a batch update operation
     * @param fileInspectionEvents Events  {@List<FileInspectionEvent>} to be batch updated
     * @return int[] the per-statement update counts
     */
    public int[] batchUpdate(List<FileInspectionEvent> fileInspectionEvents){
        logger.info("Trying to batch update events into inspection_events table");
        final int[][] successfulUpdate = new int[1][];

        // Each retry resends the whole update batch, and attemptToBatchUpdate logs the retry count
        // from the context.
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                            successfulUpdate[0] = attemptToBatchUpdate(fileInspectionEvents, retryContext);
                            return successfulUpdate[0];
                        },
                        retryContext -> {
                            return EventProcessUtils.handleException();
                        });

        return successfulUpdate[0];
    }

    /**
     * Inserts one event
     @param fileInspectionEvent {@FileInspectionEvent} this item will be inserted into the table.inspection-events.
     */
    public void insert(FileInspectionEvent fileInspectionEvent)  {
        logger.info("Trying to insert event with sha256 {} and inspection_time {} into inspection_events table", fileInspectionEvent.getSha256(),
                fileInspectionEvent.getInspectionTime());
        // The row count from attemptToInsert is discarded; a failure that outlasts the retries
        // goes to the recovery callback.
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> attemptToInsert(fileInspectionEvent, retryContext),
                        retryContext -> EventProcessUtils.handleException());
    }

    /**
     * Performs a single insert operation
     * @param fileInspectionEvent this item will be inserted into the table.inspection-events.
     */
    private int attemptToInsert(FileInspectionEvent fileInspectionEvent, RetryContext retryContext) {
        retryContext.setAttribute("batch_size", 1);
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "inspection-events");
        // The converter's map supplies the column values; SimpleJdbcInsert binds its keys by
        // column name, and the returned int is the affected row count.
        Map<String, Object> parameters = converter.toMap(fileInspectionEvent);
        int result = simpleJdbcInsert.execute(parameters);

        logger.info("Event inserted with sha256 {} and inspection_time {} into DB successfully with result code {}", fileInspectionEvent.getSha256(),
                fileInspectionEvent.getInspectionTime(), result);
        return result;
    }

    private int[] attemptToBatchInsert(final List<FileInspectionEvent> fileInspectionEvents, RetryContext retryContext) {
        // A null or empty list returns an empty result before the retry context is annotated, and
        // no SQL is sent.
        if (CollectionUtils.isNullOrEmpty(fileInspectionEvents)) {
            logger.debug("Empty record presented, hence not inserting into inspection_events");
            return new int[0];
        }
        retryContext.setAttribute("batch_size", fileInspectionEvents.size());
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "inspection-events");

        Instant timeBeforeSubmittingTasks = Instant.now();

        // first de duplicate the events incase of duplicate inspection time in events
        Collection<FileInspectionEvent> fileInspectionEventSet = deDuplicateEvents(fileInspectionEvents);

        // The statement binds the original list, not the collection returned above; it still
        // carries the bumped inspection times because deDuplicateEvents changes the same event
        // objects. BeanPropertySqlParameterSource reads each :name from the event property of that
        // name.
        SqlParameterSource[] inspectionEvents = fileInspectionEvents.stream()
                .map(BeanPropertySqlParameterSource::new)
                .toArray(SqlParameterSource[]::new);

        // ON CONFLICT on (sha256, inspection_time, tn_id) skips rows whose key already exists, so
        // a repeated batch writes nothing new instead of failing; the id column is not listed and
        // is left to the database.
        int[] result = namedParameterJdbcTemplate.batchUpdate("INSERT INTO " +
                        "public.inspection_events (sha256, sha1, md5, file_name, file_type, file_size ,"
                        + " inspection_time , client_ip, client_port, client_fqdn, client_vm_id,"
                        + " server_ip, server_port, server_fqdn, server_vm_id ,"
                        + " application_protocol, submitted_by , is_found_by_asds,"
                        + " is_blocked, is_allow_listed, verdict, score, analyst_uuid, submission_uuid, malware_class, malware_family ,"
                        + " start_time, end_time, is_file_upload , node_type, gateway_id, tn_id , error_code, error_message, analysis_status, is_follow_up_event) "
                        + "VALUES (:sha256, :sha1, :md5, :fileName, :fileType, :fileSize, :inspectionTime, :clientIp, :clientPort,"
                        + " :clientFqdn, :clientVmId, :serverIp, :serverPort, :serverFqdn, :serverVmId,"
                        + " :applicationProtocol, :submittedBy, :foundByAsds, :blocked, :allowListed,"
                        + ":verdict, :score, :analystUuid, :submissionUuid, :malwareClass, :malwareFamily,"
                        + " :startTime, :endTime, :fileUpload, :nodeType, :gatewayId, :tnId, :errorCode, :errorMessage, :analysisStatus, :followupEvent) ON CONFLICT (sha256, inspection_time, tn_id) DO NOTHING",
                inspectionEvents);

        // Ids are read back with a separate query because the batch insert returns only counts; an
        // event skipped by the conflict clause can pick up the id of the row that already holds
        // its key.
        appendIdsToEvents(fileInspectionEventSet);

        logger.info("{} events insert into DB successfully in {} nanoseconds", result.length,
                Duration.between(timeBeforeSubmittingTasks, Instant.now()).toNanos());

        return result;
    }

    /**
     * Makes events unique by bumping the inspection time of duplicates.
     * @param fileInspectionEvents Events which are to be de duplicated
     * @return {@Collection<FileInspectionEvent>} The De duplicated events
     */
    private Collection<FileInspectionEvent> deDuplicateEvents(final List<FileInspectionEvent> fileInspectionEvents) {
        Instant timeThen = Instant.now();
        // Duplicates are whatever FileInspectionEvent's equals and hashCode treat as equal; the
        // set keeps one representative of each.
        HashSet<FileInspectionEvent> fileInspectionEventSet = new HashSet(fileInspectionEvents);
        // For example, 5 events with 3 distinct keys give 2 duplicates.
        int duplicatedEventsCount = fileInspectionEvents.size() - fileInspectionEventSet.size();
        logger.info("Found {} concurrent inspection events", duplicatedEventsCount);
        // With no duplicates the set copy is returned and no event is changed.
        if (duplicatedEventsCount == 0) {
            return fileInspectionEventSet;
        }

        // Collects the events kept so far: first occurrences unchanged, later ones after their
        // bump.
        Set<FileInspectionEvent> eventsDeDuped = new HashSet<>();
        // AtomicInteger is used because a lambda cannot reassign a local counter.
        AtomicInteger eventsUpdatedCount = new AtomicInteger();

        fileInspectionEvents.forEach(event -> {
            long inspectionTime = event.getInspectionTime();
            /**
             * If event was successfully added to set, we do not want to mutate the event
             * by altering the inspection time. Else we bump its inspection time until it
             * no longer clashes with any other event of the batch.
             * The events are mutated in place so that the caller inserts them with the
             * updated inspection times.
             */
            if (!eventsDeDuped.add(event)) {
                // increment until the key is unique within the batch
                while (fileInspectionEventSet.contains(event) || eventsDeDuped.contains(event)) {
                    // A duplicate at time 100 moves to 101, 102 and so on, stopping at the first
                    // value at which neither the original set nor the kept set reports it as
                    // contained; the loop ends only once changing the time makes the event unequal
                    // to those members.
                    event.setInspectionTime(event.getInspectionTime() + 1);
                }
                // The bumped event is recorded so that a later duplicate of the same key must also
                // move past its new time.
                eventsDeDuped.add(event);
            }

            // Compares with the time read before any bump; first occurrences never change, so only
            // moved duplicates are counted and logged.
            if (event.getInspectionTime() != inspectionTime) {
                eventsUpdatedCount.getAndIncrement();
                logger.info(
                        "For de-duplication, updated event inspection time to: {} from: {} for event with SHA256: {}, TN Id: {} ",
                        event.getInspectionTime(), inspectionTime, event.getSha256(), event.getTnId());
            }
        });

        logger.info("Deduplication of {} events took {} nano seconds of {} total duplicate events and {} events updated",
                fileInspectionEvents.size(), Duration.between(timeThen, Instant.now()).toNanos(),
                duplicatedEventsCount, eventsUpdatedCount);
        // Holds each event of the list once, with its time after bumping, and is used only to look
        // up the generated ids.
        return eventsDeDuped;
    }

    /**
     * Performs a batch update operation
     * @param events Events {@List<FileInspectionEvent>} to be update into the table.inspection-events.
     */
    private int[] attemptToBatchUpdate(List<FileInspectionEvent> events, RetryContext retryContext) {
        // getRetryCount is 0 on the first attempt and rises by one with each retry.
        logger.info("Attempting to update {} into inspection_events , Try number : {}", events.size(), retryContext.getRetryCount());
        // Unlike the batch insert, the context is annotated before the empty check, so an empty
        // list is still recorded.
        retryContext.setAttribute("batch_size", events.size());
        retryContext.setAttribute("sql_verb", "update");
        retryContext.setAttribute("table_name", "inspection-events");

        if (events.size() == 0) {
            logger.debug("Empty record presented, hence not inserting into inspection_events");
            return new int[0];
        }
        // Parameter indexes 1 to 11 must line up with the placeholders of the query
        // InspectionEventsDaoSql.buildUpdateQuery returns; reordering either side binds values to
        // the wrong columns without any error.
        int[] sucessfulUpdates = jdbcTemplate
                .batchUpdate(InspectionEventsDaoSql.buildUpdateQuery(), new BatchPreparedStatementSetter() {
                    @Override
                    public void setValues(final PreparedStatement ps, final int i) throws SQLException {
                        ps.setString(1, events.get(i).getErrorMessage());
                        ps.setString(2, events.get(i).getErrorCode());
                        ps.setString(3, events.get(i).getAnalysisStatus());
                        ps.setString(4, events.get(i).getVerdict());
                        ps.setInt(5, events.get(i).getScore());
                        ps.setString(6, events.get(i).getMalwareFamily());
                        ps.setString(7, events.get(i).getMalwareClass());
                        ps.setBoolean(8, events.get(i).isFollowupEvent());
                        ps.setLong(9, events.get(i).getInspectionTime());
                        ps.setString(10, events.get(i).getAnalystUuid());
                        ps.setString(11,events.get(i).getSubmissionUuid());
                    }

                    @Override
                    public int getBatchSize() {
                        // JdbcTemplate calls setValues once for each index from 0 to events.size()
                        // - 1, so this size must equal the list the setter reads.
                        return events.size();
                    }
                });
        logger.info("updated {} records successfully in inspection_events", sucessfulUpdates);
        return sucessfulUpdates;
    }

    /**
     * Queries multiple file inspection events summarized together along with http header information.
     * The events for this query are filtered with submission uuid.
     *
     * @param submissionUuids Submission UUIDs of which each uuid is matched or filtered in order to get the events for that submission uuid.
     *
     * @return List<FileInspectionEvent>   Returns the list of file inspection events for corresponding to the submission uuids
     */
    public List<FileInspectionEvent> getFileInspectionEventForFinalAsyncEvents(List<String> submissionUuids) {
        logger.info("Getting event details for submissionUuids {} ", submissionUuids);

        // NamedParameterJdbcTemplate expands a collection bound to an IN clause into one
        // placeholder per element.
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("submission_uuids", submissionUuids);

        List<FileInspectionEvent> fileInspectionEvents;
        try {
            BeanPropertyRowMapper<FileInspectionEvent> beanPropertyRowMapper = new BeanPropertyRowMapper<>(FileInspectionEvent.class);
            // A NULL column for a primitive property sets its default, 0 or false, instead of
            // failing the row.
            beanPropertyRowMapper.setPrimitivesDefaultedForNullValue(true);
            // The aliases path, user_agent and referer fill the path, userAgent and referer
            // properties, the is_* aliases the foundByAsds, blocked, allowListed and fileUpload
            // properties. The other snake_case columns map to camelCase properties. The inner join
            // drops events that have no http_header row.
            fileInspectionEvents = namedParameterJdbcTemplate.query(
                    "SELECT ie.id, sha256, sha1, md5, file_name, file_type, file_size , inspection_time , client_ip," +
                            " client_port, client_fqdn, client_vm_id, server_ip, server_port, server_fqdn, server_vm_id ," +
                            " application_protocol, submitted_by , is_found_by_asds as found_by_asds, is_blocked as blocked," +
                            " is_allow_listed as allow_listed, verdict, score," +
                            " analyst_uuid, submission_uuid, malware_class, malware_family , start_time, end_time, is_file_upload as file_upload," +
                            " node_type, gateway_id, tn_id , http_method, http_domain, http_path as path, http_user_agent as user_agent," +
                            " http_referer as referer, content_disposition_file_name " +
                            " FROM (SELECT id, sha256, sha1, md5, file_name, file_type, file_size , inspection_time , client_ip, client_port, client_fqdn, client_vm_id," +
                            " server_ip, server_port, server_fqdn, server_vm_id , application_protocol, submitted_by , is_found_by_asds," +
                            " is_blocked, is_allow_listed, verdict, score," +
                            " analyst_uuid, submission_uuid, malware_class, malware_family , start_time, end_time, is_file_upload , node_type, gateway_id, tn_id" +
                " FROM inspection_events" +
                " WHERE submission_uuid in (:submission_uuids)) as ie " +
                " INNER JOIN http_header as he" +
                " ON ie.id = he.event_id", inQueryParams, beanPropertyRowMapper);
        } catch (EmptyResultDataAccessException e) {
            logger.warn("No record found matching submissionUuids {} in inspection events table", submissionUuids);
            fileInspectionEvents = Collections.emptyList();
        } catch (Exception e) {
            // Any other failure is logged and swallowed, so a caller gets the same empty list for
            // a database error as for no matching rows.
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(),
                    e.getMessage(), e, " No data sent to NDR for submission Uuids {} ", submissionUuids.toString() );
            fileInspectionEvents = Collections.emptyList();
        }
        return fileInspectionEvents;
    }

    private void appendIdsToEvents(final Collection<FileInspectionEvent> fileInspectionEvents) {
        // One lookup query serves the whole batch; each event then takes the id of the first
        // returned row whose equalsToEvent accepts it, and keeps its current id if none does.
        // Scanning all rows per event makes the cost events times rows.
        List<IdEventsDo> idEventsDos = getIdsForEvents(fileInspectionEvents);
        for (FileInspectionEvent fileInspectionEvent : fileInspectionEvents) {
            idEventsDos.stream().filter(
                    (ide) -> ide.equalsToEvent(fileInspectionEvent)).findFirst().ifPresent(
                    ide -> fileInspectionEvent.setId(ide.getId())
            );
        }
    }

    private List<IdEventsDo> getIdsForEvents(final Collection<FileInspectionEvent> fileInspectionEventSet) {
        logger.debug("Obtaining Ids for Events for matching the unique index: {}", fileInspectionEventSet);

        // Each key column gets its own IN list, so the query matches any combination of the listed
        // values and can return rows that belong to none of the events, for example one event's
        // sha256 with another's inspection time; appendIdsToEvents filters these out through
        // equalsToEvent.
        SqlParameterSource source = new MapSqlParameterSource()
                .addValue("sha256",
                        fileInspectionEventSet
                                .stream().map(FileInspectionEvent::getSha256).collect(Collectors.toList()))
                .addValue("inspectionTime",
                        fileInspectionEventSet
                                .stream().map(FileInspectionEvent::getInspectionTime).collect(Collectors.toList()))
                .addValue("tnId",
                        fileInspectionEventSet
                                .stream().map(FileInspectionEvent::getTnId).collect(Collectors.toList()));

        // tn_id IN (...) is never true for a NULL tn_id in SQL, so an event without a tn_id gets
        // no row and no id from this lookup.
        return namedParameterJdbcTemplate.query("SELECT id, sha256, inspection_time, tn_id from " +
                        "public.inspection_events "+
                        "WHERE sha256 IN (:sha256) " +
                        "and inspection_time IN (:inspectionTime) " +
                        "and tn_id IN (:tnId)",
                source, new RowMapper<IdEventsDo>() {
                    @Override public IdEventsDo mapRow(final ResultSet resultSet, final int i) throws SQLException {
                        IdEventsDo eventsDo = new IdEventsDo();
                        eventsDo.setId(resultSet.getLong("id"));
                        eventsDo.setInspection_time(resultSet.getLong("inspection_time"));
                        eventsDo.setSha256(resultSet.getString("sha256"));
                        // A NULL tn_id leaves the IdEventsDo field at its own default instead of
                        // calling the setter.
                        if (resultSet.getString("tn_id") != null)
                            eventsDo.setTn_id(resultSet.getString("tn_id"));
                        return eventsDo;
                    }
                });
    }

    public void setNamedParameterJdbcTemplate(final NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }
}
