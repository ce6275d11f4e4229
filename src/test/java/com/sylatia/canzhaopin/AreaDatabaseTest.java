/*
 * Checks that the bundled area database is copied into the app's databases directory and that
 * AreaDBHelper reads the child areas of a parent code from it. The test closes any open handle
 * through DataBaseHelper, deletes the copied file and copies the asset again, so the queries below
 * read this build's data.
 */
package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylatia.canzhaopin.database.AreaDBHelper;
import com.sylatia.canzhaopin.database.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The bundled zipArea.db, copied at start and read through AreaDBHelper. */
@RunWith(RobolectricTestRunner.class)
public class AreaDatabaseTest {

    @Test
    public void startCopiesTheAreasAndTheHelperReadsTheDistricts() throws Exception {
        // The app's private databases directory under Robolectric, where startup is expected to
        // have placed the copy.
        File db = new File("/data/data/com.sylatia.canzhaopin/databases/zipArea.db");
        assertTrue(db.exists());
        // A file left by an earlier run is never replaced, so copy this build's asset afresh.
        DataBaseHelper.closeDatabase();
        assertTrue(db.delete());
        DataBaseHelper.copyDatabaseFromAssets(RuntimeEnvironment.getApplication(), "zipArea.db");

        // Children of 310100 come back in a fixed order: 17 rows, the first being 310101 黄浦区 and
        // the last 崇明县, each row a map keyed by areaName and id.
        List<Map<String, Object>> districts = AreaDBHelper.queryAreasByParent("310100");
        assertEquals(17, districts.size());
        assertEquals("黄浦区", districts.get(0).get("areaName"));
        assertEquals("310101", districts.get(0).get("id"));
        assertEquals("崇明县", districts.get(16).get("areaName"));
        assertEquals("上海市", AreaDBHelper.queryAreasByParent("310000").get(0).get("areaName"));
        // An unknown parent gives null, not an empty list, so code reading the result must allow
        // for null.
        assertNull(AreaDBHelper.queryAreasByParent("999999"));
    }
}
