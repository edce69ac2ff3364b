/*
 * Keeps a navigation stack of HistoryLocation entries. add pushes a new current location, previous
 * pops back one step, and peekPrevious looks at that step without changing anything. All three
 * lock on the instance, so a size check and the removal that follows it happen as one step.
 */
package com.cyvotia.app841674.history;

import java.util.LinkedList;

/**
 * Stack of visited locations; the last one is the current location. Feed load callbacks pop it
 * from background threads, hence the locking.
 */
public class History {
    private final LinkedList<HistoryLocation> locations = new LinkedList<HistoryLocation>();

    public synchronized HistoryLocation add(String url, String section, int view) {
        HistoryLocation location = new HistoryLocation(url, section, view);
        locations.add(location);
        return location;
    }

    /**
     * Drops the current location and returns the one before it, which becomes current. With no
     * location before it, nothing is dropped and null is returned.
     */
    public synchronized HistoryLocation previous() {
        if (locations.size() < 2) {
            return null;
        }
        locations.removeLast();
        return locations.getLast();
    }

    public synchronized HistoryLocation peekPrevious() {
        return (locations.size() < 2) ? null : locations.get(locations.size() - 2);
    }
}
