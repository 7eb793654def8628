/*
 * Plays a video from a URI string passed under VIDEO_URL; this can be a network address or any
 * other form Uri.parse accepts. The URI goes to VideoPlayView with a MediaController, and playback
 * starts at once. The loading label is hidden when the view reports play, and the back button
 * finishes the activity.
 */
package com.jalvodor.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;

import com.jalvodor.active.classes.R;

/**
 * 视频显示播放
 */
public class VideoPlayAct extends Activity{
	public static final String VIDEO_URL = "video_url";
	private VideoPlayView mPlayView;
	private Button mBackBtn;
	private TextView mLoadingTv;
	
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        setContentView(R.layout.activity_video_plays);  
   
        // The string is parsed unchanged, so the caller must supply a full URI including its
        // scheme.
        String videoPath =  getIntent().getStringExtra(VIDEO_URL);
        
        mBackBtn = (Button) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayAct.this.finish();
			}
		});
        
        //找到VideoView控件，android为每个播放器提供一个VideoView  
        mPlayView = (VideoPlayView) findViewById(R.id.video_show_video);
        mLoadingTv = (TextView) findViewById(R.id.tv_show_video_loading_video);

        //关联将要播放的文件地址  
        Uri uri = Uri.parse(videoPath);  
        //播放前为其指定控制器，这里就要说一下MediaController(android提供的控制器)，我们可以直接实例化一个控制器对象，也可以从xml布局当中直接添加  
        mPlayView.setMediaController(new MediaController(this));  //实例化控制器
        //加载网络视频地址  
        mPlayView.setVideoURI(uri);
        mPlayView.start();  
        
        // The pause callback does nothing, so the label stays hidden after the first play.
        mPlayView.setPlayPauseListener(new VideoPlayView.PlayPauseListener() {
			
			@Override
			public void onPlay() {
				mLoadingTv.setVisibility(View.GONE);
			}
			
			@Override
			public void onPause() {
				
			}
		});
        
    }
    
}
