/*
 * Pops up a dialog showing a conversation's name and a delete entry. The conversation is attached
 * as the delete view's tag, so the caller's click listener can read from v.getTag() which
 * conversation to remove.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.ConversationResult;

public class DeleteConversationDialog extends Dialog {
	public Context mContext;
	private TextView user_name_tv;
	private TextView delete_conversation_tv;
	private ConversationResult.Conversation conversation;
	private View.OnClickListener listener;

	public DeleteConversationDialog(Context mContext) {
		super(mContext, R.style.instruction_dialog);
		this.mContext = mContext;
	}

	public DeleteConversationDialog(Context mContext,
			ConversationResult.Conversation conversation, View.OnClickListener listener) {
		super(mContext, R.style.instruction_dialog);
		this.mContext = mContext;
		this.conversation = conversation;
		this.listener = listener;
	}

	public void show() {
		// The layout is set after super.show(), and the views are looked up only then; the
		// conversation passed to the constructor must be non-null here.
		super.show();
		setContentView(R.layout.delete_conversation);

		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_name_tv.setText(conversation.getName());

		delete_conversation_tv = (TextView) findViewById(R.id.delete_conversation_tv);
		delete_conversation_tv.setTag(conversation);
		delete_conversation_tv.setOnClickListener(listener);
	}
}
