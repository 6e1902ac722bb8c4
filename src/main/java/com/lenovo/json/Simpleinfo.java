package com.lenovo.json;

/**
 * An id with its name (provinces, cities, shop types, categories).
 */
public class Simpleinfo {
	String id;
	String name;

	public Simpleinfo() {
		super();
	}

	public Simpleinfo(String id,String name) {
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
