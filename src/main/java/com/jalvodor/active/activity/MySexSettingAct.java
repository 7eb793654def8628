/*
 * Lets the user pick a sex, where 1 is male and 0 is female, starting from the value passed in
 * KEY_USER_SEX; -1 means none and shows no check mark. Any click, the back button included,
 * finishes the screen. onPreFinish then puts the current sex into a RESULT_OK result for the
 * caller.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvodor.active.classes.R;
import com.jalvodor.config.BaseAct;

/**
 * 设置性别
 */
public class MySexSettingAct extends BaseAct implements View.OnClickListener {

    public static final String KEY_USER_SEX = "key_user_sex";

    private LinearLayout llMale;
    private LinearLayout llFemale;

    private ImageView ivMale;
    private ImageView ivFemale;

    /**
     * Holds 1, 0, or the value passed in (-1 when the extra is missing) until a row is clicked.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sex_setting);

        Intent intent = getIntent();
        sex = intent.getIntExtra(KEY_USER_SEX, -1);

        llMale = (LinearLayout) findViewById(R.id.ll_male);
        llFemale = (LinearLayout) findViewById(R.id.ll_female);
        ivMale = (ImageView) findViewById(R.id.iv_male);
        ivFemale = (ImageView) findViewById(R.id.iv_female);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        llMale.setOnClickListener(this);
        llFemale.setOnClickListener(this);

        if (sex == 1) {
            ivMale.setVisibility(View.VISIBLE);
            ivFemale.setVisibility(View.GONE);
        } else if (sex == 0) {
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.VISIBLE);
        } else {
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ll_male:
            ivFemale.setVisibility(View.GONE);
            ivMale.setVisibility(View.VISIBLE);
            sex = 1;
            break;
        case R.id.ll_female:
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.VISIBLE);
            sex = 0;
            break;
        default:
            break;
        }
        // Every click ends the screen; back leaves sex as passed in, so the caller gets the
        // original value back.
        finishWithAnim();
    }

    @Override
    protected void onPreFinish() {
        super.onPreFinish();

        Intent intent = new Intent();
        intent.putExtra(KEY_USER_SEX, sex);
        // The result is always RESULT_OK and always carries the sex extra.
        setResult(RESULT_OK, intent);
    }

}
