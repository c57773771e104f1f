/*
 * Defines the music plugin contract: URI builders, match patterns and column names for artists,
 * albums and tracks, the artist and album sub-lists, searches and playlists. Each table offers a
 * direct getUri on the plugin authority and a device-scoped one that puts a device id segment
 * first. Id-based tables write a numeric id between two fixed segments, and the MATCHER strings
 * mirror those paths with "#" for the id and "*" for search text. Column classes inherit from one
 * another, with Tracks.Columns feeding Items, ArtistTracks, AlbumTracks and SearchTracks, so
 * renaming a base column renames it in every table derived from it.
 */
package com.velnenor.mediacontent;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * <p>
 * Representation of a Plugin responsible for providing music.
 * </p>
 *
 * <p>
 * A plugin must implement the logic of handling the following URIs:
 * </p>
 * <ul>
 * <li>{@link ContentPluginMusic.Items}</li>
 * <li>{@link ContentPluginMusic.SearchUnifiedMusic}</li>
 * <li>{@link ContentPluginMusic.Playlists}</li>
 * <li>{@link ContentPluginMusic.Playlists.Members}</li>
 * </ul>
 *
 */
public class ContentPluginMusic extends ContentPlugin {

    /* Hide constructor. */
    private ContentPluginMusic() {
    }

    /**
     * URIs and columns for the Items table.
     */
    public static class Items extends ContentPlugin.Items {

        /**
         * The columns of the data produced when a client queries an Items-URI.
         * The content columns extends BaseColumns.
         */
        public static class Columns extends Tracks.Columns implements ContentPlugin.Items.Columns {
        }
    }

    /**
     * URIs and columns for the Artist tables.
     */
    public static class Artists {

        /* Hide constructor. */
        private Artists() {

        }

        /**
         * ArtistAlbums and ArtistTracks build their paths from their own "artists/" literals
         * rather than from this constant, so renaming it would not change those URIs.
         */
        private static final String PATH = "artists";

        /**
         * Constructs the URI for table of Artists .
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
                    .appendEncodedPath(PATH)
                    .build();
        }

        /**
         * Constructs the URI for table of Artists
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
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH)
                    .build();
        }

        /**
         * Matches only the artist list; the per-artist paths "artists/#/albums" and
         * "artists/#/tracks" have their own MATCHER constants.
         */
        public static final String MATCHER = PATH;

        /**
         * The columns of the data produced when a client queries the ARTISTS-URI.
         */
        public static class Columns {

            /**
             * Artists.Columns declares its own _ID instead of implementing BaseColumns, so an
             * artist row has no TITLE or DATA column; the name sits in ARTIST.
             */
            public static final String _ID = "_id";
            public static final String ARTIST = "artist";
            /**
             * The same "nbr_tracks" string is declared in Albums.Columns and ArtistTracks.Columns,
             * so all three tables share the column name.
             */
            public static final String NUMBER_OF_TRACKS = "nbr_tracks";
        }
    }

    /**
     * URIs and columns for the Albums table.
     */
    public static class Albums {

        /**
         * AlbumTracks writes its own "albums/" literal instead of reading this constant.
         */
        private static final String PATH = "albums";

        /**
         * Constructs the URI for the table of Albums.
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
         * Constructs the URI for the table of Albums.
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId) {
            // Here appendPath escapes the deviceId into one segment (for example "x/y" becomes
            // "x%2Fy"), whereas the Artists and Tracks builders insert it as given.
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendPath(PATH)
                    .build();
        }

        public static final String MATCHER = PATH;

        /**
         * The columns of the data produced when a client queries the ALBUMS-URI.
         */
        public static class Columns {

