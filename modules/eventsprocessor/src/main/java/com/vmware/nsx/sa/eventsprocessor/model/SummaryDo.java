/*
 * Counters of local and cloud inspections and three score bands for one inspection time, which add
 * merges into a running total.
 */
package com.vmware.nsx.sa.eventsprocessor.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SummaryDo {

    private long inspection_time;
    private long local_inspection_count = 0;
    private long cloud_inspection_count = 0;
    private long score_0_10_count = 0;
    private long score_11_20_count = 0;
    private long score_21_30_count = 0;

    /**
     * Adds each counter into this object and returns it, so it can fold a sequence;
     * inspection_time is left unchanged. Example: 3 local plus 2 local gives 5.
     */
    public SummaryDo add(SummaryDo summaryDo) {
        this.local_inspection_count += summaryDo.getLocal_inspection_count();
        this.cloud_inspection_count += summaryDo.getCloud_inspection_count();
        this.score_0_10_count += summaryDo.getScore_0_10_count();
        this.score_11_20_count += summaryDo.getScore_11_20_count();
        this.score_21_30_count += summaryDo.getScore_21_30_count();
        return this;
    }
}
