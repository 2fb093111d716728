package com.dalneno.common.fuid;

import com.dalneno.common.FlCommon;
import com.dalneno.common.util.NativeLibLoader;

public class CommonParam {
    
    public CommonParam() {

    }

    public native static String encryptByMD5(String str);

    static {
        NativeLibLoader.load(FlCommon.appContext, "dalneno_titan");
    }

}
