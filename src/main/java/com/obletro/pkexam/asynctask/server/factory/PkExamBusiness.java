/*
 * Contract for creating the app's per-feature server objects, each built from an Android Context
 * used to resolve the server address. BusinessFactory.create returns a FactoryImpl typed as this
 * interface, so callers depend on the contract and not on the concrete class.
 */
package com.obletro.pkexam.asynctask.server.factory;

import android.content.Context;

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

/**
 * 
 *         业务工厂
 */
public interface PkExamBusiness
{
	/****************************************** base **********************************************************/

	public NetServer createNetServer(Context context);

	/**
	 * Implementations return one server object per call, and FactoryImpl builds a new instance
	 * each time.
	 */
	public WishWallServer createWishWallServer(Context context);

	public PublishServer createPublishServer(Context context);
	
	/**
	 * Named for practice but declared to return ExamServer.
	 */
	public ExamServer createPracticeServer(Context context);

	public ArenaServer createArenaServer(Context context);

	public WrongAnswerServer createWrongAnswerServer(Context context);

	public CollectionServer createCollectionServer(Context context);

	public PariseServer createPariseServer(Context context);
	
	public CreditServer createCreditServer(Context context);
	
	public NoticeServer createNoticeServer(Context context);
	
	public TeacherServer createTeacherServer(Context context);
	
	public InviteServer createInviteServer(Context context);
	
	public AdvertisementServer createAdvertisementServer(Context context);
	
	/**
	 * Every method takes only a Context, so an implementation must derive any address or
	 * configuration from it.
	 */
	public FriendServer createFriendServer(Context context);
	
}
