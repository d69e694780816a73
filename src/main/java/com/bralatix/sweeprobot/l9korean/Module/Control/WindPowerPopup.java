/*
 * A popup as wide as the screen for picking a wind power level. The user can drag a seek bar or
 * tap one of three icons, which pick levels 0, 1 and 2. Each choice and the popup's dismissal go
 * to the one WindPowerListener set with setListener, while setProgress moves the bar without
 * calling it. Until a listener is set, icon taps change nothing and releases of the bar are not
 * reported.
 */
package com.bralatix.sweeprobot.l9korean.Module.Control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;

public class WindPowerPopup extends PopupWindow {

    private SeekBar seekBar;
    private ImageView windIv1;
    private ImageView windIv2;
    private ImageView windIv3;

    private WindPowerListener listener;

    public WindPowerPopup(Context context) {
        super();

        // Inflated with no parent, so the layout root's own size is not applied; the width and
        // height are set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_wind_power_for_control, null);
        setContentView(contentView);
        seekBar = contentView.findViewById(R.id.seekbar);
        windIv1 = contentView.findViewById(R.id.wind_iv_01);
        windIv2 = contentView.findViewById(R.id.wind_iv_02);
        windIv3 = contentView.findViewById(R.id.wind_iv_03);

        setFocusable(true);
        setAnimationStyle(R.style.popupwindow_anim_from_buttom);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ScreenUtils.getScreenWidth());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release is reported, so a drag gives one callback with the final progress
            // rather than one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当滑动条停止滑动时回调
                if (listener != null) {
                    listener.onWindLevelSelected(seekBar.getProgress());
                }
            }
        });

        windIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This is inside the null check, so with no listener the bar is not moved
                    // either.
                    seekBar.setProgress(0);
                    listener.onWindLevelSelected(0);
                }
            }
        });
        windIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    seekBar.setProgress(1);
                    listener.onWindLevelSelected(1);
                }
            }
        });
        windIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    seekBar.setProgress(2);
                    listener.onWindLevelSelected(2);
                }
            }
        });
        //注册监听popwindow关闭的监听事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    /**
     * Implemented by whoever owns the popup. level is the seek bar's progress or an icon's fixed
     * 0, 1 or 2.
     */
    public interface WindPowerListener {
        void onWindLevelSelected(int level);

        void dismiss();
    }

    public void setListener(WindPowerListener listener) {
        this.listener = listener;
    }

    /**
     * No listener call follows, because onProgressChanged is empty and the release callback needs
     * a touch. This only moves the bar to a level known elsewhere.
     */
    public void setProgress(int level) {
        seekBar.setProgress(level);
    }

}
