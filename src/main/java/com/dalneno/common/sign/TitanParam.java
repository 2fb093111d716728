package com.dalneno.common.sign;

import com.dalneno.common.FlCommon;
import com.dalneno.common.util.NativeLibLoader;

public class TitanParam {

    public TitanParam() {
    }

    public native static String getSign(Object obj);

    static {
        NativeLibLoader.load(FlCommon.appContext, "dalneno_titan");
    }

}
