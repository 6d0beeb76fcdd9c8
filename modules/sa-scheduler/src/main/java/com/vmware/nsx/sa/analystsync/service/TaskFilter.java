/*
 * Sorts analyst tasks by score against BENIGN_SCORE_RANGE, and compares the tasks in llTasks with
 * the stored tasks in dbTasks by matching them on analyst UUID. filter splits one list into a
 * benign half and a non-benign half. getTasksForRescoring and getCommonTasks both pick UUID pairs
 * whose scores differ; the first returns the llTasks side and the second returns the dbTasks side.
 * getTransitionDetails sorts score changes into a verdict-update list and a transfer list inside a
 * TaskFilterResult. The service keeps no state, so its methods can be called in any order.
 */
package com.vmware.nsx.sa.analystsync.service;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.BENIGN_SCORE_RANGE;

import com.vmware.nsx.sa.analystsync.models.AnalystTask;
import com.vmware.nsx.sa.analystsync.models.TaskFilterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Task Filter for benign and non-benign(Malicious and Suspicious verdicts)tasks
 *
 */
@Service
public class TaskFilter {

    /**
     * Each task goes to exactly one list, and input order is kept within each list. A score of 29
     * counts as benign, while 30 and above counts as non-benign.
     */
    public TaskFilterResult filter(List<AnalystTask> tasks) {
        List<AnalystTask> benignTasks = new ArrayList<>();
        List<AnalystTask> nonBenignTasks = new ArrayList<>();

        tasks.forEach(task -> {
            if (task.getScore() < BENIGN_SCORE_RANGE) {
                benignTasks.add(task);
            } else {
                nonBenignTasks.add(task);
            }
        });
        return new TaskFilterResult(benignTasks,
                                    nonBenignTasks);
    }

    public List<AnalystTask> getTasksForRescoring(List<AnalystTask> llTasks,
                                                  List<AnalystTask> dbTasks) {
        List<AnalystTask> rescoredTasks = new ArrayList<>();
        // Every llTask scans all of dbTasks, so the cost grows with the product of the two list
        // sizes. The llTask, which carries the new score, is added at most once however many
        // stored matches it has. A task whose UUID is absent from dbTasks, or whose score is
        // unchanged, is left out.
        for (AnalystTask llTask : llTasks) {
            AnalystTask needsRescoring =  dbTasks.stream()
                    .filter(task -> task.getAnalystUuid().equals(llTask.getAnalystUuid())
                            && task.getScore() != llTask.getScore())
                                        .findAny()
                                        .orElse(null);
            if (needsRescoring != null) {
                rescoredTasks.add(llTask);
            }
        }
        return rescoredTasks;
    }

    public List<AnalystTask> getCommonTasks(List<AnalystTask> llTasks,
                                                  List<AnalystTask> dbTasks) {
        List<AnalystTask> commonTaskList = new ArrayList<>();
        // This uses the same match as getTasksForRescoring, but it collects the stored dbTasks
        // entry instead, so the result holds the old scores.
        for (AnalystTask llTask : llTasks) {
            AnalystTask commonTask =  dbTasks.stream()
                    .filter(task -> task.getAnalystUuid().equals(llTask.getAnalystUuid())
                            && task.getScore() != llTask.getScore())
                    .findAny()
                    .orElse(null);
            if (commonTask != null) {
                commonTaskList.add(commonTask);
            }
        }
        return commonTaskList;
    }

    public TaskFilterResult getTransitionDetails(List<AnalystTask> llTasks,
                                         List<AnalystTask> dbTasks) {

        // Both maps are keyed by analyst UUID, so a repeated UUID makes the later task in the list
        // replace the earlier one. HashMap iteration order means the output lists do not follow
        // the input order.
        Map<String, AnalystTask> llTasksMap = new HashMap<>();
        llTasks.forEach(task -> llTasksMap.put(task.getAnalystUuid(), task));

        Map<String, AnalystTask> dbTasksMap = new HashMap<>();
        dbTasks.forEach(task -> dbTasksMap.put(task.getAnalystUuid(), task));

        TaskFilterResult filterResult = new TaskFilterResult();
        List<AnalystTask> fileVerdictUpdateList = new ArrayList<>();
        List<AnalystTask> fileTransferMsgList = new ArrayList<>();

        for (Map.Entry<String, AnalystTask> entry : llTasksMap.entrySet()) {
            AnalystTask dbTask = dbTasksMap.get(entry.getKey());
            if (dbTask == null) {
                continue;
            }
            // With the threshold at 30: stored 50 and new 20 goes to the verdict-update list, and
            // stored 50 and new 70 goes there too. Stored 10 and new 40 goes to the transfer list,
            // while stored 50 and new 50 goes to neither. The three conditions below exclude each
            // other, so a task joins at most one list.
            int dbScore = dbTask.getScore();

            // This copies the stored hashes onto the incoming task and so mutates the caller's
            // object. As a result the task carries sha256, sha1 and md5 even when the incoming
            // record lacked them.
            entry.getValue().setSha256(dbTask.getSha256());
            entry.getValue().setSha1(dbTask.getSha1());
            entry.getValue().setMd5(dbTask.getMd5());

            // NDR to go back list, for non-benign to be moved to benign
            if (entry.getValue().getScore() < BENIGN_SCORE_RANGE
                    && dbScore >= BENIGN_SCORE_RANGE) {
                fileVerdictUpdateList.add(entry.getValue());
            }
            // score change, NDR to get updated - from suspicious to malicious or malicious to suspicious
            if (entry.getValue().getScore() != dbScore
                    && entry.getValue().getScore() >= BENIGN_SCORE_RANGE
                    && dbScore >= BENIGN_SCORE_RANGE) {
                fileVerdictUpdateList.add(entry.getValue());
            }

            // NDR to go forward list, for benign score to be moved to non-benign
            if (entry.getValue().getScore() >= BENIGN_SCORE_RANGE
                    && dbScore < BENIGN_SCORE_RANGE) {
                fileTransferMsgList.add(entry.getValue());
            }
        }
        filterResult.setFileVerdictUpdateList(fileVerdictUpdateList);
        filterResult.setFileTransferList(fileTransferMsgList);
        return filterResult;
    }

}
