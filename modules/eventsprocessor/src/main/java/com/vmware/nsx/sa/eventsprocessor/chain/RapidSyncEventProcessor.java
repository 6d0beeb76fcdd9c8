/*
 * Picks out file inspection events that have a verdict, were not found by ASDS, are not follow-ups
 * and are not still in analysis, then checks their hash, size and transport-node fields before
 * recording and publishing them. Records go into one shared EventBatchDo through the stats
 * processor and the intercepted-entity, inspection-event, malware-class and malware-family DAOs.
 * Messages go to the ASDS, NDR and reputation-service generators. The overrides supply the
 * matching, validation, storage and publishing steps of EventProcessor.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.core.utils.InspectionEventsTableConstants;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InterceptedEntityDao;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareClassDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.MalwareFamilyDaoService;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.AsdsEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.NdrEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.kafka.generator.ReputationServiceEventGenerator;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Processes rapid sync events that carry a verdict and are not follow-up events.
 */
@Component
@Order(2)
public class RapidSyncEventProcessor extends EventProcessor {
    /**
     * Collaborators are set once through the constructor; takeMeasures uses the stats processor
     * and the four DAOs, and produceMessage uses the three generators.
     */
    private StatsProcessor statsProcessor;
    private InterceptedEntityDao interceptedEntityDao;
    private InspectionEventsDao inspectionEventsDao;
    private MalwareClassDaoService malwareClassDaoService;
    private MalwareFamilyDaoService malwareFamilyDaoService;
    private NdrEventGenerator ndrEventGenerator;
    private ReputationServiceEventGenerator reputationServiceEventGenerator;
    private AsdsEventGenerator asdsEventGenerator;

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Parameter order differs from field order, with the family and class DAO services coming
     * last; Spring fills each one by type, so the order matters only to direct callers.
     */
    public RapidSyncEventProcessor(StatsProcessor statsProcessor,
                                   InterceptedEntityDao interceptedEntityDao,
                                   InspectionEventsDao inspectionEventsDao,
                                   NdrEventGenerator ndrEventGenerator,
                                   ReputationServiceEventGenerator reputationServiceEventGenerator,
                                   AsdsEventGenerator asdsEventGenerator,
                                   MalwareFamilyDaoService malwareFamilyDaoService,
                                   MalwareClassDaoService malwareClassDaoService) {
        this.statsProcessor = statsProcessor;
        this.interceptedEntityDao = interceptedEntityDao;
        this.inspectionEventsDao = inspectionEventsDao;
        this.malwareClassDaoService = malwareClassDaoService;
        this.malwareFamilyDaoService = malwareFamilyDaoService;
        this.ndrEventGenerator = ndrEventGenerator;
        this.reputationServiceEventGenerator = reputationServiceEventGenerator;
        this.asdsEventGenerator = asdsEventGenerator;
    }

    @Override
    protected boolean isCustomizedValidationPassed(FileInspectionEvent fileInspectionEvent) {
        // The five checks are joined with &&, so evaluation stops at the first failing one and
        // later labels are never tested. SHA256 must have exactly its fixed length. SHA1 and MD5
        // may be null or empty but otherwise must have theirs. A file size of 0 passes, because
        // only negative sizes fail.
        return test(e -> EventProcessUtils.isValidColumnWithFixedLength.test(e.getSha256(), InspectionEventsTableConstants.SHA256_LENGTH), "VALID SHA256",
                fileInspectionEvent)
                && test(e -> StringUtils.isEmpty(e.getSha1())
                || EventProcessUtils.isValidColumnWithFixedLength.test(e.getSha1(), InspectionEventsTableConstants.SHA1_LENGTH), "VALID SHA1",
                fileInspectionEvent)
                && test(e -> StringUtils.isEmpty(e.getMd5())
                || EventProcessUtils.isValidColumnWithFixedLength.test(e.getMd5(), InspectionEventsTableConstants.MD5_LENGTH), "VALID MD5",
                fileInspectionEvent)
                && test(e -> e.getFileSize() > -1L, "VALID FILE SIZE", fileInspectionEvent)
                && test(e -> EventProcessUtils.isValidColumn.test(e.getTnId(), InspectionEventsTableConstants.TN_ID_LENGTH), "VALID TN_ID",
                fileInspectionEvent);
    }

    @Override
    protected boolean isMatched(FileInspectionEvent event) {
        // All four conditions must hold; for example, an event whose analysis status is the
        // IN_PROGRESS string is rejected even though its verdict is present.
        return !event.isFoundByAsds() && verdictPresent(event) && !event.isFollowupEvent()
                && !isAnalysisInProgress(event);
    }

    public boolean verdictPresent(FileInspectionEvent event) {
        // Null and empty verdicts count as absent, while a verdict made only of whitespace counts
        // as present.
        return StringUtils.isNotEmpty(event.getVerdict());
    }

    public boolean isAnalysisInProgress(FileInspectionEvent event) {
        // Calling equals on the enum string makes a null status yield false, so an event with no
        // status is treated as not in progress.
        return InspectionStatusEnum.IN_PROGRESS.toString().equals(event.getAnalysisStatus());
    }

    @Override
    protected void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        // Every call receives the same event list and batch object, so all of them add work to one
        // EventBatchDo. The stats step runs first and itself adds the non-benign and summary
        // records.
        statsProcessor.takeMeasures(events, eventBatchDo);
        interceptedEntityDao.addToUpsertContext(events, eventBatchDo);
        inspectionEventsDao.addToInsertContext(events, eventBatchDo);
        malwareClassDaoService.addToInsertContext(events, eventBatchDo);
        malwareFamilyDaoService.addToInsertContext(events, eventBatchDo);
    }

    @Override
    protected void produceMessage(List<FileInspectionEvent> events) {
        // The generators publish one after another, so an exception from one stops the later ones
        // for this list. NDR receives the sync variant of its event.
        asdsEventGenerator.publishEvent(events);
        ndrEventGenerator.publishSyncEvent(events);
        reputationServiceEventGenerator.publishEvent(events);

    }
}
