package com.lenovo.json;

/**
 * One raffle of the raffle list; url is empty when the raffle has no page of its own.
 */
public class Choujiang_huodong_info {
	int sid;
	int rid;
	String rname;
	String img1;
	String startdate;
	String url;
	String isonly;

	public Choujiang_huodong_info() {
		super();
	}

	public Choujiang_huodong_info(int sid,int rid,String rname,String img1,String startdate,String url,String isonly) {
		super();
		this.sid = sid;
		this.rid = rid;
		this.rname = rname;
		this.img1 = img1;
		this.startdate = startdate;
		this.url = url;
		this.isonly = isonly;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsonly() {
		return isonly;
	}

	public void setIsonly(String isonly) {
		this.isonly = isonly;
	}

}
