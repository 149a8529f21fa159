/*
 * Keeps the library's SQLite database and every read and write against its tables, so the rest of
 * the library gets and saves music lists, mail accounts, app links, paired watches, lap times,
 * watch data, watch status, collected logs and location results only through this helper. Each
 * public method gets a database from getWritableDatabase or getReadableDatabase, then either fills
 * ContentValues from an info object or walks a Cursor and builds info objects from rows. Many
 * writes first update the rows matched by a key (address, name, device and date, or device and
 * event) and insert only when no row matched. Schema setup always goes through onUpgrade: onCreate
 * calls it with version 0, so a new install and an old install climb the same ladder of CREATE,
 * ALTER and DROP steps up to VERSION. Deleting a paired watch also clears, in a fixed order, its
 * connection history, its status rows and its stored altitude preference.
 */
package com.dradania.casiolib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseLongArray;

import com.dradania.casiolib.analytics.WatchConnectionCollectLogInfo;
import com.dradania.casiolib.application.AppControlInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.LaptimeInfo;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.application.SoundListInfo;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.RemoteValueCache;
import com.dradania.casiolib.gts.AccurateTimeCollectLogInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.location.LocationAndHeightManager;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * アプリDBのデータベースを保持するクラスです。
 */
public final class CasioLibDBHelper extends SQLiteOpenHelper {
    /**
     * DB ファイル名です。
     * */
    private static final String FILENAME = "casiolib.db";

    /**
     * DB バージョンです。テーブル内容に影響する変更をDBに加えた場合のみバージョンを上げてください。
     */
    private static final int VERSION = 25;

    /**
     * ログの種別を表す整数定数 : CEP 経由のアクセスを表す
     * */
    public static final int LOG_TYPE_CEP_ACCESS = 1;

    /**
     * Android システムの文脈(Context)です。
     */
    private final Context mContext;

    /**
     * コンストラクタです。
     * @param context Android システムの文脈(Context)を指定してください。
     */
    public CasioLibDBHelper(Context context) {
        // The null factory selects the default Cursor type. SQLiteOpenHelper opens the file lazily
        // on the first getWritableDatabase or getReadableDatabase call. It then compares the
        // version stored in the file with VERSION and calls onCreate for a new file, or onUpgrade
        // when the stored version is lower.
        super(context, FILENAME, null, VERSION);
        // The context is kept for three jobs: deleteAllData removes the file through it, the mail
        // password encrypt and decrypt helpers need it, and deletePairedWatch clears per-device
        // preferences with it.
        mContext = context;
    }

    /**
     * オーディオリストのテーブルを作成します。
     */
    private static void createMusicListTable(SQLiteDatabase db) {
        // saveMusicList writes _id explicitly, counting from 1 in list order, and getMusicList
        // sorts by _id ascending. Because of this, the saved list comes back in the order it was
        // given rather than in insertion-time rowid order.
        db.execSQL("CREATE TABLE music_list(_id INTEGER primary key,uri text not null,title text not null);");
    }

    /**
     * エクストラ機能用メールアカウントのテーブルを作成します。
     */
    private static void createMailAccountTable(SQLiteDatabase db) {
        // The UNIQUE constraint on address lets insertOrUpdateMailAccountInfo use address as the
        // update key, and it means an address query returns at most one row. account_password
        // holds encrypted bytes as a blob, never the plain text. newest_data falls back to 0 when
        // a row is inserted without it.
        db.execSQL("CREATE TABLE mail_account(_id INTEGER primary key,address text not null,account_name text not null,account_password blob not null,description text,server_name text not null,use_ssl integer not null,server_port integer not null,is_imap integer not null,is_enabled integer not null,newest_data integer default 0, UNIQUE (address));");
    }

    /**
     * アプリ用連携情報のテーブルを作成します。
     */
    private static void createAppControlTable(SQLiteDatabase db) {
        // app_name has no UNIQUE constraint. One row per app name is kept only because
        // insertOrUpdateAppControlInfo updates by app_name before it inserts. registed_time is
        // written only on the insert path and orders getAppControlInfoList.
        db.execSQL("CREATE TABLE app_control(_id INTEGER primary key autoincrement,package_name text,app_name text not null,owner integer not null,registed_time integer not null);");
    }

    /**
     * ペアリング済みの時計のテーブルを作成します。
     */
    private static void createPairedWatchTable(SQLiteDatabase db) {
        // Every column that onUpgrade adds later with ALTER is declared here with the same type
        // and default, so a fresh file and an upgraded file have the same layout. wt_city_list
        // stores city names joined by ';', with a trailing '*' on favourites. time_data stores
        // 'key/value' pairs joined by ';'. The first byte of battery_log_history is the latest
        // value. device_address is not unique, and the upsert relies on updating by address.
        db.execSQL("CREATE TABLE paired_watch(_id INTEGER primary key autoincrement,device_address text not null,device_name text not null,name text not null,watch_id_for_collect_log text,connected_time integer not null,connected_order integer not null default '0',button_1_function integer not null,button_2_function integer not null,button_3_function integer not null,button_4_function integer not null,button_5_function integer not null,wt_city_list text,wt_extra_city text,auto_connect_time integer not null default '-1',auto_connect_history text,trans_google_analytics_data blob,trans_google_analytics_time integer not null default '0',battery_log_history blob,time_data text,remote_value_cache blob,remote_value_cache_for_display blob,enable_update_digital_attention_data integer not null default '1',module_id text,serial text,model_name_global text,warranty_start_date text,warranty_period text);");
    }

    /**
     * ペアリング済みの時計の履歴テーブルを作成します。
     */
    private static void createPairedWatchHistoryTable(SQLiteDatabase db) {
        // deletePairedWatch never deletes from this table, so a history entry outlives the
        // paired_watch row of the same address. Rows are keyed by device_address through the
        // update-then-insert in insertOrUpdatePairedWatchHistory.
        db.execSQL("CREATE TABLE paired_watch_history(_id INTEGER primary key autoincrement,device_address text not null,device_name text not null,watch_id_for_collect_log text,module_id text);");
    }

    /**
     * ラップタイム履歴のテーブルを作成します。
     */
    private static void createLaptimeTable(SQLiteDatabase db) {
        // No constraint makes (device_type, time) unique. insertLaptimeInfo refuses to add a
        // second row with the same pair, and the update and delete methods match on that same
        // pair. photo_id points at a photo._id only by convention; there is no foreign key.
        db.execSQL("CREATE TABLE laptime(_id INTEGER primary key autoincrement,device_type text,time text not null,title text,data blob not null,length integer not null,length_unit text,photo_id integer);");
    }

    /**
     * ラップタイム履歴の写真のテーブルを作成します。
     */
    private static void createPhotoTable(SQLiteDatabase db) {
        // Image bytes live in their own table. getLaptimeInfoList reads only photo_id, and the
        // bytes are loaded one photo at a time through getPhoto.
        db.execSQL("CREATE TABLE photo(_id INTEGER primary key autoincrement,data blob not null);");
    }

    /**
     * 時計からファイル転送した各種データのテーブルを作成します。
     */
    private static void createWatchDataTable(SQLiteDatabase db) {
        // name is the key that insertOrUpdateWatchDataInfo updates by. data may be NULL while
        // file_path names a file. In that case getWatchDataInfo loads the bytes from that path
        // instead.
        db.execSQL("CREATE TABLE watch_data(_id INTEGER primary key autoincrement,name text not null,file_path text,data blob,device_type text,data_type integer);");
    }

    /**
     * 時計の接続履歴のテーブルを作成します。
     */
    private static void createConnectionHistoryTable(SQLiteDatabase db) {
        // The tz_provider default is built by string concatenation from
        // WatchInfo.TzProvider.UNKNOWN's integer value when the table is created. Changing that
        // enum value later does not change the default already stored in existing files.
        db.execSQL("CREATE TABLE connection_history(_id INTEGER primary key autoincrement,device_address text not null,time_provider integer not null,time integer not null,offset integer not null,kinds integer not null,tz_offset integer not null default '0',dst_offset integer not null default '0',tz_provider integer not null default '" + WatchInfo.TzProvider.UNKNOWN.getValue() + "');");
    }

    /**
     * 高精度時刻設定の自動時刻設定の履歴のテーブルを作成します。
     */
    private static void createAccurateTimeCollectLogTable(SQLiteDatabase db) {
        // Rows collect here until they are removed one at a time by _id through
        // deleteAccurateTimeCollectLog, or in bulk by age on gts_current_time_millis through
        // deleteAccurateTimeCollectLogExpired. Columns with defaults such as '-1' or '0' can be
        // left out of an insert.
        db.execSQL("CREATE TABLE accurate_time_collect_log(_id INTEGER primary key autoincrement,gts_current_time text not null,gts_current_time_millis integer not null,device_brand text,device_manufacturer text,device_model text,os_version text not null,app_name text not null,app_version text not null,gts_update_reason integer not null,sim_operator text,network_type integer,connection_type integer,wifi_link_speed integer,is_auto_time integer not null default '0',is_auto_time_zone integer not null default '0',time_zone_id text not null,city_no integer not null default '0',os_diff text not null,location_provider integer not null,loc_past_minutes integer not null,loc_diff text not null,gts_update_result integer not null,offset_past_minutes integer not null,ntp_data_list_num integer not null,ntp1_rtt integer,ntp1_stratum integer,ntp2_rtt integer,ntp2_stratum integer,ntp3_rtt integer,ntp3_stratum integer,ntp4_rtt integer,ntp4_stratum integer,has_gps_time integer not null default '0',os_time_offset integer not null,cache_loc_diff text not null default '',is_gts_current_summer_time integer not null default '-1',battery_level integer not null default '-1',is_battery_charging integer not null default '-1');");
    }

    /**
     * 時計の状態情報のテーブルを作成します。
     */
    private static void createWatchStatusTable(SQLiteDatabase db) {
        // insertOrUpdateWatchStatusList keeps one row per device_address and date. The columns
        // with defaults match the ALTER steps onUpgrade runs for older files, so both paths give
        // the same layout.
        db.execSQL("CREATE TABLE watch_status(_id INTEGER primary key autoincrement,device_address text not null,date integer not null,set_time_count integer not null,set_time_other_ble_count integer not null default '0',charge_power integer not null,charge_power_da integer not null default '-1',battery_peak integer not null default '-1',sleep_time integer not null default '-1',gps_time_place_get_count integer not null default '-1',auto_hand_set_hands integer not null default '0');");
    }

    /**
     * 時計接続時のログ収集のテーブルを作成します。
     */
    private void createWatchConnectionCollectLogTable(SQLiteDatabase db) {
        // Apart from _id and collect_time_millis, every value is stored as text, including
        // numeric-looking ones such as battery level and RSSI. For this reason
        // getWatchConnectionCollectLogList reads them all with getString. collect_time_millis is
        // the column the expiry and pending checks compare against.
        db.execSQL("CREATE TABLE watch_connection_collect_log(_id INTEGER primary key autoincrement,watch_id text,collect_time_millis integer not null,city_no text not null default '0',device_brand text,device_manufacturer text,device_model text,os_version text not null,app_name text not null,app_version text not null,sim_operator text,network_type text,connection_type text,wifi_link_speed text,airplane_mode text,wifi_state text,log_type text,battery_level text,is_battery_charging text,clear_os_pairing_flag text,app_state text,clear_app_pairing_flag text,ble_watch_model text,ble_connect_type text,ble_disconnected_state text,ble_connection_time text,ble_disconnected_reason text,ble_rssi0 text,ble_rssi1 text,ble_rssi2 text,ble_rssi3 text,air_data_result text,air_data_watch_version text,air_data_app_version text,air_data_categories text,air_data_battery_level text,air_data_temperature text,air_data_flash_status text,air_data_start_state_reason text,air_data_mtu_size text,air_data_restart_sector_count text);");
    }

    /**
     * 書き込み時のGPSの結果を履歴のテーブルを作成します。
     */
    private void createLocationResultHistoryOnWriteWatchTable(SQLiteDatabase db) {
        // Same column set as location_result_history. insertOrUpdateLocationResultInfoOnWriteWatch
        // updates by device_address and event before it inserts, so while rows are written only
        // through it, each address and event pair has one row.
        db.execSQL("CREATE TABLE location_result_history_on_write_watch(_id INTEGER primary key autoincrement,device_address text,timestamp integer,event integer,latitude real,longitude real,altitude real,geoid_height real,accuracy real,vertical_accuracy real,provider text,request_time_list text,sequence_path text,error_message text,watch_result integer);");
    }

    /**
     * GPSの結果を履歴のテーブルを作成します。
     */
    private void createLocationResultHistoryTable(SQLiteDatabase db) {
        // Rows are appended by insertLocationResultInfo and changed by updateLocationResultInfo.
        // That update finds a row by device_address, timestamp and event together. A real column
        // is left NULL when the value was NaN, and the readers turn NULL back into NaN.
        db.execSQL("CREATE TABLE location_result_history(_id INTEGER primary key autoincrement,device_address text,timestamp integer,event integer,latitude real,longitude real,altitude real,geoid_height real,accuracy real,vertical_accuracy real,provider text,request_time_list text,sequence_path text,error_message text,watch_result integer);");
    }

    /**
     * ログの履歴のテーブルを作成します。
     */
    private static void createLogHistoryTable(SQLiteDatabase db) {
        // type separates log kinds such as LOG_TYPE_CEP_ACCESS. getLogList filters on it and
        // orders by _id, so newer messages have higher _id.
        db.execSQL("CREATE TABLE log_history(_id INTEGER primary key autoincrement,type integer not null,message text);");
    }


    /**
     * Android システムの文脈(Context) によるデータベースの削除の実装です。
     */
    public void deleteAllData() {
        // Logging before the work means every call leaves a trace, whether or not the file
        // existed.
        Log.d(Log.Tag.OTHER, "CasioLibDBHelper.deleteAllData()");
        // close() releases the open connection before the file goes away. The next
        // getWritableDatabase or getReadableDatabase then opens a new empty file and runs
        // onCreate, which builds the full current schema.
        close();
        // Context.deleteDatabase removes the database file and its companion journal files. It
        // returns false when nothing was deleted, and that result is ignored here.
        mContext.deleteDatabase(FILENAME);
    }

    /**
     * オーディオリストを保存します。既存のオーディオリストは破棄されます。
     *
     * @return 常にtrueが返ります。
     */
    public boolean saveMusicList(List musicList) {
        Log.d(Log.Tag.FILE, "saveMusicList musicList=" + musicList);
        // Later calls return the same writable handle, so this method and the other writers share
        // one connection.
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement stmt = null;
        // The delete and all inserts run in one transaction. If an insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls everything back, so
        // the old list stays as it was.
        db.beginTransaction();
        try {
            // Clearing the whole table first is what makes this a replace rather than a merge. For
            // example, saving a two-item list over a five-item list leaves exactly two rows.
            db.delete("music_list", null, null);
            // One compiled statement is reused for every row. Its three placeholders follow the
            // table's column order: _id, uri and title.
            stmt = db.compileStatement("insert into music_list values (?,?,?);");
            // Explicit ids start at 1 and go up by one in the loop header after each row. Three
            // items therefore get ids 1, 2 and 3, which getMusicList sorts on.
            long id = 1;
            for (Iterator iterator = musicList.iterator(); iterator.hasNext(); id++) {
                SoundListInfo soundListInfo = (SoundListInfo) iterator.next();
                stmt.bindLong(1, id);
                // The file name goes into the uri column. SQLiteStatement.bindString rejects null,
                // so each SoundListInfo must have a non-null file name and title, which also
                // matches the NOT NULL columns.
                stmt.bindString(2, soundListInfo.getFileName());
                stmt.bindString(3, soundListInfo.getTitle());
                stmt.executeInsert();
            }

            // Without this mark, endTransaction in the finally block would roll back the delete
            // and inserts even on success.
            db.setTransactionSuccessful();
        } finally {
            // The statement is null only when compileStatement failed or was not reached. In that
            // case only the transaction has to be ended.
            if (stmt != null) stmt.close();
            db.endTransaction();
        }
        // Failures surface as exceptions from the database calls, so a normal return always
        // reports true.
        return true;
    }

