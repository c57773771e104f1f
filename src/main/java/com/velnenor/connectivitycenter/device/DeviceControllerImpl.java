/*
 * Turns a list of BearerInfo entries into DeviceInfo objects. A first pass collects device IDs to
 * suppress from LIVEWARE_MANAGER entries. A second pass converts each Bluetooth, Wi-Fi Display,
 * DLNA renderer and DLNA server entry into one DeviceInfo that carries just that bearer. Type,
 * icon and summary come from helpers that classify by Bluetooth class or by WFD primary device
 * type, and icons and resource strings are cached in maps kept across calls until dispose recycles
 * and clears them. The icon source numbers 2, 3, 4 and 5 match the BearerTypeMap codes for DMR,
 * DMS, Bluetooth and WFD.
 */
package com.velnenor.connectivitycenter.device;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;

import com.velnenor.connectivitycenter.R;
import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.bearer.BearerInfoConstants;
import com.velnenor.connectivitycenter.common.IconCreator;
import com.velnenor.connectivitycenter.common.IconCreatorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a list of {@link DeviceInfo} objects for SmartConnect.
 */
public class DeviceControllerImpl implements DeviceController {
    private static final String LOG_PREFIX = "[DeviceControllerImpl]";
    private static final String PRIMARY_DEVICE_TYPE_DELIMITER = "-";
    /**
     * primaryDeviceType is split on "-", and only a three-part result is classified;
     * "7-0050F204-1" gives category "7" and subcategory "1".
     */
    private static final int PRIMARY_DEVICE_TYPE_SIZE = 3;

    /**
     * Holds association between the device type and its icon.
     * <p>
     * This list is kept to make the <code>getDeviceIcon</code> method to be faster.
     * </p>
     */
    private Map<List<Object>, Bitmap> mDeviceIconMap = new HashMap<List<Object>, Bitmap>();
    /**
     * Caches Context.getString results by resource ID so that repeated categories reuse one
     * String; it is emptied by dispose.
     */
    private Map<Integer, String> mDeviceCategoryMap = new HashMap<Integer, String>();
    private IconCreator mIconCreator = null;
    private Context mContext = null;
    private DeviceControllerUtil mDeviceControllerUtil = null;

    /**
     * Bundles the three values a classifier chooses together for one device: the numeric type, the
     * icon and the summary text.
     */
    private static class DeviceInformations {
        public final int type;

        public final Bitmap icon;

        public final String summary;

        public DeviceInformations(int type, Bitmap icon, String summary) {
            this.type = type;
            this.icon = icon;
            this.summary = summary;
        }
    }

    /**
     * Constructor.
     *
     * @param context The context that will be used to fetch resources.
     */
    DeviceControllerImpl(Context context) {
        // Every later step reads resources through this context, so a null one is refused up
        // front.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mIconCreator = IconCreatorFactory.createIconFactory(context);
        mDeviceControllerUtil = new DeviceControllerUtil(context);
        mContext = context;
    }

    @Override
    public void dispose() {
        // Cached Bitmaps are handed out to every DeviceInfo with the same key, so recycling here
        // also invalidates icons held by lists returned earlier; bearer thumbnails are never
        // cached and are not touched. A null value can be cached when getGeneralDeviceIcon returns
        // null, which is why each value is checked.
        for (Bitmap buffer : mDeviceIconMap.values()) {
            if (buffer != null) {
                buffer.recycle();
            }
        }

        // Emptying both maps after recycling means a later createDeviceInfoList rebuilds them
        // instead of returning recycled Bitmaps.
        mDeviceIconMap.clear();
        mDeviceCategoryMap.clear();
    }

