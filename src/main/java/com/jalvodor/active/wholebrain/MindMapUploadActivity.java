/*
 * Lets the user pick a learning circle and a topic within it, then uploads a stored mind map image
 * to Qiniu storage and registers that upload with the server. onCreate reads the image index and
 * title from the launching Intent, init binds the views and adapters, and data wires the listeners
 * and at once requests the circle list. Every server request fills the shared m_strData and
 * m_strSign fields and hands them to a BizDataAsyncTask. The circle response also carries the
 * Qiniu token, so an upload needs that request to have succeeded. An upload runs publish, upload,
 * setjson and SendCricle in turn, then marks the note uploaded.
 */
package com.jalvodor.active.wholebrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.CurriculumIdinfo;
import com.jalvodor.active.model.CurriculumInfo;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.model.TopicData;
import com.jalvodor.active.model.TopicInfo;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.active.utils.StringUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.DateUtility;
import com.jalvodor.common.StringUtility;
import com.jalvodor.config.AppConfig;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//思维导图上传
public class MindMapUploadActivity extends Activity{

	  public static final int REQUESTCODE = 1;//接收界面返回要求码
      public static final int RESULTCODE = 2;//界面返回码
      public static final String CRICLENAME = "criclename";
      public static final String CRICLEID = "cricleid";
      public static final String QINIUTOKEN = "token";
	
      //签名用的密钥，追加在请求数据后做MD5
      public static final String TOKEN = "YOUR_SIGN_SALT";
	
	/**
	 * m_LayoutSelector holds the circle and topic texts, m_Layout_Circle and m_Layout_Topic hold
	 * the two lists, and m_Layout_Text holds the five topic statistic lines; the click handlers
	 * toggle these against each other.
	 */
	private LinearLayout m_LayoutSelector,m_Layout_Topic,m_Layout_Circle,m_Layout_Text;
	private ListView  m_ListView_Circle,m_ListView_Topic;
	private TextView m_TextViewCircle, m_TextViewTopic,m_tvTitle
	        ,m_TvOne,m_TvTwo,m_TvThere,m_TvFour,m_TvFive;
	private Button m_ButtonBack,m_ButtonUpload;
	/**
	 * Both adapters are the same class in two modes and read the activity's list fields at call
	 * time, so replacing a list and calling notifyDataSetChanged is enough to refresh.
	 */
	private ListAdapter m_Adapter_Circle,m_Adapter_Topic ;
	private List<CurriculumIdinfo> m_arrCurriculumIdinfos;
	/**
	 * Stays null until the first topic response arrives; the upload guard checks for that.
	 */
	private List<TopicData> m_arrTopicDatas;
	private WaitingView waitingView;
	/**
	 * m_strQiniuToken comes from the circle response and is passed to every upload; m_arrString
	 * keeps the storage key of the current upload so setjson can send it as "img".
	 */
	private String m_strQiniuToken,m_arrString;
	

//	请求参数与结果
	private String m_strData, m_strSign, m_strMessage,m_strResult,m_strTitle;
//	查圈
	private String m_CircleId;
//	判断点了第几个
	private int m_nIndex;
	/**
	 * -1 means no topic chosen; the upload button refuses any value outside 0..size-1, and
	 * clicking the circle text resets it.
	 */
	private int m_nTopicIndex = -1;
	private Context m_Context;
	private Intent m_Intent;
	/**
	 * Index into AsApp.Classroom.MindMapNotes, taken from the "number" extra and defaulting to 0
	 * when absent.
	 */
	private int m_nImageIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_mind_map_upload);
		m_Context = this;
		m_Intent = getIntent();// 获取Intent
		m_nImageIndex = m_Intent.getIntExtra("number", 0);
		// init calls toString on this value, so the launching Intent must supply a "title" extra.
		m_strTitle = m_Intent.getStringExtra("title");
		// init must run first because data attaches listeners to the views that init looks up.
		init();
		data();
	}
	
	    //监听事件
	    private void data() {
	    	//点击上传
	    	m_ButtonUpload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With three topics loaded, only indices 0 to 2 pass; the default -1, or an
					// index left over after the list changes, shows a prompt instead.
					if (m_arrTopicDatas == null || m_nTopicIndex < 0 || m_nTopicIndex >= m_arrTopicDatas.size()) {
						Toast.makeText(m_Context, "请选择主题", Toast.LENGTH_SHORT).show();
						return;
					}
					// The waiting view shown here is hidden by upload's failure branch or by
					// either outcome in SendCricle.
					waitingView.show();
					publish();
				}
			});
	    	
	    	//点击后退
	    	m_ButtonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    	
	    	//点击我的圈字体
	    	m_TextViewCircle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reopens the circle list and clears any topic choice, because a topic belongs
					// to the previously chosen circle.
					m_TextViewCircle.setTextColor(Color.parseColor("#000000"));
					
					//设置圈里选题不显示
				    m_Layout_Circle.setVisibility(View.VISIBLE);
					m_LayoutSelector.setVisibility(View.GONE);
					
					//设置选题不为圈
					m_TextViewTopic.setVisibility(View.VISIBLE);
					m_Layout_Text.setVisibility(View.GONE);
					
					//设置颜色
					m_TextViewTopic.setText("请选择主题");
					// Without this reset, a topic index from the old circle could still pass the
					// upload guard.
					m_nTopicIndex = -1;
					m_TextViewTopic.setTextColor(Color.parseColor("#C2C2C2"));
				}
			});
	    	
	    	//点击主题字体
	    	m_TextViewTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					m_TextViewTopic.setTextColor(Color.parseColor("#000000"));
