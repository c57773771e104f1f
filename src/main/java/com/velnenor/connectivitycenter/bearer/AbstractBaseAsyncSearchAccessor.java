/*
 * Runs a subclass's search on one worker thread and reports its end on the thread that built the
 * instance. search() only marks a search as ongoing; the subclass then calls startSearchAsync(),
 * which submits doSearchAsync() and posts its result to onEndSearchAsync() through the Handler.
 * cancel() interrupts the running task, or finishes at once if none started, and every finish goes
 * through completeSearch(). After dispose() shuts the executor down, the other methods return
 * early.
 */
package com.velnenor.connectivitycenter.bearer;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An abstract super class that implements some common rules of an {@link Accessor} that
 * can search asynchronously.
 */
public abstract class AbstractBaseAsyncSearchAccessor extends AbstractAccessor {

    private static final String LOG_PREFIX = "[AbstractBaseAsyncSearchAccessor]";

    /**
     * Single thread, so at most one doSearchAsync call runs at a time; its shutdown state also
     * serves as the disposed flag.
     */
    private ExecutorService mSearchExecutor = Executors.newSingleThreadExecutor();
    /**
     * The default constructor binds to the constructing thread's Looper, which must exist; all
     * results are delivered there.
     */
    private Handler mHandler = new Handler();
    /**
     * Non-null from submission until onEndSearchAsync, dispose, or cancel of a task that has not
     * begun clears it; while non-null, startSearchAsync submits nothing.
     */
    private Future<?> mFuture = null;
    /**
     * Taken once, either by the task of mFuture as it begins or by cancel while that task has not
     * begun; a task that finds it taken ends without running.
     */
    private AtomicBoolean mTaskTaken = null;
    private boolean mIsSearching = false;
    /**
     * Set by cancel and read in onEndSearchAsync, so an interrupted task that returns false still
     * completes the search; reset together with mIsSearching.
     */
    private boolean mIsSearchCancelled = false;

    /**
     * Disposes the instance.
     * <p>
     * No instance method is able to be called after this method has been called.
     */
    @Override
    public void dispose() {
        mSearchExecutor.shutdownNow();
        // Drops any posted onEndSearchAsync, so no listener callback follows dispose even if a
        // task had already finished.
        mHandler.removeCallbacksAndMessages(null);

        // In this class, the state of mFuture is always refreshed in the UI thread.
        // When the executor is shut down, mFuture shall be nulled immediately since no
        // futures should exist after this point.
        mFuture = null;
    }

    /**
     * Cancels the search.
     * <p>
     * If a search task is running, it is interrupted via {@link Future#cancel(boolean)} and the
     * search is completed when the task has ended. If no search task has been started yet,
     * the search is completed immediately.
     * <p>
     * {@link #getListener()}{@link Listener#notifySearchCompleted(Accessor)} will be called
     * when it is surely able to determine the cancellation is finished.
     */
    @Override
    public void cancel() {
        if (mSearchExecutor.isShutdown() || !mIsSearching) {
            // Do nothing.
            // Closely speaking, the case mSearchExecutor.isShutdown() == true will not happen.
            return;
        }
        mIsSearchCancelled = true;

        // Example: search() then cancel() before the task begins running leaves no task to wait
        // for, so the listener is notified within this call; once the task runs, the notification
        // waits for it to end.
        if (mFuture != null && !mTaskTaken.compareAndSet(false, true)) {
            // Interrupt the running search task.
            mFuture.cancel(true);
        } else {
            // Search has not been started, or its task will end without running. Just cancel.
            // Since this cancel method and a search are triggered sequentially in the UI thread,
            // there is no case that both null check and cancel process inside are passed.
            mFuture = null;
            completeSearch();
        }
    }

    /**
     * Initiates the search sequence.
     * <p>
     * This only marks the instance as searching; a derived class starts the actual search
     * with {@link #startSearchAsync()}.
     *
     * @throws IllegalStateException If a search is already ongoing.
     */
    @Override
    public void search() {
        if (mSearchExecutor.isShutdown()) {
            // This instance has been disposed, just return.
            return;
        }

        if (mIsSearching) {
            throw new IllegalStateException("sequence is illegal");
        }
        // Set before any work starts, so a cancel arriving before startSearchAsync already sees a
        // search to cancel.
        mIsSearching = true;
    }

    /**
     * Performs a search asynchronously.
     * <p>
     * {@link #doSearchAsync()} runs in an associated worker thread in order not to block the
     * UI thread, and its result is then handed to {@link #onEndSearchAsync(boolean)} in the
     * thread of the handler.
     * <p>
     * Nothing is done if the instance has been disposed, no search is ongoing or a search task
     * has already been started.
     */
    protected void startSearchAsync() {
        if (mSearchExecutor.isShutdown()) {
            // This instance has been disposed, just return.
            return;
        }

        if (!mIsSearching) {
            // Cancel has been requested immediately after search has been requested.
            return;
        }

        if (mFuture != null) {
            // A search task is already running.
            return;
        }

        final AtomicBoolean taken = mTaskTaken = new AtomicBoolean(false);
        mFuture = mSearchExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!taken.compareAndSet(false, true)) {
                    // cancel came first and has completed the search.
                    return;
                }
                final boolean completed = doSearchAsync();

                // The result is moved to the handler's thread so all flag and mFuture updates stay
                // on that one thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEndSearchAsync(completed);
                    }
                });
            }
        });
    }

    private void onEndSearchAsync(boolean completed) {
        if (mSearchExecutor.isShutdown()) {
            // This instance has been disposed, just return.
            return;
        }

        if (mFuture == null) {
            throw new IllegalStateException("sequence is illegal");
        }
        // Cleared before deciding, so startSearchAsync may submit a new task if the search stays
        // open.
        mFuture = null;

        // Example: doSearchAsync returns false with no cancel pending, so mIsSearching stays true
        // and the subclass can call startSearchAsync again; a false result after cancel still
        // completes.
        if (completed || mIsSearchCancelled) {
            completeSearch();
        }
    }

    private void completeSearch() {
        if (!mIsSearching) {
            throw new IllegalStateException("sequence is illegal");
        }
        onSearchCompleted();
        mIsSearching = false;
        mIsSearchCancelled = false;
        // Called last, after the flags reset, so the listener may start a new search from this
        // callback; throws NullPointerException if no listener was set.
        getListener().notifySearchCompleted(this);
    }

    /**
     * Returns whether the completion has been done without being canceled in a derived search
     * task.
     * <p>
     * This method runs in the worker thread started by {@link #startSearchAsync()}.
     * <p>
     * @see #search()
     *
     * @return <code>true</code> if a search has been completed without being canceled
     *         and it will be notified of the completion when a search is finished under this
     *         condition; <code>false</code> otherwise.
     */
    protected abstract boolean doSearchAsync();

    /**
     * This method is called after when a search is finished whether the search has been succeeded
     * or canceled.
     * Timing of this call is following the below.
     * <ul>
     *  <li>If an {@link Accessor} is canceled before a search task has been started:
     *   in the UI thread where {@link #cancel()} is executed.</li>
     *  <li>If an {@link Accessor} is completed or canceled during a search:
     *   in the UI thread where {@link #getListener()}
     *   {@link Listener#notifySearchCompleted(Accessor)} will be called immediately after.</li>
     * </ul>
     */
    protected abstract void onSearchCompleted();
}
