/*
 * Mode menu for the Schulte poetry exercise. The back, practice, infinity and ranking buttons all
 * route to the one onClick, which chooses a target by view id. Practice opens era selection with
 * model "practice". Infinity starts the exercise directly with type "infinity", which is the value
 * the results screen checks. Ranking opens the leaderboard with no extras, so no current score is
 * shown there. Back goes to OutwardBoundActivity and finishes.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;

/*
 * 舒尔特选择模式界面
 */
public class SchultePoetrySelectionModelActivity extends BaseActivity implements View.OnClickListener{
	
	private Button m_ButtonBack;							       //返回
	private Button m_ButtonPractice;						       //练习类型
	private Button m_ButtonInfinity;						       //无限类型
	private Button m_ButtonRankingList;						       //排行榜
	private LinearLayout m_LinearLayoutSelection;			       //选择列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_poetry_selection);
		
		init();
	}
	
	private void init(){
		m_ButtonBack = (Button) findViewById(R.id.button_schulte_poetry_back);
		m_ButtonPractice = (Button) findViewById(R.id.button_schulte_poetry_top);
		m_ButtonInfinity = (Button) findViewById(R.id.button_schulte_poetry_center);
		m_ButtonRankingList = (Button) findViewById(R.id.button_schulte_poetry_bottom);
		m_LinearLayoutSelection = (LinearLayout) findViewById(R.id.linearLayout_schulte_poetry_selection);
		
		// Backgrounds for the three choices and the panel are set here in code, not in the layout.
		m_ButtonPractice.setBackgroundResource(R.drawable.schulte_poetry_selection_model_practice);
		m_ButtonInfinity.setBackgroundResource(R.drawable.schulte_poetry_selection_model_infinity);
		m_ButtonRankingList.setBackgroundResource(R.drawable.schulte_poetry_selection_ranking_list);
		m_LinearLayoutSelection.setBackgroundResource(R.drawable.schulte_poetry_selection_type_dialog);
		
		
		// The activity itself is the listener for all four buttons, so each id needs a case in
		// onClick.
		m_ButtonBack.setOnClickListener(this);
		m_ButtonPractice.setOnClickListener(this);
		m_ButtonInfinity.setOnClickListener(this);
		m_ButtonRankingList.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_schulte_poetry_back:
			Intent intent = new Intent(this,OutwardBoundActivity.class);
			startActivity(intent);
			// Only back finishes this screen; the other choices leave it on the back stack.
			finish();
			break;
		case R.id.button_schulte_poetry_top:
			Intent intentModel1 = new Intent(this,SchultePoetrySelectionTypeActivity.class);
			// The era screen appends a space and the era name to this value to form the exercise
			// type.
			intentModel1.putExtra("schulte_model", "practice");
			startActivity(intentModel1);
			break;
		case R.id.button_schulte_poetry_center:
			Intent intentModel2 = new Intent(this,SchultePoetryActivity.class);
			// The infinity run skips era selection and passes the type through a Bundle under the
			// same "schulte_type" key.
			Bundle b = new Bundle();
			b.putString("schulte_type","infinity");
			intentModel2.putExtras(b);
			startActivity(intentModel2);
			break;
		case R.id.button_schulte_poetry_bottom:
			// No extras are added, so the ranking screen's score defaults to -1 and its score line
			// is left unset.
			Intent intentRankingList = new Intent(this,SchultePoetryRankingActivity.class);
			startActivity(intentRankingList);
			break;
		default:
			break;
		}
	}
	
}
