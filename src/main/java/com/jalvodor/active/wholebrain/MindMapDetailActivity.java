/*
 * Shows the mind-map notes held in AsApp.Classroom.MindMapNotes as a full-screen image pager you
 * can swipe, opening on the position passed in the "number" extra. onCreate runs init() before
 * data(), because data() needs mViewPager and m_textViewName already found. m_nIndex holds the
 * current page and is shared by the page-change listener and the header buttons: delete, edit,
 * share, upload and rename all act on the note at that index. Leaving by back, by confirming a
 * rename, or by deleting the only remaining page restarts MindMapActivity with CLEAR_TOP.
 */
package com.jalvodor.active.wholebrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Bitmaps;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmCancelDialog;
import com.jalvodor.share.ShareUtil;
import com.jalvodor.weight.AlbumViewPager;
import com.jalvodor.weight.MatrixImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's single-tap callback toggles the header bar. One click listener serves the header
 * buttons and the rename panel's confirm and cancel buttons.
 */
public class MindMapDetailActivity extends Activity implements MatrixImageView.OnSingleTapListener,View.OnClickListener {
	public static final String TAG = "AlbumDetailAty";

	private AlbumViewPager.ViewPagerAdapter adapter;
	private AlbumViewPager mViewPager;
	/**
	 * Zero-based page position. It comes from the intent and is then updated by onPageSelected and
	 * after a delete.
	 */
	private int m_nIndex;
	/**
	 * Page count captured in data(). showProgressText uses it only as a non-zero gate; the total
	 * it shows comes from m_bitmaps.size().
	 */
	private int m_nCount;
	/**
	 * One entry per note, in the same order as the notes, holding the display name and the full
	 * image path (mind-map folder plus file name).
	 */
	private List<Bitmaps> m_bitmaps;
	private View mHeaderBar;
	private TextView m_textViewName;
	private ImageView m_ButtonDelete;
	private ImageView m_ButtonEdit;
	private ImageView m_ButtonShare;
	private ImageView m_ButtonUpload;
	private ImageView m_ButtonRename;
	/**
	 * Refers to the app-wide note list itself, so calls through it reach the shared data.
	 */
	private MindMapNotes m_MapNotes;
	private Toast m_Toast;
	
	private Button m_ButtonSaveFile;
	private Button m_ButtonCancel;
	private EditText m_EditTextSave;
	/**
	 * Rename panel: the rename button shows it, cancel hides it, confirm saves the new name.
	 */
	private RelativeLayout m_LayoutSave;
	
	private String m_strReviewPath;
	
