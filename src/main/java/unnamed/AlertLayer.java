/*
 * Builds an alert view in code inside the given container and removes it when its button is
 * clicked. Each show first clears the container, so at most one alert is in it at a time. dismiss
 * empties the container entirely, including any other children it holds.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The layer over the pages (alert_layout) where alerts are shown: a dimmed cover with a box of
 * title, message and one button that closes it.
 */
public class AlertLayer {

    private final FrameLayout container;

    public AlertLayer(FrameLayout container) {
        this.container = container;
    }

    public void show(String title, String message, String buttonText) {
        // Clearing first means a second show replaces the earlier alert instead of stacking over
        // it.
        dismiss();
        final FrameLayout cover = new FrameLayout(container.getContext());
        // Translucent black cover; because it is clickable it takes the taps, so views beneath
        // cannot be touched while the alert is up.
        cover.setBackgroundColor(0x99000000);
        cover.setClickable(true);
        LinearLayout box = new LinearLayout(container.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels for the display density, used on all four sides.
        int padding = DimenUtil.dp2px(container.getContext(), 16);
        box.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(container.getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setText(title);
        TextView messageView = new TextView(container.getContext());
        messageView.setTextColor(0xFF333333);
        messageView.setText(message);
        Button okButton = new Button(container.getContext());
        okButton.setText(buttonText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        box.addView(titleView);
        box.addView(messageView);
        box.addView(okButton);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 40 dp side margins keep the full-width box off the screen edges; Gravity.CENTER places
        // it in the middle vertically.
        params.leftMargin = params.rightMargin = DimenUtil.dp2px(container.getContext(), 40);
        cover.addView(box, params);
        container.addView(cover, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Made visible on every show; dismiss leaves the visibility as it is.
        container.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        container.removeAllViews();
    }
}
