package unnamed;

import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valdevia.photograph.LaunchOnlyCameraPage;

/**
 * Presenter of the camera-only page. Besides set-up and the back key it watches the page: once the
 * camera has covered it (page stopped) and the page comes back without a result having closed it,
 * the page is dismissed.
 */
public class OnlyCameraPresenter extends BasePresenter<LaunchOnlyCameraPage> {

    private boolean mStopped;

    public OnlyCameraPresenter(LaunchOnlyCameraPage page) {
        super(page);
        page.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    // mStopped is never cleared, so every resume after the first stop dismisses
                    // the page.
                    mStopped = true;
                    mPage.resetCameraShown();
                } else if (event == Lifecycle.Event.ON_RESUME && mStopped) {
                    mPage.onCameraDismissed();
                }
            }
        });
    }

    @Override
    public void onPageCreated() {
        mPage.setupPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page decides whether the key is consumed.
        return mPage.handleBackKey(keyCode, event);
    }
}
