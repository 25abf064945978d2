// Stand-in for the IM UIKit entry point: keeps its cache dir and opens the session screens.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;

import java.io.File;

public class NimUIKit {

    /** Makes the UIKit cache dir (appCacheDir, else the app cache dir + "/uikit"). */
    public static void init(Context context, UIKitOptions options) {
        String dir = options != null ? options.appCacheDir : null;
        if (TextUtils.isEmpty(dir)) {
            dir = context.getCacheDir().getAbsolutePath() + "/uikit";
        }
        new File(dir).mkdirs();
    }

    public static void startP2PSession(Context ctx, String account) {
        start(ctx, P2PMessageActivity.class, account);
    }

    public static void startTeamSession(Context ctx, String teamId) {
        start(ctx, TeamMessageActivity.class, teamId);
    }

    private static void start(Context ctx, Class<?> activity, String sessionId) {
        Intent intent = new Intent(ctx, activity);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, sessionId);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
