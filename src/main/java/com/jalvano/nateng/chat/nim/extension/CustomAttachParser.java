/*
 * Converts custom IM message payloads between JSON and attachment objects, using an envelope with
 * an integer type and a data object. parse reads the envelope and builds a SnapChatAttachment for
 * the SnapChat type; any other type, including the 0 that getIntValue yields for a missing key,
 * returns null, as does any exception thrown while parsing or constructing. packData writes the
 * same envelope and leaves out data when it is null, so parse then hands a null data object on.
 */
package com.jalvano.nateng.chat.nim.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**---------------------------------------------------
 * 自定义消息解析：{"type":类型,"data":数据}
 * --------------------------------------------------
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