    @Override
    public List<DeviceInfo> createDeviceInfoList(List<BearerInfo> bearerInfos) {
        List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
        List<String> removedDeviceIds = new ArrayList<String>();

        // Check if we have removed device ids in the bearerInfos.
        for (BearerInfo bearerInfo : bearerInfos) {
            // Removals are gathered over the whole list first, so they also apply to entries that
            // come before the LIVEWARE_MANAGER entry.
            switch (bearerInfo.getType()) {
                case LIVEWARE_MANAGER:
                    // The entry must carry a Bundle under "parcelable_key"; ArrayList.addAll
                    // throws NullPointerException if "remove_list" is absent.
                    Bundle bundle = bearerInfo.getParcelableValue(
                            BearerInfoConstants.LiveWareManager.PARCELABLE_KEY);
                    removedDeviceIds.addAll(bundle.getStringArrayList(
                            BearerInfoConstants.LiveWareManager.REMOVE_LIST));
                    break;
                default:
                    break;
            }
        }

        for (BearerInfo bearerInfo : bearerInfos) {
            // Thread.interrupted() also clears the interrupt flag; on interrupt the loop stops and
            // the devices built so far are returned.
            if (Thread.interrupted()) {
                break;
            }
            String name = null;
            String deviceCategory = null;
            String bluetoothAddress = null;
            String wfdAddress = null;
            Bitmap icon = null;
            switch (bearerInfo.getType()) {
                case BLUETOOTH:
                    Bundle bluetoothBundle = bearerInfo
                            .getParcelableValue(BearerInfoConstants.Bluetooth.PARCELABLE_KEY);
                    bluetoothAddress = bluetoothBundle.getString(
                            BearerInfoConstants.Bluetooth.ID);
                    // ArrayList.contains accepts null, so a missing "id" is only skipped when null
                    // was itself listed for removal.
                    if (removedDeviceIds.contains(bluetoothAddress)) {
                        continue;
                    }
                    name = bluetoothBundle.getString(BearerInfoConstants.Bluetooth.NAME);
                    // The display name falls back from the name to the address and then to the
                    // default name string, so it is never null or empty past this point.
                    if (name == null || name.isEmpty()) {
                        name = bluetoothAddress;
                        if (name == null || name.isEmpty()) {
                            name = getDeviceCategory(
                                    R.string.smartconnect_strings_device_default_name_txt);
                        }
                    }
                    // Bundle.getInt returns 0 for a missing key.
                    int majorDeviceClass = bluetoothBundle.getInt(
                            BearerInfoConstants.Bluetooth.MAJOR_DEVICE_CLASS);
                    int deviceClass = bluetoothBundle.getInt(
                            BearerInfoConstants.Bluetooth.DEVICE_CLASS);
                    DeviceInformations bluetoothDeviceInfos = getBluetoothDeviceInfo(
                            majorDeviceClass, deviceClass, name);
                    List<BearerInfo> bluetoothBearerInfos = new ArrayList<BearerInfo>();
                    bluetoothBearerInfos.add(bearerInfo);
                    // Bluetooth devices are always reported with manufacturer 2.
                    deviceInfos.add(
                            new DeviceInfoImpl(bluetoothDeviceInfos.type, bluetoothDeviceInfos.icon,
                                    name, bluetoothDeviceInfos.summary,
                                    2, bluetoothBearerInfos));
                    break;
                case WIFI_DISPLAY:
                    // The parcelable must be a WifiP2pDevice, otherwise the cast throws
                    // ClassCastException.
                    WifiP2pDevice p2pDevice = bearerInfo
                            .getParcelableValue(BearerInfoConstants.WifiDisplay.PARCELABLE_KEY);
                    wfdAddress = p2pDevice.deviceAddress;
                    if (removedDeviceIds.contains(wfdAddress)) {
                        continue;
                    }

                    // Device name.
                    name = p2pDevice.deviceName;
                    if (name == null || name.isEmpty()) {
                        name = p2pDevice.deviceAddress;
                        if (name == null || name.isEmpty()) {
                            name = getDeviceCategory(
                                    R.string.smartconnect_strings_device_default_name_txt);
                        }
                    }

                    // Device type.
                    deviceCategory = p2pDevice.primaryDeviceType;
                    // Treating null as "" lets split run: "".split("-") yields one element, so the
                    // device falls into WfdCategory.OTHER.
                    if (deviceCategory == null) {
                        deviceCategory = "";
                    }
                    // sample deviceCategory --> "7-0050F204-1"
                    String[] deviceCategorys = deviceCategory.split(PRIMARY_DEVICE_TYPE_DELIMITER);
                    String category = "";
                    String subCategory = "";
                    // String.split drops trailing empty strings, so "7-0050F204-" yields two parts
                    // and is classified OTHER; "10-0050F204-5" has three parts and yields category
                    // "10", a telephone.
                    if (deviceCategorys.length == PRIMARY_DEVICE_TYPE_SIZE) {
                        category = deviceCategorys[WfdCategory.CATEGORY];
                        subCategory = deviceCategorys[WfdSubCategory.SUB_CATEGORY];
                    } else {
                        category = WfdCategory.OTHER;
                    }

                    // Device icons and info.
                    DeviceInformations wfdDeviceInfos = getWfdDeviceInfo(category,
                            subCategory, name);
                    // Only a name that contains the WFD Bravia string is marked as manufacturer 1;
                    // every other WFD device is 2.
                    int manufacturer = 2;
                    if (mDeviceControllerUtil.isWfdSonyBravia(name)) {
                        manufacturer = 1;
                    }
                    List<BearerInfo> wfdBearerInfos = new ArrayList<BearerInfo>();
                    wfdBearerInfos.add(bearerInfo);
                    deviceInfos.add(
                            new DeviceInfoImpl(wfdDeviceInfos.type, wfdDeviceInfos.icon, name,
                                    wfdDeviceInfos.summary, manufacturer, wfdBearerInfos));
                    break;
                case DLNA_DMR:
                    Bundle dmrBundle = bearerInfo
                            .getParcelableValue(BearerInfoConstants.DlnaDmr.PARCELABLE_KEY);
                    String dmrId = dmrBundle.getString(BearerInfoConstants.DlnaDmr.ID);
                    if (removedDeviceIds.contains(dmrId)) {
                        continue;
                    }
                    name = dmrBundle.getString(BearerInfoConstants.DlnaDmr.NAME);
                    if (name == null || name.isEmpty()) {
                        // This reads "id" again, so the fallback name is the same value as dmrId.
                        name = dmrBundle.getString(BearerInfoConstants.DlnaDmr.ID);
                        if (name == null || name.isEmpty()) {
                            name = getDeviceCategory(
                                    R.string.smartconnect_strings_device_default_name_txt);
                        }
                    }
                    String dmrSummary = getDeviceCategory(
                            R.string.smartconnect_strings_category_renderer_txt);
                    // A thumbnail supplied with the bearer takes priority; otherwise a cached
                    // generic icon is used for type 10 and source 2.
                    if (bearerInfo.containsBitmapKey(BearerInfoConstants.DlnaDmr.THUMBNAIL)) {
                        icon = bearerInfo.getBitmapValue(BearerInfoConstants.DlnaDmr.THUMBNAIL);
                    } else {
                        // If no icon inside, dumy icon should be used.
                        icon = getDeviceIcon(10, 2, name);
                    }

                    // Device type.
                    int dmrDeviceType = 10;
                    int dmrManufactureType = 2;
                    // A Bravia name turns the device into type 1 with manufacturer 1, which makes
                    // DeviceInfoImpl.isBravia return true.
                    if (mDeviceControllerUtil.isSonyBravia(name)) {
                        dmrDeviceType = 1;
                        dmrManufactureType = 1;
                    }

                    List<BearerInfo> dmrBearerInfos = new ArrayList<BearerInfo>();
                    dmrBearerInfos.add(bearerInfo);
                    deviceInfos.add(new DeviceInfoImpl(dmrDeviceType, icon, name, dmrSummary,
                            dmrManufactureType, dmrBearerInfos));
                    break;
                case DLNA_DMS:
                    Bundle dmsBundle = bearerInfo
                            .getParcelableValue(BearerInfoConstants.DlnaDms.PARCELABLE_KEY);
                    String dmsId = dmsBundle.getString(BearerInfoConstants.DlnaDms.ID);
                    if (removedDeviceIds.contains(dmsId)) {
                        continue;
                    }
                    name = dmsBundle.getString(BearerInfoConstants.DlnaDms.NAME);
                    if (name == null || name.isEmpty()) {
                        name = dmsBundle.getString(BearerInfoConstants.DlnaDms.ID);
                        if (name == null || name.isEmpty()) {
                            name = getDeviceCategory(
                                    R.string.smartconnect_strings_device_default_name_txt);
                        }
                    }
                    String dmsSummary = getDeviceCategory(
                            R.string.smartconnect_strings_category_server_txt);
                    if (bearerInfo.containsBitmapKey(BearerInfoConstants.DlnaDms.THUMBNAIL)) {
                        icon = bearerInfo.getBitmapValue(BearerInfoConstants.DlnaDms.THUMBNAIL);
                    } else {
                        // If no icon inside, dumy icon should be used.
                        icon = getDeviceIcon(10, 3, name);
                    }

                    // Device type.
                    int dmsDeviceType = 10;
                    int dmsManufactureType = 2;
                    // Check whether the device is a Sony BDR or NAS.
                    if (mDeviceControllerUtil.isSonyBdr(name)) {
                        // The BDR test runs first, so a name matching both strings is classified
                        // as 20.
                        dmsDeviceType = 20;
                        dmsManufactureType = 1;
                    } else if (mDeviceControllerUtil.isSonyNasne(name)) {
                        dmsDeviceType = 2;
                        dmsManufactureType = 1;
                    }

                    List<BearerInfo> dmsBearerInfos = new ArrayList<BearerInfo>();
                    dmsBearerInfos.add(bearerInfo);
                    deviceInfos.add(new DeviceInfoImpl(dmsDeviceType, icon, name, dmsSummary,
                            dmsManufactureType, dmsBearerInfos));
                    break;
                // Every other bearer type, LIVEWARE_MANAGER included, produces no DeviceInfo.
                default:
                    continue;
            }
        }
        return deviceInfos;
    }

