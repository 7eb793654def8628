/*
 * A drawing surface that stacks a scaled background image, recorded drawing entries, the stroke in
 * progress, a drag rectangle preview, text blocks and fitted bitmaps, painted in that order by
 * onDraw. Touch input goes to OnTouchListenerImpl, which branches on m_nStyle. Some styles build
 * strokes in m_GraffitiData and store them in m_arrPaintDataInfos when the finger lifts. Other
 * styles only track start and end points and announce gestures to other components through
 * broadcast Intents with fixed action strings. Style 3 pans and pinch-zooms the view itself
 * through layout() and setScaleX/Y, and suo() resets that. undo, clear and removebitmap edit the
 * shared entry list, and the export methods render the view with draw() and JPEG-encode the
 * result.
 */
package com.jalvodor.active.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.jalvodor.data.RectData;
import com.jalvodor.data.RectDatacanvas;
import com.jalvodor.data.TextPinat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * All drawing state sits in the fields at the end of the class, and the touch handler, the draw
 * methods and the public setters read and write those same fields.
 */
public class GraffitiPaintView extends View {
	public boolean m_drawLine = false;
	/**
	 * Sets the defaults: white background, a black pen of width 5, and both alignments 2, which
	 * CalcCanvasSize treats as centred because only 1 and 3 override the centred position. It also
	 * takes the screen size for the pan limits and creates empty rects that drawBackground fills
	 * on the first draw.
	 */
	@SuppressLint("NewApi")
	public GraffitiPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(m_nBackgroundColor);
		this.setOnTouchListener(new OnTouchListenerImpl());
		this.setDrawingCacheEnabled(true);

		m_arrPaintDataInfos = new ArrayList<PaintDataInfo>();
		m_GraffitiData = new GraffitiData();
		m_nBackgroundColor = Color.WHITE;
		m_nPenColor = Color.BLACK;
		m_fWidth = 5;
		m_nVerticalAlign = 2;
		m_nHorizontalAlign = 2;

		// Screen size in pixels. The style 3 pan code compares the zoomed canvas size against
		// these values to decide which axes may move.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		m_nScreenWidth = dm.widthPixels;
		m_nScreenHeight = dm.heightPixels;
		// Zero-sized rects mean "not yet measured": drawBackground fills m_CanvasRect from the
		// view size when both its width and height are 0.
		m_BackImageRect = new Rect(0, 0, 0, 0);
		m_CanvasRect = new Rect(0, 0, 0, 0);
		// While true, the next draw scales the background image once to fit the view.
		m_bFirstRun = true;
		m_bEnabled = true;

