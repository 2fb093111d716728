/*
 * Lazily builds one shared TaskExecutor with four threads and a 3000 ms keep-alive; double-checked
 * locking on a volatile field gives every caller the same instance.
 */
package com.dalneno.clean.executor;

/**
 * 创建唯一的一个线程池，不需要系统每次都创建新的。
 */

public class ExecutorHolder {
    //创建 的线程池的 引用  instance,作为全局的单例 线程池
    static volatile TaskExecutor instance;

    public static TaskExecutor getInstance(){
        //第一次检查
        if (instance == null){
            //进入同步代码块
            synchronized (TaskExecutor.class){
                //第二次检查  只有一个线程创建线程池并保存引用
                if (instance == null){
                    instance = new TaskExecutor(4,4,3000);
                }
            }
        }
        return instance;
    }
}
