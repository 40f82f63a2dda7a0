/*
 * Reads and writes the notes data held in one SQLite database: notes in ej_note_info, their items
 * in ej_note_item, labels in ej_note_labe, label-to-note links in ej_label, folders in ej_note_dir
 * and moods in mood_table. Each public method gets a database through getReadableDatabase or
 * getWritableDatabase, both of which go through share, runs one or a few statements and then
 * closes the database, which releases that call's own reference. Cursor rows become model objects
 * through their setDB or onSetDB, and objects become ContentValues through getDB or onGetDB.
 * Several deletes also come in a cloud form that removes rows never synced and keeps synced ones
 * with actionFlag or isDelete set to 1, a flag that many of the listing and counting queries here
 * filter out.
 */
package valritor.note.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class EJ_NoteDB {
    /**
     * Suffix added to the name given to the two naming constructors, so "notes" becomes the file
     * "notes.db".
     */
    private static final String DB = ".db";
    /**
     * Opens and caches the database; every read and write in this class reaches it through share.
     */
    private EJ_DBHelper mDBHelper;
    /**
     * Last database share handed out. share compares the helper's next result with it to tell a
     * second user of the same open instance from a fresh open.
     */
    private SQLiteDatabase mOpenDb;
    /**
     * Kept for noteDir_getDefaultDir, which reads a string resource through it.
     */
    private Context mContext;
    
    /**
     * Leaves the file name and version to EJ_DBHelper's one-argument constructor.
     */
    public EJ_NoteDB(Context context){
        mContext = context;
        mDBHelper = new EJ_DBHelper(mContext);
    }
    
    /**
     * The helper gets dbName with ".db" appended, so a bare name is enough here.
     */
    public EJ_NoteDB(Context context, String dbName){
        mContext = context;
        mDBHelper = new EJ_DBHelper(mContext, dbName + DB);
    }
    
    /**
     * Like the naming constructor, but also passes dbVersion to the helper, with null as its third
     * argument.
     */
    public EJ_NoteDB(Context context, String dbName, int dbVersion){
        mContext = context;
        mDBHelper = new EJ_DBHelper(mContext, dbName + DB, null, dbVersion);
    }
    
    /**
     * Goes through share, so the caller owns one reference to the returned database and ends it
     * with close.
     */
    public SQLiteDatabase getReadableDatabase(){  
        return share(false);
    }
    
    /**
     * Same sharing as getReadableDatabase, but asks the helper for a writable database.
     */
    public SQLiteDatabase getWritableDatabase(){
        return share(true);
    }
    
    /**
     * Each caller closes the database it is handed. A caller that finds it already open takes a
     * reference of its own, so a close ends only that caller's use, and the database closes when
     * the last caller closes it, not under another thread's query.
     */
    private synchronized SQLiteDatabase share(boolean writable){
        // When the helper hands back the same open instance as the previous call, the branch below
        // runs.
        SQLiteDatabase db = writable ? mDBHelper.getWritableDatabase() : mDBHelper.getReadableDatabase();
        // A fresh open differs from mOpenDb and already holds the reference it was opened with, so
        // only a reused instance needs one more. Example: A opens it (count 1), B gets the same
        // object and acquires (2), A closes (1) while B reads on, B closes (0) and the database
        // shuts.
        if (db == mOpenDb) {
            try {
                db.acquireReference();
            } catch (IllegalStateException closedJustNow) {
                // The last holder closed this instance between the helper's check and
                // acquireReference, which then throws; asking the helper again gives a newly
                // opened instance, which skips the acquire.
                return share(writable);
            }
        }
        // Remembered so that the next call can recognise the same instance.
        mOpenDb = db;
        return db;
    }
    
    /**
     * Inserts a new item or, when a row with info.id already exists, overwrites that row. Returns
     * -2 for null info, for no database or for the overwrite path; otherwise it returns the row id
     * from insert (-1 when Android's insert fails) or 0 when getDB yields no values.
     */
    public long noteItem_Insert(NoteItemInfo info){

        if( info == null ) {
            return -2;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return -2;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "id = ?", new String[] { String.valueOf(info.id) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            
            // The overwrite reuses info.id as its where value, so no second row appears; the
            // caller still gets -2 although the row changed.
            db.update("ej_note_item", info.getDB(), "id = ?", new String[] { String.valueOf(info.id) });
            cursor.close();
            db.close();
            
            return -2;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        
        ContentValues cValues = info.getDB();
        if( cValues != null ) {
            long rowId = db.insert("ej_note_item", null, cValues);
            db.close();
            return rowId;
        }
        db.close();
        
        return 0;
    }
    
    /**
     * Inserts each non-null item whose getDB gives values, with no lookup first, so unlike the
     * single-item form an id already stored goes straight to insert. Null or empty lists return
     * before any database is opened.
     */
    public void noteItem_Insert(List<NoteItemInfo> itemInfos){
        if( itemInfos == null ) {
            return;
        }
        
        if( itemInfos.isEmpty() ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        for( NoteItemInfo info : itemInfos ) {
            if( info == null ) {
                continue;
            }
            
            ContentValues cValues = info.getDB();
            if( cValues != null ) {
                db.insert("ej_note_item", null, cValues);
            }
        }
        
        db.close();
    }
    
    /**
     * Writes all of itemInfo's values over the row with the same id; when no row matches, nothing
     * changes and nothing is added.
     */
    public void noteItem_Update(NoteItemInfo itemInfo){
        if( itemInfo == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = itemInfo.getDB();
        if( cValues != null ) {
            db.update("ej_note_item", cValues, "id = ?", new String[] { String.valueOf(itemInfo.id) });
        }
        
        db.close();
    }
    
    /**
     * Sets only syncTime on one item; an empty id or syncTime returns before the database is
     * opened.
     */
    public void noteItem_upDate(String mId, String syncTime){
        if( TextUtils.isEmpty(mId) || TextUtils.isEmpty(syncTime) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = "update ej_note_item set syncTime = ? where id = ?";
        // Bound in placeholder order, syncTime for the set and mId for the where; the value gets
        // one space appended, so "1000" is stored as "1000 ".
        db.execSQL(sql, new Object[] { syncTime + " ", mId });
        db.close();
    }
    
    /**
     * Deletes the item by id outright, without the sync test the cloud variants make.
     */
    public void noteItem_Delete(NoteItemInfo itemInfo){
        if( itemInfo == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_item", "id = ?", new String[] { String.valueOf(itemInfo.id) });
        db.close();
    }
    
    /**
     * Removes every item of one note, matched on note_id, whatever its sync state.
     */
    public void noteItem_DeleteAll(String noteId){
        if( TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_note_item", "note_id = ?", new String[] { noteId });
        db.close();
    }
    
    /**
     * Items never synced (syncTime null or empty) are deleted; the note's other items stay with
     * actionFlag set to 1, which noteItem_SearchRemind and the remind counters filter out.
     */
    public void noteItem_cloudDeleteAll(String noteId) {
        if( TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_note_item", "note_id = ? and (syncTime is null  or syncTime = \'\' )", new String[] { noteId });
        
        // This update has no syncTime test, but after the delete above only rows that had a
        // syncTime remain to be flagged.
        String sql = "update ej_note_item set actionFlag = 1 where note_id = ?";
        
        db.execSQL(sql, new Object[] { noteId });
        db.close();
    }

    /**
     * True when an item's id equals mId, flagged or not; an empty mId gives false without opening
     * the database.
     */
    public boolean noteItem_exist(String mId){
        if( TextUtils.isEmpty(mId) ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "id = ?", new String[] { mId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Matches the first argument against note_id, not id, together with the type column, so it
     * answers whether that note has any item of type nType.
     */
    public boolean noteItem_exist(String noteItemId, int nType) {
        
        if( TextUtils.isEmpty(noteItemId) ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "note_id = ? AND type = ?", new String[] { noteItemId, String.valueOf(nType) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    } 
    
    /**
     * Returns the first item whose id equals mId, built by NoteItemInfo.setDB, or null for an
     * empty id, no database or no match.
     */
    public NoteItemInfo noteItem_Search(String mId) {
        if( TextUtils.isEmpty(mId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "id = ?", new String[] { mId }, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteItemInfo itemInfo = new NoteItemInfo().setDB(cursor);
            cursor.close();
            db.close();
            return itemInfo;
        }
        
        db.close();
        
        return null;
    }
    
    /**
     * True when the note has at least one item of type 6; the filter has no actionFlag test, so
     * flagged items count too.
     */
    public boolean noteItem_getRemindInfo(String noteInfoId){
        if( TextUtils.isEmpty(noteInfoId) ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "note_id = ? and type = 6", new String[] { noteInfoId }, null, null, null);
        // Closes the database on each of its three exits, the null-cursor one included.
        if( cursor == null ) {
            db.close();
            return false;
        }
        
        if( cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        
        return false;
    }
    
    /**
     * Lists every item of one note in the order SQLite returns them, flagged ones included. Null
     * means an empty noteId, no database or no cursor, while an empty list means the note has no
     * items.
     */
    public List<NoteItemInfo> noteItem_SearchAll(String noteId){
        if( TextUtils.isEmpty(noteId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "note_id = ?", new String[] { noteId }, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        // Sized to the row count so the list does not grow while it fills.
        List<NoteItemInfo> itemInfoList = new ArrayList<NoteItemInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteItemInfo itemInfo = new NoteItemInfo().setDB(cursor);
            // Rows for which setDB returns null are skipped instead of being added as null
            // entries.
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Counts type-6 items whose actionFlag differs from 1; in SQL a NULL actionFlag makes != 1 not
     * true, so such rows are not counted either.
     */
    public int noteItem_SearchRemindCount() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return 0;
        }
        
        Cursor cursor = db.query("ej_note_item", null, "actionFlag != 1 and type = 6", null, null, null, null);
        if( cursor == null ) {
            return 0;
        }
        
        return cursor.getCount();
    }
    
    /**
     * Lists type-6 items whose actionFlag is not 1 and whose remindState is 0, in the order SQLite
     * returns them.
     */
    public List<NoteItemInfo> noteItem_SearchAllRemind(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sqlString = "actionFlag != 1"
                + " and type = 6 and remindState = 0 ";
        Cursor cursor = db.query("ej_note_item", null, sqlString, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteItemInfo> itemInfoList = new ArrayList<NoteItemInfo>();
        // moveToFirst reads row 0 here and the loop's moveToNext resumes from row 1, so no row is
        // read twice or skipped; on an empty cursor both fail and the list stays empty.
        if( cursor.moveToFirst() ) {
            NoteItemInfo itemInfo = new NoteItemInfo().setDB(cursor);
            itemInfoList.add(itemInfo);
        }
        
        while (cursor.moveToNext()) {
            NoteItemInfo itemInfo = new NoteItemInfo().setDB(cursor);
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Returns the first type-6 item of a note whose actionFlag is not 1, or null. No emptiness
     * check runs first, and String.valueOf turns a null noteInfoId into the text "null", which is
     * then matched as a value.
     */
    public NoteItemInfo noteItem_SearchRemind(String noteInfoId) {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sqlString = "note_id = ?" 
                + " and actionFlag != 1" 
                + " and type = 6";
        Cursor cursor = db.query("ej_note_item", null, sqlString, new String[] { String.valueOf(noteInfoId) }, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        NoteItemInfo itemInfo = null;
        if( cursor.moveToFirst() ) {
            itemInfo = new NoteItemInfo().setDB(cursor);
        }

        cursor.close();
        db.close();
        
        return itemInfo;
    }
    
    /**
     * Runs the caller's where text unchanged against ej_note_item with no bound arguments, so any
     * values in it must already be quoted SQL; empty text returns null, not every row.
     */
    public List<NoteItemInfo> noteItem_SearchWhere(String whereStr) {
        
        if( TextUtils.isEmpty(whereStr) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_item", null, whereStr, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteItemInfo> itemInfoList = new ArrayList<NoteItemInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteItemInfo itemInfo = new NoteItemInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * The where clause "1" holds for every row, so all items go, flagged or not; notes, labels and
     * folders are left alone.
     */
    public void noteItem_Clear(){
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_item", "1", null);
        db.close();
    }
    
    /**
     * Counts notes whose actionFlag is not 1; a NULL actionFlag is left out too, because NULL != 1
     * is not true in SQL.
     */
    public int noteInfo_getCount() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return 0;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "actionFlag != 1", null, null, null, null);
        if( cursor == null ) {
            db.close();
            return 0;
        }
        
        int count = cursor.getCount();
        
        cursor.close();
        db.close();
        
        return count;
    }
     
    /**
     * Removes all notes through the always-true clause "1", leaving their items, label links and
     * folders in place.
     */
    public void noteInfo_Clear(){
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_info", "1", null);
        db.close();
    }
    
    /**
     * Counts notes in one folder whose actionFlag is not 1. noteDir_GetAllDir calls it after
     * closing its own reference, so each call takes and releases one of its own.
     */
    public int noteInfo_dirCount(String dirId){
        
        if( TextUtils.isEmpty(dirId) ) {
            return 0;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return 0;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "actionFlag != 1 and dirId = ?", new String[] { dirId }, null, null, null);
        if( cursor == null ) {
            db.close();
            return 0;
        }
        
        int count  = cursor.getCount();
        
        cursor.close();
        db.close();
        
        return count;
    }
    
    /**
     * True when a note with id nid exists, flagged or not; an empty nid gives false.
     */
    public boolean noteInfo_exsists(String nid){
        if( TextUtils.isEmpty(nid) ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "id = ?", new String[] { nid }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Upsert keyed on noteId: updates the matching row with all of Info's values, otherwise
     * inserts them. Unlike noteItem_Insert it reports neither outcome.
     */
    public void noteInfo_Insert(NoteInfo Info){
        
        if( Info == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "id = ?", new String[] { String.valueOf(Info.noteId) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            
            db.update("ej_note_info", Info.getDB(), "id = ?", new String[] { String.valueOf(Info.noteId) });
            cursor.close();
            db.close();
            
            return;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        
        ContentValues cValues = Info.getDB();
        if( cValues != null ) {
            db.insert("ej_note_info", null, cValues);
        }
        
        db.close();
    }
    
    /**
     * Overwrites the note whose id equals Info.noteId; no row is added when none matches.
     */
    public void noteInfo_Update(NoteInfo Info) {
        if( Info == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = Info.getDB();
        if( cValues != null ) {
            db.update("ej_note_info", cValues, "id = ?", new String[] { String.valueOf(Info.noteId) });
        }
        db.close();
    }
    
    /**
     * Same as noteItem_upDate but for ej_note_info: syncTime is stored with one space appended.
     */
    public void noteInfo_upDate(String mId, String syncTime) {
        if( TextUtils.isEmpty(mId) || TextUtils.isEmpty(syncTime) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = "update ej_note_info set syncTime = ? where id = ?";
        db.execSQL(sql, new Object[] { syncTime + " ", mId });
        db.close();
    }
    
    /**
     * Deletes the note row only; its items and label links stay, and noteInfo_DeleteAll removes
     * all three.
     */
    public void noteInfo_Delete(NoteInfo Info){
        if( Info == null || TextUtils.isEmpty(Info.noteId) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_info", "id = ?", new String[] { Info.noteId });
        db.close();
    }
    
    /**
     * A note that never synced (empty noteSyncTime) is deleted; one that did stays with actionFlag
     * 1, which noteInfo_getCount and noteInfo_dirCount leave out and hasUnSyncNote picks up.
     */
    public void noteInfo_cloudDelete(NoteInfo Info) {
        if( Info == null || TextUtils.isEmpty(Info.noteId) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        String sql = null;
        if( TextUtils.isEmpty(Info.noteSyncTime) ) {
            db.delete("ej_note_info", "id = ?", new String[] { Info.noteId });
        } else {
            sql = "update ej_note_info set " + "actionFlag = 1 where id = ?";
            db.execSQL(sql, new Object[] { Info.noteId });
        }
    
        db.close();
    }
    
    /**
     * Removes the note row, then its items, then its label links, each step taking and closing its
     * own database reference. Info must be non-null: noteInfo_Delete returns quietly on null, but
     * the next line reads Info.noteId.
     */
    public void noteInfo_DeleteAll(NoteInfo Info){
        noteInfo_Delete(Info);
        noteItem_DeleteAll(Info.noteId);
        noteId_DeleteAllLabel(Info.noteId);
    }
    
    /**
     * Cloud form of noteInfo_DeleteAll: each of the three steps deletes unsynced rows by its own
     * test and flags the rest. The same non-null requirement on Info holds.
     */
    public void noteInfo_cloudDeleteAll(NoteInfo Info) {
        noteInfo_cloudDelete(Info);
        noteItem_cloudDeleteAll(Info.noteId);
        noteId_cloudDeleteAllLabel(Info.noteId);
    }

    /**
     * Looks a note up by id and returns the first match, or null for an empty id, no database or
     * no match.
     */
    public NoteInfo noteInfo_Search(String mId){
        if( TextUtils.isEmpty(mId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "id = ?", new String[] { mId }, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteInfo Info = new NoteInfo().setDB(cursor);
            cursor.close();
            db.close();
            return Info;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return null;
    }
    
    public List<NoteInfo> noteInfo_SearchAllWithUnDel(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "actionFlag != \' 1 \'", null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Every note, flagged ones included, in the order SQLite returns them.
     */
    public List<NoteInfo> noteInfo_SearchAll(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, null, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Notes in one folder matched on dirId with no actionFlag filter, unlike noteInfo_dirCount, so
     * this list can be longer than that count.
     */
    public List<NoteInfo> noteInfo_getSearchCurDir(String curDirId) {
        
        if(TextUtils.isEmpty(curDirId)){
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, "dirId = ?", new String[] { curDirId }, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Notes matching caller-written where text, run without bound arguments; hasUnSyncNote is
     * built on it, and empty text gives null.
     */
    public List<NoteInfo> noteInfo_getNote(String whereString) {
        if (TextUtils.isEmpty(whereString)) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if ( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, whereString, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Sorts all notes by the caller's ORDER BY text, for example "modifyTime DESC "; empty text
     * gives null instead of an unsorted list.
     */
    public List<NoteInfo> noteInfo_SearchAll(String orderBy){
        if( TextUtils.isEmpty(orderBy) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_info", null, null, null, null, null, orderBy);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Fetches one page of notes by the model's where, order, page index and page size. A null
     * model falls back to all notes, newest modified first, with no paging.
     */
    public List<NoteInfo> noteInfo_Search(EJ_DBSearchModel dbSearchModel) {
        if( dbSearchModel == null ) {
            return noteInfo_SearchAll("modifyTime DESC ");
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        // SQLite reads this as "offset , count": page index 2 with page size 20 gives "40 , 20",
        // rows 41 to 60. Index 0 is the first page, and a page size of 0 returns no rows.
        String limit = (dbSearchModel.nPageIndex * dbSearchModel.nPageSize) + " , " + dbSearchModel.nPageSize;
        // whereStr and orderStr go in as written; a null whereStr applies no filter and a null
        // orderStr leaves the order to SQLite.
        Cursor cursor = db.query("ej_note_info", null, dbSearchModel.whereStr, null, null, null, dbSearchModel.orderStr, limit);
        if( cursor == null ) {
            db.close();
            return null;
        }

        List<NoteInfo> itemInfoList = new ArrayList<NoteInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteInfo itemInfo = new NoteInfo().setDB(cursor);
            if( itemInfo == null ) {
                continue;
            }
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Inserts one label with no duplicate check; noteLabel_IsExist and noteLabel_isExit_Id do that
     * lookup.
     */
    public void noteLabel_Insert(NoteLabel noteLabel){
        
        if(noteLabel == null){
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = noteLabel.getDB();
        if( cValues != null ) {
            db.insert("ej_note_labe", null, cValues);
        }
        db.close();
    }
    
    /**
     * Inserts each non-null label whose getDB yields values, reusing one variable for the values.
     */
    public void noteLabel_Insert(List<NoteLabel> noteLabels){
        
        if(noteLabels == null || noteLabels.isEmpty()){
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = null;
        for(NoteLabel vNLabel : noteLabels) {
            if( vNLabel == null ) {
                continue;
            }
            
            cValues = vNLabel.getDB();
            if( cValues != null ) {
                db.insert("ej_note_labe", null, cValues);
            }
        }
        
        db.close();
    }
    
    /**
     * Removes all labels through the always-true clause "1"; their links in ej_label remain.
     */
    public void noteLabel_Clear(){
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_labe", "1", null);
        db.close();
    }
    
    /**
     * True when a label with the same name exists. Like the other label and folder lookups of this
     * shape, it answers true, not false, when no database is obtained.
     */
    public boolean noteLabel_IsExist(NoteLabel noteLabel) {
        if( noteLabel == null ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        // String.valueOf turns a null labelName into the text "null", which is then matched as a
        // name.
        Cursor cursor = db.query("ej_note_labe", null, "name = ?", new String[] { String.valueOf(noteLabel.labelName) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Same lookup as noteLabel_IsExist, but matched on labelId against the id column.
     */
    public boolean noteLabel_isExit_Id(NoteLabel noteLabel) {
        if( noteLabel == null ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        Cursor cursor = db.query("ej_note_labe", null, "id = ?", new String[] { String.valueOf(noteLabel.labelId) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Deletes the label row outright; its links in ej_label stay, and labelId_DeleteAllNote
     * removes those.
     */
    public void noteLabel_Delete(NoteLabel noteLabel){
        if( noteLabel == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_labe", "id = ?", new String[] { String.valueOf(noteLabel.labelId) });
        db.close();
    }
    
    /**
     * A label never synced (empty syncTime) is deleted; a synced one stays with isDelete 1, which
     * noteLabel_GetAll() filters out.
     */
    public void noteLabel_cloudDelete(NoteLabel noteLabel){
        if( noteLabel == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        if( TextUtils.isEmpty(noteLabel.syncTime) ) {
            db.delete("ej_note_labe", "id = ?", new String[] { String.valueOf(noteLabel.labelId) });
        } else {
            String sql = "update ej_note_labe set " + "isDelete = 1 where id = ?";
            db.execSQL(sql, new Object[] { String.valueOf(noteLabel.labelId) });
        }
        
        db.close();
    }
    
    /**
     * Overwrites the label whose id equals labelId with all of its values.
     */
    public void noteLabel_upDate(NoteLabel noteLabel){
        if( noteLabel == null ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        ContentValues cValues = noteLabel.getDB();
        if( cValues != null ) {
            db.update("ej_note_labe", cValues, "id = ?", new String[] { String.valueOf(noteLabel.labelId) });
        }
        
        db.close();
    }
    
    /**
     * noteId is matched against the id column of ej_note_labe; syncTime is stored with one space
     * appended, as in the note and item writers.
     */
    public void noteLabel_upDateAsyncTime(String noteId, String noteSyncTime){
        if( TextUtils.isEmpty(noteId) || TextUtils.isEmpty(noteSyncTime) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = "update ej_note_labe set syncTime = ? where id = ?";
        db.execSQL(sql, new Object[] { noteSyncTime + " ", noteId });
        db.close();
    }
    
    /**
     * Lists labels whose isDelete is not 1; a NULL isDelete is left out too.
     */
    public List<NoteLabel> noteLabel_GetAll() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        // Created before the query, so on a null cursor it is simply dropped.
        List<NoteLabel> itemInfoList = new ArrayList<NoteLabel>();
        Cursor cursor = db.query("ej_note_labe", null, "isDelete != 1", null, null, null, null);
        if ( cursor == null ) {
            db.close();
            return null;
        }
        
        while (cursor.moveToNext()) {
            NoteLabel itemInfo = new NoteLabel().setDB(cursor);
            if( itemInfo  == null ) {
                continue;
            }
            
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Labels matching caller-written where text, with no isDelete filter unless the text has one;
     * empty text gives null.
     */
    public List<NoteLabel> noteLabel_GetAll(String whereStr) {
        if (TextUtils.isEmpty(whereStr)) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null) {
            return null;
        }
        
        List<NoteLabel> itemInfoList = new ArrayList<NoteLabel>();
        Cursor cursor = db.query("ej_note_labe", null, whereStr, null, null, null, null);
        if ( cursor == null ) {
            db.close();
            return null;
        }
        
        while (cursor.moveToNext()) {
            NoteLabel itemInfo = new NoteLabel().setDB(cursor);
            if( itemInfo  == null ) {
                continue;
            }
            
            itemInfoList.add(itemInfo);
        }
        
        cursor.close();
        db.close();
        
        return itemInfoList;
    }
    
    /**
     * Inserts a folder with no duplicate check; noteDir_IsExist_Name and noteDir_IsExist_Id do
     * that lookup.
     */
    public void noteDir_Insert(NoteDirInfo dirInfo) {
        if( dirInfo == null ) {
            return;
        }
    
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = dirInfo.getDB();
        if( cValues != null ) {
            db.insert("ej_note_dir", null, cValues);
        }
        db.close();
    }
    
    /**
     * True when any folder has type nType, deleted-flagged ones included; the int is joined into
     * the SQL text, so 3 gives "type = 3". No database also gives true.
     */
    public boolean noteDir_isExist(int nType){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "type = " + nType, null, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Matches on dirinfo.dirId; dirinfo must be non-null, as it is read without a check.
     */
    public boolean noteDir_isExist(NoteDirInfo dirinfo){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "id = ?", new String[] { String.valueOf(dirinfo.dirId) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * True when a folder with the same name exists, deleted-flagged ones included; a null name is
     * matched as the text "null".
     */
    public boolean noteDir_IsExist_Name(NoteDirInfo noteDir) {
        if( noteDir == null ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "name = ?", new String[] { String.valueOf(noteDir.dirName) }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Same lookup as noteDir_isExist(NoteDirInfo) but takes the id directly; only null, not an
     * empty string, returns false early.
     */
    public boolean noteDir_IsExist_Id(String nId) {
        if( nId == null ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return true;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "id = ?", new String[] { nId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Wraps the name in a throwaway NoteDirInfo so that the name lookup can be reused; an empty
     * name gives false.
     */
    public boolean noteDir_IsExist(String name) {
        if( TextUtils.isEmpty(name) ) {
            return false;
        }
        
        NoteDirInfo noteDir = new NoteDirInfo();
        noteDir.dirName = name;
        
        return noteDir_IsExist_Name(noteDir);
    }
    
    /**
     * Deletes the folder row outright; notes that point to it through dirId are not touched.
     */
    public void noteDir_Delete(NoteDirInfo dirInfo){
        if( dirInfo == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_dir", "id = ?", new String[] { String.valueOf(dirInfo.dirId) });
        db.close();
    }
    
    /**
     * A folder never synced (empty syncTime) is deleted; a synced one stays with isDelete 1, which
     * noteDir_GetAllDir() and noteDir_GetCount leave out.
     */
    public void noteDir_cloudDelete (NoteDirInfo dirInfo) {
        if( dirInfo == null) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null) {
            return;
        }
        
        if( TextUtils.isEmpty(dirInfo.syncTime) ) {
            db.delete("ej_note_dir", "id = ?", new String[] { String.valueOf(dirInfo.dirId) });
        } else {
            String sql = "update ej_note_dir set " + "isDelete = 1 where id = ?";
            db.execSQL(sql, new Object[] { String.valueOf(dirInfo.dirId) });
        }
        
        db.close();
    }
    
    /**
     * Removes all folders through the always-true clause "1"; notes keep their dirId values.
     */
    public void noteDir_Clear(){
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("ej_note_dir", "1", null);
        db.close();
    }
    
    /**
     * Lists folders whose isDelete is not 1 (NULL left out too) and closes the database before the
     * filtering pass below.
     */
    public List<NoteDirInfo> noteDir_GetAllDir() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "isDelete != 1", null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteDirInfo> dirInfos = new ArrayList<NoteDirInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            if( dirInfo == null ) {
                continue;
            }
            dirInfos.add(dirInfo);
        }
        
        cursor.close();
        db.close();
        
        // drop the first "no dir" folder (type 3) that holds no notes
        for(NoteDirInfo nodeDir : dirInfos) {
            // noteInfo_dirCount takes a new reference per folder, after this method's own
            // reference was closed above. The break right after remove also stops the for-each
            // loop before its iterator sees the change and throws ConcurrentModificationException.
            if(nodeDir.type == 3 && 0 >= noteInfo_dirCount(nodeDir.dirId)) {
                dirInfos.remove(nodeDir);
                break;
            }
        }
        
        return dirInfos;
    }
    
    /**
     * Folders matching caller-written where text, with no isDelete filter unless the text has one;
     * empty text gives null.
     */
    public List<NoteDirInfo> noteDir_GetAllDir(String vwhereStr) {
        if( TextUtils.isEmpty(vwhereStr) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, vwhereStr, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteDirInfo> dirInfos = new ArrayList<NoteDirInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            if( dirInfo == null ) {
                continue;
            }
            dirInfos.add(dirInfo);
        }
        
        cursor.close();
        db.close();
        
        return dirInfos;
    }
    
    /**
     * Counts folders whose isDelete is not 1, the same set noteDir_GetAllDir() reads before it can
     * drop one empty type-3 folder, so the two can differ by one.
     */
    public int noteDir_GetCount() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return 0;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "isDelete != 1", null, null, null, null);
        if( cursor == null ) {
            db.close();
            return 0;
        }
        
        int count = cursor.getCount();
        
        cursor.close();
        db.close();
        return count;
    }
    
    /**
     * Returns the first folder of type 3, or null when none exists or no database is obtained.
     */
    public NoteDirInfo noteDir_getNoDir(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "type = 3", null, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            cursor.close();
            db.close();
            
            return dirInfo;
        }
        
        return null;
    }
    
    /**
     * Tries type 3, then type 2, then type 1, and returns the first row of the first type found.
     */
    public NoteDirInfo noteDir_getDefaultDir(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        //get no dir
        Cursor cursor = db.query("ej_note_dir", null, "type = 3", null, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            cursor.close();
            db.close();
            return dirInfo;
        }
        
        //get default dir
        cursor = db.query("ej_note_dir", null, "type = 2", null, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            cursor.close();
            db.close();
            return dirInfo;
        }
        
        //get default dir
        cursor = db.query("ej_note_dir", null, "type = 1", null, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            cursor.close();
            db.close();
            return dirInfo;
        }
        
        //insert dirNo
        NoteDirInfo dirInfo = new NoteDirInfo();
        // With none of the three found, a type-3 folder is built with a new UUID, the ej_no_dir
        // string as its name and the current time in milliseconds as both create and modify time.
        dirInfo.dirId = NoteUtils.onCreateUUID();
        dirInfo.dirName = mContext.getString(R.string.ej_no_dir);
        dirInfo.type = 3;
        dirInfo.createTime = String.valueOf(System.currentTimeMillis());
        dirInfo.modifyTime = dirInfo.createTime;
        db.insert("ej_note_dir", null, dirInfo.getDB());
        
        db.close();
        
        // The new folder is not returned: this call gives null, and the next call finds it through
        // the type-3 query above.
        return null;
    }
    
    /**
     * First folder whose name equals vName, or null for an empty name, no database or no match.
     */
    public NoteDirInfo noteDir_Search_FromName(String vName){
        if( TextUtils.isEmpty(vName) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "name = ?", new String[] { vName }, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            
            cursor.close();
            db.close();
            
            return dirInfo;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return null;
    }
    
    /**
     * First folder of type vType, or null; the int is joined into the SQL text as in
     * noteDir_isExist(int).
     */
    public NoteDirInfo noteDir_Search_FromType(int vType) {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "type = " + vType, null, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            
            cursor.close();
            db.close();
            
            return dirInfo;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        
        db.close();
        
        return null;
    }
    
    /**
     * Folder by id, or null for an empty id, no database or no match.
     */
    public NoteDirInfo noteDir_Search(String vDirId){
        
        if( TextUtils.isEmpty(vDirId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_note_dir", null, "id = ?", new String[] { vDirId }, null, null, null);
        if( cursor != null && cursor.moveToFirst() ) {
            NoteDirInfo dirInfo = new NoteDirInfo().setDB(cursor);
            
            cursor.close();
            db.close();
            
            return dirInfo;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return null;
    }
    
    /**
     * Overwrites the folder whose id equals dirId; an empty dirId returns before the database is
     * opened.
     */
    public void noteDir_Update(NoteDirInfo Dirinfo){
        if( Dirinfo == null || TextUtils.isEmpty(Dirinfo.dirId) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = Dirinfo.getDB();
        if( cValues != null ) {
            db.update("ej_note_dir", cValues, "id = ?", new String[] { Dirinfo.dirId });
        }

        db.close();
    }
    
    /**
     * Turns every folder of type 1 or 2 into type 0 and leaves type 3 alone, so
     * noteDir_getDefaultDir afterwards finds a type-3 folder or creates one.
     */
    public void noteDir_ResetDefaultDir() {
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = "update ej_note_dir set type = 0 " + "where type = 2 or type = 1";
        db.execSQL(sql);
        db.close();
    }
    
    /**
     * Renames every type-1 folder, storing the name with one space appended: "Work" is stored as
     * "Work ".
     */
    public void noteDir_UpdateDefaultDirName(String name){
        if( TextUtils.isEmpty(name) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = "update ej_note_dir set name = ? " + "where type = 1"; 
        db.execSQL(sql, new Object[] { name + " " });
        db.close();
    }
    
    /**
     * Writes a folder's syncTime and, when vName is non-empty, its name too. Only the branch with
     * a name appends a space: "1000" is stored as "1000 " there and as "1000" in the other branch.
     */
    public void noteDir_UpdateSyncTime(String vDirId, String vSyncTime, String vName){
        if( TextUtils.isEmpty(vDirId) || TextUtils.isEmpty(vSyncTime) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        String sql = null;
        if( !TextUtils.isEmpty(vName) ) {
            sql = "update ej_note_dir set syncTime = ? ,name = ? where id = ?"; 
            db.execSQL(sql, new Object[] { vSyncTime + " ", vName, vDirId });
        } else {
            sql = "update ej_note_dir set syncTime = ? where id = ?"; 
            db.execSQL(sql, new Object[] { vSyncTime, vDirId });
        }
        
        db.close();
    }
    
    /**
     * Adds one label-to-note link unless that pair already exists, building the row from the two
     * ids alone.
     */
    public void labelId_NoteId_Insert(String labelId, String noteId){
        if( TextUtils.isEmpty(labelId) || TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        Cursor cursor = db.query("ej_label", null, "labelId = ?  and noteId = ? ", new String[] { labelId, noteId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        
        Note_Lable_Info infoA = new Note_Lable_Info();
        infoA.noteLableId = labelId;
        infoA.noteId = noteId;
        
        ContentValues cValues = infoA.onGetDB();
        if( cValues != null ) {
            db.insert("ej_label", null, cValues);
        }
        db.close();
    }
    
    /**
     * Inserts the given link as is, with no check for an existing pair.
     */
    public void labelId_NoteId_Insert(Note_Lable_Info lableNote){
        if( lableNote == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = lableNote.onGetDB();
        if( cValues != null ) {
            db.insert("ej_label", null, cValues);
        }
        
        db.close();
    }
    
    /**
     * Inserts each non-null link whose onGetDB gives values, also without a pair check.
     */
    public void labelId_NoteId_Insert(List<Note_Lable_Info> lableNotes){
        if( lableNotes == null || lableNotes.isEmpty() ) {
            return;
        }
    
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = null;
        for( Note_Lable_Info noteLable : lableNotes ) {
            if( noteLable == null ) {
                continue;
            }
            
            cValues = noteLable.onGetDB();
            if( cValues != null ) {
                db.insert("ej_label", null, cValues);
            }
        }
        
        db.close();
    }
    
    /**
     * True when any note is linked to labelId, flagged links included.
     */
    public boolean labelId_NoteId_exsists(String labelId){
        if( TextUtils.isEmpty(labelId) ) {
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_label", null, "labelId = ?", new String[] { labelId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Updates the link row matched by lableInfo's noteLableId and noteId pair with all of
     * lableInfo's values.
     */
    public void labelId_NoteId_update(Note_Lable_Info lableInfo) {
        if( lableInfo == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        String whereStr = "labelId = ?  and noteId = ? ";
        db.update("ej_label", lableInfo.onGetDB(), whereStr, new String[] { String.valueOf(lableInfo.noteLableId), String.valueOf(lableInfo.noteId) });
        db.close();
    }
    
    /**
     * True when this label and note are linked; either id empty gives false. It takes a writable
     * database although it only reads.
     */
    public boolean labelId_NoteId_Exist(String labelId, String noteId){
        if( TextUtils.isEmpty(labelId) || TextUtils.isEmpty(noteId) ) {
            return false;
        }
                
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("ej_label", null, "labelId = ?  and noteId = ? ", new String[] { labelId, noteId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            db.close();
            
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        
        db.close();
        
        return false;
    }
    
    /**
     * Removes one link, matched on both ids.
     */
    public void labelId_noteId_Delete(String labelId, String noteId) {
        if( TextUtils.isEmpty(labelId) || TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }

        db.delete("ej_label", "labelId = ?  and noteId = ? ", new String[] { labelId, noteId });
        db.close();
    }
    
    /**
     * Removes every link of one note; lableId_DeleteNoteAllLable runs the same delete.
     */
    public void noteId_DeleteAllLabel(String noteId){
        if( TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_label", "noteId = ? ", new String[] { noteId });
        db.close();
    }
    
    /**
     * Links with isAsync 0 are deleted and the note's other links stay with isDelete 1. The update
     * has no isAsync test, but after the delete only rows that failed isAsync = 0 remain.
     */
    public void noteId_cloudDeleteAllLabel(String noteId) {
        if( TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_label", "noteId = ?  and isAsync = 0", new String[] { noteId });
        
        String sql = "update ej_label set " + "isDelete = 1 where noteId = ?";
        db.execSQL(sql, new Object[] { noteId });
        db.close();
    }
    
    /**
     * Removes every link of one label.
     */
    public void labelId_DeleteAllNote(String labelId){
        if( TextUtils.isEmpty(labelId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_label", "labelId = ? ", new String[] { labelId });
        db.close();
    }
    
    /**
     * Same delete-then-flag split as noteId_cloudDeleteAllLabel, keyed on labelId.
     */
    public void labelId_cloudDeleteAllNote(String labelId) {
        if( TextUtils.isEmpty(labelId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_label", "labelId = ?  and isAsync = 0", new String[] { labelId });
        
        String sql = "update ej_label set " + "isDelete = 1 where labelId = ?";
        db.execSQL(sql, new Object[] { labelId });
        db.close();
    }
    
    /**
     * Same delete as noteId_DeleteAllLabel: every link of one note.
     */
    public void lableId_DeleteNoteAllLable(String noteId){
        if( TextUtils.isEmpty(noteId) ) {
            return ;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return ;
        }
        
        db.delete("ej_label", "noteId = ? ", new String[] { noteId });
        db.close();        
    }
    
    /**
     * All links, flagged ones included, in the order SQLite returns them.
     */
    public List<Note_Lable_Info> lableId_GetAll() {
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_label", null, null, null, null, null, null);
        if( cursor == null ) {
            return null;
        }
        
        List<Note_Lable_Info> lableNotes = new ArrayList<Note_Lable_Info>(cursor.getCount());
        while (cursor.moveToNext()) {
            Note_Lable_Info infoA = new Note_Lable_Info().onSetDB(cursor);
            if( infoA == null ) {
                continue;
            }
            
            lableNotes.add(infoA);
        }
        cursor.close();
        db.close();
        
        return lableNotes;
    }
    
    /**
     * Links matching caller-written where text; empty text gives null.
     */
    public List<Note_Lable_Info> lableId_GetAll(String vWhere) {
        
        if( TextUtils.isEmpty(vWhere) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("ej_label", null, vWhere, null, null, null, null);
        if( cursor == null ) {
            return null;
        }
        
        List<Note_Lable_Info> lableNotes = new ArrayList<Note_Lable_Info>(cursor.getCount());
        while (cursor.moveToNext()) {
            Note_Lable_Info infoA = new Note_Lable_Info().onSetDB(cursor);
            if( infoA == null ) {
                continue;
            }
            
            lableNotes.add(infoA);
        }
        
        cursor.close();
        db.close();
        
        return lableNotes;
    }
    
    /**
     * Labels attached to one note, found by joining each link's labelId to the label's id. Neither
     * table gets an isDelete filter, so flagged labels and links come back too.
     */
    public List<NoteLabel> onGetNoteLabel(String noteId) {
        
        if( TextUtils.isEmpty(noteId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sql = "select notelabel.* from ej_note_labe as notelabel, ej_label as label where label.labelId = notelabel.id and label.noteId = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { noteId });
        if( cursor == null ) {
            db.close();
            
            return null;
        }
        
        List<NoteLabel> labelList = new ArrayList<NoteLabel>(cursor.getCount());
        while (cursor.moveToNext()) {
            NoteLabel label = new NoteLabel().setDB(cursor);
            if( label == null ) {
                continue;
            }
            
            labelList.add(label);
        }
        cursor.close();
        db.close();
        
        return labelList;
    }
    
    /**
     * Notes linked to labelId, with optional extra where text, a sort chosen by orderType and
     * optional limit text.
     */
    public List<NoteInfo> onGetNoteInfo(String labelId, String limit, String whereStr, int orderType) {
        if( TextUtils.isEmpty(labelId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sql;
        // Example: whereStr "actionFlag != 1", orderType 0 and limit "0,20" give "...
        // tempLabel.labelId = ? and actionFlag != 1 order by tempNoteInfo.modifyTime asc limit
        // 0,20". whereStr and limit go in as written; columns may be qualified with tempNoteInfo
        // or tempLabel.
        sql = "select tempNoteInfo.* from ej_note_info as tempNoteInfo, ej_label as tempLabel" + "  where tempNoteInfo.id = tempLabel.noteId and tempLabel.labelId = ?";
        if( !TextUtils.isEmpty(whereStr) ) {
            sql += " and " + whereStr;
        }
        
        sql += " order by " + onGetOrderString(orderType);
        if( !TextUtils.isEmpty(limit) ) {
            sql += " limit " + limit;
        }
        
        // labelId is the only bound value and fills the one placeholder.
        Cursor cursor = db.rawQuery(sql, new String[] { labelId });
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> noteList = new ArrayList<NoteInfo>(cursor.getCount());
        NoteInfo note = null;
        while (cursor.moveToNext()) {
            note = new NoteInfo().setDB(cursor);
            
            if( note == null ) {
                continue;
            }
            
            noteList.add(note);
        }
        
        cursor.close();
        db.close();
        
        return noteList;
    }
    
    /**
     * 0 means oldest modified first, 1 newest first, 2 by title (file name) and 3 largest first,
     * each of 2 and 3 within its month of modify time, newest month first, as the groups are
     * drawn, so that each page continues the last group. Any other value falls back to newest first.
     */
    private String onGetOrderString(int orderType){
        String orderString = "tempNoteInfo.modifyTime desc";
        
        switch (orderType) {
            case 0:
                orderString = "tempNoteInfo.modifyTime asc";
                break;
            case 1:
                orderString = "tempNoteInfo.modifyTime desc";
                break;
            case 2:
                // modifyTime is taken as milliseconds: dividing by 1000 gives seconds for
                // 'unixepoch', and '%Y%m' reduces them to a six-digit year and month in local
                // time, so notes sort by month before title.
                orderString = "strftime('%Y%m', tempNoteInfo.modifyTime / 1000, 'unixepoch', 'localtime') desc, tempNoteInfo.title asc";
                break;
            case 3:
                orderString = "strftime('%Y%m', tempNoteInfo.modifyTime / 1000, 'unixepoch', 'localtime') desc, tempNoteInfo.size desc";
                break;
        }
        
        return orderString;
    }
    
    /**
     * Same query as the label-only overload, narrowed to one folder; both ids must be non-empty.
     */
    public List<NoteInfo> onGetNoteInfo(String noteDirId, String labelId, String limit, String whereStr, int orderType){
        if( TextUtils.isEmpty(noteDirId) || TextUtils.isEmpty(labelId) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sql;
        sql = "select tempNoteInfo.* from ej_note_info as tempNoteInfo, ej_label as tempLabel" + "  where tempNoteInfo.id = tempLabel.noteId and tempLabel.labelId = ?" + " and tempNoteInfo.dirId = ?";
        if( !TextUtils.isEmpty(whereStr) ) {
            sql += " and " + whereStr;
        }
        
        sql += " ORDER BY " +  onGetOrderString(orderType);
        if( !TextUtils.isEmpty(limit) ) {
            sql += " limit " + limit;
        }
        
        // Bound in placeholder order: labelId first, then noteDirId.
        Cursor cursor = db.rawQuery(sql, new String[] { labelId, noteDirId });
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<NoteInfo> noteList = new ArrayList<NoteInfo>(cursor.getCount());
        NoteInfo note = null;
        while (cursor.moveToNext()) {
            note = new NoteInfo().setDB(cursor);
            
            if( note == null ) {
                continue;
            }
            
            noteList.add(note);
        }
        
        cursor.close();
        db.close();
        
        return noteList;
    }
    
    /**
     * True when some note's modifyTime is greater than its syncTime or it carries actionFlag 1, so
     * cloud-deleted notes count as unsynced; a null result from noteInfo_getNote reads as false.
     */
    public boolean hasUnSyncNote() {
        String where = "modifyTime > syncTime or actionFlag = 1";
        List<NoteInfo> noteList = noteInfo_getNote(where);
        if( noteList == null || noteList.size() == 0 ) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Moods matching caller-written where text; empty text gives null.
     */
    public List<MoodInfo> onGetMoodList(String where){
        if( TextUtils.isEmpty(where) ) {
            return null;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor = db.query("mood_table", null, where, null, null, null, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<MoodInfo> moodList = new ArrayList<MoodInfo>(cursor.getCount());
        MoodInfo mood = null;
        while (cursor.moveToNext()) {
            mood = new MoodInfo().setDB(cursor);
            
            if( mood == null ) {
                continue;
            }
            
            moodList.add(mood);
        }
        
        cursor.close();
        db.close();
        
        return moodList;
    }
    
    /**
     * Newest mood by moodCreateTime among those whose isDelete is not 1; "limit 0,1" keeps only
     * the first row.
     */
    public MoodInfo onGetLatestMood(){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        String sql = "select * from mood_table where isDelete != 1 order by moodCreateTime desc " + " limit 0,1";
        Cursor cursor = db.rawQuery(sql, null);
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        MoodInfo mood = null;
        if( cursor.moveToFirst() ) {
            mood = new MoodInfo().setDB(cursor);
            
            cursor.close();
            db.close();
            
            return mood;
        }
        
        cursor.close();
        db.close();
        
        return null;
    }
    
    /**
     * Deletes a mood outright by moodId.
     */
    public void moodDelete(String moodId){
        if( TextUtils.isEmpty(moodId) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        db.delete("mood_table", "moodId = ?", new String[] { moodId });
        db.close();
    }
    
    /**
     * A mood with empty syncTime is deleted; otherwise it stays with isDelete 1, which
     * onGetLatestMood skips.
     */
    public void moodCloudDelete(MoodInfo mood) {
        if( mood == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        String sql = null;
        if( TextUtils.isEmpty(mood.syncTime) ) {
            db.delete("mood_table", "moodId = ?", new String[] { String.valueOf(mood.moodId) });
        } else {
            sql = "update mood_table set " + "isDelete = 1 where moodId = ?";
            db.execSQL(sql, new Object[] { String.valueOf(mood.moodId) });
        }
        
        db.close();
    }
    
    /**
     * Writes moodSyncTime as passed, with no space appended, unlike the note, item and label sync
     * writers.
     */
    public void moodUpDataTime(String moodId, String syncTime){
        if( TextUtils.isEmpty(moodId) || TextUtils.isEmpty(syncTime) ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        String sql = "update mood_table set moodSyncTime = ? where moodId = ?";
        db.execSQL(sql, new Object[] { syncTime, moodId });
        db.close();
    }
    
    /**
     * moodInfo must be non-null, as only its moodId is checked; an empty moodId gives false.
     */
    public boolean mood_isExsists(MoodInfo moodInfo) {
        if(TextUtils.isEmpty(moodInfo.moodId)){
            return false;
        }
        
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return false;
        }
        
        Cursor cursor = db.query("mood_table", null, "moodId = ?", new String[] { moodInfo.moodId }, null, null, null);
        if( cursor != null && cursor.getCount() > 0 ) {
            cursor.close();
            return true;
        }
        
        if( cursor != null ) {
            cursor.close();
        }
        db.close();
        
        return false;
    }
    
    /**
     * Inserts a mood with no duplicate check; mood_isExsists does that lookup.
     */
    public void moodInsert(MoodInfo moodInfo) {
        if( moodInfo == null ) {
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = moodInfo.getDB();
        if( cValues != null ) {
            db.insert("mood_table", null, cValues);
        }
        db.close();
    }
    
    /**
     * Overwrites the mood whose moodId matches with all of moodInfo's values.
     */
    public void moodUpdate(MoodInfo moodInfo){
        if(moodInfo == null){
            return;
        }
        
        SQLiteDatabase db = getWritableDatabase();
        if( db == null ) {
            return;
        }
        
        ContentValues cValues = moodInfo.getDB();
        if( cValues != null ) {
            db.update("mood_table", cValues, "moodId = ?", new String[] { String.valueOf(moodInfo.moodId) });
        }
        db.close();
    }
    
    /**
     * Pages moods the way noteInfo_Search pages notes; a null model gives every mood, newest
     * created first.
     */
    public List<MoodInfo> moodSearch(EJ_DBSearchModel dbSearchModel){
        SQLiteDatabase db = getReadableDatabase();
        if( db == null ) {
            return null;
        }
        
        Cursor cursor;
        if(dbSearchModel == null){
            cursor = db.query("mood_table", null, null, null, null, null, "moodCreateTime DESC ");
        } else {
            // Offset is page index times page size: index 1 with size 10 gives "10 , 10", the
            // second ten rows.
            String limit = (dbSearchModel.nPageIndex * dbSearchModel.nPageSize) + " , " + dbSearchModel.nPageSize;
            cursor = db.query("mood_table", null, dbSearchModel.whereStr, null, null, null, dbSearchModel.orderStr, limit);
        }
        if( cursor == null ) {
            db.close();
            return null;
        }
        
        List<MoodInfo> moodList = new ArrayList<MoodInfo>();
        MoodInfo mood = null;
        while (cursor.moveToNext()) {
            mood = new MoodInfo().setDB(cursor);
            
            if( mood == null ) {
                continue;
            }
            moodList.add(mood);
        }
        
        cursor.close();
        db.close();
        
        return moodList;
    }
}
