/*
 * Opens the area selector fragment for an address with division code 330106, backed by the bundled
 * database and a stub mtop gateway. Before each test, setUp starts MtopGateway from
 * stubs/gateway/data.json on a free port and publishes its address in the mtop.gateway system
 * property, and tearDown stops the gateway after each test. The await helper advances the main
 * looper while it polls, shown reads a wheel's selected label, and names sorts division names so
 * that lists compare regardless of order. The test waits for the database copy, shows the dialog
 * and checks the opening selection. It then waits for the gateway's divisions to land in the
 * database, turns the city wheel and confirms.
 */
package com.tmall.wireless.address.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taobao.alijk.common.R;
import com.taobao.selvodor.address.AddressInitializer;
import com.taobao.selvodor.address.TMAreaSelectorFragment;
import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.bean.District;
import com.tmall.wireless.address.db.Division;
import com.tmall.wireless.address.db.DivisionDBHelper;

import gateway.MtopGateway;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The area picker screen opens on the edited address's province, city and area from the
 * local database, refreshes the levels from the gateway into it, follows the wheels and hands the
 * chosen district back on confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaPickerTest {
    private MtopGateway gateway;
    /**
     * Set by the area-select listener, which receives the district when the selection is
     * confirmed.
     */
    private District chosen;

    @Before
    public void setUp() throws Exception {
        gateway = new MtopGateway(new File("stubs/gateway/data.json"));
        // Port 0 lets the gateway take a free port, which getPort reports.
        gateway.start(0);
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds, each advancing the main looper's clock by 100 ms and sleeping 25 ms so
        // that background threads can run. On timeout it returns quietly, so the assertion that
        // follows reports the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static String shown(WheelView wheel) {
        // String.valueOf turns the adapter's text into a String, and a null label into the text
        // "null" rather than an exception.
        return String.valueOf(wheel.getViewAdapter().getItemText(wheel.getCurrentItem()));
    }

    private static String names(List<Division> divisions) {
        List<String> names = new ArrayList<>();
        for (Division division : divisions) {
            names.add(division.divisionName);
        }
        // Sorting makes the comparison independent of the order of the database rows.
        Collections.sort(names);
        return names.toString();
    }

    @Test
    public void picksAnAreaOnTheScreenAndSavesTheGatewayDivisions() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AddressInitializer.ensureInit();
        // The file's length is checked rather than its existence, since an empty file can exist
        // before the copy writes to it, and a further 300 ms pause follows.
        await(() -> app.getDatabasePath(DivisionDBHelper.DB_NAME).length() > 0);
        Thread.sleep(300);

        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AddressInfo editing = new AddressInfo();
        editing.divisionCode = "330106";
        // The view stub hands back the edited address and the activity as context, reports itself
        // alive, and ignores the rest. The true flag is passed as it stands.
        TMAreaSelectorFragment fragment = TMAreaSelectorFragment.newInstance(new AddressEditPresenter(new AddressEditView() {
            public AddressInfo editingAddress() {
                return editing;
            }

            public void finishEdit(AddressInfo address) {
            }

            public Context context() {
                return activity;
            }

            public void toast(String msg) {
            }

            public void loading(String msg) {
            }

            public void dismissLoading() {
            }

            public boolean alive() {
                return true;
            }

            public void notifyEvent(int nid, Object obj1, Object obj2) {
            }
        }, true));
        fragment.setOnAreaSelectListener(district -> chosen = district);
        fragment.show(activity.getSupportFragmentManager(), null);
        // Idling runs the pending main-looper work, so the dialog and its wheels exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = fragment.getDialog();
        final WheelView province = dialog.findViewById(R.id.province_wheel);
        final WheelView city = dialog.findViewById(R.id.city_wheel);
        final WheelView area = dialog.findViewById(R.id.area_wheel);
        await(() -> "西湖区".equals(shown(area)));
        assertEquals("浙江省 杭州市 西湖区", shown(province) + " " + shown(city) + " " + shown(area));

        // the wheels' moves ask the gateway, which knows a city and towns that the bundled database lacks
        final DivisionDBHelper db = new DivisionDBHelper(app);
        // Waits until province 330000 has three cities and area 330106 has a child list, both
        // written from the gateway's replies.
        await(() -> db.queryChildren("330000").size() == 3 && db.queryChildren("330106") != null);
        assertEquals("[宁波市, 杭州市, 温州市]", names(db.queryChildren("330000")));
        assertEquals("[北山街道, 西溪街道]", names(db.queryChildren("330106")));

        // Index 1 selects the second city in the wheel's order, and the area wheel is expected to
        // follow it.
        city.setCurrentItem(1);
        await(() -> "海曙区".equals(shown(area)));
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the fragment, and the listener has set chosen by this point.
        assertFalse(fragment.isAdded());
        assertEquals("浙江省 宁波市 海曙区",
                chosen.province().divisionName + " " + chosen.city().divisionName + " " + chosen.area().divisionName);
    }
}
