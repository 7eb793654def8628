/*
 * Serves as a menu of brain-training games. Each public method that takes a View starts one game
 * screen from the application context: Schulte numbers, Schulte poetry, mental training, Sudoku
 * folders, whole-brain development or poetry chains. Three entries (super brain, eliminate digits,
 * guess idioms) only show the common_unfinished toast. onCreate also stores the display size in
 * AsApp.ScreenSize.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.wholebrain.WholeBrainMainActivity;
import com.jalvodor.actives.AsApp;
import com.jalvodor.opensudoku.gui.FolderListActivity;

public class OutwardBoundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outward_bound);
        // Opened from its own launcher entry, the splash screen has not measured the screen
        // (SchultePoetryActivity sizes its grid from it).
        getWindowManager().getDefaultDisplay().getSize(AsApp.ScreenSize);
    }

    /***
     * 舒尔特数字的点击事件
     */
    public void onSchulteNumberButtonClick(View v) {

         // The application context is used, so the game screen is started outside this activity's
         // own task context.
         Intent intent = new Intent(getApplicationContext(),
         SchulteNumberSelectionActivity.class);

        startActivity(intent);
    }

    /***
     * 舒尔特诗词的点击事件
     */
    public void onSchultePoetryButtonClick(View v) {

        Intent intent = new Intent(getApplicationContext(), SchultePoetrySelectionModelActivity.class);
        startActivity(intent);
    }

    /***
     * 心智训练的点击事件
     */
    public void onMentalButtonClick(View v) {

        Intent intent = new Intent(getApplicationContext(), WholeBrainMainActivity.class);
        startActivity(intent);
    }

    /***
     * 数独的点击事件
     */
    public void onSudokuButtonClick(View v) {

        Intent intent = new Intent(getApplicationContext(), FolderListActivity.class);
        startActivity(intent);
    }

    /***
     * 超级大脑
     */
    public void onSuperBrainCHNButtonClick(View v) {

        // Shows a short toast and opens nothing.
        Toast.makeText(getApplicationContext(), R.string.common_unfinished, Toast.LENGTH_SHORT).show();
    }

    /***
     * 大脑全脑潜能开发
     */
    public void MostbrainButtonClick(View v) {

        Intent intent = new Intent(getApplicationContext(), MostbrainActivity.class);
        startActivity(intent);
    }

    /***
     * 诗词接龙
     */
    public void onPoetrySolitaireButtonClick(View v) {

        Intent intent = new Intent(getApplicationContext(), PoetryActivity.class);
        startActivity(intent);
    }

    /***
     * 消除数字
     */
    public void onEliminateDigitalButtonClick(View v) {

        Toast.makeText(getApplicationContext(), R.string.common_unfinished, Toast.LENGTH_SHORT).show();
    }

    /***
     * 成语猜猜看
     */
    public void onGuessIdiomsButtonClick(View v) {

        Toast.makeText(getApplicationContext(), R.string.common_unfinished, Toast.LENGTH_SHORT).show();
    }
}
