/*
 * Wraps a prebuilt SQLite database that ships in the app's assets. On first use the file is copied
 * into the app's database directory, then opened read-write, and every query method runs raw SQL
 * against that one shared handle. GetData keeps a single instance, and createDataBase must run
 * before openDataBase. Queries cover a contents tree (fehrest), prayer lines, user-data and
 * settings rows, and a book → chapter → section → paragraph/page hierarchy, plus text search over
 * paragraphs. Each method catches its own exceptions and turns them into a null cursor, "", 0 or
 * 1; GetUI also builds an uppercase hex MD5 from device identifiers.
 */
package com.lanrator.HazrateMahdi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper but leaves onCreate and onUpgrade empty, so the schema and data come
 * only from the copied asset file.
 */
public class DataManager extends SQLiteOpenHelper{
    public static int Setting_LastAccessPage=1,
            Setting_LastAccessBook=7,Setting_FontType=2,Setting_FontSize=3,Setting_Notes=4,Setting_PurchaseCode=5,Setting_MovementMethod=6;
    public static String ActivationSKU="movafaghiatDatrtablighbook1_activation";
    /**
     * Shared instance, created lazily by GetData and never reset.
     */
    private static DataManager Dbm = null;
    /**
     * Only a starting value; the constructor replaces it with the device's real database
     * directory, and since it is static that path is shared by all instances.
     */
    private static String DB_PATH = "/data/data/com.lanrator.HazrateMahdi/databases/";

    private static String DB_NAME = "finaldb29";

