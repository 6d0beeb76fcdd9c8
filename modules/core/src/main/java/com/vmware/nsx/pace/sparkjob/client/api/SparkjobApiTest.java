package com.vmware.nsx.pace.sparkjob.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;

import org.junit.Before;
import org.junit.Test;

public class SparkjobApiTest {

    /**
     * Reassigned by setup before each test method runs, so tests must not rely on a value from an
     * earlier test.
     */
    private SparkjobApi api;


    /**
     * Runs before every test.
     */
    @Before
    public void setup() {
        // A new ApiClient is built before every test, so each test gets its own client instance
        // and nothing held by one test's client reaches the next.
        this.api = new ApiClient().buildClient(SparkjobApi.class);
    }


    
    /**
     * Create a cron job.
     */
    
    @Test
    public void createCronJobTest() {
        SparkCronJob sparkCronJob = null;
    }
    
    /**
     * Create a job.
     */
    
    @Test
    public void createJobTest() {
        SparkJob sparkJob = null;
    }
    
    /**
     * Delete a cron job.
     */
    
    @Test
    public void deleteCronJobTest() {
        String name = null;
    }
    
    /**
     * Delete a job.
     */
    
    @Test
    public void deleteJobTest() {
        String name = null;
    }
    
    /**
     * Get a cron job.
     */
    
    @Test
    public void getCronJobTest() {
        String name = null;
    }
    
    /**
     * Get a job.
     */
    
    @Test
    public void getJobTest() {
        String name = null;
    }
    
    /**
     * List cron jobs.
     */
    
    @Test
    public void listCronJobTest() {
    }
    
    /**
     * List jobs.
     */
    
    @Test
    public void listJobTest() {
    }
    
}
