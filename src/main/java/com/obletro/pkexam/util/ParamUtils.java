/*
 * Builds the request parameter objects the app sends, one static factory per request type. Each
 * method creates a new parameter object, copies its arguments in through setters and returns it.
 * Nothing is validated, converted or defaulted, so null, empty or non-numeric values reach the
 * object exactly as the caller passed them. Page numbers, counts and ids are all strings; the one
 * int is the device argument of getMobileLoginParam. Every builder except getOneKeyLoginParam,
 * getMobileLoginParam and getSetPassParam also stores a caller-supplied token. The methods share
 * no state, so they can be called in any order.
 */
package com.obletro.pkexam.util;

import com.obletro.pkexam.dto.ImagePath;
import com.obletro.pkexam.dto.param.AcceptClassParam;
import com.obletro.pkexam.dto.param.AddCollectionParam;
import com.obletro.pkexam.dto.param.AddFriendParam;
import com.obletro.pkexam.dto.param.AdlistParam;
import com.obletro.pkexam.dto.param.AgreeFriendParam;
import com.obletro.pkexam.dto.param.AliasNameParam;
import com.obletro.pkexam.dto.param.AnalyticalParam;
import com.obletro.pkexam.dto.param.AnswerUploadParam;
import com.obletro.pkexam.dto.param.AppClickParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.CancelCollectionParam;
import com.obletro.pkexam.dto.param.ChatParam;
import com.obletro.pkexam.dto.param.ClassInfoParam;
import com.obletro.pkexam.dto.param.DeleteAnswerParam;
import com.obletro.pkexam.dto.param.DeleteWrongQuestionParam;
import com.obletro.pkexam.dto.param.EditMobileParam;
import com.obletro.pkexam.dto.param.EditPassParam;
import com.obletro.pkexam.dto.param.GetAgreeMsgParam;
import com.obletro.pkexam.dto.param.GetChatParam;
import com.obletro.pkexam.dto.param.GoHomeWorkParam;
import com.obletro.pkexam.dto.param.HomeWorkParam;
import com.obletro.pkexam.dto.param.InviteFriendParam;
import com.obletro.pkexam.dto.param.MarkParam;
import com.obletro.pkexam.dto.param.MatchOpponentParam;
import com.obletro.pkexam.dto.param.MobileLoginParam;
import com.obletro.pkexam.dto.param.MyClassParam;
import com.obletro.pkexam.dto.param.OneKeyLoginParam;
import com.obletro.pkexam.dto.param.PracticeExamParam;
import com.obletro.pkexam.dto.param.PublishParam;
import com.obletro.pkexam.dto.param.RealNameParam;
import com.obletro.pkexam.dto.param.RecommendClassParam;
import com.obletro.pkexam.dto.param.ReplyMeDetailParam;
import com.obletro.pkexam.dto.param.ReplyMeParam;
import com.obletro.pkexam.dto.param.SearchClassParam;
import com.obletro.pkexam.dto.param.SearchFriendParam;
import com.obletro.pkexam.dto.param.SearchSchoolsByAreaParam;
import com.obletro.pkexam.dto.param.SearchSchoolsByCityParam;
import com.obletro.pkexam.dto.param.SetAreaParam;
import com.obletro.pkexam.dto.param.SetGradeParam;
import com.obletro.pkexam.dto.param.SetPassParam;
import com.obletro.pkexam.dto.param.SetSchoolParam;
import com.obletro.pkexam.dto.param.SetSexParam;
import com.obletro.pkexam.dto.param.SetStudyParam;
import com.obletro.pkexam.dto.param.SetSubjectParam;
import com.obletro.pkexam.dto.param.SubjectListParam;
import com.obletro.pkexam.dto.param.SubmitExamParam;
import com.obletro.pkexam.dto.param.SubmitHomeworkParam;
import com.obletro.pkexam.dto.param.SubmitQuestionParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.TypeListParam;
import com.obletro.pkexam.dto.param.UploadAvatarParam;
import com.obletro.pkexam.dto.param.UploadBackgroundParam;
import com.obletro.pkexam.dto.param.WishWallCommentListParam;
import com.obletro.pkexam.dto.param.WishWallDetailParam;
import com.obletro.pkexam.dto.param.WishWallListParam;
import com.obletro.pkexam.dto.param.WishWallParam;
import com.obletro.pkexam.dto.param.WishWallPariseParam;
import com.obletro.pkexam.dto.param.WishWallSearchParam;
import com.obletro.pkexam.dto.param.WishwallPariseReplyParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.param.WrongQuestionParam;

import java.util.List;

/**
 * 请求参数生成类
 *
 */
public class ParamUtils {

