package com.zaltevel.Utils;

/**
 * Screen state handed between activities: the tag of the screen to show and the event list a
 * detail was opened from.
 */
public class Config {
    public static String CURRENT_TAG = "";
    public static String SELECTED_PAGE = "";
}
