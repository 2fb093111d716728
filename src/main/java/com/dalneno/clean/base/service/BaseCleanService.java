/*
 * Abstract Android service that turns ItemCount events into cleaning steps handled by subclasses:
 * count 2 runs memory cleaning, 4 runs junk-file cleaning, 8 releases resources and stops the
 * service, and any other count is ignored.
 */
package com.dalneno.clean.base.service;

import android.app.Service;

import com.dalneno.clean.data.ItemCount;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：调用服务的基类
 */
public abstract class BaseCleanService extends Service {

    /**
     * With no threadMode given, EventBus calls this on the posting thread, whatever the method
     * name suggests.
     */
    @Subscribe
    public void onEventAsync(ItemCount event) {
        switch (event.getCount()) {
            case 2:
                //处理内存并发送进度
                cleanMemory();
                break;
            case 4:
                //处理垃圾并发送进度
                cleanJunkFiles();
                break;
            case 8: //进度条走完
                //服务业务处理完毕
                finishService();
                break;
            default:
                break;
        }
    }

    /**
     * 服务业务处理完毕
     */
    protected void finishService() {
        //释放资源
        releaseResources();
        //停止服务
        stopSelf();
    }
    /**
     * 停服务之前，先释放资源
     */
    protected abstract void releaseResources();

    /**
     * 处理垃圾文件
     */
    protected abstract void cleanJunkFiles();

    /**
     * 更新内存进度
     */
    protected abstract void cleanMemory();

}
