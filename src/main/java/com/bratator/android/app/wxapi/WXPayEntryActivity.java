/*
 * Receives payment results from the WeChat SDK. Each incoming intent, on create and on
 * re-delivery, is passed to the IWXAPI handle, which calls back onResp. For pay responses it shows
 * a toast for success, error or user cancel, and on success it may reopen the main screen
 * depending on the extra data. It then closes itself.
 */
package com.bratator.android.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bratator.android.app.BaseActivity;
import com.bratator.android.app.MainActivity;

import org.apache.commons.lang3.StringUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent when this existing activity is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("onResp", JSON.toJSONString(resp));
		// The extra data is read before the type check and later decides in paySuccess whether to
		// return to the main screen.
		String extData = ((PayResp) resp).extData;
		// Only responses of type 5 are handled and close the activity; other types leave it open.
		if (resp.getType() == 5) {
			// Codes other than the three listed show no toast but still reach finish below.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					paySuccess(extData);
					break;
				case BaseResp.ErrCode.ERR_COMM:
					Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(this, "用户取消了订单", Toast.LENGTH_SHORT).show();
					break;
			}
			finish();
		}
	}

	private void paySuccess(String extra) {
		// Blank or "true" extra data reopens MainActivity with fragmentName "1" and reload set.
		// Any other value only shows a longer toast asking the user to go back by hand.
		if (StringUtils.isBlank(extra) || "true".equals(extra)) {
			Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragmentName", "1");
			intent.putExtra("reload", true);
			this.startActivity(intent);
		} else {
			Toast.makeText(WXPayEntryActivity.this, "支付成功，请手动返回飞行页面", Toast.LENGTH_LONG).show();
		}
	}

}
