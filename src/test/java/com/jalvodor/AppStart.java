package com.jalvodor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app as Android starts it, under Robolectric, against the stand-in
 * servers: AsApp, then the launcher screen, the clock moved on so that each screen follows. Each
 * screen's class and texts are printed and its picture written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		try (AppRun run = new AppRun()) {
			File folder = new File("target/screens");
			folder.mkdirs();
			int n = 0;
			for (Activity screen = run.launch(); screen != null; screen = run.next(5000)) {
				View root = screen.getWindow().getDecorView();
				StringBuilder texts = new StringBuilder();
				collectTexts(root, texts);
				File picture = new File(folder, ++n + "-" + screen.getClass().getSimpleName() + ".png");
				System.out.println("screen " + screen.getClass().getName() + ": " + texts);
				System.out.println("  picture " + picture.getAbsolutePath());
				Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				try (OutputStream out = new FileOutputStream(picture)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append('[').append(((TextView) view).getText()).append("] ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
