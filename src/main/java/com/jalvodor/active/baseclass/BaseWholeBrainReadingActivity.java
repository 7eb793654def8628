/*
 * Base screen for the whole-brain reading activities. A subclass calls setContentType with a
 * number from 0 to 9; it looks up the shared header views, sets the back icon and reveals one
 * content section. Click handlers take a View, so layouts can bind them: they close the screen,
 * switch a caption panel whose text depends on the exact subclass, open a color picker popup
 * beside a button, or start a camera or gallery pick through CameraUtils. setContentType and
 * onCaptionClick must run after a layout containing their ids is set, because they call methods on
 * what findViewById returns without null checks.
 */
package com.jalvodor.active.baseclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.utils.CameraUtils;
import com.jalvodor.active.wholebrain.BrainMechanismTrainingActivity;
import com.jalvodor.active.wholebrain.ConcentrationTraining;
import com.jalvodor.active.wholebrain.FingerActivity;
import com.jalvodor.active.wholebrain.FlashVisionTraining;
import com.jalvodor.active.wholebrain.MindMapActivity;
import com.jalvodor.active.wholebrain.PranayamaMeditationTraining;
import com.jalvodor.active.wholebrain.WholeBrainMainActivity;
import com.jalvodor.active.wholebrain.WholeBrainReadingActivity;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.TextPinat;
import com.jalvodor.homework.lib.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class BaseWholeBrainReadingActivity extends BaseWholeBrainActivity {
	protected RelativeLayout m_LinearLayout_Cation, m_LinearLayout_Reading_Avigation;
	protected LinearLayout m_LinearLayout_Main;
	protected PopupWindow popupWindow;
	protected ImageView m_ImageView, m_ImgBack, m_ImageView_title;
	protected TextView m_TextView_caption, m_TextViewContentTitle, m_TextViewAvigation;
	protected LinearLayout m_LinearLayout_Whole_Brain_Main, m_LinearLayout_Reding_Chinese,
	m_LinearLayout_Reding_Pranayama_Meditation, m_LinearLayout_Reding_Flash_Training,
	m_LinearLayout_Reding_Concentration, m_LinearLayout_Content_Right;
	protected RelativeLayout m_RelativeLayout_Mind_Map, m_RelativeLayout_Reding_Brain_Training,
	m_RelativeLayout_Finger;
	private LinearLayout m_LinearLayout_Brain, m_Linearlayout_avigation;
	private TextView m_TextView;
	/**
	 * Filled only by onPhotos when the camera button is pressed, with the file that
	 * CameraUtils.selectPicFromCamera returns.
	 */
	protected File m_CameraImage;
	protected RelativeLayout m_layout;
	protected Button m_Button_Content;
	protected List<TextPinat> textPinat = new ArrayList<TextPinat>();
	protected List<Button> imageViews = new ArrayList<Button>();
	protected String m_strFileName;
	/**
	 * Holds a color resource id, not a resolved ARGB value, so it must go through the resources
	 * before being used as a color.
	 */
	protected int m_nColor = R.color.black;
	protected int m_nPenbrush = 20;
	protected GraffitiPaintView m_PaintView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * Header views are looked up again on every call. Each case then looks up its own section and
	 * stores it in a field, so a section field stays null unless its type was requested. A type
	 * outside 0 to 9 only gets the header setup and back icon.
	 */
	protected void setContentType(int n_type) {
		m_TextViewContentTitle = (TextView) findViewById(com.jalvodor.active.classes.R.id.content_text_title);
		m_LinearLayout_Reading_Avigation = (RelativeLayout) findViewById(com.jalvodor.active.classes.R.id.reading_avigation_view);
		m_LinearLayout_Brain = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.linearlayout_brain);
		m_Linearlayout_avigation = (LinearLayout) m_LinearLayout_Reading_Avigation
				.findViewById(com.jalvodor.active.classes.R.id.linearlayout_avigation);
		m_LinearLayout_Content_Right = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.layout_content_right);
		m_ImgBack = (ImageView) findViewById(com.jalvodor.active.classes.R.id.reading_back);
		m_TextViewAvigation = (TextView) m_LinearLayout_Reading_Avigation
				.findViewById(com.jalvodor.active.classes.R.id.textview_avigation);
		m_TextView = (TextView) findViewById(com.jalvodor.active.classes.R.id.textView);
		m_ImageView_title = (ImageView) findViewById(com.jalvodor.active.classes.R.id.contene_imageview_title);
		// Exact class equality, not instanceof, so a subclass of WholeBrainMainActivity gets the
		// back icon rather than the close icon.
		if (this.getClass() == WholeBrainMainActivity.class) {
            m_ImgBack.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reding_close);
        } else {
            m_ImgBack.setBackgroundResource(com.jalvodor.opensudoku.R.drawable.reding_back);
        }
		switch (n_type) {
		case 0:
			if (m_LinearLayout_Reading_Avigation != null) {
				m_LinearLayout_Reading_Avigation.setVisibility(View.VISIBLE);
			}
			// Screen width and height in pixels, from the display's app area.
			int W = this.getWindowManager().getDefaultDisplay().getWidth();
			int H = this.getWindowManager().getDefaultDisplay().getHeight();
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			m_LinearLayout_Brain.measure(w, h);
			// The navigation block is sized from screen height alone. For example, with H=1200 and
			// W=1920 it becomes 1400 by 840, with leftMargin (1920-1400)/2=260 and topMargin 120.
			// Integer division truncates, and if H*7/6 exceeds W the left margin goes negative.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					H * 7 / 6, H * 7 / 10);
			lp.leftMargin = (W - (H * 7 / 6)) / 2;
			lp.topMargin = H / 10;
			m_Linearlayout_avigation.setLayoutParams(lp);
			// Copying the existing params keeps the label's own width and height. The label is
			// then aligned with the block's left edge and placed at H/40 from the top, 30 px for
			// H=1200.
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					m_TextViewAvigation.getLayoutParams());
			lp1.leftMargin = (W - (H * 7 / 6)) / 2;
			lp1.topMargin = H / 40;
			m_TextViewAvigation.setLayoutParams(lp1);
			// Reads the grade, semester and class hour from shared AsApp state, so that state must
			// be filled before type 0 is shown.
			m_TextViewAvigation.setText(AsApp.Whole.wholeBrain.getStrGrade()
					+ AsApp.Whole.wholeBrain.getStrSemester() + "/"
					+ AsApp.Whole.wholeBrain.getStrClassHour());
			// Types 0 and 9 are the only ones that hide the right-hand content pane; the others
			// show a title and title image in it.
			m_LinearLayout_Content_Right.setVisibility(View.GONE);
			break;
		case 1:
			m_TextViewContentTitle
					.setText(com.jalvodor.active.classes.R.string.reading_pranayama_meditation_training);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_pranayama_meditation);
			m_LinearLayout_Reding_Pranayama_Meditation = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reding_pranayama_meditation_view);
			m_LinearLayout_Reding_Pranayama_Meditation
					.setVisibility(View.VISIBLE);
			break;
		case 2:
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_brain_mechanism);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_brain_mechanism);
			m_RelativeLayout_Reding_Brain_Training = (RelativeLayout) findViewById(com.jalvodor.active.classes.R.id.reading_brain_training);
			m_RelativeLayout_Reding_Brain_Training
					.setVisibility(View.VISIBLE);
			break;
		case 3:
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_flash_vision);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_flash_vision);
			m_LinearLayout_Reding_Flash_Training = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reding_flash_training_view);
			m_LinearLayout_Reding_Flash_Training.setVisibility(View.VISIBLE);
			break;
		case 4:
			m_TextViewContentTitle
					.setText(com.jalvodor.active.classes.R.string.reading_concentrationTraining);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_concentration_training);
			m_LinearLayout_Reding_Concentration = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reding_concentration_view);
			m_LinearLayout_Reding_Concentration.setVisibility(View.VISIBLE);
			break;
		case 5:
			// The only type that shows the extra text view and replaces the right pane's
			// background.
			m_TextView.setVisibility(View.VISIBLE);
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_mind_map);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_mind_map);
			m_RelativeLayout_Mind_Map = (RelativeLayout) findViewById(com.jalvodor.active.classes.R.id.reading_mind_map);
			m_RelativeLayout_Mind_Map.setVisibility(View.VISIBLE);
			m_LinearLayout_Content_Right.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_bg);
			break;
		case 6:
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_poems);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_poems);
			// Types 6 and 7 reveal the same section and differ only in title text and image.
			m_LinearLayout_Reding_Chinese = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reading_chinese_view);
			m_LinearLayout_Reding_Chinese.setVisibility(View.VISIBLE);
			break;
		case 7:
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_belles_lettres);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_belles_lettres);
			m_LinearLayout_Reding_Chinese = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reading_chinese_view);
			m_LinearLayout_Reding_Chinese.setVisibility(View.VISIBLE);
			break;
		case 8:
			m_TextViewContentTitle.setText(com.jalvodor.active.classes.R.string.reading_finger_exercise);
			m_ImageView_title.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_finger_exercise);
			m_RelativeLayout_Finger = (RelativeLayout) findViewById(com.jalvodor.active.classes.R.id.reading_finger_view);
			m_RelativeLayout_Finger.setVisibility(View.VISIBLE);
			break;
		case 9:
			m_LinearLayout_Whole_Brain_Main = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reading_whole_brain_main);
			m_LinearLayout_Whole_Brain_Main.setVisibility(View.VISIBLE);
			m_LinearLayout_Content_Right.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Ends the activity whatever view was clicked.
	 */
	public void onBackOnclick(View e) {
		finish();
	}
	
	/**
	 * The two caption ids open the caption panel and hide the main area. Any other clicked view
	 * does the reverse, so one handler can serve both the open and close buttons.
	 */
	public void onCaptionClick(View e) {
		m_TextViewContentTitle = (TextView) findViewById(com.jalvodor.active.classes.R.id.content_text_title);
		m_LinearLayout_Cation = (RelativeLayout) findViewById(com.jalvodor.active.classes.R.id.reading_linearlayout_caption);
		m_LinearLayout_Main = (LinearLayout) findViewById(com.jalvodor.active.classes.R.id.reading_main);
		m_ImageView = (ImageView) findViewById(com.jalvodor.active.classes.R.id.reading_imageview_caption);
		m_TextView_caption = (TextView) findViewById(com.jalvodor.active.classes.R.id.reading_textview_caption);
		if (e.getId() == com.jalvodor.active.classes.R.id.reading_avigation_imageview_caption
				|| e.getId() == com.jalvodor.active.classes.R.id.btn_help) {
			m_LinearLayout_Cation.setVisibility(View.VISIBLE);
			m_LinearLayout_Main.setVisibility(View.GONE);

		} else {
			m_LinearLayout_Cation.setVisibility(View.GONE);
			m_LinearLayout_Main.setVisibility(View.VISIBLE);
		}
		// Exact class checks again: a class not listed here, or a subclass of one, leaves the
		// caption text as it is. WholeBrainReadingActivity sets an image instead of text.
		if (this.getClass() == WholeBrainReadingActivity.class) {
			
			m_ImageView.setBackgroundResource(com.jalvodor.active.classes.R.drawable.reading_img_caption);
		} else if (this.getClass() == BrainMechanismTrainingActivity.class) {
			m_TextView_caption
					.setText(com.jalvodor.active.classes.R.string.caption_text_pranayama_meditation);
			
		} else if (this.getClass() == ConcentrationTraining.class) {
			m_TextView_caption
					.setText(com.jalvodor.active.classes.R.string.caption_text_concentrationTraining);
			
		} else if (this.getClass() == FingerActivity.class) {
			m_TextView_caption.setText(com.jalvodor.active.classes.R.string.caption_text_finger_exercise);
			
		} else if (this.getClass() == FlashVisionTraining.class) {
			m_TextView_caption.setText(com.jalvodor.active.classes.R.string.caption_text_flash_vision);
			
		} else if (this.getClass() == MindMapActivity.class) {
			m_TextView_caption.setText(com.jalvodor.active.classes.R.string.caption_text_mind_map);
			
		} else if (this.getClass() == PranayamaMeditationTraining.class) {
			m_TextView_caption.setText(com.jalvodor.active.classes.R.string.caption_text_pranayama_meditation);
			
		}

	}

	/**
	 * Records the button's on-screen position before showing, since the popup is placed in screen
	 * coordinates taken from it.
	 */
	@SuppressWarnings("deprecation")
	public void onButtonColorClick(View v){
		int[] loactions = new int[2];
		v.getLocationOnScreen(loactions);
		View popupWindow_view = getLayoutInflater().inflate(
				com.jalvodor.active.classes.R.layout.activity_color_select, null);

		// The popup is replaced on each click; the field keeps only the newest one so that the
		// touch listener can dismiss it.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);// 让PopupWindow获得焦点
        popupWindow.setOutsideTouchable(true);// 让PopupWindow可以通过触摸来取消消失
        // Any touch that reaches the popup's root view dismisses it and clears the field.
        // Returning false leaves the event unconsumed by this listener.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Converts 550 dp to pixels with rounding. At density 2.0 that is 550*2+0.5 = 1100.5,
        // which truncates to 1100, so the popup's left edge sits 1100 px left of the button's left
        // edge, level with its top.
        int nwith = (int) (550 * getResources().getDisplayMetrics().density + 0.5f);
        popupWindow.showAtLocation((View)v.getParent(), Gravity.LEFT+Gravity.TOP, loactions[0]-nwith, loactions[1]);
	}
	/**
	 * Reaches Display.getRealMetrics by reflection to get the full physical height, then subtracts
	 * the app-usable height. For example, 1920 real minus 1800 usable gives 120. Any failure,
	 * including a missing method, prints the trace and returns 0. It needs m_Context from the base
	 * class to be set first.
	 */
	@SuppressWarnings("unused")
	@SuppressLint("PrivateApi")
	protected int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings({ "unchecked" })
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }
	
	/**
	 * Picks the photo source by the clicked view's id. Only the camera path keeps a result here
	 * (the target file), and other ids are ignored.
	 */
	public void onPhotos(View view){
		switch (view.getId()) {
			case com.jalvodor.active.classes.R.id.mindmap_Photo:
				m_CameraImage = CameraUtils.selectPicFromCamera(this);
				break;
			case com.jalvodor.active.classes.R.id.mindmap_choosePhoto:
				CameraUtils.selectPicFromSdCard(this);
				break;
			default:
				break;
		}
	}
}
