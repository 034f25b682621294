/*
 * Full-screen native fragment that builds its view in code. A white, centred vertical layout holds
 * an indeterminate ProgressBar above a dark grey caption.
 */
package com.valdevia.ajx3.upgrade;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.PermissionHost;

/**
 * Native page shown while the AJX package is downloaded: a progress indicator and a caption on
 * a white background.
 */
public class NativeDownLoadPage extends Fragment implements PermissionHost {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches, so taps do not fall through to views beneath the
        // page.
        layout.setClickable(true);
        layout.addView(new ProgressBar(inflater.getContext()));
        TextView caption = new TextView(inflater.getContext());
        // Opaque dark grey (alpha FF, RGB 333333).
        caption.setTextColor(0xFF333333);
        caption.setText("正在下载更新…");
        layout.addView(caption);
        return layout;
    }
}
