/*
 * Holds one repeated slot as two unparsed text times; being Serializable, it can be written with
 * Java serialization.
 */
package com.valmetor.livemogu.live1.model;

import java.io.Serializable;

/** A repeated live time slot, "HH:mm" to "HH:mm". */
public class WeekSet implements Serializable {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets both ends back to null, so the same object stands for an unset slot again.
     */
    public void clean() {
        startTime = null;
        endTime = null;
    }
}
