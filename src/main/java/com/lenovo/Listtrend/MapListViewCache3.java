/*
 * Finds the seven children of a horizontal_list_item row, which the three coupon adapters use, and
 * keeps each one after it is found. One instance is stored in the row's tag at inflation, so a
 * recycled row's children are found again without findViewById. Each getter takes its name from
 * the id it resolves.
 */
package com.lenovo.Listtrend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.suguo.R;

public class MapListViewCache3 {

    /**
     * Every lookup searches only within this row's root, so a cache never returns a child of
     * another row.
     */
    private View baseView;

    private ImageView couponsimg;

    private TextView couponscname;

    private TextView couponsusefromdate;

    private TextView couponsusetodate;

    private TextView couponsvalue;

    private ImageView couponscollect;

    private ImageView couponsusedate;


    public MapListViewCache3(View baseView) {
        this.baseView = baseView;
    }


    /**
     * In the loader-based adapters this view also carries the image key as its tag, and their load
     * callbacks search for that tag.
     */
    public ImageView getCouponsimg() {
        if (couponsimg == null) {
            couponsimg = (ImageView) baseView.findViewById(R.id.couponsimg);
        }
        return couponsimg;
    }

    public TextView getCouponscname() {
        if (couponscname == null) {
            couponscname = (TextView) baseView.findViewById(R.id.couponscname);
        }
        return couponscname;
    }

    public TextView getCouponsusefromdate() {
        if (couponsusefromdate == null) {
            couponsusefromdate = (TextView) baseView.findViewById(R.id.couponsusefromdate);
        }
        return couponsusefromdate;
    }

    public TextView getCouponsusetodate() {
        if (couponsusetodate == null) {
            couponsusetodate = (TextView) baseView.findViewById(R.id.couponsusetodate);
        }
        return couponsusetodate;
    }

    public TextView getCouponsvalue() {
        if (couponsvalue == null) {
            couponsvalue = (TextView) baseView.findViewById(R.id.couponsvalue);
        }
        return couponsvalue;
    }

    public ImageView getCouponscollect() {
        if (couponscollect == null) {
            couponscollect = (ImageView) baseView.findViewById(R.id.couponscollect);
        }
        return couponscollect;
    }

	/**
	 * Returns an ImageView, not text; MapImageAndTextAdapter3 uses it for the used stamp and
	 * switches it between VISIBLE and INVISIBLE. A null result is searched again on the next call.
	 */
	public ImageView getCouponsusedate() {
		if (couponsusedate == null) {
			couponsusedate = (ImageView) baseView.findViewById(R.id.couponsusedate);
		}
		return couponsusedate;
	}
}