    /**
     * 生成第三方登录参数对象
     *
     * @param openid
     * @param type   登录类型
     * @param device
     * @param nick
     * @param pic
     * @param deviceId
     * @param umeng_device 友盟设备码
     * @return
     */
    public static OneKeyLoginParam getOneKeyLoginParam(String openid,
                                                       String type, String device, String nick, String pic,
                                                       String deviceId, String umeng_device, String channel, String supplier) {
        // All nine arguments are copied one-to-one, and no token is set. The javadoc does not
        // cover channel and supplier, but they are passed through unchanged like the rest. Here
        // device is a String, while getMobileLoginParam takes it as an int.
        OneKeyLoginParam param = new OneKeyLoginParam();
        param.setOpenid(openid);
        param.setType(type);
        param.setDevice(device);
        param.setNick(nick);
        param.setPic(pic);
        param.setDeviceId(deviceId);
        param.setUmeng_device(umeng_device);
        param.setChannel(channel);
        param.setSupplier(supplier);
        return param;
    }

    /**
     * 生成班级搜索参数对象
     *
     * @param token
     * @param currentPage
     * @param count
     * @param keywords
     * @return
     */
    public static SearchClassParam getSearchClassParam(String token,
                                                       String currentPage, String count, String keywords) {
        // Paging values stay text: a call such as getSearchClassParam(token, "1", "10", "math")
        // stores "1" and "10" unparsed and without a range check. An empty keywords string is
        // stored as is rather than being dropped.
        SearchClassParam param = new SearchClassParam();
        param.setCount(count);
        param.setCurrentPage(currentPage);
        param.setToken(token);
        param.setKeywords(keywords);
        return param;
    }

    /**
     * 生成我的班级参数对象
     *
     * @param token
     * @param currentPage
     * @param count
     * @return
     */
    public static MyClassParam getMyClassParam(String token,
                                               String currentPage, String count) {
        // This has the same paging pair as the class search but no keywords. A zero or negative
        // count is passed through as given, because nothing here interprets it.
        MyClassParam param = new MyClassParam();
        param.setCount(count);
        param.setCurrentPage(currentPage);
        param.setToken(token);
        return param;
    }

    /**
     * 生成查看错题参数对象
     *
     * @param uid
     * @param token
     * @return
     */
    public static WrongListParam getWrongListParam(String uid, String token) {
        // The user id is carried beside the token and copied as given. It is not derived from the
        // token, so the two can disagree if the caller mixes them up.
        WrongListParam param = new WrongListParam();
        param.setUid(uid);
        param.setToken(token);
        return param;
    }

    /**
     * 生成邀请好友参数对象
     *
     * @param ymobile
     * @param fmobile
     * @param url
     * @param token
     * @return
     */
    public static InviteFriendParam getInviteFriendParam(String ymobile,
                                                         String fmobile, String url, String token) {
        // The two phone numbers go to separate fields, ymobile and fmobile. Both are plain
        // strings, so swapping the first two arguments still compiles but silently swaps the
        // fields.
        InviteFriendParam param = new InviteFriendParam();
        param.setFmobile(fmobile);
        param.setToken(token);
        param.setUrl(url);
        param.setYmobile(ymobile);
        return param;
    }

    /**
     * 生成设置密码参数对象
     *
     * @param newpass
     * @param repass
     * @param mobile
     * @return
     */
    public static SetPassParam getSetPassParam(String newpass, String repass,
                                               String mobile) {
        // This is one of the three builders that take no token; the account is identified by
        // mobile instead. newpass and repass are stored separately and are not compared here.
        SetPassParam param = new SetPassParam();
        param.setMobile(mobile);
        param.setNewpass(newpass);
        param.setRepass(repass);
        return param;
    }

    /**
     * 生成修改电话参数对象
     *
     * @param pass
     * @param qrpass
     * @param mobile
     * @param token
     * @return
     */
    public static EditMobileParam getEditMobileParam(String pass,
                                                     String qrpass, String mobile, String token) {
        // pass and qrpass are stored side by side without being compared. The object carries both
        // the mobile value and the token, so it needs a token from an earlier login.
        EditMobileParam param = new EditMobileParam();
        param.setMobile(mobile);
        param.setPass(pass);
        param.setQrpass(qrpass);
        param.setToken(token);
        return param;
    }

    /**
     * 生成修改密码参数对象
     *
     * @param oldPass
     * @param newPass
     * @param newrepass
     * @param token
     * @return
     */
    public static EditPassParam getEditPassParam(String oldPass,
                                                 String newPass, String newrepass, String token) {
        // The arguments come in the order oldPass, newPass, newrepass, token. All four are
        // strings, so a misordered call compiles. newPass and newrepass are not compared here.
        EditPassParam param = new EditPassParam();
        param.setNewPass(newPass);
        param.setNewrepass(newrepass);
        param.setOldPass(oldPass);
        param.setToken(token);
        return param;
    }

