package com.jalvano.nateng.utils.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.nateng.utils.NTGlobal;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a circle to WeChat: a mini program card to a chat, or the share page to the timeline.
 */
public class WXShareManager {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** Original id (gh_...) of the mini program that opens shared circles. */
    public static final String WX_MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";

    private static WXShareManager instance;
    private final Context context;
    private final IWXAPI api;

    private WXShareManager(Context context) {
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public static synchronized WXShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareManager(context);
        }
        return instance;
    }

    /** Sends a mini program card to a friend's chat; webpageUrl opens on clients without mini programs. */
    public boolean shareToMiniPro(String webpageUrl, String path, String title, String description) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = WX_MINI_PROGRAM_ID;
        miniProgram.path = path;
        return send(new WXMediaMessage(miniProgram), title, description, "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }

    /** Posts the share page to the timeline. */
    public boolean shareToTimeline(String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = NTGlobal.SHARE_URL;
        return send(new WXMediaMessage(webpage), title, description, "webpage", SendMessageToWX.Req.WXSceneTimeline);
    }

    private boolean send(WXMediaMessage msg, String title, String description, String type, int scene) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return false;
        }
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumb();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        boolean sent = api.sendReq(req);
        if (!sent) {
            ToastUtils.showShort("分享失败");
        }
        return sent;
    }

    /** The app icon as a small JPEG, or null when it cannot be decoded. */
    private byte[] thumb() {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
        if (icon == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(icon, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
