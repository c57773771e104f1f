/*
 * Tests OperationManager's queue rules. The queue takes at most three operations and refuses a
 * fourth. Asking for the executed head's type fails until execute has started the head, and
 * execute starts only the head. removeNoExecute drops the waiting operations. Once the head
 * completes and removeCompleted runs, the reported type is NULL.
 */
package com.velnenor.connectivitycenter.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The operation queue's rules.
 */
public class OperationManagerTest {

    private static Operation operation(final Operation.Type type) {
        // An operation whose only override is a fixed type; executing and completing come from
        // Operation itself.
        return new Operation() {
            @Override
            public Type getType() {
                return type;
            }
        };
    }

    @Test
    public void queueHoldsThreeRunsOnlyItsHeadAndRejectsAnUnstartedHead() {
        OperationManager manager = new OperationManager();
        Operation search = operation(Operation.Type.SEARCH);
        Operation connect = operation(Operation.Type.CONNECT);
        manager.add(search);
        manager.add(connect);
        manager.add(operation(Operation.Type.SEARCH));
        try {
            manager.add(operation(Operation.Type.TURN_ON));
            fail("a fourth operation was queued");
        } catch (RuntimeException expected) {
            assertEquals("operation is over size.", expected.getMessage());
        }
        try {
            manager.getTypeExecutedFirst();
            fail("an unstarted head was reported");
        } catch (RuntimeException expected) {
            assertEquals("operation is not executed", expected.getMessage());
        }

        manager.execute();
        assertEquals(Operation.Type.SEARCH, manager.getTypeExecutedFirst());
        // execute starts only the head, so the queued connect stays unexecuted.
        assertFalse(connect.isExecuted());
        manager.removeNoExecute();
        // Only the started search is left after the two waiting operations are dropped.
        assertEquals(1, manager.getSize());
        search.complete();
        manager.removeCompleted();
        assertEquals(Operation.Type.NULL, manager.getTypeExecutedFirst());
    }
}
