/*
 * Holds a fixed JSON array of three VIP package entries as one public static string. Nothing here
 * parses it, so readers must deserialize the text themselves. Each entry carries the same keys:
 * abVersion, appId, channel, configId, desc, enable, gmtCreate, gmtModify, id, itemCount,
 * itemType, name, price, productId, sort, title and type.
 */
package com.talnovex.milo.milo.buyvip;

/**
 * VIP package config data in JSON.
 */
public class VipPackageData {
    public static String data = "[\n" +
            "    {\n" +
            "        \"abVersion\": 0,\n" +
            "        \"appId\": \"YOUR_APP_ID\",\n" +
            "        \"channel\": 0,\n" +
            "        \"configId\": \"milo_vip_gear2\",\n" +
            "        \"desc\": \"\",\n" +
            "        \"enable\": true,\n" +
            "        \"gmtCreate\": \"2020-07-31 16:32:16\",\n" +
            "        \"gmtModify\": \"2020-07-31 16:41:11\",\n" +
            "        \"id\": 101,\n" +
            "        \"itemCount\": 90,\n" +
            "        \"itemType\": 3,\n" +
            "        \"name\": \"3 Months\",\n" +
            "        \"price\": 499.00,\n" +
            "        \"productId\": 301,\n" +
            "        \"sort\": 1,\n" +
            "        \"title\": \"\u20b9166/mo.\",\n" +
            "        \"type\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"abVersion\": 0,\n" +
            "        \"appId\": \"YOUR_APP_ID\",\n" +
            "        \"channel\": 0,\n" +
            "        \"configId\": \"milo_vip_gear1\",\n" +
            "        \"desc\": \"Today Only\",\n" +
            "        \"enable\": true,\n" +
            "        \"gmtCreate\": \"2020-07-31 16:31:11\",\n" +
            "        \"gmtModify\": \"2020-07-31 16:41:17\",\n" +
            "        \"id\": 100,\n" +
            "        \"itemCount\": 30,\n" +
            "        \"itemType\": 3,\n" +
            "        \"name\": \"1 Month\",\n" +
            "        \"price\": 199.00,\n" +
            "        \"productId\": 301,\n" +
            "        \"sort\": 2,\n" +
            "        \"title\": \"\u20b9199/mo.\",\n" +
            "        \"type\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"abVersion\": 0,\n" +
            "        \"appId\": \"YOUR_APP_ID\",\n" +
            "        \"channel\": 0,\n" +
            "        \"configId\": \"milo_vip_gear3\",\n" +
            "        \"desc\": \"\",\n" +
            "        \"enable\": true,\n" +
            "        \"gmtCreate\": \"2020-07-31 16:33:52\",\n" +
            "        \"gmtModify\": \"2020-07-31 16:41:05\",\n" +
            "        \"id\": 102,\n" +
            "        \"itemCount\": 180,\n" +
            "        \"itemType\": 3,\n" +
            "        \"name\": \"6 Months\",\n" +
            "        \"price\": 799.00,\n" +
            "        \"productId\": 301,\n" +
            "        \"sort\": 3,\n" +
            "        \"title\": \"\u20b9133/mo.\",\n" +
            "        \"type\": 2\n" +
            "    }\n" +
            "]";
}
