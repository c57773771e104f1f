/*
 * Holds string constants only, whose fields are implicitly public static final: package names of
 * companion apps plus launch-activity class names for some of them. A package and class pair fits
 * the packageName and className arguments of the launch helper, and a package alone fits the
 * installed check, label, icon and store-link helpers.
 */
package com.velnenor.connectivitycenter;

/**
 * PackageConstants interface
 */
public interface PackageConstants {

    // Package Name
    String PACKAGE_WALKMAN = "com.sonyericsson.music";
    String PACKAGE_MOVIE = "com.sonyericsson.video";
    String PACKAGE_ALBUM = "com.sonyericsson.album";
    /**
     * The phone and tablet packages share the single CLASS_SIDEVIEW class name.
     */
    String PACKAGE_SIDEVIEW_PHONE = "com.sony.tvsideview.phone";
    String PACKAGE_SIDEVIEW_TABLET = "com.sony.tvsideview.tablet";
    String PACKAGE_PLAYMEMORIES = "com.sony.playmemories.mobile";
    /**
     * XPERIA, RECOPLA, MIRACAST and ENTRANCE have no class constant, and their launch class can be
     * resolved at runtime with getAppLaunchClassName.
     */
    String PACKAGE_XPERIA = "com.velnenor.xperialink";
    String PACKAGE_RECOPLA = "com.sony.recopla.tablet";
    String PACKAGE_REMOTE = "com.velnenor.irremote";
    String PACKAGE_MIRACAST = "com.velnenor.tvout.wifidisplay";
    String PACKAGE_ENTRANCE = "com.sony.synapse";

    // Class Name
    String CLASS_WALKMAN = "com.sonyericsson.music.MusicActivity";
    String CLASS_MOVIE = "com.sonyericsson.video.browser.BrowserActivity";
    String CLASS_ALBUM = "com.sonyericsson.album.MainActivity";
    String CLASS_SIDEVIEW = "com.sony.tvsideview.MainActivity";
    String CLASS_PLAYMEMORIES = "com.sony.playmemories.mobile.common.SplashActivity";
    /**
     * The class's package prefix differs from PACKAGE_REMOTE, which works because an explicit
     * component pairs the package name with any fully qualified class name.
     */
    String CLASS_REMOTE = "com.sony.nfx.app.irremote.IrRemote";

}
