/*
 * Builds ready-to-use BearerController instances by assembling Setting and Accessor objects and
 * handing them to BearerControllerImpl.initialize. Every method first validates its arguments,
 * then fills a list of settings and a list of accessor groups, each group a LinkedHashSet so
 * insertion order within it is kept, and finally initializes the new controller before returning
 * it. The variants differ only in which groups and accessors they add and in the capability array
 * or Bluetooth UUID filter passed to DmrAccessor and BluetoothAccessor. Each call creates fresh
 * settings and accessors, so no two controllers share them.
 */
package com.velnenor.connectivitycenter.bearer;

import android.bluetooth.BluetoothUuid;
import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Factory class for {@link BearerController}s.
 */
public class BearerControllerFactory {

    /**
     * Single-entry capability array passed to DmrAccessor by createFromMusicThrow; the other
     * variants pass VIDEO_CAPABILITIES, ALBUM_CAPABILITIES or null instead.
     */
    private static final int[] MUSIC_CAPABILITIES = {
        2
    };

    private static final int[] VIDEO_CAPABILITIES = {
        4
    };

    private static final int[] ALBUM_CAPABILITIES = {
        1
    };

    /**
     * Bluetooth profile UUIDs given to BluetoothAccessor in the music and throw-settings variants;
     * create passes null in their place.
     */
    private static final ParcelUuid[] A2DP_UUIDS = {
        BluetoothUuid.ADV_AUDIO_DIST,
        BluetoothUuid.A2DP_SINK
    };

    /**
     * Creates an instance of <code>BearerController</code>.
     *
     * The returned instance will use Bluetooth and Wi-Fi settings and the LiveWare manager,
     * Wi-Fi Display, DMR, DMS and Bluetooth accessors.
     *
     * @param context A {@link Context} used to be associated with an {@link Accessor}.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code context} or {@code listener} is null.
     */
    public static BearerController create(Context context, BearerController.Listener listener) {
        // Context is checked before listener, so when both are null the exception names the
        // context; nothing is constructed until both checks pass.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        // Settings and groups are collected in ArrayLists, so the order of the add calls below is
        // the order initialize receives them in.
        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        // Bluetooth setting is added before Wi-Fi; this two-entry list is the same in every
        // variant except createWithStub.
        settings.add(new BluetoothSetting(context));
        settings.add(new WifiSetting(context));

        // The LiveWare manager accessor sits alone in its own group; LinkedHashSet keeps insertion
        // order within a group.
        Set<Accessor> broadcastGroup = new LinkedHashSet<>();
        broadcastGroup.add(new LiveWareManagerAccessor(context));
        // Groups are added in the order LiveWare, Wi-Fi, Bluetooth, and every variant that has
        // them keeps this order.
        accessorGroups.add(broadcastGroup);

        // Wi-Fi Display, DMR and DMS accessors share one group; DmrAccessor gets null capabilities
        // here, while the throw variants pass one of the arrays above.
        Set<Accessor> wifiP2pSsdpGroup = new LinkedHashSet<>();
        wifiP2pSsdpGroup.add(new WifiDisplayAccessor(context));
        wifiP2pSsdpGroup.add(new DmrAccessor(context, null));
        wifiP2pSsdpGroup.add(new DmsAccessor(context));
        accessorGroups.add(wifiP2pSsdpGroup);

        // Bluetooth accessor with no UUID filter, in the third and last group.
        Set<Accessor> btGroup = new LinkedHashSet<>();
        btGroup.add(new BluetoothAccessor(context, null));
        accessorGroups.add(btGroup);

        // Callers receive the controller already initialized with these lists and their own
        // listener.
        BearerController controller = new BearerControllerImpl();
        controller.initialize(settings, accessorGroups, listener);

        return controller;
    }

    /**
     * Creates an instance of <code>BearerController</code> which uses only music throw capable
     * devices.
     *
     * The returned controller instance will use Bluetooth and Wi-Fi settings, DMRs with music
     * capability and Bluetooth devices with the A2DP profile.
     *
     * @param context A {@link Context} used to be associated with an {@link Accessor}.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code context} or {@code listener} is null.
     */
    public static BearerController createFromMusicThrow(Context context,
            BearerController.Listener listener) {
        // Same argument checks as create; the groups below differ only in the filters passed and
        // in having no DmsAccessor.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        settings.add(new BluetoothSetting(context));
        settings.add(new WifiSetting(context));

        Set<Accessor> broadcastGroup = new LinkedHashSet<>();
        broadcastGroup.add(new LiveWareManagerAccessor(context));
        accessorGroups.add(broadcastGroup);

        Set<Accessor> wifiP2pSsdpGroup = new LinkedHashSet<>();
        wifiP2pSsdpGroup.add(new WifiDisplayAccessor(context));
        // DMR discovery gets MUSIC_CAPABILITIES rather than null.
        wifiP2pSsdpGroup.add(new DmrAccessor(context, MUSIC_CAPABILITIES));
        accessorGroups.add(wifiP2pSsdpGroup);

        Set<Accessor> btGroup = new LinkedHashSet<>();
        // Bluetooth accessor is restricted to A2DP_UUIDS, unlike create which passes null.
        btGroup.add(new BluetoothAccessor(context, A2DP_UUIDS));
        accessorGroups.add(btGroup);

        BearerController controller = new BearerControllerImpl();
        controller.initialize(settings, accessorGroups, listener);

        return controller;
    }

