/*
 * Runs a timed picture drill: the user picks how many pictures (1 to 6) and how long each stays
 * up, then presses start. Pictures follow a shuffled order of the drawable table, and the last one
 * of each run is a per-lesson bitmap loaded from assets. A Runnable posted each second on
 * m_Handler decrements m_nCount; the handler shows the number and calls setImg at zero, which
 * advances and restarts the countdown or ends the run and brings back the selection grids. Tapping
 * the big image advances early through the same setImg.
 */
package com.jalvodor.active.wholebrain;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.actives.AsApp;
import com.jalvodor.weight.Brain_Number_View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class BrainMechanismTrainingActivity extends BaseWholeBrainReadingActivity
{
	private WholeBrain 		m_WholeBrain;
	/**
	 * Pictures per run, 1 to 6, set by the number grid as position + 1; the run ends when
	 * m_nNumber reaches it.
	 */
	private int 			m_nNumberCount 		= 1;		   // 子元素数量
	/**
	 * One more than the seconds shown, because the tick decrements before displaying: 11 shows 10
	 * down to 0 and advances after 11 ticks.
	 */
	private int 			m_nLength 			= 11;          // 倒计时长度
	private int 			m_nTimePosition 	= 0;           // 选择时间索引
	private int 			m_nNumberPosition 	= 0;       	   // 选择数量索引
	private MediaPlayer 	m_Player;
	private Runnable 		m_Runnable;
	private String 			m_strSemester;
	
	// UI Objects
	private TextView 					m_tvCountDown;
	private Button 						m_BtnHelp;
	private LinearLayout 				m_LinearLayout;
	private ImageView 					m_ImgBig;
	private Brain_Number_View 			m_Brain_Number_View;
	private RelativeLayout 				m_RelativeLayout;
	private ImageView 					m_ImageViewStart; 
	private GridView 					m_GridViewNumber;
	private GridView					m_GridViewTime;
	private BrainNumberAdapter 			m_BrainNumberAdapter;
	private BrainTimeAdapter   			m_BrainTimeAdapter; 
	/**
	 * Shuffled permutation of indexes into m_arrImages, rebuilt on each start; entry m_nNumber
	 * picks the current picture.
	 */
	private ArrayList<Integer>			m_ArrayList  	  	= new ArrayList<Integer>();
	private int[] 						m_arrImages 	  	= {R.drawable.brain_training_03,
																R.drawable.brain_training_01,
																R.drawable.brain_training_02,
																R.drawable.brain_training_04,
																R.drawable.brain_training_06,
																R.drawable.brain_training_07,
																R.drawable.brain_training_08,
																R.drawable.brain_training_09,
																R.drawable.brain_training_10,
																R.drawable.brain_training_11,
																R.drawable.brain_training_12,
																R.drawable.brain_training_13,
																R.drawable.brain_training_14,
																R.drawable.brain_training_15,
																R.drawable.brain_training_16,
																R.drawable.brain_training_17,
																R.drawable.brain_training_18,
																R.drawable.brain_training_19,
																};
	/**
	 * Sound resources meant to line up with m_arrImages; onCaptionClick plays only when both
	 * tables have the same length.
	 */
	private int[]  						m_arrMusics 	  	= {									
																};
	private int[] m_arrTime    							= {
																R.drawable.brain_time1,
																R.drawable.brain_time2,
																R.drawable.brain_time3,
																R.drawable.brain_time4,
																R.drawable.brain_time5,
																R.drawable.brain_time6
															  };
	private int[] m_arrNumber  							= {
																R.drawable.brain_number1,
																R.drawable.brain_number2,
																R.drawable.brain_number3,
																R.drawable.brain_number4,
																R.drawable.brain_number5,
																R.drawable.brain_number6
															  };
	private int   m_nIndex        	 					= 0;		       // 数组索引
	/**
	 * Seconds left in the current countdown; once it is 0 the tick stops sending messages.
	 */
	private int   m_nCount         		 				= 10;
	/**
	 * Position of the picture now shown within the run, from 0 up to m_nNumberCount.
	 */
	private int   m_nNumber        						= 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		init();
	}
	
	private void init()
	{
		setContentType(2);
		m_WholeBrain = AsApp.Whole.wholeBrain;
		// Semester 0 maps to the "up" asset folder and any other value to "down"; the folder is
		// part of the final picture's asset path.
		if (0 == m_WholeBrain.getNSemester())
		{
			m_strSemester = "up";
		}
		else
		{
			m_strSemester = "down";
		}
		
		m_GridViewNumber = (GridView)findViewById(R.id.brain_gridviewnumber);
		m_GridViewTime   = (GridView)findViewById(R.id.brain_gridviewtime);
		m_ImgBig         = (ImageView)findViewById(R.id.img_brain_training_big);
		m_tvCountDown    = (TextView)findViewById(R.id.tv_count_down);
		m_LinearLayout   = (LinearLayout)findViewById(R.id.linearlayout_brain_training);
		m_BtnHelp        = (Button)findViewById(R.id.btn_help);
		m_BtnHelp.setVisibility(View.GONE);

		m_Brain_Number_View = (Brain_Number_View)findViewById(R.id.brain_number_view);
		// The keypad reports a custom duration back through brainNumkey.
		m_Brain_Number_View.SetBrainNumKey(brainNumkey);
		m_RelativeLayout    = (RelativeLayout)findViewById(R.id.Relative_brainkey);
		// 拦截点击，避免穿透到下层控件
		m_RelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{

			}
		});
		
		m_ImageViewStart    = (ImageView)findViewById(R.id.imageview_brain_start);
		m_ImageViewStart.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Resetting here lets a second press of start begin again from the first picture
				// with a full countdown.
				m_nNumber = 0;
				m_nCount = m_nLength;
				
				// A fresh random order per run, so each run shows the pictures in a new sequence.
				m_ArrayList = getDiffNO();  
				
				m_tvCountDown.setVisibility(View.VISIBLE);
				m_LinearLayout.setVisibility(View.GONE);
				m_ImgBig.setVisibility(View.VISIBLE);
				m_BtnHelp.setVisibility(View.VISIBLE);
				
				m_ImgBig.setBackgroundResource(R.drawable.reading_bg);
				
				// 训练结束显示最终图
				if (m_nNumber == m_nNumberCount - 1)
				{
					// With a count of 1 the first picture is already the last, so the asset bitmap
					// shows at once; the path is brainmechanism/<grade>/<up|down>/<class
					// hour>/brain_training.png.
					Bitmap bitmap = getImageFromAssetsFile("brainmechanism/" + m_WholeBrain.getNGrade() + "/" + m_strSemester + "/" + m_WholeBrain.getNClassHour() + "/" + "brain_training.png");
					m_ImgBig.setImageBitmap(bitmap);
				}
				else
				{
					m_ImgBig.setImageResource(m_arrImages[m_ArrayList.get(m_nNumber)]);
				}
				
				// Removing pending ticks first keeps a repeated press of start from running two
				// countdown chains at once.
				m_Handler.removeCallbacks(m_Runnable);
				m_Handler.postDelayed(m_Runnable, 1000);
			}
		});
		
		m_ImgBig.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setImg();
			}
		});
		
		m_Player = new MediaPlayer();
		m_Runnable = new Runnable()
		{
			
			@Override
			public void run()
			{
				// At 0 nothing is sent, which halts the chain because only the handler reposts
				// this runnable; setImg restores m_nCount when another picture follows.
				if (m_nCount != 0)
				{
					m_nCount--;
					Message msg = Message.obtain();
					msg.what = 0;
					m_Handler.sendMessage(msg);
				}
			}
		};
		
		m_BrainNumberAdapter = new BrainNumberAdapter();
		m_BrainTimeAdapter = new BrainTimeAdapter();
    	m_GridViewNumber.setAdapter(m_BrainNumberAdapter);
    	m_GridViewTime.setAdapter(m_BrainTimeAdapter);
    	
		m_GridViewNumber.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3)
			{
    			m_nNumberPosition = position;
    			// Positions 0 to 5 give 1 to 6 pictures; notifyDataSetChanged redraws the grid so
    			// the highlight follows the choice.
    			m_nNumberCount = 1 + position;
    			m_BrainNumberAdapter.notifyDataSetChanged();
			}
		});
    	
    	m_GridViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3)
			{
    			m_nTimePosition = position;
    			// Positions 0 to 4 set 10, 20, 30, 60 or 90 seconds plus one; position 5 opens the
    			// keypad, and the length changes only if OKClick fires.
    			switch (position)
    			{
    			
    			case 0:
    				m_nLength = 11;
    				break;
    			case 1:
    				m_nLength = 21;
    				break;
    			case 2:
    				m_nLength = 31;
    				break;
    			case 3:
    				m_nLength = 61;
    				break;
    			case 4:
    				m_nLength = 91;
    				break;
    			case 5:
    				m_RelativeLayout.setVisibility(View.VISIBLE);
    				break;
    			default:
    				break;
    			}
    			m_BrainTimeAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Advances one picture. With m_nNumberCount 3: start shows shuffled[0]; the first call shows
	 * shuffled[1]; the second reaches 2, the last slot, and shows the asset bitmap; the third
	 * reaches 3 and ends the run.
	 */
	private void setImg()
	{
		m_nNumber++;
		
		
		if (m_nNumber == m_nNumberCount)	
		{
			// Ending cancels queued ticks and tick messages and restores the selection layout;
			// m_nCount is left at its value, so when the countdown triggered this, the tick the
			// handler reposts finds 0 and sends nothing.
			m_Handler.removeCallbacks(m_Runnable);
			m_Handler.removeMessages(0);
			m_LinearLayout.setVisibility(View.VISIBLE);
			m_tvCountDown.setVisibility(View.GONE);
			m_ImgBig.setVisibility(View.GONE);
			m_BtnHelp.setVisibility(View.GONE);
			
			if (m_Player != null && m_Player.isPlaying())
			{
				m_Player.stop();
				m_Player.reset();
			}
			
		}
		else 
		{
			if (m_nNumber == m_nNumberCount -1)
			{
				Bitmap bitmap = getImageFromAssetsFile("brainmechanism/" + m_WholeBrain.getNGrade() + "/" + m_strSemester + "/" + m_WholeBrain.getNClassHour() + "/" + "brain_training.png");
				m_ImgBig.setImageBitmap(bitmap);
			}
			else
			{
				// m_nNumber is below m_nNumberCount - 1 here, so at most 4, well inside the
				// 18-entry shuffled list.
				m_ImgBig.setImageResource(m_arrImages[m_ArrayList.get(m_nNumber)]);
			}
			if (m_Player != null && m_Player.isPlaying())
			{
				m_Player.stop();
				m_Player.reset();
			}
		
			// Each new picture gets a full countdown.
			m_nCount = m_nLength;
		}
	}
	
    /**
     * Decodes an asset into a Bitmap; an IOException such as a missing file is logged and null is
     * returned, which clears the ImageView.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return image;
    }
	
	/**
	 * Feeds the six picture-count icons to the number grid; the overlay image shows only on
	 * m_nNumberPosition, marking the chosen cell after each notifyDataSetChanged.
	 */
	private class    BrainNumberAdapter extends BaseAdapter
	{
		class ViewHolder 
		{
			ImageView mImageView;
			ImageView mImageView2;
		}

		@Override
		public int getCount()
		{
			return m_arrNumber.length;
		}

		@Override
		public Object getItem(int position)
		{
			return m_arrNumber[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh;
			// Inflates only when no recycled view is offered; the ViewHolder kept as the tag
			// spares repeated findViewById calls on reuse.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(BrainMechanismTrainingActivity.this).inflate(R.layout.reading_brain_training_numberitem, null);
				vh = new  ViewHolder();
				vh.mImageView = (ImageView)convertView.findViewById(R.id.img_brain_training_item_image);
				vh.mImageView2 = (ImageView)convertView.findViewById(R.id.img_brain_training_item_image_sel);
				convertView.setTag(vh);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder)convertView.getTag();
			}
			vh.mImageView.setImageResource(m_arrNumber[position]);
			if (m_nNumberPosition == position)
			{
				vh.mImageView2.setVisibility(View.VISIBLE);
			}
			else
			{
				vh.mImageView2.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Same pattern as BrainNumberAdapter, for the six duration icons and m_nTimePosition.
	 */
	private class BrainTimeAdapter extends BaseAdapter
	{
		
		class ViewHolder 
		{
			ImageView mImageView;
			ImageView mImageView2;
		}
		
		@Override
		public int getCount()
		{
			return m_arrTime.length;
		}

		@Override
		public Object getItem(int position)
		{
			return m_arrTime[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(BrainMechanismTrainingActivity.this).inflate(R.layout.reading_brain_training_timeitem, null);
				vh = new  ViewHolder();
				vh.mImageView = (ImageView)convertView.findViewById(R.id.img_brain_training_item_image);
				vh.mImageView2 = (ImageView)convertView.findViewById(R.id.img_brain_training_item_image_sel);
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder)convertView.getTag();
			}
			vh.mImageView.setImageResource(m_arrTime[position]);
			if (m_nTimePosition == position)
			{
				vh.mImageView2.setVisibility(View.VISIBLE);
			}
			else
			{
				vh.mImageView2.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	/**
	 * Built during the activity's field initialization, so it handles messages on the thread that
	 * created the activity, where the views may be touched.
	 */
	private Handler m_Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				m_tvCountDown.setVisibility(View.VISIBLE);
				m_tvCountDown.setText(String.valueOf(m_nCount));
				if (m_nCount == 0)
				{
					setImg();
				}
				// Reposts the tick every time; whether the chain goes on is decided by the
				// runnable's m_nCount check.
				m_Handler.postDelayed(m_Runnable, 1000);
				break;
			}
		}
	};
	 /*
     * 播放
     */
	@Override
	public void onCaptionClick(View v)
	{
		if (m_nIndex != -1)
		{
			// Sound plays only when m_arrMusics has one entry per picture, so the shuffled index
			// also picks the matching track.
			if (m_arrMusics.length == m_arrImages.length)
			{
				if(m_Player.isPlaying())
				{
					m_Player.stop();
					m_Player.reset();
					
				} 
				
				if (m_nNumber != m_nNumberCount - 1)
				{
					m_Player = MediaPlayer.create(this, m_arrMusics[m_ArrayList.get(m_nNumber)]);
					
				}
				try
				{
					m_Player.prepare();
					
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
					
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				m_Player.start();
			}
		}
	}
	
	/**
	 * Keypad callback for a custom duration: the entered seconds plus one becomes both length and
	 * current count, matching the +1 of the presets, so "45" gives 46; non-numeric text makes
	 * parseInt throw NumberFormatException. Either button hides the keypad.
	 */
	public Brain_Number_View.BrainNumkey brainNumkey = new Brain_Number_View.BrainNumkey(){
		@Override
		public void OKClick(String strTime) 
		{
			m_nLength = Integer.parseInt(strTime) + 1;
			m_nCount = Integer.parseInt(strTime) + 1;
			m_RelativeLayout.setVisibility(View.GONE);
		}
		
		@Override
		public void CancleClick() 
		{
			m_RelativeLayout.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops any sound still playing when the activity leaves the foreground.
		if (m_Player.isPlaying())
		{
			m_Player.stop();
			m_Player.reset();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (m_Player != null)
		{
			if (m_Player.isPlaying())
			{
				m_Player.stop();
				m_Player.reset();
			}
		}
	}
	 /*
     * 产生随机数
     */
    public ArrayList getDiffNO() 
    {
        // Builds a random permutation of 0 to m_arrImages.length - 1: bool marks values already
        // taken, and each draw repeats until an unused one comes up, so every index appears
        // exactly once.
        ArrayList<Integer> list = new ArrayList<Integer>();
        Random rand = new Random();
        boolean[] bool = new boolean[m_arrImages.length];
        int num = 0;
        for (int i = 0; i <  m_arrImages.length; i++) 
        {
            do 
            {
                num = rand.nextInt(m_arrImages.length);
            } while (bool[num]);

            bool[num] = true;
            list.add(num);
        }
        return list;
    }

}