    /**
     * Picks type, icon and summary for a Bluetooth device. The major class is checked first, so
     * any computer or phone gives type 3 or 18 whatever its full class. Otherwise the full device
     * class decides; for example a LOUDSPEAKER class gives type 7 with the speaker summary, and an
     * unknown class gives type 10 with the Bluetooth summary. Every icon uses source 4, so a Sony
     * accessory icon matched by name takes priority.
     */
    private DeviceInformations getBluetoothDeviceInfo(int majorDeviceClass, int deviceClass,
            String name) {
        DeviceInformations deviceInformations;
        switch (majorDeviceClass) {
            case BluetoothClass.Device.Major.COMPUTER:
                deviceInformations = new DeviceInformations(3,
                        getDeviceIcon(3, 4, name),
                        getDeviceCategory(R.string.smartconnect_strings_category_pc_txt));
                break;
            case BluetoothClass.Device.Major.PHONE:
                deviceInformations = new DeviceInformations(18,
                        getDeviceIcon(18, 4, name),
                        getDeviceCategory(R.string.smartconnect_strings_category_phone_txt));
                break;
            default:
                switch (deviceClass) {
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                        deviceInformations = new DeviceInformations(5,
                                getDeviceIcon(5, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_headset_txt));
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                        deviceInformations = new DeviceInformations(6,
                                getDeviceIcon(6, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_headphone_txt));
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                    case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                        deviceInformations = new DeviceInformations(7,
                                getDeviceIcon(7, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_speaker_txt));
                        break;
                    case BluetoothClass.Device.PERIPHERAL_POINTING:
                        deviceInformations = new DeviceInformations(8,
                                getDeviceIcon(8, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_mouse_txt));
                        break;
                    case BluetoothClass.Device.PERIPHERAL_KEYBOARD:
                        deviceInformations = new DeviceInformations(9,
                                getDeviceIcon(9, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_keyboard_txt));
                        break;
                    default:
                        deviceInformations = new DeviceInformations(10,
                                getDeviceIcon(10, 4, name),
                                getDeviceCategory(R.string.smartconnect_strings_category_bluetooth_txt));
                        break;
                }
        }
        return deviceInformations;
    }

