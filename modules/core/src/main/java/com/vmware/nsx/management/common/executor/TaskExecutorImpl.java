package com.vmware.nsx.management.common.executor;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.vmware.nsx.logging.Logger;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PostConstruct;

/**
 * Task executor implementation with priority queue of tasks.
 *
 */
public class TaskExecutorImpl implements TaskExecutor {

   private static Logger logger = Logger.getLogger();

   /** Thread pool size. Only this number of threads is used. */
   protected final int threadPoolSize;

   /**
    * Task execution queue capacity. If there is no free place in the queue, the
    * task is rejected.
    */
   protected final int executionQueueCapacity;

   /**
    * The maximum number of tasks of the same type that can be executed in
    * same time
    */
   protected final int typeLimit;

   /**
    * If the queue is almost full, then new tasks with the same type are rejected
    * if in the queue there were "capacityLimitPerType" tasks of the same type.
    */
   protected final int capacityLimitPerType;

   protected BlockingPriorityTaskQueue executionQueue;

   /** custom thread pool name */
   private String threadPoolName;

   /**
    * Executor for tasks. ThreadPoolExecutor is used with customized queue
    * implementation.
    */
   protected ThreadPoolExecutor executor;

   /** Map containing counters for tasks of the same type */
   protected final Map<String, AtomicInteger> executionByTypeMap = new ConcurrentHashMap<>();

   private final ReentrantLock mainLock;

   private final Condition notEmpty;
   private final Condition notFull;

