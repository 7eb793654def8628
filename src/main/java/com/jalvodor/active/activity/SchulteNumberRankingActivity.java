/*
 * Lists up to five of the lowest recorded times for one grid size, read from the
 * GameRanking_DigitalSchulte table that SchulteNumberPracticeActivity writes to. The size comes
 * from the "schulte_size" extra; getData queries the rows, turns each into a map of date, time
 * text and icon, and init hands that list to a SimpleAdapter once. Each row's icon comes from img
 * in rank order.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchulteNumberRankingActivity extends BaseActivity {

    private ListView m_lvSchulteRanking;
    private List<Map<String, Object>> m_List;
    private int m_nCompleteTime;
    private int m_nSchulteSize;
    /**
     * Index into img for the next row; getData wraps it back to 0 after 4.
     */
    private int m_nIcon = 0;
    private DatabaseHelper m_DatabaseHelper;
    private SQLiteDatabase m_Database;
    private String m_strCurrentDate;
    private String m_strCompleteTime;
    private ImageButton m_ibSchulteRankingListClose;
    /**
     * One icon per rank position, first through fifth.
     */
    private int[] img = {R.drawable.schulte_ranking_first, R.drawable.schulte_ranking_second, R.drawable.schulte_ranking_third, R.drawable.schulte_ranking_fourth, R.drawable.schulte_ranking_fifth};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schulte_number_ranking);

        init();
    }

    private void init() {
        // Listview排列前5条游戏结果的共用变量
        Intent intent = getIntent();
        // These extras come from SchulteNumberPracticeActivity; getData later overwrites the date
        // and time fields with each row it reads.
        m_nCompleteTime = intent.getIntExtra("schulte_complete_time", 0);
        m_nSchulteSize = intent.getIntExtra("schulte_size", 0);
        m_strCurrentDate = intent.getStringExtra("schulte_complete_current_date");
        m_strCompleteTime = String.valueOf(m_nCompleteTime);

        m_ibSchulteRankingListClose = (ImageButton) this.findViewById(R.id.ibSchulteRankingListClose);
        m_ibSchulteRankingListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 适配器
        m_lvSchulteRanking = (ListView) this.findViewById(R.id.lvSchulteRanking);
        // The key array and the view id array pair up in order: date text, time text and the
        // icon's drawable id.
        SimpleAdapter simpleadapter = new SimpleAdapter(
                getApplicationContext(),
                getData(),
                R.layout.activity_schulte_number_ranking_item_01,
                new String[]{"Grds_Date", "Grds_when", "icon"},
                new int[]{R.id.tvSchulteRankingCurrentDate, R.id.tvSchulteRankingCompleteTime, R.id.ivSchulteRankingImage});
        m_lvSchulteRanking.setAdapter(simpleadapter);

    }

    // 从数据库中读取排名数据，显示前5条排名
    private List<Map<String, Object>> getData() {
        m_List = new ArrayList<>();
        // Helper and database are created together, so m_Database is set whenever the helper
        // exists.
        if (m_DatabaseHelper == null) {
            m_DatabaseHelper = new DatabaseHelper(m_Context, "Schulte_Ranklist_Database", null, 1);
            m_Database = m_DatabaseHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        // 前5条查询
        if (m_nSchulteSize == 3) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=3 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 4) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=4 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 5) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=5 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 6) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=6 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 7) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=7 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 8) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=8 order by Grds_when asc limit 0, 5", null);
        } else if (m_nSchulteSize == 9) {
            cursor = m_Database.rawQuery("SELECT * FROM GameRanking_DigitalSchulte WHERE Grds_Tyoe=9 order by Grds_when asc limit 0, 5", null);
        }

        // 判断查询的结果是否是空的
        if (cursor.getCount() > 0) {
            Map<String, Object> map;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Keeps the icon index within img's five entries.
                if (m_nIcon == 5) {
                    m_nIcon = 0;
                }
                map = new HashMap<>();
                m_strCurrentDate = cursor.getString(cursor.getColumnIndex("Grds_Date"));
                m_strCompleteTime = cursor.getString(cursor.getColumnIndex("Grds_when"));

                // map相当于mind map一样，将图片，文字聚类放置在一个结点
                map.put("Grds_Date", m_strCurrentDate);
                // Adds the seconds unit to the stored number, so a stored 42 shows as "42秒".
                map.put("Grds_when", m_strCompleteTime + "秒");
                map.put("icon", img[m_nIcon]);
                // 通过m_List将图片与文字结合在一起
                m_List.add(map);
                m_nIcon++;
                cursor.moveToNext();
            }
        }
        // 数据传递给m_lvSchulteRanking
        return m_List;
    }

}
