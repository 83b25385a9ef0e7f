/*
 * An answer-sheet grid. show() fills a GridView with one cell per Question in the given list,
 * numbered from 1 and styled by whether the question is answered, and passes item taps to the
 * caller's OnItemClickListener. The adapter reads the caller's list by reference rather than a
 * copy, and the grid is rebuilt on each show().
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.practice.SheetHolder;
import com.obletro.pkexam.util.tool.PkExamTools;

import java.util.List;

/**
 * 答题卡
 * 
 */
public class SheetDialog extends Dialog {

	private Context context;

	/**
	 * Must not be null, because getCount() calls size() on it.
	 */
	private List<Question> questionList;

	private AdapterView.OnItemClickListener listener;

	private GridView sheetdialog_gridview;

	public SheetDialog(Context context, List<Question> questionList,
			AdapterView.OnItemClickListener listener) {
		super(context, R.style.sheet_dialog);
		this.context = context;
		this.questionList = questionList;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.sheet_dialog);
		sheetdialog_gridview = (GridView) findViewById(R.id.sheetdialog_gridview);
		SheetAdapter adapter = new SheetAdapter();
		sheetdialog_gridview.setAdapter(adapter);
		sheetdialog_gridview.setOnItemClickListener(listener);
	}

	private class SheetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questionList.size();
		}

		@Override
		public Object getItem(int position) {
			return questionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so the listener's id argument equals the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SheetHolder sheetHolder;
			// Recycled rows keep their SheetHolder in the tag, so inflation and the view lookup
			// happen only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sheet_item, null);
				sheetHolder = new SheetHolder();
				sheetHolder.question_tv = (TextView) convertView
						.findViewById(R.id.question_tv);
				convertView.setTag(sheetHolder);
			} else {
				sheetHolder = (SheetHolder) convertView.getTag();
			}
			Question q = questionList.get(position);
			boolean isAnswer = PkExamTools.isAnswer(q);
			// Serial numbers start at 0: 0 + 1 gives "1", because the int addition happens before
			// string concatenation.
			sheetHolder.question_tv.setText(q.getSerialNumber() + 1 + "");
			// Both branches set text color and background, so a recycled row never keeps the
			// previous question's look.
			if (isAnswer) {
				sheetHolder.question_tv.setTextColor(context.getResources()
						.getColor(R.color.sheet_dialog_text));
				sheetHolder.question_tv
						.setBackgroundResource(R.drawable.ico_dialog_make);
			} else {
				sheetHolder.question_tv.setTextColor(context.getResources()
						.getColor(R.color.white));
				sheetHolder.question_tv
						.setBackgroundResource(R.drawable.ico_dialog_notmake);
			}
			return convertView;
		}
	}

}
