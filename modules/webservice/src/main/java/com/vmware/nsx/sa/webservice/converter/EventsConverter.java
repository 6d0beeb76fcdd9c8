/*
 * Copies database-side statistics and event records into API model objects. Aggregate counts go to
 * EventsStatistics, either by filling a given object or by appending a new per-timestamp entry to
 * a list. Histogram and threat-family records fill ThreatScoreStatistics and
 * ThreatFamilyStatistics, and a FileInspectionEventDo fills a FileInspectionEvent. Every method
 * writes into an object or list the caller supplies rather than returning one, so the caller owns
 * creation and list order.
 */
package com.vmware.nsx.sa.webservice.converter;

import com.vmware.nsx.sa.webservice.model.EventsStatistics;
import com.vmware.nsx.sa.webservice.model.FileInspectionEvent;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventDo;
import com.vmware.nsx.sa.webservice.model.FileStatisticsDo;
import com.vmware.nsx.sa.webservice.model.HistogramDo;
import com.vmware.nsx.sa.webservice.model.InspectionStatus;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyStatistics;
import com.vmware.nsx.sa.webservice.model.ThreatScoreRange;
import com.vmware.nsx.sa.webservice.model.ThreatScoreStatistics;
import com.vmware.nsx.sa.webservice.model.Verdict;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class EventsConverter {

    /**
     * Fills totals in place: inspection, malicious, suspicious, blocked, cloud and local counts;
     * it sets no timestamp and no uninspected count.
     */
    public void toFileInspectionEventsStatistics(FileStatisticsDo fileStatisticsDo,
                                                 EventsStatistics eventsStatistics) {

        eventsStatistics.setNumberOfInspections(fileStatisticsDo.getInspectionsCount());
        eventsStatistics.setNumberOfMaliciousInspections(fileStatisticsDo.getMaliciousCount());
        eventsStatistics.setNumberOfSuspiciousInspections(fileStatisticsDo.getSuspiciousCount());
        eventsStatistics.setNumberOfBlockedInspections(fileStatisticsDo.getBlockedCount());
        eventsStatistics.setNumberOfCloudInspections(fileStatisticsDo.getCloudInspectionCount());
        eventsStatistics.setNumberOfLocalInspections(fileStatisticsDo.getLocalInspectionCount());
    }

    /**
     * Builds one time-series point per call and appends it, so the list's order follows the order
     * of calls. Unlike the overload above, it sets only the timestamp, malicious, suspicious and
     * uninspected counts, the last taken from the allow-listed count.
     */
    public void toFileInspectionEventsStatistics(FileStatisticsDo fileStatisticsDo,
                                                 List<EventsStatistics> eventsStatistics) {
        EventsStatistics event = new EventsStatistics();
        event.setTimeStamp(fileStatisticsDo.getTimestamp());
        event.setNumberOfMaliciousInspections(fileStatisticsDo.getMaliciousCount());
        event.setNumberOfSuspiciousInspections(fileStatisticsDo.getSuspiciousCount());
        event.setNumberOfUninspectedEvents(fileStatisticsDo.getAllowListedCount());
        eventsStatistics.add(event);
    }

    /**
     * startScore is the upper end of a ten-point bucket: 10 gives 0 to 10, and any other value v
     * gives v-9 to v, so 20 gives 11 to 20 and 30 gives 21 to 30. A null record still yields its
     * range with zero inspections, so empty buckets appear.
     */
    public void toFileInspectionThreatScoreStatisics(HistogramDo hitogramRecord,
                                                     ThreatScoreStatistics threatScoreStatistics,
                                                     int startScore) {
        ThreatScoreRange threatScoreRange = new ThreatScoreRange();
        threatScoreRange.setStartScore(startScore == 10 ? 0L : (long)(startScore - 9));
        threatScoreRange.setEndScore((long) startScore);
        threatScoreStatistics.setThreatScoreRange(threatScoreRange);
        threatScoreStatistics.setNumberOfInspections((hitogramRecord == null)? 0L : hitogramRecord.getInspectionCount());
    }

    /**
     * Copies the family name and its inspection count without checks; a null threatFamilyDo throws
     * NullPointerException.
     */
    public void toFileInspectionThreatFamily(ThreatFamilyDo threatFamilyDo,
                                             ThreatFamilyStatistics threatFamilyStatistics) {
        threatFamilyStatistics.setThreatFamily(threatFamilyDo.getMalwareFamily());
        threatFamilyStatistics.setNumberOfInspections(threatFamilyDo.getInspectionCount());
    }

    public void toFileInspectionEvent(FileInspectionEvent fileInspectionEvent,
                                      FileInspectionEventDo fileInspectionEventDo) {

        // A null source leaves the target untouched rather than clearing it.
        if (fileInspectionEventDo == null) {
            return;
        }

        fileInspectionEvent.setAllowListed(fileInspectionEventDo.isAllowed());
        fileInspectionEvent.setIsBlocked(fileInspectionEventDo.isBlocked());
        // valueOf needs the stored string to match an InspectionStatus constant name exactly; any
        // other non-empty value throws IllegalArgumentException. The same holds for Verdict below.
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getInspectionStatus())) {
            fileInspectionEvent.setInspectionStatus(
                    InspectionStatus.valueOf(fileInspectionEventDo.getInspectionStatus()));
        }
        fileInspectionEvent.setInspectionTime(fileInspectionEventDo.getInspectionTime());
        // String fields are copied only when non-empty, so null or empty values leave the target's
        // existing value in place.
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getFileName())) {
            fileInspectionEvent.setFileName(fileInspectionEventDo.getFileName());
        }
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getMd5())) {
            fileInspectionEvent.setMd5(fileInspectionEventDo.getMd5());
        }
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getSha1())) {
            fileInspectionEvent.setSha1(fileInspectionEventDo.getSha1());
        }
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getSha256())) {
            fileInspectionEvent.setSha256(fileInspectionEventDo.getSha256());
        }
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getVerdict())) {
            fileInspectionEvent.setVerdict(Verdict.valueOf(fileInspectionEventDo.getVerdict()));
        }
        // Scores are kept only in the closed range -1 to 100: -1 and 100 pass, while -2 or 101
        // leave the score unset.
        if (fileInspectionEventDo.getThreatScore() != null &&
            !(fileInspectionEventDo.getThreatScore() < -1 || fileInspectionEventDo.getThreatScore() > 100)) {
            fileInspectionEvent.setThreatScore(fileInspectionEventDo.getThreatScore());
        }
        // Node id and node type are passed on without a null check, unlike the optional strings.
        fileInspectionEvent.setTransportNodeId(fileInspectionEventDo.getTransportNodeId());
        if (fileInspectionEventDo.getServer() != null) {
            fileInspectionEvent.setServer(SaWebServiceUtils.toVirtualMachineDetails(fileInspectionEventDo.getServer()));
        }
        if (fileInspectionEventDo.getClient() != null) {
            fileInspectionEvent.setClient(SaWebServiceUtils.toVirtualMachineDetails(fileInspectionEventDo.getClient()));
        }
        fileInspectionEvent.setTransportNodeType(SaWebServiceUtils.getTrafficType(fileInspectionEventDo.getNodeType()));

        if (StringUtils.isNotEmpty(fileInspectionEventDo.getErrorCode())) {
            fileInspectionEvent.setErrorCode(fileInspectionEventDo.getErrorCode());
        }
        if (StringUtils.isNotEmpty(fileInspectionEventDo.getErrorMessage())) {
            fileInspectionEvent.setErrorMessage(fileInspectionEventDo.getErrorMessage());
        }
    }
}
