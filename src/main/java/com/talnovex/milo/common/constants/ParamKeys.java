/*
 * Holds preference key names as non-final statics, so reassigning one moves where that value is
 * stored for every later reader.
 */
package com.talnovex.milo.common.constants;

/**
 * Preference keys shared by the screens.
 */
public class ParamKeys {
    public static String homeGuideType = "home_guide_type";
    public static String hadClickIvBoxKey = "had_click_iv_box";
    public static String message999Type = "message_999_type";
    public static String systemMessageType = "system_message_type";
}
