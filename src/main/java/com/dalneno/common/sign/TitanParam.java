/*
 * Declares the native function getSign, backed by the same library as CommonParam, which is loaded
 * once in the static initializer on first use of the class.
 */
package com.dalneno.common.sign;

import com.dalneno.common.FlCommon;
import com.dalneno.clean.utils.watchdog.NativeLibLoader;

public class TitanParam {

    public TitanParam() {
    }

    public native static String getSign(Object obj);

    static {
        NativeLibLoader.loadLibrary(FlCommon.appContext, "dalneno_titan");
    }

}
