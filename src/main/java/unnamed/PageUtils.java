package unnamed;

import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * <p>Title: PageUtils</p>
 */
public final class PageUtils {

	/**
	 * Returns null if there is no manager or stack, the lookup throws, or the top record is not a
	 * PageProvider.
	 */
	public static PermissionHost getTopPage() {
		PageManager fragmentManager = PageEnvironment.getPageManager();
		if (fragmentManager == null) {
			return null;
		}
		PageRecord top;
		try {
			PageStack pageContainer = fragmentManager.getPageStack();
			top = pageContainer == null
				? null
				: pageContainer.getTopPage();
		} catch (Exception e) {
			// treat a failed lookup as no top page
			top = null;
		}
		return top instanceof PageProvider
			? ((PageProvider) top).getPage()
			: null;
	}

	/**
	 * May return null; the list comes straight from the stack and is not a copy.
	 */
	public static ArrayList<PageRecord> getPageList() {
		PageManager fragmentManager = PageEnvironment.getPageManager();
		if (fragmentManager == null) {
			return null;
		}
		PageStack pageContainer = fragmentManager.getPageStack();
		if (pageContainer != null) {
			return pageContainer.getPages();
		} else {
			return null;
		}
	}

	public static PermissionHost getPageAt(int position) {
		PageManager fragmentManager = PageEnvironment.getPageManager();
		if (fragmentManager == null) {
			return null;
		}
		PageStack pageContainer = fragmentManager.getPageStack();
		ArrayList<PageRecord> pages;
		PageRecord page = null;
		if (pageContainer != null) {
			pages = pageContainer.getPages();
		} else {
			pages = null;
		}
		// A negative position is not checked and would throw.
		if (pages != null && position < pages.size()) {
			page = pages.get(position);
		}
		return (page instanceof PageProvider)
			? (((PageProvider) page).getPage())
			: null;
	}

	/**
	 * 将orientation 事件下发
	 *
	 * @param newConfig newConfig
	 */
	public static void dispatchConfigurationChanged(Configuration newConfig) {
		PageManager fragmentManager = PageEnvironment.getPageManager();
		if (fragmentManager == null) {
			return;
		}
		ArrayList<PageRecord> pages = null;
		PageStack pageContainer = fragmentManager.getPageStack();
		if (pageContainer != null) {
			pages = pageContainer.getPages();
		}
		if (pages != null) {
			// Only records that are PageProviders and whose page is a ConfigurablePage get the
			// change.
			for (PageRecord page : pages) {
				if (!(page instanceof PageProvider)) {
					continue;
				}
				PermissionHost actualOrientation = ((PageProvider) page).getPage();
				if (actualOrientation != null && actualOrientation instanceof ConfigurablePage) {
					((ConfigurablePage) actualOrientation).onConfigurationChanged(newConfig);
				}
			}
		}
	}
}
