// Plain stand-in for Umeng update's listener (a remote service that can't run here).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
