/*
 * Builds a fixed set of bearers from a Bundle and replays them to the listener. search() reports
 * every bearer once, then reports completion 1000 ms later. connect() reports success 1000 ms
 * later for any bearer. The Bundle must hold a "BEARERS" list. Each entry has a "TYPE" string and
 * optional "PARCELABLE_VALUES" and "BITMAP_VALUES" lists of KEY/VALUE bundles.
 */
package com.velnenor.connectivitycenter.bearer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub Accessor that reports the bearers given in a Bundle.
 */
public class StubAccessor extends AbstractAccessor {

    private static final String LOG_PREFIX = "[StubAccessor]";

    /**
     * Bound to the constructing thread's looper. Both delayed notifications run on that thread.
     */
    private Handler mHandler;
    private List<BearerInfo> mBearerInfos;

    StubAccessor(Bundle parcelableAsset) {
        mHandler = new Handler();
        mBearerInfos = new ArrayList<BearerInfo>();

        if (parcelableAsset == null) {
            throw new IllegalArgumentException("bundle is null");
        }

        // Each entry becomes one BearerInfoImpl, kept in input order.
        List<Bundle> bearers = parcelableAsset.getParcelableArrayList("BEARERS");
        for (Bundle bearer : bearers) {
            String strType = bearer.getString("TYPE");

            // An unrecognised type string throws, so the whole accessor fails to construct.
            BearerInfo.Type type = stringToBearerInfoType(strType);

            BearerInfoImpl bearerInfoImpl = new BearerInfoImpl(type);

            List<Bundle> parcelableValues = bearer.getParcelableArrayList("PARCELABLE_VALUES");
            if (parcelableValues != null) {
                for (Bundle parcelableValue : parcelableValues) {
                    String key = parcelableValue.getString("KEY");
                    Parcelable parcelable = parcelableValue.getParcelable("VALUE");

                    bearerInfoImpl.putParcelableValue(key, parcelable);
                }
            }

            List<Bundle> bitmapValues = bearer.getParcelableArrayList("BITMAP_VALUES");
            if (bitmapValues != null) {
                for (Bundle bitmapValue : bitmapValues) {
                    String key = bitmapValue.getString("KEY");
                    Bitmap bitmap = bitmapValue.getParcelable("VALUE");
                    // Stored as an immutable ARGB_8888 copy (the false argument) instead of the
                    // bitmap object taken from the bundle.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);

                    bearerInfoImpl.putBitmapValue(key, bitmap);
                }
            }

            mBearerInfos.add(bearerInfoImpl);
        }
    }

    @Override
    public void dispose() {
        // Releases each bearer before clearing, because the list owns the bearers that have not
        // been reported yet.
        for (BearerInfo bearerInfo : mBearerInfos) {
            bearerInfo.release();
        }

        mBearerInfos.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Type getType() {
        return Type.STUB;
    }

    @Override
    public void search() {
        // The listener gets a copy, so the clear below does not empty its list. Because of the
        // clear, a second search reports an empty list: three bearers the first time, none after
        // that.
        getListener().notifyBearersFound(this, new ArrayList<BearerInfo>(mBearerInfos));
        mBearerInfos.clear();

        // Completion always comes 1000 ms after search(). cancel() does not stop it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListener().notifySearchCompleted(StubAccessor.this);
            }
        }, 1000);
    }

    @Override
    public void connect(BearerInfo bearerInfo) {
        // The bearer argument is ignored. Success is always reported after 1000 ms, and cancel()
        // does not stop it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListener().notifyConnectCompleted(StubAccessor.this, true);
            }
        }, 1000);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    /**
     * Accepts only the exact, case-sensitive names DLNA_DMR, DLNA_DMS, WIFI_DISPLAY, BLUETOOTH and
     * LIVEWARE_MANAGER.
     */
    private BearerInfo.Type stringToBearerInfoType(String string) {
        BearerInfo.Type type;

        if (string.equals("DLNA_DMR")) {
            type = BearerInfo.Type.DLNA_DMR;
        } else if (string.equals("DLNA_DMS")) {
            type = BearerInfo.Type.DLNA_DMS;
        } else if (string.equals("WIFI_DISPLAY")) {
            type = BearerInfo.Type.WIFI_DISPLAY;
        } else if (string.equals("BLUETOOTH")) {
            type = BearerInfo.Type.BLUETOOTH;
        } else if (string.equals("LIVEWARE_MANAGER")) {
            type = BearerInfo.Type.LIVEWARE_MANAGER;
        } else {
            throw new RuntimeException("Illegal type. type = " + string);
        }

        return type;
    }
}
