package unnamed;

import android.view.KeyEvent;

/**
 * Logic half of an AbstractBasePage. The page creates it through createPresenter() and hands it
 * its events: onPageCreated() once the content view exists (the page sets it up there),
 * onKeyDown() for key-downs (true when consumed), onDestroy() when the page goes away.
 */
public class BasePresenter<Page> {

    /**
     * Fixed at construction and kept for the presenter's whole life.
     */
    public final Page mPage;

    public BasePresenter(Page page) {
        mPage = page;
    }

    public void onPageCreated() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false by default, which leaves the key to the page.
        return false;
    }

    public void onDestroy() {
    }
}
