// Stand-in for the Alipay SDK's PayTask (billing: the payment SDK and its service are not served here). payV2
// answers "not paid" (resultStatus 6001) unless a test's own call to setAnswerPaidForTest(true) asked for paid;
// then it answers 9000 with a trade response carrying the order's total_amount and out_trade_no, after telling the
// order's notify_url (the backend) that the trade succeeded, as the payment service's server does.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    /** Test hook: true makes every later payV2 answer paid; false (the default) unpaid. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The activity is ignored here, where the Alipay SDK uses it to open its payment screen or the
     * Alipay app.
     */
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
            notifyPaid(param(orderInfo, "notify_url"), "trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(biz.optString("out_trade_no"), "UTF-8") + "&total_amount=" + biz.optString("total_amount"));
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }

    /** The biz_content JSON of a signed order string "k=v&k=v..." (values URL-encoded); empty when absent. */
    private static JSONObject bizContent(String orderInfo) {
        try {
            return new JSONObject(param(orderInfo, "biz_content"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The decoded value of one parameter of the order string; "" when absent. */
    private static String param(String orderInfo, String name) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    break;
                }
            }
        }
        return "";
    }

    /** Posts the trade result to the order's notify_url; an order without one is not notified. */
    private static void notifyPaid(String notifyUrl, String form) throws IOException {
        if (notifyUrl.isEmpty()) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        connection.getResponseCode();
        connection.disconnect();
    }
}
