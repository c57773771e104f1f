package com.velnenor.connectivitycenter.bearer;

import java.util.List;

/**
 * <p>
 * Interface of an accessor that has the responsibility of discovering and connecting to
 * other devices.
 * <p>
 * An accessor makes a lifecycle a set of a search and connect operation.
 * Basically, a search is executed prior to a connect, however, the relationship between
 * a search and a connect is not restricted.
 * Implementations of this interface shall realize the following order of the
 * method invocation:
 * <ul>
 * <li>If the implementation is going to make a connection request to a found service after a
 * search, the order should be a search and a connect: {@link #search()} ->
 * {@link Accessor.Listener#notifyBearersFound(Accessor, java.util.List)} ->
 * {@link #connect(BearerInfo)} ->
 * {@link Accessor.Listener#notifySearchCompleted(Accessor)} ->
 * {@link Accessor.Listener#notifyConnectCompleted(Accessor, boolean)}</li>
 * <li>Otherwise, the order should be any of the following:
 * <ul>
 * <li><code>{@link #search()}x1, {@link #connect(BearerInfo)}x1</code></li>
 * <li><code>[{{@link #search()}|{@link #connect(BearerInfo)}}]x2</code></li>
 * </ul>
 * </li>
 * </ul>
 * Here are some restrictions about orders:
 * <ul>
 *  <li>{@link #connect(BearerInfo)} executed after another {@link #connect(BearerInfo)}:
 *  shall not be executed basically. An implementation is able to re-connect to the same
 *  service if it is needed in order to active the service.</li>
 *  <li>{@link #connect(BearerInfo)} executed after another {@link #search()}:
 *  shall not be executed while the existing search task is running, except for the case that
 *  a connect is made to an found item by {@link #search()}.</li>
 *  <li>{@link #search()} executed after another {@link #search()}:
 *  shall not be used to let the accessor start another search sequence while the current
 * search ongoing.</li>
 * </ul>
 */
public interface Accessor {

    /**
     * An enumerator of a type of an {@link Accessor}.
     */
    public static enum Type {

        /**
         * Indicates {@link PlayAnywhereAccessor}.
         */
        PLAY_ANYWHERE,

        /**
         * Indicates {@link WifiDisplayAccessor}.
         */
        WIFI_DISPLAY,

        /**
         * Indicates {@link DmrAccessor}.
         */
        DLNA_DMR,

        /**
         * Indicates {@link DmsAccessor}.
         */
        DLNA_DMS,

        /**
         * Indicates {@link LiveWareManagerAccessor}.
         */
        LIVEWARE_MANAGER,

        /**
         * Indicates {@link BluetoothAccessor}.
         */
        BLUETOOTH,

        /**
         * Indicates {@link StubAccessor}.
         */
        STUB;
    }

    /**
     * A listener interface that a user should implement so as to enable to be notified of
     * the request has been done and be able to decide the next action.
     */
    public interface Listener {

        /**
         * Notifies that a request of a search has been completed.
         * <p>
         * This is called both when the search has been done and when it has been canceled.
         * <p>
         * @param accessor An {@link Accessor} that was completed.
         * @throws NullPointerException If {@code accessor} is null.
         */
        void notifySearchCompleted(Accessor accessor);

        /**
         * Notifies of an array ({@code bearers}) that represents found service.
         * <p>
         * This callback will be called anytime when it finds a service, however, it depends on
         * implementations.
         * Each call includes all the found services.
         * The callback result may include a service that has already been added by past
         * {@link #notifyBearersFound(Accessor, List)} calls.
         * In that case, this callback shall be called only when difference has occurred.
         * <p>
         * @param accessor An {@link Accessor} that was notified.
         * @param bearers A list of {@link BearerInfo} that indicates the found services.
         * @throws NullPointerException If {@code accessor} is null.
         * @see #notifyBearersRemovedAndFound(Accessor, List, List)
         */
        void notifyBearersFound(Accessor accessor, List<BearerInfo> bearers);

