package com.solvovo.mobile.niugame.backpack;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.StandIn;

import com.swiperecyclerview.SwipeRecyclerView;

import org.robolectric.util.ReflectionHelpers;

/** What the area-6 tests share: a list's rows, the seeded user's items. */
final class Screens {

    private Screens() {
    }

    /** Lays the list out tall enough for every row and returns the row at the position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down, as a user refreshes it. */
    static void pull(SwipeRecyclerView list) {
        ((SwipeRecyclerView.OnLoadListener) ReflectionHelpers.getField(list, "listener")).onRefresh();
    }

    /** Scrolls to the list's end, where the next page loads. */
    static void loadMore(SwipeRecyclerView list) {
        ((SwipeRecyclerView.OnLoadListener) ReflectionHelpers.getField(list, "listener")).onLoadMore();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** How many of the seeded user's items are at the place (pack, steam, room, gone). */
    static int items(String place) {
        int n = 0;
        for (Object o : StandIn.server.list("items")) {
            JSONObject it = (JSONObject) o;
            n += "10001".equals(it.getString("user_id")) && place.equals(it.getString("place")) ? 1 : 0;
        }
        return n;
    }

    /** How many of the seeded user's backpack items are of the game type. */
    static int packOf(String gameType) {
        int n = 0;
        for (Object o : StandIn.server.list("items")) {
            JSONObject it = (JSONObject) o;
            n += "10001".equals(it.getString("user_id")) && "pack".equals(it.getString("place"))
                    && gameType.equals(it.getString("game_type")) ? 1 : 0;
        }
        return n;
    }

    static JSONObject item(String id) {
        for (Object o : StandIn.server.list("items")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
