/*
 * Drives the asynchronous SQLite ORM through one scenario on a DBTable-annotated entity: inserts,
 * a filtered and ordered select, a selective update, a delete, a plain insert of nulls and a LIKE
 * search. All three listener callbacks append their result to the one shared results list.
 * await(n) polls that list until it holds n answers and returns the nth, so every await count
 * depends on how many answers the calls before it produced, in the order they were issued.
 */
package com.taobao.selvodor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.base.SQLiteDBHelper;
import com.taobao.selvodor.db.logic.DBSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ORM on SQLite: the table made from the entity, insert, select with where and order, update, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrmTest {

    @DBTable(dbName = "inspect", tableName = "scan_record", tableVersion = 2)
    public static class ScanRecord {
        @Id
        public String code;
        public String city;
        public Integer times;
    }

    /**
     * Answers in arrival order from every callback, so index count-1 holds the count-th answer.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so that
     * callbacks posted there run; if the answer never arrives, results.get(count - 1) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private Object await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(count - 1);
    }

    private static ScanRecord record(String code, String city, Integer times) {
        ScanRecord r = new ScanRecord();
        r.code = code;
        r.city = city;
        r.times = times;
        return r;
    }

    @Test
    public void recordsGoInComeBackInOrderAndChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AHBaseStorage.getInstance().init(app);
        SQLiteDBHelper helper = new SQLiteDBHelper(app, "inspect.db", 1, null);
        DBAsyncOperation db = DBAsyncOperationFactory.production(helper,
                Collections.<Class>singletonList(ScanRecord.class), new OnDBAsyncOperationListener() {
                    public void onUpdateDBListener(Object tag, Boolean result) {
                        results.add(result);
                    }

                    public void onQueryDBListener(Object tag, List result) {
                        results.add(result);
                    }

                    public void onQueryDBOneListener(Object tag, Object result) {
                        results.add(result);
                    }
                });
        db.open();
        db.insertSelective(record("8100", "杭州", 1));
        db.insertSelective(record("8200", "O'Hare", 3));
        db.insertSelective(record("8300", "杭州", 2));
        await(4);

        // Of the three rows only 8100 (times 1) and 8300 (times 2) are in that city, and
        // descending times puts 8300 first.
        DBSelect<ScanRecord> hangzhou = new DBSelect<>(ScanRecord.class);
        hangzhou.getWhere().andEquals("city", "杭州");
        hangzhou.orderByDesc("times");
        db.selectByExample(hangzhou);
        List<ScanRecord> rows = (List<ScanRecord>) await(5);
        assertEquals(2, rows.size());
        assertEquals("8300", rows.get(0).code);
        assertEquals("8100", rows.get(1).code);

        // The city is left null here, yet 8200 keeps O'Hare afterwards, because the selective
        // update writes only the non-null fields; times alone changes to 9.
        db.updateByPrimaryKeySelective(record("8200", null, 9));
        assertTrue((Boolean) await(6));
        db.selectByPrimaryKey("8200", ScanRecord.class);
        ScanRecord changed = (ScanRecord) await(7);
        assertEquals("O'Hare", changed.city);
        assertEquals(Integer.valueOf(9), changed.times);

        db.deleteByPrimaryKey("8100", ScanRecord.class);
        assertTrue((Boolean) await(8));
        // A select of the deleted key answers null rather than an empty record.
        db.selectByPrimaryKey("8100", ScanRecord.class);
        assertNull(await(9));

        // a record with its fields left empty goes in as it is
        db.insert(record("8400", null, null));
        await(10);
        db.selectByPrimaryKey("8400", ScanRecord.class);
        ScanRecord bare = (ScanRecord) await(11);
        assertNull(bare.city);
        assertNull(bare.times);

        // a search by part of a name
        DBSelect<ScanRecord> hare = new DBSelect<>(ScanRecord.class);
        // Har matches O'Hare in its middle, so 8200 is the only row: 8100 is deleted, 8300 is in
        // another city and 8400 has a null city.
        hare.getWhere().andLike("city", "Har");
        db.selectByExample(hare);
        List<ScanRecord> found = (List<ScanRecord>) await(12);
        assertEquals(1, found.size());
        assertEquals("8200", found.get(0).code);
    }
}
