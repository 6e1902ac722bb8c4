/*
 * Turns JSON response text into arrays of app model objects, with one static method per response
 * shape. Nearly every method takes the same path: parse the text, read the integer "code", take
 * the "result" array, size the output array to its length, then fill a scratch object for each
 * element through setters and copy its getters into the constructor of the stored element. Some
 * methods treat a code of -2 specially and skip or change the element reads; the rest read "code"
 * only so that a missing or non-numeric code throws. The parsing methods share no state and can be
 * called in any order, and a missing key or wrong type ends the call with JSONException.
 */
package com.lenovo.json;

import android.util.Log;

import com.lenovo.list.Cityname;
import com.lenovo.list.Sgcitynameinfo;

import getRegistShopByCityId.RegistShopByCityIdinfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析类
 */
public class JsonTools {

	public static String[] cachedStrings = null;

	/**
	 * Function:获取按城市的注册商店信息
	 * 
	 * @param jsonString
	 * @return RegistShopByCityIdinfo[]
	 * @throws JSONException
	 */
	public static RegistShopByCityIdinfo[] getregistShopByCityIdinfo(
			String jsonString) throws JSONException {
		// The whole text is parsed first, so malformed JSON throws JSONException before anything
		// is logged or allocated.
		JSONObject json = new JSONObject(jsonString);
		// getInt throws if "code" is absent or cannot be read as a number, so the response must
		// carry it even on the -2 path.
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		// The array is sized from "result" before the code check, so a -2 response still returns
		// an array of that length with every slot null; for example, code -2 with two entries
		// yields [null, null].
		RegistShopByCityIdinfo sh[] = new RegistShopByCityIdinfo[results
				.length()];
		// On -2 no element of "result" is read, so those entries need not have the shop keys, and
		// callers must null-check each slot.
		if (code == -2) {
			return sh;
		} else {
			for (int i = 0; i < results.length(); i++) {
				// Fields go into a scratch object through setters and come back out through
				// getters into a fresh instance, so whatever the setters and getters do to a value
				// is carried into the stored element.
				RegistShopByCityIdinfo s = new RegistShopByCityIdinfo();
				JSONObject js = results.getJSONObject(i);
				// Each of the four keys is required; a missing id, name, typeid or addr throws
				// JSONException and drops the entries already built.
				s.setId(js.getString("id"));
				s.setName(js.getString("name"));
				s.setTypeid(js.getString("typeid"));
				s.setAddr(js.getString("addr"));
				Log.i("lo", "name::" + s.getName());
				sh[i] = new RegistShopByCityIdinfo(s.getId(), s.getName(),
						s.getTypeid(), s.getAddr());
			}
			return sh;
		}

	}

	/**
	 * Function:获取弹出广告信息
	 * 
	 * @param jsonString
	 * @return Popadinfo[]
	 * @throws JSONException
	 */

