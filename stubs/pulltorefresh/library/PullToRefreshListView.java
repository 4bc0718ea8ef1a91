// Stand-in for the pulltorefresh.library PullToRefreshListView, which Maven Central does not serve; only the members this app calls.
package pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 可下拉刷新、上拉加载的 ListView。下拉提示是列表的头部（不可点），所以数据行的 position 从 1 开始。 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, View startLoading) {
        // A plain ListView is built and the end label stays below it, outside the list, whereas
        // the library adds its footer loading view inside the list as a footer.
        ListView listView = new ListView(context);
        // 提示 GONE 时外面这层高度为 0
        FrameLayout header = new FrameLayout(context);
        header.addView(startLoading);
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollList(1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
