/*
 * New-post screen. The user enters a title and content and can pick images from the gallery one at
 * a time. Each picked image is copied into the cache directory, its path is added to picPaths, and
 * a 64dp thumbnail is shown. Publishing sends the title, content, stored user id and token, board
 * id and cached paths through WishWallAsyncTask. onFinsh returns RESULT_OK and closes the screen
 * when the publish reply arrives.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 心愿墙发帖：标题、内容和图片，发到 key_board 所在的版块
 */
public class WishWallPublishNewTopicActivity extends BaseActivity {

	/**
	 * Request code checked in onActivityResult to recognise the gallery pick.
	 */
	private static final int REQUEST_PICK = 1;
	private EditText titleEt, contentEt;
	private LinearLayout picLayout;
	/**
	 * Cache file paths in the order they were picked. The thumbnails in picLayout are added in the
	 * same order.
	 */
	private List<String> picPaths = new ArrayList<String>();
	/**
	 * Null when the intent carries no board extra, in which case an empty board id is sent.
	 */
	private BoardResult.Board board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_wishwall_publish_new_topic);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText("发帖");
		TextView send = (TextView) findViewById(R.id.navigation_send_new_topic);
		send.setText("发布");
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(this);
		titleEt = (EditText) findViewById(R.id.individual_wishwall_new_topic_title);
		contentEt = (EditText) findViewById(R.id.individual_wishwall_new_topic_content);
		picLayout = (LinearLayout) findViewById(R.id.individual_wishwall_add_pic_gv);
		findViewById(R.id.individual_wishwall_add_pic_bt).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		board = (BoardResult.Board) getIntent().getSerializableExtra(Constant.KEY_BOARD);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		case R.id.individual_wishwall_add_pic_bt:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// setDataAndType sets the same URI together with an image MIME type, because setData
			// alone would clear the type.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_PICK);
			break;
		case R.id.navigation_send_new_topic:
			String title = titleEt.getText().toString().trim();
			String content = contentEt.getText().toString().trim();
			// Both fields are required after trimming, so text made only of spaces counts as empty
			// and nothing is sent.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
				T.showShort(this, "标题和内容不能为空");
				return;
			}
			showProgressDialog();
			new WishWallAsyncTask(this, this, Operation.publish).execute(ParamUtils.getPublishParam(title, content,
					(String) SPUtils.get(this, Constant.USERID, ""), (String) SPUtils.get(this, Constant.TOKEN, ""),
					board == null ? "" : board.getId(), picPaths));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result adds nothing.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The image is copied first, so the post refers to a local file path. If the copy
			// fails, neither a path nor a thumbnail is added.
			String path = copyToCache(data.getData());
			if (path != null) {
				picPaths.add(path);
				ImageView iv = new ImageView(this);
				// 64dp is converted to pixels, so the thumbnail has the same physical size on
				// every screen density.
				int size = DensityUtils.dp2px(this, 64);
				iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(BitmapFactory.decodeFile(path));
				picLayout.addView(iv);
			}
		}
	}

	/** 图片以文件上传，先复制到缓存目录 */
	private String copyToCache(Uri uri) {
		// The name combines the current picture count and the time, for example publish_2_
		// followed by the milliseconds, so files from the same session get different names. The
		// .jpg suffix is used whatever the picked format is.
		File file = new File(getCacheDir(), "publish_" + picPaths.size() + "_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop. A 0-byte read also
			// stops it.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			T.showShort(this, "图片读取失败");
			return null;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		super.onFinsh(baseDTO, operation, obj);
		if (operation == Operation.publish) {
			// An empty Intent is passed as the result data, so a caller reading its extras gets a
			// non-null intent.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