        /**
         * Notifies of a removal and new found services. Depending on implementation, this
         * information is not possible to be notified separately and in such case,
         * this information is joined in a single call.
         * <p>
         * @param accessor An {@link Accessor} that was notified.
         * @param removed A list of {@link BearerInfo} that indicates the services
         * that have been removed.
         * @param found A list of {@link BearerInfo} that indicates the new found services.
         * @throws NullPointerException If {@code accessor} is null.
         */
        void notifyBearersRemovedAndFound(Accessor accessor, List<BearerInfo> removed,
                List<BearerInfo> found);

        /**
         * Notifies that a request of a connection to a service has been completed.
         * <p>
         * The callback of this API will be called only on either success or failure.
         * <p>
         * @param accessor An {@link Accessor} that was notified.
         * @param result {@code true} if an {@link Accessor} succeeded to physically connect to
         * a service; {@code false} otherwise.
         * @throws NullPointerException If {@code accessor} is null.
         */
        void notifyConnectCompleted(Accessor accessor, boolean result);
    }

    /**
     * Returns the {@link Type} of the instance implements.
     * <p>
     * A type will be used to make a joint or expand functions of various accessors.
     * <p>
     * @return A Type that indicates which type of accessor the instance is,
     * as listed in {@link Type}.
     */
    Type getType();

    /**
     * Sets a {@link Listener} that should be notified of events.
     * <p>
     * <b>Important!</b> This method can not be called after search or connect.
     * <p>
     * @param listener A {@link Listener} to be set.
     * @throws IllegalArgumentException If {@code listener} is null.
     */
    void setListener(Listener listener);

    /**
     * Initiates the search sequence.
     * <p>
     * A search is started eventually but not immediately.
     * To confirm it has been done, {@link Listener#notifySearchCompleted(Accessor)}
     * is the only path since this method returns immediately.
     * <p>
     * An invocation of {@link #cancel()} just after this method, this method may not finish the
     * search sequence but finish the whole sequence without any findings.
     * <p>
     * <b>Important!</b> On running, no other search task can run. That is the search sequence
     * shall be sequentially operated.
     */
    void search();

    /**
     * Initiates a connect, pair or some other workflow using the specified service.
     * <p>
     * The output of this method will be the representation of a connection but not have to be
     * wirelessly connected.
     * In that case, the output shall be notified as a similar way of the connected bearer
     * so that the {@link BearerType} has to be set to the specified service.
     * <p>
     * <b>Important!</b> On running, neither another connect task nor search task can run.
     * If a search is running, this method will be called just after the cancel of search.
     * That is the future work of the attainment of search will be taken over
     * by the connect sequence.
     * <p>
     * @param bearer A service that is going to be connected to.
     * @throws NullPointerException If {@code bearer} is null.
     * @see Accessor.Listener#notifyConnectCompleted(Accessor, boolean)
     */
    void connect(BearerInfo bearer);

    /**
     * Cancels search or connect that has been requested.
     * <p>
     * Please note that requesting a cancellation does not immediately mean any transition.
     * The result of the cancellation will be notified by one of the listener's callback.
     * A search cancellation will cause
     * {@link Accessor.Listener#notifySearchCompleted(Accessor)};
     * and a connect cancellation will cause
     * {@link Accessor.Listener#notifyConnectCompleted(Accessor, boolean)} with
     * <code>result == false</code>
     * <p>
     * <b>Important!</b> This method basically shall cancel immediately.
     * In some cases, the requested search or connect sequence has not been started.
     * A typical case is that search or connect has been requested just after
     * dispose has been called.
     * However, if it is going to eventually start but cancel immediately, it is allowed
     * to wait the start until the cancel task is finished.
     * However, this method shall not stay blocking.
     */
    void cancel();

    /**
     * Disposes the instance.
     * <p>
     * Once after this method has been called, no instance method is able to be called.
     * <p>
     * <b>Important!</b> This method shall cancel immediately. However, it is allowed
     * to wait the cancel to finish.
     * However, this method shall not stay blocking.
     */
    void dispose();
}
