/*
 * show and dismiss each wrap their work in ToastUtil.runOnMain, which runs it inline on the main
 * thread or posts it there. showNow stores what it displayed in mView or mToast. dismissNow
 * removes or cancels whichever is set and clears the reference, so calling dismiss before show, or
 * twice, changes nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast that stays until dismiss(): on an Activity it is a view over the content; elsewhere a
 * long system toast. Both calls may come from any thread; the work is done on the main thread.
 */
public class TimeToast {

    public final Context mContext;
    public final String mText;
    public TextView mView;
    public Toast mToast;

    public TimeToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    public static TimeToast make(Context context, String text) {
        return new TimeToast(context, text);
    }

    public void show() {
        ToastUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                showNow();
            }
        });
    }

    public void dismiss() {
        ToastUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private void showNow() {
        if (mContext instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
            if (content != null) {
                float density = mContext.getResources().getDisplayMetrics().density;
                // Sizes are in dp: 12 dp of horizontal padding and half that vertically, e.g. 36
                // and 18 px at density 3.
                int padding = (int) (12 * density);
                mView = new TextView(mContext);
                mView.setText(mText);
                mView.setTextColor(Color.WHITE);
                mView.setTextSize(14);
                mView.setPadding(padding, padding / 2, padding, padding / 2);
                GradientDrawable background = new GradientDrawable();
                // ARGB colour: the 0xCC alpha makes the black background about 80% opaque.
                background.setColor(0xCC000000);
                background.setCornerRadius(6 * density);
                mView.setBackground(background);
                content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Returning here means the Toast fallback below runs only when there is no
                // Activity or no content frame.
                return;
            }
        }
        mToast = Toast.makeText(mContext, mText, Toast.LENGTH_LONG);
        mToast.show();
    }

    private void dismissNow() {
        // The parent check means a dismiss before any show, or after the view was detached, leaves
        // the hierarchy untouched.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
