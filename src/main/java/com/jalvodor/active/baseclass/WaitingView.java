/*
 * Provides a full-size overlay with two states. show() displays a loading panel. The two
 * hideAfterOperate methods swap in a 60dp result icon instead. After a 300 ms delay sent through a
 * Handler, that icon fades out over 300 ms, so the overlay hides about 600 ms after the call.
 * show() removes any pending fade message, so a fade not yet started cannot hide a newly shown
 * overlay.
 */
package com.jalvodor.active.baseclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvodor.active.classes.R;
import com.jalvodor.data.DensityUtil;

public class WaitingView extends LinearLayout {
	public static final int WAITING_VIEW_ID = R.id.waiting_view;

	private static final int START_SUCCESS_ANIM = 1;
	private static final int START_FAILURE_ANIM = 2;
	private Context context;
	private LinearLayout llLoading, llAlert;
	private ImageView ivAlertResult;
	private AlphaAnimation successAnim, failureAnim;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SUCCESS_ANIM:
				llAlert.startAnimation(successAnim);
				break;
			case START_FAILURE_ANIM:
				llAlert.startAnimation(failureAnim);
				break;
			}
		}
	};

	public WaitingView(Context context) {
		this(context, null);
	}

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		initAnim();
	}

	private void init() {
		setVisibility(GONE);
		// The empty listener makes the overlay consume clicks, so views beneath it get no taps
		// while it is shown.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		llLoading = (LinearLayout) View.inflate(context,
				R.layout.waiting_view_loading_widget, null);
		llAlert = (LinearLayout) View.inflate(context,
				R.layout.waiting_view_alert_widget, null);
		ivAlertResult = (ImageView) llAlert.findViewById(R.id.iv_alert_result);

		llLoading.setVisibility(GONE);
		llAlert.setVisibility(GONE);

		// The loading panel fills the overlay, while the alert panel is a fixed 60dp square
		// converted to pixels.
		addView(llLoading, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(llAlert, new LayoutParams(DensityUtil.dip2px(context, 60),
				DensityUtil.dip2px(context, 60)));
	}

	private void initAnim() {
		successAnim = new AlphaAnimation(1.0f, 0.0f);
		successAnim.setDuration(300);
		successAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When either fade finishes, both the alert panel and the overlay itself are
				// hidden.
				llAlert.setVisibility(GONE);
				hide();
			}
		});

		failureAnim = new AlphaAnimation(1.0f, 0.0f);
		failureAnim.setDuration(300);
		failureAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llAlert.setVisibility(GONE);
				hide();
			}
		});
	}

	/**
	 * Resets to the loading state even if a result icon was showing.
	 */
	public void show() {
		handler.removeCallbacksAndMessages(null);
		setVisibility(VISIBLE);

		llLoading.setVisibility(VISIBLE);
		llAlert.setVisibility(GONE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void hideAfterOperateSuccess() {
		llLoading.setVisibility(GONE);
		ivAlertResult.setImageResource(R.drawable.alert_success_icon);
		llAlert.setVisibility(VISIBLE);
		handler.sendEmptyMessageDelayed(START_SUCCESS_ANIM, 300);
	}

	public void hideAfterOperateFailure() {
		llLoading.setVisibility(GONE);
		ivAlertResult.setImageResource(R.drawable.alert_failed_icon);
		llAlert.setVisibility(VISIBLE);
		handler.sendEmptyMessageDelayed(START_FAILURE_ANIM, 300);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