	private Context m_Context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.albumitem);
		m_Context = this;
		init();
		data();
	}

	/**
	 * Builds the page list from the notes and opens the pager on m_nIndex. For example, with 3
	 * notes and "number" 2 the pager has 3 pages, shows the third, and its name becomes the title.
	 */
	private void data() {
		Intent intent = getIntent();
		m_nIndex = (int) intent.getIntExtra("number",0);
		m_MapNotes = new MindMapNotes();
		// The new MindMapNotes on the line above is replaced at once; only this shared reference
		// is kept.
		m_MapNotes = AsApp.Classroom.MindMapNotes;
		
		m_strReviewPath = AppFunction.getMindMapPath(m_Context);
		
		int nSize = m_MapNotes.size(); 
		m_bitmaps = new ArrayList<Bitmaps>();
		
		for(int i = 0; i < nSize ; i ++)
		{
			MindMapNote mapnote = m_MapNotes.get(i);
			String strFileUrl = m_strReviewPath + mapnote.getMindMapName();
			Bitmaps bitmap = new Bitmaps();
			
			bitmap.setName(m_MapNotes.get(i).getstrName());
			bitmap.setImageName(strFileUrl);	
			m_bitmaps.add(bitmap);	
		}
		
        m_nCount = m_bitmaps.size();
        
		// ViewPagerAdapter is an inner class of AlbumViewPager, so it is created through the pager
		// instance.
		adapter = mViewPager.new ViewPagerAdapter(m_bitmaps);

		mViewPager.setAdapter(adapter);
		mViewPager.setOffscreenPageLimit(m_nIndex);
		mViewPager.setCurrentItem(m_nIndex);
		
		// The title is set only when there is at least one note; m_nIndex must then be below the
		// note count.
		if(m_MapNotes != null && m_MapNotes.size() > 0)
		m_textViewName.setText(m_MapNotes.get(m_nIndex).getstrName().toString());
		
	}

	private void init() {
		mViewPager = (AlbumViewPager) this.findViewById(R.id.albumviewpager);
		mHeaderBar = findViewById(R.id.album_item_header_bar);
		m_LayoutSave = (RelativeLayout) this.findViewById(R.id.paintView_Save);
		m_textViewName = (TextView) findViewById(R.id.tv_detail);
		
		m_ButtonDelete = (ImageView) findViewById(R.id.btn_delete);
		m_ButtonDelete.setOnClickListener(this);

		m_ButtonEdit = (ImageView) findViewById(R.id.btn_edit);
		m_ButtonEdit.setOnClickListener(this);
		
		m_ButtonShare = (ImageView) findViewById(R.id.btn_share);
		m_ButtonShare.setOnClickListener(this);
		
		m_ButtonUpload = (ImageView) findViewById(R.id.btn_upload);
		m_ButtonUpload.setOnClickListener(this);
		m_ButtonRename = (ImageView) findViewById(R.id.btn_rename);
		
		// Opens the rename panel filled with the current page's name so it can be edited in place.
		m_ButtonRename.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_LayoutSave.setVisibility(View.VISIBLE);
				m_EditTextSave.setText(m_bitmaps.get(m_nIndex).getName());
				
			}
		});
		
		mViewPager.setOnPageChangeListener(pageChangeListener);
		mViewPager.setOnSingleTapListener(this);
		
		m_ButtonCancel= (Button) findViewById(R.id.btn_cancel);
		m_ButtonCancel.setOnClickListener(this);
		m_ButtonSaveFile = (Button) findViewById(R.id.btn_confirm);
		m_ButtonSaveFile.setOnClickListener(this);
		m_EditTextSave = (EditText) findViewById(R.id.EditText_save);
		
	}

	/**
	 * On each page change it updates m_nIndex and the title, schedules a pager refresh, and shows
	 * the "n/total" toast.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			if (mViewPager.getAdapter() != null) {
				m_nIndex = arg0;
				
				int nNameIndex = arg0;
				// Clamps to the last valid index; for example, with 3 entries a position of 5
				// becomes 2.
				if(nNameIndex > m_bitmaps.size() - 1)
				{
					nNameIndex = m_bitmaps.size() - 1;
				}
				
				m_MapNotes.get(nNameIndex).getMindMapName();
		
				m_textViewName.setText(m_MapNotes.get(arg0).getstrName().toString()); 
				// 手动刷新ViewPager
				Handler handler = new Handler();
				// Runs on this thread's looper 300 ms later and redraws pages from the adapter's
				// current data.
				handler.postDelayed(new Runnable() {
					public void run() {
						PagerAdapter adapter = mViewPager.getAdapter();
						adapter.notifyDataSetChanged();
					}
				}, 300);

				showProgressText();
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Toggles the header bar with a 300 ms fade. Visibility is set right after the animation
	 * starts, so the view's state switches at once.
	 */
	public void onSingleTap() {
		if (mHeaderBar.getVisibility() == View.VISIBLE) {
			AlphaAnimation alphaAnaimation = new AlphaAnimation(1f, 0f);
			alphaAnaimation.setDuration(300);
			mHeaderBar.startAnimation(alphaAnaimation);
			mHeaderBar.setVisibility(View.GONE);
			
		} else {
			AlphaAnimation alphaAnaimation = new AlphaAnimation(0f, 1f);
			alphaAnaimation.setDuration(300);
			mHeaderBar.startAnimation(alphaAnaimation);
			mHeaderBar.setVisibility(View.VISIBLE);
			
		}
	}

	// 返回上一层
	public void onBackClick(View v) {
		finish();
		Intent intent = new Intent();
        intent.setClass(this, MindMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}


	/**
	 * Looks up the file name of the note at m_nIndex and asks AppFunction to delete it. On failure
	 * it shows an error with the exception message. It does not change the pager or m_bitmaps; the
	 * delete dialog does that afterwards.
	 */
	public void removeClassroomReview() {

		MindMapNotes mapnotes = AsApp.Classroom.MindMapNotes;
		String strFilename = mapnotes.get(m_nIndex).getMindMapName();

		try {
			AppFunction.removeMindMap(getApplicationContext(), strFilename);
		} catch (Exception e) {
			String msg = getString(R.string.classroomreview_data_delete_failed);
			ComFunction.showError(this, msg, e.getMessage());
		}
	}

	/**
	 * Builds a note that keeps the same file name, takes its title from the rename field and has
	 * state 0, then passes it to AppFunction.UpdateMindMap along with the old title. Any exception
	 * is printed and shown in an error dialog.
	 */
	public void RenameFile()
	{
		MindMapNotes mapnotes = AsApp.Classroom.MindMapNotes;
		String strOldName = mapnotes.get(m_nIndex).getstrName();
		String strFilename = mapnotes.get(m_nIndex).getMindMapName();
		
		String strNewName = m_EditTextSave.getText().toString();
		MindMapNote newMapNote = new MindMapNote();
		
		newMapNote.setMindMapName(strFilename);
		newMapNote.setstrName(strNewName);
		newMapNote.setMindMapState(0);
		
	    try {
	    	AppFunction.UpdateMindMap(m_Context, strOldName, newMapNote);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, msg, e.getMessage());
		}
	    
	}

	// 显示当前页码，如 "1/5"
	private void showProgressText() {
		if (m_nCount != 0) {	
			// Cancels the previous toast so quick swipes do not queue up a run of page counters.
			if (m_Toast != null) {
				m_Toast.cancel();
			}
			if (m_bitmaps != null && m_bitmaps.size() > 0) {
				String text = String.format("%d/%d", m_nIndex + 1, m_bitmaps.size());
			    m_Toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);;
				m_Toast.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves like the header's back button, so the list is rebuilt after deletes and renames.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		case R.id.btn_confirm:
			
			// The rename is saved before this screen finishes and the list is reopened.
			RenameFile();
			
			finish();
			Intent intent = new Intent();
	        intent.setClass(this, MindMapActivity.class);
	        // CLEAR_TOP makes the list screen anew, so the grid shows the new name.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
			
			break;
		case R.id.btn_cancel:
			
			m_LayoutSave.setVisibility(View.GONE);
			break;
			
		case R.id.btn_delete:
			String strYes = getString(R.string.common_button_yes);
			String strNo = getString(R.string.common_button_no);

			// On confirm the note file is deleted first. Then either the screen closes, when this
			// was the only page, or the page is removed from the pager.
			ConfirmCancelDialog dialog = new ConfirmCancelDialog(MindMapDetailActivity.this) {
				protected void onOkClick() 
				{
					
					removeClassroomReview();
					
					if(m_bitmaps.size() == 1)
					{
				
						MindMapDetailActivity.this.finish();
						Intent intent1 = new Intent();
                        intent1.setClass(MindMapDetailActivity.this, MindMapActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MindMapDetailActivity.this.startActivity(intent1);
					}
					else
					{
						// Removes the current entry and clamps the index. For example, deleting
						// index 2 of 3 leaves 2 entries, and the index becomes 1, whose name
						// becomes the title.
						if(m_nIndex > -1)
						{
							mViewPager.setOffscreenPageLimit(m_nIndex);
							mViewPager.setCurrentItem(m_nIndex);
							m_bitmaps.remove(m_nIndex);
							if(m_nIndex > m_bitmaps.size() - 1)
							{
								m_nIndex = m_bitmaps.size() - 1;
							}
							m_textViewName.setText(m_bitmaps.get(m_nIndex).getName());
						}
						
						// Setting the same adapter again makes the pager rebuild its pages from
						// the shortened m_bitmaps.
						mViewPager.setAdapter(adapter);
						mViewPager.setCurrentItem(m_nIndex);
						adapter.notifyDataSetChanged();
					}
					
				}
				
				@Override
				protected void onCancelClick() {
					
				}
			};

			String strTitle = "是否删除？";
			dialog.show(strTitle, strYes, strNo);	
		
			break;
			
         case R.id.btn_edit:

			// Opens the editor with the current note's file name and title.
			Intent intent1 = new Intent(this, MindMapAdd.class);
			intent1.putExtra("url", m_MapNotes.get(m_nIndex).getMindMapName());
			intent1.putExtra("name", m_MapNotes.get(m_nIndex).getstrName());
			
			startActivity(intent1);

			break;
			
         case R.id.btn_share:
        
            // The full image path is the mind-map folder plus the note's file name, built the same
            // way as in data().
            String strShareImage = AppFunction.getMindMapPath(m_Context) + 
            		                              m_MapNotes.get(m_nIndex).getMindMapName();

		    ShareUtil shuUtil = new ShareUtil();
		    shuUtil.shareImage(m_Context, strShareImage, true);
		    
		    break;
         
         case R.id.btn_upload:
        	 // Passes the current note's title and its index to the upload screen.
        	 Intent intentUpload = new Intent();
        	 intentUpload.setClass(MindMapDetailActivity.this, MindMapUploadActivity.class);
        	 intentUpload.putExtra("title", m_MapNotes.get(m_nIndex).getstrName());
        	 intentUpload.putExtra("number", m_nIndex);
             startActivity(intentUpload);
		    break;
			
		}
		
	}

	/**
	 * Same steps as onBackClick; the back key goes through this method.
	 */
	public void onBack() {
		finish();
		Intent intent = new Intent();
        intent.setClass(this, MindMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
}
