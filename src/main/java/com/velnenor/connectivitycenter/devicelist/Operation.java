/*
 * Base class for one step that OperationManager runs in queue order. It holds two one-way flags:
 * executed, set by execute, and completed, set by complete. The manager reads these flags to
 * decide whether to call execute and when to drop the operation. Subclasses supply getType and may
 * override onResume, execute and notifyCompleted; an override of execute that skips super leaves
 * isExecuted false, so the manager calls execute again on every execute call and
 * getTypeExecutedFirst throws.
 */
package com.velnenor.connectivitycenter.devicelist;

import com.velnenor.connectivitycenter.bearer.BearerController;

/**
 * Represents the operation for each DeviceInfo. The Operation instance is during execute
 * DeviceInfo. This instance has the status of the execution. User can check the status using
 * {@link com.velnenor.connectivitycenter.devicelist.Operation#isExecuted} and
 * {@link com.velnenor.connectivitycenter.devicelist.Operation#isCompleted}. OperationManager
 * manages this instance. This class has only declaration of the basic interface.
 */
public abstract class Operation {

    /**
     * Constants mean type of operation.
     */
    public enum Type {
        /**
         * NULL is what OperationManager reports when its queue is empty.
         */
        NULL, TURN_ON, SEARCH, CONNECT
    }

    private static final String LOG_PREFIX = "[Operation]";

    /**
     * Both flags only ever go from false to true; nothing here resets them.
     */
    private boolean mIsExecuted = false;
    private boolean mIsCompleted = false;

    /**
     * This method is called by OperationManager when the Activity is resumed and this Operation is
     * first in the order. Subclass can start it's communications in onResume().
     */
    public void onResume() {
        // Do nothing.
    }

    /**
     * This method is called by OperationManager when this operation is not executed yet and first
     * in the order.
     */
    public void execute() {
        mIsExecuted = true;
    }

    /**
     * This method is called by OperationManager when this Operation is first in the order and a
     * CompletedType was notified.
     *
     * @param type The type of completed.
     */
    public void notifyCompleted(BearerController.CompletedType type) {
    }

    /**
     * This method is called by OperationManager to check whether this operation has executed.
     *
     * @return true if this Operation is executed.
     */
    public boolean isExecuted() {
        return mIsExecuted;
    }

    /**
     * This method is called by OperationManager to check whether this operation has finished.
     *
     * @return true if this Operation is finished.
     */
    public boolean isCompleted() {
        return mIsCompleted;
    }

    /**
     * Marks this operation as completed.
     */
    public void complete() {
        // Once this is set, the next removeCompleted in OperationManager drops this operation from
        // the queue.
        mIsCompleted = true;
    }

    /**
     * This method is called by OperationManager to check the type of this operation.
     *
     * @return some value of {@link com.velnenor.connectivitycenter.devicelist.Operation.Type}.
     */
    public abstract Type getType();
}
