/*
 * Shows the saved mind-map drawings as a grid, where the user can open, add, edit, rename, delete,
 * share or upload them, and can place draggable, resizable text over a drawing surface. On
 * creation it reads a JSON note list from a per-phone-number file into the shared classroom
 * holder, decodes each note's image into a parallel list, and binds that list to the grid behind a
 * leading "add" tile. A long press stores the pressed note's index in m_nIndex, which the popup
 * actions, the rename confirm button and the delete confirmation read later. Rename and delete end
 * by finishing this activity and starting a new one, so the grid is rebuilt from the stored file
 * in the new instance's onCreate.
 */
package com.jalvodor.active.wholebrain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.model.Note;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.dialog.ConfirmCancelDialog;
import com.jalvodor.share.ShareUtil;
import com.jalvodor.weight.CanvasView;
import com.jalvodor.weight.VerticalSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also uses m_layout, m_PaintView, textPinat, imageViews, popupWindow and getVirtualBarHeigh,
 * which are declared outside this class; init assigns the two views and later code clears or reads
 * the others.
 */
public class MindMapActivity extends WholeBrainReadingActivity implements View.OnClickListener{
	private Context m_Context;
	
	private GridView m_ListViewBrainTraining;
	private BrainAdapter m_BrainAdapter;
	private Button m_ButtonReturnList;
	private Button m_ButtonClear;
	private Button m_ButtonInsertText;
	private Button m_ButtonHandWritingText;
	/**
	 * The text button the seek bar resizes: the most recently inserted one, or the last one the
	 * user touched.
	 */
	private Button m_ButtonText;
	
	private LinearLayout m_LinearEditText;
	private RelativeLayout m_LayoutSave; 
	private EditText m_EditText;
	private EditText m_EditTextSave;
	private CanvasView m_CanvasView;
	/**
	 * Holds the id of the last inserted text button; it starts at -1 so the first insert gets id
	 * 0, and the clear button resets it to -1.
	 */
	private int m_nInsertNum = -1;
	/**
	 * One entry per stored note, in the order of m_MapNotes, so grid position p (p ≥ 1) shows
	 * entry p-1 and popup actions can use that same index in the note list.
	 */
	private List<Note> bitmaps = new ArrayList<Note>();
	public List<Button> textButtons = new ArrayList<Button>();
	/**
	 * Count of stored notes whose state is 1, computed once in init for the title line.
	 */
	private int m_indexCount = 0;
	private TextView m_TextViewTitle;
	private Button m_ButtonSaveFile;
	private Button m_ButtonCancel;
	public View popupWindow_view;
	
	private ImageView m_ButtonShare;
	private ImageView m_ButtonEdit;
	private ImageView m_ButtonDelete;
	private ImageView m_ButtonRename;
	private ImageView m_ButtonUpload;
	
	private VerticalSeekBar m_SeekBar;
	private RelativeLayout m_RelativeLayout;
	
	private Display display;
	
