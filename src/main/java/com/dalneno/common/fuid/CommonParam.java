/*
 * Exposes the native function encryptByMD5; the static block loads the native library once, when
 * the class is initialized, using FlCommon.appContext as it is at that moment.
 */
package com.dalneno.common.fuid;

import com.dalneno.common.FlCommon;
import com.dalneno.clean.utils.watchdog.NativeLibLoader;

public class CommonParam {
    
    public CommonParam() {

    }

    public native static String encryptByMD5(String str);

    static {
        NativeLibLoader.loadLibrary(FlCommon.appContext, "dalneno_titan");
    }

}