    /**
     * On the first call this builds, copies and opens the database. Dbm is assigned before the
     * copy, so even if copy or open fails the same half-ready instance is cached and returned on
     * later calls. Exceptions are swallowed here, but the Error thrown by createDataBase is not an
     * Exception and so passes out of this method.
     */
    public static DataManager GetData(Context cont) {
        if (Dbm == null) {
            Dbm = new DataManager(cont);
            try {
                Dbm.createDataBase();
                Dbm.openDataBase();
            } catch (Exception e) {
                String Msg = e.getMessage();
            }
        }
        return  Dbm;
    }

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public DataManager(Context context) {
        // Version 1 with no-op callbacks means SQLiteOpenHelper never alters the copied schema.
        super(context, DB_NAME, null, 1); // database version
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Copies only when checkDataBase cannot open an existing file, so a database already on the
     * device is kept across launches.
     */
    public void createDataBase() throws IOException{

        boolean dbExist = checkDataBase();
        if(!dbExist){
            // Makes the helper create the databases directory and an empty file at the target
            // path, so the FileOutputStream in copyDataBase has a directory to write into; the
            // copy then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is turned into an Error, which GetData's catch(Exception) does
                // not catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Tests for existence by trying to open the file read-write. A missing or unopenable file
     * throws SQLiteException, leaving checkDB null and giving false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            String Msg = e.getMessage();
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Streams the asset named DB_NAME over DB_PATH+DB_NAME in 1 KB chunks; the loop stops when
     * read returns 0 or -1.
     */
    private void copyDataBase() throws IOException{
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * A failed open is swallowed and leaves myDataBase null, so each later query throws inside its
     * own try and returns its fallback value.
     */
    public void openDataBase() throws SQLiteException {
        try {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.hashCode();
        }

    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}



    /**
     * Lists the children of node par with code, title, child count and row. The subquery counts
     * fehrest rows per parent, so a child whose code is the parent of 3 rows gets chldcount 3; a
     * leaf has no match in the left join and gets NULL, which Cursor.getInt reads as 0.
     */
    Cursor GetTreeChilds(String par) {
        Cursor cursor = null;
        try {
            String sql = "select" +
                    " fehrest.code,fehrest.title,f.chldcount,fehrest.row"+
                    " from fehrest left join\n" +
                    "(select count(*) as chldcount,parent from fehrest group by parent) as f \n" +
                    "on f.[parent]=fehrest.code where fehrest.parent=?";
            cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(par)});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }

    /**
     * Matches the row column exactly; uid is concatenated as an int.
     */
    Cursor FindTreeNode(int uid) {
        Cursor cursor = null;
        try {
            String sql = "select * from fehrest where row=" + uid ;
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }

    /**
     * Returns the Parent column of the row sr, or an empty cursor if there is no such row.
     */
    Cursor FindTreeParentCode(int sr) {
        Cursor cursor = null;
        try {
            String sql = "select Parent from fehrest where row=" + sr ;
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }

    /**
     * Reverse lookup from code to row, with code bound as a parameter.
     */
    Cursor FindTreeuidbyCode(String sr) {
        Cursor cursor = null;
        try {
            String sql = "select row from fehrest where code=?";
            cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(sr)});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }

    /**
     * Substring match on title via %word%, limited to rows at or after sr so a search can resume
     * from a given row. No ORDER BY is given, so the result order is whatever SQLite yields.
     */
    Cursor FindTreeNode(String word, int sr) {
        Cursor cursor = null;
        try {
            String sql = "select row from fehrest where title like (?)"+
                    " and row>=" + sr ;
            cursor = myDataBase.rawQuery(sql, new String[]{"%" + word + "%"});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }

    /**
     * Returns the mafatih lines linked to fehrest row did, in linenum order.
     */
    Cursor GetDoa(int did) {
        Cursor cursor = null;
        try {
            String sql = "select * from mafatih where "+"fehrest_row" +
                    "=" + did + " order by linenum";
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }



    /**
     * Returns only the val column, ordered by key, so callers can only tell rows apart by their
     * position in that order.
     */
    Cursor getUserData() {
        Cursor cursor = null;
        try {
            String sql = "select val from udata order by key";
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Only updates; if no udata row has key k, nothing is written and nothing is inserted.
     */
    void UpdateUData(int k,String v) {
        try {
            String sql = "update udata set val=? where key="+k;
            myDataBase.execSQL(sql, new Object[]{String.valueOf(v)});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }

    }
    Cursor getBookData(int bid) {
        Cursor cursor = null;
        try {
            String sql = "select booktxt from bookText Where bookid="+bid;
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    Cursor GetBooklist() {
        Cursor cursor = null;
        try {
            String sql = "select * from booklist";
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
     /**
      * Collects entries for a weekday, a whole month (day 0) or an exact month and day. For
      * example, Weekday=5, month=9, day=15 picks rows with weekdays=5, rows with month 9 and day
      * 0, and rows with month 9 and day 15. DISTINCT drops entries that meet more than one of
      * these, and the left join leaves title NULL for keys with no fehrest row.
      */
     public Cursor GetAmal(int Weekday,int month,int day) {
        Cursor cursor = null;
        String Q="select distinct title,Row from [Fehrest_RuzMah] left join fehrest on\n" +
                "fehrest.[Row]=[Fehrest_RuzMah].key where (weekdays = "+Weekday+") or " +
                "([month]="+month+" and [day]=0) or ([month]="+month+" and [day]="+day+")";

        try {
            cursor = myDataBase.rawQuery(Q, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    public Cursor GetMonasebat(String Typ) {
        Cursor cursor = null;
        // Sorted by day first and then month, so the same day number in different months comes out
        // together.
        String Q="select tatil,title,month,day from Days where type=? order by day,month";

        try {
            cursor = myDataBase.rawQuery(Q, new String[]{String.valueOf(Typ)});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * par goes into the SQL unquoted, so it must already be a valid SQL value, such as a numeric
     * string. The constant '' as c adds an empty fourth column.
     */
    Cursor GetFehrest(String par) {
        Cursor cursor = null;
        try {
            String  sql = "select title,key,parent,'' as c from fmn where parent="+ par +
                    " order by title";
            cursor = myDataBase.rawQuery(sql, null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns "" when no row matches or the query fails; the cursor is closed in finally on every
     * path.
     */
    public String GetTitle(int t) {
        Cursor c=null;
        try {
            c = myDataBase.rawQuery("select title from fehrest where row="+t,
                    null);
            if (c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        } finally {
            if (c != null) c.close();
        }
        return "";
    }
    /**
     * For parid 0 it returns chapters with their section counts. The left join gives one row even
     * for a chapter without sections, so count(*) reports 1 for it rather than 0. Otherwise it
     * returns the titled sections of chapter parid with a constant 1 in the count column.
     */
    Cursor GetList(int langid, int parid) {
        Cursor cursor = null;
        try {
            if (parid == 0) {
                cursor = myDataBase.rawQuery("select chaps.title,count(*),cid from chaps left join sections on sections.[Chapid]"+
                        "=chaps.[cid]\n" +
                        "group by cid \n" +
                        "order by cid", null);
            } else {
                cursor = myDataBase.rawQuery("select title,1,secid from sections where chapid=" + parid + " and not title is null "
                        +
                        "order by secid", null);
            }
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Looks up the txt for language l and ordinal o, and returns "" when it is missing.
     */
    String getText(int l, int o) {

        Cursor cr=null;
        try {
            cr = myDataBase.rawQuery("select txt from titles where langid=" + l + " and ord=" + o, null);
            if (cr.moveToFirst()) return cr.getString(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        } finally {
            if (cr != null) cr.close();
        }
        return "";
    }
    /**
     * Returns "" both when the setting row is absent and when the query fails, so callers cannot
     * tell the two apart.
     */
    public String getVal(int key) {

        Cursor cr=null;
        try {
            cr = myDataBase.rawQuery("select val from settings where setting=" + key, null);
            if (cr.moveToFirst()) return cr.getString(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        } finally {
            if (cr != null) cr.close();
        }
        return "";
    }
    /**
     * Update only: a key with no existing settings row stays absent.
     */
    public void setVal(int key, String v) {

        try {
            myDataBase.execSQL("update settings set val=? where setting=" + key, new Object[]{String.valueOf(v)});
         } catch (Exception e) {
            String Msg = e.getMessage();
        }
    }
    /**
     * Returns all sections of a book with their text and page number, in secid order.
     */
    Cursor GEtBookRecords(int bookid) {
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("select title,txt,secid,paganum from sections where "+"bookid=" +
                    bookid +
                    " " +
                    "order by secid", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns every paragraph on one page. Every row shares the same paganum, so the ORDER BY does
     * not fix their relative order.
     */
    public Cursor GEtBookPage(int pageid) {
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("select txt from Parags where "+"paganum=" +
                    pageid +
                    " order by paganum", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
     /**
      * Returns 0 when the section, its chapter or the chapter's book is not found.
      */
     public int GEtBookid(int secid) {
        Cursor cursor = null;
        int res=0;
        try {
            String sql="select bookid from chaps where cid in(select chapid from sections where secid ="+secid+")";
            cursor = myDataBase.rawQuery(sql, null);
            if(cursor.moveToFirst()) res=cursor.getInt(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return res;
    }
    /**
     * Walks page and section → section → chapter → book. It gives "" when there is no match, but
     * null if the query throws, because res starts as null.
     */
    public String GEtBookTitle(int secid,int pageid) {
        Cursor cursor = null;
        String res=null;
        try {
               String sql="select booktitle from books where bookid in (select bookid from chaps where cid in(" +
                       "select chapid from sections where secid in( select secid from parags where " +
                       "paganum="+pageid+" and secid="+secid+")))";
            cursor = myDataBase.rawQuery(sql, null);
            if(cursor.moveToFirst()) res=cursor.getString(0);else res="";
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return res;
    }
    /**
     * Gives "" for an unknown bookid and null if the query throws.
     */
    public String GEtBookName(int bookid) {
        Cursor cursor = null;
        String res=null;
        try {
            String sql="select booktitle from books where bookid="+bookid;
            cursor = myDataBase.rawQuery(sql, null);
            if(cursor.moveToFirst()) res=cursor.getString(0);else res="";
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return res;
    }
    /**
     * Returns the sub rows with id sid.
     */
    public Cursor GEtSubtitle(int sid) {
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("select txt,subid from sub where subid=" + sid, null);
         } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Runs the normalised search string against paragraph text with one of three matching methods
     * and returns text, page and section, ordered by page. A null s throws before the try block.
     */
    public Cursor Search(String s,int method) {
        Cursor cursor = null;
        // Maps Arabic yeh and alef maksura to Farsi yeh, and Arabic kaf to keheh, so the same
        // letter forms are searched whichever variant was typed.
        s = s.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").replace("\u0649", "\u06cc");
        try {
            String Q="";
            List<String> args = new ArrayList<String>();
            // method 0 matches s as a whole word, followed by a space or a period, or in quotes. method 1
            // needs every space-separated word (AND). method 2 needs any of them (OR). Any other method
            // leaves Q without a WHERE clause, so every paragraph is returned.
            if(method==0){
                Q = "select txt,paganum,Secid from Parags where"+
                " (txt like(?)) or (txt like(?)) or (txt like(?))";
                // For s="abc" the three patterns are "% abc %", "% abc.%" and "%\"abc\"%".
                args.add("% "+s+" %");
                args.add("% "+s+".%");
                args.add("%\""+s+"\"%");
                         }else if(method==1){
                Q = "select txt,paganum,Secid from Parags where 1=1 ";
                // For s="a b" this builds "where 1=1 and (txt like ?) and (txt like ?)" bound to
                // %a% and %b%. Two adjacent spaces yield an empty word whose "%%" matches every
                // row.
                String [] words=s.split(" ");
                for(String W:words){
                    Q += " and (txt like(?) )";
                    args.add("%"+W+"%");
                }
            }else if(method==2){
                // The opening 1=2 is false, so it leaves the OR chain neutral and every word can
                // be appended as " OR ...". An empty word from doubled spaces here makes every
                // paragraph match.
                Q = "select txt,paganum,Secid from Parags where (1=2 ";
                String [] words=s.split(" ");
                for(String W:words){
                        Q += " OR (txt like(?) )";
                        args.add("%"+W+"%");
                    }
                Q += ")";
            }
            // Added for every method, which is why the fallback branch with no WHERE still yields
            // valid SQL.
            Q+=" order by paganum";
                cursor = myDataBase.rawQuery(Q, args.toArray(new String[0]));
         } catch (Exception e) {
             String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns books that have at least one section whose title contains srch. The t subquery sums
     * per-chapter section counts, where chapters without sections add NULL and sum skips them, and
     * hc is pgcnt>0. A book with no counted sections gets pgcnt NULL, so hc is NULL.
     */
    public Cursor Getbooks(String srch) {
        Cursor cursor = null;

        srch = srch.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").replace("\u0649", "\u06cc");
        try {
            String lk = " like (?) ";

               String Q="select booktitle,books.bookid,pgcnt>0 as hc from (select * from books where bookid in( select bookid from chaps where cid in  "+
                     "(select chapid from sections where title "+lk+" ))) as books left join \n"+
                       "            (select bookid,sum(totp) as pgcnt from chaps left join(select count(*) as totp,chapid from sections group by chapid) as r "+
                       "on r.[chapid]=chaps.[cid] group by bookid) as t\n"+
                       "            on t.[bookid]=books.bookid\n"+
                       "            order by books.bookid";
            cursor = myDataBase.rawQuery(Q, new String[]{"%"+srch+"%"});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * The same columns as Getbooks, with hc fixed at 1, for the unfiltered listing.
     */
    Cursor GetAllbooks() {
        Cursor cursor = null;

          try {
            cursor = myDataBase.rawQuery("select booktitle,bookid,1 as hc from books" +
                        " order by bookid", null);
         } catch (Exception e) {
             String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns the titled sections of chapter whose title contains srch after the same letter
     * normalisation; hc is always 0.
     */
    public Cursor Getsections(int chapter,int bookid, String srch) {
        Cursor cursor = null;
        srch = srch.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").replace("\u0649", "\u06cc");
        try {
             cursor = myDataBase.rawQuery("select title,secid,0 as hc from (select * from sections where title like(?)) as sections where chapid="+chapter+" and not (title is null) order by secid", new String[]{"%"+srch+"%"});
         } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns the chapters of bookid that contain a section matching srch. The third column is
     * totp>0, which is NULL for a chapter with no sections because of the left join.
     */
    public Cursor GetChapters(int bookid, String srch) {
        Cursor cursor = null;

        srch = srch.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9").replace("\u0649", "\u06cc");
        try {
            String lk = " like(?) ";

            cursor = myDataBase.rawQuery("select title,cid,totp>0 from (select * from chaps "+
                    "where cid in  (select chapid from sections where title "+lk+" )) as chaps left join "+
                    "(select count(*) as totp,chapid from sections group by chapid)\n"+
                    "as r on r.[chapid]=chaps.[cid] where bookid="+bookid+" order by cid", new String[]{"%"+srch+"%"});
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * The unfiltered counterpart of Getsections; bookid does not enter the query.
     */
    Cursor GetAllsections(int chapter,int bookid) {
        Cursor cursor = null;
           try {
             cursor = myDataBase.rawQuery("select title,secid,0 as hc from sections where chapid="+chapter+
                     " and not (title is null) order by secid", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * The unfiltered counterpart of GetChapters, with hc fixed at 1.
     */
    Cursor GetAllChapters(int bookid) {
        Cursor cursor = null;
          try {
            cursor = myDataBase.rawQuery("select title,cid,1 as hc from chaps where bookid="+bookid+" order by cid", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns the title of each chapter that has a paragraph on pagenum; a page spanning chapters
     * gives several rows.
     */
    Cursor PagePreChapter(int pagenum) {
        Cursor cursor = null;

         try {
            cursor = myDataBase.rawQuery("select title from chaps where cid in"+
                     "(select chapid from sections where secid in(select secid from parags " +
                     "where paganum="+pagenum+"))", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Returns the titles of all sections that have paragraphs on pagenum.
     */
    public Cursor PagePreSections(int pagenum) {
        Cursor cursor = null;

               try {
            cursor = myDataBase.rawQuery("select title from sections where secid in(" +
                    "select secid from parags where paganum="+pagenum+")", null);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return cursor;
    }
    /**
     * Counts paragraph rows rather than distinct page numbers. It returns 1 only if the query
     * throws.
     */
    public int GetPageCount() {
        Cursor cr=null;

        try {
            cr = myDataBase.rawQuery("select count(*) from parags", null);
            if (cr.moveToFirst()) return cr.getInt(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return 1;
    }
    /**
     * On an empty parags table min() is NULL, which getInt reads as 0; 1 comes back only when the
     * query throws.
     */
    public int GetStartPage() {
        Cursor cr=null;
        try {
            cr = myDataBase.rawQuery("select min(paganum) from parags", null);
            if (cr.moveToFirst()) return cr.getInt(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return 1;
    }
    /**
     * Concatenates the IMEI, a 15-character build string, the Android ID, the Wi-Fi MAC and the
     * Bluetooth MAC, then hashes them with MD5 into 32 uppercase hex characters. Any exception,
     * such as a missing permission or a device without a Bluetooth adapter, leaves the fixed
     * default in place. Null IDs are concatenated as "null".
     */
    public String GetUI(Context c){
        String m_szUniqueID = "9DDDF85AFF0A87974CE4541BD94D5F55";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager)c.getSystemService(c.TELEPHONY_SERVICE);
            String m_szImei = TelephonyMgr.getDeviceId();
            // "35" followed by 13 digits, each a Build field's length mod 10; for example, a
            // 12-character MODEL contributes 2.
            String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) +
                    (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

            String m_szAndroidID = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) c.getSystemService(
                    Context.WIFI_SERVICE);
            String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();

            BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth adapter
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String m_szBTMAC = m_BluetoothAdapter.getAddress();
            String m_szLongID = m_szImei + m_szDevIDShort
                    + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            byte p_md5Data[] = m.digest();
            m_szUniqueID = new String();
            for (int i=0;i<p_md5Data.length;i++) {
                int b =  (0xFF & p_md5Data[i]);
                // Pads single hex digits: byte 0x0A becomes "0a" and then "0A" after toUpperCase,
                // so each of the 16 digest bytes gives exactly two characters.
                if (b <= 0xF)
                    m_szUniqueID+="0";
                m_szUniqueID+=Integer.toHexString(b);
            }
            m_szUniqueID = m_szUniqueID.toUpperCase();

        } catch(Exception e) {

        }
        return m_szUniqueID;
    }

    /**
     * Returns the first page of section id. min() over no rows is NULL and reads as 0, which
     * triggers the fallback. For example, if section 40 has no paragraphs and earlier sections end
     * on page 120, the result is 121. If both queries are empty it gives 0+1=1, and it also
     * returns 1 on error.
     */
    public int GetPageBySecton(int id) {
        Cursor cr=null;
        try {
            cr = myDataBase.rawQuery("select min(paganum) from Parags where "+
                    "secid="+id, null);
            if (cr.moveToFirst()){
                int i=cr.getInt(0);
                if(i!=0)return i;

                // Section has no pages: use the page after the preceding sections
                cr.close();
                cr = myDataBase.rawQuery("select max(paganum) from Parags where "+
                        "secid<"+id, null);
                if (cr.moveToFirst()) return cr.getInt(0)+1;
            }
        } catch (Exception e) {
            String Msg = e.getMessage();
        } finally {
            if (cr != null) cr.close();
        }
        return 1;
    }
    /**
     * Returns the first page of any section in any chapter of book id. If the book has no
     * paragraphs it gives 0 from the NULL min; 1 comes back only on error.
     */
    public int GetPageByBook(int id) {
        Cursor cr=null;
         try {
            cr = myDataBase.rawQuery("select min(paganum) from parags where secid"+
                    " in(select secid from sections where "+
                    "chapid in(select cid from chaps where "+
                    "bookid="+id+"))", null);
            if (cr.moveToFirst()) return cr.getInt(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return 1;
    }
    /**
     * Returns the first page of chapter id. If the chapter has none, the result is one past the
     * last page of chapters numbered up to id, so chapter 7 with no pages after chapter 6 ends on
     * page 80 gives 81.
     */
    public int GetPageByChap(int id) {
        Cursor cr=null;
        try {
            cr = myDataBase.rawQuery("select min(paganum) from parags where secid"+
                    " in(select secid from sections where "+
                    "chapid ="+id+")", null);
            if (cr.moveToFirst()) {
                int i=cr.getInt(0);
                if(i!=0)return i;
                // Chapter has no pages: use the page after the chapters up to this one
                cr = myDataBase.rawQuery("select max(paganum) from parags where secid"+
                        " in(select secid from sections where " +
                        "chapid <="+id+")", null);
                if (cr.moveToFirst()) return cr.getInt(0)+1;
            }
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return 1;
    }

    /**
     * Returns the section of book id that appears first on page pg, or 1 when the page has no
     * paragraphs from that book or the query fails.
     */
    int GetSecByBookandPage(int id,int pg) {
        Cursor cr=null;
        try {
           cr = myDataBase.rawQuery("select secid from parags where paganum="+pg+
                    " and secid in "+
                   "(select secid from sections where chapid in "+
                   "(select cid from chaps where bookid="+id+"))", null);
            if (cr.moveToFirst()) return cr.getInt(0);
        } catch (Exception e) {
            String Msg = e.getMessage();
        }
        return 1;
    }



}
