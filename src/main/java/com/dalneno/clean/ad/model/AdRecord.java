package com.dalneno.clean.ad.model;

/**
 * Plain data record for one function card; target and iconRes start at 0.
 */
public class AdRecord {

    public String actionText;

    public String title;

    public String description;

    public int target;

    public int iconRes;
}
