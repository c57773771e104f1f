/*
 * Reads the unique ids of SmartConnect devices from a content provider and reports them all as one
 * LIVEWARE_MANAGER bearer. The ids are packed in a Bundle under "remove_list". search() hands off
 * to the base class and starts one async query. doSearchAsync() runs the query, reports the count
 * of ids once per accessor through TrackingUtil, and notifies the listener only when at least one
 * id was read. The cursor is always closed.
 */
package com.velnenor.connectivitycenter.bearer;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.velnenor.connectivitycenter.outside.SmartConnectAPI;
import com.velnenor.connectivitycenter.util.TrackingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveWare Manager device search Accessor.
 */
public class LiveWareManagerAccessor extends AbstractBaseAsyncSearchAccessor {

    private static final String LOG_PREFIX = "[LiveWareManagerAccessor]";

    private Context mContext;

    /**
     * True until the device count has been tracked once. It is never set back, so tracking happens
     * at most once per instance.
     */
    private boolean mDoTrack;

    /**
     * Create a LiveWareManagerAccessor.
     *
     * @param context
     *            The Context.
     */
    LiveWareManagerAccessor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        mDoTrack = true;
    }

    @Override
    public Type getType() {
        return Type.LIVEWARE_MANAGER;
    }

    @Override
    public void connect(BearerInfo bearerInfo) {
        throw new UnsupportedOperationException("connect");
    }

    @Override
    protected boolean doSearchAsync() {
        Cursor cursor = getCursor();
        if (cursor == null) {
            return true;
        }
        try {
            ArrayList<String> list = getList(cursor);
            // list is null when the id column is missing or the read was interrupted. Then nothing
            // is tracked or reported. An empty list is still tracked, with a count of 0, but is
            // not reported.
            if (list != null && mDoTrack) {
                TrackingUtil.trackNumberOfDevices(list.size());
                mDoTrack = false;
            }
            if (list == null || list.isEmpty()) {
                return true;
            }

            // All ids go into a single bearer rather than one bearer per device.
            BearerInfoImpl bearerInfoImpl = new BearerInfoImpl(BearerInfo.Type.LIVEWARE_MANAGER);

            List<BearerInfo> params = new ArrayList<BearerInfo>();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(BearerInfoConstants.LiveWareManager.REMOVE_LIST, list);
            bearerInfoImpl.putParcelableValue(BearerInfoConstants.LiveWareManager.PARCELABLE_KEY,
                    bundle);
            params.add(bearerInfoImpl);
            getListener().notifyBearersFound(this, params);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns true on every path, whether or not anything was reported.
        return true;
    }

    @Override
    protected void onSearchCompleted() {
        // Do nothing.
    }

    @Override
    public void search() {
        super.search();
        startSearchAsync();
    }

    /**
     * Get the Cursor.
     * <p>
     * This method is synchronous access the ContentProvider.
     * </p>
     *
     * @return the Cursor.
     */
    protected Cursor getCursor() {
        return mContext.getContentResolver().query(SmartConnectAPI.SmartConnectDevices.URI,
                null, null, null, null);
    }

    /**
     * Returns null, not an empty list, when the column is missing or the thread was interrupted,
     * so callers can tell "nothing readable" from "no devices". Null ids are skipped: rows "a",
     * null, "b" give [a, b].
     */
    private ArrayList<String> getList(Cursor c) {
        ArrayList<String> list = null;

        int index = c.getColumnIndex("device_unique_id");
        if (index != -1) {
            list = new ArrayList<String>();
            while (c.moveToNext()) {
                if (Thread.interrupted()) {
                    return null;
                }

                String key = c.getString(index);
                if (key != null) {
                    list.add(key);
                }
            }
        }
        return list;
    }
}
