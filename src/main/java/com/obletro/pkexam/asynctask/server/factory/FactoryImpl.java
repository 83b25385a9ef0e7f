/*
 * Builds each server-access object for the app and passes it the business server URL that NetUtils
 * derives from the supplied Context. The URL is looked up again on every call, so each new object
 * gets whatever address NetUtils returns at that moment. No state is held between calls, so one
 * instance can be reused and its methods called in any order.
 */
package com.obletro.pkexam.asynctask.server.factory;

import android.content.Context;
import android.util.Log;

import com.obletro.pkexam.asynctask.server.AdvertisementServer;
import com.obletro.pkexam.asynctask.server.ArenaServer;
import com.obletro.pkexam.asynctask.server.CollectionServer;
import com.obletro.pkexam.asynctask.server.CreditServer;
import com.obletro.pkexam.asynctask.server.ExamServer;
import com.obletro.pkexam.asynctask.server.FriendServer;
import com.obletro.pkexam.asynctask.server.InviteServer;
import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.asynctask.server.NoticeServer;
import com.obletro.pkexam.asynctask.server.PariseServer;
import com.obletro.pkexam.asynctask.server.PublishServer;
import com.obletro.pkexam.asynctask.server.TeacherServer;
import com.obletro.pkexam.asynctask.server.WishWallServer;
import com.obletro.pkexam.asynctask.server.WrongAnswerServer;
import com.obletro.pkexam.util.NetUtils;

/**
 * 
 *         工厂实现类
 * 
 */
class FactoryImpl implements PkExamBusiness
{

	/**
	 * Arguments passed through BusinessFactory.create are accepted here but are neither stored nor
	 * read.
	 */
	FactoryImpl(Object... objects)
	{
		
	}

	/**
	 * Each call creates a new NetServer, so callers that need one shared instance must keep the
	 * returned reference.
	 */
	@Override
	public NetServer createNetServer(Context context)
	{
		   // Logs the resolved URL under the "devuser" tag, then repeats the same lookup for the
		   // constructor.
		   Log.i("devuser", NetUtils.getBusinessServerUrl(context));
		return new NetServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public WishWallServer createWishWallServer(Context context)
	{
		return new WishWallServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public PublishServer createPublishServer(Context context)
	{
		return new PublishServer(NetUtils.getBusinessServerUrl(context));
	}
	
	@Override
	public ExamServer createPracticeServer(Context context)
	{
		// Practice requests go through an ExamServer; no separate practice server type is created.
		return new ExamServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public ArenaServer createArenaServer(Context context)
	{
		return new ArenaServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public WrongAnswerServer createWrongAnswerServer(Context context)
	{
		return new WrongAnswerServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public CollectionServer createCollectionServer(Context context)
	{
		return new CollectionServer(NetUtils.getBusinessServerUrl(context));
	}


	@Override
	public PariseServer createPariseServer(Context context) {
		return new PariseServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public CreditServer createCreditServer(Context context)
	{
		
		return new CreditServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public NoticeServer createNoticeServer(Context context)
	{
		
		return new NoticeServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public TeacherServer createTeacherServer(Context context)
	{
		
		return new TeacherServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public InviteServer createInviteServer(Context context)
	{
		
		return new InviteServer(NetUtils.getBusinessServerUrl(context));
	}

	@Override
	public AdvertisementServer createAdvertisementServer(Context context)
	{
		return new AdvertisementServer(NetUtils.getBusinessServerUrl(context));
	}

	/**
	 * Like the other methods, this returns a fresh FriendServer on each call rather than a shared
	 * instance.
	 */
	@Override
	public FriendServer createFriendServer(Context context) {
		
		return new FriendServer(NetUtils.getBusinessServerUrl(context));
	}
	
	
}
