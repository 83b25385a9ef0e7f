// Plain stand-in for Umeng social's entity passed to listeners (the share and sign-in services can't run here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
