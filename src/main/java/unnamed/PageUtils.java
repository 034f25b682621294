/*
 * Static helpers that reach the page stack through PageEnvironment's PageManager, either to return
 * pages or to pass configuration changes on to them. Each helper returns null, or does nothing,
 * when there is no manager or no stack. Only records that implement PageProvider give back a page.
 */
package unnamed;

import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * <p>Title: PageUtils</p>
 */
public final class PageUtils {

	/**
	 * Only this helper catches errors from the stack lookup; any exception counts as having no top
	 * page.
	 */
	public static PermissionHost getTopPage() {
		PageManager pageManager = PageEnvironment.getPageManager();
		if (pageManager == null) {
			return null;
		}
		PageRecord top;
		try {
			PageStack pageStack = pageManager.getPageStack();
			top = pageStack == null
				? null
				: pageStack.getTopPage();
		} catch (Exception e) {
			// treat a failed lookup as no top page
			top = null;
		}
		return top instanceof PageProvider
			? top.getPage()
			: null;
	}

	/**
	 * Returns whatever the stack's getPages() gives.
	 */
	public static ArrayList<PageRecord> getPageList() {
		PageManager pageManager = PageEnvironment.getPageManager();
		if (pageManager == null) {
			return null;
		}
		PageStack pageStack = pageManager.getPageStack();
		if (pageStack != null) {
			return pageStack.getPages();
		} else {
			return null;
		}
	}

	public static PermissionHost getPageAt(int position) {
		PageManager pageManager = PageEnvironment.getPageManager();
		if (pageManager == null) {
			return null;
		}
		PageStack pageStack = pageManager.getPageStack();
		ArrayList<PageRecord> pages;
		PageRecord record = null;
		if (pageStack != null) {
			pages = pageStack.getPages();
		} else {
			pages = null;
		}
		// A position at or past the end gives null; position must not be negative, or
		// ArrayList.get throws.
		if (pages != null && position < pages.size()) {
			record = pages.get(position);
		}
		return (record instanceof PageProvider)
			? (record.getPage())
			: null;
	}

	/**
	 * 将orientation 事件下发
	 *
	 * @param newConfig newConfig
	 */
	public static void dispatchConfigurationChanged(Configuration newConfig) {
		PageManager pageManager = PageEnvironment.getPageManager();
		if (pageManager == null) {
			return;
		}
		ArrayList<PageRecord> pages = null;
		PageStack pageStack = pageManager.getPageStack();
		if (pageStack != null) {
			pages = pageStack.getPages();
		}
		if (pages != null) {
			// Pages get the change in the stack's list order, and only those that are
			// ConfigurablePage.
			for (PageRecord record : pages) {
				if (!(record instanceof PageProvider)) {
					continue;
				}
				PermissionHost page = record.getPage();
				if (page != null && page instanceof ConfigurablePage) {
					((ConfigurablePage) page).onConfigurationChanged(newConfig);
				}
			}
		}
	}
}
