/*
 * Defines the numeric action codes and four lookup tables that turn numbers or names into one
 * another. ActionMap goes from name to code and falls back to ACTION_NONE; the manufacture, bearer
 * and device type maps go from code to name and return null for unknown codes. Each table is an
 * instance class, so every new instance builds its own HashMap in its constructor.
 */
package com.velnenor.connectivitycenter.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The action constants and type maps of SmartConnect.
 */
public interface SmartConnectData {

    /**
     * Codes 1 to 10 each have a name in ActionMap; ACTION_NONE (11) has none and serves only as
     * the fallback.
     */
    public static final int ACTION_THROW = 1;
    public static final int ACTION_ALBUM = 2;
    public static final int ACTION_MOVIE = 3;
    public static final int ACTION_WALKMAN = 4;
    public static final int ACTION_TV_SIDEVIEW = 5;
    public static final int ACTION_REMOTE_CONTROL = 6;
    public static final int ACTION_S_ENTRANCE = 7;
    public static final int ACTION_RECOPLA = 8;
    public static final int ACTION_XPERIA_LINK = 9;
    public static final int ACTION_PLAYMEMORIES_MOBILE = 10;
    public static final int ACTION_NONE = 11;

    /**
     * Maps action names to action constants.
     */
    class ActionMap {
        /**
         * Name-to-code table, filled once in the constructor and never changed afterwards.
         */
        private Map<String, Integer> mAction = new HashMap<String, Integer>();

        public ActionMap() {
            mAction.put(XmlDataConstants.XML_ACTION_THROW, ACTION_THROW);
            mAction.put(XmlDataConstants.XML_ACTION_ALBUM, ACTION_ALBUM);
            mAction.put(XmlDataConstants.XML_ACTION_MOVIE, ACTION_MOVIE);
            mAction.put(XmlDataConstants.XML_ACTION_WALKMAN, ACTION_WALKMAN);
            mAction.put(XmlDataConstants.XML_ACTION_SIDEVIEW, ACTION_TV_SIDEVIEW);
            mAction.put(XmlDataConstants.XML_ACTION_REMOTE, ACTION_REMOTE_CONTROL);
            mAction.put(XmlDataConstants.XML_ACTION_ENTRANCE, ACTION_S_ENTRANCE);
            mAction.put(XmlDataConstants.XML_ACTION_RECOPLA, ACTION_RECOPLA);
            mAction.put(XmlDataConstants.XML_ACTION_XPELIA, ACTION_XPERIA_LINK);
            mAction.put(XmlDataConstants.XML_ACTION_PMM, ACTION_PLAYMEMORIES_MOBILE);
        }

        /**
         * Despite its name, this takes an action name and returns its code, for example "Album"
         * gives 2.
         */
        public int getKey(String keyNum) {
            Integer ret = mAction.get(keyNum);
            // Unknown names give ACTION_NONE; keys are case-sensitive, so "album" gives 11, and a
            // null name also gives 11 because HashMap.get(null) finds no entry.
            return ret != null ? ret : ACTION_NONE;
        }
    }

    /**
     * Defines the manufacture type.
     * <pre>
     * value [Description]
     * 1 [SONY]
     * 2 [NonSONY]
     * </pre>
     */
    class ManufactureTypeMap {
        private Map<Integer, String> mManufactureType = new HashMap<Integer, String>();

        public ManufactureTypeMap() {
            mManufactureType.put(1, XmlDataConstants.XML_MANUTYPE_SONY);
            mManufactureType.put(2, XmlDataConstants.XML_MANUTYPE_NONSONY);
        }

        /**
         * Returns "SONY" for 1 and "NonSONY" for 2; every other value, including 0, gives null.
         */
        public String getKey(int keyNum) {
            return mManufactureType.get(keyNum);
        }
    }

    /**
     * Defines the bearer type.
     * <pre>
     * value [Description]
     * 1 [PS3]
     * 2 [DMR]
     * 3 [DMS]
     * 4 [Bluetooth]
     * 5 [Wi-Fi Display]
     * </pre>
     */
    class BearerTypeMap {
        private Map<Integer, String> mBearerTypeMap = new HashMap<Integer, String>();

        public BearerTypeMap() {
            mBearerTypeMap.put(1, XmlDataConstants.XML_BEARERTYPE_PS3);
            mBearerTypeMap.put(2, XmlDataConstants.XML_BEARERTYPE_DMR);
            mBearerTypeMap.put(3, XmlDataConstants.XML_BEARERTYPE_DMS);
            mBearerTypeMap.put(4, XmlDataConstants.XML_BEARERTYPE_BT);
            mBearerTypeMap.put(5, XmlDataConstants.XML_BEARERTYPE_WFD);
        }

        public String getKey(int keyNum) {
            return mBearerTypeMap.get(keyNum);
        }
    }

    /**
     * Maps device type constants to device type names.
     */
    class DeviceTypeMap {
        private Map<Integer, String> mDeviceTypeMap = new HashMap<Integer, String>();

        public DeviceTypeMap() {
            mDeviceTypeMap.put(1, XmlDataConstants.XML_DEVICETYPE_TV);
            mDeviceTypeMap.put(2, XmlDataConstants.XML_DEVICETYPE_NAS);
            mDeviceTypeMap.put(3, XmlDataConstants.XML_DEVICETYPE_PC);
            mDeviceTypeMap.put(4, XmlDataConstants.XML_DEVICETYPE_CAMERA);
            // The insertion order does not matter to a HashMap; 18 and 20 sit outside the 1 to 10
            // run, so codes 11 to 17 and 19 are unmapped.
            mDeviceTypeMap.put(18, XmlDataConstants.XML_DEVICETYPE_PHONE);
            mDeviceTypeMap.put(20, XmlDataConstants.XML_DEVICETYPE_BDR);
            mDeviceTypeMap.put(5, XmlDataConstants.XML_DEVICETYPE_HEADSET);
            mDeviceTypeMap.put(6, XmlDataConstants.XML_DEVICETYPE_HEADPHN);
            mDeviceTypeMap.put(7, XmlDataConstants.XML_DEVICETYPE_SPEAKER);
            mDeviceTypeMap.put(8, XmlDataConstants.XML_DEVICETYPE_MOUSE);
            mDeviceTypeMap.put(9, XmlDataConstants.XML_DEVICETYPE_KEYBRD);
            mDeviceTypeMap.put(10, XmlDataConstants.XML_DEVICETYPE_DEFAULT);
        }

        /**
         * Returns null for any unmapped code, for example 0 or 11.
         */
        public String getKey(int keyNum) {
            return mDeviceTypeMap.get(keyNum);
        }
    }
}
