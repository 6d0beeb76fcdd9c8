/*
 * Manages an allow list of file hashes. Additions and deletions are checked against a configurable
 * batch limit, saved or removed through AllowListDao, and the affected sha256 values are then
 * published through AsdsVerdictUpdatePublisherService. Reads work in one of two ways: they page
 * through the whole list with a numeric offset cursor, or they look up specific sha256 values. In
 * both cases each stored row is enriched with its file reputation from FileReputationReader and
 * its hit count from the DAO before it is converted to the API model. One MAX_BATCH_SIZE limits
 * write batches, page size and lookup list size.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.FileReputationReader;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.sa.common.lib.AsdsVerdictUpdatePublisherService;
import com.vmware.nsx.sa.webservice.api.AllowListApi;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.dao.AllowListDao;
import com.vmware.nsx.sa.webservice.exception.AllowListException;
import com.vmware.nsx.sa.webservice.model.AllowedFile;
import com.vmware.nsx.sa.webservice.model.AllowedFileDeleteDo;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetails;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsList;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsRequestList;
import com.vmware.nsx.sa.webservice.model.AllowedFileDetailsResponseList;
import com.vmware.nsx.sa.webservice.model.FileHitCount;
import com.vmware.nsx.sa.webservice.model.Verdict;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@Provider
public class AllowListApiImpl implements AllowListApi {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * The three collaborators here are assigned only by the constructor and are not reassigned
     * anywhere else in this class.
     */
    AllowListDao allowListDaoService;
    FileReputationReader fileReputationReader;

    AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService;

    /**
     * Every size check in this class uses this limit, read from the property max.batchSize with a
     * default of 10000. setMaxBatchSize can replace it after injection.
     */
    @Value("${max.batchSize:10000}")
    private int MAX_BATCH_SIZE;

    @Autowired
    public AllowListApiImpl(AllowListDao allowListDaoService, FileReputationReader fileReputationReader,
            AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService) {
        this.allowListDaoService = allowListDaoService;
        this.fileReputationReader = fileReputationReader;
        this.asdsVerdictUpdatePublisherService = asdsVerdictUpdatePublisherService;
    }

    /*
     * This method will add the sha256, sha1, md5 into allowlist
     */
    @Override
    public AllowedFileDetailsResponseList addToAllowList(
            @Valid AllowedFileDetailsRequestList allowedFileDetailsRequestList) {
        logger.info("Inside addToAllowList API with input {} ", allowedFileDetailsRequestList);
        // Validation runs before any conversion. An empty, missing or oversized request throws
        // AllowListException, and nothing is saved or published.
        validateAddToAllowListInputs(allowedFileDetailsRequestList);
        List<AllowedFileDetailsDo> allowedFileDetailsDos = new ArrayList<>();
        for (AllowedFile allowedFile : allowedFileDetailsRequestList.getFileHashes()) {
            allowedFileDetailsDos.add(convertToEntity(allowedFile));
        }

        // Saving comes before publishing, so if save throws, no message is sent.
        allowListDaoService.save(allowedFileDetailsDos);
        if (!CollectionUtils.isEmpty(allowedFileDetailsDos)) {
            // Only each request entry's sha256 is published, not its sha1 or md5. The list keeps
            // request order and any duplicates.
            asdsVerdictUpdatePublisherService.publishMsg(allowedFileDetailsRequestList.getFileHashes().stream()
                    .map(e -> e.getSha256()).collect(Collectors.toList()));
        }
        AllowedFileDetailsResponseList allowedFileDetailsResponseList = new AllowedFileDetailsResponseList();
        // The response echoes the request entries as received. It does not re-read the stored
        // rows.
        allowedFileDetailsResponseList.setResults(allowedFileDetailsRequestList.getFileHashes());
        return allowedFileDetailsResponseList;
    }

    private void validateAddToAllowListInputs(AllowedFileDetailsRequestList allowedFileDetailsRequestList) {
        // A null request fails with INVALID_ARGUMENTS, and so does a request whose file-hash list
        // is null or empty. Only a non-empty list reaches the size check.
        if (allowedFileDetailsRequestList == null
                || CollectionUtils.isEmpty(allowedFileDetailsRequestList.getFileHashes())) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), ": No Arguments specified");
            throw new AllowListException(SaWebServiceErrorCode.INVALID_ARGUMENTS, ": No Arguments specified");
        }
        logger.debug("Validating inputs to add in AllowList with size = {}",
                allowedFileDetailsRequestList.getFileHashes().size());
        validateBatchSize(allowedFileDetailsRequestList.getFileHashes().size());
    }

    /*
     * This method removes the given sha256s from allowlist
     */
    @Override
    public void deleteAllowList(List<String> sha256s) {
        logger.info("Inside deleteAllowList API with input {} ", sha256s);
        // This runs before validation, so the emptiness and size checks see the list as the
        // utility leaves it. If the list is left empty, the request is rejected.
        SaWebServiceUtils.trimListFromUnwantedDefaultString(sha256s);
        validateDeleteAllowListInputs(sha256s);
        List<AllowedFileDeleteDo> deleteDoList = new ArrayList<>();
        // Each sha256 becomes its own delete object with only the sha256 field set, so deletion is
        // keyed on that hash alone.
        for (String sha256 : sha256s) {
            AllowedFileDeleteDo allowedFileDeleteDo = new AllowedFileDeleteDo();
            allowedFileDeleteDo.setSha256(sha256);
            deleteDoList.add(allowedFileDeleteDo);
        }
        // The delete happens before publishing. The published list is the same processed sha256s
        // list that was deleted.
        allowListDaoService.delete(deleteDoList);
        if (!CollectionUtils.isEmpty(sha256s)) {
            asdsVerdictUpdatePublisherService.publishMsg(sha256s);
        }
    }

    private void validateDeleteAllowListInputs(List<String> sha256s) {
        if (CollectionUtils.isEmpty(sha256s)) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), ": No Arguments specified");
            throw new AllowListException(SaWebServiceErrorCode.INVALID_ARGUMENTS, ": No Arguments specified");
        }
        logger.debug("Validating inputs  to delete AllowList with size = {}", sha256s.size());
        validateBatchSize(sha256s.size());
    }

    private void validateBatchSize(int size) {
        // The comparison is strict. With the default 10000, a batch of 10000 passes and a batch of
        // 10001 throws DAO_MAX_BATCH_SIZE with the limit as its message.
        if (size > MAX_BATCH_SIZE) {
            logger.error(SaWebServiceErrorCode.DAO_MAX_BATCH_SIZE.getId(), "Max batch size supported is {}",
                    MAX_BATCH_SIZE);
            throw new AllowListException(SaWebServiceErrorCode.DAO_MAX_BATCH_SIZE, String.valueOf(MAX_BATCH_SIZE));
        }
    }

    /*
     * This method will return the list of files details in the allowlist
     */
    @Override
    public AllowedFileDetailsList getAllowList(String cursor, Integer pageSize, List<String> sha256) {
        logger.info("Inside getAllowList API with inputs cursor {} pageSize {} Sha256 {} ", cursor, pageSize, sha256);
        // A bad page size, a non-numeric cursor or an oversized sha256 list is rejected before any
        // DAO call.
        validateGetInputs(cursor, pageSize, sha256);
        AllowedFileDetailsList allowedFileDetailsList = new AllowedFileDetailsList();
        List<AllowedFileDetails> allowedFileDetails = new ArrayList<>();
        // Without a sha256 filter, the method pages through the whole list. With a filter, it
        // looks up only those hashes, and the result count and cursor stay unset.
        if (isSha256ListEmpty(sha256)) {
            Collection<AllowedFileDetailsDo> allowedFileDetailsDos = allowListDaoService.getList(cursor, pageSize);
            List<String> fileHashes = allowedFileDetailsDos.stream().map(AllowedFileDetailsDo::getSha256)
                    .collect(Collectors.toList());
            updateReputationDetails(allowedFileDetails, allowedFileDetailsDos, fileHashes);
            // An empty page, for example one from a cursor past the end, has no row to read the
            // total from. The DAO is therefore asked for the count separately.
            if (CollectionUtils.isEmpty(allowedFileDetailsDos)) {
                allowedFileDetailsList.setResultCount(allowListDaoService.getTotalCount());
            } else {
                // The total size of the list is read as a string from the first row of the page.
                // An empty string gives a count of 0.
                String totalCount = allowedFileDetailsDos.iterator().next().getTotalCount();
                allowedFileDetailsList.setResultCount(StringUtils.isNotEmpty(totalCount) ? Long.valueOf(totalCount) : 0);
            }
            // The next cursor is computed from the total count, so it has to be set after the
            // count above.
            allowedFileDetailsList.setCursor(getCursor(cursor, pageSize, allowedFileDetailsList.getResultCount()));
        } else {
            getAllowedFileDetails(sha256, allowedFileDetails);
        }
        allowedFileDetailsList.setResults(allowedFileDetails);
        return allowedFileDetailsList;
    }

    /**
     * Returns the next page's offset as a string, or null when no page follows. Example with
     * pageSize 50 and 120 rows: no cursor gives "50"; cursor "50" gives "100" because 100 < 120;
     * cursor "100" gives null because 150 >= 120. With no cursor, the test is resultCount <=
     * pageSize, so exactly 50 rows give null.
     */
    private String getCursor(String cursor, Integer pageSize, Long resultCount) {
        if (StringUtils.isEmpty(cursor)) {
            return resultCount <= pageSize ? null : String.valueOf(pageSize);
        }
        Integer finalValue = Integer.parseInt(cursor) + pageSize;
        return finalValue >= resultCount ? null : String.valueOf(finalValue);
    }

    /**
     * Adds one DTO per stored row, in the order the DAO returned them. Reputations and hit counts
     * are fetched in two bulk calls keyed by sha256. Both calls are skipped when fileHashes is
     * empty, which leaves both maps empty.
     */
    private void updateReputationDetails(List<AllowedFileDetails> allowedFileDetails,
            Collection<AllowedFileDetailsDo> allowedFileDetailsDos, List<String> fileHashes) {
        List<FileReputation> fileReputationList = new ArrayList<>();
        List<FileHitCount> fileHitCountList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fileHashes)) {
            fileReputationList = fileReputationReader.getAllReputationBySha256(fileHashes);
            fileHitCountList = allowListDaoService.getFileHitCount(fileHashes);
        }
        // When several reputations share a sha256, the first one seen is kept.
        Map<String, FileReputation> fileReputationMap = fileReputationList.stream()
                .collect(Collectors.toMap(FileReputation::getSha256, fileReputation -> fileReputation,
                        (oldValue, newValue) -> oldValue));
        // There is no merge function here, so Collectors.toMap throws IllegalStateException if two
        // hit-count records share a sha256.
        Map<String, FileHitCount> fileHitCountMap = fileHitCountList.stream()
                .collect(Collectors.toMap(FileHitCount::getSha256, f -> f));
        for (AllowedFileDetailsDo allowedFileDetailsDo : allowedFileDetailsDos) {
            // A row with no hit-count record gets null, which convertToDto turns into zero hits.
            FileHitCount fileHitCount = fileHitCountMap.getOrDefault(allowedFileDetailsDo.getSha256(), null);
            allowedFileDetails.add(convertToDto(allowedFileDetailsDo,
                    fileReputationMap.get(allowedFileDetailsDo.getSha256()), fileHitCount));
        }
    }

    private void validateGetInputs(String cursor, Integer pageSize, List<String> sha256List) {
        // A page size of 0 is accepted. The accepted range is 0 to MAX_BATCH_SIZE, inclusive.
        if (pageSize < 0 || pageSize > MAX_BATCH_SIZE) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), "Invalid argument page size {}", pageSize);
            throw new AllowListException(SaWebServiceErrorCode.INVALID_ARGUMENTS, "page size " + pageSize);
        }
        // StringUtils.isNumeric accepts digits only, with no sign or decimal point; toInt also
        // rejects digits beyond the int range, which getCursor later passes to Integer.parseInt.
        if (StringUtils.isNotEmpty(cursor) && (!StringUtils.isNumeric(cursor) || NumberUtils.toInt(cursor, -1) < 0)) {
            logger.error(SaWebServiceErrorCode.INVALID_ARGUMENTS.getId(), "Invalid argument cursor {}", cursor);
            throw new AllowListException(SaWebServiceErrorCode.INVALID_ARGUMENTS, "cursor {}", cursor);
        }
        // The single-entry placeholder list that isSha256ListEmpty treats as "no filter" has size
        // 1, so it never trips this check.
        if (!CollectionUtils.isEmpty(sha256List) && sha256List.size() > MAX_BATCH_SIZE) {
            logger.error(SaWebServiceErrorCode.DAO_MAX_BATCH_SIZE.getId(), "Max batch size supported is {}",
                    MAX_BATCH_SIZE);
            throw new AllowListException(SaWebServiceErrorCode.DAO_MAX_BATCH_SIZE, String.valueOf(MAX_BATCH_SIZE));
        }
    }

    // a single placeholder entry means no sha256 filter was given
    private boolean isSha256ListEmpty(List<String> sha256) {
        return null == sha256 || (sha256.size() == 1 && "new ArrayList<String>()".equals(sha256.get(0)));
    }

    /**
     * The requested hashes, not the rows found, drive the reputation and hit-count lookups. DTOs
     * are still built only for rows the DAO returned, so hashes it does not return are absent from
     * the result.
     */
    private void getAllowedFileDetails(List<String> sha256List, List<AllowedFileDetails> allowedFileDetails) {
        Collection<AllowedFileDetailsDo> allowedFileDetailsDos = allowListDaoService.get(sha256List);
        updateReputationDetails(allowedFileDetails, allowedFileDetailsDos, sha256List);
    }

    /*
     * This method will convert the requested AllowedFile into AllowedFileDetailsDo
     */
    private AllowedFileDetailsDo convertToEntity(AllowedFile allowedFile) {
        AllowedFileDetailsDo allowedFileDetailsDo = new AllowedFileDetailsDo();
        allowedFileDetailsDo.setSha256(allowedFile.getSha256());
        allowedFileDetailsDo.setSha1(allowedFile.getSha1());
        allowedFileDetailsDo.setMd5(allowedFile.getMd5());
        return allowedFileDetailsDo;
    }

    /**
     * Without a reputation, the verdict, score and last-inspected time stay unset and the file
     * name falls back to "UNKNOWN". The hit count comes from fileHitCount whether or not a
     * reputation exists.
     */
    private AllowedFileDetails convertToDto(AllowedFileDetailsDo allowedFileDetailsDo, FileReputation fileReputation,
            FileHitCount fileHitCount) {
        AllowedFileDetails allowedFileDetails = new AllowedFileDetails();
        if (fileReputation != null) {
            if (!CollectionUtils.isEmpty(fileReputation.getFileNames())) {
                allowedFileDetails.setFileName(new ArrayList<>(fileReputation.getFileNames()));
            }
            // The verdict is mapped by enum constant name. Verdict.valueOf throws
            // IllegalArgumentException if the reputation's verdict name has no matching constant.
            allowedFileDetails.setVerdict(Verdict.valueOf(fileReputation.getVerdict().toString()));
            allowedFileDetails.setScore((fileReputation.getScore()));
            // The last-inspected time is set only when a reputation exists. With a reputation but
            // no hit record, it becomes 0.
            allowedFileDetails.setLastInspected(fileHitCount == null ? 0L : fileHitCount.getLastDetectedTime());
        }
        // This fallback covers both a missing reputation and a reputation with no file names.
        if (CollectionUtils.isEmpty(allowedFileDetails.getFileName())) {
            allowedFileDetails.setFileName(Arrays.asList("UNKNOWN"));
        }
        allowedFileDetails
                .setNumberOfHits(fileHitCount == null ? 0 : Long.valueOf(fileHitCount.getHitCount()).intValue());
        allowedFileDetails.setSha256(allowedFileDetailsDo.getSha256());
        allowedFileDetails.setSha1(allowedFileDetailsDo.getSha1());
        allowedFileDetails.setMd5(allowedFileDetailsDo.getMd5());
        return allowedFileDetails;
    }

    /**
     * Replaces the limit injected from max.batchSize. Every later validation in this instance uses
     * the new value.
     */
    public void setMaxBatchSize(int MAX_BATCH_SIZE) {
        this.MAX_BATCH_SIZE = MAX_BATCH_SIZE;
    }
}
