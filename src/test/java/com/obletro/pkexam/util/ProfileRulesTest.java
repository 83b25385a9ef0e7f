package com.obletro.pkexam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obletro.pkexam.util.tool.LocationStrTools;
import com.obletro.pkexam.util.tool.SetGenderTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the profile screens show through: location names, region ids, gender, times, pinyin. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A located address gives the city (with or without province) and the city+district label. */
	@Test
	public void locatedAddressGivesCityAndDistrict() {
		assertEquals("深圳市", LocationStrTools.modifyStr("中国广东省深圳市南山区科技园"));
		assertEquals("深圳市南山区", LocationStrTools.modifyCityAreaStr("中国广东省深圳市南山区科技园"));
		assertEquals("北京市", LocationStrTools.modifyStr("北京市海淀区中关村大街"));
		assertEquals("北京市海淀区", LocationStrTools.modifyCityAreaStr("北京市海淀区中关村大街"));
		assertEquals("乌鲁木齐市", LocationStrTools.modifyStr("新疆维吾尔自治区乌鲁木齐市天山区"));
		assertEquals("杭州市", LocationStrTools.modifyCityAreaStr("浙江省杭州市"));
	}

	/** Keyword search scope: the chosen district under the chosen city, else the city, else "0". */
	@Test
	public void searchAreaIdFromChosenCityAndDistrict() {
		SPUtils.put(ctx, "citySTR", "深圳市");
		assertEquals("32", DBSearchLocal.getID(ctx, "中学"));
		SPUtils.put(ctx, "areaSTR", "南山区");
		assertEquals("3203", DBSearchLocal.getID(ctx, "中学"));
		SPUtils.put(ctx, "areaSTR", "海淀区");
		assertEquals("32", DBSearchLocal.getID(ctx, "中学"));
		SPUtils.put(ctx, "citySTR", "火星市");
		assertEquals("0", DBSearchLocal.getID(ctx, "中学"));
	}

	/** Gender codes "1"/"2" show as 男/女; anything else as 未设置. */
	@Test
	public void genderCodesShowAsText() {
		assertEquals("男", SetGenderTools.Num2Value(ctx, "1"));
		assertEquals("女", SetGenderTools.Num2Value(ctx, "2"));
		assertEquals("未设置", SetGenderTools.get(ctx));
		SetGenderTools.put(ctx, "2");
		assertEquals("女", SetGenderTools.get(ctx));
	}

	/** Timer, chat and comment times as the screens show them. */
	@Test
	public void timeTexts() throws Exception {
		assertEquals("01:05", TimeUtils.formatSecond(65));
		assertEquals("01:02:05", TimeUtils.formatSecond(3725));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtils.getSendTime(f.format(new Date(now - 20000))));
		assertEquals("5分钟前", TimeUtils.getSendTime(f.format(new Date(now - 5 * 60000 - 20000))));
		assertEquals("2020-01-02", TimeUtils.getSendTime(String.valueOf(f.parse("2020-01-02 12:00:00").getTime() / 1000)));
		assertEquals("不是时间", TimeUtils.getSendTime("不是时间"));
		assertEquals(6, TimeUtils.getTwoMinute("2024-03-01 08:00:00", "2024-03-01 08:06:30"));
		assertEquals(0, TimeUtils.getTwoMinute("2024-03-01 08:00:00", null));
	}

	/** Pinyin spelling that the local knowledge-point search matches typed letters against. */
	@Test
	public void pinyinSpelling() {
		assertEquals("shuxuea", CharacterParser.getInstance().getSelling("数学a"));
		assertTrue(CharacterParser.getInstance().getSelling("有理数的运算").startsWith("youli"));
		assertEquals("", CharacterParser.getInstance().getSelling(null));
	}
}
