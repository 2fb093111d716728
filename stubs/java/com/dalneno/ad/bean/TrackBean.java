// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.bean;

public class TrackBean {
    private int type;
    private String imptrackUrl;
    private String ctrackUrl;
    private String contextCode;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getImptrackUrl() { return imptrackUrl; }
    public void setImptrackUrl(String url) { this.imptrackUrl = url; }
    public String getCtrackUrl() { return ctrackUrl; }
    public void setCtrackUrl(String url) { this.ctrackUrl = url; }
    public String getContextCode() { return contextCode; }
    public void setContextCode(String code) { this.contextCode = code; }
}
