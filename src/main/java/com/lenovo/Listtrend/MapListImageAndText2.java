/*
 * Holds a text and an image string, set once in the constructor (text first) with no setters.
 * Their names match the lotteryshowtextView1 and lotteryshowimageView1 views cached by
 * MapListViewCache2.
 */
package com.lenovo.Listtrend;

public class MapListImageAndText2{
	
	private String lotteryshowtextView1;
	
	private String lotteryshowimageView1;
	
	public MapListImageAndText2(String lotteryshowtextView1 ,String lotteryshowimageView1){
		this.lotteryshowtextView1 = lotteryshowtextView1;

		this.lotteryshowimageView1 = lotteryshowimageView1;
		
	}
	
	public String getLotteryshowimageView1() {
		return lotteryshowimageView1;
	}

	public String getLotteryshowtextView1() {
		return lotteryshowtextView1;
	}

}
