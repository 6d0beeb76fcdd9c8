/*
 * Answers file-inspection event queries by delegating each lookup to EventsApiProcessor. For the
 * statistics calls, it converts the processor's data objects into API models through
 * EventsConverter and wraps them in a result object. The event-history call passes every filter,
 * sorting and paging argument straight to the processor and returns its result unchanged.
 * Threat-score statistics are always reported as ten fixed buckets, whether or not the processor
 * returned data for each one.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.api.EventsApi;
import com.vmware.nsx.sa.webservice.converter.EventsConverter;
import com.vmware.nsx.sa.webservice.model.EventStatisticsResult;
import com.vmware.nsx.sa.webservice.model.EventsStatistics;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventsListResult;
import com.vmware.nsx.sa.webservice.model.FileStatisticsDo;
import com.vmware.nsx.sa.webservice.model.HistogramDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyStatistics;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyStatisticsResult;
import com.vmware.nsx.sa.webservice.model.ThreatScoreStatistics;
import com.vmware.nsx.sa.webservice.model.ThreatScoreStatisticsResult;
import com.vmware.nsx.sa.webservice.service.EventsApiProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Provider
public class EventsApiImpl implements EventsApi {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private EventsApiProcessor eventsApiProcessor;
    private EventsConverter converter;

    @Autowired
    public EventsApiImpl(EventsConverter converter, EventsApiProcessor eventsApiProcessor) {
        this.converter = converter;
        this.eventsApiProcessor = eventsApiProcessor;
    }

    @Override
    public EventStatisticsResult getEventsStatistics(@NotNull Long startTime, @NotNull Long endTime,
            Boolean sampledStatistics) {
        EventStatisticsResult result = new EventStatisticsResult();
        List<EventsStatistics> eventsStatisticsList = null;
        // The flag chooses between one aggregate entry for the whole time range and the
        // processor's per-sample entries. Both branches return a list that becomes the result.
        if (!sampledStatistics) {
            eventsStatisticsList = getTotalEventStatistics(startTime, endTime);
        } else {
            eventsStatisticsList = getSampleStatistics(startTime, endTime);
        }
        result.setResults(eventsStatisticsList);
        return result;
    }

    @Override
    public FileInspectionEventsListResult getFileInspectionEvents(@NotNull Long startTime, @NotNull Long endTime,
            List<String> sha256, List<String> sha1, List<String> md5, List<String> verdict, Boolean allowListed,
            String sortBy, Boolean sortAscending, String cursor, @Min(1) @Max(10000) Integer pageSize,
            Boolean excludeDetails) {
        // The @Min and @Max constraints on pageSize declare a range of 1 to 10000. No other
        // checking happens here before the arguments go to the processor.
        return eventsApiProcessor
                .getEventsHistory(startTime, endTime, sha256, sha1, md5, verdict, allowListed, sortBy, sortAscending,
                        cursor, pageSize, excludeDetails);
    }

    @Override
    public ThreatFamilyStatisticsResult getStatisticsByThreatFamily(@NotNull Long startTime, @NotNull Long endTime) {

        ThreatFamilyStatisticsResult threatList = new ThreatFamilyStatisticsResult();

        List<ThreatFamilyDo> threatFamilyDoList = eventsApiProcessor.getThreatFamilyStatistics(startTime, endTime);

        List<ThreatFamilyStatistics> threats = new ArrayList<>();
        // Builds one ThreatFamilyStatistics per processor entry, in the processor's order. The
        // converter fills each new object in place.
        for (ThreatFamilyDo threatFamilyDo : threatFamilyDoList) {
            ThreatFamilyStatistics threatFamily = new ThreatFamilyStatistics();
            converter.toFileInspectionThreatFamily(threatFamilyDo, threatFamily);
            threats.add(threatFamily);
        }

        threatList.setResults(threats);
        return threatList;
    }

    @Override
    public ThreatScoreStatisticsResult getStatisticsByThreatScore(@NotNull Long startTime, @NotNull Long endTime) {
        ThreatScoreStatisticsResult threatScoreList = new ThreatScoreStatisticsResult();

        Map<Integer, HistogramDo> histogramDoMap = eventsApiProcessor.getThreatScoreStatistics(startTime, endTime);
        List<ThreatScoreStatistics> statistics = new ArrayList<>();

        // The map is read at the keys 10, 20, … 100. For i = 3, both the key and the bucket value
        // passed to the converter are 30. A key missing from the map passes a null HistogramDo to
        // the converter along with the bucket value, and the list still ends with exactly ten
        // entries.
        for (int i = 1; i <= 10; i++) {
            ThreatScoreStatistics threatScore = new ThreatScoreStatistics();
            converter.toFileInspectionThreatScoreStatisics(histogramDoMap.get(i * 10), threatScore, i * 10);
            statistics.add(threatScore);
        }

        threatScoreList.setResults(statistics);
        return threatScoreList;
    }

    /**
     * Wraps the single aggregate FileStatisticsDo in a one-element list, so both branches of
     * getEventsStatistics return the same shape.
     */
    private List<EventsStatistics> getTotalEventStatistics(Long startTime, Long endTime) {
        List<EventsStatistics> eventsStatisticsList = new ArrayList<>();
        EventsStatistics eventsStatistics = new EventsStatistics();
        FileStatisticsDo statisticsDo = eventsApiProcessor.getTotalEventStatistics(startTime, endTime);
        converter.toFileInspectionEventsStatistics(statisticsDo, eventsStatistics);
        eventsStatisticsList.add(eventsStatistics);

        return eventsStatisticsList;
    }

    private List<EventsStatistics> getSampleStatistics(Long startTime, Long endTime) {
        List<EventsStatistics> eventsStatisticsList = new ArrayList<>();
        List<FileStatisticsDo> fileStatisticsDos = eventsApiProcessor.getSampleStatistics(startTime, endTime);
        // This converter overload appends to the list it is given, so the converter decides how
        // many entries each FileStatisticsDo adds. An empty processor list gives an empty result.
        fileStatisticsDos.forEach(stats-> converter.toFileInspectionEventsStatistics(stats,eventsStatisticsList));
        return eventsStatisticsList;
    }
}
