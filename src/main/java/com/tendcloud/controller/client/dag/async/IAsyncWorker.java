package com.tendcloud.controller.client.dag.async;

import com.tendcloud.controller.client.dag.OneTask;

/**
 * 异步方式接口
 * 一个异步Worker由多线程构成
 * 一个线程由多个处理单元构成
 * 所以一个Worker就需要继承到这个接口
 */
public interface IAsyncWorker {
    /**
     * Called before any work call so the worker can set up its per-thread processing units.
     */
    void init();

    /**
     * @param oneTask 具体的逻辑处理
     */
    void work(OneTask oneTask);
}