	public static Popadinfo[] getpopadinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		// This follows the same -2 rule as the shop parser: the array is sized first and returned
		// with null slots when the code is -2.
		Popadinfo pr[] = new Popadinfo[results.length()];
		if (code == -2) {
			return pr;
		} else {
			for (int i = 0; i < results.length(); i++) {
				Popadinfo p = new Popadinfo();
				JSONObject js = results.getJSONObject(i);
				// The JSON key "aid" goes to setPopadaid and "sid" to setPopadsid, while the
				// constructor below takes sid before aid, so keep that argument order if either
				// side changes.
				p.setPopadaid(js.getString("aid"));
				// The aid is logged before the remaining keys are read, so after a failure the
				// last logged aid names the element that broke.
				Log.i("DEBUG",js.getString("aid"));
				p.setPopadsid(js.getString("sid"));
				p.setPopadimg0(js.getString("img0"));
				p.setPopadstoptime(js.getString("stoptime"));
				pr[i] = new Popadinfo(p.getPopadsid(), p.getPopadaid(),
						p.getPopadimg0(), p.getPopadstoptime());
			}
			return pr;
		}
	}

	/**
	 * Function:获取用户模块信息
	 * 
	 * @param jsonString
	 * @return UserLightModules[]
	 * @throws JSONException
	 */

	public static UserLightModules[] getuserLightModules(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// The value is discarded; the call only makes a missing or non-numeric code throw. Unlike
		// the -2 methods, every element is parsed whatever the code is.
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		// An empty "result" gives an empty array, never null.
		UserLightModules modules[] = new UserLightModules[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			UserLightModules s = new UserLightModules();
			s.setModuleid(jsonObject2.getString("moduleid"));
			// Only moduleid is taken from each element, and any other keys are ignored.
			modules[i] = new UserLightModules(s.getModuleid());
		}
		return modules;
	}

	/**
	 * Function:获取签到模块信息
	 * 
	 * @param jsonString
	 * @return SigninInfo[]
	 * @throws JSONException
	 */

	public static SigninInfo[] getsigninInfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		SigninInfo signinInfos[] = new SigninInfo[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			SigninInfo s = new SigninInfo();
			// All three values are read with getString, which turns numbers into text, so a
			// numeric continuetimes is accepted and stored as a string.
			s.setContinuetimes(jsonObject2.getString("continuetimes"));
			s.setSignin(jsonObject2.getString("signin"));
			s.setAdesc(jsonObject2.getString("adesc"));
			signinInfos[i] = new SigninInfo(s.getContinuetimes(),
					s.getSignin(), s.getAdesc());
		}
		return signinInfos;
	}
	
	/**
	 * Returns one object, not an array. Only the first element of "result" is read and later
	 * elements are ignored, and an empty array makes getJSONObject(0) throw JSONException.
	 */
	public static AppVersionUpdateinfo getAppVersionUpdate(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
			JSONObject jsonObject2 = js.getJSONObject(0);
			AppVersionUpdateinfo s = new AppVersionUpdateinfo();
			// The keys here are camel case (appUrl, appVer), unlike the lower-case keys used
			// elsewhere in this class.
			s.setAppUrl(jsonObject2.getString("appUrl"));
			s.setAppVer(jsonObject2.getString("appVer"));
			s.setDescription(jsonObject2.getString("description"));
		return s;
	}

	/**
	 * Function:获取店铺选择商店信息
	 * 
	 * @param jsonString
	 * @return Sgshopinfo[]
	 * @throws JSONException
	 */
	public static Sgshopinfo[] getsgshopinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		Sgshopinfo[] dangqianmendian = new Sgshopinfo[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Sgshopinfo s = new Sgshopinfo();
			// id is read with getInt here, while getshopinfo reads the same key as a string, so a
			// non-numeric id fails only in this method.
			s.setId(jsonObject2.getInt("id"));
			s.setName(jsonObject2.getString("name"));
			s.setTypeid(jsonObject2.getString("typeid"));
			s.setDistance(jsonObject2.getString("distance"));
			s.setAddr(jsonObject2.getString("addr"));
			s.setPhone(jsonObject2.getString("phone"));
			s.setDesc(jsonObject2.getString("desc"));
			s.setCoordinate(jsonObject2.getString("coordinate"));
			// The eight values are passed by position; the constructor's parameters must follow
			// id, name, typeid, distance, addr, phone, desc, coordinate.
			dangqianmendian[i] = new Sgshopinfo(s.getId(), s.getName(),
					s.getTypeid(), s.getDistance(), s.getAddr(), s.getPhone(),
					s.getDesc(), s.getCoordinate());
		}
		return dangqianmendian;
	}

	
	
	/**
	 * Function:获取城市信息
	 * 
	 * @param jsonString
	 * @return Cityname[]
	 * @throws JSONException
	 */
	public static Cityname[] getcityinfo(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		Cityname[] cityinfos = new Cityname[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Cityname c = new Cityname();
			c.setId(jsonObject2.getString("id"));
			c.setName(jsonObject2.getString("name"));
			// Each entry keeps only id and name; other keys in the element are ignored.
			cityinfos[i] = new Cityname(c.getId(), c.getName());
		}
		return cityinfos;
	}

	/**
	 * Function:获取抽奖活动消息
	 * 
	 * @param jsonString
	 * @return Choujiang_xiaoxi_info[]
	 * @throws JSONException
	 */
	public static Choujiang_xiaoxi_info[] getchoujiang_xiaoxi_info(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");

		Choujiang_xiaoxi_info[] choujiang_xiaoxi_info = new Choujiang_xiaoxi_info[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Choujiang_xiaoxi_info s = new Choujiang_xiaoxi_info();
			s.setMsg(jsonObject2.getString("msg"));
			// Both log lines run only after msg has been read, so they appear only for elements
			// that parsed.
			Log.i("lo", s.getMsg());
			Log.i("lo", "12334");
			choujiang_xiaoxi_info[i] = new Choujiang_xiaoxi_info(
					s.getMsg());
		}
		return choujiang_xiaoxi_info;
	}
	
	/**
	 * Function:获取抽奖按钮设置消息
	 * 
	 * @param jsonString
	 * @return Choujiang_anniushezhi_info[]
	 * @throws JSONException
	 */
	public static Choujiang_anniushezhi_info[] getchoujiang_anniushezhi_info(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");

		Choujiang_anniushezhi_info[] choujiang_anniushezhi_info = new Choujiang_anniushezhi_info[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Choujiang_anniushezhi_info s = new Choujiang_anniushezhi_info();
			// isonly is read as an integer here, while getchoujiang_huodong_info, getimageinfos
			// and getgoodinfo read their isonly as a string.
			s.setIsonly(jsonObject2.getInt("isonly"));
			s.setImgbtn(jsonObject2.getString("imgbtn"));
			// Both margins are kept as strings; nothing here converts them to numbers.
			s.setMargin_bottom(jsonObject2.getString("margin_bottom"));
			s.setMargin_left(jsonObject2.getString("margin_left"));
			choujiang_anniushezhi_info[i] = new Choujiang_anniushezhi_info(
					s.getIsonly(), s.getImgbtn(), s.getMargin_bottom(), s.getMargin_left());
		}
		return choujiang_anniushezhi_info;
	}
	

	/**===========================
	 * Function:获取会员签到消息
	 * continuetimes:连续签到次数
		adesc:签到说明
		integral:签到增加积分
		msg:提示消息内容
		moduleid:签到模块id
	 * @param jsonString
	 * @return Huiyuanqiandaoinfo[]
	 * @throws JSONException
	 */
	public static Huiyuanqiandaoinfo[] gethuiyuanqiandaoinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		Huiyuanqiandaoinfo[] huiyuanqiandaoinfo = new Huiyuanqiandaoinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Huiyuanqiandaoinfo s = new Huiyuanqiandaoinfo();
			// continuetimes and integral use getInt, so non-numeric values throw. The numbered log
			// lines after each read show in the log which field was reached last before a failure.
			s.setContinuetimes(jsonObject2.getInt("continuetimes"));
			Log.i("lo", "1");
			s.setAdesc(jsonObject2.getString("adesc"));
			Log.i("lo", "2");
			s.setIntegral(jsonObject2.getInt("integral"));
			Log.i("lo", "3");
			s.setMsg(jsonObject2.getString("msg"));
			Log.i("lo", "4");
			s.setModuleid(jsonObject2.getString("moduleid"));
			Log.i("lo", "5");
			// The constructor takes continuetimes, adesc, integral, msg and moduleid in that
			// order, matching the read order above.
			huiyuanqiandaoinfo[i] = new Huiyuanqiandaoinfo(
					s.getContinuetimes(), s.getAdesc(), s.getIntegral(), s.getMsg(), s.getModuleid());
		}
		return huiyuanqiandaoinfo;
	}
	
	/**
	 * Function:获取抽奖活动按钮
	 * 
	 * @param jsonString
	 * @return Choujiang_huodong_info[]
	 * @throws JSONException
	 */
	public static Choujiang_huodong_info[] getchoujiang_huodong_info(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");

		Choujiang_huodong_info[] choujiang_huodong_info = new Choujiang_huodong_info[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Choujiang_huodong_info s = new Choujiang_huodong_info();
			// sid and rid must be numeric, while the other five fields, isonly included, are taken
			// as strings.
			s.setSid(jsonObject2.getInt("sid"));
			s.setRid(jsonObject2.getInt("rid"));
			s.setRname(jsonObject2.getString("rname"));
			s.setImg1(jsonObject2.getString("img1"));
			s.setStartdate(jsonObject2.getString("startdate"));
			s.setUrl(jsonObject2.getString("url"));
			s.setIsonly(jsonObject2.getString("isonly"));
			choujiang_huodong_info[i] = new Choujiang_huodong_info(
					s.getSid(), s.getRid(), s.getRname(),
					s.getImg1(), s.getStartdate(), s.getUrl(),
					s.getIsonly());
		}
		return choujiang_huodong_info;
	}
	
	/**===========================
	 * Function:获取免费停车消息
	 * 导航信息：同停车位信息
	 * @param jsonString
	 * @return Fanweineiinfo[]
	 * @throws JSONException
	 */
	public static Fanweineiinfo[] getfanweineiinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		Fanweineiinfo[] fanweineiinfo = new Fanweineiinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Fanweineiinfo s = new Fanweineiinfo();
			// This type uses lower-case accessor names (setid, getid); the eight keys match those
			// read by getshopinfo and getsgshopinfo.
			s.setid(jsonObject2.getString("id"));
			s.setname(jsonObject2.getString("name"));
			s.settypeid(jsonObject2.getString("typeid"));
			s.setdistance(jsonObject2.getString("distance"));
			s.setaddr(jsonObject2.getString("addr"));
			s.setphone(jsonObject2.getString("phone"));
			s.setdesc(jsonObject2.getString("desc"));
			s.setcoordinate(jsonObject2.getString("coordinate"));
			fanweineiinfo[i] = new Fanweineiinfo(
					s.getid(), s.getname(), s.gettypeid(), s.getdistance(), s.getaddr(),s.getphone(), s.getdesc(), s.getcoordinate());
		}
		return fanweineiinfo;
	}
	
	/**===========================
	 * Function:获取停车位信息
	 * 
	 * @param jsonString
	 * @return Fanweineiinfo2[]
	 * @throws JSONException
	 */
	public static Fanweineiinfo2[] getfanweineiinfo2(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		Fanweineiinfo2[] fanweineiinfo2 = new Fanweineiinfo2[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			// The scratch object is a Fanweineiinfo, not a Fanweineiinfo2. Its getters feed the
			// Fanweineiinfo2 constructor, so both types must take the same eight values in the
			// same order.
			Fanweineiinfo s = new Fanweineiinfo();
			s.setid(jsonObject2.getString("id"));
			s.setname(jsonObject2.getString("name"));
			s.settypeid(jsonObject2.getString("typeid"));
			s.setdistance(jsonObject2.getString("distance"));
			s.setaddr(jsonObject2.getString("addr"));
			s.setphone(jsonObject2.getString("phone"));
			s.setdesc(jsonObject2.getString("desc"));
			s.setcoordinate(jsonObject2.getString("coordinate"));
			fanweineiinfo2[i] = new Fanweineiinfo2(
					s.getid(), s.getname(), s.gettypeid(), s.getdistance(), s.getaddr(),s.getphone(), s.getdesc(), s.getcoordinate());
		}
		return fanweineiinfo2;
	}
	
	/**===========================
	 * Function:获取列表界面模块信息
	 * 
	 * @param jsonString
	 * @return Listviewinfo[]
	 * @throws JSONException
	 */
	public static Listviewinfo[] getlistListviewinfos(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		Listviewinfo[] listviewinfo = new Listviewinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Listviewinfo s = new Listviewinfo();
			// sid and eid use getInt, and each element needs all five keys.
			s.setSid(jsonObject2.getInt("sid"));
			s.setEid(jsonObject2.getInt("eid"));
			s.setEname(jsonObject2.getString("ename"));
			s.setimg1(jsonObject2.getString("img1"));
			s.setStartdate(jsonObject2.getString("startdate"));
			listviewinfo[i] = new Listviewinfo(s.getSid(), s.getEid(),
					s.getEname(), s.getimg1(), s.getStartdate());
		}
		return listviewinfo;
	}
	
	/**
	 * Reads an object under "data" rather than an array under "result" and returns its "url"
	 * string, though "code" is still required. A response without "data" or "url" throws
	 * JSONException.
	 */
	public static String geturl(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONObject jsonObject2 = json.getJSONObject("data");
		String url = jsonObject2.getString("url");
		return url;
	}
	/**===========================
	 * Function:获取卡详细信息
	 * 
	 * @param jsonString
	 * @return Memberinfo[]
	 * @throws JSONException
	 */
	public static Memberinfo[] getmemberinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		Memberinfo[] memberinfo = new Memberinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Memberinfo s = new Memberinfo();
			// integral is read as an int, and cardno, cardname, indo and status as strings.
			s.setIntegral(jsonObject2.getInt("integral"));
			s.setCardno(jsonObject2.getString("cardno"));
			s.setCardname(jsonObject2.getString("cardname"));
			s.setIndo(jsonObject2.getString("indo"));
			s.setStatus(jsonObject2.getString("status"));
			memberinfo[i] = new Memberinfo(
					s.getIntegral(), s.getCardno(), s.getCardname(), s.getIndo(), s.getStatus());
		}
		return memberinfo;
	}
	
	/**===========================
	 * Function:获取我的优惠券信息
	 * 
	 * @param jsonString
	 * @return MyImageinfo[]
	 * @throws JSONException
	 */
	public static MyImageinfo[] getmyimageinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");

		MyImageinfo[] my = new MyImageinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			MyImageinfo m = new MyImageinfo();
			m.setFid(jsonObject2.getString("fid"));
			m.setCid(jsonObject2.getString("cid"));
			// The "cname" key is stored through setGname and read back with getGname, so the name
			// lands in the field this type calls gname.
			m.setGname(jsonObject2.getString("cname"));
			m.setCtype(jsonObject2.getString("ctype"));
			m.setCashvalue(jsonObject2.getString("cashvalue"));
			m.setRebatevalue(jsonObject2.getString("rebatevalue"));
			m.setUseint(jsonObject2.getString("useint"));
			m.setSid(jsonObject2.getString("sid"));
			m.setImg1(jsonObject2.getString("img1"));
			m.setUsefromdate(jsonObject2.getString("usefromdate"));
			m.setUsetodate(jsonObject2.getString("usetodate"));
			m.setCheckmode(jsonObject2.getString("checkmode"));
			m.setCheckcode(jsonObject2.getString("checkcode"));
			m.setBarcode(jsonObject2.getString("barcode"));
			m.setUsedate(jsonObject2.getString("usedate"));
			// The fifteen values are passed by position in the order the keys were read above.
			my[i] = new MyImageinfo(m.getFid(), m.getCid(),
					m.getGname(), m.getCtype(), m.getCashvalue(),
					m.getRebatevalue(), m.getUseint(), m.getSid(), m.getImg1(), m.getUsefromdate(),
					m.getUsetodate(), m.getCheckmode(), m.getCheckcode(), m.getBarcode(), m.getUsedate());
		}
		return my;
	
	}

	/**
	 * Function:获取优惠券信息
	 * 
	 * @param jsonString
	 * @return Imageinfo[]
	 * @throws JSONException
	 */
	public static Imageinfo[] getimageinfos(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");

		JSONArray js = json.getJSONArray("result");
		// The whole result array is logged before any element is parsed, so the raw data is
		// visible even when an element later fails.
		Log.i("Test","youhuiquan:"+js);
		
		Imageinfo[] imageInfos = new Imageinfo[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Imageinfo s = new Imageinfo();
			// cid, useint, sid and storecount must be numeric here, while getmyimageinfo reads
			// cid, useint and sid as strings, so the two methods accept different shapes for the
			// same keys.
			s.setCid(jsonObject2.getInt("cid"));
			s.setCname(jsonObject2.getString("cname"));
			s.setCtype(jsonObject2.getString("ctype"));
			s.setCashvalue(jsonObject2.getString("cashvalue"));
			s.setRebatevalue(jsonObject2.getString("rebatevalue"));
			s.setUseint(jsonObject2.getInt("useint"));
			s.setSid(jsonObject2.getInt("sid"));
			s.setIsonly(jsonObject2.getString("isonly"));
			s.setImg1(jsonObject2.getString("img1"));
			s.setUsefromdate(jsonObject2.getString("usefromdate"));
			s.setUsetodate(jsonObject2.getString("usetodate"));
			s.setStorecount(jsonObject2.getInt("storecount"));
			imageInfos[i] = new Imageinfo(s.getCid(), s.getCname(),
					s.getCtype(), s.getCashvalue(), s.getRebatevalue(),
					s.getUseint(), s.getSid(), s.getIsonly(), s.getImg1(),
					s.getUsefromdate(), s.getUsetodate(), s.getStorecount());
		}
		return imageInfos;
	}
	
	
	/**===========================
	 * Function:获取广告信息
	 * 
	 * @param jsonString
	 * @return Adsinfo[]
	 * @throws JSONException
	 */
	public static Adsinfo[] getadsinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		
		JSONArray js = json.getJSONArray("result");
		// The whole result array is logged with an empty prefix before parsing.
		Log.i("Test",""+js);
		
		Adsinfo[] adsinfos = new Adsinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Adsinfo s = new Adsinfo();
			// sid and aid are ints here, while getpopadinfo reads the same aid and sid keys as
			// strings.
			s.setSid(jsonObject2.getInt("sid"));
			s.setAid(jsonObject2.getInt("aid"));
			s.setImg0(jsonObject2.getString("img0"));
			s.setStoptime(jsonObject2.getString("stoptime"));
			adsinfos[i] = new Adsinfo(s.getSid(), s.getAid(),
					s.getImg0(), s.getStoptime());
		}
		return adsinfos;
	}
	
	/**============================
	 * Function:解析后台传回是否成功的code值
	 * 
	 * @param jsonString
	 * @return int
	 * @throws JSONException
	 */
	public static int getcode(String jsonString) throws JSONException {
		int code;
		// Reads nothing but "code" and returns it; the text need not contain "result", unlike the
		// array parsers.
		JSONObject json = new JSONObject(jsonString);
		code = json.getInt("code");
		return code;
	}
	
	/**===========================
	 * Function:获取用户是否登录密码账号是否正确信息
	 * 
	 * @param jsonString
	 * @return Logininfo[]
	 * @throws JSONException
	 */

	public static Logininfo[] getlogininfo(String jsonString)
			throws JSONException {

		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Logininfo lo[] = new Logininfo[results.length()];
		// Exactly one of the two loops below runs, since code either is -2 or is not. Both fill
		// every slot, so unlike the shop parser this method returns no null slots.
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Logininfo l = new Logininfo();
				JSONObject js = results.getJSONObject(i);
				Log.i("lo", "code123123123");
				// On success each element needs userid, status, cardno and integral. msg is not
				// read, so getMsg returns whatever a new Logininfo holds.
				l.setUserid(js.getInt("userid"));
				l.setStatus(js.getInt("status"));
				l.setCardno(js.getString("cardno"));
				l.setIntegral(js.getInt("integral"));
				lo[i] = new Logininfo(l.getUserid(), l.getStatus(),
						l.getCardno(), l.getIntegral(), l.getMsg());
			}

		}
		if (code == -2) {
			for (int i = 0; i < results.length(); i++) {
				Logininfo l = new Logininfo();
				JSONObject js = results.getJSONObject(i);
				// On -2 only msg is read; userid, status, cardno and integral come from a new
				// Logininfo, so only the message carries response data.
				l.setMsg(js.getString("msg"));
				lo[i] = new Logininfo(l.getUserid(), l.getStatus(),
						l.getCardno(), l.getIntegral(), l.getMsg());
			}

			return lo;
		} else {

			return lo;
		}
	}

	/**===========================
	 * Function:获取注册消息
	 * 
	 * @param jsonString
	 * @return Logininfo[]
	 * @throws JSONException
	 */
	public static Logininfo[] getregisterinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Logininfo lo[] = new Logininfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Logininfo l = new Logininfo();
				JSONObject js = results.getJSONObject(i);

				// Unlike getlogininfo, this success branch reads msg and not integral, so integral
				// keeps a new Logininfo's value.
				l.setUserid(js.getInt("userid"));
				l.setStatus(js.getInt("status"));
				l.setCardno(js.getString("cardno"));
				l.setMsg(js.getString("msg"));

				lo[i] = new Logininfo(l.getUserid(), l.getStatus(),
						l.getCardno(), l.getIntegral(), l.getMsg());
			}

		}
		if (code == -2) {
			for (int i = 0; i < results.length(); i++) {
				Logininfo l = new Logininfo();
				JSONObject js = results.getJSONObject(i);
				// The -2 branch matches getlogininfo's: only msg is read from each entry.
				l.setMsg(js.getString("msg"));
				lo[i] = new Logininfo(l.getUserid(), l.getStatus(),
						l.getCardno(), l.getIntegral(), l.getMsg());
			}

			return lo;
		} else {

			return lo;
		}
	}

	/**===========================
	 * Function:获取模块信息
	 * 
	 * @param jsonString
	 * @return Simpleinfo[]
	 * @throws JSONException
	 */

	public static Simpleinfo[] getsimpleinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Simpleinfo si[] = new Simpleinfo[results.length()];
		// On -2 the loop is skipped and the array comes back with one null slot per result entry.
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Simpleinfo s = new Simpleinfo();
				JSONObject js = results.getJSONObject(i);
				s.setId(js.getString("id"));
				s.setName(js.getString("name"));
				Log.i("lo", "name::" + s.getName());
				si[i] = new Simpleinfo(s.getId(), s.getName());
			}
			return si;
		} else
			return si;
	}

