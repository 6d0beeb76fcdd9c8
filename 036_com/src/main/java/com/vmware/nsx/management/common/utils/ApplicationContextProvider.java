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
 * Ensures that we register the {@link ApplicationContext} so we can later retrieve it
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware, ApplicationListener<ApplicationEvent> {

    private static final Logger logger = Logger.getLogger();

    private static volatile ApplicationContext context;
    private static volatile boolean isLoaded = false;

    /**
     * The setter and the getter share this lock and monitor; waiting and notifying on the same
     * object is what lets a blocked getter wake up.
     */
    private static Object barrier = new Object();

    /** Callback to set the application context */
    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        synchronized (barrier) {
            // synchronize setting the context and notifyAll to prevent potential race condition with the getter
            context = applicationContext;

            logger.info("init complete.");

            barrier.notifyAll();
        }
    }

    /**
     * Return the context as a spring ApplicationContext.
     *
     * getApplicationContext will always return valid context, but callers need
     * to be aware that that initial callers might have to wait for set app context to be called.
     */

    public static ApplicationContext getApplicationContext() {
        synchronized (barrier) {
            boolean interrupted = false;
            while (context == null) {
                // if the context not set yet, need to wait
                // wait() will wake up when set callback calls notifyAll()
                try {
                    // There is no timeout, so the caller blocks until the context is set. An
                    // interrupt does not end the wait; the interrupt flag is restored once the
                    // context is available.
                    barrier.wait();
                } catch (InterruptedException e) {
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
     * Return the context as a spring ApplicationContext only after complete loading the
     * application context.
     */
    public static ApplicationContext getLifecycleAwareContext() {
        // Never blocks: it returns null until a ContextRefreshedEvent arrives, and again after a
        // stop or close.
        if (isLoaded) {
            return context;
        } else {
            return null;
        }
    }

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
       // A refresh marks the context loaded and a stop or close clears the flag, so a later
       // refresh sets it again.
       if (event instanceof ContextRefreshedEvent) {
           isLoaded = true;
       }

       if ((event instanceof ContextStoppedEvent) || (event instanceof ContextClosedEvent)) {
           isLoaded = false;
       }
    }

}
