/*
 * Holds one coupon record for the three coupon adapters as seven strings, set once by the
 * constructor with no setters. MapImageAndTextAdapter3 reads couponsimg as a JPEG base name on
 * external storage, and the two loader-based adapters pass it to AsyncImageLoader as both the key
 * and the view tag.
 */
package com.lenovo.Listtrend;

public class MapListImageAndText3 {

	private String couponsimg;
	
	private String couponscname;
	
	private String couponsusefromdate;
	
	private String couponsusetodate;
	
	/**
	 * The adapters act only on "1" (collected) and "0"; any other value leaves the icon unchanged,
	 * and null throws there.
	 */
	private String couponscollect;
	
	private String couponsvalue;
	
	/**
	 * MapImageAndTextAdapter3 treats an empty string as not used and anything else as used, so
	 * null is not allowed.
	 */
	private String couponsusedate;
	

	
	public String getCouponsusedate() {
		return couponsusedate;
	}

	/**
	 * The collect flag comes before the value and the use date comes last; since all seven are
	 * String, a misplaced argument compiles and puts data in the wrong field.
	 */
	public MapListImageAndText3(String couponsimg,String couponscname,String couponsusefromdate,String couponsusetodate,
			String couponscollect,String couponsvalue,String couponsusedate){
		this.couponsimg=couponsimg;
		this.couponscname=couponscname;
		this.couponsusefromdate=couponsusefromdate;
		this.couponsusetodate=couponsusetodate;
		this.couponscollect=couponscollect;
		this.couponsvalue=couponsvalue;
		this.couponsusedate=couponsusedate;
	}
	
	public String getCouponsimg() {
    	return couponsimg;
    }

	public String getCouponscname() {
    	return couponscname;
    }
	
	public String getCouponsusefromdate() {
    	return couponsusefromdate;
    }
	
	public String getCouponsusetodate() {
    	return couponsusetodate;
    }
	
	public String getCouponscollect() {
    	return couponscollect;
    }
	
	public String getCouponsvalue() {
	    return couponsvalue;
	}
}
