/*
 * Holds one message as seven text fields: shop id sid, message id mid, its name, type, content,
 * start date and an action value.
 */
package com.lenovo.json;

/**
 * A message of the user's message list.
 */
public class Newsinfo {
	String sid;
	String mid;
	String mname;
	/**
	 * mtype and action are plain strings; nothing here limits them to a set of known values.
	 */
	String mtype;
	String content;
	String startdate;
	String action;

	public Newsinfo() {
		super();
	}

	/**
	 * The seven arguments follow field order; all are String, so the compiler cannot catch a
	 * swapped pair.
	 */
	public Newsinfo(String sid,String mid,String mname,String mtype,String content,String startdate,String action) {
		super();
		this.sid = sid;
		this.mid = mid;
		this.mname = mname;
		this.mtype = mtype;
		this.content = content;
		this.startdate = startdate;
		this.action = action;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
