package com.velnenor.mediacontent;

/**
 * Definitions of the different capabilities a COM can provide.
 */
public class ContentCapabilities {

    /* Hide constructor. */
    private ContentCapabilities() {
    }

    /** The provider provides paging capabilities */
    public static final String PAGING = "paging";

    /** The provider can provide a list of tracks */
    public static final String LIST_TRACKS = "list_tracks";

    /** The provider can provide a list of artists */
    public static final String LIST_ARTIST = "list_artists";

    /** The provider can provide a list of albumes */
    public static final String LIST_ALBUMS = "list_albums";

    /** The provider can provide a list of all tracs for an artist */
    public static final String LIST_ARTISTTRACKS = "list_artisttracks";

    /** The provider can provide a list of all albums for an artist */
    public static final String LIST_ARTISTALBUMS = "list_artistalbums";

    /** The provider can provide a list of all tracks for an album */
    public static final String LIST_AlBUMTRACKS = "list_albumtracks";

    /** The provider can provide a list of tracks, albums or artist when searching */
    public static final String SEARCH_UNIFIED = "search_unified";

    /** The provider can provide a list of tracks when searching */
    public static final String SEARCH_TRACKS = "search_tracks";

    /** The provider can provide a list of albums when searching */
    public static final String SEARCH_ALBUMS = "search_albums";

    /** The provider can provide a list of artists when searching */
    public static final String SEARCH_ARTISTS = "search_artists";

    /** The provider can provide a content list from a multi device scenario */
    public static final String LIST_DEVICES = "list_devices";

    /** The provider can provide items */
    public static final String LIST_ITEMS = "list_items";

    /** The provider can provide download functionality of content */
    public static final String DOWNLOAD = "download";
}
