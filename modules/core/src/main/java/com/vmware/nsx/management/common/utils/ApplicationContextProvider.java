package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.stereotype.Component;

/**
 * Implementation of ApplicationContext singleton accessor
 * To use it in non-Spring Classes add <bean class="com.vmware.nsx.management.common.utils.ApplicationContextProvider"/> to the application-context
 * and provide a static method to get the context; make sure to deal with null or wait
 *
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware, ApplicationListener<ApplicationEvent>  {
    private static final Logger logger = Logger.getLogger();

    /**
     * Private attributes
     */

    // context initialized at Spring instantiation of singleton
    private static volatile ApplicationContext context;

    // becomes true after the context is refreshed, false after it is stopped or closed
    private static volatile boolean isLoaded = false;

    // used by the static method to wait for injection
    private static Object barrier = new Object();

    // for Spring usage only, do not use / call it
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Set and notified under the same lock that getApplicationContext waits on, so a waiter
        // cannot miss the notification.
        synchronized (barrier) {
            context = applicationContext;
            logger.info("init complete.");
            barrier.notifyAll();
        }
    }

    // gets the context.  static method used for non-Spring code
    // can be called before context is injected into this class,
    // so waits for injection, if not yet ready.
    public static ApplicationContext getApplicationContext() {
        synchronized (barrier) {
            // Waits until the context is set. An interrupt does not end the wait; the interrupt
            // flag is restored once the context is available.
            boolean interrupted = false;
            while (context == null) {
                try {
                    barrier.wait();
                } catch (InterruptedException ex) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return context;
        }
    }

    /**
     * Never blocks. It returns null until a refresh event arrives, and again after a stop or close
     * event.
     */
    public static ApplicationContext getLifecycleAwareContext() {
        if (isLoaded) {
            return context;
        }
        return null;
    }

    // for Spring usage only, do not use / call it
    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ContextRefreshedEvent) {
            isLoaded = true;
        }
        // A later refresh event sets the flag again.
        if (event instanceof ContextStoppedEvent || event instanceof ContextClosedEvent) {
            isLoaded = false;
        }
    }

}
