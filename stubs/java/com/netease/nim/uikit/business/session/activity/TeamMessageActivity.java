// Stand-in for the IM UIKit's team chat screen: shows which team the session is with.
package com.netease.nim.uikit.business.session.activity;

public class TeamMessageActivity extends P2PMessageActivity {

    @Override
    protected String label() {
        return "群聊：";
    }
}
