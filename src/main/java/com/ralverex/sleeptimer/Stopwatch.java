/*
 * Holds a countdown as a stored remaining time in milliseconds plus a start timestamp; while the
 * start time is nonzero the remaining time is worked out from the wall clock. stop folds the
 * elapsed time into remainingTime and clears the start time, and start sets it again. An
 * alarm-seconds value is carried alongside.
 */
package com.ralverex.sleeptimer;

public class Stopwatch {
    private long remainingTime = 0;
    private long startTime = 0;
    private int alarmSeconds = 0;

    public Stopwatch(long startTime, long remainingTime) {
        this.startTime = startTime;
        this.remainingTime = remainingTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    // A start time of 0 means the stopwatch is not running
    public long getRemainingTime() {
        // With startTime 1000, remainingTime 60000 and the clock at 21000, this returns 40000; the
        // result goes negative once the clock passes startTime plus remainingTime.
        return this.startTime == 0 ? this.remainingTime : (this.startTime + this.remainingTime) - System.currentTimeMillis();
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Only sets the timestamp, so remainingTime must already hold the time left at that moment;
     * passing 0 leaves it stopped.
     */
    public void start(long startTime) {
        this.startTime = startTime;
    }

    public void stop() {
        // The remaining time is read while startTime is still set; clearing startTime first would
        // return the old stored value.
        this.remainingTime = getRemainingTime();
        this.startTime = 0L;
    }

    public int getAlarmSeconds() {
        return this.alarmSeconds;
    }

    public void setAlarmSeconds(int alarmSeconds) {
        this.alarmSeconds = alarmSeconds;
    }
}
