// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.mobileads;

public enum DalnenoErrorCode {
    NO_FILL
}
