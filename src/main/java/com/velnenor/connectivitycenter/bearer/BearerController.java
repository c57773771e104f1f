package com.velnenor.connectivitycenter.bearer;

import android.util.Pair;

import java.util.List;
import java.util.Set;

/**
 * Interface that makes operate groups of {@link Setting}s and {@link Accessor}s
 * into high level that call the next level in turn.
 * <p>
 * The major difference between {@link BearerController} and {@link Accessor} is
 * that a controller can link {@link Setting}s and {@link Accessor}s,
 * yet have no less impact.
 * Because of this dependency idea, some design rules are added to what an {@link Accessor}
 * has to realize.
 */
public interface BearerController {

    /**
     * An enumerator of a state of a {@link BearerController}.
     */
    public static enum StateType {

        /**
         * The initial state.
         * <p>
         * This state will be transited to other stable states that prepared to accept requests
         * such as {@link #IDLE}.
         */
        NULL,

        /**
         * A stable state where it is able to accept any request.
         */
        IDLE,

        /**
         * A transiting state of a request of {@link BearerController#turnOn()}.
         */
        TURNING_ON,

        /**
         * A transiting state of a request of {@link BearerController#search()}.
         */
        SEARCHING,

        /**
         * A transiting state of a request of {@link BearerController#connect(BearerInfo)}.
         */
        CONNECTING,

        /**
         * A transiting state of a cancellation of {@link BearerController#turnOn()}.
         */
        CANCELING_TURN_ON,

        /**
         * A transiting state of a cancellation of {@link BearerController#search()}.
         */
        CANCELING_SEARCH,

        /**
         * A transiting state of a cancellation of {@link BearerController#connect(BearerInfo)}.
         */
        CANCELING_CONNECT;
    }

    /**
     * An enumerator of a type of an asynchronous request that indicates
     * how the request was completed.
     */
    public static enum CompletedType {

        /**
         * Indicates that an asynchronous request has been succeeded.
         */
        SUCCEEDED,

        /**
         * Indicates that an asynchronous request has failed even though it was not
         * requested to cancel it.
         */
        FAILED,

        /**
         * Indicates that an asynchronous request has been canceled.
         */
        CANCELED;
    }

    /**
     * A listener interface that a user should implement so as to enable to be notified of
     * the result of requests by {@link BearerController#turnOn()},
     * {@link BearerController#search()} and {@link BearerController#connect(BearerInfo)}.
     * <p>
     * All the methods will be called in the UI thread.
     */
    public interface Listener {

        /**
         * Notifies that the request to make the related services available has been completed.
         * <p>
         * @param type A {@link CompletedType} that indicates how the associated asynchronous
         * result was completed.
         * @param resultWillTurnOnServices A {@link List} of {@link Pair} that consists of
         * something like forward index and whether service is able to be turned on.
         * @throws NullPointerException If {@code type} or
         * {@code resultWillTurnOnServices} is null.
         */
        void notifyTurnOnCompleted(CompletedType type,
                List<Pair<Boolean, Boolean>> resultWillTurnOnServices);

        /**
         * Notifies that {@link BearerController#search()} request has been completed.
         * <p>
         * This is called both when the search has been done and when it has been canceled.
         */
        void notifySearchCompleted();

        /**
         * Notifies of an array ({@code bearers}) that represents found service.
         * <p>
         * This callback will be called anytime when it finds a service, however, it depends on
         * implementations.
         * Each call includes all the found services.
         * The callback result may include a service that has already been added by past
         * {@link #notifyBearersFound(List)} calls.
         * In that case, this callback shall be called only when difference has occurred.
         * <p>
         * @param bearers A list of {@link BearerInfo} that indicates the found services.
         * @throws NullPointerException If {@code bearers} is null.
         * @see #notifyBearersRemovedAndFound(List, List)
         */
        void notifyBearersFound(List<BearerInfo> bearers);

        /**
         * Notifies of a removal and new found services. Depending on an {@link Accessor}'s
         * implementation, this information is not possible to be notified separately and in such
         * case, this information is joined in a single call.
         * <p>
         * @param removed A list of {@link BearerInfo} that indicates the services
         * that have been removed.
         * @param found A list of {@link BearerInfo} that indicates the new found services.
         * @throws NullPointerException If {@code removed} or {@code found} is null.
         */
        void notifyBearersRemovedAndFound(List<BearerInfo> removed, List<BearerInfo> found);

