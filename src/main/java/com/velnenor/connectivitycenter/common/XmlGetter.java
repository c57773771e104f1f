/*
 * Searches the devicedetail XML resource for the entry matching a device type, bearer and
 * manufacturer, and keeps that entry's image and action in a DevicePageInfo. The integer keys are
 * first turned into strings through the SmartConnectData maps, and those strings are compared with
 * the tag text. Matching is a forward scan that expects DeviceType, then BearerType, then
 * ManufactureType within each entry, with image and action after them. Each step counts only if
 * the step before it matched. Call parseDeviceDetailXml before getDevicePageInfo, which otherwise
 * returns null.
 */
package com.velnenor.connectivitycenter.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.velnenor.connectivitycenter.R;
import com.velnenor.connectivitycenter.data.DevicePageInfo;
import com.velnenor.connectivitycenter.data.SmartConnectData;
import com.velnenor.connectivitycenter.data.XmlDataConstants;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for reading xml resource.
 */
public class XmlGetter {

    private static final String LOG_PREFIX = "[XmlGetter]";

    public static final String TAG_DEVICE  = "DeviceType";
    public static final String TAG_BEARER  = "BearerType";
    public static final String TAG_MANUFACTURE = "ManufactureType";
    public static final String TAG_IMAGE   = "DeviceImage";
    public static final String TAG_ACTION  = "Action";
    public static final String TAG_END     = "DeviceDetail";

    /**
     * Replaced by a fresh object on every parse, so results from an earlier call are not kept.
     */
    private DevicePageInfo mDevInfo = null;

    /**
     * Constructor.
     */
    public XmlGetter() {
    }

    /**
     * Parse xml file and create {@link DevicePageInfo}.
     * @param context of caller's.
     * @param keyDevType - Device type enum value.
     * @param keyDevBear - Bearer type enum value.
     * @param keyDevManu - Manufacture type enum value.
     */
    public void parseDeviceDetailXml(Context context,
                                     int keyDevType, int keyDevBear, int keyDevManu) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        XmlResourceParser xpp = null;
        try {
            xpp = context.getResources().getXml(R.xml.devicedetail);
            mDevInfo = new DevicePageInfo();
            int eventType = xpp.getEventType();
            String devType = null;
            String devBear = null;
            boolean hasDev = false;
            boolean hasOut = false;
            String device = new SmartConnectData.DeviceTypeMap().getKey(keyDevType);
            String bearer = new SmartConnectData.BearerTypeMap().getKey(keyDevBear);
            String maker = new SmartConnectData.ManufactureTypeMap().getKey(keyDevManu);

            // Scanning stops at the end of the document or as soon as a matching entry's Action
            // has been read. With no match, mDevInfo stays an empty DevicePageInfo.
            while ((eventType != XmlPullParser.END_DOCUMENT) && !hasOut) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equals(TAG_DEVICE)) {
                            devType = xpp.nextText();
                            // A DeviceType of "Default" matches any requested device type. Since
                            // the first full match ends the scan, document order decides between a
                            // default entry and a specific one.
                            if (devType.equals(XmlDataConstants.XML_DEVICETYPE_DEFAULT)
                                    || devType.equals(device)) {

                            } else {
                                devType = null;
                            }
                        } else if (tagName.equals(TAG_BEARER)) {
                            devBear = xpp.nextText();
                            // The bearer counts only if the device type in the same entry matched;
                            // otherwise it is cleared so the manufacturer check cannot pass.
                            if (devBear.equals(bearer) && devType != null) {

                            } else {
                                devBear = null;
                            }
                        } else if (tagName.equals(TAG_MANUFACTURE)) {
                            String id = xpp.nextText();
                            // hasDev is set only after all three checks have passed in order, and
                            // it is not reset when an entry ends.
                            if (id.equals(maker) && devBear != null) {
                                hasDev = true;
                            }
                        } else if (tagName.equals(TAG_IMAGE)) {
                            String img = xpp.nextText();
                            if (hasDev) {
                                mDevInfo.setImage(img);
                            }
                        } else if (tagName.equals(TAG_ACTION)) {
                            String action = xpp.nextText();
                            if (hasDev) {
                                mDevInfo.setAction(action);
                                // The first matching Action ends the scan, so later entries are
                                // never read.
                                hasOut = true;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String end = xpp.getName();
                        // Closing a DeviceDetail element clears the type and bearer matches, so a
                        // partial match in one entry cannot carry into the next.
                        if (end.equals(TAG_END)) {
                            devType = null;
                            devBear = null;
                        }
                        break;

                    default:
                        break;
                }

                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Parser and I/O errors are rethrown unchecked, and mDevInfo may then hold a partly
            // filled object.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (xpp != null) {
                xpp.close();
            }
        }
    }

    /**
     * Get {@link DevicePageInfo} by parsed data.
     * @return DevicePageInfo.
     */
    public DevicePageInfo getDevicePageInfo() {
        return mDevInfo;
    }
}
