package com.dalneno.clean.ad.model;

/**
 * Plain data record; count and priority start at 0.
 */
public class AdRecord {

    public String text;

    public String title;

    public String link;

    public int count;

    public int priority;
}
