/*
 * Holds one shop a member can register at, as four text fields: id, name, type id and address.
 */
package getRegistShopByCityId;

/**
 * A shop members can register at, of one city (getRegistShopByCityId.htm).
 */
public class RegistShopByCityIdinfo {
	String id;
	String name;
	String typeid;
	String addr;

	public RegistShopByCityIdinfo() {
		super();
	}

	/**
	 * The arguments follow field order; all four are String, so a swapped pair still compiles.
	 */
	public RegistShopByCityIdinfo(String id,String name,String typeid,String addr) {
		super();
		this.id = id;
		this.name = name;
		this.typeid = typeid;
		this.addr = addr;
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

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

}
