/*
 * Turns raw reputation-cloud responses, given as generic maps, into FileReputation records and
 * update-response objects. Jackson first binds the map to ReputationServiceResponse, then
 * toFileReputationList walks each hash result and passes it to toFileReputation. That method makes
 * one record for each source reputation of the hash. Any exception raised along that path is
 * rethrown as ReputationCloudDataParsingException. The only state shared between calls is the
 * ObjectMapper.
 */
package com.vmware.nsx.reputationservice.converter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.reputation.file.model.FileReputationStatus;
import com.vmware.nsx.reputation.file.model.MalwareCategory;
import com.vmware.nsx.reputation.file.model.ReputationSource;
import com.vmware.nsx.reputation.file.model.SignatureStatus;
import com.vmware.nsx.reputation.file.model.Verdict;
import com.vmware.nsx.reputationservice.exception.ReputationCloudDataParsingException;
import com.vmware.nsx.reputationservice.exception.ReputationServiceErrorCodes;
import com.vmware.nsx.reputationservice.model.apiresponse.ReputationServiceInfo;
import com.vmware.nsx.reputationservice.model.apiresponse.ReputationServiceReputations;
import com.vmware.nsx.reputationservice.model.apiresponse.ReputationServiceResponse;
import com.vmware.nsx.reputationservice.model.apiresponse.ReputationUpdateResponse;
import com.vmware.nsx.reputationservice.model.apiresponse.SourceReputationStatus;
import com.vmware.nsx.sa.common.core.LLVerdictUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileReputationConverter {
    private static final Logger logger = Logger
        .getLogger(LogMessageId.SECURITY);

    private ObjectMapper mapper;

    public static final long DEFAULT_TTL = 2 * 86400000L;  // set default value to 2 days in milliseconds


    /**
     * Takes no dependencies; the mapper is a fresh ObjectMapper built here with default settings,
     * not a shared bean.
     */
    @Autowired
    public FileReputationConverter() {
        this.mapper = new ObjectMapper();
    }

    /**
     * Returns the flattened records of all hashes in response order. A null map binds to null and
     * so yields an empty list, as does a response with null results.
     */
    public List<FileReputation> toFileReputationList(Map<String, Object> reputationInfoListResponse) {
        List<FileReputation> reputationList;
        try {
            ReputationServiceResponse reputationServiceResponse = mapper.convertValue(reputationInfoListResponse, ReputationServiceResponse.class);

            reputationList = new ArrayList<>();
            if (null == reputationServiceResponse) {
                return reputationList;
            }
            List<ReputationServiceInfo> reputationsFromApi = reputationServiceResponse.getResults();
            if (null == reputationsFromApi) {
                return reputationList;
            }

            for (ReputationServiceInfo reputationServiceInfo : reputationsFromApi) {
                List<FileReputation> fileReputations = toFileReputation(reputationServiceInfo);
                reputationList.addAll(fileReputations);
            }
        }
        catch (Exception e) {
            // The wrapper covers toFileReputation as well as binding, so a failure on any single
            // hash aborts the whole list and no partial result is returned.
            throw new ReputationCloudDataParsingException(e, ReputationServiceErrorCodes.REPUTATION_CLOUD_SERVICE_PARSING_ERROR,
                    "Error when parsing reputation response: {}", e.getMessage());
        }

        return reputationList;
    }

    /**
     * Hash-level NOT_FOUND gives exactly one record that holds only the sha256. A null reputations
     * list gives an empty list, so that hash adds nothing to the output.
     */
    private List<FileReputation> toFileReputation(ReputationServiceInfo response) {
        logger.info("Received sha256 {} for conversion", response.getSha256());
        if (SourceReputationStatus.NOT_FOUND.equals(response.getStatus())) {
            return Collections.singletonList((new FileReputation((response.getSha256()))));
        }

        List<ReputationServiceReputations> reputationsLists = response.getReputations();
        List<FileReputation> results = new ArrayList<>();
        if (null == reputationsLists) {
            return results;
        }
        for (ReputationServiceReputations reputations : reputationsLists) {
            FileReputation fileReputation = new FileReputation(response.getSha256());
            fileReputation.setSha1(response.getSha1());
            fileReputation.setMd5(response.getMd5());
            // Computed per entry; if now is 1,000,000 ms, ttl becomes 173,800,000.
            long ttl = System.currentTimeMillis() + DEFAULT_TTL;
            fileReputation.setTtl(ttl);
            fileReputation.setVerdictSource(ReputationSource.convert(reputations.getSource()));


            //Make sure reputation result is not empty:
            //Test if response has a reputation result
            if (reputations.getStatus() == null || SourceReputationStatus.NOT_FOUND.name().equalsIgnoreCase(reputations.getStatus())) {
                //No reputation result: add it without further details
                results.add(fileReputation);
                // These entries keep the hashes, ttl and source but are never marked KNOWN. The
                // status is matched against the NOT_FOUND name ignoring case.
                continue;
            }

            //Set status as known
            fileReputation.setStatus(FileReputationStatus.KNOWN);

            if (reputations.getFileName() != null) {
                // Percent-encodes every comma, so "a,b.exe" is stored as "a%2Cb.exe".
                String fileName = reputations.getFileName().replace(",", "%2C");
                fileReputation.addFileName(fileName);
            }

            // Empty-string defaults remain unless the verdict is MALICIOUS, which overwrites them
            // below.
            fileReputation.setMalwareFamily("");
            fileReputation.setMalwareClass("");
            fileReputation.setMalwareGroup("");
            // A missing verdict is passed to Verdict.convert as an empty string.
            fileReputation.setVerdict(Verdict.convert(null != reputations.getVerdict() ? reputations.getVerdict().toString() : ""));
            // Must follow setVerdict, because the score is looked up from the name of the verdict
            // just stored.
            fileReputation.setScore(LLVerdictUtils.getLLScoreFromVerdict(fileReputation.getVerdict().name()));
            // MALICIOUS copies the category and names from the malware info. SUSPICIOUS leaves the
            // category unset and the names empty. Any other verdict is marked NOT_MALWARE.
            if (Verdict.MALICIOUS.equals(fileReputation.getVerdict())) {
                logger.info("Received malicious verdict from cloud for sha256 {}", response.getSha256());
                fileReputation.setMalwareCategory(MalwareCategory.convert(null != reputations.getReputationServiceMalwareInfo().getCategory() ? reputations.getReputationServiceMalwareInfo().getCategory().toString() : ""));
                fileReputation.setMalwareClass(reputations.getReputationServiceMalwareInfo().getMalwareName());
                fileReputation.setMalwareGroup(reputations.getReputationServiceMalwareInfo().getMalwareGroup());
                fileReputation.setMalwareFamily(reputations.getReputationServiceMalwareInfo().getMalwareFamily());
            }
            else if (Verdict.SUSPICIOUS.equals(fileReputation.getVerdict())) {
                logger.info("Received suspicious verdict from cloud for sha256 {}", response.getSha256());
            } else {
                fileReputation.setMalwareCategory(MalwareCategory.NOT_MALWARE);
            }

            if (reputations.getConfidence() != null) {
                // Scales a 0–1 confidence to a rounded percentage: 0.876 becomes 87.6 and rounds
                // to 88.
                fileReputation.setReputationConfidence(Math.round(reputations.getConfidence() * 100));
            }

            fileReputation.setPublisherName(reputations.getFilePublisherInfo().getPublisherName());
            fileReputation.setPublisherSignatureStatus(SignatureStatus.convert(reputations.getFilePublisherInfo().getSignatureStatus()));
            fileReputation.setPublisherSignatureSignedBy(reputations.getFilePublisherInfo().getSignedBy());
            fileReputation.setPublisherSignatureVerified(reputations.getFilePublisherInfo().isSignatureVerified());
            // Taken from a separate clock read than the ttl, so the two can differ by a few
            // milliseconds.
            fileReputation.setLastUpdated(System.currentTimeMillis());
            results.add(fileReputation);
        }
        return results;
    }

    /**
     * Not wrapped, so a binding failure escapes as Jackson's IllegalArgumentException rather than
     * the parsing exception.
     */
    public ReputationUpdateResponse convertToReputationUpdateResponse(Map<String, Object> updateApiResponse) {
        return mapper.convertValue(updateApiResponse, ReputationUpdateResponse.class);
    }
}
