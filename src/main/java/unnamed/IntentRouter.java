package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;

/**
 * Routes the app's deep links (schemes of SchemeConfig) to pages:
 * <scheme>://ajx?url=<ajx page url>[&jsData=<json>][&isDialogPage=true] opens an AJX page (a dialog
 * page when asked); <scheme>://page/<PageName>?k=v... opens the native page of that name with the
 * query as string params. Other intents are left alone.
 */
public class IntentRouter {

    private final NewMapActivity activity;
    private boolean active;

    public IntentRouter(NewMapActivity activity) {
        this.activity = activity;
    }

    /** True once an intent was routed to a page. */
    public boolean isActive() {
        return active;
    }

    /** A new or launch intent: routed when it carries a deep link. */
    public void handleIntent(Intent intent) {
        route(intent);
    }

    public void route(Intent intent) {
        // A null intent or one without data is ignored.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !isAppScheme(uri.getScheme())) {
            return;
        }
        // Without a page navigator the link is dropped, not kept for later.
        PageManager pageManager = activity.pageNavigator;
        if (pageManager == null) {
            return;
        }
        if ("ajx".equals(uri.getHost())) {
            String url = uri.getQueryParameter("url");
            // url is required; a missing or empty value drops the link.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            PageParams params = new PageParams();
            params.putString("url", url);
            // Put even when absent, as null.
            params.putObject("jsData", uri.getQueryParameter("jsData"));
            // Only the exact lower-case "true" opens a dialog page.
            boolean dialog = "true".equals(uri.getQueryParameter("isDialogPage"));
            pageManager.startPage(dialog ? Ajx3DialogPage.class : Ajx3Page.class, params);
            // Set only after a page was started, and never cleared.
            active = true;
        } else if ("page".equals(uri.getHost())) {
            // The last path segment names the page, e.g. <scheme>://page/Foo?a=1 resolves "Foo"
            // with param a = "1".
            Class pageClass = PageFrameworkConfig.resolvePageClass(uri.getLastPathSegment());
            if (pageClass == null) {
                Logger.getInstance().log("IntentRouter: no page for " + uri, null);
                return;
            }
            PageParams params = new PageParams();
            // For a repeated key, getQueryParameter returns only the first value.
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
            pageManager.startPage(pageClass, params);
            active = true;
        }
    }

    private static boolean isAppScheme(String scheme) {
        // Exact, case-sensitive match against either configured scheme.
        return scheme != null && (scheme.equals(SchemeConfig.primaryScheme) || scheme.equals(SchemeConfig.secondaryScheme));
    }
}