        /**
         * Notifies that {@link BearerController#connect(BearerInfo)} request has been completed.
         * <p>
         * @param type A {@link CompletedType} that indicates how the associated asynchronous
         * result was completed.
         * @throws NullPointerException If {@code type} is null.
         */
        void notifyConnectCompleted(CompletedType type);
    }

    /**
     * Returns the current {@link StateType} of the instance.
     * <p>
     * @return The current {@link StateType} of the instance.
     */
    StateType getStateType();

    /**
     * Initializes the instance.
     * <p>
     * This controller groups {@link Setting}s and {@link Accessor}s into a single unit
     * with using {@code settings} and {@code accessorGroups}.
     * An inner state will be initialized after this method returns.
     * <p>
     * @param settings A list of {@link Setting}s to be grouped.
     * @param accessorGroups A list of a set of {@link Accessor}s to be grouped.
     * @param listener A {@link Listener} to be grouped.
     * @throws NullPointerException If {@code settings}, {@code accessorGroups} or
     * {@code listener} is null.
     * @throws IllegalArgumentException If {@code settings}, {@code accessorGroups} or
     * {@code listener} is an invalid form.
     */
    void initialize(List<Setting> settings, List<Set<Accessor>> accessorGroups, Listener listener);

    /**
     * Disposes the instance.
     * <p>
     * This applies {@link Setting#dispose()} and {@link Accessor#dispose()} to
     * holding instances.
     * Once after this method has been called, no instance method is able to be called.
     */
    void dispose();

    /**
     * Turns the {@link Setting} on by grouped {@link Setting}s so that carried over {@link Accessor}s
     * can be enabled.
     * <p>
     * This method requests to turn on all grouped {@link Setting}s. If any {@link Setting} has a problem
     * to turn it on, it will be skipped the turn on sequence.
     * If any {@link Accessor} is associated to a skipped {@link Setting}, it will not be notified of
     * anything.
     * <p>
     * Critically, this method cannot be called in a state except for {@link StateType#IDLE}.
     * <p>
     * @see Listener#notifyTurnOnCompleted(CompletedType, List)
     */
    void turnOn();

    /**
     * Initiates the search sequence using grouped {@link Accessor}s.
     * <p>
     * A search is started eventually but not immediately.
     * <p>
     * An invocation of {@link #cancel()} just after this method, this method may not finish the
     * search sequence but finish the whole sequence without any findings.
     * <p>
     * Critically, this method cannot be called in a state except for {@link StateType#IDLE}.
     * <p>
     * @see StateType#IDLE
     * @see Listener
     */
    void search();

    /**
     * Initiates a connect, pair or some other workflow using the specified {@link BearerInfo}.
     * <p>
     * The output of this method will be the representation of a connection but not have to be
     * wirelessly connected.
     * In that case, the output shall be notified as a similar way of the connected bearer
     * so that the {@link BearerType} has to be set to the specified {@link BearerInfo}.
     * <p>
     * Critically, this method cannot be called in a state except for {@link StateType#IDLE}.
     * <p>
     * @see StateType#IDLE
     * @see Listener
     */
    void connect(BearerInfo bearer);

    /**
     * Cancels {@link #turnOn()}, {@link #search()} or {@link #connect(BearerInfo)} that has been requested.
     * <p>
     * Please note that requesting a cancellation does not immediately mean any transition.
     * The result of the cancellation will be notified by one of the listener's callback.
     * A turn on cancellation will cause {@code CompletedType.CANCELED}.
     * A search cancellation will cause
     * {@link Listener#notifySearchCompleted()};
     * and a connect cancellation will cause
     * {@link Listener#notifyConnectCompleted(CompletedType)} with
     * <code>CompletedType.CANCELED</code>
     * <p>
     * Critically, this method cannot be called in a state except for {@link StateType#TURNING_ON},
     * {@link StateType#SEARCHING} or {@link StateType#CONNECTING}.
     * <p>
     * @see StateType
     * @see Listener
     */
    void cancel();
}
