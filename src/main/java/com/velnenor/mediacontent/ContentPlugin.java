package com.velnenor.mediacontent;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Representation of a generic Plugin.
 *
 * A plugin must implement the logic of handling the following URIs:
 ** {@link ContentPlugin.Items}
 ** {@link ContentPlugin.SearchUnified}
 ** {@link ContentPlugin.Meta}
 ** {@link ContentPlugin.Capabilities}
 ** {@link ContentPlugin.Devices}
 *
 */
public class ContentPlugin {

    /* Hide constructor. */
    protected ContentPlugin() {

    }

    /**
     * Columns used by most tables in the plugin protocol.
     */
    public interface BaseColumns {
        /**
         * The title of the {@link android.media.MediaStore.Audio.Media} object.
         * <P>Type: TEXT</P>
         */
        public static final String TITLE = "title";

        /**
         * The column returning the URI to the actual image data. Both for artwork and single tracks.
         *
         * The URIs in the MEDIAPLUGIN protocol are arranged to support streaming to the client and not by
         * file path. This is not, however, always possible. In those cases, the client, might borrow
         * a Map Uri with the prefix <code>file://</code> and/or <code>http://</code>
         */
        public static final String DATA = "_data";

        /**
         * The row id column reaches every Columns type that implements BaseColumns, among them
         * items, tracks and playlists, so changing this string changes all of those tables at
         * once.
         */
        public static final String _ID = "_id";
    }

    /**
     * URIs and columns for the Meta table.
     */
    public static class Meta {

        /* Hide constructor. */
        private Meta() {

        }

        /**
         * The same constant is the last path segment in both getUri overloads and is also
         * published as MATCHER, so the builders and the match pattern always stay in step.
         */
        private static final String PATH = "meta";

        /**
         * Constructs the URI for the Meta table.
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(PATH)
                    .build();
        }

        /**
         * Constructs the URI for the Meta table.
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendPath(PATH)
                    .build();
        }

        /**
         * Only the table segment is included; a device-scoped URI has an extra leading segment
         * that this string does not cover.
         */
        public static final String MATCHER = PATH;

        /**
         * The columns of the data produced when a client queries the META-URI.
         */
        public static class Columns {
            /**
             * The string "uri_name" is shared with Devices.Columns.DEVICE_NAME_RESOURCE_URI, so a
             * meta row and a device row use the same column name for their name resource.
             */
            public static final String PLUGIN_NAME_RESOURCE_URI = "uri_name";
            public static final String PLUGIN_ICON_URI = "uri_icon";
            public static final String PLUGIN_ICON__SMALL_URI = "uri_icon_small";
            public static final String PLUGIN_IS_AUTHENTICATED = "is_auth";
            public static final String PLUGIN_AUTHENTICATION_CLASS = "auth_class";
            public static final String PLUGIN_PLAYER = "player_component";
        }
    }

    /**
     * URIs and columns for the Devices table.
     */
    public static final class Devices {

        /* Hide constructor. */
        private Devices() {

        }

        /**
         * Devices has only the direct getUri form; there is no device-scoped variant of this
         * table.
         */
        private static final String PATH = "devices";

