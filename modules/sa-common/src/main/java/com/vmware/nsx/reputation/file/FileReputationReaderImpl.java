/*
 * Answers reputation lookups in two steps. It first fetches every stored reputation row for the
 * requested hashes through the DAO. It then collapses each hash's rows into one result with the
 * injected reconciliation strategy. All three lookups follow the same path: a DAO query keyed by
 * requested hash, then one reconcile call per hash. Any reconciled result whose verdict is not
 * UNKNOWN is marked KNOWN before it is returned.
 */
package com.vmware.nsx.reputation.file;

import com.vmware.nsx.reputation.file.dao.FileReputationDBQuerier;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.FileReputationStatus;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class FileReputationReaderImpl implements FileReputationReader {
    private ReconciliationStrategy reconciliationStrategy;
    private FileReputationDBQuerier dao;
    
    public FileReputationReaderImpl(FileReputationDBQuerier dao,
            ReconciliationStrategy strategy) {
        this.dao = dao;
        this.reconciliationStrategy = strategy;
    }

    @Override
    public List<String> filterByVerdict(List<String> fileHashes, Verdict verdict) {
        // Null or empty input returns a new empty list without touching the database.
        if (CollectionUtils.isEmpty(fileHashes)) {
            return new ArrayList<>();
        }
        List<String> fileHashesMatchingVerdict = new ArrayList<>();

        // The DAO returns every row for hashes that have at least one row with this verdict, so
        // the reconciled verdict can still differ. For example, a trusted CarbonBlack row
        // outweighs a malicious Lastline row, so that hash is dropped when filtering for
        // MALICIOUS.
        Map<String, List<FileReputation>> reputationMap =
                dao.filterByVerdict(fileHashes, verdict);
        // Iterating the input rather than the map keeps input order, and a repeated hash is added
        // once per occurrence.
        for (String fileHash : fileHashes) {
            FileReputation reconciled =
                    reconciliationStrategy.reconcile(fileHash,
                            reputationMap.get(fileHash));
            if(verdict.equals(reconciled.getVerdict())) {
                fileHashesMatchingVerdict.add(fileHash);
            }
        }

        return fileHashesMatchingVerdict;
    }

    @Override
    public List<FileReputation> getAllReputationBySha256(List<String> fileHashes) {
        if (CollectionUtils.isEmpty(fileHashes)) {
            return new ArrayList<>();
        }
        List<FileReputation> reputationList = new ArrayList<>();
        Map<String, List<FileReputation>> reputationMap = dao.query(fileHashes);

        for (String fileHash : fileHashes) {
            FileReputation reconciled = reconciliationStrategy.reconcile(fileHash,
                    reputationMap.get(fileHash));
            // Status is only raised to KNOWN here; an UNKNOWN result keeps whatever status it
            // already had.
            if (!Verdict.UNKNOWN.equals(reconciled.getVerdict())) {
                reconciled.setStatus(FileReputationStatus.KNOWN);
            }
            reputationList.add(reconciled);
        }
        return reputationList;
    }

    @Override
    public FileReputation getReputationBySha256(String fileHash) {
        // There is no null or empty guard here; the hash goes to the DAO as a one-element list.
        Map<String, List<FileReputation>> reputationMap = dao.query(
                Collections.singletonList(fileHash));
        FileReputation reconciled = reconciliationStrategy.reconcile(fileHash,
                reputationMap.get(fileHash));
        if (!Verdict.UNKNOWN.equals(reconciled.getVerdict())) {
            reconciled.setStatus(FileReputationStatus.KNOWN);
        }
        return reconciled;
    }

}
