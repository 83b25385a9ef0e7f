// Plain stand-in for Umeng update's reply (a remote service that can't run here): carries no new version.
package com.umeng.update;

public class UpdateResponse {
}
