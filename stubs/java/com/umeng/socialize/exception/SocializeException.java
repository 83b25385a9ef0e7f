// Plain stand-in for Umeng social's error (the share and sign-in services can't run here).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
