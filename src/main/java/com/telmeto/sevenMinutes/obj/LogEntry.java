/*
 * Plain holder for one log row: a title, start and end times, a label and a count, with getters
 * and setters only. The label starts empty and the count at zero, while the title starts null.
 */
package com.telmeto.sevenMinutes.obj;

public class LogEntry {
    private String title;
    private long startTime;
    /**
     * Nothing here checks that the end time comes after the start time.
     */
    private long endTime;
    private String label="";
    private int count=0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
