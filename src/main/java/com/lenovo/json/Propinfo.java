package com.lenovo.json;

/**
 * Plain holder of three Strings; the constructor takes them in field order: propid, propval,
 * proper.
 */
public class Propinfo {
	
	private String propid;
	private String propval;
	private String proper;
	
	//空参
	public Propinfo() {
		super();
	}
	
	//有参，初始化
		public Propinfo(String propid,String propval, String proper) {
			super();
			this.propid = propid;
			this.propval = propval;
			this.proper = proper;
			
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

		public String getProper() {
			return proper;
		}

		public void setProper(String proper) {
			this.proper = proper;
		}

		@Override
		public String toString() {
			// Null fields print as null.
			return "Propinfo [propid=" + propid + ", propval=" + propval
					+ ", proper=" + proper + "]";
		}

}
