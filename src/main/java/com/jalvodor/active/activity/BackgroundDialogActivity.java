/*
 * Lets the user pick a background, shown in a grid and confirmed in a dialog: either the current
 * question image or one of a fixed set of drawable backgrounds. The image file named by the
 * caller's "filename" extra is decoded into the first cell. Confirming a choice returns an int
 * under "filename" through setResult and closes the screen.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

public class BackgroundDialogActivity extends BaseReceiveActivity implements AdapterView.OnItemClickListener {

	private Bitmap m_bitmapQuestion;
	private GridView m_gridViewBackgroundSwitch;

	/**
	 * Drawable ids for grid cells 1 onward; cell n shows entry n-1.
	 */
	private int[] m_listIntBackground;
	private BackgroundGridViewAdapter m_adapterGridView;
	private String m_strFileNameArtWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_dialog);

		init();
	}

	private void init() {
		m_strFileNameArtWork = getIntent().getStringExtra("filename");

		m_gridViewBackgroundSwitch = (GridView) findViewById(R.id.gridview_background_switch);
		// Decoded once here; the first cell shows this bitmap.
		m_bitmapQuestion = BitmapFactory.decodeFile(m_strFileNameArtWork);

		// 15张微格背景，列表首项另为当前背景
		m_listIntBackground = new int[] { 
				R.drawable.abg1, R.drawable.abg2, R.drawable.abg4,R.drawable.abg5, R.drawable.abg6, R.drawable.abg7,
				R.drawable.abg8, R.drawable.abg9, R.drawable.abg10, R.drawable.abg11, R.drawable.abg12,
				R.drawable.abg13, R.drawable.abg14, R.drawable.abg15, R.drawable.abg16 

		};

		m_adapterGridView = new BackgroundGridViewAdapter();
		m_gridViewBackgroundSwitch.setAdapter(m_adapterGridView);
		m_gridViewBackgroundSwitch.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class BackgroundGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Example: 15 drawables plus the question image gives 16 cells.
			return m_listIntBackground.length + 1; // 加上当前问题背景
		}

		@Override
		public Object getItem(int position) {
			// Cell 0 yields the file name string, and every other cell yields its drawable id.
			return position == 0 ? m_strFileNameArtWork : m_listIntBackground[position - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh view is inflated for every cell; convertView is not reused.
			View view = LayoutInflater.from(BackgroundDialogActivity.this).inflate(R.layout.item_background_switch,
					parent, false);
			ImageView ivBackground = (ImageView) view.findViewById(R.id.iv_background_switch);
			if (position == 0) {
				ivBackground.setImageBitmap(m_bitmapQuestion);
			} else {
				ivBackground.setBackgroundResource(m_listIntBackground[position - 1]);
			}
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		final AlertDialog m_dialog = new AlertDialog.Builder(BackgroundDialogActivity.this.m_Context).create();

		m_dialog.setCancelable(false);
		m_dialog.setCanceledOnTouchOutside(false);
		// The window content is set after show(), because AlertDialog installs its own layout when
		// shown and would replace content set earlier.
		m_dialog.show();
		m_dialog.getWindow().setContentView(R.layout.activity_okcancel_alert_dialog);

		TextView textViewMsg = (TextView) m_dialog.findViewById(R.id.textViewMsg);
		textViewMsg.setText(getResources().getString(R.string.background_change));
		Button m_ButtonCancel = (Button) m_dialog.findViewById(R.id.dialog_cancel);
		Button m_ButtonOk = (Button) m_dialog.findViewById(R.id.dialog_ok);
		m_ButtonOk.setText(getResources().getString(R.string.background_change_ok));
		m_ButtonCancel.setText(getResources().getString(R.string.background_change_cancel));

		m_ButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dialog.dismiss();
			}
		});
		m_ButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// Position 0 returns the int 0 rather than the file name; other positions return
				// the drawable id, so position 3 returns m_listIntBackground[2], which is
				// R.drawable.abg4.
				if (position == 0) {
					intent.putExtra("filename", position);
				} else {
					intent.putExtra("filename", m_listIntBackground[position - 1]);
				}

				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String strAction = intent.getAction();
		String strPrefix = "broadcast";
		// Any of these three actions closes the picker without setting a result here.
		if (strAction.equals(strPrefix + 577)) {
			finish();
		} else if (strAction.equals(strPrefix + 3)) {
			finish();
		} else if (strAction.equals(strPrefix + 517)) {
			finish();
		}

	}

}
