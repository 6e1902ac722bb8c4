/*
 * Holds five strings for one entry, set once in the constructor and read back only through
 * getters. The field names match one-to-one the view ids that MapListViewCache1 resolves, so each
 * value pairs with the view of the same name.
 */
package com.lenovo.Listtrend;

public class MapListImageAndText1 { 
	
	private String mendianshowtext1;

	private String mendianshowtext2;

	private String mendianshowtext3;
	
	private String mendianshowtext4;

	private String mendianshowimage1;

	/**
	 * Argument order is the four texts in number order and then the image; because every argument
	 * is a String, a swapped position still compiles.
	 */
	public MapListImageAndText1(String mendianshowtext1, String mendianshowtext2,String mendianshowtext3, String mendianshowtext4,String mendianshowimage1) {
		this.mendianshowtext1 = mendianshowtext1;

		this.mendianshowtext2 = mendianshowtext2;
		
		this.mendianshowtext3 = mendianshowtext3;
		
		this.mendianshowtext4 = mendianshowtext4;
		
		this.mendianshowimage1 = mendianshowimage1;
	}

	public String getMendianshowtext1() {
		return mendianshowtext1;
	}

	public String getMendianshowtext2() {
		return mendianshowtext2;
	}
	
	public String getMendianshowtext3() {
		return mendianshowtext3;
	}
	
	public String getMendianshowtext4() {
		return mendianshowtext4;
	}
	
	public String getMendianshowimage1() {
		return mendianshowimage1;
	}

}
