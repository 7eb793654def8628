/*
 * Shows a Chinese reading exercise, either poems or an article, loaded as text from assets for the
 * grade, semester and class hour held in AsApp.Whole.wholeBrain. onCreate calls init, which picks
 * the text view, scroll view and asset path from the "reding_type" intent extra, then calls
 * initData to load and display the text. Unless the title view reads "读背美文", the text is paged: it
 * is split on "///", and m_count indexes the page that onClickNext and onClickLast move between.
 * Otherwise the first line becomes the title and the second line the body. onClickEnd hides the
 * reading views and resets the page index.
 */
package com.jalvodor.active.wholebrain;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Poems;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.active.utils.AssetsUtil;
import com.jalvodor.actives.AsApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅读中的古诗和文章
 */
public class ReadingChineseActivity extends BaseWholeBrainReadingActivity {

	private Button m_Button_Next;
	private Button m_Button_Last;
	private Button m_Button_End;
	private TextView m_TextViewTitle;
	private TextView m_TextViewConetnt;

	private WholeBrain m_WholeBrain;
	private String m_strSemester;
	private String m_strChinesePath;
	private ScrollView m_ScrollView;
	private int m_index = 0;
	/**
	 * Index into m_ChineseList of the page shown. It starts at 0, onClickNext and onClickLast keep
	 * it within 0..size-1, and onClickEnd resets it to 0.
	 */
	private int m_count = 0;// TextView显示哪一页
	private List<Poems> poemsList;
	/**
	 * Pages for the paged mode, one for each "///"-separated chunk of the asset text.
	 */
	private List<String> m_ChineseList;// 数据
	private List<String> m_ChineseItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whole_brain_reading);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		m_WholeBrain = AsApp.Whole.wholeBrain;
		// Semester 0 maps to the "up" folder, and any other value maps to "down".
		if (m_WholeBrain.getNSemester() == 0) {
			m_strSemester = "up";
		} else {
			m_strSemester = "down";
		}
		m_Button_Next = (Button) findViewById(R.id.reading_btn_next);
		m_Button_Last = (Button) findViewById(R.id.reading_btn_up);
		m_Button_End = (Button) findViewById(R.id.reading_btn_finish);
		// 判断显示的是古诗还是美文
		int nButtonId = getIntent().getIntExtra("reding_type", -1);
		// The extra holds the id of the button that opened this screen. Any other value, including
		// the -1 default, sets no view and no path.
		switch (nButtonId) {
		case R.id.btn_reading_Poems:
			m_TextViewConetnt = (TextView) findViewById(R.id.reading_chinese_poems);
			m_ScrollView = (ScrollView) findViewById(R.id.reading_scrollView_poems);
			// Builds a relative asset path. For example, grade 3, semester 0 and class hour 5 give
			// poems/3/up/5.txt with Android's "/" separator.
			m_strChinesePath = "poems" 
			 + File.separator + m_WholeBrain.getNGrade() 
			 + File.separator + m_strSemester 
			 + File.separator + m_WholeBrain.getNClassHour() + ".txt";
			// Poem pages start centred; onClickNext switches page 1 to left alignment.
			m_TextViewConetnt.setGravity(Gravity.CENTER);
			m_ScrollView.setVisibility(View.VISIBLE);
			this.setContentType(6);
			break;
		case R.id.btn_reading_Article:
			m_TextViewConetnt = (TextView) findViewById(R.id.reading_chinese_belles_lettres);
			m_ScrollView = (ScrollView) findViewById(R.id.reading_scrollView_belles_lettres);
			m_TextViewTitle = (TextView) findViewById(R.id.belles_lettres_title);
			m_strChinesePath = "belles_lettres" 
			+ File.separator + m_WholeBrain.getNGrade() 
			+ File.separator + m_strSemester 
            + File.separator + m_WholeBrain.getNClassHour() + ".txt";
			m_ScrollView.setVisibility(View.VISIBLE);
			this.setContentType(7);
			break;
		default:
			break;
		}
		this.initData();
	}

	/**
	 * 全角字符串转换成半角的。
	 * @param input 要转换的字符串
	 * @return 转换完成的字符串
	 */
	public static String ToDBC(String input) {
		// Maps characters by their Unicode values in a char array. The ideographic space (12288)
		// becomes an ASCII space. Full-width forms 65281..65374 shift down by 65248 to ASCII
		// 33..126, so full-width 'Ａ' (65313) becomes 'A' (65). CJK text and all other characters
		// are left as they are.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) { 
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("ShowToast")
	private void initData() {
		poemsList = new ArrayList<Poems>();
		m_ChineseList = new ArrayList<String>();
		m_ChineseItemList = new ArrayList<String>();
		
		// Reads the asset chosen in init. An empty result means there is no material, so a toast
		// names the grade, semester and class hour, and the activity finishes.
		String strTxt = AssetsUtil.getTxtFromAssets(this, m_strChinesePath);
		if(strTxt.equals("")) {
			Toast.makeText(m_Context, m_WholeBrain.getStrGrade()
					+m_WholeBrain.getStrSemester()
					+ m_WholeBrain.getStrClassHour() + "没有素材", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			// Branches on the title view's text: any title other than "读背美文" uses the paged mode.
			if (!m_TextViewContentTitle.getText().toString()
					.equals("读背美文")) {
				m_Button_Next.setVisibility(View.VISIBLE);
				m_Button_Next.setBackgroundResource(R.drawable.reading_btn_continue);
				// Each "///"-separated chunk becomes one page. For example, "a///b///c" gives
				// three pages, and page 0 is shown first.
				String [] strNewPoem=strTxt.split("///");
				for(int j=0;j<strNewPoem.length;j++){
					m_ChineseList.add(strNewPoem[j]);
				}
				m_TextViewConetnt.setText(""+m_ChineseList.get(m_count));

			} else {
				// 第一行为标题，第二行为正文
				String [] strNewPoem=strTxt.split("\n");
				// Lines split on newlines: index 0 is the title, index 1 is the body, and any
				// later lines are not shown.
				if (strNewPoem[0] != null) {
					m_TextViewTitle.setText(strNewPoem[0].toString());
				}
				if (strNewPoem.length > 1 && strNewPoem[1] != null) {
					// The body is converted to half-width characters before it is displayed.
					String content=ToDBC(strNewPoem[1].toString());
					m_TextViewConetnt.setText(content);
				}
			}
		}
	}

	/**
	 * 继续内容
	 */
	public void onClickNext(View v) {
		// Paging applies only outside "读背美文" mode; in that mode a click does nothing.
		if (!m_TextViewContentTitle.getText().toString()
				.equals("读背美文")) {
			// Moves forward only while a later page exists. On the last page the click disables
			// Next instead, and onClickLast enables it again.
			if (m_count < m_ChineseList.size()-1) {
				m_count++;
				// Page 1 is left-aligned, and every other page is centred.
				if(m_count==1) {
					m_TextViewConetnt.setGravity(Gravity.LEFT);
				}else {
					m_TextViewConetnt.setGravity(Gravity.CENTER);
				}
				m_TextViewConetnt.setText(""+ m_ChineseList.get(m_count));

			} else {
				m_Button_Next.setEnabled(false);
			}
		}
	}

	/**
	 * 返回上一页
	 */
	public void onClickLast(View v) {
		if(!m_TextViewContentTitle.getText().toString()
				.equals("读背美文")) {	
			if (m_count > 0) {
				m_count--;
				m_Button_Next.setEnabled(true);
				m_TextViewConetnt.setText(""+ m_ChineseList.get(m_count));
			}
		}
	}

	/**
	 * 结束阅读
	 */
	public void onClickEnd(View v) {
		// Hides the reading area and all three buttons and rewinds the page index to 0. The text
		// shown is not changed.
		m_ScrollView.setVisibility(View.GONE);
		m_Button_Next.setVisibility(View.GONE);
		m_Button_Last.setVisibility(View.GONE);
		m_Button_End.setVisibility(View.GONE);
		m_count = 0;
		if (m_TextViewContentTitle.getText().toString()
				.equals("诵读诗文")) {
			m_TextViewConetnt.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onCaptionClick(View v) {
		// Looks up the caption and main views again on every call before toggling them.
		m_LinearLayout_Cation = (RelativeLayout) findViewById(R.id.reading_linearlayout_caption);
		m_LinearLayout_Main = (LinearLayout) findViewById(R.id.reading_main);
		m_ImageView = (ImageView) findViewById(R.id.reading_imageview_caption);
		m_TextView_caption = (TextView) findViewById(R.id.reading_textview_caption);
		// The caption image or the help button shows the caption panel in place of the main
		// layout. Any other view brings back the main layout.
		if (v.getId() == R.id.reading_avigation_imageview_caption
				|| v.getId() == R.id.btn_help) {
			m_LinearLayout_Cation.setVisibility(View.VISIBLE);
			m_LinearLayout_Main.setVisibility(View.GONE);
		} else {
			m_LinearLayout_Cation.setVisibility(View.GONE);
			m_LinearLayout_Main.setVisibility(View.VISIBLE);
		}
		// The caption text follows the title: "诵读诗文" gets the poems caption, and anything else
		// gets the article caption.
		if (m_TextViewContentTitle.getText().toString()
				.equals("诵读诗文")) {
			m_TextView_caption.setText(R.string.caption_text_poems);
		} else {
			m_TextView_caption.setText(R.string.caption_text_belles_lettres);
		}
		
	}
}
