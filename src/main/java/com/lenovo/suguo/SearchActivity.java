/*
 * Lets the user find shops by typed name, by shop type picked from a dropdown, or by city picked
 * from a two-column province/city popup. Name and type searches post a request on a new thread,
 * parse the JSON into fanweineiinfo, and send message 564 so the handler rebuilds the result list
 * on the main thread. City and type-list requests instead run on the calling thread. get2 loads
 * provinces and cities in the background, and the area popup stays closed until that has filled
 * childNameArray. Tapping a result opens MendiandetailActivity with the shop name and finishes
 * this activity.
 */
package com.lenovo.suguo;

import Adapter.ChildAdapter;
import Adapter.GroupAdapter;
import Adapter.ListViewAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lenovo.Listtrend.MapListImageAndText1;
import com.lenovo.Listtrend.MapListImageAndTextListAdapter1;
import com.lenovo.json.Fanweineiinfo;
import com.lenovo.json.Fanweineiinfo2;
import com.lenovo.json.HttpUtils;
import com.lenovo.json.JsonTools;
import com.lenovo.json.Shopinfo;
import com.lenovo.json.Simpleinfo;
import com.lenovo.list.Sgcitynameinfo;

import getRegistShopByCityId.RegistShopByCityIdinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends Activity  implements View.OnClickListener{
	/**
	 * Rebuilt from scratch by initListView1 and initListView2; each map uses the keys Image1,
	 * Text1 and Text2 that the SimpleAdapters bind to row views.
	 */
	private ArrayList<HashMap<String, Object>> listItems;					// 存放文字、图片信息
	private SimpleAdapter listItemAdapter,listItemAdapter2;					// 适配器
	//定义屏幕的宽和高
	public static int screen_width =0;
	/**
	 * Written once in onCreate from the display metrics; initPopuWindow uses both values to make
	 * the province popup fill the screen.
	 */
	public static int screen_height=0;
	TranslateAnimation animation ;
	private RelativeLayout areaLayout;
	private TextView areaText;
	private ImageView areaImg;
	ListView listview1;
	View showPupWindow = null;
	View showLeixinglv = null;
	public static int cityid=0;
	/**
	 * Holds the index of the province row, not a server id; it is set when a city row is tapped.
	 */
	public static int proviceid=0;
	ListView groupListView = null;
	ListView childListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	PopupWindow mPopupWindow = null;
	PopupWindow pw = null;
	Simpleinfo[]  provinceinfo;
	Simpleinfo[]  cityinfo;
	Simpleinfo[]  simpleinfos;
	Shopinfo[]  shopinfos;
	Fanweineiinfo[]  fanweineiinfo;
	EditText searchpagetext1;
	ImageView searchpageback;
	Sgcitynameinfo[]  sgcitynameinfo;
	String[] GroupNameArray;
	/**
	 * Row i lists the city names of province i, packed from index 0. childNameArray1 holds the
	 * matching city ids in the same slots.
	 */
	String[][] childNameArray;
	String[][] childNameArray1;
	ListView querylist;
	RegistShopByCityIdinfo[] registShopByCityIdinfo;
	Fanweineiinfo2[] fanweineiinfo2;
	Shopinfo[]  choiceshopinfos;
	/**
	 * Only index 0 is read; it flips on each tap of the area layout to choose between opening and
	 * dismissing the province popup.
	 */
	private boolean  [] tabStateArr = new boolean[4];
	/**
	 * Last tapped province row; the city click listener reads it to pick the row of
	 * childNameArray.
	 */
	int selectedProvince=0;
	private SimpleAdapter saImageItems;
	public	int position_msg;
	ListView leixingListView;
	private ArrayList<String> list;
	ImageView querypageback;
	TextView searchpagebutton;
	/**
	 * Kept so initListView can put it back after gain has installed its own listener for city
	 * results.
	 */
	AdapterView.OnItemClickListener shopClick;
	
	/**
	 * Created as a field on the main thread, so messages sent from worker threads run their view
	 * updates on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==564){
				initListView();
			}
			if(msg.what==565){
				initLeixinglv();
			}
				switch (msg.what) {

				case 20:
					// arg1 is the province row set by MyItemClick. childAdapter exists by now
					// because MyItemClick creates it before returning, and this message is only
					// handled afterwards.
					childAdapter.setChildData(childNameArray[msg.arg1]);
					childAdapter.notifyDataSetChanged();
					// Redraws the group list so the position passed to setSelectedPosition shows
					// as selected.
					groupAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.searchpage);
			searchpagetext1=(EditText)findViewById(R.id.searchpagetext1);
			//======后退
			searchpageback=(ImageView)findViewById(R.id.searchpageback);
			searchpageback.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Returns RESULT_OK to the caller with an intent that names MendianActivity.
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, MendianActivity.class);
					setResult(RESULT_OK,intent);
					finish();
				}
			});
			//============获取屏幕的宽高
			DisplayMetrics dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        SearchActivity.screen_width = dm.widthPixels;
	        SearchActivity.screen_height = dm.heightPixels;
	        // Starts the province and city download before the views are wired; onClick ignores
	        // the area layout until this finishes.
	        get2();
	        initView() ;
	        searchpagebutton=(TextView)findViewById(R.id.searchpagebutton);
	        searchpagebutton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					get();
				}
	        });
	        listview1 = (ListView) findViewById(R.id.searchlistView1);
			listview1.setOnItemClickListener(shopClick = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					Intent intent1 = new Intent();
					// The name is read from the row as shown (initListView's rows), so a tap while a
					// request runs, or after one failed, opens the shop the row shows.
					intent1.putExtra("mendianinfo", ((MapListImageAndText1) arg0.getItemAtPosition(arg2)).getMendianshowtext1());
					// The detail screen gets an empty arg2 extra from both result lists.
					intent1.putExtra("arg2","");
					intent1.setClass(SearchActivity.this, MendiandetailActivity.class);
					SearchActivity.this.startActivity(intent1);
					finish();
					}
			});
			RelativeLayout  areaLayout_leixing=(RelativeLayout)findViewById(R.id.area_layout2);
			areaLayout_leixing.setOnClickListener(this);
	}
	
	 @Override
	    public void onClick(View v) {
	        switch(v.getId()){
	        case R.id.area_layout:
	            // no popup before get2() has the provinces and cities
	            if(childNameArray==null){
	                break;
	            }
	            tabStateArr[0] = !tabStateArr[0];
	            if(tabStateArr[0]){
	                showPupupWindow();
	            }else{
	                mPopupWindow.dismiss();
	            }
	            break;
	        case R.id.area_layout2:
	        	// Both calls run on the main thread: the shop-type request completes first, then
	        	// the popup lists the names it returned.
	        	getMengdianleixing();
	    		 initPopuptWindow();
	            break;
	        }
	    }

	   /**
	    * Reads the search box on the worker thread and posts it as shopName. A null reply or a
	    * parse error leaves fanweineiinfo as it was and sends no message, so the list stays
	    * unchanged.
	    */
	   protected void get() {
		   new  Thread(){
			   public void run() {
				
				String url="findSGShops.htm";
				String paras ="shopName="+searchpagetext1.getText();
				String json = HttpUtils.postJsonContent(url, paras);
				Log.i("lo", "urldsasdasdasd:"+url);
				Log.i("lo", "urldsasdasdasd:"+json);
				if(json!=null){
					try {
						fanweineiinfo = JsonTools.getfanweineiinfo(json);
						Log.i("lo", fanweineiinfo+"5555");
		
		                handler.sendEmptyMessage(564);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}}.start();

	}

		protected void getSgcityId(final String SgCityId) {
			   new  Thread(){
				   public void run() {	
					// Cleared first, so a failed request leaves null rather than the previous
					// search's results.
					fanweineiinfo=null;
					String url="findSGShops.htm";
					String paras ="typeId="+SgCityId;
					String json = HttpUtils.postJsonContent(url, paras);
					Log.i("lo", "urldsasdasdasd:"+url);
					Log.i("lo", "urldsasdasdasd:"+json);
					if(json!=null){
						try {
							fanweineiinfo = JsonTools.getfanweineiinfo(json);
							Log.i("lo", fanweineiinfo+"5555");
			                handler.sendEmptyMessage(564);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}}.start();

		
	}
		/**
		 * Keeps sgcitynameinfo order, so a row position in the type popup is also the index used
		 * at the row click.
		 */
		private ArrayList<String> initLeixinglv() {
			ArrayList<String> list=new ArrayList<String>();
			for(int i=0;i<sgcitynameinfo.length;i++){
				list.add(sgcitynameinfo[i].getName());
				Log.i("lo", list+"klklds");
			}
			return list;
		}

	/**
	 * Runs only through message 564 on the main thread. Each row's icon URL is built from the
	 * shop's type id; type "05" gives URL1 + "img/shoptype/05.png".
	 */
	private void initListView() {

		List<MapListImageAndText1>dataArray=new ArrayList<MapListImageAndText1>();
		for(int i=0;i<fanweineiinfo.length;i++){
		String mendianshowtext1=(fanweineiinfo[i].getname());
		String mendianshowtext2=(fanweineiinfo[i].getdistance());
		String mendianshowtext3=(fanweineiinfo[i].getaddr());
		String mendianshowtext4=(fanweineiinfo[i].getdesc());
		String mendianshowimage1=HttpUtils.URL1+"img/shoptype/"+(fanweineiinfo[i].gettypeid())+".png";
		Log.i("lo",mendianshowimage1.toString() );

		dataArray.add(new MapListImageAndText1(mendianshowtext1,mendianshowtext2,mendianshowtext3,mendianshowtext4,mendianshowimage1));
		}
		MapListImageAndTextListAdapter1 adapter = new MapListImageAndTextListAdapter1(this,dataArray,listview1);
		listview1.setAdapter(adapter);
		// gain() may have replaced the listener with one for its city rows
		listview1.setOnItemClickListener(shopClick);
	}

/**
 * This runs on its own thread, started in onCreate. The province popup opens only once
 * childNameArray is filled here; a failed request leaves it null.
 */
private void get2() {
		new Thread() {
			@Override
			public void run() {
		closeStrictMode();
		String url="getSGProvinces.htm";
		String json = HttpUtils.postJsonContent(url, null);
		if(json!=null){
			try {
				provinceinfo = JsonTools.getsimpleinfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i("lo", "urldsasdasdasd:"+provinceinfo.length);
		}
		// Same order as provinceinfo, so a group row index is also a province index into the city
		// arrays.
		GroupNameArray=new String[provinceinfo.length];
		for(int i =0;i<provinceinfo.length;i++){
			GroupNameArray[i] = String.valueOf(provinceinfo[i].getName());
		}

		String url2="getSGCitys.htm";
		String json2 = HttpUtils.postJsonContent(url2, null);
		if(json2!=null){
			try {
				cityinfo = JsonTools.getsimpleinfo(json2);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Log.i("lo", "urldsasdasdasd:"+cityinfo.length);
		}
	    // Each row is sized to the full city count because the number of cities per province is
	    // not known until the loop below has run.
	    childNameArray1=new String[provinceinfo.length][cityinfo.length];//城市id
	    childNameArray=new String[provinceinfo.length][cityinfo.length];//城市名称
		for(int i=0;i<provinceinfo.length;i++){
			 // j2 is the next free slot in row i. With provinces 11 and 12 and cities 1101, 1102
			 // and 1201, row 0 gets two names then null, and row 1 gets one name then nulls.
			 int j2=0;
			for(int j=0;j<cityinfo.length;j++){

				// 城市id除以100即所属省份id
				if(Integer.parseInt(cityinfo[j].getId())/100==Integer.parseInt(provinceinfo[i].getId())){
					childNameArray[i][j2]=cityinfo[j].getName();	
					childNameArray1[i][j2]=cityinfo[j].getId();	
					 Log.i("lo", "cityname:"+childNameArray[i][j2]);
					j2=j2+1;
				}
				
			}
		}
			}
		}.start();
	}

	/**
	 * Called from the city popup's click on the main thread, after closeStrictMode. It posts the
	 * city name and, once shopinfos parses, swaps in a new adapter and click listener. On a null
	 * reply or a parse error the list is left alone.
	 */
	private void gain(int province,int position) {
		closeStrictMode();
		String url="findSGShops.htm";
		String paras ="cityName="+childNameArray[province][position];
		Log.i("DEBUG", "citname:"+childNameArray[province][position]);
		Log.i("DEBUG", "citname:"+childNameArray1[province][position]);
		String json = HttpUtils.postJsonContent(url, paras);
		Log.i("DEBUG", "citname:"+json);
		if(json!=null){
			try {
				shopinfos = JsonTools.getshopinfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			listview1 = (ListView) findViewById(R.id.searchlistView1);
			initListView1();
			listview1.setAdapter(listItemAdapter);
			// Row position indexes shopinfos directly, because initListView1 adds exactly one row
			// per shop in the same order.
			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Log.i("lo", arg2+"位置");
					Intent intent1 = new Intent();
					intent1.putExtra("mendianinfo", String.valueOf(shopinfos[arg2].getName()));
					intent1.putExtra("arg2","");
					intent1.setClass(SearchActivity.this, MendiandetailActivity.class);
					SearchActivity.this.startActivity(intent1);
					finish();
					}
			});
		}
	}
	/**
	 * On a parse error an empty array is stored, so the type popup opens with no rows. The list
	 * that initLeixinglv returns here is discarded; initPopuptWindow builds its own.
	 */
	private void getMengdianleixing() {
		closeStrictMode();
		String url2="getSGShopTypes.htm";
		String json2 = HttpUtils.postJsonContent(url2, null);
		if(json2!=null){
			try {
				sgcitynameinfo = JsonTools.getSgcitynameinfo(json2);
				Log.i("lo", sgcitynameinfo.length+"fdds");
			} catch (JSONException e) {
				e.printStackTrace();
				sgcitynameinfo = new Sgcitynameinfo[0];
			}
		}
		initLeixinglv();	
	}

	/**
	 * Fills the Image1, Text1 and Text2 keys only for type ids "08", "07" and "05"; any other type
	 * adds an empty map, which gives a blank row.
	 */
	private void initListView1() {
		
		Log.i("DEBUG", "111");
		listItems = new ArrayList<HashMap<String, Object>>();
		Log.i("DEBUG", "222");
		for(int i=0;i<shopinfos.length;i++)
		{
		HashMap<String, Object> map = new HashMap<String, Object>();

		Log.i("123",shopinfos[i].getTypeid());
		if(shopinfos[i].getTypeid().equals("08")){
		map.put("Image1", R.drawable.image08);
		map.put("Text1", shopinfos[i].getName());
		map.put("Text2", shopinfos[i].getAddr());
		}
		if(shopinfos[i].getTypeid().equals("07")){
		map.put("Image1", R.drawable.image07);
		map.put("Text1", shopinfos[i].getName());
		map.put("Text2", shopinfos[i].getAddr());
		}
		if(shopinfos[i].getTypeid().equals("05")){
		map.put("Image1", R.drawable.image05);
		map.put("Text1", shopinfos[i].getName());
		map.put("Text2", shopinfos[i].getAddr());
		}
		Log.i("DEBUG", "333");
		listItems.add(map);
		}
		listItemAdapter = new SimpleAdapter(this,listItems,R.layout.dianitemdetail,
				new String[] {"Image1","Text1", "Text2"},
				new int[] {R.id.detailitemimage,R.id.detailitemtext1, R.id.detailitemtext2}
				);
	}
	
	
	/**
	 * Sends HomeActivity.pointY as longitude and pointX as latitude. simpleinfos is cleared first,
	 * so a parse error leaves it null.
	 */
	private void put() {
		closeStrictMode();
		simpleinfos=null;
		String url="getNearRegistShop.htm";
		String paras ="longitude="+HomeActivity.pointY+"&latitude="+HomeActivity.pointX;
		String json = HttpUtils.postJsonContent(url, paras);
		if(json!=null){
			try {
				simpleinfos = JsonTools.getsimpleinfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listview1 = (ListView) findViewById(R.id.searchlistView1);
			initListView2();
			listview1.setAdapter(listItemAdapter2);
		}
	}
	


	/**
	 * Each row gets the same image08 icon and a fixed placeholder second line; only the name
	 * varies.
	 */
	private void initListView2() {

		listItems = new ArrayList<HashMap<String, Object>>();
		Log.i("DEBUG", "222");
		for(int i=0;i<simpleinfos.length;i++)
		{
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("Image1", R.drawable.image08);
		map.put("Text1", simpleinfos[i].getName());
		map.put("Text2", "暂无信息");
		listItems.add(map);
		}
		listItemAdapter2 = new SimpleAdapter(this,listItems,R.layout.dianitemdetail,
				new String[] {"Image1","Text1", "Text2"},
				new int[] {R.id.detailitemimage,R.id.detailitemtext1, R.id.detailitemtext2}
				);
	}


	private void initView() {
		areaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        areaText = (TextView) findViewById(R.id.area_textView);
        areaImg = (ImageView) findViewById(R.id.area_img);
        areaLayout.setOnClickListener(this);
        int [] location = new int[2];
        areaLayout.getLocationOnScreen(location);
        // Slides from 700 pixels above down to the area layout's vertical screen position, read
        // while onCreate runs; showPupupWindow plays it each time it opens the popup.
        animation = new TranslateAnimation(0, 0, -700,
            location[1]);
        animation.setDuration(500);
	}

	  /**
	   * Marks the tapped province, stores it in selectedProvince, posts message 20 to load its
	   * cities, and creates the city adapter the first time.
	   */
	  class MyItemClick implements AdapterView.OnItemClickListener{
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view,int position, long id) {				 					
		    groupAdapter.setSelectedPosition(position);
		    Message msg = new Message();
		    msg.what = 20;
		    msg.arg1 = position;
		    selectedProvince=position;
		    handler.sendMessage(msg);
		    if(childAdapter == null){
		     childAdapter = new ChildAdapter(SearchActivity.this);
		     childListView.setAdapter(childAdapter);
		    }
		    Log.i("lo", position+"555454545");
		    Log.i("lo", msg+"332");
		   }
		  }
	
	/**
	 * Makes a full-screen popup that takes touch and focus; the background drawable is set so the
	 * window handles touches as a standard popup does.
	 */
	public void initPopuWindow(View v){
		 mPopupWindow = new PopupWindow(v,screen_width, screen_height);
         mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
         mPopupWindow.update();//更新状态
         mPopupWindow.setTouchable(true);//可触摸
         mPopupWindow.setFocusable(true);
         v.setFocusableInTouchMode(true);
	}

	/*
	 * 展示PopuWindow
	 */
	private void showPupupWindow() {
		// The popup and its two list views are built once and reused. The click listeners are set
		// again on every show.
		if(mPopupWindow == null){
	         showPupWindow = LayoutInflater.from(this).inflate(R.layout.bottom_layout, null);
	         initPopuWindow(showPupWindow);
	         groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
	         childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
	         groupAdapter = new GroupAdapter(this,GroupNameArray);
	         groupListView.setAdapter(groupAdapter);
	        }
		groupListView.setOnItemClickListener(new MyItemClick());
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	           @Override
	           public void onItemClick(AdapterView<?>arg0, View view,int arg2,long arg3) {
	            Log.i("lo","dasfrg dh fd:"+arg2);
	            Log.i("lo","dasfrg dh fd:"+selectedProvince);
	            Log.i("lo","dasfrg dh fd:"+childNameArray[selectedProvince][arg2]);
	            // A city tap stores the province row, runs the city search on this thread, then
	            // closes the popup.
	            proviceid=selectedProvince;
	            gain(selectedProvince,arg2);
	            mPopupWindow.dismiss();
	           }
	       });
		showPupWindow.setAnimation(animation);
		showPupWindow.startAnimation(animation);
		mPopupWindow.showAsDropDown(areaLayout,-5,10);
	}

	/**
	 * Replaces the thread policy with one that only logs violations, so network calls made on the
	 * main thread by gain and getMengdianleixing are logged instead of stopping the app.
	 */
	@SuppressLint("NewApi")
	private void closeStrictMode() {
		StrictMode
		.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog()
				.build());
	}
	/**
	 * Shows the popup under the area layout first, then fills its list from sgcitynameinfo. A tap
	 * searches by the tapped type's id and closes the popup.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图 
		View myView=getLayoutInflater().inflate(R.layout.leixinglv, null);
		// 创建PopupWindow实例,宽度占满,高度自适应
		pw = new PopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);  
 // 此内容也必要，不然在底部不能获取焦点
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg2));
		pw.setFocusable(true);
		  SearchActivity.this.pw.showAsDropDown(areaLayout);
		   list=initLeixinglv();
		   Log.i("lo", list+"454646");
		   ListView lv=(ListView) myView.findViewById(R.id.Leixinglv);
		   ListViewAdapter adapter=new ListViewAdapter(this, list);
		   lv.setAdapter(adapter);
		  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    // The position matches the index in sgcitynameinfo because initLeixinglv keeps the
		    // array's order.
		    String sgCityId=sgcitynameinfo[position].getId();
		    getSgcityId(sgCityId);
		    pw.dismiss();
		   }
		  });
	}
}
