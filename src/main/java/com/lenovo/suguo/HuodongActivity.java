/*
 * Shows the events of the current city. get() posts userId and cityName to getEvents.htm on a
 * worker thread, parses the reply into listviewinfos and sends 564. The handler then builds one
 * row per event, from its name and full image URL. A row click passes that event's sid, eid, name
 * and start date to HuodongdetailActivity, using the row position as the index into listviewinfos,
 * so rows and array stay in the same order.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lenovo.Listtrend.MapListImageAndText2;
import com.lenovo.Listtrend.MapListImageAndTextListAdapter2;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Listviewinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Second tab: the events of MainActivity.cityname; a row opens HuodongdetailActivity.
 */
public class HuodongActivity extends Activity {
	ListView listview;
	Listviewinfo[] listviewinfos;

	/**
	 * 564 = the events are loaded.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 564) {
				initListView();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongpage);
		listview = (ListView) findViewById(R.id.huodongpagelistView1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("sid", listviewinfos[arg2].getSid() + "");
				bundle.putString("eid", listviewinfos[arg2].getEid() + "");
				bundle.putString("ename", listviewinfos[arg2].getEname());
				bundle.putString("startdate", listviewinfos[arg2].getStartdate());
				intent.putExtras(bundle);
				intent.setClass(HuodongActivity.this, HuodongdetailActivity.class);
				startActivity(intent);
			}
		});
		get();
	}

	private void get() {
		new Thread() {
			public void run() {
				String path = "getEvents.htm";
				String params = "userId=" + MainActivity.userid + "&cityName=" + MainActivity.cityname;
				String json = HttpUtils.postJsonContent(path, params);
				try {
					// If parsing throws, 564 is not sent and the list stays without an adapter.
					listviewinfos = JsonTools.getlistListviewinfos(json);
					handler.sendEmptyMessage(564);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/* 显示活动列表 */
	private void initListView() {
		List<MapListImageAndText2> dataArray = new ArrayList<MapListImageAndText2>();
		for (int i = 0; i < listviewinfos.length; i++) {
			// getimg1 returns a relative path, so HttpUtils.URL1 is prefixed to it to form the
			// full image address.
			dataArray.add(new MapListImageAndText2(listviewinfos[i].getEname(),
					HttpUtils.URL1 + listviewinfos[i].getimg1()));
		}
		// A new adapter replaces the previous one each time 564 arrives, so the rows always
		// reflect the latest listviewinfos.
		MapListImageAndTextListAdapter2 adapter = new MapListImageAndTextListAdapter2(this, dataArray, listview);
		listview.setAdapter(adapter);
	}
}
