/*
 * Holds one process's name, pid, importance and default-process flag, set once by the constructor
 * and read through the ProcessDetails getters. Equality and hashing cover all four fields, so two
 * instances with the same contents match as map keys or set members.
 */
package com.google.firebase.crashlytics.internal.model;

public final class ProcessDetailsValue extends CrashlyticsReport.Session.Event.Application.ProcessDetails {

    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean defaultProcess;

    public ProcessDetailsValue(String processName, int pid, int importance, boolean defaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    @Override
    public int getPid() {
        return pid;
    }

    @Override
    public int getImportance() {
        return importance;
    }

    @Override
    public boolean isDefaultProcess() {
        return defaultProcess;
    }

    @Override
    public String toString() {
        return "ProcessDetails{"
                + "processName=" + processName + ", "
                + "pid=" + pid + ", "
                + "importance=" + importance + ", "
                + "defaultProcess=" + defaultProcess
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ProcessDetails implementation and reads the other side through its getters,
        // so values from different subclasses compare equal when all four fields match.
        if (o instanceof CrashlyticsReport.Session.Event.Application.ProcessDetails) {
            CrashlyticsReport.Session.Event.Application.ProcessDetails that = (CrashlyticsReport.Session.Event.Application.ProcessDetails) o;
            return (this.processName.equals(that.getProcessName()))
                    && (this.pid == that.getPid())
                    && (this.importance == that.getImportance())
                    && (this.defaultProcess == that.isDefaultProcess());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 before folding in each field, so field order changes the result;
        // the boolean adds 1231 for true or 1237 for false, the values Boolean.hashCode uses.
        int h = 1;
        h *= 1000003;
        h ^= processName.hashCode();
        h *= 1000003;
        h ^= pid;
        h *= 1000003;
        h ^= importance;
        h *= 1000003;
        h ^= defaultProcess ? 1231 : 1237;
        return h;
    }

}
