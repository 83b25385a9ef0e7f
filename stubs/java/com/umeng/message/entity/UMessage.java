// Plain stand-in for a Umeng push message (the push service can't run here): a test builds one and hands it to PushAgent.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

	/** "notification" or "custom". */
	public String display_type;
	public int builder_id;
	public String title;
	public String text;
	public String custom;
	/** What a tap does: "go_app", "go_url", "go_activity" or "go_custom". */
	public String after_open;
	public String url;
	public String activity;
	public Map<String, String> extra;
}
