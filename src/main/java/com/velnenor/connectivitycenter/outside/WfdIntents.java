package com.velnenor.connectivitycenter.outside;

/**
 * This defines intents to communicate with Wifi Display related modules.
 */
public interface WfdIntents {

    /**
     * Notifies about the Wifi Display status.
     * <p>In the status, there are state, extra, and devices.
     * <p>A state is one of the follows:
     * <ul>
     * <li>{@link #STATE_STANDBY}
     * <li>{@link #STATE_DEVICE_SEARCHING}
     * <li>{@link #STATE_DEVICE_CONNECTING}
     * <li>{@link #STATE_DEVICE_CONNECTED}
     * <li>{@link #STATE_DISPLAY_STARTING}
     * <li>{@link #STATE_DISPLAY_STARTED}
     * <li>{@link #STATE_DISPLAY_STOPPING}
     * </ul>
     * <p>A extra is not defined yet and may be null.
     * <p>Devices of the status is null when the state is {@link #STATE_STANDBY}.
     * When the state is {@link #STATE_DEVICE_SEARCHING} or {@link #STATE_DEVICE_CONNECTING},
     * they consist of found devices. Otherwise, they consist of connected or connecting devices.
     * <ul>
     * <li>The list of the found or connected devices can be retrieved by
     * {@link #EXTRA_READY_DEVICE_LIST}.
     * <li>The another list of the found or connected devices can be retrieved by
     * {@link #EXTRA_OTHER_DEVICE_LIST}.
     * <li>The list of all the found or connected devices can be retrieved by
     * {@link #EXTRA_ALL_DEVICE_LIST}.
     * </ul>
     */
    public static final String ACTION_WIFI_DISPLAY_STATE_CHANGED =
            "com.velnenor.tvout.wifidisplay.intent.action.WIFI_DISPLAY_STATE_CHANGED";

    /**
     * A constant indicating a Wifi Display state is unknown.
     * <p>Constant Value: -1
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * A constant indicating a Wifi Display standby state.
     * <p>Constant Value: 0
     */
    public static final int STATE_STANDBY = 0;

    /**
     * A constant indicating a Wifi Display device is searching.
     * <p>Constant Value: 1
     */
    public static final int STATE_DEVICE_SEARCHING = 1;

    /**
     * A constant indicating a Wifi Display device is connecting.
     * <p>Constant Value: 2
     */
    public static final int STATE_DEVICE_CONNECTING = 2;

    /**
     * A constant indicating a Wifi Display device is connected.
     * <p>Constant Value: 3
     */
    public static final int STATE_DEVICE_CONNECTED = 3;

    /**
     * A constant indicating a Wifi Display display is starting.
     * <p>Constant Value: 4
     */
    public static final int STATE_DISPLAY_STARTING = 4;

    /**
     * A constant indicating a Wifi Display display is started.
     * <p>Constant Value: 5
     */
    public static final int STATE_DISPLAY_STARTED = 5;

    /**
     * A constant indicating a Wifi Display display is stopping.
     * <p>Constant Value: 6
     */
    public static final int STATE_DISPLAY_STOPPING = 6;

    /**
     * A extra contains a state of a Wifi Display status.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.WIFI_DISPLAY_STATE"
     */
    public static final String EXTRA_WIFI_DISPLAY_STATE
            = "com.velnenor.tvout.wifidisplay.intent.extra.WIFI_DISPLAY_STATE";

    /**
     * A extra contains a device of which a Wifi Display is running.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE"
     */
    public static final String EXTRA_DEVICE
            = "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE";

    /**
     * A extra contains a device name of which a Wifi Display is running.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE_NAME"
     */
    public static final String EXTRA_DEVICE_NAME
            = "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE_NAME";

    /**
     * A extra contains a MAC address of a device of which a Wifi Display is running.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE_MAC_ADDRESS"
     */
    public static final String EXTRA_DEVICE_MAC_ADDRESS
            = "com.velnenor.tvout.wifidisplay.intent.extra.DEVICE_MAC_ADDRESS";

    /**
     * A extra contains a list of ready devices.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.READY_DEVICE_LIST"
     */
    public static final String EXTRA_READY_DEVICE_LIST
            = "com.velnenor.tvout.wifidisplay.intent.extra.READY_DEVICE_LIST";

    /**
     * A extra contains a list of other devices.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.OTHER_DEVICE_LIST"
     */
    public static final String EXTRA_OTHER_DEVICE_LIST
            = "com.velnenor.tvout.wifidisplay.intent.extra.OTHER_DEVICE_LIST";

    /**
     * A extra contains a list by which all devices can be retrieved.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.ALL_DEVICE_LIST"
     */
    public static final String EXTRA_ALL_DEVICE_LIST
            = "com.velnenor.tvout.wifidisplay.intent.extra.ALL_DEVICE_LIST";

    /**
     * This action requests a Wifi Display session.
     * <p>A result intent of this action is {@link #ACTION_CONTROL_RESULT_NOTIFIED}.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_PLAY_ANYWHERE"
     */
    public static final String ACTION_CONTROL_FROM_PLAY_ANYWHERE
            = "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_PLAY_ANYWHERE";

