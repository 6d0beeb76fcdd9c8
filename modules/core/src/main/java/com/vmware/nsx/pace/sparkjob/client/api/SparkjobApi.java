/*
 * Declares the spark job manager REST operations as a Feign interface: each @RequestLine gives the
 * HTTP verb and a path under the client's base URL, with create, get, delete and list calls for
 * both jobs and cron jobs.
 */
package com.vmware.nsx.pace.sparkjob.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJobList;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;
import com.vmware.nsx.pace.sparkjob.model.SparkJobList;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

public interface SparkjobApi extends ApiClient.Api {

  /**
   * The unannotated parameter becomes the request body, sent as JSON; the reply is decoded into
   * the returned object.
   */
  @RequestLine("POST /spark/cronjobs")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SparkCronJob createCronJob(SparkCronJob sparkCronJob);
  
  @RequestLine("POST /spark/jobs")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SparkJob createJob(SparkJob sparkJob);
  
  @RequestLine("DELETE /spark/cronjobs/{name}")
  @Headers({
    "Accept: application/json",
  })
  void deleteCronJob(@Param("name") String name);
  
  @RequestLine("DELETE /spark/jobs/{name}")
  @Headers({
    "Accept: application/json",
  })
  void deleteJob(@Param("name") String name);
  
  @RequestLine("GET /spark/cronjobs/{name}")
  @Headers({
    "Accept: application/json",
  })
  SparkCronJob getCronJob(@Param("name") String name);
  
  @RequestLine("GET /spark/jobs/{name}")
  @Headers({
    "Accept: application/json",
  })
  SparkJob getJob(@Param("name") String name);
  
  @RequestLine("GET /spark/cronjobs")
  @Headers({
    "Accept: application/json",
  })
  SparkCronJobList listCronJob();
  
  @RequestLine("GET /spark/jobs")
  @Headers({
    "Accept: application/json",
  })
  SparkJobList listJob();
  
}
