package com.lenovo.json;

/**
 * One module id of the signed-in user that has something new (getUserLightModules.htm).
 */
public class UserLightModules {
	String moduleid;

	public UserLightModules() {
		super();
	}

	public UserLightModules(String moduleid) {
		super();
		this.moduleid = moduleid;
	}

	public String getModuleid() {
		return moduleid;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

}
