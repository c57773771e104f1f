/*
 * Shows a detail page for one connected device. The device's name, type, bearer, manufacturer code
 * and optional icon arrive as intent extras, and an XML lookup keyed on type, bearer and
 * manufacturer supplies the page image name and a comma-separated list of action keys. onCreate
 * builds the header through initLayout, which must run first because it sets mDevicePageInfo.
 * Every onResume then recycles and rebuilds the recommended-action list through initList and
 * createListItem, so the install and enable checks are repeated each time the page returns. Each
 * action becomes a RecommendedItemData holding an icon, texts and a listener made by
 * createListener; AppListAdapter shows it and onListItemClick runs it.
 */
package com.velnenor.connectivitycenter;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenor.connectivitycenter.common.IconCreator;
import com.velnenor.connectivitycenter.common.IconCreatorFactory;
import com.velnenor.connectivitycenter.common.XmlGetter;
import com.velnenor.connectivitycenter.data.DeviceData;
import com.velnenor.connectivitycenter.data.DevicePageInfo;
import com.velnenor.connectivitycenter.data.SmartConnectData;
import com.velnenor.connectivitycenter.util.TrackingUtil;
import com.velnenor.connectivitycenter.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Device page.
 */
public class CCDefaultDevicePageActivity extends ListActivity {
    private static final String LOG_PREFIX = "[CCDefaultDevicePageActivity]";
    /**
     * Page name sent with both the page view and every list click event, so both tracking calls
     * report under the same name.
     */
    private static final String PAGE_NAME = "Device Page";

    private ImageView mDeviceImage = null;
    private ImageView mDeviceIcon = null;
    private TextView mDeviceName = null;
    private TextView mDeviceDefault = null;
    private TextView mDeviceDefaultGuide = null;
    /**
     * Created on the first failed launch and then reused for every later failure.
     */
    private Toast mToast = null;
    private ImageView mBackGround = null;

    /**
     * Starts as an empty DeviceData and is filled from intent extras in onCreate. Without extras
     * its getters return whatever DeviceData holds by default, and those values still drive the
     * XML lookup and the item checks.
     */
    DeviceData mDeviceData = new DeviceData();
    /**
     * Set by initLayout from the parsed XML and never null once it returns, because a null result
     * throws there; initList reads its action string on every resume.
     */
    DevicePageInfo mDevicePageInfo = null;

    /**
     * Backs the list adapter. The same list instance is cleared and refilled on each resume, and
     * its items own bitmaps that are recycled before they are dropped.
     */
    private List<RecommendedItemData> mListData = new ArrayList<RecommendedItemData>();

