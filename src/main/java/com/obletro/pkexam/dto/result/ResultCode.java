/*
 * Turns a result code from the server into a Chinese prompt and shows it to the user as a short
 * toast. The one static method keeps no state. It checks the string for null, parses it when
 * StringUtils.isNumeric accepts it, looks the number up in a single switch, and passes the chosen
 * text to T.showShort with the MyApp instance as context. Codes are grouped by their leading
 * digits, for example 11xxx for registration, 12xxx for login, 20xxx for exams and the arena,
 * 70xxx for friends and chat, and 80xxx for community posts.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;

/**
 * 接口返回码信息
 *
 */
public class ResultCode {

	/** 提示信息 */
	public static void getErrorMsg(String resCode){
		// A null code is ignored entirely, with no lookup and no toast.
		if (resCode != null) {
			// Starts as the raw code, so a numeric code with no matching case is shown as its own
			// digits; for example "99999" passes through the switch and the toast reads 99999.
			String msg=resCode;
			// Only strings that StringUtils.isNumeric accepts go on to parseInt and the toast, so
			// a non-numeric code such as "timeout" puts nothing on screen.
			if(StringUtils.isNumeric(resCode)){
				// The switch matches on int, so the string is parsed once here; parseInt("010001")
				// also yields 10001 and would match that case.
				int code = Integer.parseInt(resCode);
				// Every case only assigns msg and breaks, and there is no default, so unmatched
				// codes keep the raw string set above.
				switch (code) {
				// 10xxx codes are general: an unknown error and a session timeout that asks the
				// user to log in again.
				case 10001:{
					msg = "未知错误";
					break;
				}
				case 10002:{
					msg = "登录超时,请重新登录";
					break;
				}
				case 11001:
				{
					msg = "邮箱格式不正确";
					break;
				}
				case 11002:
				{
					msg ="邮箱已存在";
					break;
				}
				case 11003:
				{
					msg ="手机格式不正确";
					break;
				}
				case 11004:
				{
					msg="手机号已存在";
					break;
				}
				case 11005:
				{
					msg ="昵称必须填写";
					break;
				}
				case 11006:
				{
					msg ="昵称已存在";
					break;
				}
				case 11007:
				{
					msg ="密码不能为空";
					break;
				}
				case 11008:
				{
					msg ="两次密码不一致";
					break;
				}
				case 11009:
				{
					msg ="确认密码不能为空";
					break;
				}
				case 11010:
				{
					// The 6 to 24 character rule is only text here; this class does no length
					// check.
					msg ="密码必须是6 ~24位（英文、数字、符号）,区分大小写";
					break;
				}
				case 11011:
				{
					msg ="手机号不能为空";
					break;
				}
				case 11012:
				{
					msg ="发送短信间隔时间要大于1分钟";
					break;
				}
				case 12001:
				{
					msg ="登录账号不能为空";
					break;
				}
				case 12002:
				{
					msg ="登录密码不能为空";
					break;
				}
				case 12003:
				{
					msg ="登录设备不能为空";
					break;
				}
				case 12004:
				{
					// Same text as 10001, so the toast alone cannot tell these two codes apart.
					msg ="未知错误";
					break;
				}
				case 12005:
				{
					msg ="用户不存在";
					break;
				}
				case 12006:
				{
					msg ="密码错误";
					break;
				}
				case 12007:
				{
					msg ="用户被锁定";
					break;
				}
				case 12008:
				{
					// The five-attempt and 15-minute limits appear only in the message; this
					// method does no counting.
					msg ="登陆错误次数超过5次，请15分钟后再尝试";
					break;
				}
				case 12009:
				{
					msg ="openid不能为空";
					break;
				}
				case 12010:
				{
					msg ="登录类型不能为空";
					break;
				}
				case 12011:
				{
					msg ="昵称不能为空";
					break;
				}
				case 12012:
				{
					msg ="头像不能为空";
					break;
				}
				case 12013:
				{
					msg ="该账号已在其他设备上登录";
					break;
				}
				case 12014:
				{
					msg ="密码被修改";
					break;
				}
				case 13001:
				{
					msg ="旧密码不能为空";
					break;
				}
				case 13002:
				{
					msg ="新密码不能为空";
					break;
				}
				case 13003:
				{
					msg ="确认密码不能为空";
					break;
				}
				case 13004:
				{
					msg ="两次密码输入不一致";
					break;
				}
				// 13005 has no block of its own and falls through to 13006, so both show the
				// real-name-required message.
				case 13005:
				case 13006:
				{
					msg ="真实姓名不能为空";
					break;
				}
				case 14000:{
					msg="短信发送失败";
					break;
				}
				case 14001:
				{
					// 14001 and 20001 carry the same type-required text.
					msg ="类型不能为空";
					break;
				}
				case 14002:
				{
					msg ="短信验证失败";
					break;
				}
				case 14003:
				{
					msg ="验证码不能为空";
					break;
				}
				case 15000:
				{
					msg ="设置学段失败";
					break;
				}
				case 15001:
				{
					msg ="未设置学段";
					break;
				}
				case 15002:
				{
					msg ="用户Id不能为空";
					break;
				}
				case 16000:
				{
					msg ="邀请人的手机号不能为空";
					break;
				}
				case 16001:
				{
					msg ="被邀请人的手机号不能为空";
					break;
				}
				case 16002:
				{
					msg ="下载地址不能为空";
					break;
				}
				case 17001:
				{
					msg ="新密码为空";
					break;
				}
				case 17002:
				{
					msg ="新密码确认密码为空";
					break;
				}
				case 17003:
				{
					msg ="新密码和确认密码不相等";
					break;
				}
				case 17004:
				{
					msg ="新密码不是由6位数字或者字母组成";
					break;
				}
				case 17005:
				{
					msg ="设置密码失败";
					break;
				}
				case 18000:
				{
					msg ="暂没有新的更新";
					break;
				}
				case 18001:
				{
					msg ="版本号不能为空";
					break;
				}
				case 19001:
				{
					msg ="修改性别失败";
					break;
				}
				// 20000 and 21100 both map to the same user-not-found text.
				case 20000:{
					msg="找不到用户";
					break;
				}
				case 20001: {
					msg = "类型不能为空";
					break;
				}
				case 20002: {
					msg = "抽取试卷失败";
					break;
				}
				case 20003: {
					msg = "生成考试信息失败";
					break;
				}
				case 20004: {
					msg = "获取试题失败";
					break;
				}
				case 20005: {
					msg = "考试用户有误";
					break;
				}
				case 20006: {
					msg = "提交考试信息失败";
					break;
				}
				case 20007: {
					msg = "记录考试试题信息失败";
					break;
				}
				case 20008: {
					msg = "考试id不能为空";
					break;
				}
				case 20009: {
					msg = "考试试题结果参数不合法";
					break;
				}
				case 20010:
				{
					msg = "该考试已经提交过";
					break;
				}
				case 20011:
				{
					msg ="分组不能为空";
					break;
				}
				case 20012:
				{
					msg ="获取科目列表失败";
					break;
				}
				case 20013:
				{
					msg ="获取选中科目失败";
					break;
				}
				case 20014:
				{
					msg ="科目id不能为空";
				break;
				}
				case 20015:
				{
					msg ="设置选中科目失败";
					break;
				}
				// 201xx codes cover the arena match flow: queueing, pairing, seating, difficulty,
				// and timing of each submitted question.
				case 20100:
				{
					msg="竞技场不存在";
					break;
				}
				case 20101:
				{
					msg="建立队列失败";
					break;
				}
				case 20102:
				{
					msg="用户双方进行匹配失败";
					break;
				}
				case 20103: {
					msg = "用户信息不匹配";
					break;
				}
				case 20104:
				{
					msg="生成座位信息失败";
					break;
				}
				case 20105:
				{
					msg="用户未处于比赛中";
					break;
				}
				case 20106:
				{
					msg="获取考试难度失败";
					break;
				}
				case 20110: {
					msg = "该试题与当前进行的序号不一致";
					break;
				}
				case 20111: {
					msg = "已经超过了提交时间";
					break;
				}
				case 20112: {
					msg = "统计考试结果失败";
					break;
				}
				case 20500:
				{
					msg="提交纠错失败";
					break;
				}
				case 20501:
				{
					msg="试题ID不能为空";
					break;
				}
				// 211xx codes concern submissions in a robot match and their allowed time window.
				case 21100:
				{
					msg="找不到用户";
					break;
				}
				case 21101:
				{
					msg="未达到提交时间";
					break;
				}
				case 21102: {
					msg = "超过提交时间";
					break;
				}
				case 21103:
				{
					msg="当前提交非机器人序号";
					break;
				}
				case 30001:
				{
					msg="设置城市失败";
					break;
				}
				case 30100:
				{
					msg="经验增加失败";
					break;
				}
				case 30102:
				{
					msg="题豆增加失败";
					break;
				}
				case 40001:{
					msg="试题已收藏";
					break;
				}
				case 50100:{
					msg="消息ID不能空";
					break;
				}
				case 50101:{
					msg="消息类型不能空";
					break;
				}
				case 50102:{
					msg="消息不存在或者已删除";
					break;
				}
				case 60000:{
					msg="班级列表为空";
					break;
				}
				case 60001:{
					msg="搜索关键字不能为空";
					break;
				}
				case 60002:{
					msg="班级id不能为空";
					break;
				}
				case 60003:{
					msg="教师id不能为空";
					break;
				}
				case 60004:{
					msg="作业列表为空";
					break;
				}
				case 60005:{
					msg="用户未加入任何班级";
					break;
				}
				case 60006:{
					msg="作业id不能为空";
					break;
				}
				case 60007:{
					msg="还没有点评";
					break;
				}
				case 60008:{
					msg="解析类型不能为空";
					break;
				}
				case 60009:{
					msg="错题解析为空";
					break;
				}
				case 60010:{
					msg="答案图片数已超过限制";
					break;
				}
				case 60011:{
					msg="答案图片提交失败";
					break;
				}
				case 60012: {
					msg = "答案图片删除失败";
					break;
				}
				case 60013: {
					msg = "暂时没有推荐班级";
					break;
				}
				case 70000:{
					msg="邀请好友失败";
					break;
				}
				case 70001:{
					msg="获取邀请好友奖励规则失败";
					break;
				}
				case 70002:{
					msg="搜索关键词不能为空";
					break;
				}
				case 70003:{
					msg="申请好友id不能为空";
					break;
				}
				case 70004:{
					msg="申请添加好友失败";
					break;
				}
				case 70005:{
					msg="会话ID不能为空";
					break;
				}
				case 70006:{
					msg="添加好友失败";
					break;
				}
				case 70007:{
					msg="此用户已经是好友";
					break;
				}
				case 70008:{
					msg="会话用户不能为空";
					break;
				}
				case 70009:{
					msg="会话未开启";
					break;
				}
				case 70010:{
					msg="发送内容不能为空";
					break;
				}
				case 70011:{
					msg="发送聊天失败";
					break;
				}
				case 70012:{
					msg="删除好友失败";
					break;
				}
				case 70013:{
					msg="删除会话失败";
					break;
				}
				case 70014:{
					// Daily chat limit for users who are not friends; the count itself is not
					// checked here.
					msg="今天消息发送次数已使用完，请添加为好友.";
					break;
				}
				case 80000: {
					msg = "主题id不能为空";
					break;
				}
				case 80001: {
					msg = "因您在社区发布了违规内容，已被禁言";
					break;
				}
				case 80002: {
					msg = "您今天发帖数目已达到上限，请明天发布";
					break;
				}
				case 80003: {
					msg = "发帖没过间隔时间，请稍后重试";
					break;
				}
				// The only six-digit codes, for avatar and image uploads; they still fit in an
				// int.
				case 130001:{
					msg = "上传头像失败";
					break;
				}
				case 130002:{
					msg = "上传图片不符合规范";
					break;
				}
			}
			// Runs only on the numeric path, after the switch, so each numeric code, matched or
			// not, produces exactly one toast.
			T.showShort(MyApp.getInstance(), msg);
			}
		}
}
}
