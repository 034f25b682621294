package blmpkg.com.blm.business.wing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.PageEnvironment;
import unnamed.PageManager;

/**
 * Base of the main activity: turns the activity lifecycle into hooks (onCreateActivity after
 * super.onCreate, onStartActivity, onForeground on resume, onBackground on pause, onStopActivity,
 * forceExit on destroy, onMapReady after creation, onNewIntentReceived, onActivityResultReceived);
 * its page manager is published to PageEnvironment.
 */
public abstract class WingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each hook runs after the matching super call, so the framework step has finished when
        // the subclass code runs.
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onStart and state restore, so on first launch onMapReady runs
        // after onStartActivity.
        onMapReady();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy whenever the activity is destroyed, not only when the
        // user leaves.
        forceExit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentReceived(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultReceived(requestCode, resultCode, data);
    }

    public void setPageManager(PageManager pageManager) {
        // The page manager is stored process-wide in PageEnvironment; this activity keeps no
        // reference of its own.
        PageEnvironment.setPageManager(pageManager);
    }

    public abstract void onCreateActivity(Bundle savedInstanceState);

    public abstract void onStartActivity();

    public abstract void onForeground();

    public abstract void onBackground();

    public abstract void onStopActivity();

    /** Called from onDestroy; the main activity ends the process there. */
    public abstract void forceExit();

    public abstract void onMapReady();

    public abstract void onActivityResultReceived(int requestCode, int resultCode, Intent data);

    /** Keeps the new intent as the activity's intent. */
    public void onNewIntentReceived(Intent intent) {
        // getIntent then returns the newest intent. An override that skips this keeps returning
        // the launch intent.
        setIntent(intent);
    }
}
