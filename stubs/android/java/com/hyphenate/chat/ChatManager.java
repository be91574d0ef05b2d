// Stand-in for the Hyphenate helpdesk SDK's ChatManager: sending messages and reading
// conversations. Conversations live in memory; a sent message is stored in the conversation with
// its receiver. No agent answers here, so conversations hold only what this device sent.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/** Sends messages of the signed-in account and keeps the conversations. */
public class ChatManager {
    private final ChatClient client;
    private final Map<String, Conversation> conversations = new HashMap<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    /** Sends the message as the signed-in account; fails with 201 when nobody is signed in. */
    public void sendMessage(Message message, Callback callback) {
        String user = client.currentUserName();
        if (user == null) {
            client.answer(callback, ChatClient.USER_NOT_LOGIN);
            return;
        }
        message.setFrom(user);
        getConversation(message.getTo()).add(message);
        client.answer(callback, 0);
    }

    /** The conversation with the given account or service number, created empty when new. */
    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
