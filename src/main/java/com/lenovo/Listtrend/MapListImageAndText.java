/*
 * Holds one goods item for ImageAndTextListAdapter, set once in the constructor with no setters:
 * name and price texts, img1 as the base name of a JPEG on external storage, and img0 as the
 * collect flag "1" or "0".
 */
package com.lenovo.Listtrend;

public class MapListImageAndText { 
	
	private String gname;

	private String price;

	private String img1;
	
	private String img0;

	public MapListImageAndText(String gname, String price, String img1, String img0) {
		this.gname = gname;

		this.price = price;

		this.img1 = img1;
		
		this.img0 = img0;
	}

	public String getGname() {
		return gname;
	}

	public String getPrice() {
		return price;
	}

	public String getImg1() {
		return img1;
	}
	public String getImg0() {
		return img0;
	}
}
