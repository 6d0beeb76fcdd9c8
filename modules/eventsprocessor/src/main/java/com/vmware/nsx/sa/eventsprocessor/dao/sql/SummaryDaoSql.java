package com.vmware.nsx.sa.eventsprocessor.dao.sql;

import com.vmware.nsx.sa.common.core.SaTimeUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.model.SummaryDo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Folds events into summary_table rows, one per minute of inspection time.
 */
public class SummaryDaoSql {

    /**
     * An event with an analyst uuid counts as a cloud inspection, any other as a local one; the
     * score buckets are 0-10, 11-20 and 21-30.
     */
    public static Map<Long, SummaryDo> getSummaryDoMap(List<FileInspectionEvent> events) {
        Map<Long, SummaryDo> summaryDoMap = new HashMap<>();
        for (FileInspectionEvent event : events) {
            long inspectionTime = SaTimeUtils.nearestMinInMs(event.getInspectionTime());
            SummaryDo summaryDo = new SummaryDo();
            summaryDo.setInspection_time(inspectionTime);
            if (StringUtils.isNotEmpty(event.getAnalystUuid())) {
                summaryDo.setCloud_inspection_count(1);
            } else {
                summaryDo.setLocal_inspection_count(1);
            }
            int score = event.getScore();
            if (score >= 0 && score <= 10) {
                summaryDo.setScore_0_10_count(1);
            } else if (score >= 11 && score <= 20) {
                summaryDo.setScore_11_20_count(1);
            } else if (score >= 21 && score <= 30) {
                summaryDo.setScore_21_30_count(1);
            }
            summaryDoMap.merge(inspectionTime, summaryDo, SummaryDo::add);
        }
        return summaryDoMap;
    }
}
