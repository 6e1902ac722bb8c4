package com.lenovo.json;

/**
 * A message the server sends back (raffle result, favourite, coupon use...).
 */
public class Choujiang_xiaoxi_info {
	String msg;

	public Choujiang_xiaoxi_info() {
		super();
	}

	public Choujiang_xiaoxi_info(String msg) {
		super();
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
