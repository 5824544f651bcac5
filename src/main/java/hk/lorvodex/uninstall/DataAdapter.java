/*
 * Wraps an SQLite database reached through DataBaseHelper. Callers construct it with a Context,
 * call createDatabase, then open, and only then run queries, since every query goes through mDb,
 * which open assigns. Most methods run SQL and return a Cursor the caller must close, or a count
 * or row id, logging and rethrowing any SQLException. Chapter navigation walks ZBOOK_INDEX by
 * display order and wraps at both ends. checkupgrade adds columns in numbered stages and records
 * the schema version in Z_SETTING.
 */
package hk.lorvodex.uninstall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataAdapter {
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    /**
     * Assigned by open and replaced by checkupgrade's reopen; it is null before open, so any query
     * run earlier throws NullPointerException.
     */
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public DataAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * An IOException from the helper is logged and turned into an Error, which ordinary catch
     * (Exception) blocks do not catch. Returns this so calls chain, as in new
     * DataAdapter(ctx).createDatabase().open("read").
     */
    public DataAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * open_type must be non-null, and only the exact text "write" gives a writable handle; any
     * other value, such as "read", gives a readable one. A SQLException from any step is logged
     * and rethrown.
     */
    public DataAdapter open(String open_type) throws SQLException   {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            if (open_type.equals("write")) {
            	mDb = mDbHelper.getWritableDatabase();
            } else {
            	mDb = mDbHelper.getReadableDatabase();
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Reads tbl_setting, not Z_SETTING as getSetting does. When a row exists, numoftimes from the
     * first row is copied into Globalvar.ad_time, and the returned cursor is left on that row for
     * the caller to close.
     */
    public Cursor getsetting()   {
        try {
            String sql = "SELECT * FROM tbl_setting";
        	Cursor mCur = mDb.rawQuery(sql, null);
        	if (mCur.moveToFirst()) {
        		try {
        			// the stored version is read but never triggers a reopen
        			mCur.getInt(mCur.getColumnIndex("version"));
        		}
	    		catch(Exception ee) {
	    			Log.d(TAG,"getsetting error=" + ee.toString());
	    		}
	    		
        		boolean hasupdate = false;
				if (hasupdate==true) {
					Log.d(TAG,"reopen row");
					mCur.close();
		        	mDb.close();
		        	mDb = mDbHelper.getWritableDatabase();
					mCur = mDb.rawQuery(sql, null);
				}
        	}
			
        	if (mCur.moveToFirst()) {
        		Globalvar.ad_time = mCur.getInt(mCur.getColumnIndex("numoftimes"));
        	}
        	return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getsetting >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * Cursor over every ZBOOK_INDEX row in ZVERSION order; the caller closes it.
     */
    public Cursor getBookIndex()   {
        try {
            String sql = "SELECT * FROM ZBOOK_INDEX order by ZVERSION";
        	return mDb.rawQuery(sql, null);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getBookIndex >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * Only section 1 of each chapter is selected, so the cursor gives one row per chapter of the
     * book, in chapter order.
     */
    public Cursor getBookChapter(String short_name)   {
        try {
            String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZSECTION=1 order by ZCHAPTER";
        	return mDb.rawQuery(sql, new String[] { String.valueOf(short_name) });
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getBookChapter >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * All sections of one chapter in section order. The short name is a bound argument, while the
     * chapter number is written into the SQL text.
     */
    public Cursor getBookContent(String short_name,Integer chapter)   {
        try {
            String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER=" + chapter + " order by ZSECTION";
            Log.d(TAG,sql);
        	return mDb.rawQuery(sql, new String[] { String.valueOf(short_name) });
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getBookContent >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    /**
     * Returns the previous chapter as shortName + "ooxxxxoo" + chapter + "ooxxxxoo" + bookName, so
     * callers split on that marker. Going back from chapter 1 moves to the book one display order
     * lower, wrapping from 1 to 66, and to that book's last chapter. For example, order 1 chapter
     * 1 gives chapter 0, then order 0, which becomes 66, and ZTOTALCHAPTER of order 66 is
     * returned.
     */
    public  String getPrevContent(String short_name,Integer chapter,String book_name)   {
        try {
            Integer index_displayorder = 0;
            String sql;
            sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER=" 
            + chapter + " order by ZSECTION";
        	Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(short_name) });
            // If the chapter has no rows, the order stays 0, so stepping back from chapter 1 also
            // lands on order 66.
            if (mCur.moveToNext()) {
            	index_displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
            }
            mCur.close();
            
            //get the previous chapter, moving to the previous book when needed
        	chapter = chapter-1;
            if (chapter<=0) {
            	index_displayorder = index_displayorder - 1;
            	if (index_displayorder <=0) {
            		index_displayorder = 66;
            	}
            	sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER=" 
                + index_displayorder;
	        	mCur = mDb.rawQuery(sql, null);
	            // When no book has that display order, chapter stays 0 and the passed short and
	            // book names come back unchanged.
	            if (mCur.moveToNext()) {
	            	chapter = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER"));
	            	short_name = mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
	                book_name = mCur.getString(mCur.getColumnIndex("ZNAME"));            
	            }
	            mCur.close();
            }
            
            if (index_displayorder<=0) {
            	index_displayorder = 66;
            }
            if (index_displayorder>66) {
            	index_displayorder = 1;
            }
            return short_name + "ooxxxxoo" + chapter + "ooxxxxoo" + book_name;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getPrevContent >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    
    /**
     * Returns the next chapter in the same joined form as getPrevContent. The current book's
     * chapter count is looked up by display order, and stepping past it moves to chapter 1 of the
     * next book, wrapping 66 to 1. For example, order 66 chapter 22 of 22 gives 23, which exceeds
     * 22, so the result is order 1, chapter 1.
     */
    public  String getNextContent(String short_name,Integer chapter,String book_name)   {
        try {
            Integer index_displayorder = 0;
            Integer max_chapter=0;
            String sql;
            sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER=" 
            + chapter + " order by ZSECTION";
        	Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(short_name) });
            if (mCur.moveToNext()) {
            	index_displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));
            }
            mCur.close();

            //get the next chapter, moving to the next book when needed
        	chapter = chapter+1;
        	max_chapter = 0;
        	sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER=" 
                + index_displayorder;
        	mCur = mDb.rawQuery(sql, null);
            // With no matching index row, max_chapter stays 0, so the step always moves to the
            // next book. A chapter with no content rows leaves the order at 0, and if no index row
            // has order 0 it lands on chapter 1 of order 1.
            if (mCur.moveToNext()) {
            	max_chapter = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER"));
            }
            mCur.close();
            
            if (chapter>max_chapter) {
            	index_displayorder = index_displayorder + 1;
            	if (index_displayorder>66) {
            		index_displayorder = 1;
            	}
            	chapter = 1;
	            sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER=" 
	                + index_displayorder;
	        	mCur = mDb.rawQuery(sql, null);
	            // If the next order has no index row, chapter 1 is returned with the old short and
	            // book names.
	            if (mCur.moveToNext()) {
	            	short_name = mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
	                book_name = mCur.getString(mCur.getColumnIndex("ZNAME"));            
	            }
	            mCur.close();
            }
            if (index_displayorder <=0) {
        		index_displayorder = 1;
        	}
            if (index_displayorder>66) {
        		index_displayorder = 66;
        	}
            return short_name + "ooxxxxoo" + chapter + "ooxxxxoo" + book_name;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getNextContent >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    
    
    /**
     * Inserts a Name/Email row into Employees. Returns true only when insert gives a row id other
     * than -1; any exception is logged and reported as false instead of being thrown.
     */
    public boolean SaveEmployee(String name,String email) 
    {
    	boolean isSaveSuccess=false;
    	try
    	{            
    		ContentValues cv=new ContentValues();
    		cv.put("Name", name);
    		cv.put("Email", email);
    		
    		long id = mDb.insert("Employees", null, cv);
    		Log.d("SaveEmployee", "informationsaved");
    		isSaveSuccess=id != -1;
    	}catch(Exception ex){
    		Log.d("SaveEmployee", ex.toString());
    		isSaveSuccess=false;
    	}
        return isSaveSuccess;	
    }

    /**
     * Writes the version into every Z_SETTING row, since the where clause 1=1 matches all rows; a
     * failure is only logged.
     */
    public void update_version(int update_version) {
        Log.d(TAG,"update_version");
        try {
            try {
                ContentValues cv = new ContentValues();
                cv.put("version", update_version);
                mDb.update("Z_SETTING", cv, "1=1", null);
            }
            catch(Exception e) {
                Log.d(TAG,"update_version error=" + e.toString());
            }

        } catch (SQLException mSQLException) {
            Log.e(TAG, "update_version >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }


    /**
     * Brings the schema to version 3 in stages, each run while the stored version is below its
     * number, so a database at version 1 runs stages 2 and 3. The version starts at 0 when
     * Z_SETTING has no row or no version column, because the failed read is only logged.
     */
    public void checkupgrade() {
        try {
            String sql = "SELECT * FROM Z_SETTING";
            Cursor mCur = mDb.rawQuery(sql, null);
            Integer setting_pkey=0;
            Integer version = 0;
            if (mCur.moveToFirst()) {
                setting_pkey = mCur.getInt(mCur.getColumnIndex("Z_PK"));
                try {
                    version = mCur.getInt(mCur.getColumnIndex("version"));
                }
                catch(Exception e) {
                    Log.d(TAG,"checkupgrade error=" + e.toString());
                }
            }
            boolean hasupgrade = false;
            // Adding a column that already exists throws; each ALTER is wrapped, so that error is
            // logged and the stage carries on.
            if (version < 1) {
                try {
                    mDb.execSQL("ALTER table Z_SETTING ADD COLUMN version NUMERIC");
                }
                catch(Exception e) {
                    Log.d(TAG,"upgrade1 error=" + e.toString());
                }

                ContentValues cv = new ContentValues();
                cv.put("version", 1);
                // With no settings row, Z_PK stayed 0, and a new row is inserted to hold the
                // version.
                if (setting_pkey!=0) {
                    mDb.update("Z_SETTING", cv, "Z_PK="+setting_pkey, null);
                } else {
                    setting_pkey = (int) mDb.insert("Z_SETTING", null, cv);
                }
                version = 1;
                hasupgrade = true;
            }

            if (version <2) {
                try {
                    mDb.execSQL("ALTER table ZMYNOTES ADD COLUMN date TEXT");
                }
                catch(Exception e) {
                    Log.d(TAG,"upgrade2 error=" + e.toString());
                }
                try {
                    mDb.execSQL("ALTER table ZBOOKMARK ADD COLUMN date TEXT");
                }
                catch(Exception e) {
                    Log.d(TAG,"upgrade2 error=" + e.toString());
                }

                version = 2;
                hasupgrade = true;
            }

            if (version <3) {
                try {
                    mDb.execSQL("ALTER table ZBOOK_CONTENT ADD COLUMN bookmark_pkey NUMERIC");
                }
                catch(Exception e) {
                    Log.d(TAG,"upgrade3 error=" + e.toString());
                }
                try {
                    mDb.execSQL("ALTER table ZBOOK_CONTENT ADD COLUMN note_pkey NUMERIC");
                }
                catch(Exception e) {
                    Log.d(TAG,"upgrade3 error=" + e.toString());
                }
                version=3;
                hasupgrade = true;
            }

            // After any stage, the stored version is set to 3 and the database is reopened
            // writable through the helper, replacing mDb. The requeried cursor is then closed
            // without being read.
            if (hasupgrade==true) {
                Log.d(TAG, "reopen row");
                update_version(3);
                mCur.close();
                mDb.close();
                mDb = mDbHelper.getWritableDatabase();
                mCur = mDb.rawQuery(sql, null);

            }
            mCur.close();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns the Z_SETTING row whose Z_PK is 1, unlike getsetting, which reads tbl_setting.
     */
    public Cursor getSetting()  {
        try {
            String sql = "SELECT * FROM Z_SETTING WHERE Z_PK='1'";
            return mDb.rawQuery(sql, null);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "Z_SETTING >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * field_value is pasted in as the SET list, so it must be valid SQL such as version=3, and it
     * applies only to the row with Z_PK 1.
     */
    public void UpdateSetting(String field_value)  {
        try {
            String sql = "UPDATE Z_SETTING SET " + field_value + " WHERE Z_PK='1'";
            mDb.execSQL(sql);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "UpdateSetting >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }
    /**
     * Runs the given query text as is and returns its cursor for the caller to close.
     */
    public Cursor getrecord(String sql) {
        try {
            Log.d(TAG,"getrecord=" + sql);
            return mDb.rawQuery(sql, null);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getrecord >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * db is the table name and condition the WHERE clause without the keyword. Returns true when
     * at least one row is removed; a null condition deletes every row.
     */
    public boolean deleterecord(String db, String condition) {
        try {
            return mDb.delete(db, condition, null) > 0;
        }
        catch (SQLException mSQLException) {
            Log.e(TAG, "deleterecord >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long addnew(String db,ContentValues cv) {
        try {
            return mDb.insert(db, null, cv);
        }
        catch (SQLException mSQLException) {
            Log.e(TAG, "addnew >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns how many rows the condition matched and updated; zero means nothing changed.
     */
    public long updaterow(String db,String condition,ContentValues cv) {
        try {
            return mDb.update(db, cv, condition, null);
        }
        catch (SQLException mSQLException) {
            Log.e(TAG, "updaterow >>"+ mSQLException.toString());
            throw mSQLException;
        }

    }
    
}
