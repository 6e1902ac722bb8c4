/*
 * Plain mutable holder of three string values (continuetimes, signin, adesc) with getters, setters
 * and a toString that prints all three; the no-argument constructor leaves every field null.
 */
package com.lenovo.json;

public class SigninInfo {

	/**
	 * These fields have package access, so other classes in com.lenovo.json can read or write them
	 * directly without the accessors.
	 */
	String continuetimes;
	String signin;
	String adesc;
	public SigninInfo() {
		super();
	}
	public SigninInfo(String continuetimes, String signin,String adesc) {
		super();
		this.continuetimes = continuetimes;
		this.signin = signin;
		this.adesc=adesc;
	}
	public String getContinuetimes() {
		return continuetimes;
	}

	public void setContinuetimes(String continuetimes) {
		this.continuetimes = continuetimes;
	}

	public String getSignin() {
		return signin;
	}

	public void setSignin(String signin) {
		this.signin = signin;
	}
	public String getAdesc() {
		return adesc;
	}
	public void setAdesc(String adesc) {
		this.adesc = adesc;
	}
	@Override
	public String toString() {
		return "SigninInfo [continuetimes="
				+ continuetimes + ", signin=" + signin + ", adesc=" + adesc
				+ "]";
	}
	
	
}
