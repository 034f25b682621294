/*
 * Launches the main activity under Robolectric and checks the page stack kept by PageManager.
 * Opening a page hides and stops the one below unless the new page is a dialog page, and closing
 * resumes it and logs a page-show event. Pages that cannot be created are logged and not stacked,
 * and the intent router opens pages only for deep links it recognizes. launch() runs before each
 * test, and the size checks show the stack starting with two pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageManagerTest {

    private NewMapActivity activity;
    private PageManager manager;
    private List<PageRecord> pages;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(NewMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMapActivity.class)).setup().get();
        manager = PageEnvironment.getPageManager();
        // The size checks in each test read this list after pages are opened or closed.
        pages = manager.getPageStack().getPages();
    }

    private static PageParams url(String url) {
        PageParams params = new PageParams();
        params.putString("url", url);
        return params;
    }

    private PageRecord top() {
        return manager.getPageStack().peek();
    }

    @Test
    public void pageHidesTheOneBelowUnlessTransparentAndClosingShowsItAgain() {
        // Index 1 is the upper of the two starting pages, used here as the home page.
        PageRecord home = pages.get(1);
        manager.startPage(Ajx3Page.class, url("path://b/Detail.page.js"));
        PageRecord detail = top();
        assertTrue(home.fragment.isHidden());
        assertEquals(PageRecord.STATE_STOPPED, home.state);
        assertEquals(PageRecord.STATE_RESUMED, detail.state);

        // A dialog page leaves the page below visible but paused.
        manager.startPage(Ajx3DialogPage.class, url("path://b/Pick.page.js"));
        assertFalse(detail.fragment.isHidden());
        assertEquals(PageRecord.STATE_PAUSED, detail.state);
        ((Ajx3Page) top().fragment).finish();
        assertSame(detail, top());
        assertEquals(PageRecord.STATE_RESUMED, detail.state);

        // Cleared so that the first Analytics log after closing is the page-show event.
        ShadowLog.clear();
        ((Ajx3Page) detail.fragment).finish();
        assertFalse(home.fragment.isHidden());
        assertEquals(PageRecord.STATE_RESUMED, home.state);
        assertEquals("page/pageShow {\"page\":\"Ajx3Page\"}", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertTrue(detail.fragment.isRemoving() || !detail.fragment.isAdded());

        // Asking to finish the bottom page leaves the stack at two pages.
        manager.finishPage(pages.get(0).fragment);
        assertEquals(2, pages.size());
    }

    @Test
    public void pageThatCannotBeMadeIsReportedAndNotStacked() {
        ShadowLog.clear();
        // An abstract class cannot be instantiated, so startPage fails, logs a lifeCycleError and
        // leaves the stack at two.
        manager.startPage(AbstractBasePage.class, url("x"));
        assertEquals(2, pages.size());
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("Analytics").get(0);
        assertTrue(error.msg.startsWith("lifeCycleError {\"action\":\"startPage\""));
    }

    @Test
    public void deepLinkRulesOfTheRouter() {
        IntentRouter router = activity.intentRouter;
        // An https link, an ajx link with jsData but no url, an unknown page name and an unknown
        // action open nothing and leave the router inactive.
        router.route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ajx?url=path://b/A.page.js")));
        router.route(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://ajx?jsData=1")));
        router.route(new Intent(Intent.ACTION_VIEW, Uri.parse("valdeviafreight://page/NoSuchPage")));
        router.handleIntent(new Intent("com.example.NOTHING"));
        assertEquals(2, pages.size());
        assertFalse(router.isActive());

        router.route(new Intent(Intent.ACTION_VIEW, Uri.parse("valdevia://page/WebViewPage?url=about:blank&title=" + Uri.encode("运单"))));
        WebViewPage web = (WebViewPage) top().fragment;
        assertEquals("about:blank", web.getUrl());
        assertEquals("运单", ((TextView) web.getContentView().findViewById(R.id.web_title)).getText().toString());
        assertTrue(router.isActive());

        // handleIntent takes the ajx link directly; isDialogPage=true opens a dialog page whose
        // AJX view gets the decoded jsData.
        router.handleIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("valdeviafreight://ajx?url=path://b/D.page.js&isDialogPage=true&jsData=" + Uri.encode("{\"n\":1}"))));
        Ajx3DialogPage dialog = (Ajx3DialogPage) top().fragment;
        assertEquals("{\"n\":1}", dialog.getAjxView().getJsData());
    }
}
