/*
 * Mutable pair of strings, propid and propval, with getters, setters and a toString that prints
 * both; both fields stay null after the no-argument constructor.
 */
package com.lenovo.json;

public class Simpleyindaoinfo {

	private String propid;
	private String propval;
	public Simpleyindaoinfo() {
		super();
	}
	public Simpleyindaoinfo(String propid, String propval) {
		super();
		this.propid = propid;
		this.propval = propval;
	}
	public String getPropid() {
		return propid;
	}
	public void setPropid(String propid) {
		this.propid = propid;
	}
	public String getPropval() {
		return propval;
	}
	public void setPropval(String propval) {
		this.propval = propval;
	}
	@Override
	public String toString() {
		return "Simpleyindaoinfo [propid=" + propid + ", propval=" + propval
				+ "]";
	}
	
}
