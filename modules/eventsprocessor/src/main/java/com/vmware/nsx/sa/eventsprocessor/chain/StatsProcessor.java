/*
 * Records statistics for file inspection events through a non-benign events DAO and a summary DAO.
 * It either inserts one event directly or adds a list of events to a shared EventBatchDo, and both
 * paths call the non-benign DAO before the summary DAO.
 */
package com.vmware.nsx.sa.eventsprocessor.chain;

import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.dao.NonBenignEventsDaoService;
import com.vmware.nsx.sa.eventsprocessor.dao.SummaryDaoService;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StatsProcessor {
    private NonBenignEventsDaoService nonBenignDao;
    private SummaryDaoService countSummaryDao;

    @Autowired
    public StatsProcessor(NonBenignEventsDaoService nonBenignDao,
                          SummaryDaoService countSummaryDao) {
        this.nonBenignDao = nonBenignDao;
        this.countSummaryDao = countSummaryDao;
    }

    /**
     * Replaces the summary DAO that the constructor set, so later calls to either takeMeasures use
     * the new one.
     */
    public void setCountSummaryDao(SummaryDaoService countSummaryDao) {
        this.countSummaryDao = countSummaryDao;
    }

    public void takeMeasures(FileInspectionEvent event) {
        nonBenignDao.insert(event);
        countSummaryDao.insert(event);
    }

    public void takeMeasures(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        nonBenignDao.addToInsertContext(events, eventBatchDo);
        countSummaryDao.addToInsertContext(events, eventBatchDo);
    }
}
