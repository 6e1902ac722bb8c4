/*
 * Works like MapListImageAndTextListAdapter3 but for a Gallery. The coupon picture comes through
 * AsyncImageLoader with the image key set as the view tag, and the callback finds its view in the
 * Gallery by that tag. A null result shows the re1 placeholder. Text sizes are left to the layout,
 * and each bind attaches a click listener to the collect icon that logs the bound position.
 */
package com.lenovo.Listtrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

import java.util.List;

public class MapListImageAndTextListAdapter31 extends
		ArrayAdapter<MapListImageAndText3> {

	private Gallery listview;
	private AsyncImageLoader asyncImageLoader;

	public MapListImageAndTextListAdapter31(Activity activity,
			List<MapListImageAndText3> imageAndTexts, Gallery listview) {
		super(activity, 0, imageAndTexts);
		this.listview = listview;
		asyncImageLoader = new AsyncImageLoader();
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		MapListViewCache3 viewCache = null;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater
					.inflate(R.layout.horizontal_list_item, null);
			viewCache = new MapListViewCache3(rowView); // 传递到viewCache缓存中
			rowView.setTag(viewCache); // 设置缓存Tag
		} else {
			viewCache = (MapListViewCache3) rowView.getTag();
		}
		MapListImageAndText3 imageAndText = getItem(position);
		String imgUrl = imageAndText.getCouponsimg();

		ImageView image = viewCache.getCouponsimg();
		// Set before loadDrawable so the callback can find this view; a recycled row's new tag
		// stops older callbacks from matching it.
		image.setTag(imgUrl);

		Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The lookup runs when the callback fires, not on the captured view,
						// because by then the view may show another position; an unmatched key
						// yields null and is ignored.
						ImageView imageViewByTag = (ImageView) listview
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cacheImage == null) {
			// Null from the loader shows re1 until the callback sets the loaded picture.
			image.setImageResource(R.drawable.re1);
		} else {
			image.setImageDrawable(cacheImage);
		}

		// No setTextSize calls here, so the sizes from horizontal_list_item apply.
		TextView text1 = viewCache.getCouponscname();
		text1.setText(imageAndText.getCouponscname());
	
		TextView text3 = viewCache.getCouponsusefromdate();
		text3.setText(imageAndText.getCouponsusefromdate());

		TextView text2= viewCache.getCouponsusetodate();
		text2.setText(imageAndText.getCouponsusetodate());

		TextView text4= viewCache.getCouponsvalue();
		text4.setText(imageAndText.getCouponsvalue());
		
		ImageView image1= viewCache.getCouponscollect();
		
		if(imageAndText.getCouponscollect().equals("1")){
			image1.setImageResource(R.drawable.collect_true);
		}
		if(imageAndText.getCouponscollect().equals("0")){
			image1.setImageResource(R.drawable.collect_flase);
		}

		// Each bind replaces the icon's previous listener, so a recycled row logs its current
		// position; for example, binding position 4 logs "4" under tag "123".
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("123", ""+position);
			}
		});
		return rowView;
	}
}
