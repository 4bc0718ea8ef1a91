// Stand-in for the pulltorefresh.library ILoadingLayout, which Maven Central does not serve; only the members this app calls.
package pulltorefresh.library;

/** 刷新提示的三种文字：拉动中、松开即刷新、刷新中。 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
