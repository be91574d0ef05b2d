// Stand-in for the Alipay SDK's PayTask, a billing service. Nothing is paid here: every payment
// ends as if the user cancelled it (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Runs an Alipay payment for a server-signed order string. */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Pays the order; blocks like the real call. The answer map holds resultStatus, result and
     * memo; here resultStatus is always "6001" (cancelled by the user) and result is empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
