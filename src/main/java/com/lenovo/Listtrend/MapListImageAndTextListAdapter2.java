package com.lenovo.Listtrend;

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

/**
 * Raffle and event list adapter: a name and an image fetched through AsyncImageLoader.
 */
public class MapListImageAndTextListAdapter2 extends
		ArrayAdapter<MapListImageAndText2> {

	private ListView listview;
	private AsyncImageLoader asyncImageLoader;

	public MapListImageAndTextListAdapter2(Activity activity,
			List<MapListImageAndText2> imageAndTexts, ListView listview) {
		super(activity, 0, imageAndTexts);
		this.listview = listview;
		asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView = convertView;

		MapListViewCache2 viewCache = null;
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.lotteryshow, null);
			viewCache = new MapListViewCache2(rowView); // 传递到viewCache缓存中
			rowView.setTag(viewCache); // 设置缓存Tag
		} else {
			viewCache = (MapListViewCache2) rowView.getTag();
		}
		MapListImageAndText2 imageAndText = getItem(position);
		String imgUrl = imageAndText.getLotteryshowimageView1();

		ImageView image = viewCache.getimageview();
		// The URL tag lets the callback find the views still showing this URL.
		image.setTag(imgUrl);

		Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// Rows may share an image URL, so every visible row carrying the tag
						// gets the image.
						for (int i = 0; i < listview.getChildCount(); i++) {
							ImageView imageViewByTag = (ImageView) listview
									.getChildAt(i).findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					}
				});
		// Placeholder until the callback sets the image.
		if (cacheImage == null) {
			image.setImageResource(R.drawable.jiazaishibai);
		} else {
			image.setImageDrawable(cacheImage);
		}

		TextView text1 = viewCache.getName();
		text1.setText(imageAndText.getLotteryshowtextView1());
		return rowView;
	}
}
