/*
 * Checks that flags come back in numeric position order after an update by package, and that
 * deleting by label leaves the other app's package and label at matching indexes.
 */
package com.lorravel.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    @Test
    public void flagsAndCheckedAppsFollowTheirKeys() {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 12; i++) {
            // Twelve positions make 10 and 11 sort after 9 only if the positions are ordered as
            // numbers.
            db.insertFlag("" + i, i == 10 ? "true" : "false", "p" + i);
        }
        db.updateFlag("p3", "true");
        List<String> flags = db.getFlags();
        assertEquals(12, flags.size());
        for (int i = 0; i < 12; i++) {
            // Expected "true" only at 3, set by updateFlag, and at 10, set on insert.
            assertEquals("flag " + i, i == 3 || i == 10 ? "true" : "false", flags.get(i));
        }

        db.insertCheckedApp("0", "p0", "Alpha");
        db.insertCheckedApp("1", "p1", "Beta");
        // Leaves only Beta, so both lists must hold exactly its entries.
        db.deleteByLabel("Alpha");
        assertEquals(List.of("p1"), db.getPackageNameFromDbchecked());
        assertEquals(List.of("Beta"), db.getLabelFromDbchecked());
    }
}
