// Stand-in for the push SDK: a registration id and an alias kept on the device; no push service is rebuilt.
package com.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class PushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }
}
