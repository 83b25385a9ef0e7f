/*
 * Client for the teacher-side server endpoints: each public method posts a named request with its
 * param object and parses the returned JSON string into a result class, using the inherited
 * postRequest and json2DTO. The overridden addBodyParameter chooses the form fields from the
 * runtime type of the param object. Adding an endpoint means adding a method here and, if its
 * param type is new, a branch in addBodyParameter. Otherwise that request carries no fields, or
 * only the token.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.ImagePath;
import com.obletro.pkexam.dto.param.AcceptClassParam;
import com.obletro.pkexam.dto.param.AnalyticalParam;
import com.obletro.pkexam.dto.param.AnswerUploadParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.ClassInfoParam;
import com.obletro.pkexam.dto.param.DeleteAnswerParam;
import com.obletro.pkexam.dto.param.GoHomeWorkParam;
import com.obletro.pkexam.dto.param.HomeWorkParam;
import com.obletro.pkexam.dto.param.MarkParam;
import com.obletro.pkexam.dto.param.MyClassParam;
import com.obletro.pkexam.dto.param.RecommendClassParam;
import com.obletro.pkexam.dto.param.SearchClassParam;
import com.obletro.pkexam.dto.param.SubmitHomeworkParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.AnalyticalResult;
import com.obletro.pkexam.dto.result.AnswerUploadResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ClassInfoResult;
import com.obletro.pkexam.dto.result.GoHomeWorkResult;
import com.obletro.pkexam.dto.result.HomeWorkResult;
import com.obletro.pkexam.dto.result.MarkResult;
import com.obletro.pkexam.dto.result.MyClassResult;
import com.obletro.pkexam.dto.result.SubmitExamReult;

import java.io.File;

/**
 * 老师接口
 */
public class TeacherServer extends BaseServer {

	/**
	 * preMethod is assigned only after super(ip) returns, so it holds "teacher/" once construction
	 * ends; the method names passed to postRequest below carry no such prefix.
	 */
	public TeacherServer(String ip) {
		super(ip);
		preMethod = "teacher/";
	}

	// 获取搜索班级列表
	public MyClassResult getSearchClass(SearchClassParam params) {
		// Posted as "searchClass"; the SearchClassParam branch sends token, currentPage, count and
		// keywords.
		String result = postRequest("searchClass", params, null);
		return json2DTO(result, MyClassResult.class);
	}

	// 获取我的班级列表
	public MyClassResult getMyClass(MyClassParam params) {
		// Paged by the currentPage and count fields of MyClassParam, and parsed into the same
		// MyClassResult used by search and recommend.
		String result = postRequest("myClass", params, null);
		return json2DTO(result, MyClassResult.class);
	}

	// 获取班级详详细
	public ClassInfoResult classInfo(ClassInfoParam params) {
		// classInfo and exitClass both take ClassInfoParam, so they send identical token and
		// class_id fields and differ only in the method name.
		String result = postRequest("classInfo", params, null);
		return json2DTO(result, ClassInfoResult.class);
	}

	// 申请加入班级
	public BaseDTO acceptClass(AcceptClassParam params) {
		// Only a BaseDTO is parsed, so callers get nothing beyond the fields of that base type.
		String result = postRequest("acceptClass", params, null);
		return json2DTO(result, BaseDTO.class);
	}

	// 作业接口
	public HomeWorkResult homeWork(HomeWorkParam params) {
		// The body holds token, paging, class_id and select_id from the HomeWorkParam branch.
		String result = postRequest("homeWork", params, null);
		return json2DTO(result, HomeWorkResult.class);
	}

	// 退出班级
	public BaseDTO exitClass(ClassInfoParam params) {
		String result = postRequest("exitClass", params, null);
		return json2DTO(result, BaseDTO.class);
	}

	// 获取作业详情
	public GoHomeWorkResult goHomeWork(GoHomeWorkParam params) {
		// Sends token, finish, ismark and home_id for one homework.
		String result = postRequest("goHomeWork", params, null);
		return json2DTO(result, GoHomeWorkResult.class);
	}

	// 班级成绩分析
	public AnalyticalResult analytical(AnalyticalParam params) {
		String result = postRequest("analytical", params, null);
		return json2DTO(result, AnalyticalResult.class);
	}

	// 获取批阅列表
	public MarkResult mark(MarkParam params) {
		// Only token and home_id are sent for the marking list.
		String result = postRequest("mark", params, null);
		return json2DTO(result, MarkResult.class);
	}

	// 提交测验结果
	public SubmitExamReult submitHomeWork(SubmitHomeworkParam params) {
		// The response is parsed into SubmitExamReult, even though the request name and param type
		// refer to homework.
		String result = postRequest("submitHomeWork", params, null);
		return json2DTO(result, SubmitExamReult.class);
	}

	// 删除作答
	public BaseDTO deleteAnswer(DeleteAnswerParam params) {
		String result = postRequest("deleteAnswer", params, null);
		return json2DTO(result, BaseDTO.class);
	}

