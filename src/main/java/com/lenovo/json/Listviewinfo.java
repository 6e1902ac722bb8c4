/*
 * Holds one event row: the ids sid and eid as ints, plus the event's name, image path and start
 * date as text, filled through the five-argument constructor or the setters.
 */
package com.lenovo.json;

/**
 * One event of the events list.
 */
public class Listviewinfo {
	int sid;
	int eid;
	String ename;
	String img1;
	String startdate;

	public Listviewinfo() {
		super();
	}

	public Listviewinfo(int sid,int eid,String ename,String img1,String startdate) {
		super();
		this.sid = sid;
		this.eid = eid;
		this.ename = ename;
		this.img1 = img1;
		this.startdate = startdate;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	/**
	 * The lower-case getimg1 and setimg1 are the ones HuodongActivity calls; the stored path is
	 * relative, and the caller prefixes HttpUtils.URL1 to it.
	 */
	public String getimg1() {
		return img1;
	}

	public void setimg1(String img1) {
		this.img1 = img1;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

}