    /**
     * 生成手机登陆参数对象
     *
     * @param account
     * @param password
     * @param device
     * @param deviceId
     * @return
     */
    public static MobileLoginParam getMobileLoginParam(String account,
                                                       String password, int device, String deviceId, String umeng_device) {
        // device is an int here, although the one-key login builder takes a String. umeng_device
        // is not in the javadoc but is copied through. No token is involved, just as with the
        // one-key login.
        MobileLoginParam param = new MobileLoginParam();
        param.setAccount(account);
        param.setPassword(password);
        param.setDevice(device);
        param.setDeviceId(deviceId);
        param.setUmeng_device(umeng_device);
        return param;
    }

    /**
     * 生成开始测试参数对象
     *
     * @param token
     * @param typeId
     * @param questionCount
     * @return
     */
    public static PracticeExamParam getPracticeExamParam(String typeId,
                                                         String token, String questionCount) {
        // The signature order is typeId, token, questionCount, although the javadoc lists token
        // first, so positional callers must follow the signature. questionCount is a string, for
        // example "10", and is not parsed or bounded.
        PracticeExamParam param = new PracticeExamParam();
        param.setTypeId(typeId);
        param.setToken(token);
        param.setQuestionCount(questionCount);
        return param;
    }

    /**
     * 生成学段参数对象
     *
     * @param studyId
     * @param token
     * @return
     */
    public static SetStudyParam getSetStudyParam(String studyId, String token) {
        // Only studyId and token are set. studyId is not checked against any known list here.
        SetStudyParam param = new SetStudyParam();
        param.setStudyId(studyId);
        param.setToken(token);
        return param;
    }

    /**
     * 生成年级参数对象
     *
     * @param gradeStr
     * @param token
     * @return
     */
    public static SetGradeParam getSetGradeParam(String gradeStr, String token) {
        // gradeStr is stored as one string without being parsed or split. Any structure it carries
        // is left for the receiver to interpret.
        SetGradeParam param = new SetGradeParam();
        param.setGradeStr(gradeStr);
        param.setToken(token);
        return param;
    }

    /**
     * 生成分类列表参数对象
     *
     * @param groupId
     * @param studyId
     * @param token
     * @return
     */
    public static TypeListParam getTypeListParam(String groupId,
                                                 String studyId, String token) {
        // groupId and studyId are both copied unchecked. Passing them in swapped order compiles,
        // because both are strings.
        TypeListParam param = new TypeListParam();
        param.setGroupId(groupId);
        param.setStudyId(studyId);
        param.setToken(token);
        return param;
    }

    /**
     * @param tid     评论父id
     * @param pid     回复id
     * @param token
     * @param uid     用户id
     * @param content 回复内容
     * @param byreid  回复用户id
     * @return
     */
    public static WishWallParam getWishWallParam(String tid, String pid, String token, String uid, String content, String byreid) {
        // The argument order is tid, pid, token, uid, content, byreid. uid and byreid are both
        // user ids held as strings, so passing them the wrong way round is not caught. An empty
        // content is stored as given.
        WishWallParam param = new WishWallParam();
        param.setPid(pid);
        param.setTid(tid);
        param.setToken(token);
        param.setUid(uid);
        param.setContent(content);
        param.setByreid(byreid);
        return param;
    }

    /**
     * 生成选择科目参数对象
     *
     * @param groupId
     * @param subjectId
     * @param token
     * @return
     */
    public static SetSubjectParam getSetSubjectParam(String groupId,
                                                     String subjectId, String token) {
        // groupId and subjectId are copied together with the token. Nothing here checks that the
        // subject belongs to the group.
        SetSubjectParam param = new SetSubjectParam();
        param.setGroupId(groupId);
        param.setSubjectId(subjectId);
        param.setToken(token);
        return param;
    }

    /**
     * 生成科目列表参数对象
     *
     * @param groupId
     * @param token
     * @param bootstrap
     * @return
     */
    public static SubjectListParam getSubjectListParam(String groupId,
                                                       String token, String bootstrap) {
        // bootstrap is passed through as a string and is not interpreted here. The setter order
        // differs from the argument order, but each argument still goes to the setter of the same
        // name.
        SubjectListParam param = new SubjectListParam();
        param.setGroupId(groupId);
        param.setBootstrap(bootstrap);
        param.setToken(token);
        return param;
    }

