/*
 * Holds the production and test addresses of the family and anchor web pages and picks one of each
 * by the server setting.
 */
package com.talnovex.milo.milo.mine.helper;

import com.talnovex.milo.common.user.AppConfig;

public class FamilyUrls {

    public static final String FAMILY_URL_PROD = "https://prod-host.example/family-admin/v1/family.html";
    public static final String ANCHOR_URL_PROD = "https://prod-host.example/family-admin/v1/anchor.html";

    public static final String FAMILY_URL_QA = "https://test-host.example/family-admin/v1/family.html";
    public static final String ANCHOR_URL_QA = "https://test-host.example/family-admin/v1/anchor.html";

    public static String getFamilyUrl() {
        // AppConfig.isTestServer() is checked on every call, so a change of server takes effect on
        // the next lookup.
        if (AppConfig.isTestServer()) {
            return FAMILY_URL_QA;
        } else {
            return FAMILY_URL_PROD;
        }
    }

    public static String getAnchorUrl() {
        // Uses the same server check as getFamilyUrl, so calls made under the same setting return
        // pages from the same environment.
        if (AppConfig.isTestServer()) {
            return ANCHOR_URL_QA;
        } else {
            return ANCHOR_URL_PROD;
        }
    }
}
