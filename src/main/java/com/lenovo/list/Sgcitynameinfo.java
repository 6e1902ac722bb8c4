package com.lenovo.list;

/**
 * A city of the shop chain with its id (getSGCitys.htm); built only from an id and a name.
 */
public class Sgcitynameinfo {
	String id;
	String name;

	public Sgcitynameinfo(String id,String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
