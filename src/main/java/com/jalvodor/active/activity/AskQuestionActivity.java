/*
 * Lets the user draw on a canvas and mirrors the strokes and pen settings to a remote side through
 * NarrateTeacherConnect. After the base init succeeds, a delayed task clears the remote canvas to
 * the paint view's size, then sets a black pen of width 5. After that, each stroke, colour, width,
 * undo and clear action is sent in its own EasyThread. Failures are shown through the static
 * viewError, which needs m_Context; init sets it and onDestroy clears it.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvodor.active.baseclass.BaseGraffitiReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.thread.ThreadUtility;

import java.util.List;

public class AskQuestionActivity extends BaseGraffitiReceiveActivity {

	/**
	 * Static so the static stroke listener and viewError can reach the live activity; it is null
	 * when no activity is shown, and errors are then dropped.
	 */
	private static Context m_Context = null;
	private RelativeLayout layoutPenStyle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_ask_question);
		layoutPenStyle = (RelativeLayout) findViewById(R.id.btn_pen_style);
		init();
	}

	@Override
	protected void onDestroy() {
		m_Context = null;
		m_bEnabled = false;
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();
		if (m_bInitSuccessed) {
			m_Context = this;

			m_PaintView.setPenStyle(0);
			m_PaintView.setGraffitiListener(m_GraffitiListener);
			m_PaintView.setVerticalAlign(1);

			m_ButtonInsertText.setVisibility(View.GONE);
			m_ButtonSnap.setVisibility(View.GONE);
			layoutPenStyle.setVisibility(View.GONE);
			m_ButtonZoomState.setVisibility(View.GONE);
			m_ButtonInsert.setVisibility(View.GONE);

			// Waits 500 ms so the paint view is laid out first; before layout, getWidth and
			// getHeight return 0, and the remote canvas would be cleared to zero size.
			new Handler().postDelayed(new Runnable(){
			    public void run() {
					new EasyThread<Object>() {
						Context context = AskQuestionActivity.this;
						protected Object doBackground() {
							int nWidth = m_PaintView.getWidth();
							int nHeight = m_PaintView.getHeight();
							
							// init canvas
							Exception err = NarrateTeacherConnect.clear(nWidth, nHeight);
			
							// The steps run in order and stop at the first failure; 100 ms pauses
							// space out the commands, and err ends up holding the failing call's
							// exception or null.
							if (err == null) {
								
								ThreadUtility.sleep(100);
			
								int nColor = Color.BLACK;
								err = NarrateTeacherConnect.setPenColor(nColor);
								if (err == null) {
									
									ThreadUtility.sleep(100);
			
									int nWidth2 = 5;
									err = NarrateTeacherConnect.setPenWidth(nWidth2);
								}
							}
						return err;
						}
						
						protected void onExecuteResult(Object t) {
							if (t != null) {
								String strTitle = getString(R.string.askquestion_init_canvas_failed);
								String strError = ((Exception) t).toString();
								ComFunction.showError(context, strTitle, strError);
							}
						}
					};
			    }
			}, 500);
		}
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String strAction = intent.getAction();
		String strPrefix = "broadcast";
		// Action 522 disables drawing and the controls before closing.
		if (strAction.equals(strPrefix + 522)) {
			m_bEnabled = false;
			m_PaintView.setEnabled(m_bEnabled);
			setControlEnabled(m_bEnabled);
			finish();
		}
	}

	/**
	 * Shows an operation error in the current activity; nothing is shown once onDestroy has
	 * cleared m_Context.
	 */
	static void viewError(Exception err) {
		Context context = m_Context;
		if (context == null) {
			return;
		}
		String strTitle = context.getResources().getString(R.string.askquestion_operate_failed);
		ComFunction.showError(context, strTitle, err.toString());
	}

	@Override
	public void onColorSelect(View v) {
		// The base handler runs first, so m_nColor already holds the chosen colour when it is
		// sent.
		super.onColorSelect(v);

		new EasyThread<Object>() {

			protected Object doBackground() {
				return NarrateTeacherConnect.setPenColor(m_nColor);
			}

			protected void onExecuteResult(Object t) {
				if (t != null) {
					viewError((Exception) t);
				}

			}
		};

	}

	@Override
	public void onButtonUndoClick(View v) {
		super.onButtonUndoClick(v);
		new EasyThread<Object>() {

			protected Object doBackground() {
				return NarrateTeacherConnect.undo();
			}

			protected void onExecuteResult(Object t) {
				if (t != null) {
					viewError((Exception) t);
				}

			}
		};
	}

	@Override
	public void onButtonClearClick(View v) {
		// Clears only while drawing is enabled; the local view is cleared at once without waiting
		// for the remote result.
		if (m_bEnabled) {
			new EasyThread<Object>() {

				protected Object doBackground() {
					int nWidth = m_PaintView.getWidth();
					int nHeight = m_PaintView.getHeight();
					return NarrateTeacherConnect.clear(nWidth, nHeight);
				}

				protected void onExecuteResult(Object t) {
					if (t != null) {
						viewError((Exception) t);
					}

				}
			};
			m_PaintView.clear();

		}
	}

	@Override
	protected void onButtonPenWidthListener(final int width) {
		new EasyThread<Object>() {

			protected Object doBackground() {
				return NarrateTeacherConnect.setPenWidth(width);
			}

			protected void onExecuteResult(Object t) {
				if (t != null) {
					viewError((Exception) t);
				}
			}
		};

	}

	/**
	 * Static, so it holds no activity reference; each finished path is posted as its list of
	 * points, and errors are reported through viewError.
	 */
	private static GraffitiPaintView.GraffitiListener m_GraffitiListener = new GraffitiPaintView.GraffitiListener() {
		@Override
		public void onDrawPath(final List<Point> points) {
			new EasyThread<Object>() {

				protected Object doBackground() {
					return NarrateTeacherConnect.postDrawPath(points);
				}

				protected void onExecuteResult(Object t) {
					if (t != null) {
						viewError((Exception) t);
					}
				}
			};
		}

	};
}
