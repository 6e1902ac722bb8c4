package com.lenovo.json;

/**
 * A head ad; sid and aid are ints here, while Popadinfo keeps them as text.
 */
public class Adsinfo {
	int sid;
	int aid;
	String img0;
	String stoptime;

	public Adsinfo() {
		super();
	}

	public Adsinfo(int sid,int aid,String img0,String stoptime) {
		super();
		this.sid = sid;
		this.aid = aid;
		this.img0 = img0;
		this.stoptime = stoptime;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getImg0() {
		return img0;
	}

	public void setImg0(String img0) {
		this.img0 = img0;
	}

	public String getStoptime() {
		return stoptime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

}
