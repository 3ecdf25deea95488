/*
 * Wraps one SQLite database that holds a member table, a uuid table, a file table and a shopping
 * cart table, with table and column names kept as public constants. A DB is built with a Context,
 * then open() creates the private DatabaseHelper and keeps its writable database in db. Every
 * query and update method uses db, so open() must come before them and close() after. Member
 * identity and contact columns pass through KeyStoreHelper.encrypt on write and
 * KeyStoreHelper.decrypt on read. Cart rows are inserted first and completed later by id through
 * the update methods.
 */
package com.zenvavan.appphotoprint.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.helper.SharedPreferencesHelper;

/**
 * This class is function of sqlite database.
 **/
public class DB {

    // Helpers for key storing
    private KeyStoreHelper keyStoreHelper;
    private SharedPreferencesHelper preferencesHelper;

    //Database
    private static final String DATABASE_NAME = "ghAppPhoto.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a device whose stored database
     * has a lower version, which drops the file and shopping cart tables.
     */
    private static final int DATABASE_VERSION = 27;

    //Table
    public static final String TABLE_MEMBER = "member";
    public static final String TABLE_FILE = "file";
    public static final String TABLE_SHOPPING_CART = "shopping_cart";

    // Field for table member
    public static final String KEY_MEMBER_USERNAME = "username";
    public static final String KEY_MEMBER_PUBLIC_TOKEN = "publicToken";
    public static final String KEY_MEMBER_PROFILE_TYPE = "profileType";
    public static final String KEY_MEMBER_STORE_TYPE = "storeType";
    public static final String KEY_MEMBER_PAY_TYPE = "payType";
    public static final String KEY_MEMBER_DELVERY_TYPE_SUSR6 = "delveryTypeSusr6";
    public static final String KEY_MEMBER_STORER_AVAILABLE_AMOUNT = "storerAvailableAmount";
    public static final String KEY_MEMBER_STORER_TYPE_DESCR_FOR_CUSTOMER = "StorerTypeDescrForCustomer";
    public static final String KEY_MEMBER_NAME = "name";
    public static final String KEY_MEMBER_CELL_PHONE = "cellPhone";
    public static final String KEY_MEMBER_EMAIL = "email";
    public static final String KEY_MEMBER_IS_SHOW_PRICE = "isShowPrice";

    // Field for table file
    public static final String KEY_FILE_FILE_ID = "id";
    public static final String KEY_FILE_FILE_SC_ID = "scId";
    public static final String KEY_FILE_PRODUCT_CLASS_ID = "productClassId";
    public static final String KEY_FILE_FILE_TEMPLATE = "fileTemplate";
    /**
     * Seq is the column both getFile queries sort by in ascending order, so it fixes the order in
     * which a group's file rows come back.
     */
    public static final String KEY_FILE_SEQ = "Seq";

    // Field for table shopping cart
    public static final String KEY_SHOPPING_CART_ID = "id";
    public static final String KEY_SHOPPING_CART_PRODUCT_CLASS_ID = "productClassId";
    public static final String KEY_SHOPPING_CART_PRODUCT_CLASS_NAME = "productClassName";
    public static final String KEY_SHOPPING_CART_PRODUCT_MAIN_CLASS = "productMainClass";
    public static final String KEY_SHOPPING_CART_PRODUCT_ID = "productId";
    public static final String KEY_SHOPPING_CART_PRODUCT_NAME = "productName";
    public static final String KEY_SHOPPING_CART_PRODUCT_OPTION_TYPE_ID = "productOptionTypeId";
    public static final String KEY_SHOPPING_CART_PRODUCT_OPTION_NAME = "productOptionName";
    public static final String KEY_SHOPPING_CART_PRODUCT_OPTION_VALUE = "productOptionValue";
    public static final String KEY_SHOPPING_CART_THUMB_PATH = "thumbPath";
    public static final String KEY_SHOPPING_CART_QUANTITY = "quantity";
    public static final String KEY_SHOPPING_CART_TOTAL_PRICE = "totalPrice";
    public static final String KEY_SHOPPING_CART_TAXES = "taxes";

