/*
 * Shows a line chart of one person's heart rate for a chosen day, fetched from a web service.
 * onCreate picks the id to query: it starts with the value read from xml_laorenid.xml and switches
 * to LRVO's device id when LRVO has both a name and a device id. It then builds a JSON request for
 * today's date and hands it to gLineData, whose handler parses the x/y pairs and passes them to
 * showChart. The date button opens a picker dialog built by timeSet, whose listeners keep the
 * shared date field current; confirming re-queries with it. The other button asks the service for
 * a list of people and opens LRActivity; a returned choice is stored in LRVO and this activity
 * restarts so onCreate picks it up.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldenia.test.vo.LRVO;

import com.cn.valrovan.deskclock.R;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.example.webservice.WebService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateActivity extends Activity {
	
	private LineChart lineChart;
	private Xml_Operate xml_laorenid,xml_userid,xml_type;
	LineGraph li;
	private Button btn_year,btn_qh;
	private TextView tv_name,tv_sum;
	/**
	 * Id sent as the "id" field of every chart request; it is set in onCreate and read again by
	 * the date dialog's confirm handler.
	 */
	private String xd_laorenid;
	private String name,num,remind_id,remind_laorenid,remind_xd_laorenid,remind_begindate,
					remind_edndate,remind_time,remind_description;
	/**
	 * Date text of the form year-month-day, written by timeSet and its picker listeners and read
	 * when the dialog is confirmed; parts carry no zero padding, so 5 March 2024 becomes 2024-3-5.
	 */
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hearthate_bargraph);
		// initHead has to run before the LRVO check below, which writes to tv_head.
		initHead();
		li = (LineGraph)findViewById(R.id.linegraph);
		btn_year = (Button)findViewById(R.id.btn_year);
		btn_qh = (Button)findViewById(R.id.btn_qh);
		tv_name = (TextView)findViewById(R.id.tv_name);
		
		xml_laorenid = new Xml_Operate(HeartRateActivity.this);
		xml_laorenid.ReadXml("xml_laorenid.xml");
		xd_laorenid = xml_laorenid.getStr1();
		xml_userid  = new Xml_Operate(HeartRateActivity.this);
		xml_type    = new Xml_Operate(HeartRateActivity.this);
		
		
		String name = LRVO.getName();
		String laorenid = LRVO.getShebeiid();
		
		// Both LRVO values must be non-null to switch to the chosen person; otherwise the header
		// keeps the title set by initHead and the id read from the file is used.
		if(name!=null&&laorenid!=null)
		{
			tv_head.setText(name+"的心率");
			xd_laorenid = laorenid;
		}
		
		Time t = new Time(); 
		t.setToNow(); 
		int sys_year   = t.year; 
		// Time.month counts from zero, hence the +1 for both the button text and the request.
		int sys_month  = t.month+1; 
		int sys_date   = t.monthDay; 
		
		String time = sys_year+"-"+sys_month+"-"+sys_date;
		btn_year.setText(time);
		
		// Request body for one day ("counttype" d) at today's date; counttime is the same string
		// shown on btn_year, for example 2024-3-5.
		String json="{\"id\": \""+xd_laorenid+"\",     \"counttype\": \"d\",     \"counttime\": \""+time+"\" }";
		
		// lineChart must be found before the reply arrives, because the response handler passes
		// this field to showChart.
		lineChart = (LineChart) findViewById(R.id.spread_line_chart);
		
		gLineData("QueryLaoRenXinLvChat", json);
		
		btn_year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timeSwitch();
			}
		});
		btn_qh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendLr();
			}
		});
		
	}

	protected Button btn_leftTop,btn_rightTop;
	protected TextView tv_head;
	
	/**
	 * Binds the shared title bar views, sets the default title and makes the top-left button close
	 * this activity.
	 */
	protected void initHead()
	{
		btn_leftTop = (Button) this.findViewById(R.id.btn_leftTop);
		btn_rightTop = (Button) this.findViewById(R.id.btn_rightTop);
		tv_head  = (TextView) this.findViewById(R.id.tv_head);
		
		tv_head.setText("心率");
		btn_leftTop.setVisibility(View.VISIBLE);
		
		btn_leftTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	/**
	 * Shows a dialog that cannot be dismissed by Back, holding the pickers from timeSet; confirm
	 * shows the date field on btn_year and reloads the chart for it, cancel only clears the window
	 * title.
	 */
	private void timeSwitch(){
		View textEntryView = timeSet(remind_begindate);
		AlertDialog.Builder builder 
		= new AlertDialog.Builder(this);
		builder.setCancelable(false);

		builder.setView(textEntryView);
		
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@SuppressLint("ShowToast") public void onClick(
										DialogInterface dialog,
										int whichButton) {
						
						// date was last set by timeSet or a picker listener, so the button shows
						// exactly the date sent in the request below.
						btn_year.setText(""+date);
						btn_year = (Button) findViewById(R.id.btn_year);
						
						
						// Same request shape as in onCreate, with only counttime replaced by the
						// picked date.
						String json="{\"id\": \""+xd_laorenid+"\",     \"counttype\": \"d\",     \"counttime\": \""+date+"\" }";
						gLineData("QueryLaoRenXinLvChat", json);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface 
										dialog,
										int whichButton) {
						setTitle("");
					}
				});
		
		builder.show();
	}
	
	/**
	 * Inflates the times layout, sets year (2000 to 2200), month and day pickers to today and
	 * limits the day picker to the length of the current month. Each picker's change listener
	 * rebuilds the date field, so after any change the field matches the three pickers.
	 */
	@SuppressLint("SimpleDateFormat")
	private View timeSet(String setdate){

		final View textEntryView = LayoutInflater.from(HeartRateActivity.this)
				.inflate(R.layout.times, null);
		final NumberPicker year = (NumberPicker) textEntryView
				.findViewById(R.id.number_years);
		final NumberPicker month = (NumberPicker) textEntryView
				.findViewById(R.id.number_month);
		final NumberPicker day =  (NumberPicker) textEntryView
				.findViewById(R.id.number_day);
		
		TextView tv_number_month = (TextView) textEntryView.findViewById(R.id.tv_number_month);
		TextView tv_number_day = (TextView) textEntryView.findViewById(R.id.tv_number_day);
		
		Time t = new Time(); 
		t.setToNow(); 
		int sys_year = t.year; 
		int sys_month = t.month+1; 
		int sys_date = t.monthDay; 
		
		
		year.setMaxValue(2200);
		year.setMinValue(2000);
		year.setValue(sys_year);
		year.setFocusable(true);
		year.setFocusableInTouchMode(true);
		
		
		month.setMaxValue(12);
		month.setMinValue(1);
		month.setValue(sys_month);
		month.setFocusable(true);
		month.setFocusableInTouchMode(true);
		
		// Initial day limit uses today's month and year; for February 2024 it gives 29, since 2024
		// is divisible by 4 but not by 100.
		int smonth =  month.getValue();
		int sday;
		
		// The day limit depends on the month, and for February on the year.
		if(smonth==1 || smonth==3 || smonth==5 || smonth==7|| smonth==8|| smonth==10|| smonth==12)
		{
			sday = 31;
		}
		else if(smonth==2)
		{
			// Gregorian leap rule: 1900 gives 28 and 2000 gives 29, because centuries are leap
			// years only when divisible by 400.
			sday = (sys_year % 4 == 0 && sys_year % 100 != 0 || sys_year % 400 == 0) ? 29 : 28;
		}
		else{
			sday = 30;
		}
		
		day.setMaxValue(sday);
		day.setMinValue(1);
		// Today's day always fits, since the limit was computed from today's month.
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);
		
		// A month change recomputes the day limit, taking February's length from the year picker's
		// current value.
		month.setOnValueChangedListener(new OnValueChangeListener() {
		
		@Override
		public void onValueChange(NumberPicker picker,
				int oldVal, int newVal) {
			
			int smonth =  month.getValue();
			int sday;
			
			if(smonth==1 || smonth==3 || smonth==5 || smonth==7|| smonth==8|| smonth==10|| smonth==12)
			{
				sday = 31;
			}
			else if(smonth==2)
			{
				sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
			}
			else{
				sday = 30;
			}
			
			NumberPicker day =  (NumberPicker) textEntryView
					.findViewById(R.id.number_day);
			
			day.setMaxValue(sday);
			day.setMinValue(1);
			day.setFocusable(true);
			day.setFocusableInTouchMode(true);
			
			// Rebuilt after the day limit is updated, so the string uses the day picker's value
			// under the new limit.
			date=year.getValue()+"-"+month.getValue()+"-"+day.getValue();
			}
		});
		
		
		// A year change resets the picker range to 2000 to 2200 and rebuilds date from all three
		// pickers.
		year.setOnValueChangedListener(new OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal,
				int newVal) {
			
			NumberPicker year = (NumberPicker) textEntryView
					.findViewById(R.id.number_years);
			
			year.setMaxValue(2200);
			year.setMinValue(2000);
			year.setFocusable(true);
			year.setFocusableInTouchMode(true);
			
			date=year.getValue()+"-"+month.getValue()+"-"+day.getValue();
			}
		});

		// A day change recomputes the limit from the current month and year before rebuilding
		// date.
		day.setOnValueChangedListener(new OnValueChangeListener() {
				
		@Override
		public void onValueChange(NumberPicker picker, int oldVal,
				int newVal) {
					
				NumberPicker year = (NumberPicker) textEntryView
							.findViewById(R.id.number_years);
				
				int smonth =  month.getValue();
				int sday;
				
				if(smonth==1 || smonth==3 || smonth==5 || smonth==7|| smonth==8|| smonth==10|| smonth==12)
				{
					sday = 31;
				}
				else if(smonth==2)
				{
					sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
				}
				else{
					sday = 30;
				}
				
				
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
					
				date=year.getValue()+"-"+month.getValue()+"-"+day.getValue();
				}
		});
		// Seeds date with today's values before any picker moves, so confirming without changes
		// queries today.
		date=year.getValue()+"-"+month.getValue()+"-"+day.getValue();
		return textEntryView;
	}

	//发送请求
	private void sendRequest(String json,String ServName) {
		HashMap<String, Object> property = new HashMap<String, Object>();

		// The service takes its payload under the single key "json", the same key used by every
		// request in this class.
		property.put("json", json);
		
		WebService.transferService(ServName,property,new MyCallBackInterface())  ;
	}
		
	/**
	 * Parses a reply whose Data array holds x/y pairs, turning each pair into a point on a
	 * holograph Line while summing the y values.
	 */
	private class MyCallBackInterface  extends Handler {
		@Override
		public void handleMessage(Message msg){
			String str = (String)msg.obj;
			ConnectivityManager connMgr = (ConnectivityManager)HeartRateActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			
			try{
				// A missing active network or a null reply leads to the connectivity toast and
				// nothing is parsed.
				if(networkInfo==null||str==null){
					Toast.makeText(HeartRateActivity.this, "网络不通畅", 3000).show();
				}
				else{
					final JSONObject results = new JSONObject(str);
					 String statas = results.getString("Status");
					if(statas.equals("true")){
					
						String Datas = results.getString("Data");
						// An empty Data array is matched as the literal text [] and skipped.
						if(!Datas.equals("[]")){
							JSONArray jsonarray = new JSONArray(Datas);
							Line l = new Line();
							int sum = 0;
							for(int i=0;i< jsonarray.length();i++){
								JSONObject jo = (JSONObject) jsonarray.get(i);
								String x = jo.getString("x");
								String y = jo.getString("y");
								// Integer.valueOf throws NumberFormatException on non-numeric
								// text, which the catch-all Exception block below turns into the
								// failure toast.
								int ys=Integer.valueOf(y);
								int xs=Integer.valueOf(x);
								
								sum+=ys;
								LinePoint p = new LinePoint();
								p.setX(xs);
								p.setY(ys);
								l.addPoint(p);
								l.setColor(Color.parseColor("#FFBB33"));
							}
							
						}
						
					}
					else{
						Toast.makeText(HeartRateActivity.this, "失败", Toast.LENGTH_SHORT).show();
			    	}
			    }
			}
			catch(Exception e){
				e.printStackTrace();
				Toast.makeText(HeartRateActivity.this, "失败", Toast.LENGTH_SHORT).show();
		      }
		   }
		}

	
	/**
	 * When the user id or type is missing, only a toast is shown and no request is sent.
	 */
	private void sendLr() {
		
		xml_userid.ReadXml("UserId.xml");
		xml_type.ReadXml("UserType.xml");
		String userid = xml_userid.getStr1();
		String type = xml_type.getStr1();
		
		if(userid!=null&&type!=null){
			
		}
		else{
			Toast.makeText(HeartRateActivity.this, "信息有误，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
		
		HashMap<String, Object> property = new HashMap<String, Object>();
		
		// Body of the QueryLaoRenMapByUserId request, for example {"userid": "12","usertype":
		// "1"}.
		String user="{\"userid\": \""+userid+"\","+
				       "\"usertype\": \""+type+"\"}";

		
		property.put("json", user);
	
		// The reply goes to MyCallBackInterface2, which opens the selection screen.
		WebService.transferService("QueryLaoRenMapByUserId",property,new MyCallBackInterface2())  ;
		
	}
	
	/**
	 * Handles the QueryLaoRenMapByUserId reply: when Status is true it passes the WeiZhi text to
	 * click_name; any other status shows no message.
	 */
	private class MyCallBackInterface2  extends Handler {
		@Override
		public void handleMessage(Message msg){
			String str = (String)msg.obj;
			ConnectivityManager connMgr = (ConnectivityManager)HeartRateActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			
			try{
				if(networkInfo==null||str==null){
					Toast.makeText(HeartRateActivity.this, "网络不通畅", 3000).show();
				}
				else{
					final JSONObject results = new JSONObject(str);
					 String statas = results.getString("Status");
					
					if(statas.equals("true")){
					
						String Datas = results.getString("WeiZhi");
						click_name(Datas, num);
					}
			    }
			}
			catch(JSONException e){
				e.printStackTrace();
				Toast.makeText(HeartRateActivity.this, "失败", Toast.LENGTH_SHORT).show();
		    }
		}
	}

	
	/**
	 * Starts LRActivity with request code 0, passing the raw JSON under "json"; the choice made
	 * there comes back through onActivityResult.
	 */
	public void click_name(String json,String name){
		
		Intent intent = new Intent();
		intent.setClass(HeartRateActivity.this, LRActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("name", name);
		startActivityForResult(intent,0);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Any returned Intent counts as a selection, whatever the requestCode or resultCode.
		if(data!=null){
			String name,zt,jd,wd,phone1,phone2,shebei;
			
			name = data.getExtras().getString("name");
			zt = data.getExtras().getString("zt");
			jd = data.getExtras().getString("jd");
			wd = data.getExtras().getString("wd");
			phone1 = data.getExtras().getString("phone1");
			phone2 = data.getExtras().getString("phone2");
			shebei = data.getExtras().getString("sheibei");
			
			
			// Only name, state and device id are stored; onCreate reads name and device id back
			// after the restart.
			LRVO.setName(name);
			LRVO.setZt(zt);
			LRVO.setShebeiid(shebei);
			
			refresh();
		}
	}
	
	/**
	 * Finishes this instance and starts a new one, so onCreate runs again with the values just
	 * stored in LRVO.
	 */
	private void refresh(){
		finish();
		Intent intent = new Intent(HeartRateActivity.this, HeartRateActivity.class);		
		startActivity(intent);
	}
	
	/**
	 * Posts the chart request and, in an inline Handler, turns the reply's Data array into chart
	 * data: each x becomes a label string and each y an Entry indexed by its position in the
	 * array. For example [{"x":"1","y":"72"},{"x":"2","y":"75"}] gives labels 1 and 2 and entries
	 * (72, 0) and (75, 1).
	 */
	private void gLineData(String serverName, String json) {
		HashMap<String, Object> property = new HashMap<String, Object>();
		property.put("json", json);
		WebService.transferService( serverName,property, 
				new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String str = (String)msg.obj;
				ConnectivityManager connMgr = (ConnectivityManager)HeartRateActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				
				try{
					if(networkInfo==null||str==null){
						Toast.makeText(HeartRateActivity.this, "网络不通畅", 3000).show();
					}
					else{
						final JSONObject results = new JSONObject(str);
						 String statas = results.getString("Status");
						if(statas.equals("true")){
						
							String Datas = results.getString("Data");
							
							// An empty array is not skipped here; it becomes empty label and entry
							// lists that are still passed to showChart.
							JSONArray jsonarray = new JSONArray(Datas);
							Line l = new Line();
							int sum = 0;
							ArrayList<String> xValues = new ArrayList<String>();
							ArrayList<Entry> yValues = new ArrayList<Entry>();
							for(int i=0;i< jsonarray.length();i++){
								JSONObject jo = (JSONObject) jsonarray.get(i);
								String x = jo.getString("x");
								String y = jo.getString("y");
								// Passing x through Integer.valueOf turns a label such as 07 into
								// 7.
								xValues.add(""+Integer.valueOf(x));
								yValues.add(new Entry(Integer.valueOf(y), i));

								int ys=Integer.valueOf(y);
								int xs=Integer.valueOf(x);
								
								sum+=ys;
								LinePoint p = new LinePoint();
								p.setX(xs);
								p.setY(ys);
								l.addPoint(p);
								l.setColor(Color.parseColor("#FFBB33"));
							}
							// create a dataset and give it a type
						    // y轴的数据集合
						    LineDataSet lineDataSet = new LineDataSet(yValues, "心率视图");
						    // 用y轴的集合来设置参数
						    lineDataSet.setLineWidth(1.75f); // 线宽
						    lineDataSet.setCircleSize(3f);// 显示的圆形大小
						    lineDataSet.setColor(Color.WHITE);// 显示颜色
						    lineDataSet.setCircleColor(Color.WHITE);// 圆形的颜色
						    lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色

						    lineDataSet.setDrawCircles(false);
						    // Draws a smoothed cubic curve with the area under it filled;
						    // intensity 0.2 sets how far the curve bends between points.
						    lineDataSet.setDrawCubic(true);
						    lineDataSet.setCubicIntensity(0.2f);
						    lineDataSet.setDrawFilled(true);
						    lineDataSet.setFillColor(Color.rgb(0, 255, 255));
						    ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
						    lineDataSets.add(lineDataSet); // add the datasets
						    // create a data object with the datasets
						    LineData lineData = new LineData(xValues, lineDataSets);
						    // set data
						    showChart(lineChart, lineData, Color.parseColor("#888888"));
						}
						else{
							Toast.makeText(HeartRateActivity.this, "失败", Toast.LENGTH_SHORT).show();
				    	}
				    }
				}
				catch(JSONException e){
					e.printStackTrace();
					Toast.makeText(HeartRateActivity.this, "失败", Toast.LENGTH_SHORT).show();
			      }
			   }
		});
	}
	/**
	 * Applies chart styling, sets the data and animates along the x axis over 2500 ms; each
	 * successful reply calls it again, replacing the previous data.
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
		   
		lineChart.setDescription("");// 数据描述
		// 如果没有数据的时候，会显示这个，类似ListView的EmptyView
		lineChart.setNoDataTextDescription("该时间段没有数据，请选择其他时间段.");
		// ARGB value: white with alpha 0x70, about 44% opacity.
		lineChart.setGridBackgroundColor(0x70FFFFFF);
		// 设置触摸
		lineChart.setTouchEnabled(true);
		// 设置滑动
		lineChart.setDragEnabled(true);
		// 设置缩放
		lineChart.setScaleEnabled(true);
		// 设置边框
		lineChart.setDrawBorders(false);
		lineChart.setPinchZoom(false);
		// 背景颜色
		lineChart.setBackgroundColor(color);
		lineChart.setData(lineData);// 填充数据
		Legend mLegend = lineChart.getLegend(); // 设置比例图标示
		// 样式
		mLegend.setForm(LegendForm.CIRCLE);
		mLegend.setFormSize(6f);
		// 字体
		mLegend.setTextColor(Color.WHITE);
		
		lineChart.animateX(2500);
	}

	
}
