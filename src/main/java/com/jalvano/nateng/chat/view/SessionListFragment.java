/*
 * Shows the IM recent-contact list and opens the matching chat on tap. The contacts list is shared
 * state: loadSessions replaces its contents from the SDK's recent-contact query and notifies
 * SessionAdapter, which renders straight from it, and the click listener indexes into it. Sessions
 * reload when business runs, when the fragment is shown again and whenever the SDK reports
 * LOGINED. The status observer is registered in business and removed in onDestroyView.
 */
package com.jalvano.nateng.chat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hbsc.saitronsdk.base.BaseFragment;
import com.hbsc.saitronsdk.utils.LogUtils;
import com.jalvano.nateng.R;
import com.jalvano.nateng.chat.nim.SessionHelper;
import com.jalvano.nateng.chat.nim.extension.SnapChatAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息页：最近会话列表，点击打开单聊或群聊
 */
public class SessionListFragment extends BaseFragment {

    private final List<RecentContact> contacts = new ArrayList<RecentContact>();
    private SessionAdapter adapter;

    /**
     * Only LOGINED triggers a reload; other status codes leave the list as it is.
     */
    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.LOGINED) {
                loadSessions();
            }
        }
    };

    public static SessionListFragment newInstance() {
        return new SessionListFragment();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_session_list;
    }

    @Override
    public void initData(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list_session);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position maps straight into contacts, because the adapter's count and items
                // come from the same list.
                RecentContact contact = contacts.get(position);
                // Team sessions open a group chat; every other session type is opened as a
                // one-to-one chat.
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(getActivity(), contact.getContactId());
                } else {
                    SessionHelper.startP2PSession(getActivity(), contact.getContactId());
                }
            }
        });
    }

    @Override
    public void business() {
        // The matching unregister in onDestroyView passes this same observer instance.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        loadSessions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when a transaction shows or hides this fragment, so this
        // refresh covers switching back to it.
        if (!hidden) {
            loadSessions();
        }
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        super.onDestroyView();
    }

    private void loadSessions() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                // Ignores results that arrive before initData has created the adapter or after the
                // fragment has been detached.
                if (adapter == null || !isAdded()) {
                    return;
                }
                // Clear then addAll replaces the contents in place, keeping the same list instance
                // that the adapter and the click listener read.
                contacts.clear();
                contacts.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // Failures and exceptions only log, so the list keeps its previous contents.
                LogUtils.e("query recent contacts failed, code " + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.e("query recent contacts error " + exception);
            }
        });
    }

    private class SessionAdapter extends BaseAdapter {

        /**
         * Month-day plus 24-hour time with no year; one formatter serves every row.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public RecentContact getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given; the row is the platform two-line list item, whose
            // text1 and text2 are filled below.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            RecentContact contact = getItem(position);
            // The row title is the raw contact id; team sessions get a "[群] " prefix in front of
            // it.
            String name = contact.getContactId();
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                name = "[群] " + name;
            }
            // Snap-chat attachments are masked with a fixed label instead of their content, while
            // other messages show getContent after the formatted time.
            String content = contact.getAttachment() instanceof SnapChatAttachment ? "[阅后即焚]" : contact.getContent();
            ((TextView) view.findViewById(android.R.id.text1)).setText(name);
            ((TextView) view.findViewById(android.R.id.text2)).setText(format.format(new Date(contact.getTime())) + "  " + content);
            return view;
        }
    }
}
