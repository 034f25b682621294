/*
 * Recording screen activity that holds the mute flag set through setMuted.
 */
package com.blm.videorecorder;

import android.app.Activity;

/**
 * 视频录制页
 */
public class MainActivity extends Activity {
    /** 静音时录制不带声音 */
    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
