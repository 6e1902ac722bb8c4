/*
 * Finds the children of one row by id on the first call to each getter and keeps the result for
 * later calls. The getter names differ from the ids: getName returns mendianshowtext1, getLength
 * returns mendianshowtext2, getAdd returns mendianshowtext3 and getDetail returns
 * mendianshowtext4. If an id is absent, null is stored and the lookup runs again on the next call.
 */
package com.lenovo.Listtrend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

public class MapListViewCache1 {

	private View baseView;

	private TextView mendianshowtext1;
	
	private TextView mendianshowtext2;
	
	private TextView mendianshowtext3;
	
	private TextView mendianshowtext4;

	private ImageView mendianshowimage1;

	/**
	 * baseView must be the inflated row that contains these ids, since every lookup searches only
	 * within it.
	 */
	public MapListViewCache1(View baseView) {
		this.baseView = baseView;
	}

	public TextView getName() {
		if (mendianshowtext1 == null) {
			mendianshowtext1 = (TextView) baseView.findViewById(R.id.mendianshowtext1);
		}
		return mendianshowtext1;
	}


	public TextView getLength() {
		if (mendianshowtext2 == null) {
			mendianshowtext2 = (TextView) baseView.findViewById(R.id.mendianshowtext2);
		}
		return mendianshowtext2;
	}
	
	public TextView getAdd() {
		if (mendianshowtext3 == null) {
			mendianshowtext3 = (TextView) baseView.findViewById(R.id.mendianshowtext3);
		}
		return mendianshowtext3;
	}

	public TextView getDetail() {
		if (mendianshowtext4 == null) {
			mendianshowtext4 = (TextView) baseView.findViewById(R.id.mendianshowtext4);
		}
		return mendianshowtext4;
	}

	public ImageView getimageview() {
		if (mendianshowimage1 == null) {
			mendianshowimage1 = (ImageView) baseView.findViewById(R.id.mendianshowimage1);
		}
		return mendianshowimage1;
	}
}
