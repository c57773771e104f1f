/*
 * Gathers the text values used in SmartConnect XML for actions, bearer types, device types and
 * manufacturer types. The SmartConnectData tables are built from them: the action strings are
 * ActionMap keys, and the others are the values returned by the bearer, device type and
 * manufacture type maps.
 */
package com.velnenor.connectivitycenter.data;

/**
 * The constants used in SmartConnect XML.
 */
public interface XmlDataConstants {
    /**
     * Each action string is an ActionMap key, so ActionMap.getKey(XML_ACTION_THROW) yields
     * ACTION_THROW (1).
     */
    public static final String XML_ACTION_THROW = "Throw";
    public static final String XML_ACTION_ALBUM = "Album";
    public static final String XML_ACTION_MOVIE = "Movie";
    public static final String XML_ACTION_WALKMAN = "WALKMAN";
    public static final String XML_ACTION_SIDEVIEW = "TV_SideView";
    public static final String XML_ACTION_REMOTE = "Remote_Control";
    public static final String XML_ACTION_ENTRANCE = "S-Entrance";
    public static final String XML_ACTION_RECOPLA = "RECOPLA";
    public static final String XML_ACTION_XPELIA = "Xperia_Link";
    public static final String XML_ACTION_PMM = "PlayMemories_Mobile";

    /**
     * These equal the BearerTypeMap values for codes 1 to 5 in order.
     */
    public static final String XML_BEARERTYPE_PS3 = "PS3";
    public static final String XML_BEARERTYPE_DMR = "DMR";
    public static final String XML_BEARERTYPE_DMS = "DMS";
    public static final String XML_BEARERTYPE_BT = "Bluetooth";
    public static final String XML_BEARERTYPE_WFD = "WFD";

    /**
     * These equal the DeviceTypeMap values; for example XML_DEVICETYPE_PHONE matches code 18 and
     * XML_DEVICETYPE_BDR matches code 20.
     */
    public static final String XML_DEVICETYPE_TV = "TV";
    public static final String XML_DEVICETYPE_NAS = "NAS";
    public static final String XML_DEVICETYPE_PC = "PC";
    public static final String XML_DEVICETYPE_CAMERA = "Camera";
    public static final String XML_DEVICETYPE_PHONE = "Phone";
    public static final String XML_DEVICETYPE_BDR = "BDR";
    public static final String XML_DEVICETYPE_HEADSET = "Headset";
    public static final String XML_DEVICETYPE_HEADPHN = "Headphones";
    public static final String XML_DEVICETYPE_SPEAKER = "Speaker";
    public static final String XML_DEVICETYPE_MOUSE = "Mouse";
    public static final String XML_DEVICETYPE_KEYBRD = "Keyboard";
    public static final String XML_DEVICETYPE_DEFAULT = "Default";

    /**
     * These equal the ManufactureTypeMap values for codes 1 and 2.
     */
    public static final String XML_MANUTYPE_SONY = "SONY";
    public static final String XML_MANUTYPE_NONSONY = "NonSONY";
}