    public static PublishParam getPublishParam(String title, String content,
                                               String uid, String token, String commId, List<String> list) {
        // This builds a post with title, content, uid, token and commId. The list of picture
        // strings goes to setPic as given, so a null list reaches the object as null and an empty
        // list stays empty.
        PublishParam param = new PublishParam();
        param.setContent(content);
        param.setTitle(title);
        param.setUid(uid);
        param.setToken(token);
        param.setCommId(commId);
        param.setPic(list);
        return param;
    }

    /**
     * 生成token参数对象
     *
     * @param token
     * @return
     */
    public static TokenParam getTokenParam(String token) {
        // This is the smallest builder: it holds only the token, for requests that need nothing
        // else.
        TokenParam tokenParam = new TokenParam();
        tokenParam.setToken(token);
        return tokenParam;
    }

    /**
     * 生成提交作答参数对象
     *
     * @param examId
     * @param userTime
     * @param isFinish
     * @param testResult
     * @param token
     * @return
     */
    public static SubmitExamParam getSubmitExamParam(String examId,
                                                     String userTime, String isFinish, String testResult, String token) {
        // The userTime argument is stored through setUseTime, so the name differs between the
        // signature and the object. isFinish and testResult are strings stored without checks.
        SubmitExamParam submitExamParam = new SubmitExamParam();
        submitExamParam.setExamId(examId);
        submitExamParam.setUseTime(userTime);
        submitExamParam.setIsFinish(isFinish);
        submitExamParam.setTestResult(testResult);
        submitExamParam.setToken(token);
        return submitExamParam;
    }

    /**
     * 生成添加收藏参数对象
     *
     * @param q_id
     * @param me_answer
     * @param r_id
     * @param group_id
     * @param token
     * @return
     */
    public static AddCollectionParam getAddCollectionParam(String q_id,
                                                           String me_answer, String r_id, String group_id, String token) {
        // Each snake_case argument maps to the setter of the same name, for example q_id to
        // setQ_id. The object carries group_id and r_id besides the question id and the token.
        AddCollectionParam addCollectionParam = new AddCollectionParam();
        addCollectionParam.setGroup_id(group_id);
        addCollectionParam.setMe_answer(me_answer);
        addCollectionParam.setQ_id(q_id);
        addCollectionParam.setR_id(r_id);
        addCollectionParam.setToken(token);
        return addCollectionParam;
    }

    /**
     * 生成取消收藏参数对象
     *
     * @param qid
     * @param rid
     * @param uid
     * @param token
     * @return
     */
    public static CancelCollectionParam getCancelCollectionParam(String qid,
                                                                 String rid, String uid, String token) {
        // Unlike the add builder, this one takes uid in addition to the token, and it uses the
        // compact names qid and rid instead of q_id and r_id.
        CancelCollectionParam cancelCollectionParam = new CancelCollectionParam();
        cancelCollectionParam.setQid(qid);
        cancelCollectionParam.setRid(rid);
        cancelCollectionParam.setUid(uid);
        cancelCollectionParam.setToken(token);
        return cancelCollectionParam;
    }

    /**
     * 生成上传本地图片参数对象
     *
     * @param upkey
     * @param token
     * @return
     */
    public static UploadAvatarParam getUploadParam(String upkey, String token) {
        // Despite its generic name, this returns an UploadAvatarParam. It holds only upkey and the
        // token, not the image data itself.
        UploadAvatarParam param = new UploadAvatarParam();
        param.setToken(token);
        param.setUpkey(upkey);
        return param;
    }

    /**
     * 生成上传背景参数对象
     *
     * @param pic
     * @param token
     * @return
     */
    public static UploadBackgroundParam getUploadBackgroundParam(String pic, String token) {
        // pic is a single string here, whereas getPublishParam and getAnswerUploadParam take lists
        // for their pictures.
        UploadBackgroundParam param = new UploadBackgroundParam();
        param.setToken(token);
        param.setPic(pic);
        return param;
    }

    /**
     * 生成选择性别参数对象
     *
     * @param sexId
     * @param token
     * @return
     */
    public static SetSexParam getSetSexParam(String sexId, String token) {
        // sexId is stored as a string code without being checked against allowed values.
        SetSexParam param = new SetSexParam();
        param.setSexId(sexId);
        param.setToken(token);
        return param;
    }

    /**
     * 生成题目基本信息参数对象
     *
     * @param uid
     * @param rid
     * @param token
     * @return
     */
    public static WrongQuestionParam getQuestionInfoParam(String uid,
                                                          String rid, String token) {
        // The method name speaks of question info, but the object built is a WrongQuestionParam
        // holding uid, rid and token.
        WrongQuestionParam param = new WrongQuestionParam();
        param.setUid(uid);
        param.setRid(rid);
        param.setToken(token);
        return param;
    }

