/*
 * Holds one goodsshow row and finds each of its four children by id the first time its getter is
 * called, keeping the result so later binds of the same recycled row skip findViewById.
 * ImageAndTextListAdapter stores one in each row's tag.
 */
package com.lenovo.Listtrend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

/**
 * 根据id寻找相应的View并缓存。
 *
 */
public class MapListViewCache {

	private View baseView;

	private TextView gname;
	private TextView price;

	private ImageView img1;

	private ImageView img0;

	public MapListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getGname() {
		if (gname == null) {
			gname = (TextView) baseView.findViewById(R.id.goodstextView1);
		}
		return gname;
	}

	public TextView getPrice() {
		if (price == null) {
			price = (TextView) baseView.findViewById(R.id.goodstextView2);
		}
		return price;
	}

	/**
	 * Returns goodsimageView1, the goods picture, and keeps it in the field named img1.
	 */
	public ImageView getimageview() {
		if (img1 == null) {
			img1 = (ImageView) baseView.findViewById(R.id.goodsimageView1);
		}
		return img1;
	}

	/**
	 * Returns goodsimageView2, the collect icon, and keeps it in the field named img0.
	 */
	public ImageView getimage1view() {
		if (img0 == null) {
			img0 = (ImageView) baseView.findViewById(R.id.goodsimageView2);
		}
		return img0;
	}
}
