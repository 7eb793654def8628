/*
 * Plays a video bundled with the app as a resource: the resource id arrives as an int extra under
 * VIDEO_URL and is turned into an android.resource URI for this package. That URI is handed to
 * VideoPlayView with a standard MediaController before start(). A loading label stays visible
 * until the view reports play through its listener, and the back button just finishes the
 * activity.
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

public class FingerVideoPlayAct extends Activity{  
	
	public static final String VIDEO_URL = "video_url";
	private VideoPlayView mPlayView;
	private Button mBackBtn;
	private TextView mLoadingTv;
	
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        setContentView(R.layout.activity_video_plays);  
   
        // The extra holds a resource id, not a URL; if the extra is missing, the id defaults to 0.
        final int videoResId = getIntent().getIntExtra(VIDEO_URL, 0);
        
        mBackBtn = (Button) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FingerVideoPlayAct.this.finish();
			}
		});
        
        //找到VideoView控件，android为每个播放器提供一个VideoView  
        mPlayView = (VideoPlayView) findViewById(R.id.video_show_video);
        mLoadingTv = (TextView) findViewById(R.id.tv_show_video_loading_video);

        //关联将要播放的文件地址  
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoResId);  
        //播放前为其指定控制器，这里就要说一下MediaController(android提供的控制器)，我们可以直接实例化一个控制器对象，也可以从xml布局当中直接添加  
        mPlayView.setMediaController(new MediaController(this));  //实例化控制器
        mPlayView.setVideoURI(uri);
        mPlayView.start();  
        
        // onPause is empty, so once the label is hidden it is never shown again.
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
