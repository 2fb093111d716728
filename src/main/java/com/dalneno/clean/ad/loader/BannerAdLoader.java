/*
 * Starts an asynchronous banner fetch for one ad place and hands the parsed result to the caller's
 * callback.
 */
package com.dalneno.clean.ad.loader;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.clean.helper.ApiClient;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.common.clean.task.TaskCallback;

/**
 * 获取在线广告信息
 */
public class BannerAdLoader extends ApiClient {

    //获得广告列表
    public void loadBanner(TaskCallback<AdPlaceList> taskCallback,int bannerId) {
        // When the running package name equals this literal, nothing is queued and the callback is
        // never called.
        if (!"com.dalneno.clean2.pro".equals(CleanApplication.getInstance().getPackageName())) {
            BannerFetchTask bannerFetchTask = new BannerFetchTask(this,bannerId);
            bannerFetchTask.setCallback(taskCallback);
            ExecutorHolder.getInstance().execute(bannerFetchTask);
        }
    }

}
