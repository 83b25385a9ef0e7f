// Plain stand-in for Umeng social's settings (the share and sign-in services can't run here).
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void closeToast() {
	}
}
