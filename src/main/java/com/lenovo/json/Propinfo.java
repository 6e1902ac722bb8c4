/*
 * Carries three text values between callers; they can be given all at once or one by one through
 * setters, and toString prints them together.
 */
package com.lenovo.json;

/**
 * Plain holder of three Strings; the constructor takes them in field order: propid, propval,
 * porder.
 */
public class Propinfo {
	
	private String propid;
	private String propval;
	private String porder;
	
	//空参
	public Propinfo() {
		// Leaves propid, propval and porder null until set.
		super();
	}
	
	//有参，初始化
		public Propinfo(String propid,String propval, String porder) {
			super();
			this.propid = propid;
			this.propval = propval;
			this.porder = porder;
			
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

		public String getPorder() {
			return porder;
		}

		public void setPorder(String porder) {
			this.porder = porder;
		}

		@Override
		public String toString() {
			// Null fields appear as the word null in the result.
			return "Propinfo [propid=" + propid + ", propval=" + propval
					+ ", porder=" + porder + "]";
		}

}
