// Stand-in for the SolarEngine analytics SDK's purchase event model, written from
// WHLRLStatistics: keeps what it was built with in public fields, named after what that caller
// passes (order id, price in yuan, currency, pay way, product id and name, quantity, pay state,
// the order's status text, the properties object).
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel {
    public String orderId;
    public double payAmount;
    public String currencyType;
    public String payType;
    public String productId;
    public String productName;
    public int productNum;
    public int payStatus;
    public String status;
    public JSONObject customProperties;

    public SEPurchaseEventModel(String orderId, double payAmount, String currencyType, String payType, String productId,
                                String productName, int productNum, int payStatus, String status, JSONObject customProperties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.productNum = productNum;
        this.payStatus = payStatus;
        this.status = status;
        this.customProperties = customProperties;
    }
}
