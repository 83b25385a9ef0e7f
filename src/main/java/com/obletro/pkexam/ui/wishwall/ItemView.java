/*
 * Builds one reply row from a layout and offers setters that write text and a head image into it.
 * getView inflates a new view on each call and rebinds every field to that view, so the setters
 * only affect the view returned most recently. Calling any setter before getView fails because the
 * fields are still null.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.widget.CircleImageView;

/**
 * 复用布局
 */
public class ItemView {
    /**
     * Static, so it is shared by all instances: each constructor call replaces the context that
     * every ItemView inflates with.
     */
    private static Context mContext;
    private TextView tv_content;
    private TextView tv_reply;
    private TextView tv_praise;
    private ImageView img_head;
    private TextView tv_publish_time;
    private TextView tv_nick_name;
    private View view;
    
    public ItemView(Context context) {
        mContext = context;
    }
    
    public View getView() {
        initView();
        return view;
    }
    
    private void initView() {
        view = View.inflate(mContext, 
                R.layout.individual_wishwall_detail_reply_item, null);
        tv_content = (TextView) view.findViewById(
                R.id.individual_wishwall_detail_reply_content);
        tv_publish_time = (TextView) view.findViewById(
                R.id.individual_wishwall_publish_time);
        tv_nick_name = (TextView) view.findViewById(
                R.id.individual_wishwall_cv_nike_name);
        // The result is cast to CircleImageView, so the layout must use that widget at this id or
        // the cast throws.
        img_head = (CircleImageView) view.findViewById(
                R.id.individual_wishwall_cv_img);
        tv_reply = (TextView) view.findViewById(
                R.id.individual_wishwall_tv_reply_number);
        tv_praise = (TextView) view.findViewById(
                R.id.individual_wishwall_tv_praise_number);
    }
    
    public void setContent(String content) {
        tv_content.setText(content);
    }
    
    public void setReplyNum(String replyNum) {
        tv_reply.setText(replyNum);
    }
    
    public void setPraiseNum(String praiseNum) {
        tv_praise.setText(praiseNum);
    }
    
    public void setNickName(String nickName) {
        tv_nick_name.setText(nickName);
    }
    
    public void setPublishTime(String publishTime) {
        tv_publish_time.setText(publishTime);
    }
    
    /**
     * path goes to the loader as given, with no host prefix, so it must already be a full address.
     */
    public void setImgHead(String path) {
        ImageManagerUtils.imageLoader.displayImage(path, img_head);
    }

}
