/*
 * Collapses all reputation rows found for one SHA-256 hash into the single reputation reported for
 * it.
 */
package com.vmware.nsx.reputation.file;

import com.vmware.nsx.reputation.file.model.FileReputation;

import java.util.List;

public interface ReconciliationStrategy {

    FileReputation reconcile(String sha256,
                       List<FileReputation> intelFromVariousSources);
}
