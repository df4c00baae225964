/*
 * Lets the user switch voice and video calls on or off and pick a price for each from a list,
 * showing the current state read from CommonAppConfig. Every change goes to the server through
 * MainHttpUtil, and the local flag, label and config are updated only when the reply code is 0.
 * The toast shows the server message for any reply code. The price lists are built once in
 * initPriceList and reused by both picker dialogs.
 */
package com.oblarix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.common.CommonAppConfig;
import com.oblarix.common.activity.AbsActivity;
import com.oblarix.common.bean.ChatPriceBean;
import com.oblarix.common.http.HttpCallback;
import com.oblarix.common.utils.CommonDialogs;
import com.oblarix.common.utils.StringUtil;
import com.oblarix.common.utils.ToastUtil;
import com.oblarix.common.utils.WordUtil;
import com.oblarix.main.R;
import com.oblarix.main.http.MainHttpUtil;
import com.oblarix.picker.pickview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CallSettingActivity extends AbsActivity {

    /**
     * Hold the state the server last accepted. Each tap sends the negation of the current flag, so
     * several taps before a reply all ask for the same state.
     */
    private boolean voiceOpen = false;
    private boolean videoOpen = false;
    private ImageView voiceSwitch;
    private ImageView videoSwitch;
    private TextView voicePrice;
    private TextView videoPrice;
    /**
     * The check pair and the uncheck pair load the same two mipmaps, but each switch gets its own
     * Drawable instance.
     */
    private Drawable mVoiceCheckDrawable;
    private Drawable mVoiceUnCheckDrawable;
    private Drawable mVideoCheckDrawable;
    private Drawable mVideoUnCheckDrawable;
    /**
     * Both lists hold the same ChatPriceBean objects, built in initPriceList. A picker position
     * indexes straight into the matching list.
     */
    private List<ChatPriceBean> voices;
    private List<ChatPriceBean> videos;

    public static void forward(Context context) {
        Intent intent = new Intent(context, CallSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_setting;
    }

    @Override
    protected void main() {
        // initView must run first because it sets the views and drawables used on the next lines.
        // Each label is the price string followed by R.string.main_price formatted with the coin
        // name, so a price of "20" shows "20" plus that suffix.
        super.main();
        initView();
        voiceOpen = CommonAppConfig.getInstance().getUserSwitchVoice();
        voiceSwitch.setImageDrawable(voiceOpen ? mVoiceCheckDrawable : mVoiceUnCheckDrawable);
        voicePrice.setText(StringUtil.concat(CommonAppConfig.getInstance().getPriceVoice(), String.format(WordUtil.getString(R.string.main_price), CommonAppConfig.getInstance().getCoinName())));
        videoOpen = CommonAppConfig.getInstance().getUserSwitchVideo();
        videoSwitch.setImageDrawable(videoOpen ? mVideoCheckDrawable : mVideoUnCheckDrawable);
        videoPrice.setText(StringUtil.concat(CommonAppConfig.getInstance().getPriceVideo(), String.format(WordUtil.getString(R.string.main_price), CommonAppConfig.getInstance().getCoinName())));
    }

    private void initView() {
        voiceSwitch = findViewById(R.id.voice_switch);
        videoSwitch = findViewById(R.id.video_switch);
        voicePrice = findViewById(R.id.voice_price);
        videoPrice = findViewById(R.id.video_price);
        mVoiceCheckDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_btn_radio_checked);
        mVoiceUnCheckDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_btn_radio_unchecked);
        mVideoCheckDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_btn_radio_checked);
        mVideoUnCheckDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_mine_btn_radio_unchecked);
        //获取后台返回的查询后的视频费用价格
        initPriceList();
    }

    private void initPriceList() {
        // Either bound falls back on its own if parsing throws for any reason, such as a missing
        // user bean or a non-numeric value. For example, min "abc" and max "50" give 10 through
        // 50.
        int start = 10;
        try {
            start = Integer.parseInt(CommonAppConfig.getInstance().getUserBean().getVideoPriceLimitMin());
        } catch (Exception e) {
        }

        int end = 100;
        try {
            end = Integer.parseInt(CommonAppConfig.getInstance().getUserBean().getVideoPriceLimitMax());
        } catch (Exception e) {
        }

        voices = new ArrayList<>();
        videos = new ArrayList<>();
        // The range includes both ends: min "10" and max "100" give 10 through 100. If
        // start > end, both lists stay empty.
        for (int a = start; a <= end; a++) {
            // One bean per value is added to both lists, so a change to a bean's coin would show
            // in both.
            ChatPriceBean priceBean = new ChatPriceBean();
            priceBean.setCoin(String.valueOf(a));
            voices.add(priceBean);
            videos.add(priceBean);
        }
    }

    /**
     * Picks the action by view id. The open flag, icon and config only change once the server
     * answers with code 0.
     */
    public void onCallSettingClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_switch) {
            setVoiceSwitch(!voiceOpen);
        } else if (id == R.id.voice) {
            setVoicePriceDialog();
        } else if (id == R.id.video_switch) {
            setVideoSwitch(!videoOpen);
        } else if (id == R.id.video) {
            setVideoPriceDialog();
        }
    }

    /**
     * Falls back to the config's voice list only if the field is null.
     */
    private void setVoicePriceDialog() {
        if (voices == null) {
            voices = CommonAppConfig.getInstance().getVoicePriceList();
        }
        // The scan compares strings exactly and keeps the last match. If the current price is not
        // in the list, index stays 0 and the picker preselects the first entry. For example, with
        // 10..100 and a current price of "25", index is 15.
        int index = 0;
        if (voices != null && voices.size() != 0) {
            String now = CommonAppConfig.getInstance().getPriceVoice();
            for (int i = 0; i < voices.size(); i++) {
                if (voices.get(i).getCoin().equals(now)) {
                    index = i;
                }
            }
        }
        CommonDialogs.showPriceOptionsDialog(this, getString(R.string.call_setting_set_voice_title), index, voices, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the selected position in voices, the same list passed to the dialog.
                setVoicePrice(voices.get(options1).getCoin());
            }
        });
    }

    /**
     * Sends the chosen price. On code 0 it stores the price in config and redraws the label with
     * the same format as main().
     */
    private void setVoicePrice(final String price) {
        MainHttpUtil.setVoicePrice(price, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonAppConfig.getInstance().setPriceVoice(price);
                    voicePrice.setText(StringUtil.concat(price, String.format(WordUtil.getString(R.string.main_price), CommonAppConfig.getInstance().getCoinName())));
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Works the same way as the voice dialog, using the video list, the video price and the video
     * title.
     */
    private void setVideoPriceDialog() {
        if (videos == null) {
            videos = CommonAppConfig.getInstance().getVideoPriceList();
        }
        int index = 0;
        if (videos != null && videos.size() != 0) {
            String now = CommonAppConfig.getInstance().getPriceVideo();
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getCoin().equals(now)) {
                    index = i;
                }
            }
        }
        CommonDialogs.showPriceOptionsDialog(this, getString(R.string.call_setting_set_video_title), index, videos, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                setVideoPrice(videos.get(options1).getCoin());
            }
        });
    }

    /**
     * Video counterpart of setVoicePrice. It writes setPriceVideo and the video label only on code
     * 0.
     */
    private void setVideoPrice(final String price) {
        MainHttpUtil.setVideoPrice(price, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonAppConfig.getInstance().setPriceVideo(price);
                    videoPrice.setText(StringUtil.concat(price, String.format(WordUtil.getString(R.string.main_price), CommonAppConfig.getInstance().getCoinName())));
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * open is the requested state. voiceOpen, the config and the icon change together only after a
     * code 0 reply, so they stay in step with the server.
     */
    private void setVoiceSwitch(final boolean open) {
        MainHttpUtil.setVoiceSwitch(open, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    voiceOpen = open;
                    CommonAppConfig.getInstance().setUserSwitchVoice(open);
                    voiceSwitch.setImageDrawable(open ? mVoiceCheckDrawable : mVoiceUnCheckDrawable);
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Video counterpart of setVoiceSwitch. It updates videoOpen, the video config flag and the
     * video icon together on code 0.
     */
    private void setVideoSwitch(final boolean open) {
        MainHttpUtil.setVideoSwitch(open, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    videoOpen = open;
                    CommonAppConfig.getInstance().setUserSwitchVideo(open);
                    videoSwitch.setImageDrawable(open ? mVideoCheckDrawable : mVideoUnCheckDrawable);
                }
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels through MainHttpUtil under the four tag names used by the switch and price
        // requests. The callbacks above write to this activity's views.
        MainHttpUtil.cancel("setVideoSwitch");
        MainHttpUtil.cancel("setVoiceSwitch");
        MainHttpUtil.cancel("setVideoPrice");
        MainHttpUtil.cancel("setVoicePrice");
    }
}
