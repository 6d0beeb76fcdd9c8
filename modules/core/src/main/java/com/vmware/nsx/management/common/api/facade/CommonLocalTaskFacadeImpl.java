/*
 * Lists the executor's tracked tasks filtered by user, request URI and status, and reads a single
 * task by id. Each filter string is parsed into a collection, and an empty collection turns that
 * filter off. A task is returned only if it passes every non-empty filter, and matching tasks keep
 * the order the executor gives them.
 */
package com.vmware.nsx.management.common.api.facade;

import com.vmware.nsx.management.common.api.task.TaskProperties;
import com.vmware.nsx.management.common.api.task.TaskStatus;
import com.vmware.nsx.management.common.executor.TrackableTaskExecutor;
import com.vmware.nsx.management.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonLocalTaskFacadeImpl {

   @Autowired
   private TrackableTaskExecutor taskExecutor;

   public List<TaskProperties> listTasks(String usersStr,
         String requestUriStr,
         String statusesStr,
         String cursor,
         Long pageSize,
         String sortBy,
         Boolean sortAscending) {

      Collection<String> users = Utils.parseCommaSeparatedValue(usersStr);
      Collection<String> uris = Utils.parseCommaSeparatedValue(requestUriStr);
      Collection<TaskStatus> statuses = new ArrayList<>();
      Collection<String> statusNames = Utils.parseCommaSeparatedValue(statusesStr);
      // Names that are not TaskStatus constants are dropped, and valueOf is case-sensitive. For
      // the names SUCCESS and foo, only SUCCESS filters, and if every name is dropped the status
      // filter is off entirely.
      for (String s : statusNames) {
         try {
            statuses.add(TaskStatus.valueOf(s));
         } catch (IllegalArgumentException e) {
            continue;
         }
      }
      List<TaskProperties> res = new ArrayList<>();
      for (TaskProperties p : taskExecutor.getAllTasks()) {
         if (!users.isEmpty() && !users.contains(p.getUser())) {
            continue;
         }
         if (!uris.isEmpty() && !uris.contains(p.getRequestUri())) {
            continue;
         }
         if (!statuses.isEmpty() && !statuses.contains(p.getTaskStatus())) {
            continue;
         }
         res.add(p);
      }
      return res;
   }

   /**
    * Hands the lookup straight to the executor, so what an unknown id yields depends on it; no
    * ObjectNotFoundException is raised here.
    */
   public TaskProperties readTaskProperties(String taskId) {
      return taskExecutor.getTask(taskId);
   }
}
