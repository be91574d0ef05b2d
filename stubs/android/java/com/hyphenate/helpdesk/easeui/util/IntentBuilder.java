// Stand-in for the Hyphenate helpdesk UI kit's IntentBuilder: the intent that opens a chat screen.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

/** Builds the intent for a chat activity with the customer service number to talk to. */
public class IntentBuilder {
    /** Extra: the customer service IM number (String). */
    public static final String EXTRA_SERVICE_IM_NUMBER = "im_service_number";
    /** Extra: whether user nicknames are shown (boolean). */
    public static final String EXTRA_SHOW_USER_NICK = "show_user_nick";

    private final Context context;
    private Class<?> targetClass;
    private String serviceIMNumber;
    private boolean showUserNick = true;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    /** The intent; the target class and the service number are required. */
    public Intent build() {
        if (targetClass == null || serviceIMNumber == null) {
            throw new IllegalStateException("target class and service IM number are required");
        }
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber);
        intent.putExtra(EXTRA_SHOW_USER_NICK, showUserNick);
        return intent;
    }
}
