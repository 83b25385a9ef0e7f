/*
 * Feeds a list of image paths to an AdapterView: the constructor copies the paths, getCount
 * reports how many there are, and getView binds each row's ImageView to an image loaded from the
 * configured host. Rows are recycled through a ViewHolder kept in the view's tag, so each inflate
 * and id lookup happens once per row view.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class ImageViewAdapter extends BaseAdapter {
    private Context context = null;
    public ArrayList<String> sourceList = null;
    private String mHost;
    
    public ImageViewAdapter(Context context, List<String> sourceData,
            String hosts) {
        this.context = context;
        // The paths are copied into a fresh list, so later changes to the caller's list do not
        // reach the adapter; a null sourceData fails in addAll.
        sourceList = new ArrayList<String>();
        sourceList.addAll(sourceData);
        this.mHost = hosts;
    }

    @Override
    public int getCount() {
        System.out.println("soureceList.size()" + sourceList.size());
        return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.individul_wishwall_gv_img, null);
            mHolder.mImageView = (ImageView) convertView
                    .findViewById(R.id.individual_wishwall_gv_item_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ImageManagerUtils.imageLoader.displayImage("http://" + mHost
                + sourceList.get(position), mHolder.mImageView,
                BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_fail));
        return convertView;
    }
    
    private class ViewHolder {
        ImageView mImageView;
    }

}
