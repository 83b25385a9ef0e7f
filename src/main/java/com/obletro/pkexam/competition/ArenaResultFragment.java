/*
 * Shows the result of one arena match from the fragment arguments: the win or loss image, each
 * player's correct count and time, points gained and total, both avatars and the opponent's name.
 * onActivityCreated binds the views, fills them from the arguments, then attaches one click
 * handler. If the arguments mark a self-surrender, the result is fetched with quitQuestion and
 * drawn in onFinsh, which writes the response back into the arguments. Taps go back, open opponent
 * info, start another round, open wrong-answer analysis, or screenshot the screen and share it.
 */
package com.obletro.pkexam.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.dto.result.ResTypeDTO;
import com.obletro.pkexam.share.UmengShareSetting;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ScreenShortUtils;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 比赛结果
 */
public class ArenaResultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Match data read from "key_res_data". A quitQuestion response replaces it, and the
     * opponent_layout tap reads its mode.
     */
    private ResTypeDTO.ResData resData;

    /**
     * Opponent avatar, name and id are saved from the data first passed in, so onFinsh can copy
     * them onto the quitQuestion response.
     */
    private String opponentAvatar;
    private String opponentName;
    private String opponentId;
    /**
     * Read from the "Token" preference in initData, and only when resData is non-null. Both async
     * requests send it.
     */
    private String token;
    private ImageView back_bt = null;
    private ImageView arena_result_tv = null;
    private TextView arena_result_tidoucount = null;
    private TextView arena_current_tidoucount = null;
    private CircleImageView my_head = null;
    private CircleImageView other_head = null;
    private TextView other_name = null;
    private TextView arena_my_get_count = null;
    private TextView arena_other_get_count = null;
    private TextView arena_my_use_time = null;
    private TextView arena_other_use_time = null;
    private TextView arena_continue_one_again = null;
    private TextView weixin_share = null;
    private TextView weixinfriend_share = null;
    private TextView qq_share = null;
    private TextView qq_client_share = null;
    private TextView xinlang_share = null;
    private TextView error_jx = null;
    private View opponent_layout;

    //友盟分享
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Must run before initData and initListener, because both use these fields. An id missing from
     * arena_result leaves its field null, and the later call on it throws.
     */
    private void initView() {
        mController.getConfig().closeToast();
        arena_result_tv = (ImageView) findViewById(R.id.arena_result_tv);
        arena_result_tidoucount = (TextView) findViewById(R.id.arena_result_tidoucount);
        arena_current_tidoucount = (TextView) findViewById(R.id.arena_current_tidoucount);
        my_head = (CircleImageView) findViewById(R.id.my_head);
        other_head = (CircleImageView) findViewById(R.id.other_head);
        other_name = (TextView) findViewById(R.id.other_name);
        arena_my_get_count = (TextView) findViewById(R.id.arena_my_get_count);
        arena_other_get_count = (TextView) findViewById(R.id.arena_other_get_count);
        arena_my_use_time = (TextView) findViewById(R.id.arena_my_use_time);
        arena_other_use_time = (TextView) findViewById(R.id.arena_other_use_time);
        arena_continue_one_again = (TextView) findViewById(R.id.arena_continue_one_again);
        weixin_share = (TextView) findViewById(R.id.weixin_share);
        weixinfriend_share = (TextView) findViewById(R.id.weixinfriend_share);
        qq_share = (TextView) findViewById(R.id.qq_share);
        qq_client_share = (TextView) findViewById(R.id.qq_client_share);
        xinlang_share = (TextView) findViewById(R.id.xinlang_share);
        back_bt = (ImageView) findViewById(R.id.back_bt);
        error_jx = (TextView) findViewById(R.id.error_jx);
        opponent_layout = findViewById(R.id.opponent_layout);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.arena_result, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views are bound first, then filled from the data, then given listeners.
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        weixin_share.setOnClickListener(this);
        weixinfriend_share.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        qq_client_share.setOnClickListener(this);
        xinlang_share.setOnClickListener(this);
        arena_continue_one_again.setOnClickListener(this);
        back_bt.setOnClickListener(this);
        error_jx.setOnClickListener(this);
        opponent_layout.setOnClickListener(this);

    }

    private void initData() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments. A null bundle throws here.
        resData = (ResTypeDTO.ResData) bundle.getSerializable("key_res_data");

        if (resData != null) {

            token = (String) SPUtils.get(getActivity(), "Token", "");
            boolean is_self_surrender = bundle.getBoolean("key_is_self_surrender", false);

            // On surrender, the score display waits: quitQuestion is sent and showResult runs in
            // onFinsh when the response arrives. Otherwise the passed data is drawn at once.
            if (is_self_surrender) {
                new ArenaAsyncTask(getActivity(), this, Operation.quitQuestion)
                        .execute(new BaseParam[]{ParamUtils.getTokenParam(token)});

            } else {
                showResult(resData);
            }

            // Avatars and the name always come from the passed data, so they appear before any
            // response.
            showSelfHead();
            // showOpponentHead reads this field rather than its parameter, so the field is
            // assigned before the call.
            opponentAvatar = resData.getOpponent().getOpponentAvatar();
            showOpponentHead(resData);

            opponentName = resData.getOpponent().getOpponentName();
            other_name.setText(opponentName);

            opponentId = resData.getOpponent().getOpponentId();

        }
    }

    /**
     * 显示比赛结果
     */
    private void showResult(ResTypeDTO.ResData resData) {
        if (resData != null) {
            // Result "1" shows the victory image. Any other value, null included (TextUtils.equals
            // accepts null), shows the failure image.
            if (TextUtils.equals("1", resData.getResult())) {
                arena_result_tv
                        .setImageResource(R.drawable.bg_victor);
            } else {
                arena_result_tv
                        .setImageResource(R.drawable.ico_fail);
            }

            String get_count;
            String use_time_count;
            String tdnum;
            String current_td;
            // With no own block, all four values show "0". The opponent block is used without a
            // null check; only its count and time fall back to "0".
            if (resData.getOwn() == null) {
                get_count = "0";
                use_time_count = "0";
                tdnum = "0";
                current_td = "0";
            } else {
                get_count = resData.getOwn().getCorrectCount();
                use_time_count = resData.getOwn().getUseTime();
                tdnum = resData.getOwn().getGetPoints();
                current_td = resData.getOwn().getTotalPoints();
            }

            arena_my_get_count.setText(get_count);// 设置答对题数

            // Times get an "s" suffix, e.g. a useTime of "35" shows "35s".
            arena_my_use_time.setText(use_time_count + "s");// 设置用时
            if (resData.getOpponent().getCorrectCount() == null) {
                get_count = "0";
            } else {
                get_count = resData.getOpponent().getCorrectCount();
            }
            if (resData.getOpponent().getUseTime() == null) {
                use_time_count = "0";
            } else {
                use_time_count = resData.getOpponent().getUseTime();
            }
            arena_other_get_count.setText(get_count);
            arena_other_use_time.setText(use_time_count + "s");
            // getString needs an attached fragment, and showResult can run from the async
            // callback. When the fragment is detached, only the two point lines are skipped. tdnum
            // "10" fills the placeholder of get_tidou_count.
            if (isAdded()) {
                arena_result_tidoucount
                        .setText(String.format(
                                getString(R.string.get_tidou_count),
                                tdnum));
                arena_current_tidoucount
                        .setText(String.format(
                                getString(R.string.current_tidou_count),
                                current_td));
            }
        }
    }

    /**
     * 设置自己的头像
     */
    private void showSelfHead() {
        // Own avatar URL from the "UserHead" preference. StudyId (default "1") equal to "2" picks
        // ico_tiger, any other value picks ico_my. With a URL, that drawable is passed to the
        // loader's display options; without one, it is set directly.
        String url = (String) SPUtils.get(
                MyApp.getInstance(), "UserHead", "");
        if (!TextUtils.isEmpty(url)) {
            int default_head = R.drawable.ico_my;
            if ("2".equals(SPUtils.get(
                    MyApp.getInstance(), "StudyId", "1"))) {
                default_head = R.drawable.ico_tiger;
            }
            ImageManagerUtils.imageLoader.displayImage(url, my_head,
                    BitmapUtils.getDisplayImageOptions(default_head));
        } else {
            if ("2".equals(SPUtils.get(
                    MyApp.getInstance(), "StudyId", "1"))) {
                my_head.setImageResource(R.drawable.ico_tiger);
            } else {
                my_head.setImageResource(R.drawable.ico_my);
            }
        }
    }

    private void showOpponentHead(ResTypeDTO.ResData resdata) {
        String url = opponentAvatar;
        // A null or empty URL leaves other_head with its layout image.
        if (!TextUtils.isEmpty(url)) {
            ImageManagerUtils.imageLoader
                    .displayImage(url, other_head, BitmapUtils
                            .getDisplayImageOptions(R.drawable.img_cat_normal));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt: {
                getActivity().finish();
            }
            break;
            case R.id.opponent_layout: {
                // Only mode "1" requests opponent info; in other modes the tap does nothing. The
                // request is built with getWrongListParam from opponentId and token, and the reply
                // arrives in onFinsh as opponentInfo.
                if ("1".equals(resData.getMode())) {
                    showProgressDialog();
                    new ArenaAsyncTask(getActivity(), this,
                            Operation.opponentInfo)
                            .execute(new BaseParam[]{ParamUtils.getWrongListParam(opponentId,
                                    token)});
                }
            }
            break;
            case R.id.arena_continue_one_again:// 再来一局
            {
                // The "key_is_one_again" flag is written to preferences before leaving through
                // backFragment(2).
                SPUtils.put(getActivity(), "key_is_one_again", true);
                backFragment(2);

            }
            break;
            case R.id.weixin_share: {

                // The five share branches differ only in the SHARE_MEDIA constant. Each one
                // captures the activity, saves the capture as "share.png", resets the share
                // content with initShareConfig(0, ""), then posts.
                final Bitmap bitMap = ScreenShortUtils
                        .takeScreenShot(getActivity());
                BitmapUtils.savePic(bitMap, "share.png");
                UmengShareSetting.getInstance(getActivity())
                        .initShareConfig(0, "").setShareContent(mController);
                performShare(SHARE_MEDIA.WEIXIN);

            }
            break;
            case R.id.weixinfriend_share: {

                final Bitmap bitMap = ScreenShortUtils
                        .takeScreenShot(getActivity());
                BitmapUtils.savePic(bitMap, "share.png");

                UmengShareSetting.getInstance(getActivity())
                        .initShareConfig(0, "").setShareContent(mController);
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);

            }
            break;
            case R.id.qq_share: {

                final Bitmap bitMap = ScreenShortUtils
                        .takeScreenShot(getActivity());
                BitmapUtils.savePic(bitMap, "share.png");

                UmengShareSetting.getInstance(getActivity())
                        .initShareConfig(0, "").setShareContent(mController);
                performShare(SHARE_MEDIA.QZONE);

            }
            break;
            case R.id.qq_client_share: {
                final Bitmap bitMap = ScreenShortUtils
                        .takeScreenShot(getActivity());
                BitmapUtils.savePic(bitMap, "share.png");

                UmengShareSetting.getInstance(getActivity())
                        .initShareConfig(0, "").setShareContent(mController);
                performShare(SHARE_MEDIA.QQ);

            }
            break;
            case R.id.xinlang_share: {
                final Bitmap bitMap = ScreenShortUtils
                        .takeScreenShot(getActivity());
                BitmapUtils.savePic(bitMap, "share.png");

                UmengShareSetting.getInstance(getActivity())
                        .initShareConfig(0, "").setShareContent(mController);
                performShare(SHARE_MEDIA.SINA);

            }
            break;
            // 错题解析
            case R.id.error_jx: {

                // Opens the wrong-answer analysis with no arguments.
                loadAnimationFragment(WrongParseFragment.class, null);
            }
            break;
            default: {

            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back finishes the whole activity instead of popping this fragment. Returning true marks
        // the press as handled.
        getActivity().finish();// 关闭Activity
        return true;
    }

    /**
     * Posts the configured content to the given platform. Both listener callbacks are empty, so
     * the outcome is not acted on.
     */
    private void performShare(final SHARE_MEDIA platform)

    {
        mController.postShare(getActivity(), platform,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so time on this page
        // is counted between resume and pause.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] areaCode) {
        switch (operation) {
            case quitQuestion: {
                // Assumes the quitQuestion reply is a ResTypeDTO.
                ResTypeDTO result = (ResTypeDTO) baseDTO;
                resData = result.getResData();
                showResult(resData);
                // The surrender flag is cleared and the fetched data, with the saved opponent
                // fields copied in, is stored back. If initData runs again, it then draws this
                // data instead of sending quitQuestion again.
                getArguments().putBoolean("key_is_self_surrender", false);
                resData.getOpponent().setOpponentAvatar(opponentAvatar);
                resData.getOpponent().setOpponentName(opponentName);
                resData.getOpponent().setOpponentId(opponentId);
                getArguments().putSerializable("key_res_data", resData);
            }
            break;
            case opponentInfo: {
                // The opponent info goes to PieChartActivity under "key_opponent_info".
                OpponentInfoResult result_info = (OpponentInfoResult) baseDTO;
                Intent intent = new Intent(getActivity(), PieChartActivity.class);
                intent.putExtra("key_opponent_info", result_info);
                startActivity(intent);
            }
            break;
            default: {

            }
        }
        // The base handler is called after every operation, including unmatched ones.
        super.onFinsh(baseDTO, operation, areaCode);
    }
}
