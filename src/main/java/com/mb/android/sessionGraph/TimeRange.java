/*
 * Holds nullable start and end values, without checking their order.
 */
package com.mb.android.sessionGraph;

public final class TimeRange {
    public final Long start;
    public final Long end;

    public TimeRange(Long start, Long end) {
        this.start = start;
        this.end = end;
    }
}
