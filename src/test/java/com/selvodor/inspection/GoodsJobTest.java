/*
 * Checks goods as a goods inspector. The home's scan button reads the code set with Rig.cameraSees
 * and opens GoodsDetailActivity, which shows the goods name and a check area taken from the home's
 * district. Tapping the area opens the city list, and picking "上城区" brings the detail back with
 * that area. Saving returns to the home and stores a history entry with the chosen area and a flee
 * flag of "0". Opening that entry from the home shows the saved area, and its location option has
 * no click listener, so the area can no longer be changed.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.activity.GoodsDetailActivity;
import com.taobao.selvodor.activity.PortalActivity;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.utils.InspectionDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A goods inspector scans a goods code, changes the city, saves the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.GoodsInspector.class)
public class GoodsJobTest {

    @Test
    public void scannedGoodsAreCheckedInTheChosenCityAndSaved() throws Exception {
        Screens screens = Rig.start();
        screens.launch(PortalActivity.class, new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.taobao.selvodor.activity.PortalActivity"));
        Rig.await(screens, () -> Screens.find(screens.screen(), "西湖区") != null);
        // The camera's answer must be set before the scan button is clicked, because the scan
        // reads it when it runs.
        Rig.cameraSees("6900000000007");
        screens.top().findViewById(R.id.selvodor_inspection_home_scan_btn).performClick();
        // The check area starts as the home's district, "西湖区".
        Rig.await(screens, () -> Screens.find(screens.screen(), "稽查地区：西湖区") != null);
        assertNotNull(screens.describe(), Screens.find(screens.screen(), "示例牌矿泉水 550ml"));

        // The area label is the location option; tapping it opens the city list.
        screens.tap("西湖区");
        Rig.await(screens, () -> Screens.find(screens.screen(), "上城区") != null);
        screens.tap("上城区");
        Rig.await(screens, () -> Screens.find(screens.screen(), "稽查地区：上城区") != null);
        assertEquals(GoodsDetailActivity.class, screens.top().getClass());

        screens.tap("保存");
        // Saving closes the detail, so the wait ends when the home is on top again.
        Rig.await(screens, () -> screens.top() instanceof PortalActivity);
        Rig.comesBack(screens);
        // Only one check has been saved, so it is entry 0 of the goods history.
        ScanCodeHistoryItem saved = InspectionDataManager.getInstance().getScanGoodsCodeHistory().get(0);
        assertEquals("上城区", saved.areaName);
        assertEquals("0", saved.fleeFlag);

        ((View) Screens.find(screens.screen(), "示例牌矿泉水 550ml").getParent().getParent()).performClick();
        // The entry is reached through its row: the goods name's text view sits two levels below
        // the clickable row.
        Rig.await(screens, () -> Screens.find(screens.screen(), "稽查地区：上城区") != null);
        // A detail opened from the history shows the saved check, and its area cannot be edited.
        assertFalse(screens.top().findViewById(R.id.selvodor_inspection_location_option).hasOnClickListeners());
    }
}
