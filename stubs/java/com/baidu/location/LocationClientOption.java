// Plain stand-in for Baidu location's request options (the location service can't run here): nothing reads them.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpanMillis) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
