package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One entry of a host's audit log: when it happened (server time form), its numeric type and the
 * values its message is built from.
 */
public class AuditEvent {
    @Expose
    @SerializedName("timestamp")
    public String timestamp = "";

    @Expose
    @SerializedName("event_type")
    public int eventType = 0;

    @Expose
    @SerializedName("data")
    public Map<String, String> data = Collections.emptyMap();

    /** The parsed timestamp; an unparsable one gives DistantPast. */
    public AxxonNextDateTime getTime() {
        try {
            return new AxxonNextDateTime(timestamp);
        } catch (ParseException e) {
            return AxxonNextDateTime.DistantPast;
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getEventType() {
        return eventType;
    }

    public Map<String, String> getData() {
        return data == null ? Collections.<String, String>emptyMap() : data;
    }

    public static class EventsList {
        @Expose
        @SerializedName("events")
        public List<AuditEvent> events = Collections.emptyList();

        public List<AuditEvent> getEvents() {
            return events == null ? Collections.<AuditEvent>emptyList() : events;
        }
    }
}
