/*
 * Declares named constants, one per operation, with no fields or methods; each constant's name()
 * is exactly as spelled, including mixed case such as Comment, WishWallList and NoticeList.
 */
package com.obletro.pkexam.dto;

public enum Operation
{
	/**
	 * ordinal() follows declaration order, so inserting or reordering constants shifts the ordinal
	 * of every later one, while appending at the end keeps existing ordinals; valueOf is
	 * case-sensitive.
	 */
	oauth, login, register, sverify, doverify, practiceExam, matchOpponent, getProgress, quitQuestion, submitQuestion, autoSubmitQuestion,
	analytic, setStudy, typeList, loginOut, Comment, publish, inviteFriend, wrongList, questionInfo, deleteWrongQuestion, collectionList,
	submitExam, setPass, editPass, editMobile, addCollection, cancelCollectionQuestion, uploadAvatar, customBackground, setGender, getUserInfo,
	setAliasName, setArea, WishWallList, searchTheme, praise, WishWallDetail, community, rank, rankCate, rankTopListV2, lastTop, rankTopRule,
	praiseReply, NoticeList, NoticeDetail, pendquestion, subjectList, setSubject, opponentInfo, myClass, classInfo, acceptClass, 
	exitClass, searchClass, homeWork, goHomeWork, analytical, mark, submitHomeWork, setGrade, getSchoolsByArea, getSchoolsByCity,
	deleteAnswer, answerUpload, editName, setSchool, appList, recommendClass, getUrl, getRewardInfo, adlist, replyMe,myReply, commentList, replyMeDetails, appClick,
	lists,search,listTalk,addFriend,deleteFriend,getchat,bootChat,chat,agreeFriend,getAgreeMsg,deleteTalk;
}