    /**
     * 生成修改昵称参数对象
     *
     * @param nickName
     * @param token
     * @return
     */
    public static AliasNameParam getAliasNameParam(String nickName, String token) {
        // The nickName argument is stored through setAlias_name, so the value the caller calls a
        // nickname travels as alias_name.
        AliasNameParam param = new AliasNameParam();
        param.setAlias_name(nickName);
        param.setToken(token);
        return param;
    }

    /**
     * 生成选择地区参数对象
     *
     * @param city
     * @param token
     * @return
     */
    public static SetAreaParam getSetAreaParam(String city, String token) {
        // The city argument is the only location value stored. No area or province id is added
        // here.
        SetAreaParam param = new SetAreaParam();
        param.setCity(city);
        param.setToken(token);
        return param;
    }

    /**
     * 生成删除错题参数对象
     *
     * @param u_id
     * @param q_id
     * @param r_id
     * @param token
     * @return
     */
    public static DeleteWrongQuestionParam getDeleteWrongQuestionParam(
            String u_id, String q_id, String r_id, String token) {
        // The underscored arguments u_id, q_id and r_id are stored through setUid, setQid and
        // setRid.
        DeleteWrongQuestionParam param = new DeleteWrongQuestionParam();
        param.setUid(u_id);
        param.setQid(q_id);
        param.setRid(r_id);
        param.setToken(token);
        return param;
    }

    /**
     * 生成许愿墙列表参数对象
     *
     * @param page  当前页
     * @param token
     * @param cid   1时只查看最近一个月，2时搜索学校后 0时查询全部学校
     * @param type  0时查询最新，1时最热
     * @return
     */
    public static WishWallListParam getWishWallList(String page, String token, String cid, String type) {
        // As a worked example, getWishWallList("1", token, "0", "1") stores page "1", cid "0" and
        // type "1", which per the javadoc means the first page, all schools, sorted by hottest.
        // Codes outside the documented ones are not rejected.
        WishWallListParam param = new WishWallListParam();
        param.setPage(page);
        param.setCid(cid);
        param.setType(type);
        param.setToken(token);
        return param;
    }

    /**
     * 生成许愿墙点赞参数对象
     *
     * @param uid
     * @param tid
     * @param token
     * @return
     */
    public static WishWallPariseParam getWishWallPariseParam(String uid, String tid, String token) {
        // The argument order is uid, tid, token. Both ids are strings, so a swapped call compiles
        // and targets the wrong record.
        WishWallPariseParam param = new WishWallPariseParam();
        param.setToken(token);
        param.setTid(tid);
        param.setUid(uid);
        return param;
    }

    /**
     * 生成匹配对手参数对象
     *
     * @param typeId
     * @param token
     * @return
     */
    public static MatchOpponentParam getMatchOpponentParam(String typeId,
                                                           String token, String mode) {
        // mode is passed through as a string beside typeId. This is the only place in the class
        // where MatchOpponentParam gets a mode.
        MatchOpponentParam param = new MatchOpponentParam();
        param.setTypeId(typeId);
        param.setToken(token);
        param.setMode(mode);
        return param;
    }

    /**
     * 生成查询进度参数对象
     *
     * @param typeId
     * @param token
     * @return
     */
    public static MatchOpponentParam getProgressParam(String typeId,
                                                      String token) {
        // This reuses MatchOpponentParam but sets only typeId and token, so mode is not set by
        // this method.
        MatchOpponentParam param = new MatchOpponentParam();
        param.setTypeId(typeId);
        param.setToken(token);
        return param;
    }

    /**
     * 生成提交答案参数
     *
     * @param token
     * @param questionSort
     * @param questionId
     * @param questionAnswer
     * @return
     */
    public static SubmitQuestionParam getSubmitQuestionParam(String token,
                                                             String questionSort, String questionId, String questionAnswer) {
        // questionSort, questionId and questionAnswer are stored as given. The sort value is a
        // string, for example "3", and is not checked against the number of questions.
        SubmitQuestionParam param = new SubmitQuestionParam();
        param.setToken(token);
        param.setQuestionSort(questionSort);
        param.setQuestionId(questionId);
        param.setQuestionAnswer(questionAnswer);
        return param;
    }

    /**
     * 获取许愿墙评论详情参数对象
     *
     * @param tid
     * @param token
     * @return
     */
    public static WishWallDetailParam getWishWallDetailParam(String tid,
                                                             String token) {
        // Only the wish-wall entry id tid and the token are needed for the detail request.
        WishWallDetailParam param = new WishWallDetailParam();
        param.setTid(tid);
        param.setToken(token);
        return param;
    }

