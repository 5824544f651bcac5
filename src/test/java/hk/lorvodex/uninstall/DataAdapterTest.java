/*
 * Exercises DataAdapter against a real database built from the shipped schema under Robolectric.
 * Each test opens a new adapter in write mode, and the After step closes it. The tests cover
 * setting storage and schema upgrades across a reopen, book listing and chapter navigation across
 * book ends, and generic insert, update, query and delete. The values helper builds ContentValues
 * from alternating names and values, and the column helper drains a cursor into one string.
 */
package hk.lorvodex.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    private DataAdapter data;

    @Before
    public void open() {
        data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open("write");
    }

    @After
    public void close() {
        data.close();
    }

    private static ContentValues values(Object... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is stored as its String.valueOf text. The pairs must come in an even
            // count, or pairs[i + 1] runs past the end of the array.
            cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return cv;
    }

    /** The named column of every row, joined with spaces. */
    private static String column(Cursor cursor, String name) {
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext()) {
            // A space goes only between values. The cursor is closed after draining, so each call
            // needs a new cursor.
            out.append(out.length() > 0 ? " " : "").append(cursor.getString(cursor.getColumnIndex(name)));
        }
        cursor.close();
        return out.toString();
    }

    private int settingVersion() {
        Cursor setting = data.getSetting();
        // tbl_setting must already hold a row. If it is empty, moveToFirst returns false and the
        // test fails.
        assertTrue(setting.moveToFirst());
        int version = setting.getInt(setting.getColumnIndex("version"));
        setting.close();
        return version;
    }

    @Test
    public void settingsAndUpgradeKeepTheirRows() {
        // A null where clause updates every row of tbl_setting.
        data.updaterow("tbl_setting", null, values("numoftimes", 7));
        data.getsetting().close();
        assertEquals(7, Globalvar.ad_time);

        // The upgrade raises the version to 3 and adds the date and note_pkey columns. A second
        // upgrade when the version is already 5 leaves it at 5 rather than lowering it.
        data.checkupgrade();
        assertEquals(3, settingVersion());
        assertTrue(data.getrecord("SELECT * FROM ZMYNOTES").getColumnIndex("date") >= 0);
        assertTrue(data.getrecord("SELECT * FROM ZBOOK_CONTENT").getColumnIndex("note_pkey") >= 0);
        data.UpdateSetting("version=5");
        data.checkupgrade();
        assertEquals(5, settingVersion());
        data.close();

        // ad_time is reset first so the reopened read proves that the 7 came from the stored row.
        // The reopen through createDatabase also shows that the existing file keeps its rows and
        // its version.
        Globalvar.ad_time = 0;
        data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open("read");
        data.getsetting().close();
        assertEquals(7, Globalvar.ad_time);
        assertEquals(5, settingVersion());
    }

    private void book(int order, String shortName, String name, int chapters) {
        // Making ZVERSION 100 - order makes it run opposite to the display order. For example, Rev
        // gets ZVERSION 34 and display order 66.
        data.addnew("ZBOOK_INDEX", values("ZVERSION", 100 - order, "ZDISPLAYORDER", order,
                "ZTOTALCHAPTER", chapters, "ZSHORTNAME", shortName, "ZNAME", name));
        // Chapters and sections are inserted in descending order, so ascending results prove the
        // query sorts rather than relying on insertion order.
        for (int chapter = chapters; chapter > 0; chapter--) {
            for (int section = 2; section > 0; section--) {
                data.addnew("ZBOOK_CONTENT", values("ZSHORTNAME", shortName, "ZCHAPTER", chapter,
                        "ZSECTION", section, "ZINDEX_DISPLAYORDER", order,
                        "ZCONTENT", shortName + chapter + ":" + section));
            }
        }
    }

    @Test
    public void readsBooksAndMovesAcrossBookEndsAndTheWrap() {
        book(1, "Gen", "Genesis", 3);
        book(2, "Exo", "Exodus", 2);
        book(66, "Rev", "Revelation", 2);

        assertEquals("Rev Exo Gen", column(data.getBookIndex(), "ZSHORTNAME"));
        // getBookChapter yields section 1 of each chapter, while getBookContent yields every
        // section of one chapter.
        assertEquals("Gen1:1 Gen2:1 Gen3:1", column(data.getBookChapter("Gen"), "ZCONTENT"));
        assertEquals("Exo2:1 Exo2:2", column(data.getBookContent("Exo", 2), "ZCONTENT"));

        // The results show next moving within a book (Gen 1 to Gen 2), past its last chapter (Gen
        // 3 to Exo 1), and from the last book back to the first (Rev 2 to Gen 1). Previous goes
        // back to the last chapter of the book before (Exo 1 to Gen 3) and wraps from the first
        // book to the last (Gen 1 to Rev 2).
        assertEquals("Genooxxxxoo2ooxxxxooGenesis", data.getNextContent("Gen", 1, "Genesis"));
        assertEquals("Exoooxxxxoo1ooxxxxooExodus", data.getNextContent("Gen", 3, "Genesis"));
        assertEquals("Genooxxxxoo3ooxxxxooGenesis", data.getPrevContent("Exo", 1, "Exodus"));
        assertEquals("Genooxxxxoo1ooxxxxooGenesis", data.getNextContent("Rev", 2, "Revelation"));
        assertEquals("Revooxxxxoo2ooxxxxooRevelation", data.getPrevContent("Gen", 1, "Genesis"));
    }

    @Test
    public void writesAndReadsRecords() {
        assertTrue(data.SaveEmployee("Ann", "ann@example.com"));
        assertTrue(data.addnew("Employees", values("Name", "Bob", "Email", "bob@example.com")) > 0);
        // An insert into an unknown table returns -1 instead of throwing.
        assertEquals(-1, data.addnew("Missing", values("Name", "Cy")));
        // updaterow returns the number of rows changed, and deleterecord below returns false when
        // nothing matched.
        assertEquals(1, data.updaterow("Employees", "Name='Bob'", values("Email", "b@example.com")));
        assertEquals("ann@example.com b@example.com",
                column(data.getrecord("SELECT * FROM Employees ORDER BY Name"), "Email"));
        assertFalse(data.deleterecord("Employees", "Name='Nobody'"));
        assertTrue(data.deleterecord("Employees", "Name='Ann'"));
        assertEquals("Bob", column(data.getrecord("SELECT * FROM Employees"), "Name"));
    }
}
