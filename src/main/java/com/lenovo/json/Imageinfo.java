package com.lenovo.json;

/**
 * Plain holder. isonly is a String here, while Choujiang_anniushezhi_info keeps a field of the
 * same name as an int.
 */
public class Imageinfo {
	 int cid;
	 String cname;
	 String ctype;
	 /**
	  * Money values are kept as text; no parsing or range check happens here.
	  */
	 String cashvalue;
	 String rebatevalue;
	 int useint;
	 int sid;
	 String isonly;
	 String img1;
	 /**
	  * Dates are stored as given; nothing checks their format or that usefromdate comes before
	  * usetodate.
	  */
	 String usefromdate;
	 String usetodate;
	 /**
	  * Defaults to 0 when not set, which can't be told apart from a real zero.
	  */
	 int storecount;
	
	public Imageinfo() {
		super();
	}
	
	/**
	 * Twelve positional arguments in field order. Neighbouring Strings (cname to rebatevalue,
	 * isonly to usetodate) and ints (useint, sid) can be swapped without a compile error.
	 */
	public Imageinfo(int cid,String cname,String ctype,String cashvalue,String rebatevalue,int useint,int sid,String isonly,String img1,String usefromdate,String usetodate,int storecount) {
		super();
		this.cid = cid;
		this.cname = cname;
		this.ctype = ctype;
		this.cashvalue = cashvalue;
		this.rebatevalue = rebatevalue;
		this.useint = useint;
		this.sid = sid;
		this.isonly = isonly;
		this.img1 = img1;
		this.usefromdate = usefromdate;
		this.usetodate = usetodate;
		this.storecount = storecount;
		
	}
	
	
	/**
     * getCid
     * @return the CID of the Imageinfo
     */
	
	public int getCid() {
		return cid;
	}
	
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	/**
     * getCname
     * @return the Cname of the Imageinfo
     */
	public String getCname() {
		return cname;
	}
	
	public void setCname(String cname) {
		this.cname = cname;
	}

	/**
     * getCtype
     * @return the Ctype of the Imageinfo
     */
	public String getCtype() {
		return ctype;
	}
	
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	
	/**
     * getCashvalue
     * @return the Cashvalue of the Imageinfo
     */
	public String getCashvalue() {
		return cashvalue;
	}
	
	public void setCashvalue(String cashvalue) {
		this.cashvalue = cashvalue;
	}

	/**
     * getRebatevalue
     * @return the Rebatevalue of the Imageinfo
     */
	public String getRebatevalue() {
		return rebatevalue;
	}
	
	public void setRebatevalue(String rebatevalue) {
		this.rebatevalue = rebatevalue;
	}
	
	/**
     * getUseint
     * @return the Useint of the Imageinfo
     */
	public int getUseint() {
		return useint;
	}
	
	public void setUseint(int useint) {
		this.useint = useint;			
	}
	
	/**
     * getSid
     * @return the Sid of the Imageinfo
     */
	public int getSid() {
		return sid;
	}
	
	public void setSid(int sid) {
		this.sid = sid;			
	}

	/**
     * getIsonly
     * @return the Isonly of the Imageinfo
     */
	public String getIsonly() {
		return isonly;
	}
	
	public void setIsonly(String isonly) {
		this.isonly = isonly;
	}
	

	/**
     * getImg1
     * @return the Img1 of the Imageinfo
     */
	public String getImg1() {
		return img1;
	}
	
	public void setImg1(String img1) {
		this.img1 = img1;
	}


	/**
     * getUsefromdate
     * @return the Usefromdate of the Imageinfo
     */
	public String getUsefromdate() {
		return usefromdate;
	}
	
	public void setUsefromdate(String usefromdate) {
		this.usefromdate = usefromdate;
	}

	/**
     * getUsetodate
     * @return the Usetodate of the Imageinfo
     */
	public String getUsetodate() {
		return usetodate;
	}
	
	public void setUsetodate(String usetodate) {
		this.usetodate = usetodate;
	}
	/**
     * getStorecount
     * @return the Storecount of the Imageinfo
     */
	public int getStorecount() {
		return storecount;
	}
	
	public void setStorecount(int storecount) {
		this.storecount = storecount;
	}
	
	@Override
	public String toString() {
		// Logs under the label Imageinfo_2, not the class name.
		return "Imageinfo_2 [cid=" + cid + ", cname=" + cname + ", ctype="
				+ ctype + ", cashvalue=" + cashvalue + ", rebatevalue=" + rebatevalue + ", useint=" + useint
				+ ", sid=" + sid + ", isonly=" + isonly + ", img1=" + img1 + ", usefromdate=" + usefromdate
				+ ", usetodate=" + usetodate + ", storecount=" + storecount + "]";
	}
	
}
