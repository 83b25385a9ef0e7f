// Plain stand-in for Umeng social's service factory (the share and sign-in services can't run here).
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
