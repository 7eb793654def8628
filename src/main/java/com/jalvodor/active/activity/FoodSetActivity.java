/*
 * A timed memory game: random foods are shown on a set of plates, then taken back, and the player
 * must drag each one onto the plate it sat on. onCreate reads the theme, plate count and memory
 * time from the intent. init builds the layout and starts the memory countdown. ScatterFoods runs
 * 200 ms later, creating the foods and placing the first shuffled ones on the plates. When the
 * countdown ends, StartGame frees every food for dragging and starts a seconds counter. The drag
 * listener judges each drop, and postAnswer sends the outcome and elapsed seconds to the teacher
 * connection. A "broadcast615" intent locks the foods and either posts the answer or closes the
 * screen.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.foodset.EnumFoodSetTheme;
import com.jalvodor.active.foodset.Progress;
import com.jalvodor.active.foodset.TFood;
import com.jalvodor.active.foodset.TFood.OnFoodStateChangedListener;
import com.jalvodor.active.foodset.TFoodSetThemeConfig;
import com.jalvodor.active.foodset.TFoodSetThemeConfigFactory;
import com.jalvodor.active.foodset.TPlate;
import com.jalvodor.active.foodset.TPlateAttribute;
import com.jalvodor.active.foodset.TProgressAttribute;
import com.jalvodor.active.foodset.TSaucer;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FoodSetActivity extends BaseReceiveActivity {	
	/**
	 * Bar redrawn once per memory tick; hidden when the memory phase ends.
	 */
	private Progress m_MemoryProgressBar;
	private RelativeLayout m_relativeLayoutBackground;
	private Handler m_ProcessHandler;
	private Handler m_gameHandler;
	/**
	 * Memory phase length in one-second ticks, from the "foodset_time" extra (default 10).
	 */
	private int m_nMemoryTime;
	/**
	 * Screen size in pixels, read in onCreate before init; used for all layout math and passed to
	 * each TFood.
	 */
	private int m_nScreenWidthPixels = 0;
	private int m_nScreenHeightPixels = 0;
	/**
	 * Seconds counted by m_gameRunnable since StartGame; sent with the answer.
	 */
	private int m_nGameTimeTick;
	private int m_nMemoryTimeTick;
	private TFoodSetThemeConfig m_config;
	/**
	 * Filled by BindLayout in plate order and read by ScatterFoods, so BindLayout must run first.
	 */
	private ImageView[] m_arrPlateImageViews;
	private List<TFood> m_foods;						// 存放食物的集合
	private List<TPlate> m_plates;						// 存放盘子的集合
	/**
	 * Set true only after a post returns no error; from then on both timers stop rescheduling.
	 */
	private boolean m_bPost;							// 报分结束游戏
	private boolean m_bPostActive;						// 中途报分
	/**
	 * Set when the collect broadcast arrives before any post; the post result then shows a message
	 * and finishes instead of showing the result screen.
	 */
	private boolean m_bPostCollected;					// 老师收回答题器
	/**
	 * Outcome sent by postAnswer and used by SetPostState to pick the success or fail images.
	 */
	private boolean m_bIsSuccess;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen metrics must be read before init, because BindLayout derives every size from
		// them.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		m_nScreenWidthPixels = dm.widthPixels;
		m_nScreenHeightPixels = dm.heightPixels;

		// 获得传入数据
		Intent intent = getIntent();
		// Defaults when an extra is absent: theme 1, 4 plates, 10 seconds.
		int nTheme = intent.getIntExtra("foodset_theme", 1);
		EnumFoodSetTheme themeEnum = EnumFoodSetTheme.valueOf(nTheme);
		int nPlateCount = intent.getIntExtra("foodset_count", 4);
		m_nMemoryTime = intent.getIntExtra("foodset_time", 10);

		// 初始化
		this.init(themeEnum, nPlateCount);

		// 杂乱食物到桌子上
		Handler handler = new Handler();
		// Runs on the main thread after onCreate returns, so init has already created the plate
		// views and the food lists this uses.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScatterFoods();
			}			
		}, 200);

		m_bPost = false;
		m_bPostActive = false;
		m_bPostCollected = false;
		m_bIsSuccess = false;
		// Needed only from StartGame onward, which the memory countdown delays by at least 200 ms
		// plus the memory ticks.
		m_gameHandler = new Handler();
	}

	/**
	 * 初始化数据及控件
	 */
	private void init(EnumFoodSetTheme _type, int _nPlateCount) {
		m_nMemoryTimeTick = 0;
		m_nGameTimeTick = 0;
		// The config supplies the layout resource, images, progress colours and plate count used
		// everywhere below.
		m_config = TFoodSetThemeConfigFactory.getInstance().GetFoodSetThemeConfig(_type, _nPlateCount);
		super.setContentView(m_config.getLayoutResID());
		m_relativeLayoutBackground = (RelativeLayout) findViewById(R.id.relativeLayoutBackground);  
		m_relativeLayoutBackground.setBackgroundResource(m_config.getBackImage());

		TProgressAttribute attr = m_config.getProgressAttribute();
		m_MemoryProgressBar = (Progress) findViewById(R.id.progre);
		m_MemoryProgressBar.setVisibility(View.VISIBLE);
		m_MemoryProgressBar.setTimeValue(350, m_nMemoryTime);
		m_MemoryProgressBar.setAfterColor(this, attr.getAfterBackgroupColor(), attr.getAfterBorderColor());
		m_MemoryProgressBar.setNotAfterColor(this, attr.getNotAfterBackgroupColor(), attr.getNotAfterBorderColor());
		m_MemoryProgressBar.setProgressInImage(attr.getInImageResID());
		m_ProcessHandler = new Handler();
		// First tick after 200 ms; the runnable then reschedules itself every 1000 ms.
		m_ProcessHandler.postDelayed(m_progressRunnable, 200);

		this.BindLayout();			// 绑定桌布和盘子的位置

		// The lists start empty and are filled by ScatterFoods.
		m_foods = new ArrayList<TFood>();
		m_plates = new ArrayList<TPlate>();
	}

	/**
	 * 开始游戏
	 */
	private void StartGame() {
		// Every food, including those shown on plates during the memory phase, is made draggable,
		// returned to its start spot and has its saucer hidden.
		for (int i = 0; i < m_foods.size(); i++) {
			TFood food = m_foods.get(i);
			food.SetAllowMove();
			food.Show();
			food.TakeBack();
			food.HideSaucer();
		}

		// First game tick one second after the start.
		m_gameHandler.postDelayed(m_gameRunnable, 1000);
	}

	/**
	 * 杂乱食物到桌子上
	 */
	private void ScatterFoods() {
		// Clearing makes a repeat call rebuild the lists instead of appending.
		m_foods.clear();
		m_plates.clear();
		// 实例化食物控件
		int[] arrSaucers = {R.id.imageViewSaucer1, R.id.imageViewSaucer2, R.id.imageViewSaucer3, R.id.imageViewSaucer4, R.id.imageViewSaucer5,
						  R.id.imageViewSaucer6, R.id.imageViewSaucer7, R.id.imageViewSaucer8, R.id.imageViewSaucer9, R.id.imageViewSaucer10,
						  R.id.imageViewSaucer11, R.id.imageViewSaucer12};
		// Twelve slots limit the theme to twelve food images, and it must have at least as many
		// foods as plates, because plate i takes food i below.
		int[] arrFoods = {R.id.imageViewFood1, R.id.imageViewFood2, R.id.imageViewFood3, R.id.imageViewFood4, R.id.imageViewFood5,
				  R.id.imageViewFood6, R.id.imageViewFood7, R.id.imageViewFood8, R.id.imageViewFood9, R.id.imageViewFood10,
				  R.id.imageViewFood11, R.id.imageViewFood12};
		int[] arrFoodImages = m_config.getFoodImages();
		for (int i = 0; i < arrFoodImages.length; i++) {
			ImageView imageViewFood = (ImageView) findViewById(arrFoods[i]);
			imageViewFood.setImageResource(arrFoodImages[i]);
			ImageView imageViewSaucer = (ImageView) findViewById(arrSaucers[i]);
			imageViewSaucer.setImageResource(m_config.getSaucerImage());
			// Saucer and food ids are 1-based.
			TSaucer saucer = new TSaucer(i + 1, imageViewSaucer);
			saucer.Show();
			TFood food = new TFood(i + 1, imageViewFood, saucer, m_nScreenWidthPixels, m_nScreenHeightPixels);
			food.setFoodStateChangedListener(this.FoodStateChangedListener);
			// Each food starts hidden at its start spot; only the ones placed on plates are shown.
			food.Hide();
			food.TakeBack();
			food.BringToFront();
			m_foods.add(food);
		}
		// Shuffling makes the first nPlateCount foods a random pick. For example, with 12 food
		// images and 4 plates, 4 random foods go on the plates and the other 8 stay hidden until
		// StartGame.
		Collections.shuffle(m_foods);

		// 为盘子添加食物，并显示盘中食物
		int nPlateCount = m_config.getPlateCount();
		TPlateAttribute attr = m_config.getPlateAttribute();		
		for (int i = 0; i < nPlateCount; i++) {
			// Plate i is paired with shuffled food i, which is locked while it is shown there.
			ImageView imageViewPlate = m_arrPlateImageViews[i]; 
			imageViewPlate.setImageResource(attr.getResID());
			TFood food = m_foods.get(i);
			food.SetNoAllowMove();
			food.Show();	
			TPlate plate = new TPlate(i + 1, imageViewPlate, food, attr);
			plate.Resume();
			m_plates.add(plate);
		}
	}

	/**
	 * 绑定布局
	 */
	private void BindLayout() {
		int nPlateCount = m_config.getPlateCount();
		m_arrPlateImageViews = new ImageView[nPlateCount];
		// Only these four counts fill the array. For any other count its entries stay null, so the
		// config must give one of them.
		switch(nPlateCount) {
			case 4:
				this.BindPlateLayout4();	
				break;
			case 6:
				this.BindPlateLayout6();	
				break;
			case 9:
				this.BindPlateLayout9();	
				break;
			case 12:
				this.BindPlateLayout12();	
				break;
		}
	}

	/**
	 * 初始化控件位置(4个盘子)
	 */
	private void BindPlateLayout4() {		
		// Plate positions use a nominal width of screen/1.5, while the cloth is drawn at screen/2.
		// At 1280 px: nominal 853, cloth 640×320 at left 320, plate 224×103 (853/3.8 → 224,
		// 224/2.16 → 103).
		int nTableClothWidth = (int)(m_nScreenWidthPixels / 1.5);
		int nActualTableClothWidth = m_nScreenWidthPixels / 2;
		int nActualTableClothHeight = nActualTableClothWidth / 2;
		int nTableClothTop = 150;				
		int nTableClothLeft = (m_nScreenWidthPixels - nActualTableClothWidth) / 2;
		int nPlateWidth = (int)(nTableClothWidth / 3.8); 
		int nPlateHeight = (int)(nPlateWidth / 2.16);
		int nAllMarginV = 30;
		int nAllMarginH = -100;

		ImageView imageViewTableCloth = new ImageView(this);
		imageViewTableCloth.setId(R.id.foodset_tablecloth);
		if (m_config.getTableClothImage() != 0) {
			imageViewTableCloth.setBackgroundResource(m_config.getTableClothImage());
		}
		LayoutParams lpTableCloth = new LayoutParams(nActualTableClothWidth, nActualTableClothHeight);			
		lpTableCloth.setMargins(nTableClothLeft, nTableClothTop, 0, 0);
		imageViewTableCloth.setLayoutParams(lpTableCloth);
		m_relativeLayoutBackground.addView(imageViewTableCloth);
		
		for (int i = 0; i < m_arrPlateImageViews.length; i++) {
			ImageView imageViewPlate = new ImageView(this);
			LayoutParams lp = new LayoutParams(nPlateWidth, nPlateHeight);
			// Diamond of four. Tracing 1280 px: plate 0 left (853−224)/2+320−100 = 534, top 193.
			// Plates 1 and 2 sit 122 px left and right of it (412, 656) at top 51+30+26+150 = 257.
			// Plate 3 is below plate 0 at top 103+30+39+150 = 322.
			if (i==0) {						
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nTableClothLeft + nAllMarginH, 193, 0, 0);
			}
			else if (i == 1) {
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nTableClothLeft - nPlateWidth / 2 - 10 + nAllMarginH, nPlateHeight / 2 + nAllMarginV + 26 + nTableClothTop, 0, 0);
			}
			else if (i == 2) {
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nTableClothLeft + nPlateWidth / 2 + 10 + nAllMarginH, nPlateHeight / 2 + nAllMarginV + 26 + nTableClothTop, 0, 0);
			}
			else if (i == 3) {
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nTableClothLeft + nAllMarginH, nPlateHeight + nAllMarginV + 39 + nTableClothTop, 0, 0);
			}
			imageViewPlate.setLayoutParams(lp);
			m_relativeLayoutBackground.addView(imageViewPlate);	
			m_arrPlateImageViews[i] = imageViewPlate;
		}
	}

	/**
	 * 初始化控件位置(6个盘子)
	 */
	private void BindPlateLayout6() {
		int nTableClothWidth = (int)(m_nScreenWidthPixels / 1.5);
		int nTableClothHeight = nTableClothWidth / 2;
		int nTableClothTop = 110;			
		int nTableClothLeft = (m_nScreenWidthPixels - nTableClothWidth) / 2;		
		int nPlateWidth = (int)(nTableClothWidth / 3.8); 
		int nPlateHeight = (int)(nPlateWidth / 2.16);
		// Spare cloth width after three plates, split into four gaps. At 1280 px: (853−672)/4 =
		// 45.
		int nPlateMarginH = (nTableClothWidth - nPlateWidth * 3) / 4;
		int nAllMarginV = 30;
		int nAllMarginH = 50;

		ImageView imageViewTableCloth = new ImageView(this);
		imageViewTableCloth.setId(R.id.foodset_tablecloth);
		if (m_config.getTableClothImage() != 0) {
			imageViewTableCloth.setBackgroundResource(m_config.getTableClothImage());
		}
		LayoutParams lpTableCloth = new LayoutParams(nTableClothWidth, nTableClothHeight);			
		lpTableCloth.setMargins(nTableClothLeft, nTableClothTop, 0, 0);
		imageViewTableCloth.setLayoutParams(lpTableCloth);
		m_relativeLayoutBackground.addView(imageViewTableCloth);
		
		for (int i = 0; i < m_arrPlateImageViews.length; i++) {
			ImageView imageViewPlate = new ImageView(this);
			LayoutParams lp = new LayoutParams(nPlateWidth, nPlateHeight);
			// Four rows of 1, 2, 2, 1 plates. Plates 0 and 4 share a left edge, as do 1 and 5, and
			// each row is about half a plate height lower than the last. Left edges start from
			// nTableClothTop, not nTableClothLeft.
			if (i==0) {						
				lp.setMargins(nTableClothTop  + nPlateMarginH * 5 + nPlateWidth + nAllMarginH, 153, 0, 0);
			}
			else if (i == 1) {
				lp.setMargins(nTableClothTop + nPlateMarginH * 2 + nPlateWidth + nAllMarginH, nAllMarginV + nPlateHeight / 2 + 26 + nTableClothTop, 0, 0);
			}
			else if (i == 2) {
				lp.setMargins(nTableClothTop + nPlateMarginH * 3 + nPlateWidth * 2 + nAllMarginH, nAllMarginV + nPlateHeight / 2 + 26 + nTableClothTop, 0, 0);
			}
			else if (i == 3) {
				lp.setMargins(nTableClothTop + nPlateMarginH * 4 + nAllMarginH, nPlateHeight + nAllMarginV + 39 + nTableClothTop, 0, 0);
			}
			else if (i == 4) {
				lp.setMargins(nTableClothTop + nPlateMarginH * 5 + nPlateWidth + nAllMarginH, nPlateHeight + nAllMarginV + 39 + nTableClothTop, 0, 0);
			}
			else if (i == 5) {
				lp.setMargins(nTableClothTop + nPlateMarginH * 2 + nPlateWidth + nAllMarginH, (int)(nAllMarginV +  nPlateHeight * 1.5 + 52 + nTableClothTop), 0, 0);
			}
			imageViewPlate.setLayoutParams(lp);
			m_relativeLayoutBackground.addView(imageViewPlate);	
			m_arrPlateImageViews[i] = imageViewPlate;
		}
	}

	/**
	 * 初始化控件位置(9个盘子)
	 */
	private void BindPlateLayout9() {
		int nTableClothWidth = (int)(m_nScreenWidthPixels / 1.5);
		int nTableClothHeight = nTableClothWidth / 2;
		int nTableClothTop = 100;			
		int nTableClothLeft = (m_nScreenWidthPixels - nTableClothWidth) / 2;		
		int nPlateWidth = (int)(nTableClothWidth / 3.8);
		int nPlateHeight = (int)(nPlateWidth / 2.16);
		float nPlateMarginV = 13;
		// The division is done in int before widening, so the fraction is dropped (181/4 gives
		// 45.0, not 45.25).
		float nPlateMarginH = (nTableClothWidth - nPlateWidth * 3) / 4;

		ImageView imageViewTableCloth = new ImageView(this);
		imageViewTableCloth.setId(R.id.foodset_tablecloth);
		if (m_config.getTableClothImage() != 0) {
			imageViewTableCloth.setBackgroundResource(m_config.getTableClothImage());
		}
		LayoutParams lpTableCloth = new LayoutParams(nTableClothWidth, nTableClothHeight);			
		lpTableCloth.setMargins(nTableClothLeft, nTableClothTop, 0, 0);
		imageViewTableCloth.setLayoutParams(lpTableCloth);
		m_relativeLayoutBackground.addView(imageViewTableCloth);
		
		for (int i = 0; i < m_arrPlateImageViews.length; i++) {
			ImageView imageViewPlate = new ImageView(this);
			LayoutParams lp = new LayoutParams(nPlateWidth, nPlateHeight);
			// Five rows of 1, 2, 3, 2, 1 plates form a diamond. Each row sits half a plate height
			// plus one 13 px margin below the one above, and the single plates of rows one and
			// five are centred on the cloth.
			if (i==0) {						
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nTableClothLeft, (int)(100 + 1.0F * nPlateMarginV), 0, 0);
			}
			else if (i == 1) {
				lp.setMargins((int)(nTableClothLeft + 4.0F * nPlateMarginH), (int)(nPlateHeight / 2 + 2.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 2) {
				lp.setMargins((int)(nTableClothLeft + 5.0F * nPlateMarginH + nPlateWidth), (int)(nPlateHeight / 2 + 2.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 3) {
				lp.setMargins((int)(nTableClothLeft + nPlateMarginH), (int)(nPlateHeight + 3.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 4) {
				lp.setMargins((int)(nTableClothLeft + 2.0F * nPlateMarginH + nPlateWidth), (int)(nPlateHeight + 3.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 5) {
				lp.setMargins((int)(nTableClothLeft + 3.0F * nPlateMarginH + nPlateWidth * 2), (int)(nPlateHeight + 3.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 6) {
				lp.setMargins((int)(nTableClothLeft + 4.0F * nPlateMarginH), (int)(nPlateHeight * 1.5 + 4.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 7) {
				lp.setMargins((int)(nTableClothLeft + 5.0F * nPlateMarginH + nPlateWidth), (int)(nPlateHeight * 1.5 + 4.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			else if (i == 8) {
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2+ nTableClothLeft, (int)(nPlateHeight * 2 + 5.0F * nPlateMarginV + nTableClothTop), 0, 0);
			}
			imageViewPlate.setLayoutParams(lp);
			m_relativeLayoutBackground.addView(imageViewPlate);
			m_arrPlateImageViews[i] = imageViewPlate;
		}
	}

	/**
	 * 初始化控件位置(12个盘子)
	 */
	private void BindPlateLayout12() {
		int nTableClothWidth = (int)(m_nScreenWidthPixels / 1.5);
		// Like the 4-plate layout, the drawn cloth (screen/1.2) is wider than the nominal width
		// used for plate math (screen/1.5).
		int nActualTableClothWidth = (int)(m_nScreenWidthPixels / 1.2);
		int nActualTableClothHeight = nActualTableClothWidth / 2;
		int nTableClothTop = 70;			
		int nTableClothLeft = (m_nScreenWidthPixels - nActualTableClothWidth) / 2;
		int nPlateWidth = (int)(nTableClothWidth / 3.8);
		int nPlateHeight = (int)(nPlateWidth / 2.16);
		int nPlateMarginV = 13;
		// Integer division as in the 9-plate layout, so the gap is a whole number.
		float nPlateMarginH = (nTableClothWidth - nPlateWidth * 3) / 4;
		int nAllMarginV = 23;
		int nAllMarginH = 130;

		ImageView imageViewTableCloth = new ImageView(this);
		imageViewTableCloth.setId(R.id.foodset_tablecloth);
		if (m_config.getTableClothImage() != 0) {
			imageViewTableCloth.setBackgroundResource(m_config.getTableClothImage());
		}
		LayoutParams lpTableCloth = new LayoutParams(nActualTableClothWidth, nActualTableClothHeight);			
		lpTableCloth.setMargins(nTableClothLeft, nTableClothTop, 0, 0);
		imageViewTableCloth.setLayoutParams(lpTableCloth);
		m_relativeLayoutBackground.addView(imageViewTableCloth);
		
		for (int i = 0; i < m_arrPlateImageViews.length; i++) {
			ImageView imageViewPlate = new ImageView(this);
			LayoutParams lp = new LayoutParams(nPlateWidth, nPlateHeight);
			// Six rows of 1, 2, 3, 3, 2, 1 plates. Row tops step by half a plate height plus 13 px
			// (the 26, 39, 52, 65, 78 terms), and nPlateMarginV (13) is also added to every left
			// edge.
			if (i==0) {						
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nPlateMarginV + nAllMarginH,  106, 0, 0);
			}
			else if (i == 1) {
				lp.setMargins((int)(nPlateMarginV + 4.0F * nPlateMarginH + nAllMarginH), nPlateHeight / 2 + 26 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 2) {
				lp.setMargins((int)(nPlateMarginV + 5.0F * nPlateMarginH + nPlateWidth + nAllMarginH), nPlateHeight / 2 + 26 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 3) {
				lp.setMargins((int)(nPlateMarginV + nPlateMarginH + nAllMarginH), nPlateHeight + 39 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 4) {
				lp.setMargins((int)(nPlateMarginV + 2.0F * nPlateMarginH + nPlateWidth + nAllMarginH), (int)(nPlateHeight + 39 + nTableClothTop + nAllMarginV), 0, 0);
			}
			else if (i == 5) {
				lp.setMargins((int)(nPlateMarginV + 3.0F * nPlateMarginH + nPlateWidth * 2 + nAllMarginH), nPlateHeight + 39 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 6) {
				lp.setMargins((int)(nPlateMarginV + 4.0F * nPlateMarginH + nAllMarginH), (int)(nPlateHeight * 1.5 + 52 + nTableClothTop + nAllMarginV), 0, 0);
			}
			else if (i == 7) {
				lp.setMargins((int)(nPlateMarginV + 5.0F * nPlateMarginH + nPlateWidth + nAllMarginH), (int)(nPlateHeight * 1.5 + 52 + nTableClothTop + nAllMarginV), 0, 0);
			}
			else if (i == 8) {
				lp.setMargins((int)(nPlateMarginV + 6.0F * nPlateMarginH + nPlateWidth * 2 + nAllMarginH), (int)(nPlateHeight * 1.5 + 52 + nTableClothTop + nAllMarginV), 0, 0);
			}
			else if (i == 9) {
				lp.setMargins((nTableClothWidth - nPlateWidth) / 2 + nPlateMarginV + nAllMarginH, nPlateHeight * 2 + 65 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 10) {
				lp.setMargins((int)(nPlateMarginV + 3.0F * nPlateMarginH + nPlateWidth * 2 + nAllMarginH), nPlateHeight * 2 + 65 + nTableClothTop + nAllMarginV, 0, 0);
			}
			else if (i == 11) {
				lp.setMargins((int)(nPlateMarginV + 5.0F * nPlateMarginH + nPlateWidth + nAllMarginH), (int)(nPlateHeight * 2.5 + 78 + nTableClothTop + nAllMarginV), 0, 0);
			}

			imageViewPlate.setLayoutParams(lp);
			m_relativeLayoutBackground.addView(imageViewPlate);
			m_arrPlateImageViews[i] = imageViewPlate;
		}
	}

	/**
	 * 检测是否过关成功
	 */
	private boolean CheckIsSuccess() {
		// True only when every plate matches. An empty plate list also gives true.
		boolean bResult = true;
		for (int i = 0; i < m_plates.size(); i++) {
			if (!m_plates.get(i).Ismatch()) {
				bResult = false;
				break;
			}
		}	
		return bResult;
	}

	/**
	 * 启用或禁用活动控件
	 */
	private void setControlEnabled(boolean _bIsEnabled) {
		for (int i = 0; i < m_foods.size(); i++) {
			if (_bIsEnabled) {
				m_foods.get(i).SetAllowMove();
			} else {
				m_foods.get(i).SetNoAllowMove();
			}
		}
	}

	@Override
	protected void onCallback(Intent _intent) {
		super.onCallback(_intent);

		String strAction = _intent.getAction();
		// The action string is "broadcast615".
		if (strAction.equals("broadcast" + 615)) {
			setControlEnabled(false);
			// Before any post, the answer is sent now and the result handler closes the screen. If
			// a post already succeeded, the screen closes at once.
			if (!m_bPost) {
				m_bPostCollected = true;
				postAnswer();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks keeps the runnables from touching views after destruction.
		m_ProcessHandler.removeCallbacks(m_progressRunnable);
		m_gameHandler.removeCallbacks(m_gameRunnable);
		super.onDestroy();
	}

	// 1. 记忆时间计时runnable
	private Runnable m_progressRunnable = new Runnable() {
		@Override
		public void run() {
			m_nMemoryTimeTick++;
			// With m_nMemoryTime 10, ticks 1 to 10 redraw the bar and reschedule. Tick 11 (about
			// 10.2 s after init) hides the bar and calls StartGame. If a post succeeded during the
			// memory phase, ticks stop and the game never starts.
			if (m_nMemoryTimeTick <= m_nMemoryTime) {
				if (!m_bPost) {
					m_ProcessHandler.postDelayed(m_progressRunnable, 1000);
					m_MemoryProgressBar.changeProgerss();
				}
			} else {
				// 移除消息队列
				m_ProcessHandler.removeCallbacks(m_progressRunnable);
				m_MemoryProgressBar.setVisibility(View.GONE);
				StartGame();
			}
		}
	};

	// 2.游戏计时runnable
	private Runnable m_gameRunnable = new Runnable() {
		@Override
		public void run() {
			m_nGameTimeTick++;
			// Rescheduling stops once a post has succeeded, which freezes m_nGameTimeTick.
			if (!m_bPost) {
				m_gameHandler.postDelayed(m_gameRunnable, 1000);
			}
		}
	};

	private OnFoodStateChangedListener FoodStateChangedListener = new OnFoodStateChangedListener() {
		@Override
		public void Pick(TFood _food) {
			_food.ShowSaucer();
		}

		@Override
		public void Move(TFood _food) {
			// Each plate is told about the dragged food on every move.
			for (int i = 0; i < m_plates.size(); i++) {
				m_plates.get(i).Pass(_food);
			}				
		}

		@Override
		public void PutDown(TFood _food) {
			TPlate plate = null;
			// The first plate whose saucer area the food is over is taken. If that plate already
			// holds food, the drop is refused and the food returns to its start.
			for (int i = 0; i < m_plates.size(); i++) {
				if (m_plates.get(i).IsPassSaucer(_food)) {
					// 已经放上食物的盘子不允许再放置食物
					if (m_plates.get(i).IsHaveFood()) {
						_food.HideSaucer();
						_food.TakeBack();
						return;
					}
					plate = m_plates.get(i);
					break;
				}
			}

			// 还原食物
			if (plate == null) {
				_food.HideSaucer();
				_food.TakeBack();
			}
			else {
				if (plate.IsHaveFood()) {
					_food.TakeBack();
				} else {
					plate.Put(_food);		
					_food.SetNoAllowMove();
					_food.HideSaucer();	
					// A correct drop posts only once every plate matches. Any wrong drop posts a
					// failure at once, ending the round.
					if (plate.Ismatch()) {
						if (CheckIsSuccess()) {
							m_bPostActive = true;
							m_bIsSuccess = true;
							postAnswer();
						}
					} else {
						m_bPostActive = true;
						m_bIsSuccess = false;
						postAnswer();
					}	
				}
			}
		}
	};

	// 提交答案
	private void postAnswer() {
		new EasyThread<Object>() {
			Context context = FoodSetActivity.this;

			@Override
			protected Object doBackground() {
				// A non-null value from postFoodSetAnswer is treated as an error in
				// onExecuteResult.
				return NarrateTeacherConnect.postFoodSetAnswer(m_bIsSuccess, m_nGameTimeTick);
			}

			@Override
			protected void onExecuteResult(Object object) {
				// On error the value is cast to Exception and shown, and m_bPost stays false, so a
				// later drop or broadcast can post again.
				if (object != null) {
					String strContent = getResources().getString(R.string.common_post_failed);
					String strError = ((Exception)object).toString();
					ComFunction.showError(context, strContent, strError);
				} else {
					// On success, the flag stops both timers rescheduling, the foods are locked
					// and the pending game tick is dropped.
					m_bPost = true;
					setControlEnabled(false);
					m_gameHandler.removeCallbacks(m_gameRunnable);
					// A post triggered by the collect broadcast shows a notice and closes.
					// Otherwise the result screen is shown.
					if (m_bPostCollected) {
						String strMsg = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(context, strMsg);
						finishActivity();
					} else {
						SetPostState();	
					}
				}
			}

		};
	}

	/**
	 * Replaces the game with the result screen: foods and plates are hidden, the cloth is removed
	 * and the success or fail images chosen by m_bIsSuccess are shown.
	 */
	private void SetPostState() {
		for (int i = 0; i < m_foods.size(); i++) {
			m_foods.get(i).Hide();
			m_foods.get(i).HideSaucer();
		}		
		for (int i = 0; i < m_plates.size(); i++) {
			m_plates.get(i).Hide();
			// These view updates repeat for every plate with the same effect, and run only if at
			// least one plate exists.
			ImageView imageViewTableCloth = (ImageView)findViewById(R.id.foodset_tablecloth);
			imageViewTableCloth.setVisibility(View.GONE);
			ImageView imageViewPostState = (ImageView)findViewById(R.id.imageViewPostState);
			imageViewPostState.setVisibility(View.VISIBLE);
			if (m_bIsSuccess) {
				m_relativeLayoutBackground.setBackgroundResource(R.drawable.footset_success_background);
				imageViewPostState.setImageResource(R.drawable.footset_success);
			} else {
				m_relativeLayoutBackground.setBackgroundResource(R.drawable.footset_fail_background);
				imageViewPostState.setImageResource(R.drawable.footset_fail);
			}
		}
	}

}
