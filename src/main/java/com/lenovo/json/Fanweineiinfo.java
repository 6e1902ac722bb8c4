/*
 * Carries eight String values, id, name, typeid, distance, addr, phone, desc and coordinate, which
 * arrive through the eight-argument constructor or the per-field setters and are read back through
 * getters named in lowercase, such as getid. Nothing is parsed or checked, so distance and
 * coordinate stay text exactly as given.
 */
package com.lenovo.json;

public class Fanweineiinfo {
	 /**
	  * Fields are package-private, so code in com.lenovo.json can read or write them without the
	  * accessors.
	  */
	 String id;
	 String name;
	 String typeid;
	 String distance;
	 String addr;
	 String phone;
	 String desc;
	 String coordinate;

	
	public Fanweineiinfo() {
		super();
	}
	
	/**
	 * All eight parameters are Strings, so swapping two arguments still compiles and stores the
	 * values in the wrong fields.
	 */
	public Fanweineiinfo(String id,String name,String typeid,String distance,String addr,String phone,String desc,String coordinate) {
		super();
		this.id = id;
		this.name = name;
		this.typeid = typeid;
		this.distance = distance;
		this.addr = addr;
		this.phone = phone;
		this.desc = desc;
		this.coordinate = coordinate;
		
	}
	
	
	public String getid() {
		return id;
	}
	
	public void setid(String id) {
		this.id = id;
	}
	
	public String getname() {
		return name;
	}
	
	public void setname(String name) {
		this.name = name;
	}

	public String gettypeid() {
		return typeid;
	}
	
	public void settypeid(String typeid) {
		this.typeid = typeid;
	}
	
	public String getdistance() {
		return distance;
	}
	
	public void setdistance(String distance) {
		this.distance = distance;
	}

	public String getaddr() {
		return addr;
	}
	
	public void setaddr(String addr) {
		this.addr = addr;
	}
	
	public String getphone() {
		return phone;
	}
	
	public void setphone(String phone) {
		this.phone = phone;			
	}
	
	public String getdesc() {
		return desc;
	}
	
	public void setdesc(String desc) {
		this.desc = desc;			
	}

	public String getcoordinate() {
		return coordinate;
	}
	
	public void setcoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	@Override
	public String toString() {
		return "fanweineiinfo [id=" + id + ", name="
				+ name + ", typeid=" + typeid
				+ ", distance=" + distance + ", addr=" + addr + ", phone=" + phone
				+ ", desc=" + desc + ", coordinate=" + coordinate + "]";
	}

	
}
