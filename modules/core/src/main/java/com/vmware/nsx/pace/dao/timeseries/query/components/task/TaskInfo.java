/*
 * Holds one task entry read from JSON as a mutable bean whose six fields are all raw strings.
 * Jackson builds it through the no-argument constructor and then fills it through the setters,
 * matching each setter to the @JsonProperty name on its getter. Unknown JSON fields are dropped on
 * reading, and null fields are left out on writing. equals, hashCode and toString all cover the
 * same six fields, so two entries are equal only when every field matches, nulls included.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * A task as listed by the Druid overlord.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskInfo {
   private String id;
   private String type;
   private String dataSource;
   private String status;
   private String statusCode;
   /**
    * Kept as the raw string from the JSON; nothing here parses it into a date or time.
    */
   private String createdTime;

   /**
    * Jackson creates the object with this constructor and then calls the setters.
    */
   public TaskInfo() {}

   @JsonProperty("id")
   public String getId() {
      return id;
   }

   public void setId(final String id) {
      this.id = id;
   }

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @JsonProperty("dataSource")
   public String getDataSource() {
      return dataSource;
   }

   public void setDataSource(final String dataSource) {
      this.dataSource = dataSource;
   }

   @JsonProperty("status")
   public String getStatus() {
      return status;
   }

   public void setStatus(final String status) {
      this.status = status;
   }

   @JsonProperty("statusCode")
   public String getStatusCode() {
      return statusCode;
   }

   public void setStatusCode(final String statusCode) {
      this.statusCode = statusCode;
   }

   @JsonProperty("createdTime")
   public String getCreatedTime() {
      return createdTime;
   }

   public void setCreatedTime(final String createdTime) {
      this.createdTime = createdTime;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final TaskInfo that = (TaskInfo) o;
      // Objects.equals counts two nulls as equal, so entries that lack the same fields can still
      // match.
      return Objects.equals(id, that.id) && Objects.equals(type, that.type) && Objects.equals(dataSource, that.dataSource) && Objects.equals(status, that.status) && Objects.equals(statusCode, that.statusCode) && Objects.equals(createdTime, that.createdTime);
   }

   @Override
   public int hashCode() {
      // Hashes the same fields that equals compares, so equal entries always get the same hash
      // code.
      return Objects.hash(id, type, dataSource, status, statusCode, createdTime);
   }

   @Override
   public String toString() {
      return "TaskInfo{" + "id=" + id + ", " + "type=" + type + ", " + "dataSource=" + dataSource + ", " + "status=" + status + ", " + "statusCode=" + statusCode + ", " + "createdTime=" + createdTime + "}";
   }

}