   /*
    * All tasks are added into the TreeSet. The order of execution is controlled
    * via the Comparator.
    */
   public class BlockingPriorityTaskQueue extends AbstractQueue<TaskWrapper> implements
         BlockingQueue<TaskWrapper> {

      private int capacity;
      private TreeSet<TaskWrapper> elements;

      BlockingPriorityTaskQueue(int capacity) {
         this.capacity = capacity;
         elements = new TreeSet<>(new Comparator<TaskWrapper>() {

            @Override
            public int compare(TaskWrapper t1, TaskWrapper t2) {

               // Returning 0 only for the same task makes the TreeSet drop a duplicate add, and
               // never for two distinct tasks, so equal priorities cannot collapse into one entry.
               if (t1 == t2 || t1.task == t2.task) {
                  return 0;
               }

               // low values first
               int p1 = t1.task.getPriority();
               int p2 = t2.task.getPriority();
               int res = Integer.compare(p1, p2);
               // Ties never return 0. TreeSet.add passes the new element as t1 with queued still
               // false, so it sorts after every queued task of equal priority, giving FIFO order
               // within a priority.
               if (res == 0) {
                  if (t1.queued) {
                     // new tasks go to the end
                     res = -1;
                  } else {
                     res = 1;
                  }
               }
               return res;
            }
         });
      }

      @Override
      public int size() {
         ReentrantLock lock = mainLock;
         lock.lock();
         try {
            return elements.size();
         } finally {
            lock.unlock();
         }
      }

      @Override
      public int remainingCapacity() {
         ReentrantLock lock = mainLock;
         lock.lock();
         try {
            return capacity - elements.size();
         } finally {
            lock.unlock();
         }
      }

      @Override
      public void put(TaskWrapper e) throws InterruptedException {
         checkNotNull(e);
         final ReentrantLock lock = mainLock;
         lock.lockInterruptibly();
         try {
            // Every access to elements goes through mainLock. The same lock's conditions are
            // signalled by TaskWrapper.finish.
            while (elements.size() == capacity) {
               notFull.await();
            }
            addElement(e);
         } finally {
            lock.unlock();
         }
      }

      private void addElement(TaskWrapper e) {
         // queued is set only after a successful insert, so the comparator still sees the incoming
         // element as new during add.
         boolean t = elements.add(e);
         // A duplicate add leaves the set unchanged and wakes no consumer.
         if (!t) {
            // element is already present
            return;
         }
         e.queued = true;
         // notify a process that new element was added
         notEmpty.signal();
      }

      @Override
      public boolean offer(TaskWrapper e, long timeout, TimeUnit unit) throws InterruptedException {

         checkNotNull(e);
         long nanos = unit.toNanos(timeout);
         final ReentrantLock lock = mainLock;
         lock.lockInterruptibly();
         try {
            while (elements.size() == capacity) {
               if (nanos <= 0) {
                  return false;
               }
               nanos = notFull.awaitNanos(nanos);
            }
            addElement(e);
            return true;
         } finally {
            lock.unlock();
         }
      }

      @Override
      public boolean offer(TaskWrapper e) {
         checkNotNull(e);
         final ReentrantLock lock = mainLock;
         lock.lock();
         try {
            if (elements.size() == capacity) {
               return false;
            }
            addElement(e);
         } finally {
            lock.unlock();
         }
         return true;
      }

      @Override
      public TaskWrapper take() throws InterruptedException {

         final ReentrantLock lock = mainLock;
         lock.lockInterruptibly();
         try {
            // A non-empty queue is not enough. findTask may reject every task because of type
            // limits, so this waits again until a task finishes and finish() signals notEmpty.
            while (elements.size() == 0) {
               notEmpty.await();
            }
            while (true) {
               TaskWrapper res = findTask();
               if (res != null) {
                  return res;
               }
               notEmpty.await();
            }
         } finally {
            lock.unlock();
         }
      }

      @Override
      public TaskWrapper poll(long timeout, TimeUnit unit) throws InterruptedException {
         // Workers only call take(), because core and maximum pool size are equal and core threads
         // are never set to time out.
         throw new UnsupportedOperationException();
      }

      @Override
      public TaskWrapper poll() {
         throw new UnsupportedOperationException();
      }

      /**
       * The method searches for the task which is ready for execution. Task
       * should be queued first and respect the limit for simultaneous
       * execution.
       *
       * @return null if there is no task ready for execution in the queue
       */
      private TaskWrapper findTask() {

         Iterator<TaskWrapper> i = elements.iterator();
         while (i.hasNext()) {
            TaskWrapper e = i.next();
            int numberOfExecutingTasks = getNumberOfExecutingTasks(e.task.getType());
            // An exclusive task weighs typeLimit, so it starts only when no task of its type is
            // running. With typeLimit 3 and one running: a normal task passes (3 >= 2), an
            // exclusive one does not (3 >= 4 fails).
            if (typeLimit >= numberOfExecutingTasks + getTaskWeight(e.task)) {
               i.remove();
               // One slot was freed; wake a single blocked producer.
               notFull.signal();
               // The count is raised here, under the lock, so the next findTask already sees this
               // task as running. run() then skips a second increment.
               e.incrementCounter();
               return e;
            }
         }
         return null;
      }

      private int getTaskWeight(Task task) {
         if (task.isExclusive()) {
            return typeLimit;
         }
         return 1;
      }

      @Override
      public TaskWrapper peek() {
         throw new UnsupportedOperationException();
      }

      @Override
      public int drainTo(Collection<? super TaskWrapper> c) {

         checkNotNull(c);
         // Draining a queue into itself is disallowed by the BlockingQueue contract.
         if (c == this) {
            throw new IllegalArgumentException();
         }
         final ReentrantLock lock = mainLock;
         lock.lock();
         try {
            int size = elements.size();
            c.addAll(elements);
            elements.clear();
            // All slots are now free, so every waiting producer is woken.
            notFull.signalAll();
            return size;
         } finally {
            lock.unlock();
         }

      }

      @Override
      public int drainTo(Collection<? super TaskWrapper> c, int maxElements) {
         throw new UnsupportedOperationException();
      }

      @Override
      public Iterator<TaskWrapper> iterator() {
         throw new UnsupportedOperationException();
      }

      /**
       * Copies a snapshot under the lock without removing anything and returns how many elements
       * were copied.
       */
      int copyTo(Collection<? super TaskWrapper> c) {

         final ReentrantLock lock = mainLock;
         lock.lock();
         try {
            int size = elements.size();
            c.addAll(elements);
            return size;
         } finally {
            lock.unlock();
         }

      }

      private void checkNotNull(Object v) {
         if (v == null) {
            throw new NullPointerException();
         }
      }

   }

   public TaskExecutorImpl(int threadPoolSize, int executionQueueCapacity, int typeLimit) {
      // Per-type limit equals the whole capacity, so the per-type check rejects only when the
      // queue is entirely filled with this type.
      this(threadPoolSize, executionQueueCapacity, typeLimit, executionQueueCapacity);
   }

