// Stand-in for the Alipay SDK's PayTask (billing: the payment SDK and its service are not served here). payV2
// answers "not paid" (resultStatus 6001) unless a test's own call to setAnswerPaidForTest(true) asked for paid;
// then it answers 9000 with a trade response carrying the order's total_amount and out_trade_no.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    /** Test hook: true makes every later payV2 answer paid; false (the default) unpaid. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Keys: resultStatus, result (the trade response JSON, empty when unpaid), memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!answerPaid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "未支付");
            return result;
        }
        try {
            JSONObject biz = bizContent(orderInfo);
            JSONObject response = new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("total_amount", biz.optString("total_amount"))
                    .put("out_trade_no", biz.optString("out_trade_no"));
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }

    /** The biz_content JSON of a signed order string "k=v&k=v..." (values URL-encoded); empty when absent. */
    private static JSONObject bizContent(String orderInfo) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                try {
                    return new JSONObject(URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8"));
                } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                    break;
                }
            }
        }
        return new JSONObject();
    }
}
