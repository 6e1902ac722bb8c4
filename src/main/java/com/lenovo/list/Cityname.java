package com.lenovo.list;

/**
 * A city id with its name, as read by JsonTools.
 */
public class Cityname {
	String id;
	String name;

	public Cityname() {
		super();
	}

	public Cityname(String id,String name) {
		super();
		this.id = id;
		this.name = name;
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

}
