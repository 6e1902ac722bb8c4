/*
 * Carries the result of a log in or register: a user id, a status code, a card number, integral
 * points and a message, all settable after the no-argument constructor.
 */
package com.lenovo.json;

/**
 * Answer of a log in or register; on failure only msg is filled.
 */
public class Logininfo {
	int userid;
	int status;
	String cardno;
	int integral;
	String msg;

	public Logininfo() {
		super();
	}

	/**
	 * Takes the five values in field order; userid, status and integral are ints, while cardno and
	 * msg are text.
	 */
	public Logininfo(int userid,int status,String cardno,int integral,String msg) {
		super();
		this.userid = userid;
		this.status = status;
		this.cardno = cardno;
		this.integral = integral;
		this.msg = msg;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
