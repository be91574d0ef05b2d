// Stand-in for the Hyphenate helpdesk SDK's Conversation: the messages exchanged with one party.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Messages with one party, oldest first. */
public class Conversation {
    private final List<Message> messages = new ArrayList<>();

    /** A copy of the messages, oldest first. */
    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void add(Message message) {
        messages.add(message);
    }
}
