/*
 * Holds a stored event's id, hash, inspection time and node id, and can check it against an
 * incoming FileInspectionEvent.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@ToString
public class IdEventsDo {
    private long id;
    private String sha256;
    private long inspection_time;
    private String tn_id;

    /**
     * Matches on hash, node id and exact inspection time and ignores id; null strings on both
     * sides count as equal, and a null event throws.
     */
    public boolean equalsToEvent(FileInspectionEvent event) {
        return (StringUtils.equals(this.sha256, event.getSha256()) && StringUtils.equals(this.tn_id, event.getTnId())
                && (this.inspection_time == event.getInspectionTime()));
    }
}
