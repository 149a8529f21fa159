/*
 * Holds done listeners and runs them once per completion. fireAll marks the list executed and
 * copies the entries under the lock, then fires them outside it; a listener added after that runs
 * at once on the adding thread. Entries stay in the list after firing, so reset followed by
 * fireAll runs them all again.
 */
package com.esri.arcgisruntime.internal.concurrent;

import java.util.ArrayList;
import java.util.List;

public final class DoneListenerList {
    private boolean mExecuted = false;
    private final List mRunnableRunners = new ArrayList();

    public void fireAll() {
        List<DoneListenerEntry> arrayList = new ArrayList();
        synchronized (this.mRunnableRunners) {
            // A second fireAll without reset does nothing.
            if (this.mExecuted) {
                return;
            }
            this.mExecuted = true;
            arrayList.addAll(this.mRunnableRunners);
        }
        for (DoneListenerEntry doneListenerEntry : arrayList) {
            doneListenerEntry.fire();
        }
    }

    public void addRunner(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        boolean executed;
        RunnableDoneListenerEntry runnableDoneListenerEntry = new RunnableDoneListenerEntry(runnable);
        synchronized (this.mRunnableRunners) {
            this.mRunnableRunners.add(runnableDoneListenerEntry);
            executed = this.mExecuted;
        }
        // Listeners added after completion run immediately.
        if (executed) {
            // The entry is still kept in the list, so it also runs on a later fireAll after reset.
            runnableDoneListenerEntry.fire();
        }
    }

    public void reset() {
        synchronized (this.mRunnableRunners) {
            this.mExecuted = false;
        }
    }

    public boolean removeRunner(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        synchronized (this.mRunnableRunners) {
            for (DoneListenerEntry doneListenerEntry : (List<DoneListenerEntry>) this.mRunnableRunners) {
                // Compared by identity; only the first match is removed, so a runnable added twice
                // needs two removes.
                if (doneListenerEntry.getListener() == runnable) {
                    return this.mRunnableRunners.remove(doneListenerEntry);
                }
            }
            return false;
        }
    }
}
