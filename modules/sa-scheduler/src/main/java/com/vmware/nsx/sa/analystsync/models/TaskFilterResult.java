/*
 * Groups analyst tasks into four lists: benign, non-benign, file transfer and file verdict update.
 * The constructor and setters store each list by reference.
 */
package com.vmware.nsx.sa.analystsync.models;

import java.util.List;

public class TaskFilterResult {
    List<AnalystTask> benignTaskList;
    List<AnalystTask> nonBenignTaskList;
    List<AnalystTask> fileTransferList;
    List<AnalystTask> fileVerdictUpdateList;

    /**
     * All four lists start null, so callers must set them before reading.
     */
    public TaskFilterResult() {
    }

    /**
     * Fills only the benign and non-benign lists. fileTransferList and fileVerdictUpdateList stay
     * null, so their getters return null unless they are set later.
     */
    public TaskFilterResult(List<AnalystTask> benignTaskList, List<AnalystTask> nonBenignTaskList) {
        this.benignTaskList = benignTaskList;
        this.nonBenignTaskList = nonBenignTaskList;
    }

    public List<AnalystTask> getBenignTaskList() {
        return this.benignTaskList;
    }

    public List<AnalystTask> getNonBenignTaskList() {
        return this.nonBenignTaskList;
    }

    public List<AnalystTask> getFileTransferList() {
        return this.fileTransferList;
    }

    public List<AnalystTask> getFileVerdictUpdateList() {
        return this.fileVerdictUpdateList;
    }

    public void setBenignTaskList(final List<AnalystTask> benignTaskList) {
        this.benignTaskList = benignTaskList;
    }

    public void setNonBenignTaskList(final List<AnalystTask> nonBenignTaskList) {
        this.nonBenignTaskList = nonBenignTaskList;
    }

    public void setFileTransferList(final List<AnalystTask> fileTransferList) {
        this.fileTransferList = fileTransferList;
    }

    public void setFileVerdictUpdateList(final List<AnalystTask> fileVerdictUpdateList) {
        this.fileVerdictUpdateList = fileVerdictUpdateList;
    }
}
