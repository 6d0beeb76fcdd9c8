/*
 * Holds one JUnit 4 test for each SparkjobApi operation, eight in all, each named after its
 * operation; the six tests whose operation takes an argument each declare a local of that
 * argument's type.
 */
package com.vmware.nsx.pace.sparkjob.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for SparkjobApi
 */
public class SparkjobApiTest {

    private SparkjobApi api;

    @Before
    public void setup() {
        // @Before runs before every test, so each test starts with its own client that ApiClient
        // builds for the SparkjobApi interface.
        api = new ApiClient().buildClient(SparkjobApi.class);
    }

    @Test
    public void createCronJobTest() {
        SparkCronJob sparkCronJob = null;
    }

    @Test
    public void createJobTest() {
        SparkJob sparkJob = null;
    }

    @Test
    public void deleteCronJobTest() {
        String name = null;
    }

    @Test
    public void deleteJobTest() {
        String name = null;
    }

    @Test
    public void getCronJobTest() {
        String name = null;
    }

    @Test
    public void getJobTest() {
        String name = null;
    }

    @Test
    public void listCronJobTest() {
    }

    @Test
    public void listJobTest() {
    }
}