	/**
	 * m_MapNotes holds what loadMindMapNotes parsed, and mapNotes is read back from the shared
	 * classroom holder afterwards; they are the same object when the file parses, otherwise each
	 * is a separate empty list.
	 */
	private MindMapNotes m_MapNotes;
	private MindMapNotes mapNotes;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);

		m_Context = this;
		init();
	}
	
	private void init(){
		m_MapNotes = new MindMapNotes();
		loadMindMapNotes();
		// Read after loadMindMapNotes, which always replaces the shared holder first, so this
		// picks up the list loaded by this activity instance.
		mapNotes = AsApp.Classroom.MindMapNotes;
		setContentType(5);
		
		WindowManager wm = this.getWindowManager();
		display = wm.getDefaultDisplay();
		
		m_CanvasView = (CanvasView)findViewById(R.id.canvasview);
		m_TextViewTitle = (TextView)findViewById(R.id.textView);
		
		m_layout = (RelativeLayout)findViewById(R.id.relativelayout);
		m_PaintView = (GraffitiPaintView)findViewById(R.id.paintView);
		m_ListViewBrainTraining = (GridView)findViewById(R.id.lv_mind_map);
		m_ButtonReturnList = (Button)findViewById(R.id.reading_btn_finish);
		m_ButtonClear = (Button)findViewById(R.id.btn_clear);
		m_ButtonInsertText = (Button)findViewById(R.id.btn_insert_text);
		m_ButtonHandWritingText = (Button)findViewById(R.id.btn_handwriting_text);
		m_LinearEditText = (LinearLayout)findViewById(R.id.LinearEditText);
		m_LayoutSave = (RelativeLayout)findViewById(R.id.paintView_Save);
		m_EditText=(EditText)findViewById(R.id.editText);
		m_EditTextSave=(EditText)findViewById(R.id.EditText_save);
		m_SeekBar = (VerticalSeekBar)findViewById(R.id.VerticalSeekBar);
		m_RelativeLayout = (RelativeLayout)findViewById(R.id.relativeseekbar);
		
		m_ButtonCancel = (Button)findViewById(R.id.btn_cancel);
		m_ButtonCancel.setOnClickListener(this);
		m_ButtonSaveFile = (Button)findViewById(R.id.btn_confirm);
		m_ButtonSaveFile.setOnClickListener(this);
		
		int count = m_MapNotes.size();
		
		// Builds the parallel display list and counts uploaded notes; a note whose image is
		// missing still gets an entry, with a null bitmap.
		for(int i=0;i<count;i++){
			String nameString = m_MapNotes.get(i).getstrName();
			String strImage = m_MapNotes.get(i).getMindMapName();
			int isUpload = m_MapNotes.get(i).getMindMapState();
		     if(isUpload==1)
		    	 m_indexCount++;
			Bitmap bitmap = getImage(strImage);
			Note note = new Note();
			note.setBitmap(bitmap);
			note.setStrName(nameString);
			note.setIsUpload(isUpload);
			bitmaps.add(note);
			
		}
		
		// The title reports the number of loaded images and how many of them were counted as
		// uploaded.
		m_TextViewTitle.setText("你绘制了"+bitmaps.size()+"张图片，"+m_indexCount+"张已经上传到学习空间");
		m_PaintView.setPenStyle(9);
		m_BrainAdapter = new BrainAdapter();
		m_ListViewBrainTraining.setAdapter(m_BrainAdapter);
		
		//button add listener
	    m_ButtonClear.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				// Removes every child of the overlay, including inserted text buttons, and empties
				// both inherited lists in place.
				if(m_layout!=null){
					m_layout.removeAllViews();
				}
				if(textPinat!=null){
					textPinat.removeAll(textPinat);
				}
				if(imageViews!=null){
					imageViews.removeAll(imageViews);
				}
		
				// Resetting the counter makes the next inserted text button start again at id 0.
				m_nInsertNum = -1;
			}
		});
	    m_SeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(m_ButtonText!=null){
					 // Maps progress linearly onto text sizes 4 to 80: progress 0 gives 4, 50
					 // gives 4 + 0.5 × 76 = 42, and 100 gives 80. Nothing changes until a text
					 // button has been inserted.
					 m_ButtonText.setTextSize(4+(float)progress/100*76);
				}
			}
		});
	}
	
	/**
	 * Always replaces the shared holder with a fresh empty list first, so a missing or unreadable
	 * file leaves both the holder and m_MapNotes empty.
	 */
	private void loadMindMapNotes(){
		MindMapNotes mapnotes = new MindMapNotes();
		AsApp.Classroom.MindMapNotes = mapnotes;
		
		String strFileName = ComFunction.getStorageDirectory(this,".allrun_active_lesson")
                + "mindmap"+File.separator + AppConfig.getPhoneNumber()+File.separator+"mindmap_note.dat";

		// A null result means there is no stored data; the grid then shows only the add tile.
		byte[] data = ComFunction.loadFromFile(strFileName);
		if (data != null) {
			try {
				String strJson = new String(data);
				// Any parse failure is swallowed, which keeps the empty lists set up above.
				m_MapNotes = parserJson(strJson);
				AsApp.Classroom.MindMapNotes = m_MapNotes;
			} catch (Exception ex) {
				
			}
		}	
	}
	
	/**
	 * Expects a JSON array of objects, each with FileName, strName and MindMapState. getString and
	 * getInt throw on a missing key, and a non-object element yields null and fails on the next
	 * call, so one bad entry stops the whole load.
	 */
	public MindMapNotes parserJson(String jsondata) throws JSONException{
		MindMapNotes mapNotes = new MindMapNotes();
		JSONArray json1 = new JSONArray(jsondata);
		for(int i=0;i<json1.length();i++){
			JSONObject jsonObj2 = json1.optJSONObject(i);
			MindMapNote mapNote = new MindMapNote();
			String name = jsonObj2.getString("FileName");
			mapNote.setMindMapName(name);
			String strName = jsonObj2.getString("strName");
			mapNote.setstrName(strName);
			int state = jsonObj2.getInt("MindMapState");
			mapNote.setMindMapState(state);
			
			mapNotes.add(mapNote);
		}
		return mapNotes;
	}
	
	/**
	 * Joins the mind-map directory with the file name and decodes it; a null directory or name
	 * returns null, and BitmapFactory also returns null when the file cannot be decoded.
	 */
	private Bitmap getImage(String strFileName) {
		String strName = AppFunction.getMindMapPath(m_Context);
		Bitmap bitmap = null;
		try {
			bitmap = null;
			if (strName == null)
				return null;
			if (strFileName == null)
				return null;

			bitmap = BitmapFactory.decodeFile(strName + strFileName);
		} catch (Exception ex) {
		}

		return bitmap;
	}
	
	/**
	 * Leaves drawing mode: clears the paint surface and hides the drawing controls again, showing
	 * the grid.
	 */
	public void onClickEnd(View v) {
		m_ListViewBrainTraining.setVisibility(View.VISIBLE);
		m_PaintView.clear();
		setEnabled(false);
	}
	
	/**
	 * Switches between drawing mode (true: tools, paint view and overlay shown, grid hidden) and
	 * list mode (false: the reverse).
	 */
	public void setEnabled(boolean b) {
		if (b) {
			m_ButtonReturnList.setVisibility(View.VISIBLE);
			m_ButtonClear.setVisibility(View.VISIBLE);
			m_ButtonInsertText.setVisibility(View.VISIBLE);
			m_ButtonHandWritingText.setVisibility(View.VISIBLE);
			m_PaintView.setVisibility(View.VISIBLE);
			m_layout.setVisibility(View.VISIBLE);
			m_ListViewBrainTraining.setVisibility(View.GONE);
			
		} else {
			m_ButtonReturnList.setVisibility(View.GONE);
			m_ButtonClear.setVisibility(View.GONE);
			m_ButtonInsertText.setVisibility(View.GONE);
			m_ButtonHandWritingText.setVisibility(View.GONE);
			m_PaintView.setVisibility(View.GONE);
			m_layout.setVisibility(View.GONE);
			m_ListViewBrainTraining.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE hides the overlay but keeps its layout space, while the handwriting canvas is
	 * removed from layout; focus is requested before the soft keyboard is asked to show, so it
	 * attaches to the editor.
	 */
	public void onButtonInsertTextClick(View v) {
		m_layout.setVisibility(View.INVISIBLE);
		m_CanvasView.setVisibility(View.GONE);
		m_LinearEditText.setVisibility(View.VISIBLE);
		m_EditText.setFocusableInTouchMode(true);
		m_EditText.requestFocus();
		m_EditText.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager)m_EditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputManager.showSoftInput(m_EditText,0);
	}
		
	/**
	 * Shows the handwriting canvas and the overlay again.
	 */
	public void onButtonHandWritingTextClick(View v) {
		m_CanvasView.setVisibility(View.VISIBLE);
		m_layout.setVisibility(View.VISIBLE);
}
	
	public void onInsertTextOKClick(View v) {

		// The seek bar container is shown on every press, even when the input is empty.
		m_RelativeLayout.setVisibility(View.VISIBLE);
		m_layout.setVisibility(View.VISIBLE);
		if (m_EditText.getText().toString().equals("")) {

			Toast.makeText(getApplicationContext(), "请输入文字！", Toast.LENGTH_SHORT)
			.show();

		}else{
		final Button texView = new Button(m_Context);
		// Each new button gets the next sequential id, starting from 0 after a reset.
		m_nInsertNum++;
		texView.setId(m_nInsertNum);
		texView.setText(m_EditText.getText().toString());
		// Uses the pen width as the text size with a floor of 20: pen width 12 gives 20, and 30
		// gives 30.
		if(m_PaintView.getPenWidth() < 20)
		    texView.setTextSize(20);
		else
			 texView.setTextSize(m_PaintView.getPenWidth());
		texView.setBackgroundDrawable(null);
		texView.setGravity(Gravity.LEFT);
		texView.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams Layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Every new text starts at the same spot, 100 px from the left and 200 px from the top
			// of the overlay, until it is dragged.
			Layout.leftMargin = 100;
			Layout.topMargin = 200;
		
		m_layout.addView(texView, Layout);
		// The newest text becomes the seek bar's target right away.
		m_ButtonText =texView;
		texView.setOnTouchListener(new OnTouchListener() {
			private float startx;
			private float starty;

					@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				switch (action) {
				// Records the raw screen position at which the drag starts, and makes this button
				// the seek bar's target.
				case MotionEvent.ACTION_DOWN:
					if (event.getPointerCount() == 1) {
						startx = event.getRawX();
						starty = event.getRawY();
					}
					m_ButtonText= texView;
					break;
				// Moves the view by the finger's change since the last event, using raw
				// coordinates so the view's own movement does not skew the delta.
				case MotionEvent.ACTION_MOVE:
					if (event.getPointerCount() == 1) {
						int dx = (int) (event.getRawX() - startx);
						int dy = (int) (event.getRawY() - starty);
						int l = v.getLeft() + dx;
						int b = v.getBottom() + dy;
						int r = v.getRight() + dx;
						int t = v.getTop() + dy;

						// 下面判断移动是否超出屏幕
						if (l < 0) {
							// Clamping one edge moves the opposite edge with it, keeping the
							// width: if l becomes -15 on a 100 px wide view, l is set to 0 and r
							// to 100.
							l = 0;
							r = l + v.getWidth();
						}
						if (t < 0) {
							t = 0;
							b = t + v.getHeight();
						}
						if (r > display.getWidth()) {
							r = display.getWidth();
							l = r - v.getWidth();
						}
						// The bottom limit is the display height minus the virtual navigation bar,
						// so text cannot be dragged under that bar.
						if (b > display.getHeight()-getVirtualBarHeigh()) {
							b = display.getHeight()-getVirtualBarHeigh();
							t = b - v.getHeight();					
						}
						v.layout(l, t, r, b);
						display.getHeight();
						getVirtualBarHeigh();
						// Resetting the anchor makes each move step relative to the previous
						// event, not to the touch-down point.
						startx = event.getRawX();
						starty = event.getRawY();
					}
					
					break;
				// layout() alone is undone at the parent's next layout pass, so on release the
				// position is saved as margins to keep it.
				case MotionEvent.ACTION_UP:
					RelativeLayout.LayoutParams Layout = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					Layout.leftMargin=v.getLeft();
					Layout.topMargin=v.getTop();
					texView.setLayoutParams(Layout);
					break;
				default:
					break;
				}

				// Returning false lets the Button's own touch handling run as well.
				return false;

				// return true表示处理事件，false为不处理
			}


		});	
		
		// Tracked here in addition to being added to the overlay.
		textButtons.add(texView);
		
		m_LinearEditText.setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_EditText.getWindowToken(), 0);
		Toast.makeText(getApplicationContext(), "点击屏幕可选择文字位置", Toast.LENGTH_SHORT)
				.show();
		// Clears the editor so the next insert starts empty; the overlay itself was made visible
		// at the top of this method.
		m_EditText.setText(null);
		}
	}
		
	/**
	 * Removes only the views listed in imageViews from the overlay, then empties both inherited
	 * lists; inserted text buttons stay.
	 */
	public void onButtonClearAllClick() {
		for (int j = 0; j < imageViews.size(); j++) {
			m_layout.removeView(imageViews.get(j));
		}
		if(textPinat!=null){
		textPinat.removeAll(textPinat);}
		if(imageViews!=null){
			imageViews.removeAll(imageViews);
			}
	}
	
	
	
	private int m_nIndex;
	/**
	 * Grid adapter in which position 0 is the add tile and positions 1..n show bitmaps entries
	 * 0..n-1.
	 */
	private class BrainAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One more than the note count, to make room for the leading add tile.
			return bitmaps.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder vh = null;
			View view = convertView;
			
			// Inflates a row only when no recycled view is given, and caches its child views in a
			// ViewHolder tag so later calls skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(MindMapActivity.this).inflate(R.layout.reading_mind_map_item, null);
				vh = new ViewHolder();
				
				vh.m_ImageView = (ImageView) view.findViewById(R.id.mindmap_item_img);
				vh.m_TextViewName = (TextView)view.findViewById(R.id.mindmap_item_name);
				vh.m_LayoutItem = (RelativeLayout)view.findViewById(R.id.item_layout);
				vh.m_ImageView_Upload = (ImageView)view.findViewById(R.id.mindmap_upload_img);
				
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			
			// Position 0 sets the add background and clears the note fields. Every other position
			// uses bitmaps index position-1.
			if(position == 0){
				// Recycled rows may still carry a note's image, name and upload mark, so the add
				// tile clears each of them.
				vh.m_LayoutItem.setBackgroundResource(R.drawable.mindmap_item_add);
				vh.m_ImageView.setImageBitmap(null);
				vh.m_TextViewName.setText("");
				vh.m_ImageView_Upload.setVisibility(View.GONE);
			}
			else{
				vh.m_LayoutItem.setBackgroundResource(R.drawable.mindmap_item_bg);
				
				Bitmap bitmap = bitmaps.get(position-1).getBitmap();
				vh.m_ImageView.setImageBitmap(bitmap);
				String nameString = bitmaps.get(position-1).getStrName().toString();
				vh.m_TextViewName.setText(nameString);
				// The upload mark is shown for any state other than 0.
				if(bitmaps.get(position-1).getIsUpload()==0)
					vh.m_ImageView_Upload.setVisibility(View.GONE);
				else
					vh.m_ImageView_Upload.setVisibility(View.VISIBLE);
						
			}
			
			view.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The add tile opens the editor with no extras; a note tile passes its list
					// index, so position 3 sends number 2.
					if(position == 0){
						Intent intent = new Intent();
						intent.setClass(MindMapActivity.this, MindMapAdd.class);
						startActivity(intent);
					}
					else{
						Bitmap bmp = bitmaps.get(position-1).getBitmap();
						// Sets the drawing surface background to the note's image before the
						// detail screen is started.
						m_PaintView.setBackgroundImage(bmp);
						Intent intent = new Intent();
						intent.setClass(MindMapActivity.this, MindMapDetailActivity.class);
						intent.putExtra("number", position-1);
						startActivity(intent);
						}
					}
			});
			
			view.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// The add tile has no popup; for a note, the index is stored in a field
					// because the popup buttons and the rename confirm handler read it after this
					// callback returns.
					if(position!=0){
						m_nIndex=position-1;
						final View popupWindow_view=getLayoutInflater().inflate(R.layout.activity_mindmap_view, null);
						// A new popup is created on every long press and kept in the shared
						// popupWindow field, which each action below dismisses and sets to null.
						popupWindow=new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
						
			            popupWindow_view.getWidth();
			            popupWindow.getWidth();
						m_ButtonDelete = (ImageView)popupWindow_view.findViewById(R.id.btn_delete);
						m_ButtonDelete.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The popup is dismissed before the confirmation dialog opens; the
								// deletion itself runs only on OK.
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								
								String strYes = getString(R.string.common_button_yes);
						    	String strNo = getString(R.string.common_button_no);
								new ConfirmCancelDialog(MindMapActivity.this) {
									@Override
									protected void onOkClick()
									{
										removeClassroomReview();
										m_BrainAdapter.notifyDataSetChanged();
									}
									
									@Override
									protected void onCancelClick()
									{
									}
								}.show("是否删除？", strYes, strNo);
								
								}
							});							
						m_ButtonRename = (ImageView)popupWindow_view.findViewById(R.id.btn_rename);
						m_ButtonRename.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								// Opens the rename panel filled with the current name; the change
								// is applied only when btn_confirm is pressed in onClick.
								m_LayoutSave.setVisibility(View.VISIBLE);
								m_EditTextSave.setText(bitmaps.get(m_nIndex).getStrName());
								
								}
							});	
						
						m_ButtonEdit = (ImageView)popupWindow_view.findViewById(R.id.btn_edit);
						m_ButtonEdit.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View view) {
								if (popupWindow != null && popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								
								// Passes the stored image file name and display name so the add
								// screen opens that drawing for editing.
								Intent intent=new Intent(MindMapActivity.this, MindMapAdd.class);
								intent.putExtra("url", m_MapNotes.get(m_nIndex).getMindMapName());
								intent.putExtra("name", m_MapNotes.get(m_nIndex).getstrName());
								startActivity(intent);
							
							}
						});	
						
						m_ButtonShare = (ImageView)popupWindow_view.findViewById(R.id.btn_share);
						m_ButtonShare.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								// Builds the full image path from the mind-map directory and the
								// note's file name.
								String imageUrl = AppFunction.getMindMapPath(m_Context) + mapNotes.get(m_nIndex).getMindMapName();
								new ShareUtil();
								ShareUtil.shareImage(m_Context, imageUrl,true);
								}
							});
						
						m_ButtonUpload = (ImageView)popupWindow_view.findViewById(R.id.btn_upload);
						m_ButtonUpload.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View v) {
								// Unlike the other actions, upload starts its screen without
								// dismissing the popup first.
								Intent intent = new Intent();
								intent.setClass(MindMapActivity.this, MindMapUploadActivity.class);
								intent.putExtra("title", mapNotes.get(m_nIndex).getstrName());
								intent.putExtra("number", m_nIndex);
								startActivity(intent);
								
								}
							});
						
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						// Any touch on the popup's content dismisses it; returning false still
						// lets the touched child handle the event.
						popupWindow_view.setOnTouchListener(new OnTouchListener() {  
					           @Override
					           public boolean onTouch(View v, MotionEvent event) {  
					          
					              if (popupWindow != null && popupWindow.isShowing()) {
										popupWindow.dismiss();
										popupWindow = null;
									}
					              return false;  
					             }  
					           });
						int[] location = new int[2];
					     v.getLocationOnScreen(location);
					     
						// Places the popup 10 px to the right of the pressed tile, offset upward
						// by the popup view's current height.
						popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
								location[0] + v.getWidth()+10,
								location[1]- popupWindow_view.getHeight());
					}
					return false;
				}
			});
			return view;
		}
		
		class ViewHolder {
			RelativeLayout m_LayoutItem;
			ImageView m_ImageView;
			TextView m_TextViewName;
			ImageView m_ImageView_Upload;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.btn_delete:
			removeClassroomReview();
			m_BrainAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_cancel:
			m_LayoutSave.setVisibility(View.GONE);
			break;
		// Saves the new name, then finishes and starts a new instance so the grid reloads from the
		// stored file; this runs even when RenameFile has reported an error.
		case R.id.btn_confirm:	
			RenameFile();
			finish();

			Intent intent = new Intent();
			intent.setClass(MindMapActivity.this, MindMapActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Takes the note chosen by the last long press and sends a replacement note with the same
	 * image file, the typed name and state 0, together with the old display name.
	 */
	public void RenameFile(){
		String strName = mapNotes.get(m_nIndex).getstrName();
		String strImageName = mapNotes.get(m_nIndex).getMindMapName();		
		
		String strNewImageName = m_EditTextSave.getText().toString();
		
		MindMapNote mapNote = new MindMapNote();
		mapNote.setMindMapName(strImageName);
		mapNote.setstrName(strNewImageName);
		// Renaming therefore stores the note with state 0, which hides its upload mark once the
		// list is reloaded.
		mapNote.setMindMapState(0);
			
		try
		{
			AppFunction.UpdateMindMap(m_Context, strName, mapNote);
		}
		catch(Exception e)
		{
			// On failure the error is shown to the user and the note is left as it was.
			e.printStackTrace();
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(MindMapActivity.this, info, e.getMessage());
			return;
		}
	}
	
	/**
	 * Deletes the note chosen by the last long press, found by its image file name, and on success
	 * restarts this screen so the grid is rebuilt from storage.
	 */
	public void removeClassroomReview(){	
		String strImageName = mapNotes.get(m_nIndex).getMindMapName();
		try{		
			AppFunction.removeMindMap(getApplicationContext(), strImageName);
			finish();
	    	Intent intent = new Intent();
	    	intent.setClass(MindMapActivity.this, MindMapActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		catch (Exception e) {
			// If removal throws, this instance stays open and shows the error; the grid is not
			// reloaded.
			String info = getString(R.string.classroomreview_data_delete_failed);
			ComFunction.showError(this, info, e.getMessage());	
		}
	}
	
	/**
	 * Back only finishes; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
