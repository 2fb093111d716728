/*
 * Formats byte counts with binary units (1 KB = 1024 bytes), either as one string or as a map with
 * 'unit' and 'value' keys so number and unit can be shown apart. The auto variants pick the
 * largest unit the size reaches, the by-unit variants force the caller's unit, and
 * isOlderThanOneMinute compares a millisecond timestamp with the clock.
 */
package com.dalneno.clean.utils;

import java.util.HashMap;
import java.util.Map;

import com.dalneno.common.clean.util.ListUtils;

public class FileSizeUtils {
    public static String formatSize(long size, String floatFormat) {
        long KB = 1024;
        long MB = 1024 * 1024;
        // 1024*1024*1024 is 1,073,741,824, which still fits in int before it is widened to long.
        long GB = 1024 * 1024 * 1024;
        // Example: 1,572,864 bytes is below GB but at least MB, so %.1f gives 1.5 MB.
        if (size >= GB) {
            // GB
            return ListUtils.format(floatFormat + " GB", (float) size / (float) GB);
        }
        if (size >= MB) {
            // MB
            return ListUtils.format(floatFormat + " MB", (float) size / (float) MB);
        }
        if (size >= KB) {
            // KB
            return ListUtils.format(floatFormat + " KB", (float) size / (float) KB);
        } else {
            // Below 1024 bytes floatFormat is ignored and the whole count is printed, e.g. 512 B.
            return ListUtils.format("%d B", size);
        }
    }

    public static Map<String, String> formatSizeMap(long size, String floatFormat) {
        long KB = 1024;
        long MB = 1024 * 1024;
        long GB = 1024 * 1024 * 1024;
        // Same thresholds as formatSize; e.g. 2048 with %.1f gives unit KB and value 2.0.
        if (size >= GB) {
            return buildSizeMap("GB", ListUtils.format(floatFormat, (float) size / (float) GB));
        }
        if (size >= MB) {
            return buildSizeMap("MB", ListUtils.format(floatFormat, (float) size / (float) MB));
        }
        if (size >= KB) {
            return buildSizeMap("KB", ListUtils.format(floatFormat, (float) size / (float) KB));
        } else {
            return buildSizeMap("B", ListUtils.format("%d", size));
        }
    }

    public static String formatSizeDefault(long size){
        return formatSize(size,"%.1f");
    }

    /**
     * 显示默认格式（XX.X）的size单位，和size的值properties
     */
    public static Map<String,String> formatSizeMapDefault(long size){
        return formatSizeMap(size,"%.1f");
    }

    /**
     * 将大小为size的文件以强制的单位显示，和size的值properties
     * @param size bytes
     * @param unit KB、MB、GB
     */
    public static Map<String,String> formatSizeMapByUnit(long size,String unit,String format) {
        long MB = 1024 * 1024;
        long GB = 1024 * 1024 * 1024;
        // Unit matching is exact and case-sensitive, so null or 'kb' falls back to raw bytes. A
        // forced unit may give values below 1, e.g. 524,288 bytes in MB with %.2f gives 0.50.
        if("GB".equals(unit)){
            return buildSizeMap("GB", ListUtils.format(format, (float) size / (float) GB));
        }
        if ("MB".equals(unit)) {
            return buildSizeMap("MB", ListUtils.format(format, (float) size / (float) MB));
        }
        if ("KB".equals(unit)) {
            return buildSizeMap("KB", ListUtils.format(format, (float) size / (float) 1024));
        } else {
            return buildSizeMap("B", ListUtils.format("%d", size));
        }
    }

    /**
     * 保留两位小数的显示大小size，和size的单位properties
     * @param unit KB、MB、GB
     */
    public static Map<String,String> formatSizeMapTwoDecimals(long size,String unit){
        return formatSizeMapByUnit(size, unit, "%.2f");
    }

    /**
     * A new map is built on every call, holding exactly the keys 'unit' and 'value'.
     */
    private static Map<String, String> buildSizeMap(String unit, String size) {
        Map<String, String> sizeMap = new HashMap<String, String>();
        sizeMap.put("unit", unit);
        sizeMap.put("value", size);
        return sizeMap;
    }

    /**
     * True once 60,000 ms or more have passed; a timestamp in the future gives a negative diff and
     * false.
     */
    public static boolean isOlderThanOneMinute(long time) {
        long curTime = System.currentTimeMillis();
        long diff = curTime - time;
        long MIN = 60 * 1000;
        return diff >= MIN;
    }
}
