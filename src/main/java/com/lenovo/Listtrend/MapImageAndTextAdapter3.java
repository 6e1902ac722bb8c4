/*
 * Fills horizontal_list_item rows of a ListView from MapListImageAndText3 coupon records. getView
 * recycles the row, reaches its children through the MapListViewCache3 kept in the tag, and
 * decodes the coupon picture on the calling thread from a JPEG on external storage named by
 * getCouponsimg. It sets the name, the validity dates and the value, picks the collect icon from
 * the "1" or "0" flag, and toggles a used stamp from the use date.
 */
package com.lenovo.Listtrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.suguo.R;

import java.util.List;

public class MapImageAndTextAdapter3 extends ArrayAdapter<MapListImageAndText3> {

	private ListView listview;
	private AsyncImageLoader asyncImageLoader;

	public MapImageAndTextAdapter3(Activity activity,
			List<MapListImageAndText3> imageAndTexts, ListView listview) {
		super(activity, 0, imageAndTexts);
		this.listview = listview;
		asyncImageLoader = new AsyncImageLoader();
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView = convertView;

		MapListViewCache3 viewCache = null;
		// With no row to recycle, a new one is inflated and its view cache is stored in the tag so
		// later binds of this row skip the id lookups.
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.horizontal_list_item, null);
			viewCache = new MapListViewCache3(rowView); // 传递到viewCache缓存中
			rowView.setTag(viewCache); // 设置缓存Tag
		} else {
			viewCache = (MapListViewCache3) rowView.getTag();
		}
		MapListImageAndText3 imageAndText = getItem(position);
		String imgUrl = imageAndText.getCouponsimg();

		ImageView image = viewCache.getCouponsimg();
		// The file is decoded again on every bind; for example, getCouponsimg "c7" reads the
		// storage root plus "/c7.jpg", and a null bitmap from a missing file clears the picture.
		image.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+imageAndText.getCouponsimg()+".jpg"));
		
		TextView text1 = viewCache.getCouponscname();
		text1.setText(imageAndText.getCouponscname());
		// setTextSize with a bare float uses scaled pixels, and the sizes are set again on each
		// bind: 13 for the name and 11 for both dates.
		text1.setTextSize(13.0f);
		
		TextView text3 = viewCache.getCouponsusefromdate();
		text3.setText(imageAndText.getCouponsusefromdate());
		text3.setTextSize(11.0f);

		TextView text2= viewCache.getCouponsusetodate();
		text2.setText(imageAndText.getCouponsusetodate());
		text2.setTextSize(11.0f);
		
		TextView text4= viewCache.getCouponsvalue();
		text4.setText(imageAndText.getCouponsvalue());
		
		ImageView image1= viewCache.getCouponscollect();
		
		// Only "1" and "0" change the icon, so any other value leaves a recycled row's previous
		// icon in place; a null flag throws.
		if(imageAndText.getCouponscollect().equals("1")){
			image1.setImageResource(R.drawable.collect_true);
		}
		if(imageAndText.getCouponscollect().equals("0")){
			image1.setImageResource(R.drawable.collect_flase);
		}
		
		// equals is called on getCouponsusedate, so it must not be null; only an exact empty
		// string counts as not used.
		ImageView image2= viewCache.getCouponsusedate();
		
		// The used stamp shows only when a use date is present; a recycled row loses it otherwise.
		if(!imageAndText.getCouponsusedate().equals("")){
			image2.setImageResource(R.drawable.used);
			image2.setVisibility(View.VISIBLE);
		}else{
		image2.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
}
