/*
 * Lists shops in two modes. Nearby shops use the position in HomeActivity.pointX and pointY; they
 * load when the screen opens and when the first text view is tapped. New shops use
 * MainActivity.cityname and load from the second text view. got and got2 each make their request
 * on a worker thread, store the parsed array in the shared field fanweineiinfo, and set flag to
 * record which mode filled it. Each then sends 564 to the main-thread handler, which rebuilds the
 * list through initListView. Tapping a row opens MendiandetailActivity with that row's shop name,
 * and the search icon opens SearchActivity.
 */
package com.lenovo.suguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.Listtrend.MapListImageAndText1;
import com.lenovo.Listtrend.MapListImageAndTextListAdapter1;
import com.lenovo.json.Fanweineiinfo;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MendianActivity extends Activity {
	 ImageView mendianpageback;
	 TextView mendianpagetextView2;
	 TextView mendianpagetextView3;
	 ImageView mendiansearch;
	 Fanweineiinfo[]  fanweineiinfo;
	 public static Fanweineiinfo mendianinfo;
	 ListView listview1;
	 /**
	  * True after the nearby request (got) and false after the new-shop request (got2).
	  * initListView reads it to decide whether a distance gets a metre suffix.
	  */
	 boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mendianpage);
		
		// back key
		mendianpageback=(ImageView) findViewById(R.id.mendianpageback);
		mendianpageback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MendianActivity.this, HomeActivity.class);
				MendianActivity.this.setResult(RESULT_OK,intent);
				MendianActivity.this.finish();
			}
		});	
		
	
		mendianpagetextView2 = (TextView)findViewById(R.id.mendianpagetextView2);
		mendianpagetextView2.setClickable(true);
		mendianpagetextView2.setFocusable(true);
		mendianpagetextView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the same request sent at the end of onCreate, so tapping reloads the
				// nearby list for the current position.
				String url = "getNearSGShops.htm?longitude="+ HomeActivity.pointY +"&latitude="+ HomeActivity.pointX;
				got(url);
			}
		});
			mendianpagetextView3 = (TextView)findViewById(R.id.mendianpagetextView3);
			mendianpagetextView3.setClickable(true);
			mendianpagetextView3.setFocusable(true);
			mendianpagetextView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = "getNewShops.htm?cityname=";
					
					String cityname = MainActivity.cityname;
					Log.i("lo",cityname);
					try {
						// The city name goes into the query string, so it is percent-encoded as
						// UTF-8. Every Java platform must support UTF-8, so the catch below is not
						// reached in practice.
						cityname = URLEncoder.encode(cityname, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.i("DEBUG",cityname);
					url = url + cityname;
					
					got2(url);
				}
			});
		//search图片跳转
			mendiansearch=(ImageView) findViewById(R.id.mendiansearch);
			mendiansearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MendianActivity.this, SearchActivity.class);
					MendianActivity.this.startActivity(intent);
				}
			});
			listview1=(ListView) findViewById(R.id.mendianlistView1);
			// The nearby list is requested once as soon as the screen opens, before any tab is
			// tapped.
			String url = "getNearSGShops.htm?longitude="+ HomeActivity.pointY +"&latitude="+ HomeActivity.pointX;
			got(url);
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.i("lo", mendianinfo + "asdadsd55");
							
						Intent intent = new Intent();
						// Only the shop name is passed, and the detail screen looks the shop up
						// again by that name. The name is read from the row as shown, so a tap
						// while a request runs, or after one failed, opens the shop the row shows.
						intent.putExtra("mendianinfo",((MapListImageAndText1) parent.getItemAtPosition(position)).getMendianshowtext1());
						intent.setClass(MendianActivity.this, MendiandetailActivity.class);
						MendianActivity.this.startActivity(intent);
						
					}
	
			});
			}
		   
		protected void got2(final String url) {
			new Thread() {
				@Override
				public void run() {
					// Clearing the array first means a missing or unparsable reply leaves it null.
					// initListView then returns early and the rows already on screen stay.
					fanweineiinfo = null;
					String json = null;
					json = HttpUtils.postJsonContent(url, null);
					Log.i("lo", "urldsasdasdasd:" + HomeActivity.pointX);
					Log.i("lo", "urldsasdasdasd:" + HomeActivity.pointY);
					Log.i("lo", "urldsasdasdasd:" + url);
					Log.i("lo", "urldsasdasdasd:" + json);
					if(json!=null){
						try {
							fanweineiinfo = JsonTools.getfanweineiinfo(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					// Unlike got, this path signals even when the reply is missing or unreadable;
					// the null check in initListView absorbs that case.
					flag = false;
					Log.i("lo", "goodinfos11" + (fanweineiinfo == null ? 0 : fanweineiinfo.length));
					handler.sendEmptyMessage(564);
				}
			}.start();
			
		}
	
		
		 
		protected void got(final String url) {
			new Thread() {
				@Override
				public void run() {
					String json = null;
					json = HttpUtils.postJsonContent(url, null);
					Log.i("DEBUG", "urldsasdasdasd:" + HomeActivity.pointX);
					Log.i("DEBUG", "urldsasdasdasd:" + HomeActivity.pointY);
					Log.i("DEBUG", "urldsasdasdasd:" + url);
					Log.i("DEBUG", "urldsasdasdasd:" + json);
					// A null reply skips parsing but still signals, so the list is rebuilt from
					// the array already held. A parse failure returns without signalling, and the
					// list stays unchanged.
					if(json!=null){
						try {
							fanweineiinfo = JsonTools.getfanweineiinfo(json);
							
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
					}
					
					flag = true;
          
					handler.sendEmptyMessage(564);
				}
			}.start();
			
		}
	
	
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			// Runs on the main thread, which is why only this path touches listview1; the worker
			// threads just send the code.
			if (msg.what == 564) {
					initListView();
				}
			}
		};
		
		private void initListView(){
			// nothing loaded (request failed)
			if(fanweineiinfo == null){
				return;
			}
			List<MapListImageAndText1> dataArray = new ArrayList<MapListImageAndText1>();
			for(int i = 0; i<fanweineiinfo.length; i++){
				
				String mendianshowtext1 = fanweineiinfo[i].getname();
				String mendianshowtext2;
				// Example: a distance of "350" shows as "350M" for nearby results and as plain
				// "350" for new-shop results.
				if(flag)
					  mendianshowtext2 = fanweineiinfo[i].getdistance() + "M";
				else
				      mendianshowtext2 = fanweineiinfo[i].getdistance();
				
				String mendianshowtext3 = fanweineiinfo[i].getaddr();
				// An empty address is replaced with a fixed placeholder string; the other fields
				// are shown exactly as returned.
				if(mendianshowtext3.equals("")){
					mendianshowtext3 = "暂无信息" ;
				}
				String mendianshowtext4 = fanweineiinfo[i].getdesc();
				
				// The icon URL comes from the shop's type id. For example, type id 3 gives
				// HttpUtils.URL1 + "img/shoptype/3.png".
				String mendianshowimage1 = HttpUtils.URL1 + "img/shoptype/"+fanweineiinfo[i].gettypeid()+".png";
				
				Log.i("lo", mendianshowimage1.toString());
				
			dataArray.add(new MapListImageAndText1(mendianshowtext1, mendianshowtext2, mendianshowtext3, mendianshowtext4,mendianshowimage1));
			
			  }
			// A fresh adapter replaces the old one on each rebuild, so the list shows only the
			// latest array.
			MapListImageAndTextListAdapter1 adapter = new MapListImageAndTextListAdapter1(this, dataArray,listview1);
			listview1.setAdapter(adapter);
		}
		
}
