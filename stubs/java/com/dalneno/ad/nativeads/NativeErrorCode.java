// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
