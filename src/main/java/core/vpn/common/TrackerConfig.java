/*
 * Holds the tracker list App installs at start; the Builder collects trackers in order and build
 * hands them over as a fixed list.
 */
package core.vpn.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.vpn.common.tracking.AppTracker;

/**
 * The trackers App installs at start (through AppLog.setTrackerConfig).
 */
public class TrackerConfig {
    public final List<AppTracker> trackers;

    public TrackerConfig(List<AppTracker> trackers) {
        // Copied, so later Builder.add calls leave an already built config unchanged.
        this.trackers = Collections.unmodifiableList(new ArrayList<>(trackers));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final List<AppTracker> trackers = new ArrayList<>();

        public Builder add(AppTracker tracker) {
            trackers.add(tracker);
            return this;
        }

        /**
         * Can be called more than once; each result holds the trackers added so far.
         */
        public TrackerConfig build() {
            return new TrackerConfig(trackers);
        }
    }
}