    /**
     * CATEGORY is an index into the split parts, while the strings are compared as text, so "07"
     * would not match DISPLAY. OTHER ("255") matches no branch in getWfdDeviceInfo and lands in
     * its final else.
     */
    public interface WfdCategory {
        int CATEGORY = 0;
        String COMPUTER = "1";
        String NAS = "5";
        String CAMERA = "4";
        String DISPLAY = "7";
        String TELEPHONE = "10";
        String OTHER = "255";
    }

    public interface WfdSubCategory {
        /**
         * The subcategory is the third part (index 2); the middle part is not read.
         */
        int SUB_CATEGORY = 2;
        String TELEVISION = "1";
        String OTHER = "";
    }

    /**
     * A TV requires both category "7" and subcategory "1"; a category "7" device with any other
     * subcategory falls through to type 10 with the Miracast summary. Every icon uses source 5.
     */
    private DeviceInformations getWfdDeviceInfo(String category, String subCategory, String name) {
        DeviceInformations deviceInformations;
        if (category.equals(WfdCategory.DISPLAY)
                && subCategory.equals(WfdSubCategory.TELEVISION)) {
            deviceInformations = new DeviceInformations(1,
                    getDeviceIcon(1, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_tv_txt));
        } else if (category.equals(WfdCategory.NAS)) {
            deviceInformations = new DeviceInformations(2,
                    getDeviceIcon(2, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_nas_txt));
        } else if (category.equals(WfdCategory.COMPUTER)) {
            deviceInformations = new DeviceInformations(3,
                    getDeviceIcon(3, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_pc_txt));
        } else if (category.equals(WfdCategory.CAMERA)) {
            deviceInformations = new DeviceInformations(4,
                    getDeviceIcon(4, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_camera_txt));
        } else if (category.equals(WfdCategory.TELEPHONE)) {
            deviceInformations = new DeviceInformations(18,
                    getDeviceIcon(18, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_phone_txt));
        } else {
            deviceInformations = new DeviceInformations(10,
                    getDeviceIcon(10, 5, name),
                    getDeviceCategory(R.string.smartconnect_strings_category_miracast_txt));
        }
        return deviceInformations;
    }