            /**
             * TITLE and _ID repeat the BaseColumns strings instead of inheriting them;
             * ArtistAlbums.Columns and SearchAlbums.Columns inherit all five columns from this
             * class.
             */
            public static final String TITLE = "title";
            public static final String _ID = "_id";
            public static final String ARTIST = "artist";
            /**
             * Same string as Tracks.Columns.ALBUM_ART, so album and track rows share the artwork
             * column name.
             */
            public static final String ALBUM_ART = "album_art";
            public static final String NUMBER_OF_TRACKS = "nbr_tracks";
        }
    }

    /**
     * URIs and columns for the ArtistAlbums table.
     */
    public static class ArtistAlbums {

        /**
         * The "#" stands for the artist id that getUri writes between "artists" and "albums".
         */
        public static final String MATCHER = "artists/#/albums";

        /**
         * Constructs the URI for the table used when looking for all the Albums of an Artist
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param pluginId
         *            the identifier of the Artist to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath("artists/" + pluginId + "/albums")
                    .build();
        }

        /**
         * Constructs the URI for the table used when looking for all the Albums of an Artist
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @param pluginId
         *            the identifier of the Artist to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath("artists/" + pluginId + "/albums")
                    .build();
        }

        /**
         * The columns of the data produced when a client queries the ARTISTALBUMS-URI.
         */
        public static class Columns extends Albums.Columns {

            /**
             * Adds no columns, so an artist-albums row has exactly the Albums columns; the private
             * constructor only blocks instances, and the constants stay reachable through this
             * class name.
             */
            private Columns() {
            }
        }
    }

    /**
     * URIs and columns for the ArtistTracks table.
     */
    public static class ArtistTracks {

        /**
         * The "#" stands for the artist id written by getUri.
         */
        public static final String MATCHER = "artists/#/tracks";

        /**
         * Constructs the URI for the table used when looking for all the Tracks of an Artist
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param pluginId
         *            the identifier of the Artist to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath("artists/" + pluginId + "/tracks")
                    .build();
        }

        /**
         * Constructs the URI for the table used when looking for all the Tracks of an Artist
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @param pluginId
         *            the identifier of the Artist to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath("artists/" + pluginId + "/tracks")
                    .build();
        }

        /**
         * The columns of the data produced when a client queries the ARTISTTRACKS-URI.
         */
        public static class Columns extends Tracks.Columns {

            /**
             * Adds a track count on top of the inherited track columns, using the same
             * "nbr_tracks" string as Artists and Albums.
             */
            public static final String NUMBER_OF_TRACKS = "nbr_tracks";

            private Columns() {
            }
        }
    }

    /**
     * URIs and columns for the AlbumTracks table.
     */
    public static class AlbumTracks {

        /**
         * The "#" stands for the album id written by getUri.
         */
        public static final String MATCHER = "albums/#/tracks";

        /**
         * Constructs the URI for the table used when looking for all the Tracks of an Album
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param pluginId
         *            the identifier of the Album to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath("albums/" + pluginId + "/tracks")
                    .build();
        }

        /**
         * Constructs the URI for the table used when looking for all the Tracks of an Album
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @param pluginId
         *            the identifier of the Album to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath("albums/" + pluginId + "/tracks")
                    .build();
        }

        /**
         * The columns of the data produced when a client queries the ALBUMTRACKS-URI.
         */
        public static class Columns extends Tracks.Columns {

            /**
             * Adds no columns, so an album-tracks row has exactly the Tracks columns.
             */
            private Columns() {
            }
        }
    }

    /**
     * URIs and columns for the Tracks table.
     */
    public static class Tracks {

        /**
         * One constant drives the list URI, the single-track URI and both MATCHER patterns.
         */
        private static final String PATH = "tracks";

        /**
         * Constructs the URI for the table used for all tracks.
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
                    .appendEncodedPath(PATH)
                    .build();
        }

        /**
         * Constructs the URI for the table used for all tracks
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
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH)
                    .build();
        }

        /**
         * Builds the URI for a single track
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param pluginId
         *            the identifier of the track to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH + "/" + pluginId)
                    .build();
        }

        /**
         * Builds the URI for a single track
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @param pluginId
         *            the identifier of the track to look for
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, long pluginId) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH + "/" + pluginId)
                    .build();
        }

        /**
         * Matches the whole-table list built by the one- and two-argument getUri.
         */
        public static final String MATCHER = PATH;
        /**
         * Matches one track, with the "#" standing for the id written by getUri(String, long).
         */
        public static final String MATCHER_ID = PATH + "/#";

