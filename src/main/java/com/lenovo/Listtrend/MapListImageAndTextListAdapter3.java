/*
 * Binds MapListImageAndText3 coupons into horizontal_list_item rows of a ListView and fetches the
 * coupon picture through AsyncImageLoader rather than from local storage. getView tags the picture
 * ImageView with the image key and then asks the loader for a Drawable. A returned Drawable is
 * shown at once, while null shows the jiazaishibai placeholder. When the callback later delivers a
 * picture, it looks up the ListView view that still carries that key as its tag, so a row since
 * recycled for another coupon is not overwritten. The texts, their sizes and the collect icon are
 * then set from the record.
 */
package com.lenovo.Listtrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.suguo.R;

import java.util.List;

public class MapListImageAndTextListAdapter3 extends
		ArrayAdapter<MapListImageAndText3> {

	/**
	 * The load callback searches this ListView for its target view, so it must be the list that
	 * shows the rows.
	 */
	private ListView listview;
	private AsyncImageLoader asyncImageLoader;

	public MapListImageAndTextListAdapter3(Activity activity,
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
		// The tag must be set before loadDrawable, since the callback finds its view by this tag;
		// rebinding a recycled row replaces the tag, so an older callback no longer matches that
		// row.
		image.setTag(imgUrl);

		Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// findViewWithTag compares with equals and returns the first match, so
						// when two visible rows share an image key only one of them is updated; a
						// key no longer present gives null and is skipped.
						ImageView imageViewByTag = (ImageView) listview
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		// Null from the loader shows the placeholder until a callback replaces it through the tag
		// lookup.
		if (cacheImage == null) {
			image.setImageResource(R.drawable.jiazaishibai);
		} else {
			image.setImageDrawable(cacheImage);
		}

		TextView text1 = viewCache.getCouponscname();
		text1.setText(imageAndText.getCouponscname());
		// Scaled-pixel sizes are set on every bind: 13 for the name and 11 for both dates.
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
		
		// Only "1" and "0" change the icon; other values keep the recycled row's previous icon,
		// and null throws.
		if(imageAndText.getCouponscollect().equals("1")){
			image1.setImageResource(R.drawable.collect_true);
		}
		if(imageAndText.getCouponscollect().equals("0")){
			image1.setImageResource(R.drawable.collect_flase);
		}
		return rowView;
	}
}
