package com.dalneno.common.clean.bean;

/**
 * Holds four long values in public fields and has no logic.
 */
public class TimeStats {
    public long first;
    public long second;
    public long third;
    public long fourth;
}
