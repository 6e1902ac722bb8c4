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
 * Shop list adapter: name, distance, address and description, with the shop type's icon fetched
 * through AsyncImageLoader.
 */
public class MapListImageAndTextListAdapter1 extends
		ArrayAdapter<MapListImageAndText1> {

	private ListView listview;
	private AsyncImageLoader asyncImageLoader;

	public MapListImageAndTextListAdapter1(Activity activity,
			List<MapListImageAndText1> imageAndTexts, ListView listview) {
		super(activity, 0, imageAndTexts);
		this.listview = listview;
		asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView = convertView;

		MapListViewCache1 viewCache = null;
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.mendianshow, null);
			viewCache = new MapListViewCache1(rowView); // 传递到viewCache缓存中
			rowView.setTag(viewCache); // 设置缓存Tag
		} else {
			viewCache = (MapListViewCache1) rowView.getTag();
		}
		MapListImageAndText1 imageAndText = getItem(position);
		String imgUrl = imageAndText.getMendianshowimage1();

		ImageView image = viewCache.getimageview();
		// The URL tag lets the callback find the views still showing this URL.
		image.setTag(imgUrl);

		Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// Shops of one type share an icon URL, so every visible row carrying
						// the tag gets the image, not only the first one found.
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
		text1.setText(imageAndText.getMendianshowtext1());

		TextView text2 = viewCache.getLength();
		text2.setText(imageAndText.getMendianshowtext2());

		TextView text3 = viewCache.getAdd();
		text3.setText(imageAndText.getMendianshowtext3());

		TextView text4 = viewCache.getDetail();
		text4.setText(imageAndText.getMendianshowtext4());
		return rowView;
	}
}
