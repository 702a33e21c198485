/*
 * Drives a TMListView with 40 plain text rows through its load-more footer. The footer hint starts
 * in its idle text. Scrolling to the last row makes the list call the load-more callback once and
 * switch the hint to its loading text. Moving the looper clock 30 seconds ahead with no result
 * brings back the idle text. The callback only counts calls, so no page is ever appended.
 */
package com.tmall.wireless.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briretec.client.uicore.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list asks for the next page near its end, and a page that does not come in 30 s offers a retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMListViewTest {

    @Test
    public void loadsMoreNearTheEndAndTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMListView list = new TMListView(activity);
        activity.setContentView(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final AtomicInteger asked = new AtomicInteger();
        list.enableAutoLoadMore(activity, asked::incrementAndGet);
        // Reporting a successful page with more to come is done before reading the hint, which the
        // next assertion expects in its idle text.
        list.loadMoreOnSuccessWithMore();
        TextView hint = list.getLoadMoreFooterView().findViewById(R.id.list_getmore_foot_tv);
        assertEquals("点击加载更多", hint.getText().toString());

        // Row 39 is the last of 40; idling the looper lets the list react to the scroll and ask
        // for the next page exactly once.
        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked.get());
        assertEquals("正在加载", hint.getText().toString());

        // idleFor advances the looper clock by 30 seconds and runs what became due, so the timeout
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("点击加载更多", hint.getText().toString());
    }
}
