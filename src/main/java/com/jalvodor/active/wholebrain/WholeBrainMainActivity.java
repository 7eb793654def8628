/*
 * Lets a logged-in student pick a grade (one to six) and a semester, then tap one of sixteen
 * lesson slots in a horizontal list to open the reading screen. On start it sends an expiry check
 * whose JSON reply either clears the waiting view or shows a dialog that leads to the pay screen
 * or closes this one. The grade and semester taps only update m_nGrade, m_nSemester and the marker
 * images. A list item's click listener reads those fields at tap time and builds a WholeBrain. It
 * stores that object in AsApp.Whole.wholeBrain and then starts the reading activity.
 */
package com.jalvodor.active.wholebrain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.WholeBrainPayBiz;
import com.jalvodor.data.ZYException;
import com.jalvodor.weight.HorizontalListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WholeBrainMainActivity extends BaseWholeBrainReadingActivity
		implements View.OnClickListener {
	private ListAdapter adapter;
	private HorizontalListView m_HorizontalListView;
	private Button m_ButtonLast,m_ButtonNext,m_BtnClassOne,m_BtnClassTwo,m_BtnClassThree,m_BtnClassFour,m_BtnClassFive,m_BtnClassSix;
	private ImageView m_ImgClassOne,m_ImgClassTwo,m_ImgClassThree,m_ImgClassFour,m_ImgClassFive,m_ImgClassSix,m_ImgClassLast,m_ImgClassNext;
	/**
	 * m_nGrade is 1-based (1 to 6) and m_nSemester is 0-based (0 or 1). These defaults match the
	 * grade-one and first-semester markers that init makes visible.
	 */
	private int m_nGrade=1,m_nSemester=0;
	private Intent m_Intent;
	private WaitingView waitingView;
	/**
	 * Indexed with m_nGrade - 1, so its order must match the six grade buttons: grade 3 reads
	 * arrGrede[2].
	 */
	private String[] arrGrede={"一年级","二年级","三年级","四年级","五年级","六年级"};
	private String[] arrSemester={"上学期","下学期"};
	/**
	 * The adapter's item count is this array's length, 16. A list position p stands for class hour
	 * p + 1.
	 */
	private String[] arrClassHour={"第1课时",
            "第2课时",
            "第3课时",
            "第4课时",
            "第5课时",
            "第6课时",
            "第7课时",
            "第8课时",
            "第9课时",
            "第10课时",
            "第11课时",
            "第12课时",
            "第13课时",
            "第14课时",
            "第15课时",
            "第16课时"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whole_brain_reading);
		m_Intent =  getIntent();
		init();
	}

	private void init() {
		setContentType(9);
		m_HorizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
		m_ImgClassOne=(ImageView) findViewById(R.id.img_class_one);
		m_ImgClassTwo=(ImageView) findViewById(R.id.img_class_two);
		m_ImgClassThree=(ImageView) findViewById(R.id.img_class_three);
		m_ImgClassFour=(ImageView) findViewById(R.id.img_class_four);
		m_ImgClassFive=(ImageView) findViewById(R.id.img_class_five);
		m_ImgClassSix=(ImageView) findViewById(R.id.img_class_six);
		
		m_ImgClassLast=(ImageView) findViewById(R.id.img_class_up);
		m_ImgClassNext=(ImageView) findViewById(R.id.img_class_down);
		
		m_BtnClassOne=(Button) findViewById(R.id.rl_class_one);
		m_BtnClassTwo=(Button) findViewById(R.id.rl_class_two);
		m_BtnClassThree=(Button) findViewById(R.id.rl_class_three);
		m_BtnClassFour=(Button) findViewById(R.id.rl_class_four);
		m_BtnClassFive=(Button) findViewById(R.id.rl_class_five);
		m_BtnClassSix=(Button) findViewById(R.id.rl_class_six);
		m_ButtonLast=(Button) findViewById(R.id.rl_class_up);
		m_ButtonNext=(Button) findViewById(R.id.rl_class_down);

		waitingView = (WaitingView) findViewById(R.id.waiting_view);
		
		// Shows the markers for the default state, so the indicators agree with m_nGrade=1 and
		// m_nSemester=0 before any tap.
		m_ImgClassOne.setVisibility(View.VISIBLE);
		m_ImgClassLast.setVisibility(View.VISIBLE);
		
		m_ButtonLast.setOnClickListener(this);
		m_ButtonNext.setOnClickListener(this);
		m_BtnClassOne.setOnClickListener(this);
		m_BtnClassTwo.setOnClickListener(this);
		m_BtnClassThree.setOnClickListener(this);
		m_BtnClassFour.setOnClickListener(this);
		m_BtnClassFive.setOnClickListener(this);
		m_BtnClassSix.setOnClickListener(this);
		
		// The expiry check starts before the adapter is set. The list is still built while the
		// reply is pending. The course is the logged-in student's: without one, the login screen.
		if (AsApp.getCurrentUser() == null) {
			ActivityUtil.startActivity(this, new Intent(this, LoginNewActivity.class));
			finish();
		} else {
			check();
		}
		
		adapter = new ListAdapter(this);
		m_HorizontalListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Each grade case hides all six grade markers, shows one, and sets the matching grade, so
		// exactly one grade marker stays visible. The two semester cases do the same for their
		// pair. The list is not rebuilt here, because item clicks read the fields when tapped.
		switch (v.getId()) {
		case R.id.rl_class_one:
			resetClass();
			m_ImgClassOne.setVisibility(View.VISIBLE);
			m_nGrade=1;
			break;
		case R.id.rl_class_two:
			resetClass();
			m_ImgClassTwo.setVisibility(View.VISIBLE);
			m_nGrade=2;
			break;
		case R.id.rl_class_three:
			resetClass();
			m_ImgClassThree.setVisibility(View.VISIBLE);
			m_nGrade=3;
			break;
		case R.id.rl_class_four:
			resetClass();
			m_ImgClassFour.setVisibility(View.VISIBLE);
			m_nGrade=4;
			break;
		case R.id.rl_class_five:
			resetClass();
			m_ImgClassFive.setVisibility(View.VISIBLE);
			m_nGrade=5;
			break;
		case R.id.rl_class_six:
			resetClass();
			m_ImgClassSix.setVisibility(View.VISIBLE);
			m_nGrade=6;
			break;
		case R.id.rl_class_up:
			resetSemester();
			m_ImgClassLast.setVisibility(View.VISIBLE);
			m_nSemester=0;
			break;
		case R.id.rl_class_down:
			resetSemester();
			m_ImgClassNext.setVisibility(View.VISIBLE);
			m_nSemester=1;
			break;
		default:
			break;
		}
	}
	
	private BizDataAsyncTask<String> m_AsyncTask;
	private void check()
    {
        // The server's reply comes back as a JSON string and is interpreted in onExecuteSucceeded
        // below.
        m_AsyncTask = new BizDataAsyncTask<String>() {
            @Override
            protected String doExecute() throws ZYException, BizFailure {
				String str = WholeBrainPayBiz.GetExpireState();

            	return str;
            }

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The waiting view goes up before the request. Only an errcode of "100" hides it
				// again.
				waitingView.show();
			}

            @Override
            protected void onExecuteSucceeded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Codes "101" and "102" both open the same dialog, using the reply's "result"
					// text as its message. Any other code does nothing. A reply without "errcode"
					// throws JSONException, which is caught and printed.
					if (jsonObject.getString("errcode").equals("100")) {
						waitingView.hide();
					}else if(jsonObject.getString("errcode").equals("101")||jsonObject.getString("errcode").equals("102")){
						AlertDialog builder = new AlertDialog.Builder(m_Context)
								.setTitle(getString(R.string.prompt))
								.setMessage(jsonObject.getString("result"))
								.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(WholeBrainMainActivity.this, WholeBrainPayActivity.class);
										startActivity(intent);
										finish();
									}
								})
								.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.create();
						// Because the dialog is not cancelable, the back key cannot dismiss it.
						// Both buttons end in finish(), so the picker is only usable after a "100"
						// reply.
						builder.setCancelable(false);
						builder.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        };
        m_AsyncTask.execute();
    }
	
	/**
	 * Used before showing a single grade marker, so the previous grade's marker never stays
	 * visible alongside the new one.
	 */
	private void resetClass(){
		m_ImgClassOne.setVisibility(View.GONE);
		m_ImgClassTwo.setVisibility(View.GONE);
		m_ImgClassThree.setVisibility(View.GONE);
		m_ImgClassFour.setVisibility(View.GONE);
		m_ImgClassFive.setVisibility(View.GONE);
		m_ImgClassSix.setVisibility(View.GONE);
	}
	
	/**
	 * Same role as resetClass for the two semester markers.
	 */
	private void resetSemester(){
		m_ImgClassLast.setVisibility(View.GONE);
		m_ImgClassNext.setVisibility(View.GONE);
	}

	PayReq req = new PayReq();
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	public void wxpay(){
		msgApi.sendReq(req);
	}

	/**
	 * Backs the horizontal list with arrClassHour. Each item shows one class-hour label and opens
	 * that lesson on tap.
	 */
	class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context mContext;

		public ListAdapter(Context ctx) {
			mContext = ctx;
			mInflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return arrClassHour.length;
		}

		public Object getItem(int i) {
			return arrClassHour[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			// A null view means a new row: it is inflated and its child views are cached in a
			// ViewHolder tag. A recycled view reuses that holder instead of calling findViewById
			// again.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(
						R.layout.horizontal_list_item, null);
				holder.mImage = (ImageView) view.findViewById(R.id.img_classhour);
				holder.mName = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (arrClassHour != null && arrClassHour.length> 0) {
				holder.mName.setText("" + arrClassHour[i].toString());
			}

			// Copies i into a final local so the anonymous listener can capture it. When a
			// recycled view is bound again, its listener is replaced with one for the new
			// position.
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Example: grade button four, second semester and the fifth slot (position
						// 4) give NGrade 4, NSemester 1 and NClassHour 5. The strings come from
						// arrGrede[3], arrSemester[1] and arrClassHour[4].
						WholeBrain wholeBrain = new WholeBrain();
						wholeBrain.setNGrade(m_nGrade);
						wholeBrain.setNSemester(m_nSemester);
						wholeBrain.setNClassHour(position + 1);
						wholeBrain.setStrGrade(arrGrede[m_nGrade-1].toString());
						wholeBrain.setStrSemester(arrSemester[m_nSemester].toString());
						wholeBrain.setStrClassHour(arrClassHour[position].toString());
						// The selection reaches the next screen only through this field; no intent
						// extras carry it, so it must be set before startActivity.
						AsApp.Whole.wholeBrain = wholeBrain;
						Intent intent = new Intent(WholeBrainMainActivity.this,WholeBrainReadingActivity.class);
						startActivity(intent);
						// Finishing removes the picker from the back stack once a lesson is
						// opened.
						finish();
				}
			});
			return view;
		}

		private class ViewHolder {
			private ImageView mImage;
			private TextView mName;
		}
	}
}
