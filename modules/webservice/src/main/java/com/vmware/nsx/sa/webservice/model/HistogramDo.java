/*
 * Holds a min and max score with an inspection count; Lombok generates accessors and both
 * constructors.
 */
package com.vmware.nsx.sa.webservice.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class HistogramDo {

    private int minScore;
    private int maxScore;
    private long inspectionCount;
}
