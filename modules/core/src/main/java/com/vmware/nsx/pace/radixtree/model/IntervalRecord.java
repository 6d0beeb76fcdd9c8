/*
 * Pairs a time Interval with the group ids and member key inherited from Record, so one record
 * says which groups a member belonged to over that span. The static factories build open-ended
 * intervals whose end is LocalDateTime.MAX, and match decides membership by delegating to the
 * interval.
 */
package com.vmware.nsx.pace.radixtree.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Set;
import java.util.stream.Collectors;

public class IntervalRecord extends Record {

    static final long serialVersionUID = 0L;

    /**
     * Package-visible and mutable so same-package code, such as Archive, can close an open record
     * by setting its end time in place.
     */
    Interval interval;

    /**
     * Start is the current UTC wall clock; the MAX end marks the record as still open.
     */
    public static Interval now2Inf() {
        return Interval.newBuilder()
                .withStartTime(LocalDateTime.now(ZoneOffset.UTC))
                .withEndTime(LocalDateTime.MAX)
                .build();
    }

    /**
     * Same as now2Inf, but the caller chooses the start time.
     */
    public static Interval curr2Inf(LocalDateTime current) {
        return Interval.newBuilder()
                .withStartTime(current)
                .withEndTime(LocalDateTime.MAX)
                .build();
    }

    public IntervalRecord(final Interval interval, final Set<GroupId> groupId, final MemberKey memberKey) {
        super(groupId, memberKey);
        this.interval = interval;
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    /**
     * Whether the start or end boundary counts as a match is decided by Interval.contains.
     */
    public boolean match(LocalDateTime time) {
        return interval.contains(time);
    }

    /**
     * Prints the MAX end as "MAX", so an open record reads as (start,MAX).
     */
    String formatLocalDateTime(LocalDateTime time) {
        if (time.equals(LocalDateTime.MAX)) {
            return "MAX";
        }
        else {
            return time.toString();
        }
    }

    @Override
    public String toString() {
        return "IntervalRecord {" +
                "interval=" + interval +
                ", groupId=" + groupId +
                ", Key=" + memberKey +
                '}';
    }

    /**
     * Omits the member key and lists only each group id's getId value, joined by commas.
     */
    public String toShortSummary() {
        return "{" +
                "(" + interval.getStartTime() + "," + formatLocalDateTime(interval.getEndTime()) + ")" +
                ", groupId=" + groupId.stream().map(gid -> gid.getId()).collect(Collectors.joining(",")) +
                '}';
    }
}
