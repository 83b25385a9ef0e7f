// Plain stand-in for a Baidu location fix (the location service can't run here).
package com.baidu.location;

public class BDLocation {

	private final String addrStr;

	BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
