/*
 * Loads one day of step data for an elder from a web service, draws it as a smoothed line chart
 * and shows the summed total. onCreate works out the elder id once into xd_laorenid and requests
 * today's data; the date button opens a dialog whose pickers keep the shared date field current,
 * and confirming sends the same request for that date. gLineData turns the response's x/y items
 * into chart labels and entries, then passes them to showChart for styling. Every request goes
 * through WebService.transferService, and its Handler callback does all parsing and view updates.
 */
package cn.com.daldenia.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import cn.com.daldenia.test.vo.LRVO;
import com.example.webservice.WebService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one elder's step counts for a single day as a line chart, with the day's total beneath it.
 * The elder id is read from xml_laorenid.xml, unless an elder was picked into LRVO, and the day
 * is chosen with the date button.
 */
public class DayStepCounterActivity extends Activity {
	private Button btn_year;
	private TextView tv_sum;
	private String date;
	private String remind_laorenid;
	private String remind_xd_laorenid;
	private String remind_id;
	private String remind_time;
	private String remind_edndate;
	private String remind_begindate;
	private String remind_description;
	private Xml_Operate xml_laorenid;
	private String xd_laorenid;
	LineGraph li;
	private String name;
	private String num;
	LineChart lineChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bargraph);
		li = (LineGraph) findViewById(R.id.linegraph);
		btn_year = (Button) findViewById(R.id.btn_year);		
		tv_sum=(TextView)findViewById(R.id.tv_sum);
		// 从xml中读取当前修改的老人id
		xml_laorenid = new Xml_Operate(this);
		xml_laorenid.ReadXml("xml_laorenid.xml");
		xd_laorenid = xml_laorenid.getStr1();
		// Both name and shebeiid must be non-null for the override to apply, and it is shebeiid,
		// not the XML value, that is sent as the id for the rest of the activity's life.
		if(LRVO.getName() != null && LRVO.getShebeiid() != null){
			xd_laorenid = LRVO.getShebeiid();
		}

		// 获取系统时间
		Time t = new Time();
		t.setToNow();
		int sys_year = t.year;
		// Time.month counts from zero, so adding one gives 1 to 12, matching the month picker's
		// range; monthDay already starts at 1.
		int sys_month = t.month + 1;
		int sys_date = t.monthDay;
		// Month and day are not zero-padded, so a single-digit month or day appears as one digit;
		// the picker dialog builds its date string the same way.
		String time=sys_year+"-"+sys_month+"-"+sys_date;
		btn_year.setText(time);
		

		// The request names the elder, asks for counttype "d", and gives the day as counttime; the
		// confirm handler sends the same shape with the picked date.
		String json = "{"
						+ "\"id\": \""+ xd_laorenid + "\","
						+ "     \"counttype\": \"d\","
						+ "     \"counttime\": \""+time+"\" }"; 
		
		// lineChart is assigned before the request is sent because the response handler reads this
		// field when it draws.
		lineChart=(LineChart)findViewById(R.id.spread_line_chart);
		gLineData("QueryLaoRenJiBuChat",json);

		btn_year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSwitch();

			}
		});

	}

	/**
	 * 日期选择框
	 */
	private void timeSwitch() {
		// timeSet also resets the date field to today, so confirming without moving a picker
		// queries the current day.
		View textEntryView = timeSet(remind_begindate);
		// 自定义的日期选择对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With cancel disabled, the back key does not dismiss the dialog; only the two buttons
		// close it.
		builder.setCancelable(false);
		builder.setView(textEntryView);
		// 确认响应事件
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int whichButton) {
				// date holds the last value written by timeSet or a picker listener, so the button
				// text and the request below always agree.
				btn_year.setText(date + "");
				btn_year = (Button) findViewById(R.id.btn_year);
				
				String json = "{"
						+ "\"id\": \""+ xd_laorenid + "\","
						+ "     \"counttype\": \"d\","
						+ "     \"counttime\": \""+date+"\" }"; 
				
				gLineData("QueryLaoRenJiBuChat",json);
			}
		});
		// 取消响应事件
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel only clears the activity title; the button text, the date field's use and
				// the chart stay as they were.
				setTitle("");
			}
		});
		builder.show();
	}

	/**
	 * 预约日期设置
	 */
	@SuppressLint("SimpleDateFormat")
	private View timeSet(String setdate) {
		// 转换成view
		final View textEntryView = LayoutInflater.from(this).inflate(R.layout.times, null);
		// 得到输入框
		final NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
		final NumberPicker month = (NumberPicker) textEntryView.findViewById(R.id.number_month);
		final NumberPicker day = (NumberPicker) textEntryView.findViewById(R.id.number_day);
		final TextView tv_month = (TextView) textEntryView.findViewById(R.id.tv_number_month);
		final TextView tv_day = (TextView) textEntryView.findViewById(R.id.tv_number_day);
		// 获取系统时间,并将获取的时间设置为展示日期
		Time t = new Time();
		t.setToNow();
		int sys_year = t.year;
		int sys_month = t.month + 1;
		int sys_date = t.monthDay;

		// 设置年份取值范围
		year.setMaxValue(2200);
		// The maximum is set before the minimum so the 2000 to 2200 range is in place before
		// today's year is applied.
		year.setMinValue(2000);
		year.setValue(sys_year);
		year.setFocusable(true);
		year.setFocusableInTouchMode(true);
		// 设置月份取值范围
		month.setMaxValue(12);
		month.setMinValue(1);
		month.setValue(sys_month);
		month.setFocusable(true);
		month.setFocusableInTouchMode(true);

		// The day limit is computed once here for the starting month, then again whenever month or
		// day changes. February has 29 days in a leap year.
		int smonth = month.getValue();
		int sday = 0;
		// 设置日期的最大天数
		if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7 || smonth == 8 || smonth == 10 || smonth == 12) {
			sday = 31;
		} else if (smonth == 2) {
			// Leap-year rule, using the system year since the year picker starts there: 2000 gives
			// 29 because it divides by 400, while 2100 gives 28 because it divides by 100 but not
			// by 400.
			sday = (sys_year % 4 == 0 && sys_year % 100 != 0 || sys_year % 400 == 0) ? 29 : 28;
		} else {
			sday = 30;
		}
		// 设置日期的取值范围
		day.setMaxValue(sday);
		day.setMinValue(1);
		// The day's upper bound is set first, so today's day of month falls inside the range for
		// the current month.
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);
		// 设置监听事件
		month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Uses the year picker's current value, so choosing month 2 while year shows 2100
				// caps days at 28.
				int smonth = month.getValue();
				int sday = 0;
				// 设置日期的最大天数
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7 || smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else if (smonth == 2) {
					sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
				} else {
					sday = 30;
				}
				// 设置月份对应的日期天数
				final NumberPicker day = (NumberPicker) textEntryView.findViewById(R.id.number_day);
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				// 设置绘画的文本框(年月日)
				date = year.getValue() + "-" + month.getValue() + "-" + day.getValue();
			}
		});

		// A year change reapplies the same bounds and only refreshes the date string; the day
		// limit is recomputed by the month and day listeners.
		year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// 设置年
				final NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
				year.setMaxValue(2200);
				year.setMinValue(2000);
				year.setFocusable(true);
				year.setFocusableInTouchMode(true);
				// 设置绘画的文本框(年月日)
				date = year.getValue() + "-" + month.getValue() + "-" + day.getValue();
			}
		});

		// Recomputes the limit from the current month and year on each day change, so a year
		// changed earlier is taken into account here for February.
		day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// 设置年
				final NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
				// 设置月
				int smonth = month.getValue();
				int sday = 0;
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7 || smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else if (smonth == 2) {
					sday = (year.getValue() % 4 == 0 && year.getValue() % 100 != 0 || year.getValue() % 400 == 0) ? 29 : 28;
				} else {
					sday = 30;
				}
				// 设置日，并赋值给选择框
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				// 设置绘画的文本框(年月日)
				date = year.getValue() + "-" + month.getValue() + "-" + day.getValue();
			}
		});
		// 对绘画的文本框进行赋值
		date = "" + year.getValue() + "-" + month.getValue() + "-" + day.getValue();
		// 返回值
		return textEntryView;
	}

	 /**
	  * Posts the JSON under the key "json" to the named service, then parses the same Status/Data
	  * response as gLineData, adds the points as one line to the LineGraph field and writes the
	  * total.
	  */
	 private void sendRequest(String json,String serviceName) {
         HashMap<String, Object> params = new HashMap<String, Object>() ;        
         params.put("json", json);
         // The Handler is created on the calling thread, the UI thread here, so handleMessage can
         // update views directly.
         WebService.transferService(serviceName, params, new Handler() {
             public void handleMessage(Message msg) {
                 String result = (String)msg.obj;
                 ConnectivityManager connMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
                 // Connectivity is checked when the response arrives; no active network or a null
                 // result shows the network toast and skips all parsing.
                 if(networkInfo==null||result==null){
                 	Toast.makeText(DayStepCounterActivity.this, "网络不通畅", 3000).show();
                 }else{
	                 try {
	                	 JSONObject rs_result = new JSONObject(result);
	                	 //判断失败还是成功，成功进入获得数据  
	                	 String success = rs_result.getString("Status");
	                	 // Only the exact string "true" counts as success; any other Status shows
	                	 // the failure toast and leaves the chart and total unchanged.
	                	 if (success.equals("true")) {
	                		 //获得jsonarray数据
	                		 String Datas = rs_result.getString("Data");
	                		 JSONArray jsonarray=new JSONArray(Datas);
	                		 Line l = new Line();
	                		 int sum=0;
	                		 //json数组转为单个对象
	                		 for(int i=0;i<jsonarray.length();i++){
	                			 JSONObject jo=(JSONObject)jsonarray.get(i);
	                			 String x=jo.getString("x");
	                			 String y=jo.getString("y");
	                			 // Integer.valueOf throws NumberFormatException for text that is
	                			 // not an integer; the catch below handles only JSONException.
	                			 int ys=Integer.valueOf(y);
	                			 int xs=Integer.valueOf(x);
	                			 sum=sum+ys;
	                			 LinePoint p = new LinePoint();
	                			 p.setX(xs);
	                			 p.setY(ys);
	                			 l.addPoint(p);
	                			 l.setColor(Color.parseColor("#FFBB33"));
	                		 }
	                		 //添加折线图
	                		 li.addLine(l);
	                		 // The y range is fixed at 0 to 10 rather than derived from the
	                		 // points.
	                		 li.setRangeY(0, 10);
	                		 li.setLineToFill(0);
	                		 //将总步数放到文本中
	                		 tv_sum.setText(sum+"步");
	                	 }else{
	                		 Toast.makeText(DayStepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
	                	 }
					} catch (JSONException e) {
						e.printStackTrace();
                		 Toast.makeText(DayStepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
	             }
              } 
          });
	}
	 
		/**
		 * Sends the request to the service named by serverName and, on success, replaces the
		 * chart's data with the day's points and the total text.
		 */
		private void gLineData(final String serverName,String json) {
			 //然后通过一个函数来申请异步
		     HashMap<String, Object> params = new HashMap<String, Object>() ;        
		     params.put("json", json);
		     WebService.transferService(serverName, params, new Handler() {
		         public void handleMessage(Message msg) {
		             String result = (String)msg.obj;
		             ConnectivityManager connMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		             NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
		             // As in sendRequest, a missing network or null result ends with a toast and
		             // no chart change.
		             if(networkInfo==null||result==null){
		             	Toast.makeText(DayStepCounterActivity.this, "网络不通畅", 3000).show();
		             }else{
			                 try {
			                	 JSONObject rs_result = new JSONObject(result);
			                	 //判断失败还是成功，成功进入获得数据  
			                	 String success = rs_result.getString("Status");
			                	 // Status must be the string "true"; otherwise, or on a JSON parse
			                	 // error, the failure toast appears and the previous chart stays.
			                	 if (success.equals("true")) {
			                		 //获得jsonarray数据
			                		 String Datas = rs_result.getString("Data");
			                		 JSONArray jsonarray=new JSONArray(Datas);
			                		 Line l = new Line();			                		 
		                		 	 int sum=0;
		                		 	 ArrayList<String> xValues = new ArrayList<String>();
		             		 	     ArrayList<Entry> yValues = new ArrayList<Entry>();
			                		 //json数组转为单个对象
			                		 for(int i=0;i<jsonarray.length();i++){
			                			 JSONObject jo=(JSONObject)jsonarray.get(i);
			                			 String x=jo.getString("x");
			                			 String y=jo.getString("y");
			                			 
			                			 // Labels are the x values re-rendered as integers, so
			                			 // "08" becomes "8".
			                			 xValues.add(Integer.valueOf(x)+"");
			             		 		 // Each entry's x is its array position i, not the parsed
			             		 		 // x, and is linked to its label through the same index in
			             		 		 // xValues; for items (8,120) and (9,300) the labels are
			             		 		 // "8","9" and the entries are (120,0) and (300,1).
			             		 		 yValues.add(new Entry(Integer.valueOf(y), i));
			                			 
			                			 int ys=Integer.valueOf(y);
			                			 int xs=Integer.valueOf(x);
			                			 // The total is a plain int sum of every y; with the items
			                			 // above it is 420, shown as "420步", and an empty array
			                			 // shows "0步".
			                			 sum=sum+ys;
			                			 LinePoint p = new LinePoint();
			                			 p.setX(xs);
			                			 p.setY(ys);
			                			 l.addPoint(p);
			                			 l.setColor(Color.parseColor("#FFBB33"));
			                		 }
			                		 
			                	      // The legend uses this label; the set is drawn as a filled
			                	      // cubic curve with a curve intensity of 0.2.
			                	      LineDataSet lineDataSet = new LineDataSet(yValues, "计步日视图");
			                	        lineDataSet.setLineWidth(1.75f);
			                	        lineDataSet.setCircleSize(3f);
			                	        lineDataSet.setColor(Color.WHITE);
			                	        lineDataSet.setCircleColor(Color.WHITE);
			                	        lineDataSet.setHighLightColor(Color.WHITE);
			                	        lineDataSet.setDrawCircles(false);
			                	        lineDataSet.setDrawCubic(true);
			                	        lineDataSet.setCubicIntensity(0.2f);
			                	        lineDataSet.setDrawFilled(true);
			                	        lineDataSet.setFillColor(Color.rgb(0,255,255));
			    		 		 
			                	        
			                		 
			                	        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
			                	        lineDataSets.add(lineDataSet);
			                	        
			                	        // LineData pairs each entry's index with the label at that
			                	        // position in xValues, so both lists must stay the same
			                	        // length and order.
			                	        LineData lineData = new LineData(xValues, lineDataSets);


			                		 

				                		 
					                		 //添加
 				                		 showChart(lineChart, lineData, Color.parseColor("#888888"));
					                		 //将总步数放到文本中
				                		 tv_sum.setText(sum+"步");
			                	 }else{
			                		 Toast.makeText(DayStepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
			                	 }
							} catch (JSONException e) {
								e.printStackTrace();
		                		 Toast.makeText(DayStepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
							}
		             }
	              } 
	          });
		}
		
	    //显示lineChart
	    private void showChart(LineChart lineChart, LineData lineData, int color) {

	    	         // An empty description hides the chart's description text.
	    	         lineChart.setDescription("");// 数据描述
	    	         // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
	    	         lineChart.setNoDataTextDescription("You need to provide data for the chart.");
	    	         // Touch, drag and scale are enabled below, while pinch zoom is off, so the x
	    	         // and y axes scale separately.
	    	         lineChart.setGridBackgroundColor(0x70FFFFFF);

	    	         // 可以触摸
	    	         lineChart.setTouchEnabled(true);
	    	         // 可以拖动
	    	         lineChart.setDragEnabled(true);
	    	         // 可以放大缩小
	    	         lineChart.setScaleEnabled(true);
	    	         // Styling is applied before setData and the legend is configured after it, on
	    	         // the chart's own Legend object.
	    	         lineChart.setDrawBorders(false);
	    	         // 如果false，x，y轴将分别缩放
	    	         lineChart.setPinchZoom(false);
		    		 
		    		 //不同颜色
		    		 lineChart.setBackgroundColor(color);
	    	         // 设置数据
	    	         lineChart.setData(lineData);

	    	         // The legend shows circle markers at size 6 with white text to match the
	    	         // white line, and animateX then animates the x axis over 2500 milliseconds.
	    	         Legend mLegend = lineChart.getLegend(); // 设置比例图标示,就是那个一组y的value的
	    	         mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
	    	         mLegend.setFormSize(6f);// 图标大小
	    	         mLegend.setTextColor(Color.WHITE);// 颜色

	    	         // 设置X轴动画事件
	    	         lineChart.animateX(2500);// 立即执行的动画,x轴
	    	     }
}