    /**
     * Creates an instance of <code>BearerController</code> which uses only Video throw capable
     * devices.
     *
     * The returned controller instance will use Bluetooth and Wi-Fi settings and DMRs with
     * video capability. Bluetooth devices are not included.
     *
     * @param context A {@link Context} used to be associated with an {@link Accessor}.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code context} or {@code listener} is null.
     */
    public static BearerController createFromVideoThrow(Context context,
            BearerController.Listener listener) {
        // Same checks; this variant adds no Bluetooth group, so only the LiveWare and Wi-Fi groups
        // reach the controller.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        settings.add(new BluetoothSetting(context));
        settings.add(new WifiSetting(context));

        Set<Accessor> broadcastGroup = new LinkedHashSet<>();
        broadcastGroup.add(new LiveWareManagerAccessor(context));
        accessorGroups.add(broadcastGroup);

        Set<Accessor> wifiP2pSsdpGroup = new LinkedHashSet<>();
        wifiP2pSsdpGroup.add(new WifiDisplayAccessor(context));
        // VIDEO_CAPABILITIES replaces the music filter; otherwise the Wi-Fi group matches
        // createFromMusicThrow.
        wifiP2pSsdpGroup.add(new DmrAccessor(context, VIDEO_CAPABILITIES));
        accessorGroups.add(wifiP2pSsdpGroup);

        BearerController controller = new BearerControllerImpl();
        controller.initialize(settings, accessorGroups, listener);

        return controller;
    }

    /**
     * Creates an instance of <code>BearerController</code> which uses only Album throw capable
     * devices.
     *
     * The returned controller instance will use Bluetooth and Wi-Fi settings and DMRs with
     * image capability. Bluetooth devices are not included.
     *
     * @param context A {@link Context} used to be associated with an {@link Accessor}.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code context} or {@code listener} is null.
     */
    public static BearerController createFromAlbumThrow(Context context,
            BearerController.Listener listener) {
        // Same checks; like createFromVideoThrow it builds two groups and no Bluetooth accessor.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        settings.add(new BluetoothSetting(context));
        settings.add(new WifiSetting(context));

        Set<Accessor> broadcastGroup = new LinkedHashSet<>();
        broadcastGroup.add(new LiveWareManagerAccessor(context));
        accessorGroups.add(broadcastGroup);

        Set<Accessor> wifiP2pSsdpGroup = new LinkedHashSet<>();
        wifiP2pSsdpGroup.add(new WifiDisplayAccessor(context));
        // ALBUM_CAPABILITIES is the only difference from createFromVideoThrow.
        wifiP2pSsdpGroup.add(new DmrAccessor(context, ALBUM_CAPABILITIES));
        accessorGroups.add(wifiP2pSsdpGroup);

        BearerController controller = new BearerControllerImpl();
        controller.initialize(settings, accessorGroups, listener);

        return controller;
    }

    /**
     * Creates an instance of <code>BearerController</code> used from the throw settings.
     *
     * The returned controller instance will use Bluetooth and Wi-Fi settings, DMRs without a
     * capability filter and Bluetooth devices.
     * If BT is used it is the A2DP profile only.
     *
     * @param context A {@link Context} used to be associated with an {@link Accessor}.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code context} or {@code listener} is null.
     */
    public static BearerController createFromThrowSettings(Context context,
            BearerController.Listener listener) {
        // Same checks; this variant pairs an unfiltered DMR with an A2DP-filtered Bluetooth
        // accessor.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        settings.add(new BluetoothSetting(context));
        settings.add(new WifiSetting(context));

        Set<Accessor> broadcastGroup = new LinkedHashSet<>();
        broadcastGroup.add(new LiveWareManagerAccessor(context));
        accessorGroups.add(broadcastGroup);

        Set<Accessor> wifiP2pSsdpGroup = new LinkedHashSet<>();
        wifiP2pSsdpGroup.add(new WifiDisplayAccessor(context));
        // null capabilities as in create, but DmsAccessor is left out of this group.
        wifiP2pSsdpGroup.add(new DmrAccessor(context, null));
        accessorGroups.add(wifiP2pSsdpGroup);

        Set<Accessor> btGroup = new LinkedHashSet<>();
        // A2DP_UUIDS filter, as in createFromMusicThrow.
        btGroup.add(new BluetoothAccessor(context, A2DP_UUIDS));
        accessorGroups.add(btGroup);

        BearerController controller = new BearerControllerImpl();
        controller.initialize(settings, accessorGroups, listener);

        return controller;
    }

    /**
     * Creates an instance of <code>BearerController</code>.
     *
     * The returned controller instance will use a set of stub sensor, i.e. a stub that is used for
     * testing.
     *
     * @param bundle A {@link Bundle} used to be passed as a test parameter.
     * @param listener A {@link BearerController.Listener} used to be associated with an
     * {@link BearerController}.
     *
     * @return An {@code BearerController} constructed as specified.
     * @throws IllegalArgumentException If {@code bundle} or {@code listener} is null.
     */
    public static BearerController createWithStub(Bundle bundle,
            BearerController.Listener listener) {
        // Checks the bundle in place of a Context because only StubAccessor is built here, and it
        // takes the bundle.
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        // settings stays empty: no Bluetooth or Wi-Fi setting is created, so the controller gets
        // an empty settings list.
        List<Setting> settings = new ArrayList<>();
        List<Set<Accessor>> accessorGroups = new ArrayList<>();

        // The single group holds one StubAccessor built from the test bundle.
        Set<Accessor> stubGroup = new LinkedHashSet<>();
        stubGroup.add(new StubAccessor(bundle));
        accessorGroups.add(stubGroup);

        BearerController controller = new BearerControllerImpl();
        // Initialized with the empty settings list and the one stub group, then returned.
        controller.initialize(settings, accessorGroups, listener);
        return controller;
    }
}
