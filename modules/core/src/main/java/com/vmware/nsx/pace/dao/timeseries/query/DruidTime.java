/*
 * Jackson holder for a row's "__time" value as a Long, ignoring unknown JSON fields and leaving
 * time out of output while it is null.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DruidTime {

   @JsonProperty("__time")
   Long time;

   @JsonCreator
   public DruidTime() {
   }

   public Long getTime() {
      return time;
   }

   @JsonProperty("__time")
   public void setTime(final Long time) {
      this.time = time;
   }
}
