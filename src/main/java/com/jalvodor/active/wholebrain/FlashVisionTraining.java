/*
 * Lets the user pick a difficulty level (1 to 6) and a display time (2 s down to 0.1 s) for flash
 * reading, then loads the matching text from the assets and opens FlashShowActivity with it. init
 * takes the semester, grade and class hour from the shared AsApp.Whole.wholeBrain, and onClick
 * updates the two choices. The word and article buttons set the flash type and call startTraining,
 * which builds the asset path. initData splits that text into content, question and answer lists
 * and passes them on as a serialized FlashModle.
 */
package com.jalvodor.active.wholebrain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.FlashModle;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.active.utils.AssetsUtil;
import com.jalvodor.actives.AsApp;

import java.io.File;

public class FlashVisionTraining extends BaseWholeBrainReadingActivity implements View.OnClickListener {

	// 速读内容_字词
	public static final String TYPE_EIGRAM = "Eigram";
	// 速读内容_短语
	public static final String TYPE_PHRASE = "Phrase";
	// 速读内容_文章
	public static final String TYPE_ARTICLE = "Article";
	// 难度_小
	public static final String DIFFICULTY_PRIMARY = "Primary";
	// 难度_中
	public static final String DIFFICULTY_MIDDLE = "Middle";
	// 难度_大
	public static final String DIFFICULTY_HIGH = "High";

	// 显示时间
	private double m_nShowTime = 2.0;
	// 练习图片
	private ImageView m_ImgClassOne;
	private ImageView m_ImgClassTwo;
	private ImageView m_ImgClassThree;
	private ImageView m_ImgClassFour;
	private ImageView m_ImgClassFive;
	private ImageView m_ImgClassSix;
	private ImageView m_ImgTimeTwo;
	private ImageView m_ImgTimeOne;
	private ImageView m_ImgTimePointFive;
	private ImageView m_ImgTimePointThree;
	private ImageView m_ImgTimePointTwo;
	private ImageView m_ImgTimePointOne;
	// 速读类型
	private String m_strFlashType;
	// 学期类型
	private String m_strSemester;
	// 难度
	private String m_strDifficulty = "1";
	// 训练信息
	private WholeBrain m_WholeBrain;