    /**
     * 生成获取许愿墙评论中的回复参数对象
     *
     * @param page
     * @param tid
     * @param token
     * @return
     */
    public static WishWallCommentListParam getWishWallCommentListParam(
            String page, String tid, String token) {
        // Callers choose only the page; the count below is fixed, so this method cannot request a
        // different page size.
        WishWallCommentListParam param = new WishWallCommentListParam();
        param.setTid(tid);
        param.setToken(token);
        param.setPage(page);
        // 每页显示评论总数固定为5条
        param.setCount("5");
        return param;
    }

    /**
     * 生成许愿墙点赞/回复参数对象
     *
     * @param uid
     * @param ctid
     * @param crid
     * @param token
     * @return
     */
    public static WishwallPariseReplyParam getWishWallPariseReplyParam(
            String uid, String ctid, String crid, String token) {
        // The arguments come in the order uid, ctid, crid, token. ctid and crid are separate ids,
        // and swapping them is not caught because both are strings.
        WishwallPariseReplyParam param = new WishwallPariseReplyParam();
        param.setCrid(crid);
        param.setCtid(ctid);
        param.setToken(token);
        param.setUid(uid);
        return param;
    }

    /**
     * 生成获取老师班级信息参数对象
     *
     * @param class_id
     * @param token
     * @return
     */
    public static ClassInfoParam getClassInfoParam(String class_id, String token) {
        // class_id is stored with the token and not checked here.
        ClassInfoParam param = new ClassInfoParam();
        param.setClass_id(class_id);
        param.setToken(token);
        return param;
    }

    /**
     * 生成接受请求参数对象
     *
     * @param class_id
     * @param teacher_id
     * @param content
     * @param token
     * @return
     */
    public static AcceptClassParam getAcceptClassParam(String class_id,
                                                       String teacher_id, String content, String token) {
        // class_id, teacher_id and content are copied as given. An empty content string is stored
        // rather than omitted.
        AcceptClassParam param = new AcceptClassParam();
        param.setClass_id(class_id);
        param.setTeacher_id(teacher_id);
        param.setContent(content);
        param.setToken(token);
        return param;
    }

    /**
     * 生成许愿墙搜索参数对象
     *
     * @param page
     * @param token
     * @param keywords
     * @return
     */
    public static WishWallSearchParam getWishWallSearchParam(String page,
                                                             String token, String keywords) {
        // This is the search variant of the wish-wall list. It carries a page and keywords but no
        // cid or type.
        WishWallSearchParam param = new WishWallSearchParam();
        param.setPage(page);
        param.setToken(token);
        param.setKeywords(keywords);
        return param;
    }

    /**
     * 生成作业列表参数对象
     *
     * @param class_id
     * @param token
     * @param currentPage
     * @param count
     * @param select_id
     * @return
     */
    public static HomeWorkParam getHomeWorkParam(String class_id,
                                                 String token, String currentPage, String count, String select_id) {
        // This pairs class_id with paging and select_id. The argument order class_id, token,
        // currentPage, count, select_id puts the token between the two ids.
        HomeWorkParam param = new HomeWorkParam();
        param.setClass_id(class_id);
        param.setCurrentPage(currentPage);
        param.setCount(count);
        param.setToken(token);
        param.setSelect_id(select_id);
        return param;
    }

    /**
     * 生成作业详情参数对象
     *
     * @param finish
     * @param ismark
     * @param home_id
     * @param token
     * @return
     */
    public static GoHomeWorkParam getGoHomeWorkParam(String finish,
                                                     String ismark, String home_id, String token) {
        // finish and ismark are flag values passed as strings and not interpreted here. home_id
        // identifies the homework.
        GoHomeWorkParam param = new GoHomeWorkParam();
        param.setFinish(finish);
        param.setIsmark(ismark);
        param.setHome_id(home_id);
        param.setToken(token);
        return param;
    }

    /**
     * 生成批改参数对象
     *
     * @param type
     * @param token
     * @param homework_id
     * @return
     */
    public static AnalyticalParam getAnalyticalParam(String type, String token,
                                                     String homework_id) {
        // The homework_id argument is stored through setHome_id. type is passed through unchecked.
        AnalyticalParam param = new AnalyticalParam();
        param.setType(type);
        param.setToken(token);
        param.setHome_id(homework_id);
        return param;
    }

    /**
     * 生成获取批改率参数对象
     *
     * @param token
     * @param homework_id
     * @return
     */
    public static MarkParam getMarkParam(String token, String homework_id) {
        // This uses the same homework_id to home_id mapping as getAnalyticalParam, but with the
        // token first in the argument list.
        MarkParam param = new MarkParam();
        param.setHome_id(homework_id);
        param.setToken(token);
        return param;
    }

