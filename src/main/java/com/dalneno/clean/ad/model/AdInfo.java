package com.dalneno.clean.ad.model;

/**
 * One ad slot from the place config; AdPlaceList fills it, and position is its index in that list.
 */
public class AdInfo {
    //在配置列表中的位置
    public int position;

    //广告类型
    public String adType;

    //占位属性，多个值以","分隔
    public String index;

    //样式
    public String style;

    //广告位ID
    public String adPid;

}
