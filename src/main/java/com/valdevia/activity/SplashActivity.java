package com.valdevia.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.DisplayCutout;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.ViewUtil;
import com.valdevia.widget.immersionbar.ImmersionBar;

import java.util.List;

import org.json.JSONObject;

import unnamed.AccessibilityFlags;
import unnamed.ConsentManager;
import unnamed.EventReporter;
import unnamed.ImagePathConfig;
import unnamed.AgreementDialog;
import unnamed.PrefsStore;
import unnamed.SettingsHolder;
import unnamed.SingleInstanceGuard;
import unnamed.StartupChecker;
import unnamed.UserSession;

/**
 * 启动页 + 隐私协议 / 用户协议弹窗 + 进入地图的入口。
 *
 * <h3>Launch flow</h3>
 * <pre>
 *   onCreate
 *     │
 *     ├─ non-root + LAUNCHER intent brought to front? ──► finish()
 *     ├─ StartupChecker.shouldSkip()?     ──► return
 *     ├─ SingleInstanceGuard.isDuplicate? ──► finish + exit(0)
 *     └─ checkFirstLaunch()
 *           ├─ first launch ──► inflate splash, render agreement card
 *           └─ returning    ──► enterMapOnce()
 * </pre>
 */
public class SplashActivity extends AMapBaseActivity {

    // ─── Fields ──────────────────────────────────────────────────────────────

    /** Gate consulted in onCreate and onDestroy. */
    public final StartupChecker startupChecker = new StartupChecker(this);

    /** Set when the user backs out or taps exit; onDestroy then kills the process. */
    public boolean exitRequested = false;

    /** Whether the device reports a notch / camera-cutout — passed to the agreement dialog. */
    public boolean hasDisplayCutout = false;

    /** Idempotency flag for {@link #enterMapOnce()} — guards against entering the map twice. */
    public boolean mapEntered = false;

    public AgreementDialog agreementDialog;

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // (1) Non-root instance with a LAUNCHER intent that carries the BROUGHT_TO_FRONT flag
        //     means an instance already exists — finish the duplicate.
        if (!isTaskRoot() && getIntent() != null) {
            // Masking the flags keeps only the BROUGHT_TO_FRONT bit, so the comparison holds only
            // when that bit is set.
            int broughtToFrontFlag = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            if (isLauncherIntent() && broughtToFrontFlag == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                finish();
                return;
            }
        }

        // (2) Startup gate — return early when the checker says so.
        if (this.startupChecker.shouldSkip()) {
            // Returning here skips checkFirstLaunch, so no layout is set and no map navigation
            // happens in this call; onDestroy checks startupChecker.finishing for the matching
            // teardown.
            return;
        }

        // (3) Kill the process when the guard reports a duplicate.
        if (SingleInstanceGuard.isDuplicate(this)) {
            // finish() alone would leave this process alive next to the existing instance; exit(0)
            // ends it immediately, so nothing after this point runs.
            finish();
            System.exit(0);
            return;
        }