    /**
     * 生成作业提交参数对象
     *
     * @param examId
     * @param homeId
     * @param useTime
     * @param isFinish
     * @param testResult
     * @param token
     * @return
     */
    public static SubmitHomeworkParam getSubmitHomeworkParam(String examId,
                                                             String homeId, String useTime, String isFinish, String testResult,
                                                             String token) {
        // This has the shape of getSubmitExamParam plus homeId, which is stored through
        // setHome_id. useTime is spelled correctly here.
        SubmitHomeworkParam param = new SubmitHomeworkParam();
        param.setExamId(examId);
        param.setHome_id(homeId);
        param.setUseTime(useTime);
        param.setIsFinish(isFinish);
        param.setTestResult(testResult);
        param.setToken(token);
        return param;
    }

    /**
     * 生成搜索希望学校参数对象
     *
     * @param city_id
     * @param currentPage
     * @param token
     * @param count
     * @param schoolStr
     * @return
     */
    public static SearchSchoolsByCityParam getSearchSchoolByCityParam(
            String city_id, String currentPage, String token, String count, String schoolStr) {
        // The argument order is city_id, currentPage, token, count, schoolStr, so the token sits
        // between the paging values. schoolStr can be empty and is stored as given.
        SearchSchoolsByCityParam param = new SearchSchoolsByCityParam();
        param.setCity_id(city_id);
        param.setCurrentPage(currentPage);
        param.setToken(token);
        param.setCount(count);
        param.setSchoolStr(schoolStr);
        return param;
    }

    /**
     * 生成搜索希望学校参数对象
     *
     * @param area_id
     * @param currentPage
     * @param token
     * @param count
     * @param schoolStr
     * @return
     */
    public static SearchSchoolsByAreaParam getSearchSchoolByAreaParam(
            String area_id, String currentPage, String token, String count, String schoolStr) {
        // This is identical to the city search except that it stores area_id instead of city_id
        // and builds a different parameter class.
        SearchSchoolsByAreaParam param = new SearchSchoolsByAreaParam();
        param.setArea_id(area_id);
        param.setCurrentPage(currentPage);
        param.setToken(token);
        param.setCount(count);
        param.setSchoolStr(schoolStr);
        return param;
    }

    /**
     * 生成实名设置参数对象
     *
     * @param name
     * @param token
     * @return
     */
    public static RealNameParam getRealNameParam(String name, String token) {
        // name is stored as given. Empty or whitespace-only names are not filtered here.
        RealNameParam param = new RealNameParam();
        param.setName(name);
        param.setToken(token);
        return param;
    }

    /**
     * 生成设置学校参数对象
     *
     * @param school
     * @param token
     * @return
     */
    public static SetSchoolParam getSetSchoolParam(String school, String token) {
        // school is a single string, either an id or a name, and is not checked against the search
        // results.
        SetSchoolParam param = new SetSchoolParam();
        param.setSchool(school);
        param.setToken(token);
        return param;
    }

    /**
     * 生成删除答案参数对象
     *
     * @param token
     * @param home_id
     * @param question_id
     * @param index_id
     * @return
     */
    public static DeleteAnswerParam getDeleteAnswerParam(String token,
                                                         String home_id, String question_id, String index_id) {
        // The argument order is token, home_id, question_id, index_id. index_id selects which
        // answer entry of the question to delete.
        DeleteAnswerParam param = new DeleteAnswerParam();
        param.setToken(token);
        param.setHome_id(home_id);
        param.setQuestion_id(question_id);
        param.setIndex_id(index_id);
        return param;
    }

    /**
     * 生成上传答案参数对象
     *
     * @param token
     * @param home_id
     * @param type
     * @param question_id
     * @param list
     * @return
     */
    public static AnswerUploadParam getAnswerUploadParam(String token,
                                                         String home_id, String type, String question_id, List<ImagePath> list) {
        // The list of ImagePath objects goes to setPic, so a null or empty list reaches the object
        // unchanged. type and question_id are strings.
        AnswerUploadParam param = new AnswerUploadParam();
        param.setToken(token);
        param.setHome_id(home_id);
        param.setType(type);
        param.setQuestion_id(question_id);
        param.setPic(list);
        return param;
    }

    /**
     * 生成推荐班级参数对象
     *
     * @param token
     * @param rand
     * @return
     */
    public static RecommendClassParam getRecommendClassParam(String token,
                                                             String rand) {
        // rand is passed as a string and not generated here.
        RecommendClassParam param = new RecommendClassParam();
        param.setToken(token);
        param.setRand(rand);
        return param;
    }

