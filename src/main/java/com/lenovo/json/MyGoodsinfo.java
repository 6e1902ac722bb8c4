/*
 * Holds one favourite good as eight text fields: the favourite id fid, the good id gid, name,
 * price, shop id sid, image path, and start and end dates.
 */
package com.lenovo.json;

/**
 * A favourite good of the user; fid is the id of the favourite.
 */
public class MyGoodsinfo {
	String fid;
	String gid;
	String gname;
	/**
	 * price is kept as text exactly as received, so any arithmetic or sorting on it needs parsing
	 * first.
	 */
	String price;
	String sid;
	String img1;
	String startdate;
	String enddate;

	public MyGoodsinfo() {
		super();
	}

	/**
	 * The arguments follow field order; fid and gid are both String ids, so passing them swapped
	 * still compiles.
	 */
	public MyGoodsinfo(String fid,String gid,String gname,String price,String sid,String img1,String startdate,String enddate) {
		super();
		this.fid = fid;
		this.gid = gid;
		this.gname = gname;
		this.price = price;
		this.sid = sid;
		this.img1 = img1;
		this.startdate = startdate;
		this.enddate = enddate;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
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

}
