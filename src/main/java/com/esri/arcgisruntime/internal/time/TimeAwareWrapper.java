/*
 * Implements TimeAware on top of a core object: the filtering getters and setters pass straight
 * through, while the full time extent, interval and offset are converted once and cached. The
 * constructor registers a core callback that drops the cached full extent and sends one
 * FullTimeExtentChangedEvent, whose source is the outer TimeAware, to each listener runner.
 * Listeners are wrapped in a HandlerFullTimeExtentRunner when added.
 */
package com.esri.arcgisruntime.internal.time;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedEvent;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.TimeAwareCore;
import com.esri.arcgisruntime.internal.jni.TimeExtentChangedCallback;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TimeAwareWrapper implements TimeAware {
    private final TimeAwareCore mCoreTimeAware;
    private final TimeExtentChangedCallback mCoreTimeExtentChangedCallBackListener = new TimeExtentChangedCallback() {
        @Override
        public void onTimeExtentChanged() {
            // Cleared before dispatch so a listener that calls getFullTimeExtent gets a freshly
            // converted value.
            TimeAwareWrapper.this.mFullTimeExtent = null;
            // The event is built only when someone listens, and the same instance goes to every
            // runner.
            if (!TimeAwareWrapper.this.mFullTimeExtentChangedRunners.isEmpty()) {
                FullTimeExtentChangedEvent fullTimeExtentChangedEvent = new FullTimeExtentChangedEvent(TimeAwareWrapper.this.mTimeAware);
                for (FullTimeExtentRunner dispatchExtentChanged : (List<FullTimeExtentRunner>) TimeAwareWrapper.this.mFullTimeExtentChangedRunners) {
                    dispatchExtentChanged.dispatchExtentChanged(fullTimeExtentChangedEvent);
                }
            }
        }
    };
    /**
     * Copy-on-write: the dispatch loop iterates a snapshot, so adding or removing a listener
     * during dispatch does not change the current pass.
     */
    final List mFullTimeExtentChangedRunners = new CopyOnWriteArrayList();
    private TimeExtent mFullTimeExtent;
    /**
     * Event source: the object this wrapper serves, not the wrapper itself.
     */
    final TimeAware mTimeAware;
    private TimeValue mTimeInterval;
    private TimeValue mTimeOffset;

    public TimeAwareWrapper(TimeAware timeAware, TimeAwareCore coreTimeAware) {
        Preconditions.checkNotNull(timeAware, "timeAware");
        Preconditions.checkNotNull(coreTimeAware, "coreTimeAware");
        this.mCoreTimeAware = coreTimeAware;
        this.mTimeAware = timeAware;
        this.mCoreTimeAware.setTimeExtentChangedCallback(this.mCoreTimeExtentChangedCallBackListener);
    }

    @Override
    public TimeExtent getFullTimeExtent() {
        // Converted lazily on first call, then the same instance is returned until core reports a
        // change of the full time extent.
        if (this.mFullTimeExtent == null) {
            this.mFullTimeExtent = TimeExtent.createFromInternal(this.mCoreTimeAware.getFullTimeExtent());
        }
        return this.mFullTimeExtent;
    }

    @Override
    public boolean isTimeFilteringEnabled() {
        return this.mCoreTimeAware.isTimeFilteringEnabled();
    }

    @Override
    public boolean isTimeFilteringSupported() {
        return this.mCoreTimeAware.isTimeFilteringSupported();
    }

    @Override
    public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
        Preconditions.checkNotNull(fullTimeExtentChangedListener, "listener");
        // The runner is created on the calling thread, which decides where its events are
        // delivered; adding the same listener twice creates two runners and two calls per change.
        this.mFullTimeExtentChangedRunners.add(new HandlerFullTimeExtentRunner(fullTimeExtentChangedListener));
    }

    @Override
    public void setIsTimeFilteringEnabled(boolean enabled) {
        this.mCoreTimeAware.setTimeFilteringEnabled(enabled);
    }

    @Override
    public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
        if (fullTimeExtentChangedListener == null) {
            return false;
        }
        Iterator it = this.mFullTimeExtentChangedRunners.iterator();
        while (it.hasNext()) {
            FullTimeExtentRunner fullTimeExtentRunner = (FullTimeExtentRunner) it.next();
            // Compared by identity; only the first runner for the listener is removed.
            if (fullTimeExtentRunner.getListener() == fullTimeExtentChangedListener) {
                return this.mFullTimeExtentChangedRunners.remove(fullTimeExtentRunner);
            }
        }
        return false;
    }

    @Override
    public TimeValue getTimeInterval() {
        // Unlike the full extent, this cache is never cleared, so the first converted interval is
        // returned from then on.
        if (this.mTimeInterval == null) {
            this.mTimeInterval = TimeValue.createFromInternal(this.mCoreTimeAware.getTimeInterval());
        }
        return this.mTimeInterval;
    }

    @Override
    public TimeValue getTimeOffset() {
        if (this.mTimeOffset == null) {
            this.mTimeOffset = TimeValue.createFromInternal(this.mCoreTimeAware.getTimeOffset());
        }
        return this.mTimeOffset;
    }

    @Override
    public void setTimeOffset(TimeValue timeValue) {
        // A null offset is passed to core as null and the cached offset becomes null, so the next
        // getTimeOffset converts the core value again.
        this.mCoreTimeAware.setTimeOffset(timeValue != null ? timeValue.getInternal() : null);
        this.mTimeOffset = timeValue;
    }
}
