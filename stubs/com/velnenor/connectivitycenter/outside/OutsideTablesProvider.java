/*
 * Stand-in for the outside apps' content providers, which are not part of this app: the LiveWare
 * manager's device table, the DLNA app's renderer table and the DLNA servers' device table. One
 * SQLite-backed provider class serves them all; the start runner and the tests register one
 * instance under each authority. Rows go in by insert and out by delete, query honours the
 * projection, selection and selection arguments, and each change notifies the table URI.
 */
package com.velnenor.connectivitycenter.outside;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.velnenor.connectivitycenter.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * A provider of one outside table, chosen by the authority it is registered under.
 */
public class OutsideTablesProvider extends ContentProvider {

    /**
     * The columns of each outside table, by the authority that serves it.
     */
    private static final Map<String, String> COLUMNS = new HashMap<String, String>();

    static {
        COLUMNS.put(SmartConnectAPI.AUTHORITY, "device_unique_id TEXT, device_identify_name TEXT,"
                + " configured INTEGER, device_category INTEGER, connection_type INTEGER,"
                + " manufacturer INTEGER, device_icon_data BLOB");
        COLUMNS.put(DmrDevices.AUTHORITY,
                "device_id TEXT, device_name TEXT, uri_icon TEXT, device_capabilities INTEGER");
        COLUMNS.put(Constants.DMS_AUTHORITY, "device_id TEXT, uri_name TEXT, uri_icon TEXT");
    }

    private String mAuthority = null;

    private SQLiteDatabase mDatabase = null;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The authority is kept before onCreate runs inside attachInfo.
        mAuthority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        if (!COLUMNS.containsKey(mAuthority)) {
            throw new IllegalArgumentException("unknown authority = " + mAuthority);
        }
        mDatabase = SQLiteDatabase.create(null);
        return true;
    }

    /**
     * Returns the table named by the URI's first path segment, creating it on first use.
     */
    private String getTable(Uri uri) {
        String table = uri.getPathSegments().get(0);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (_id INTEGER PRIMARY KEY, " + COLUMNS.get(mAuthority) + ")");
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = mDatabase.query(getTable(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.insertOrThrow(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDatabase.delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
