/*
 * Checks the logged-in inspector's store after a real boot, and then two smaller storages. Scan
 * histories are kept per user type: drug codes have a limit of 10 and a repeated code moves to the
 * top, while goods codes keep repeats. City history drops repeats the same way, newest first.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.model.ScanCodeHistoryItem;
import com.taobao.selvodor.storage.DoctorStorage;
import com.taobao.selvodor.storage.EnvironmentStorage;
import com.taobao.selvodor.utils.InspectionDataManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The logged-in inspector's store (histories, limits, de-duplication, city, unit) and the other storages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.DrugInspector.class)
public class StorageJobTest {

    @Test
    public void historiesKeepTheirLimitsAndOrder() {
        // The boot runs with the kept drug inspector login, after which the store holds that
        // user's type and unit.
        Rig.start();
        InspectionDataManager store = InspectionDataManager.getInstance();
        assertEquals("1", store.getUserType());
        assertEquals("西湖区市场监督管理局", store.getUserUnitName());

        for (int i = 0; i < 12; i++) {
            // i % 11 gives 11 codes; i = 10 appends "10" (21 characters), and i = 11 repeats code
            // 0. The goods code is saved 12 times.
            store.saveScanCodeHistory(item("8000000000000000000" + (i % 11)), "1");
            store.saveScanCodeHistory(item("6900000000007"), "3");
        }
        List<ScanCodeHistoryItem> drugs = store.getScanCodeHistory();
        // 11 distinct codes, the first saved again last: it moves to the top, the oldest left drops out
        assertEquals(10, drugs.size());
        // Saved in the order 0..10, then 0 again, so newest first the list is 0, 10, 9 … 2, and
        // code 1 has dropped out.
        assertEquals("80000000000000000000", drugs.get(0).code);
        assertEquals("80000000000000000002", drugs.get(9).code);
        // 12 equal goods codes are all kept, so the goods history neither de-duplicates nor has a
        // limit below 12.
        assertEquals(12, store.getScanGoodsCodeHistory().size());

        // Saves 102, 106, 110, then 102 again; newest first, this leaves 102, 110, 106.
        for (String city : new String[]{"330102", "330106", "330110", "330102"}) {
            RegionListItemCityData data = new RegionListItemCityData();
            data.value = city;
            store.saveHistoryCity(data);
        }
        List<RegionListItemCityData> cities = store.getCityHistory();
        assertEquals(3, cities.size());
        assertEquals("330102", cities.get(0).value);
        assertEquals("330106", cities.get(2).value);

        EnvironmentStorage.getInstance().setEnvironment(GlobalConfig.AppEnvironment.DAILY);
        assertEquals("DAILY", EnvironmentStorage.getInstance().getEnvironment());
        DoctorStorage.getInstance().saveInfo(7, "1", 8, "h", "d", false);
        DoctorStorage.getInstance().clearInfo();
        // After clearInfo the signed status reads "-1", whatever saveInfo stored before.
        assertEquals("-1", DoctorStorage.getInstance().getSignedStatus());
    }

    private static ScanCodeHistoryItem item(String code) {
        ScanCodeHistoryItem item = new ScanCodeHistoryItem();
        item.code = code;
        return item;
    }
}
