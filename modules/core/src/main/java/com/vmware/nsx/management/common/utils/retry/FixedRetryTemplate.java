/*
 * Spring RetryTemplate preset to a fixed number of total attempts with a constant pause between
 * them.
 */
package com.vmware.nsx.management.common.utils.retry;

import org.springframework.retry.backoff.FixedBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

@SuppressWarnings(value = { "NonJREEmulationClassesInClientCode" })
public class FixedRetryTemplate extends RetryTemplate {
    public FixedRetryTemplate(int maxAttempts, long fixedRetryInterval) {
        super();
        SimpleRetryPolicy retryPolicy = new SimpleRetryPolicy();
        retryPolicy.setMaxAttempts(maxAttempts);
        FixedBackOffPolicy fixedBackOffPolicy = new FixedBackOffPolicy();
        fixedBackOffPolicy.setBackOffPeriod(fixedRetryInterval);
        // For example, maxAttempts 3 and interval 500 give at most three calls separated by two
        // 500 ms waits.
        super.setRetryPolicy(retryPolicy);
        super.setBackOffPolicy(fixedBackOffPolicy);
    }
}
