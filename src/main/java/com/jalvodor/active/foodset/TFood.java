/*
 * Wraps an ImageView as a food item that the user can drag inside a fixed area and that is tied to
 * one saucer. A touch listener moves the view with the finger, clamps it to the area's width and
 * height, and reports Pick, Move and PutDown to the registered listener. TakeBack centres the food
 * on its saucer, and the Show, Hide and move-permission methods switch its state. The ImageView's
 * tag holds this TFood so the touch handler can pass the right object to the listener.
 */
package com.jalvodor.active.foodset;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 食物
 */
public class TFood {

    /**
     * Called from the touch handler: Pick on finger down, Move on each drag step, and PutDown on
     * finger up.
     */
    public interface OnFoodStateChangedListener {
        void Pick(TFood food);

        void PutDown(TFood food);

        void Move(TFood food);
    }

    private int m_nID;
    /**
     * Width and height of the drag area, in the same pixel units as the view's left, top, right
     * and bottom; the drag never goes past them.
     */
    private int m_nAreaWidth;
    private int m_nAreaHeight;
    private ImageView m_ivElement;
    private TSaucer m_saucer;
    private OnFoodStateChangedListener m_OnFoodStateChanged;
    private boolean m_bAllowMove;

    @SuppressLint("ClickableViewAccessibility")
    public TFood(int nID, ImageView element, TSaucer saucer, int nAreaWidth, int nAreaHeight) {
        m_nID = nID;
        m_ivElement = element;
        m_saucer = saucer;
        m_nAreaWidth = nAreaWidth;
        m_nAreaHeight = nAreaHeight;
        // Dragging only reports to a listener, so setFoodStateChangedListener must be called
        // before the view is touched while moving is allowed.
        m_ivElement.setOnTouchListener(touchListener);
        m_ivElement.setTag(this);
        m_bAllowMove = true;
    }

    public TFood(int nID, ImageView element, TSaucer saucer, TSize area) {
        this(nID, element, saucer, area.getWidth(), area.getHeight());
    }

    public Point GetCenter() {
        // Centre of the view in its parent's coordinates, using integer halves, e.g. x 100 and
        // width 81 give 140.
        return new Point((int) (m_ivElement.getX() + m_ivElement.getWidth() / 2), (int) (m_ivElement.getY() + m_ivElement.getHeight() / 2));
    }

    public TSize GetSize() {
        return new TSize(m_ivElement.getWidth(), m_ivElement.getHeight());
    }

    public void SetPostion(Point point) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                m_ivElement.getWidth(), m_ivElement.getHeight());
        // The point becomes the top and left margins, so it is the view's top-left corner, not its
        // centre.
        lp.setMargins(point.x, point.y, 0, 0);
        m_ivElement.setLayoutParams(lp);
    }

    public void TakeBack() {
        // Centres the food on the saucer, e.g. saucer at (100, 200) sized 120x120 and food 80x60
        // give (120, 230).
        int nX = m_saucer.GetPostion().x + (m_saucer.GetSize().getWidth() - GetSize().getWidth()) / 2;
        int nY = m_saucer.GetPostion().y + (m_saucer.GetSize().getHeight() - GetSize().getHeight()) / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                m_ivElement.getWidth(), m_ivElement.getHeight());
        lp.setMargins(nX, nY, 0, 0);
        m_ivElement.setLayoutParams(lp);
    }

    public void BringToFront() {
        m_ivElement.bringToFront();
    }

    public int getID() {
        return m_nID;
    }

    public void setFoodStateChangedListener(OnFoodStateChangedListener listener) {
        m_OnFoodStateChanged = listener;
    }

    public void Show() {
        m_ivElement.setVisibility(View.VISIBLE);
    }

    public void Hide() {
        m_ivElement.setVisibility(View.INVISIBLE);
    }

    public void ShowSaucer() {
        m_saucer.Show();
    }

    public void HideSaucer() {
        m_saucer.Hide();
    }

    public void SetNoAllowMove() {
        m_bAllowMove = false;
    }

    public void SetAllowMove() {
        m_bAllowMove = true;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Last raw finger position, kept between events so each move shifts the view by the change
        // since the previous event.
        int m_nLastX, m_nLastY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (m_bAllowMove) {
                int action = event.getAction();
                final TFood food = (TFood) view.getTag();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        m_nLastX = (int) event.getRawX();
                        m_nLastY = (int) event.getRawY();
                        view.bringToFront();
                        m_OnFoodStateChanged.Pick(food);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Raw screen coordinates are used so the delta is not affected by the view
                        // itself moving under the finger.
                        int nDx = (int) event.getRawX() - m_nLastX;
                        int nDy = (int) event.getRawY() - m_nLastY;

                        int nLeft = view.getLeft() + nDx;
                        int nTop = view.getTop() + nDy;
                        int nRight = view.getRight() + nDx;
                        int nBottom = view.getBottom() + nDy;

                        // Each edge is clamped while keeping the view's size, e.g. area width 500,
                        // view width 80 and left 460 give right 540, which becomes right 500 and
                        // left 420.
                        if (nLeft < 0) {
                            nLeft = 0;
                            nRight = nLeft + view.getWidth();
                        }

                        if (nRight > m_nAreaWidth) {
                            nRight = m_nAreaWidth;
                            nLeft = nRight - view.getWidth();
                        }

                        if (nTop < 0) {
                            nTop = 0;
                            nBottom = nTop + view.getHeight();
                        }

                        if (nBottom > m_nAreaHeight) {
                            nBottom = m_nAreaHeight;
                            nTop = nBottom - view.getHeight();
                        }

                        // Moves the view at once; the layout params set just after keep the new
                        // place so the next layout pass does not snap it back.
                        view.layout(nLeft, nTop, nRight, nBottom);

                        m_nLastX = (int) event.getRawX();
                        m_nLastY = (int) event.getRawY();

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                view.getWidth(), view.getHeight());
                        lp.setMargins((int) view.getX(), (int) view.getY(), 0, 0);
                        view.setLayoutParams(lp);
                        m_OnFoodStateChanged.Move(food);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Writes the final position into fresh layout params before telling the
                        // listener the food was put down.
                        lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
                        lp.setMargins((int) view.getX(), (int) view.getY(), 0, 0);
                        view.setLayoutParams(lp);
                        m_OnFoodStateChanged.PutDown(food);
                        break;
                }
            }
            // Returning false lets the view's own touch handling run as well.
            return false;
        }
    };
}