    /**
     * This action requests a Wifi Display session.
     * <p>A result intent of this action is {@link #ACTION_CONTROL_RESULT_NOTIFIED}.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_SMART_CONNECT"
     */
    public static final String ACTION_CONTROL_FROM_SMART_CONNECT
            = "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_SMART_CONNECT";

    /**
     * This action requests a Wifi Display session.
     * <p>A result intent of this action is {@link #ACTION_CONTROL_RESULT_NOTIFIED}.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_SMART_TAGS"
     */
    public static final String ACTION_CONTROL_FROM_SMART_TAGS
            = "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_FROM_SMART_TAGS";

    /**
     * A constant indicating Wifi Display controls is unknown.
     * <p>Constant Value: 0
     */
    public static final int CONTROL_UNKNOWN = 0;

    /**
     * A constant indicating a Wifi Display session is started
     * by {@link #ACTION_CONTROL_FROM_PLAY_ANYWHERE}.
     * <p>Constant Value: 1
     */
    public static final int CONTROL_START = 1;

    /**
     * A constant indicating a Wifi Display session is stopped
     * by {@link #ACTION_CONTROL_FROM_PLAY_ANYWHERE}.
     * <p>Constant Value: 2
     */
    public static final int CONTROL_STOP = 2;

    /**
     * A constant indicating a Wifi Display device searching is started.
     * <p>Constant Value: 3
     */
    public static final int CONTROL_START_DEVICE_SEARCH = 3;

    /**
     * A constant indicating a Wifi Display device searching is stopped.
     * <p>Constant Value: 4
     */
    public static final int CONTROL_STOP_DEVICE_SEARCH = 4;

    /**
     * A constant indicating a Wifi Display session is started
     * by {@link #ACTION_CONTROL_FROM_SMART_CONNECT}
     * or {@link #ACTION_CONTROL_FROM_SMART_TAGS}.
     * <p>Constant Value: 5
     */
    public static final int CONTROL_START_WIFI_DISPLAY = 5;

    /**
     * A constant indicating a Wifi Display session is stopped
     * by {@link #ACTION_CONTROL_FROM_SMART_CONNECT}
     * or {@link #ACTION_CONTROL_FROM_SMART_TAGS}.
     * <p>Constant Value: 6
     */
    public static final int CONTROL_STOP_WIFI_DISPLAY = 6;

    /**
     * A extra contains a Wifi Display control mode.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.CONTROL_MODE"
     */
    public static final String EXTRA_CONTROL_MODE
            = "com.velnenor.tvout.wifidisplay.intent.extra.CONTROL_MODE";

    /**
     * A extra contains a Wifi Display control result.
     * <p>The result shall be one of {@link #SUCCEEDED}, {@link #FAILED}, {@link #CANCELED}.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.CONTROL_RESULT"
     */
    public static final String EXTRA_CONTROL_RESULT
            = "com.velnenor.tvout.wifidisplay.intent.extra.CONTROL_RESULT";

    /**
     * This action notifies the result of a Wifi Display control.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_RESULT_NOTIFIED"
     */
    public static final String ACTION_CONTROL_RESULT_NOTIFIED
            = "com.velnenor.tvout.wifidisplay.intent.action.CONTROL_RESULT_NOTIFIED";

    /**
     * A extra contains a connection result.
     * <p>The result shall be one of {@link #SUCCEEDED}, {@link #FAILED}, {@link #CANCELED}.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.extra.CONNECTION_RESULT"
     */
    public static final String EXTRA_CONNECTION_RESULT
            = "com.velnenor.tvout.wifidisplay.intent.extra.CONNECTION_RESULT";

    /**
     * A constant indicating a Wifi Display session finished successfully.
     * <p>Constant Value: 1
     */
    public static final int SUCCEEDED = 1;

    /**
     * A constant indicating a Wifi Display session finished in a failure.
     * <p>Constant Value: -1
     */
    public static final int FAILED = -1;

    /**
     * A constant indicating a Wifi Display session finished while
     * an user or a system cancels the host application.
     * <p>Constant Value: -2
     */
    public static final int CANCELED = -2;

    /**
     * This action notifies Wifi Display device list changes.
     */
    public static final String ACTION_WIFI_DISPLAY_DEVICE_LIST_UPDATED =
            "com.velnenor.tvout.wifidisplay.intent.action.WIFI_DISPLAY_DEVICE_LIST_UPDATED";

    /**
     * This action notifies DRM photo playback state.
     */
    public static final String ACTION_DRM_PHOTO_PLAYBACK_STATE_UPDATED =
            "com.velnenor.album.action.ALBUM_PLAYBACK_STATE_UPDATED";

    /**
     * A extra tells whether a DRM photo is shown (true) or not (false).
     */
    public static final String EXTRA_DRM_PHOTO_SHOWN =
            "com.velnenor.album.extra.DRM_PHOTO_SHOWN";

    /**
     * This action notifies the app that a Wifi Display session is finished.
     * <p>Constant Value: "com.velnenor.tvout.wifidisplay.intent.action.CONNECTION_RESULT_NOTIFIED"
     */
    public static final String ACTION_CONNECTION_RESULT_NOTIFIED
            = "com.velnenor.tvout.wifidisplay.intent.action.CONNECTION_RESULT_NOTIFIED";

}
