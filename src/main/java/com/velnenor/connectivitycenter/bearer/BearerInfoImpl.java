/*
 * Holds a bearer's type plus two string-keyed stores, one for Parcelable values and one for
 * Bitmaps, filled through package-private put methods and read through BearerInfo. Every access
 * passes through containsKey, which rejects a null key. Reading a missing key throws, and
 * inserting rejects null values and keys that are already present.
 */
package com.velnenor.connectivitycenter.bearer;

import android.graphics.Bitmap;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BearerInfoImpl implements BearerInfo {

    private BearerInfo.Type mType;
    private Map<String, Parcelable> mParcelableValueMap = new HashMap<String, Parcelable>();
    private Map<String, Bitmap> mBitmapValueMap = new HashMap<String, Bitmap>();

    BearerInfoImpl(BearerInfo.Type type) {
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        mType = type;
    }

    void putParcelableValue(String key, Parcelable value) {
        putValue(key, value, mParcelableValueMap);
    }

    void putBitmapValue(String key, Bitmap value) {
        putValue(key, value, mBitmapValueMap);
    }

    private <T> boolean containsKey(String key, Map<String, T> map) {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        return map.containsKey(key);
    }

    /**
     * Absent keys throw instead of returning null, so callers should check containsParcelableKey
     * or containsBitmapKey first.
     */
    private <T> T getValue(String key, Map<String, T> map) {
        if (!containsKey(key, map)) {
            throw new RuntimeException("value is not found");
        }

        return map.get(key);
    }

    private <T> void putValue(String key, T value, Map<String, T> map) {
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }

        if (containsKey(key, map)) {
            throw new RuntimeException("key is duplicated");
        }

        map.put(key, value);
    }

    @Override
    public void release() {
        mParcelableValueMap.clear();

        // Bitmaps are recycled before the map is cleared, so any Bitmap obtained earlier from
        // getBitmapValue is unusable after release.
        for (Bitmap bitmap : mBitmapValueMap.values()) {
            bitmap.recycle();
        }

        mBitmapValueMap.clear();
    }

    @Override
    public BearerInfo cloneExceptBitmap() {
        BearerInfoImpl clone = new BearerInfoImpl(mType);
        // Only map entries are copied, so the clone shares the same Parcelable objects and holds
        // no bitmaps.
        clone.mParcelableValueMap.putAll(mParcelableValueMap);
        return clone;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @Override
    public <T extends Parcelable> T getParcelableValue(String key) {
        // Unchecked cast: a wrong T surfaces as ClassCastException where the caller uses the
        // result.
        return (T)getValue(key, mParcelableValueMap);
    }

    @Override
    public Bitmap getBitmapValue(String key) {
        return getValue(key, mBitmapValueMap);
    }

    @Override
    public boolean containsParcelableKey(String key) {
        return containsKey(key, mParcelableValueMap);
    }

    @Override
    public boolean containsBitmapKey(String key) {
        return containsKey(key, mBitmapValueMap);
    }
    
}
