/*
 * Merges the reputation rows that different sources hold for one file into a single reputation.
 * Rows that are not UNKNOWN are sorted into a CarbonBlack slot and a Lastline slot. When both
 * slots are filled, a TRUSTED or HIGHLY_TRUSTED CarbonBlack verdict is kept; otherwise the
 * Lastline verdict is kept, and the kept row is filled in with fields from the other row. The
 * returned object is one of the input rows, modified in place, unless no usable row exists.
 */
package com.vmware.nsx.reputation.file;

import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.ReputationSource;
import com.vmware.nsx.reputation.file.model.Verdict;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class PivotOnCBTrustReconciliationStrategy
        implements ReconciliationStrategy {
    
    @Override
    public FileReputation reconcile(String sha256,
            List<FileReputation> reputationsForFile) {

        if(CollectionUtils.isEmpty(reputationsForFile)) {
            return new FileReputation(sha256);
        }

        // A lone row is returned as is, even if UNKNOWN, with no score set and no fields merged.
        if(reputationsForFile.size() == 1) {
            return reputationsForFile.get(0);
        }

        FileReputation cbReputation = null;
        FileReputation llReputation = null;
        // Rows from other sources are ignored, and if one source has several usable rows, the last
        // one wins.
        for (FileReputation reputation : reputationsForFile) {

            if (Verdict.UNKNOWN.equals(reputation.getVerdict())) {
                continue;
            }

            if (ReputationSource.CARBONBLACK.equals(reputation.getVerdictSource())) {
                cbReputation = reputation;
            } else if (ReputationSource.LASTLINE.equals(reputation.getVerdictSource())) {
                llReputation = reputation;
            }
        }

        if (llReputation == null && cbReputation == null) {
            return new FileReputation(sha256);
        }

        if (llReputation == null) {
            return normalizedCBReputation(cbReputation, null);
        }

        if (cbReputation == null) {
            // A Lastline-only result is returned unchanged; its score is not touched.
            return llReputation;
        }

        // a trusted CarbonBlack verdict wins over the Lastline verdict
        if (Verdict.HIGHLY_TRUSTED.equals(cbReputation.getVerdict()) ||
                Verdict.TRUSTED.equals(cbReputation.getVerdict())) {
            return normalizedCBReputation(cbReputation, llReputation);
        }

        // Example: CarbonBlack SUSPICIOUS plus Lastline MALICIOUS yields the Lastline row carrying
        // CarbonBlack's publisher fields.
        return normalizedLLReputation(llReputation, cbReputation);
    }

    private FileReputation normalizedLLReputation(FileReputation llReputation,
            FileReputation cbReputation) {
        llReputation.setPublisherSignatureVerified(
                cbReputation.isPublisherSignatureVerified());
        llReputation.setPublisherSignatureSignedBy(
                cbReputation.getPublisherSignatureSignedBy());
        llReputation.setPublisherSignatureStatus(
                cbReputation.getPublisherSignatureStatus());
        llReputation.setPublisherName(cbReputation.getPublisherName());

        // CarbonBlack file names are appended only when it has two or more; a single name is not
        // copied.
        if (cbReputation.getFileNames().size() > 1) {
            llReputation.getFileNames().addAll(cbReputation.getFileNames());
        }
        return llReputation;
    }

    private FileReputation normalizedCBReputation(FileReputation cbReputation,
            FileReputation llReputation) {
        if (llReputation != null) {
            cbReputation.getFileNames().addAll(llReputation.getFileNames());
            cbReputation.setFileType(llReputation.getFileType());
        }

        // The score comes from the CarbonBlack verdict alone: MALICIOUS gives 70, SUSPICIOUS gives
        // 30, anything else gives 0. For example, CarbonBlack TRUSTED plus Lastline MALICIOUS
        // returns the CarbonBlack row with score 0.
        switch (cbReputation.getVerdict()) {
            case MALICIOUS:
                cbReputation.setScore(70);
                break;
            case SUSPICIOUS:
                cbReputation.setScore(30);
                break;
            case HIGHLY_TRUSTED:
            case TRUSTED:
            case UNKNOWN:
            default:
                cbReputation.setScore(0);
                break;
        }
        return cbReputation;
    }
}
