/*
 * Keeps only the resultStatus entry; a null map or a missing key leaves getResultStatus returning
 * null, and every other entry is dropped.
 */
package com.caldevia.sdklibrary.pay.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
