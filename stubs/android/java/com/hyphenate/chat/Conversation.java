// Stand-in for the Hyphenate helpdesk SDK's Conversation: the messages exchanged with one party.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Messages with one party, oldest first. */
public class Conversation {
    private final String id;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    synchronized void add(Message message) {
        messages.add(message);
    }
}
