/*
 * Runs the settings screen: it reads the installed version name and shows it on the check-update
 * row, and on a tap fetches getAppVersion.htm on a worker thread. When the reply parses, message
 * 291 makes the handler compare the server's version with the installed one through newer. It then
 * shows a dialog with either the new version and its description or the current version. The back
 * row finishes with RESULT_OK.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lenovo.custom.CustomDialog;
import com.lenovo.json.AppVersionUpdateinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;

import org.json.JSONException;

/**
 * Settings, opened from MyActivity: back, and a check of the server's app version.
 */
public class ShezhiActivity extends Activity {
	TextView shezhipageback, shezhipageversion;
	String versionName;
	AppVersionUpdateinfo appVersionUpdateinfo;

	/**
	 * 291 = the server's version is loaded.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				CustomDialog.Builder builder = new CustomDialog.Builder(ShezhiActivity.this);
				builder.setTitle("版本更新");
				if (newer(appVersionUpdateinfo.getAppVer(), versionName)) {
					builder.setMessage("发现新版本：" + appVersionUpdateinfo.getAppVer() + "\n"
							+ appVersionUpdateinfo.getDescription());
				} else {
					builder.setMessage("当前已是最新版本：" + versionName);
				}
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhipage);
		try {
			// versionName is read once here; if the package lookup fails it stays null, and the
			// row text below then shows "null".
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		shezhipageback = (TextView) findViewById(R.id.shezhipageback);
		shezhipageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ShezhiActivity.this.setResult(RESULT_OK, intent);
				ShezhiActivity.this.finish();
			}
		});
		shezhipageversion = (TextView) findViewById(R.id.shezhipageversion);
		shezhipageversion.setText("检查更新（当前版本 " + versionName + "）");
		shezhipageversion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				get();
			}
		});
	}

	private void get() {
		new Thread() {
			public void run() {
				// The request carries no parameters; each tap starts a new thread, so quick
				// repeated taps can show several dialogs.
				String json = HttpUtils.postJsonContent("getAppVersion.htm", null);
				try {
					appVersionUpdateinfo = JsonTools.getAppVersionUpdate(json);
					handler.sendEmptyMessage(291);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/* 按点分的各段数字比较，如 1.10 比 1.9 新 */
	private boolean newer(String appVer, String versionName) {
		// split takes a regex, so the dot is escaped; a segment that is not a plain integer makes
		// parseInt throw NumberFormatException.
		String[] a = appVer.split("\\."), b = versionName.split("\\.");
		// A missing segment counts as 0, so 2.0 and 2 compare equal. For example, 1.10 against 1.9
		// gives 1 = 1, then 10 > 9, so the result is true.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		// Equal versions return false, so the dialog reports the installed version as current.
		return false;
	}
}
