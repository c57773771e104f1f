/*
 * Holds the string constants a media plugin uses when it registers. CONTENT_TYPE and PLUGIN_TYPE
 * are the two keys. CONTENT_MUSIC, CONTENT_IMAGE and CONTENT_VIDEO are the values for the kind of
 * media, which line up with the music, image and video contracts. TYPE_HOME_MEDIA and TYPE_ONLINE
 * are the values for where the plugin runs.
 */
package com.velnenor.mediacontent;

/**
 * <p>
 * Definition of the types of Media Content Providers a plugin can register within the Android
 * framework.
 * </p>
 *
 * <p>
 * Such a Provider can handle the following types of media:
 * </p>
 * <ul>
 * <li>music</li>
 * <li>images</li>
 * <li>videos</li>
 * </ul>
 *
 * <p>
 * The type of provider can be any of:
 * </p>
 * <ul>
 * <li>The phone</li>
 * <li>An online service</li>
 * </ul>
 *
 */

public final class ContentPluginRegistration {

    /**
     * The class is final and this constructor is private, so the class can be neither subclassed
     * nor instantiated; it exists only for its constants.
     */
    private ContentPluginRegistration() {

    }

    /**
     * An IntentFilter with this flag can be used to make use of the plugin.
     */
    public static final String CONTENT_TYPE = "com.velnenor.mediacontent.CONTENT_TYPE";

    /**
     * An IntentFilter with this flag can be used to make use of the plugin.
     *
     * This is helpful for limiting queries of supported content types.
     */
    public static final String PLUGIN_TYPE = "com.velnenor.mediacontent.PLUGIN_TYPE";

    /**
     * The plugin supports the Music type of content
     */
    public static final String CONTENT_MUSIC = "music";

    /**
     * The plugin supports the Image type of content
     */
    public static final String CONTENT_IMAGE = "image";

    /**
     * The plugin supports the Video type of content
     */
    public static final String CONTENT_VIDEO = "video";

    /**
     * The plugin resides in the phone
     */
    public static final String TYPE_HOME_MEDIA = "home_media";

    /**
     * The plugin runs on an online service
     */
    public static final String TYPE_ONLINE = "online";
}
