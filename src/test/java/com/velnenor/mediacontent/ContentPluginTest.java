/*
 * Checks the plugin contract's content URIs, built from an authority and path segments.
 */
package com.velnenor.mediacontent;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugin contract's URI builders.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPluginTest {

    @Test
    public void devicePathsAndUnifiedSearchPath() {
        // The space in the device id is encoded as %20, and the numeric artist id becomes its own
        // path segment.
        assertEquals("content://com.example.plugin/dev%201/artists/42/albums",
                ContentPluginMusic.ArtistAlbums.getUri("com.example.plugin", "dev 1", 42)
                        .toString());
        assertEquals("content://com.example.plugin/audio/dev1/items/c7",
                ContentPlugin.Items.getUri("com.example.plugin", "audio", "dev1", "c7")
                        .toString());
        // The unified search URI puts the query text as the last path segment, after
        // "search/unified".
        assertEquals("content://com.example.plugin/search/unified/abba",
                ContentPlugin.SearchUnified.getUri("com.example.plugin", "abba").toString());
    }
}
