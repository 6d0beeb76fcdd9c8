/*
 * Gathers one batch of file inspection events into separate lists, one for each kind of database
 * insert, update or upsert, plus the Kafka offsets the batch covers. Callers fill the lists
 * through the consume methods or the getters. fillMissingFields then uses the converter to copy
 * fields between events that share a submission UUID.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.converters.FileInspectionEventConverter;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EventBatchDo {

    private List<FileInspectionEvent> insertInspectionEvents = new ArrayList<>();
    private List<FileInspectionEvent> updateInspectionEvents;
    private List<FileInspectionEvent> insertNonBenignEvents = new ArrayList<>();
    private List<FileInspectionEvent> insertMalwareClassEvents = new ArrayList<>();
    private List<FileInspectionEvent> insertMalwareFamilyEvents = new ArrayList<>();
    private List<FileInspectionEvent> upsertInterceptedEntity;
    private List<FileInspectionEvent> upsertSummaryEvents = new ArrayList<>();

    private FileInspectionEventConverter converter;
    private List<KafkaOffset> kafkaOffsets;


    /**
     * The converter is stored as given and used only by fillMissingFields. After construction
     * every list is non-null, whether set by its initializer or here.
     */
    public EventBatchDo( FileInspectionEventConverter converter) {
        this.upsertInterceptedEntity = new ArrayList<>();
        this.updateInspectionEvents = new ArrayList<>();
        this.kafkaOffsets = new ArrayList<>();
        this.converter = converter;

    }

    /**
     * Delegates to the shared helper in EventProcessUtils, passing the batch's list first and the
     * incoming events second; nothing here checks for null or duplicates.
     */
    public void consumeBatch(List<FileInspectionEvent> tableEvents, List<FileInspectionEvent> events) {
        EventProcessUtils.addAllBiConsumer.accept( tableEvents,events);
    }

    /**
     * Same delegation for offsets, through the offset-typed helper.
     */
    public void consumeOffsetBatch(List<KafkaOffset> kafkaOffsets, List<KafkaOffset> offsets) {
        EventProcessUtils.addAllBiConsumerOffset.accept(kafkaOffsets,offsets);
    }

    /**
     * Given list of events, would use the fromEvents with the same submission uuid to fill in any fields that may
     * be missing.
     * @param toEvents - toEvents to fill in missing fields
     * @param fromEvents - fromEvents to read fields from
     */
    public void fillMissingFields(List<FileInspectionEvent> toEvents, List<FileInspectionEvent> fromEvents) {
        // Every pair is compared, so the cost grows as toEvents times fromEvents. If several
        // fromEvents share a UUID, the converter runs once for each, in list order.
        for (FileInspectionEvent toEvent : toEvents) {
            for (FileInspectionEvent fromEvent : fromEvents) {
                // StringUtils.equals treats two nulls as equal, so events with no submission UUID
                // are matched to each other too.
                if (StringUtils.equals(toEvent.getSubmissionUuid(), fromEvent.getSubmissionUuid())) {
                    converter.fillMissingFields(toEvent, fromEvent);
                }
            }
        }
    }

    /**
     * Getters return the live lists, not copies, so what callers add changes the batch itself.
     */
    public List<FileInspectionEvent> getInsertInspectionEvents() {
        return insertInspectionEvents;
    }

    public List<FileInspectionEvent> getUpdateInspectionEvents() {
        return updateInspectionEvents;
    }

    public List<FileInspectionEvent> getInsertNonBenignEvents() {
        return insertNonBenignEvents;
    }

    public List<FileInspectionEvent> getInsertMalwareClassEvents() {
        return insertMalwareClassEvents;
    }

    public List<FileInspectionEvent> getInsertMalwareFamilyEvents() {
        return insertMalwareFamilyEvents;
    }

    public List<FileInspectionEvent> getUpsertInterceptedEntity() {
        return upsertInterceptedEntity;
    }

    public List<FileInspectionEvent> getUpsertSummaryEvents() {
        return upsertSummaryEvents;
    }

    public FileInspectionEventConverter getConverter() {
        return converter;
    }

    public List<KafkaOffset> getKafkaOffsets() {
        return kafkaOffsets;
    }


}
