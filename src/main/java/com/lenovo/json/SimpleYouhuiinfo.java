/*
 * Mutable pair of strings, gclass and gcname, shaped exactly like SimpleGoodinfo, with getters,
 * setters and a toString; both fields are null after the no-argument constructor.
 */
package com.lenovo.json;

public class SimpleYouhuiinfo {

	private String gclass;
	private String gcname;
	public SimpleYouhuiinfo() {
		super();
	}
	public SimpleYouhuiinfo(String gclass, String gcname) {
		super();
		this.gclass = gclass;
		this.gcname = gcname;
	}
	public String getGclass() {
		return gclass;
	}
	public void setGclass(String gclass) {
		this.gclass = gclass;
	}
	public String getGcname() {
		return gcname;
	}
	public void setGcname(String gcname) {
		this.gcname = gcname;
	}
	@Override
	public String toString() {
		return "SimpleYouhuiinfo [gclass=" + gclass + ", gcname=" + gcname
				+ "]";
	}
	
}
