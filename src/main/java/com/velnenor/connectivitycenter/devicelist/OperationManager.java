/*
 * Holds up to three Operations in FIFO order and forwards onResume, execute and notifyCompleted
 * only to the head. After each forwarded call it rebuilds the queue without completed operations,
 * so when the head finishes, the next operation becomes head and is started by the following
 * execute call. removeNoExecute keeps only operations that have already started.
 * getTypeExecutedFirst requires the head to have been executed already.
 */
package com.velnenor.connectivitycenter.devicelist;

import com.velnenor.connectivitycenter.bearer.BearerController;

import java.util.LinkedList;
import java.util.Queue;

/**
 * OperationManager is manager for Operation. Register the Operations to this class. It makes the
 * order to delegate event for Operation.
 */
public class OperationManager {

    private static final String LOG_PREFIX = "[OperationManager]";
    /**
     * add throws once the queue holds this many; removeCompleted and removeNoExecute are the only
     * ways to make room.
     */
    private static final int MAX_SIZE = 3;

    private Queue<Operation> mOperationQueue = new LinkedList<Operation>();

    public void dispose() {
        mOperationQueue.clear();
    }

    /**
     * Gets the type of Operation which is fist in the order.
     *
     * @return some of {@link com.velnenor.connectivitycenter.devicelist.Operation.Type}. if not
     *         Operation was added, it returns {@link Operation.Type#NULL}.
     * @throws RuntimeException thrown if Operation is not executed.
     */
    public Operation.Type getTypeExecutedFirst() {
        Operation.Type type = Operation.Type.NULL;
        // peek reads the head without removing it, and returns null when the queue is empty.
        Operation proceeding = mOperationQueue.peek();
        if (proceeding == null) {
            type = Operation.Type.NULL;
        } else if (proceeding.isExecuted()) {
            type = proceeding.getType();
        } else {
            // A head that was added but not yet executed is treated as an error, so execute must
            // have run before this is called.
            throw new RuntimeException("operation is not executed");
        }
        return type;
    }

    /**
     * Size of array.
     *
     * @return Size of array.
     */
    public int getSize() {
        return mOperationQueue.size();
    }

    /**
     * Removes the Operations no executed already from the Operation array.
     */
    public void removeNoExecute() {
        // Builds a new queue instead of removing while iterating, and keeps the original order of
        // the operations that remain.
        Queue<Operation> list = new LinkedList<Operation>();
        for (Operation operation : mOperationQueue) {
            if (operation.isExecuted()) {
                list.add(operation);
            }
        }
        mOperationQueue.clear();
        mOperationQueue = list;
    }

    /**
     * Removes the completed Operations already from the Operation array.
     */
    public void removeCompleted() {
        Queue<Operation> list = new LinkedList<Operation>();
        for (Operation operation : mOperationQueue) {
            if (!operation.isCompleted()) {
                list.add(operation);
            }
        }
        mOperationQueue.clear();
        mOperationQueue = list;
    }

    /**
     * Adds the Operation to Queue for OperationManager.
     *
     * @param operation The instance to add.
     * @throws IllegalArgumentException thrown if operation is null.
     * @throws RuntimeException thrown if the queue already holds 3 items.
     */
    public void add(Operation operation) {
        if (operation == null) {
            throw new IllegalArgumentException("operation is null");
        } else if (mOperationQueue.size() >= MAX_SIZE) {
            throw new RuntimeException("operation is over size.");
        }

        mOperationQueue.add(operation);
    }

    /**
     * Delegates Operation's onResume().
     *
     * @see Operation#onResume()
     */
    public void onResume() {
        Operation operation = mOperationQueue.peek();
        if (operation != null) {
            operation.onResume();
            // The head may have completed inside onResume. Removing it here moves the next
            // operation up, but that operation is not executed until execute is called.
            removeCompleted();
        }
    }

    /**
     * Delegates Operation's execute().
     *
     * @see Operation#execute
     */
    public void execute() {
        Operation operation = mOperationQueue.peek();
        if (operation != null) {
            // This guard means repeated execute calls do not restart a head that is already
            // running.
            if (!operation.isExecuted()) {
                operation.execute();
            }
            // If the head completed synchronously inside execute, it is dropped here, and the next
            // execute call starts the operation that follows it.
            removeCompleted();
        }
    }

    /**
     * Delegates Operation's notifyCompleted() to the Operation which is first in the order.
     *
     * @see Operation#notifyCompleted(BearerController.CompletedType)
     */
    public void notifyCompleted(BearerController.CompletedType type) {
        Operation operation = mOperationQueue.peek();
        if (operation != null) {
            operation.notifyCompleted(type);
            removeCompleted();
        }
    }
}
