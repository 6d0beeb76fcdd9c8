package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.springframework.retry.RetryListener;
import org.springframework.retry.backoff.FixedBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

/**
 * The Template is a configurable higher order component that enables reuse of
 * various persistence solutions, as well as a convenient location for factoring
 * out common concerns such as retries.
 *
 */
public class SaRetryTemplate {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private RetryTemplate retryTemplate;

    private RetryListener retryListener;

    private long retryBackOffPeriod;

    private int retryAttempts;

    /**
     * Constructor SaRetryTemplate
     *
     * @param retryListener
     *            RetryListener
     * @param retryBackOffPeriod
     *            Periodic wait time between each try callback
     * @param retryAttempts
     *            Number of attempts to try callback
     */
    public SaRetryTemplate(RetryListener retryListener, long retryBackOffPeriod, int retryAttempts) {
        this.retryListener = retryListener;
        this.retryBackOffPeriod = retryBackOffPeriod;
        this.retryAttempts = retryAttempts;
        // init is public. Calling it again replaces the template with a new one built from the
        // same settings.
        init();
    }

    public void init() {
        this.retryTemplate = new RetryTemplate();
        FixedBackOffPolicy fixedBackOffPolicy = new FixedBackOffPolicy();
        // The wait is the same before every retry, for example 100 ms each time, with no growth.
        fixedBackOffPolicy.setBackOffPeriod(this.retryBackOffPeriod);

        Map<Class<? extends Throwable>, Boolean> includeExceptions = new HashMap<>();
        includeExceptions.put(Exception.class, true);
        // Any Exception subclass is retried, but Errors are not. maxAttempts includes the first
        // call, so 3 means one call plus two retries.
        SimpleRetryPolicy retryPolicy = new SimpleRetryPolicy(this.retryAttempts, includeExceptions);

        this.retryTemplate.setBackOffPolicy(fixedBackOffPolicy);

        this.retryTemplate.setRetryPolicy(retryPolicy);

        // The listener is registered last and is notified on every failed attempt.
        this.retryTemplate.registerListener(retryListener);

    }

    public RetryTemplate getTemplate() {
        return this.retryTemplate;
    }

}
