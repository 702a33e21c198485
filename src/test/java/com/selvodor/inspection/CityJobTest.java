/*
 * Runs the home's city picker as a drug inspector. Tapping the home's district label "西湖区" opens
 * SelectCityListActivity, which shows a located-city row and a letter index beside the city list.
 * Touching the index at the row for Y moves the list's selection to that letter's section. Tapping
 * a city then brings the home back showing that city, stores it as the home's last city with its
 * region code, and puts it first in the city history. Each step waits with Rig.await until an
 * expected label is on screen before reading the screen or casting the top activity.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.activity.SelectCityListActivity;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.view.LetterListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home's city picker: the region list, the located city, the letter index, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class CityJobTest {

    @Test
    public void pickedCityGoesHomeAndIntoTheHistory() {
        Screens screens = Rig.start();
        screens.launch(PortalActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.taobao.selvodor.activity.PortalActivity"));
        // The home shows the located district once its location has arrived; the label must be on
        // screen before it can be tapped.
        Rig.await(screens, () -> Screens.find(screens.screen(), "西湖区") != null);
        screens.tap("西湖区");
        // The picker counts as loaded only when its "余杭区" row is shown, so the cast of the top
        // activity comes after this wait.
        Rig.await(screens, () -> Screens.find(screens.screen(), "余杭区") != null);
        SelectCityListActivity picker = (SelectCityListActivity) screens.top();
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "定位城市"));

        LetterListView letters = picker.findViewById(R.id.total_city_letters_lv);
        long now = SystemClock.uptimeMillis();
        // without history the index is 定位 and A..Z: Y is the 26th of 27 rows
        float y = letters.getHeight() * 25.5f / 27;
        // Only a down event is sent, and the list's selection is read right after it, so the jump
        // must happen on the touch itself.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // rows: the located city, then 上城区 (S), 西湖区 (X), 余杭区 (Y)
        assertEquals(3, ((ListView) picker.findViewById(R.id.total_city_lv)).getSelectedItemPosition());

        // Tapping a city row ends the picker and hands the choice back to the home.
        screens.tap("余杭区");
        Rig.comesBack(screens);
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "余杭区"));
        // The region code asserted here is the value the picked city "余杭区" carries in the test
        // data.
        assertEquals("330110", InspectionDataManager.getInstance().getHomeLastCity().value);
        assertEquals("余杭区", InspectionDataManager.getInstance().getCityHistory().get(0).label);
    }
}
