/*
 * Wraps a ThreadPoolExecutor that is built from the stored sizes and keep-alive on the first
 * execute call and reused for every later task.
 */
package com.dalneno.clean.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的封装，线程池延迟创建，只创建一次
 */

public class TaskExecutor {
    //TimeUnit.MILLISECONDS FIFO(first input,first output)

    int corePoolSize;//核心线程数

    int maximumPoolSize;//最大数量
    long keepAliveTime;//空闲线程存活时间（毫秒）


    /**
     * Volatile so a thread that skips the lock in createExecutor still sees a fully built pool.
     */
    volatile ThreadPoolExecutor executor;

    //将三个参数写进构造方法，在创建线程池的时候，必须要有这三个参数，
    public TaskExecutor(int corePoolSize,int maximumPoolSize,long keepAliveTime){//这三个参数必须供线程池使用
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * 创建线程池的方法  在new ThreadPoolExcutor （）
     * 里面写上七个 参数（corePoolSize,maximumPoolSize,keepAliveTime,milliseconds,linkedBlockingQueue,defaultThreadFactory,abortPolicy）
     * 分别是  核心数量、最大数量、存活时间、时间单位、等待队列、构造线程的工厂、拒绝策略
     */
    private ThreadPoolExecutor createExecutor() {

        if (executor == null) {
            // Locks on TaskExecutor.class, the lock ExecutorHolder also uses, so all instances
            // share one lock.
            synchronized (TaskExecutor.class) {
                // The queue is unbounded, so tasks beyond the busy core threads wait in it and the
                // pool never grows past corePoolSize; AbortPolicy throws
                // RejectedExecutionException for a refused task.
                if(executor == null) {
                    //create fixed number of threads executor to open only several threads
                    return executor =
                            new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                                    new LinkedBlockingQueue<Runnable>(),Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());
                }
            }

        }
        return executor;
    }

    public void execute(Runnable task) {
        // Called for its side effect; by the next line the field is set.
        createExecutor();
        executor.execute(task);
    }
}
