// Stand-in for the AJX JS engine host: load timeline of one page (stage times in ms since the epoch).
// No JS engine runs here, so after its creation time (pc) no stage is ever reached: those times stay 0.
package com.autonavi.minimap.ajx3.bean;

public class TimeLineData {

    private final String pageUrl;
    private final long pc;

    public TimeLineData(String pageUrl) {
        this.pageUrl = pageUrl;
        this.pc = System.currentTimeMillis();
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRunState() {
        return "created";
    }

    public long getPc() {
        return pc;
    }

    public long getPs() {
        return 0;
    }

    public long getRn() {
        return 0;
    }

    public long getRdj() {
        return 0;
    }

    public long getFe() {
        return 0;
    }

    public long getFd() {
        return 0;
    }

    public long getDs() {
        return 0;
    }

    public long getRe() {
        return 0;
    }
}
