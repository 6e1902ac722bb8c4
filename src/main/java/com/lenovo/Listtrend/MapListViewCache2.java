/*
 * Finds lotteryshowtextView1 (through getName) and lotteryshowimageView1 (through getimageview)
 * within one row on the first call and returns the stored view afterwards. A null result is
 * searched again next time.
 */
package com.lenovo.Listtrend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

public class MapListViewCache2{
	private View baseView;
	
	private TextView lotteryshowtextView1;

	private ImageView lotteryshowimageView1;
	
	public MapListViewCache2(View baseView){
		this.baseView = baseView;
	}
	public TextView getName() {
		if (lotteryshowtextView1 == null) {
			lotteryshowtextView1= (TextView) baseView.findViewById(R.id.lotteryshowtextView1);
		}
		return lotteryshowtextView1;
	}

	public ImageView getimageview() {
		if (lotteryshowimageView1 == null) {
			lotteryshowimageView1 = (ImageView) baseView.findViewById(R.id.lotteryshowimageView1);
		}
		return lotteryshowimageView1;
	}
}
