/*
 * Shows how a ThreadPoolExecutor behaves with four kinds of work queue. Each pool has one core
 * thread, at most two threads, a one-second keep-alive and the abort rejection policy. main runs
 * the four demos in order, and each demo builds its own pool through createPool, submits its
 * tasks, then shuts the pool down. Because shutdown does not wait for tasks, output from different
 * demos can interleave.
 */
package com.valdanix.zhsw.chengfa.service;

import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

public class ThreadPoolDemoService {
    public static void main(String[] args) {
        System.out.println("直接提交队列...................");
        testSynchronousQueue();
        System.out.println("有界的任务队列...................");
        testArrayBlockingQueue();
        System.out.println("无界的任务队列...................");
        testLinkedBlockingQueue();
        System.out.println("优先任务队列...................");
        testPriorityBlockingQueue();
    }

    //直接提交队列：设置为SynchronousQueue队列，它将任务直接提交给线程而不保持它们。
    public static void testSynchronousQueue() {
        //配置参数：核心线程1，最大线程2，执行默认的拒绝策略——丢出未执行的任务并抛出RejectedExecutionException异常
        ExecutorService pool = createPool(1, 2, 1000, TimeUnit.MILLISECONDS, new SynchronousQueue<>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        // The SynchronousQueue holds nothing, so task 1 starts the core thread and task 2 may
        // start a second thread. Task 3 is rejected with RejectedExecutionException if no worker
        // is free to take it; that exception escapes main and the later demos never run.
        for (int i = 0; i < 3; i++) {
            pool.execute(new ThreadTask1());
        }
        // Tasks already accepted still finish, but this call returns without waiting for them.
        pool.shutdown();
    }

    //有界的任务队列：若有新的任务需要执行时，线程池会创建新的线程，直到创建的线程数量达到corePoolSize时，
    //则会将新的任务加入到等待队列中。若等待队列已满，即超过ArrayBlockingQueue初始化的容量，则继续创建线程，
    //直到线程数量达到maximumPoolSize设置的最大线程数量，若大于maximumPoolSize，则执行拒绝策略。
    public static void testArrayBlockingQueue() {
        ExecutorService pool = createPool(1, 2, 1000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(10),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        // With capacity 10, tasks 2 and 3 wait in the queue behind the core thread, so the second
        // thread is never created and all three tasks print the same thread name.
        for (int i = 0; i < 3; i++) {
            pool.execute(new ThreadTask1());
        }
        pool.shutdown();
    }

    //无界的任务队列：只要线程池中的线程数量达到设置的核心线程数，就将任务加入到链表队列当中，
    //而线程池中的线程数量永远都不会超过核心线程数，也就是maximumPoolSize和keepAliveTime不起作用
    public static void testLinkedBlockingQueue() {
        ExecutorService pool = createPool(1, 2, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        for (int i = 0; i < 3; i++) {
            // The unbounded queue always accepts, so the pool stays at one thread and the maximum
            // of 2 and the keep-alive have no effect.
            pool.execute(new ThreadTask1());
        }
        pool.shutdown();
    }

    //优先任务队列：任务的执行是有优先级的，而不是按先进先出的顺序执行的。
    //优先级的队列也是一个无界的队列，不断地添加任务，而maximumPoolSize和keepAliveTime不起作用
    //priorityBlockingQueue是无界队列，任务最终都会在等待队列中，不论核心线程数量多少，线程池中只会有核心线程数量的线程数
    public static void testPriorityBlockingQueue() {
        ExecutorService pool = createPool(1, 2, 1000, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        // Task 0 goes straight to the core thread and runs first whatever its priority. Tasks 1 to
        // 19 queue up while it sleeps, then leave the queue highest first: 19, 18, down to 1.
        for (int i = 0; i < 20; i++) {
            pool.execute(new ThreadTask2(i));
        }
        pool.shutdown();
    }

    /**
     * Returns the executor typed only as ExecutorService, so callers use just execute and
     * shutdown.
     */
    public static ExecutorService createPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    //线程任务1
    @NoArgsConstructor
    public static class ThreadTask1 implements Runnable {
        @Override
        public void run() {
            System.out.println(Thread.currentThread().getName());
        }
    }

    //线程任务2
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    public static class ThreadTask2 implements Runnable, Comparable<ThreadTask2> {

        /**
         * A larger value makes the task leave the priority queue sooner.
         */
        private int priority;

        /**
         * Larger priority sorts as smaller, so it becomes the queue head. Equal priorities give 1
         * in both directions, so ties have no fixed order.
         */
        @Override
        public int compareTo(ThreadTask2 o) {
            //控制优先级比大小的逻辑——按任务的priority由大到小执行
            return this.priority > o.priority ? -1 : 1;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                System.out.println("priority:" + priority + ",ThreadName:" + Thread.currentThread().getName());
            } catch (InterruptedException e) {
                // run cannot declare checked exceptions, so an interrupt during the sleep ends
                // this task with an unchecked exception on its worker thread.
                throw new VortexException(e);
            }
        }
    }
}