        /**
         * Constructs the URI for the Devices table.
         *
         * @param pluginAuthority
         *            the authority of the plugin
         * @return The URI constructed to be used to retrieve a list of devices
         *          from the plugin named <code>pluginAuthority</code>
         */
        public static final Uri getUri(String pluginAuthority) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH)
                    .build();
        }

        public static final String MATCHER = PATH;

        /**
         * The columns of the data produced when a client queries the DEVICES-URI.
         */
        public static final class Columns {

            private Columns() {
            }

            /**
             * Uses the same string as ContentActions.EXTRA_DEVICE_ID.
             */
            public final static String DEVICE_ID = "device_id";
            /**
             * The cursor returns one of the Types integers below in this column, not text.
             */
            public final static String DEVICE_TYPE = "type";
            public final static String DEVICE_NAME_RESOURCE_URI = "uri_name";
            public final static String DEVICE_ART_RESOURCE_URI = "uri_art";
            public final static String DEVICE_ICON_URI = "uri_icon";
        }

        /**
         * The enumerations used for the DEVICE_TYPE column.
         */
        public static class Types {

            private Types() {
            }

            /**
             * These fixed integers are what DEVICE_TYPE carries, so renumbering them would change
             * how plugins and clients read the same row.
             */
            public final static int COMPUTER = 0;
            public final static int PHONE = 1;
            public final static int OTHER = 2;
        }
    }

    public static class Capabilities {

        /**
         * Used both by the two getUri overloads and as MATCHER.
         */
        private static final String PATH = "capabilities";

        /**
         * Constructs the URI for the Capabilities table.
         *
         * This table is used as means for the plugin to give insights of its capabilities, that is
         * which calls the plugin might support. Do note that the results must be considered static
         * and not a runtime decision. Changing state of a plugin is done by simply removing/adding
         * the plugin so the capabilities can restart.
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(PATH)
                    .build();
        }

        /**
         * Constructs the URI for the Capabilities table.
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendPath(PATH)
                    .build();
        }

        public static final String MATCHER = PATH;

        /**
         * The columns of the data produced when a client queries the CAPABILITIES-URI.
         */
        public static class Columns {
            private Columns() {}

            /**
             * Each row pairs a capability name in CAPABILITY with its VALUE, so one capability
             * takes one row rather than one column.
             */
            public static final String CAPABILITY = "capability";
            public static final String VALUE = "value";
        }
    }

    /**
     * URIs and columns for the Items tables.
     */
    public static class Items {
        /**
         * The constructor is protected rather than private so that the music, image and video
         * Items classes can extend this class, which is how their names reach the static getUri
         * overloads below.
         */
        protected Items() {

        }

        /**
         * Unlike the other tables, "items" sits third in the path, after the content type and the
         * device id, not directly after the authority or device.
         */
        private static final String PATH = "items";

        /**
         * The columns of the data produced when a client queries an Items-URI.
         * The content columns extends BaseColumns.
         */
        public interface Columns extends BaseColumns {
            /**
             * Holds one of the Class constants, which tells a client whether a row is a container
             * or an image, video or audio item.
             */
            public static final String CLASS = "class";
        }

        /**
         * Constructs the URI for the table.
         *
         * @param pluginAuthority the authority to the plugin
         * @param type of content
         * @param deviceId the unique id of the device/plugin to address in a multi download scenario
         * @param containerId of the container to traverse
         * @return A URI
         */
        public static final Uri getUri(String pluginAuthority, String type, String deviceId, String containerId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(type)
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH)
                    .appendEncodedPath(containerId)
                    .build();
        }
        /**
         * Constructs the URI for the table.
         *
         * @param pluginAuthority the authority to the plugin
         * @param type of content
         * @param deviceId the unique id of the device/plugin to address in a multi download scenario
         * @return A URI
         */
        public static final Uri getUri(String pluginAuthority, String type, String deviceId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(type)
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH)
                    .build();
        }

        /**
         * The following constants are used to classify the content to enable support for
         * more than one type of support by a Plugin.
         */
        public static class Class {
            /**
             * CONTAINER marks a row that can be traversed by passing its id as containerId to the
             * four-argument getUri; the ITEM_ values classify media rows.
             */
            public static final String CONTAINER = "container";
            public static final String ITEM_IMAGE = "item_image";
            public static final String ITEM_VIDEO = "item_video";
            public static final String ITEM_AUDIO = "item_audio";
        }

        /**
         * Matches only the "items" segment; the type, device and container segments around it are
         * not part of this pattern.
         */
        public static final String MATCHER = Items.PATH;
    }

    public static class SearchUnified {

        /**
         * The trailing slash lets the search text be concatenated directly: "search/unified/" +
         * "abba" gives "search/unified/abba".
         */
        private static final String PATH = "search/unified/";

        /**
         * Builds the URI for the URI for the search table
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param searchString
         *            the string to search for in the tracks table.
         * @return the URI
         */
        public static final Uri getUri(String pluginAuthority, String searchString) {
            // The search text goes through appendEncodedPath, so it is not escaped and the caller
            // must encode it; a "/" inside it would split the path into more segments.
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

       /**
         * Builds the URI for the URI for the search table
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the device
         * @param searchString
         *            the string to search for in the tracks table.
         * @return the URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, String searchString) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /* Hide constructor. */
        protected SearchUnified() {

        }

        public static final String MATCHER = PATH + "*";
    }

}
