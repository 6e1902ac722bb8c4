/*
 * Holds four Strings with capitalised names, Popadaid, Popadsid, Popadimg0 and Popadstoptime, set
 * by setters or by the four-argument constructor.
 */
package com.lenovo.json;

//开屏幕广告运营

public class Popadinfo {
	private String Popadaid;
	private String Popadsid;
	private String Popadimg0;
	private String Popadstoptime;
	
	
	
	public String getPopadsid() {
		return Popadsid;
	}

	public void setPopadsid(String popadsid) {
		// The parameter is lowercase, so the bare capitalised name here refers to the field.
		Popadsid = popadsid;
	}

	public String getPopadaid() {
		return Popadaid;
	}

	public void setPopadaid(String popadaid) {
		Popadaid = popadaid;
	}

	public String getPopadimg0() {
		return Popadimg0;
	}


	
	public void setPopadimg0(String popadimg0) {
		Popadimg0 = popadimg0;
	}


	public String getPopadstoptime() {
		return Popadstoptime;
	}

	public void setPopadstoptime(String popadstoptime) {
		Popadstoptime = popadstoptime;
	}

	//空参
	public Popadinfo() {
		super();
	}
	
	//有参，初始化
	public Popadinfo(String Popadsid,String Popadaid, String Popadimg0, String Popadstoptime) {
		super();
		// The constructor takes Popadsid first and Popadaid second, the reverse of the field
		// order, so callers must pass the sid value first.
		this.Popadaid = Popadaid;
		this.Popadsid = Popadsid;
		this.Popadimg0 = Popadimg0;
		this.Popadstoptime = Popadstoptime;
		
	}


}
