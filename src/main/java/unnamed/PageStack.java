/*
 * Keeps PageRecords in an ArrayList, bottom first, so the last element is the top page; push and
 * remove are package-private and used only by PageManager.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The pages over the map, bottom (RootPage) first.
 */
public class PageStack {

    private final ArrayList<PageRecord> pages = new ArrayList<>();

    /** The top record, null when empty. */
    public PageRecord peek() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public PageRecord getTopPage() {
        return peek();
    }

    public ArrayList<PageRecord> getPages() {
        return pages;
    }

    void push(PageRecord record) {
        pages.add(record);
    }

    void remove(PageRecord record) {
        pages.remove(record);
    }

    PageRecord find(Object page) {
        for (PageRecord record : pages) {
            // Compares by identity, so only the exact fragment instance matches, not an equal one.
            if (record.fragment == page) {
                return record;
            }
        }
        return null;
    }
}
