/*
 * Checks that cancelling a queued task does not free a slot under the per-type limit. One "sync"
 * task is held running by a latch while two more of the same type are queued, and the third is
 * cancelled. The second must stay waiting until the latch releases the first task, and it must
 * start after that.
 */
package com.vmware.nsx.management.common.executor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TaskExecutorImplTest {

    private static Task task(Runnable body) {
        // Every task built here has the type "sync", so all of them count against the same
        // per-type limit.
        return new Task(TaskPriority.regular, "sync", false) {
            @Override
            public void run() {
                body.run();
            }
        };
    }

    @Test
    void cancellingAQueuedTaskKeepsTheTypeLimit() throws Exception {
        TaskExecutorImpl executor = new TaskExecutorImpl(2, 10, 1);
        executor.initialize();
        CountDownLatch firstStarted = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch secondStarted = new CountDownLatch(1);
        executor.execute(task(() -> {
            firstStarted.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that the executor's worker still sees the
                // interruption when shutdownNow interrupts it.
                Thread.currentThread().interrupt();
            }
        }));
        // The test waits until the first task is running, so the second and third tasks are queued
        // behind a slot that is already taken.
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        executor.execute(task(secondStarted::countDown));
        Task third = task(() -> { });
        executor.execute(third);

        // Cancelling the third task while it is still queued must not lower the running count for
        // its type. If it did, the second task would start at once and fail the next assertion.
        executor.cancelTask(third, false);

        // Type limit 1: the second task waits until the first one ends.
        assertFalse(secondStarted.await(500, TimeUnit.MILLISECONDS));
        // Once the first task ends, its slot frees, and the second task must start within five
        // seconds.
        release.countDown();
        assertTrue(secondStarted.await(5, TimeUnit.SECONDS));
        executor.shutdownNow();
    }
}
