/*
 * Holds one file's attributes: hash, score, verdict, update time, ttl, file type and allow-list
 * flag. The update service batches these records and converts them for publishing, and Lombok
 * generates the accessors, equals, hashCode and toString.
 */
package com.vmware.nsx.sa.asds.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AsdsAttributes {
    private String fileHash = null;
    /**
     * A record made with the no-arg constructor keeps these defaults: score -100, VERDICT_INVALID,
     * zero timestamp and ttl, and a null hash and type.
     */
    private int score = -100;
    private ReconciledFileVerdict verdict = ReconciledFileVerdict.VERDICT_INVALID;
    private long updateTimestamp = 0;
    private long ttl = 0;
    private String fileType = null;
    private boolean allowListed = false;

    public AsdsAttributes(final String fileHash, final int score, final ReconciledFileVerdict verdict,
                                final long updateTimestamp, final long ttl, final String fileType, final boolean allowListed) {
        this.fileHash = fileHash;
        this.score = score;
        this.verdict = verdict;
        this.updateTimestamp = updateTimestamp;
        this.ttl = ttl;
        this.fileType = fileType;
        this.allowListed = allowListed;
    }
}
