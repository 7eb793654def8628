/*
 * Base for drawing-board answer screens. It wires a GraffitiPaintView to toolbar buttons found by
 * id, any of which may be absent from the layout. init fills the view fields and hands the paint
 * view the shared text list textPinat and the handwriting image list m_arrRectData, which it
 * draws. It also loads the question image from the filename extra as the background and attaches
 * listeners. An insert_text broadcast received in onCallback sets the insert position, which both
 * insertText and addInsertHand use. Subclasses get pen-width changes through
 * onButtonPenWidthListener and can hook the timed upload through setHandlerset.
 */
package com.jalvodor.active.baseclass;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvodor.active.activity.BackgroundDialogActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.BitmapDataInfo;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.data.RectData;
import com.jalvodor.data.TextPinat;
import com.jalvodor.weight.InsertHandView;
import com.jalvodor.weight.PointCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板答题的基类（主观题、提问、小组讨论、练习）：笔形、颜色、粗细、撤销、清空、插入文字、手写插入、放大、切换背景。
 * 子类在 onCreate 中先 setContentView，再调用 init()（其中调用 super.init()）。
 * 控件按 id 查找，布局中没有的为 null：paintView、btn_post、layoutToolBar、btn_pen_style、btn_color、btn_zoom、btn_insert_text、
 * btn_snap、btn_insert、btn_switch_background、relativeseekbar（VerticalSeekBar、TextSize、canvas_point）、LinearEditText（editText）、
 * relativelayout、view_Practice、Subinserthandview。
 */
public class BaseGraffitiReceiveActivity extends BaseReceiveActivity {

	/**
	 * 定时上传画板：暂停、稍后恢复
	 */
	public interface Handlerset {
		/**
		 * These two are called as a pair after each finished stroke, waithandler first and then
		 * notifyhandler.
		 */
		void waithandler();
		void notifyhandler();
	}

	/**
	 * Request code that onActivityResult matches to pick up the chosen background.
	 */
	private static final int REQUEST_SWITCH_BACKGROUND = 1001;
	/**
	 * Ids from addInsertHand are this base plus m_nNextImageIndex (1000, 1001, ...), and removeimg
	 * and setimagepostion match against them.
	 */
	private static final int IMAGE_ID_BASE = 1000;	// 手写图片的编号从 1000 开始，与文字编号区分

	protected GraffitiPaintView m_PaintView;
	/**
	 * Checked by undo, clear, the insert buttons and the text touch handler; when it is false they
	 * do nothing.
	 */
	protected boolean m_bEnabled;
	protected int m_nColor = Color.BLACK;
	/**
	 * Pen width in pixels, starting at 5; this is also the value passed to
	 * onButtonPenWidthListener.
	 */
	protected int m_nPenbrush = 5;
	protected Button m_ButtonPost, m_ButtonColor, m_ButtonInsert, m_ButtonInsertText, m_ButtonSnap,
			m_ButtonZoomState, m_ButtonSwitchBackground;
	protected View layoutToolBar, layoutPenStyle, m_RelativeLayoutSeekBar, m_LinearEditText, m_ViewPractice;
	protected SeekBar m_SeekBar;
	protected PopupWindow m_PopupWindowSeekBar, popupWindow;
	protected TextView m_TextView, m_TextsizeView;
	protected PointCanvas m_Canvas;
	protected EditText editText;
	protected InsertHandView m_InsertHandView;
	protected RelativeLayout m_layout;
	/**
	 * Shared by reference with the paint view through settextPinat, so changes to its items appear
	 * on the next redraw.
	 */
	protected List<TextPinat> textPinat = new ArrayList<TextPinat>();
	/**
	 * m_nTextViewID indexes textPinat for the text the width bar resizes (-1 for none).
	 * m_nInsertNum is the last id given to an inserted text (-1 before any).
	 * m_nCurrentMagnifyCount cycles through 1 to 3.
	 */
	protected int m_nTextViewID = -1, m_nImageViewID = -1, m_nInsertNum = -1, m_nClickImageId = 0,
			m_nCurrentMagnifyCount = 1;
	protected boolean mIsLongPressed, m_bIsSwitchBackground;
	protected Bitmap m_bitmapArtWork;
	protected String m_strFileName;
	/**
	 * Static, so it is shared by all instances. It holds the question image path that is sent to
	 * BackgroundDialogActivity and decoded again when background 0 is chosen.
	 */
	protected static String m_strFileNameArtWork;
	protected Dialog m_DialogInsertText, m_DialogShearCapySelect;
	protected DisplayMetrics dm;

