/*
 * Tests the SDK's database helper on Robolectric's SQLite. It checks the existence check that
 * creates a missing table, and the isHave lookups that answer true while no row matches. It also
 * checks that channel configuration can be read back when a row or a value is absent. Each test
 * gets a fresh helper because open clears the cached instance first.
 */
package com.galdeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.talsaren.android.TalsaRen;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's account and configuration tables. */
@RunWith(RobolectricTestRunner.class)
public class TalsaRenDBHelperTest {
    private TalsaRenDBHelper db;

    @Before
    public void open() {
        // Clearing the cached Insatance makes getInsatnce build a new helper for this test's
        // application rather than return one from an earlier test; TalsaRen.db is set so code
        // reading that field uses the same helper.
        TalsaRenDBHelper.Insatance = null;
        db = TalsaRenDBHelper.getInsatnce(RuntimeEnvironment.getApplication());
        TalsaRen.db = db;
    }

    @Test
    public void tableIsExistCreatesAMissingTableAndSaysFalseThatOnce() {
        db.getWritableDatabase().execSQL("DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG");
        // After the drop, tableIsExistNotCreateTable answers false without creating; tableIsExist
        // also answers false but creates the table, so both later checks answer true, and a null
        // name answers false.
        assertFalse(db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG"));
        assertFalse(db.tableIsExist("TABLE_NAME_UNIONCONFIG"));
        assertTrue(db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG"));
        assertTrue(db.tableIsExist("TABLE_NAME_UNIONCONFIG"));
        assertFalse(db.tableIsExist(null));
    }

    @Test
    public void lookupsReturnTrueWhenNoRowMatches() {
        assertTrue(db.isHaveColumn("adstrack", "facebook"));
        db.insert_account_unionConfig("adstrack", "facebook", "app", "secret", "http://cb");
        assertFalse(db.isHaveColumn("adstrack", "facebook"));
        // The static reader returns the stored row as a map, and the secret inserted above comes
        // back under the key number2.
        HashMap row = TalsaRenDBHelper.select_defaultunionConfig_allvalue("adstrack", "facebook");
        assertEquals("secret", row.get("number2"));

        assertTrue(db.isHaveLemonColumn("u1"));
        assertTrue(db.isHaveLemonColumnName("acc"));
        assertTrue(db.isHaveLemonColumnTypeGuest("guest"));
        db.insert_lemonaccount_pwd("guest", "nick", "acc", "pwd", "u1");
        assertFalse(db.isHaveLemonColumn("u1"));
        assertFalse(db.isHaveLemonColumnName("acc"));
        assertFalse(db.isHaveLemonColumnTypeGuest("guest"));

        assertTrue(db.isHaveColumnFromAccount("guest"));
        db.insert_account_pwd("guest", "acc", "pwd");
        assertFalse(db.isHaveColumnFromAccount("guest"));
    }

    /** A channel without a row, or a row without a value, is read back without a crash. */
    @Test
    public void theConfigurationIsReadWithoutARowOrAValue() {
        TalsaRenDBHelper.getStringFromMap("adstrack", "facebook", null, null, null);
        db.insert_account_unionConfig("adstrack", "facebook", "app", "secret", null);
        // Passes as long as neither call throws; the returned value is not checked.
        TalsaRenDBHelper.getStringFromMap("adstrack", "facebook", null, null, null);
    }
}
