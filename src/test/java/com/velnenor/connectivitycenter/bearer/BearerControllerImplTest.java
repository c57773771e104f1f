/*
 * Tests of BearerControllerImpl's states, built from settings and from groups of accessors, with
 * StubAccessor reading its bearers from a stubData bundle. RecordingListener keeps the turn-on,
 * search and connect callbacks as strings in order. It also keeps a live list of found bearers, to
 * which each removed-and-found callback is applied. The tests cover a search followed by a
 * connect, rejection of duplicate types, skipping an empty group, and a cancel during a search.
 */
package com.velnenor.connectivitycenter.bearer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.velnenor.connectivitycenter.TestSupport.idle;
import static com.velnenor.connectivitycenter.TestSupport.nameAndId;
import static com.velnenor.connectivitycenter.TestSupport.stubBearer;
import static com.velnenor.connectivitycenter.TestSupport.stubData;

import android.os.Bundle;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The controller's state machine, driven through the stub-data accessor as the device list's
 * STUB_DATA start builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BearerControllerImplTest {

    /** Records the controller's callbacks in order. */
    static class RecordingListener implements BearerController.Listener {
        /**
         * Only turn-on, search-completed and connect callbacks are recorded here; bearer lists go
         * to mFound.
         */
        final List<String> mEvents = new ArrayList<>();
        final List<BearerInfo> mFound = new ArrayList<>();

        @Override
        public void notifyTurnOnCompleted(BearerController.CompletedType type,
                List<Pair<Boolean, Boolean>> results) {
            mEvents.add("turnOn:" + type);
        }

        @Override
        public void notifySearchCompleted() {
            mEvents.add("searchCompleted");
        }

        @Override
        public void notifyBearersFound(List<BearerInfo> bearers) {
            mFound.addAll(bearers);
        }

        @Override
        public void notifyBearersRemovedAndFound(List<BearerInfo> removed, List<BearerInfo> found) {
            // removeAll drops every entry that equals one in removed, then the new ones are
            // appended, so mFound always mirrors the current list.
            mFound.removeAll(removed);
            mFound.addAll(found);
        }

        @Override
        public void notifyConnectCompleted(BearerController.CompletedType type) {
            mEvents.add("connect:" + type);
        }
    }

    @Test
    public void stubSearchReportsBearersThenConnectSucceeds() {
        RecordingListener listener = new RecordingListener();
        BearerController controller = BearerControllerFactory.createWithStub(
                stubData(stubBearer("BLUETOOTH", nameAndId("Stub", "00:11:22:33:44:55")),
                        stubBearer("DLNA_DMS", nameAndId("Server", "uuid:server"))), listener);

        controller.search();
        // The state is SEARCHING right after search returns, before any time passes.
        assertEquals(BearerController.StateType.SEARCHING, controller.getStateType());
        idle(1000);
        // Both bearers arrive in the order stubData was given them, followed by one completion.
        assertEquals(2, listener.mFound.size());
        assertEquals(BearerInfo.Type.BLUETOOTH, listener.mFound.get(0).getType());
        assertEquals(BearerInfo.Type.DLNA_DMS, listener.mFound.get(1).getType());
        assertEquals(Arrays.asList("searchCompleted"), listener.mEvents);

        // The controller connects to a copy of the first found bearer. It is CONNECTING until idle
        // lets the stub finish, and then returns to IDLE with SUCCEEDED.
        controller.connect(listener.mFound.get(0).cloneExceptBitmap());
        assertEquals(BearerController.StateType.CONNECTING, controller.getStateType());
        idle(1000);
        assertEquals(Arrays.asList("searchCompleted", "connect:SUCCEEDED"), listener.mEvents);
        assertEquals(BearerController.StateType.IDLE, controller.getStateType());
    }

    @Test
    public void duplicateSettingOrAccessorTypeIsRejected() {
        RecordingListener listener = new RecordingListener();
        Bundle data = stubData();
        // Two StubAccessors in one group share a type, which initialize rejects.
        Set<Accessor> group = new LinkedHashSet<>(Arrays.asList(
                new StubAccessor(data), new StubAccessor(data)));
        try {
            new BearerControllerImpl().initialize(new ArrayList<Setting>(),
                    Collections.singletonList(group), listener);
            fail("two accessors of one type were taken");
        } catch (RuntimeException expected) {
            assertEquals("type is duplicated", expected.getMessage());
        }

        android.content.Context context =
                org.robolectric.RuntimeEnvironment.getApplication();
        try {
            // Two Wi-Fi settings are rejected with the same message as two accessors of one type.
            new BearerControllerImpl().initialize(
                    Arrays.<Setting>asList(new WifiSetting(context), new WifiSetting(context)),
                    new ArrayList<Set<Accessor>>(), listener);
            fail("two settings of one type were taken");
        } catch (RuntimeException expected) {
            assertEquals("type is duplicated", expected.getMessage());
        }
    }

    @Test
    public void anEmptyGroupIsSkippedAndTheSearchCompletes() {
        RecordingListener listener = new RecordingListener();
        BearerController controller = new BearerControllerImpl();
        // The first group is empty. The search must move past it to the second group and still
        // complete once.
        controller.initialize(new ArrayList<Setting>(), Arrays.asList(
                new LinkedHashSet<Accessor>(), new LinkedHashSet<>(Collections
                        .<Accessor>singletonList(new StubAccessor(stubData())))), listener);

        controller.search();
        idle(1000);
        assertEquals(Arrays.asList("searchCompleted"), listener.mEvents);
        assertEquals(BearerController.StateType.IDLE, controller.getStateType());
    }

    @Test
    public void cancelDuringSearchCompletesOnceAndLeavesLaterGroupsUnsearched() {
        RecordingListener listener = new RecordingListener();
        final List<String> searched = new ArrayList<>();
        Set<Accessor> first = new LinkedHashSet<>(
                Collections.<Accessor>singletonList(new StubAccessor(stubData())));
        Set<Accessor> second = new LinkedHashSet<>(Collections.<Accessor>singletonList(
                new StubAccessor(stubData()) {
                    @Override
                    public Type getType() {
                        return Type.WIFI_DISPLAY;
                    }

                    @Override
                    public void search() {
                        searched.add("second");
                        super.search();
                    }
                }));
        BearerController controller = new BearerControllerImpl();
        controller.initialize(new ArrayList<Setting>(), Arrays.asList(first, second), listener);

        controller.search();
        controller.cancel();
        // A cancel right after search leaves the controller in CANCELING_SEARCH until the running
        // group ends.
        assertEquals(BearerController.StateType.CANCELING_SEARCH, controller.getStateType());
        idle(3000);

        // One completion only, the second group never searched, and the controller back to IDLE.
        assertEquals(Arrays.asList("searchCompleted"), listener.mEvents);
        assertTrue(searched.isEmpty());
        assertEquals(BearerController.StateType.IDLE, controller.getStateType());
    }
}
