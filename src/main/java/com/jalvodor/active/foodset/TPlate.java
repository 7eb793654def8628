/*
 * A drop target for dragged food: each plate knows the food it expects, tests whether a food's
 * centre lies inside a diamond inscribed in its image, and swaps its drawable between the normal,
 * hover and filled states from TPlateAttribute. Callers use Pass while dragging, Put to seat a
 * food, Ismatch to check the pairing and Resume to move the plate's own food back and clear it.
 */
package com.jalvodor.active.foodset;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TPlate
{
    private int m_nID;                          //盤子編號
    private ImageView m_ivElement;              //盤子UI物件
    private TFood m_food;                       //盤子內的食物
    private TPlateAttribute m_attr;             //盤子屬性
    private List<Point> m_PolygonArea;          //點集多邊形
    private TFood m_currFood;                   //放在盤子上的食物

    /**
     * Reads the view's position and size once, so the plate must be built after layout; a
     * zero-size view gives a degenerate diamond that contains no point. With x=100, y=200, width
     * 80 and height 60 the corners are (100,230), (140,200), (180,230), (140,260).
     */
    public TPlate(int nID, ImageView element, TFood food, TPlateAttribute attr)
    {
        m_nID = nID;
        m_ivElement = element;
        m_food = food;
        m_attr = attr;

        int x1 = (int)m_ivElement.getX();
        int y1 = (int)m_ivElement.getY();
        int x2 = (int)(m_ivElement.getX() + m_ivElement.getWidth());
        int y2 = (int)(m_ivElement.getY() + m_ivElement.getHeight());

        m_PolygonArea = new ArrayList<Point>();
        m_PolygonArea.add(new Point(x1, m_ivElement.getHeight()/2 + y1));
        m_PolygonArea.add(new Point(m_ivElement.getWidth()/2 + x1, y1));
        m_PolygonArea.add(new Point(x2, m_ivElement.getHeight()/2 + y1));
        m_PolygonArea.add(new Point(m_ivElement.getWidth()/2 + x1, y2));
    }

    public boolean IsPassSaucer(TFood food) {
         return IsInArea(food.GetCenter());
    }

    // Ray casting point-in-polygon test
    public  boolean IsInArea(Point point){
         int iSum, iIndex = 0,   iCount, nLon1, nLat1, nLon2, nLat2,  nLon;
         iSum=0;
         iCount = m_PolygonArea.size();
         for (iIndex = 0; iIndex < iCount; iIndex++){
             if (iIndex == iCount - 1) {
             nLon1 = m_PolygonArea.get(iIndex).x;
             nLat1 = m_PolygonArea.get(iIndex).y;
             nLon2 = m_PolygonArea.get(0).x;
             nLat2 = m_PolygonArea.get(0).y;
             }
             else{
             nLon1 = m_PolygonArea.get(iIndex).x;
             nLat1 = m_PolygonArea.get(iIndex).y;
             nLon2 = m_PolygonArea.get(iIndex+ 1).x;
             nLat2 = m_PolygonArea.get(iIndex +1).y;
             }
             if (((point.y >= nLat1) && (point.y < nLat2)) || (point.y >= nLat2 && point.y < nLat1)){
                 if (Math.abs(nLat1-nLat2) >0){
                     nLon =  nLon1 - ((nLon1 - nLon2) * (nLat1 -  point.y))/ (nLat1-nLat2);
                     if (nLon < (int)point.x)
                         iSum++;
                 }
             }
         }
         if (iSum % 2 != 0)
         { return true;}
         else  { return false;}

    }

    public void Pass(TFood food){
        // A filled plate keeps its filled drawable; only empty plates toggle between hover and
        // normal.
        if (m_currFood == null){
            if (IsPassSaucer(food) == true)
                m_ivElement.setImageResource(m_attr.getOverResID());
            else
                m_ivElement.setImageResource(m_attr.getResID());
        }
    }

    public boolean  Ismatch(){
        if (m_currFood != null &&  m_food.getID() == m_currFood.getID())
            return true;
        else
            return false;
    }

    public void Resume() {
        // Centres the plate's expected food m_food, not m_currFood: with plate x=100, width 80 and
        // food width 40, x becomes 100 + 20 = 120.
        int x = (int)(m_ivElement.getX() + (m_ivElement.getWidth() - m_food.GetSize().getWidth()) / 2);
        int y = (int)(m_ivElement.getY() + (m_ivElement.getHeight() - m_food.GetSize().getHeight()) / 2);
        m_food.SetPostion(new Point(x, y));
        m_food.BringToFront();

        //复原颜色
        m_ivElement.setImageResource(m_attr.getResID());
        m_currFood = null;
    }

    public void Put(TFood food)
    {
        int x = (int)(m_ivElement.getX() + (m_ivElement.getWidth() - food.GetSize().getWidth()) / 2);
        int y = (int)(m_ivElement.getY() + (m_ivElement.getHeight() - food.GetSize().getHeight()) / 2);
        food.SetPostion(new Point(x, y));

        //修改盤子狀態顏色
        m_ivElement.setImageResource(m_attr.getHaveFoodResID());
        m_currFood = food;
    }

    public boolean IsHaveFood() {
        return m_currFood != null;
    }

    public int getID()
    {
        return m_nID;
    }

    public void Hide() {
        m_ivElement.setVisibility(View.INVISIBLE);
    }
}
