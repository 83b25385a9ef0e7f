// Plain stand-in for Umeng social's platform names (the share and sign-in services can't run here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
