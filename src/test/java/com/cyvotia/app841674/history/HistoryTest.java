/*
 * Checks History's back stack: previous never removes the first location, so it returns null on an
 * empty or single-entry history, and the first entry stays reachable as more locations are added.
 */
package com.cyvotia.app841674.history;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyvotia.app841674.AppTestCase;

import org.junit.Test;

public class HistoryTest extends AppTestCase {

    @Test
    public void previousKeepsTheFirstEntry() {
        History history = new History();
        assertNull(history.previous());
        HistoryLocation first = history.add("u1", "News", 1);
        assertNull(history.peekPrevious());
        assertNull(history.previous());
        history.add("u2", "Photos", 2);
        assertSame(first, history.peekPrevious());
        assertSame(first, history.previous());
        assertNull(history.previous());
        history.add("u3", "About", 3);
        assertSame(first, history.peekPrevious());
    }
}
