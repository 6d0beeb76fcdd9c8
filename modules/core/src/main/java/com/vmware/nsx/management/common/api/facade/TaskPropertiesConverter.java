/*
 * Spring component that copies a TaskProperties into a map whose snake_case keys form the body
 * sent back to the client.
 */
package com.vmware.nsx.management.common.api.facade;

import com.vmware.nsx.management.common.api.task.TaskProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Turns a task into the body returned to the client that started it.
 */
@Component
public class TaskPropertiesConverter {

   public Map<String, Object> toTaskProperties(TaskProperties task) {
      // LinkedHashMap iterates in insertion order, so the body lists the keys in the order they
      // are put.
      Map<String, Object> res = new LinkedHashMap<>();
      // A null task throws NullPointerException here.
      res.put("id", task.getId());
      res.put("description", task.getDescription());
      res.put("status", task.getTaskStatus());
      res.put("progress", task.getProgress());
      res.put("user", task.getUser());
      res.put("request_method", task.getRequestMethod());
      res.put("request_uri", task.getRequestUri());
      // Start and end times go out as the raw longs the task returns.
      res.put("start_time", task.getStartTime());
      res.put("end_time", task.getEndTime());
      res.put("cancelable", task.isCancelable());
      // Only this flag is copied; the task's result itself is left out of the map.
      res.put("async_response_available", task.isAsyncResponseAvailable());
      return res;
   }
}