    /**
     * 生成app广告参数对象
     *
     * @param mid
     * @param token
     * @return
     */
    public static AdlistParam getAdlistParam(String mid, String token) {
        // mid is stored with the token. No other filter is set for the ad list.
        AdlistParam param = new AdlistParam();
        param.setMid(mid);
        param.setToken(token);
        return param;
    }

    /**
     * 生成获取回复列表参数对象
     *
     * @param token
     * @param page
     * @param count
     * @return
     */
    public static ReplyMeParam getReplyMeParam(String token, String page, String count) {
        // This uses page and count, not currentPage as the class and homework builders do.
        ReplyMeParam param = new ReplyMeParam();
        param.setCount(count);
        param.setPage(page);
        param.setToken(token);
        return param;
    }

    /**
     * 生成回复详情参数对象
     *
     * @param tid
     * @param replyUid
     * @param token
     * @return
     */
    public static BaseParam getReplyMeDetailParam(String tid, String replyUid, String token) {
        // The declared return type is BaseParam, so callers see only BaseParam members and must
        // cast to reach ReplyMeDetailParam's own setters. This compiles only because
        // ReplyMeDetailParam is a BaseParam.
        ReplyMeDetailParam param = new ReplyMeDetailParam();
        param.setTid(tid);
        param.setReplyUid(replyUid);
        param.setToken(token);
        return param;
    }

    /**
     * 生成app信息点击参数
     */
    public static AppClickParam getAppClickParam(String token, String app_id) {
        // app_id is stored as given together with the token.
        AppClickParam param = new AppClickParam();
        param.setToken(token);
        param.setApp_id(app_id);
        return param;
    }

    /**
     * 搜索好友参数
     */
    public static SearchFriendParam getSearchFriendParam(String token, String keyword) {
        // The field here is keyword in the singular, unlike the keywords used by the class and
        // wish-wall searches.
        SearchFriendParam param = new SearchFriendParam();
        param.setKeyword(keyword);
        param.setToken(token);
        return param;
    }

    /**
     * 添加好友参数
     */
    public static AddFriendParam getAddFriendParam(String uid, String content, String token) {
        // The content argument is stored through setMsg. uid is the user being added.
        AddFriendParam param = new AddFriendParam();
        param.setUid(uid);
        param.setMsg(content);
        param.setToken(token);
        return param;
    }

    /**
     * 获取对话参数
     *
     * @param token
     * @param chatId
     * @param lastId  1：第一次获取^ last_id 的值传0 之后把最后一次返回来的消息id一直添加到这个参数 ^ last_id必填
     * @param count   每页显示消息条数 ^count必填
     * @return
     */
    public static GetChatParam getGetChatParam(String token, String chatId, String lastId, String count) {
        // lastId and count are passed through without checks, so a first call must pass "0" itself
        // as the javadoc requires.
        GetChatParam param = new GetChatParam();
        param.setChatId(chatId);
        param.setLastId(lastId);
        param.setCount(count);
        param.setToken(token);
        return param;
    }

    /**
     * 加入对话参数
     *
     * @param token    登录后获取token
     * @param uid      好友id^(需要发送消息的对方)
     * @param chatId   消息id^
     * @param usePush  默认传2不使用推送 ^(不需打开,放着使用)
     * @param content
     * @return
     */
    public static ChatParam getChatParam(String token, String uid, String chatId, String usePush, String content) {
        // content is stored through setMsg, as in getAddFriendParam. usePush is copied as given,
        // with no default applied here.
        ChatParam param = new ChatParam();
        param.setUid(uid);
        param.setChatId(chatId);
        param.setUsePush(usePush);
        param.setMsg(content);
        param.setToken(token);
        return param;
    }

    /**
     * 同意好友参数
     *
     * @param token
     * @param chatId 同意好友消息id^stat为2时必填此值，stat为1时为空
     * @param agree  1：发起好友 agree必填 2：同意好友 agree必填 3:等待回复(准备中，非必填)
     * @return
     */
    public static AgreeFriendParam getAgreeFriendParam(String token, String chatId, String agree) {
        // No rule links chatId to agree here: chatId may be empty or null and is stored as given
        // whatever agree holds.
        AgreeFriendParam param = new AgreeFriendParam();
        param.setChatId(chatId);
        param.setAgree(agree);
        param.setToken(token);
        return param;
    }

    /**
     * 获取同意好友信息参数
     */
    public static GetAgreeMsgParam getGetAgreeMsgParam(String token, String chatId) {
        // This holds only chatId and the token.
        GetAgreeMsgParam param = new GetAgreeMsgParam();
        param.setChatId(chatId);
        param.setToken(token);
        return param;
    }
}
