/*
 * Finds DLNA media servers by reading a content provider table and reports each row as a DLNA_DMS
 * bearer. search() does three things: it arms a 5000 ms timer that calls cancel(), registers an
 * observer on the table URI so that every change starts another async query, and runs the first
 * query at once. Each query builds a new list from the cursor, fetching each server icon over
 * HTTP. The first list of a search is reported as found. Later lists are reported as
 * removed-and-found against the previous list. onSearchCompleted() clears the previous list, the
 * timer and the observer, so the next search starts fresh.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.velnenor.connectivitycenter.Constants;
import com.velnenor.connectivitycenter.util.Utils;
import com.velnenor.mediacontent.ContentPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * DMS device search Accessor.
 */
public class DmsAccessor extends AbstractBaseAsyncSearchAccessor {

    private static final String LOG_PREFIX = "[DmsAccessor]";

    /**
     * Time in milliseconds after which search() cancels the search, however many table changes
     * arrive.
     */
    private static final int WAIT_TIME_SEARCH_DMS = 5000;

    private Context mContext;

    private Uri mDmsTableUri;
    /**
     * Null until the first query of a search succeeds. While it is non-null, each new query is
     * reported as a diff against it instead of as a plain found list.
     */
    private List<BearerInfo> mLastTimeBearerInfoList = null;

    /**
     * Created on the constructing thread's looper and used only for the cancel timeout, so
     * removeCallbacksAndMessages(null) on it drops only that timer.
     */
    private Handler mHandler = new Handler();

    /**
     * Registered by search(): every change to the table starts another async query, and so another
     * removed-and-found notification.
     */
    private ContentObserver mDmsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            startSearchAsync();
        }
    };

    /**
     * Create a DmsAccessor.
     *
     * @param context
     *            The Context.
     */
    public DmsAccessor(Context context) {
        // getUri() is overridable and runs before mContext is assigned, so an override must not
        // rely on mContext.
        mDmsTableUri = getUri();
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Drops the timer and the observer directly, so a dispose during an active search leaves
        // neither behind.
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mDmsContentObserver);
    }

    @Override
    public Type getType() {
        return Type.DLNA_DMS;
    }

    @Override
    public void search() {
        super.search();

        // Stop the searching after certain time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DmsAccessor.this.cancel();
            }
        }, WAIT_TIME_SEARCH_DMS);

        // Passing false means only changes to exactly this URI are observed, not changes to its
        // descendants.
        mContext.getContentResolver().registerContentObserver(
                mDmsTableUri, false, mDmsContentObserver);

        // Runs the first query right away instead of waiting for the first table change.
        startSearchAsync();
    }

    @Override
    public void connect(BearerInfo bearerInfo) {
        throw new UnsupportedOperationException("connect");
    }

    @Override
    protected boolean doSearchAsync() {
        Cursor dmsCursor = getCursor();
        // Without a cursor nothing is reported and mLastTimeBearerInfoList keeps its old value.
        if (dmsCursor == null) {
            return true;
        }
        try {
            List<BearerInfo> currentBearerInfoList = createDmsList(dmsCursor);
            // Null when the read was interrupted: a partial list is neither reported nor stored.
            if (currentBearerInfoList == null) {
                return true;
            }
            // Example: the previous list holds servers A and B and the current one holds B and C.
            // The listener gets both lists and can report A as gone and C as new.
            if (mLastTimeBearerInfoList != null) {
                getListener().notifyBearersRemovedAndFound(this,
                        mLastTimeBearerInfoList, currentBearerInfoList);
            } else {
                getListener().notifyBearersFound(this, currentBearerInfoList);
            }
            // Stored so the next observer-triggered query is compared against this result.
            mLastTimeBearerInfoList = currentBearerInfoList;
            return false;
        } finally {
            if (dmsCursor != null) {
                dmsCursor.close();
            }
        }
    }

    @Override
    protected void onSearchCompleted() {
        // Resetting to null makes the next search report its first list with notifyBearersFound.
        mLastTimeBearerInfoList = null;
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mDmsContentObserver);
    }

    /**
     * Get the Uri for the CDS table.
     *
     * @return the Uri.
     */
    protected Uri getUri() {
        return ContentPlugin.Devices.getUri(Constants.DMS_AUTHORITY);
    }

    /**
     * Get the Cursor.
     * <p>
     * Calling this method on the UI thread may block the UI.
     * </p>
     *
     * @return the Cursor.
     */
    protected Cursor getCursor() {
        // Queries every column and row of the table. The call blocks until the provider answers.
        return mContext.getContentResolver().query(mDmsTableUri, null, null, null, null);
    }

    /**
     * Get the icon from the server.
     * <p>
     * Calling this method on the UI thread may block the UI.
     * </p>
     *
     * @param uri
     *            the URI of icon.
     * @return the icon.
     */
    protected Bitmap getIcon(String uri) {
        // Blocking HTTP fetch. A null result just leaves the bearer without a thumbnail.
        return Utils.getIconFromHttp(uri);
    }

    /**
     * Turns each row into one BearerInfoImpl. A Bundle holding "id", "name" and "thumbnail_uri"
     * goes under "parcelable_key", and the downloaded icon, if any, goes under the bitmap key
     * "thumbnail". Returns null when the thread was interrupted.
     */
    private List<BearerInfo> createDmsList(Cursor dmsCursor) {
        List<BearerInfo> bearerInfoList = new ArrayList<BearerInfo>();

        int deviceIdIndex = dmsCursor.getColumnIndex(ContentPlugin.Devices.Columns.DEVICE_ID);
        int friendlyNameIndex = dmsCursor.getColumnIndex(
                ContentPlugin.Devices.Columns.DEVICE_NAME_RESOURCE_URI);
        int iconUriIndex = dmsCursor.getColumnIndex(ContentPlugin.Devices.Columns.DEVICE_ICON_URI);

        // If any of the three columns is missing, an empty list is returned, and it is still
        // reported to the listener.
        if (deviceIdIndex == -1 || friendlyNameIndex == -1 || iconUriIndex == -1) {
            return bearerInfoList;
        }

        while (dmsCursor.moveToNext()) {
            // Thread.interrupted() also clears the flag. The rows read so far are dropped.
            if (Thread.interrupted()) {
                return null;
            }

            String id = dmsCursor.getString(deviceIdIndex);
            String name = dmsCursor.getString(friendlyNameIndex);
            String thumbnailUri = dmsCursor.getString(iconUriIndex);

            BearerInfoImpl bearerInfoImpl = new BearerInfoImpl(BearerInfo.Type.DLNA_DMS);
            Bundle tempBundle = new Bundle();
            // Null column values are left out of the bundle instead of being stored as null.
            if (id != null) {
                tempBundle.putString(BearerInfoConstants.DlnaDms.ID, id);
            }

            if (name != null) {
                tempBundle.putString(BearerInfoConstants.DlnaDms.NAME, name);
            }

            if (thumbnailUri != null) {
                tempBundle.putString(BearerInfoConstants.DlnaDms.THUMBNAIL_URI, thumbnailUri);
                // One blocking icon download per row that has an icon URI, so query time grows
                // with the number of servers.
                Bitmap icon = getIcon(thumbnailUri);
                if (icon != null) {
                    bearerInfoImpl.putBitmapValue(BearerInfoConstants.DlnaDms.THUMBNAIL, icon);
                }
            }
            bearerInfoImpl.putParcelableValue(BearerInfoConstants.DlnaDms.PARCELABLE_KEY,
                    tempBundle);

            bearerInfoList.add(bearerInfoImpl);
        }
        return bearerInfoList;
    }
}
