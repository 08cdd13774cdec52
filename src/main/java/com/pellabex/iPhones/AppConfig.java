/*
 * App-wide constants: the server base address, overridable at start, and an ad app id.
 */
package com.pellabex.iPhones;

public class AppConfig {

    // A setting, read at start: the host points the app at its server with -Dapp.base_url=...
    public static final String BASE_URL = System.getProperty("app.base_url", "http://127.0.0.1:8080/");

    public static final String appId = "ca-app-pub-0000000000000000~0000000000";
}
