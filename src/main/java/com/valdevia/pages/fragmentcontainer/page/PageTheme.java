package com.valdevia.pages.fragmentcontainer.page;

/**
 * Page display themes, as marker interfaces a page class implements.
 */
public class PageTheme {

    /** The page is drawn over the page below it, which stays visible. */
    public interface Transparent {
    }
}
