/*
 * Checks that AddressSdk.init copies the bundled division database in the background and keeps the
 * context's ttid and environment in Config. The test polls for the file up to 100 times at 50 ms,
 * then waits 200 ms more before it opens the file. It then expects three children under code "1"
 * and finishes with a select engine that has no provider.
 */
package com.tmall.wireless.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tmall.wireless.address.db.Division;
import com.tmall.wireless.address.db.DivisionDBHelper;
import com.tmall.wireless.address.v2.select.AddressSelectEngine;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Init copies the bundled division database into the app's databases. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressSdkTest {

    @Test
    public void initCopiesTheDivisionDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The anonymous context supplies TEST and a fixed ttid, which Config is expected to hand
        // back unchanged.
        AddressSdk.init(app, new AddressContext() {
            public Environment environment() {
                return Environment.TEST;
            }

            public String ttid() {
                return "ttid@test";
            }
        });
        File db = app.getDatabasePath(DivisionDBHelper.DB_NAME);
        for (int i = 0; i < 100 && !db.exists(); i++) {
            Thread.sleep(50);
        }
        // The file can exist before the copy has finished writing, so this extra pause comes
        // before the database is opened.
        Thread.sleep(200);
        assertTrue(db.exists());
        // Code "1" is the parent whose children the bundled database lists, and exactly three are
        // expected.
        List<Division> provinces = new DivisionDBHelper(app).queryChildren("1");
        assertEquals(3, provinces.size());
        // The name is fully qualified because the imported Robolectric Config annotation has the
        // same simple name.
        assertEquals("ttid@test", com.tmall.wireless.address.Config.ttid());
        assertEquals(AddressContext.Environment.TEST, com.tmall.wireless.address.Config.environment());
        // the select engine with no provider parses to no components
        AddressSelectEngine engine = new AddressSelectEngine();
        assertNull(engine.parse());
        assertNull(engine.getOutput());
    }
}
