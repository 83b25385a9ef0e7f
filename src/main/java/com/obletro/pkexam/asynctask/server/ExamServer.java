/*
 * Drives the practice-exam flow under Exam/: choosing a subject, listing subjects and question
 * types, loading a practice set, submitting the finished exam and reporting a question. Each
 * method posts its param through postRequest and decodes the reply with json2DTO. Unlike the other
 * servers here, addBodyParameter has no TokenParam branch, so a param that matches none of its six
 * types sends an empty body, without even the token.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.PendQuestionParam;
import com.obletro.pkexam.dto.param.PracticeExamParam;
import com.obletro.pkexam.dto.param.SetSubjectParam;
import com.obletro.pkexam.dto.param.SubjectListParam;
import com.obletro.pkexam.dto.param.SubmitExamParam;
import com.obletro.pkexam.dto.param.TypeListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.SubjectListResult;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.dto.result.TypeListResult;

public class ExamServer extends BaseServer {
	
	public ExamServer(String serverAddress) {
		super(serverAddress);
		preMethod = "Exam/";
	}

	//设置考试科目
	public BaseDTO setSubject(SetSubjectParam setSubjectParam){
		return json2DTO(postRequest("setSubject", setSubjectParam, null), BaseDTO.class);
	}
	//科目列表
	public SubjectListResult subjectList(SubjectListParam subjectListParam){
		return json2DTO( postRequest("subjectList", subjectListParam, null), SubjectListResult.class);
	}
	//练习列表
	public PracticeExamResult practiceExam(PracticeExamParam practiceExamParam){
		return json2DTO(postRequest("practiceExam", practiceExamParam, null), PracticeExamResult.class);
	}
	//类型列表
	public TypeListResult typeList(TypeListParam typeListParam){
		return json2DTO(postRequest("typeList", typeListParam, null), TypeListResult.class);
	}
	//提交考试
	public SubmitExamReult submitExam(SubmitExamParam submitExamParam){
		return json2DTO(postRequest("submitExam", submitExamParam, null), SubmitExamReult.class);
	}
	
	//反馈问题
	public BaseDTO pendquestion(PendQuestionParam pendQuestionParam){
		return json2DTO(postRequest("pendquestion", pendQuestionParam, null), BaseDTO.class);
	}
	
	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// Each param type has its own branch and the first match wins; the order matters only if
		// one of these classes extends another.
		if (baseParam instanceof PracticeExamParam) {
			PracticeExamParam practiceExam = (PracticeExamParam) baseParam;
			params.addBodyParameter("typeId", practiceExam.getTypeId());
			params.addBodyParameter("token", practiceExam.getToken());
			params.addBodyParameter("questionCount", practiceExam.getQuestionCount());
		}else if (baseParam instanceof TypeListParam) {
			TypeListParam typeList = (TypeListParam) baseParam;
			params.addBodyParameter("studyId", typeList.getStudyId());
			params.addBodyParameter("groupId", typeList.getGroupId());
			params.addBodyParameter("token", typeList.getToken());
		}else if (baseParam instanceof SubmitExamParam) {
			// The submitted exam is sent as examId, useTime, isFinish and testResult, each passed
			// on exactly as its getter returns it, plus the token.
			SubmitExamParam submitExamParam = (SubmitExamParam) baseParam;
			params.addBodyParameter("examId", submitExamParam.getExamId());
			params.addBodyParameter("useTime", submitExamParam.getUseTime());
			params.addBodyParameter("isFinish", submitExamParam.getIsFinish());
			params.addBodyParameter("testResult", submitExamParam.getTestResult());
			params.addBodyParameter("token", submitExamParam.getToken());
		}else if (baseParam instanceof PendQuestionParam) {
			PendQuestionParam pendQuestionParam = (PendQuestionParam) baseParam;
			params.addBodyParameter("content", pendQuestionParam.getContent());
			params.addBodyParameter("question", pendQuestionParam.getQuestion());
			params.addBodyParameter("token", pendQuestionParam.getToken());
		} else if (baseParam instanceof SetSubjectParam) {
			SetSubjectParam setSubjectParam = (SetSubjectParam) baseParam;
			params.addBodyParameter("groupId", setSubjectParam.getGroupId());
			params.addBodyParameter("subjectId", setSubjectParam.getSubjectId());
			params.addBodyParameter("token", setSubjectParam.getToken());
		} else if (baseParam instanceof SubjectListParam) {
			// Unlike SetSubjectParam, this branch also sends bootstrap with groupId, and it sends
			// no subjectId.
			SubjectListParam subjectListParam = (SubjectListParam) baseParam;
			params.addBodyParameter("groupId", subjectListParam.getGroupId());
			params.addBodyParameter("bootstrap", subjectListParam.getBootstrap());
			params.addBodyParameter("token", subjectListParam.getToken());
		}
		
	}

	
	
}
