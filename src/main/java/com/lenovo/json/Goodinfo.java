package com.lenovo.json;

/**
 * A good of the goods lists; storecount is "1" when the user keeps it as a favourite.
 */
public class Goodinfo {
	int gid;
	String gname;
	String price;
	String sid;
	String isonly;
	String img1;
	String startdate;
	String enddate;
	String storecount;

	public Goodinfo() {
		super();
	}

	public Goodinfo(int gid,String gname,String price,String sid,String isonly,String img1,String startdate,String enddate,String storecount) {
		super();
		this.gid = gid;
		this.gname = gname;
		this.price = price;
		this.sid = sid;
		this.isonly = isonly;
		this.img1 = img1;
		this.startdate = startdate;
		this.enddate = enddate;
		this.storecount = storecount;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getIsonly() {
		return isonly;
	}

	public void setIsonly(String isonly) {
		this.isonly = isonly;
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

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getStorecount() {
		return storecount;
	}

	public void setStorecount(String storecount) {
		this.storecount = storecount;
	}

}
