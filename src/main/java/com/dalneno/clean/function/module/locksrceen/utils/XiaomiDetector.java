package com.dalneno.clean.function.module.locksrceen.utils;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class XiaomiDetector {


    public static boolean isXiaomi() {
        try {
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
