/*
 * Stores an expense tracker's data in one SQLite file with four tables: transactions (TRANS),
 * reminders (REMINDERLIST), categories and pay modes. Rows in TRANS and REMINDERLIST are addressed
 * by SQLite's implicit rowid, because no insert here fills the declared id column. Most write and
 * aggregate methods call close() before they return. Methods that return a Cursor leave the
 * database open, so the caller must close that cursor. The "month" filter value is compared with
 * strftime('%m', tdate), which gives a two-digit string such as "03".
 */
package com.obdenix.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseConnection extends SQLiteOpenHelper {

    /**
     * Passed to the helper on construction. Raising it above the version stored in an existing
     * file makes onUpgrade run on the next open.
     */
    public static int DATABASE_VERSION = 1;
    public static String DATABASE = "dailyexpense.db";
    public static String TRANSACTION_TABLE = "TRANS";
    public static String REMINDER = "REMINDERLIST";
    private SQLiteDatabase database;
    /**
     * Set only by the one-argument constructor.
     */
    Context myContext;

    public DatabaseConnection(Context context) {
        super(context, DATABASE, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * The name, factory and version arguments are not used, so this builds the same helper as the
     * one-argument constructor but leaves myContext null.
     */
    public DatabaseConnection(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE, null, DATABASE_VERSION);

    }

    /**
     * Runs once, when the file has no schema yet. IF NOT EXISTS lets onUpgrade call it again to
     * recreate TRANS without failing on the tables that still exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because the key is declared "int primary key" rather than INTEGER PRIMARY KEY, id does
        // not alias rowid. Since inserts omit id, it stays NULL, and lookups go through rowid.
        String CREATE_TRANSACTION = "CREATE TABLE IF NOT EXISTS " + TRANSACTION_TABLE + " (id int primary key,amount integer,category text,tdate datetime,ttime time,desc text,pay_mode text,type text);";
        db.execSQL(CREATE_TRANSACTION);
        String CREATE_CATEGORY = "CREATE TABLE IF NOT EXISTS CATEGORY (id int primary key,category text);";
        String CREATE_PAYMODE = "CREATE TABLE IF NOT EXISTS PAYMODE (id int primary key,pay_mode text);";
        // Reminder columns use different names (transDate, transTime) than TRANS (tdate, ttime).
        // saveToTransaction maps one set to the other.
        String CREATE_REMINDER = "CREATE TABLE IF NOT EXISTS REMINDERLIST(amount int,title text,desc text,transDate date,transTime time,category text,pay_mode text,type text);";
        db.execSQL(CREATE_REMINDER);
        db.execSQL(CREATE_CATEGORY);
        db.execSQL(CREATE_PAYMODE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops and rebuilds only TRANS, so its rows are lost. Reminders, categories and pay modes
        // survive the upgrade.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE " + TRANSACTION_TABLE);
            onCreate(db);
        }
    }

    public void saveTransaction(int price, String category, String tdate,
                                String ttime, String desc, String paymode, String type) {

        ContentValues cv = new ContentValues();
        cv.put("amount", price);
        cv.put("category", category);
        cv.put("tdate", tdate);
        cv.put("ttime", ttime);
        cv.put("desc", desc);
        cv.put("pay_mode", paymode);
        cv.put("type", type);
        // "desc" is the null-column hack, which only matters when cv is empty. Here all seven
        // columns are always put.
        getWritableDatabase().insert(TRANSACTION_TABLE, "desc", cv);
        close();

    }

    // Copies a reminder row into the transaction table
    public long saveToTransaction(int rowId) {
        long res = 0;
        // rowId is the value returned by addReminder. A missing row leaves res at 0 and inserts
        // nothing.
        Cursor c = getReadableDatabase().rawQuery("select * from " + REMINDER + " where rowID=" + rowId, null);

        if (c.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put("amount", c.getInt(c.getColumnIndex("amount")));
            cv.put("category", c.getString(c.getColumnIndex("category")));
            cv.put("tdate", c.getString(c.getColumnIndex("transDate")));
            cv.put("ttime", c.getString(c.getColumnIndex("transTime")));
            cv.put("desc", c.getString(c.getColumnIndex("desc")));
            cv.put("pay_mode", c.getString(c.getColumnIndex("pay_mode")));
            cv.put("type", c.getString(c.getColumnIndex("type")));
            // Returns the new TRANS rowid, or -1 if the insert fails.
            res = getWritableDatabase().insert(TRANSACTION_TABLE, "desc", cv);
            close();
        }
        c.close();
        return res;
    }

    public void updateTransaction(int price, String category, String tdate,
                                  String ttime, String desc, String paymode, int id) {

        // The int price and id are concatenated into the SQL, and the strings are bound in order
        // to the five placeholders. The type column is left unchanged.
        String updateQry = "update " + TRANSACTION_TABLE + " set amount=" + price + ",category=?,tdate=?,ttime=?,desc=?,pay_mode=? where rowid=" + id;
        getWritableDatabase().execSQL(updateQry, new Object[]{category, tdate, ttime, desc, paymode});
        close();

    }

    public Cursor getTransactions() {

        return getReadableDatabase().rawQuery(
                "SELECT * FROM " + TRANSACTION_TABLE, null);

    }

    public Cursor getTransactionById(int id) {

        return getReadableDatabase().rawQuery(
                "select * from " + TRANSACTION_TABLE + " where rowid=" + id, null);

    }

    public Cursor getNotificationById(int id) {
        return getReadableDatabase().rawQuery(
                "select * from " + REMINDER + " where rowid=" + id, null);
    }

    public void deleteTransaction(int id) {

        getWritableDatabase().execSQL(
                "delete from " + TRANSACTION_TABLE + " where rowid=" + id);
        close();
    }

    public void deleteNotification(int id) {

        getWritableDatabase().execSQL(
                "delete from " + REMINDER + " where rowid=" + id);
        close();
    }

    /**
     * Rows of one type ('income' or 'expense'), newest insert first. rowid is selected alongside
     * the _id alias that list adapters expect.
     */
    public Cursor getAll(String type) {

        return getReadableDatabase().rawQuery(
                "SELECT rowid ,id as _id,category,tdate,desc,amount,type FROM"
                        + " " + TRANSACTION_TABLE + " where type=? order by rowid desc",
                new String[]{String.valueOf(type)});
    }

    public int getCredit() {

        // SUM gives NULL when no row matches. SQLite's cursor reads that NULL as 0 through getInt,
        // so an empty table yields 0.
        String qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE
                + " WHERE TYPE='income'";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        c.moveToFirst();
        int credit = c.getInt(0);

        c.close();
        close();
        return credit;
    }

    public int getCreditByColumn(String column, String columnValue) {

        String qry = null;

        // For example, column "month" with value "03" sums March income across every year. Column
        // "category" with value "Food" sums income whose category is Food.
        if (column.equals("month")) {
            qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE
                    + " WHERE strftime('%m',tdate)=?"
                    + " and TYPE='income'";
        } else {
            // column is concatenated as an identifier, so it must be a real TRANS column name;
            // only the value is bound.
            qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE "
                    + column + "=? and TYPE='income'";
        }

        Cursor c = getWritableDatabase().rawQuery(qry, new String[]{String.valueOf(columnValue)});
        c.moveToFirst();
        int credit = c.getInt(0);

        c.close();
        close();
        return credit;

    }

    /**
     * Mirror of getCreditByColumn for rows whose type is 'expense'.
     */
    public int getDeditByColumn(String column, String columnValue) {

        String qry = null;

        if (column.equals("month")) {
            qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE
                    + " WHERE strftime('%m',tdate)=?"
                    + " and TYPE='expense'";
        } else {
            qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE + " WHERE "
                    + column + "=? and TYPE='expense'";
        }

        Cursor c = getWritableDatabase().rawQuery(qry, new String[]{String.valueOf(columnValue)});
        c.moveToFirst();
        int debit = c.getInt(0);

        c.close();
        close();
        return debit;

    }

    public int getDebit() {

        String qry = "SELECT SUM(AMOUNT) FROM " + TRANSACTION_TABLE
                + " WHERE TYPE='expense'";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        c.moveToFirst();
        int debit = c.getInt(0);
        c.close();
        close();
        return debit;
    }

    /**
     * Looks up cat first and inserts it only when no equal row exists. It returns true for a new
     * category and false for a duplicate.
     */
    public boolean addCategory(String cat) {
        ContentValues cv = new ContentValues();
        cv.put("category", cat);
        boolean result;
        Cursor cursor =
                getReadableDatabase().rawQuery("select category from CATEGORY where category=?", new String[]{String.valueOf(cat)});
        if (cursor.getCount() == 0) {
            getWritableDatabase().insert("CATEGORY", "category", cv);
            result = true;
        } else {
            result = false;
        }
        // The cursor's count was already read before the helper closes the database.
        close();
        cursor.close();
        return result;
    }

    public boolean addPaymode(String pay) {
        ContentValues cv = new ContentValues();
        cv.put("pay_mode", pay);
        boolean result;
        Cursor cursor =
                getReadableDatabase().rawQuery("select pay_mode from PAYMODE where pay_mode=?", new String[]{String.valueOf(pay)});
        if (cursor.getCount() == 0) {
            getWritableDatabase().insert("PAYMODE", "pay_mode", cv);
            result = true;
        } else {
            result = false;
        }
        close();
        cursor.close();
        return result;
    }

    /**
     * Returns null, not an empty array, when the table has no rows, so callers must check for
     * null. The array length comes from getCount, so each row fills exactly one slot.
     */
    public String[] getCategories() {
        String qry = "select * from category";
        Cursor c = getReadableDatabase().rawQuery(qry, null);
        String[] list = null;
        if (c.moveToFirst()) {
            int i = 0;
            list = new String[c.getCount()];
            do {
                list[i++] = c.getString(c.getColumnIndex("category"));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public Cursor getAllCategories() {
        String qry = "select id as _id ,category from category";
        return getReadableDatabase().rawQuery(qry, null);
    }

    public Cursor getAllPaymodes() {
        String qry = "select id as _id ,pay_mode from paymode";
        return getReadableDatabase().rawQuery(qry, null);
    }

    /**
     * Same shape as getCategories, including null on an empty table.
     */
    public String[] getPaymodes() {
        String qry = "select * from paymode";
        Cursor c = getReadableDatabase().rawQuery(qry, null);
        String[] list = null;
        if (c.moveToFirst()) {
            int i = 0;
            list = new String[c.getCount()];
            do {
                list[i++] = c.getString(c.getColumnIndex("pay_mode"));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * GROUP BY gives one row per distinct value of the chosen column for the given type. tdate
     * values are ordered newest first and other columns ascending. The "month" query adds no ORDER
     * BY.
     */
    public Cursor getFilterList(String column, String type) {
        String qry = null;

        if (column.equals("month"))
            qry = "select strftime('%m',tdate) as month from trans where type=?"
                    + " group by  strftime('%m',tdate);";
        else if (column.equals("tdate"))
            qry = "select " + column + " from trans where type=?"
                    + "  group by " + column + " order by " + column + " desc";
        else
            qry = "select " + column + " from trans where type=?"
                    + "  group by " + column + " order by " + column;
        return getReadableDatabase().rawQuery(qry, new String[]{String.valueOf(type)});
    }

    /**
     * Same column handling as getCreditByColumn, but it returns the matching rows of the given
     * type. In the non-month case, column is concatenated and both values are bound.
     */
    public Cursor getFilteredTrasaction(String column, String columnString,
                                        String type) {

        String qry = null;

        if (column.equals("month")) {
            qry = "select rowid, id as _id,category,tdate,desc,amount,type from "
                    + TRANSACTION_TABLE
                    + " where strftime('%m',tdate)=?"
                    + " and type=?";

        } else {
            qry = "select rowid, id as _id,category,tdate,desc,amount,type from "
                    + TRANSACTION_TABLE
                    + " where "
                    + column
                    + "=?"
                    + " and type=?";
        }
        return getReadableDatabase().rawQuery(qry, new String[]{String.valueOf(columnString), String.valueOf(type)});

    }

    public Cursor getCurrentYear_MonthTransaction(String columnString,
                                                  String type) {

        // date() gives today's date in UTC, so near a year boundary the "current year" can differ
        // from the device's local year.
        String qry = "select rowid, id as _id,category,tdate,desc,amount,type from "
                + TRANSACTION_TABLE
                + " where strftime('%Y',tdate)=strftime('%Y',date()) and strftime('%m',tdate)=?"
                + " and type=?";
        return getReadableDatabase().rawQuery(qry, new String[]{String.valueOf(columnString), String.valueOf(type)});
    }

    public long addReminder(int amount, String title, String desc, String date, String time, String cat, String pay_mode, String type) {
        ContentValues cv = new ContentValues();
        cv.put("amount", amount);
        cv.put("title", title);
        cv.put("desc", desc);
        cv.put("transDate", date);
        cv.put("transTime", time);
        cv.put("category", cat);
        cv.put("pay_mode", pay_mode);
        cv.put("type", type);
        // Unlike the other writers, this leaves the database open. Its returned rowid is the key
        // that saveToTransaction, getNotificationById and deleteNotification expect.
        return getWritableDatabase().insert(REMINDER, "title", cv);
    }

    public long getLastInsertId() {
        long lastId = 0;
        // Highest rowid in TRANS, or 0 when the table is empty. This equals the last insert only
        // while no row with a larger rowid has been deleted.
        String Query = "SELECT rowID from " + TRANSACTION_TABLE + " order by rowID DESC limit 1";
        Cursor cursor = getWritableDatabase().rawQuery(Query, null);
        if (cursor != null && cursor.moveToFirst()) {
            lastId = cursor.getLong(0);
        }
        close();
        cursor.close();
        return lastId;
    }

    public long getLastIncome() {
        long lastIncome = 0;
        // "Last" means the most recently inserted income row, by rowid, not the one with the
        // latest tdate. An empty result leaves 0.
        String qry = "SELECT amount FROM trans where type='income' order by rowid desc limit 1";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        if (c.moveToFirst()) {
            lastIncome = c.getInt(0);
        }
        close();
        c.close();
        return lastIncome;
    }

    public long getLastExpense() {
        long lastExp = 0;
        String qry = "SELECT amount FROM trans where type='expense' order by rowid desc limit 1";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        if (c.moveToFirst()) {
            lastExp = c.getInt(0);
        }
        close();
        c.close();
        return lastExp;
    }

    public long getLastMonthIncome() {
        long lastIncome = 0;
        // Covers the current month so far. The lower bound is the UTC start of month as
        // YYYY-MM-DD, and the upper bound is local time as YYYY-MM-DD HH:MM:SS. tdate is compared
        // as text, so it must use the same layout to fall in range.
        String qry = "SELECT sum(amount) FROM trans WHERE type='income' and tdate BETWEEN date('now', 'start of month') AND datetime('now', 'localtime')";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        if (c.moveToFirst()) {
            lastIncome = c.getInt(0);
        }
        close();
        c.close();
        return lastIncome;
    }

    public long getLastMonthExpense() {
        long lastExpense = 0;
        // Expense counterpart of getLastMonthIncome, with the same text range.
        String qry = "SELECT sum(amount) FROM trans WHERE type='expense' and tdate BETWEEN date('now', 'start of month') AND datetime('now', 'localtime')";
        Cursor c = getWritableDatabase().rawQuery(qry, null);
        if (c.moveToFirst()) {
            lastExpense = c.getInt(0);
        }
        close();
        c.close();
        return lastExpense;
    }

    public Cursor getMonths() {
        // Distinct month numbers across both income and expense rows. Rows whose tdate strftime
        // cannot parse group under NULL.
        String qry = "select strftime('%m',tdate) as month from trans group by  strftime('%m',tdate);";
        return getReadableDatabase().rawQuery(qry, null);
    }
}
