/*
 * Cuts a geocoded address down by suffix words. afterProvince drops a leading 中国 and the province,
 * modifyStr ends the city at its suffix, and modifyCityAreaStr adds the district from the text
 * that follows.
 */
package com.obletro.pkexam.util.tool;

/**
 * 从定位地址(如 "中国广东省深圳市南山区科技园")中取出城市和区县名，与地区库 tk_region_city 中的名称一致
 */
public class LocationStrTools {

	private static final String[] PROVINCE_ENDS = { "自治区", "特别行政区", "省" };
	private static final String[] CITY_ENDS = { "市", "自治州", "地区", "盟" };
	private static final String[] AREA_ENDS = { "区", "县", "市", "旗" };

	/**
	 * 第一个结尾词(前面至少一个字)之后的位置；找不到时返回 -1
	 */
	private static int end(String str, String[] ends) {
		int best = -1;
		for (String e : ends) {
			int i = str.indexOf(e);
			// The earliest end among all suffixes wins, and i > 0 skips a suffix at position 0.
			// For 深圳市南山区 with CITY_ENDS, only 市 matches, at 2, giving 3.
			if (i > 0 && (best < 0 || i + e.length() < best)) {
				best = i + e.length();
			}
		}
		return best;
	}

	/**
	 * 去掉开头的国家名和省份(须在第一个"市"之前)
	 */
	private static String afterProvince(String address) {
		String str = address == null ? "" : address.trim();
		if (str.startsWith("中国")) {
			str = str.substring(2);
		}
		int i = end(str, PROVINCE_ENDS), city = str.indexOf("市");
		// For 广东省深圳市 the province suffix 省 gives 3, which is before 市 at 5, so 深圳市 is left. A
		// province suffix found after the first 市 is ignored.
		return i > 0 && (city < 0 || i <= city) ? str.substring(i) : str;
	}

	/**
	 * 城市名，如 "深圳市"；地址中没有城市时原样返回
	 */
	public static String modifyStr(String address) {
		String str = afterProvince(address);
		int i = end(str, CITY_ENDS);
		return i > 0 ? str.substring(0, i) : str;
	}

	/**
	 * 城市加区县，如 "深圳市南山区"；没有区县时只有城市名
	 */
	public static String modifyCityAreaStr(String address) {
		String city = modifyStr(address);
		// modifyStr always returns a prefix of afterProvince, so this substring lines up. When no
		// city suffix is found, rest is empty and only the city part is returned.
		String rest = afterProvince(address).substring(city.length());
		int i = end(rest, AREA_ENDS);
		return i > 0 ? city + rest.substring(0, i) : city;
	}
}
