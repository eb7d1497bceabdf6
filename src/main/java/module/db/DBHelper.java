/*
 * Manages one SQLite file with three tables: stock quotes, favourite items, and quotes the user
 * adds, with columns taken from the enums in Tables. Callers get the shared instance from
 * getInstance and call open to set the writable handle held in database. They then use the insert,
 * update, query and delete helpers, and call close at the end. Each read runs a query, moves the
 * cursor from the first row to after the last, and turns every row into a Quote or FavouriteItem
 * through a cursorTo method. Schema text is built by looping over an enum's values, so declaration
 * order is column order.
 */
package module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import module.base.LogUtil;
import module.bean.FavouriteItem;
import module.bean.Quote;

public class DBHelper extends SQLiteOpenHelper{

    private Context mContext;
    /**
     * Handle set by open; it is null until then, so every table method needs open to have run
     * first.
     */
    private SQLiteDatabase database;

    /**
     * Shared instance made by the first getInstance call; open reads this field rather than this,
     * so the instance should come from getInstance.
     */
    private static DBHelper dbHelper = null;

    private static final String DB_NAME = "baha_quotes.db";
    /**
     * When this exceeds the version stored on the device, the framework runs onUpgrade; version 2
     * brought the user-added table and the added_by_user column.
     */
    private static final int DB_VERSION = 2;
    /**
     * Table names are the enum simple names: TQuote, TFavouriteItem and TUserAddedQuotes.
     */
    private static final String TABLE_QUOTE = Tables.TQuote.class.getSimpleName();
    private static final String TABLE_FAVOURITE_QUOTES  = Tables.TFavouriteItem.class.getSimpleName();
    private static final String TABLE_USER_ADDED_QUOTES = Tables.TUserAddedQuotes.class.getSimpleName();

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        LogUtil.debug("DBHelper: Constructior ");
        mContext = context;
    }

    /*
    Called when database is created for the first time. This is where the creation of tables and
    the initial population of the tables should happen
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.debug("DBHelper: onCreate ");
        // Runs only when the file does not yet exist, so it builds all three tables at the current
        // schema and onUpgrade is not needed for new installs.
        db.execSQL(createQuoteTable());
        db.execSQL(createFavouriteQuoteTable());
        db.execSQL(createUserAddedQuotesTable());
    }

    public static DBHelper getInstance(Context context){
        LogUtil.debug("DBHelper: getInstance ");
        // Created lazily with no locking; the context from the first call is kept and later
        // contexts are ignored.
        if(dbHelper == null){
            dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        }
        return dbHelper;
    }

    public void open(){
        // getWritableDatabase creates or upgrades the file on first use, which is what triggers
        // onCreate or onUpgrade.
        database = dbHelper.getWritableDatabase();
    }

    @Override
    public void close(){
        // Closes only the handle from open, and the field still refers to it afterwards, so open
        // must run again before any further table call.
        if(database != null){
            database.close();
        }
    }





    /******************************************************* START TQUOTE TABLE *******************************************************/

    private static String createQuoteTable(){
        // For TQuote the loop gives "create table TQuote( quote_id integer primary key
        // autoincrement, ..., created_date timestamp default CURRENT_TIMESTAMP," and the substring
        // then swaps that final comma for ")".
        String tableQuote = "create table " + TABLE_QUOTE + "(";
        for (Tables.TQuote column : Tables.TQuote.values()) {
            tableQuote += " " + column.name() + " " + column.type() + ",";
        }
        // removed last , in our query
        tableQuote = tableQuote.substring(0, tableQuote.lastIndexOf(",")) + ")";
        return tableQuote;
    }

    /*
    Methods for tQuote
     */
    public void deleteQuotes(){
        // Removes every quote row, including the check_points marks they carry; the other two
        // tables are not touched.
        database.delete(TABLE_QUOTE, null, null);
    }

    public void deleteQuotesById(String quoteId){
        // quoteId is bound as text, but the integer key column's affinity converts it, so "5"
        // matches row 5.
        database.delete(TABLE_QUOTE, Tables.TQuote.quote_id.name() + "=?", new String[]{quoteId});
    }


    /**
     * quote_id comes from autoincrement and created_date from its column default, so neither is
     * set here; the row id that insert returns is not kept.
     */
    public void insertQuote(String quoteInfo, String quoteAuthor, String quoteBookNm, boolean isQuoteAddedByUser){
        ContentValues values = contentValueForQuoteRow(quoteInfo, quoteAuthor, quoteBookNm, isQuoteAddedByUser);
        database.insert(TABLE_QUOTE, null, values);
    }

    /*
        To get the list of data to insert into Tquote
     */
    private ContentValues contentValueForQuoteRow(String quoteInfo, String quoteAuthor, String quoteBookName, boolean isQuoteAddedByUser ){
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TQuote.quote_info.name(), quoteInfo);
        contentValues.put(Tables.TQuote.quote_author.name(), quoteAuthor);
        contentValues.put(Tables.TQuote.quote_book_nm.name(), quoteBookName);
        // Android stores a boolean as 1 or 0, which is what cursorToQuote compares against when it
        // reads the row back.
        contentValues.put(Tables.TQuote.check_points.name(), false);   // as by default, when new quote fetched, it is not part of favourite quote list
        contentValues.put(Tables.TQuote.added_by_user.name(), isQuoteAddedByUser);
        return contentValues;
    }


    public void updateQuoteMarkAsFavourit(String quoteId, boolean value){

        // Stamping created_date on every toggle makes getFavouriteList put the most recently
        // marked quote first; the zero-padded yyyy-MM-dd HH:mm:ss text sorts in time order.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TQuote.check_points.name(), value);
        contentValues.put(Tables.TQuote.created_date.name(), modifiedDate);

        // A quoteId that matches nothing updates zero rows, and the count is not returned.
        database.update(TABLE_QUOTE, contentValues, Tables.TQuote.quote_id.name() + "=?", new String[] {quoteId});
    }

    public void updateQuote(String quoteId, String quoteInfo, String quoteAuthor, String quoteBookNm) {

        // created_date is refreshed on edits too, so an edited favourite moves to the top of
        // getFavouriteList.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TQuote.quote_info.name(), quoteInfo);
        contentValues.put(Tables.TQuote.quote_author.name(), quoteAuthor);
        contentValues.put(Tables.TQuote.quote_book_nm.name(), quoteBookNm);
        contentValues.put(Tables.TQuote.created_date.name(), modifiedDate);

        database.update(TABLE_QUOTE, contentValues, Tables.TQuote.quote_id.name() + "=?", new String[] {quoteId});
    }


    // Read quotes from DB under quote category
    public List<Quote> getQuoteList(boolean markFavouriteCategory){

        List<Quote> quoteList = new ArrayList<Quote>();
        Cursor cursor = null;
        try{
            // true returns every row, user-added ones included; false keeps only rows whose
            // added_by_user is 0, which covers rows given the default by the version 2 upgrade.
            if(markFavouriteCategory){
                cursor = database.query(TABLE_QUOTE, columnBook(), null, null, null, null, null);
            }else{
                cursor = database.query(TABLE_QUOTE, columnBook(), Tables.TQuote.added_by_user.name() + "=?", new String[] {"0"}, null, null, null);
            }
        }catch(Exception e){
            LogUtil.debug("Exception = "+e);
        }
        // If the query threw, cursor is still null, and the exception that follows is caught here,
        // so the caller gets an empty list.
        try{
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // does not run and the list stays empty.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Quote quote = cursorToQuote(cursor);
                quoteList.add(quote);
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            LogUtil.debug("Exception = "+e);
        }
        return quoteList;
    }


    // Read quotes from DB under quote category and added_by_user = 1
    public List<Quote> getUserAddedQuotesFromTQuoteTable(){

        List<Quote> quoteList = new ArrayList<Quote>();

        Cursor cursor = null;
        try{
            // Counterpart of getQuoteList(false): only rows whose added_by_user is 1.
            cursor = database.query(TABLE_QUOTE, columnBook(), Tables.TQuote.added_by_user.name() + "=?", new String[] {"1"}, null, null, null);
        }catch(Exception e){
            LogUtil.debug("Exception = "+e);
        }
        try{
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Quote quote = cursorToQuote(cursor);
                quoteList.add(quote);
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            LogUtil.debug("Exception = "+e);
        }
        return quoteList;
    }


    // Column names of the quote table
    public String[] columnBook(){
        // The projection follows enum order and includes quote_image_nm and created_date, although
        // cursorToQuote does not read them.
        List<String> str = new ArrayList<String>();
        for (Tables.TQuote column : Tables.TQuote.values()) {
            str.add(column.name());
        }
        return str.toArray(new String[str.size()]);
    }

    public Quote cursorToQuote(Cursor cursor){
        Quote quote = new Quote();
        // Columns are looked up by name, so the order of the projection does not matter as long as
        // it contains each column.
        quote.quote_id = cursor.getString(cursor.getColumnIndex(Tables.TQuote.quote_id.name()));
        quote.quote_info = cursor.getString(cursor.getColumnIndex(Tables.TQuote.quote_info.name()));
        quote.quote_author = cursor.getString(cursor.getColumnIndex(Tables.TQuote.quote_author.name()));
        quote.quote_book_nm = cursor.getString(cursor.getColumnIndex(Tables.TQuote.quote_book_nm.name()));
        // Only a stored 1 gives true; 0 or any other value gives false.
        quote.check_points = ((cursor.getInt(cursor.getColumnIndex(Tables.TQuote.check_points.name())) == 1) ? true : false);
        quote.added_by_user = ((cursor.getInt(cursor.getColumnIndex(Tables.TQuote.added_by_user.name())) == 1) ? true : false);
        return quote;
    }

    // Read quotes from DB
    public List<Quote> getQuoteList(String imageName0, String imageName1, String imageName2, String imageName3, String imageName4, String imageName5, String imageName6,
                                    String imageName7){

        // Eight equality tests on quote_image_nm joined by OR, one per argument; a row is returned
        // once even when several arguments equal its name. This method has no try/catch, so query
        // errors reach the caller.
        List<Quote> quoteList = new ArrayList<Quote>();
        /*
            Quotes whose quote_image_nm matches any of the given names
         */

        Cursor cursor = database.query(TABLE_QUOTE, columnBook(), Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?" +
                " OR " + Tables.TQuote.quote_image_nm.name() + "=?"

                , new String[] {imageName0, imageName1, imageName2, imageName3, imageName4, imageName5, imageName6, imageName7}, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Quote quote = cursorToQuote(cursor);
            quoteList.add(quote);
            cursor.moveToNext();
        }
        cursor.close();
        return quoteList;
    }


    /********************************************* END TQUOTE TABLE *********************************************/



    /*************************************************** START USER ADDED QUOTES TABLE ********************************************/
    /*
       Create table
    */
    public static String createUserAddedQuotesTable(){
        // IF NOT EXISTS lets this run from onCreate, onUpgrade and onDowngrade without failing on
        // an existing table; onDowngrade drops only the other two tables, so user-added rows
        // survive it.
        String tableQuote = "create table IF NOT EXISTS " + TABLE_USER_ADDED_QUOTES + " (";
        for (Tables.TUserAddedQuotes column : Tables.TUserAddedQuotes.values()) {
            tableQuote += " " + column.name() + " " + column.type() + ",";
        }
        // removed last , in our query
        tableQuote = tableQuote.substring(0, tableQuote.lastIndexOf(",")) + ")";
        LogUtil.debug("DBHelper: createing table: " + tableQuote);
        return tableQuote;
    }

    public boolean insertUserAddedQuote(String quoteId, String quoteInfo, String quoteAuthor, String quoteBookNm) {

        // Returns true once insert returns, whatever row id it gives; false only when an exception
        // escapes the insert.
        try{
            ContentValues values = contentValueForUserAddedQuote(quoteId, quoteInfo, quoteAuthor, quoteBookNm);
            database.insert(TABLE_USER_ADDED_QUOTES, null, values);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // Update quote info by quote id
    public boolean updateUserAddedQuote(String quoteId, String quoteInfo, String quoteAuthor, String quoteBookNm){

        // true when at least one row's quote_id matched; created_date is refreshed so the edit
        // moves to the top of getUserAddedQuoteList.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TUserAddedQuotes.quote_info.name(), quoteInfo);
        contentValues.put(Tables.TUserAddedQuotes.quote_author.name(), quoteAuthor);
        contentValues.put(Tables.TUserAddedQuotes.quote_book_nm.name(), quoteBookNm);
        contentValues.put(Tables.TUserAddedQuotes.created_date.name(), modifiedDate);
        return database.update(TABLE_USER_ADDED_QUOTES, contentValues, Tables.TUserAddedQuotes.quote_id.name() + "=?", new String[] {quoteId}) > 0;
    }

    // Delete all UserAddedquotes in table
    public boolean deleteUserAddedQuoteAllData(){
        // Returns false on an already empty table, because no rows were deleted.
        return database.delete(TABLE_USER_ADDED_QUOTES, null, null) > 0;
    }

    // Delete Quote info in table with specific id
    public boolean deleteUserAddedQuoteById(String quoteId){
        // Matches the quote_id column, not user_added_quote_id, so every row sharing that quote_id
        // is removed.
        return database.delete(TABLE_USER_ADDED_QUOTES, Tables.TUserAddedQuotes.quote_id.name() + "=?", new String[] {quoteId}) > 0;
    }

    // Read quote list from DB
    public List<Quote> getUserAddedQuoteList() {
        List<Quote> quoteList = new ArrayList<Quote>();
        // Newest created_date first; insert leaves created_date to the column default, and updates
        // overwrite it.
        Cursor cursor = database.query(TABLE_USER_ADDED_QUOTES, columnUserAddedQuote(), null, null, null, null, Tables.TUserAddedQuotes.created_date.name() + " DESC");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Quote quote = cursorToUserAddedQuote(cursor);
                quoteList.add(quote);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug("getUserAddedQuoteList() database error: " + e.getMessage());
        }

        return quoteList;
    }

    public boolean isUserAddedQuoteExist(String id){

        LogUtil.debug("dbHelper: isUserAddedQuoteExist id: " + id);

        // Matches on user_added_quote_id, the table's own key, not on quote_id.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_USER_ADDED_QUOTES + " WHERE " + Tables.TUserAddedQuotes.user_added_quote_id.name() + "=?", new String[]{ id });
        // moveToFirst is false when there are no rows, so exists is true only when at least one
        // row matched.
        boolean exists = (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }


    /**
     * user_added_quote_id and created_date are left to their column defaults, and quote_image_nm
     * is not set, so it stays null.
     */
    public ContentValues contentValueForUserAddedQuote(String quoteId, String quoteInfo, String quoteAuthor, String quoteBookNm){
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TUserAddedQuotes.quote_id.name(), quoteId);
        contentValues.put(Tables.TUserAddedQuotes.quote_info.name(), quoteInfo);
        contentValues.put(Tables.TUserAddedQuotes.quote_author.name(), quoteAuthor);
        contentValues.put(Tables.TUserAddedQuotes.quote_book_nm.name(), quoteBookNm);
        contentValues.put(Tables.TUserAddedQuotes.check_points.name(), false);      // at the time of adding quote, point is always marked as false
        return contentValues;
    }

    // Column names of the user added quotes table
    public String[] columnUserAddedQuote(){
        List<String> str = new ArrayList<String>();
        for (Tables.TUserAddedQuotes column : Tables.TUserAddedQuotes.values()) {
            str.add(column.name());
        }
        return str.toArray(new String[str.size()]);
    }

    public Quote cursorToUserAddedQuote(Cursor cursor){
        Quote quote = new Quote();
        // Both fields are read from the quote_id column; user_added_quote_id and quote_image_nm
        // are not read, and added_by_user stays false.
        quote.id_from_user_added_table = cursor.getString(cursor.getColumnIndex(Tables.TUserAddedQuotes.quote_id.name()));
        quote.quote_id = cursor.getString(cursor.getColumnIndex(Tables.TUserAddedQuotes.quote_id.name()));


        quote.quote_info = cursor.getString(cursor.getColumnIndex(Tables.TUserAddedQuotes.quote_info.name()));
        quote.quote_author = cursor.getString(cursor.getColumnIndex(Tables.TUserAddedQuotes.quote_author.name()));
        quote.quote_book_nm = cursor.getString(cursor.getColumnIndex(Tables.TUserAddedQuotes.quote_book_nm.name()));
        quote.check_points = ((cursor.getInt(cursor.getColumnIndex(Tables.TUserAddedQuotes.check_points.name())) == 1) ? true : false);
        return quote;
    }

    /*************************************************** END USER ADDED QUOTES TABLE ********************************************/

    /***************************************************** START FAVOURITE QUOTE TABLE **********************************************/
    private static String createFavouriteQuoteTable(){
        // Without IF NOT EXISTS this fails on an existing table; it runs only from onCreate, which
        // on a downgrade follows the drop of this table.
        String tableQuote = "create table " + TABLE_FAVOURITE_QUOTES + "(";
        for (Tables.TFavouriteItem column : Tables.TFavouriteItem.values()) {
            tableQuote += " " + column.name() + " " + column.type() + ",";
        }
        // removed last , in our query
        tableQuote = tableQuote.substring(0, tableQuote.lastIndexOf(",")) + ")";
        return tableQuote;
    }

    // Read bookmark list from DB
    public List<Quote> getFavouriteList() {
        // Reads TQuote rather than the favourites table: quotes with check_points 1, most recently
        // marked first.
        List<Quote> quoteList = new ArrayList<Quote>();


        /*
            SELECT * FROM tQuote WHERE check_points = "1" ORDER BY created_date DESC
         */
        Cursor cursor = database.query(TABLE_QUOTE, columnBook(), Tables.TQuote.check_points.name() + "=?", new String[] {"1"}, null, null, Tables.TQuote.created_date.name() + " DESC");
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Quote quote = cursorToQuote(cursor);
            quoteList.add(quote);
            cursor.moveToNext();
        }
        cursor.close();
        return quoteList;
    }


    public void insertBookMarkItem(String quoteId, String quoteImageNm, String favouriteQuoteInfo, String quoteAuthor, String quoteBookNm) {

        // A null quote text skips the insert silently; the other arguments may be null.
        if(favouriteQuoteInfo == null){
            return;
        }

        ContentValues values = contentValueForBookMarkItemRow(quoteId, quoteImageNm, favouriteQuoteInfo, quoteAuthor, quoteBookNm);
        database.insert(TABLE_FAVOURITE_QUOTES, null, values);
    }

    public ContentValues contentValueForBookMarkItemRow(String quoteId, String quoteImageNm,
                                                  String favouriteQuoteInfo, String quoteAuthor, String quoteBookNm){
        // created_date is set here explicitly, with the same format updateQuoteMarkAsFavourit
        // uses.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tables.TFavouriteItem.quote_id.name(), quoteId);
        contentValues.put(Tables.TFavouriteItem.quote_image_nm.name(), quoteImageNm);
        contentValues.put(Tables.TFavouriteItem.favourite_quote_info.name(), favouriteQuoteInfo);
        contentValues.put(Tables.TFavouriteItem.quote_author.name(), quoteAuthor);
        contentValues.put(Tables.TFavouriteItem.quote_book_nm.name(), quoteBookNm);
        contentValues.put(Tables.TFavouriteItem.created_date.name(), modifiedDate);
        return contentValues;
    }

    // Read favourite items from DB
    public List<FavouriteItem> getFavouriteItemList(){
        // Every favourite row, newest created_date first; an empty table gives an empty list.
        List<FavouriteItem> favouriteItemList = new ArrayList<FavouriteItem>();
        /*
            SELECT * FROM TFavouriteItem ORDER BY created_date DESC
        */
        Cursor cursor = database.query(TABLE_FAVOURITE_QUOTES, columnBookMarkItem(), null , null, null, null, Tables.TFavouriteItem.created_date.name() + " DESC");
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            FavouriteItem bookMarkItem = cursorToBookMarkItem(cursor);
            favouriteItemList.add(bookMarkItem);
            cursor.moveToNext();
        }
        cursor.close();
        return favouriteItemList;
    }

    // Column names of the favourite item table
    public String[] columnBookMarkItem(){
        List<String> str = new ArrayList<String>();
        for (Tables.TFavouriteItem column : Tables.TFavouriteItem.values()) {
            str.add(column.name());
        }
        return str.toArray(new String[str.size()]);
    }

    public FavouriteItem cursorToBookMarkItem(Cursor cursor){
        FavouriteItem bookMarkItem = new FavouriteItem();
        // favourite_item_id is not read, so it stays null in the returned items.
        bookMarkItem.quote_id = cursor.getString(cursor.getColumnIndex(Tables.TFavouriteItem.quote_id.name()));
        bookMarkItem.quote_image_nm = cursor.getString(cursor.getColumnIndex(Tables.TFavouriteItem.quote_image_nm.name()));
        bookMarkItem.favourite_quote_info = cursor.getString(cursor.getColumnIndex(Tables.TFavouriteItem.favourite_quote_info.name()));
        bookMarkItem.quote_author = cursor.getString(cursor.getColumnIndex(Tables.TFavouriteItem.quote_author.name()));
        bookMarkItem.quote_book_nm = cursor.getString(cursor.getColumnIndex(Tables.TFavouriteItem.quote_book_nm.name()));
        return bookMarkItem;
    }

    public void deleteFavouriteItem(String favourite_item_id, String favourite_quote_info){
        // A row is deleted only when both its id and its stored text match; if either differs,
        // nothing is removed.
        database.delete(TABLE_FAVOURITE_QUOTES, Tables.TFavouriteItem.favourite_item_id.name() + "=?" +
                " AND " + Tables.TFavouriteItem.favourite_quote_info.name() + "=?", new String[] {favourite_item_id, favourite_quote_info});
    }

    /******************************************************* END FAVOURITE QUOTE TABLE *********************************************************/








    /*
     * When database version is upgraded, create the tables and columns needed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.debug("DBHelper: onUpgrade called");
        /*
            created a new table
         */
        if (oldVersion < 2) {
            // On a version 1 file this creates the user-added table, then adds added_by_user with
            // default 0, so existing quotes read as stock quotes in getQuoteList(false).
            db.execSQL(createUserAddedQuotesTable());
            db.execSQL("ALTER TABLE " + TABLE_QUOTE + " ADD COLUMN " + Tables.TQuote.added_by_user.name() + " " + Tables.TQuote.added_by_user.type() + " default 0");
        }
    }

    /*
    When database version is downgraded, just drop the tables and create them again.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops only the quote and favourites tables; onCreate then rebuilds them, and IF NOT
        // EXISTS keeps the user-added table and its rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUOTE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_QUOTES);
        onCreate(db);
    }

}
