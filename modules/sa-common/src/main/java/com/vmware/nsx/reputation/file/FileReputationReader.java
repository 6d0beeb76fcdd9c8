/*
 * Declares lookups of file reputations by SHA-256 hash, one at a time or in batches, and a filter
 * that keeps the hashes whose reputation has a given verdict.
 */
package com.vmware.nsx.reputation.file;

import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.util.List;

public interface FileReputationReader {
    List<FileReputation> getAllReputationBySha256(List<String> fileHashes);

    FileReputation getReputationBySha256(String fileHash);

    List<String> filterByVerdict(List<String> fileHashes, Verdict verdict);
}
