/*
 * Builds the poetry menu screen and prepares a shuffled question order for each difficulty level
 * from 1 to 6. On creation it seeds the fill-in-the-blank table from the parallel arrays below if
 * that table is empty, and reloads the rows. It then groups row IDs by difficulty and shuffles
 * each group into num1 to num6. Those six arrays are handed to the game screen when the endless
 * button is tapped. The other two buttons open the study and ranking screens.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.Poetry;
import com.jalvodor.active.model.PoetryFillBlanks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PoetryActivity extends Activity implements View.OnClickListener {
	private ImageButton btn_study, btn_endless, btn_Ranking;
	/**
	 * Rows read from DatabaseManager; getData reloads this list after data may have inserted rows,
	 * so it reflects the seeded table.
	 */
	private List<PoetryFillBlanks> listFillBlanks = null;
	private List<Poetry> listPoetry = null;
	private DatabaseManager databaseManager = null;

    /**
     * Parallel seed arrays: index i of Id, Topic, Answer, Library, Difficulty, Checkpoint and
     * State together form one inserted row, so all must keep the same length and order.
     */
    int[] Id = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    String[] Topic = new String[] {
        "床前明月光，疑是地上霜。\n举头望明月，_____________",
        "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，_____________",
        "离离原上草，一岁一枯荣。\n野火烧不尽，_____________",
        "昔人已乘黄鹤去，此地空余黄鹤楼。\n黄鹤一去不复返，______________",
        "青青园中葵，朝露待日晞。\n阳春布德泽，_____________",
        "解落三秋叶，能开二月花。\n过江千尺浪，_____________",
        "千山鸟飞绝，_____________\n孤舟蓑笠翁，独钓寒江雪。",
        "国破山河在，_____________\n感时花溅泪，恨别鸟惊心。",
        "郁孤台下清江水，_____________\n西北望长安，可怜无数山。",
        "寻寻觅觅，_________，凄凄惨惨戚戚。\n乍暖还寒时候，最难将息。",
        "东南形胜，三吴都会，钱塘自古繁华。\n烟柳画桥，风帘翠幕，_____________",
        "枯藤老树昏鸦，_____________，古道西风瘦马。\n夕阳西下，断肠人在天涯。" };
    String[] Answer = new String[] { "低头思故乡", "花落知多少", "春风吹又生", "白云千载空悠悠",
        "万物生光辉", "入竹万竿斜", "万径人踪灭", "城春草木深", "中间多少行人泪",
        "冷冷清清", "参差十万人家", "小桥流水人家" };
    String[] Library = new String[] { "低头思故乡", "花落知多少", "春风吹又生",
        "白云千载空悠悠", "万物生光辉", "入竹万竿斜", "万径人踪灭", "城春草木深",
        "中间多少行人泪", "冷冷清清", "参差十万人家", "小桥流水人家" };
    int[] Difficulty = new int[] { 1, 1, 2, 3, 3, 1, 2, 2, 3, 4, 3, 4 };
    int[] Checkpoint = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    int[] State = new int[] { 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
	/**
	 * Shuffled row IDs per difficulty, from num1 for difficulty 1 to num6 for 6; each is written
	 * once by its setdata method and read by onClick.
	 */
	private int[] num1, num2, num3, num4, num5, num6;
	/**
	 * Write cursors that start at -1 so the pre-increment stores the first element at index 0; as
	 * fields they are not reset, so each setdata method assumes it runs once per activity
	 * instance.
	 */
	int fillPos1 = -1,fillPos2 = -1,fillPos3 = -1,fillPos4 = -1,fillPos5 = -1,fillPos6 = -1,inter1 = -1,inter2 = -1,inter3 = -1,inter4 = -1,inter5 = -1,inter6 = -1;

	/**
	 * The order matters: data must seed the table before getData groups rows, and num1 to num6
	 * must be filled before a click can send them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poetry);
		data();
		getData();
		init();
	}

	private void data() {
		databaseManager = new DatabaseManager(PoetryActivity.this);
		listFillBlanks = databaseManager.getPoetryFillBlanksData();
		listPoetry = databaseManager.getPoetryData();
		Log.e("=====", "" + listPoetry.size());
		// Seeding happens only when the table has no rows, so later launches reuse the stored
		// rows, including any State changes.
		if (listFillBlanks.size() < 1) {

			// The loop bound is the size of the poetry list, not the length of the seed arrays,
			// and index i addresses every seed array.
			for (int i = 0; i < listPoetry.size(); i++) {
				databaseManager.insertPoetryFillBlank(Id[i], Topic[i],
						Answer[i], Library[i], Difficulty[i], Checkpoint[i],
						State[i]);
			}
		}
	}

	private void getData() {

		listFillBlanks = databaseManager.getPoetryFillBlanksData();
		int oneCount = 0, twoCount = 0, thereCount = 0, fourCount = 0, fiveCount = 0, sixCount = 0;
		// Each row is counted under its difficulty; any value outside 1 to 6 is not counted and is
		// left out of all six groups.
		for (int i = 0; i < listFillBlanks.size(); i++) {

			if (listFillBlanks.get(i).getDifficulty() == 1) {
				oneCount++;
			}
			if (listFillBlanks.get(i).getDifficulty() == 2) {
				twoCount++;
			}
			if (listFillBlanks.get(i).getDifficulty() == 3) {
				thereCount++;
			}

			if (listFillBlanks.get(i).getDifficulty() == 4) {
				fourCount++;
			}
			if (listFillBlanks.get(i).getDifficulty() == 5) {
				fiveCount++;
			}
			if (listFillBlanks.get(i).getDifficulty() == 6) {
				sixCount++;
			}
		}
		// Each array is sized to its count, so its setdata loop fills it exactly; a count of 0
		// gives an empty array.
		int[] nandu1 = new int[oneCount];
		int[] nandu2 = new int[twoCount];
		int[] nandu3 = new int[thereCount];
		int[] nandu4 = new int[fourCount];
		int[] nandu5 = new int[fiveCount];
		int[] nandu6 = new int[sixCount];
		setdata1(nandu1, oneCount);
		setdata2(nandu2, twoCount);
		setdata3(nandu3, thereCount);
		setdata4(nandu4, fourCount);
		setdata5(nandu5, fiveCount);
		setdata6(nandu6, sixCount);
	}

	/**
	 * Collects the IDs of difficulty-1 rows, builds a random permutation na of their positions,
	 * and maps it back to IDs. With the seed rows, nandu1 is {1, 2, 6}; if na comes out {2, 0, 1},
	 * num1 becomes {6, 1, 2}.
	 */
	private void setdata1(int[] nandu1, int oneCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 1) {
				nandu1[++fillPos1] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[oneCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu1.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		// Picking a random remaining index and removing it draws each position exactly once. The
		// loop ends after oneCount draws, and for an empty group it does not run at all.
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter1] = list.get(index);
			list.remove(index);
		}
		// num1 is allocated even when empty, so the bundle always gets a non-null array for this
		// level.
		num1 = new int[oneCount];
		for (int i = 0; i < na.length; i++) {
			num1[i] = nandu1[na[i]];
		}
	}

	/**
	 * Same steps as setdata1, for difficulty-2 rows into num2, using fillPos2 and inter2.
	 */
	private void setdata2(int[] nandu2, int twoCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 2) {
				nandu2[++fillPos2] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[twoCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu2.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter2] = list.get(index);
			list.remove(index);
		}
		num2 = new int[twoCount];
		for (int i = 0; i < na.length; i++) {
			num2[i] = nandu2[na[i]];
		}
	}
	/**
	 * Same steps as setdata1, for difficulty 3 into num3; with the seed rows, this is IDs 4, 5, 9
	 * and 11 in random order.
	 */
	private void setdata3(int[] nandu3, int thereCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 3) {
				nandu3[++fillPos3] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[thereCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu3.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter3] = list.get(index);
			list.remove(index);
		}
		num3 = new int[thereCount];
		for (int i = 0; i < na.length; i++) {
			num3[i] = nandu3[na[i]];
		}
	}
	/**
	 * Same steps as setdata1, for difficulty 4 into num4.
	 */
	private void setdata4(int[] nandu4, int fourCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 4) {
				nandu4[++fillPos4] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[fourCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu4.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter4] = list.get(index);
			list.remove(index);
		}
		num4 = new int[fourCount];
		for (int i = 0; i < na.length; i++) {
			num4[i] = nandu4[na[i]];
		}
	}
	/**
	 * Same steps as setdata1, for difficulty 5 into num5; with the seed rows, none has this
	 * difficulty, so num5 is empty.
	 */
	private void setdata5(int[] nandu5, int fiveCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 5) {
				nandu5[++fillPos5] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[fiveCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu5.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter5] = list.get(index);
			list.remove(index);
		}
		num5 = new int[fiveCount];
		for (int i = 0; i < na.length; i++) {
			num5[i] = nandu5[na[i]];
		}
	}
	/**
	 * Same steps as setdata1, for difficulty 6 into num6; with the seed rows, this array is empty
	 * as well.
	 */
	private void setdata6(int[] nandu6, int sixCount) {
		for (int i = 0; i < listFillBlanks.size(); i++) {
			if (listFillBlanks.get(i).getDifficulty() == 6) {
				nandu6[++fillPos6] = listFillBlanks.get(i).getID();
			}
		}
		int[] na = new int[sixCount];
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < nandu6.length; i++) {
			list.add(i);
		}
		Random random = new Random();
		while (list.size() > 0) {
			int index = random.nextInt(list.size());
			na[++inter6] = list.get(index);
			list.remove(index);
		}
		num6 = new int[sixCount];
		for (int i = 0; i < na.length; i++) {
			num6[i] = nandu6[na[i]];
		}
	}

	/**
	 * Looks up the three menu buttons and routes all their clicks to onClick in this activity.
	 */
	private void init() {
		btn_study = (ImageButton) findViewById(R.id.btn_study);
		btn_study.setOnClickListener(this);
		btn_endless = (ImageButton) findViewById(R.id.btn_endless);
		btn_endless.setOnClickListener(this);
		btn_Ranking = (ImageButton) findViewById(R.id.btn_Ranking);
		btn_Ranking.setOnClickListener(this);
	}

	/**
	 * Dispatches on the ID of the tapped view. Only the endless branch passes data: the six
	 * shuffled arrays, under keys num1 to num6.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_study:
			Intent intent1 = new Intent();
			intent1.setClass(getApplicationContext(),
					PoetryStudyActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_endless:
			Intent intent2 = new Intent();
			// The keys here must match what the game screen reads. The order was shuffled once in
			// onCreate, so repeated taps on this instance send the same order.
			Bundle b=new Bundle();
			b.putIntArray("num1", num1);
			b.putIntArray("num2", num2);
			b.putIntArray("num3", num3);
			b.putIntArray("num4", num4);
			b.putIntArray("num5", num5);
			b.putIntArray("num6", num6);
			intent2.putExtras(b);
			intent2.setClass(getApplicationContext(),
					PoetryGameActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_Ranking:
			Intent intent3 = new Intent();
			intent3.setClass(getApplicationContext(),
					PoetryRankActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/**
	 * Calling finish here ends this activity whenever it stops, so it is not kept on the back
	 * stack behind the screen it launched.
	 */
	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}
}
