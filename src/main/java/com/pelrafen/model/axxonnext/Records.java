/*
 * Holds a page of archive intervals, with a flag saying more exist, and converts those intervals
 * into UTC TimeInterval objects.
 */
package com.pelrafen.model.axxonnext;

import com.pelrafen.model.archive.TimeInterval;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Records {
    public List<Interval> intervals;
    public boolean more;

    /**
     * Parses each begin and end into a UTC date. A ParseException ends the whole loop, so the
     * returned list holds only the intervals converted before the failing one.
     */
    public List<TimeInterval> intervalsAsTimeIntervals() {
        List<TimeInterval> result = new ArrayList<>(intervals.size());
        try {
            for (Interval interval : intervals) {
                result.add(TimeInterval.create(new AxxonNextDateTime(interval.begin).getDateUtc(),
                        new AxxonNextDateTime(interval.end).getDateUtc()));
            }
        } catch (ParseException e) {
            // The error is printed and swallowed, so callers get a partial list rather than an
            // exception.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A page counts as complete when the server set no further-records flag.
     */
    public boolean isComplete() {
        return !more;
    }

    @Override
    public String toString() {
        return "Records{" +
                "count=" + intervals.size() +
                ", more=" + more +
                '}';
    }
}
