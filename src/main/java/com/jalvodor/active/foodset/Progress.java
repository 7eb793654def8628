/*
 * A vertical progress view that inflates item_progress and, on each step, moves an image and the
 * "not after" layout further down by a fixed spacing. setTimeValue must be called before
 * changeProgerss, because it fixes the total height, the number of steps and the spacing per step.
 * The two color setters give the "after" and "not after" layouts rounded, stroked backgrounds.
 */
package com.jalvodor.active.foodset;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvodor.active.classes.R;

public class Progress extends FrameLayout {
    private int m_marTop = 0;
    private int m_timeValue;
    private int m_nSpacing = 0;
    private int m_progressHeight;
    /**
     * Treated as dp height of the moving image; the image can travel at most m_progressHeight
     * minus this value.
     */
    private int m_imgHeight = 50;

    private View m_View;
    private RelativeLayout m_layAfter;
    private LinearLayout m_layNotAfter;
    private ImageView m_inImg;

    public Progress(Context context) {
        super(context);
        initView(context);
    }

    public Progress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public Progress(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    public void setTimeValue(int pHeight, int value) {
        m_timeValue = value;
        m_progressHeight = pHeight;
        // value must not be zero, or the integer division throws; e.g. pHeight 350 and value 6
        // give (350 - 50) / 6 = 50 per step.
        m_nSpacing = (pHeight - m_imgHeight) / value;
    }

    public void setProgressInImage(int nInImageResourceID) {
        m_inImg.setImageResource(nInImageResourceID);
    }

    public void setAfterColor(Context context, int fillColor, int strokeColor) {
        // The 5 dp stroke and 15 dp corner radius are turned into pixels for the current screen
        // before building the drawable.
        int strokeWidth = formatDipToPx(context, 5);
        int roundRadius = formatDipToPx(context, 15);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        m_layAfter.setBackgroundDrawable(gd);
    }

    public void setNotAfterColor(Context context, int fillColor, int strokeColor) {
        int strokeWidth = formatDipToPx(context, 5);
        int roundRadius = formatDipToPx(context, 15);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        m_layNotAfter.setBackgroundDrawable(gd);
    }

    /**
     * context must be an Activity or the cast throws; the result is rounded up, e.g. 5 dip at
     * density 1.5 gives 7.5 and so 8 px.
     */
    public static int formatDipToPx(Context context, int dip) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) Math.ceil((dip * (dm.density)));
    }

    public static int formatPxToDip(Context context, int px) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // px * 160 is divided by densityDpi in integer arithmetic, e.g. 240 px at 480 dpi gives
        // 80.
        return (int) Math.ceil(px * 160 / (dm.densityDpi));
    }

    /**
     * Each call is one step: with spacing 50 and 6 steps, the first call sets the top margin to 50
     * dp and leaves 5 steps. Once the count drops below 1 or the margin would pass the bottom,
     * both views are pinned at the bottom instead.
     */
    public void changeProgerss() {
        m_marTop += m_nSpacing;
        m_timeValue--;
        if (m_timeValue >= 1 && m_marTop <= m_progressHeight - m_imgHeight) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) m_inImg.getLayoutParams();
            linearParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_marTop, getResources().getDisplayMetrics());
            m_inImg.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) m_layNotAfter.getLayoutParams();
            linearParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_marTop, getResources().getDisplayMetrics());
            m_layNotAfter.setLayoutParams(linearParams);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) m_inImg.getLayoutParams();
            linearParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_progressHeight - m_imgHeight, getResources().getDisplayMetrics());
            m_inImg.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) m_layNotAfter.getLayoutParams();
            // At the bottom the "not after" layout sits 10 dp lower than the image, unlike the
            // step positions, where both share one margin.
            linearParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, m_progressHeight - m_imgHeight + 10, getResources().getDisplayMetrics());
            m_layNotAfter.setLayoutParams(linearParams);
        }
    }

    private void initView(Context context) {
        // Inflated without a parent and then added as this view's child, so the three views below
        // belong to that inflated tree.
        m_View = LayoutInflater.from(context).inflate(R.layout.item_progress, null);
        m_layAfter = (RelativeLayout) m_View.findViewById(R.id.afterLay);
        m_layNotAfter = (LinearLayout) m_View.findViewById(R.id.notAfterLay);
        m_inImg = (ImageView) m_View.findViewById(R.id.inImg);
        addView(m_View);
    }
}
