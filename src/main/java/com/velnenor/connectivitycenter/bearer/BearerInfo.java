package com.velnenor.connectivitycenter.bearer;

import android.graphics.Bitmap;
import android.os.Parcelable;

/**
 * The BearerInfo contains a bearer information which the bearer is found by 
 * {@link BearerController}.
 */
public interface BearerInfo {
    
    /**
     * The enumeration defines BearerInfo type.
     */
    public enum Type {
        
        /** A type is DLNA DMR */
        DLNA_DMR,
        
        /** A type is DLNA DMS */
        DLNA_DMS,
        
        /** A type is Wi-Fi Display */
        WIFI_DISPLAY,
        
        /** A type is Bluetooth */
        BLUETOOTH,
        
        /** A type is LiveWare Manager */
        LIVEWARE_MANAGER,
    }
    
    /**
     * Gets the BearerInfo cloned except bitmap data.
     *
     * @return the BearerInfo cloned except bitmap data.
     */
    BearerInfo cloneExceptBitmap();
    
    /**
     * Gets the type of the BearerInfo.
     * 
     * @return the type of the BearerInfo.
     */
    Type getType();
    
    /**
     * Gets the specified parcelable value whose key is specified value.
     * 
     * @param key the key which indicates value.
     * @return the specified parcelable value.
     */
    <T extends Parcelable> T getParcelableValue(String key);
    
    /**
     * Gets the specified bitmap value whose key is specified value.
     * 
     * @param key the key which indicates value.
     * @return the specified bitmap value.
     */
    Bitmap getBitmapValue(String key);
    
    /**
     * The method determines whether the parcelable value associated with the specified key is mapped in this BearerInfo.
     * 
     * if the key is null, throws an IllegalArgumentException.
     * 
     * @param key the key to search for.
     * @return true if this BearerInfo contains a mapping to the specified key, false otherwise.
     */
    boolean containsParcelableKey(String key);
    
    /**
     * The method determines whether the bitmap value associated with the specified key is mapped in this BearerInfo.
     * 
     * if the key is null, throws an IllegalArgumentException.
     * 
     * @param key the key to search for.
     * @return true if this BearerInfo contains a mapping to the specified key, false otherwise.
     */
    boolean containsBitmapKey(String key);
    
    /**
     * Releases holding resources data such as Bitmap. 
     */
    void release();
}