		// 设置默认的文字样式和大小
		m_nInsertTextSize = 40;
		m_nInsertTextColor = Color.BLACK;
	}

	/**
	 * Recycles whatever bitmap m_BackgroundImage holds when the view leaves the window, and nulls
	 * the field so drawBackground and the size getters no longer reach a recycled bitmap.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (m_BackgroundImage != null && !m_BackgroundImage.isRecycled()) {
			m_BackgroundImage.recycle();
			m_BackgroundImage = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * The view's only touch listener. Every branch depends on m_nStyle and the pointer count. It
	 * returns true for each handled event so the view keeps receiving the MOVE and UP events of a
	 * gesture, and returns false only when the view is disabled.
	 */
	private class OnTouchListenerImpl implements OnTouchListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!m_bEnabled) {
				return false;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Every first-finger down is broadcast, whatever the style, before any
				// style-specific handling.
				Intent intents = new Intent();
				intents.setAction("broadcastpoint_down");
				getContext().sendBroadcast(intents);
				// Only style 3 counts downs toward a double tap. The button-four path and the
				// style 8 and 9 insertion both clear the counter.
				if (m_nStyle == 3) {
					m_nCount++;
				}
				// When a caller has flagged an extra view, the first tap asks for its removal and
				// restarts the tap count, so this tap cannot complete a double tap.
				if (m_bIsHaveButtonFour) {
					Intent intent = new Intent();
					intent.setAction("broadcastremove_view");
					getContext().sendBroadcast(intent);
					m_nCount = 0;
					m_bIsHaveButtonFour = false;
				}
				// Two counted downs within 300 ms reset zoom and pan. For example, a first down at
				// t=1000 stores the start time, and a second at t=1250 gives 250 < 300, so the
				// reset runs. Either way the second tap becomes the new start and the count
				// returns to 1, so a third quick tap pairs with the second.
				if (m_nCount == 1) {
					m_lStartTime = System.currentTimeMillis();
				} else if (m_nCount == 2) {
					m_lEndTime = System.currentTimeMillis();
					if ((m_lEndTime - m_lStartTime) < 300) {
						suo();
						movedDistanceX = 0;
						m_Rate = 1.0f;
						movedDistanceY = 0;
						layout(0, 0, m_nSizeX, m_nSizeY);
						GraffitiPaintView.this.postInvalidate();
						// Only style 3 broadcasts the double-tap position, in view-local
						// coordinates from getX/getY.
						if (m_nStyle == 3) {
							Intent intent = new Intent();
							intent.setAction("broadcastadd_newview");
							intent.putExtra("X", event.getX());
							intent.putExtra("Y", event.getY());
							getContext().sendBroadcast(intent);
						}
					}
					m_lStartTime = m_lEndTime;
					m_lEndTime = 0;
					m_nCount = 1;
				}
				// The style handlers below react only to the first finger. Extra fingers arrive as
				// ACTION_POINTER_DOWN.
				if (event.getPointerCount() == 1) {
					// Style 0 opens a new action in m_GraffitiData with the current pen colour and
					// width, starting at the touch point.
					if (m_nStyle == 0) {
						m_GraffitiData.setnStatus(1);
						m_GraffitiData.addAction(m_nPenColor, m_fWidth);
						m_GraffitiData.startPoint(event.getX(), event.getY());
					} else if (m_nStyle == 1) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						startx = event.getX();
						starty = event.getY();
						endx = event.getX();
						endy = event.getY();
						m_bIsSendOver = true;
					} else if (m_nStyle == 2) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						m_GraffitiData.setnStatus(1);
						m_GraffitiData.addAction(m_nPenColor, m_fWidth);
						m_GraffitiData.startPoint(event.getX(), event.getY());
						startx = event.getX();
						starty = event.getY();
						endx = event.getX();
						endy = event.getY();
						m_GraffitiData.startPoint(event.getX(), event.getY());
					} else if (m_nStyle == 5 || m_nStyle == 6 || m_nStyle == 7) {
						startx = event.getX();
						starty = event.getY();
						endx = event.getX();
						endy = event.getY();
						Intent intent = new Intent();
						intent.setAction("broadcastdrawpic_down");
						intent.putExtra("startx", startx);
						intent.putExtra("starty", starty);
						getContext().sendBroadcast(intent);
						isdrawover = true;
						GraffitiPaintView.this.postInvalidate();
					}
					 else if (m_nStyle == 8||m_nStyle == 9){
						Intent intent = new Intent();
						intent.setAction("broadcastinsert_text");
						intent.putExtra("positionx", (int) event.getX());
						intent.putExtra("positiony", (int) event.getY());
						intent.putExtra("style", m_nStyle);
						getContext().sendBroadcast(intent);
						m_nCount = 0;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					// Status 2 is set when a second finger lifts and survives every move; a move
					// sets status 1 only when the status is not already 2.
					if (m_nStyle == 0) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						m_GraffitiData.addPoint(event.getX(), event.getY());
						GraffitiPaintView.this.postInvalidate();

					} else if (m_nStyle == 1) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						endx = event.getX();
						endy = event.getY();
						// The line start is broadcast once per gesture, and only after the finger
						// leaves a 5-pixel box around the anchor. From (100,100), a move to
						// (104,103) sends nothing, while a move to (106,100) sends it and resets
						// m_fSX..m_fEY to -1.
						if (m_bIsSendOver && ((Math.abs(endx - startx) > 5) || (Math.abs(endy - starty) > 5))) {
							m_fSX = -1;
							m_fSY = -1;
							m_fEX = -1;
							m_fEY = -1;
							Intent intent = new Intent();
							intent.setAction("broadcastdrawline_down");
							intent.putExtra("startx", startx);
							intent.putExtra("starty", starty);
							m_bIsSendOver = false;
							getContext().sendBroadcast(intent);
						}
						GraffitiPaintView.this.postInvalidate();
					} else if (m_nStyle == 2) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						// Maps the pen width to the level passed to addPoint1: width 10 gives 1,
						// 20 gives 2, 50 gives 4 and 70 gives 5. Widths of exactly 15, 30, 45 or
						// 60, and widths of 80 or more, match no range, so nWave keeps its
						// previous value, which starts at 0.
						if (0 < m_fWidth && m_fWidth < 15) {
							nWave = 1;
						} else if (15 < m_fWidth && m_fWidth < 30) {
							nWave = 2;
						} else if (30 < m_fWidth && m_fWidth < 45) {
							nWave = 3;
						} else if (45 < m_fWidth && m_fWidth < 60) {
							nWave = 4;
						} else if (60 < m_fWidth && m_fWidth < 80) {
							nWave = 5;
						}
						m_GraffitiData.addPoint1(event.getX(), nWave);
						endx = event.getX();
						endy = event.getY();
						GraffitiPaintView.this.postInvalidate();
					}else if(m_nStyle == 4){
						m_fDigitX = (int) event.getX();
						m_fDigitY = (int) event.getY();
						GraffitiPaintView.this.postInvalidate();
					}else if (m_nStyle == 5 || m_nStyle == 6 || m_nStyle == 7) {
						isdrawover = true;
						endx = event.getX();
						endy = event.getY();
						GraffitiPaintView.this.postInvalidate();

					} else if (m_nStyle == 3) {
						float xMove = event.getRawX();
						float yMove = event.getRawY();
						// -1 in both last positions marks the start of a drag. The first move then
						// has a zero delta instead of a jump from a stale position.
						if (lastXMove == -1 && lastYMove == -1) {
							lastXMove = xMove;
							lastYMove = yMove;
						}
						currentStatus = STATUS_MOVE;
						movedDistanceX = xMove - lastXMove;
						movedDistanceY = yMove - lastYMove;
						totalTranslateX = totalTranslateX + movedDistanceX;
						totalTranslateY = totalTranslateY + movedDistanceY;
						m_nPaintViewWidth = m_nScreenWidth;
						m_nPaintViewHeight = m_nScreenHeight;
						// Canvas size after zoom. A 1080x1600 canvas at rate 2.0 gives 2160x3200.
						// An axis is panned only when this size is larger than the screen on that
						// axis.
						m_nImageWidth = (int) (m_CanvasRect.width() * m_Rate);
						m_nImageHeight = (int) (m_CanvasRect.height() * m_Rate);
						m_nWidth = v.getWidth();
						// Candidate bounds are shifted by the drag delta times the rate cast to
						// int, so at rate 1.5 the delta is multiplied by 1. The edge checks below
						// may replace these bounds with stored limits.
						n_leftMove = getLeft() + (int) movedDistanceX * (int) m_Rate;
						n_topMove = getTop() + (int) movedDistanceY * (int) m_Rate;
						n_rightMove = getRight() + (int) movedDistanceX * (int) m_Rate;
						n_bottomMove = getBottom() + (int) movedDistanceY * (int) m_Rate;
						int n_letf = v.getLeft();
						int n_top = v.getTop();
						int n_right = v.getRight();
						int n_bottom = v.getBottom();
						int arrP[] = getLocation(v);
						// Left edge lock. Moving left clears the lock, and moving right while
						// locked pins the left bound at m_nLeft. Otherwise, once n_letf*2 plus the
						// view width exceeds the zoomed width, the lock is taken. m_nLeft is
						// computed only while m_bIsMoveLeft holds, as half of the zoomed width
						// minus the view width.
						if (xMove < lastXMove) {
							m_bIsLeft = false;
						} else if (xMove > lastXMove && m_bIsLeft) {
							n_leftMove = m_nLeft;
							n_rightMove = m_nLeft + v.getWidth();
						} else if (n_letf * 2 + v.getWidth() > m_nImageWidth) {
							if (m_bIsMoveLeft) {
								m_nLeft = (m_nImageWidth - v.getWidth()) / 2;
								m_bIsMoveLeft = false;
							}
							m_bIsLeft = true;
							n_leftMove = n_letf - arrP[0] + m_nArrpWidth;
							n_rightMove = n_letf - arrP[0] + m_nArrpWidth + v.getWidth();
						}
						// The top edge uses the same lock scheme, with m_nTop and m_bIsMoveTop.
						if (yMove < lastYMove) {
							m_bIsTop = false;
						} else if (yMove > lastYMove && m_bIsTop) {
							n_topMove = m_nTop;
							n_bottomMove = m_nTop + v.getHeight();
						} else if (n_top * 2 + v.getHeight() > m_nImageHeight) {
							if (m_bIsMoveTop) {
								m_nTop = (m_nImageHeight - v.getHeight()) / 2;
								m_bIsMoveTop = false;
							}
							m_bIsTop = true;
							n_topMove = m_nTop;
							n_bottomMove = m_nTop + v.getHeight();
						}
						// Right edge lock. When the view width minus its window X exceeds the
						// zoomed width, m_nRight is computed once by stepping i upward from 0
						// until that room minus i drops below the zoomed width. For example, room
						// 2200 against width 2160 stops at i=41. If no i below 1000 fits, m_nRight
						// keeps its old value.
						if (xMove > lastXMove) {
							m_bIsRight = false;
						} else if (xMove < lastXMove && m_bIsRight) {
							n_rightMove = m_nRight;
							n_leftMove = m_nRight - v.getWidth();
						} else if ((m_nWidth - arrP[0]) > m_nImageWidth) {
							if (m_bIsMoveRight) {
								for (int i = 0; i < 1000; i++) {
									if (((m_nWidth - arrP[0]) - i) < m_nImageWidth) {
										m_nRight = n_right + i;
										break;
									}
								}
								m_bIsMoveRight = false;
							}
							n_rightMove = m_nRight;
							n_leftMove = m_nRight - v.getWidth();
							m_bIsRight = true;
							GraffitiPaintView.this.postInvalidate();
						}
						// The bottom edge repeats the right-edge scheme vertically, with m_nBottom
						// and m_bIsMoveBottom.
						if (yMove > lastYMove) {
							m_bIsBottom = false;
						} else if (yMove < lastYMove && m_bIsBottom) {
							n_bottomMove = m_nBottom;
							n_topMove = m_nBottom - v.getHeight();
						} else if ((v.getHeight() - arrP[1]) > m_nImageHeight) {
							if (m_bIsMoveBottom) {
								for (int i = 0; i < 1000; i++) {
									if (((v.getHeight() - arrP[1]) - i < m_nImageHeight)) {
										m_nBottom = n_bottom + i;
										break;
									}
								}
								m_bIsMoveBottom = false;
							}
							n_bottomMove = m_nBottom;
							n_topMove = m_nBottom - v.getHeight();
							m_bIsBottom = true;
						}
						// Bounds are applied only on axes where the zoomed canvas is strictly
						// larger than the screen: horizontal only, vertical only, or both. When
						// neither axis overflows, no layout call happens.
						if (m_nImageWidth > m_nPaintViewWidth && m_nImageHeight < m_nPaintViewHeight) {
							layout(n_leftMove, getTop(), n_rightMove, getBottom());
						}
						if (m_nImageHeight > m_nPaintViewHeight && m_nImageWidth < m_nPaintViewWidth) {
							layout(getLeft(), n_topMove, getRight(), n_bottomMove);
						} else if (m_nImageHeight > m_nPaintViewHeight && m_nImageWidth > m_nPaintViewWidth) {
							layout(n_leftMove, n_topMove, n_rightMove, n_bottomMove);
						}
						// Keeps this move's raw position and window position for the next move and
						// for the pointer-up handler. It also keeps the rate, so pointer-up can
						// tell whether a pinch lowered it.
						lastXMove = xMove;
						lastYMove = yMove;
						m_nArrpWidth = arrP[0];
						m_nArrpHeigth = arrP[1];
						m_nRateBefore = m_Rate;
						
					} 
				} else if (event.getPointerCount() == 2) {
					// Pinch zoom runs only after setZoomGraffitiStyle(false). m_bIsZoomGraffiti
					// starts true, so two-finger zoom is off by default.
					if (m_nStyle == 3 && !m_bIsZoomGraffiti) {
						int n_letf = v.getLeft();
						@SuppressWarnings("unused")
						int n_top = v.getTop();
						int n_right = v.getRight();
						int n_bottom = v.getBottom();
						int arrP[] = getLocation(v);
						double fingerDis = distanceBetweenFingers(event);
						// Fingers spreading apart set STATUS_ZOOM_OUT, where the scale grows;
						// fingers closing set STATUS_ZOOM_IN. Scaling is applied only while the
						// rate can still move inside the range 1 to 4.
						if (fingerDis > lastFingerDis) {
							currentStatus = STATUS_ZOOM_OUT;
						} else {
							currentStatus = STATUS_ZOOM_IN;
						}
						if ((currentStatus == STATUS_ZOOM_OUT && m_Rate < 4.0f) || (currentStatus == STATUS_ZOOM_IN && m_Rate > 1.0f)) {
							// The rate is multiplied by the ratio of successive finger distances.
							// For example, 200 px to 220 px at rate 2.0 gives 2.2. The result is
							// then clamped to between 1 and 4. lastFingerDis is updated only when
							// scaling actually happens.
							scaledRatio = (float) (fingerDis / lastFingerDis);
							m_Rate = m_Rate * scaledRatio;
							lastFingerDis = fingerDis;
							if (m_Rate > 4.0f) {
								m_Rate = 4.0f;
							} else if (m_Rate < 1.0f) {
								m_Rate = 1.0f;
							}
							// The scale applied to the view is the rate truncated to two decimals,
							// so 2.2049 becomes 2.20.
							BigDecimal b = new BigDecimal(m_Rate);
							m_fCurrentRate = b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
							GraffitiPaintView.this.setScaleX(m_fCurrentRate);
							GraffitiPaintView.this.setScaleY(m_fCurrentRate);
							// When the rate reaches exactly 1, suo() restores the unscaled view at
							// its original bounds.
							if (m_Rate == 1.0f) {
								suo();
								GraffitiPaintView.this.postInvalidate();
							}
							// After scaling, the view is re-centred or pinned. It is centred
							// horizontally when the left offset is too large for the zoomed width,
							// and vertically whenever its window Y is above 1. Its right or bottom
							// edge is kept where it is when the screen room plus a 10-pixel slack
							// exceeds the zoomed size.
							if (n_letf * 2 + v.getWidth() > m_nImageWidth) {
								n_leftMove = (m_nImageWidth - v.getWidth()) / 2;
								n_rightMove = (m_nImageWidth - v.getWidth()) / 2 + v.getWidth();
								layout(n_leftMove, getTop(), n_rightMove, getBottom());
							}
							if (arrP[1] > 1) {
								n_topMove = (m_nImageHeight - v.getHeight()) / 2;
								n_bottomMove = (m_nImageHeight - v.getHeight()) / 2 + v.getHeight();
								layout(getLeft(), n_topMove, getRight(), n_bottomMove);
							}
							if (m_nScreenWidth - arrP[0] + 10 > m_nImageWidth) {
								n_rightMove = n_right;
								n_leftMove = n_right - v.getWidth();
								layout(n_leftMove, getTop(), n_rightMove, getBottom());
							}
							if ((m_nScreenHeight - arrP[1] + 10) > m_nImageHeight) {
								n_bottomMove = n_bottom;
								n_topMove = n_bottom - v.getHeight();
								layout(getLeft(), n_topMove, getRight(), n_bottomMove);
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A pointer count of 1 on ACTION_UP means the last finger lifted.
				if (event.getPointerCount() == 1) {
					if (m_nStyle == 0) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						// The finished stroke is stored as a type 1 entry that refers to
						// m_GraffitiData itself. Outside subjective-question mode the same object
						// stays live and keeps collecting actions, so all type 1 entries share it.
						// In that mode a fresh object is created, so each entry keeps its own
						// stroke.
						PaintDataInfo PaintDataInfo = new PaintDataInfo();
						PaintDataInfo.setType(1);
						PaintDataInfo.setGraffitiData(m_GraffitiData);
						m_arrPaintDataInfos.add(PaintDataInfo);
						GraffitiPaintView.this.postInvalidate();
						if (m_bIsSubjectQuestion) {
							m_GraffitiData = new GraffitiData();
						}
						// With no listener set, the stroke is stored but not reported.
						if (m_GraffitiListener == null) {
							return true;
						}
						// The listener gets getDrawPath() of the object just stored. Outside
						// subjective-question mode, that object is still the live m_GraffitiData.
						m_GraffitiListener.onDrawPath(PaintDataInfo.getGraffitiData().getDrawPath());
					} else if (m_nStyle == 1) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						endx = event.getX();
						endy = event.getY();
						GraffitiPaintView.this.postInvalidate();
						Intent intent = new Intent();
						// A release within 30 px of the anchor on both axes counts as a tap: it
						// sends drawline_point and clears the line to -1. Otherwise drawline_up
						// carries both ends. From (100,100), a release at (120,110) is a tap and
						// one at (140,110) is a line.
						if ((Math.abs(endx - startx) < 30) && (Math.abs(endy - starty) < 30)) {
							intent.setAction("broadcastdrawline_point");
							startx = -1;
							starty = -1;
							endx = -1;
							endy = -1;
						} else {
							intent.setAction("broadcastdrawline_up");
							intent.putExtra("startx", startx);
							intent.putExtra("starty", starty);
							intent.putExtra("endx", endx);
							intent.putExtra("endy", endy);
						}
						getContext().sendBroadcast(intent);
					}else if (m_nStyle == 2) {
						if (m_GraffitiData.getnStatus() != 2) {
							m_GraffitiData.setnStatus(1);
						}
						// The last point uses the one-argument addPoint1, and the stroke is then
						// stored as a type 1 entry, as in style 0.
						m_GraffitiData.addPoint1(event.getX());
						endx = event.getX();
						endy = event.getY();
						PaintDataInfo PaintDataInfo = new PaintDataInfo();
						PaintDataInfo.setType(1);
						PaintDataInfo.setGraffitiData(m_GraffitiData);
						m_arrPaintDataInfos.add(PaintDataInfo);
						if (m_bIsSubjectQuestion) {
							m_GraffitiData = new GraffitiData();
						}
						GraffitiPaintView.this.postInvalidate();
						if (m_GraffitiListener == null) {
							return true;
						}
						m_GraffitiListener.onDrawPath(PaintDataInfo.getGraffitiData().getDrawPath());
					} else if (m_nStyle == 5 || m_nStyle == 6 || m_nStyle == 7) {
						endx = event.getX();
						endy = event.getY();
						Intent intent = new Intent();
						// A rectangle is sent only when neither side truncates to 0, no coordinate
						// is negative, and at least one side is 30 px or more. Otherwise
						// isdrawover is left unchanged. Coordinates are sorted so start is the
						// top-left: a drag from (300,200) to (100,50) sends start (100,50) and end
						// (300,200).
						if ((int) (endx - startx) == 0 || (int) (endy - starty) == 0 || (endx < 0 || endy < 0 || startx < 0 || starty < 0 || (Math.abs(endx - startx) < 30) && (Math.abs(endy - starty) < 30))) {
						} else {
							if (endx > startx) {
								intent.putExtra("startx", startx);
								intent.putExtra("endx", endx);
							} else {
								intent.putExtra("startx", endx);
								intent.putExtra("endx", startx);
							}
							if (endy > starty) {
								intent.putExtra("starty", starty);
								intent.putExtra("endy", endy);
							} else {
								intent.putExtra("starty", endy);
								intent.putExtra("endy", starty);
							}
							intent.putExtra("style", m_nStyle);
							intent.setAction("broadcastdrawpic_up");
							getContext().sendBroadcast(intent);
							isdrawover = false;
							GraffitiPaintView.this.postInvalidate();
						}

					}
					else if (m_nStyle == 3) {
						n_leftMove = -1;
						n_topMove = -1;
						n_rightMove = -1;
						n_bottomMove = -1;
						lastXMove = -1;
						lastYMove = -1;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// When a second finger lands in style 3 with zoom on, the handler asks for text
				// views to be removed. It then records the starting finger distance that each MOVE
				// ratio is measured against, and seeds the candidate bounds from the current
				// layout.
				if (m_nStyle == 3 && !m_bIsZoomGraffiti) {
					if (event.getPointerCount() == 2) {
						Intent intent = new Intent();
						intent.setAction("broadcastremove_textview");
						getContext().sendBroadcast(intent);
						lastFingerDis = distanceBetweenFingers(event);
						n_leftMove = v.getLeft();
						n_rightMove = v.getRight();
						n_topMove = v.getTop();
						n_bottomMove = v.getBottom();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The count is 2 while the second-to-last finger lifts. The status 2 set here
				// sticks through later moves, because a move sets status 1 only when the status is
				// not 2.
				if (event.getPointerCount() == 2) {
					m_GraffitiData.setnStatus(2);
					if (m_nStyle == 3) {
						m_GraffitiData.setnStatus(2);
						if (!m_bIsZoomGraffiti) {
							float xMove = event.getRawX();
							float yMove = event.getRawY();
							if (lastXMove == -1 && lastYMove == -1) {
								lastXMove = xMove;
								lastYMove = yMove;
							}
							currentStatus = STATUS_MOVE;
							movedDistanceX = xMove - lastXMove;
							movedDistanceY = yMove - lastYMove;
							totalTranslateX = totalTranslateX + movedDistanceX;
							totalTranslateY = totalTranslateY + movedDistanceY;
							m_nPaintViewWidth = m_nScreenWidth;
							m_nPaintViewHeight = m_nScreenHeight;
							m_nImageWidth = (int) (m_CanvasRect.width() * m_Rate);
							m_nImageHeight = (int) (m_CanvasRect.height() * m_Rate);
							m_nWidth = v.getWidth();
							int n_letf = v.getLeft();
							int n_top = v.getTop();
							int n_right = v.getRight();
							int n_bottom = v.getBottom();
							int arrP[] = getLocation(v);
							// Snap back to the default scale when the zoom has shrunk close to it
							if (m_nRateBefore > m_Rate && m_Rate < 1.4) {
								suo();
								movedDistanceX = 0;
								m_Rate = 1.0f;
								movedDistanceY = 0;
								layout(0, 0, m_nSizeX, m_nSizeY);
								GraffitiPaintView.this.postInvalidate();
								break;
							}
							// Otherwise each axis is re-centred or pinned as in the pinch handler.
							// Right and bottom are pinned by shifting the current edge by how far
							// the window position changed since the last move, which is arrP minus
							// m_nArrpWidth or m_nArrpHeigth.
							if (n_letf * 2 + v.getWidth() > m_nImageWidth) {
								n_leftMove = (m_nImageWidth - v.getWidth()) / 2;
								n_rightMove = (m_nImageWidth - v.getWidth()) / 2 + v.getWidth();
							}
							if (n_top * 2 + v.getHeight() > m_nImageHeight) {
								n_topMove = (m_nImageHeight - v.getHeight()) / 2;
								n_bottomMove = (m_nImageHeight - v.getHeight()) / 2 + v.getHeight();
							}
							if ((m_nWidth - arrP[0]) > m_nImageWidth) {
								n_rightMove = arrP[0] - m_nArrpWidth + n_right;
								n_leftMove = arrP[0] - m_nArrpWidth + n_right - v.getWidth();
								m_bIsRight = true;
								GraffitiPaintView.this.postInvalidate();
							}
							if ((v.getHeight() - arrP[1]) > m_nImageHeight) {
								n_bottomMove = arrP[1] - m_nArrpHeigth + n_bottom;
								n_topMove = arrP[1] - m_nArrpHeigth + n_bottom - v.getHeight();
								m_bIsBottom = true;
							}
							// Bounds are applied per axis with the same strictly-larger rule used
							// for single-finger moves.
							if (m_nImageWidth > m_nPaintViewWidth && m_nImageHeight < m_nPaintViewHeight) {
								layout(n_leftMove, getTop(), n_rightMove, getBottom());
							}
							if (m_nImageHeight > m_nPaintViewHeight && m_nImageWidth < m_nPaintViewWidth) {
								layout(getLeft(), n_topMove, getRight(), n_bottomMove);
							} else if (m_nImageHeight > m_nPaintViewHeight && m_nImageWidth > m_nPaintViewWidth) {
								layout(n_leftMove, n_topMove, n_rightMove, n_bottomMove);
								lastXMove = xMove;
								lastYMove = yMove;
								m_bIstwo = true;
								m_lTime = System.currentTimeMillis();
								m_bIsMoveRight = true;
								m_bIsMoveBottom = true;
								m_bIsMoveLeft = true;
								m_bIsMoveTop = true;
								m_bIsRight = false;
								m_bIsBottom = false;
								m_bIsLeft = false;
								m_bIsTop = false;
							}
							// Cleared so the next single-finger move starts a new drag with a zero
							// delta.
							lastXMove = -1;
							lastYMove = -1;
						}
					}
				} else if (event.getPointerCount() == 1) {
					n_leftMove = -1;
					n_topMove = -1;
					n_rightMove = -1;
					n_bottomMove = -1;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};
	/**
	 * undo uses this callback to move or remove placed pictures. It must be set before undo
	 * reaches a type 2 entry, because undo calls it without a null check.
	 */
	public void setMoveImage(MoveImageView i){
		m_MoveImageView =i;
	}
	
	/**
	 * Keeps the latest width and height. suo and the double-tap reset lay the view out at (0,0)
	 * with this size.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(changed){
			m_nSizeX = getWidth();
			m_nSizeY = getHeight();
		}
	}
	public float getM_Rate() {
		return m_Rate;
	}
	public void setM_Rate(float m_Rate) {
		this.m_Rate = m_Rate;
	}
	/**
	 * Resets zoom and pan: scale 1 on both axes, rate 1, zero deltas, and the view laid out at the
	 * top-left with its recorded size. It is called on a double tap, when a pinch reaches 1, on
	 * pointer-up below 1.4, and from clear.
	 */
	@SuppressLint("NewApi")
	public void suo() {
		m_fCurrentRate = 1.0f;
		movedDistanceX = 0;
		m_Rate = 1.0f;
		movedDistanceY = 0;
		setScaleX(m_fCurrentRate);
		setScaleY(m_fCurrentRate);
		layout(0, 0, m_nSizeX, m_nSizeY);
		GraffitiPaintView.this.postInvalidate();
	}
	/**
	 * 计算两个手指之间的中点坐标
	 * @param event
	 * @return
	 */
	private PointF centerPointBetweenFingers(MotionEvent event) {
		// Averages pointers 0 and 1 in view coordinates and also stores the result in
		// centerPointX/Y. For example, (100,200) and (300,400) give (200,300). The event must hold
		// at least two pointers.
		float xPoint0 = event.getX(0);
		float yPoint0 = event.getY(0);
		float xPoint1 = event.getX(1);
		float yPoint1 = event.getY(1);
		centerPointX = (xPoint0 + xPoint1) / 2;
		centerPointY = (yPoint0 + yPoint1) / 2;
		return new PointF(centerPointX, centerPointY);
	}
   /**
    * 计算两个手指之间的距离
    * @param event
    * @return
    */
	private double distanceBetweenFingers(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1; an offset of 3 by 4 gives 5. The touch
		// handler calls it only while two fingers are down.
		float disX = Math.abs(event.getX(0) - event.getX(1));
		float disY = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(disX * disX + disY * disY);
	}
	/**
	 * Optional. While it is null, finished strokes are stored but not reported.
	 */
	private GraffitiListener m_GraffitiListener;

	/**
	 * Receives the point list of each style 0 or style 2 stroke when its finger lifts.
	 */
	public interface GraffitiListener {
		void onDrawPath(List<Point> point);
	}

	/**
	 * Fits the background image inside the view minus a 10% margin on each side, keeping its
	 * aspect ratio. For a 1000x800 view this leaves 800x640. A 400x300 image takes width 800 and
	 * height 600, which fits under 640, and is centred at left 100, top 100. The image must be
	 * non-null with non-zero size.
	 */
	private void CalcCanvasSize() {
		int nMarginHor = getWidth() / 10;
		int nMarginVer = getHeight() / 10;

		int nStandWidth = getWidth() - nMarginHor * 2;
		int nStandHeight = getHeight() - nMarginVer * 2;
		int imgWidth = m_BackgroundImage.getWidth();
		int imgHeight = m_BackgroundImage.getHeight();
		int width, height;

		// An image that is taller than wide, or square, starts from full height and falls back to
		// full width if that is too wide. A wider image does the reverse.
		if (imgHeight >= imgWidth) {
			height = nStandHeight;
			width = height * imgWidth / imgHeight;
			if (width > nStandWidth) {
				width = nStandWidth;
				height = width * imgHeight / imgWidth;
			}
		} else {
			width = nStandWidth;
			height = width * imgHeight / imgWidth;
			if (height > nStandHeight) {
				height = nStandHeight;
				width = height * imgWidth / imgHeight;
			}
		}

		m_BackImageRect.top = (getHeight() - height) / 2;
		m_BackImageRect.left = (getWidth() - width) / 2;
		m_BackImageRect.right = m_BackImageRect.left + width;
		m_BackImageRect.bottom = m_BackImageRect.top + height;

		// Alignment 1 pins the image to the margin and alignment 3 to m_CanvasRect's far edge
		// minus the margin. drawBackground sets m_CanvasRect before generateImage calls here. Any
		// other value keeps the image centred.
		switch (m_nHorizontalAlign) {
		case 1:
			m_BackImageRect.left = nMarginHor;
			m_BackImageRect.right = nMarginHor + width;
			break;
		case 3:
			m_BackImageRect.left = m_CanvasRect.right - width - nMarginHor;
			m_BackImageRect.right = m_CanvasRect.right - nMarginHor;
			break;
		}

		switch (m_nVerticalAlign) {
		case 1:
			m_BackImageRect.top = nMarginVer;
			m_BackImageRect.bottom = nMarginVer + height;
			break;
		case 3:
			m_BackImageRect.top = m_CanvasRect.bottom - height - nMarginVer;
			m_BackImageRect.bottom = m_CanvasRect.bottom - nMarginVer;
			break;
		}
	}

	/**
	 * Computes the target rect, then returns a copy of the bitmap scaled with filtering to exactly
	 * that rect's size. The two axes scale separately, but the rect already keeps the image's
	 * proportions.
	 */
	private Bitmap generateImage(Bitmap bitmap) {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();

		CalcCanvasSize();

		Matrix matrix = new Matrix();
		matrix.postScale((float) m_BackImageRect.width() / w, (float) m_BackImageRect.height() / h);
		Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, matrix, true);
		return newBmp;
	}

	/**
	 * Renders the whole view, background and all layers, into a new ARGB_8888 bitmap through
	 * draw(). It returns null when creating the bitmap throws, for example at zero width before
	 * layout. It also records the width that getImageData and saveDrawToFile use to pick the JPEG
	 * quality.
	 */
	public Bitmap getCanvasImageBitmap() {
		Bitmap bmp = null;
		try {
			bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return bmp;
		}
		Canvas canvas = new Canvas(bmp);
		m_nBitmapWidth = bmp.getWidth();
		this.draw(canvas);
		return bmp;
	}

	/**
	 * Encodes as JPEG at quality 90, or 60 when m_nBitmapWidth is over 1280. That field holds the
	 * width of the last render, so for getDrawData(width, height) the quality follows the unscaled
	 * render, not bmp.
	 */
	private byte[] getImageData(Bitmap bmp) {
		if ((bmp) == null) {
			return null;
		}
		int quality;
		quality = 90;
		if (m_nBitmapWidth > 1280)
			quality = 60;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] bs = baos.toByteArray();
		try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
		}
		return bs;
	}

	/**
	 * On the first call, m_CanvasRect is sized to the view and the fill paint is created. Later
	 * calls reuse both, so the fill area stays at the size of the first draw.
	 */
	private void drawBackground(Canvas canvas) {
		if (m_CanvasRect.width() == 0 && m_CanvasRect.height() == 0) {
			m_CanvasRect.right = getWidth();
			m_CanvasRect.bottom = getHeight();

			m_BackgroundPaint = new Paint();
			m_BackgroundPaint.setColor(m_nBackgroundColor);
		}

		if (m_BackgroundPaint != null)
			canvas.drawRect(m_CanvasRect, m_BackgroundPaint);

		// In normal mode the image is scaled once after each setBackgroundImage and drawn at the
		// aligned left, but always centred vertically. Demo mode stretches the unscaled bitmap to
		// fill the whole view.
		if (m_BackgroundImage != null) {
			if (!m_bIsBackgroundDemo) {
				if (m_bFirstRun) {
					m_bFirstRun = false;
					m_BackgroundImage = generateImage(m_BackgroundImage);
				}
				int nVerticalMarginTop = (getHeight() - m_BackImageRect.height()) / 2;
				canvas.drawBitmap(m_BackgroundImage, m_BackImageRect.left, nVerticalMarginTop, null);
			} else {
				RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
				canvas.drawBitmap(m_BackgroundImage, null, rectF, null);
			}
		}
	}

	/**
	 * Draws each path of the data with the paint stored for its action and skips null pairs. In
	 * style 1 it first draws the live straight line with the current pen, on every call, and
	 * onDraw calls this once per type 1 entry plus once for m_GraffitiData.
	 */
	private void drawGraffiti(Canvas canvas, GraffitiData graffitiData) {
		int nCount = graffitiData.actionCount();
		Paint paintNew = new Paint();
		paintNew.setColor(m_nPenColor);
		paintNew.setStrokeWidth(m_fWidth);
		paintNew.setAntiAlias(true);
		paintNew.setStyle(Paint.Style.STROKE);
		paintNew.setStrokeJoin(Paint.Join.ROUND);
		paintNew.setStrokeCap(Paint.Cap.SQUARE);
		if (m_nStyle == 1) {
			canvas.drawLine(startx, starty, endx, endy, paintNew);
		}
		for (int i = 0; i < nCount; i++) {
			Path path = graffitiData.getPath(i);
			Paint paint = graffitiData.getPaint(i);
			if (path == null || paint == null) {
				continue;
			}
			if (m_nStyle == 0) {
				canvas.drawPath(path, paint);
			} else {
				canvas.drawPath(path, paint);
			}
		}
	}
	/**
	 * 绘制文字
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		// Each entry is laid out with StaticLayout, wrapped to its own view width, size and
		// colour. It is drawn with the canvas translated to its x and y, so the layout's top-left
		// lands there. save and restore keep that translation out of the next entry and the later
		// layers.
		if (textPinat != null) {
			Rect rect = new Rect();
			TextPaint textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < textPinat.size(); i++) {
				textPaint.setTextSize(textPinat.get(i).getStrTextSize());
				textPaint.setColor(textPinat.get(i).getnPenColor());
				textPaint.getFontMetricsInt();
				textPaint.getTextBounds(textPinat.get(i).getStrText(), 0, textPinat.get(i).getStrText().length(), rect);
				StaticLayout myStaticLayout = new StaticLayout(textPinat.get(i).getStrText(), textPaint, textPinat.get(i).getnViewWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
				canvas.save();
				canvas.translate(textPinat.get(i).getfX(), textPinat.get(i).getfY());
				myStaticLayout.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	/**
	 * Fills the rectangle of a type 3 entry in that entry's colour. Drawing happens only while
	 * m_RectCanvas is non-null, which stops only if setRectCanvas is given null.
	 */
	private void drawRectCanvas(Canvas canvas, RectDataInfo RectDataInfo) {
		if (m_RectCanvas != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(RectDataInfo.getPaintColor());
			canvas.drawRect(RectDataInfo.getRDStartX(), RectDataInfo.getRDStartY(), RectDataInfo.getRDEndX(), RectDataInfo.getRDEndY(), paint);
		}
	}

	/**
	 * A type 2 entry is drawn only when its id and index pair is the current one in
	 * m_arrBitmapIndaxInfos. Older placements of the same picture stay in the list but are not
	 * drawn. Picture ids start at 1000, so id 1003 uses m_arrBitmap.get(3).
	 */
	private void drawRectPic(Canvas canvas, BitmapDataInfo BitmapDataInfo) {
		for (int i = 0; i < m_arrBitmapIndaxInfos.size(); i++) {
			if (BitmapDataInfo.getBDID() == m_arrBitmapIndaxInfos.get(i).getBIID() && BitmapDataInfo.getBDIndex() == m_arrBitmapIndaxInfos.get(i).getBIIndex()) {
				Bitmap bitmap = m_arrBitmap.get(BitmapDataInfo.getBDID() - 1000);
				Matrix matrix1 = new Matrix();
				// The uniform scale is the half-diagonal of the target box over the bitmap's
				// half-diagonal. A 200x150 box on a 400x300 bitmap gives 125/250 = 0.5. The bitmap
				// half-sizes use integer division.
				float fsqrt = (float) (Math.sqrt(Math.pow((BitmapDataInfo.getBDEndX() - BitmapDataInfo.getBDStartX()) / 2.0f, 2) + Math.pow((BitmapDataInfo.getBDEndY() - BitmapDataInfo.getBDStartY()) / 2.0f, 2)) / Math.sqrt(Math.pow(bitmap.getWidth() / 2, 2) + Math.pow(bitmap.getHeight() / 2, 2)));
				matrix1.postScale(fsqrt, fsqrt);
				Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
				// Rotates about the scaled bitmap's centre, then places it so its unrotated
				// top-left sits on the entry's start point.
				Matrix matrix2 = new Matrix();
				int ox = bitmap1.getWidth() / 2;
				int oy = bitmap1.getHeight() / 2;
				matrix2.postTranslate(-ox, -oy);
				matrix2.postRotate((float) BitmapDataInfo.getRotation());
				matrix2.postTranslate(BitmapDataInfo.getBDStartX() + ox, BitmapDataInfo.getBDStartY() + oy);
				canvas.drawBitmap(bitmap1, matrix2, null);
			}
		}
	}

	/**
	 * Stretches each RectData bitmap into its start/end box, with the coordinates truncated to
	 * int.
	 */
	private void drawRectPic2(Canvas canvas) {
		if (m_Rectdata2 != null) {
			for (int i = 0; i < m_Rectdata2.size(); i++) {
				RectData rectData = m_Rectdata2.get(i);
				Rect src = new Rect(0, 0, rectData.getBitmap().getWidth(), rectData.getBitmap().getHeight());
				Rect rect = new Rect((int) rectData.getStartx(), (int) rectData.getStarty(), (int) rectData.getEndx(), (int) rectData.getEndy());
				canvas.drawBitmap(rectData.getBitmap(), src, rect, null);
			}
		}
	}
	
	/**
	 * Outlines each frame entry in 1-px black, 2 px outside its bounds. The bounds are ordered
	 * with min and max, so the start/end order does not matter.
	 */
	private void drawRectFrame(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.BLACK);
		for (int i = 0; i < m_RectdataFrame.size(); i++) {
			float fX = Math.max(m_RectdataFrame.get(i).getStartx(), m_RectdataFrame.get(i).getEndx());
			float fY = Math.max(m_RectdataFrame.get(i).getStarty(), m_RectdataFrame.get(i).getEndy());
			float fminx = Math.min(m_RectdataFrame.get(i).getStartx(), m_RectdataFrame.get(i).getEndx());
			float fminy = Math.min(m_RectdataFrame.get(i).getStarty(), m_RectdataFrame.get(i).getEndy());
			canvas.drawRect(fminx - 2, fminy - 2, fX + 2, fY + 2, paint);
		}
	}
	
	/**
	 * Drag rectangle preview between the anchor and the finger. It is ordered with min and max so
	 * a drag in any direction works. It uses a fixed colour, filled for style 5 and outlined for
	 * the other styles.
	 */
	private void drawRect(Canvas canvas) {
		Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeWidth(0);
		if (m_nStyle == 5) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0x88565656);
		float fX = Math.max(startx, endx);
		float fY = Math.max(starty, endy);
		float fminx = Math.min(startx, endx);
		float fminy = Math.min(starty, endy);
		canvas.drawRect(fminx, fminy, fX, fY, paint);
	}
	
	/**
	 * Replays the stored entries in insertion order, so later ones paint over earlier ones. Type 3
	 * draws rectangles, type 2 pictures and type 1 strokes; any other type is skipped.
	 */
	private void drawPaintData(Canvas canvas) {
		for (int i = 0; i < m_arrPaintDataInfos.size(); i++) {
			PaintDataInfo PaintDataInfo = m_arrPaintDataInfos.get(i);
			switch (PaintDataInfo.getType()) {
			case 3:
				drawRectCanvas(canvas, PaintDataInfo.getRectDataInfo());
				break;
			case 2:
				drawRectPic(canvas, PaintDataInfo.getBitmapDataInfo());
				break;
			case 1:
				drawGraffiti(canvas, PaintDataInfo.getGraffitiData());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws its layers in order: background, stored entries, the live m_GraffitiData, the drag
	 * preview while isdrawover is set, text, then fitted bitmaps on top. Outside
	 * subjective-question mode the live data is also referenced by stored type 1 entries, so its
	 * strokes are drawn more than once.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		drawBackground(canvas);
		drawPaintData(canvas);
		drawGraffiti(canvas, m_GraffitiData);
		if(isdrawover){
			drawRect(canvas);
		}
		drawText(canvas);
		drawRectPic2(canvas);
		super.onDraw(canvas);
	}

	/**
	 * Removes the newest entry. When the list is empty it clears it and treats the call as a
	 * stroke undo.
	 */
	public void undo() {
		if (!m_bEnabled) {
			return;
		}
		boolean bIsStroke = true;
		if (m_arrPaintDataInfos.size() > 0) {
			PaintDataInfo PaintDataInfo = m_arrPaintDataInfos.get(m_arrPaintDataInfos.size() - 1);
			bIsStroke = PaintDataInfo.getType() == 1;
			// For a picture entry, the picture's current index goes back by one. The callback
			// removes the picture when the index was below 2, and otherwise moves it to the entry
			// that matches the new index. An index-1 entry also removes one more entry below, so
			// two entries go at once.
			if (PaintDataInfo.getType() == 2) {
				for (int i = 0; i <m_arrBitmapIndaxInfos.size(); i++) {
					// Only the first index record with a matching id is changed. It is replaced by
					// a new BitmapIndexInfo rather than edited in place.
					if (m_arrBitmapIndaxInfos.get(i).getBIID() == PaintDataInfo.getBitmapDataInfo().getBDID()) {
						if (m_arrBitmapIndaxInfos.get(i).getBIIndex() < 2) {
							m_MoveImageView.removeimage(m_arrBitmapIndaxInfos.get(i).getBIID());
						}
						BitmapIndexInfo BitmapIndexInfo = new BitmapIndexInfo();
						BitmapIndexInfo.setBIID(m_arrBitmapIndaxInfos.get(i).getBIID());
						BitmapIndexInfo.setBIIndex(m_arrBitmapIndaxInfos.get(i).getBIIndex() - 1);
						m_arrBitmapIndaxInfos.set(i, BitmapIndexInfo);
						for (int j = 0; j < m_arrPaintDataInfos.size(); j++) {
							if (m_arrPaintDataInfos.get(j).getType() == 2) {
								BitmapDataInfo BitmapDataInfo = m_arrPaintDataInfos.get(j).getBitmapDataInfo();
								if (BitmapDataInfo.getBDID() == BitmapIndexInfo.getBIID()&&BitmapDataInfo.getBDIndex()==BitmapIndexInfo.getBIIndex()) {
									m_MoveImageView.moveimage(BitmapDataInfo);
									break;
								}
							}
						}
						break;
					}
				}
				if (PaintDataInfo.getBitmapDataInfo().getBDIndex() == 1) {
					m_arrPaintDataInfos.remove(m_arrPaintDataInfos.size() - 1);
				}
			}
			if (m_arrPaintDataInfos.size() > 0) {
				m_arrPaintDataInfos.remove(m_arrPaintDataInfos.size() - 1);
			}
		} else {
			m_arrPaintDataInfos.clear();
		}
		// Stroke removals also undo the last action of the shared m_GraffitiData. In
		// subjective-question mode each entry owns its data, so nothing more is needed.
		if (!m_bIsSubjectQuestion && bIsStroke) {
			m_GraffitiData.undo();
		} 
		postInvalidate();
	}

	/**
	 * Clears the entries and the texts, starts a new GraffitiData, empties the insert text and
	 * resets zoom and pan. The picture list, the index records and the RectData lists are left as
	 * they were.
	 */
	public void clear() {
		if (!m_bEnabled) {
			return;
		}

		m_arrPaintDataInfos.clear();
		if (textPinat != null) {
			textPinat.clear();
		}
		m_strInsertText = "";
		m_GraffitiData = new GraffitiData();

		suo();
		postInvalidate();
	}

	public void setGraffitiListener(GraffitiListener graffitiListener) {
		m_GraffitiListener = graffitiListener;
	}

	public int getColor() {
		return m_nPenColor;
	}
	/**
	 * The next ACTION_DOWN reads this flag: it broadcasts a removal, restarts the tap count and
	 * clears the flag.
	 */
	public void setisHaveButtonFour(boolean b){
		this.m_bIsHaveButtonFour = b;
	}

	public void setColor(int color) {
		this.m_nPenColor = color;
	}

	public float getPenWidth() {
		return m_fWidth;
	}

	public void setPenWidth(float width) {
		this.m_fWidth = width;
	}

	public Bitmap getBackgroundImage() {
		return m_BackgroundImage;
	}

	/**
	 * Setting m_bFirstRun makes the next draw scale the new image to the current view. This form
	 * leaves the demo flag unchanged.
	 */
	public void setBackgroundImage(Bitmap image) {
		this.m_bFirstRun = true;
		this.m_BackgroundImage = image;
	}

	public void setBackgroundImage(Bitmap image, boolean isBackgroundDemo) {
		this.m_bFirstRun = true;
		this.m_BackgroundImage = image;
		this.m_bIsBackgroundDemo = isBackgroundDemo;
	}

	public int getVerticalAlign() {
		return m_nVerticalAlign;
	}

	public void setVerticalAlign(int VerticalAlign) {
		this.m_nVerticalAlign = VerticalAlign;
	}

	public int getHorizontalAlign() {
		return m_nHorizontalAlign;
	}

	public void setHorizontalAlign(int HorizontalAlign) {
		this.m_nHorizontalAlign = HorizontalAlign;
	}

	public String getInsertText() {
		return m_strInsertText;
	}

	public void setInsertText(String strText) {
		this.m_strInsertText = strText;
	}

	public int getInsertTextSize() {
		return m_nInsertTextSize;
	}

	public void setInsertTextSize(int nTextSize) {
		this.m_nInsertTextSize = nTextSize;
	}

	public int getInsertTextColor() {
		return m_nInsertTextColor;
	}

	public void setInsertTextColor(int nInsertTextColor) {
		this.m_nInsertTextColor = nInsertTextColor;
	}

	/**
	 * Holds the position tracked by style 4 moves, or whatever the setters below last stored.
	 */
	public int getInsertTextLocationX() {
		return m_fDigitX;
	}
	public int getInsertTextLocationY() {
		return m_fDigitY;
	}
	public void setInsertTextLocationX(int fDigitX) {
		this.m_fDigitX = fDigitX;
	}
	public void setInsertTextLocationY(int fDigitY) {
		this.m_fDigitY = fDigitY;
	}
	/**
	 * Returns the live object itself. Outside subjective-question mode, stored type 1 entries also
	 * refer to it.
	 */
	public GraffitiData getDrawGraffiti() {
		return m_GraffitiData;
	}

	public void setDrawGraffiti(GraffitiData GraffitiData) {
		this.m_GraffitiData = GraffitiData;
	}
	@Override
	public boolean isEnabled() {
		return m_bEnabled;
	}
	/**
	 * Replaces View's flag with a local one and does not call super. When false, the touch
	 * listener returns false and undo and clear do nothing.
	 */
	@Override
	public void setEnabled(boolean bEnabled) {
		m_bEnabled = bEnabled;
	}

	/**
	 * Renders the view into a new ARGB_8888 bitmap and writes it as JPEG to the given path. It
	 * returns false only when the file cannot be opened. The quality comes from m_nBitmapWidth,
	 * which only getCanvasImageBitmap sets, so it stays 90 until that method has rendered
	 * something wider than 1280.
	 */
	public boolean saveDrawToFile(String strFileName) {
		int quality = 90;
		if (m_nBitmapWidth > 1280)
			quality = 60;
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		this.draw(canvas);

		File file = new File(strFileName);
		OutputStream stream;
		try {
			stream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return false;
		}

		bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);

		try {
			stream.flush();
			stream.close();
		} catch (Exception e) {
		}

		return true;
	}

	public byte[] getDrawData() {
		Bitmap bmp = getCanvasImageBitmap();
		byte[] result = getImageData(bmp);
		return result;
	}

	/**
	 * Scales the full render to exactly width x height. For example, 1080x1920 to 540x960 is a
	 * factor of 0.5 on both axes; unequal factors stretch the image. Returns null when the render
	 * fails.
	 */
	public byte[] getDrawData(int width, int height) {
		Bitmap bmp = getCanvasImageBitmap();
		if ((bmp) == null) {
			return null;
		}
		float w = bmp.getWidth();
		float h = bmp.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) width / w, (float) height / h);
		Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, (int) w, (int) h, matrix, true);
		byte[] result = getImageData(newBmp);
		return result;
	}

	/**
	 * Needs a background image. With none set, or after a detach has nulled it, this throws a
	 * NullPointerException.
	 */
	public int getBackgroundImageWidth() {
		return m_BackgroundImage.getWidth();
	}

	public int getBackgroundImageHeight() {
		return m_BackgroundImage.getHeight();
	}

	/**
	 * Switching to style 1 clears the line ends to -1, so no old line is drawn. Other styles keep
	 * them.
	 */
	public void setPenStyle(int style) {
		m_nStyle = style;
		if (m_nStyle == 1) {
			startx = -1;
			starty = -1;
			endx = -1;
			endy = -1;
		}
	}

	public int getPenStyle() {
		return m_nStyle;
	}

	public void setMx(int x, int y) {
		m_X = x;
		m_Y = y;
	}

	public void settextPinat(List<TextPinat> style) {
		textPinat = style;
	}

	/**
	 * Styles 6 and 7 store 0 whatever the argument is.
	 */
	public void setrectpaint(int paintcolor) {
		if (m_nStyle == 6 || m_nStyle == 7) {
			rectpiantcolor = 0;
		} else {
			rectpiantcolor = paintcolor;
		}
	}

	/**
	 * Appends to the same list the strokes use, so undo removes entries newest first, across all
	 * kinds.
	 */
	public void setRectData(PaintDataInfo PaintDataInfo) {
		m_arrPaintDataInfos.add(PaintDataInfo);
	}

	public void setBitmapData(PaintDataInfo PaintDataInfo) {
		m_arrPaintDataInfos.add(PaintDataInfo);
	}

	public void setBitmapList(List<Bitmap> list) {
		m_arrBitmap = list;
	}

	/**
	 * Removes every type 2 entry with this picture id and every type 3 entry with this rect id. It
	 * steps i back after each removal so the element shifted into that slot is still checked.
	 */
	public void removebitmap(int id){
		int size = m_arrPaintDataInfos.size();
		for (int i = 0; i < size; i++) {
			if (m_arrPaintDataInfos.get(i).getType() == 2) {
				if (m_arrPaintDataInfos.get(i).getBitmapDataInfo().getBDID() == id) {
					m_arrPaintDataInfos.remove(i);
					i--;
					size = m_arrPaintDataInfos.size();
				}
			} else if (m_arrPaintDataInfos.get(i).getType() == 3){
				if (m_arrPaintDataInfos.get(i).getRectDataInfo().getRDID() == id) {
					m_arrPaintDataInfos.remove(i);
					i--;
					size = m_arrPaintDataInfos.size();
				}
			}
		}
	}
	public void setBitmapIndaxList(List<BitmapIndexInfo> list) {
		m_arrBitmapIndaxInfos = list;
	}

	public void setrectlist(List<RectData> list) {
		this.m_Rectdata = list;
	}

	public void setrectlist2(List<RectData> list) {
		this.m_Rectdata2 = list;
	}

	public void setRectCanvas(List<RectDatacanvas> list) {
		m_RectCanvas = list;
	}

	public void setFrameID(int nframeid) {
		m_nFrameID = nframeid;
		for (int i = 0; i < m_RectdataFrame.size(); i++) {
			if (m_nFrameID == m_RectdataFrame.get(i).getNid()) {
				m_RectdataFrame.remove(i);
			}
		}
	}

	/**
	 * Stores the line in three sets of fields. startx.. feed the live style 1 preview, m_fStartX..
	 * are what setDrawPaintLine commits later, and m_fSX.. are reset to -1 by the style 1 move
	 * handler.
	 */
	public void setDrawLine(int startx, int starty, int endx, int endy) {
		this.startx = startx;
		this.starty = starty;
		this.endx = endx;
		this.endy = endy;
		m_fStartX = startx;
		m_fStartY = starty;
		m_fEndX = endx;
		m_fEndY = endy;
		m_fSX = startx;
		m_fSY = starty;
		m_fEX = endx;
		m_fEY = endy;
		GraffitiPaintView.this.postInvalidate();
	}

    /**
     * Commits the line last passed to setDrawLine as a one-segment stroke with the current pen. In
     * subjective-question mode it gets a fresh GraffitiData before and after, so the entry owns
     * its data.
     */
    public void setDrawPaintLine() {
        if (m_bIsSubjectQuestion) {
            m_GraffitiData = new GraffitiData();
        }
        m_GraffitiData.setnStatus(1);
        m_GraffitiData.addAction(m_nPenColor, m_fWidth);
        m_GraffitiData.startPoint(m_fStartX, m_fStartY);
        m_GraffitiData.addPoint(m_fEndX, m_fEndY);
        PaintDataInfo PaintDataInfo = new PaintDataInfo();
        PaintDataInfo.setType(1);
        PaintDataInfo.setGraffitiData(m_GraffitiData);
        m_arrPaintDataInfos.add(PaintDataInfo);
        if (m_bIsSubjectQuestion) {
            m_GraffitiData = new GraffitiData();
        }
        GraffitiPaintView.this.postInvalidate();
    }

	/**
	 * Passing true turns off two-finger zoom and the pointer-up snapping in style 3. The default
	 * is true.
	 */
	public void setZoomGraffitiStyle(boolean b){
		this.m_bIsZoomGraffiti = b;
	}
	/**
	 * Returns the view's window position in a 4-slot array. Only slots 0 (x) and 1 (y) are filled;
	 * slots 2 and 3 stay 0.
	 */
	public int[] getLocation(View v){
		int loc[]= new int[4];
		int location[] = new int[2];
		v.getLocationInWindow(location); 
		loc[0]=location[0];
		loc[1]=location[1];
		return loc;
	}
	
	public void setisSubjectiveQuestion(boolean b){
		this.m_bIsSubjectQuestion = b;
	}
	/**
	 * Returns, in list order, the pictures in m_arrBitmap that some type 2 or type 3 entry refers
	 * to, matching id minus 1000 against the list index. For example, an entry with id 1002 keeps
	 * m_arrBitmap.get(2).
	 */
	public List<Bitmap> getBitmaps(){
		List<Bitmap> list = new ArrayList<Bitmap>();
		for(int i = 0 ; i < m_arrBitmap.size(); i++){
			boolean flag = false;
			for(int j = 0; j < m_arrPaintDataInfos.size(); j++){
				PaintDataInfo info = m_arrPaintDataInfos.get(j);
				if(info.getType() == 2||info.getType()==3){
					if(info.getBitmapDataInfo()!=null&&info.getBitmapDataInfo().getBDID() - 1000 == i){
						flag = true;
						break;
					}
				}
			}
			if(flag){
				list.add(m_arrBitmap.get(i));
			}
		}
		return list;
	}
	public List<TextPinat> getTexts(){
		return textPinat;
	}
	/**
	 * The owner of the movable picture views implements this. undo uses it to move a picture back
	 * or remove it.
	 */
	public interface MoveImageView{
		void moveimage(BitmapDataInfo info);
		void removeimage(int id);
	}
	private MoveImageView m_MoveImageView;
	/**
	 * Stored entries in draw order: type 1 strokes, type 2 pictures and type 3 filled rectangles,
	 * as dispatched by drawPaintData.
	 */
	private List<PaintDataInfo> m_arrPaintDataInfos;
	private List<Bitmap> m_arrBitmap = new ArrayList<Bitmap>();
	private Bitmap m_BackgroundImage;
	private Paint m_BackgroundPaint;
	/**
	 * The stroke data that is currently live. It is drawn every frame and, outside
	 * subjective-question mode, shared with the stored entries.
	 */
	private GraffitiData m_GraffitiData;
	private int m_nBackgroundColor;
	private int m_nPenColor;
	private float m_fWidth;
	private int m_nVerticalAlign;
	private int m_nHorizontalAlign;
	private String m_strInsertText;
	private int m_nInsertTextSize;
	private int m_nInsertTextColor;
	private int m_nScreenWidth;
	private int m_nScreenHeight;
	private Rect m_BackImageRect;
	private Rect m_CanvasRect;
	public boolean m_bFirstRun;
	private boolean m_bEnabled;
	int m_nWidth;
	/**
	 * Current index for each picture id. Only type 2 entries that match it are drawn.
	 */
	private List<BitmapIndexInfo> m_arrBitmapIndaxInfos = new ArrayList<BitmapIndexInfo>();
	private List<RectData> m_Rectdata = new ArrayList<RectData>();
	private List<RectData> m_Rectdata2 = new ArrayList<RectData>();
	private List<RectDatacanvas> m_RectdataFrame = new ArrayList<RectDatacanvas>();
	private List<RectDatacanvas> m_RectCanvas = new ArrayList<RectDatacanvas>();
	private int m_nBlackFrame = 0;
	private boolean m_bIsSendOver = true;
	private int m_nFrameID = 0;
	boolean m_bIsRight = false;
	boolean m_bIsBottom = false;
	boolean m_bIsLeft = false;
	boolean m_bIsTop = false;
	boolean m_bIsMoveRight = true;
	boolean m_bIsMoveBottom = true;
	boolean m_bIsMoveLeft = true;
	boolean m_bIsMoveTop = true;
	public List<TextPinat> textPinat;
	private int rectpiantcolor;
	private boolean m_bIsSubjectQuestion;
	private boolean m_bIsHaveButtonFour = false;
	private boolean m_bIsBackgroundDemo = false;
	private boolean m_bIsZoomGraffiti = true;
	/**
	 * Chooses the touch behaviour. The listener handles values 0 through 9.
	 */
	private int m_nStyle = 0;
	private float startx = 0, starty = 0, endx = 0, endy = 0,m_fSX=0f,m_fSY=0f,m_fEX=0f,m_fEY=0f,m_fStartX=0f,m_fStartY=0f,m_fEndX=0f,m_fEndY=0f;
	public static final int DOWN_ONE = 1;
	public static final int DOWN_TWO = 2;
	public static final int DOWN_THERE = 3;
	public static final int STATUS_INIT = 1;
	public static final int STATUS_ZOOM_OUT = 2;
	public static final int STATUS_ZOOM_IN = 3;
	public static final int STATUS_MOVE = 4;
	private int currentStatus;
	private double lastFingerDis;
	private double fingerDis;
	/**
	 * Zoom factor, which the pinch handler keeps between 1 and 4. suo and the reset paths set it
	 * back to 1.
	 */
	private float m_Rate = 1.0f, scaledRatio;
	private float m_nRateBefore;
	private float totalTranslateX, totalTranslateY;
	/**
	 * -1 marks that no drag is in progress, so the next move has a zero delta.
	 */
	private float lastXMove = -1, lastYMove = -1;
	private float movedDistanceX, movedDistanceY;
	private float centerPointX;
	private float centerPointY;
	private int m_X, m_Y, m_fDigitX, m_fDigitY;
	int n_letf, n_leftMove, n_rightMove, n_topMove, n_bottomMove;
	/**
	 * m_nLeft..m_nBottom are the stored edge-lock bounds for panning. m_nSizeX and m_nSizeY are
	 * the layout size that resets return to.
	 */
	private int m_nLeft, m_nTop, m_nRight, m_nBottom, m_nSizeX, m_nSizeY;
	private int m_nArrpWidth, m_nArrpHeigth;
	int m_nPaintViewWidth, m_nImageWidth;
	int m_nPaintViewHeight, m_nImageHeight;
	private long m_lStartTime, m_lEndTime;
	public float m_fCurrentRate;
	/**
	 * Downs counted toward a double tap in style 3. It returns to 1 after each pair of taps.
	 */
	int m_nCount;
	int nWave = 0;
	private boolean isdrawover = false;
	private int m_nBitmapWidth;
	private boolean m_bIstwo = false;
	private long m_lTime;
}
