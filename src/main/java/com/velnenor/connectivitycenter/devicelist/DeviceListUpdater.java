/*
 * Keeps an ArrayAdapter of DeviceInfo in step with a running list of BearerInfo. add and
 * removeAndAdd change that list and call executeIfNeeded, which starts at most one AsyncTask at a
 * time; the task turns a copy of the list into DeviceInfo through the DeviceController on a
 * background thread and then refills the adapter on the UI thread. Changes that arrive while a
 * task runs only set mIsUpdated, so onTaskEnd starts one more task with the newest list. Every
 * BearerInfo handed in is kept until initialize releases it, and dispose must be the last call
 * because it drops the controller.
 */
package com.velnenor.connectivitycenter.devicelist;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.velnenor.connectivitycenter.bearer.BearerInfo;
import com.velnenor.connectivitycenter.device.DeviceController;
import com.velnenor.connectivitycenter.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the update of the device list view.
 */
public class DeviceListUpdater {

    private static final String LOG_PREFIX = "[DeviceListUpdater]";

    private ArrayAdapter<DeviceInfo> mAdapter;
    private DeviceController mDeviceController;
    private List<BearerInfo> mBearerInfos = new ArrayList<BearerInfo>();
    /**
     * Keeps every BearerInfo passed to add or removeAndAdd, including those later removed from
     * mBearerInfos, so that initialize can call release on all of them.
     */
    private List<BearerInfo> mReserveReleaseInfos = new ArrayList<BearerInfo>();
    /**
     * Non-null while a task is pending, which is what stops executeIfNeeded from starting a second
     * one.
     */
    private AsyncTask<List<BearerInfo>/* infos */, Void, List<DeviceInfo>/* result */> mTask = null;
    /**
     * True when mBearerInfos has changed since the last copy was handed to a task; cleared as soon
     * as a new task takes its copy.
     */
    private boolean mIsUpdated = false;

    /**
     * Constructor.
     *
     * @param deviceController The device controller.
     * @param adapter The device list adapter.
     * @throws IllegalArgumentException Thrown if deviceController or adapter is null.
     */
    public DeviceListUpdater(DeviceController deviceController,
            ArrayAdapter<DeviceInfo> adapter) {
        if (deviceController == null) {
            throw new IllegalArgumentException("deviceController is null");
        } else if (adapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }

        mDeviceController = deviceController;
        mAdapter = adapter;
    }

    /**
     * Dispose the instance. That needs to call before release this instance.
     */
    public void dispose() {
        // initialize cancels the task and releases the infos first. The controller is then
        // disposed and set to null under the same lock that doInBackground takes, so a background
        // call already inside createDeviceInfoList finishes before disposal, and any later call
        // sees null.
        initialize();
        synchronized (DeviceListUpdater.this) {
            mDeviceController.dispose();
            mDeviceController = null;
        }
    }

    /**
     * Initializes BearerInfo.
     */
    public void initialize() {
        // Cancelling first matters because a cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so no stale result can refill the adapter after it is cleared below.
        cancel();
        mIsUpdated = false;
        mAdapter.clear();
        mBearerInfos.clear();
        for (BearerInfo bearerInfo : mReserveReleaseInfos) {
            bearerInfo.release();
        }
        mReserveReleaseInfos.clear();
    }

    /**
     * Cancels the running AsyncTask. See {@link AsyncTask#cancel(boolean)}.
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    /**
     * Adds a BearerInfo to adapter.
     *
     * @param infos The BearerInfos which add to adapter.
     * @throws IllegalArgumentException Thrown if infos is null.
     */
    public void add(List<BearerInfo> infos) {
        if (infos == null) {
            throw new IllegalArgumentException("infos is null");
        }
        mIsUpdated = true;
        mBearerInfos.addAll(infos);
        mReserveReleaseInfos.addAll(infos);
        executeIfNeeded();
    }

    /**
     * Removes the BearerInfos from adapter. Then it adds the BearerInfos to adapter.
     *
     * @param removeInfos The BearerInfos which remove from adapter.
     * @param addInfos The BearerInfos which add to adapter.
     * @throws IllegalArgumentException Thrown if infos is null.
     */
    public void removeAndAdd(final List<BearerInfo> removeInfos, final List<BearerInfo> addInfos) {
        if (removeInfos == null) {
            throw new IllegalArgumentException("infos is null");
        }
        if (addInfos == null) {
            throw new IllegalArgumentException("infos is null");
        }
        mIsUpdated = true;
        // removeAll drops every entry equal to any element of removeInfos, and addAll appends the
        // new ones after the survivors. For example, [A, B, C] with remove [B] and add [D] gives
        // [A, C, D].
        mBearerInfos.removeAll(removeInfos);
        mBearerInfos.addAll(addInfos);
        // Removed infos are not taken out of this list; they are released only when initialize
        // runs.
        mReserveReleaseInfos.addAll(addInfos);
        executeIfNeeded();
    }

    private void onTaskEnd() {
        mTask = null;
        // Picks up changes made during the finished run. For example, add([A]) starts task 1, then
        // add([B]) during that run only sets mIsUpdated; task 1 shows [A], and this call starts
        // task 2 with [A, B].
        executeIfNeeded();
    }

    private void executeIfNeeded() {
        if (mIsUpdated && (mTask == null)) {
            // Cleared before the copy is taken, so any change made after this point sets it again
            // and leads to another run.
            mIsUpdated = false;
            mTask = new
                    AsyncTask<List<BearerInfo>, Void, List<DeviceInfo>>() {
                        @Override
                        protected List<DeviceInfo> doInBackground(List<BearerInfo>... params) {
                            List<DeviceInfo> list = null;
                            // Shares the lock with dispose, so the controller cannot be disposed
                            // in the middle of createDeviceInfoList.
                            synchronized (DeviceListUpdater.this) {
                                if (mDeviceController == null) {
                                    // A null result means the controller was already disposed.
                                    list = null;
                                } else {
                                    List<BearerInfo> infos = params[0];
                                    list = mDeviceController.createDeviceInfoList(infos);
                                }
                            }
                            return list;
                        }

                        @Override
                        protected void onPostExecute(List<DeviceInfo> result) {
                            super.onPostExecute(result);
                            // Runs on the UI thread. The adapter is cleared and refilled from the
                            // whole result rather than being patched.
                            if (result != null) {
                                mAdapter.clear();
                                mAdapter.addAll(result);
                                onTaskEnd();
                            }
                        }

                        @Override
                        protected void onCancelled() {
                            super.onCancelled();
                            // Clears mTask and, when a change arrived after the cancel, starts a
                            // new task with the newest list.
                            onTaskEnd();
                        }
                    };
            // A copy is passed, so later add or removeAndAdd calls on the UI thread never change
            // the list the background thread is reading.
            mTask.execute(new ArrayList<BearerInfo>(mBearerInfos));
        }
    }
}
