/*
 * Carries fifteen values for one record, every one a String, including cid, sid, useint and the
 * dates. They enter through the fifteen-argument constructor, in the order the fields are
 * declared, or through one setter each, and leave through matching getters and a toString that
 * prints all fifteen. No value is parsed, validated or compared here, so usefromdate and usetodate
 * stay in whatever text form the caller supplies.
 */
package com.lenovo.json;

public class MyImageinfo {
	
	private String fid;
	private String  cid;//优惠券 编号
	private String gname;// 商家名字
	private String ctype; //优惠类
	private String cashvalue;//现金价值
	private String rebatevalue;//代金券金额
	/**
	 * Unlike Imageinfo, where cid, useint and sid are ints, here they are Strings, so moving data
	 * between the two classes needs explicit parsing or formatting.
	 */
	private String useint;
	private String sid;
	private String img1; //图片地址
	private String usefromdate;//使用开始日期
	private String usetodate;//使用结束日期
	private String checkmode;
	private String checkcode;
	private String barcode;
	private String usedate;
	
	
	
	/**
	 * Every field stays null until its setter is called.
	 */
	public MyImageinfo() {
		super();
	}
	
	/**
	 * Fifteen String parameters mean a swapped pair still compiles and lands in the wrong fields;
	 * checkcode and barcode, for instance, sit next to each other.
	 */
	public MyImageinfo(String fid,String cid,String gname,String ctype,String cashvalue,String rebatevalue,
			String useint,String sid,String img1,String usefromdate,String usetodate,String checkmode,String checkcode,
			String barcode,String usedate) {
		super();
		this.fid = fid;
		this.cid = cid;
		this.gname = gname;
		this.ctype = ctype;
		this.cashvalue = cashvalue;
		this.rebatevalue = rebatevalue;
		this.useint = useint;
		this.sid = sid;
		this.img1 = img1;
		this.usefromdate = usefromdate;
		this.usetodate = usetodate;
		this.checkmode = checkmode;
		this.checkcode = checkcode;
		this.barcode = barcode;
		this.usedate = usedate;
		
		
	}

	
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getCashvalue() {
		return cashvalue;
	}

	public void setCashvalue(String cashvalue) {
		this.cashvalue = cashvalue;
	}

	public String getRebatevalue() {
		return rebatevalue;
	}

	public void setRebatevalue(String rebatevalue) {
		this.rebatevalue = rebatevalue;
	}

	public String getUseint() {
		return useint;
	}

	public void setUseint(String useint) {
		this.useint = useint;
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

	public String getUsefromdate() {
		return usefromdate;
	}

	public void setUsefromdate(String usefromdate) {
		this.usefromdate = usefromdate;
	}

	public String getUsetodate() {
		return usetodate;
	}

	public void setUsetodate(String usetodate) {
		this.usetodate = usetodate;
	}

	public String getCheckmode() {
		return checkmode;
	}

	public void setCheckmode(String checkmode) {
		this.checkmode = checkmode;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getUsedate() {
		return usedate;
	}

	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}

	
	/**
	 * Null fields print as the word null, since string concatenation converts them that way.
	 */
	@Override
     public String toString() {
		return "MyImageinfo [fid=" + fid 
				+ ", cid=" + cid 
				+ ", gname=" + gname + ", ctype=" + ctype + ", cashvalue=" + cashvalue + ", rebatevalue=" + rebatevalue
				+", useint=" + useint + ", sid=" + sid + ", img1=" + img1 + ", usefromdate=" + usefromdate + ", usetodate=" + usetodate
				+", checkmode=" + checkmode + ", checkcode=" + checkcode + ", barcode=" + barcode + ", usedate=" + usedate + "]";
	}
	
}
