/*
 * Runs the finger-reading exercise. A row of level buttons leads to a grid of images loaded from
 * the assets folder for the chosen level. Choosing a level fills two parallel lists: the level's
 * raw video resource ids and the decoded bitmaps. The adapter then shows the bitmaps, and tapping
 * a cell opens FingerVideoPlayAct with the video id at that position. The back action first
 * returns from the grid to the level chooser and only closes the activity from the chooser.
 */
package com.jalvodor.active.wholebrain;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.video.FingerVideoPlayAct;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 阅读指印功能
 * */
public class FingerActivity extends BaseWholeBrainReadingActivity {

	private GridView m_GvFinger;
	private Context m_Context;
	private RelativeLayout m_LayoutContent;
	private LinearLayout m_LayoutLevel;

	private FingerAdapter m_FingerAdapter;
	private String m_strVideoDirectory = "finger";
	/**
	 * Entry names from listing the level's "image" folder; only the count of entries decides how
	 * many numbered images are loaded and how many grid cells exist.
	 */
	private String[] m_arrImageFile;
	private AssetManager assetManager = null;
	/**
	 * Level folder path with a trailing separator, for example "finger/simple/" when the separator
	 * is "/", so that "image" can be appended directly.
	 */
	private String m_StrPath = "";
	/**
	 * Raw video ids for the selected level, read by grid position when a cell is tapped.
	 */
	private List<Integer> m_listIntegers;
	/**
	 * Bitmaps in grid order, where index i holds image "i+1".
	 */
	private List<Bitmap> m_ImageList;

	/**
	 * Each level array is copied into m_listIntegers when that level is chosen, so adding an id
	 * here adds a video for that level.
	 */
	private int[] m_nVideoSimple = new int[] { R.raw.finger_simple_1 };

	private int[] m_nVideoCommon = new int[] { R.raw.finger_common_1 };

	private int[] m_nVideoDiffculty = new int[] { R.raw.finger_difficulty_1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		m_Context = this;
		init();
	}

	private void init() {
		setContentType(8);
		assetManager = m_Context.getAssets();
		m_GvFinger = (GridView) findViewById(R.id.gv_finger);
		m_listIntegers = new ArrayList<Integer>();
		m_ImageList = new ArrayList<Bitmap>();
		m_LayoutLevel = (LinearLayout) findViewById(R.id.reading_level_bg);
		m_LayoutContent = (RelativeLayout) findViewById(R.id.reading_Finger_content);

	}

	@Override
	public void onBackOnclick(View v) {
		// The level chooser being visible means the user is at the top screen, so back leaves;
		// otherwise back hides the grid and returns to the chooser.
		if (m_LayoutLevel.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			m_LayoutContent.setVisibility(View.GONE);
			m_LayoutLevel.setVisibility(View.VISIBLE);
		}
	}

	public void onButtonFingerClick(View v) {
		// 清除上次选择的级别数据
		m_listIntegers.clear();
		m_ImageList.clear();
		switch (v.getId()) {
		case R.id.reading_Finger_simple:
			// Each level case builds its path, lists "<path>image" and copies its video ids; the
			// code after the switch is shared.
			m_StrPath = m_strVideoDirectory + File.separator + "simple"
					+ File.separator;
			try {
				m_arrImageFile = getAssets().list(m_StrPath + "image");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < m_nVideoSimple.length; i++) {
				m_listIntegers.add(m_nVideoSimple[i]);
			}
			break;
		case R.id.reading_Finger_common:
			m_StrPath = m_strVideoDirectory + File.separator + "common"
					+ File.separator;
			try {
				m_arrImageFile = getAssets().list(m_StrPath + "image");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < m_nVideoCommon.length; i++) {
				m_listIntegers.add(m_nVideoCommon[i]);
			}
			break;
		case R.id.reading_Finger_difficulty:
			m_StrPath = m_strVideoDirectory + File.separator + "difficulty"
					+ File.separator;
			try {
				m_arrImageFile = getAssets().list(m_StrPath + "image");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < m_nVideoDiffculty.length; i++) {
				m_listIntegers.add(m_nVideoDiffculty[i]);
			}
			break;
		}
		m_LayoutContent.setVisibility(View.VISIBLE);
		m_LayoutLevel.setVisibility(View.GONE);

		// Listed file names are not opened by name; files are read as 1.png, 2.png and so on up to
		// the entry count, so with 3 entries it loads 1.png, 2.png and 3.png and the folder must
		// use that numbering.
		for (int i = 0; i < m_arrImageFile.length; i++) {
			Bitmap bitmap = getImageFromAssetsFile(m_StrPath + "image"
					+ File.separator + (i + 1) + ".png");
			m_ImageList.add(bitmap);
		}
		// A new adapter per selection makes the grid pick up the refilled lists.
		m_FingerAdapter = new FingerAdapter();
		m_GvFinger.setAdapter(m_FingerAdapter);
	}

	/**
	 * Returns null when the asset cannot be opened, and also when BitmapFactory cannot decode the
	 * stream.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	private class FingerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_arrImageFile.length;
		}

		@Override
		public Object getItem(int position) {
			return m_arrImageFile[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			// Standard view recycling: inflate and cache the ImageView once, then reuse it through
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(FingerActivity.this).inflate(
						R.layout.reding_finger_item, null);
				vh = new ViewHolder();
				vh.mImageView = (ImageView) convertView
						.findViewById(R.id.img_finger_item_image);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Bitmap bitmap = m_ImageList.get(position);
			vh.mImageView.setImageBitmap(bitmap);

			// The listener is set again on every bind so that a recycled view opens the video for
			// its current position, not the one it was first created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FingerActivity.this,
							FingerVideoPlayAct.class);
					// Passes the raw resource id, not a URL, under the "video_url" key.
					intent.putExtra("video_url", m_listIntegers.get(position));
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView mImageView;
		}
	}
}
