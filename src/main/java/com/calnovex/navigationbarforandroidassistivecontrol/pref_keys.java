package com.calnovex.navigationbarforandroidassistivecontrol;

/**
 * Keys of the "pref" preferences that the settings screen and the overlay services share.
 */
public class pref_keys {
    public static final String nav_icon_back = "nav_icon_back";
    public static final String nav_icon_recent = "nav_icon_recent";
    public static final String nav_icon_home = "nav_icon_home";
    public static final String back_alpha = "back_alpha";
    public static final String temp_path = "temp_path";
    public static final String op = "op";
    public static final String image = "image";
    public static final String size = "size";
    public static final String start = "start";
    public static final String auto_hide = "auto_hide";
}
