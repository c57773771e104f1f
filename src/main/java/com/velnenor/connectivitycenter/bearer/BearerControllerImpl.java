/*
 * Coordinates turning on settings, searching for bearers and connecting to one bearer through a
 * state machine whose current State object receives every public call and every posted
 * notification. initialize indexes the settings and accessors by type, registers itself as their
 * listener and enters IdleState. turnOn, search and connect move from idle into a working state,
 * and cancel moves a working state into its canceling counterpart. When all pending work
 * completes, the state returns to idle before reporting to the BearerController.Listener.
 * Callbacks from settings and accessors are re-posted through mHandler, so state changes run one
 * at a time on the handler's thread, and dispose ends in NullState, where further calls are
 * ignored.
 */
package com.velnenor.connectivitycenter.bearer;

import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BearerControllerImpl implements BearerController, Setting.Listener, Accessor.Listener {

    private static final String LOG_PREFIX = "[BearerControllerImpl]";

    private BearerController.Listener mListener;
    /**
     * Settings keyed by type, in the order given to initialize; TurningOnState starts them in this
     * order.
     */
    private Map<Setting.Type, Setting> mSettingMap = new LinkedHashMap<Setting.Type, Setting>();
    /**
     * Accessors from all groups keyed by type; ConnectingState looks up its accessor here and
     * dispose disposes every entry.
     */
    private Map<Accessor.Type, Accessor> mAccessorMap = new LinkedHashMap<Accessor.Type, Accessor>();
    /**
     * Kept as given; SearchingState copies each group, so its own removals never alter this list.
     */
    private List<Set<Accessor>> mAccessorGroups;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the controller, and every notification runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Null until initialize runs, so getStateType and the public operations require initialize to
     * be called first.
     */
    private State mState;

    BearerControllerImpl() {
    }

    /**
     * The field is set before initialize is called because initialize may call changeState again;
     * for example, TurningOnState with no settings switches straight to IdleState, and that inner
     * change must be the one left in place.
     */
    private void changeState(State state) {
        mState = state;
        mState.initialize();
    }

    @Override
    public void initialize(List<Setting> settings, List<Set<Accessor>> accessorGroups,
            BearerController.Listener listener) {

        if (settings == null) {
            throw new IllegalArgumentException("settings is null");
        }

        if (accessorGroups == null) {
            throw new IllegalArgumentException("accessorGroups is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }

        // Each Setting.Type may appear only once; a repeat throws RuntimeException.
        for (Setting setting : settings) {
            Setting.Type type = setting.getType();
            if (mSettingMap.containsKey(type)) {
                throw new RuntimeException("type is duplicated");
            } else {
                mSettingMap.put(type, setting);
                setting.setListener(this);
            }
        }

        mAccessorGroups = accessorGroups;

        // Accessor types must be unique across all groups, not just within one group.
        for (Set<Accessor> accessorGroup : accessorGroups) {
            for (Accessor accessor : accessorGroup) {
                Accessor.Type type = accessor.getType();
                if (mAccessorMap.containsKey(type)) {
                    throw new RuntimeException("type is duplicated");
                } else {
                    mAccessorMap.put(type, accessor);
                    accessor.setListener(this);
                }
            }
        }

        // The listener is stored before the state machine starts, so any state that reports finds
        // it set.
        mListener = listener;
        changeState(new IdleState());
    }

    @Override
    public StateType getStateType() {
        return mState.getStateType();
    }

    @Override
    public void dispose() {

        // Accessors are disposed here, but settings are not. Pending posted notifications are then
        // dropped so none runs after disposal, and NullState ignores operations and releases any
        // BearerInfo reported later.
        for (Accessor accessor : mAccessorMap.values()) {
            accessor.dispose();
        }

        mHandler.removeCallbacksAndMessages(null);

        changeState(new NullState());
    }

    @Override
    public void turnOn() {
        mState.turnOn();
    }

    @Override
    public void search() {
        mState.search();
    }

    @Override
    public void connect(BearerInfo info) {
        mState.connect(info);
    }

    @Override
    public void cancel() {
        mState.cancel();
    }

    /**
     * Each notify method only posts the work, and the state that handles it is read when the
     * runnable runs, not when it was posted. Posting also means a setting or accessor that reports
     * synchronously during turnOn, search or cancel cannot modify a set that a state is still
     * iterating.
     */
    @Override
    public void notifyTurnOnCompleted(final Setting setting, final boolean success, final boolean enabled) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mState.notifyTurnOnCompleted(setting, success, enabled);
            }
        });
    }

    @Override
    public void notifyBearersFound(final Accessor accessor, final List<BearerInfo> infos) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mState.notifyBearersFound(accessor, infos);
            }
        });
    }

    @Override
    public void notifyBearersRemovedAndFound(final Accessor accessor, final List<BearerInfo> removedInfos,
            final List<BearerInfo> foundInfos) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mState.notifyBearersRemovedAndFound(accessor, removedInfos, foundInfos);
            }
        });
    }

    @Override
    public void notifySearchCompleted(final Accessor accessor) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mState.notifySearchCompleted(accessor);
            }
        });
    }

    @Override
    public void notifyConnectCompleted(final Accessor accessor, final boolean success) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mState.notifyConnectCompleted(accessor, success);
            }
        });
    }

    /**
     * Every operation and notification defaults to a no-op, so a call that does not fit the
     * current state is silently ignored.
     */
    private abstract class State {

        public abstract StateType getStateType();

        public void initialize() {
        }

        public void turnOn() {
        }

        public void search() {
        }

        public void connect(BearerInfo info) {
        }

        public void cancel() {
        }

        public void notifyTurnOnCompleted(Setting setting, boolean success, boolean enabled) {
        }

        public void notifyBearersFound(Accessor accessor, List<BearerInfo> infos) {
        }

        public void notifyBearersRemovedAndFound(Accessor accessor, List<BearerInfo> removedInfos,
                List<BearerInfo> foundInfos) {
        }

        public void notifySearchCompleted(Accessor accessor) {
        }

        public void notifyConnectCompleted(Accessor accessor, boolean success) {
        }
    }

    /**
     * Base for states that have no consumer for discovered bearers: found BearerInfo objects are
     * released at once, so their bitmaps are recycled. Removed infos are left untouched.
     */
    private abstract class ReleaseBearerInfoState extends State {

        @Override
        public void notifyBearersFound(Accessor accessor, List<BearerInfo> infos) {
            super.notifyBearersFound(accessor, infos);

            for(BearerInfo info : infos) {
                info.release();
            }
        }

        @Override
        public void notifyBearersRemovedAndFound(Accessor accessor, List<BearerInfo> removedInfos,
                List<BearerInfo> foundInfos) {
            super.notifyBearersRemovedAndFound(accessor, removedInfos, foundInfos);

            for(BearerInfo info : foundInfos) {
                info.release();
            }

        }
    }

    private class NullState extends ReleaseBearerInfoState {

        @Override
        public StateType getStateType() {
            return StateType.NULL;
        }
    }

    /**
     * Only this state accepts turnOn, search and connect; cancel is ignored here.
     */
    private class IdleState extends ReleaseBearerInfoState {

        @Override
        public StateType getStateType() {
            return StateType.IDLE;
        }

        @Override
        public void turnOn() {
            super.turnOn();

            changeState(new TurningOnState());
        }

        @Override
        public void search() {
            super.search();

            changeState(new SearchingState());
        }

        @Override
        public void connect(BearerInfo info) {
            super.connect(info);

            changeState(new ConnectingState(info));
        }
    }

    private class TurningOnState extends ReleaseBearerInfoState {

        /**
         * Holds one (success, enabled) pair per completed setting, in completion order rather than
         * setting order.
         */
        private List<Pair<Boolean, Boolean>> mResults = new ArrayList<Pair<Boolean, Boolean>>();
        /**
         * Holds the settings whose completion has not yet arrived; the operation ends when this
         * set becomes empty.
         */
        private Set<Setting> mNotCompletedSettings = new LinkedHashSet<Setting>();

        @Override
        public StateType getStateType() {
            return StateType.TURNING_ON;
        }

        @Override
        public void initialize() {
            super.initialize();

            // With no settings, nothing would ever complete, so the state returns to idle at once
            // and reports SUCCEEDED with an empty list. Switching state before notifying lets the
            // listener start another operation from inside the callback.
            if(mSettingMap.isEmpty()) {
                changeState(new IdleState());
                mListener.notifyTurnOnCompleted(CompletedType.SUCCEEDED, mResults);
            } else {
                mNotCompletedSettings.addAll(mSettingMap.values());

                for (Setting setting : mNotCompletedSettings) {
                    setting.turnOn();
                }
            }
        }

        @Override
        public void cancel() {
            super.cancel();

            // Hands over the same set and list, so the canceling state waits only for settings
            // still pending and reports the results gathered so far.
            changeState(new CancelingTurnOnState(mNotCompletedSettings, mResults));
        }

        @Override
        public void notifyTurnOnCompleted(Setting setting, boolean success, boolean enabled) {
            super.notifyTurnOnCompleted(setting, success, enabled);

            // Example: with settings A and B, if B reports (true, false) and then A reports (true,
            // true), mResults is [(true,false),(true,true)] and the second report ends the
            // operation. The status is SUCCEEDED even when individual pairs carry success false.
            mResults.add(new Pair<Boolean, Boolean>(success, enabled));
            mNotCompletedSettings.remove(setting);

            if (mNotCompletedSettings.isEmpty()) {
                changeState(new IdleState());
                mListener.notifyTurnOnCompleted(CompletedType.SUCCEEDED, mResults);
            }

        }
    }

    private class CancelingTurnOnState extends ReleaseBearerInfoState {

        private Set<Setting> mNotCompletedSettings;
        private List<Pair<Boolean, Boolean>> mResultList;

        public CancelingTurnOnState(Set<Setting> notCompletedSettings,List<Pair<Boolean, Boolean>> results) {
            super();
            mNotCompletedSettings = notCompletedSettings;
            mResultList = results;
        }

        @Override
        public StateType getStateType() {
            return StateType.CANCELING_TURN_ON;
        }

        @Override
        public void initialize() {
            super.initialize();

            // Every still-pending setting is asked to cancel, and each must still call
            // notifyTurnOnCompleted before this state leaves.
            for (Setting setting : mNotCompletedSettings) {
                setting.cancel();
            }

        }

        @Override
        public void notifyTurnOnCompleted(Setting setting, boolean success, boolean enabled) {
            // Completions arriving now remove their setting but add nothing to the result list.
            super.notifyTurnOnCompleted(setting, success, enabled);

            mNotCompletedSettings.remove(setting);

            if (mNotCompletedSettings.isEmpty()) {
                changeState(new IdleState());
                mListener.notifyTurnOnCompleted(CompletedType.CANCELED, mResultList);
            }
        }
    }

    /**
     * Unlike the other working states, this one does not release found infos, because they are
     * passed on to the listener.
     */
    private class SearchingState extends State {

        /**
         * Holds copies of the groups still to be searched. Groups run one after another, and the
         * accessors within a group search at the same time.
         */
        private List<Set<Accessor>> mNotCompletedAccessorGroups = new ArrayList<Set<Accessor>>();
        /**
         * Holds the copy of the group now searching; completed accessors are removed from it, so
         * it holds only those still running.
         */
        private Set<Accessor> mCurrentSearchingAccessorGroup = null;

        @Override
        public StateType getStateType() {
            return StateType.SEARCHING;
        }

        @Override
        public void initialize() {
            super.initialize();

            // An empty group has no accessor to complete it, so it is not searched.
            for (Set<Accessor> accessorGroup : mAccessorGroups) {
                Set<Accessor> clone = new LinkedHashSet<Accessor>(accessorGroup);
                if (!clone.isEmpty()) {
                    mNotCompletedAccessorGroups.add(clone);
                }
            }

            startSearchIfNeeded();
        }

        @Override
        public void cancel() {
            super.cancel();

            // Passes the live copy of the current group, so only accessors still searching are
            // canceled, and groups not yet started are never searched.
            changeState(new CancelingSearchState(mCurrentSearchingAccessorGroup));
        }

        @Override
        public void notifyBearersFound(Accessor accessor, List<BearerInfo> infos) {
            super.notifyBearersFound(accessor, infos);

            mListener.notifyBearersFound(infos);
        }

        @Override
        public void notifyBearersRemovedAndFound(Accessor accessor, List<BearerInfo> removedInfos,
                List<BearerInfo> foundInfos) {
            super.notifyBearersRemovedAndFound(accessor, removedInfos, foundInfos);

            mListener.notifyBearersRemovedAndFound(removedInfos, foundInfos);
        }

        @Override
        public void notifySearchCompleted(Accessor accessor) {
            super.notifySearchCompleted(accessor);

            // Example: with groups [{A,B},{C}], A and B search together. After both complete, the
            // empty copy is dropped and C starts; after C completes, the state returns to idle and
            // reports completion.
            mCurrentSearchingAccessorGroup.remove(accessor);
            if (mCurrentSearchingAccessorGroup.isEmpty()) {
                mNotCompletedAccessorGroups.remove(mCurrentSearchingAccessorGroup);
                startSearchIfNeeded();
            }
        }

        /**
         * Always takes the first remaining group. When no group remains, the state returns to idle
         * before the listener is told the search is completed.
         */
        private void startSearchIfNeeded() {
            if (mNotCompletedAccessorGroups.isEmpty()) {
                changeState(new IdleState());
                mListener.notifySearchCompleted();
            } else {
                mCurrentSearchingAccessorGroup = mNotCompletedAccessorGroups.get(0);
                for (Accessor accessor : mCurrentSearchingAccessorGroup) {
                    accessor.search();
                }
            }
        }
    }

    private class CancelingSearchState extends ReleaseBearerInfoState {

        private Set<Accessor> mNotCompletedAccessors;

        public CancelingSearchState(Set<Accessor> notCompletedAccessors) {
            super();
            mNotCompletedAccessors = notCompletedAccessors;
        }

        @Override
        public StateType getStateType() {
            return StateType.CANCELING_SEARCH;
        }

        @Override
        public void initialize() {
            super.initialize();

            // Each remaining accessor must answer with notifySearchCompleted before the state goes
            // idle.
            for (Accessor accessor : mNotCompletedAccessors) {
                accessor.cancel();
            }
        }

        @Override
        public void notifySearchCompleted(Accessor accessor) {
            super.notifySearchCompleted(accessor);

            mNotCompletedAccessors.remove(accessor);

            if (mNotCompletedAccessors.isEmpty()) {
                changeState(new IdleState());
                mListener.notifySearchCompleted();
            }
        }
    }

    private class ConnectingState extends ReleaseBearerInfoState {

        private BearerInfo mInfo;
        private Accessor mAccessor;

        public ConnectingState(BearerInfo info) {
            super();
            mInfo = info;
        }

        @Override
        public StateType getStateType() {
            return StateType.CONNECTING;
        }

        @Override
        public void initialize() {
            super.initialize();

            // Only WIFI_DISPLAY and BLUETOOTH bearers can be connected; any other type throws.
            switch (mInfo.getType()) {
                case WIFI_DISPLAY:
                    mAccessor = mAccessorMap.get(Accessor.Type.WIFI_DISPLAY);
                    break;

                case BLUETOOTH:
                    mAccessor = mAccessorMap.get(Accessor.Type.BLUETOOTH);
                    break;

                default:
                    throw new RuntimeException("illegal path. tyep = " + mInfo.getType());
            }

            // If no accessor is registered for the type, a STUB accessor handles the connection
            // when one is present; without either, the call throws.
            if (mAccessor == null) {
                Accessor stubAccessor = mAccessorMap.get(Accessor.Type.STUB);
                if (stubAccessor != null) {
                    mAccessor = stubAccessor;
                }
            }

            if (mAccessor == null) {
                throw new RuntimeException("illegal path. tyep = " + mInfo.getType());
            }

            mAccessor.connect(mInfo);
        }

        @Override
        public void cancel() {
            super.cancel();

            // Cancel takes effect only while an accessor is assigned.
            if (mAccessor != null) {
                changeState(new CancelingConnectState(mAccessor));
            }
        }

        @Override
        public void notifyConnectCompleted(Accessor accessor, boolean success) {
            super.notifyConnectCompleted(accessor, success);

            // The reference comparison ignores completions from any other accessor, and clearing
            // mAccessor before the state changes means the result is delivered only once.
            if (mAccessor == accessor) {
                mAccessor = null;
                changeState(new IdleState());
                mListener.notifyConnectCompleted(success ? CompletedType.SUCCEEDED : CompletedType.FAILED);
            }
        }
    }

    private class CancelingConnectState extends ReleaseBearerInfoState {

        private Accessor mAccessor;

        public CancelingConnectState(Accessor accessor) {
            super();
            mAccessor = accessor;
        }

        @Override
        public StateType getStateType() {
            return StateType.CANCELING_CONNECT;
        }

        @Override
        public void initialize() {
            super.initialize();

            // The accessor must still call notifyConnectCompleted, and the result is reported as
            // CANCELED whatever success flag it carries.
            mAccessor.cancel();
        }

        @Override
        public void notifyConnectCompleted(Accessor accessor, boolean success) {
            super.notifyConnectCompleted(accessor, success);

            if (mAccessor == accessor) {
                mAccessor = null;
                changeState(new IdleState());
                mListener.notifyConnectCompleted(CompletedType.CANCELED);
            }
        }
    }
}
