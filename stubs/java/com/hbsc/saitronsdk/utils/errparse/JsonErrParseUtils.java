// Stand-in for the saitron base library's server-error parser ({"ErrorCode","ErrorMessage","SubErrorCode","SubErrorMessage"}).
package com.hbsc.saitronsdk.utils.errparse;

import android.text.TextUtils;

import com.hbsc.saitronsdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonErrParseUtils {

    private static final String FAILED = "请求失败";

    private final List<Handler> handlers;

    private JsonErrParseUtils(List<Handler> handlers) {
        this.handlers = handlers;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A handler registered for (ErrorCode, SubErrorCode) gets the message (SubErrorMessage, else ErrorMessage);
     * a handler with an empty sub code matches any SubErrorCode of its ErrorCode. Otherwise the message is toasted.
     */
    public void parse(String errBody) {
        if (TextUtils.isEmpty(errBody)) {
            ToastUtils.showShort(FAILED);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(errBody.trim());
        } catch (JSONException e) {
            ToastUtils.showShort(FAILED);
            return;
        }
        String code = text(json, "ErrorCode");
        String subCode = text(json, "SubErrorCode");
        String message = text(json, "SubErrorMessage");
        if (message.isEmpty()) {
            message = text(json, "ErrorMessage");
        }
        for (Handler h : handlers) {
            if (h.errCode.equals(code) && (TextUtils.isEmpty(h.subErrCode) || h.subErrCode.equals(subCode))) {
                h.show.showValue(message);
                return;
            }
        }
        ToastUtils.showShort(message.isEmpty() ? FAILED : message);
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    private static class Handler {
        final String errCode;
        final String subErrCode;
        final ShowParseValue show;

        Handler(String errCode, String subErrCode, ShowParseValue show) {
            this.errCode = errCode == null ? "" : errCode;
            this.subErrCode = subErrCode;
            this.show = show;
        }
    }

    public static class Builder {
        private final List<Handler> handlers = new ArrayList<>();

        public Builder params(String errCode, String subErrCode, ShowParseValue show) {
            handlers.add(new Handler(errCode, subErrCode, show));
            return this;
        }

        public JsonErrParseUtils build() {
            return new JsonErrParseUtils(new ArrayList<>(handlers));
        }
    }
}
