// Stand-in for the mapping runtime's public API: the job that writes a tile package. The tile
// service is not reached here, so the job ends without a package: its result is null.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.data.TileCache;

import java.util.ArrayList;
import java.util.List;

public final class ExportTileCacheJob {
    private final List<Runnable> mJobDoneListeners = new ArrayList<>();
    private boolean mDone;

    ExportTileCacheJob() {
    }

    public boolean start() {
        mDone = true;
        for (Runnable listener : mJobDoneListeners) {
            listener.run();
        }
        mJobDoneListeners.clear();
        return true;
    }

    /** Runs the listener when the job ends; at once when it has. */
    public void addJobDoneListener(Runnable listener) {
        if (mDone) {
            listener.run();
        } else {
            mJobDoneListeners.add(listener);
        }
    }

    public TileCache getResult() {
        return null;
    }
}