	private FlashModle flashModle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		init();
	}

	private void init() {
		m_WholeBrain = AsApp.Whole.wholeBrain;

		// Semester 0 maps to the "up" folder and any other value to "down".
		if (m_WholeBrain.getNSemester() == 0) {
			m_strSemester = "up";
		} else {
			m_strSemester = "down";
		}
		m_strDifficulty = "" + m_WholeBrain.getNGrade();

		setContentType(3);

		findViewById(R.id.rl_class_one).setOnClickListener(this);
		findViewById(R.id.rl_class_two).setOnClickListener(this);
		findViewById(R.id.rl_class_three).setOnClickListener(this);
		findViewById(R.id.rl_class_four).setOnClickListener(this);
		findViewById(R.id.rl_class_five).setOnClickListener(this);
		findViewById(R.id.rl_class_six).setOnClickListener(this);
		findViewById(R.id.rl_two_second).setOnClickListener(this);
		findViewById(R.id.rl_one_second).setOnClickListener(this);
		findViewById(R.id.rl_point_five_second).setOnClickListener(this);
		findViewById(R.id.rl_point_three_second).setOnClickListener(this);
		findViewById(R.id.rl_point_two_second).setOnClickListener(this);
		findViewById(R.id.rl_point_one_second).setOnClickListener(this);

		m_ImgClassOne = (ImageView) this.findViewById(R.id.img_class_one);
		m_ImgClassTwo = (ImageView) this.findViewById(R.id.img_class_two);
		m_ImgClassThree = (ImageView) this.findViewById(R.id.img_class_three);
		m_ImgClassFour = (ImageView) this.findViewById(R.id.img_class_four);
		m_ImgClassFive = (ImageView) this.findViewById(R.id.img_class_five);
		m_ImgClassSix = (ImageView) this.findViewById(R.id.img_class_six);
		// Only the first level and the 2-second markers start visible, whatever grade init stored
		// in m_strDifficulty.
		m_ImgClassOne.setVisibility(View.VISIBLE);

		m_ImgTimeTwo = (ImageView) this.findViewById(R.id.img_time_two);
		m_ImgTimeOne = (ImageView) this.findViewById(R.id.img_time_one);
		m_ImgTimePointFive = (ImageView) this.findViewById(R.id.img_time_point_five);
		m_ImgTimePointThree = (ImageView) this.findViewById(R.id.img_time_point_three);
		m_ImgTimePointTwo = (ImageView) this.findViewById(R.id.img_time_point_two);
		m_ImgTimePointOne = (ImageView) this.findViewById(R.id.img_time_point_one);
		m_ImgTimeTwo.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_words_falsh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_strFlashType = TYPE_EIGRAM;
				startTraining();
			}
		});
		findViewById(R.id.btn_article_falsh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_strFlashType = TYPE_ARTICLE;
				startTraining();
			}
		});

	}

	/**
	 * For example, grade 3, semester 0, class hour 5 and the word button give
	 * "flash/3/up/5/Eigram.txt", since File.separator is "/" on Android.
	 */
	private void startTraining() {
		// 获取速读文件路径
		String filePath = "flash/" + m_strDifficulty + File.separator + m_strSemester + File.separator + m_WholeBrain.getNClassHour()
				+ File.separator + m_strFlashType + ".txt";
		initData(filePath);
	}

	/**
	 * Hides every level marker so that onClick can then show just the chosen one.
	 */
	private void resetClass() {
		m_ImgClassOne.setVisibility(View.GONE);
		m_ImgClassTwo.setVisibility(View.GONE);
		m_ImgClassThree.setVisibility(View.GONE);
		m_ImgClassFour.setVisibility(View.GONE);
		m_ImgClassFive.setVisibility(View.GONE);
		m_ImgClassSix.setVisibility(View.GONE);
	}

	/**
	 * Hides every time marker before onClick shows the chosen one.
	 */
	private void resetTime() {
		m_ImgTimeTwo.setVisibility(View.GONE);
		m_ImgTimeOne.setVisibility(View.GONE);
		m_ImgTimePointFive.setVisibility(View.GONE);
		m_ImgTimePointThree.setVisibility(View.GONE);
		m_ImgTimePointTwo.setVisibility(View.GONE);
		m_ImgTimePointOne.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each level or time row first clears its group, then shows its own marker and stores its
		// value; other ids change nothing.
		switch (v.getId()) {
		case R.id.rl_class_one:
			resetClass();
			m_ImgClassOne.setVisibility(View.VISIBLE);
			m_strDifficulty = "1";
			break;
		case R.id.rl_class_two:
			resetClass();
			m_ImgClassTwo.setVisibility(View.VISIBLE);
			m_strDifficulty = "2";
			break;
		case R.id.rl_class_three:
			resetClass();
			m_ImgClassThree.setVisibility(View.VISIBLE);
			m_strDifficulty = "3";
			break;
		case R.id.rl_class_four:
			resetClass();
			m_ImgClassFour.setVisibility(View.VISIBLE);
			m_strDifficulty = "4";
			break;
		case R.id.rl_class_five:
			resetClass();
			m_ImgClassFive.setVisibility(View.VISIBLE);
			m_strDifficulty = "5";
			break;
		case R.id.rl_class_six:
			resetClass();
			m_ImgClassSix.setVisibility(View.VISIBLE);
			m_strDifficulty = "6";
			break;
		case R.id.rl_two_second:
			resetTime();
			m_ImgTimeTwo.setVisibility(View.VISIBLE);
			m_nShowTime = 2.0;
			break;
		case R.id.rl_one_second:
			resetTime();
			m_ImgTimeOne.setVisibility(View.VISIBLE);
			m_nShowTime = 1.0;
			break;
		case R.id.rl_point_five_second:
			resetTime();
			m_ImgTimePointFive.setVisibility(View.VISIBLE);
			m_nShowTime = 0.5;
			break;
		case R.id.rl_point_three_second:
			resetTime();
			m_ImgTimePointThree.setVisibility(View.VISIBLE);
			m_nShowTime = 0.3;
			break;
		case R.id.rl_point_two_second:
			resetTime();
			m_ImgTimePointTwo.setVisibility(View.VISIBLE);
			m_nShowTime = 0.2;
			break;
		case R.id.rl_point_one_second:
			resetTime();
			m_ImgTimePointOne.setVisibility(View.VISIBLE);
			m_nShowTime = 0.1;
			break;
		default:
			break;
		}
	}

	@SuppressLint("ShowToast")
	private void initData(String filePath) {
		String txt = AssetsUtil.getTxtFromAssets(this, filePath);
		// A zero-length result counts as no text, so a short toast is shown (duration 0 is
		// Toast.LENGTH_SHORT) and no activity starts.
		if ("".equals(txt) || 0 == txt.length()) {
			Toast.makeText(this, R.string.reading_txt_null, 0).show();
		} else {
			flashModle = new FlashModle();

			// 空行分隔：内容、问题、答案
			String[] lines = txt.split("\r\n");
			int nSpace = 0;
			for (int i = 0; i < lines.length; i++) {
				// Each blank line moves to the next section: 0 blanks is content, 1 is question
				// and 2 is answer. For example, "a\r\nb\r\n\r\nq\r\n\r\nx" gives content [a, b],
				// question [q] and answer [x]. Two blank lines in a row skip a section, and lines
				// after a third blank are dropped.
				if ("".equals(lines[i])) {
					nSpace++;
					continue;
				}
				if (nSpace == 0) {
					flashModle.getListContent().add(lines[i]);
				} else if (nSpace == 1) {
					flashModle.getListQuestion().add(lines[i]);
				} else if (nSpace == 2) {
					flashModle.getListAnswer().add(lines[i]);
				}
			}
			// Converts seconds to milliseconds; a choice of 0.5 becomes 500.0.
			flashModle.setShowTime(m_nShowTime * 1000);
			flashModle.setType(m_strFlashType);
			Intent intent = new Intent(this, FlashShowActivity.class);
			Bundle bundle = new Bundle();
			// FlashShowActivity receives the model under the "flashModle" key, so both sides must
			// use the same key.
			bundle.putSerializable("flashModle", flashModle);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
