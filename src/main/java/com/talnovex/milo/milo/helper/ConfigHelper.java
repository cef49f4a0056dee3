/*
 * A shared static list searched linearly; until it is assigned it is null and every lookup returns
 * null.
 */
package com.talnovex.milo.milo.helper;

import com.talnovex.milo.milo.buygold.data.ConfigBean;

import java.util.List;

/**
 * The app's remote configuration: set by Home after each fetch, restored from the cache at start.
 */
public class ConfigHelper {
    public static List<ConfigBean<String>> configList;

    /** The value of the key, or null when the configuration has no such key. */
    public static String getConfig(String key) {
        if (configList != null) {
            for (ConfigBean<String> bean : configList) {
                // When keys repeat, the first entry with the key wins; key must not be null.
                if (key.equals(bean.key)) {
                    return bean.value;
                }
            }
        }
        return null;
    }
}
