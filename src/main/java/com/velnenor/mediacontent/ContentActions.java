/*
 * Holds only the intent action names and extra keys that a client puts on an intent to ask a media
 * plugin to download content, keep it available offline or delete an item from a container.
 * EXTRA_AUTHORITY names the target provider, and EXTRA_DEVICE_ID names the target device.
 * EXTRA_DEVICE_ID uses the same string, "device_id", as ContentPlugin.Devices.Columns.DEVICE_ID.
 */
package com.velnenor.mediacontent;

public class ContentActions {

    /** Hide constructor. */
    private ContentActions() {
    }

    /**
     * Extra to use when identifying the content provider this action is targeted towards.
     */
    public static final String EXTRA_AUTHORITY = "authority";

    /**
     * Extra to use when identifying the device this action is targeted towards as part of a multi device scenario.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * Action to use when request download of content.
     */
    public static final String ACTION_DOWNLOAD = "com.velnenor.mediacontent.intent.action.DOWNLOAD";

    /**
     * Action to use when requesting that content is made available offline.
     */
    public static final String ACTION_MAKE_AVAILABLE_OFFLINE = "com.velnenor.mediacontent.intent.action.CACHE_PERSISTENT";

    /**
     * Action used when the user requests to remove an item from a Container.
     *
     * The content Uri is the uri to the container that holds the item that will be deleted.
     */
    public static final String ACTION_DELETE = "com.velnenor.mediacontent.intent.action.DELETE";
}
