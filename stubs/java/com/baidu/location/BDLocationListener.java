// Plain stand-in for Baidu location's listener (the location service can't run here).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
