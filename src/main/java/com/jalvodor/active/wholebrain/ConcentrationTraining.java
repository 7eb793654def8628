/*
 * Menu of concentration exercises that opens a Schulte grid screen or a Sudoku list screen
 * depending on the clicked button, and closes itself on the end button.
 */
package com.jalvodor.active.wholebrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;

public class ConcentrationTraining extends BaseWholeBrainReadingActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		init();
	}
	
	private void init()
	{
		this.setContentType(4);
	}
	
    public void onButtonClick(View v)
    {
        switch(v.getId())
        {
        // The six Schulte buttons map to grid sizes 3 through 8, passed as "schulte_size"; any
        // other id starts nothing.
        case R.id.reading_schulte3:
        	onInetntSchulte(3);
        	break;
        case R.id.reading_schulte4:
        	onInetntSchulte(4);
        	break;
        case R.id.reading_schulte5:
        	onInetntSchulte(5);
        	break;
        case R.id.reading_schulte6:
        	onInetntSchulte(6);
        	break;
        case R.id.reading_schulte7:
        	onInetntSchulte(7);
        	break;
        case R.id.reading_schulte8:
        	onInetntSchulte(8);
        	break;
        default:
        	break;
        }
    }
    
    
    /**
     * 启动施威尔特方格页面
     */
    public void onInetntSchulte(int nColumns)
    {
    	Intent intent = new Intent(this, ReadingSchulteActivity.class);
    	intent.putExtra("schulte_size", nColumns);
    	startActivity(intent);

    }
    
	/**
	 * 启动数独页面
	 */
	public void onButtonSudokeClick(View v)
	{
		// Any id other than the three Sudoku buttons leaves category 0, and the list screen still
		// opens with folder_id 0.
		int category = 0;
		switch (v.getId())
		{
		case R.id.reading_Sudoku_simple:
			category = 1;
			break;
		case R.id.reading_Sudoku_common:
			category = 2;
			break;
		case R.id.reading_Sudoku_difficulty:
			category = 3;
			break;
		default:
			break;
		}
		Intent i = new Intent(this, ReadingSudokuListActivity.class);
		i.putExtra("folder_id", category);
		startActivity(i);

	}
	
	/**
	 * 结束专注力
	 */
	public void onClickEnd(View v)
	{
		finish();
	}

}
