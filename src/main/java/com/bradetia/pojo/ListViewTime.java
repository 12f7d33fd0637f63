package com.bradetia.pojo;

/** One opening-hours row: the day (or whole text) and its hours. */
public class ListViewTime {

    private String month;
    private String time;

    public ListViewTime(String month, String time) {
        this.month = month;
        this.time = time;
    }

    public String getMonth() {
        return month;
    }

    public String getTime() {
        return time;
    }
}