    // Create table member if not exist
    private static final String CREATE_TABLE_MEMBER = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MEMBER + "(" + KEY_MEMBER_USERNAME
            +" varchar primary key,"
            +KEY_MEMBER_PUBLIC_TOKEN +" varchar, "
            + KEY_MEMBER_PROFILE_TYPE + " varchar, "
            + KEY_MEMBER_STORE_TYPE + " varchar, "
            + KEY_MEMBER_PAY_TYPE + " varchar, "
            + KEY_MEMBER_DELVERY_TYPE_SUSR6 + " varchar, "
            + KEY_MEMBER_STORER_AVAILABLE_AMOUNT + " varchar, "
            + KEY_MEMBER_STORER_TYPE_DESCR_FOR_CUSTOMER + " varchar, "
            + KEY_MEMBER_NAME + " varchar, "
            + KEY_MEMBER_CELL_PHONE + " varchar, "
            + KEY_MEMBER_EMAIL + " varchar, "
            + KEY_MEMBER_IS_SHOW_PRICE + " Integer "
            + " ); ";


    //Create table uuid if not exist
    private static final String CREATE_TABLE_UUID = "CREATE TABLE IF NOT EXISTS uuid"
            + "(id varchar primary key " + " );";

    // Create table file if not exist
    private static final String  CREATE_TABLE_IMAGE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_FILE + "(" + KEY_FILE_FILE_ID
            +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + KEY_FILE_FILE_SC_ID +" INTEGER , "
            + KEY_FILE_PRODUCT_CLASS_ID +" varchar , "
            + KEY_FILE_FILE_TEMPLATE + " varchar , "
            + KEY_FILE_SEQ + " Integer "
            + " ); ";

    // Create table shopping cart if not exist
    private static final String  CREATE_TABLE_TABLE_SHOPPING_CART = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SHOPPING_CART + "(" + KEY_SHOPPING_CART_ID
            +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + KEY_SHOPPING_CART_PRODUCT_CLASS_ID +" varchar, "
            + KEY_SHOPPING_CART_PRODUCT_MAIN_CLASS +" varchar, "
            + KEY_SHOPPING_CART_PRODUCT_CLASS_NAME +" varchar, "
            + KEY_SHOPPING_CART_PRODUCT_ID + " varchar, "
            + KEY_SHOPPING_CART_PRODUCT_NAME + " varchar, "
            + KEY_SHOPPING_CART_PRODUCT_OPTION_TYPE_ID + " varchar, "
            + KEY_SHOPPING_CART_PRODUCT_OPTION_NAME + " varchar, "
            + KEY_SHOPPING_CART_PRODUCT_OPTION_VALUE + " varchar, "
            + KEY_SHOPPING_CART_THUMB_PATH + " varchar, "
            + KEY_SHOPPING_CART_QUANTITY + " Integer, "
            + KEY_SHOPPING_CART_TOTAL_PRICE + " varchar, "
            + KEY_SHOPPING_CART_TAXES + " varchar "
            + " ); ";

    // Main database
    private SQLiteDatabase db;

    // Database Helper
    private DatabaseHelper dbHelper;

    // Context
    private Context mCtx = null;

    /**
     * Constructor.
     *
     * @param ctx app context.
     */
    public DB(Context ctx) {
        // The stored context is reused by open(), which builds a new DatabaseHelper from it on
        // each call.
        mCtx = ctx;
        // init SharedPreferencesHelper object for key store
        preferencesHelper = new SharedPreferencesHelper(mCtx);
        // preferencesHelper has to be created first because the KeyStoreHelper constructor
        // receives it.
        keyStoreHelper = new KeyStoreHelper(mCtx, preferencesHelper);
    }

