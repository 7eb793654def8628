/*
 * Loads the image at the source path, takes its centred square, scales it to a fixed size and
 * shows it. Save writes the bitmap as a JPEG in the app cache and returns the File through
 * setResult with the custom result code; Cancel only closes. The bitmap is built once in onCreate
 * and held in m_Bitmap until save.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.config.BaseAct;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：取图片（key_source_image_path）中间的正方形，保存后以结果码 46 返回文件（key_croped_image_path）
 */
public class CropImageActivity extends BaseAct {
	public static final int RESULT_CROPPED = 46;
	private static final int AVATAR_SIZE = 300;

	private Bitmap m_Bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		// A missing extra or unreadable file leaves m_Bitmap null; the page still opens, and save
		// then shows the failure toast.
		m_Bitmap = cropSquare(getIntent().getStringExtra("key_source_image_path"));
		((ImageView) findViewById(R.id.gl_modify_avatar_image)).setImageBitmap(m_Bitmap);

		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	// 中间的正方形，缩放到 AVATAR_SIZE；文件无法读取时为 null
	static Bitmap cropSquare(String strPath) {
		Bitmap source = strPath == null ? null : BitmapFactory.decodeFile(strPath);
		if (source == null) {
			return null;
		}
		// The shorter side sets the square. Example: a 400x300 image gives a 300 square starting
		// at x = (400-300)/2 = 50, y = 0.
		int nSide = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - nSide) / 2, (source.getHeight() - nSide) / 2,
				nSide, nSide);
		return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
	}

	private void save() {
		if (m_Bitmap == null) {
			Toast.makeText(this, R.string.common_file_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name is fixed, so each save overwrites the previous crop.
		File file = new File(getCacheDir(), "croped_avatar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality 90 of 100.
			m_Bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, R.string.common_file_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// The File object itself goes into the result as a Serializable extra, not a path string.
		intent.putExtra("key_croped_image_path", file);
		setResult(RESULT_CROPPED, intent);
		finishWithAnim();
	}
}
