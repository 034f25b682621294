// Stand-in for the AJX JS engine host: load timeline of one page (stage times in ms since the epoch).
package com.autonavi.minimap.ajx3.bean;

public class TimeLineData {

    private final String pageUrl;
    private volatile String runState = "created";
    // pc: context created; ps: page start; rn: run; rdj: js ready; fe: first eval; fd: first draw; ds: dom set; re: render end
    private final long pc;
    private volatile long ps;
    private volatile long rn;
    private volatile long rdj;
    private volatile long fe;
    private volatile long fd;
    private volatile long ds;
    private volatile long re;

    public TimeLineData(String pageUrl) {
        this.pageUrl = pageUrl;
        this.pc = System.currentTimeMillis();
    }

    /** Records the current time for a stage ("ps", "rn", "rdj", "fe", "fd", "ds", "re"). */
    public void mark(String stage) {
        long now = System.currentTimeMillis();
        switch (stage) {
            case "ps": ps = now; break;
            case "rn": rn = now; break;
            case "rdj": rdj = now; break;
            case "fe": fe = now; break;
            case "fd": fd = now; break;
            case "ds": ds = now; break;
            case "re": re = now; break;
            default: throw new IllegalArgumentException("unknown stage " + stage);
        }
    }

    public void setRunState(String runState) {
        this.runState = runState;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRunState() {
        return runState;
    }

    public long getPc() {
        return pc;
    }

    public long getPs() {
        return ps;
    }

    public long getRn() {
        return rn;
    }

    public long getRdj() {
        return rdj;
    }

    public long getFe() {
        return fe;
    }

    public long getFd() {
        return fd;
    }

    public long getDs() {
        return ds;
    }

    public long getRe() {
        return re;
    }
}
