/*
 * Feeds a list in which each row shows three poem-number buttons. Row p uses entries 3p, 3p+1 and
 * 3p+2 of both arrays. For each button, m_State picks the background and whether it can be
 * pressed. A press opens PoetryGameStudyActivity with that button's poem number.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;

/**
 * StudyAdapter类
 * 
 */
class StudyAdapter extends BaseAdapter {

    private Context m_Context; // 上下文
    private LayoutInflater m_inflater; // 动态布局映射
    private int[] m_number = null; // 题库中诗词的编号
    /**
     * Parallel to m_number, index by index. Value 0 or 1 leaves the button enabled, 2 disables it,
     * and any other value changes nothing.
     */
    private int[] m_State; // 判断诗词是否背诵

    class ViewHolder {
        private Button m_btn1;
        private Button m_btn2;
        private Button m_btn3;
    }

    public StudyAdapter(Context context, int[] number, int[] State, DatabaseManager databaseManager) {
        this.m_Context = context;
        // Both arrays are stored by reference, so changes the caller makes later show up when the
        // rows are next drawn.
        this.m_number = number;
        this.m_State = State;
        m_inflater = LayoutInflater.from(context);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // Integer division drops any remainder. Ten numbers give 3 rows, and the number at index 9
        // is never shown.
        return ((m_number != null && m_number.length > 0) ? m_number.length / 3 : 0);
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // Returns the same row count for every position, or null when there are no numbers, rather
        // than a row's data.
        return ((m_number != null && m_number.length > 0) ? m_number.length / 3 : null);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. Its holder is kept in the view's
        // tag so that the buttons are not looked up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = m_inflater.inflate(R.layout.activity_poetry_game_study_listview, null);
            holder.m_btn1 = (Button) convertView.findViewById(R.id.study_list_item1);
            holder.m_btn2 = (Button) convertView.findViewById(R.id.study_list_item2);
            holder.m_btn3 = (Button) convertView.findViewById(R.id.study_list_item3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (m_number != null && m_number.length > 0) {
            // Example: row 2 reads states 6, 7 and 8. An unknown state leaves whatever a recycled
            // row showed before.
            if (m_State[position * 3] == 0) {
                holder.m_btn1.setBackgroundResource(R.drawable.poetry_game_study_item4);
                holder.m_btn1.setEnabled(true);
            } else if (m_State[position * 3] == 1) {
                holder.m_btn1.setBackgroundResource(R.drawable.poetry_game_study_item2);
                holder.m_btn1.setEnabled(true);
            } else if (m_State[position * 3] == 2) {
                holder.m_btn1.setBackgroundResource(R.drawable.poetry_game_study_item1);
                holder.m_btn1.setEnabled(false);
            }

            if (m_State[position * 3 + 1] == 0) {
                holder.m_btn2.setBackgroundResource(R.drawable.poetry_game_study_item4);
                holder.m_btn2.setEnabled(true);
            } else if (m_State[position * 3 + 1] == 1) {
                holder.m_btn2.setBackgroundResource(R.drawable.poetry_game_study_item2);
                holder.m_btn2.setEnabled(true);
            } else if (m_State[position * 3 + 1] == 2) {
                holder.m_btn2.setBackgroundResource(R.drawable.poetry_game_study_item1);
                holder.m_btn2.setEnabled(false);
            }

            if (m_State[position * 3 + 2] == 0) {
                holder.m_btn3.setBackgroundResource(R.drawable.poetry_game_study_item4);
                holder.m_btn3.setEnabled(true);
            } else if (m_State[position * 3 + 2] == 1) {
                holder.m_btn3.setBackgroundResource(R.drawable.poetry_game_study_item2);
                holder.m_btn3.setEnabled(true);
            } else if (m_State[position * 3 + 2] == 2) {
                holder.m_btn3.setBackgroundResource(R.drawable.poetry_game_study_item1);
                holder.m_btn3.setEnabled(false);
            }

            // Prepending "" turns the int into button text.
            holder.m_btn1.setText("" + m_number[position * 3]);
            holder.m_btn2.setText("" + m_number[position * 3 + 1]);
            holder.m_btn3.setText("" + m_number[position * 3 + 2]);

        }

        // The listeners are set again on every call because a recycled view may have belonged to
        // another row. Each listener captures this call's position.
        holder.m_btn1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                int index = m_number[position * 3];
                itemClick(index);
            }
        });

        holder.m_btn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                int index = m_number[position * 3 + 1];
                itemClick(index);
            }
        });

        holder.m_btn3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                int index = m_number[position * 3 + 2];
                itemClick(index);
            }
        });
        return convertView;
    }

    public void itemClick(int index) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The poem number itself is passed under "number", not its index in the array.
        bundle.putInt("number", index);
        intent.putExtras(bundle);
        intent.setClass(m_Context, PoetryGameStudyActivity.class);
        m_Context.startActivity(intent);
    }
}
