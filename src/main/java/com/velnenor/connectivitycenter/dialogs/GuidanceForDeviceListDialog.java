/*
 * Help dialog for the device list, built from an inflated layout. The Bluetooth and Wi-Fi
 * sections, and the Miracast section only when a given package is installed, each get an
 * underlined "more" link; clicking a link shows that section's detail text and hides the link. A
 * Wi-Fi settings button calls Utils.openWifiSettings at most once per instance, and OK records a
 * tracking event. onCreateDialog fills the view fields that onClick compares against, so clicks
 * are matched only after the dialog has been created.
 */
package com.velnenor.connectivitycenter.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenor.connectivitycenter.PackageConstants;
import com.velnenor.connectivitycenter.R;
import com.velnenor.connectivitycenter.util.TrackingUtil;
import com.velnenor.connectivitycenter.util.Utils;

/**
 * This dialog shows a help of a device list.
 */
public class GuidanceForDeviceListDialog extends DialogFragment implements OnClickListener {

    /**
     * The FragmentManager tag.
     */
    public static final String FRAGMENT_TAG = "guidance_for_device_list_dialog";

    /**
     * Set only when the Miracast package is missing, and then used just to hide that section.
     */
    private LinearLayout mMiracastLayout = null;
    private TextView mBluetoothMore = null;
    /**
     * Stays null when the Miracast package is missing. In that case the Miracast branch in onClick
     * is never taken, because the stored view is null.
     */
    private TextView mMiracastMore = null;
    private TextView mWifiMore = null;
    private TextView mBluetoothDetail = null;
    private TextView mMiracastDetail = null;
    private TextView mWifiDetail = null;
    private Button mWifiSetting = null;
    /**
     * Set on the first settings click and never reset, so later clicks on the button do nothing
     * for this fragment instance.
     */
    private boolean mIsWifiSettingOpened = false;

    private GuidanceForDeviceListDialog() {
    }

    /**
     * Load a new instance of this dialog.
     *
     * @return A new instance.
     */
    public static GuidanceForDeviceListDialog newInstance() {
        GuidanceForDeviceListDialog f = new GuidanceForDeviceListDialog();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.guidance_for_device_list, null);

        mBluetoothMore = (TextView)view.findViewById(R.id.guidance_bluetooth_read_more);
        mBluetoothDetail = (TextView)view.findViewById(R.id.guidance_bluetooth_detail);

        mWifiMore = (TextView)view.findViewById(R.id.guidance_wifi_read_more);
        mWifiDetail = (TextView)view.findViewById(R.id.guidance_wifi_detail);

        mWifiSetting = (Button)view.findViewById(R.id.guidance_wifi_setting);

        // One underlined SpannableString is shared as the text of all the "more" links.
        SpannableString more = getSpannableString(getString(
                R.string.smartconnect_strings_add_device_more_txt));

        mBluetoothMore.setOnClickListener(this);
        mWifiMore.setOnClickListener(this);
        mWifiSetting.setOnClickListener(this);

        mBluetoothMore.setText(more);
        mWifiMore.setText(more);

        // The Miracast views are looked up and wired only when this package is installed;
        // otherwise the whole Miracast layout is set to GONE.
        if (Utils.checkInstalled(getActivity().getApplicationContext(),
                PackageConstants.PACKAGE_MIRACAST)) {

            mMiracastMore = (TextView)view.findViewById(R.id.guidance_miracast_read_more);
            mMiracastDetail = (TextView)view.findViewById(R.id.guidance_miracast_detail);

            mMiracastMore.setOnClickListener(this);

            mMiracastMore.setText(more);

        } else {
            mMiracastLayout = (LinearLayout)view.findViewById(R.id.guidance_miracastlayout);
            mMiracastLayout.setVisibility(View.GONE);
        }

        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(view)
                .setTitle(R.string.smartconnect_strings_add_device_help_header_txt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TrackingUtil.trackEvent(TrackingUtil.EVENT_CATEGORY_DEVICE_LIST,
                                TrackingUtil.EVENT_ACTION_HELP, TrackingUtil.EVENT_LABEL_OK, 1);
                    }
                }).create();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the stored views to decide which section to expand.
        if (v.equals(mBluetoothMore)) {
            mBluetoothDetail.setVisibility(View.VISIBLE);
            mBluetoothMore.setVisibility(View.GONE);
        } else if (v.equals(mMiracastMore)) {
            mMiracastDetail.setVisibility(View.VISIBLE);
            mMiracastMore.setVisibility(View.GONE);
        } else if (v.equals(mWifiMore)) {
            mWifiDetail.setVisibility(View.VISIBLE);
            mWifiMore.setVisibility(View.GONE);
        } else if (v.equals(mWifiSetting)) {
            if (!mIsWifiSettingOpened) {
                mIsWifiSettingOpened = true;
                Utils.openWifiSettings(getActivity());
            }
        }
    }

    private SpannableString getSpannableString(String text) {
        SpannableString content = new SpannableString(
                text);
        // The span covers the whole text, from 0 to text.length(), with no flags.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return content;
    }
}
