/*
 * Writes an XML file into the app's private files directory and checks what FeeTable.parse makes
 * of it. The raw text is kept, leaf tags become trimmed property values, and index 1 has no entry.
 * A name found in neither files nor assets gives null raw XML and zero entries.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fee table is read from the app's files (assets are the fallback); plain tags become properties. */
@RunWith(RobolectricTestRunner.class)
public class FeeTableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsPropertiesFromFilesDir() throws Exception {
        String xml = "<fees><channel>store</channel><price> 600 </price></fees>";
        // openFileOutput writes into the app's files directory, which parse reads before falling
        // back to assets.
        try (FileOutputStream out = context.openFileOutput("fees.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes("UTF-8"));
        }
        FeeTable table = new FeeTable();
        table.parse(context, "fees.xml");
        assertEquals(xml, table.getRawXml());
        assertEquals("store", table.properties.get("channel"));
        // The tag text " 600 " is stored as "600", so property values are trimmed.
        assertEquals("600", table.properties.get("price"));
        // This XML has only plain tags, so no entries are built and index 1 finds nothing.
        assertNull(table.findEntry(1));
    }

    @Test
    public void missingFileLeavesTableEmpty() {
        FeeTable table = new FeeTable();
        table.parse(context, "absent.xml");
        // absent.xml exists in neither place, so nothing is read and the raw text stays null.
        assertNull(table.getRawXml());
        assertEquals(0, table.getEntryCount());
    }
}
