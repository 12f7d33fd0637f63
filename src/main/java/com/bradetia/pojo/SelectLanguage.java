package com.bradetia.pojo;

/** A language the app offers: its code, name and flag image. */
public class SelectLanguage {

    private String code;
    private String name;
    private String flagSmallPath;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFlagSmallPath() {
        return flagSmallPath;
    }

    public void setFlagSmallPath(String flagSmallPath) {
        this.flagSmallPath = flagSmallPath;
    }
}
