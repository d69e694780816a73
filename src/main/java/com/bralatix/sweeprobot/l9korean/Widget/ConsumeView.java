/*
 * A RelativeLayout that inflates one fixed row layout holding an icon, a title, a remaining-time
 * label and a consumable label. It fills these from XML attributes and reports clicks on the whole
 * row to a single listener. The constructor must run initViews, then readAttributes, then
 * applyAttributes, because applyAttributes writes into the child views that initViews looks up.
 * Before calling the listener, the click handler stamps the row view with the consumeTag
 * attribute, so one listener can tell several rows apart. The two setters change the labels after
 * creation.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;

/**
 *
 * 描述: 自定义的耗材剩余寿命/耗材更换点击View
 */
public class ConsumeView extends RelativeLayout {
    private Drawable icon;
    private String title;
    private String remainTime;
    private String consumeText;
    /**
     * The "" default is replaced in readAttributes, and TypedArray.getString returns null when
     * consumeTag is not set in XML, so the click handler may tag the view with null.
     */
    private String tag = "";
    private TextView consumeView, titleView, remainTimeView;
    private ImageView tipImageView;//提示图标
    private OnClickRightArrowListener rightArrowListener;

    public ConsumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This call must come first: applyAttributes dereferences the views found here, and they
        // are null until it runs.
        initViews(context);
        readAttributes(attrs);
        applyAttributes();
    }
    /**
     * 获取属性
     *
     * @param attributeSet
     */
    private void readAttributes(AttributeSet attributeSet) {
        // The TypedArray is recycled once the five values are copied out, so it is not read again
        // after this method.
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.ConsumeView);
        icon = ta.getDrawable(R.styleable.ConsumeView_iconTip);
        title = ta.getString(R.styleable.ConsumeView_titleText);
        remainTime = ta.getString(R.styleable.ConsumeView_tvRemainTime);
        consumeText = ta.getString(R.styleable.ConsumeView_tvConsume);
        tag = ta.getString(R.styleable.ConsumeView_consumeTag);
        ta.recycle();

    }
    /**
     * 初始化控件
     *
     * @param context
     */
    private void initViews(Context context) {
        // Inflating with a null parent ignores the root's layout_* attributes; addView then
        // attaches it with this layout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.consume_view_layout, null, false);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        consumeView = (TextView) view.findViewById(R.id.tv_consume);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        remainTimeView = (TextView) view.findViewById(R.id.tv_remian_time);
        tipImageView = (ImageView) view.findViewById(R.id.image_tip);
        addView(view);
        // The listener sits on the inflated child, not on this layout, so the whole row area
        // reacts. A click with no listener registered does nothing.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightArrowListener != null){
                    // The tag is written onto the clicked view on every click, just before the
                    // callback reads it.
                    v.setTag(tag);
                    rightArrowListener.onClickRightArrow(v);
                }
            }
        });

    }

    /**
     * 根据属性控制空间
     */
    private void applyAttributes() {
        // An attribute left unset is null and is skipped, so the text or image already in the
        // inflated layout stays.
        if (null != icon){
            tipImageView.setImageDrawable(icon);
        }
        if (null != title){
            titleView.setText(title);
        }
        if (null != remainTime){
            remainTimeView.setText(remainTime);
        }
        if (null != consumeText){
            consumeView.setText(consumeText);
        }
    }

    /**
     * The normal RelativeLayout pass runs first and is then overridden: the width is taken from
     * widthMeasureSpec as passed, and the height from a spec built for 160 dp with the parent's
     * height mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //固定高度为160
        int WHeight = MeasureSpec.makeMeasureSpec(ScreenUtils.dp2px(160), heightMode);
        setMeasuredDimension(widthMeasureSpec, WHeight);
    }

    public interface OnClickRightArrowListener {
        void onClickRightArrow(View v);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns click reporting off.
     */
    public void setOnClickRightArrowListener(OnClickRightArrowListener listener){
        this.rightArrowListener = listener;
    }

    /**
     * 设置耗材文字
     * @param text
     */
    public void setTvConsume(String text){
        if (consumeView != null) {
            consumeView.setText(text);
        }
    }

    /**
     * 设置剩余使用时间
     * @param text
     */
    public void setTvRemain(String text){
        if (remainTimeView != null){
            remainTimeView.setText(text);
        }
    }


}
