/*
 * Builds the pull-to-refresh list over 40 rows, with auto load-more on the inner TMListView and
 * refresh from the start only, then drives it with raw touch events and scrolls. A drag down from
 * the top starts a refresh that lasts until onRefreshComplete. Scrolling to the end after the
 * footer was put in its more-to-come state fires load-more once, and the footer's hint text marks
 * each state in turn.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tmall.wireless.ui.widget.TMListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The list as the MVP list bases wire it: pull down from the top refreshes, reaching the end loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMPullToRefreshListViewTest {
    @Test
    public void pullRefreshesAndTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMPullToRefreshListView list = new TMPullToRefreshListView(activity);
        // Single-element arrays so the lambdas can bump the counts.
        int[] refreshes = {0}, loads = {0};
        list.getRefreshableView().enableAutoLoadMore(activity, () -> loads[0]++);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(v -> refreshes[0]++);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.getRefreshableView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        // Lets layout and posted work run before the touch sequence starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        long now = SystemClock.uptimeMillis();
        // Down at y=10, moves every 40 px down to y=1200, then up there: one drag of about 1190 px
        // from near the top.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 1200; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
        // The listener fired exactly once, and the list stays refreshing until it is told it is
        // done.
        assertEquals(1, refreshes[0]);
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        TMListView lv = list.getRefreshableView();
        lv.loadMoreOnSuccessWithMore(); // the first page came with more to come
        assertEquals("点击加载更多", lv.getLoadMoreFooterView().getHintView().getText().toString());
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of 400 px bring the end of the 40 rows into view; the check below
            // expects exactly one load-more call.
            lv.scrollListBy(400);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, lv.getLoadMoreFooterView().getVisibility());
        assertEquals("正在加载", lv.getLoadMoreFooterView().getHintView().getText().toString());
        // Finishing with no more to come changes the hint to the no-more-content text once the
        // looper runs.
        lv.loadMoreOnFinish();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("没有更多内容了", lv.getLoadMoreFooterView().getHintView().getText().toString());
    }
}
