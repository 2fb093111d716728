// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.mobileads;

public class DalnenoAdSize {
    public final int width;
    public final int height;

    public DalnenoAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
