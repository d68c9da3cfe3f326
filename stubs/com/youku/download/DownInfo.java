/* Stand-in for the Youku download SDK: one download's state. */
package com.youku.download;

public class DownInfo {

    private final String vid;
    private final boolean done;

    public DownInfo(String vid, boolean done) {
        this.vid = vid;
        this.done = done;
    }

    public String getVid() {
        return vid;
    }

    public boolean isDone() {
        return done;
    }
}
