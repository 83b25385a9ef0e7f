// Plain stand-in for Umeng social's log switch (the share and sign-in services can't run here).
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = false;
}