    /**
     * The main database helper to create table and upgrade database if there has new version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor.
         *
         * @param context app context.
         */
        public DatabaseHelper(Context context) {
            // A null CursorFactory gives the default cursors, and the name and version tie this
            // helper to one database file and to onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs when the database file is first created and again from onUpgrade. IF
            // NOT EXISTS lets the second run skip the member and uuid tables, which onUpgrade
            // never drops.
            db.execSQL(CREATE_TABLE_MEMBER);
            db.execSQL(CREATE_TABLE_UUID);
            db.execSQL(CREATE_TABLE_IMAGE);
            db.execSQL(CREATE_TABLE_TABLE_SHOPPING_CART);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop shopping cart and file tables on a new version, then recreate
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPPING_CART);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILE);
            // Re-running onCreate recreates the two dropped tables empty. Member and uuid rows
            // survive an upgrade, while every cart and file row is lost.
            onCreate(db);
        }

    }

    /**
     * Open and create database.
     *
     * @return DB
     * @throws SQLException
     **/
    public DB open() throws SQLException {
        // getWritableDatabase creates or upgrades the file on first use. It throws if the database
        // cannot be opened, and in that case db keeps its previous value.
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Close database.
     *
     **/
    public void close() {
        // Closes the database opened through the helper, so db must not be used again until open()
        // runs.
        dbHelper.close();
    }

    /**
     * Wrap for beginTransaction
     */
    public void beginTransaction() {
        // Pair this with endTransaction, normally in a finally block, so the transaction always
        // ends even when a write throws.
        db.beginTransaction();
    }

    /**
     * Wrap for setTransactionSuccessful
     */
    public void transactionSuccessful() {
        // Marks the open transaction to be committed. Without this call, endTransaction rolls back
        // every write made since beginTransaction.
        db.setTransactionSuccessful();
    }

    /**
     * Wrap for endTransaction
     */
    public void endTransaction() {
        // Commits if transactionSuccessful was called after beginTransaction, and rolls back
        // otherwise.
        db.endTransaction();
    }

    /**
     * Method for member table
     */

    public long insertMember(String userName, String publicToken, String profileType, String storeType, String payType, String delveryTypeSusr6,
                           String storerAvailableAmount, String StorerTypeDescrForCustomer, String name,
                           String cellPhone, String email,  boolean isShowPrice) throws Exception {
        // Username, public token, name, cell phone and email are stored as the output of
        // KeyStoreHelper.encrypt. The type, amount and description fields are stored as given.
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_MEMBER_USERNAME, KeyStoreHelper.encrypt(userName));
        initialValues.put(KEY_MEMBER_PUBLIC_TOKEN, KeyStoreHelper.encrypt(publicToken));
        initialValues.put(KEY_MEMBER_PROFILE_TYPE, profileType);
        initialValues.put(KEY_MEMBER_STORE_TYPE, storeType);
        initialValues.put(KEY_MEMBER_PAY_TYPE, payType);
        initialValues.put(KEY_MEMBER_DELVERY_TYPE_SUSR6, delveryTypeSusr6);
        initialValues.put(KEY_MEMBER_STORER_AVAILABLE_AMOUNT, storerAvailableAmount);
        initialValues.put(KEY_MEMBER_STORER_TYPE_DESCR_FOR_CUSTOMER, StorerTypeDescrForCustomer);
        initialValues.put(KEY_MEMBER_NAME, KeyStoreHelper.encrypt(name));
        initialValues.put(KEY_MEMBER_CELL_PHONE, KeyStoreHelper.encrypt(cellPhone));
        initialValues.put(KEY_MEMBER_EMAIL, KeyStoreHelper.encrypt(email));
        // The flag is stored as 1 or 0, and getMemberIsShowPrice reads only 1 as true.
        initialValues.put(KEY_MEMBER_IS_SHOW_PRICE, isShowPrice?1:0);
        // Returns the new row id, or -1 when the insert fails. For example, a second insert with
        // the same encrypted username breaks the primary key, so deleteMember is needed first to
        // replace the member.
        return db.insert(TABLE_MEMBER, null, initialValues);
    }

    /**
     * Method for file table
     */

    public long insertFile(long scId, String productClassId, String fileTemplate, Integer seq){
        // The id column is filled by AUTOINCREMENT. A null seq leaves Seq NULL, and SQLite sorts
        // NULLs first in an ascending order.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_FILE_PRODUCT_CLASS_ID,productClassId);
        initialValues.put(KEY_FILE_FILE_SC_ID,scId);
        initialValues.put(KEY_FILE_FILE_TEMPLATE,fileTemplate);
        initialValues.put(KEY_FILE_SEQ,seq);
        return db.insert(TABLE_FILE, null, initialValues);
    }

    /**
     * Method for shopping cart table
     */

    public long insertShoppingCart(String productClassId, String productClassName, String productMainClass, String thumbPath, Integer quantity){
        // Only class, name, main class, thumbnail and quantity are set here. The product, option,
        // price and tax columns stay NULL until the update methods fill them by the returned id.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_CLASS_ID,productClassId);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_CLASS_NAME,productClassName);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_MAIN_CLASS,productMainClass);
        initialValues.put(KEY_SHOPPING_CART_THUMB_PATH,thumbPath);
        initialValues.put(KEY_SHOPPING_CART_QUANTITY,quantity);
        // The returned id is the key that the update methods and deleteShoppingCartFormId take, or
        // -1 if the insert failed.
        return db.insert(TABLE_SHOPPING_CART, null, initialValues);
    }

    /**
     * Method for update shopping cart table
     */

    public void updateShoppingCartThumb(int id, String thumbPath){
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SHOPPING_CART_THUMB_PATH,thumbPath);
        // An id that matches no row updates nothing, and the count from update is discarded, so
        // the caller gets no sign of it.
        db.update(TABLE_SHOPPING_CART, initialValues, KEY_SHOPPING_CART_ID+"= " +id, null);
    }

    /**
     * Method for update shopping cart table
     */

    public void updateShoppingCartPrice(int id, String totalPrice, String taxes){
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SHOPPING_CART_TOTAL_PRICE,totalPrice);
        initialValues.put(KEY_SHOPPING_CART_TAXES,taxes);
        // Price and taxes are stored as text, matching their varchar columns, and both are
        // replaced together for the row with this id.
        db.update(TABLE_SHOPPING_CART, initialValues, KEY_SHOPPING_CART_ID+"= " +id, null);
    }

    /**
     * Method for update shopping cart table
     */

    public void updateShoppingCartIdName(int id, String productId, String productName, String productOptionTypeId,
                                         String productOptionName, String productOptionValue){
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_ID,productId);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_NAME,productName);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_OPTION_TYPE_ID,productOptionTypeId);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_OPTION_NAME,productOptionName);
        initialValues.put(KEY_SHOPPING_CART_PRODUCT_OPTION_VALUE,productOptionValue);
        // All five product and option columns are overwritten together, so passing null for any of
        // them clears that column.
        db.update(TABLE_SHOPPING_CART, initialValues, KEY_SHOPPING_CART_ID+"= " +id, null);
    }

    /**
     * Method for update member table
     */

    public void updateInvoiceEmail(String email, String user){
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MEMBER_EMAIL,KeyStoreHelper.encrypt(email));
        // The row is found only when KeyStoreHelper.encrypt(user) gives the same text that
        // insertMember stored for that username, that is, when encrypt returns the same output for
        // the same input.
        db.update(TABLE_MEMBER, initialValues, KEY_MEMBER_USERNAME+"= ?", new String[]{KeyStoreHelper.encrypt(user)});
    }

    /**
     * Method for file table
     */

    public Cursor getFile(int scId){
        // The caller owns the returned cursor and must close it. Rows are ordered by Seq, so rows
        // stored with Seq 2, 0, 1 come back as 0, 1, 2.
        return  db.rawQuery("select * from " + TABLE_FILE+ " where "+ KEY_FILE_FILE_SC_ID + " = "+scId+" Order by "+KEY_FILE_SEQ+" asc", null);
    }

    /**
     * Method for file table
     */

    public Cursor getFile(int scId, String productClassId){
        // This narrows the first getFile to one product class. The class id is bound as an
        // argument, and the rows keep the ascending Seq order.
        return  db.rawQuery("select * from " + TABLE_FILE+ " where "+ KEY_FILE_FILE_SC_ID + " = "+scId+" and "+KEY_FILE_PRODUCT_CLASS_ID+" = ?  Order by "+KEY_FILE_SEQ+" asc", new String[]{String.valueOf(productClassId)});
    }

    /**
     * Method for shopping cart table
     */

    public Cursor getShoppingCart(){
        // AUTOINCREMENT ids only grow, so sorting by id descending lists the newest cart rows
        // first: ids 1, 2, 3 come back as 3, 2, 1.
        return  db.rawQuery("select * from " + TABLE_SHOPPING_CART+ " order by "+ KEY_SHOPPING_CART_ID + " desc ", null);
    }

    /**
     * Method for member table
     */

    public int getMemberCount(){
        String temp = null;
        Cursor cursor = null;
        try {
            // count(*) yields one row, which is read as text and parsed. For example, one member
            // row gives "1", which becomes 1. If the query throws, temp stays null and the method
            // returns 0.
            cursor = db.rawQuery("select count(*) from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberCount error: " + e.getMessage());
        }
        if(temp==null){
            return 0;
        }
        return Integer.parseInt(temp);
    }

    public String getMemberUserName(){
        String userName = null;
        String temp = null;
        Cursor cursor = null;
        try {
            // The loop keeps the value from the last row it visits. Decryption runs inside the
            // try, so an exception from it is logged and null is returned.
            cursor = db.rawQuery("select "+KEY_MEMBER_USERNAME + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
            cursor.close();
            userName = KeyStoreHelper.decrypt(temp);
        }catch(Exception e){
            Log.d("debug", "getMemberUserName error: " + e);
        }
        return userName;
    }

    public String getMemberPublicToken(){
        String temp = null;
        String publicToken = null;
        Cursor cursor = null;
        try {
            // Works like getMemberUserName: the last row's token is decrypted, and any failure is
            // logged and gives null.
            cursor = db.rawQuery("select "+KEY_MEMBER_PUBLIC_TOKEN + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
            cursor.close();
            publicToken = KeyStoreHelper.decrypt(temp);
        }catch(Exception e){
            Log.d("debug", "getMemberPublicToken error: " + e);
        }
        return publicToken;
    }

    public String getMemberProfileType(){
        String temp = null;
        try {
            // Profile type is stored unencrypted and returned as read. The result is null when the
            // table is empty, the value is NULL or the query fails.
            Cursor cursor = db.rawQuery("select " + KEY_MEMBER_PROFILE_TYPE + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberProfileType error: " + e);
        }
        if(temp==null){
            return null;
        }
        return temp;
    }

    public String getMemberStoreType(){
        String temp = null;
        try {
            // Read the same way as getMemberProfileType: the last row's plain value, or null.
            Cursor cursor = db.rawQuery("select " + KEY_MEMBER_STORE_TYPE + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberStoreType error: " + e);
        }
        if(temp==null){
            return null;
        }
        return temp;
    }

    public String getMemberPayType(){
        String payType = null;
        try {
            // Read the same way as getMemberProfileType: the last row's plain value, or null.
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_PAY_TYPE + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                payType = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberPayType error: " + e);
        }
        if(payType==null){
            return null;
        }
        return payType;
    }

    public String getMemberDelveryTypeSusr6(){
        String denveryType = null;
        try {
            // Read the same way as getMemberProfileType: the last row's plain value, or null.
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_DELVERY_TYPE_SUSR6 + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                denveryType = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getDelveryTypeSusr6 error: " + e);
        }
        if(denveryType==null){
            return null;
        }
        return denveryType;
    }

    public String getMemberStorerAvailableAmount(){
        String amount = null;
        try {
            // The amount is kept as text, as insertMember stored it, and no number parsing happens
            // here.
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_STORER_AVAILABLE_AMOUNT + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                amount = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getKeyMemberStorerAvailableAmount error: " + e);
        }
        if(amount==null){
            return null;
        }
        return amount;
    }

    public String getMemberStorerTypeDescrForCustomer(){
        String typeDescr = null;
        try {
            // Read the same way as getMemberProfileType: the last row's plain value, or null.
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_STORER_TYPE_DESCR_FOR_CUSTOMER + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                typeDescr = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberStorerTypeDescrForCustomer error: " + e);
        }
        if(typeDescr==null){
            return null;
        }
        return typeDescr;
    }

    public String getMemberName(){
        String name = null;
        try {
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_NAME + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberName error: " + e);
        }
        if(name==null){
            return null;
        }
        // decrypt runs outside the try, so an exception from it reaches the caller, unlike in
        // getMemberUserName. A missing value returns null without calling decrypt.
        return KeyStoreHelper.decrypt(name);
    }

    public String getMemberCellPhone(){
        String phone = null;
        try {
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_CELL_PHONE + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                phone = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberCellPhone error: " + e);
        }
        if(phone==null){
            return null;
        }
        // Decrypted outside the try, as in getMemberName.
        return KeyStoreHelper.decrypt(phone);
    }

    public String getMemberEmail(){
        String email = null;
        try {
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_EMAIL + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                email = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getMemberEmail error: " + e);
        }
        if(email==null){
            return null;
        }
        // Decrypted outside the try, as in getMemberName. This is the value that
        // updateInvoiceEmail replaces.
        return KeyStoreHelper.decrypt(email);
    }

    public boolean getMemberIsShowPrice(){
        Integer isShow = null;
        try {
            Cursor cursor = db.rawQuery("select "+KEY_MEMBER_IS_SHOW_PRICE + " from " + TABLE_MEMBER, null);
            while (cursor.moveToNext()) {
                // The last row's stored 1 or 0 is kept, and any value other than 1 makes the
                // method return false.
                isShow = cursor.getInt(0);
            }
            // no row leaves isShow null; the unboxing failure is caught below
            return isShow == 1;
        }catch(Exception e){
            Log.d("debug", "getMemberEmail error: " + e);
            return false;
        }
    }

    public int deleteMember(){
        // A null where clause removes every member row, and the number of rows removed is
        // returned.
        return db.delete(TABLE_MEMBER, null, null);
    }

    public int deleteFile(){
        // Removes every file row regardless of scId and returns how many were removed.
        return db.delete(TABLE_FILE, null, null);
    }

    public int deleteFileByScId(long scId){
        // Removes every file row with this scId and returns the count, which is 0 when none match.
        return db.delete(TABLE_FILE, KEY_FILE_FILE_SC_ID+" = "+scId, null);
    }

    public int deleteFileById(Integer id){
        // Removes at most one row, because id is the file table's primary key.
        return db.delete(TABLE_FILE, KEY_FILE_FILE_ID+" = "+id, null);
    }

    public int deleteShoppingCart(){
        // Empties the cart and returns how many rows were removed. AUTOINCREMENT still does not
        // reuse the ids that were handed out before.
        return db.delete(TABLE_SHOPPING_CART, null, null);
    }

    public int deleteShoppingCartFormId(Integer id){
        // Removes at most one cart row by its primary key and returns 1 or 0.
        return db.delete(TABLE_SHOPPING_CART, KEY_SHOPPING_CART_ID+" = "+id, null);
    }

    /**
     * Method for shopping cart table
     */
    public int getShoppingCartCount(int id){
        int count = 0;
        try {
            // Because id is the primary key, the count is 0 or 1, so the result works as an
            // existence test. A query failure also gives 0.
            Cursor cursor = db.rawQuery("select count(*) from " + TABLE_SHOPPING_CART + " where " + KEY_SHOPPING_CART_ID + " = " + id, null);
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getShoppingCartCount error: " + e);
        }
        return count;
    }


    public String getShoppingCartThumbPath(String productClassId){
        String imagePath = null;
        try {
            // Several cart rows can share a product class id, and the loop returns the thumbPath
            // of the last row visited, or null if none match. With no ORDER BY, which matching row
            // comes last follows SQLite's scan order.
            Cursor cursor = db.rawQuery("select " + KEY_SHOPPING_CART_THUMB_PATH + " from " + TABLE_SHOPPING_CART + " where " +
                    KEY_SHOPPING_CART_PRODUCT_CLASS_ID + " = ? ", new String[]{String.valueOf(productClassId)});
            while (cursor.moveToNext()) {
                imagePath = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            Log.d("debug", "getShoppingCartThumbPath error: " + e);
        }
        return imagePath;
    }

}