/**==========================================
 * Function：获取商品大分类的列表
 * @param jsonString
 * @return Simpleinfo[]
 * @throws JSONException
 */
	public static Simpleinfo[] getsimpleinfo1(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Simpleinfo si[] = new Simpleinfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Simpleinfo s = new Simpleinfo();
				JSONObject js = results.getJSONObject(i);
				// gclass and gcname are stored as the Simpleinfo id and name, so callers get the
				// same shape as from getsimpleinfo.
				s.setId(js.getString("gclass"));
				s.setName(js.getString("gcname"));
				Log.i("lo", "name::" + s.getName());
				si[i] = new Simpleinfo(s.getId(), s.getName());
			}
			return si;
		} else
			return si;
	}

	/**
	 * Function:获取当前商店信息
	 * 
	 * @param jsonString
	 * @return Shopinfo[]
	 * @throws JSONException
	 */

	public static Shopinfo[] getshopinfo(String jsonString)
			throws JSONException {

		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Shopinfo sh[] = new Shopinfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Shopinfo s = new Shopinfo();
				JSONObject js = results.getJSONObject(i);
				// All eight fields, id included, are read as strings, whereas getsgshopinfo reads
				// the same id key with getInt.
				s.setId(js.getString("id"));
				s.setName(js.getString("name"));
				s.setTypeid(js.getString("typeid"));
				s.setDistance(js.getString("distance"));
				s.setAddr(js.getString("addr"));
				s.setPhone(js.getString("phone"));
				s.setDesc(js.getString("desc"));
				s.setCoordinate(js.getString("coordinate"));
				Log.i("lo", "name::" + s.getName());
				sh[i] = new Shopinfo(s.getId(), s.getName(),
						s.getTypeid(), s.getDistance(), s.getAddr(),
						s.getPhone(), s.getDesc(), s.getCoordinate());
			}
			return sh;
		} else
			return sh;
	}

	/**
	 * Function:获取当前商品信息
	 * 
	 * @param jsonString
	 * @return Goodinfo[]
	 * @throws JSONException
	 */
	public static Goodinfo[] getgoodinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);

		JSONArray results = json.getJSONArray("result");
		Goodinfo go[] = new Goodinfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Goodinfo g = new Goodinfo();
				JSONObject js = results.getJSONObject(i);
				// gid must be numeric, while price, sid, isonly and storecount are read as
				// strings.
				g.setGid(js.getInt("gid"));
				g.setGname(js.getString("gname"));
				g.setPrice(js.getString("price"));
				g.setSid(js.getString("sid"));
				g.setIsonly(js.getString("isonly"));
				g.setImg1(js.getString("img1"));
				g.setStartdate(js.getString("startdate"));
				g.setEnddate(js.getString("enddate"));
				g.setStorecount(js.getString("storecount"));
				Log.i("lo", "name::" + g.getGname());
				go[i] = new Goodinfo(g.getGid(), g.getGname(),
						g.getPrice(), g.getSid(), g.getIsonly(), g.getImg1(),
						g.getStartdate(), g.getEnddate(), g.getStorecount());
			}
			return go;
		} else
			return go;
	}
	/**
	 * Function:获取我的商品信息
	 * 
	 * @param jsonString
	 * @return MyGoodsinfo[]
	 * @throws JSONException
	 */
	public static MyGoodsinfo[] getmygoodinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		// This method uses its own log tag. The a1 to a8 lines after each read show which key was
		// reached last before a failure.
		Log.i("123", "code" + code);

		JSONArray results = json.getJSONArray("result");
		MyGoodsinfo go[] = new MyGoodsinfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				MyGoodsinfo g = new MyGoodsinfo();
				JSONObject js = results.getJSONObject(i);
				g.setFid(js.getString("fid"));
				Log.i("123", "a1");
				// gid is read as a string here, while getgoodinfo reads the same key as an int.
				g.setGid(js.getString("gid"));
				Log.i("123", "a2");
				g.setGname(js.getString("gname"));
				Log.i("123", "a3");
				g.setPrice(js.getString("price"));
				Log.i("123", "a4");
				g.setSid(js.getString("sid"));
				Log.i("123", "a5");
				g.setImg1(js.getString("img1"));
				Log.i("123", "a6");
				g.setStartdate(js.getString("startdate"));
				Log.i("123", "a7");
				g.setEnddate(js.getString("enddate"));
				Log.i("123", "a8");
				go[i] = new MyGoodsinfo(g.getFid(), g.getGid(),
						g.getGname(), g.getPrice(), g.getSid(), g.getImg1(),
						g.getStartdate(), g.getEnddate());
			}
			return go;
		} else
			return go;
	}


	/**
	 * Function:获取商品属性信息
	 * 
	 * @param jsonString
	 * @return Propinfo[]//自定义属性信息类
	 * @throws JSONException
	 */

	public static Propinfo[] getpropinfo(String jsonString)
			throws JSONException {

		JSONObject json = new JSONObject(jsonString);
		int code = json.getInt("code");
		Log.i("lo", "code" + code);
		JSONArray results = json.getJSONArray("result");
		Propinfo pr[] = new Propinfo[results.length()];
		if (code != -2) {
			for (int i = 0; i < results.length(); i++) {
				Propinfo p = new Propinfo();
				JSONObject js = results.getJSONObject(i);
				// porder is kept as a string; nothing here sorts the entries, so they stay in
				// response order.
				p.setPropid(js.getString("propid"));
				p.setPropval(js.getString("propval"));
				p.setPorder(js.getString("porder"));
				pr[i] = new Propinfo(p.getPropid(), p.getPropval(),
						p.getPorder());
			}
			return pr;
		} else
			return pr;
	}

	/**
	 * Function:获取消息信息
	 * 
	 * @param jsonString
	 * @return Newsinfo[]
	 * @throws JSONException
	 */
	public static Newsinfo[] getnewsinfo(String jsonString)
			throws JSONException {

		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		Newsinfo newsinfos[] = new Newsinfo[js.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Newsinfo s = new Newsinfo();
			// Seven string fields per entry are all required; a missing key, such as action,
			// throws JSONException.
			s.setSid(jsonObject2.getString("sid"));
			s.setMid(jsonObject2.getString("mid"));
			s.setMname(jsonObject2.getString("mname"));
			s.setMtype(jsonObject2.getString("mtype"));
			s.setContent(jsonObject2.getString("content"));
			s.setStartdate(jsonObject2.getString("startdate"));
			s.setAction(jsonObject2.getString("action"));
			newsinfos[i] = new Newsinfo(s.getSid(), s.getMid(),
					s.getMname(), s.getMtype(), s.getContent(),
					s.getStartdate(), s.getAction());
		}
		return newsinfos;
	}

	/**
	 * Function:获取大屏引导信息
	 * 
	 * @param jsonString
	 * @return Simpleyindaoinfo[]
	 * @throws JSONException
	 */

	public static Simpleyindaoinfo[] getSimpleyindaoinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		Simpleyindaoinfo[] Simpleyindaoinfo1 = new Simpleyindaoinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			Simpleyindaoinfo s = new Simpleyindaoinfo();
			// These are the same propid and propval keys as getpropinfo, but without porder and
			// without the -2 check.
			s.setPropid(jsonObject2.getString("propid"));
			s.setPropval(jsonObject2.getString("propval"));
			// propval is fetched a second time only for this log line.
			Log.i("lo", jsonObject2.getString("propval")+"554545");
			
			Simpleyindaoinfo1[i] = new Simpleyindaoinfo(s.getPropid(),
					s.getPropval());
				
		}
		return Simpleyindaoinfo1;
	}
	
	/**=========================
	 * Function:获取商品类目列表
	 * 
	 * @param jsonString
	 * @return SimpleGoodinfo[]
	 * @throws JSONException
	 */

	public static SimpleGoodinfo[] getSimpleGoodinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		SimpleGoodinfo[] SimpleGoodinfo1 = new SimpleGoodinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			// The whole element is logged before its keys are read, so a failing element can be
			// seen in the log.
			Log.i("lo", jsonObject2+"446");
			SimpleGoodinfo s = new SimpleGoodinfo();
			s.setGclass(jsonObject2.getString("gclass"));
			s.setGcname(jsonObject2.getString("gcname"));
			
			SimpleGoodinfo1[i] = new SimpleGoodinfo(s.getGclass(),
					s.getGcname());
			// This log runs after the entry is stored, so its absence marks the element that
			// failed.
			Log.i("lo", jsonObject2.getString("gcname")+"555554");
				
		}
		return SimpleGoodinfo1;
	}
	
	/**========================
	 * Function:获取优惠券类目列表
	 * 
	 * @param jsonString
	 * @return SimpleYouhuiinfo[]
	 * @throws JSONException
	 */

	public static SimpleYouhuiinfo[] getSimpleYouhuiinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		SimpleYouhuiinfo[] SimpleYouhuiinfo1 = new SimpleYouhuiinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			SimpleYouhuiinfo s = new SimpleYouhuiinfo();
			// Same keys and steps as getSimpleGoodinfo, differing only in the element type built.
			s.setGclass(jsonObject2.getString("gclass"));
			s.setGcname(jsonObject2.getString("gcname"));
			
			SimpleYouhuiinfo1[i] = new SimpleYouhuiinfo(s.getGclass(),
					s.getGcname());
			Log.i("lo", jsonObject2.getString("gcname")+"555554");
				
		}
		return SimpleYouhuiinfo1;
	}
	/**=================================
	 * Function:获取注册登陆界面城市列表
	 * 
	 * @param jsonString
	 * @return Sgcitynameinfo[]
	 * @throws JSONException
	 */

	public static Sgcitynameinfo[] getSgcitynameinfo(String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		json.getInt("code");
		JSONArray js = json.getJSONArray("result");
		Sgcitynameinfo[] Sgcitynameinfo1 = new Sgcitynameinfo[js
				.length()];
		for (int i = 0; i < js.length(); i++) {
			JSONObject jsonObject2 = js.getJSONObject(i);
			// A Cityname serves as the scratch object, as in getcityinfo; only its id and name
			// pass into the Sgcitynameinfo.
			Cityname c = new Cityname();
			c.setId(jsonObject2.getString("id"));
			c.setName(jsonObject2.getString("name"));
			Sgcitynameinfo1[i] = new Sgcitynameinfo(c.getId(), c.getName());
				
		}
		return Sgcitynameinfo1;
	}

}