        checkFirstLaunch();
    }

    @Override
    public void onDestroy() {
        // The checker is finishing; skip drawable cleanup.
        if (this.startupChecker.finishing) {
            // super.onDestroy runs before exit so the framework teardown completes first; exit(0)
            // ends the process, so nothing after it runs.
            super.onDestroy();
            if (this.exitRequested) {
                System.exit(0);
            }
            return;
        }

        // Drawables are released before super.onDestroy while the decor view is still attached to
        // this window.
        releaseDrawables();
        super.onDestroy();
        if (this.exitRequested) {
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back during the agreement dialog dismisses it rather than killing the splash.
        if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
            // Dismissing fires the dismiss listener, which restores the splash bar styling and
            // destroys the dialog's bar state.
            this.agreementDialog.dismiss();
        } else {
            super.onBackPressed();
            // The flag is set after super.onBackPressed, which finishes the activity; onDestroy
            // reads it later and then ends the process.
            this.exitRequested = true;
        }
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Disable text selection / copy on the splash.
        return null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        // Disable system search as well.
        return false;
    }

    // ─── Cleanup ─────────────────────────────────────────────────────────────

    /** Best-effort walk of the window's view tree to release its drawables. */
    public final void releaseDrawables() {
        try {
            // peekDecorView returns null if the decor was never created, as on the skip or
            // duplicate paths; any resulting throw is absorbed here.
            ViewUtil.unbindDrawables(getWindow().peekDecorView());
        } catch (Throwable ignored) {
            // Best-effort; failures are ignored.
        }
    }

    // ─── Initial setup (post-shouldSkip) ─────────────────────────────────────

    /**
     * On first launch inflates the splash, observes notch state on API 28+, populates the
     * bottom agreement bar and binds clicks; otherwise enters the map.
     */
    public final void checkFirstLaunch() {
        // The flag defaults to true, so a missing preference counts as a first launch. This method
        // only reads it; the accept path (ConsentManager.confirm) writes it false.
        boolean firstLaunch = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getBoolean("SP_FIRST_REQUESTED", true);
        if (firstLaunch) {
            setContentView(R.layout.activity_splash_new);
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();

            // Notch detection is async on the splash decorView; cached for the agreement dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The callback runs after layout, so an agreement dialog opened before then sees
                // hasDisplayCutout as false.
                observeDisplayCutout(hasCutout -> hasDisplayCutout = hasCutout);
            }

            setupViews();
            bindClickListeners();
        } else {
            // Not the first launch: go straight to the map.
            enterMapOnce();
        }
    }

    // ─── View setup ──────────────────────────────────────────────────────────

    /** Paints the button backgrounds, icon and app name of the agreement bar. Button colors come from {@link ImagePathConfig}. */
    public final void setupViews() {
        String colorStart = ImagePathConfig.getGradientStart();
        String colorEnd   = ImagePathConfig.getGradientEnd();
        // Color.parseColor throws IllegalArgumentException on a malformed config string, and
        // nothing here catches it, so a bad colour aborts onCreate.
        int[] colors      = new int[]{Color.parseColor(colorStart), Color.parseColor(colorEnd)};

        // Primary buttons: gradient background.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setShape(GradientDrawable.RECTANGLE);
        // 80px is not scaled by density; it only acts as a full pill shape while the button is at
        // most 160px tall.
        gradient.setCornerRadius(80.0f);

        AppCompatTextView tvAccept    = findViewById(R.id.tv_accept);
        AppCompatTextView tvTipsAgain = findViewById(R.id.tv_tips_again);
        String textColor              = ImagePathConfig.getTextColor();
        // The same drawable instance is shared by both buttons, so changing its state for one
        // button changes the other too.
        tvAccept.setBackground(gradient);
        tvAccept.setTextColor(Color.parseColor(textColor));
        tvTipsAgain.setBackground(gradient);
        tvTipsAgain.setTextColor(Color.parseColor(textColor));

        // Secondary buttons: outlined background.
        GradientDrawable stroke = new GradientDrawable();
        stroke.setColor(getResources().getColor(R.color.v3_font_white));
        stroke.setStroke(1, Color.parseColor(ImagePathConfig.getStrokeColor()));
        stroke.setCornerRadius(80.0f);

        AppCompatTextView tvNotUse   = findViewById(R.id.tv_not_use);
        AppCompatTextView tvTipsExit = findViewById(R.id.tv_tips_exit);
        tvNotUse.setBackground(stroke);
        tvNotUse.setTextColor(Color.parseColor(ImagePathConfig.getStrokeColor()));
        tvTipsExit.setBackground(stroke);
        tvTipsExit.setTextColor(Color.parseColor(ImagePathConfig.getStrokeColor()));

        findViewById(R.id.iv_icon).setBackground(getDrawable(R.drawable.v3_icon));

        AppCompatTextView tvAppName = findViewById(R.id.tv_app_name);
        tvAppName.setText(getResources().getString(R.string.app_name));
    }

    /** True when this activity was launched from the home screen / launcher icon. */
    public final boolean isLauncherIntent() {
        // contentEquals needs non-null receivers. The action null check comes from isEmpty, and
        // categories are checked for null before iteration.
        if (!TextUtils.isEmpty(getIntent().getAction())
                && getIntent().getAction().contentEquals(Intent.ACTION_MAIN)
                && getIntent().getCategories() != null
                && getIntent().getCategories().size() > 0) {
            for (String category : getIntent().getCategories()) {
                if (category.contentEquals(Intent.CATEGORY_LAUNCHER)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    // ─── Agreement dialog ────────────────────────────────────────────────────

    public final void showPrivacyAgreement() { showAgreementDialog(true); }
    public final void showUserAgreement()    { showAgreementDialog(false); }

    /** Creates the agreement dialog and shows it. Bails if one is already visible. */
    public void showAgreementDialog(boolean isPrivacy) {
        // Only one dialog is shown at a time, so a repeated tap while one is visible does nothing.
        if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
            return;
        }
        this.agreementDialog = new AgreementDialog(this, true, buildAgreementUrl(isPrivacy), hasDisplayCutout);
        ImmersionBar.with(this, this.agreementDialog).navigationBarDarkIcon(true).init();
        this.agreementDialog.setOnDismissListener(dialog -> {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
            // This destroys the bar state bound to the dialog after the activity's own bar is
            // restored, so the two do not fight over the window.
            ImmersionBar.destroy(this, this.agreementDialog);
        });
        this.agreementDialog.show();
    }

    /** Builds the H5 URL for either the 隐私政策 or 用户协议 page. */
    public final String buildAgreementUrl(boolean isPrivacy) {
        // The result is the base URL followed by "/freight/#/privacyAgreement" or
        // "/freight/#/userAgreement"; getBaseUrl is expected not to end in a slash.
        return ImagePathConfig.getBaseUrl()
                + "/freight/#/"
                + (isPrivacy ? "privacyAgreement" : "userAgreement");
    }

    // ─── Map transition ──────────────────────────────────────────────────────

    /** Flag-guarded entry to {@link #navigateToMap()} — safe against overlapping click listeners. */
    public final void enterMapOnce() {
        // The flag is set before navigating, so a re-entrant call during navigateToMap is ignored.
        // It is a plain field with no synchronisation, so it relies on main-thread callers.
        if (!this.mapEntered) {
            this.mapEntered = true;
            navigateToMap();
        }
    }

    /**
     * Starts the map activity. Preserves the original intent when {@code SplashActivity}
     * was not launched from the launcher. For launcher taps, starts a fresh {@link NewMapActivity}.
     */
    public final void navigateToMap() {
        Intent intent;
        if (isLauncherIntent()) {
            intent = new Intent(getApplicationContext(), NewMapActivity.class);
        } else {
            // Copying the incoming intent forwards its data, action and extras to NewMapActivity,
            // for example for deep links or shares.
            intent = new Intent(getIntent());
            intent.setClass(getApplicationContext(), NewMapActivity.class);
            // When relaunched from recents, drop the stale data, action and extras.
            if (getIntent() != null
                    && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                intent.setData(null);
                // The action is set to an empty string, not null. replaceExtras with an empty Bundle
                // drops the existing extras.
                intent.setAction("");
                intent.replaceExtras(new Bundle());
            }
        }
        try {
            // Dropping fullscreen before the transition avoids a status-bar jump when the map
            // activity draws.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Ignored; finish() below still tears down the splash.
        }
        // The splash finishes whether or not startActivity succeeded, so a missing map activity
        // leaves the user with no screen.
        finish();
    }

    // ─── Click wiring ────────────────────────────────────────────────────────

    /** Binds the six click targets of the agreement card and the tips card. */
    public final void bindClickListeners() {
        // Disapprove → show the tips card.
        findViewById(R.id.tv_not_use).setOnClickListener(v -> {
            reportEvent("dri-passpage", "Disapprove_click");
            updateAgreementViews(false);
        });

        // Accept → hide the splash content, notify, hand off to map.
        findViewById(R.id.tv_accept).setOnClickListener(v -> {
            // Hiding the root first keeps the agreement card from flashing during the transition.
            findViewById(R.id.cl_root).setVisibility(View.GONE);
            ConsentManager.confirm();
            UserSession.reset();
            // enterMapOnce starts the map and finishes the splash before setAgreed runs; because
            // both run in this same callback, the flag is set before the new activity starts.
            enterMapOnce();
            SettingsHolder.getInstance().setAgreed(true);
        });

        findViewById(R.id.cl_agreement_user).setOnClickListener(v -> showUserAgreement());
        findViewById(R.id.cl_agreement_privacy).setOnClickListener(v -> showPrivacyAgreement());

        // Exit (from tips card) → full process exit. Does NOT call System.exit
        // synchronously — onDestroy handles the kill once Activity teardown completes.
        findViewById(R.id.tv_tips_exit).setOnClickListener(v -> {
            reportEvent("dri-passpage", "exitApp_click");
            // The flag must be set before finish(), because onDestroy reads it to decide on
            // System.exit.
            this.exitRequested = true;
            finish();
        });

        // Look again (from tips card) → swap back to the agreement card.
        findViewById(R.id.tv_tips_again).setOnClickListener(v -> {
            reportEvent("dri-passpage", "lookAgain_click");
            updateAgreementViews(true);
        });
    }

    /** Toggles the two cards in the bottom agreement bar. {@code show=false} swaps in the tips card. */
    public final void updateAgreementViews(boolean show) {
        // The two cards are always in opposite states, so exactly one is visible.
        int tipsCardVisibility      = show ? View.GONE    : View.VISIBLE;
        int agreementCardVisibility = show ? View.VISIBLE : View.GONE;
        findViewById(R.id.cl_agreement_tips_root).setVisibility(tipsCardVisibility);
        findViewById(R.id.view_bg_tips).setVisibility(tipsCardVisibility);
        findViewById(R.id.cl_agreement_root).setVisibility(agreementCardVisibility);
        findViewById(R.id.view_bg_agreement).setVisibility(agreementCardVisibility);
    }

    /** Forward a single event report — params carry the event name and the app-sign. */
    public final void reportEvent(String key, String remark) {
        try {
            JSONObject params = new JSONObject();
            params.put("name", remark);
            // Any failure, including in getAppSign, is caught below, so reporting never interrupts
            // a click handler.
            params.put("appSign", AccessibilityFlags.getAppSign(getApplicationContext()));
            EventReporter.report(key, remark, params);
        } catch (Exception e) {
            // Swallowed intentionally: analytics failures must not crash the splash flow.
        }
    }

    // ─── API 28 notch detection ──────────────────────────────────────────────

    /** Callback target fired after measurement completes. */
    public interface CutoutCallback {
        void onCutoutChecked(boolean hasCutout);
    }

    /**
     * Post-measurement DisplayCutout detector (api 28+ only — function is annotated).
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void observeDisplayCutout(CutoutCallback cb) {
        View decor = getWindow().getDecorView();
        if (decor == null) {
            return;
        }
        decor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getRootWindowInsets is null until the view is attached; posting defers the
                    // read until after the first layout pass, and a null result means the callback
                    // never fires.
                    WindowInsets insets = decor.getRootWindowInsets();
                    if (insets == null) {
                        return;
                    }
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        return;
                    }
                    List<Rect> rects = cutout.getBoundingRects();
                    // A null or empty list reports false; cb is not called at all when insets or
                    // the cutout are null.
                    boolean hasCutout = (rects != null && rects.size() != 0);
                    cb.onCutoutChecked(hasCutout);
                } catch (Exception ignored) {
                    // Notch detection is best-effort. An exception here must not break the splash.
                }
            }
        });
    }
}
