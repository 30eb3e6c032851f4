/*
 * Holds web server counters read by Gson, with the current time kept as a raw string that getTime
 * parses.
 */
package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;

import java.text.ParseException;

public class WebserverStatistic {
    @Expose
    public String now;
    @Expose
    public Long requests;
    @Expose
    public Long requestsPerSecond;
    @Expose
    public Long bytesOut;
    @Expose
    public Long bytesOutPerSecond;
    @Expose
    public Long streams;
    @Expose
    public Long uptime;

    /**
     * Parses now on each call. A parse failure is printed and mapped to
     * AxxonNextDateTime.DistantPast instead of being thrown.
     */
    public AxxonNextDateTime getTime() {
        try {
            return new AxxonNextDateTime(now);
        } catch (ParseException e) {
            e.printStackTrace();
            return AxxonNextDateTime.DistantPast;
        }
    }

    @Override
    public String toString() {
        return "now=" + now + '\n' +
                "requests=" + requests + '\n' +
                "requestsPerSecond=" + requestsPerSecond + '\n' +
                "bytesOut=" + bytesOut + '\n' +
                "bytesOutPerSecond=" + bytesOutPerSecond + '\n' +
                "streams=" + streams + '\n';
    }
}