        /**
         * The columns of the data produced when a client queries a Tracks-URI.
         */
        public static class Columns implements ContentPlugin.BaseColumns {

            /** The album of the track */
            public static final String ALBUM = "album";

            /** The artist of the track */
            public static final String ARTIST = "artist";

            /** The duration of the track */
            public static final String DURATION = "duration";

            /** The album art of the track */
            public static final String ALBUM_ART = "album_art";
        }
    }

    /**
     * URIs and columns for the Album tables.
     */
    public static class SearchAlbums {

        /**
         * The trailing slash lets the search text be joined directly: "search/albums/" + "abba"
         * gives "search/albums/abba".
         */
        private static final String PATH = "search/albums/";

        /**
         * Constructs the URI for the table used when searching for Albums
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param searchString
         *            the string to search for in the albums table.
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String searchString) {
            // The search text is appended unescaped, so the caller must encode it; a "/" inside it
            // would add path segments.
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * Constructs the URI for the table used when searching for Albums
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, String searchString) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * THe columns of the data produced when a client searches an Album.
         */
        public static class Columns extends Albums.Columns {

            /**
             * Search results carry exactly the Albums columns, since nothing is added here.
             */
            private Columns() {
            }
        }

        /**
         * The "*" takes the place of the search text, so any single segment after "search/albums/"
         * matches.
         */
        public static final String MATCHER = PATH + "*";
    }

    /**
     * URIs and columns for the Artist tables.
     */
    public static class SearchArtists {

        /**
         * Same trailing-slash convention as the other search paths: "search/artists/" + text.
         */
        private static final String PATH = "search/artists/";

        /**
         * Constructs the URI for the table used when searching for Artists
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param searchString
         *            the string to search for in the tracks table.
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String searchString) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * Constructs the URI for the table used when searching for Artists
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, String searchString) {
            // The deviceId is escaped by appendPath, but the search text is appended as given.
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(deviceId)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * THe columns of the data produced when a client searches an Artist.
         */
        public static class Columns extends Artists.Columns {

            /**
             * Search results carry exactly the Artists columns.
             */
            private Columns() {
            }
        }

        /**
         * The "*" stands for the single search-text segment.
         */
        public static final String MATCHER = PATH + "*";
    }

    /**
     * URIs and columns for the Tracks search table.
     */
    public static class SearchTracks {

        /**
         * Same trailing-slash convention: "search/tracks/" + text.
         */
        private static final String PATH = "search/tracks/";

        /**
         * Constructs the URI for the table used when searching for tracks.
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @param searchString
         *            the string to search for in the tracks table.
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String searchString) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * Constructs the URI for the table used when searching for tracks.
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return The URI
         */
        public static final Uri getUri(String pluginAuthority, String deviceId, String searchString) {
            // Here the deviceId also goes through appendEncodedPath, so neither it nor the search
            // text is escaped, unlike SearchAlbums and SearchArtists, which escape the deviceId.
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendEncodedPath(deviceId)
                    .appendEncodedPath(PATH + searchString)
                    .build();
        }

        /**
         * THe columns of the data produced when a client searches a Track.
         */
        public static class Columns extends Tracks.Columns {

            /**
             * Track search results carry exactly the Tracks columns.
             */
            private Columns() {
            }

        }

        /**
         * The "*" stands for the single search-text segment.
         */
        public static final String MATCHER = PATH + "*";
    }

