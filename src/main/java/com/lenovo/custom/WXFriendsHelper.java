package com.lenovo.custom;

import android.app.Activity;
import android.view.View;

import com.lenovo.suguo.HuodongdetailActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a page (title and link) to WeChat Moments through the WeChat Open SDK.
 */
public class WXFriendsHelper {

	/**
	 * The view is the share button that was tapped. When WeChat is missing, sendReq returns false
	 * and nothing else happens.
	 */
	public static void shareToWXFriends(Activity activity, View view, String title, String url) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, HuodongdetailActivity.APP_ID);
		api.registerApp(HuodongdetailActivity.APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

}