    /**
     * Gets the icon of a specified device type and device source.
     *
     * @param type The type of the device.
     * @param source The source of device type.
     * @param name The name of the device.
     * @return the icon bitmap.
     */
    protected Bitmap getDeviceIcon(int type, int source, String name) {
        // The key is a List, so map lookups compare its contents; a name key has one element and a
        // type key has two, so the two kinds can never collide.
        List<Object> deviceKey = new ArrayList<Object>();
        Bitmap icon;
        // Bluetooth devices may have a Sony accessory icon looked up by name.
        if (source == 4) {
            deviceKey.add(name);
            if (mDeviceIconMap.containsKey(deviceKey)) {
                icon = mDeviceIconMap.get(deviceKey);
                return icon;
            }

            // A null result is not cached, so each later call for the same name asks the icon
            // creator again.
            icon = mIconCreator.getSonyAccessoryIcon(name);
            if (icon != null) {
                mDeviceIconMap.put(deviceKey, icon);
                return icon;
            }
            // The same list is reused as the generic key once the name lookup has failed.
            deviceKey.clear();
        }

        deviceKey.add(type);
        deviceKey.add(source);
        // Unlike the name path, even a null icon is stored, so containsKey then holds and the key
        // [7, 4], for example, is never fetched again.
        if (!mDeviceIconMap.containsKey(deviceKey)) {
            icon = mIconCreator.getGeneralDeviceIcon(type, source);
            mDeviceIconMap.put(deviceKey, icon);
        }

        return mDeviceIconMap.get(deviceKey);
    }

    /**
     * The summary and the default device name both go through here, and each resource ID is read
     * from the context only once until dispose.
     */
    private String getDeviceCategory(int id) {
        if (!mDeviceCategoryMap.containsKey(id)) {
            mDeviceCategoryMap.put(id, mContext.getString(id));
        }
        return mDeviceCategoryMap.get(id);
    }
}
