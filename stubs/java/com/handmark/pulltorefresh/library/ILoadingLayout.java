// Stands in for com.handmark.pulltorefresh.library.ILoadingLayout of Chris Banes'
// Android-PullToRefresh (not served): the labels of the header and footer.
package com.handmark.pulltorefresh.library;

/**
 * The library's interface also sets the last-updated label, the loading drawable and the typeface.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
