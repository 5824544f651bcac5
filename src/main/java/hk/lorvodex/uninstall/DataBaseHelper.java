/*
 * Creates the app's SQLite database once, by running every statement of an asset script inside one
 * transaction, and later opens the existing file for reading and writing. createDataBase has to
 * run before openDataBase, because the open call passes no create flag and fails when the file is
 * missing. close releases both the handle that openDataBase keeps and the helper's own connection.
 * The SQLiteOpenHelper callbacks are left empty, so creation and upgrades happen only through the
 * explicit calls.
 */
package hk.lorvodex.uninstall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the app's database on first run from the schema shipped in assets/schema.sql, one
 * statement per ";".
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "uninstall.db";
    private static final String SCHEMA = "schema.sql";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * Does nothing when the database exists already, so its rows stay.
     */
    public void createDataBase() throws IOException {
        // The check has to come before getWritableDatabase, which creates the file. If the order
        // were swapped, the file would always exist by this point and the script would never run.
        if (mContext.getDatabasePath(DB_NAME).exists()) {
            return;
        }
        String schema = readSchema();
        // This creates an empty file and calls onCreate, which lays nothing down, so the tables
        // come only from the loop below.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // A split on every ";" means the script must not hold a semicolon inside a literal or
            // a trigger body. The blank piece after the last ";" is skipped by the length test.
            for (String statement : schema.split(";")) {
                if (statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
            // If any statement throws, this line is skipped, endTransaction rolls every statement
            // back, and close still runs in the finally block.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    private String readSchema() throws IOException {
        InputStream in = mContext.getAssets().open(SCHEMA);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, so the loop stops on any result that is
            // not positive and copies only the n bytes filled each time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void openDataBase() {
        // OPEN_READWRITE without CREATE_IF_NECESSARY only opens a file that createDataBase has
        // already made.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the direct handle from openDataBase and nulls it, so a second close is harmless, then
     * closes the helper's own connection.
     */
    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createDataBase lays the schema.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DataAdapter.checkupgrade moves the schema forward.
    }
}
