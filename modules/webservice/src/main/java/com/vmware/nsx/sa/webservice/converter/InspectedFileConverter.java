/*
 * Turns InspectedFileDo rows into InspectedFile API objects and InspectedFileDetailsDo rows into
 * InspectedFileDetails. Both paths share setBaseInspectedFileProperties, which copies hashes,
 * size, malware data, counts, error fields, score, verdict, status and the allow-list setting. The
 * details path then adds file name, type details, submitter, first inspection, last client and
 * server, transport-node data and protocol. toInspectedFileDetails builds a map keyed by SHA-256;
 * setAnalysisCountDetails then overwrites the inspection and workload counts of entries already in
 * that map, so it must run after the map is built.
 */
package com.vmware.nsx.sa.webservice.converter;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.model.AllowListedSetting;
import com.vmware.nsx.sa.webservice.model.InspectedFile;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetails;
import com.vmware.nsx.sa.webservice.model.InspectedFileDetailsDo;
import com.vmware.nsx.sa.webservice.model.InspectedFileDo;
import com.vmware.nsx.sa.webservice.model.InspectionStatus;
import com.vmware.nsx.sa.webservice.model.Protocol;
import com.vmware.nsx.sa.webservice.model.Verdict;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class InspectedFileConverter {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Keeps the input order; a null element becomes an empty InspectedFile with a warning, and a
     * null list throws NullPointerException.
     */
    public List<InspectedFile> toInspectedFile(List<InspectedFileDo> list) {
        List<InspectedFile> inspectedFiles = new ArrayList<>();
        list.forEach(e -> {
            InspectedFile inspectedFile = toInspectedFile(e);
            inspectedFiles.add(inspectedFile);
        });
        return inspectedFiles;
    }

    public InspectedFile toInspectedFile(InspectedFileDo fileDo) {

        InspectedFile inspectedFile = new InspectedFile();

        // Null input yields an empty object instead of null, so the list overload always has
        // something to add.
        if (fileDo == null) {
            logger.warn("fileDo is null. Returning new object");
            return inspectedFile;
        }
        setBaseInspectedFileProperties(fileDo, inspectedFile);

        return inspectedFile;
    }

    /**
     * Keyed by each row's SHA-256: if two rows share a hash, the later one replaces the earlier,
     * so the map holds at most one entry per hash.
     */
    public Map<String, InspectedFileDetails> toInspectedFileDetails(List<InspectedFileDetailsDo> fileDetailsDos) {

        Map<String, InspectedFileDetails> inspectedFileDetailsMap = new HashMap<>();

        fileDetailsDos.forEach(e -> {
            InspectedFileDetails inspectedFileDetails = toInspectedFileDetails(e);
            inspectedFileDetailsMap.put(e.getSha256(), inspectedFileDetails);
        });

        return inspectedFileDetailsMap;
    }

    /*
     * Sets the analyst details
     */
    public void setAnalysisCountDetails(List<InspectedFileDetailsDo> analystDetails,
                                        Map<String, InspectedFileDetails> inspectedFileDetailsMap) {
        // Only rows whose SHA-256 is already a key are applied; rows for other hashes are dropped,
        // and map entries with no matching row keep their counts. Several rows with one hash are
        // each applied in list order.
        analystDetails.stream()
                .filter(e -> inspectedFileDetailsMap.get(e.getSha256()) != null)
                .forEach(e -> {
                    updateAnalystDetails(inspectedFileDetailsMap.get(e.getSha256()), e);
                });
    }

    /**
     * Touches only the inspection count and the workloads-affected count, each routed through
     * setIfNotNull; every other field of the target stays as built from the details row.
     */
    private void updateAnalystDetails(InspectedFileDetails toInspectedFileDetails,
                                      InspectedFileDetailsDo fromInspectedFileDetailsDo) {

        SaWebServiceUtils.setIfNotNull(fromInspectedFileDetailsDo.getInspectionsCount(),
                toInspectedFileDetails::setInspectionsCount);

        SaWebServiceUtils.setIfNotNull(fromInspectedFileDetailsDo.getWorkloadsAffectedCount(),
                toInspectedFileDetails::setWorkloadsAffectedCount);
    }

    public InspectedFileDetails toInspectedFileDetails(InspectedFileDetailsDo fileDetailsDo) {

        InspectedFileDetails inspectedFileDetails = new InspectedFileDetails();
        if (fileDetailsDo == null) {
            logger.warn("fileDetailsDo is null. Returning new object");
            return inspectedFileDetails;
        }
        // Passing fileDetailsDo here means an InspectedFileDetailsDo is an InspectedFileDo and an
        // InspectedFileDetails is an InspectedFile, so the shared fields are filled first and the
        // details-only fields follow.
        setBaseInspectedFileProperties(fileDetailsDo, inspectedFileDetails);

        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getFileName(), inspectedFileDetails::setFileName);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getFileSize(), inspectedFileDetails::setFileSize);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getFileTypeDetails(), inspectedFileDetails::setFileTypeDetails);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getAnalysedInCloud(), inspectedFileDetails::setAnalysedInCloud);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getSubmittedBy(), inspectedFileDetails::setSubmittedBy);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getAnalystTaskUuid(), inspectedFileDetails::setAnalystTaskUuid);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getFirstInspected(), inspectedFileDetails::setFirstInspected);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getLastClient(), inspectedFileDetails::setLastClient,
                SaWebServiceUtils::toVirtualMachineDetails);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getLastServer(), inspectedFileDetails::setLastServer,
                SaWebServiceUtils::toVirtualMachineDetails);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getNodeType(), inspectedFileDetails::setTransportNodeType,
                SaWebServiceUtils::getTrafficType);
        SaWebServiceUtils.setIfNotNull(fileDetailsDo.getTnId(), inspectedFileDetails::setTransportNodeId);

        // The protocol is converted by name: its toString must equal a Protocol constant name, or
        // valueOf throws IllegalArgumentException. Verdict and status below are converted the same
        // way.
        if (fileDetailsDo.getProtocol() != null) {
            inspectedFileDetails.setProtocol(Protocol.valueOf(fileDetailsDo.getProtocol().toString()));
        }

        return inspectedFileDetails;
    }

    private void setBaseInspectedFileProperties(InspectedFileDo fileDo, InspectedFile inspectedFile) {

        SaWebServiceUtils.setIfNotNull(fileDo.getSha256(), inspectedFile::setSha256);
        SaWebServiceUtils.setIfNotNull(fileDo.getSha1(), inspectedFile::setSha1);
        SaWebServiceUtils.setIfNotNull(fileDo.getMd5(), inspectedFile::setMd5);
        SaWebServiceUtils.setIfNotNull(fileDo.getFileSize(), inspectedFile::setFileSize);
        SaWebServiceUtils.setIfNotNull(fileDo.getMalwareFamily(), inspectedFile::setMalwareFamily);
        SaWebServiceUtils.setIfNotNull(fileDo.getMalwareClass(), inspectedFile::setMalwareClass);
        SaWebServiceUtils.setIfNotNull(fileDo.getLastInspected(), inspectedFile::setLastInspected);
        SaWebServiceUtils.setIfNotNull(fileDo.getInspectionsCount(), inspectedFile::setInspectionsCount);
        SaWebServiceUtils.setIfNotNull(fileDo.getErrorCode(), inspectedFile::setErrorCode);
        SaWebServiceUtils.setIfNotNull(fileDo.getErrorMessage(), inspectedFile::setErrorMessage);
        SaWebServiceUtils.setIfNotNull(fileDo.getIsBlocked(), inspectedFile::setIsBlocked);
        SaWebServiceUtils.setIfNotNull(fileDo.getFileType(), inspectedFile::setFileType);

        // Same bounds as EventsConverter: scores from -1 to 100 inclusive are copied, and anything
        // outside leaves the score unset.
        if (fileDo.getThreatScore() != null &&
            !(fileDo.getThreatScore() < -1 || fileDo.getThreatScore() > 100)) {
            inspectedFile.setThreatScore(fileDo.getThreatScore());
        }
        if (fileDo.getVerdict() != null) {
            inspectedFile.setVerdict(Verdict.valueOf(fileDo.getVerdict().toString()));
        }
        if (fileDo.getInspectionStatus() != null) {
            inspectedFile.setInspectionStatus(InspectionStatus.valueOf(fileDo.getInspectionStatus().toString()));
        }
        // A new AllowListedSetting receives the last-inspection and current settings, so the API
        // object does not hold the row's setting object itself.
        if (fileDo.getAllowListedSettingDo() != null) {
            AllowListedSetting allowListedSetting = new AllowListedSetting();
            allowListedSetting.setLastInspectionSetting(fileDo.getAllowListedSettingDo().getLastInspectionSetting());
            allowListedSetting.setCurrentSetting(fileDo.getAllowListedSettingDo().getCurrentSetting());
            inspectedFile.setAllowListed(allowListedSetting);
        }
    }
}
