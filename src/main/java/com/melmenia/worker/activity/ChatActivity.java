package com.melmenia.worker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.CommonTools;
import com.melmenia.worker.utils.EaseHelper;
import com.melmenia.worker.views.TopBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service chat, opened by EaseHelper.toChatActivity with the service number and the
 * show-nick flag as IntentBuilder extras. It lists the conversation with that number and sends
 * typed text through the chat service.
 */
public class ChatActivity extends BaseActivity {

    private ListView chat_list;
    private TextView chat_tip;
    private EditText chat_input;
    private Button chat_send;

    /**
     * 客服 IM 服务号
     */
    private String serviceIMNumber;
    private boolean showUserNick;

    private List<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        serviceIMNumber = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        showUserNick = getIntent().getBooleanExtra(IntentBuilder.EXTRA_SHOW_USER_NICK, true);
        initView();
        // Signs in to the chat service first if this device is not signed in yet, so a message
        // can be sent.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            EaseHelper.getInstance().loginEase(this);
        }
        refreshMessages();
    }

    private void initView() {
        new TopBarBuilder(findViewById(R.id.title_chat)).setTitle("在线客服").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTools.hideKeyBoard(ChatActivity.this);
                finish();
            }
        });
        chat_list = (ListView) findViewById(R.id.chat_list);
        chat_tip = (TextView) findViewById(R.id.chat_tip);
        chat_input = (EditText) findViewById(R.id.chat_input);
        chat_send = (Button) findViewById(R.id.chat_send);

        adapter = new ChatAdapter(this, messages);
        chat_list.setAdapter(adapter);
        chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Sends the typed text to the service number. Blank text is refused; the text stays in the
     * input until the service accepts the message.
     */
    private void sendText() {
        final String text = chat_input.getText().toString().trim();
        if (text.length() == 0) {
            showToast("请输入消息内容");
            return;
        }
        if (serviceIMNumber == null) {
            showToast("客服暂不可用");
            return;
        }
        chat_send.setEnabled(false);
        Message message = Message.createTxtSendMessage(text, serviceIMNumber);
        ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {
            @Override
            public void onSuccess() {
                chat_send.setEnabled(true);
                chat_input.setText("");
                refreshMessages();
            }

            @Override
            public void onError(int code, String error) {
                chat_send.setEnabled(true);
                showToast("发送失败，请稍后重试");
            }

            @Override
            public void onProgress(int progress, String status) {
                // A text message is sent in one step, so there is no progress to show.
            }
        });
    }

    /**
     * Reloads the conversation with the service number and scrolls to the newest message.
     */
    private void refreshMessages() {
        messages.clear();
        if (serviceIMNumber != null) {
            Conversation conversation = ChatClient.getInstance().chatManager().getConversation(serviceIMNumber);
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        chat_tip.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        if (!messages.isEmpty()) {
            chat_list.setSelection(messages.size() - 1);
        }
    }

    /**
     * Message rows: sent ones on the right in green, received ones on the left in white, each
     * under "我" or "客服" and the time when nicks are shown.
     */
    private class ChatAdapter extends BaseAdapter {

        private Context mCtx;
        private List<Message> datas;

        ChatAdapter(Context mCtx, List<Message> datas) {
            this.mCtx = mCtx;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_chat, parent, false);
            }
            LinearLayout item = (LinearLayout) convertView.findViewById(R.id.chat_item);
            TextView nick = (TextView) convertView.findViewById(R.id.chat_nick);
            TextView text = (TextView) convertView.findViewById(R.id.chat_text);

            Message message = datas.get(position);
            boolean sent = message.direct() == Message.Direct.SEND;
            item.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            if (showUserNick) {
                nick.setVisibility(View.VISIBLE);
                nick.setText((sent ? "我" : "客服") + "  " + CommonTools.format(message.getMsgTime()));
            } else {
                nick.setVisibility(View.GONE);
            }
            text.setText(message.body().getMessage());
            if (sent) {
                text.setBackgroundColor(getResources().getColor(R.color.color_1f9a85));
                text.setTextColor(getResources().getColor(R.color.white));
            } else {
                text.setBackgroundColor(getResources().getColor(R.color.white));
                text.setTextColor(getResources().getColor(R.color.color_333333));
            }
            return convertView;
        }
    }
}
