package com.velnenor.connectivitycenter.bearer;

/**
 * The BearerInfoConstants includes constants for BearerInfo.
 */
public interface BearerInfoConstants {
    
    /**
     * The constants for BearerInfo type is DLNA DMR.
     */
    public interface DlnaDmr {
        
        /**
         * The key for Dlna Dmr device model name.
         */
        String MODEL = "model";
        
        /**
         * The key for Dlna Dmr device name.
         */
        String NAME = "name";
        
        /**
         * The key for Dlna Dmr device id.
         */
        String ID = "id";
        
        /**
         * The key for Dlna Dmr device thumbnail.
         */
        String THUMBNAIL = "thumbnail";
        
        /**
         * The key for Dlna Dmr device thumbnail uri.
         */
        String THUMBNAIL_URI = "thumbnail_uri";
        
        /**
         * The parcelable key for Dlna Dmr device information.
         */
        String PARCELABLE_KEY = "parcelable_key";
    }
    
    /**
     * The constants for BearerInfo type is DLNA DMS.
     */
    public interface DlnaDms {
        
        /**
         * The key for Dlna Dms device model name.
         */
        String MODEL = "model";
        
        /**
         * The key for Dlna Dms device name.
         */
        String NAME = "name";
        
        /**
         * The key for Dlna Dms device id.
         */
        String ID = "id";
        
        /**
         * The key for Dlna Dms device thumbnail.
         */
        String THUMBNAIL = "thumbnail";
        
        /**
         * The key for Dlna Dms device thumbnail uri.
         */
        String THUMBNAIL_URI = "thumbnail_uri";
        
        /**
         * The parcelable key for Dlna Dms device information.
         */
        String PARCELABLE_KEY = "parcelable_key";
    }
    
    /**
     * The constants for BearerInfo type is Wi-Fi Display.
     */
    public interface WifiDisplay {
        
        /**
         * The string key for Wi-Fi Display device information.
         */
        String PARCELABLE_KEY = "parcelable_key";
    }
    
    /**
     * The constants for BearerInfo type is Bluetooth.
     */
    public interface Bluetooth {
        
        /**
         * The key for Bluetooth device name.
         */
        String NAME = "name";
        
        /**
         * The key for Bluetooth device id.
         */
        String ID = "id";
        
        /**
         * The key for Bluetooth device class.
         */
        String DEVICE_CLASS = "device_class";
        
        /**
         * The key for Bluetooth major device class.
         */
        String MAJOR_DEVICE_CLASS = "major_device_class";
        
        /**
         * The string key for Bluetooth device parcel.
         */
        String PARCELABLE_KEY = "parcelable_key";
    }
    
    /**
     * The constants for BearerInfo type is LiveWare Manager.
     */
    public interface LiveWareManager {
        
        /**
         * The key for LiveWare Manager remove list.
         */
        String REMOVE_LIST = "remove_list";
        
        /**
         * The string key for LiveWare Manager device information.
         */
        String PARCELABLE_KEY = "parcelable_key";
    }
}
