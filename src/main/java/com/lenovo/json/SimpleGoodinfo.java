/*
 * Mutable pair of strings, gclass and gcname, with getters, setters and a toString; the
 * no-argument constructor leaves both fields null.
 */
package com.lenovo.json;

public class SimpleGoodinfo {

	private String gclass;
	private String gcname;
	public SimpleGoodinfo() {
		super();
	}
	public SimpleGoodinfo(String gclass, String gcname) {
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
		return "SimpleGoodinfo [gclass=" + gclass + ", gcname=" + gcname + "]";
	}
	
}
