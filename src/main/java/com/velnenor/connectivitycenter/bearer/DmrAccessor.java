/*
 * Searches DLNA media renderers by reading the DmrDevices content provider table and reporting
 * each matching row as a DLNA_DMR BearerInfo. search() starts a 5-second timer that calls
 * cancel(), registers a ContentObserver on the table and starts an asynchronous search; every
 * table change reruns doSearchAsync. The first result is reported as found and each later one as a
 * replacement of the previous list, until onSearchCompleted resets that list and removes the timer
 * and observer. When the DmrDevices class cannot be loaded the URI stays null and searches query
 * nothing.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.sonyericsson.dlna.playanywhere.DmrDevices;
import com.velnenor.connectivitycenter.util.Utils;

import java.util.ArrayList;
import java.util.List;

/** The accessor for Digital Media Renderer. */
public class DmrAccessor extends AbstractBaseAsyncSearchAccessor {

    private static final String LOG_PREFIX = "[DmrAccessor]";

    /** Time wait for searching Dmr. */
    private static final int WAIT_TIME_SEARCH_DMR = 5 * 1000; // 5 sec.

    /** The last list for remove bearerinfo on search one. */
    private List<BearerInfo> mLastTimeBearerInfoList = null;

    /** The context. */
    private Context mContext = null;

    /** The Dmr table URI of ContentProviders */
    private Uri mDmrTableUri = null;

    /** The target capabilities to search for */
    private int[] mTargetCapabilities = null;

    /** The Handler object. */
    private Handler mHandler = new Handler();

