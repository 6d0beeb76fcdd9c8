/*
 * Holds a file's reconciled result keyed by sha256 and tnId: score, verdict, inspection time, ttl,
 * file type and allow-list flag. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.vmware.nsx.sa.asds.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AsdsClientMapping {
    private String sha256 = null;
    private String tnId = null;
    private int score  = -100;
    private ReconciledFileVerdict verdict = ReconciledFileVerdict.VERDICT_INVALID;
    private long inspectionTime = 0;
    private long ttl = 0;
    private String fileType = null;
    private boolean allowListed = false;

    /**
     * Assigns every argument as given, without null or range checks. The no-arg form instead
     * leaves score at -100 and the verdict at VERDICT_INVALID.
     */
    public AsdsClientMapping(final String sha256, final String tnId, final int score, final ReconciledFileVerdict verdict,
                             final long inspectionTime, final long ttl, final String fileType, final boolean allowListed) {
        this.sha256 = sha256;
        this.tnId = tnId;
        this.score = score;
        this.verdict = verdict;
        this.inspectionTime = inspectionTime;
        this.ttl = ttl;
        this.fileType = fileType;
        this.allowListed = allowListed;
    }
}
