/*
 * Packs an integer code, a result string and an optional typed tag into a Message, and posts it to
 * this Handler. When the message is delivered, handleMessage unpacks it and calls one of the two
 * abstract handleMsg overloads, chosen by whether a tag was attached.
 */
package com.melmenia.worker.utils;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义handler
 */

public abstract class CustomHandler<T> extends Handler {
    public void send(int code, String returnValue) {
        send(code, returnValue, null);
    }

    public void send(int code, String returnValue, T t) {
        Message message = Message.obtain();
        message.what = code;
        Map<String, Object> result = new HashMap<>();
        result.put("result", returnValue);
        // A null tag leaves "sign" out of the map, so handleMessage later routes the message to
        // the two-argument overload.
        if (t != null)
            result.put("sign", t);
        message.obj = result;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int code = msg.what;
        // Every message this handler receives is expected to carry the map built by send, because
        // obj is cast to it here.
        Map<String, Object> map = (Map<String, Object>) msg.obj;
        String result = (String) map.get("result");
        T sign = (T) map.get("sign");
        if (sign == null) {
            handleMsg(code, result);
        } else {
            handleMsg(code, result, sign);
        }
    }

    protected abstract void handleMsg(int code, String result);
    protected abstract void handleMsg(int code, String result, T t);
}