    /**
     * Inherits the static getUri overloads and MATCHER from ContentPlugin.SearchUnified, so
     * SearchUnifiedMusic.getUri builds "search/unified/..." URIs; the class only adds music result
     * columns.
     */
    public static class SearchUnifiedMusic extends ContentPlugin.SearchUnified {

        /* Hide constructor. */
        private SearchUnifiedMusic() {

        }

        /**
         * Results get TITLE, DATA and _ID from BaseColumns plus album, artist and MIME type. They
         * have no DURATION or ALBUM_ART, and the MIME column is "mime", not the image contract's
         * "mimetype".
         */
        public static class Columns implements ContentPlugin.BaseColumns {

            private Columns() {
            }

            /** The album of the track */
            public static final String ALBUM = "album";

            /** The artist of the track */
            public static final String ARTIST = "artist";

            /** The mime type of the track */
            public static final String MIME = "mime";
        }
    }

    /**
     * URIs and columns for the Playlists tables.
     */
    public static class Playlists {

        /**
         * Members builds its paths from its own "playlists/" literal, not from this constant.
         */
        private static final String PATH = "playlists";

        /**
         * Matches only the playlist list; member lists use Members.MATCHER.
         */
        public static final String MATCHER = PATH;

        /**
         * Constructs the URI for table of Playlists.
         *
         * @param pluginAuthority
         *            if the table should be accessed directly on the plugin responsible for handling the whole
         *            table, use this method to build the URI for the table
         * @return the URI
         */
        public static final Uri getUri(String pluginAuthority) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(pluginAuthority)
                    .appendPath(PATH)
                    .build();
        }

        /**
         * Constructs the URI for table of Playlists.
         *
         * @param pluginAuthority
         *            if the table should be accessed indirectly on the plugin responsible for one or more
         *            plugin(s), use this method to build the URI for the table
         * @param deviceId
         *            the identifier of the plugin
         * @return the URI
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
         * The columns of the data produced when a client queries the PLAYLISTS-URI.
         */
        public static class Columns implements BaseColumns {

            /**
             * Adds no columns, so a playlist row carries only the BaseColumns title, data and id.
             */
            private Columns() {

            }
        }

        /**
         * URIs and columns for the Playlist Members table
         */
        public static class Members {

            private Members() {

            }

            /**
             * Constructs the URI for the table used for the tracks da belong to a Playlist.
             *
             * @param pluginAuthority
             *            if the table should be accessed directly on the plugin responsible for handling the whole
             *            table, use this method to build the URI for the table
             * @param pluginId
             *            the identifier of the Playlist to look for
             * @return the URI
             */
            public static final Uri getUri(String pluginAuthority, long pluginId) {
                return new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(pluginAuthority)
                        .appendEncodedPath("playlists/" + pluginId + "/members")
                        .build();
            }

            /**
             * Constructs the URI for the table used for the tracks da belong to a Playlist.
             *
             * @param pluginAuthority
             *            if the table should be accessed indirectly on the plugin responsible for one or more
             *            plugin(s), use this method to build the URI for the table
             * @param deviceId
             *            the identifier of the plugin
             * @param pluginId
             *            the identifier of the Playlist to look for
             * @return the URI
             */
            public static final Uri getUri(String pluginAuthority, String deviceId, long pluginId) {
                return new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(pluginAuthority)
                        .appendPath(deviceId)
                        .appendEncodedPath("playlists/" + pluginId + "/members")
                        .build();
            }

            /**
             * The "#" stands for the playlist id that getUri writes between "playlists" and
             * "members".
             */
            public static final String MATCHER = "playlists/#/members";

            /**
             * The columns of the data produced when looking for the members of a Playlist
             */
            public static class Columns {

                /**
                 * Member rows do not extend BaseColumns: each row has its own _ID and pairs a
                 * PLAYLIST_ID with an AUDIO_ID, with no title or data column declared.
                 */
                public static final String _ID = "_id";
                public static final String PLAYLIST_ID = "playlist_id";
                public static final String AUDIO_ID = "audio_id";
            }
        }
    }
}
