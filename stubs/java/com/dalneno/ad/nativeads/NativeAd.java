// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here:
// a plain holder of an ad's fields.
package com.dalneno.ad.nativeads;

import android.view.View;

import com.dalneno.ad.bean.IconBean;
import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.bean.TrackBean;

import java.util.List;

public class NativeAd {
    private int contentType;
    private int actionType;
    private int actionName;
    private int type;
    private String title;
    private String desc;
    private String fileSize;
    private int rating;
    private int drawType;
    private String clickUrl;
    private String adCallToAction;
    private String adPlatformIcon;
    private List<TrackBean> tracks;
    private IconBean icon;
    private List<ScreenshotBean> screenshots;
    private NativeEventListener listener;

    public int getContentType() { return contentType; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public int getActionType() { return actionType; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public int getActionName() { return actionName; }
    public void setActionName(int actionName) { this.actionName = actionName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
    public int getDrawType() { return drawType; }
    public void setDrawType(int drawType) { this.drawType = drawType; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public String getAdCallToAction() { return adCallToAction; }
    public void setAdCallToAction(String text) { this.adCallToAction = text; }
    public String getAdPlatformIcon() { return adPlatformIcon; }
    public void setAdPlatformIcon(String icon) { this.adPlatformIcon = icon; }
    public List<TrackBean> getTracks() { return tracks; }
    public void setTracks(List<TrackBean> tracks) { this.tracks = tracks; }
    public IconBean getIcon() { return icon; }
    public void setIcon(IconBean icon) { this.icon = icon; }
    public List<ScreenshotBean> getScreenshots() { return screenshots; }
    public void setScreenshots(List<ScreenshotBean> screenshots) { this.screenshots = screenshots; }
    public void setListener(NativeEventListener listener) { this.listener = listener; }

    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
        listener = null;
    }
}