	/*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get device info
        Bundle extras = getIntent().getExtras();
        // Missing extras leave mDeviceData at its defaults. For an absent key Bundle.getInt yields
        // 0 and getString yields null, and a null name later falls back to the default name
        // string.
        if (extras != null) {
            mDeviceData.setName(extras
                    .getString("com.velnenor.smartconnect.EXTRA_DEVICE_DISPLAY_NAME"));
            mDeviceData.setType(extras
                    .getInt("com.velnenor.smartconnect.EXTRA_DEVICE_CATEGORY"));
            mDeviceData.setBearer(extras
                    .getInt("com.velnenor.smartconnect.EXTRA_CONNECTION_TYPE"));
            mDeviceData.setManufacture(extras
                    .getInt("com.velnenor.smartconnect.EXTRA_DEVICE_MANUFACTURER"));

            // The icon extra is read untyped and cast, so an absent key gives null, and initLayout
            // then starts SetIconUriTask to build an icon instead.
            mDeviceData.setIcon((Bitmap)extras
                    .get("com.velnenor.smartconnect.EXTRA_DEVICE_ICON_DATA"));
        }
        // initLayout must run before the list is built: it sets mDevicePageInfo, which initList
        // reads in onResume, and it throws when the XML gives no page info.
        initLayout();

        //Ga tracking
        TrackingUtil.trackActivityStart(this);
        TrackingUtil.trackModel();
        TrackingUtil.trackPage(PAGE_NAME);
    }

	/*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Icons are recycled before clear() because afterwards these bitmaps are no longer
        // reachable from here. Rebuilding reruns the checks in createListItem, so the items
        // reflect apps added, removed or disabled while the page was hidden.
        for (RecommendedItemData data : mListData) {
            data.clearIcon();
        }
        mListData.clear();
        initList();
    }

	/*
     * (non-Javadoc)
     *
     * @see android.app.ListActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the item bitmaps; the list itself is not cleared because the activity is going
        // away.
        for (RecommendedItemData data : mListData) {
            data.clearIcon();
        }
        //Ga tracking
        TrackingUtil.trackActivityStop(this);
    }

	/*
     * (non-Javadoc)
     *
     * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
     * android.view.View, int, long)
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The item at the clicked position is the same RecommendedItemData object that is stored
        // in mListData.
        RecommendedItemData data = (RecommendedItemData) getListView().getItemAtPosition(position);
        try {
            // The listener starts another app or a store page. If no activity can handle it, a
            // short toast is shown instead of letting the exception escape. The click is tracked
            // either way, with the item's action token as the event label.
            data.callListener(getApplicationContext());
        } catch (ActivityNotFoundException e) {
            if (mToast == null) {
                mToast = Toast.makeText(getApplicationContext(),
                        R.string.smartconnect_strings_toast_cannot_launch_app_txt,
                        Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
        //Ga tracking
        TrackingUtil.trackEvent(PAGE_NAME, TrackingUtil.EVENT_ACTION_LIST, data.getItemLabel(), 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initLayout closes this page; the call still falls through to
            // super afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {
        setContentView(R.layout.default_device_page);

        String name = mDeviceData.getName();
        int type = mDeviceData.getType();
        int bearer = mDeviceData.getBearer();
        int manu = mDeviceData.getManufacture();
        Bitmap icon = mDeviceData.getIcon();

        boolean isBidi = Utils.isBidi(getApplicationContext());
        int orientation = getResources().getConfiguration().orientation;

        XmlGetter xmlGetter = new XmlGetter();
        // Parses the device detail XML for this exact type, bearer and manufacturer combination;
        // the result is read back through getDevicePageInfo.
        xmlGetter.parseDeviceDetailXml(getApplicationContext(), type, bearer, manu);
        mDevicePageInfo = xmlGetter.getDevicePageInfo();

        // A missing page definition is fatal and stops creation with a RuntimeException, so every
        // combination that can reach this page needs an XML entry.
        if (mDevicePageInfo == null) {
            // error
            throw new RuntimeException("xml error");
        }
        // Configure image
        mDeviceImage = (ImageView) findViewById(R.id.device_image);
        // The image is named, not given as an id; a null name selects the built-in default
        // picture.
        String devImage = mDevicePageInfo.getImage();
        if (devImage == null) {
            // Set default image
            mDeviceImage.setImageResource(R.drawable.smartconnect_device_image_default_icn);
        } else {
            // Get image resource by its field name in R.drawable
            try {
                // Resolves the image name to the public static int field of R.drawable with that
                // name, e.g. the name "foo_icn" gives the value of R.drawable.foo_icn. Because the
                // field is static, the instance passed to getInt is ignored.
                R.drawable rDrawable = new R.drawable();
                Class drawableClass = rDrawable.getClass();
                // A name with no matching drawable throws NoSuchFieldException, which, like every
                // other reflection failure here, is rethrown unchecked and ends onCreate.
                Field field = drawableClass.getField(mDevicePageInfo.getImage());
                int resourceID = field.getInt(rDrawable);
                mDeviceImage.setImageResource(resourceID);
            } catch (SecurityException e) {
                throw new RuntimeException(e);
            } catch (NoSuchFieldException e) {
                // error
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                // error
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                // error
                throw new RuntimeException(e);
            }

        }
        // bidi orientation needs mirror display
        if (isBidi && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A scale of -1 flips the image horizontally. This is done only for right-to-left
            // layouts in landscape; portrait keeps the normal orientation.
            mDeviceImage.setScaleX(-1);

        }
        // Configure device icon
        mDeviceIcon = (ImageView) findViewById(R.id.device_icon);
        // Get icon
        if (icon == null) {
            // With no icon in the extras, the icon is built in the background. The view keeps its
            // inflated content until onPostExecute sets a non-null result.
            SetIconUriTask setIconUriTask = new SetIconUriTask(mDeviceIcon);
            setIconUriTask.execute(mDeviceData);
        } else {
            mDeviceIcon.setImageBitmap(icon);
        }
        // Configure device name
        mDeviceName = (TextView) findViewById(R.id.device_name);
        // Get device name
        if (name == null) {
            // Set default text
            setTitle(R.string.smartconnect_strings_device_default_name_txt);
            // The same default text goes to both the action bar title and the name view, so the
            // two always match.
            mDeviceName.setText(R.string.smartconnect_strings_device_default_name_txt);
        } else {
            // set name
            setTitle(name);
            mDeviceName.setText(name);
        }

        // Enables the up arrow that onOptionsItemSelected handles with finish().
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Configure background image
        mBackGround = (ImageView) findViewById(R.id.device_bgimage);
        // bidi orientation needs mirror display
        if (isBidi && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBackGround.setScaleX(-1);
            // Besides mirroring, the background is pinned to the right edge at wrap-content size,
            // replacing whatever layout params the inflated layout gave it.
            mBackGround.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        }
    }

    private void initList() {
        // The action string is a comma-separated list of action tokens. A null string produces an
        // empty list, which shows the default texts.
        String action = mDevicePageInfo.getAction();
        if (action != null) {
            // Limit 0 drops trailing empty pieces, so "a,b," yields two tokens. Pieces are not
            // trimmed and are passed to createListItem exactly as written.
            String[] actions = action.split(",", 0);
            for (String item : actions) {
                RecommendedItemData data = createListItem(getApplicationContext(),
                        mDeviceData.getType(), mDeviceData.getBearer(),
                        mDeviceData.getManufacture(), item);
                // Tokens whose checks fail return null and are skipped, so the list can be shorter
                // than the action string.
                if (data != null) {
                    mListData.add(data);
                }
            }
        }
        mDeviceDefault = (TextView) findViewById(R.id.device_default);
        mDeviceDefaultGuide = (TextView) findViewById(R.id.device_default_guide);
        // The default and guide texts appear only when no action produced an item. INVISIBLE hides
        // them otherwise but keeps their layout space.
        if (0 == mListData.size()) {
            mDeviceDefault.setVisibility(View.VISIBLE);
            mDeviceDefaultGuide.setVisibility(View.VISIBLE);
        } else {
            mDeviceDefault.setVisibility(View.INVISIBLE);
            mDeviceDefaultGuide.setVisibility(View.INVISIBLE);
        }
        // A new adapter is set on every resume; it wraps mListData itself rather than a copy.
        setListAdapter(new AppListAdapter(this, 0, mListData));
    }

    /**
     * Maps one action token to a list item, or returns null when the key is unhandled or its
     * checks fail. Each branch fills icon, label, summary and listener type, and sets canSet only
     * once all of them are ready. A bare break inside a branch leaves the switch with canSet still
     * false. The item is built only if canSet is true and createListener returns a listener, which
     * rules out LISTENER_NONE.
     */
    RecommendedItemData createListItem(Context context, int type,
            int bearer, int manu, String action) {
        // Both context and action must be non-null. Resources still come from this activity, not
        // from the passed context.
        if (null == context || null == action) {
            throw new IllegalArgumentException("parameter is null");
        }
        Resources resources = getResources();
        // getKey turns the action text into the integer key switched on below; keys with no case
        // fall to default and give null.
        SmartConnectData.ActionMap actionmap = new SmartConnectData.ActionMap();
        RecommendedItemData data = null;
        Bitmap icon = null;
        String label = null;
        String summary = null;
        String packName = null;
        String launchClass = null;
        ListenerType listenerType = ListenerType.LISTENER_NONE;
        boolean canSet = false;

        switch (actionmap.getKey(action)) {
            // Key 1 needs only the package check and uses LISTENER_THROW, so packName and
            // launchClass stay null; that listener never reads them.
            case SmartConnectData.ACTION_THROW:
                // Throw
                if (Utils.checkInstalled(context, Constants.PLAYANYWHERE)) {
                    icon = BitmapFactory.decodeResource(resources,
                            R.drawable.smartconnect_recommend_throw_disconnected_icn);
                    label = resources.getString(R.string.smartconnect_strings_throw_txt);
                    summary = resources.getString(R.string.smartconnect_strings_throw_guide_txt);
                    listenerType = ListenerType.LISTENER_THROW;
                    canSet = true;
                }
                break;
            // Keys 2, 3 and 4 share one pattern: a fixed package and launch class, an enable
            // check, then the app's own icon and label, where a null icon or label leaves canSet
            // false. The summary depends on the bearer: bearer 3 picks the plain guide string, and
            // any other value picks the guide_other string.
            case SmartConnectData.ACTION_ALBUM:
                // Album
                packName = PackageConstants.PACKAGE_ALBUM;
                launchClass = PackageConstants.CLASS_ALBUM;
                if (CCDefaultDevicePageActivityUtil.checkEnable(context, packName)) {
                    icon = CCDefaultDevicePageActivityUtil.getAppIcon(context, packName);
                    if (null != icon) {
                        label = CCDefaultDevicePageActivityUtil.getAppLabel(context,
                                packName);
                        if (null != label) {
                            if (bearer == 3) {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_album_guide_txt);
                            } else {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_album_guide_other_txt);
                            }
                            listenerType = ListenerType.LISTENER_APP;
                            canSet = true;
                        }
                    }
                }
                break;
            // Keys 7, 8 and 9 share a pattern. If the app is installed, its launch class is looked
            // up, and a null class ends the branch with no item. If it is not installed, the item
            // uses the store listener and the download guide text instead. Icon and label come
            // from bundled resources in both cases. Key 7 also requires checkJapanOperator to
            // pass.
            case SmartConnectData.ACTION_S_ENTRANCE:
                // S Entrance
                if (CCDefaultDevicePageActivityUtil.checkJapanOperator(context)) {
                    packName = PackageConstants.PACKAGE_ENTRANCE;
                    if (Utils.checkInstalled(context, packName)) {
                        launchClass = CCDefaultDevicePageActivityUtil
                                .getAppLaunchClassName(context, packName);
                        if (null != launchClass) {
                            summary = resources
                                    .getString(R.string.smartconnect_strings_s_entrance_guide_txt);
                            listenerType = ListenerType.LISTENER_APP;
                        } else {
                            // Leaves the switch with canSet false, so an installed app without a
                            // launch class produces no item.
                            break;
                        }
                    } else {
                        // GooglePlay
                        summary = resources
                                .getString(R.string.smartconnect_strings_download_guide_txt);
                        listenerType = ListenerType.LISTENER_GP;
                    }
                    icon = BitmapFactory.decodeResource(resources,
                            R.drawable.smartconnect_recommend_s_entrance_icn);
                    label = resources.getString(R.string.smartconnect_strings_s_entrance_txt);
                    canSet = true;
                }
                break;
            // Key 8 needs both checkJapanOperator and checkTablet to pass; otherwise no item is
            // made.
            case SmartConnectData.ACTION_RECOPLA:
                // Recopla
                if (CCDefaultDevicePageActivityUtil.checkJapanOperator(context)
                        && CCDefaultDevicePageActivityUtil.checkTablet(context)) {
                    packName = PackageConstants.PACKAGE_RECOPLA;
                    if (Utils.checkInstalled(context, packName)) {
                        summary = resources
                                .getString(R.string.smartconnect_strings_recopla_guide_txt);
                        launchClass = CCDefaultDevicePageActivityUtil
                                .getAppLaunchClassName(context, packName);
                        if (null != launchClass) {
                            listenerType = ListenerType.LISTENER_APP;
                        } else {
                            break;
                        }
                    } else {
                        // GooglePlay
                        summary = resources
                                .getString(R.string.smartconnect_strings_download_guide_txt);
                        listenerType = ListenerType.LISTENER_GP;
                    }
                    icon = BitmapFactory.decodeResource(resources,
                            R.drawable.smartconnect_recommend_recopla_icn);
                    label = resources.getString(R.string.smartconnect_strings_recopla_txt);
                    canSet = true;
                }
                break;
            // Key 9 has no device or operator precondition, so the only path to no item is an
            // installed app that has no launch class.
            case SmartConnectData.ACTION_XPERIA_LINK:
                // Xperia Link
                packName = PackageConstants.PACKAGE_XPERIA;
                if (Utils.checkInstalled(context, packName)) {
                    launchClass = CCDefaultDevicePageActivityUtil.getAppLaunchClassName(
                            context, packName);
                    if (null != launchClass) {
                        summary = resources
                                .getString(R.string.smartconnect_strings_xperia_link_guide_txt);
                        listenerType = ListenerType.LISTENER_APP;
                    } else {
                        break;
                    }
                } else {
                    // GooglePlay
                    summary = resources
                            .getString(R.string.smartconnect_strings_download_guide_txt);
                    listenerType = ListenerType.LISTENER_GP;
                }
                icon = BitmapFactory.decodeResource(resources,
                        R.drawable.smartconnect_recommend_xperia_link_icn);
                label = resources.getString(R.string.smartconnect_strings_xperia_link_txt);
                canSet = true;
                break;
            case SmartConnectData.ACTION_WALKMAN:
                // Walkman
                packName = PackageConstants.PACKAGE_WALKMAN;
                launchClass = PackageConstants.CLASS_WALKMAN;
                if (CCDefaultDevicePageActivityUtil.checkEnable(context, packName)) {
                    icon = CCDefaultDevicePageActivityUtil.getAppIcon(context, packName);
                    if (null != icon) {
                        label = CCDefaultDevicePageActivityUtil.getAppLabel(context,
                                packName);
                        if (null != label) {
                            if (bearer == 3) {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_walkman_guide_txt);
                            } else {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_walkman_guide_other_txt);
                            }
                            listenerType = ListenerType.LISTENER_APP;
                            canSet = true;
                        }
                    }
                }
                break;
            // Key 10 uses a fixed launch class with no lookup, so neither path ends early. An
            // installed app gets LISTENER_APP, and a missing one gets the store listener.
            case SmartConnectData.ACTION_PLAYMEMORIES_MOBILE:
                // PlayMemories
                packName = PackageConstants.PACKAGE_PLAYMEMORIES;
                launchClass = PackageConstants.CLASS_PLAYMEMORIES;
                if (Utils.checkInstalled(context, packName)) {
                    summary = resources
                            .getString(R.string.smartconnect_strings_playmemories_guide_txt);
                    listenerType = ListenerType.LISTENER_APP;
                } else {
                    // GooglePlay
                    summary = resources
                                    .getString(R.string.smartconnect_strings_download_guide_txt);
                    listenerType = ListenerType.LISTENER_GP;
                }
                icon = BitmapFactory.decodeResource(resources,
                        R.drawable.smartconnect_recommend_playmemoreis_icn);
                label = resources.getString(R.string.smartconnect_strings_playmemories_txt);
                canSet = true;
                break;
            // Key 6 is offered only when the app is installed, with no store fallback.
            case SmartConnectData.ACTION_REMOTE_CONTROL:
                // IR remote
                packName = PackageConstants.PACKAGE_REMOTE;
                launchClass = PackageConstants.CLASS_REMOTE;
                if (Utils.checkInstalled(context, packName)) {
                    icon = BitmapFactory.decodeResource(resources,
                            R.drawable.smartconnect_recommend_ir_remote_icn);
                    label = resources.getString(R.string.smartconnect_strings_ir_remote_txt);
                    summary = resources.getString(R.string.smartconnect_strings_ir_remote_guide_txt);
                    listenerType = ListenerType.LISTENER_APP;
                    canSet = true;
                }
                break;
            // Key 5 picks the package by device class. On a tablet the device type must be 1; on
            // other devices both type and manufacturer must be 1; any other combination breaks out
            // with no item. For example, type 1 with manu 2 gives null on a phone but an item on a
            // tablet.
            case SmartConnectData.ACTION_TV_SIDEVIEW:
                // TV SideView
                if (CCDefaultDevicePageActivityUtil.checkTablet(context)) {
                    packName = PackageConstants.PACKAGE_SIDEVIEW_TABLET;
                    launchClass = PackageConstants.CLASS_SIDEVIEW;
                    if (1 == type) {
                        if (Utils.checkInstalled(context, packName)) {
                            summary = resources
                                    .getString(R.string.smartconnect_strings_tv_sideview_guide_txt);
                            listenerType = ListenerType.LISTENER_APP;
                        } else {
                            // GooglePlay
                            summary = resources
                                    .getString(R.string.smartconnect_strings_download_guide_txt);
                            listenerType = ListenerType.LISTENER_GP;
                        }
                    } else {
                        break;
                    }
                } else {
                    packName = PackageConstants.PACKAGE_SIDEVIEW_PHONE;
                    launchClass = PackageConstants.CLASS_SIDEVIEW;
                    if (1 == type
                            && 1 == manu) {
                        if (Utils.checkInstalled(context, packName)) {
                            summary = resources
                                    .getString(R.string.smartconnect_strings_tv_sideview_guide_txt);
                            listenerType = ListenerType.LISTENER_APP;
                        } else {
                            // GooglePlay
                            summary = resources
                                    .getString(R.string.smartconnect_strings_download_guide_txt);
                            listenerType = ListenerType.LISTENER_GP;
                        }
                    } else {
                        break;
                    }
                }
                icon = BitmapFactory.decodeResource(resources,
                        R.drawable.smartconnect_recommend_tv_sideview_icn);
                label = resources.getString(R.string.smartconnect_strings_tv_sideview_txt);
                canSet = true;
                break;
            case SmartConnectData.ACTION_MOVIE:
                // Video
                packName = PackageConstants.PACKAGE_MOVIE;
                launchClass = PackageConstants.CLASS_MOVIE;
                if (CCDefaultDevicePageActivityUtil.checkEnable(context, packName)) {
                    icon = CCDefaultDevicePageActivityUtil.getAppIcon(context, packName);
                    if (null != icon) {
                        label = CCDefaultDevicePageActivityUtil.getAppLabel(context,
                                packName);
                        if (null != label) {
                            if (bearer == 3) {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_movie_guide_txt);
                            } else {
                                summary = resources
                                        .getString(R.string.smartconnect_strings_movie_guide_other_txt);
                            }
                            listenerType = ListenerType.LISTENER_APP;
                            canSet = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The listener is built even when canSet is false, but it is then discarded along with the
        // null result.
        ClickActionItemListener listener = createListener(context, packName, launchClass,
                listenerType);
        if (canSet && listener != null) {
            data = new RecommendedItemData(icon, label, summary, listener, action);
        }
        return data;
    }

    /**
     * Returns an anonymous listener that captures packName and launchClass, or null for
     * LISTENER_NONE. doAction uses the context passed in at click time, not the one given here.
     */
    ClickActionItemListener createListener(Context context, final String packName,
            final String launchClass, ListenerType listenerType) {
        ClickActionItemListener listener = null;
        switch (listenerType) {
            case LISTENER_APP:
                listener = new ClickActionItemListener() {
                    @Override
                    public void doAction(Context context) {
                        CCDefaultDevicePageActivityUtil.onSelectCallApp(context,
                                packName, launchClass);
                    }
                };
                break;
            case LISTENER_GP:
                listener = new ClickActionItemListener() {
                    @Override
                    public void doAction(Context context) {
                        CCDefaultDevicePageActivityUtil.onSelectCallGooglePlay(context,
                                packName);
                    }
                };
                break;
            case LISTENER_THROW:
                listener = new ClickActionItemListener() {
                    @Override
                    public void doAction(Context context) {
                        CCDefaultDevicePageActivityUtil.onSelectThrow(context);
                    }
                };
                break;
            default:
                break;
        }
        return listener;
    }

    /**
     * Row model that changes only through clearIcon. mItemName is the title shown in the row,
     * while mItemLabel holds the action token and serves as the tracking label.
     */
    static class RecommendedItemData {
        private Bitmap mItemIcon;
        private String mItemName;
        private String mItemSummary;
        private ClickActionItemListener mListener;
        private String mItemLabel;

        /**
         * All five arguments must be non-null, so every branch of createListItem that sets canSet
         * must also fill icon, label and summary. createListItem passes its label as name and the
         * action token as label.
         */
        public RecommendedItemData(final Bitmap icon, final String name, final String summary,
                final ClickActionItemListener bl, final String label) {
            if (null == icon || null == name || null == summary || null == bl
                    || null == label) {
                throw new IllegalArgumentException("parameter is null");
            } else {
                mItemIcon = icon;
                mItemName = name;
                mItemSummary = summary;
                mListener = bl;
                mItemLabel = label;
            }
        }

        public Bitmap getItemIcon() {
            return mItemIcon;
        }

        public String getItemName() {
            return mItemName;
        }

        public String getItemSummary() {
            return mItemSummary;
        }

        public String getItemLabel() {
            return mItemLabel;
        }

        /**
         * Recycling frees the bitmap memory. Nulling the field makes any later call do nothing, so
         * onResume and onDestroy can both call it on the same item.
         */
        public void clearIcon() {
            if (mItemIcon != null) {
                mItemIcon.recycle();
                mItemIcon = null;
            }
        }

        /**
         * Runs the click action with the caller's context; exceptions such as
         * ActivityNotFoundException propagate to onListItemClick.
         */
        public void callListener(Context context) {
            if (mListener != null) {
                mListener.doAction(context);
            }
        }
    }

    /**
     * One click action per row, run with the context supplied at click time.
     */
    private interface ClickActionItemListener {
        void doAction(Context context);
    }

    /**
     * Chooses which listener createListener builds; LISTENER_NONE yields no listener and therefore
     * no item.
     */
    private enum ListenerType {
        LISTENER_NONE, LISTENER_APP, LISTENER_GP, LISTENER_THROW
    }

    /**
     * Caches a row's three child views, so recycled rows skip findViewById.
     */
    private static class RecommendedItemViewHolder {
        private ImageView mRecommendedItemIconView;
        private TextView mRecommendedItemNameView;
        private TextView mRecommendedItemSummaryView;

        public RecommendedItemViewHolder(
                final ImageView itemIconView, final TextView itemNameView,
                final TextView itemSummaryView) {
            if (null == itemIconView || null == itemNameView || null == itemSummaryView) {
                throw new IllegalArgumentException("parameter is null");
            } else {
                mRecommendedItemIconView = itemIconView;
                mRecommendedItemNameView = itemNameView;
                mRecommendedItemSummaryView = itemSummaryView;
            }
        }

        public ImageView getIcon() {
            return mRecommendedItemIconView;
        }

        public TextView getName() {
            return mRecommendedItemNameView;
        }

        public TextView getSummary() {
            return mRecommendedItemSummaryView;
        }
    }

    /**
     * The resource id passed to super is not used for rows, because getView inflates its own row
     * layout.
     */
    private class AppListAdapter extends ArrayAdapter<RecommendedItemData> {
        public AppListAdapter(final Context context, final int textViewResourceId,
                final List<RecommendedItemData> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            RecommendedItemData data = this.getItem(position);
            View view = convertView;
            RecommendedItemViewHolder viewHolder = null;
            // A fresh row is inflated and its holder stored as the view tag. Recycled rows read
            // that tag back, so every row must be created in this branch.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.default_device_page_item, null);

                ImageView iconView = (ImageView) view.findViewById(R.id.app_icon);
                TextView nameView = (TextView) view.findViewById(R.id.app_name);
                TextView summaryView = (TextView) view.findViewById(R.id.app_summary);
                viewHolder = new RecommendedItemViewHolder(iconView, nameView, summaryView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (RecommendedItemViewHolder) view.getTag();
            }
            // All three views are reset on every call, so a recycled row keeps nothing from its
            // previous item.
            viewHolder.getIcon().setImageBitmap(data.getItemIcon());
            viewHolder.getName().setText(data.getItemName());
            viewHolder.getSummary().setText(data.getItemSummary());
            return view;
        }
    }

    /**
     * Builds the device icon off the main thread and sets it on the given view. execute is called
     * with a single DeviceData, read at index PARAM_DEVICE_DATA.
     */
    public class SetIconUriTask extends AsyncTask<DeviceData, Void, Bitmap> {
        private ImageView mImageView;

        public SetIconUriTask(final ImageView view) {
            mImageView = view;
        }

        @Override
        protected Bitmap doInBackground(final DeviceData... data) {
            IconCreator iconCreator = IconCreatorFactory.createIconFactory(getApplicationContext());

            Bitmap iconBitmap = null;
            // Type 4 devices first try an icon looked up by name. If that gives null, or for any
            // other type, the general icon chosen by type and bearer is used.
            if (4 == data[PARAM_DEVICE_DATA]
                    .getType()) {
                iconBitmap = iconCreator.getSonyAccessoryIcon(data[PARAM_DEVICE_DATA].getName());
            }
            if (null == iconBitmap) {
                iconBitmap = iconCreator.getGeneralDeviceIcon(data[PARAM_DEVICE_DATA].getType(),
                        data[PARAM_DEVICE_DATA].getBearer());
            }
            return iconBitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // A null result leaves the view unchanged.
            if (result != null) {
                mImageView.setImageBitmap(result);
            }
        }

        /**
         * Index of the single argument passed to execute.
         */
        private static final int PARAM_DEVICE_DATA = 0;
    }
}
