package com.valdevia.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Alert view whose button clicks go to an AlertClickListener.
 */
public class AlertViewNew extends LinearLayout {

    /**
     * Only the two constructors are here, and both pass straight to LinearLayout.
     */
    public AlertViewNew(Context context) {
        super(context);
    }

    public AlertViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
