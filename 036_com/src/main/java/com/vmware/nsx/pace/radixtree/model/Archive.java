/*
 * Keeps one member key's history of interval records, newest first at index 0, where each record
 * carries the set of group ids that apply over its interval. createNewRecord and
 * createDetachRecord build the next record by copying the current record's groups and adding or
 * removing ids. They also end the current record's interval at the new record's start time.
 * appendRecord puts the result at the front and then drops records by age and by count.
 * findMatchingGroupId looks up the groups at a given time by scanning from newest to oldest.
 */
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

public class Archive implements Serializable {
    static final Logger logger = LoggerFactory.getLogger(Archive.class);

    static final long serialVersionUID = 0;

    /**
     * The newest record always sits at this index, because appendRecord inserts here and
     * getCurrentRecord reads from here.
     */
    static final int CURRENT_INDEX = 0;

    /**
     * Built from the constructor's hourLimit; appendRecord drops records that ended before now
     * minus this span.
     */
    Duration recordLimit;
    /**
     * Upper bound on the list size, enforced after each append by removing the oldest records.
     */
    long maxRecordSize;

    MemberKey key;
    List<IntervalRecord> record;

    public Archive(final MemberKey key, final int hourLimit, final int sizeLimit) {
        this.key = key;
        this.record = new ArrayList<>();
        this.recordLimit = Duration.ofHours(hourLimit);
        this.maxRecordSize = sizeLimit;
    }

    public Collection<GroupId> findMatchingGroupId(final LocalDateTime time) {
        // The list is ordered newest first, so when several records match, the newest one wins.
        Optional<IntervalRecord> firstMatch = this.record.stream().filter((r) -> r.match(time)).findFirst();
        if (firstMatch.isPresent()) {
            return firstMatch.get().getGroupId();
        }
        // Returned both when the archive is empty and when no record's interval matches the time.
        return Collections.emptySet();
    }

    public boolean isArchiveEmpty() {
        return this.record.size() == 0;
    }

    public int getRecordCount() {
        return this.record.size();
    }

    public List<IntervalRecord> getRecord() {
        return this.record;
    }

    public MemberKey getKey() {
        return this.key;
    }

    public void appendNewRecord(final MemberKey memberKey, final IpSetGroup group) {
        appendRecord(createNewRecord(memberKey, Collections.singleton(group.getId()), group.getModifiedTime()));
    }

    public void appendDetachRecord(final MemberKey memberKey, final Set<GroupId> groupId, final LocalDateTime modifiedTime) {
        appendRecord(createDetachRecord(memberKey, groupId, modifiedTime));
    }

    /**
     * This is not a pure factory: it closes the current record's interval even though the new
     * record is only returned and not stored, so it should be followed by appendRecord. For
     * example, if the current groups are {A,B} and groupId is {C}, the new record gets {A,B,C}.
     */
    public IntervalRecord createNewRecord(final MemberKey memberKey, final Set<GroupId> groupId,
            final LocalDateTime modifiedTime) {
        Optional<IntervalRecord> currRecord = getCurrentRecord();
        Interval newRecordInterval = IntervalRecord.curr2Inf(modifiedTime);

        Set<GroupId> newGroupIds;
        if (currRecord.isPresent()) {
            // element is added
            newGroupIds = new HashSet<>(currRecord.get().getGroupId());
            newGroupIds.addAll(groupId);
            // Ending the old interval where the new one starts makes consecutive records meet
            // without a gap.
            currRecord.get().interval.setEndTime(newRecordInterval.getStartTime());
        } else {
            newGroupIds = new HashSet<>(groupId);
        }

        return new IntervalRecord(newRecordInterval, newGroupIds, memberKey);
    }

    public IntervalRecord createDetachRecord(final MemberKey memberKey, final Set<GroupId> groupId, final LocalDateTime modifiedTime) {
        Optional<IntervalRecord> currRecord = getCurrentRecord();
        Interval newRecordInterval = IntervalRecord.curr2Inf(modifiedTime);

        Set<GroupId> newGroupIds;
        if (currRecord.isPresent()) {
            newGroupIds = new HashSet<>(currRecord.get().getGroupId());
            // For example, {A,B} minus {B} gives {A}; ids that are not present are ignored.
            newGroupIds.removeAll(groupId);
            currRecord.get().interval.setEndTime(newRecordInterval.getStartTime());
        } else {
            // no previous record to clone, the new record has no groups
            newGroupIds = Collections.emptySet();
            logger.warn("no previous record to clone when detaching {} {}", memberKey, groupId);
        }

        return new IntervalRecord(newRecordInterval, newGroupIds, memberKey);
    }

    public Optional<IntervalRecord> getCurrentRecord() {
        // An empty list maps to Optional.empty rather than an index error.
        return Optional.ofNullable(this.record.size() > 0 ? this.record.get(CURRENT_INDEX) : null);
    }

    public void cleanOldRecord(final LocalDateTime limit) {
        String prevString = toString();
        // A record is dropped only when both its start and its end are before the limit, so a
        // record that spans the limit is kept.
        boolean removed = this.record.removeIf((r) -> r.interval.getStartTime().isBefore(limit)
                && r.interval.getEndTime().isBefore(limit));
        if (removed) {
            logger.debug("clean old record exceeding time limit {}. From: {} to Result: {}", limit, prevString, toString());
        } else {
            logger.trace("no record is removed by limit: {}", limit);
        }
    }

    public void clear() {
        this.record.clear();
    }

    @Override
    public String toString() {
        return "Archive:{key=" + this.key.toDebugString() + ", records=" + this.record.stream().map(r -> r.toShortSummary())
                .collect(Collectors.joining(",")) + "}";
    }


    public void appendRecord(final IntervalRecord newRecord) {
        // Inserting at the front shifts every older record one index back, which keeps the
        // newest-first order.
        this.record.add(CURRENT_INDEX, newRecord);

        // clean old record exceeding time limit
        cleanOldRecord(LocalDateTime.now(ZoneOffset.UTC).minus(this.recordLimit));

        // clean old record exceeding size
        while (this.record.size() > this.maxRecordSize) {
            int lastIndex = this.record.size() - 1;
            IntervalRecord removed = this.record.remove(lastIndex);
            logger.debug("clean old record exceeding size {}/{}. Removed:{}",
                    this.record.size(), this.maxRecordSize, removed);
        }
    }
}
