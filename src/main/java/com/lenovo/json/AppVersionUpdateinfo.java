package com.lenovo.json;

/**
 * The newest app version the server offers (getAppVersion.htm).
 */
public class AppVersionUpdateinfo {
	String appUrl;
	String appVer;
	String description;

	public AppVersionUpdateinfo() {
		super();
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
