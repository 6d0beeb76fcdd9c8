/*
 * Spring RetryTemplate whose NeverRetryPolicy lets each callback run only once, with no retry
 * after failure.
 */
package com.vmware.nsx.management.common.utils.retry;

import org.springframework.retry.policy.NeverRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

public class NoRetryTemplate extends RetryTemplate {
    public NoRetryTemplate() {
        super();
        super.setRetryPolicy(new NeverRetryPolicy());
    }
}
