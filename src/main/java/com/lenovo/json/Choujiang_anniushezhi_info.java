/*
 * Data holder for one int, isonly, and three Strings, imgbtn, margin_bottom and margin_left,
 * filled either by the four-argument constructor in that order or through setters, with toString
 * listing all four.
 */
package com.lenovo.json;

public class Choujiang_anniushezhi_info {
	
	int isonly;
	String imgbtn;
	String margin_bottom;
	String margin_left;
	
	/**
	 * Leaves isonly at 0 and the three Strings null until setters run.
	 */
	public Choujiang_anniushezhi_info() {
		super();
	}
	
	
	
	public Choujiang_anniushezhi_info(int isonly,String imgbtn,String margin_bottom,String margin_left) {
		super();
		this.isonly = isonly;
		this.imgbtn = imgbtn;
		this.margin_bottom = margin_bottom;
		this.margin_left = margin_left;
		
	}
	public int getIsonly() {
		return isonly;
	}
	public void setIsonly(int isonly) {
		this.isonly = isonly;
	}
	public String getImgbtn() {
		return imgbtn;
	}
	public void setImgbtn(String imgbtn) {
		this.imgbtn = imgbtn;
	}
	public String getMargin_bottom() {
		return margin_bottom;
	}
	public void setMargin_bottom(String margin_bottom) {
		this.margin_bottom = margin_bottom;
	}
	public String getMargin_left() {
		return margin_left;
	}
	public void setMargin_left(String margin_left) {
		this.margin_left = margin_left;
	}
	@Override
	public String toString() {
		// The printed label is the lowercase choujiang_anniushezhi_info, not the class's own
		// capitalised name.
		return "choujiang_anniushezhi_info [isonly=" + isonly + ", imgbtn="
				+ imgbtn + ", margin_bottom=" + margin_bottom + ", margin_left="
				+ margin_left + "]";
	}

}