   public TaskExecutorImpl(int threadPoolSize, int executionQueueCapacity, int typeLimit,
         int capacityLimitPerType, String threadPoolName) {
      this(threadPoolSize, executionQueueCapacity, typeLimit, capacityLimitPerType);
      this.threadPoolName = threadPoolName;
   }

   public TaskExecutorImpl(int threadPoolSize, int executionQueueCapacity, int typeLimit,
         int capacityLimitPerType) {
      this.threadPoolSize = threadPoolSize;
      this.executionQueueCapacity = executionQueueCapacity;
      this.typeLimit = typeLimit;
      this.capacityLimitPerType = capacityLimitPerType;
      mainLock = new ReentrantLock();
      notEmpty = mainLock.newCondition();
      notFull = mainLock.newCondition();
   }

   @PostConstruct
   public void initialize() {

      executionQueue = new BlockingPriorityTaskQueue(executionQueueCapacity);

      String threadName = (threadPoolName == null) ? "task-executor" : threadPoolName;

      ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(
            threadName + "-%d").setDaemon(true).build();
      // start threads
      executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
            (BlockingQueue) executionQueue, namedThreadFactory);
      // ThreadPoolExecutor hands a task directly to a newly created core thread, bypassing the
      // queue. These no-op tasks create all core threads up front, so every real task goes through
      // the queue and its priority and type limits.
      for (int i = 0; i < threadPoolSize; i++) {
         executor.execute(new Runnable() {
            public void run() {
               // do nothing
            }
         });
      }
   }

   @Override
   public void execute(Task task) throws RejectedExecutionException, IllegalStateException {

      // A wrapper marks the task as submitted. A task that passes this point keeps its wrapper
      // even if executor.execute rejects it, so a second call throws here.
      if (task.getInternal() != null) {
         throw new IllegalStateException("Task was already executed");
      }

      BlockingPriorityTaskQueue queue = executionQueue;
      // With capacity 100 the per-type check starts at 90 queued tasks (size > 89). Below that,
      // only the queue capacity limits a type.
      if (queue.size() > executionQueueCapacity * 0.89) {
         logger.warn("Task execution queue is almost full");
         Collection<TaskWrapper> tasks = new ArrayList<>();
         queue.copyTo(tasks);
         int countTypeTasks = 0;
         for (TaskWrapper t : tasks) {
            if (t.task.getType().equals(task.getType())) {
               countTypeTasks++;
            }
            logger.debug("Queued: {}", t.task.getClass().getName());
         }
         if (countTypeTasks >= capacityLimitPerType) {
            String msg = new StringBuilder("Task type ").append(task.getType())
                  .append(" has exceeded the number of execution allowed").toString();
            logger.warn("Rejecting task {} with type {}", task.toString(), task.getType());
            throw new RejectedExecutionException(msg);
         }
      }

      logger.debug("Submitting for execution {}", task.getClass().getName());

      TaskWrapper internal = new TaskWrapper(task);
      task.setInternal(internal);
      // Must precede executor.execute: incrementCounter and decrementCounter call get() on this
      // map without a null check.
      executionByTypeMap.putIfAbsent(task.getType(), new AtomicInteger(0));
      executor.execute(internal);
   }

   @Override
   public void waitForCompletion(Task task) throws InterruptedException, CancellationException {
      try {
         // The task must have been passed to execute first, since getInternal() is dereferenced
         // here.
         task.getInternal().get();
      } catch (InterruptedException | CancellationException e) {
         throw e;
      } catch (ExecutionException e) {
         // execution failure is not propagated to the caller
      }
   }

   @Override
   public void waitForCompletion(Task task, long timeout, TimeUnit unit)
         throws InterruptedException, CancellationException, TimeoutException {
      try {
         task.getInternal().get(timeout, unit);
      } catch (InterruptedException | CancellationException e) {
         throw e;
      } catch (ExecutionException e) {
         // execution failure is not propagated to the caller
      }
   }

   @Override
   public boolean cancelTask(Task task, boolean mayInterruptIfRunning) {
      return task.getInternal().cancel(mayInterruptIfRunning);
   }

   @Override
   public int getThreadPoolSize() {
      return threadPoolSize;
   }

   @Override
   public int getExecutionQueueCapacity() {
      return executionQueueCapacity;
   }

   public int getTypeLimit() {
      return typeLimit;
   }

   @Override
   public int getExecutionQueueSize() {
      return executionQueue.size();
   }

   @Override
   public int getNumberOfExecutingTasks(String type) {
      AtomicInteger res = executionByTypeMap.get(type);
      return res != null ? res.intValue() : 0;
   }

   /**
    * Shuts down the task executor service. No new tasks are accepted; running
    * and queued tasks are still executed.
    * @see {@link java.util.concurrent.ExecutorService#shutdown()}
    */
   public void shutdown() {
      executor.shutdown();
   }

   /**
    * Blocks until all tasks have completed after a shutdown request, or the
    * timeout occurs.
    * @see {@link java.util.concurrent.ExecutorService#awaitTermination(long, TimeUnit)}
    */
   public void awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
      executor.awaitTermination(timeout, unit);
   }

   /**
    * Shuts down the task executor service and removes the tasks still in the
    * queue. Running tasks will NOT be terminated
    * @see {@link java.util.concurrent.ExecutorService#shutdown()}
    * @return list of tasks removed from the queue
    */
   public List<Task> shutdownOnlyFinishActive() {
      // Shutdown comes first so no new task is queued after the drain. Drained tasks are never run
      // or cancelled, so an untimed waitForCompletion on one does not return.
      executor.shutdown();
      BlockingPriorityTaskQueue queue = executionQueue;
      List<TaskWrapper> leftovers = new ArrayList<>();
      queue.drainTo(leftovers);
      List<Task> res = new ArrayList<>(leftovers.size());
      for (TaskWrapper wrapper : leftovers) {
         res.add(wrapper.task);
      }
      return res;
   }

   /**
    * Shuts down the task executor service. Running tasks are interrupted.
    * @see {@link java.util.concurrent.ExecutorService#shutdownNow()}
    * @return list of tasks still on the queue
    */
   public List<Task> shutdownNow() {

      List<Runnable> leftovers = executor.shutdownNow();
      List<Task> res = new ArrayList<>(leftovers.size());
      for (Runnable r : leftovers) {
         // The cast holds because only TaskWrapper instances are ever queued. The no-op runnables
         // are handed to threads directly.
         res.add(((TaskWrapper) r).task);
      }
      return res;
   }

   /**
    * Add additional logic around task: counters per task type and completion
    * notification
    * @see java.util.concurrent.FutureTask#done()
    */
   class TaskWrapper extends FutureTask<Boolean> {

      private Task task;
      private boolean queued = false;
      private boolean counterReported = false;

      TaskWrapper(final Task task) {

         super(new Runnable() {
            public void run() {
               logger.debug("Starting task execution {}", task.getClass()
                     .getName());
               try {
                  task.run();
               } finally {
                  logger.debug("Finished task execution {}", task.getClass()
                        .getName());
               }
            }
         }, Boolean.TRUE);
         this.task = task;
      }

      @Override
      protected void done() {

         // finish is called even if task.done throws
         try {
            task.done();
         } finally {
            finish();
         }
      }

      private void finish() {
         decrementCounter();
         mainLock.lock();
         try {
            // A finished task may lift a type limit, so a worker waiting in take() re-scans the
            // queue.
            notEmpty.signal();
         } finally {
            mainLock.unlock();
         }
      }

      @Override
      public void run() {
         // Covers wrappers that reach run() without passing through findTask. counterReported
         // keeps each wrapper counted once.
         incrementCounter();
         super.run();
      }

      /**
       * Synchronized so the check and the set of counterReported happen as one step.
       */
      private synchronized void incrementCounter() {
         if (counterReported) {
            return;
         }
         counterReported = true;
         executionByTypeMap.get(task.getType()).incrementAndGet();
      }

      private synchronized void decrementCounter() {
         // A task cancelled before it was counted is marked as reported, so it is never counted.
         if (!counterReported) {
            counterReported = true;
            return;
         }
         executionByTypeMap.get(task.getType()).decrementAndGet();
      }

      String getTaskType() {
         return task.getType();
      }

      Task getTask() {
         return task;
      }
   }

}
