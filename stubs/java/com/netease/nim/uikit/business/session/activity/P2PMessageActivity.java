// Stand-in for the IM UIKit's one-to-one chat screen: shows whom the session is with.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class P2PMessageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(sessionId);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        // Plain text only; the IM UIKit's own screen is a full chat view.
        text.setText(label() + sessionId);
        setContentView(text);
    }

    protected String label() {
        return "聊天：";
    }
}
