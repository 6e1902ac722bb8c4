package com.lenovo.json;

/**
 * Plain holder; the no-argument constructor leaves continuetimes and integral at 0 and the strings
 * null.
 */
public class Huiyuanqiandaoinfo {
	 int continuetimes;
	 String adesc;
	 int integral;
	 String msg;
	 String moduleid;

	
	public Huiyuanqiandaoinfo() {
		super();
	}
	
	/**
	 * Arguments go to fields in declaration order; adesc and msg are both Strings, so a swap still
	 * compiles.
	 */
	public Huiyuanqiandaoinfo(int continuetimes,String adesc,int integral,String msg,String moduleid) {
		super();
		this.continuetimes = continuetimes;
		this.adesc = adesc;
		this.integral = integral;
		this.msg = msg;
		this.moduleid = moduleid;
		
	}
	
	
	/**
     * getContinuetimes
     * @return the continuetimes of the Huiyuanqiandaoinfo
     */
	
	public int getContinuetimes() {
		return continuetimes;
	}
	
	public void setContinuetimes(int continuetimes) {
		this.continuetimes = continuetimes;
	}
	
	/**
     * getAdesc
     * @return the Adesc of the Huiyuanqiandaoinfo
     */
	public String getAdesc() {
		return adesc;
	}
	
	public void setAdesc(String adesc) {
		this.adesc = adesc;
	}
	
	/**
     * getIntegral
     * @return the Integral of the Huiyuanqiandaoinfo
     */
	public int getIntegral() {
		return integral;
	}
	
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	
	/**
     * getMsg
     * @return the Msg of the Huiyuanqiandaoinfo
     */
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;			
	}
	
	/**
     * getModuleid
     * @return the Moduleid of the Huiyuanqiandaoinfo
     */
	public String getModuleid() {
		return moduleid;
	}
	
	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;			
	}
	
	@Override
	public String toString() {
		// The label starts lowercase, unlike the class name, which matters when searching logs.
		return "huiyuanqiandaoinfo [continuetimes=" + continuetimes + ", adesc="
				+ adesc + ", integral=" + integral + ", msg=" + msg + ", moduleid=" + moduleid + "]";
	}
	
}