	// 提交作答
	public AnswerUploadResult answerUpload(AnswerUploadParam params) {
		// Besides token, home_id, type and question_id, this request attaches one file per picture
		// in the param, as built in the AnswerUploadParam branch.
		String result = postRequest("answerUpload", params, null);
		return json2DTO(result, AnswerUploadResult.class);
	}

	// 推荐班级
	public MyClassResult recommendClass(RecommendClassParam params) {
		// Sends token and the rand value, and parses into the same MyClassResult as the class list
		// calls.
		String result = postRequest("recommendClass", params, null);
		return json2DTO(result, MyClassResult.class);
	}

	/**
	 * The first instanceof test that matches decides the fields, so a param type must be tested
	 * before any type it extends. A param matching no branch adds no body fields at all.
	 */
	@Override
	protected void addBodyParameter(RequestParams rp, BaseParam baseParams) {
		if (baseParams instanceof MyClassParam) {// 获取自己的班级
			MyClassParam params = (MyClassParam) baseParams;
			// currentPage and count are the paging pair; search and homework lists send the same
			// pair.
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("currentPage", params.getCurrentPage());
			rp.addBodyParameter("count", params.getCount());
		} else if (baseParams instanceof ClassInfoParam) {// 获取班级详情 退出班级
			ClassInfoParam params = (ClassInfoParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			// Reached by both classInfo and exitClass.
			rp.addBodyParameter("class_id", params.getClass_id());
		} else if (baseParams instanceof RecommendClassParam) {//推荐班级
			RecommendClassParam params = (RecommendClassParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("rand", params.getRand());
		} else if (baseParams instanceof AcceptClassParam) {// 申请加入班级
			AcceptClassParam params = (AcceptClassParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("class_id", params.getClass_id());
			rp.addBodyParameter("teacher_id", params.getTeacher_id());
			rp.addBodyParameter("content", params.getContent());
		}else if (baseParams instanceof SearchClassParam) {//搜索班级
			SearchClassParam params = (SearchClassParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("currentPage", params.getCurrentPage());
			rp.addBodyParameter("count", params.getCount());
			rp.addBodyParameter("keywords", params.getKeywords());
		}else if (baseParams instanceof HomeWorkParam) {//班级作业列表
			HomeWorkParam params = (HomeWorkParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("currentPage", params.getCurrentPage());
			rp.addBodyParameter("count", params.getCount());
			rp.addBodyParameter("class_id", params.getClass_id());
			rp.addBodyParameter("select_id", params.getSelect_id());
		}else if (baseParams instanceof GoHomeWorkParam) {//班级作业详情
			GoHomeWorkParam params = (GoHomeWorkParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("finish", params.getFinish());
			rp.addBodyParameter("ismark", params.getIsmark());
			rp.addBodyParameter("home_id", params.getHome_id());
		}else if (baseParams instanceof AnalyticalParam) {//班级作业成绩分析
			AnalyticalParam params = (AnalyticalParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("type", params.getType());
			rp.addBodyParameter("home_id", params.getHome_id());
		}else if (baseParams instanceof MarkParam) {//老师批阅
			MarkParam params = (MarkParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("home_id", params.getHome_id());
		}else if (baseParams instanceof SubmitHomeworkParam) {//提交班级作业（测验结果）
			SubmitHomeworkParam params = (SubmitHomeworkParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("examId", params.getExamId());
			rp.addBodyParameter("home_id", params.getHome_id());
			rp.addBodyParameter("useTime", params.getUseTime());
			rp.addBodyParameter("isFinish", params.getIsFinish());
			rp.addBodyParameter("testResult", params.getTestResult());
		}else if (baseParams instanceof DeleteAnswerParam) {//删除作答
			DeleteAnswerParam params = (DeleteAnswerParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("home_id", params.getHome_id());
			rp.addBodyParameter("question_id", params.getQuestion_id());
			rp.addBodyParameter("index_id", params.getIndex_id());
		}else if (baseParams instanceof AnswerUploadParam) {//提交作答
			AnswerUploadParam params = (AnswerUploadParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("home_id", params.getHome_id());
			rp.addBodyParameter("type", params.getType());
			rp.addBodyParameter("question_id", params.getQuestion_id());
			// Each picture becomes a file field named by its index, read from getLocal_name(). For
			// example, two images give pic[0] and pic[1]. A null or empty list adds no picture
			// fields, and the request still goes out with the other fields.
			if(params.getPic()!=null&&!params.getPic().isEmpty())
				for (int i = 0; i < params.getPic().size(); i++) 
					rp.addBodyParameter("pic["+i+"]", new File(params.getPic().get(i).getLocal_name()));
		}else if (baseParams instanceof TokenParam) {
			// Fallback for any TokenParam not matched above: only the token is sent.
			TokenParam params = (TokenParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
		}
	}

}
