/*
 * Exercises DBHelper on the Robolectric application context. It inserts the test member with id
 * 100 and then updates that profile. An update for an unknown id must return false and leave the
 * stored name alone, and logout must clear the login status, the id and the profile.
 */
package com.zenlavan.kasmadeupdate.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Reads member_name from the first profile row, or gives null when the profile has no rows.
     * try-with-resources closes the cursor either way.
     */
    private static String nameIn(DBHelper db) {
        try (Cursor c = db.getProfile()) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("member_name")) : null;
        }
    }

    @Test
    public void testMemberProfileUpdateAndLogoutWorkOnTheAppDatabase() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertTestMember());
        assertEquals("100", db.getId());
        assertEquals("test_member", nameIn(db));

        assertTrue(db.updateProfile("100", "राम जोशी", "9822012345", "ram@mail.example"));
        assertFalse(db.updateProfile("999", "कोणी", "9800000000", ""));
        assertEquals("राम जोशी", nameIn(db));
        assertEquals("100", db.getId());

        db.logout();
        assertFalse(db.getLoginStatus());
        assertNull(db.getId());
        assertNull(nameIn(db));
    }
}
