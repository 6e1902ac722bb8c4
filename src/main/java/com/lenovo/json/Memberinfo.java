/*
 * Holds a member card's integral points, number, name, an indo text and a status, each with a
 * getter and a setter.
 */
package com.lenovo.json;

/**
 * Card details of a member; status is a code such as "01" or "09".
 */
public class Memberinfo {
	int integral;
	String cardno;
	String cardname;
	String indo;
	/**
	 * status is text rather than a number, so codes keep their leading zeros and are compared as
	 * strings, for example with equals("01") and not with ==.
	 */
	String status;

	public Memberinfo() {
		super();
	}

	public Memberinfo(int integral,String cardno,String cardname,String indo,String status) {
		super();
		this.integral = integral;
		this.cardno = cardno;
		this.cardname = cardname;
		this.indo = indo;
		this.status = status;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getIndo() {
		return indo;
	}

	public void setIndo(String indo) {
		this.indo = indo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
