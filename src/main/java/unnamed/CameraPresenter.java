package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.LaunchCameraAndGalleryPage;

/**
 * Presenter of the camera / gallery sheet: sets the page up once its view exists and gives it the
 * back key.
 */
public class CameraPresenter extends BasePresenter<LaunchCameraAndGalleryPage> {

    public CameraPresenter(LaunchCameraAndGalleryPage page) {
        super(page);
    }

    /**
     * Runs once the page's view exists, so setupPage can reach its views.
     */
    @Override
    public void onPageCreated() {
        mPage.setupPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the page, which returns whether it consumed it.
        return mPage.handleBackKey(keyCode, event);
    }
}
