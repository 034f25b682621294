/*
 * Manages a stack of fragment pages in one container. startPage builds a page through its
 * no-argument constructor, pushes a PageRecord and commits an add; finishPage removes a record and
 * shows the page beneath. The PageRecord states are bookkeeping kept here, not the fragments' own
 * lifecycle: the nested LifecycleDispatcher writes the activity's state to the top record and
 * keeps it in hostState, which each newly exposed top page copies. The root page is started in the
 * constructor and leaves only through dispatchDestroy.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stack of pages over the map: each page is a fragment added to the container, RootPage at
 * the bottom. A new page hides the one below unless it is PageTheme.Transparent; back closes the
 * top page, and on the first page above the root it sends the app to the background.
 */
public class PageManager {

    private final FragmentActivity activity;
    private final FrameLayout container;
    private final AlertLayer alertLayer;
    private final PageStack pageStack = new PageStack();
    private final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();
    // state dispatched last; pages started later take it on
    private String hostState = PageRecord.STATE_CREATED;
    // true while startPage commits, so that a page closing as it opens is removed after that commit
    private boolean starting;

    public PageManager(FragmentActivity activity, FrameLayout container, Class<? extends Fragment> rootPageClass, AlertLayer alertLayer) {
        this.activity = activity;
        this.container = container;
        this.alertLayer = alertLayer;
        // Fragment transactions need a view id to add into, so a container without one gets a
        // generated id before the root page is started.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        // The root goes through startPage like any other page, so it lands at index 0, which
        // finishPage never removes; if its constructor throws, the stack stays empty.
        startPage(rootPageClass, null);
    }

    public PageStack getPageStack() {
        return pageStack;
    }

    public LifecycleDispatcher getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }

    public AlertLayer getAlertLayer() {
        return alertLayer;
    }

    /** The params a page on the stack was started with, null when none. */
    public PageParams getPageParams(Object page) {
        PageRecord record = pageStack.find(page);
        return record == null ? null : record.params;
    }

    public void startPage(Class<?> pageClass, PageParams params) {
        if (pageClass == null) {
            return;
        }
        Fragment page;
        try {
            // Needs an accessible no-argument constructor; any failure, including a class that is
            // not a Fragment, is reported through PageFrameworkConfig and nothing is pushed.
            page = (Fragment) pageClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            reportError("startPage", pageClass.getName(), e);
            return;
        }
        // Read before the push, so previous is the old top page, which is null only for the root.
        PageRecord previous = pageStack.peek();
        PageRecord record = new PageRecord(this, page, params);
        // Pushed before the commit so that a page calling finish while it is being created can
        // find its own record.
        pageStack.push(record);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (PageFrameworkConfig.isPageAnimationEnabled()) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.add(container.getId(), page);
        if (previous != null && !(page instanceof PageTheme.Transparent)) {
            transaction.hide(previous.fragment);
        }
        // starting tells finishPage that a synchronous commit is running; FragmentManager does not
        // allow a nested synchronous commit, so finishPage queues its transaction instead.
        starting = true;
        // Commits synchronously and allows state loss, so the page is added even after the
        // activity has saved its state.
        transaction.commitNowAllowingStateLoss();
        starting = false;
        // A transparent page leaves the page below visible, so that page is marked paused rather
        // than stopped. For example, a transparent page over A sets A to paused, while an opaque
        // page sets A to stopped.
        if (previous != null) {
            previous.state = page instanceof PageTheme.Transparent ? PageRecord.STATE_PAUSED : PageRecord.STATE_STOPPED;
        }
        // The new top takes the last dispatched state: resumed while the activity runs, created
        // before any dispatch.
        record.state = hostState;
        PageFrameworkConfig.log("i", "startPage " + pageClass.getSimpleName(), String.valueOf(params));
        PageFrameworkConfig.notifyPageEvent(record.getPage());
    }

    /** Closes a page; the root page stays. */
    public void finishPage(Object page) {
        PageRecord record = pageStack.find(page);
        // Unknown pages and the root at index 0 are ignored.
        if (record == null || pageStack.getPages().indexOf(record) == 0) {
            return;
        }
        // Only closing the top page exposes another one; removing a page from the middle leaves
        // the visible top unchanged.
        boolean wasTop = record == pageStack.peek();
        pageStack.remove(record);
        record.state = PageRecord.STATE_DESTROYED;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(record.fragment);
        PageRecord top = pageStack.peek();
        if (wasTop && top != null) {
            transaction.show(top.fragment);
        }
        if (starting) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitNowAllowingStateLoss();
        }
        PageFrameworkConfig.log("i", "finishPage " + record.fragment.getClass().getSimpleName(), null);
        // The exposed page takes hostState and is reported as a page event, as startPage does for
        // a new page.
        if (wasTop && top != null) {
            top.state = hostState;
            PageFrameworkConfig.notifyPageEvent(top.getPage());
        }
    }

    void onBackPressed(PageRecord record) {
        // Index 0 or 1 means the root or the first page above it; back then sends the task to the
        // background instead of closing the page, so the root always stays at the bottom.
        if (pageStack.getPages().indexOf(record) <= 1) {
            activity.moveTaskToBack(true);
        } else {
            finishPage(record.fragment);
        }
    }

    private void reportError(String action, String page, Exception e) {
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
            data.put("page", page);
            data.put("error", String.valueOf(e));
        } catch (JSONException ignored) {
        }
        // The message is the action plus " failed", for example "startPage failed", with the page
        // class name and the exception text in data.
        PageFrameworkConfig.reportLifecycleError(action + " failed", data);
    }

    /**
     * Hands the activity's lifecycle to the pages: the top page takes each state (pages below it
     * are stopped); destroy removes every page.
     */
    public class LifecycleDispatcher {

        public void dispatchStart() {
            dispatch(PageRecord.STATE_STARTED);
        }

        public void dispatchResume() {
            dispatch(PageRecord.STATE_RESUMED);
        }

        public void dispatchPause() {
            dispatch(PageRecord.STATE_PAUSED);
        }

        public void dispatchStop() {
            dispatch(PageRecord.STATE_STOPPED);
        }

        public void dispatchDestroy() {
            // Set first so that any page started after destroy also records destroyed.
            hostState = PageRecord.STATE_DESTROYED;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Once the fragment manager is destroyed no transaction can begin, so the records are
            // only marked and the stack is cleared.
            FragmentTransaction transaction = fragmentManager.isDestroyed() ? null : fragmentManager.beginTransaction();
            for (PageRecord record : pageStack.getPages()) {
                record.state = PageRecord.STATE_DESTROYED;
                if (transaction != null) {
                    transaction.remove(record.fragment);
                }
            }
            // Cleared after the loop, because the loop iterates over this same list.
            pageStack.getPages().clear();
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
            }
        }

        /**
         * Only the top record gets the state; lower records keep whatever startPage or finishPage
         * gave them.
         */
        private void dispatch(String state) {
            hostState = state;
            PageRecord top = pageStack.peek();
            if (top != null) {
                top.state = state;
            }
            PageFrameworkConfig.log("d", "dispatch " + state, top == null ? null : top.fragment.getClass().getSimpleName());
        }
    }
}
