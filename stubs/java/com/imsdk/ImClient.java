// Stand-in for the IM SDK: keeps the app key and the token it was connected with; no IM service is rebuilt.
package com.imsdk;

import android.content.Context;

public final class ImClient {
    private static String appKey, token;

    public static void init(Context context, String key) {
        appKey = key;
        token = null;
    }

    public static void connect(String newToken) { token = newToken; }

    public static String getCurrentAppKey() { return appKey; }

    public static String getToken() { return token; }
}
