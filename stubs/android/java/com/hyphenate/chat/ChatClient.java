// Stand-in for the Hyphenate helpdesk SDK's ChatClient, a chat and sign-in cloud service. Accounts
// are kept in memory and every call is answered locally on the main looper, with the SDK's error
// codes (203 user exists, 204 user not found, 202 wrong password).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/** Chat service entry point: accounts, sign-in and the {@link ChatManager}. */
public class ChatClient {
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_NOT_FOUND = 204;

    private static final ChatClient INSTANCE = new ChatClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager(this);
    private String currentUser;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Registers an account; fails with 203 when the name is taken. */
    public void createAccount(String user, String password, Callback callback) {
        int code;
        synchronized (this) {
            if (user == null || user.isEmpty()) {
                code = INVALID_USER_NAME;
            } else if (accounts.containsKey(user)) {
                code = USER_ALREADY_EXIST;
            } else {
                accounts.put(user, password == null ? "" : password);
                code = 0;
            }
        }
        answer(callback, code);
    }

    /** Signs in; fails with 204 for an unknown account and 202 for a wrong password. */
    public void login(String user, String password, Callback callback) {
        int code;
        synchronized (this) {
            String stored = user == null ? null : accounts.get(user);
            if (stored == null) {
                code = USER_NOT_FOUND;
            } else if (!stored.equals(password == null ? "" : password)) {
                code = USER_AUTHENTICATION_FAILED;
            } else {
                currentUser = user;
                code = 0;
            }
        }
        answer(callback, code);
    }

    /** Signs out; unbindToken would stop pushes to this device, which has none here. */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        answer(callback, 0);
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in account, or null. */
    public synchronized String currentUserName() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    void answer(final Callback callback, final int code) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, describe(code));
                }
            }
        });
    }

    private static String describe(int code) {
        switch (code) {
            case INVALID_USER_NAME:
                return "invalid user name";
            case USER_NOT_LOGIN:
                return "user not login";
            case USER_AUTHENTICATION_FAILED:
                return "invalid password";
            case USER_ALREADY_EXIST:
                return "user already exist";
            default:
                return "user not found";
        }
    }
}
