/*
 * Receives WeChat Open SDK callbacks in an activity. onCreate and onNewIntent pass the launching
 * intent to an IWXAPI instance, which then calls back onReq or onResp on this object. onResp hands
 * pay-type responses to mWXPayPlugin when one is set, and then closes the activity in every case.
 */
package com.caldevia.sdklibrary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.caldevia.sdklibrary.pay.wxpay.WXPayPlugin;

public class WXPayEntryActivity extends  Activity implements IWXAPIEventHandler {

	/**
	 * While this is null, onResp only logs the response and finishes, without forwarding anything.
	 */
	protected WXPayPlugin mWXPayPlugin = null;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent, so later getIntent calls see this delivery rather than the
		// one that first created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}



	@Override
	public void onReq(BaseReq req) {
		Log.d("WXPayEntryActivity", "weixin send req...");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "weixin pay onResp:" + resp.errCode);
		if(mWXPayPlugin != null){
			if(resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				try{
					mWXPayPlugin.onResp(resp);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}

		// Runs whether or not the response was forwarded, so each response closes the activity.
		finish();
	}


}