//					请求主题的参数
					JSONObject   object = new JSONObject();
					try {
						object.put("studentphone", AppConfig.getPhoneNumber());
						object.put("circleid", m_CircleId);
						object.put("pageno", "1");
						m_strData = object.toString();
						
						// The signature must be recomputed whenever m_strData changes, because the
						// server receives the two as a pair.
						m_strSign = StringUtil.toMD5String(m_strData + TOKEN);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					waitingView.show();
					//得到主题数据
					getTopic();
					
					//设置主题显示
					m_Layout_Topic.setVisibility(View.VISIBLE);
					m_LayoutSelector.setVisibility(View.GONE);
			        m_Layout_Text.setVisibility(View.VISIBLE);
				}
			});
	    	
	    	
	    	//请求学圈的参数
	    	   JSONObject   object = new JSONObject();
				try {
					object.put("studentphone", AppConfig.getPhoneNumber());
					
					JSONArray array = new JSONArray();
					object.put("keyword", array);
					
					m_strData = object.toString();
					m_strSign = StringUtil.toMD5String(m_strData + TOKEN);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	    	//得到学圈数据
				waitingView.show();
				// getCircle reads m_strData and m_strSign when its task runs; the topic click
				// later overwrites both fields with its own request.
				getCircle();
				
	    	//点击某个圈
	    	 m_ListView_Circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	   @Override
		    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		   m_Layout_Topic.setVisibility(View.GONE);
		    		   m_Layout_Circle.setVisibility(View.GONE);
		    		   m_LayoutSelector.setVisibility(View.VISIBLE);
		    		   
		    		   // m_nIndex is shared by both list click handlers and holds the last
		    		   // position clicked in either list.
		    		   m_nIndex = position;
		    		   
		    		   //设置圈标题
		    		   String strName = m_arrCurriculumIdinfos.get(position).getCurriculumName().toString();
		    		   
		    		   //得到圈id
		    		   m_CircleId = m_arrCurriculumIdinfos.get(position).getCurriculumID().toString();
		    		   m_TextViewCircle.setText(strName);
		    		   
		    	   }
		       });
	    	 
	    	 //点击某个主题
	    	 m_ListView_Topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	   @Override
		    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    		    m_nIndex = position;
			    		m_Layout_Topic.setVisibility(View.GONE);
			    		m_Layout_Circle.setVisibility(View.GONE);
			    		m_LayoutSelector.setVisibility(View.VISIBLE);
			    		//设置主题标题
			    		m_nTopicIndex = position;
			    		String strName = m_arrTopicDatas.get(position).getTopicTitle().toString();
			    		m_TextViewTopic.setText(strName);
			    		
		    			if (m_arrTopicDatas != null
								&& m_arrTopicDatas.size() > 0) {
		    				// m_nIndex was just set to position, so all statistics come from the
		    				// topic the user clicked.
		    				int count = m_arrTopicDatas.get(m_nIndex).getUserMindCount();
		    				int    MindCount = m_arrTopicDatas.get(m_nIndex).getMindCount();
		    				int    StickCount = m_arrTopicDatas.get(m_nIndex).getStickCount();
		    				int    CommendCount = m_arrTopicDatas.get(m_nIndex).getCommendCount();
		    				
		    				String    strCreaterName = m_arrTopicDatas.get(m_nIndex).getTopicCreaterName();
		    				String    strCreateTime = m_arrTopicDatas.get(m_nIndex).getTopicCreateTime();
		    				
		    				Integer count1 = count;
		    				// For count 12 the text is "你在这个主题下已经上传了12张思维导图。"; the prefix is 12
		    				// characters long, so spanText(…, 2, 12) enlarges and colours exactly
		    				// the two digits.
		    				if(count>0)
		    				{
		    					m_TvOne.setText("你在这个主题下已经上传了"+count+"张思维导图。");
		    					spanText(m_TvOne, count1.toString().length(),12);
		    					m_TvOne.setTextColor(Color.parseColor("#000000"));
		    					// The TextView is reused across selections, so the background
		    					// drawable set in the zero-count branch has to be cleared here.
		    					m_TvOne.setBackgroundDrawable(null);
		    				}
		    				else
		    				{
		    				    m_TvOne.setText("你还没在这个主题下上传过思维导图呢。");
		    				    Resources resource = (Resources) getBaseContext().getResources(); 
		    					Drawable drawable =resource.getDrawable(R.drawable.bg_not_upload);
		    					m_TvOne.setBackgroundDrawable(drawable);
		    					m_TvOne.setTextColor(Color.parseColor("#FFFFFF"));
		    				}
		    				
		    				
		    				// stringToLong returns 0 when parsing fails, so an unparsable creation
		    				// time is shown as the 1970 epoch day.
		    				long mdate = stringToLong(strCreateTime, "yyyy-MM-dd");	
		   		    	    String m_strClassDate = DateUtility.format(new Date(mdate), "yyyy年MM月dd日");
		   		    	    
		    				m_TvTwo.setText("这个主题是由"+strCreaterName+"于 "+m_strClassDate+"创建的。");
		    				
		    				// u has the same prefix as the shown text, and its hyphens sit where 年
		    				// and 月 appear in the formatted date, so rbg (the first '-', which
		    				// follows the year) gives valid offsets into m_TvTwo. With creator
		    				// "AB(C)", rbg is 6+5+2+4 = 17.
		    				String    u = "这个主题是由"+strCreaterName+"于 "+strCreateTime+"创建的。";
		    				
		    				int rbg = u.indexOf("-");
		    				int start = strCreaterName.indexOf("(");
		    				int end = strCreaterName.indexOf(")");
		    		        // For "AB(C)", start is 2 and end is 4, so the two characters at
		    		        // offset 6 ("AB") are highlighted, since 6 is the length of "这个主题是由".
		    		        // With no parentheses both are -1, giving an empty span.
		    		        spanTextnew(m_TvTwo,end - start, 6,rbg);
		    				
		    				// "已经有" is 3 characters long, so the count digits start at offset 3;
		    				// the later prefixes are 7 and 6 characters long, matching their
		    				// offsets.
		    				m_TvThere.setText("已经有"+MindCount+" 人上传了自己的作品。");
		    				// Boxing lets toString().length() give the digit count, e.g. 105
		    				// yields a 3-character span.
		    				count1 = Integer.valueOf(MindCount);
		    				 spanText(m_TvThere, count1.toString().length(), 3);
		    				m_TvFour.setText("老师已经推荐了"+StickCount+" 个作品。");
		    				count1 = StickCount;
		    				 spanText(m_TvFour, count1.toString().length(), 7);
		    				m_TvFive.setText("该主题已收到"+CommendCount+" 条评论。");
		    				count1 = CommendCount;
		    				 spanText(m_TvFive, count1.toString().length(), 6);
						}
		    		   
		    	   }

					
		       });
	    	
		}
	    //初始化
		private void init(){
			// Starting with an empty list makes the circle adapter report zero rows until the
			// response arrives.
			m_arrCurriculumIdinfos = new ArrayList<CurriculumIdinfo>();
		
		//控件初始化
		m_tvTitle = (TextView) findViewById(R.id.tv_upload_name);
		m_TextViewCircle = (TextView)findViewById(R.id.tv_circle);
		m_TextViewTopic=(TextView)findViewById(R.id.tv_topic);
		m_LayoutSelector = (LinearLayout)findViewById(R.id.laoyout_selector);
		m_Layout_Topic = (LinearLayout)findViewById(R.id.laoyout_list_topic);
		m_Layout_Circle = (LinearLayout)findViewById(R.id.laoyout_list_circle);
		
		m_ButtonBack =  (Button)findViewById(R.id.tv_back);
		
		m_Layout_Text = (LinearLayout)findViewById(R.id.layout_text);
		
		m_TvOne = (TextView)findViewById(R.id.tv_one);
		m_TvTwo =  (TextView)findViewById(R.id.tv_two);
		m_TvThere =  (TextView)findViewById(R.id.tv_there);
		m_TvFour =  (TextView)findViewById(R.id.tv_four);
		m_TvFive =  (TextView)findViewById(R.id.tv_five);
		
		m_ButtonUpload =  (Button)findViewById(R.id.btn_upload);
		
		// 控件初始化
		m_ListView_Topic = (ListView) findViewById(R.id.listview_topic);
		m_ListView_Circle = (ListView) findViewById(R.id.listview_circle);
		waitingView = (WaitingView)findViewById(R.id.waiting_view);
		m_tvTitle.setText("准备上传《"+m_strTitle.toString()+"》到学习空间");
		
		//适配器
		m_Adapter_Circle =  new ListAdapter(this,0);
		m_ListView_Circle.setAdapter(m_Adapter_Circle);
		
		m_Adapter_Topic =  new ListAdapter(this,1);
		m_ListView_Topic.setAdapter(m_Adapter_Topic);
		}
		
		//动态适配器
		private class ListAdapter extends BaseAdapter{
			private Context m_context;
			private int m_nType;
			
			/**
			 * 0：圈列表，1：主题列表
			 * @param context
			 * @param nType
			 */
			public ListAdapter(Context context,int nType){
				m_context = context;
				m_nType = nType;
			}

			/**
			 * Returns 0 while the chosen list is null or empty, so the ListView draws nothing
			 * before data arrives.
			 */
			@Override
			public int getCount() {
				int nCount = 0;
				if(m_nType==0){
					if(m_arrCurriculumIdinfos != null&& m_arrCurriculumIdinfos.size() > 0) {
						nCount = m_arrCurriculumIdinfos.size();
					}
				}
				else{
					if(m_arrTopicDatas != null
					&& m_arrTopicDatas.size() > 0) {
						nCount = m_arrTopicDatas.size();
				}
			}
				return nCount;
			}

			//获取Item
			@Override
			public Object getItem(int position) {
				// When the list is null or empty this returns the boxed position rather than a
				// list element.
				if(m_nType==0){
					return (m_arrCurriculumIdinfos != null && m_arrCurriculumIdinfos.size() > 0 ? m_arrCurriculumIdinfos.get(position): position);
				}
				else{
					return (m_arrTopicDatas != null&& m_arrTopicDatas.size() > 0 ? m_arrTopicDatas.get(position): position);
				}
				}

			
			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * 列表项视图
			 */
			@Override
			public View getView(int position, View converView, ViewGroup parent) {
				ViewHolder holder;
				// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a
				// row is first inflated.
				if (converView == null) {
					holder = new ViewHolder();
					converView = getLayoutInflater()
							.inflate(R.layout.curriculum_item, parent, false);
					holder.textView = (TextView) converView
							.findViewById(R.id.curriculum_textview);
					converView.setTag(holder);
				} else {
					holder = (ViewHolder) converView.getTag();
				}
				if(m_nType==0)
				{
					//根据position获取分类的名称 
					holder.textView.setText(m_arrCurriculumIdinfos
							.get(position).getCurriculumName());
				}
				else
				{
					holder.textView.setText(m_arrTopicDatas.get(position)
							.getTopicTitle());
				}
				return converView;
			}
		}
			
	    //列表项缓存
		private class ViewHolder {
			private TextView textView;
		}	

		
		
		    //时间
			public static long stringToLong(String strTime, String formatType)
					throws ParseException {
				// A failed parse yields null from stringToDate and therefore 0 here, not an
				// exception.
				Date date = stringToDate(strTime, formatType); // String类型转成date类型
				if (date == null) {
					return 0;
				} else {
					long currentTime = dateToLong(date); // date类型转成long类型
					return currentTime;
				}
			}
			
		   public static long dateToLong(Date date) {
		      return date.getTime();
		  }
			
			public static Date stringToDate(String strTime, String formatType) throws ParseException {
					// A new formatter is built on each call, using the default locale and time
					// zone; java.text.ParseException is caught below and turned into a null
					// result.
					SimpleDateFormat formatter = new SimpleDateFormat(formatType);
					Date date = null;
					try {
						date = formatter.parse(strTime);
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
					return date;
	        }
			
			/**
			 * 放大并标色从location开始的number个字符
			 */
			public void  spanText(TextView mTextView,int  number,int location){
		
				// The span covers [location, location+number), and both the 2x size and the orange
				// colour apply to it; setSpan throws if that range runs past the text.
				Spannable word = new SpannableString(mTextView.getText().toString());
				word.setSpan(new RelativeSizeSpan(2.0f), location, location+number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), location, location+number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    mTextView.setText(word);
			}
			
			/**
			 * 标红年，月，日，时间
			 */
			public void  spanTextnew(TextView  mTextView,int  number,int location,int rbg){
				
				Spannable word = new SpannableString(mTextView.getText().toString());
				word.setSpan(new RelativeSizeSpan(2.0f), location, location+number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// Relative to the first hyphen position rbg, the year covers the 4 characters
				// before it, the month rbg+1 to rbg+3, and the day rbg+4 to rbg+6.
				word.setSpan(new RelativeSizeSpan(2.0f), rbg-4, rbg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new RelativeSizeSpan(2.0f), rbg+1, rbg+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new RelativeSizeSpan(2.0f), rbg+4,rbg+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
				word.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), location, location+number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				word.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), rbg-4, rbg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), rbg+1, rbg+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7E00")), rbg+4,rbg+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
			    mTextView.setText(word);
			}
			
			/**
			 * 得到圈数据
			 */
			private void getCircle() {
				new BizDataAsyncTask<Void>() {
					@Override
					protected Void doExecute() throws ZYException, BizFailure {
						// The raw response goes into the shared m_strMessage field and is parsed
						// in onExecuteSucceeded.
						m_strMessage = CurriculumBiz.GetCurriculum(m_strData,m_strSign);
						return null;
					}
					@Override
					protected void onExecuteSucceeded(Void result) {
						CurriculumInfo curriculumInfo = new CurriculumInfo(m_strMessage);
						// The Qiniu token is kept here, and upload later uses it.
						m_strQiniuToken = curriculumInfo.getQiniuToken();
						m_arrCurriculumIdinfos = curriculumInfo.getCurriculumIdinfos();
						m_Adapter_Circle.notifyDataSetChanged();

						waitingView.hide();
					}
				}.execute();
			}
			
			/**
			 * 点击某个圈得到里面的主题
			 */
			private void getTopic() {
				new BizDataAsyncTask<Void>() {
					@Override
					protected Void doExecute() throws ZYException, BizFailure {
						m_strMessage = CurriculumBiz.SendCricle(m_strData,m_strSign);
						return null;
					}
					@Override
					protected void onExecuteSucceeded(Void result) {
						// Parses the topic response and replaces the topic list, which the type 1
						// adapter then reads.
						TopicInfo topicInfo = new TopicInfo(m_strMessage);
						m_arrTopicDatas = topicInfo.getTopicInfos();
						m_Adapter_Topic.notifyDataSetChanged();
						waitingView.hide();
					}
				}.execute();
			}
			
			
			/**
			 * 上传思维导图图片
			 */
			private void publish() {
				//得到图片名称
				MindMapNotes mapNotes = AsApp.Classroom.MindMapNotes;
				// The note at m_nImageIndex names the image file inside the mind map directory.
				String strImageName = mapNotes.get(m_nImageIndex).getMindMapName();
				String file = AppFunction.getMindMapPath(m_Context) + strImageName;
				// 得到唯一uuid
				String key = StringUtility.getUniqueId();
				upload(key, file);
				// setjson sends m_arrString as "img", so it must hold this key by the time the
				// completion handler runs.
				m_arrString = key;
			}
			
			private void upload(String key,String file) {
				// The token comes from the circle response and is null if that request has not
				// succeeded; the last argument passes no upload options.
				UploadManager uploadManager = new UploadManager();
				uploadManager.put(file, key, m_strQiniuToken,
						new UpCompletionHandler() {
							@SuppressLint("ShowToast")
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject response) {
								// Only a successful storage upload moves on to registering the
								// image with the server.
								if (info.isOK()) {
									setjson();
								} else {
									waitingView.hide();
									Toast.makeText(MindMapUploadActivity.this, "上传失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, null);
			}
			
		    private  void setjson(){
		    	JSONObject object = new JSONObject();
				try {
					object.put("studentphone", AppConfig.getPhoneNumber());
					// m_nTopicIndex was range-checked when the upload button was clicked.
					object.put("topicid", m_arrTopicDatas.get(m_nTopicIndex).getTopicId());
					object.put("img", m_arrString);
					m_strData = object.toString();
					m_strSign = StringUtil.toMD5String(m_strData+TOKEN);
					SendCricle();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }  
		
			
			/**
			 * 提交数据
			 */
            private  void SendCricle(){
                    new BizDataAsyncTask<Void>() {
				@Override
				protected Void doExecute() throws ZYException, BizFailure {
					// The result is expected to be a JSON object with a boolean "Success" field.
					m_strResult = CurriculumBiz.Upload(m_strData,m_strSign);
					return null;
				}
				
				@Override
				protected void onExecuteSucceeded(Void result) {
					
					// blob stays false when the response cannot be parsed or lacks "Success",
					// which leads to the failure branch.
					Boolean  blob = false;
					JSONObject m_OnClassJson;
					try {
						m_OnClassJson = new JSONObject(m_strResult);
						 blob =	m_OnClassJson.getBoolean("Success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (blob.toString().equals("true")) {
						waitingView.hide();
						Toast.makeText(MindMapUploadActivity.this, "上传成功",
								0).show();
						// The local note is marked uploaded before the activity closes.
						RenameState();
						finish();
						Intent intent = new Intent();//创建Intent对象
						intent.setClass(MindMapUploadActivity.this, MindMapActivity.class);//设置
						// CLEAR_TOP brings back an existing MindMapActivity in the task and closes
						// the activities above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);//启动Activity
					} else {
						waitingView.hide();
						Toast.makeText(MindMapUploadActivity.this, "上传失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
              }
              
              
              //重命名
              public void RenameState() {
              		// Builds a new note with the same file name and strName but state 1, and
              		// stores it through AppFunction.UploadMindMap under that image name; any
              		// failure is reported with the add-failed string resource.
              		MindMapNotes mapNotes = AsApp.Classroom.MindMapNotes;
              		String imageName = mapNotes.get(m_nImageIndex)
              				.getMindMapName();
              		MindMapNote MindMapNote1 = new MindMapNote();
              		MindMapNote1.setMindMapName(imageName);
              		MindMapNote1.setstrName(mapNotes.get(m_nImageIndex).getstrName());
              		MindMapNote1.setMindMapState(1);

              		try {
              			AppFunction.UploadMindMap(m_Context, imageName, MindMapNote1);
              		} catch (Exception e) {
              			e.printStackTrace();
              			String info = getString(R.string.classroomreview_data_add_failed);
              			ComFunction.showError(this, info, e.getMessage());
              		}
              	}
              
              
              //上传前压缩
              public static void transImage(final String fromFile) {  
                  // Scales the longer side down to AppLocalCache.getimagesize() and writes a JPEG
                  // with the same file name under AppConfig.EXT_STORAGE_ROOT. For example,
                  // 3000x2000 with a limit of 1000 gives zoom 1000/3000 and roughly 1000x667.
                  // Smaller images keep zoom 1, and a square image uses the width branch.
                  new AsyncTask<String,String,String>() {  
                      @Override  
                      protected String doInBackground(String... params) {  
                          try {  
                              File  f = new File(fromFile);  
                              Bitmap bitmap = BitmapFactory.decodeFile(fromFile);  
                              int width = bitmap.getWidth();  
                              int height = bitmap.getHeight();  
                              float zoom = 1.00f; //缩放系数
                               
                              //根据图片的尺寸把起缩放到能上传服务器的大小   
                              
                              if(width >= height){
                              if(width > AppLocalCache.getimagesize()){  //宽大于限定尺寸时按宽缩放，否则不变
                                zoom =   ((float)AppLocalCache.getimagesize())/width;    
                                }  
                              }else{
                               //高大于限定尺寸时按高缩放，否则不变
                               if(height > AppLocalCache.getimagesize()){   
                                 zoom =  ((float)AppLocalCache.getimagesize())/height;     
                                }
                               }
                              Matrix matrix = new Matrix();  
                              matrix.postScale(zoom, zoom);  
                              Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);   
                              //下面这段代码主要是转化后的图片保存在SD卡上面  
                              File myCaptureFile = new File(AppConfig.EXT_STORAGE_ROOT+File.separator+f.getName());  
                              FileOutputStream out = new FileOutputStream(myCaptureFile);  
                              // Quality 100 keeps the maximum JPEG quality, so the size reduction
                              // comes only from scaling.
                              if (resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {  
                                  out.flush();  
                                  out.close();  
                              }   
                              // Both bitmaps are recycled so their pixel memory is freed without
                              // waiting for garbage collection.
                              if (!bitmap.isRecycled()) {  
                                  bitmap.recycle();  
                              }  
                              if (!resizeBmp.isRecycled()) {  
                                  resizeBmp.recycle();  
                              }  
                          } catch (FileNotFoundException e) {  
                              e.printStackTrace();  
                          }catch (IOException ex) {  
                              ex.printStackTrace();  
                          }  
                          return null;  
                      }
                  }.execute();  
              }
    	
	
}
