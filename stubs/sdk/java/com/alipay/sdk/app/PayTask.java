/*
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * It does what the provider does for the app: takes the signed order string the merchant's server
 * made, answers with a result map (resultStatus "9000" paid, "6001" not paid) and, on a payment,
 * tells the merchant's server through the order's notify_url as the provider's server would.
 * There is no wallet here: it answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** There is no wallet here: payments stay unpaid. Only code among the tests sets this. */
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays one order string "k=v&k=v..." (URL-encoded values); blocks, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) order.put(pair.substring(0, i), decode(pair.substring(i + 1)));
        }
        Map<String, String> result = new HashMap<>();
        if (!paid || order.get("out_trade_no") == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        String notify = order.get("notify_url");
        if (notify != null) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(notify).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + java.net.URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                        + "&total_amount=" + java.net.URLEncoder.encode(String.valueOf(order.get("total_amount")), "UTF-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
                c.getInputStream().close();
            } catch (Exception e) {
                result.put("resultStatus", "6002");
                result.put("memo", "网络连接出错");
                result.put("result", "");
                return result;
            }
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "{\"out_trade_no\":\"" + order.get("out_trade_no") + "\",\"total_amount\":\"" + order.get("total_amount") + "\"}");
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
