package com.valdevia.ajx3;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.pages.fragmentcontainer.page.PageTheme;

/**
 * An AJX page shown as a dialog: its AjxView sits in the middle of a dimmed cover over the page
 * below, which stays visible; a tap on the cover closes it.
 */
public class Ajx3DialogPage extends Ajx3Page implements PageTheme.Transparent {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout cover = new FrameLayout(inflater.getContext());
        // In ARGB, alpha 0x99 is 153 of 255, so this is about 60% black.
        cover.setBackgroundColor(0x99000000);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clickable content consumes taps inside it, so only taps on the dimmed area close the
        // page.
        content.setClickable(true);
        cover.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return cover;
    }
}
