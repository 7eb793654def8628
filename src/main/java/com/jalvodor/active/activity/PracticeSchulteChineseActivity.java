/*
 * Runs a Chinese Schulte-grid reading drill. Articles arrive as a JSON list in the launching
 * intent. Each article's CJK ideographs are split into shuffled grid pages of 24 buttons, while
 * the same text with punctuation is laid out as hint pages of 16 characters, and the user must tap
 * the grid characters in text order. onCreate needs init before parseData, because parseData fills
 * views that init looks up; CountTimeThread starts last because the touch and click handlers reset
 * it. A one-second Handler runnable counts elapsed seconds until m_bPost is set, and after five
 * idle seconds CountTimeThread messages DisplayHandler so display() can blink the next expected
 * button.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Article;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class PracticeSchulteChineseActivity extends BaseReceiveActivity {

	/**
	 * m_ListContent holds the current article as one ideograph per entry, which are the tappable
	 * characters; m_ListContentHint holds one entry per ideograph or ASCII punctuation mark, in
	 * text order.
	 */
	private List<String> m_ListContent,m_ListContentHint;
	/**
	 * Scratch lists that initData replaces for each page it builds.
	 */
	private ArrayList<String> m_ArrayListContent,m_ArrayListContentHint;
	/**
	 * Grid pages of at most 24 characters, each shuffled after paging, and hint pages of at most
	 * 16 entries in text order; m_nGridIndex and m_nPageIndex select the current page of each.
	 */
	private List<ArrayList<String>> m_ListContentIndex,m_ListContentHintIndex;
	private List<Article> m_ListArticle;
	
	private LinearLayout m_LinearLayoutHint;
	private GridLayout m_GridLayoutPanel;
	private TextView m_TextViewTimer,m_TextViewTitle,m_TextViewAuthor;
	private Handler m_Handler;
	private Runnable m_Runnable;
	CountTimeThread m_CountTimeThread;
	
	/**
	 * m_nIndex is the position, in the current hint page, of the next character to tap; grid and
	 * hint pages advance independently because their sizes differ.
	 */
	private int m_nTimes,m_nIndex,m_nListContentHintSize,m_nListContentSize,m_nPageIndex,m_nGridIndex;
	/**
	 * m_nSelectCount counts correct taps over the whole article and is compared with
	 * m_ListContent.size() to detect its end; m_nCurrentSelectCount counts taps on the current
	 * grid page only.
	 */
	private int m_nSelectCount,m_nCurrentSelectCount,m_nArticleIndex;
	private String m_strContent,m_strArticleContent,m_strArticleContentRemovePunct;
	
	/**
	 * m_bPost stops the seconds runnable and blinking; m_bTip false hides hint text and enables
	 * blinking; m_bFirstLoad keeps the first parseData from advancing m_nArticleIndex;
	 * m_bPostActive makes posts send the real time instead of -1.
	 */
	private boolean m_bPost,m_bTip,m_bFirstLoad,m_bPostActive;
	private RelativeLayout m_RelativeLayoutSchulteBackground,m_RelativeLayoutTextBackgroud,m_RelativeLayoutBackgroud;
	
	/**
	 * Filled by setLayoutParams and read later by completeDialog to place the dialog.
	 */
	private DisplayMetrics dm;
	/**
	 * Created as the activity is constructed, so its messages are handled on that thread's looper
	 * even though CountTimeThread sends them.
	 */
	DisplayHandler m_DisplayHandler = new DisplayHandler(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schulte_chinese);
 
        init();
        parseData(m_strContent);
        startCountTimeThread();
	}
	@Override
	protected void onDestroy() {
		// Removing the runnable stops the once-per-second repost; interrupting the watchdog makes
		// its sleep throw so its run() returns.
		if (m_Handler != null) {
			m_Handler.removeCallbacks(m_Runnable);
		}
		if (m_CountTimeThread != null) {
			m_CountTimeThread.interrupt();
		}
		super.onDestroy();
	}
	private void init(){
		m_nTimes = 0;
		m_nPageIndex = 0;
		m_nGridIndex = 0;
		m_nArticleIndex = 0;
		
		m_bPost = false;
		m_bFirstLoad = true;
		m_bPostActive = false;
		
        Intent intent = getIntent();
        m_bTip = intent.getBooleanExtra("schulte_chn_tip", true);
        m_strContent = intent.getStringExtra("schulte_chn_article");
        
        m_TextViewAuthor = (TextView)findViewById(R.id.textView_article_author);
        m_RelativeLayoutBackgroud = (RelativeLayout)findViewById(R.id.relativeLayout_backgroud);
        m_RelativeLayoutSchulteBackground = (RelativeLayout)findViewById(R.id.relativeLayout_schulte_backgroud);
        m_RelativeLayoutTextBackgroud = (RelativeLayout)findViewById(R.id.relativeLayout_text_background);
        m_GridLayoutPanel = (GridLayout)findViewById(R.id.gridLayout_schulte_Panel);
        m_LinearLayoutHint = (LinearLayout)findViewById(R.id.linearLayout_schulte_hint_text);
        m_TextViewTimer = (TextView)findViewById(R.id.textView_schulte_timer);
        m_TextViewTitle = (TextView)findViewById(R.id.textView_article_title);
        
        m_TextViewTimer.setText(String.valueOf(m_nTimes) + "秒");
        
        setLayoutParams();
        
        // Adds one second per run and reschedules itself, so m_nTimes is the elapsed whole seconds
        // since init.
        m_Runnable = new Runnable() {
			@Override
			public void run() {
				m_nTimes ++;
				String strTimes = String.valueOf(m_nTimes) + "秒";
				m_TextViewTimer.setText(strTimes);
				// Once an answer has been posted, the chain stops, freezing the time shown in the
				// completion dialog.
				if(!m_bPost){
					m_Handler.postDelayed(m_Runnable, 1000);
				}
			}
		};
		m_Handler = new Handler();
		m_Handler.postDelayed(m_Runnable, 1000);
	}
	private void initData(){
		m_ListContentIndex = new ArrayList<ArrayList<String>>();
		m_ListContentHintIndex = new ArrayList<ArrayList<String>>();
		
		// Example: 50 ideographs give nPage 2 and nLeft 2, so pages of 24, 24 and 2; 48 give
		// exactly two full pages; an empty list gives no pages.
		int nPage = m_ListContent.size() / 24;
		int nLeft = m_ListContent.size() % 24;
		if(nLeft == 0){
			for (int i = 0;i < nPage;i ++){
				int nIndex = i * 24;
				m_ArrayListContent = new ArrayList<String>();
				if(i < nPage){
					for(int j = 0;j < 24;j ++)
						m_ArrayListContent.add(m_ListContent.get(nIndex + j));
				}else{
					for(int j = 0;j < nLeft;j ++)
						m_ArrayListContent.add(m_ListContent.get(nIndex + j));
				}
				m_ListContentIndex.add(m_ArrayListContent);
			}
		}else{
			for (int i = 0;i <= nPage;i ++){
				int nIndex = i * 24;
				m_ArrayListContent = new ArrayList<String>();
				if(i < nPage){
					for(int j = 0;j < 24;j ++)
						m_ArrayListContent.add(m_ListContent.get(nIndex + j));
				}else{
					for(int j = 0;j < nLeft;j ++)
						m_ArrayListContent.add(m_ListContent.get(nIndex + j));
				}
				m_ListContentIndex.add(m_ArrayListContent);
			}
		}
		// Same paging with 16 per hint page: 40 entries give pages of 16, 16 and 8.
		nPage = m_ListContentHint.size() / 16;
		nLeft = m_ListContentHint.size() % 16;
		if(nLeft == 0){
			for (int i = 0;i < nPage;i ++){
				int nIndex = i * 16;
				m_ArrayListContentHint = new ArrayList<String>();
				if(i < nPage){
					for(int j = 0;j < 16;j ++)
						m_ArrayListContentHint.add(m_ListContentHint.get(nIndex + j));
				}else{
					for(int j = 0;j < nLeft;j ++)
						m_ArrayListContentHint.add(m_ListContentHint.get(nIndex + j));
				}
				m_ListContentHintIndex.add(m_ArrayListContentHint);
			}
		}else{
			for (int i = 0;i <= nPage;i ++){
				int nIndex = i * 16;
				m_ArrayListContentHint = new ArrayList<String>();
				if(i < nPage){
					for(int j = 0;j < 16;j ++)
						m_ArrayListContentHint.add(m_ListContentHint.get(nIndex + j));
				}else{
					for(int j = 0;j < nLeft;j ++)
						m_ArrayListContentHint.add(m_ListContentHint.get(nIndex + j));
				}
				m_ListContentHintIndex.add(m_ArrayListContentHint);
			}
		}
	}
	private void startCountTimeThread() {
		m_CountTimeThread = new CountTimeThread(5);
		m_CountTimeThread.start();
		
	}
	/**
	 * Blinks every still-visible grid button whose text equals the next expected hint character,
	 * only while hints are hidden and nothing has been posted.
	 */
	private void display(){
		if(!m_bPost && m_bTip == false){
			for(int i = 0;i < m_ListContentIndex.get(m_nGridIndex).size();i ++){
				// The new button is used only to read the text at position i; the real grid child
				// is fetched by the same index, because buttons were added in list order.
				Button ButtonString = createButton(i);
				if(ButtonString.getText().toString().equals(m_ListContentHintIndex.get(m_nPageIndex).get(m_nIndex))){
					View view = m_GridLayoutPanel.getChildAt(i);
					// Tapped buttons are invisible and are skipped; a character that appears twice
					// on the page makes both copies blink.
					if(view.getVisibility() != View.INVISIBLE){
						PracticeSchulteChineseActivity.this.startFilck(view);
					}
				}
			}
		}
	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Any touch restarts the idle window, so blinking needs five seconds without input.
		m_CountTimeThread.reset();
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			for(int i = 0;i < m_ListContentIndex.get(m_nGridIndex).size();i ++){
				Button ButtonString = createButton(i);
				if(ButtonString.getText().toString().equals(m_ListContentHintIndex.get(m_nPageIndex).get(m_nIndex))){
					View view = m_GridLayoutPanel.getChildAt(i);
					PracticeSchulteChineseActivity.this.stopFlick(view);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	private void startFilck(View view){
		if(null == view)
			return;
		// Fades from opaque to transparent over 300 ms, then reverses for 5 repeats: six passes,
		// about 1.8 s, ending opaque.
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(5);
		alphaAnimation.setDuration(300);
		view.startAnimation(alphaAnimation);
	}
	private void stopFlick(View view) {
		if(null == view)
			return;
		view.clearAnimation();
	}
	private void parseData(String strContent){
		Gson gson = new Gson();
		Type mType = new TypeToken<List<Article>>(){}.getType();
		
		m_ListContent = new ArrayList<String>();
		m_ListArticle = new ArrayList<Article>();
		m_ListContentHint = new ArrayList<String>();
		
		// Parsed on every call from the same intent string; m_nArticleIndex alone decides which
		// article is shown.
		m_ListArticle = gson.fromJson(strContent, mType);
		
		if(m_bFirstLoad == false){
			m_nArticleIndex ++;
		}
		// The hint keeps ideographs in U+4E00–U+9FA5 and \p{Punct} characters. The grid version
		// below keeps only the ideographs, so only the hint contains the punctuation that isPunct
		// skips.
		String strArticleContent = m_ListArticle.get(m_nArticleIndex).getContent().replaceAll("[^(\\u4e00-\\u9fa5\\p{Punct})]", "");
		String strArticleContentRemovePunct = m_ListArticle.get(m_nArticleIndex).getContent().replaceAll("[^\\u4e00-\\u9fa5]", "");
		m_TextViewTitle.setText(m_ListArticle.get(m_nArticleIndex).getTitle());
		m_TextViewAuthor.setText(m_ListArticle.get(m_nArticleIndex).getAuthor());
		// Ideographs in this range are single chars, so each substring is one whole character.
		for (int i = 0;i < strArticleContent.length();i++) {
			m_strArticleContent = strArticleContent.substring(i, i + 1);
			m_ListContentHint.add(m_strArticleContent);
		}
		for (int i = 0;i < strArticleContentRemovePunct.length();i++) {
			m_strArticleContentRemovePunct= strArticleContentRemovePunct.substring(i, i + 1);
			m_ListContent.add(m_strArticleContentRemovePunct);
		}
		initData();
		// Each page is shuffled on its own, so a character stays on the grid page that matches its
		// 24-character slice of the text.
		for (int i = 0;i < m_ListContentIndex.size();i ++){
			Collections.shuffle(m_ListContentIndex.get(i));
		}
		// Both page indexes are 0 whenever this runs, so these sizes belong to the first pages.
		if(m_ListContentIndex.size() > 0){
			m_nListContentSize = m_ListContentIndex.get(m_nPageIndex).size();
		}
		if(m_ListContentHintIndex.size() > 0){
			m_nListContentHintSize = m_ListContentHintIndex.get(m_nPageIndex).size();
		}
		for (int i = 0;i < m_nListContentSize;i ++){
			m_GridLayoutPanel.addView(createButton(i));
		}
		for (int i = 0;i < m_nListContentHintSize;i ++){
			m_LinearLayoutHint.addView(createTextView(i));
		}
	}
	private void setLayoutParams(){
		Resources resources = this.getResources();
		dm = resources.getDisplayMetrics();
		int nScreenWidth = dm.widthPixels;
		int nScreenHeight = dm.heightPixels;
		// Example on a 1920x1080 screen: panel 1129x771, left margin 960-564=396, top margin
		// 771/6=128; the text strip is 1920x90 with top margin 900.
		int nWidth = (int) (nScreenWidth / 1.7);
		int nHeight = (int) (nScreenHeight / 1.4);
		int nTextWidth = nScreenWidth;
		int nTextHeight = nScreenHeight / 12;
		RelativeLayout.LayoutParams RelativeLayoutParams = new RelativeLayout.LayoutParams(
		          RelativeLayout.LayoutParams.WRAP_CONTENT,
		          RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams TextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayoutParams.width = nWidth;
		RelativeLayoutParams.height = nHeight;
		RelativeLayoutParams.setMargins(nScreenWidth / 2 - nWidth / 2,nHeight / 6, 0, 0);
		
		TextParams.width = nTextWidth;
		TextParams.height = nTextHeight;
		TextParams.setMargins(0, (int) (nScreenHeight / 1.2), 0, 0);
		
		m_RelativeLayoutSchulteBackground.setLayoutParams(RelativeLayoutParams);
		m_RelativeLayoutTextBackgroud.setLayoutParams(TextParams);
	}
	private Button createButton(int nPosition){
		LinearLayout.LayoutParams LinearLayoutLayoutParams = new LinearLayout.LayoutParams(
			      LinearLayout.LayoutParams.WRAP_CONTENT,
			      LinearLayout.LayoutParams.WRAP_CONTENT);
		GridLayout.LayoutParams GridLayoutLayoutParams = new  GridLayout.LayoutParams(
				LinearLayoutLayoutParams);
		// Square buttons one 11.6th of the display width, e.g. 1080/11.6 gives 93 px.
		GridLayoutLayoutParams.width = (int) (this.getDisplayMetrics() / 11.6);
		GridLayoutLayoutParams.height = (int) (this.getDisplayMetrics() / 11.6);

    	Button button = new Button(this);
    	button.setTextSize(36);
        // Text comes from the page m_nGridIndex selects at call time, so that index must already
        // point at the page being built.
        button.setText(m_ListContentIndex.get(m_nGridIndex).get(nPosition));
        button.setLayoutParams(GridLayoutLayoutParams);
        button.setBackgroundResource(R.drawable.schulte_poetry_button_bg);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button button = (Button)v;
				TextView GetTextViewHint = (TextView)m_LinearLayoutHint.getChildAt(m_nIndex);
				ColorStateList colorStateRed = getApplicationContext().getResources().getColorStateList(com.jalvodor.homework.lib.R.color.red);
				
				m_CountTimeThread.reset();
				stopFlick(button);
				// A wrong tap only restarts the idle timer and stops that button's blink.
				if(button.getText().toString().equals(m_ListContentHintIndex.get(m_nPageIndex).get(m_nIndex))){
					button.setVisibility(View.INVISIBLE);
					GetTextViewHint.setTextColor(colorStateRed);
					m_nIndex ++;
					m_nCurrentSelectCount ++;
					m_nSelectCount ++;
					if(m_nIndex < m_ListContentHintIndex.get(m_nPageIndex).size()){
						// Colors and steps past a run of punctuation that follows the tapped
						// character; once a non-punctuation entry is found, m_nIndex stops and
						// later passes recheck it. The count of passes keeps m_nIndex below the
						// page size at each check.
						for(int i = m_nIndex;i < m_ListContentHintIndex.get(m_nPageIndex).size();i ++){
							if(isPunct(m_nPageIndex, m_nIndex)){
								TextView TextViewPunct = (TextView)m_LinearLayoutHint.getChildAt(m_nIndex);
								TextViewPunct.setTextColor(colorStateRed);
								m_nIndex ++;
							}
						}	
					}
					// The grid page is finished; m_nGridIndex is raised before createButton reads
					// it to fill the next page.
					if(m_nCurrentSelectCount == m_ListContentIndex.get(m_nGridIndex).size()){//select 24 done.
						m_nGridIndex ++;
						m_nCurrentSelectCount = 0;
						if(m_nGridIndex < m_ListContentIndex.size()){
							m_GridLayoutPanel.removeAllViews();
							for(int i = 0;i < m_ListContentIndex.get(m_nGridIndex).size();i ++){
								m_GridLayoutPanel.addView(createButton(i));
							}
						}
					}
					// m_nIndex is reset before the hint views are rebuilt, because createTextView
					// uses it to mark leading punctuation.
					if(m_nIndex == m_ListContentHintIndex.get(m_nPageIndex).size()){//select 1 hint page done.
						m_nPageIndex ++;
						m_nIndex = 0;
						if(m_nPageIndex < m_ListContentHintIndex.size()){
							m_LinearLayoutHint.removeAllViews();
							for(int i = 0;i < m_ListContentHintIndex.get(m_nPageIndex).size();i ++){
								m_LinearLayoutHint.addView(createTextView(i));
							}
						}
					}
					// All ideographs of this article are tapped and another article exists: every
					// counter is reset, and parseData moves to the next article because
					// m_bFirstLoad is now false.
					if(m_nSelectCount == m_ListContent.size() && m_nArticleIndex + 1 < m_ListArticle.size()){
						m_LinearLayoutHint.removeAllViews();
						m_GridLayoutPanel.removeAllViews();
						
						m_nSelectCount = 0;
						m_nCurrentSelectCount = 0;
						m_nGridIndex = 0;
						m_nPageIndex = 0;
						m_nIndex = 0;
						m_bFirstLoad = false;
						parseData(m_strContent);
					}
					// The last article is finished: indexes return to 0 so display and touch
					// handling stay in range, and the real time is posted.
					if((m_nSelectCount == m_ListContent.size() && m_nArticleIndex + 1 == m_ListArticle.size())){
						m_nGridIndex = 0;
						m_nPageIndex = 0;
						m_nIndex = 0;
						m_bPostActive = true;
						postAnswer();
					}
				}
			}
		});
        return button;
	}
	private TextView createTextView(int nPosition){
		TextView TextViewHint = new TextView(this);
		TextViewHint.setTextSize(36);
        TextViewHint.setText(m_ListContentHintIndex.get(m_nPageIndex).get(nPosition));
        //mark leading punctuation as done when the page starts
        if(isPunct(m_nPageIndex, m_nIndex)){
        	ColorStateList colorStateRed = getApplicationContext().getResources().getColorStateList(com.jalvodor.homework.lib.R.color.red);
        	TextViewHint.setTextColor(colorStateRed);
        	m_nIndex ++;
        }
        // With hints off, transparent text replaces any red, so the user tracks progress without
        // seeing the text.
        if(m_bTip == false){
        	ColorStateList colorStateTransparent = getApplicationContext().getResources().getColorStateList(com.jalvodor.homework.lib.R.color.transparent);
        	TextViewHint.setTextColor(colorStateTransparent);
        }
        return TextViewHint;
	}
	
	/**
	 * Matches the entry against fixed ASCII and full-width punctuation; both indexes must lie
	 * within the hint pages.
	 */
	private boolean isPunct(int nPageIndex, int nPosition){
		String strContent = m_ListContentHintIndex.get(nPageIndex).get(nPosition).toString();
		boolean bFlag = strContent.equals("`")||strContent.equals("~")||strContent.equals("!")||strContent.equals("@")||strContent.equals("#")||strContent.equals("$")||
    			strContent.equals("^")||strContent.equals("&")||strContent.equals("*")||strContent.equals("(")||strContent.equals(")")||strContent.equals("=")||
    			strContent.equals("|")||strContent.equals("{")||strContent.equals("}")||strContent.equals("'")||strContent.equals(":")||strContent.equals(";")||
    			strContent.equals("'")||strContent.equals(",")||strContent.equals("\\")||strContent.equals("[")||strContent.equals("]")||strContent.equals(".")||
    			strContent.equals("<")||strContent.equals(">")||strContent.equals("/")||strContent.equals("?")||strContent.equals("~")||strContent.equals("！")||
    			strContent.equals("@")||strContent.equals("#")||strContent.equals("￥")||strContent.equals("…")||strContent.equals("&")||strContent.equals("*")||
    			strContent.equals("（")||strContent.equals("）")||strContent.equals("—")||strContent.equals("|")||strContent.equals("{")||strContent.equals("}")||
    			strContent.equals("【")||strContent.equals("】")||strContent.equals("‘")||strContent.equals("；")||strContent.equals("：")||strContent.equals("”")||
    			strContent.equals("“")||strContent.equals("'")||strContent.equals("。")||strContent.equals("，")||strContent.equals("、")||strContent.equals("？")||
    			strContent.equals("%")||strContent.equals("\"")||strContent.equals("-")||strContent.equals("_")||strContent.equals("+");
		return bFlag;
	}
	/**
	 * Reads the width from the default display on each call, independently of the dm field.
	 */
	private int getDisplayMetrics(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nDisplayWidth = dm.widthPixels;
		return nDisplayWidth;
	}
	private void completeDialog(){
		m_TextViewTitle.setText("");
    	m_TextViewAuthor.setText("");
		m_RelativeLayoutSchulteBackground.setVisibility(View.INVISIBLE);
		m_RelativeLayoutTextBackgroud.setVisibility(View.INVISIBLE);
		m_TextViewTimer.setVisibility(View.INVISIBLE);
		// The custom layout is set after show(), since AlertDialog builds its own content on first
		// show and would overwrite an earlier one.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.activity_schulte_complete_dialog);
		
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = 0.0f;
		// Shifts the dialog up by half the screen height measured in setLayoutParams, with no
		// dimming behind it.
		layoutParams.y = -dm.heightPixels / 2;
		window.setAttributes(layoutParams);
		
		TextView TextViewFirst = (TextView)window.findViewById(R.id.textView_complete_text);
		TextView TextViewSecond = (TextView)window.findViewById(R.id.textView_complete_second_number);
		TextView TextViewThird = (TextView)window.findViewById(R.id.textView_complete_second_text); 
		
		TextViewFirst.setText("您本次共用时：");
		TextViewSecond.setText(String.valueOf(m_nTimes));
		TextViewThird.setText("秒");
	}
	/**
	 * Consumes the first back press so the completion dialog stays open; repeated key events are
	 * not consumed.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;// Swallow the back key so the dialog stays open
            }
            return false;
        }
	};
	/**
	 * Posts the finish time; doBackground's result goes to onExecuteResult, where null means
	 * success.
	 */
	private void postAnswer() {
		new EasyThread<Object>(){
			Context context;
			{
				context = PracticeSchulteChineseActivity.this;
			}
			@Override
			protected Object doBackground() {
				if(m_bPostActive){
					return NarrateTeacherConnect.postSchulteChineseAnswer(m_nTimes);
				}else{
					return NarrateTeacherConnect.postSchulteChineseAnswer(-1);
				}
			}
			@Override
			protected void onExecuteResult(Object t) {
				// A non-null result is treated as an Exception and shown; m_bPost stays false, so
				// the clock keeps running and a later collect broadcast can post again.
				if(t != null){
					String info = getResources().getString(R.string.common_post_failed);
					String error = ((Exception)t).toString();
					ComFunction.showError(context, info, error);
				} else {
					// Success stops the seconds runnable, then shows the elapsed time.
					m_bPost = true;
					m_Handler.removeCallbacks(m_Runnable);
					completeDialog();
				}
			}
		};
	}
	private void postCollected(){
		// Full-screen mask over the drill; its empty click listener consumes taps so the grid
		// below gets none.
		View view = new View(getApplicationContext());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundResource(R.drawable.layout_mask_bg);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		m_RelativeLayoutBackgroud.addView(view);
		// Stops the blink on the expected button before the screen is frozen.
		if(m_bTip == false){
			for(int i = 0;i < m_ListContentIndex.get(m_nGridIndex).size();i ++){
				Button ButtonString = createButton(i);
				if(ButtonString.getText().toString().equals(m_ListContentHintIndex.get(m_nPageIndex).get(m_nIndex))){
					View childView = m_GridLayoutPanel.getChildAt(i);
					PracticeSchulteChineseActivity.this.stopFlick(childView);
				}
			}
		}	
		new EasyThread<Object>(){
			Context context;
			{
				context = PracticeSchulteChineseActivity.this;
			}
			@Override
			protected Object doBackground() {
				// -1 unless every article was completed, as when an earlier final post failed.
				if(m_bPostActive){
					return NarrateTeacherConnect.postSchulteChineseAnswer(m_nTimes);
				}else{
					return NarrateTeacherConnect.postSchulteChineseAnswer(-1);
				}
			}
			@Override
			protected void onExecuteResult(Object t) {
				// Whatever the post returns, the clock stops, a notice is shown and the activity
				// finishes.
				m_bPost = true;
				m_Handler.removeCallbacks(m_Runnable);
				
				String info = getResources().getString(R.string.common_post_collected);
				ComFunction.MsgBox(context, info);
				if(m_bPost == true) 
				{
					finishActivity();
				}
			}
		};
	}
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";
 		// Reacts only to action "broadcast565": posts and collects if nothing was posted yet, else
 		// just closes.
 		if(action.equals(prefix + 565)) {
 			if(!m_bPost)
 				postCollected();
 			else				
 				finish();
		} 
	}
	/**
	 * Runs display() for DISPLAY messages and ignores any other; the weak reference lets a
	 * collected activity be skipped.
	 */
	class DisplayHandler extends Handler {
		private final int DISPLAY = 1;
		private WeakReference<PracticeSchulteChineseActivity> weakReference;
		public DisplayHandler(PracticeSchulteChineseActivity activity) {
			weakReference = new WeakReference<PracticeSchulteChineseActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			PracticeSchulteChineseActivity activity = weakReference.get();
			if (activity != null) {
				switch (msg.what) {
				case DISPLAY:
					activity.display();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
		public void sendHideControllMessage() {
			this.obtainMessage(DISPLAY).sendToTarget();
		}
	}
	/**
	 * Idle watchdog: it checks the last reset once a second and, after maxVisibleTime without
	 * reset, requests a blink and opens a new window.
	 */
	private class CountTimeThread extends Thread{
	    private long startVisibleTime;
	    private final long maxVisibleTime;
	    
	    public CountTimeThread(int second) {
	        this.maxVisibleTime = second * 1000;
	        // As a daemon, this loop does not keep the process alive; it ends when interrupted.
	        this.setDaemon(true);
	    }

	    private synchronized void reset(){
	        this.startVisibleTime = System.currentTimeMillis();
	    }

	    @Override
	    public void run() {
	        startVisibleTime = System.currentTimeMillis();
	        while (true) {
	            // The strict comparison plus the one-second sleep means the first blink comes
	            // about 5 to 6 seconds after the last touch or tap, then about every 5 to 6
	            // seconds.
	            if ((startVisibleTime + maxVisibleTime) < System.currentTimeMillis()) {
	            	m_DisplayHandler.sendHideControllMessage();
	                startVisibleTime = System.currentTimeMillis();
	            }

	            try {
	                Thread.sleep(1000);
	            } catch (Exception e) {
	                return;
	            }
	        }
	    }
	}
}
