/*
 * Extends the generic plugin contract with the column names an image plugin returns. Its Items
 * class declares no URIs, so Items.getUri resolves to the inherited ContentPlugin.Items builders.
 * Its Columns add date taken, MIME type and thumbnail to the inherited class, title, data and id
 * columns.
 */
package com.velnenor.mediacontent;

/**
 * <p>
 * Representation of a Plugin responsible for providing images.
 * </p>
 *
 * <p>
 * A plugin must implement the logic of handling the following URIs:
 * </p>
 * <ul>
 * <li>{@link ContentPluginImage.Items}</li>
 * <li>{@link ContentPluginImage.Items#getUri(String,String,String)}</li>
 * <li>{@link ContentPluginImage.Items#getUri(String,String,String,String)}</li>
 * </ul>
 *
 */
public class ContentPluginImage extends ContentPlugin {

    /* Hide constructor. */
    private ContentPluginImage() {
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
             * The datetime of the time the image was taken. if available - as defined by the extension
             * <code>EXIF</code> of the image.
             * <P>Type: LONG</P>
             */
            public static final String DATETAKEN = "datetaken";

            /**
             * The mimetype of the image.
             * <P>Type: TEXT</P>
             */
            public static final String MIME = "mimetype";

            /**
             * The image contract names this column "thumb", while the video contract uses
             * "thumbnail", so code handling both must not assume a single name.
             */
            public static final String THUMBNAIL = "thumb";
        }

    }
}
