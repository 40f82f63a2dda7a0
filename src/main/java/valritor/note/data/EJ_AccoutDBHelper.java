/*
 * Creates and migrates accountInfo.db, which holds a single account table at schema version 3. A
 * new database is built by creating the base table and then running the version 3 step, so new
 * installs and upgraded ones end with the same columns. Upgrades run each step from the stored
 * version upward in order. EJ_ACCOUNT_TB supplies the column names used both here and in
 * EJ_AccountInfo.
 */
package valritor.note.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EJ_AccoutDBHelper extends SQLiteOpenHelper {
	/**
	 * When this is raised, SQLiteOpenHelper calls onUpgrade with the stored version, so each
	 * increase needs a matching step there.
	 */
	private static final int DB_VERSION = 3; 
    private Context mContext = null;
    private static final String DB_NAME = "accountInfo.db";
    
    
    public EJ_AccoutDBHelper(Context ctx) {
        super(ctx , DB_NAME, null , DB_VERSION);
    }
    
    /**
     * Lets the caller pick the file name and version, which go straight to SQLiteOpenHelper.
     */
    public EJ_AccoutDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
    
    
    /**
     * ACCOUNT_NAME maps to a column stored as accoutName, and every query and migration must use
     * that exact spelling.
     */
    public interface EJ_ACCOUNT_TB {
    	String TB_NAME = "account";
    	String ID = "id";
    	String USER_ID = "userId";
    	String ACCOUNT_NAME = "accoutName";
    	String SDCARD_PATH = "sdcardPath";
    	String QQ_NUMBER = "qqNumber";
    	String BLOOD_TYPE = "bloodType";
    	String Constellation = "constellation";
    	String ZODIAC = "zodiac";
    	String HOME = "home";
    	String LOCATION = "location";
    	String DESCRIBETION = "describe";
    	String NICK_NAME = "nickName";
    	String GRADUATE = "graduateFrom";
    	
    }

    /**
     * A fresh install gets id, userId, accoutName, qqNumber and sdcardPath, then the profile
     * columns of version 3 that setDB reads.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
    	if(db != null) {
    		onCreateAccoutTB(db);
    		// Must run after the table exists, because this step only adds columns with ALTER
    		// TABLE.
    		onUpgradeToVersion3(db);
    	}
	}

	/**
	 * Runs every step from the old version up to the current one.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("EJ_DBACCOUNT onUpgrade = " + oldVersion);
		if(db != null) {
			// Version 1 lacks qqNumber, so it gets step 2 and then falls into step 3. For example,
			// oldVersion 1 runs both steps, while oldVersion 2 runs only the second.
			if(oldVersion == 1) {		
				onUpgradeToVersion2(db);
			}
			if(oldVersion <= 2) {
				onUpgradeToVersion3(db);
			}
		}
	}
	
	private void onUpgradeToVersion2(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.QQ_NUMBER)
		.append(" TEXT");
		db.execSQL(sb.toString());
		System.out.println("onUpgradeToVersion2");
		
	}
	
	/**
	 * Adds the eight profile columns one statement at a time, because SQLite's ALTER TABLE ADD
	 * takes one column per statement. Running this on a table that already has any of these
	 * columns fails with a duplicate column error, so it must run once per database.
	 */
	private void onUpgradeToVersion3(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.BLOOD_TYPE)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.Constellation)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.DESCRIBETION)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.GRADUATE)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.HOME)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.LOCATION)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.NICK_NAME)
		.append(" TEXT");
		db.execSQL(sb.toString());
		
		sb = new StringBuffer("ALTER TABLE ")
		.append(EJ_ACCOUNT_TB.TB_NAME)
		.append(" ADD ")
		.append(EJ_ACCOUNT_TB.ZODIAC)
		.append(" TEXT");
		db.execSQL(sb.toString());
	}
	
	private void onCreateAccoutTB(SQLiteDatabase db) {
		if(db != null) {
			System.out.println("EJ_DBACCOUNT onCreateAccoutTB = " + db);
			StringBuffer oSB = new StringBuffer();
			oSB.append("CREATE TABLE IF NOT EXISTS ").append(EJ_ACCOUNT_TB.TB_NAME).append("(");
			// INTEGER PRIMARY KEY makes id the rowid, which SQLite fills in when an insert leaves
			// it out.
			oSB.append(EJ_ACCOUNT_TB.ID).append(" INTEGER PRIMARY KEY,");
			oSB.append(EJ_ACCOUNT_TB.USER_ID).append(" TEXT,");
			oSB.append(EJ_ACCOUNT_TB.ACCOUNT_NAME).append(" TEXT,");
			oSB.append(EJ_ACCOUNT_TB.QQ_NUMBER).append(" TEXT,");
			oSB.append(EJ_ACCOUNT_TB.SDCARD_PATH).append(" TEXT");
			oSB.append(")");
			
			String executeSql = oSB.toString();
			db.execSQL(executeSql);
		}
	}
	
}
