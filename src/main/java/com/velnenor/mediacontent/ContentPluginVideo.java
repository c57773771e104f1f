/*
 * Extends the generic plugin contract with the columns a video plugin returns. Items declares no
 * URIs, so its getUri calls resolve to the inherited ContentPlugin.Items builders. Columns adds
 * thumbnail, duration and resolution to the inherited class, title, data and id columns.
 */
package com.velnenor.mediacontent;

/**
 * <p>
 * Representation of a Plugin responsible for providing videos.
 * </p>
 *
 * <p>
 * A plugin must implement the logic of handling the following URIs:
 * </p>
 *
 * <ul>
 * <li>{@link ContentPluginVideo.Items}</li>
 * <li>{@link ContentPluginVideo.Items#getUri(String,String,String)}</li>
 * <li>{@link ContentPluginVideo.Items#getUri(String,String,String,String)}</li>
 * </ul>
 *
 */
public class ContentPluginVideo extends ContentPlugin {

    /* Hide constructor. */
    private ContentPluginVideo() {
    }

    /**
     * URIs and columns for the Items table.
     */
    public static class Items extends ContentPlugin.Items {

        /**
         * The columns of the data produced when a client queries an Items-URI.
         */
        public static class Columns implements ContentPlugin.Items.Columns {

            /**
             * Named "thumbnail" here but "thumb" in the image contract, so shared code cannot rely
             * on one column name for both.
             */
            public static final String THUMBNAIL = "thumbnail";

            /**
             * The duration of the video
             * <P>Type: LONG</P>
             */
            public static final String DURATION = "duration";

            /**
             * The resolution of the video
             * <P>Type: TEXT</P>
             */
            public static final String RESOLUTION = "resolution";
        }
    }
}
