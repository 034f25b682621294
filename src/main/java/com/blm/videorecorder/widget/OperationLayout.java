/*
 * Frame layout for the recording screen's controls. It offers the constructor used from code and
 * the one used when inflating XML.
 */
package com.blm.videorecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 录制页的操作区
 */
public class OperationLayout extends FrameLayout {

    public OperationLayout(Context context) {
        super(context);
    }

    public OperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
