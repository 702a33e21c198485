package com.tmall.wireless.address.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tmall.wireless.address.AddressContext;
import com.tmall.wireless.address.AddressSdk;
import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.db.Division;
import com.tmall.wireless.address.db.DivisionDBHelper;

import gateway.MtopGateway;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 2: the picker's presenter, driven as the area picker module drives it, walks province, city
 * and area from the local database, refreshes them from the gateway into it and hands back the
 * chosen district.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaPickerTest {
    private MtopGateway gateway;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = new MtopGateway(new File("stubs/gateway/data.json"));
        gateway.start(0);
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void picksTheStoredAreaAndRefreshesFromTheGateway() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AddressSdk.init(app, new AddressContext() {
            public Environment environment() {
                return Environment.TEST;
            }

            public String ttid() {
                return "ttid@test";
            }
        });
        await(() -> app.getDatabasePath("tmdivisiondb").length() > 0);
        Thread.sleep(300);

        final AddressInfo editing = new AddressInfo();
        editing.divisionCode = "330106";
        AddressEditPresenter presenter = new AddressEditPresenter(new AddressEditView() {
            public AddressInfo editingAddress() {
                return editing;
            }

            public void finishEdit(AddressInfo address) {
            }

            public Context context() {
                return app;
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
        }, true);
        presenter.setAreaDataPrepareListener(new AddressEditPresenter.AreaDataPrepareListener() {
            public void onPrepareProvince(List<Division> divisions, int index) {
                shown.add(divisions.get(index).divisionName);
            }

            public void onPrepareCity(List<Division> divisions, int index) {
                shown.add(divisions.get(index).divisionName);
            }

            public void onPrepareArea(List<Division> divisions, int index) {
                shown.add(divisions.get(index).divisionName);
            }
        });
        presenter.prepareData();
        await(() -> shown.size() == 3);
        assertEquals("[浙江省, 杭州市, 西湖区]", shown.toString());
        assertEquals("西湖区", presenter.district().area().divisionName);

        // the gateway knows a city and towns that the bundled database lacks: they are saved
        final DivisionDBHelper db = new DivisionDBHelper(app);
        presenter.updateCity();
        presenter.updateTown();
        await(() -> db.queryChildren("330000").size() == 3 && db.queryChildren("330106") != null);
        assertEquals(3, db.queryChildren("330000").size());
        assertEquals(2, db.queryChildren("330106").size());
    }
}
