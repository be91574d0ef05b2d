// Stand-in for the Hyphenate helpdesk SDK's Message: one chat message (text only).
package com.hyphenate.chat;

/** A text message. */
public class Message {
    /** Whether this device sent or received the message. */
    public enum Direct {
        SEND, RECEIVE
    }

    private final long msgTime = System.currentTimeMillis();
    private final EMTextMessageBody body;
    private final String to;
    private final Direct direct;
    private String from;

    private Message(String content, String to, Direct direct) {
        this.body = new EMTextMessageBody(content);
        this.to = to;
        this.direct = direct;
    }

    /** A text message to send to the given account or service number. */
    public static Message createTxtSendMessage(String content, String to) {
        return new Message(content, to, Direct.SEND);
    }

    public EMTextMessageBody body() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }
}