    /**
     * 保存されているオーディオリストの一覧を取得します。
     */
    public List getMusicList() {
        // An empty table gives an empty list, never null.
        List musicList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Null projection and selection return every column of every row, ordered by _id so
            // the list matches the order saveMusicList wrote.
            cursor = db.query("music_list", null, null, null, null, null, "_id asc");
            int uriColumn = cursor.getColumnIndex("uri");
            int titleColumn = cursor.getColumnIndex("title");
            while (cursor.moveToNext()) {
                String uri = cursor.getString(uriColumn);
                String title = cursor.getString(titleColumn);
                // The constructor takes title first and uri second, the reverse of the column
                // order read above.
                musicList.add(new SoundListInfo(title, uri));
            }
        } finally {
            // cursor stays null if query threw, so the close is guarded.
            if (cursor != null) cursor.close();
        }
        return musicList;
    }

    /**
     * 登録済みのメールアカウント情報を挿入または更新します。
     */
    public void insertOrUpdateMailAccountInfo(MailAccountInfo mailAccountInfo) {
        // Only the address is logged here. The password is never written to the log.
        Log.d(Log.Tag.FILE, "insertOrUpdateMailAccountInfo address=" + mailAccountInfo.getAddress());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The try wraps the whole ContentValues build because encrypt can throw
        // GeneralSecurityException.
        try {
            values.put("address", mailAccountInfo.getAddress());
            values.put("account_name", mailAccountInfo.getAccountName());
            // The password string is turned into bytes, then encrypted with the context before
            // storage. getMailAccountInfo and getMailAccountInfoList reverse this with decrypt and
            // CasioLibUtil.toString.
            byte[] rawPassword = CasioLibUtil.getBytes(mailAccountInfo.getAccountPassword());
            values.put("account_password", CasioLibUtil.encrypt(mContext, rawPassword));
            values.put("description", mailAccountInfo.getDescription());
            values.put("server_name", mailAccountInfo.getServerName());
            values.put("use_ssl", mailAccountInfo.getUseSSL() ? 1 : 0);
            values.put("server_port", mailAccountInfo.getServerPort());
            values.put("is_imap", mailAccountInfo.isImap() ? 1 : 0);
            values.put("is_enabled", mailAccountInfo.isEnabled() ? 1 : 0);
            // -1 acts as a 'leave alone' marker. On the update path the stored newest_data is
            // kept, and on the insert path the column default of 0 applies. Any other value,
            // including 0, is written.
            long newestData = mailAccountInfo.getNewestData();
            if (newestData != -1) {
                values.put("newest_data", newestData);
            }
        } catch (GeneralSecurityException e) {
            // On encryption failure the method returns before touching the database, so neither an
            // update nor an insert happens and the caller gets no error back.
            Log.w(Log.Tag.FILE, "failed to encrypt data.", e);
            return;
        }
        // The update matches the UNIQUE address. If it changes 0 rows, the account is new and is
        // inserted. For example, a first save of an address updates nothing and inserts one row,
        // and a second save updates that row in place.
        if (db.update("mail_account", values, "address=?", new String[]{mailAccountInfo.getAddress()}) == 0) {
            db.insert("mail_account", null, values);
        }
    }

    /**
     * 登録済みのメールアカウント情報を取得します。
     */
    public MailAccountInfo getMailAccountInfo(String address) {
        SQLiteDatabase db = getReadableDatabase();
        // The address column is UNIQUE, so the cursor holds at most one row.
        Cursor cursor = db.query("mail_account", null, "address=?", new String[]{address}, null, null, null);
        MailAccountInfo mailAccountInfo = null;
        try {
            // An empty cursor leaves mailAccountInfo null, and null is what the caller receives
            // for an unknown address.
            if (cursor.moveToFirst()) {
                mailAccountInfo = new MailAccountInfo();
                int addressColumn = cursor.getColumnIndex("address");
                int accountNameColumn = cursor.getColumnIndex("account_name");
                int accountPasswordColumn = cursor.getColumnIndex("account_password");
                int descriptionColumn = cursor.getColumnIndex("description");
                int serverNameColumn = cursor.getColumnIndex("server_name");
                int useSSLColumn = cursor.getColumnIndex("use_ssl");
                int serverPortColumn = cursor.getColumnIndex("server_port");
                int isImapColumn = cursor.getColumnIndex("is_imap");
                int isEnabledColumn = cursor.getColumnIndex("is_enabled");
                int newestDataColumn = cursor.getColumnIndex("newest_data");

                mailAccountInfo.setAddress(cursor.getString(addressColumn));
                mailAccountInfo.setAccountName(cursor.getString(accountNameColumn));
                byte[] rawPassword = cursor.getBlob(accountPasswordColumn);
                // decrypt reverses the encryption done on insert. If it throws, the catch below
                // discards the half-filled object so callers never see an account without its
                // password.
                rawPassword = CasioLibUtil.decrypt(mContext, rawPassword);
                mailAccountInfo.setAccountPassword(CasioLibUtil.toString(rawPassword));
                mailAccountInfo.setDescription(cursor.getString(descriptionColumn));
                mailAccountInfo.setServerName(cursor.getString(serverNameColumn));
                mailAccountInfo.setUseSSL(cursor.getInt(useSSLColumn) != 0);
                mailAccountInfo.setServerPort(cursor.getInt(serverPortColumn));
                mailAccountInfo.setIsImap(cursor.getInt(isImapColumn) != 0);
                mailAccountInfo.setIsEnabled(cursor.getInt(isEnabledColumn) != 0);
                // newest_data is never NULL in practice because of its column default of 0.
                mailAccountInfo.setNewestData(cursor.getLong(newestDataColumn));
            }
        } catch (GeneralSecurityException e) {
            Log.w(Log.Tag.FILE, "failed to decrypt data.", e);
            // The decryption failure is logged, and the method returns null exactly as it would
            // for an unknown address.
            mailAccountInfo = null;
        } finally {
            // The cursor is closed on every exit path, including the security exception.
            cursor.close();
        }
        return mailAccountInfo;
    }

    /**
     * 登録済みのメールアカウントの一覧を取得します。
     */
    public List getMailAccountInfoList() {
        List accountList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        // Sorting by _id ascending returns accounts in the order they were first inserted.
        Cursor cursor = db.query("mail_account", null, null, null, null, null, "_id asc");
        try {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int addressColumn = cursor.getColumnIndex("address");
            int accountNameColumn = cursor.getColumnIndex("account_name");
            int accountPasswordColumn = cursor.getColumnIndex("account_password");
            int descriptionColumn = cursor.getColumnIndex("description");
            int serverNameColumn = cursor.getColumnIndex("server_name");
            int useSSLColumn = cursor.getColumnIndex("use_ssl");
            int serverPortColumn = cursor.getColumnIndex("server_port");
            int isImapColumn = cursor.getColumnIndex("is_imap");
            int isEnabledColumn = cursor.getColumnIndex("is_enabled");
            int newestDataColumn = cursor.getColumnIndex("newest_data");

            while (cursor.moveToNext()) {
                MailAccountInfo mailAccountInfo = new MailAccountInfo();
                mailAccountInfo.setAddress(cursor.getString(addressColumn));
                mailAccountInfo.setAccountName(cursor.getString(accountNameColumn));
                byte[] rawPassword;
                try {
                    // A failed decrypt only skips that account through continue. The other
                    // accounts are still returned, so the list may be shorter than the table.
                    rawPassword = CasioLibUtil.decrypt(mContext, cursor.getBlob(accountPasswordColumn));
                } catch (GeneralSecurityException e) {
                    Log.w(Log.Tag.FILE, "failed to decrypt data.", e);
                    continue;
                }
                mailAccountInfo.setAccountPassword(CasioLibUtil.toString(rawPassword));
                mailAccountInfo.setDescription(cursor.getString(descriptionColumn));
                mailAccountInfo.setServerName(cursor.getString(serverNameColumn));
                mailAccountInfo.setUseSSL(cursor.getInt(useSSLColumn) != 0);
                mailAccountInfo.setServerPort(cursor.getInt(serverPortColumn));
                mailAccountInfo.setIsImap(cursor.getInt(isImapColumn) != 0);
                mailAccountInfo.setIsEnabled(cursor.getInt(isEnabledColumn) != 0);
                mailAccountInfo.setNewestData(cursor.getLong(newestDataColumn));
                accountList.add(mailAccountInfo);
            }
        } finally {
            cursor.close();
        }
        return accountList;
    }

    /**
     * 登録済みのメールアカウントの一覧を取得します。
     */
    public List getMailAccountDescriptionList() {
        List accountList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        // Only address, description and is_enabled are fetched. No password is read or decrypted,
        // so this list cannot be cut short by a decryption error.
        Cursor cursor = db.query("mail_account", new String[]{"address", "description", "is_enabled"}, null, null, null, null, "_id asc");
        try {
            int addressColumn = cursor.getColumnIndex("address");
            int descriptionColumn = cursor.getColumnIndex("description");
            int isEnabledColumn = cursor.getColumnIndex("is_enabled");

            while (cursor.moveToNext()) {
                MailAccountInfo mailAccountInfo = new MailAccountInfo();
                mailAccountInfo.setAddress(cursor.getString(addressColumn));
                mailAccountInfo.setDescription(cursor.getString(descriptionColumn));
                mailAccountInfo.setIsEnabled(cursor.getInt(isEnabledColumn) != 0);
                accountList.add(mailAccountInfo);
            }
        } finally {
            cursor.close();
        }
        return accountList;
    }

    /**
     * 登録済みのメールアカウントの受信設定を更新します。
     */
    public void updateIsEnabledMailAccount(String address, boolean isEnabled) {
        Log.d(Log.Tag.FILE, "updateIsEnabledMailAccount address=" + address + ", isEnabled=" + isEnabled);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_enabled", isEnabled ? 1 : 0);
        // This is an update only. An unknown address changes 0 rows, and nothing is inserted.
        db.update("mail_account", values, "address=?", new String[]{address});
    }

    /**
     * 登録済みのメールアカウントの最終受信日時を更新します。
     */
    public void updateNewestDataMailAccount(String address, long newestData) {
        Log.d(Log.Tag.FILE, "updateNewestDataMailAccount address=" + address + ", newest-data=" + newestData);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("newest_data", newestData);
        // This is an update only, so it works only on an account already saved by
        // insertOrUpdateMailAccountInfo. The value is stored as given, including -1.
        db.update("mail_account", values, "address=?", new String[]{address});
    }

    /**
     * 登録済みのメールアカウント情報を削除します。
     */
    public void deleteMailAccount(String address) {
        Log.d(Log.Tag.FILE, "deleteMailAccount aAddress=" + address);
        SQLiteDatabase db = getWritableDatabase();
        // Deleting an unknown address removes nothing and raises no error.
        db.delete("mail_account", "address=?", new String[]{address});
    }

    /**
     * アプリの連携状態を更新します。
     *
     * @return appControlInfo のパッケージ名が登録済みの連携情報（app_name パラメータが同じもの
     *         の）と異なるときは連携情報が更新されずに false が返ります。それ以外の場合は true
     *         が返ります。
     */
    public boolean insertOrUpdateAppControlInfo(AppControlInfo appControlInfo) {
        Log.d(Log.Tag.FILE, "insertOrUpdateAppControlInfo appName=" + appControlInfo.getAppName());
        String packageName = appControlInfo.getPackageName();
        String appName = appControlInfo.getAppName();
        int owner = appControlInfo.getOwner();
        // The existing row for this app name is read first. Its package name decides whether the
        // write may go ahead.
        AppControlInfo existAppControlInfo = getAppControlInfo(appName);
        if (existAppControlInfo != null) {
            // For a known app, a null package name returns true at once without writing. Owner
            // changes in that call are therefore not saved.
            if (packageName == null) {
                return true;
            }

            String packageNameInDb = existAppControlInfo.getPackageName();
            // A stored package name that differs blocks the update, and false is returned. A
            // stored null accepts any package and is then overwritten. For example: stored "a.b"
            // with incoming "a.c" returns false, while stored null with incoming "a.c" updates the
            // row to "a.c".
            if (packageNameInDb != null && !packageNameInDb.equals(packageName)) {
                return false;
            }
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("app_name", appName);
        values.put("owner", owner);
        // The update keys on app_name. When 0 rows change, this is a first registration and the
        // insert path runs.
        if (db.update("app_control", values, "app_name=?", new String[]{appName}) == 0) {
            // registed_time is added only before an insert, using the clock from TimeCorrectInfo.
            // Updates keep the first registration time, which getAppControlInfoList sorts by.
            values.put("registed_time", TimeCorrectInfo.getInstance().currentTimeMillis());
            db.insert("app_control", null, values);
        }

        // true covers both a fresh insert and an accepted update. An insert that fails inside
        // SQLite is not reflected in the result.
        return true;
    }

    /**
     * 指定されたアプリの連携状態を取得します。
     */
    public AppControlInfo getAppControlInfo(String appName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("app_control", null, "app_name=?", new String[]{appName}, null, null, null);
        AppControlInfo appControlInfo = null;
        try {
            if (cursor.moveToFirst()) {
                int packageNameColumn = cursor.getColumnIndex("package_name");
                int appNameColumn = cursor.getColumnIndex("app_name");
                int ownerColumn = cursor.getColumnIndex("owner");
                appControlInfo = new AppControlInfo();
                appControlInfo.setPackageName(cursor.getString(packageNameColumn));
                appControlInfo.setAppName(cursor.getString(appNameColumn));
                appControlInfo.setOwner(cursor.getInt(ownerColumn));
            }
        } finally {
            cursor.close();
        }
        return appControlInfo;
    }

    /**
     * 登録済みのアプリの連携状態の一覧を取得します。
     */
    public List getAppControlInfoList() {
        List appControlList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        // Ascending registed_time lists apps in first-registration order.
        Cursor cursor = db.query("app_control", null, null, null, null, null, "registed_time asc");
        try {
            int packageNameColumn = cursor.getColumnIndex("package_name");
            int appNameColumn = cursor.getColumnIndex("app_name");
            int ownerColumn = cursor.getColumnIndex("owner");
            while (cursor.moveToNext()) {
                AppControlInfo appControlInfo = new AppControlInfo();
                appControlInfo.setPackageName(cursor.getString(packageNameColumn));
                appControlInfo.setAppName(cursor.getString(appNameColumn));
                appControlInfo.setOwner(cursor.getInt(ownerColumn));
                appControlList.add(appControlInfo);
            }
        } finally {
            cursor.close();
        }
        return appControlList;
    }

    /**
     * 登録済みのペアリング済みの時計情報を挿入または更新します。
     */
    public boolean insertOrUpdatePairedWatchInfo(WatchInfo watchInfo) {
        // getDevice() must be non-null here, because the address is read before any check.
        String deviceAddress = watchInfo.getDevice().getAddress();
        String deviceName = watchInfo.getDeviceName();
        Log.d(Log.Tag.FILE, "insertOrUpdatePairedWatchInfo deviceAddress=" + deviceAddress);
        // A null address returns false before the database is opened.
        if (deviceAddress == null) {
            return false;
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("device_address", deviceAddress);
        // device_name is written only when non-empty. An update therefore keeps the stored name,
        // and an insert without a name is blocked further down because the column is NOT NULL.
        if (!TextUtils.isEmpty(deviceName)) {
            values.put("device_name", deviceName);
        }
        values.put("name", watchInfo.getName());
        values.put("watch_id_for_collect_log", watchInfo.getWatchIdForCollectLog());
        values.put("connected_time", watchInfo.getConnectedTime());
        values.put("connected_order", watchInfo.getConnectedOrder());
        values.put("button_1_function", watchInfo.getButtonFunction(WatchInfo.Button.BUTTON1).getValue());
        values.put("button_2_function", watchInfo.getButtonFunction(WatchInfo.Button.BUTTON2).getValue());
        values.put("button_3_function", watchInfo.getButtonFunction(WatchInfo.Button.BUTTON3).getValue());
        values.put("button_4_function", watchInfo.getButtonFunction(WatchInfo.Button.BUTTON4).getValue());
        values.put("button_5_function", watchInfo.getButtonFunction(WatchInfo.Button.BUTTON5).getValue());
        List wtCityList = watchInfo.getWTCityList();
        // Each world-time city marked as favourite gets '*' appended before joining. For example,
        // [TYO, NYC] with NYC a favourite becomes "TYO;NYC*".
        for (int i = 0; i < wtCityList.size(); i++) {
            String str = (String) wtCityList.get(i);
            if (watchInfo.isFavoriteWTCity(str)) {
                wtCityList.set(i, str + "*");
            }
        }
        // The reader splits on ';' and strips a trailing '*'. A city name that itself contains ';'
        // or ends in '*' would therefore not come back unchanged.
        values.put("wt_city_list", TextUtils.join(";", wtCityList));
        values.put("wt_extra_city", watchInfo.getWTExtraCity());
        values.put("auto_connect_time", watchInfo.getAutoConnectTime());
        // Auto-connect history is stored as one ';'-joined string. getPairedWatchInfoList splits
        // it back into a list.
        values.put("auto_connect_history", TextUtils.join(";", watchInfo.getAutoConnectHistory()));
        values.put("trans_google_analytics_data", watchInfo.getTransGoogleAnalyticsData());
        values.put("trans_google_analytics_time", watchInfo.getTransGoogleAnalyticsTimeForOnceADay());
        // The battery log is stored with the latest value prepended. For example, history {5, 6}
        // with latest 7 is stored as {7, 5, 6}. getBatteryLogHistory must not return null, since
        // its length is read.
        byte src[] = watchInfo.getBatteryLogHistory();
        byte dst[] = new byte[src.length + 1];
        dst[0] = watchInfo.getBatteryLogLatest();
        System.arraycopy(src, 0, dst, 1, src.length);
        values.put("battery_log_history", dst);
        SparseLongArray timeData = watchInfo.getTimeData();
        List timeDataList = new ArrayList();
        // The sparse array is written as 'key/value' entries joined by ';'. For example, {3→1000,
        // 5→2000} becomes "3/1000;5/2000".
        for (int i = 0; i < timeData.size(); i++) {
            timeDataList.add(String.valueOf(timeData.keyAt(i)) + "/" + String.valueOf(timeData.valueAt(i)));
        }
        values.put("time_data", TextUtils.join(";", timeDataList));
        // Both remote value caches are stored as raw bytes from getData. The reader restores them
        // in two different ways.
        values.put("remote_value_cache", watchInfo.getRemoteValueCache().getData());
        values.put("remote_value_cache_for_display", watchInfo.getRemoteValueCacheForDisplay().getData());
        values.put("enable_update_digital_attention_data", watchInfo.isEnableUpdateDigitalAttentionData() ? 1 : 0);
        values.put("module_id", watchInfo.getModuleId());
        values.put("serial", watchInfo.getSerial());
        values.put("model_name_global", watchInfo.getModelNameGlobal());
        values.put("warranty_start_date", watchInfo.getWarrantyStartDate());
        values.put("warranty_period", watchInfo.getWarrantyPeriod());
        // An insert happens only when the update touched 0 rows and a device name is present,
        // because device_name is NOT NULL. The new row id goes back into watchInfo, and
        // SQLiteDatabase.insert gives -1 on failure.
        if (db.update("paired_watch", values, "device_address=?", new String[]{deviceAddress}) == 0 && !TextUtils.isEmpty(deviceName)) {
            long id = db.insert("paired_watch", null, values);
            watchInfo.setId(id);
        }

        // The history row is upserted on every call, even when the paired_watch insert above was
        // skipped for lack of a name.
        insertOrUpdatePairedWatchHistory(watchInfo);

        // Once the address is non-null, the result is true, whether the row was updated, inserted
        // or skipped.
        return true;
    }

    /**
     * 登録済みのペアリング済みの時計情報の履歴を挿入または更新します。
     **/
    private void insertOrUpdatePairedWatchHistory(WatchInfo watchInfo) {
        // This runs only from insertOrUpdatePairedWatchInfo, after that method has already checked
        // that the address is non-null.
        String deviceAddress = watchInfo.getDevice().getAddress();
        String deviceName = watchInfo.getDeviceName();
        Log.d(Log.Tag.FILE, "insertOrUpdatePairedWatchHistory deviceAddress=" + deviceAddress);

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("device_address", deviceAddress);
        if (!TextUtils.isEmpty(deviceName)) {
            values.put("device_name", deviceName);
        }
        values.put("module_id", watchInfo.getModuleId());
        // The history is keyed by address. A new address is inserted only with a non-empty name,
        // because device_name is NOT NULL in this table too.
        if (db.update("paired_watch_history", values, "device_address=?", new String[]{deviceAddress}) == 0) {
            if (!TextUtils.isEmpty(deviceName)) {
                db.insert("paired_watch_history", null, values);
            }
        }
    }

    /**
     * 登録済みのペアリング済みの時計情報を削除します。そのアドレスの接続履歴・状態情報も削除されます。
     */
    public void deletePairedWatch(WatchInfo watchInfo) {
        String deviceAddress = watchInfo.getDevice().getAddress();
        Log.d(Log.Tag.FILE, "deletePairedWatch deviceAddress=" + deviceAddress);
        SQLiteDatabase db = getWritableDatabase();
        // The row is removed by address, and the in-memory id is reset to -1 so the object no
        // longer points at a stored row.
        db.delete("paired_watch", "device_address=?", new String[]{deviceAddress});
        watchInfo.setId(-1);

        // The related per-address data is cleared in turn: connection history, status rows, then
        // the saved altitude-correction preference. paired_watch_history is kept.
        deleteConnectionHistory(watchInfo);
        deleteWatchStatus(watchInfo.getDevice());
        CasioLibPrefs.clearLocationAndHeightUseAutoCorrectAltitude(mContext, deviceAddress);
    }

    /**
     * 全てのペアリング済みの時計情報を取得します。
     */
    public List<WatchInfo> getPairedWatchInfoList() {
        List watchList = new ArrayList();
        // Without a Bluetooth adapter no BluetoothDevice can be built, so an empty list is
        // returned and the database is not opened.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return watchList;
        }

        SQLiteDatabase db = getReadableDatabase();
        // No ORDER BY is given, so the order of the returned watches is not fixed by this query.
        Cursor cursor = db.query("paired_watch", null, null, null, null, null, null);
        try {
            int idColumn = cursor.getColumnIndex("_id");
            int deviceAddressColumn = cursor.getColumnIndex("device_address");
            int deviceNameColumn = cursor.getColumnIndex("device_name");
            int nameColumn = cursor.getColumnIndex("name");
            int watchIdForCollectLogColumn = cursor.getColumnIndex("watch_id_for_collect_log");
            int connectedTimeColumn = cursor.getColumnIndex("connected_time");
            int connectedOrderColumn = cursor.getColumnIndex("connected_order");
            int button1FunctionColumn = cursor.getColumnIndex("button_1_function");
            int button2FunctionColumn = cursor.getColumnIndex("button_2_function");
            int button3FunctionColumn = cursor.getColumnIndex("button_3_function");
            int button4FunctionColumn = cursor.getColumnIndex("button_4_function");
            int button5FunctionColumn = cursor.getColumnIndex("button_5_function");
            int wtCityListColumn = cursor.getColumnIndex("wt_city_list");
            int wtExtraCityColumn = cursor.getColumnIndex("wt_extra_city");
            int autoConnectTimeColumn = cursor.getColumnIndex("auto_connect_time");
            int autoConnectHistoryColumn = cursor.getColumnIndex("auto_connect_history");
            int transGoogleAnalyticsDataColumn = cursor.getColumnIndex("trans_google_analytics_data");
            int transGoogleAnalyticsTimeColumn = cursor.getColumnIndex("trans_google_analytics_time");
            int batteryLogHistoryColumn = cursor.getColumnIndex("battery_log_history");
            int timeDataColumn = cursor.getColumnIndex("time_data");
            int remoteValueCacheColumn = cursor.getColumnIndex("remote_value_cache");
            int remoteValueCacheForDisplayColumn = cursor.getColumnIndex("remote_value_cache_for_display");
            int enableUpdateDigitalAttentionDataColumn = cursor.getColumnIndex("enable_update_digital_attention_data");
            int moduleIdColumn = cursor.getColumnIndex("module_id");
            int serialColumn = cursor.getColumnIndex("serial");
            int modelNameGlobalColumn = cursor.getColumnIndex("model_name_global");
            int warrantyStartDateColumn = cursor.getColumnIndex("warranty_start_date");
            int warrantyPeriodColumn = cursor.getColumnIndex("warranty_period");

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String deviceAddress = cursor.getString(deviceAddressColumn);
                String deviceName = cursor.getString(deviceNameColumn);
                String name = cursor.getString(nameColumn);
                String watchIdForCollectLog = cursor.getString(watchIdForCollectLogColumn);
                long connectedTime = cursor.getLong(connectedTimeColumn);
                int connectedOrder = cursor.getInt(connectedOrderColumn);
                int button1Function = cursor.getInt(button1FunctionColumn);
                int button2Function = cursor.getInt(button2FunctionColumn);
                int button3Function = cursor.getInt(button3FunctionColumn);
                int button4Function = cursor.getInt(button4FunctionColumn);
                int button5Function = cursor.getInt(button5FunctionColumn);
                String wtCity = cursor.getString(wtCityListColumn);
                // A NULL column becomes an empty array. TextUtils.split also returns an empty
                // array for an empty string, so an empty city list comes back with no entries.
                String wtCityArray[] = wtCity == null ? new String[0] : TextUtils.split(wtCity, ";");
                String wtExtraCity = cursor.getString(wtExtraCityColumn);
                int autoConnectTime = cursor.getInt(autoConnectTimeColumn);
                String autoConnectHistoryString = cursor.getString(autoConnectHistoryColumn);
                String autoConnectHistoryArray[] = autoConnectHistoryString == null ? new String[0] : TextUtils.split(autoConnectHistoryString, ";");
                byte transGoogleAnalyticsData[] = cursor.getBlob(transGoogleAnalyticsDataColumn);
                long transGoogleAnalyticsTime = cursor.getLong(transGoogleAnalyticsTimeColumn);
                byte batteryLogHistory[] = cursor.getBlob(batteryLogHistoryColumn);
                String timeDataString = cursor.getString(timeDataColumn);
                String timeDataArray[] = timeDataString == null ? new String[0] : TextUtils.split(timeDataString, ";");
                byte remoteValueCache[] = cursor.getBlob(remoteValueCacheColumn);
                byte remoteValueCacheForDisplay[] = cursor.getBlob(remoteValueCacheForDisplayColumn);
                boolean enableUpdateDigitalAttentionData = cursor.getInt(enableUpdateDigitalAttentionDataColumn) != 0;
                String moduleId = cursor.getString(moduleIdColumn);
                String serial = cursor.getString(serialColumn);
                String modelNameGlobal = cursor.getString(modelNameGlobalColumn);
                String warrantyStartDate = cursor.getString(warrantyStartDateColumn);
                String warrantyPeriod = cursor.getString(warrantyPeriodColumn);

                // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for an address
                // that is not a valid Bluetooth address. A null result is logged and only that row
                // is skipped.
                BluetoothDevice device = btAdapter.getRemoteDevice(deviceAddress);
                if (device == null) {
                    Log.w(Log.Tag.OTHER, "device is null. address=" + deviceAddress);
                    continue;
                }

                WatchInfo watchInfo = new WatchInfo(device, deviceName);
                watchInfo.setId(id);
                watchInfo.setName(name);
                watchInfo.setWatchIdForCollectLog(watchIdForCollectLog);
                watchInfo.setConnectedTime(connectedTime);
                watchInfo.setConnectedOrder(connectedOrder);
                watchInfo.setButtonFunction(WatchInfo.Button.BUTTON1, WatchInfo.ButtonFunction.getButtonFunction(button1Function));
                watchInfo.setButtonFunction(WatchInfo.Button.BUTTON2, WatchInfo.ButtonFunction.getButtonFunction(button2Function));
                watchInfo.setButtonFunction(WatchInfo.Button.BUTTON3, WatchInfo.ButtonFunction.getButtonFunction(button3Function));
                watchInfo.setButtonFunction(WatchInfo.Button.BUTTON4, WatchInfo.ButtonFunction.getButtonFunction(button4Function));
                watchInfo.setButtonFunction(WatchInfo.Button.BUTTON5, WatchInfo.ButtonFunction.getButtonFunction(button5Function));
                List wtCityList = new ArrayList();
                for (int i = 0; i < wtCityArray.length; i++) {
                    String cityName = wtCityArray[i];
                    // The '*' written on save marks a favourite. It is stripped and the city is
                    // flagged again. For example, "NYC*" becomes "NYC" with favourite set.
                    if (cityName.endsWith("*")) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                        watchInfo.setFavoriteWTCity(cityName, true);
                    }
                    wtCityList.add(cityName);
                }
                watchInfo.setWTCityList(wtCityList);
                watchInfo.setWTExtraCity(wtExtraCity);
                watchInfo.setAutoConnectTime(autoConnectTime);
                // Arrays.asList returns a fixed-size list backed by the split array, so callers
                // cannot add to or remove from it.
                watchInfo.setAutoConnectHistory(Arrays.asList(autoConnectHistoryArray));
                watchInfo.setTransGoogleAnalyticsData(transGoogleAnalyticsData);
                watchInfo.setTransGoogleAnalyticsTimeForOnceADay(transGoogleAnalyticsTime);
                // The save-time layout is undone here. {7, 5, 6} gives latest 7 and history {5,
                // 6}. A one-byte blob sets only the latest value, and a null or empty blob leaves
                // both at WatchInfo's defaults.
                if (batteryLogHistory != null && batteryLogHistory.length > 0) {
                    watchInfo.setBatteryLogLatest(batteryLogHistory[0]);
                    if (batteryLogHistory.length > 1) {
                        watchInfo.setBatteryLogHistory(Arrays.copyOfRange(batteryLogHistory, 1, batteryLogHistory.length));
                    }
                }
                SparseLongArray timeData = new SparseLongArray();
                for (int i = 0; i < timeDataArray.length; i++) {
                    String timeDataLine = timeDataArray[i];
                    // Each entry must split into exactly two parts around '/'. Entries with
                    // another shape are logged and skipped, and non-numeric parts are caught, so
                    // one bad entry does not stop the others.
                    String timeDataListArray[] = TextUtils.split(timeDataLine, "/");
                    if (timeDataListArray.length == 2) {
                        try {
                            int timeDataKey = Integer.valueOf(timeDataListArray[0]);
                            long timeDataValue = Long.valueOf(timeDataListArray[1]);
                            timeData.put(timeDataKey, timeDataValue);
                        } catch (NumberFormatException e) {
                            Log.w(Log.Tag.FILE, "catch:", e);
                        }
                    } else {
                        Log.w(Log.Tag.FILE, "invalid time data row:" + timeDataLine);
                    }
                }
                watchInfo.setTimeData(timeData);
                // The main cache gets a new RemoteValueCache built from the stored bytes. The
                // display cache instead has its existing object's data replaced.
                watchInfo.setRemoteValueCache(new RemoteValueCache(remoteValueCache));
                watchInfo.getRemoteValueCacheForDisplay().replaceData(remoteValueCacheForDisplay);
                watchInfo.setEnableUpdateDigitalAttentionData(enableUpdateDigitalAttentionData);
                watchInfo.setModuleId(moduleId);
                watchInfo.setSerial(serial);
                watchInfo.setModelNameGlobal(modelNameGlobal);
                watchInfo.setWarrantyStartDate(warrantyStartDate);
                watchInfo.setWarrantyPeriod(warrantyPeriod);

                watchList.add(watchInfo);
            }
        } finally {
            cursor.close();
        }

        return watchList;
    }

    /**
     * 全てのペアリング済みの時計情報の履歴を取得します。
     */
    public List getPairedWatchHistoryInfoList() {
        // Only four history columns are read, so each returned WatchInfo carries just the device,
        // its name, the collect-log id and the module id.
        List watchList = new ArrayList();
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return watchList;
        }

        SQLiteDatabase db = getReadableDatabase();
        // All history rows are returned in no fixed order, including addresses that are no longer
        // paired.
        Cursor cursor = db.query("paired_watch_history", null, null, null, null, null, null);
        try {
            int deviceAddressColumn = cursor.getColumnIndex("device_address");
            int deviceNameColumn = cursor.getColumnIndex("device_name");
            int watchIdForCollectLogColumn = cursor.getColumnIndex("watch_id_for_collect_log");
            int moduleIdColumn = cursor.getColumnIndex("module_id");

            while (cursor.moveToNext()) {
                String deviceAddress = cursor.getString(deviceAddressColumn);
                String deviceName = cursor.getString(deviceNameColumn);
                String watchIdForCollectLog = cursor.getString(watchIdForCollectLogColumn);
                String moduleId = cursor.getString(moduleIdColumn);
                // The same adapter rules as for paired watches apply: an invalid address throws,
                // and a null device skips only that row.
                BluetoothDevice device = btAdapter.getRemoteDevice(deviceAddress);
                if (device == null) {
                    Log.w(Log.Tag.OTHER, "device is null. address=" + deviceAddress);
                    continue;
                }

                WatchInfo watchInfo = new WatchInfo(device, deviceName);
                watchInfo.setWatchIdForCollectLog(watchIdForCollectLog);
                watchInfo.setModuleId(moduleId);
                watchList.add(watchInfo);
            }
        } finally {
            cursor.close();
        }

        return watchList;
    }

    /**
     * 時計の接続履歴を追加します。
     *
     * @return 常にtrueが返ります。
     */
    public boolean insertConnectionHistory(WatchInfo watchInfo, WatchInfo.ConnectionHistory history) {
        Log.d(Log.Tag.FILE, "insertConnectionHistory info=" + watchInfo + ", history=" + history);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // A connection history row is always appended, never updated. Repeated calls for one watch
        // add one row each.
        values.put("device_address", watchInfo.getDevice().getAddress());
        TimeCorrectInfo.GtsTime gtsTime = history.getGtsTime();
        // The time provider and tz provider enums are stored as their integer values.
        // getConnectionHistoryList maps them back with getTimeProvider and getTzProvider.
        values.put("time_provider", gtsTime.getTimeProvider().getValue());
        values.put("time", gtsTime.getTime());
        values.put("offset", gtsTime.getOffset());
        values.put("kinds", history.getKinds());
        values.put("tz_offset", history.getTimeZoneInMinute());
        values.put("dst_offset", history.getDstOffsetInMinute());
        values.put("tz_provider", history.getTzProvider().getValue());
        db.insert("connection_history", null, values);
        // The insert result is ignored, so true is returned even if SQLite rejected the row.
        return true;
    }

    /**
     * 時計の接続履歴を削除します。
     */
    private void deleteConnectionHistory(WatchInfo watchInfo) {
        Log.d(Log.Tag.FILE, "deleteConnectionHistory info=" + watchInfo);
        SQLiteDatabase db = getWritableDatabase();
        // This is called from deletePairedWatch and removes every history row for the watch's
        // address.
        db.delete("connection_history", "device_address=?", new String[]{watchInfo.getDevice().getAddress()});
    }

    /**
     * 指定されたペアリング済み時計の時刻合わせの履歴を取得します。
     */
    public List getConnectionHistoryList(WatchInfo watchInfo) {
        List correctHistoryList = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();
        // No ORDER BY is given, so entries come back in whatever order SQLite returns them.
        Cursor cursor = db.query("connection_history", null, "device_address=?", new String[]{watchInfo.getDevice().getAddress()}, null, null, null);
        try {
            int timeProviderColumn = cursor.getColumnIndex("time_provider");
            int timeColumn = cursor.getColumnIndex("time");
            int offsetColumn = cursor.getColumnIndex("offset");
            int kindsColumn = cursor.getColumnIndex("kinds");
            int timeZoneColumn = cursor.getColumnIndex("tz_offset");
            int dstColumn = cursor.getColumnIndex("dst_offset");
            int timeZoneIdColumn = cursor.getColumnIndex("tz_provider");

            while (cursor.moveToNext()) {
                int timeProvider = cursor.getInt(timeProviderColumn);
                long time = cursor.getLong(timeColumn);
                long offset = cursor.getLong(offsetColumn);
                int kinds = cursor.getInt(kindsColumn);
                int timeZone = cursor.getInt(timeZoneColumn);
                int dst = cursor.getInt(dstColumn);
                int timeZoneId = cursor.getInt(timeZoneIdColumn);
                // The stored time, offset and provider value are rebuilt into a GtsTime, which is
                // then wrapped with kinds, time zone, DST offset and tz provider.
                TimeCorrectInfo.GtsTime gtsTime = new TimeCorrectInfo.GtsTime(TimeCorrectInfo.GtsTime.TimeProvider.getTimeProvider(timeProvider), time, offset);
                WatchInfo.ConnectionHistory history = new WatchInfo.ConnectionHistory(gtsTime, kinds, timeZone, dst, WatchInfo.TzProvider.getTzProvider(timeZoneId));
                correctHistoryList.add(history);
            }
        } finally {
            cursor.close();
        }

        return correctHistoryList;
    }

    /**
     * ラップタイム履歴を追加します。
     */
    public boolean insertLaptimeInfo(LaptimeInfo laptimeInfo) {
        Log.d(Log.Tag.FILE, "insertLaptimeInfo title=" + laptimeInfo.getTitle());
        SQLiteDatabase db = getWritableDatabase();
        // A lap time counts as already saved when a row with the same device type string and time
        // exists. In that case false is returned and nothing is written.
        Cursor cursor = db.query("laptime", null, "device_type=? AND time=?", new String[]{laptimeInfo.getDeviceType().toString(), laptimeInfo.getTime()}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                Log.d(Log.Tag.FILE, "insertLaptimeInfo already registered. time=" + laptimeInfo.getTime());
                return false;
            }
        } finally {
            // The finally block closes the cursor on the early-return path as well.
            cursor.close();
        }

        ContentValues values = new ContentValues();
        // The device type is stored with toString. getLaptimeInfoList turns it back with
        // DeviceType.getDeviceTypeFromString.
        values.put("device_type", laptimeInfo.getDeviceType().toString());
        values.put("time", laptimeInfo.getTime());
        values.put("title", laptimeInfo.getTitle());
        values.put("data", laptimeInfo.getData());
        values.put("length", laptimeInfo.getLength());
        values.put("length_unit", laptimeInfo.getLengthUnit());
        // photo_id is stored as given. deleteLaptimeInfo treats a negative value as 'no photo'.
        values.put("photo_id", laptimeInfo.getPhotoId());
        db.insert("laptime", null, values);
        // true means the duplicate check passed and an insert was attempted.
        return true;
    }

    /**
     * すべてのラップタイム履歴を取得します。
     */
    public List getLaptimeInfoList(CasioLibUtil.DeviceType deviceType) {
        // A null deviceType returns laptimes of every device type. Each returned LaptimeInfo is
        // built with the deviceType argument, or with the stored column when the argument is null.
        List laptimeInfoList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        String selection;
        String[] selectionArgs;

        // A non-null type filters rows to that type. Null lifts the filter.
        if (deviceType != null) {
            selection = "device_type=?";
            selectionArgs = new String[]{deviceType.toString()};
        } else {
            selection = null;
            selectionArgs = null;
        }

        Cursor cursor = db.query("laptime", null, selection, selectionArgs, null, null, null);
        try {
            int titleColumn = cursor.getColumnIndex("title");
            int dataColumn = cursor.getColumnIndex("data");
            int lengthColumn = cursor.getColumnIndex("length");
            int lengthUnitColumn = cursor.getColumnIndex("length_unit");
            int photoIdColumn = cursor.getColumnIndex("photo_id");
            int deviceTypeColumn = cursor.getColumnIndex("device_type");

            while (cursor.moveToNext()) {
                String title = cursor.getString(titleColumn);
                byte[] data = cursor.getBlob(dataColumn);
                int length = cursor.getInt(lengthColumn);
                String lengthUnit = cursor.getString(lengthUnitColumn);
                long photoId = cursor.getLong(photoIdColumn);
                // When the caller gave a type, it is used for every object. Otherwise the type is
                // parsed back from each row's device_type text.
                LaptimeInfo laptimeInfo = new LaptimeInfo(deviceType != null ? deviceType : CasioLibUtil.DeviceType.getDeviceTypeFromString(cursor.getString(deviceTypeColumn)), data, false);
                laptimeInfo.setTitle(title);
                laptimeInfo.setLength(length);
                laptimeInfo.setLengthUnit(lengthUnit);
                laptimeInfo.setPhotoId(photoId);
                laptimeInfoList.add(laptimeInfo);
            }
        } finally {
            cursor.close();
        }

        return laptimeInfoList;
    }

    /**
     * ラップタイム履歴の写真を追加します。
     *
     * @return 写真のID番号が返ります。
     */
    public long insertPhoto(byte[] image) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", image);
        // insert returns the new row id, or -1 on failure. Callers store that id as a lap time's
        // photo_id.
        long id = db.insert("photo", null, contentValues);
        Log.d(Log.Tag.FILE, "insertPhoto id=" + id + ", size=" + image.length);
        return id;
    }

    /**
     * 指定された写真をDBから取得します。
     *
     * @return 写真のデータが返ります。それ以外の場合は null が返ります。
     */
    public byte[] getPhoto(long photoId) {
        SQLiteDatabase db = getReadableDatabase();
        // The id is passed as a string bind argument. An unknown id gives an empty cursor and a
        // null result.
        Cursor cursor = db.query("photo", null, "_id=?", new String[]{String.valueOf(photoId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex("data");
                return cursor.getBlob(dataColumn);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * ラップタイム履歴を削除します。
     */
    public void deleteLaptimeInfo(LaptimeInfo laptimeInfo) {
        Log.d(Log.Tag.FILE, "deleteLaptimeInfo title=" + laptimeInfo.getTitle());
        SQLiteDatabase db = getWritableDatabase();
        // The lap time row is matched by device type and time. Its photo is then deleted only when
        // photoId is zero or more, so a negative id leaves the photo table untouched.
        db.delete("laptime", "device_type=? AND time=?", new String[]{laptimeInfo.getDeviceType().toString(), laptimeInfo.getTime()});
        long photoId = laptimeInfo.getPhotoId();
        if (photoId >= 0) {
            deletePhoto(photoId);
        }
    }

    /**
     * 写真を削除します。
     */
    public void deletePhoto(long id) {
        Log.d(Log.Tag.FILE, "deletePhoto id=" + id);
        SQLiteDatabase db = getWritableDatabase();
        // An id that matches no row removes nothing and raises no error.
        db.delete("photo", "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * ラップタイム履歴を更新します。
     */
    public void updateLaptimeInfo(LaptimeInfo laptimeInfo) {
        Log.d(Log.Tag.FILE, "updateLaptimeInfo title=" + laptimeInfo.getTitle());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", laptimeInfo.getTitle());
        values.put("data", laptimeInfo.getData());
        values.put("length", laptimeInfo.getLength());
        values.put("length_unit", laptimeInfo.getLengthUnit());
        values.put("photo_id", laptimeInfo.getPhotoId());
        // The match uses device type and time, and neither key is in the values. This method
        // therefore cannot move a lap time to another time or type, and an unknown pair updates
        // nothing.
        db.update("laptime", values, "device_type=? AND time=?", new String[]{laptimeInfo.getDeviceType().toString(), laptimeInfo.getTime()});
    }

    /**
     * 高精度時刻設定の送信データを挿入します。
     */
    public long insertAccurateTimeCollectLog(@NonNull AccurateTimeCollectLogInfo acLogInfo) {
        // When the library config flag is off, nothing is stored and -1 is returned, the same
        // value SQLiteDatabase.insert gives on failure.
        if (!CasioLib.getInstance().getConfig().mUseFirebase) {
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each field of the log object maps to the column of the same meaning. The NOT NULL
        // columns, such as gts_current_time, os_version, app_name and time_zone_id, need non-null
        // values or the insert fails.
        values.put("gts_current_time", acLogInfo.mGtsCurrentTime);
        values.put("gts_current_time_millis", acLogInfo.mGtsCurrentTimeMillis);
        values.put("device_brand", acLogInfo.mDeviceBrand);
        values.put("device_manufacturer", acLogInfo.mDeviceManufacturer);
        values.put("device_model", acLogInfo.mDeviceModel);
        values.put("os_version", acLogInfo.mOSVersion);
        values.put("app_name", acLogInfo.mAppName);
        values.put("app_version", acLogInfo.mAppVersion);
        values.put("gts_update_reason", acLogInfo.mGtsUpdateReason);
        values.put("sim_operator", acLogInfo.mSimOperator);
        values.put("network_type", acLogInfo.mNetworkType);
        values.put("connection_type", acLogInfo.mConnectionType);
        values.put("wifi_link_speed", acLogInfo.mWiFiLinkSpeed);
        values.put("is_auto_time", acLogInfo.mIsAutoTime);
        values.put("is_auto_time_zone", acLogInfo.mIsAutoTimeZone);
        values.put("time_zone_id", acLogInfo.mTimeZoneID);
        values.put("city_no", acLogInfo.mCityNo);
        values.put("os_diff", acLogInfo.mOSDiff);
        values.put("location_provider", acLogInfo.mLocationProvider);
        values.put("loc_past_minutes", acLogInfo.mLocPastMinutes);
        values.put("loc_diff", acLogInfo.mLocDiff);
        values.put("gts_update_result", acLogInfo.mGtsUpdateResult);
        values.put("offset_past_minutes", acLogInfo.mOffsetPastMinutes);
        values.put("ntp_data_list_num", acLogInfo.mNtpDataListNum);
        values.put("ntp1_rtt", acLogInfo.mNtp1Rtt);
        values.put("ntp1_stratum", acLogInfo.mNtp1Stratum);
        values.put("ntp2_rtt", acLogInfo.mNtp2Rtt);
        values.put("ntp2_stratum", acLogInfo.mNtp2Stratum);
        values.put("ntp3_rtt", acLogInfo.mNtp3Rtt);
        values.put("ntp3_stratum", acLogInfo.mNtp3Stratum);
        values.put("ntp4_rtt", acLogInfo.mNtp4Rtt);
        values.put("ntp4_stratum", acLogInfo.mNtp4Stratum);
        values.put("has_gps_time", acLogInfo.mHasGpsTime);
        values.put("os_time_offset", acLogInfo.mOSTimeOffset);
        values.put("cache_loc_diff", acLogInfo.mCacheLocDiff);
        values.put("is_gts_current_summer_time", acLogInfo.mIsGtsCurrentSummerTime);
        values.put("battery_level", acLogInfo.mBatteryLevel);
        values.put("is_battery_charging", acLogInfo.mIsBatteryCharging);

        // The returned id is the row's _id, which deleteAccurateTimeCollectLog later takes to
        // remove it.
        long id = db.insert("accurate_time_collect_log", null, values);
        Log.d(Log.Tag.FILE, "insertAccurateTimeCollectLog id=" + id);
        return id;
    }

    /**
     * 高精度時刻設定の履歴を取得します。
     */
    @NonNull
    public List getAccurateTimeCollectLogList() {
        List<AccurateTimeCollectLogInfo> logInfoList = new ArrayList<AccurateTimeCollectLogInfo>();

        SQLiteDatabase db = getReadableDatabase();
        // Every logged row is returned with no filter and no ORDER BY.
        Cursor cursor = db.query("accurate_time_collect_log", null, null, null, null, null, null);
        try {
            int idColumn = cursor.getColumnIndex("_id");
            int gtsCurrentTimeColumn = cursor.getColumnIndex("gts_current_time");
            int GtsCurrentTimeMillisColumn = cursor.getColumnIndex("gts_current_time_millis");
            int deviceBrandColumn = cursor.getColumnIndex("device_brand");
            int deviceManufacturerColumn = cursor.getColumnIndex("device_manufacturer");
            int deviceModelColumn = cursor.getColumnIndex("device_model");
            int osVersionColumn = cursor.getColumnIndex("os_version");
            int appNameColumn = cursor.getColumnIndex("app_name");
            int appVersionColumn = cursor.getColumnIndex("app_version");
            int gtsUpdateReasonColumn = cursor.getColumnIndex("gts_update_reason");
            int simOperatorColumn = cursor.getColumnIndex("sim_operator");
            int networkTypeColumn = cursor.getColumnIndex("network_type");
            int connectionTypeColumn = cursor.getColumnIndex("connection_type");
            int wiFiLinkSpeedColumn = cursor.getColumnIndex("wifi_link_speed");
            int isAutoTimeColumn = cursor.getColumnIndex("is_auto_time");
            int isAutoTimeZoneColumn = cursor.getColumnIndex("is_auto_time_zone");
            int timeZoneIDColumn = cursor.getColumnIndex("time_zone_id");
            int cityNoColumn = cursor.getColumnIndex("city_no");
            int osDiffColumn = cursor.getColumnIndex("os_diff");
            int locationProviderColumn = cursor.getColumnIndex("location_provider");
            int locPastMinutesColumn = cursor.getColumnIndex("loc_past_minutes");
            int locDiffColumn = cursor.getColumnIndex("loc_diff");
            int gtsUpdateResultColumn = cursor.getColumnIndex("gts_update_result");
            int offsetPastMinutesColumn = cursor.getColumnIndex("offset_past_minutes");
            int ntpDataListNumColumn = cursor.getColumnIndex("ntp_data_list_num");
            int ntp1RttColumn = cursor.getColumnIndex("ntp1_rtt");
            int ntp1StratumColumn = cursor.getColumnIndex("ntp1_stratum");
            int ntp2RttColumn = cursor.getColumnIndex("ntp2_rtt");
            int ntp2StratumColumn = cursor.getColumnIndex("ntp2_stratum");
            int ntp3RttColumn = cursor.getColumnIndex("ntp3_rtt");
            int ntp3StratumColumn = cursor.getColumnIndex("ntp3_stratum");
            int ntp4RttColumn = cursor.getColumnIndex("ntp4_rtt");
            int ntp4StratumColumn = cursor.getColumnIndex("ntp4_stratum");
            int hasGpsTimeColumn = cursor.getColumnIndex("has_gps_time");
            int osTimeOffsetColumn = cursor.getColumnIndex("os_time_offset");
            int cacheLocDiffColumn = cursor.getColumnIndex("cache_loc_diff");
            int isGtsCurrentSummerTimeColumn = cursor.getColumnIndex("is_gts_current_summer_time");
            int batteryLevelColumn = cursor.getColumnIndex("battery_level");
            int isBatteryChargingColumn = cursor.getColumnIndex("is_battery_charging");

            while (cursor.moveToNext()) {
                AccurateTimeCollectLogInfo acLogInfo = new AccurateTimeCollectLogInfo();
                // _id is copied into mId so each entry can later be deleted by id.
                acLogInfo.mId = cursor.getLong(idColumn);
                acLogInfo.mGtsCurrentTimeMillis = cursor.getLong(GtsCurrentTimeMillisColumn);
                acLogInfo.mGtsCurrentTime = cursor.getString(gtsCurrentTimeColumn);
                acLogInfo.mDeviceBrand = cursor.getString(deviceBrandColumn);
                acLogInfo.mDeviceManufacturer = cursor.getString(deviceManufacturerColumn);
                acLogInfo.mDeviceModel = cursor.getString(deviceModelColumn);
                acLogInfo.mOSVersion = cursor.getString(osVersionColumn);
                acLogInfo.mAppName = cursor.getString(appNameColumn);
                acLogInfo.mAppVersion = cursor.getString(appVersionColumn);
                acLogInfo.mGtsUpdateReason = cursor.getInt(gtsUpdateReasonColumn);
                acLogInfo.mSimOperator = cursor.getString(simOperatorColumn);
                acLogInfo.mNetworkType = cursor.getInt(networkTypeColumn);
                acLogInfo.mConnectionType = cursor.getInt(connectionTypeColumn);
                acLogInfo.mWiFiLinkSpeed = cursor.getInt(wiFiLinkSpeedColumn);
                // Flags stored as integers become booleans here; any non-zero value reads as true.
                acLogInfo.mIsAutoTime = cursor.getInt(isAutoTimeColumn) != 0;
                acLogInfo.mIsAutoTimeZone = cursor.getInt(isAutoTimeZoneColumn) != 0;
                acLogInfo.mTimeZoneID = cursor.getString(timeZoneIDColumn);
                acLogInfo.mCityNo = cursor.getInt(cityNoColumn);
                acLogInfo.mOSDiff = cursor.getString(osDiffColumn);
                acLogInfo.mLocationProvider = cursor.getInt(locationProviderColumn);
                acLogInfo.mLocPastMinutes = cursor.getLong(locPastMinutesColumn);
                acLogInfo.mLocDiff = cursor.getString(locDiffColumn);
                acLogInfo.mGtsUpdateResult = cursor.getInt(gtsUpdateResultColumn);
                acLogInfo.mOffsetPastMinutes = cursor.getLong(offsetPastMinutesColumn);
                acLogInfo.mNtpDataListNum = cursor.getInt(ntpDataListNumColumn);
                acLogInfo.mNtp1Rtt = cursor.getLong(ntp1RttColumn);
                acLogInfo.mNtp1Stratum = cursor.getInt(ntp1StratumColumn);
                acLogInfo.mNtp2Rtt = cursor.getLong(ntp2RttColumn);
                acLogInfo.mNtp2Stratum = cursor.getInt(ntp2StratumColumn);
                acLogInfo.mNtp3Rtt = cursor.getLong(ntp3RttColumn);
                acLogInfo.mNtp3Stratum = cursor.getInt(ntp3StratumColumn);
                acLogInfo.mNtp4Rtt = cursor.getLong(ntp4RttColumn);
                acLogInfo.mNtp4Stratum = cursor.getInt(ntp4StratumColumn);
                acLogInfo.mHasGpsTime = cursor.getInt(hasGpsTimeColumn) != 0;
                acLogInfo.mOSTimeOffset = cursor.getLong(osTimeOffsetColumn);
                acLogInfo.mCacheLocDiff = cursor.getString(cacheLocDiffColumn);
                acLogInfo.mIsGtsCurrentSummerTime = cursor.getInt(isGtsCurrentSummerTimeColumn);
                acLogInfo.mBatteryLevel = cursor.getInt(batteryLevelColumn);
                acLogInfo.mIsBatteryCharging = cursor.getInt(isBatteryChargingColumn);
                logInfoList.add(acLogInfo);
            }
        } finally {
            cursor.close();
        }

        return logInfoList;
    }

    /**
     * 送信済み高精度時刻設定のログを削除します。
     */
    public void deleteAccurateTimeCollectLog(long id) {
        SQLiteDatabase db = getWritableDatabase();
        // rawNum is 1 when the id existed and 0 otherwise. It is only logged.
        int rawNum = db.delete("accurate_time_collect_log", "_id=?", new String[]{String.valueOf(id)});
        Log.d(Log.Tag.FILE, "deleteAccurateTimeCollectLog id=" + id + " => deleted rows=" + rawNum);
    }

    /**
     * 閾値以前の高精度時刻設定のログを削除します。
     */
    public void deleteAccurateTimeCollectLogExpired(long aExpireTime) {
        SQLiteDatabase db = getWritableDatabase();
        // The comparison is strictly less than. With an expire time of 1000, a row at 999 is
        // deleted and a row at 1000 is kept.
        int rawNum = db.delete("accurate_time_collect_log", "gts_current_time_millis<?", new String[]{String.valueOf(aExpireTime)});
        Log.d(Log.Tag.FILE, "deleteAccurateTimeCollectLogExpired aExpireTime=" + aExpireTime + " => deleted rows=" + rawNum);
    }

    /**
     * 閾値以前の高精度時刻設定のログが残っているかチェックします。
     */
    public boolean hasAccurateTimeCollectLogToSend(long aThresholdTime) {
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        // The same strict comparison as the expiry delete is used. Only the existence of a first
        // row matters, so the result is true as soon as one older row exists.
        Cursor cursor = db.query("accurate_time_collect_log", null, "gts_current_time_millis<?", new String[]{String.valueOf(aThresholdTime)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                ret = true;
            }
        } finally {
            cursor.close();
        }
        Log.d(Log.Tag.FILE, "hasAccurateTimeCollectLogToSend aThresholdTime=" + aThresholdTime + ". ret=" + ret);
        return ret;
    }

    /**
     * 時計接続時のログ収集の送信データを挿入します。
     */
    public long insertWatchConnectionCollectLog(@NonNull WatchConnectionCollectLogInfo logInfo) {
        // This is the same config gate as insertAccurateTimeCollectLog: when it is off, -1 is
        // returned and no row is written.
        if (!CasioLib.getInstance().getConfig().mUseFirebase) {
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("watch_id", logInfo.mWatchId);
        values.put("collect_time_millis", logInfo.mCollectTimeMillis);
        values.put("city_no", logInfo.mCityNo);
        values.put("device_brand", logInfo.mDeviceBrand);
        values.put("device_manufacturer", logInfo.mDeviceManufacturer);
        values.put("device_model", logInfo.mDeviceModel);
        values.put("os_version", logInfo.mOSVersion);
        values.put("app_name", logInfo.mAppName);
        values.put("app_version", logInfo.mAppVersion);
        values.put("sim_operator", logInfo.mSimOperator);
        values.put("network_type", logInfo.mNetworkType);
        values.put("connection_type", logInfo.mConnectionType);
        values.put("wifi_link_speed", logInfo.mWiFiLinkSpeed);
        values.put("airplane_mode", logInfo.mAirplaneMode);
        values.put("wifi_state", logInfo.mWiFiState);
        values.put("log_type", logInfo.mLogType);
        values.put("battery_level", logInfo.mBatteryLevel);
        values.put("is_battery_charging", logInfo.mIsBatteryCharging);
        values.put("clear_os_pairing_flag", logInfo.mClearOSPairingFlag);
        values.put("app_state", logInfo.mAppState);
        values.put("clear_app_pairing_flag", logInfo.mClearAppPairingFlag);
        values.put("ble_watch_model", logInfo.mBLEWatchModel);
        values.put("ble_connect_type", logInfo.mBLEConnectType);
        values.put("ble_disconnected_state", logInfo.mBLEDisconnectedState);
        values.put("ble_connection_time", logInfo.mBLEConnectionTime);
        values.put("ble_disconnected_reason", logInfo.mBLEDisconnectedReason);
        values.put("ble_rssi0", logInfo.mBLERssi0);
        values.put("ble_rssi1", logInfo.mBLERssi1);
        values.put("ble_rssi2", logInfo.mBLERssi2);
        values.put("ble_rssi3", logInfo.mBLERssi3);
        values.put("air_data_result", logInfo.mAirDataResult);
        values.put("air_data_watch_version", logInfo.mAirDataWatchVersion);
        values.put("air_data_app_version", logInfo.mAirDataAppVersion);
        values.put("air_data_categories", logInfo.mAirDataCategories);
        values.put("air_data_battery_level", logInfo.mAirDataBatteryLevel);
        values.put("air_data_temperature", logInfo.mAirDataTemperature);
        values.put("air_data_flash_status", logInfo.mAirDataFlashStatus);
        values.put("air_data_start_state_reason", logInfo.mAirDataStartStateReason);
        values.put("air_data_mtu_size", logInfo.mAirDataMtuSize);
        values.put("air_data_restart_sector_count", logInfo.mAirDataRestartSectorCount);

        // The new _id is returned for a later delete by id, or -1 when the insert failed.
        long id = db.insert("watch_connection_collect_log", null, values);
        Log.d(Log.Tag.FILE, "insertWatchConnectionCollectLog id=" + id);
        return id;
    }

    /**
     * 時計接続時のログ収集のログを取得します。
     */
    @NonNull
    public List getWatchConnectionCollectLogList() {
        List<WatchConnectionCollectLogInfo> logInfoList = new ArrayList<WatchConnectionCollectLogInfo>();

        SQLiteDatabase db = getReadableDatabase();
        // Every row is read with no filter and no ORDER BY.
        Cursor cursor = db.query("watch_connection_collect_log", null, null, null, null, null, null);
        try {
            int idColumn = cursor.getColumnIndex("_id");
            int watchIdColumn = cursor.getColumnIndex("watch_id");
            int collectTimeMillisColumn = cursor.getColumnIndex("collect_time_millis");
            int cityNoColumn = cursor.getColumnIndex("city_no");
            int deviceBrandColumn = cursor.getColumnIndex("device_brand");
            int deviceManufacturerColumn = cursor.getColumnIndex("device_manufacturer");
            int deviceModelColumn = cursor.getColumnIndex("device_model");
            int osVersionColumn = cursor.getColumnIndex("os_version");
            int appNameColumn = cursor.getColumnIndex("app_name");
            int appVersionColumn = cursor.getColumnIndex("app_version");
            int simOperatorColumn = cursor.getColumnIndex("sim_operator");
            int networkTypeColumn = cursor.getColumnIndex("network_type");
            int connectionTypeColumn = cursor.getColumnIndex("connection_type");
            int wiFiLinkSpeedColumn = cursor.getColumnIndex("wifi_link_speed");
            int airplaneModeColumn = cursor.getColumnIndex("airplane_mode");
            int wiFiStateColumn = cursor.getColumnIndex("wifi_state");
            int logTypeColumn = cursor.getColumnIndex("log_type");
            int batteryLevelColumn = cursor.getColumnIndex("battery_level");
            int isBatteryChargingColumn = cursor.getColumnIndex("is_battery_charging");
            int clearOSPairingFlagColumn = cursor.getColumnIndex("clear_os_pairing_flag");
            int appStateColumn = cursor.getColumnIndex("app_state");
            int clearAppPairingFlagColumn = cursor.getColumnIndex("clear_app_pairing_flag");
            int bLEWatchModelColumn = cursor.getColumnIndex("ble_watch_model");
            int bLEConnectTypeColumn = cursor.getColumnIndex("ble_connect_type");
            int bleDisconnectedStateColumn = cursor.getColumnIndex("ble_disconnected_state");
            int bLEConnectionTimeColumn = cursor.getColumnIndex("ble_connection_time");
            int bleDisconnectedReasonColumn = cursor.getColumnIndex("ble_disconnected_reason");
            int bleRssi0Column = cursor.getColumnIndex("ble_rssi0");
            int bleRssi1Column = cursor.getColumnIndex("ble_rssi1");
            int bleRssi2Column = cursor.getColumnIndex("ble_rssi2");
            int bleRssi3Column = cursor.getColumnIndex("ble_rssi3");
            int airDataResultColumn = cursor.getColumnIndex("air_data_result");
            int airDataWatchVersionColumn = cursor.getColumnIndex("air_data_watch_version");
            int airDataAppVersionColumn = cursor.getColumnIndex("air_data_app_version");
            int airDataCategoriesColumn = cursor.getColumnIndex("air_data_categories");
            int airDataBatteryLevelColumn = cursor.getColumnIndex("air_data_battery_level");
            int airDataTemperatureColumn = cursor.getColumnIndex("air_data_temperature");
            int airDataFlashStatusColumn = cursor.getColumnIndex("air_data_flash_status");
            int airDataStartStateReasonColumn = cursor.getColumnIndex("air_data_start_state_reason");
            int airDataMtuSizeColumn = cursor.getColumnIndex("air_data_mtu_size");
            int airDataRestartSectorCountColumn = cursor.getColumnIndex("air_data_restart_sector_count");

            while (cursor.moveToNext()) {
                WatchConnectionCollectLogInfo logInfo = new WatchConnectionCollectLogInfo();
                logInfo.mId = cursor.getLong(idColumn);
                logInfo.mWatchId = cursor.getString(watchIdColumn);
                // The collect time goes through setCollectTime rather than direct field
                // assignment, unlike the other fields here.
                logInfo.setCollectTime(cursor.getLong(collectTimeMillisColumn));
                logInfo.mCityNo = cursor.getString(cityNoColumn);
                logInfo.mDeviceBrand = cursor.getString(deviceBrandColumn);
                logInfo.mDeviceManufacturer = cursor.getString(deviceManufacturerColumn);
                logInfo.mDeviceModel = cursor.getString(deviceModelColumn);
                logInfo.mOSVersion = cursor.getString(osVersionColumn);
                logInfo.mAppName = cursor.getString(appNameColumn);
                logInfo.mAppVersion = cursor.getString(appVersionColumn);
                logInfo.mSimOperator = cursor.getString(simOperatorColumn);
                logInfo.mNetworkType = cursor.getString(networkTypeColumn);
                logInfo.mConnectionType = cursor.getString(connectionTypeColumn);
                logInfo.mWiFiLinkSpeed = cursor.getString(wiFiLinkSpeedColumn);
                logInfo.mAirplaneMode = cursor.getString(airplaneModeColumn);
                logInfo.mWiFiState = cursor.getString(wiFiStateColumn);
                logInfo.mLogType = cursor.getString(logTypeColumn);
                logInfo.mBatteryLevel = cursor.getString(batteryLevelColumn);
                logInfo.mIsBatteryCharging = cursor.getString(isBatteryChargingColumn);
                logInfo.mClearOSPairingFlag = cursor.getString(clearOSPairingFlagColumn);
                logInfo.mAppState = cursor.getString(appStateColumn);
                logInfo.mClearAppPairingFlag = cursor.getString(clearAppPairingFlagColumn);
                logInfo.mBLEWatchModel = cursor.getString(bLEWatchModelColumn);
                logInfo.mBLEConnectType = cursor.getString(bLEConnectTypeColumn);
                logInfo.mBLEDisconnectedState = cursor.getString(bleDisconnectedStateColumn);
                logInfo.mBLEConnectionTime = cursor.getString(bLEConnectionTimeColumn);
                logInfo.mBLEDisconnectedReason = cursor.getString(bleDisconnectedReasonColumn);
                logInfo.mBLERssi0 = cursor.getString(bleRssi0Column);
                logInfo.mBLERssi1 = cursor.getString(bleRssi1Column);
                logInfo.mBLERssi2 = cursor.getString(bleRssi2Column);
                logInfo.mBLERssi3 = cursor.getString(bleRssi3Column);
                logInfo.mAirDataResult = cursor.getString(airDataResultColumn);
                logInfo.mAirDataWatchVersion = cursor.getString(airDataWatchVersionColumn);
                logInfo.mAirDataAppVersion = cursor.getString(airDataAppVersionColumn);
                logInfo.mAirDataCategories = cursor.getString(airDataCategoriesColumn);
                logInfo.mAirDataBatteryLevel = cursor.getString(airDataBatteryLevelColumn);
                logInfo.mAirDataTemperature = cursor.getString(airDataTemperatureColumn);
                logInfo.mAirDataFlashStatus = cursor.getString(airDataFlashStatusColumn);
                logInfo.mAirDataStartStateReason = cursor.getString(airDataStartStateReasonColumn);
                logInfo.mAirDataMtuSize = cursor.getString(airDataMtuSizeColumn);
                logInfo.mAirDataRestartSectorCount = cursor.getString(airDataRestartSectorCountColumn);
                logInfoList.add(logInfo);
            }
        } finally {
            cursor.close();
        }

        return logInfoList;
    }

    /**
     * 送信済み時計接続時のログ収集のログを削除します。
     */
    public void deleteWatchConnectionCollectLog(long id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes one row by _id. The row count is only logged.
        int rawNum = db.delete("watch_connection_collect_log", "_id=?", new String[]{String.valueOf(id)});
        Log.d(Log.Tag.FILE, "deleteWatchConnectionCollectLog id=" + id + " => deleted rows=" + rawNum);
    }

    /**
     * 閾値以前の時計接続時のログ収集のログを削除します。
     */
    public void deleteWatchConnectionCollectLogExpired(long aExpireTime) {
        SQLiteDatabase db = getWritableDatabase();
        // Strictly less than, as with the accurate-time expiry: rows at exactly aExpireTime are
        // kept.
        int rawNum = db.delete("watch_connection_collect_log", "collect_time_millis<?", new String[]{String.valueOf(aExpireTime)});
        Log.d(Log.Tag.FILE, "deleteWatchConnectionCollectLogExpired aExpireTime=" + aExpireTime + " => deleted rows=" + rawNum);
    }

    /**
     * 閾値以前の時計接続時のログ収集のログが残っているかチェックします。
     */
    public boolean hasWatchConnectionCollectLogToSend(long aThresholdTime) {
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        // Returns true when at least one row is older than the threshold.
        Cursor cursor = db.query("watch_connection_collect_log", null, "collect_time_millis<?", new String[]{String.valueOf(aThresholdTime)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                ret = true;
            }
        } finally {
            cursor.close();
        }
        Log.d(Log.Tag.FILE, "hasWatchConnectionCollectLogToSend aThresholdTime=" + aThresholdTime + ". ret=" + ret);
        return ret;
    }

    /**
     * 時計からファイル転送した各種データをDBへ挿入(または更新)します。
     */
    public void insertOrUpdateWatchDataInfo(WatchDataManager.WatchDataInfo watchDataInfo) {
        Log.d(Log.Tag.FILE, "insertWatchDataInfo name=" + watchDataInfo.getName());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", watchDataInfo.getName());
        values.put("file_path", watchDataInfo.getFilePath());
        values.put("data", watchDataInfo.getData());
        values.put("device_type", watchDataInfo.getDeviceType().toString());
        values.put("data_type", watchDataInfo.getDataType().getValue());
        // The update matches on name alone, so it replaces any stored row with that name whatever
        // its data_type. Reads and deletes match name and data_type together. An insert happens
        // only when no row has the name.
        if (db.update("watch_data", values, "name=?", new String[]{watchDataInfo.getName()}) == 0) {
            db.insert("watch_data", null, values);
        }
    }

    /**
     * 指定した各種データの主キーとなる文字列名を取得します。
     * @return 取得可能な文字列名のリスト(List of String)が返ります。
     */
    private List getWatchDataNameList(int dataType) {
        List nameList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();

        // dataTypeが指定されていればフィルタを掛け、反対に -1 が来たらフィルタ無しにする。
        String selection;
        String[] selectionArgs;
        // -1 is the 'no filter' marker. Any other value limits the list to rows whose data_type
        // equals it.
        if (dataType != -1) {
            selection = "data_type=?";
            selectionArgs = new String[]{String.valueOf(dataType)};
        } else {
            selection = null;
            selectionArgs = null;
        }

        // Only the name column is fetched, and in no fixed order.
        Cursor cursor = db.query("watch_data", new String[]{"name"}, selection, selectionArgs, null, null, null);
        try {
            int nameColumn = cursor.getColumnIndex("name");

            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumn);
                nameList.add(name);
            }
        } finally {
            cursor.close();
        }

        return nameList;
    }

    /**
     * 指定した各種データの主キーとなる文字列名を取得します。
     * @return 取得可能な文字列名のリスト(List of String)が返ります。
     */
    public List getWatchDataNameList() {
        // Passing -1 returns the names of every stored entry, across all data types.
        return getWatchDataNameList(-1);
    }

    /**
     * 指定した各種データの主キーとなる文字列名を取得します。
     * @return 取得可能な文字列名のリスト(List of String)が返ります。
     */
    public List getWatchDataNameList(WatchDataManager.WatchDataType dataType) {
        // The enum's integer value becomes the data_type filter.
        return getWatchDataNameList(dataType.getValue());
    }

    /**
     * 時計からファイル転送した各種データを取得します。
     * DBにデータが無い場合はファイルパスから読み込みます。
     *
     * @param name 利用者側が指定する固有データ名です。
     * @return 名前に対する各種データが返ります。見つからない場合は null が返ります。
     */
    public WatchDataManager.WatchDataInfo getWatchDataInfo(String name, WatchDataManager.WatchDataType dataType) {
        SQLiteDatabase db = getReadableDatabase();
        // Both name and data_type must match. The same name stored under another type is not
        // found.
        Cursor cursor = db.query("watch_data", null, "name=? AND data_type=?", new String[]{name, String.valueOf(dataType.getValue())}, null, null, null);
        WatchDataManager.WatchDataInfo watchDataInfo = null;
        try {
            if (cursor.moveToFirst()) {
                int nameColumn = cursor.getColumnIndex("name");
                int filePathColumn = cursor.getColumnIndex("file_path");
                int dataColumn = cursor.getColumnIndex("data");
                int deviceTypeColumn = cursor.getColumnIndex("device_type");
                int dataTypeColumn = cursor.getColumnIndex("data_type");
                String filePath = cursor.getString(filePathColumn);
                String foundName = cursor.getString(nameColumn);
                byte[] data = cursor.getBlob(dataColumn);
                // When the blob is NULL, the bytes are loaded from the stored file path instead,
                // so a file-backed entry still comes back with data.
                if (null == data) {
                    data = WatchDataManager.loadFromFilePath(filePath);
                }
                CasioLibUtil.DeviceType deviceType = CasioLibUtil.DeviceType.getDeviceTypeFromString(cursor.getString(deviceTypeColumn));
                WatchDataManager.WatchDataType foundDataType = WatchDataManager.WatchDataType.getInstanceFromValue(cursor.getInt(dataTypeColumn));

                watchDataInfo = new WatchDataManager.WatchDataInfo(foundName);
                watchDataInfo.setFilePath(filePath);
                watchDataInfo.setData(data);
                watchDataInfo.setDeviceType(deviceType);
                watchDataInfo.setDataType(foundDataType);
            }
        } finally {
            cursor.close();
        }

        return watchDataInfo;
    }

    /**
     * 時計からファイル転送した各種データを削除します。
     */
    public void deleteWatchData(String name, WatchDataManager.WatchDataType dataType) {
        Log.d(Log.Tag.FILE, "deleteWatchData name=" + name);
        // The entry is read first only to learn its file path. The file is then deleted before the
        // row.
        WatchDataManager.WatchDataInfo watchDataInfo = getWatchDataInfo(name, dataType);
        if (watchDataInfo != null && watchDataInfo.getFilePath() != null) {
            // A failed file delete is only logged. The database row is still removed below.
            boolean fileDeleted = new File(watchDataInfo.getFilePath()).delete();
            Log.d(Log.Tag.FILE, "deleteWatchData delete file=" + watchDataInfo.getFilePath() + ", success=" + fileDeleted);
        }

        SQLiteDatabase db = getWritableDatabase();
        db.delete("watch_data", "name=? AND data_type=?", new String[]{name, String.valueOf(dataType.getValue())});
    }

    /**
     * 時計の状態情報を挿入または更新します。
     */
    public void insertOrUpdateWatchStatusList(BluetoothDevice device, List watchStatusList) {
        // A null device is ignored without opening the database.
        if (device == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        String deviceAddress = device.getAddress();
        // Each status entry is written on its own, with no transaction. If one fails, the entries
        // already written stay.
        for (Iterator iterator = watchStatusList.iterator(); iterator.hasNext(); ) {
            WatchInfo.StatusInfo statusInfo = (WatchInfo.StatusInfo) iterator.next();
            Log.d(Log.Tag.FILE, "insertOrUpdateWatchStatusList device=" + device + ", data=" + statusInfo);

            ContentValues values = new ContentValues();
            values.put("device_address", deviceAddress);
            values.put("date", statusInfo.getDate());
            values.put("set_time_count", statusInfo.getSetTimeCount());
            values.put("set_time_other_ble_count", statusInfo.getSetTimeOtherBLECount());
            values.put("charge_power", statusInfo.getChargePower());
            values.put("charge_power_da", statusInfo.getChargePowerDa());
            values.put("battery_peak", statusInfo.getBatteryPeak());
            values.put("sleep_time", statusInfo.getSleepTime());
            values.put("gps_time_place_get_count", statusInfo.getGpsTimePlaceGetCount());
            values.put("auto_hand_set_hands", statusInfo.getAutoHandSetHands());

            // Address plus date is the key: a status for an existing day overwrites it, and a new
            // day inserts a row.
            if (db.update("watch_status", values, "device_address=? AND date=?", new String[]{deviceAddress, String.valueOf(statusInfo.getDate())}) == 0) {
                db.insert("watch_status", null, values);
            }
        }
    }

    /**
     * 時計の状態情報を取得します。
     */
    public WatchInfo.StatusInfo getWatchStatus(BluetoothDevice device, int date) {
        // A null device gives null, the same result as a missing row.
        if (device == null) {
            return null;
        }

        WatchInfo.StatusInfo statusInfo = null;
        SQLiteDatabase db = getReadableDatabase();
        String deviceAddress = device.getAddress();
        // Both address and date must match. Once rows are written through
        // insertOrUpdateWatchStatusList, there is one row per pair.
        Cursor cursor = db.query("watch_status", null, "device_address=? AND date=?", new String[]{deviceAddress, String.valueOf(date)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int dateColumn = cursor.getColumnIndex("date");
                int setTimeCountColumn = cursor.getColumnIndex("set_time_count");
                int setTimeOtherBleCountColumn = cursor.getColumnIndex("set_time_other_ble_count");
                int chargePowerColumn = cursor.getColumnIndex("charge_power");
                int chargePowerDaColumn = cursor.getColumnIndex("charge_power_da");
                int batteryPeakColumn = cursor.getColumnIndex("battery_peak");
                int sleepTimeColumn = cursor.getColumnIndex("sleep_time");
                int gpsTimePlaceGetCountColumn = cursor.getColumnIndex("gps_time_place_get_count");
                int autoHandSetHandsColumn = cursor.getColumnIndex("auto_hand_set_hands");

                int statusDate = cursor.getInt(dateColumn);
                int setTimeCount = cursor.getInt(setTimeCountColumn);
                int setTimeOtherBleCount = cursor.getInt(setTimeOtherBleCountColumn);
                int chargePower = cursor.getInt(chargePowerColumn);
                int chargePowerDa = cursor.getInt(chargePowerDaColumn);
                int batteryPeak = cursor.getInt(batteryPeakColumn);
                int sleepTime = cursor.getInt(sleepTimeColumn);
                int gpsTimePlaceGetCount = cursor.getInt(gpsTimePlaceGetCountColumn);
                int autoHandSetHands = cursor.getInt(autoHandSetHandsColumn);

                statusInfo = new WatchInfo.StatusInfo(statusDate, setTimeCount);
                statusInfo.setSetTimeOtherBLECount(setTimeOtherBleCount);
                statusInfo.setChargePower(chargePower);
                statusInfo.setChargePowerDa(chargePowerDa);
                statusInfo.setBatteryPeak(batteryPeak);
                statusInfo.setSleepTime(sleepTime);
                statusInfo.setGpsTimePlaceGetCount(gpsTimePlaceGetCount);
                statusInfo.setAutoHandSetHands(autoHandSetHands);
            }
        } finally {
            cursor.close();
        }

        return statusInfo;
    }

    /**
     * 時計の状態情報を取得します。
     */
    public List getWatchStatusList(BluetoothDevice device, int startDate, int endDate) {
        List statusList = new ArrayList();
        if (device == null) {
            return statusList;
        }

        SQLiteDatabase db = getReadableDatabase();
        String deviceAddress = device.getAddress();
        // Both date bounds are inclusive, and newest dates come first. For example, start 10 and
        // end 12 return dates 12, 11, 10 where rows exist.
        Cursor cursor = db.query("watch_status", null, "device_address=? AND date>=? AND date<=?", new String[]{deviceAddress, String.valueOf(startDate), String.valueOf(endDate)}, null, null, "date DESC");
        try {
            int dateColumn = cursor.getColumnIndex("date");
            int setTimeCountColumn = cursor.getColumnIndex("set_time_count");
            int setTimeOtherBleCountColumn = cursor.getColumnIndex("set_time_other_ble_count");
            int chargePowerColumn = cursor.getColumnIndex("charge_power");
            int chargePowerDaColumn = cursor.getColumnIndex("charge_power_da");
            int batteryPeakColumn = cursor.getColumnIndex("battery_peak");
            int sleepTimeColumn = cursor.getColumnIndex("sleep_time");
            int gpsTimePlaceGetCountColumn = cursor.getColumnIndex("gps_time_place_get_count");
            int autoHandSetHandsColumn = cursor.getColumnIndex("auto_hand_set_hands");

            while (cursor.moveToNext()) {
                int statusDate = cursor.getInt(dateColumn);
                int setTimeCount = cursor.getInt(setTimeCountColumn);
                int setTimeOtherBleCount = cursor.getInt(setTimeOtherBleCountColumn);
                int chargePower = cursor.getInt(chargePowerColumn);
                int chargePowerDa = cursor.getInt(chargePowerDaColumn);
                int batteryPeak = cursor.getInt(batteryPeakColumn);
                int sleepTime = cursor.getInt(sleepTimeColumn);
                int gpsTimePlaceGetCount = cursor.getInt(gpsTimePlaceGetCountColumn);
                int autoHandSetHands = cursor.getInt(autoHandSetHandsColumn);

                WatchInfo.StatusInfo statusInfo = new WatchInfo.StatusInfo(statusDate, setTimeCount);
                statusInfo.setSetTimeOtherBLECount(setTimeOtherBleCount);
                statusInfo.setChargePower(chargePower);
                statusInfo.setChargePowerDa(chargePowerDa);
                statusInfo.setBatteryPeak(batteryPeak);
                statusInfo.setSleepTime(sleepTime);
                statusInfo.setGpsTimePlaceGetCount(gpsTimePlaceGetCount);
                statusInfo.setAutoHandSetHands(autoHandSetHands);
                statusList.add(statusInfo);
            }
        } finally {
            cursor.close();
        }

        return statusList;
    }

    /**
     * 時計の状態情報を削除します。
     */
    private void deleteWatchStatus(BluetoothDevice device) {
        // A null device deletes nothing.
        if (device == null) {
            return;
        }

        Log.d(Log.Tag.FILE, "deleteWatchStatus device=" + device);
        SQLiteDatabase db = getWritableDatabase();
        // Every status row for the address is removed, whatever its date.
        db.delete("watch_status", "device_address=?", new String[]{device.getAddress()});
    }

    /**
     * バージョン 0 からのアップグレードとしてデータベースを作成します。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(Log.Tag.FILE, "CasioLibDBHelper onCreate()");
        // Passing 0 as the old version makes every guarded step in onUpgrade run. A new file
        // therefore gets every table in its current form through the same code an upgrade uses.
        onUpgrade(db, 0, VERSION);
    }

    /**
     * onUpgrade の実装です。
     * @param oldVersion 以前のバージョン
     * @param newVersion 新しいバージョン
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is guarded by 'oldVersion <= N', where N is the last version without that
        // change, so a file from any older version gets all later steps in order. For example,
        // version 10 adds the paired_watch columns for 12, 13 and 15, creates watch_data, adds
        // set_time_other_ble_count and the air_data columns, and creates the location, on-write,
        // history and log tables.
        Log.d(Log.Tag.FILE, "CasioLibDBHelper onUpgrade() oldVersion=" + oldVersion + ", newVersion=" + newVersion);

        if (oldVersion <= 0) createMusicListTable(db);
        if (oldVersion <= 0) createMailAccountTable(db);
        if (oldVersion <= 0) createAppControlTable(db);

        // A new file gets paired_watch in full. Only an existing file runs the ALTER steps, and
        // running both would try to add columns that already exist.
        if (oldVersion <= 0) {
            createPairedWatchTable(db);
        } else {
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE paired_watch add connected_order integer not null default '0';");
            }
            if (oldVersion <= 3) {
                // リモートのメモリ内容バックアップ
                db.execSQL("ALTER TABLE paired_watch add remote_value_cache blob;");
            }
            if (oldVersion <= 6) {
                // 時計接続時のログ収集用文字列ID
                db.execSQL("ALTER TABLE paired_watch add watch_id_for_collect_log text;");
            }
            if (oldVersion <= 8) {
                // 時計のデジタル針更新データ利用可否
                db.execSQL("ALTER TABLE paired_watch add enable_update_digital_attention_data integer not null default '1';");
            }
            if (oldVersion <= 9) {
                // モジュールID
                db.execSQL("ALTER TABLE paired_watch add module_id text;");
                // 製造番号
                db.execSQL("ALTER TABLE paired_watch add serial text;");
            }
            if (oldVersion <= 12) {
                // Google Analytics用データ
                db.execSQL("ALTER TABLE paired_watch add trans_google_analytics_data blob;");
            }
            if (oldVersion <= 13) {
                // モデル名
                db.execSQL("ALTER TABLE paired_watch add model_name_global text;");
                // 初期登録日付
                db.execSQL("ALTER TABLE paired_watch add warranty_start_date text;");
                // 保証期間
                db.execSQL("ALTER TABLE paired_watch add warranty_period text;");
            }
            if (oldVersion <= 15) {
                // リモートのメモリ内容バックアップ(表示反映したもの)
                db.execSQL("ALTER TABLE paired_watch add remote_value_cache_for_display blob;");
            }
        }

        if (oldVersion <= 0) createLaptimeTable(db);
        // watch_data is created for any file at version 16 or below, since earlier versions had no
        // such table.
        if (oldVersion <= 16) createWatchDataTable(db);
        if (oldVersion <= 0) createPhotoTable(db);
        if (oldVersion <= 0) createConnectionHistoryTable(db);
        // The accurate-time log table first appears after version 4, so files at version 4 or
        // below gain it here.
        if (oldVersion <= 4) createAccurateTimeCollectLogTable(db);

        // Files at version 5 or below get watch_status already in its full form. Newer files only
        // gain the missing columns.
        if (oldVersion <= 5) {
            createWatchStatusTable(db);
        } else {
            // Versions 6 and 7 lack the five columns added here. Their defaults match
            // createWatchStatusTable.
            if (oldVersion <= 7) {
                // da用充電力
                db.execSQL("ALTER TABLE watch_status add charge_power_da integer not null default '-1';");
                // 最大蓄電量
                db.execSQL("ALTER TABLE watch_status add battery_peak integer not null default '-1';");
                // スリープ時間
                db.execSQL("ALTER TABLE watch_status add sleep_time integer not null default '-1';");
                // 現在地で時刻取得実施回数
                db.execSQL("ALTER TABLE watch_status add gps_time_place_get_count integer not null default '-1';");
                // オート手合わせ実施針数
                db.execSQL("ALTER TABLE watch_status add auto_hand_set_hands integer not null default '0';");
            }
            // This column appears after version 11, so files from versions 6 to 11 gain it.
            if (oldVersion <= 11) {
                // 他BLEによる時刻変更
                db.execSQL("ALTER TABLE watch_status add set_time_other_ble_count integer not null default '0';");
            }
        }

        // Files at version 6 or below get the log table in full, with the air_data columns.
        // Versions 7 to 14 add those ten columns one by one.
        if (oldVersion <= 6) {
            createWatchConnectionCollectLogTable(db);
        } else {
            if (oldVersion <= 14) {
                // 補正データ転送結果
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_result text;");
                // 時計のバージョン
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_watch_version text;");
                // アプリのバージョン
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_app_version text;");
                // 転送データの種別
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_categories text;");
                // 開始時のバッテリレベル
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_battery_level text;");
                // 開始時の温度
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_temperature text;");
                // フラッシュ状態
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_flash_status text;");
                // 開始理由
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_start_state_reason text;");
                // MTUサイズ
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_mtu_size text;");
                // セクタ消去回数
                db.execSQL("ALTER TABLE watch_connection_collect_log add air_data_restart_sector_count text;");
            }
        }

        // location_result_history has three upgrade paths: version 17 or below creates it,
        // versions 18 to 20 drop and recreate it, and versions 21 to 23 add columns in place.
        if (oldVersion <= 17) {
            createLocationResultHistoryTable(db);
        } else {
            if (oldVersion <= 20) {
                // 再生成したテーブルには以降のカラムが含まれる
                db.execSQL("DROP TABLE location_result_history;");
                createLocationResultHistoryTable(db);
            } else {
                // A file at version 21 passes both the <=21 and the <=23 checks, so it gains
                // geoid_height and then watch_result.
                if (oldVersion <= 21) {
                    // ジオイド高を追加
                    db.execSQL("ALTER TABLE location_result_history add geoid_height real;");
                }
                if (oldVersion <= 23) {
                    db.execSQL("ALTER TABLE location_result_history add watch_result integer;");
                }
            }
        }

        // The on-write table first appears after version 22. Version 23 files already have it but
        // still lack watch_result.
        if (oldVersion <= 22) {
            createLocationResultHistoryOnWriteWatchTable(db);
        } else {
            if (oldVersion <= 23) {
                db.execSQL("ALTER TABLE location_result_history_on_write_watch add watch_result integer;");
            }
        }

        // Files at version 18 or below gain the paired-watch history table. No earlier pairings
        // are copied into it.
        if (oldVersion <= 18) {
            createPairedWatchHistoryTable(db);
        }

        if (oldVersion <= 24) {
            // Files at version 24 or below gain the log table, which brings them up to VERSION 25.
            createLogHistoryTable(db);
        }
    }

    /**
     * ログをDBに保存します。<br>
     * 保存したログは {@link #getLogList(int)} で取得できます。
     * @param type ログの種別
     * @param message ログの文字列
     */
    public void insertLog(int type, String message) {
        // The message text is also written to the debug log before being stored.
        Log.d(Log.Tag.FILE, "insertLog type=" + type + ", message=" + message);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        // No trimming happens here, so the table keeps every message. Only the read limits the
        // count.
        db.insert("log_history", null, values);
    }

    /**
     * 指定されたタイプのログの履歴を最大100件取得します。取得順は降順です。
     * @param type ログの種別（{@link #LOG_TYPE_CEP_ACCESS} など）
     */
    public List getLogList(int type) {
        List<String> logList = new ArrayList<String>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            // Descending _id together with the limit "100" returns the newest hundred messages of
            // that type, newest first.
            cursor = db.query("log_history", null, "type=?", new String[]{String.valueOf(type)}, null, null, "_id desc", "100");
            int messageColumn = cursor.getColumnIndex("message");

            while (cursor.moveToNext()) {
                logList.add(cursor.getString(messageColumn));
            }
        } finally {
            // The cursor is null if query threw, so the close is guarded.
            if (cursor != null) cursor.close();
        }

        return logList;
    }

    /**
     * 位置・高度システムの結果の履歴を更新します。NaN の値は更新されません。
     */
    public void updateLocationResultInfo(LocationAndHeightManager.LocationResultInfo result) {
        Log.d(Log.Tag.FILE, "updateLocationResultInfo info=" + result);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        // A row is identified by address, timestamp millis and event together. mCalendar must be
        // non-null, and a changed timestamp matches no row.
        String[] whereArgs = new String[] {result.mDeviceAddress, String.valueOf(result.mCalendar.getTimeInMillis()), String.valueOf(result.mEvent)};
        // A NaN measurement is left out of the values, so an update keeps the stored column. For
        // example, a new NaN latitude with longitude 135.0 keeps the old latitude and writes the
        // longitude.
        if (!Double.isNaN(result.mLatitude)) values.put("latitude", result.mLatitude);
        if (!Double.isNaN(result.mLongitude)) values.put("longitude", result.mLongitude);
        if (!Double.isNaN(result.mAltitude)) values.put("altitude", result.mAltitude);
        if (!Double.isNaN(result.mGeoidHeight)) values.put("geoid_height", result.mGeoidHeight);
        if (!Float.isNaN(result.mAccuracy)) values.put("accuracy", result.mAccuracy);
        if (!Float.isNaN(result.mVerticalAccuracy)) values.put("vertical_accuracy", result.mVerticalAccuracy);
        // Unlike the measurements, the text and result fields are always written, so a null here
        // clears the stored value.
        values.put("provider", result.mProvider);
        // Request times are joined with ','. The readers split on ',' and parse each entry with
        // Long.valueOf.
        values.put("request_time_list", TextUtils.join(",", result.mRequestTimeList));
        values.put("sequence_path", result.mSequencePath);
        values.put("error_message", result.mErrorMessage);
        values.put("watch_result", result.mWatchResult);

        // This is an update only. A result whose key has no stored row changes nothing and is not
        // inserted.
        db.update("location_result_history", values, "device_address=? AND timestamp=? AND event=?", whereArgs);
    }

    /**
     * 位置・高度システムの結果の履歴を挿入します。NaN の値は保存されません。
     */
    public void insertLocationResultInfo(LocationAndHeightManager.LocationResultInfo result) {
        Log.d(Log.Tag.FILE, "insertLocationResultInfo info=" + result);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("device_address", result.mDeviceAddress);
        values.put("timestamp", result.mCalendar.getTimeInMillis());
        values.put("event", result.mEvent);
        // A NaN value is left out, so the column stays NULL. The readers turn that NULL back into
        // NaN.
        if (!Double.isNaN(result.mLatitude)) values.put("latitude", result.mLatitude);
        if (!Double.isNaN(result.mLongitude)) values.put("longitude", result.mLongitude);
        if (!Double.isNaN(result.mAltitude)) values.put("altitude", result.mAltitude);
        if (!Double.isNaN(result.mGeoidHeight)) values.put("geoid_height", result.mGeoidHeight);
        if (!Float.isNaN(result.mAccuracy)) values.put("accuracy", result.mAccuracy);
        if (!Float.isNaN(result.mVerticalAccuracy)) values.put("vertical_accuracy", result.mVerticalAccuracy);
        values.put("provider", result.mProvider);
        values.put("request_time_list", TextUtils.join(",", result.mRequestTimeList));
        values.put("sequence_path", result.mSequencePath);
        values.put("error_message", result.mErrorMessage);
        values.put("watch_result", result.mWatchResult);

        // A row is always appended. Nothing stops a second row with the same address, timestamp
        // and event.
        db.insert("location_result_history", null, values);
    }

    /**
     * 位置・高度システムの結果の履歴を取得します。
     */
    public List getLocationResultInfoList(String deviceAddress) {
        List locationResultInfoList = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        // Ascending timestamp returns a device's results from oldest to newest.
        Cursor cursor = db.query("location_result_history", null, "device_address=?", new String[]{deviceAddress}, null, null, "timestamp ASC");
        try {
            int deviceAddressColumn = cursor.getColumnIndex("device_address");
            int timestampColumn = cursor.getColumnIndex("timestamp");
            int eventColumn = cursor.getColumnIndex("event");
            int latitudeColumn = cursor.getColumnIndex("latitude");
            int longitudeColumn = cursor.getColumnIndex("longitude");
            int altitudeColumn = cursor.getColumnIndex("altitude");
            int geoidHeightColumn = cursor.getColumnIndex("geoid_height");
            int accuracyColumn = cursor.getColumnIndex("accuracy");
            int verticalAccuracyColumn = cursor.getColumnIndex("vertical_accuracy");
            int providerColumn = cursor.getColumnIndex("provider");
            int requestTimeListColumn = cursor.getColumnIndex("request_time_list");
            int sequencePathColumn = cursor.getColumnIndex("sequence_path");
            int errorMessageColumn = cursor.getColumnIndex("error_message");
            int watchResultColumn = cursor.getColumnIndex("watch_result");

            while (cursor.moveToNext()) {
                String device = cursor.getString(deviceAddressColumn);
                long timestamp = cursor.getLong(timestampColumn);
                int event = cursor.getInt(eventColumn);
                // A NULL real column becomes NaN, the reverse of leaving NaN out on insert, so a
                // missing measurement survives the round trip.
                double latitude = cursor.isNull(latitudeColumn) ? Double.NaN : cursor.getDouble(latitudeColumn);
                double longitude = cursor.isNull(longitudeColumn) ? Double.NaN : cursor.getDouble(longitudeColumn);
                double altitude = cursor.isNull(altitudeColumn) ? Double.NaN : cursor.getDouble(altitudeColumn);
                double geoidHeight = cursor.isNull(geoidHeightColumn) ? Double.NaN : cursor.getDouble(geoidHeightColumn);
                float accuracy = cursor.isNull(accuracyColumn) ? Float.NaN : cursor.getFloat(accuracyColumn);
                float verticalAccuracy = cursor.isNull(verticalAccuracyColumn) ? Float.NaN : cursor.getFloat(verticalAccuracyColumn);
                String provider = cursor.getString(providerColumn);
                String requestTimeDataString = cursor.getString(requestTimeListColumn);
                String requestTimes[] = requestTimeDataString == null ? new String[0] : TextUtils.split(requestTimeDataString, ",");
                String sequencePath = cursor.getString(sequencePathColumn);
                String errorMsg = cursor.getString(errorMessageColumn);
                // A NULL watch_result, as in rows from before that column existed, reads as -1.
                int watchResult = cursor.isNull(watchResultColumn) ? -1 : cursor.getInt(watchResultColumn);

                LocationAndHeightManager.LocationResultInfo result = new LocationAndHeightManager.LocationResultInfo();
                result.mDeviceAddress = device;
                // The stored millis are rebuilt into a UTC calendar through TimeCorrectInfo.
                result.mCalendar = TimeCorrectInfo.getCommonCalendarUTC(timestamp);
                result.mEvent = event;
                result.mLatitude = latitude;
                result.mLongitude = longitude;
                result.mAltitude = altitude;
                result.mGeoidHeight = geoidHeight;
                result.mAccuracy = accuracy;
                result.mVerticalAccuracy = verticalAccuracy;
                result.mProvider = provider;
                result.mRequestTimeList = new ArrayList<>();
                // Entries that do not parse as long are logged and skipped, so the list can be
                // shorter than the stored text.
                for (String str : requestTimes) {
                    try {
                        result.mRequestTimeList.add(Long.valueOf(str));
                    } catch (NumberFormatException e) {
                        Log.w(Log.Tag.FILE, "catch:", e);
                    }
                }
                result.mSequencePath = sequencePath;
                result.mErrorMessage = errorMsg;
                result.mWatchResult = watchResult;

                locationResultInfoList.add(result);
                Log.d(Log.Tag.OTHER, "getLocationResultInfoList " + result);
            }
        } finally {
            cursor.close();
        }
        return locationResultInfoList;
    }

    /**
     * GPS機能の最新の結果を取得を試みます。
     * @param deviceAddress 取得対象のデバイスアドレス
     * @param eventId 取得対象のイベントIDです。値に -1 を指定したときはイベントIDでフィルタリングされません。
     */
    public LocationAndHeightManager.LocationResultInfo getLastLocationResultInfo(String deviceAddress, int eventId) {
        SQLiteDatabase db = getReadableDatabase();
        String selection;
        String[] selectionArgs;
        // -1 means any event. Any other value also requires a matching event.
        if (eventId != -1) {
            selection = "device_address=? AND event=?";
            selectionArgs = new String[] {deviceAddress, String.valueOf(eventId)};
        } else {
            selection = "device_address=?";
            selectionArgs = new String[] {deviceAddress};
        }

        // Newest first, so the first row is the latest result. All matching rows are still
        // queried, since no limit is set.
        Cursor cursor = db.query("location_result_history", null, selection, selectionArgs, null, null, "timestamp DESC");
        LocationAndHeightManager.LocationResultInfo result = null;
        try {
            int deviceAddressColumn = cursor.getColumnIndex("device_address");
            int timestampColumn = cursor.getColumnIndex("timestamp");
            int eventColumn = cursor.getColumnIndex("event");
            int latitudeColumn = cursor.getColumnIndex("latitude");
            int longitudeColumn = cursor.getColumnIndex("longitude");
            int altitudeColumn = cursor.getColumnIndex("altitude");
            int geoidHeightColumn = cursor.getColumnIndex("geoid_height");
            int accuracyColumn = cursor.getColumnIndex("accuracy");
            int verticalAccuracyColumn = cursor.getColumnIndex("vertical_accuracy");
            int providerColumn = cursor.getColumnIndex("provider");
            int requestTimeListColumn = cursor.getColumnIndex("request_time_list");
            int sequencePathColumn = cursor.getColumnIndex("sequence_path");
            int errorMessageColumn = cursor.getColumnIndex("error_message");
            int watchResultColumn = cursor.getColumnIndex("watch_result");

            // An empty cursor leaves result null, which the caller gets when nothing matches.
            if (cursor.moveToFirst()) {
                String device = cursor.getString(deviceAddressColumn);
                long timestamp = cursor.getLong(timestampColumn);
                int event = cursor.getInt(eventColumn);
                double latitude = cursor.isNull(latitudeColumn) ? Double.NaN : cursor.getDouble(latitudeColumn);
                double longitude = cursor.isNull(longitudeColumn) ? Double.NaN : cursor.getDouble(longitudeColumn);
                double altitude = cursor.isNull(altitudeColumn) ? Double.NaN : cursor.getDouble(altitudeColumn);
                double geoidHeight = cursor.isNull(geoidHeightColumn) ? Double.NaN : cursor.getDouble(geoidHeightColumn);
                float accuracy = cursor.isNull(accuracyColumn) ? Float.NaN : cursor.getFloat(accuracyColumn);
                float verticalAccuracy = cursor.isNull(verticalAccuracyColumn) ? Float.NaN : cursor.getFloat(verticalAccuracyColumn);
                String provider = cursor.getString(providerColumn);
                String requestTimeDataString = cursor.getString(requestTimeListColumn);
                String requestTimes[] = requestTimeDataString == null ? new String[0] : TextUtils.split(requestTimeDataString, ",");
                String sequencePath = cursor.getString(sequencePathColumn);
                String errorMsg = cursor.getString(errorMessageColumn);
                int watchResult = cursor.isNull(watchResultColumn) ? -1 : cursor.getInt(watchResultColumn);

                result = new LocationAndHeightManager.LocationResultInfo();
                result.mDeviceAddress = device;
                result.mCalendar = TimeCorrectInfo.getCommonCalendarUTC(timestamp);
                result.mEvent = event;
                result.mLatitude = latitude;
                result.mLongitude = longitude;
                result.mAltitude = altitude;
                result.mGeoidHeight = geoidHeight;
                result.mAccuracy = accuracy;
                result.mVerticalAccuracy = verticalAccuracy;
                result.mProvider = provider;
                result.mRequestTimeList = new ArrayList<>();
                for (String str : requestTimes) {
                    try {
                        result.mRequestTimeList.add(Long.valueOf(str));
                    } catch (NumberFormatException e) {
                        Log.w(Log.Tag.FILE, "catch:", e);
                    }
                }
                result.mSequencePath = sequencePath;
                result.mErrorMessage = errorMsg;
                result.mWatchResult = watchResult;
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 位置・高度システム機能の結果の履歴を削除します。
     */
    public void deleteAllLocationResultInfo(String deviceAddress) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every result for the address, across all events.
        int rawNum = db.delete("location_result_history", "device_address=?", new String[] {deviceAddress});
        Log.d(Log.Tag.FILE, "deleteAllLocationResultInfo deleted address=" + deviceAddress + ", rows=" + rawNum);
    }

    /**
     * 位置・高度システム機能の結果の履歴を、イベントIDを指定して削除します。
     *
     * @param deviceAddress デバイスアドレスを指定してください。
     * @param eventId イベントIDを指定してください。
     */
    public void deleteAllLocationResultInfo(String deviceAddress, int eventId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes only the rows with this address and event. Unlike getLastLocationResultInfo, -1
        // here is not a wildcard and matches only rows whose event is -1.
        int rawNum = db.delete("location_result_history", "device_address=? AND event=?", new String[] {deviceAddress, String.valueOf(eventId)});
        Log.d(Log.Tag.FILE, "deleteAllLocationResultInfo deleted address=" + deviceAddress + ", rows=" + rawNum);
    }

    /**
     * 書き込み時のGPSシステムの結果の履歴を挿入または更新します。
     */
    public void insertOrUpdateLocationResultInfoOnWriteWatch(LocationAndHeightManager.LocationResultInfo result) {
        Log.d(Log.Tag.FILE, "insertLocationResultInfoOnWriteWatch info=" + result);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("device_address", result.mDeviceAddress);
        values.put("timestamp", result.mCalendar.getTimeInMillis());
        values.put("event", result.mEvent);
        // Measurements are put without the NaN checks used for location_result_history, so every
        // column is written as given.
        values.put("latitude", result.mLatitude);
        values.put("longitude", result.mLongitude);
        values.put("altitude", result.mAltitude);
        values.put("geoid_height", result.mGeoidHeight);
        values.put("accuracy", result.mAccuracy);
        values.put("vertical_accuracy", result.mVerticalAccuracy);
        values.put("provider", result.mProvider);
        values.put("request_time_list", TextUtils.join(",", result.mRequestTimeList));
        values.put("sequence_path", result.mSequencePath);
        values.put("error_message", result.mErrorMessage);
        values.put("watch_result", result.mWatchResult);

        // The upsert key is address and event without the timestamp. A later result for the same
        // pair replaces the earlier one.
        if (db.update("location_result_history_on_write_watch", values, "device_address=? AND event=?", new String[] {result.mDeviceAddress, String.valueOf(result.mEvent)}) == 0) {
            db.insert("location_result_history_on_write_watch", null, values);
        }
    }

    /**
     * 書き込み時のGPS機能の結果の履歴の取得を試みます。
     * @param deviceAddress 取得対象のデバイスアドレス
     * @param eventId 取得対象のイベントIDです。
     */
    public LocationAndHeightManager.LocationResultInfo getLocationResultInfoOnWriteWatch(String deviceAddress, int eventId) {
        SQLiteDatabase db = getReadableDatabase();
        String selection = "device_address=? AND event=?";
        String[] selectionArgs = new String[] {deviceAddress, String.valueOf(eventId)};

        // Newest first, with only the first row read. While rows come only through the upsert,
        // there is one row per pair.
        Cursor cursor = db.query("location_result_history_on_write_watch", null, selection, selectionArgs, null, null, "timestamp DESC");
        LocationAndHeightManager.LocationResultInfo result = null;
        try {
            int deviceAddressColumn = cursor.getColumnIndex("device_address");
            int timestampColumn = cursor.getColumnIndex("timestamp");
            int eventColumn = cursor.getColumnIndex("event");
            int latitudeColumn = cursor.getColumnIndex("latitude");
            int longitudeColumn = cursor.getColumnIndex("longitude");
            int altitudeColumn = cursor.getColumnIndex("altitude");
            int geoidHeightColumn = cursor.getColumnIndex("geoid_height");
            int accuracyColumn = cursor.getColumnIndex("accuracy");
            int verticalAccuracyColumn = cursor.getColumnIndex("vertical_accuracy");
            int providerColumn = cursor.getColumnIndex("provider");
            int requestTimeListColumn = cursor.getColumnIndex("request_time_list");
            int sequencePathColumn = cursor.getColumnIndex("sequence_path");
            int errorMessageColumn = cursor.getColumnIndex("error_message");
            int watchResultColumn = cursor.getColumnIndex("watch_result");

            if (cursor.moveToFirst()) {
                String device = cursor.getString(deviceAddressColumn);
                long timestamp = cursor.getLong(timestampColumn);
                int event = cursor.getInt(eventColumn);
                double latitude = cursor.isNull(latitudeColumn) ? Double.NaN : cursor.getDouble(latitudeColumn);
                double longitude = cursor.isNull(longitudeColumn) ? Double.NaN : cursor.getDouble(longitudeColumn);
                double altitude = cursor.isNull(altitudeColumn) ? Double.NaN : cursor.getDouble(altitudeColumn);
                double geoidHeight = cursor.isNull(geoidHeightColumn) ? Double.NaN : cursor.getDouble(geoidHeightColumn);
                float accuracy = cursor.isNull(accuracyColumn) ? Float.NaN : cursor.getFloat(accuracyColumn);
                float verticalAccuracy = cursor.isNull(verticalAccuracyColumn) ? Float.NaN : cursor.getFloat(verticalAccuracyColumn);
                String provider = cursor.getString(providerColumn);
                String requestTimeDataString = cursor.getString(requestTimeListColumn);
                String requestTimes[] = requestTimeDataString == null ? new String[0] : TextUtils.split(requestTimeDataString, ",");
                String sequencePath = cursor.getString(sequencePathColumn);
                String errorMsg = cursor.getString(errorMessageColumn);

                // A NULL watch_result reads as -1, as in the other location readers.
                int watchResult = cursor.isNull(watchResultColumn) ? -1 : cursor.getInt(watchResultColumn);

                result = new LocationAndHeightManager.LocationResultInfo();
                result.mDeviceAddress = device;
                result.mCalendar = TimeCorrectInfo.getCommonCalendarUTC(timestamp);
                result.mEvent = event;
                result.mLatitude = latitude;
                result.mLongitude = longitude;
                result.mAltitude = altitude;
                result.mGeoidHeight = geoidHeight;
                result.mAccuracy = accuracy;
                result.mVerticalAccuracy = verticalAccuracy;
                result.mProvider = provider;
                result.mRequestTimeList = new ArrayList<>();
                for (String str : requestTimes) {
                    try {
                        result.mRequestTimeList.add(Long.valueOf(str));
                    } catch (NumberFormatException e) {
                        Log.w(Log.Tag.FILE, "catch:", e);
                    }
                }
                result.mSequencePath = sequencePath;
                result.mErrorMessage = errorMsg;
                result.mWatchResult = watchResult;
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 書き込み時のGPSシステムの結果の履歴を削除します。eventId に -1 を指定したときはイベントIDでフィルタリングされません。
     */
    public void deleteLocationResultInfoOnWriteWatch(String deviceAddress, int eventId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] selectionArgs;
        String selection;
        // -1 widens the delete to every event of the address. Any other value deletes only that
        // event's rows.
        if (eventId != -1) {
            selectionArgs = new String[] {deviceAddress, String.valueOf(eventId)};
            selection = "device_address=? AND event=?";
        } else {
            selectionArgs = new String[] {deviceAddress};
            selection = "device_address=?";
        }
        // The row count is only logged. Deleting an unknown address or event removes nothing.
        int rawNum = db.delete("location_result_history_on_write_watch", selection, selectionArgs);
        Log.d(Log.Tag.FILE, "deleteLocationResultInfoOnWriteWatch deleted address=" + deviceAddress + ", event=" + eventId + ", rows=" + rawNum);
    }
}
