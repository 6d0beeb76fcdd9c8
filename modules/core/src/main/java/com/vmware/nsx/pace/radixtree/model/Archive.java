package com.vmware.nsx.pace.radixtree.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An archive list of records with the most recent one as the head for a given member
 */
public class Archive implements Serializable {

    static final Logger logger = LoggerFactory.getLogger(Archive.class);

    static final long serialVersionUID = 0L;

    static final int CURRENT_INDEX = 0;

    // a limit of maximum time frame in the record
    Duration recordLimit;

    // the maximum length of archive list
    long maxRecordSize;

    // the address this archive keeps
    MemberKey key;

    // the list of historical record for a given member
    // newest record at the head
    List<IntervalRecord> record;


    /**
     * hourLimit becomes the age window used by cleanOldRecord, and sizeLimit caps the list length.
     * The list starts empty.
     */
    public Archive(MemberKey key, int hourLimit, int sizeLimit) {
        this.key = key;
        this.record = new ArrayList<>();
        this.recordLimit = Duration.ofHours(hourLimit);
        this.maxRecordSize = sizeLimit;
    }

    /**
     * Find the GroupId of an archive at a given date time.
     * @param time timestamp of a record
     * @return the groupId applicable for the given member key at the requested timestamp
     */
    public Collection<GroupId> findMatchingGroupId(LocalDateTime time) {
        // The list is scanned newest first, so if intervals ever did overlap, the most recent
        // matching record would win.
        Optional<IntervalRecord> firstMatch = record
                .stream()
                .filter(r -> r.match(time))
                .findFirst();
        // by design, there should be only 1 match since no overlapping interval allowed
        if (firstMatch.isPresent()) {
            // This is the record's own set, not a copy, so changes made by the caller show up in
            // the archive.
            return firstMatch.get().getGroupId();
        } else {
            // A time before every kept record, or an empty archive, yields no groups.
            return Collections.emptySet();
        }
    }

    public boolean isArchiveEmpty() {
        return record.size() == 0;
    }

    public int getRecordCount() {
        return record.size();
    }

    /**
     * No immutability requirement
     */
    public List<IntervalRecord> getRecord() {
        return record;
    }

    public MemberKey getKey() {
        return key;
    }

    public void appendNewRecord(MemberKey memberKey, IpSetGroup group) {
        // Building the record also closes the current head, so it must be appended right after
        // being created.
        appendRecord(createNewRecord(memberKey, Collections.singleton(group.getId()), group.getModifiedTime()));
    }

    public void appendDetachRecord(MemberKey memberKey, Set<GroupId> groupId, LocalDateTime modifiedTime) {
        appendRecord(createDetachRecord(memberKey, groupId, modifiedTime));
    }

    /**
     * Create a record adding the given group ids to the current grouping, closing the current record
     */
    public IntervalRecord createNewRecord(MemberKey memberKey, Set<GroupId> groupId, LocalDateTime modifiedTime) {
        // find last record;
        Optional<IntervalRecord> currRecord = getCurrentRecord();
        // The new record is open-ended, with its end at LocalDateTime.MAX, until a later change
        // closes it.
        Interval newRecordInterval = IntervalRecord.curr2Inf(modifiedTime);

        Set<GroupId> newGroupIds;
        if (currRecord.isPresent()) {
            // The group set is copied so that adding ids leaves the closed record's groups
            // unchanged.
            newGroupIds = new HashSet<>(currRecord.get().getGroupId());
            newGroupIds.addAll(groupId);
            // The old head ends exactly where the new one starts, so successive records adjoin
            // without gap or overlap.
            currRecord.get().interval.setEndTime(newRecordInterval.getStartTime());
        }
        else {
            newGroupIds = new HashSet<>(groupId);
        }
        return new IntervalRecord(newRecordInterval, newGroupIds, memberKey);
    }

    /**
     * Create a record after detaching an existing group id from the grouping
     */
    public IntervalRecord createDetachRecord(MemberKey memberKey, Set<GroupId> groupId, LocalDateTime modifiedTime) {
        // find last record;
        Optional<IntervalRecord> currRecord = getCurrentRecord();
        Interval newRecordInterval = IntervalRecord.curr2Inf(modifiedTime);

        Set<GroupId> newGroupIds;
        if (currRecord.isPresent()) {
            newGroupIds = new HashSet<>(currRecord.get().getGroupId());
            // Removing an id that is not present is a no-op, but a new record is still created.
            newGroupIds.removeAll(groupId);
            currRecord.get().interval.setEndTime(newRecordInterval.getStartTime());
        }
        else {
            // With nothing to detach from, the member ends up with an immutable empty set of
            // groups.
            newGroupIds = Collections.emptySet();
            logger.warn("no previous record to clone when detaching {} {}", memberKey, groupId);
        }
        return new IntervalRecord(newRecordInterval, newGroupIds, memberKey);
    }


    public Optional<IntervalRecord> getCurrentRecord() {
        // Index 0 is always the newest record, because appendRecord inserts at the head.
        return Optional.ofNullable(record.size() > 0 ? record.get(CURRENT_INDEX) : null);
    }
    /**
     * Remove records whose interval lies entirely before the given limit
     */
    public void cleanOldRecord(LocalDateTime limit) {
        // The summary is taken before removal so the debug line can show the archive before and
        // after.
        String prevString  = toString();
        // Both ends must be older than the limit, so the open record, which ends at MAX, is never
        // dropped for age.
        boolean removed = record.removeIf(r -> r.interval.getStartTime().isBefore(limit) && r.interval.getEndTime().isBefore(limit));
        if (removed) {
            logger.debug("clean old record exceeding time limit {}. From: {} to Result: {}",
                    limit,
                    prevString,
                    toString());
        }
        else {
            logger.trace("no record is removed by limit: {}", limit);
        }
    }


    public void clear() {
        record.clear();
    }

    @Override
    public String toString() {
        return "Archive:{" +
                "key=" + key.toDebugString() +
                ", records=" + record.stream().map(r -> r.toShortSummary()).collect(Collectors.joining(",")) +
                '}';
    }

    /**
     * TODO: validate newRecord
     */
    public void appendRecord(IntervalRecord newRecord) {
        // Inserting at the head keeps the newest record first. Every older element shifts by one.
        record.add(CURRENT_INDEX, newRecord);
        // Age is measured from the current UTC wall clock, not from the new record's time.
        cleanOldRecord(LocalDateTime.now(ZoneOffset.UTC).minus(recordLimit));
        // drop the oldest records beyond the size limit
        while(record.size() > maxRecordSize) {
            int lastIndex = record.size() - 1;
            IntervalRecord removed = record.remove(lastIndex);
            logger.debug("clean old record exceeding size {}/{}. Removed:{}",
                    record.size(),
                    maxRecordSize,
                    removed);
        }
    }



}
