// Stand-in for WeChat sign-in and share; a sign-in service is not rebuilt.
package com.wechatsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class WeChat {
    /** The signed-in account (openid); null = the user declines. Set only by a test's own call. */
    public static String account;
    /** The last share: {appId, title, img, url, content}. */
    public static String[] lastShare;

    public static boolean sendAuth(Context ctx, String appId) {
        if (account == null) return false;
        Intent intent = new Intent().setClassName(ctx, ctx.getPackageName() + ".wxapi.WXEntryActivity").putExtra("code", account);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

    public static boolean share(Context ctx, String appId, String title, String img, String url, String content) {
        lastShare = new String[]{appId, title, img, url, content};
        return true;
    }
}
