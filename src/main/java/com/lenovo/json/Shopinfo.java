/*
 * Holds one shop as eight text fields: id, name, type id, distance, address, phone, description
 * and coordinate.
 */
package com.lenovo.json;

/**
 * A shop; all eight fields are text, as in Fanweineiinfo.
 */
public class Shopinfo {
	/**
	 * id is text here, so it is compared with equals, while Sgshopinfo keeps the same id as an
	 * int.
	 */
	String id;
	String name;
	String typeid;
	String distance;
	String addr;
	String phone;
	String desc;
	String coordinate;

	public Shopinfo() {
		super();
	}

	/**
	 * The arguments follow field order; with eight String parameters, a swapped pair compiles
	 * without complaint.
	 */
	public Shopinfo(String id,String name,String typeid,String distance,String addr,String phone,String desc,String coordinate) {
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

}
