/*
 * Wraps a ListView in a swipe-refresh layout that pulls from the top to refresh and asks a
 * listener to load more when a scroll settles at the list's end. onLayout takes the first child as
 * the ListView and installs a scroll listener: onScroll records the visible window, and
 * onScrollStateChanged compares it with the total to trigger loading. setOnLoadState feeds in the
 * finished and refreshing flags; while finished is true, no load-more calls fire.
 */
package com.obletro.pkexam.ui.wishwall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

/**
 * 下拉刷新
 */
public class PullDownRefreshView extends SwipeRefreshLayout {
    
    // 是否加载完成
    public boolean misFinished = false;
    // 是否正在刷新
    public boolean misRefreshing = false;
    private onLoadMoreListener mloadMoreListener;
    private int firstItem;
    private int visibleItem;
    private int totalItem;
    private boolean loadOnce;
    private Context context;
    public ListView listView;
    
    public PullDownRefreshView(Context context) {
        super(context);
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException.
        this.context = (Activity) context;
        init();
    }
    
    public PullDownRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        init();
    }
    
    public void init() {
        setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        setLoadNoFull(true);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childs = getChildCount();
        // Any pass with children assumes the first child is a ListView; otherwise listView stays
        // null and setting the listener throws. Each pass installs a fresh listener in place of
        // the previous one.
        if (childs > 0) {
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                listView = (ListView) childView;
            }
            // 滚动监听
            listView.setOnScrollListener(
                    new AbsListView.OnScrollListener() {
                
                /**
                 * SCROLL_STATE_FLING 大力度滑动
                 * SCROLL_STATE_IDLE 空闲状态
                 * SCROLL_STATE_TOUCH_SCROLL 触摸滚动
                 *
                 * @param view
                 * @param scrollState
                 */
                @Override
                public void onScrollStateChanged(AbsListView view,
                        int scrollState) {
                    // Fires when the recorded window ends at the total, e.g. first 10 plus visible
                    // 5 equals total 15, on idle or touch scroll but not on fling; a listener must
                    // be set by then. Before any onScroll all three counts are 0, so the check
                    // holds then too.
                    if (!isRefreshing() && (firstItem + visibleItem 
                            == totalItem) && !misFinished  
                            && scrollState != SCROLL_STATE_FLING) {
                        mloadMoreListener.onLoadMore();
                    }
                }
                
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                    // The window is frozen while refreshing or finished, so a later state change
                    // compares against the last window recorded before that.
                    if ((!isRefreshing()) && !misFinished) {
                        firstItem = firstVisibleItem;
                        visibleItem = visibleItemCount;
                        totalItem = totalItemCount;
                    }
                }
            });
            loadOnce = true;
        }
    }

    /**
     * 加载更多
     */
    public interface onLoadMoreListener {
        public void onLoadMore();
    }
    
    /**
     * 设置加载更多的响应事件
     * @param loadMoreListener listener
     */
    public void setOnLoadMoreListener(onLoadMoreListener loadMoreListener) {
        mloadMoreListener = loadMoreListener;
    }
    
    /**
     * 设置加载状态是否加载完成
     * @param isFinished isFinished
     * @param isRefreshing isRefreshing
     */
    public void setOnLoadState(boolean isFinished, boolean isRefreshing) {
        this.misFinished = isFinished;
        misRefreshing = isRefreshing;
    }
    
    /**
     * 得到加载状态是否完成
     * @return true or false
     */
    public boolean getRefreshState() {
        // Returns only the flag passed to setOnLoadState, not the layout's own isRefreshing().
        return misRefreshing;
    }
}
