/*
 * Lets a user build or edit a mind-map picture: a bundled template or a photo becomes the
 * background of a paint view, the user draws on it, and places draggable text buttons and
 * handwriting images on an overlay layout before saving a screenshot together with a note record.
 * onCreate reads the "url" and "name" extras; with "url" the stored image opens straight in
 * drawing mode, otherwise the template grid is shown first. Broadcasts reaching onFeedback set the
 * insertion point (x, y) and the right and bottom margins (wight, vh) that limit every placement
 * and drag. m_nTextViewID and m_nImageViewID mark the selected text or image that the seek bar and
 * color picker act on. m_rectdatas2 holds size and scale data for placed handwriting images, and
 * their bitmaps are found in m_arrBitmaps at view id minus 1000.
 */
package com.jalvodor.active.wholebrain;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.CameraUtils;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.RectData;
import com.jalvodor.weight.InsertHandView;
import com.jalvodor.weight.VerticalSeekBar;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating a new mind map (m_nType 0, saved through SaveFile) or redrawing an existing
 * one (m_nType 1, saved through UpdateSaveFile); it also handles its own button clicks.
 */
public class MindMapAdd extends BaseWholeBrainReadingActivity implements
		OnClickListener {

	private GraffitiPaintView m_PaintView;

	private EditText m_EditText, m_EditTextname;
	private GridView m_GridView;
	private RelativeLayout m_LayoutTitle,m_LayoutTitle_Model;

	private ImageView m_Buttondelete;
	private VerticalSeekBar m_SeekBar;

	private Button m_ButtonTemplate, m_ButtonSpell, m_ButtonWriting,
			m_ButtonSave, m_ButtonClose, m_ButtonCancel, m_ButtonEnd,
			m_ButtonSaveFile, m_ButtonCloseSave, m_ButtonColor, m_ButtonText,m_ButtonNoChange,
			m_ButtonCloseCancel,m_ButtonDelete;

	private RelativeLayout m_RelativeLayout, m_LinearLayout_PaintView,m_RelativeLayoutbar,m_RelativeLayoutSave,
	m_RelativeLayoutClose;

	protected LinearLayout m_LinearEditText;

	private InsertHandView m_CanvasView;// 手写画布视图
	
	private Context m_Context;

	/**
	 * Template drawables shown in the grid; the adapter's count comes only from this array.
	 */
	private int m_arrImages[] = { R.drawable.mind_map_01,
			R.drawable.mind_map_02, R.drawable.mind_map_03,
			R.drawable.mind_map_04, R.drawable.mind_map_05,
			R.drawable.mind_map_06, R.drawable.mind_map_07,
			R.drawable.mind_map_08 };
	
	/**
	 * Labels shown under each template, matched by index with m_arrImages, so both arrays must
	 * keep the same length and order.
	 */
	private String m_arrStrings[] = { "复流程图", "括号","流程图",
			"气泡图","桥型图", "树形图","双气泡图","直圆图"  };

	private BrainAdapter adapter;

	private Intent m_Intent;
	private String m_strImageName;
	private boolean  m_bSuccess;
	private int m_nIndex;
	/**
	 * Id source for inserted text buttons; it is incremented before each use, so the first text
	 * button gets id 0, the next 1, and so on.
	 */
	private int m_nInsertNum = -1;
	public static final String POSITIONX = "positionx";
	public static final String POSITIONY = "positiony";
	public List<Button> textButtons = new ArrayList<Button>();

	/**
	 * Toggled by each handwriting broadcast to show or hide the handwriting canvas; addHand resets
	 * it to false after an image is placed.
	 */
	private boolean m_bIsShow = false;
	/**
	 * Insertion point taken from the last broadcast; -1 means no point is pending, and addHand
	 * sets it back to -1 after using it.
	 */
	private int x = -1;
	private int y = -1;
	/**
	 * Every handwriting bitmap in the order it was added. Nothing is ever removed, including on
	 * clear, so the bitmap of the image with view id N stays at index N - 1000.
	 */
	private List<Bitmap> m_arrBitmaps = new ArrayList<Bitmap>();
	/**
	 * Next free id for a handwriting ImageView; it starts at 1000 and rises once per image, which
	 * is what makes the id minus 1000 lookup into m_arrBitmaps line up.
	 */
	private int m_nImageID = 1000;
	/**
	 * Drag lock: while one image is being moved, touches on any other image are ignored until that
	 * drag's ACTION_UP clears the flag.
	 */
	private boolean m_bIsMove = false;
	private int m_nMoveId;
	/**
	 * Current selection for the seek bar and color picker; -1 means nothing of that kind is
	 * selected.
	 */
	int m_nTextViewID = -1, m_nImageViewID = -1;
	private List<RectData> m_rectdatas2 = new ArrayList<RectData>();
	private Resources res;
	private String m_strName="";
	private int m_nType = 0;
	private Display display;
	/**
	 * Combined width of the tool bar and the seek-bar panel, refreshed on every broadcast; dragged
	 * and inserted views may not extend past the display width minus this value.
	 */
	private int wight;
	/**
	 * Virtual bar height, used as the bottom margin for placement; it stays 0 until the first
	 * broadcast arrives.
	 */
	private static int vh=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_mindmap_add);
		m_Context = this;
		m_Intent = getIntent();
		// The "url" extra is the stored image file name; it is also used as the file name when an
		// edited map is saved again.
		m_strImageName=m_Intent.getStringExtra("url");
		m_strName=m_Intent.getStringExtra("name");
		// Only the presence of "name" switches the activity to update mode, which replaces the
		// existing record instead of adding a new one.
		if(m_Intent.hasExtra("name")){
			m_nType = 1;
		}
		init();
	}


	private void init() {
		

		MindMapNotes notes = AsApp.Classroom.MindMapNotes;

		// The current number of saved notes, used only to number the default save name.
		m_nIndex = notes.size();
		
		WindowManager window = getWindowManager();
		display = window.getDefaultDisplay();
		
		m_RelativeLayoutbar = (RelativeLayout) findViewById(R.id.mindmap_operation);
		
		m_LinearLayout_PaintView = (RelativeLayout) findViewById(R.id.LinearLayout_paintView);

		m_RelativeLayoutSave = (RelativeLayout)findViewById(R.id.paintView_Save);

		m_RelativeLayoutClose = (RelativeLayout)findViewById(R.id.paintView_close_Save);
		
		m_LinearEditText = (LinearLayout) findViewById(R.id.LinearEditText);

		m_layout = (RelativeLayout) findViewById(R.id.relativelayout);
		
		m_PaintView = (GraffitiPaintView) findViewById(R.id.paintView);
		
		// Initial pen style; text mode later switches it to 8 and handwriting mode to 9.
		m_PaintView.setPenStyle(10);
		
		m_LayoutTitle = (RelativeLayout) findViewById(R.id.mindmap_title);
		
		m_LayoutTitle_Model = (RelativeLayout) findViewById(R.id.mindmap_title_model);
		
		m_GridView = (GridView) findViewById(R.id.lv_mind_map);

		m_CanvasView = (InsertHandView) findViewById(R.id.Mindinserthandview);

		m_CanvasView.setInsertHand(insertHand);
		
		m_EditText = (EditText) findViewById(R.id.editText);

		m_EditTextname =  (EditText) findViewById(R.id.EditText_save);

		// The default save name is a fixed prefix followed by m_nIndex + 1, so with 3 notes
		// already saved the suffix is 4.
		m_EditTextname.setText("我的思维导图"+(m_nIndex+1));
		
		m_ButtonSave = (Button) findViewById(R.id.btn_save);

		m_ButtonSave.setOnClickListener(this);
		
		m_ButtonClose = (Button) findViewById(R.id.btn_finish);
		
		m_ButtonClose.setOnClickListener(this);
		
		m_ButtonCancel = (Button) findViewById(R.id.btn_cancel);
		
		m_ButtonCancel.setOnClickListener(this);
		
		m_ButtonWriting = (Button) findViewById(R.id.btn_andWriting);

		m_ButtonWriting.setOnClickListener(this);
		
		m_ButtonSaveFile = (Button) findViewById(R.id.btn_confirm);

		m_ButtonSaveFile.setOnClickListener(this);

		m_ButtonEnd = (Button) findViewById(R.id.btn_end);

		m_ButtonEnd.setOnClickListener(this);

		m_ButtonCloseSave = (Button)findViewById(R.id.btn_close_save);

		m_ButtonCloseSave.setOnClickListener(this);

		m_ButtonSpell = (Button) findViewById(R.id.btn_spell);

		m_ButtonSpell.setOnClickListener(this);

		m_ButtonTemplate = (Button) findViewById(R.id.btn_Template);
		
		m_ButtonColor =  (Button) findViewById(R.id.btn_color);
		
		m_ButtonNoChange = (Button)findViewById(R.id.mindmap_no_change);
		
		m_ButtonNoChange.setOnClickListener(this);
		
		m_ButtonCloseCancel = (Button)findViewById(R.id.btn_close_cancel);
		
		m_ButtonCloseCancel.setOnClickListener(this);
		
		m_ButtonDelete = (Button)findViewById(R.id.btn_delete);
		
		m_ButtonDelete.setOnClickListener(this);
		
		m_RelativeLayout = (RelativeLayout) findViewById(R.id.relativeseekbar);
		
		m_SeekBar = (VerticalSeekBar) findViewById(R.id.VerticalSeekBar);
		
		m_Buttondelete = (ImageView) findViewById(R.id.img_delete);

		adapter = new BrainAdapter();
		
		Intent intent=getIntent();
		// When editing an existing map, its name is shown read-only and its saved picture becomes
		// the background. The template button only gets a disabled look and no click listener, so
		// the template cannot be changed.
		if(intent.hasExtra("url")){
			
			m_EditTextname.setText(intent.getStringExtra("name"));
			m_EditTextname.setFocusable(false);
			m_EditTextname.setFocusableInTouchMode(false);
			Bitmap bmp = getImage(intent.getStringExtra("url"));
			m_PaintView.setBackgroundImage(bmp);
			setControlEnabled(true);
			m_PaintView.postInvalidate();
			m_ButtonTemplate.setBackgroundResource(R.drawable.reading_template_disabled);
		} else {
			// For a new map the template grid is shown and the drawing area stays hidden until a
			// template or a photo is chosen.
			m_GridView.setAdapter(adapter);
			setControlEnabled(false);
			m_ButtonTemplate.setOnClickListener(this);
		}
		m_SeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Text size follows the slider: above 20 it is (progress + 50) / 2, e.g. 80 gives
				// 65 and 21 gives 35; at 20 or below it stays 35. m_ButtonText is null while a
				// text is being touched, which keeps slider restores from resizing the text.
				if (m_ButtonText != null) {
					if (progress > 20) {
						m_ButtonText.setTextSize((progress + 50) / 2);
					} else {
						m_ButtonText.setTextSize(35);
					}
				}
				// Each band of slider values picks a target scale multiple between 5 and 20 for
				// the selected image. Exact boundary values such as 10, 20, 40 or 60 match no
				// branch and leave the size unchanged. A progress of 50 gives 10, the multiple
				// every image starts with, so it brings back the original size.
				if (m_nImageViewID != -1) {
					m_layout.findViewById(m_nImageViewID).setAlpha(255);
					WindowManager wm = getWindowManager();
					Display display = wm.getDefaultDisplay();
					for (int i = 0; i < m_rectdatas2.size(); i++) {
						if (m_nImageViewID == m_rectdatas2.get(i).getNid()) {
							if (progress < 10
									&& m_rectdatas2.get(i).getMultiple() != 0.5f) {
								sethandImageChange(i, 5f);

							} else if (progress > 10 && progress < 20
									&& m_rectdatas2.get(i).getMultiple() != 0) {
								sethandImageChange(i, 6f);
							} else if (progress > 20 && progress < 30
									&& m_rectdatas2.get(i).getMultiple() != 0) {
								sethandImageChange(i, 7f);
							} else if (progress > 30 && progress < 40
									&& m_rectdatas2.get(i).getMultiple() != 0.8f) {
								sethandImageChange(i, 8f);
							} else if (progress > 40 && progress < 60
									&& m_rectdatas2.get(i).getMultiple() != 1.0) {
								sethandImageChange(i, 10f);
							} else if (progress > 60 && progress < 70
									&& m_rectdatas2.get(i).getMultiple() != 1.25) {
								sethandImageChange(i, 12.5f);
							} else if (progress > 70 && progress < 80
									&& m_rectdatas2.get(i).getMultiple() != 1.5) {
								sethandImageChange(i, 15f);
							} else if (progress > 80 && progress < 90
									&& m_rectdatas2.get(i).getMultiple() != 1.75) {
								sethandImageChange(i, 17.5f);
							} else if (progress > 90 && progress < 100
									&& m_rectdatas2.get(i).getMultiple() != 2.0) {
								sethandImageChange(i, 20.0f);
							}

							// Only the first entry with the selected id is resized.
							break;
						}

					}

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// When the finger leaves the slider, its value is stored as the tag of the selected view
		// so the next touch on that view can restore the slider. The text frame is cleared and
		// both selections end. Returning false lets the slider still handle the event itself.
		m_SeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:

					if (m_nTextViewID != -1) {
						if (m_layout != null) {
							m_layout.findViewById(m_nTextViewID).setTag(
									m_SeekBar.getProgress());
							((View) m_layout.findViewById(m_nTextViewID))
									.setBackgroundDrawable(null);
						}

					}
					if (m_nImageViewID != -1) {
						if (m_layout != null) {
							m_layout.findViewById(m_nImageViewID).setTag(
									m_SeekBar.getProgress());
						}

					}
					m_nTextViewID = -1;
					m_nImageViewID = -1;

					break;
				}
				return false;

			}
		});
	}
	/**
	 * Returns the decoded image from the mind-map folder, or null when the folder path or the name
	 * is null or decoding fails. Any exception is swallowed, so callers must accept a null bitmap.
	 */
	private Bitmap getImage(String strFileName)
	{
		String strName = AppFunction.getMindMapPath(m_Context);
		Bitmap bitmap = null;
		if (strName == null)
			return null;
		try
		{
			if (strFileName == null)
				return null;
			
			bitmap = BitmapFactory.decodeFile(strName + strFileName);
			
		}
		catch(Exception e)
		{
			
		}
		return bitmap;
	}
	/**
	 * Resizes image entry i to the multiple proron. The new size is the stored size times proron
	 * divided by the stored multiple: a 200 px wide image at multiple 10 moved to 15 becomes 300
	 * px. The top-left corner is kept unless the new right or bottom edge would pass the usable
	 * area, in which case the image is shifted left or up so it ends exactly at that limit.
	 */
	private void sethandImageChange(int i, float proron){
		WindowManager wy = getWindowManager();
		Display display = wy.getDefaultDisplay();
		int marleft = (int) m_rectdatas2.get(i).getStartx();
		int martop = (int) m_rectdatas2.get(i).getStarty();
		LayoutParams params = new LayoutParams(
				(int) ((m_rectdatas2.get(i).getwidth() * proron) / m_rectdatas2
						.get(i).getMultiple()),
				(int) ((m_rectdatas2.get(i).getHeight() * proron) / m_rectdatas2
						.get(i).getMultiple()));
		float nl = (int) (m_rectdatas2.get(i).getwidth() * proron)
				/ m_rectdatas2.get(i).getMultiple()
				+ (int) m_rectdatas2.get(i).getStartx();
		// Example: with a 1280 px display, wight 200 and a new width of 300, an image starting at
		// x = 900 would end at 1200 > 1080, so it moves to x = 780.
		if (nl > display.getWidth() - wight) {
			marleft = display.getWidth()
					- wight
					- (int) ((m_rectdatas2.get(i).getwidth() * proron) / m_rectdatas2
							.get(i).getMultiple());

		}
		float cy = (float) ((int) m_rectdatas2.get(i).getStarty() + (int) ((m_rectdatas2
				.get(i).getHeight() * proron) / m_rectdatas2.get(i)
				.getMultiple()));
		if (cy > display.getHeight() - vh) {
			martop = display.getHeight()
					- vh
					- (int) ((m_rectdatas2.get(i).getHeight() * proron) / m_rectdatas2
							.get(i).getMultiple());
		}
		params.leftMargin = marleft;
		params.topMargin = martop;
		params.setMargins(marleft, martop, 0, 0);
		// The view is given its new size and position through layout params, and the entry is then
		// replaced by a fresh RectData.
		m_layout.findViewById(m_rectdatas2.get(i).getNid()).setLayoutParams(
				params);
		RectData m_rectdata = new RectData();

		m_rectdata.setStartx(m_layout.findViewById(
				m_rectdatas2.get(i).getNid()).getLeft());
		m_rectdata.setStarty(m_layout.findViewById(
				m_rectdatas2.get(i).getNid()).getTop());
		m_rectdata.setEndx(m_layout.findViewById(m_rectdatas2.get(i).getNid())
				.getRight());
		m_rectdata.setEndy(m_layout.findViewById(m_rectdatas2.get(i).getNid())
				.getBottom());
		m_rectdata.setNid(m_rectdatas2.get(i).getNid());
		m_rectdata.setBitmap(m_arrBitmaps.get(m_rectdatas2.get(i).getNid()
				- 1000));
		m_rectdata
				.setwidth((int) ((m_rectdatas2.get(i).getwidth() * proron) / m_rectdatas2
						.get(i).getMultiple()));
		m_rectdata
				.setHeight((int) ((m_rectdatas2.get(i).getHeight() * proron) / m_rectdatas2
						.get(i).getMultiple()));
		// The stored multiple becomes proron, so the next resize scales from this size and not
		// from the original.
		m_rectdata.setMultiple(proron);
		m_rectdatas2.set(i, m_rectdata);
	
	}
	
	/**
	 * Enters handwriting mode (pen style 9), shows the overlay and drops any text or image
	 * selection.
	 */
	public void onButtonHandWritingTextClick(){
		m_PaintView.setPenStyle(9);
		m_layout.setVisibility(View.VISIBLE);
		m_nImageViewID = -1;
		m_nTextViewID = -1;

	}
	/**
	 * true shows the drawing area and hides the template title and grid; false does the reverse.
	 */
	public void setControlEnabled(boolean b) {
		if (b) {
			m_LayoutTitle.setVisibility(View.GONE);
			m_GridView.setVisibility(View.GONE);
			m_LinearLayout_PaintView.setVisibility(View.VISIBLE);
		} else {
			m_LayoutTitle.setVisibility(View.VISIBLE);
			m_GridView.setVisibility(View.VISIBLE);
			m_LinearLayout_PaintView.setVisibility(View.GONE);
		}
	}

	/**
	 * Records a new note under the typed name and, when the name is free, writes the screenshot
	 * under it.
	 */
	public void SaveFile() {
		// The typed name is both the note's name and the screenshot's file name inside the
		// mind-map folder.
		String strImageName = m_EditTextname.getText().toString();
		
		WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
		
		Display display = wm.getDefaultDisplay();
		
		String strFileName = AppFunction.getMindMapPath(m_Context)+strImageName;
		
		MindMapNote  note = new MindMapNote();

		note.setMindMapName(strImageName);
	
		note.setstrName(strImageName);
		
		note.setMindMapState(0);
		// m_bSuccess is only assigned when addNote returns; if it throws, the old value stays, so
		// the confirm handler acts on the result of the previous attempt. The screenshot is taken
		// only after the record was added and covers the full display height, minus the tool bar
		// and seek-bar panel widths.
		try {
			
			m_bSuccess = AppFunction.addNote(m_Context, note);
			if (m_bSuccess)
				ComFunction.wholeScreenSnap(this, strFileName,display.getWidth()-m_RelativeLayoutbar.getWidth()-m_RelativeLayout.getWidth(),display.getHeight());
		} catch (Exception e) {
			e.printStackTrace(); 
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, info, e.getMessage());
		}
		
	}
	
	
	
	/**
	 * Saves an edited map. The screenshot is written first, over the original file name, so the
	 * picture is replaced even if the record update below fails. Its height is the tool bar's
	 * height, not the display height as in SaveFile.
	 */
	public void UpdateSaveFile() {
		
		WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
		
		Display display = wm.getDefaultDisplay();
		
		String strFileName = AppFunction.getMindMapPath(m_Context)+m_strImageName;
		
		ComFunction.wholeScreenSnap(this, strFileName,display.getWidth()-m_RelativeLayoutbar.getWidth()-m_RelativeLayout.getWidth(),m_RelativeLayoutbar.getHeight());
		
		MindMapNote  note = new MindMapNote();

		note.setMindMapName(m_strImageName);
	
		note.setstrName(m_strName);
		
		note.setMindMapState(0);
		try {
			
			// The existing record is looked up by the name given in the intent, and m_bSuccess
			// decides whether the confirm handler leaves the screen.
			m_bSuccess = AppFunction.UpdateMindMap(m_Context, m_strName, note);
		} catch (Exception e) {
			e.printStackTrace(); 
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, info, e.getMessage());
		}
		
	}


	/**
	 * Maps the tapped color button to a color resource and shows the matching swatch on the color
	 * button. The color is then applied to the selected text, the paint pen, and a frame on the
	 * selected image. For an unknown button id m_nColor keeps its last value.
	 */
	public void onColorSelect(View v) {
		
		switch (v.getId()) {
		case R.id.buttonColor1:
			m_nColor = com.jalvodor.homework.lib.R.color.white;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_white_sel));
			break;

		case R.id.buttonColor2:
			m_nColor = R.color.color_blue;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_blue_sel));
			break;

		case R.id.buttonColor3:
			m_nColor = R.color.color_orange;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_orange_sel));
			break;

		case R.id.buttonColor4:
			m_nColor = R.color.color_green;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_green_sel));
			break;

		case R.id.buttonColor5:
			m_nColor = R.color.color_yellow;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_yellow_sel));
			break;

		case R.id.buttonColor6:
			m_nColor = com.jalvodor.homework.lib.R.color.black;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_black_sel));
			break;

		case R.id.buttonColor7:
			m_nColor = R.color.color_red;
			m_ButtonColor.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.color_red_sel));
			break;
		}
		if (m_nTextViewID != -1) {

			((Button) m_layout.findViewById(m_nTextViewID))
					.setTextColor(getResources().getColor(m_nColor));
			((View) m_layout.findViewById(m_nTextViewID))
					.setBackgroundDrawable(null);

		}
		if (m_nImageViewID != -1) {

			((View) m_layout.findViewById(m_nImageViewID))
					.setBackgroundResource(com.jalvodor.homework.lib.R.drawable.kuang);
		}

		m_PaintView.setColor(getResources().getColor(m_nColor));
		popupWindow.dismiss();
	}

	/**
	 * One button takes a new photo (its file is kept in m_CameraImage for the result), the other
	 * picks one from storage; both results arrive in onActivityResult.
	 */
	@Override
	public void onPhotos(View v) {

		switch (v.getId()) {
		case R.id.mindmap_Photo:
			m_CameraImage = CameraUtils.selectPicFromCamera(this);
			break;

		case R.id.mindmap_choosePhoto:

			CameraUtils.selectPicFromSdCard(this);
			break;
		}

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Bitmap bitmap = null;
		
		// The branch that reads m_CameraImage handles a camera capture: a cancelled capture
		// returns at once, a finished one has its file registered and decoded. The other code
		// handles a picked image, read through the content resolver from the returned Uri.
		switch(requestCode){
		case 4765:{
			if(resultCode == RESULT_OK)
			{
		        m_strFileName = m_CameraImage.getAbsolutePath();

		        CameraUtils.updateFile(this, m_CameraImage);
		        
		        bitmap = BitmapFactory.decodeFile(
		        		m_CameraImage.getAbsolutePath());

		        // Scale is reset to 1 so the new background is shown without any earlier zoom.
		        m_PaintView.setScaleX(1);
		        m_PaintView.setScaleY(1);
			}
			else
			{
				return;
			}
		}
		break;
		case 4766:{
	        if (data != null) {
	            try{
	                Uri uri = data.getData();
	                ContentResolver cr = this.getContentResolver();
	                m_strFileName = ComFunction.getAbsolutePath(this, uri);
	                bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
	            }
	            catch(FileNotFoundException e){
	            	e.printStackTrace();
	            }

	            m_PaintView.setScaleX(1);
	            m_PaintView.setScaleY(1);
	        }
	        else{

				return;
			}
		}
		break;
		default:
			break;
		}
		
		// Only a decoded image replaces the background and switches to drawing mode; a failed
		// decode changes nothing.
		if(bitmap != null)
		{
			m_PaintView.setBackgroundImage(bitmap);
			m_PaintView.postInvalidate();
			setControlEnabled(true);
		}
	}
	
	
	public void onButtonUndoClick(View v){
		m_PaintView.undo();
	}
	/**
	 * Clears strokes and removes every overlay view with its selection and size data. m_arrBitmaps
	 * and m_nImageID are not reset, so later image ids keep rising and the id minus 1000 lookup
	 * stays valid.
	 */
	public void onButtonClearClick(View v){
		m_PaintView.clear();
		
		m_layout.removeAllViews();
		m_nTextViewID = -1;
		m_nImageViewID = -1;
		m_ButtonText = null;
		m_rectdatas2.clear();
		if (textPinat != null)
			textPinat.removeAll(textPinat);
		if (imageViews != null)
		imageViews.removeAll(imageViews);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Removes the overlay views only; strokes, selections and the image size list are kept.
		case R.id.btn_clear:
			if (m_layout != null) {
			m_layout.removeAllViews();
			}
			if (textPinat != null)
				textPinat.removeAll(textPinat);
			if (imageViews != null)
			imageViews.removeAll(imageViews);

			break;

		case R.id.btn_save:
			m_RelativeLayoutSave.setVisibility(View.VISIBLE);
			
			break;

		case R.id.btn_cancel:
			m_RelativeLayoutSave.setVisibility(View.GONE);
			
			break;

		// The save dialog is hidden before saving, because both save paths take a screenshot of
		// the screen. On success the screen closes and the list activity is brought to the top
		// with the activities above it cleared; otherwise a toast is shown.
		case R.id.btn_confirm:
			m_RelativeLayout.setVisibility(View.GONE);
			m_RelativeLayoutSave.setVisibility(View.VISIBLE);
			m_RelativeLayoutSave.setVisibility(View.GONE);

			if(m_nType == 0){
				SaveFile();
			}else{
				UpdateSaveFile();
			}
			
			if(m_bSuccess)
			{
				finish();
				Intent intent = new Intent();
				intent.setClass(this, MindMapActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				Toast.makeText(this, "文件名已存在", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.btn_andWriting:
			onButtonHandWritingTextClick();
			m_ButtonWriting.setBackgroundResource(R.drawable.insert_handwrite_sel);
			m_ButtonSpell.setBackgroundResource(R.drawable.insert_text_normal);
			break;

		case R.id.btn_spell:
			onButtonInsertTextClick();
			m_ButtonWriting.setBackgroundResource(R.drawable.insert_handwrite_normal);
			m_ButtonSpell.setBackgroundResource(R.drawable.insert_text_click);
			break;

		// Shows the template chooser again on top of the current drawing; this listener is
		// attached only for new maps.
		case R.id.btn_Template:

			
			m_LayoutTitle_Model.setVisibility(View.VISIBLE);
			m_GridView.setVisibility(View.VISIBLE);
			m_LinearLayout_PaintView.setVisibility(View.GONE);
			break;
			
		case R.id.btn_finish:
			m_RelativeLayoutSave.setVisibility(View.GONE);
			m_RelativeLayoutClose.setVisibility(View.VISIBLE);
			break;

			
		case R.id.btn_close_cancel:
			m_RelativeLayoutClose.setVisibility(View.GONE);
			break;

		case R.id.btn_close_save:
			m_RelativeLayoutClose.setVisibility(View.GONE);
			m_RelativeLayoutSave.setVisibility(View.VISIBLE);
			break;

		// Returns from the template chooser to the drawing unchanged, then falls through to the
		// empty default case.
		case R.id.mindmap_no_change:
			m_LayoutTitle_Model.setVisibility(View.GONE);
			m_GridView.setVisibility(View.GONE);
			m_LinearLayout_PaintView.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	/**
	 * Enters text mode (pen style 8) and drops the image selection, so the slider resizes only
	 * text from now on.
	 */
	public  void  onButtonInsertTextClick(){
		m_PaintView.setPenStyle(8);
		m_nImageViewID = -1;
	}
	
	/**
	 * Adds the typed text as a draggable Button on the overlay at the last broadcast point (x, y);
	 * x and y are -1 if no point has arrived yet. Empty input only shows a toast. The new button
	 * becomes the selected text and m_ButtonText, so the slider resizes it at once.
	 */
	public void onInsertTextOKClick(View v) {
		


		m_RelativeLayout.setVisibility(View.VISIBLE);
		m_layout.setVisibility(View.VISIBLE);
		if (m_EditText.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入文字！",
					Toast.LENGTH_SHORT).show();
		} else {
			
			// The frame of the previously selected text is removed so that only one text looks
			// selected.
			if (m_nTextViewID != -1) {
				((View) m_layout.findViewById(m_nTextViewID))
						.setBackgroundDrawable(null);
				m_nTextViewID = -1;
			}
			final Button texView = new Button(m_Context);

			m_nInsertNum++;
			// 路径ID，图层ID
			texView.setId(m_nInsertNum);

			m_nTextViewID = m_nInsertNum;
			texView.setText(m_EditText.getText().toString());
			texView.setTextSize(50);
			texView.setBackgroundResource(R.drawable.textview_bg);
			texView.setGravity(Gravity.LEFT);
			texView.setPadding(0, 0, 0, 0);
			texView.setTextColor(getResources().getColor(m_nColor));
			RelativeLayout.LayoutParams Layout;
			Layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			Layout.leftMargin = x;
			Layout.topMargin = y;
			m_layout.addView(texView, Layout);
			m_ButtonText = texView;
			// Drag handler for this text: DOWN selects and records the start, MOVE moves the view
			// and shows the dustbin state, UP fixes the position or deletes the text. It returns
			// false so the Button still gets the events too.
			texView.setOnTouchListener(new OnTouchListener() {

				private float startx, starty;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getActionMasked();
					switch (action) {

					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.textview_bg);
						m_RelativeLayout.setVisibility(View.VISIBLE);
						if (event.getPointerCount() == 1) {
							startx = event.getRawX();
							starty = event.getRawY();
						}
						if ((m_nTextViewID != v.getId())
								&& (m_nTextViewID != -1)) {
							((View) m_layout.findViewById(m_nTextViewID))
									.setBackgroundDrawable(null);
							m_nImageViewID = -1;
						}
						// m_ButtonText is cleared before the slider is set to the stored value (or
						// 50) so that this restore does not resize the text; ACTION_UP sets it
						// again.
						m_ButtonText = null;
						if (v.getTag() == null) {
							m_SeekBar.setProgress(50);
						} else {
							m_SeekBar.setProgress((Integer) v.getTag());
						}
						break;

					case MotionEvent.ACTION_MOVE:

						// The move is the raw distance since the last event, and the start is
						// reset after each move, so every step adds only its own change. The box
						// is kept within x 0 to display width minus wight and y 0 to display
						// height minus vh; e.g. at 1280 px wide and wight 200 the right edge stops
						// at 1080.
						if (event.getPointerCount() == 1) {
							// 得到x轴的偏移量
							int dx = (int) (event.getRawX() - startx);
							// 得到y轴的偏移量
							int dy = (int) (event.getRawY() - starty);
							// 得到移动后的位置(左上右下)
							int l = v.getLeft() + dx;
							int b = v.getBottom() + dy;
							int r = v.getRight() + dx;
							int t = v.getTop() + dy;

							// 容错(避免拖动出界)
							// 左边区域的容错
							if (l < 0) {
								l = 0;
								r = l + v.getWidth();
							}
							if (t < 0) {
								t = 0;
								b = t + v.getHeight();
							}
							if (r > display.getWidth()-wight) {
								r = display.getWidth()-wight;
								l = r - v.getWidth();
							}
							if (b > display.getHeight()-vh) {
								b = display.getHeight()-vh;
								t = b - v.getHeight();
							}

							// Dustbin feedback depends on the view's top while it overlaps the
							// dustbin horizontally (spanning it or lying inside it): above 50 px
							// red open, above 90 px open, above 120 px closed; anywhere else it is
							// hidden.
							if (v.getId() != m_nImageID) {
								if (v.getTop() < 50
										&& m_Buttondelete.getLeft() > v
												.getLeft()
										&& v.getRight() > m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_open_red);
								} else if (v.getTop() < 90
										&& m_Buttondelete.getLeft() > v
												.getLeft()
										&& v.getRight() > m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_open);
								} else if (v.getTop() < 120
										&& m_Buttondelete.getLeft() > v
												.getLeft()
										&& v.getRight() > m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_close);
								}

								else if (v.getTop() < 50
										&& m_Buttondelete.getLeft() < v
												.getLeft()
										&& v.getRight() < m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_open_red);

								} else if (v.getTop() < 90
										&& m_Buttondelete.getLeft() < v
												.getLeft()
										&& v.getRight() < m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_open);

								} else if (v.getTop() < 120
										&& m_Buttondelete.getLeft() < v
												.getLeft()
										&& v.getRight() < m_Buttondelete
												.getRight()) {

									m_Buttondelete.setVisibility(View.VISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_close);

								}

								else {

									m_Buttondelete.setVisibility(View.INVISIBLE);
									m_Buttondelete
											.setBackgroundResource(R.drawable.dustbin_close);
								}
							}

							// layout() moves the view at once but does not survive the next layout
							// pass; ACTION_UP stores the position in layout params for that
							// reason.
							v.layout(l, t, r, b);
							// 重新赋值开始拖动的x轴和y轴坐标
							startx = event.getRawX();
							starty = event.getRawY();
						}

						break;

					case MotionEvent.ACTION_UP:

						// On release the text becomes the selection again and its position is
						// saved as margins, so a later layout pass keeps it in place.
						m_nTextViewID = v.getId();
						m_ButtonText = texView;
						RelativeLayout.LayoutParams Layout;
						Layout = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						Layout.leftMargin = v.getLeft();
						Layout.topMargin = v.getTop();
						texView.setLayoutParams(Layout);

						// A text released with its top above 50 px while horizontally overlapping
						// the dustbin is deleted and deselected.
						if (v.getTop() < 50
								&& m_Buttondelete.getLeft() > v.getLeft()
								&& v.getRight() > m_Buttondelete.getRight()) {

							m_nTextViewID = -1;
							m_ButtonText = null;
							m_layout.removeView(texView);
							m_Buttondelete.setVisibility(View.INVISIBLE);
							m_Buttondelete
									.setBackgroundResource(R.drawable.dustbin_close);

						} else if (v.getTop() < 50
								&& m_Buttondelete.getLeft() < v.getLeft()
								&& v.getRight() < m_Buttondelete.getRight()) {
							m_nTextViewID = -1;
							m_ButtonText = null;
							m_layout.removeView(texView);
							m_Buttondelete.setVisibility(View.INVISIBLE);
							m_Buttondelete
									.setBackgroundResource(R.drawable.dustbin_close);
						} else {

							m_Buttondelete.setVisibility(View.INVISIBLE);
							m_Buttondelete
									.setBackgroundResource(R.drawable.dustbin_close);
						}
						break;
					}

					return false;
				}
			});
			textButtons.add(texView);
			m_LinearEditText.setVisibility(View.INVISIBLE);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(m_EditText.getWindowToken(),
					0);
			
			Toast.makeText(getApplicationContext(), "点击屏幕可选择文字位置",
					Toast.LENGTH_SHORT).show();

			m_EditText.setText(null);

		}
	}

	/**
	 * Places a handwriting bitmap as an ImageView at the broadcast point, shifted left or up so it
	 * fits: with x = 1000, width 200, display 1280 and wight 200, x becomes 880. Each call records
	 * a RectData with multiple 10, the value slider position 50 maps to. It then closes the canvas
	 * and clears the pending point.
	 */
	private void addHand(Bitmap bitmap, int width, int height) {
		m_RelativeLayout.setVisibility(View.VISIBLE);
		m_layout.setVisibility(View.VISIBLE);

		WindowManager wy = getWindowManager();
		Display display = wy.getDefaultDisplay();
		ImageView m_ImageView = new ImageView(m_Context);
		LayoutParams params = new LayoutParams(width, height);
		if (x + width > display.getWidth()-wight) {
			x = display.getWidth() -wight- width;
		}
		if ( y + height  > display.getHeight()-vh) {
			y = display.getHeight()-vh - height;
		}
		params.setMargins(x, y, 0, 0);
		m_ImageView.setLayoutParams(params);
		m_ImageView.setBackgroundColor(Color.TRANSPARENT);
		m_ImageView.setImageBitmap(bitmap);
		// The bitmap is added before m_nImageID is incremented, so index and id minus 1000 refer
		// to the same image.
		m_arrBitmaps.add(bitmap);
		m_ImageView
				.setBackgroundResource(com.jalvodor.homework.lib.R.drawable.kuang);
		m_ImageView.setId(m_nImageID);
		m_ImageView.setScaleType(ScaleType.FIT_XY);
		m_nImageID++;
		// Drag handler for this image. It consumes every event (returns true). While another image
		// holds the drag lock, touches on this one are ignored.
		m_ImageView.setOnTouchListener(new OnTouchListener() {

			private float startx, starty, nmul;
			private int m_ImageView_left, m_ImageView_right, yy;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WindowManager wm = getWindowManager();
				Display display = wm.getDefaultDisplay();
				// The lock allows only the image that started the drag, so two fingers cannot move
				// two images at once.
				if (!m_bIsMove || m_nMoveId == v.getId()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						m_RelativeLayout.setVisibility(View.VISIBLE);
						// 当触屏开始时
						startx = event.getRawX();
						starty = event.getRawY();

						// m_nImageID already points past every assigned image id, so the id checks
						// below hold for each placed image. On DOWN the image's RectData is taken
						// out of the list, keeping its multiple in nmul; ACTION_UP adds a new
						// entry with the final bounds.
						m_ButtonText = null;
						if (v.getId() != m_nImageID) {
							for (int i = 0; i < m_rectdatas2.size(); i++) {
								if (m_rectdatas2.get(i).getNid() == v.getId()) {
									nmul = m_rectdatas2.get(i).getMultiple();
									m_rectdatas2.remove(i);
									break;
								}
							}
							m_PaintView.postInvalidate();
						}
						// The selection is cleared during the drag, so slider changes cannot
						// resize an image while it moves.
						m_nImageViewID = -1;
						m_bIsMove = true;
						m_nMoveId = v.getId();
						break;

					case MotionEvent.ACTION_MOVE:
						yy = v.getTop();
						m_ImageView_left = v.getLeft();
						m_ImageView_right = v.getRight();
						if (v.getId() != m_nImageID) {
							if (yy < 50
									&& m_Buttondelete.getLeft() > m_ImageView_left
									&& m_ImageView_right > m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_open_red);
							} else if (yy < 90
									&& m_Buttondelete.getLeft() > m_ImageView_left
									&& m_ImageView_right > m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_open);
							} else if (yy < 120
									&& m_Buttondelete.getLeft() > m_ImageView_left
									&& m_ImageView_right > m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);
							}

							else if (yy < 50
									&& m_Buttondelete.getLeft() < m_ImageView_left
									&& m_ImageView_right < m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_open_red);

							} else if (yy < 90
									&& m_Buttondelete.getLeft() < m_ImageView_left
									&& m_ImageView_right < m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_open);

							} else if (yy < 120
									&& m_Buttondelete.getLeft() < m_ImageView_left
									&& m_ImageView_right < m_Buttondelete
											.getRight()) {

								m_Buttondelete.setVisibility(View.VISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);

							}

							else {

								m_Buttondelete.setVisibility(View.INVISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);
							}
						}
						// Same clamped, step-by-step move as for text, using the dustbin state
						// shown above.
						int dx = (int) (event.getRawX() - startx);
						// 当屏幕移动时y坐标的改变量
						int dy = (int) (event.getRawY() - starty);

						// 得到新的left,bottom,right和top
						// 当前view的left点,从父view的左边缘到当前view左边缘的距离

						int l = v.getLeft() + dx;
						// 当前view的bottom点,从父view的上边缘到当前view下边缘的距离
						int b = v.getBottom() + dy;
						// 当前view的right点,从父view的左边缘到当前view右边缘的距离
						int r = v.getRight() + dx;
						// 当前view的top点,从父view的上边缘到当前view上边缘的距离
						int t = v.getTop() + dy;

						// 容错(避免拖动出界)
						// 左边界
						if (l < 0) {
							l = 0;
							r = l + v.getWidth();
						}
						// 上边界
						if (t < 0) {
							t = 0;
							b = t + v.getHeight();
						}
						// 右边界
						if (r > display.getWidth()-wight) {
							r = display.getWidth()-wight;
							l = r - v.getWidth();
						}
						// 下边界
						if (b > display.getHeight()-vh) {
							b = display.getHeight()-vh;
							t = b - v.getHeight();
						}

						// 按照计算后的重新布局
						v.layout(l, t, r, b);
						startx = event.getRawX();
						starty = event.getRawY();
						break;

					// The final delta is applied and clamped again. The result is stored as layout
					// params so the position survives the next layout pass. The size entry is
					// rebuilt with the kept multiple nmul.
					case MotionEvent.ACTION_UP:
						yy = v.getTop();
						m_ImageView_left = v.getLeft();
						m_ImageView_right = v.getRight();
						// 当屏幕移动时x坐标的改变量
						int dx1 = (int) (event.getRawX() - startx);
						// 当屏幕移动时y坐标的改变量
						int dy1 = (int) (event.getRawY() - starty);

						// 得到新的left,bottom,right和top
						// 当前view的left点,从父view的左边缘到当前view左边缘的距离

						int l1 = v.getLeft() + dx1;
						// 当前view的bottom点,从父view的上边缘到当前view下边缘的距离
						int b1 = v.getBottom() + dy1;
						// 当前view的right点,从父view的左边缘到当前view右边缘的距离
						int r1 = v.getRight() + dx1;
						// 当前view的top点,从父view的上边缘到当前view上边缘的距离
						int t1 = v.getTop() + dy1;

						// 容错(避免拖动出界)
						// 左边界
						if (l1 < 0) {
							l1 = 0;
							r1 = l1 + v.getWidth();
						}
						// 上边界
						if (t1 < 0) {
							t1 = 0;
							b1 = t1 + v.getHeight();
						}
						// 右边界
						if (r1 > display.getWidth()-wight) {
							r1 = display.getWidth()-wight;
							l1 = r1 - v.getWidth();
						}
						// 下边界
						if (b1 > display.getHeight()-vh) {
							b1 = display.getHeight()-vh;
							t1 = b1 - v.getHeight();
						}

						// 按照计算后的重新布局
						v.layout(l1, t1, r1, b1);
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
								v.getWidth(), v.getHeight());
						params1.leftMargin = v.getLeft();
						params1.topMargin = v.getTop();
						params1.setMargins(v.getLeft(), v.getTop(), 0, 0);
						v.setLayoutParams(params1);
						if (v.getId() != m_nImageID) {
							RectData m_rectdata = new RectData();

							m_rectdata.setStartx(v.getLeft());
							m_rectdata.setStarty(v.getTop());
							m_rectdata.setEndx(v.getRight());
							m_rectdata.setEndy(v.getBottom());
							m_rectdata.setNid(v.getId());
							m_rectdata.setBitmap(m_arrBitmaps.get(
									v.getId() - 1000));
							m_rectdata.setMultiple(nmul);
							m_rectdata.setwidth(v.getRight() - v.getLeft());
							m_rectdata.setHeight(v.getBottom() - v.getTop());
							m_rectdatas2.add(m_rectdata);
						}
						if (v.getId() != m_nImageID) {
							// An image released with its top above 50 px while horizontally
							// overlapping the dustbin loses its size entry and is removed from the
							// overlay.
							if (yy < 50
									&& m_Buttondelete.getLeft() > m_ImageView_left
									&& m_ImageView_right > m_Buttondelete
											.getRight()) {

								for (int i = 0; i < m_rectdatas2.size(); i++) {
									if (v.getId() == m_rectdatas2.get(i)
											.getNid()) {
										m_rectdatas2.remove(i);
										m_layout.removeView(v);
									}
								}

								m_Buttondelete.setVisibility(View.INVISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);

							} else if (yy < 50
									&& m_Buttondelete.getLeft() < m_ImageView_left
									&& m_ImageView_right < m_Buttondelete
											.getRight()) {

								for (int i = 0; i < m_rectdatas2.size(); i++) {
									if (v.getId() == m_rectdatas2.get(i)
											.getNid()) {
										m_rectdatas2.remove(i);
										m_layout.removeView(v);
									}
								}
								m_Buttondelete.setVisibility(View.INVISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);
							}

							else {

								m_Buttondelete.setVisibility(View.INVISIBLE);
								m_Buttondelete
										.setBackgroundResource(R.drawable.dustbin_close);
							}
						}
						// The slider is set to this image's stored value (or 50) before
						// m_nImageViewID is set, so the restore itself cannot trigger a resize.
						for (int i = 0; i < m_rectdatas2.size(); i++) {
							if (v.getId() == m_rectdatas2.get(i).getNid()) {
								if (v.getTag() == null) {
									m_SeekBar.setProgress(50);
								} else {
									m_SeekBar.setProgress((Integer) v.getTag());
								}
								break;
							}
						}
						// A removed image has no parent, so it stays unselected; the drag lock is
						// released last.
						m_nImageViewID = v.getParent() != null ? v.getId() : -1;
						m_bIsMove = false;
						break;

					}
				}
				return true;
			}

		});
	
		// The new image's RectData is added to the list right after the view is added to the
		// overlay.
		m_layout.addView(m_ImageView);
		RectData rectData = new RectData();

		rectData.setNid(m_ImageView.getId());
		rectData.setStartx(m_ImageView.getLeft());
		rectData.setStarty(m_ImageView.getTop());
		rectData.setEndx(m_ImageView.getRight());
		rectData.setEndy(m_ImageView.getBottom());
		rectData.setBitmap(bitmap);
		rectData.setMultiple(10.0f);
		rectData.setwidth(m_ImageView.getRight() - m_ImageView.getLeft());
		rectData.setHeight(m_ImageView.getBottom() - m_ImageView.getTop());
		m_rectdatas2.add(rectData);
		m_CanvasView.setVisibility(View.GONE);
		x = -1;
		y = -1;
		m_bIsShow = false;

	}
	/**
	 * Callback from the handwriting canvas: a confirmed drawing is placed through addHand, and
	 * input that is too long only shows a toast.
	 */
	public InsertHandView.InsertHand insertHand = new InsertHandView.InsertHand() {

		@Override
		public void onClickOk(Bitmap bitmap, int width, int height) {
			addHand(bitmap, width, height);

		}
		@Override
		public void outLength() {
			Toast.makeText(m_Context, getString(R.string.out_length), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Handles broadcasts from the paint view. The margins wight and vh are refreshed each time
	 * before use. For "broadcastinsert_text", style 8 opens the text box with the keyboard, style
	 * 9 toggles the handwriting canvas, and in both cases the tapped point is kept in x and y (0
	 * if the extra is missing).
	 */
	@Override
	protected void onFeedback(Intent intent) {
		vh = getVirtualBarHeigh();
		wight = m_RelativeLayoutbar.getWidth()+m_RelativeLayout.getWidth();
		if (intent.getAction()
				.equals("broadcastinsert_text")) {
			if (intent.getIntExtra("style", 0) == 8) {
				m_CanvasView.setVisibility(View.GONE);
				m_LinearEditText.setVisibility(View.VISIBLE);
				m_EditText.setFocusable(true);
				m_EditText.setFocusableInTouchMode(true);
				m_EditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) (m_EditText
						.getContext())
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(m_EditText, 0);

			} else if (intent.getIntExtra("style", 0) == 9) {

				m_LinearEditText.setVisibility(View.GONE);
				if (m_bIsShow == false) {
					m_bIsShow = true;
					m_CanvasView.setVisibility(View.VISIBLE);

				} else {
					m_bIsShow = false;
					m_CanvasView.setVisibility(View.GONE);

				}

			}
			x = intent.getIntExtra(POSITIONX, 0);
			y = intent.getIntExtra(POSITIONY, 0);

		}
	
	}
	/**
	 * Grid adapter over the bundled templates; a tapped item becomes the paint view's background.
	 */
	class BrainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_arrImages.length;
		}

		@Override
		public Object getItem(int position) {
			return m_arrImages[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			ViewHolder vh;
			// Recycled item views reuse their stored holder, so the views are looked up only once
			// per item view.
			if (convertView == null) {
				convertView = LayoutInflater.from(MindMapAdd.this).inflate(
						R.layout.reading_mind_map_item, null);
				vh = new ViewHolder();
				vh.m_ImageView = (ImageView) convertView
						.findViewById(R.id.mindmap_item_img);
				vh.m_TextViewName = (TextView) convertView
						.findViewById(R.id.mindmap_item_name);
				vh.m_LayoutItem = (RelativeLayout) convertView
						.findViewById(R.id.item_layout);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.m_LayoutItem.setBackgroundResource(R.drawable.mindmap_item_bg);
			vh.m_ImageView.setImageResource(m_arrImages[position]);
			vh.m_TextViewName.setText(m_arrStrings[position]);

			// A tap decodes the template, switches to drawing mode and clears earlier strokes and
			// overlays so the new template starts empty.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					res = getResources();
					Bitmap bmp = BitmapFactory.decodeResource(res,
							m_arrImages[position]);
					m_PaintView.setBackgroundImage(bmp);
					setControlEnabled(true);
					onButtonClearClick(v);
					m_PaintView.postInvalidate();
							}
			});
			
			return convertView;
		}	
		/**
		 * Holds one grid item's views so they are looked up only once per item view.
		 */
		class ViewHolder {
			RelativeLayout m_LayoutItem;
			ImageView m_ImageView;
			TextView m_TextViewName;
		}
	}

}