	private Handlerset m_Handlerset;
	private List<RectData> m_arrRectData = new ArrayList<RectData>();	// 手写插入的图片，由画板绘制
	/**
	 * Stays at (20, 20) until an insert_text broadcast supplies a position.
	 */
	private int m_nInsertX = 20, m_nInsertY = 20;	// 插入位置：最后一次点击画板的位置
	private int m_nNextImageIndex = 0;	// 下一张手写图片的序号，只增不减

	/**
	 * Must be called after setContentView, because every view is looked up by id. Views missing
	 * from the layout stay null, and the listeners below are attached only when their view exists.
	 */
	protected void init() {
		dm = getResources().getDisplayMetrics();
		m_bEnabled = true;
		m_bIsSwitchBackground = false;

		m_PaintView = (GraffitiPaintView) findViewById(R.id.paintView);
		m_ButtonPost = (Button) findViewById(R.id.btn_post);
		layoutToolBar = findViewById(R.id.layoutToolBar);
		layoutPenStyle = findViewById(R.id.btn_pen_style);
		m_ButtonColor = (Button) findViewById(R.id.btn_color);
		m_ButtonZoomState = (Button) findViewById(R.id.btn_zoom);
		m_ButtonInsertText = (Button) findViewById(R.id.btn_insert_text);
		m_ButtonSnap = (Button) findViewById(R.id.btn_snap);
		m_ButtonInsert = (Button) findViewById(R.id.btn_insert);
		m_ButtonSwitchBackground = (Button) findViewById(R.id.btn_switch_background);
		m_RelativeLayoutSeekBar = findViewById(R.id.relativeseekbar);
		m_SeekBar = (SeekBar) findViewById(R.id.VerticalSeekBar);
		m_TextsizeView = (TextView) findViewById(R.id.TextSize);
		m_Canvas = (PointCanvas) findViewById(R.id.canvas_point);
		m_LinearEditText = findViewById(R.id.LinearEditText);
		editText = (EditText) findViewById(R.id.editText);
		m_layout = (RelativeLayout) findViewById(R.id.relativelayout);
		m_ViewPractice = findViewById(R.id.view_Practice);
		m_InsertHandView = (InsertHandView) findViewById(R.id.Subinserthandview);

		if (m_PaintView != null) {
			m_PaintView.setColor(m_nColor);
			m_PaintView.setPenWidth(m_nPenbrush);
			// Passing the lists by reference means later adds and clears in this class reach the
			// paint view without setting the lists again.
			m_PaintView.settextPinat(textPinat);
			m_PaintView.setrectlist2(m_arrRectData);
			// 一笔画完，定时上传从头计时
			m_PaintView.setGraffitiListener(new GraffitiPaintView.GraffitiListener() {
				@Override
				public void onDrawPath(List<Point> point) {
					if (m_Handlerset != null) {
						m_Handlerset.waithandler();
						m_Handlerset.notifyhandler();
					}
				}
			});
		}

		// 题目图片作为画板背景
		m_strFileName = getIntent().getStringExtra("filename");
		if (m_strFileName != null) {
			// Kept in the static path so that choosing background 0 later can decode the same
			// file.
			m_strFileNameArtWork = m_strFileName;
			Bitmap image = BitmapFactory.decodeFile(m_strFileName);
			// decodeFile returns null for a missing or undecodable file, and in that case no
			// background is set.
			if (image != null && m_PaintView != null) {
				m_PaintView.setBackgroundImage(image, false);
			}
		}

		if (layoutPenStyle != null) {
			layoutPenStyle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPenStylePopup(v);
				}
			});
		}
		if (m_ButtonZoomState != null) {
			m_ButtonZoomState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onButtonZoomClick();
				}
			});
		}
		if (m_ButtonInsert != null) {
			// 手写插入：点击画板选择位置，在手写框中书写
			m_ButtonInsert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bEnabled && m_InsertHandView != null) {
						// Style 9 is set while the handwriting box is shown, and addInsertHand
						// returns the pen to style 0.
						m_PaintView.setPenStyle(9);
						m_InsertHandView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		if (m_ButtonSwitchBackground != null) {
			m_ButtonSwitchBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current question image path goes to the chooser, whose result comes back
					// in onActivityResult under REQUEST_SWITCH_BACKGROUND.
					Intent intent = new Intent(BaseGraffitiReceiveActivity.this, BackgroundDialogActivity.class);
					intent.putExtra("filename", m_strFileNameArtWork);
					startActivityForResult(intent, REQUEST_SWITCH_BACKGROUND);
				}
			});
		}
		if (m_SeekBar != null) {
			initSeekBar();
		}
		if (editText != null) {
			// 输入完成：文字插入画板
			editText.setSingleLine(true);
			// A single line with IME_ACTION_DONE gives the keyboard a done key, which fires the
			// editor action below.
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					String strText = editText.getText().toString();
					// Blank or whitespace-only input inserts nothing, but the input box is still
					// closed.
					if (strText.trim().length() > 0) {
						insertText(strText);
					}
					setRemoveLine();
					// Returning true consumes the action, so the keyboard's default handling does
					// not run.
					return true;
				}
			});
		}
	}

	// 画笔粗细：圆点与数值预览，松开后通知子类；选中的文字跟着改变字号
	private void initSeekBar() {
		m_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar v) {
			}

			@Override
			public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
				// 0..100 对应 4..80 像素
				float fWidth = progress / 100.0f * 76.0f + 4.0f;
				// For example, progress 50 gives 50 / 100 * 76 + 4 = 42.0, so m_nPenbrush becomes
				// 42. The cast drops fractions, so progress 1 gives 4.76 and a value of 4.
				m_nPenbrush = (int) fWidth;
				if (m_Canvas != null) {
					m_Canvas.setDrawPoint(fWidth, dm.density);
				}
				if (m_TextsizeView != null) {
					m_TextsizeView.setText(String.valueOf(m_nPenbrush));
				}
				m_PaintView.setPenWidth(fWidth);
				// The bar resizes a text only while one is selected by its ACTION_UP. The size
				// check keeps the index inside textPinat, which may have been cleared in the
				// meantime.
				if (m_TextView != null && m_nTextViewID != -1 && m_nTextViewID < textPinat.size()) {
					// The text size is half the progress, so 50 gives 25, the size new texts start
					// at. The resulting pixel size and measured width are copied back into the
					// matching TextPinat.
					m_TextView.setTextSize(progress / 2);
					textPinat.get(m_nTextViewID).setStrTextSize(m_TextView.getTextSize());
					textPinat.get(m_nTextViewID).setnPenBrush(progress / 2);
					textPinat.get(m_nTextViewID).setnViewWidth(measureText(m_TextView));
				}
				m_PaintView.postInvalidate();
			}

			@Override
			public void onStopTrackingTouch(SeekBar v) {
				// Clearing the id on release ends text resizing, so the next slide changes only
				// the pen.
				m_nTextViewID = -1;
				onButtonPenWidthListener(m_nPenbrush);
			}
		});
	}

	// 笔形：画笔、直线、波浪线，及画笔粗细条的显隐
	private void showPenStylePopup(View anchor) {
		View view = getLayoutInflater().inflate(R.layout.activity_pen_select, null);
		// Passing true for focusable, together with outside-touchable, lets a tap outside dismiss
		// the popup.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// The three buttons map to pen styles 0, 1 and 2, in that order.
		setPenStyleClick(view.findViewById(R.id.btn_change_pen), 0);
		setPenStyleClick(view.findViewById(R.id.btn_change_line), 1);
		setPenStyleClick(view.findViewById(R.id.btn_change_wave), 2);
		view.findViewById(R.id.btn_change_width).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_RelativeLayoutSeekBar != null) {
					// The width entry toggles the seek bar panel between VISIBLE and GONE.
					m_RelativeLayoutSeekBar.setVisibility(m_RelativeLayoutSeekBar.getVisibility() == View.VISIBLE
							? View.GONE : View.VISIBLE);
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(anchor);
	}

	private void setPenStyleClick(View button, final int nStyle) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any pending line preview is cleared before the style changes.
				setClearLine();
				m_PaintView.setPenStyle(nStyle);
				popupWindow.dismiss();
			}
		});
	}

	// 放大：1 倍、2 倍、3 倍循环，放大时可拖动画板
	private void onButtonZoomClick() {
		// Cycles 1, 2, 3, then back to 1. For example, 3 % 3 + 1 = 1 and 1 % 3 + 1 = 2.
		m_nCurrentMagnifyCount = m_nCurrentMagnifyCount % 3 + 1;
		if (m_nCurrentMagnifyCount == 1) {
			// Back at 1x the view is restored through suo and drawing style 0 returns. At 2x or
			// 3x, style 3 is set and the view scale and m_Rate both take the factor.
			m_PaintView.suo();
			m_PaintView.setPenStyle(0);
		} else {
			m_PaintView.setPenStyle(3);
			m_PaintView.setScaleX(m_nCurrentMagnifyCount);
			m_PaintView.setScaleY(m_nCurrentMagnifyCount);
			m_PaintView.setM_Rate(m_nCurrentMagnifyCount);
		}
	}

	// 插入文字：画板绘制文字，上面放一个透明按钮用于拖动（长按拖动删除），松开后选中，可用粗细条改字号
	private void insertText(String strText) {
		final TextPinat text = new TextPinat();
		final Button button = new Button(this);
		// Because m_nInsertNum starts at -1, the first text gets id 0. onButtonClearClick resets
		// it, so ids start again from 0 after a clear.
		m_nInsertNum++;
		text.setId(m_nInsertNum);
		text.setStrText(strText);
		text.setnPenColor(m_nColor);
		// New texts start at text size 25, which matches progress 50 on the width bar (progress /
		// 2).
		text.setnPenBrush(25);
		text.setfX(m_nInsertX);
		text.setfY(m_nInsertY);
		button.setId(m_nInsertNum);
		button.setText(strText);
		button.setTextSize(text.getnPenBrush());
		button.setGravity(Gravity.LEFT);
		button.setPadding(0, 0, 0, 0);
		// Text color 0 (fully transparent) and no background keep the button invisible while idle;
		// it only takes touches for the text drawn by the paint view.
		button.setTextColor(0);
		button.setBackgroundDrawable(null);
		// getTextSize returns the size in pixels, and that pixel value is what gets stored.
		text.setStrTextSize(button.getTextSize());
		text.setnViewWidth(measureText(button));
		textPinat.add(text);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = m_nInsertX;
		params.topMargin = m_nInsertY;
		// Without m_layout the button is never added, so this text has no touch target.
		if (m_layout != null) {
			m_layout.addView(button, params);
		}
		button.setOnTouchListener(new View.OnTouchListener() {
			private int nStartX, nStartY, nLastX, nLastY;
			private long lDownTime;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While disabled, touches are consumed and ignored.
				if (!m_bEnabled) {
					return true;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIsLongPressed = false;
					lDownTime = System.currentTimeMillis();
					nStartX = nLastX = (int) event.getRawX();
					nStartY = nLastY = (int) event.getRawY();
					// During a touch the button shows the text color and a highlight background,
					// and ACTION_UP hides them again.
					button.setTextColor(text.getnPenColor());
					button.setBackgroundResource(R.drawable.textview_bg);
					break;
				case MotionEvent.ACTION_MOVE:
					if (!mIsLongPressed) {
						// Judged from the down position and time. A finger that stays within 10 px
						// for 1000 ms counts as a long press, and once set it stays set for the
						// rest of the gesture.
						mIsLongPressed = isLongPressed(nStartX, nStartY, (int) event.getRawX(), (int) event.getRawY(),
								lDownTime, System.currentTimeMillis(), 1000L);
					}
					if (mIsLongPressed) {
						// A long press deletes the text. The button leaves the layout and the
						// TextPinat's text is emptied rather than removed, which keeps the indexes
						// in textPinat unchanged.
						m_layout.removeView(button);
						text.setStrText("");
					} else {
						// The button follows the raw-coordinate change since the last event,
						// clamped at 0 so it cannot pass the top or left edge. For example, left
						// 100 with raw x moving from 300 to 320 gives 120.
						int nLeft = Math.max(0, v.getLeft() + (int) event.getRawX() - nLastX);
						int nTop = Math.max(0, v.getTop() + (int) event.getRawY() - nLastY);
						v.layout(nLeft, nTop, nLeft + v.getWidth(), nTop + v.getHeight());
						text.setfX(nLeft);
						text.setfY(nTop);
					}
					nLastX = (int) event.getRawX();
					nLastY = (int) event.getRawY();
					m_PaintView.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
					button.setTextColor(0);
					button.setBackgroundDrawable(null);
					// The margins are updated because a position set only through v.layout is lost
					// on the next layout pass.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
					params.leftMargin = (int) text.getfX();
					params.topMargin = (int) text.getfY();
					v.setLayoutParams(params);
					m_TextView = button;
					// Releasing selects this text, so the width bar can resize it.
					m_nTextViewID = textPinat.indexOf(text);
					m_PaintView.postInvalidate();
					break;
				default:
					break;
				}
				return true;
			}
		});
		m_PaintView.settextPinat(textPinat);
		m_PaintView.postInvalidate();
	}

	private int measureText(TextView view) {
		// The float width is truncated and then 1 is added, so 57.3 gives 58.
		return (int) view.getPaint().measureText(view.getText().toString()) + 1;
	}

	/**
	 * 手写插入：图片放在点击的位置，由画板绘制
	 */
	protected void addInsertHand(Bitmap bitmap, int width, int height) {
		RectData rect = new RectData();
		// Post-increment gives the first image 1000 and the next 1001. The index is never reset,
		// even by CleanImgData, so ids do not repeat.
		rect.setNid(IMAGE_ID_BASE + m_nNextImageIndex++);
		rect.setBitmap(bitmap);
		rect.setStartx(m_nInsertX);
		rect.setStarty(m_nInsertY);
		rect.setEndx(m_nInsertX + width);
		rect.setEndy(m_nInsertY + height);
		rect.setwidth(width);
		rect.setHeight(height);
		rect.setMultiple(10.0f);
		m_arrRectData.add(rect);

		// Closes the handwriting box and returns the pen to style 0 after the image is stored.
		setRemovePic();
		m_PaintView.setPenStyle(0);
		m_PaintView.postInvalidate();
	}

	/**
	 * 手写插入的图片
	 */
	protected List<Bitmap> GetShouXieBitmas() {
		List<Bitmap> list = new ArrayList<Bitmap>();
		// Bitmaps come back in the order they were inserted.
		for (RectData rect : m_arrRectData) {
			list.add(rect.getBitmap());
		}
		return list;
	}

	/**
	 * 撤销后把图片放回原位置
	 */
	protected void setimagepostion(BitmapDataInfo info) {
		for (RectData rect : m_arrRectData) {
			// Every entry whose id equals info.getBDID() gets the four corner coordinates from
			// info.
			if (rect.getNid() == info.getBDID()) {
				rect.setStartx(info.getBDStartX());
				rect.setStarty(info.getBDStartY());
				rect.setEndx(info.getBDEndX());
				rect.setEndy(info.getBDEndY());
			}
		}
		m_PaintView.postInvalidate();
	}

	protected void removeimg(int id) {
		// Walks backward so that removing an item does not shift the ones still to be checked, and
		// every entry with the id is removed.
		for (int i = m_arrRectData.size() - 1; i >= 0; i--) {
			if (m_arrRectData.get(i).getNid() == id) {
				m_arrRectData.remove(i);
			}
		}
		// If the removed image was the selected one, the selection is cleared as well.
		if (m_nClickImageId == id) {
			removeButtonFour();
		}
		m_PaintView.postInvalidate();
	}

	/**
	 * 清除插入的图片
	 */
	protected void CleanImgData() {
		m_arrRectData.clear();
		// 0 means no image is selected; image ids start at 1000, so 0 never matches one.
		m_nClickImageId = 0;
		if (m_PaintView != null) {
			m_PaintView.postInvalidate();
		}
	}

	/**
	 * 取消图片的选中
	 */
	protected void removeButtonFour() {
		m_nClickImageId = 0;
		if (m_PaintView != null) {
			m_PaintView.setisHaveButtonFour(false);
		}
	}

	/**
	 * 去掉直线的预览
	 */
	protected void setClearLine() {
		if (m_PaintView != null) {
			// Passing -1 for all four coordinates is how this class clears the line preview.
			m_PaintView.setDrawLine(-1, -1, -1, -1);
		}
	}

	/**
	 * 关闭插入文字的输入框和输入法
	 */
	protected void setRemoveLine() {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			editText.setText("");
		}
		if (m_LinearEditText != null) {
			m_LinearEditText.setVisibility(View.INVISIBLE);
		}
		// Style 8 is the one onButtonInsertTextClick sets. Only that style is reset to 0, so other
		// pen choices survive closing the box.
		if (m_PaintView != null && m_PaintView.getPenStyle() == 8) {
			m_PaintView.setPenStyle(0);
		}
	}

	/**
	 * 关闭手写框
	 */
	protected void setRemovePic() {
		if (m_InsertHandView != null) {
			m_InsertHandView.clearCanvas();
			m_InsertHandView.setVisibility(View.GONE);
		}
	}

	/**
	 * 按下后在 longPressTime 毫秒内移动不超过 10 像素为长按
	 */
	protected boolean isLongPressed(int lastX, int lastY, int thisX, int thisY, long lastDownTime, long thisEventTime,
			long longPressTime) {
		// Both axes must stay within 10 px and the elapsed time must reach longPressTime. For
		// example, with a limit of 1000 ms, moving 8 px after 1200 ms gives true, while moving 12
		// px gives false.
		return Math.abs(thisX - lastX) <= 10 && Math.abs(thisY - lastY) <= 10
				&& thisEventTime - lastDownTime >= longPressTime;
	}

	protected void setHandlerset(Handlerset handlerset) {
		m_Handlerset = handlerset;
	}

	protected void setControlEnabled(boolean bEnabled) {
		// btn_undo and btn_clear have no fields, so they are looked up on each call, and any
		// missing view is skipped. m_bEnabled is not changed here.
		View[] arrViews = { m_ButtonPost, m_ButtonColor, m_ButtonInsert, m_ButtonInsertText, m_ButtonSnap,
				m_ButtonZoomState, m_ButtonSwitchBackground, layoutPenStyle, findViewById(R.id.btn_undo),
				findViewById(R.id.btn_clear) };
		for (View view : arrViews) {
			if (view != null) {
				view.setEnabled(bEnabled);
			}
		}
		if (m_SeekBar != null) {
			m_SeekBar.setEnabled(bEnabled);
		}
	}

	public void onButtonPostClick(View v) {
		// Clears the image selection, line preview, text input box and handwriting box before
		// posting.
		removeButtonFour();
		setClearLine();
		setRemoveLine();
		setRemovePic();
	}

	public void onButtonUndoClick(View v) {
		if (m_bEnabled) {
			m_PaintView.undo();
		}
	}

	public void onButtonClearClick(View v) {
		if (m_bEnabled) {
			removeButtonFour();
			setClearLine();
			CleanImgData();
			if (m_layout != null) {
				// Removes every child of m_layout, including all text drag buttons, and textPinat
				// and m_nInsertNum are reset to match.
				m_layout.removeAllViews();
			}
			textPinat.clear();
			m_nInsertNum = -1;
			m_PaintView.clear();
		}
	}

	/**
	 * 插入文字：显示输入框，点击画板选择位置，输入完成后插入
	 */
	public void onButtonInsertTextClick(View v) {
		if (m_bEnabled && m_LinearEditText != null) {
			m_PaintView.setPenStyle(8);
			m_LinearEditText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 颜色选择：颜色按钮的背景色
	 */
	public void onColorSelect(View v) {
		// Expects the clicked view's background to be a ColorDrawable, because the color is read
		// from it.
		m_nColor = ((ColorDrawable) v.getBackground()).getColor();
		m_PaintView.setColor(m_nColor);
		if (m_InsertHandView != null) {
			m_InsertHandView.setPaintColor(m_nColor);
		}
		if (m_ButtonColor != null) {
			m_ButtonColor.setTextColor(m_nColor);
		}
	}

	/**
	 * 画笔粗细改变
	 */
	protected void onButtonPenWidthListener(int width) {
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String action = intent.getAction();
		String prefix = "broadcast";
		// Each action is "broadcast" followed by a suffix, the same form the subclasses check for.
		if (action.equals(prefix + "drawline_up")) {
			// 直线画完：加入画板
			m_PaintView.setDrawLine((int) intent.getFloatExtra("startx", 0), (int) intent.getFloatExtra("starty", 0),
					(int) intent.getFloatExtra("endx", 0), (int) intent.getFloatExtra("endy", 0));
			m_PaintView.setDrawPaintLine();
		} else if (action.equals(prefix + "insert_text")) {
			// 插入文字、手写时点击画板：记下插入位置
			m_nInsertX = intent.getIntExtra("positionx", m_nInsertX);
			m_nInsertY = intent.getIntExtra("positiony", m_nInsertY);
		} else if (action.equals(prefix + "remove_view")) {
			removeButtonFour();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 切换背景：0 为题目图片，否则为背景图片的资源 id
		if (requestCode == REQUEST_SWITCH_BACKGROUND && resultCode == RESULT_OK && data != null) {
			// The result extra is named filename but holds an int; a missing extra reads as 0,
			// which selects the question image.
			int nBackground = data.getIntExtra("filename", 0);
			if (nBackground == 0) {
				m_bIsSwitchBackground = false;
				// The second argument is false for the question image and true for a resource
				// background, the same as m_bIsSwitchBackground.
				m_PaintView.setBackgroundImage(BitmapFactory.decodeFile(m_strFileNameArtWork), false);
			} else {
				m_bIsSwitchBackground = true;
				m_bitmapArtWork = BitmapFactory.decodeResource(getResources(), nBackground);
				m_PaintView.setBackgroundImage(m_bitmapArtWork, true);
			}
			m_PaintView.postInvalidate();
		}
	}
}