    /** The ContentObserver object. */
    private ContentObserver mDmrContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each change to the renderer table runs the search again, so the listener gets
            // updated lists until the search ends.
            startSearchAsync();
        }
    };

    /**
     * Default constructor.
     * @param context - the context to use
     * @param targetCapabilities - the types to search for
     * @throws IllegalArgumentException - if context is null
     */
    public DmrAccessor(Context context, int[] targetCapabilities) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        try {
            mDmrTableUri = getUri();
        } catch (NoClassDefFoundError error) {
            // Catching NoClassDefFoundError lets the accessor be built when the DmrDevices library
            // is absent at run time; the null URI then turns off observing and querying.
            mDmrTableUri = null;
        }
        mContext = context;
        if (targetCapabilities != null) {
            // Cloned so later changes to the caller's array do not alter filtering; null leaves
            // filtering off.
            mTargetCapabilities = targetCapabilities.clone();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        super.dispose();
        // Also removes the timer and observer when dispose comes before the search completed.
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mDmrContentObserver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Type getType() {
        return Type.DLNA_DMR;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void search() {
        super.search();

        // The timer and observer exist only with a URI; startSearchAsync still runs without one,
        // and doSearchAsync then reports nothing.
        if (mDmrTableUri != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Abort current search on time out.
                    cancel();
                }
            }, WAIT_TIME_SEARCH_DMR);

            // Register Dmr contents observer.
            mContext.getContentResolver().registerContentObserver(mDmrTableUri,
                    false, mDmrContentObserver);
        }
        startSearchAsync();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect(BearerInfo bearerInfo) {
        // Renderers are only listed; connecting to one is not supported.
        throw new UnsupportedOperationException("connect");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean doSearchAsync() {
        // Returns false after a cursor was read and reported, true when there is no URI, the
        // query returned null or the read was interrupted. The cursor is closed in finally even
        // if the listener throws.
        boolean result = true;
        if (mDmrTableUri != null) {
            Cursor cursor = getCursor();
            if (cursor != null) {
                try {
                    List<BearerInfo> bearerInfoList = createDmrList(cursor);
                    // Null when the read was interrupted: a partial list is neither reported nor
                    // stored.
                    if (bearerInfoList == null) {
                        return true;
                    }

                    // Whole lists are replaced, not diffed. Example: the first run finds [A] and
                    // calls notifyBearersFound; a table change then finds [A, B], reported as
                    // removing [A] and finding [A, B].
                    if (mLastTimeBearerInfoList != null) {
                        getListener().notifyBearersRemovedAndFound(this, mLastTimeBearerInfoList,
                                bearerInfoList);
                    } else {
                        getListener().notifyBearersFound(this, bearerInfoList);
                    }
                    mLastTimeBearerInfoList = bearerInfoList;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSearchCompleted() {
        // Reset so the next search starts with notifyBearersFound again.
        mLastTimeBearerInfoList = null;
        // Unregister the DmrContentObserver.
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mDmrContentObserver);
    }

    /**
     * Get the Uri of DMRs.
     * @return the Uri of DMRs
     */
    protected Uri getUri() {
        return DmrDevices.Factory.getUri();
    }

    /**
     * Query the DMRs from the DMRS device table.
     * @return the Cursor object
     */
    protected Cursor getCursor() {
        ContentResolver cr = mContext.getContentResolver();
        // Null projection and selection return every column of every row; filtering by capability
        // happens in hasTargetCapability.
        return cr.query(mDmrTableUri, null, null, null, null);
    }

    /**
     * Get the icon Bitmap from parameter URI.
     * @param iconUri the Uri to get the icon from
     * @return the Bitmap object
     */
    protected Bitmap getIcon(String iconUri) {
        return Utils.getIconFromHttp(iconUri);
    }

    /**
     * Create the BearerInfo list from the DMRS device table.
     * @param cur the DMRs data
     * @return the BearerInfo list, or null when the thread was interrupted
     */
    private List<BearerInfo> createDmrList(Cursor cur) {
        ArrayList<BearerInfo> bearerInfoList = new ArrayList<BearerInfo>();
        int deviceIdIndex = cur.getColumnIndex("device_id");
        int friendlyNameIndex = cur.getColumnIndex("device_name");
        // If any of the three columns is missing, the list stays empty and doSearchAsync still
        // reports it.
        int thumbnailIndex = cur.getColumnIndex("uri_icon");

        if (deviceIdIndex == -1 || friendlyNameIndex == -1 || thumbnailIndex == -1) {
            // do nothing
        } else {
            // Thread.interrupted stops the loop and clears the interrupt flag; the rows built so
            // far are then dropped, as the cursor stops short of its end.
            while (cur.moveToNext() && !(Thread.interrupted())) {

                // Skip Dmr that does not have target capability
                if (hasTargetCapability(cur)) {
                    String id = cur.getString(deviceIdIndex);
                    String friendlyName = cur.getString(friendlyNameIndex);
                    String thumbnailUri = cur.getString(thumbnailIndex);
                    BearerInfoImpl bearerInfo = new BearerInfoImpl(BearerInfo.Type.DLNA_DMR);
                    Bundle tempBundle = new Bundle();

                    // Null column values are left out of the bundle instead of being stored.
                    if (id != null) {
                        tempBundle.putString(BearerInfoConstants.DlnaDmr.ID, id);
                    }
                    if (friendlyName != null) {
                        tempBundle.putString(BearerInfoConstants.DlnaDmr.NAME, friendlyName);
                    }
                    if (thumbnailUri != null) {
                        tempBundle.putString(BearerInfoConstants.DlnaDmr.THUMBNAIL_URI,
                                thumbnailUri);

                        // Fetched once per matching row inside the loop, so each fetch adds to the
                        // search time; a null result only leaves out "thumbnail".
                        Bitmap icon = getIcon(thumbnailUri);
                        if (icon != null) {
                            bearerInfo.putBitmapValue(BearerInfoConstants.DlnaDmr.THUMBNAIL, icon);
                        }
                    }
                    bearerInfo.putParcelableValue(BearerInfoConstants.DlnaDmr.PARCELABLE_KEY,
                            tempBundle);
                    bearerInfoList.add(bearerInfo);
                }
            }
            if (!cur.isAfterLast()) {
                return null;
            }
        }
        return bearerInfoList;
    }

    /**
     * Check the Dmr device that it has the target capability.
     * Returns true, unless the target device capability is specified.
     * When the target device capability is specified, the Dmr device needs
     * to have at least one of the specified capabilities.
     * @param cur the Cursor containing the device capability
     * @return whether the Dmr device has the target capability or not.
     */
    private boolean hasTargetCapability(Cursor cur) {
        boolean result = true;
        if (mTargetCapabilities != null) {
            // Looked up on each row; the filter applies only when target capabilities were given.
            int capabirityIndex = cur
                    .getColumnIndex("device_capabilities");

            // A missing capability column accepts every row, while an empty targets array with the
            // column present rejects every row.
            if (capabirityIndex != -1) {
                int deviceCapability = cur.getInt(capabirityIndex);
                for (int targetCapabirity : mTargetCapabilities) {
                    // Confirm if the Dmr has the target capability
                    if ((deviceCapability & targetCapabirity) == targetCapabirity) {
                        return true;
                    }
                }
                result = false;
            }
        }
        return result;
    }
}
