package com.dalneno.clean.function.module.locksrceen.utils;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class XiaomiDetector {


    public static boolean isXiaomi() {
        try {
            if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
