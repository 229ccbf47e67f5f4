// Stand-in for the host's design library: what a PageLoader asks its page to do.
package com.fenvolin.lib.design.utils.loader.page;

public interface OnPageLoaderListener {

    /** Load the first page again (pull to refresh or PageLoader.doRefresh). */
    void onRefresh();

    /** Load the page with this index (1 after the first page), the list having been scrolled to its end. */
    void onLoad(int page);
}
