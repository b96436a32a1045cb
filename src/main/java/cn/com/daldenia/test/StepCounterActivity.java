/*
 * Shows a yearly step-count line chart for one elder and lets the user pick another year or
 * another elder. onCreate reads the elder id from xml_laorenid.xml and lets init replace it from
 * LRVO. It then calls gLineData for the current year; its Handler parses the Status/Data reply,
 * draws the chart through showChart and writes the step total to tv_sum. The year dialog built by
 * timeSet keeps the chosen year in date, which its confirm button sends to gLineData. The switch
 * button runs sendLr, then LRActivity, then onActivityResult, which stores the new elder in LRVO
 * and calls refresh.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepCounterActivity extends Activity{
	LineGraph li;
	private Button btn_year;
	private TextView tv_sum;
	private Button btn_qh;
	
	/**
	 * Each instance is pointed at one XML file with ReadXml before getStr1 is read from it: user
	 * id, user type and the stored elder id.
	 */
	private Xml_Operate xml_userid,xml_type,xml_laorenid;
	
	/**
	 * Year chosen in the picker, as text; set by timeSet when the dialog is built and on each
	 * picker change, and read by the dialog's confirm button.
	 */
	private String date;
	/**
	 * Elder id sent as "id" in every chart request; it starts from xml_laorenid.xml and is
	 * replaced in init when LRVO holds both a name and a device id.
	 */
	private String xd_laorenid;
	
	//mpandan chart 图 
	private LineChart lineChart;
	private String name, num;
	
	//提醒的信息
	private String remind_begindate,remind_edndate,remind_description,remind_time,remind_id,remind_laorenid,remind_xd_laorenid;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bargraph);
		li = (LineGraph) findViewById(R.id.linegraph);
		
		btn_year = (Button) findViewById(R.id.btn_year);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		xml_laorenid = new Xml_Operate(this);
		// The stored id is read before init runs, so that init can overwrite it with an elder
		// chosen earlier through LRVO.
		xml_laorenid.ReadXml("xml_laorenid.xml");
		xd_laorenid = xml_laorenid.getStr1();
		//获取老人的主键id

		btn_qh = (Button) findViewById(R.id.btn_qh);
		btn_qh.setVisibility(View.VISIBLE);
		
		
		init();
		
		//当前时间
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		// Time.year holds the full year number, so the first request covers the current calendar
		// year.
		int sys_year = t.year;
		
		// Request body: counttype y asks for a year view and counttime names the year; the same
		// shape is built again in timeSwitch with the picked year.
		String json = "{\"id\": \""+xd_laorenid+"\",     \"counttype\": \"y\",     \"counttime\": \""+sys_year+"\" }";
		
		//Mpandroidchart 图 构建
		lineChart = (LineChart) findViewById(R.id.spread_line_chart);
		//请求数据
		gLineData("QueryLaoRenJiBuChat", json);
		
		// The year button only opens the picker dialog; the chart reloads after the dialog's
		// confirm button.
		btn_year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSwitch();
			}
		});
		
		//切换老人的 位置
		btn_qh.setOnClickListener(new View.OnClickListener() {
			// Switching elders is a chain: sendLr fetches positions, LRActivity shows them, and
			// onActivityResult takes the choice.
			@Override
			public void onClick(View v) {
				sendLr();
			}
		});
		
	}
	
	//xml文件获取
	private void init(){
		// Only the two readers used by sendLr are created here; their files are read later, inside
		// sendLr, on every call.
		xml_userid = new Xml_Operate(this);
		xml_type = new Xml_Operate(this);
		//切换老人
		String name = LRVO.getName();
		String laorenid = LRVO.getShebeiid();
		
		// Both values must be non-null for the override; if either is null, the id read from
		// xml_laorenid.xml in onCreate stays.
		if(name != null && laorenid != null){
			xd_laorenid = laorenid;
		}
	}
	//切换老人的方法，进行后台webservice调用
	private void sendLr() {
		
		// Both files are read on every call; if either value is null, a toast asks for a new login
		// and no request is sent.
		xml_userid.ReadXml("UserId.xml");
		xml_type.ReadXml("UserType.xml");
		String userid = xml_userid.getStr1();
		String type = xml_type.getStr1();
		
		if(userid == null || type == null){
			Toast.makeText(this, "信息有误，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String user = "{\"userid\": \""+userid+"\","+
				"\"usertype\": \""+type+"\"}";
		hashMap.put("json", user);
		// The reply arrives on this Handler with the response text in msg.obj; a null text is
		// treated the same as having no network.
		WebService.transferService("QueryLaoRenMapByUserId", hashMap,new Handler() {
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// 验证网络
				ConnectivityManager connMgr = (ConnectivityManager) 
			     getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
			    // With no active network or no response text a toast is shown and parsing is
			    // skipped.
			    if(info==null||string==null){
			    	Toast.makeText(StepCounterActivity.this, "网络不通畅", 3000).show();
			    }else{
			    // 服务器返回数据
			    	try {
						JSONObject result = new JSONObject(string);
						// Only Status "true" goes on; any other status is dropped silently, while
						// malformed JSON or a missing key lands in the catch and shows a failure
						// toast.
						if(result.getString("Status").equals("true")){
							// WeiZhi holds the positions as a string and is passed unchanged to
							// LRActivity through click_name.
							String Datas = result.getString("WeiZhi");//数据内容   老人的定位点
							//再次点击，进行跳转
							click_name(Datas,num);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(StepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
			        }
			     };
		  });
		
		
	}
	//跳转
	public void click_name(String json,String name){
		// Starts LRActivity with request code 0, so its answer returns through onActivityResult.
		Intent intent = new Intent();
		intent.setClass(this, LRActivity.class);
		//传递 老人的位置
		intent.putExtra("json", json);
		//传递 老人的名称
		intent.putExtra("name", name);
		startActivityForResult(intent, 0);
	}
	//重写
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Any non-null result Intent is handled, whatever the request or result code.
		if(data!=null){
			String name = data.getExtras().getString("name");
			String zt = data.getExtras().getString("zt");
			String jd = data.getExtras().getString("jd");
			String wd = data.getExtras().getString("wd");
			String phone1 = data.getExtras().getString("phone1");
			String phone2 = data.getExtras().getString("phone2");
			String shebei = data.getExtras().getString("sheibei");
			
			
			//存入LRVO类中。
			LRVO.setName(name);
			LRVO.setZt(zt);
			LRVO.setShebeiid(shebei);
			
			refresh();
			
		}
	}
	
	//刷新页面
	private void refresh(){
		// This screen finishes and a new stepcounterTabActivity is started in its place.
		finish();
		Intent intent = new Intent(this,stepcounterTabActivity.class);
		startActivity(intent);
	}
	
	//日期时间的选择
	private void timeSwitch(){
		// timeSet also seeds date with the current year, so confirming without moving the picker
		// still sends a valid year.
		View textEntryView = timeSet(remind_begindate);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable: the dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.setView(textEntryView);
		
		// On confirm, the chosen year becomes the button text and the yearly data is requested
		// again for the same elder.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int whichButton) {
					btn_year.setText(""+ date);
					btn_year = (Button) findViewById(R.id.btn_year);
					
					
					String json = "{\"id\": \""+xd_laorenid+"\",     \"counttype\": \"y\",     \"counttime\": \""+date+"\" }";
					//Mpandroidchart 图 构建
					//请求数据
					gLineData("QueryLaoRenJiBuChat", json);
					
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel leaves date's previous chart and button text as they were and clears the
				// window title.
				setTitle("");
			}
		});
		
		builder.show();
	}
	@SuppressLint("SimpleDateFormat")
	private View timeSet(String setdate){
		// The times layout holds year, month and day pickers; only the year picker stays visible,
		// so the month and day rules below act on hidden views.
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.times, null);
		NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
		NumberPicker month = (NumberPicker) textEntryView.findViewById(R.id.number_month);
		NumberPicker day = (NumberPicker) textEntryView.findViewById(R.id.number_day);
		TextView tv_month =  (TextView) textEntryView.findViewById(R.id.tv_number_month); 
		TextView tv_day =  (TextView) textEntryView.findViewById(R.id.tv_number_day); 
		
		//隐藏点
		month.setVisibility(View.GONE);
		day.setVisibility(View.GONE);
		tv_month.setVisibility(View.GONE);
		tv_day.setVisibility(View.GONE);
		
		//当前时间
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int sys_year = t.year;
		// Time.month counts from 0, so one is added; January comes in as 0 and becomes 1.
		int sys_month = t.month+1;
		int sys_date = t.monthDay;
		
		// Years are limited to the range 2000 to 2200.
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
		
		//相应规则
		int smonth = month.getValue();
		// Day limit per month: 31 for months 1, 3, 5, 7, 8, 10 and 12, 28 for February, otherwise
		// 30; month 4 gives 30.
		int sday = 30;
		if(smonth == 1||smonth == 3||smonth == 5||smonth == 7||smonth == 8||smonth == 10||smonth == 12){
			sday = 31;
		}else if(smonth == 2){
			sday = 28;
		}
		day.setMaxValue(sday);
		day.setMinValue(1);
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);
		
		//检查状态
		month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int smonth = month.getValue();
				int sday = 30;
				if(smonth == 1||smonth == 3||smonth == 5||smonth == 7||smonth == 8||smonth == 10||smonth == 12){
					sday = 31;
				}else if(smonth == 2){
					sday = 28;
				}
				NumberPicker day = (NumberPicker) textEntryView.findViewById(R.id.number_day);
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
			}
		});
		
		
		// Each year change stores the new year in date, which the confirm button reads.
		year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
				year.setMaxValue(2200);
				year.setMinValue(2000);
				year.setFocusable(true);
				year.setFocusableInTouchMode(true);
				date = ""+year.getValue();
			}
			
		});
		// A day change recomputes the day range and refreshes date from the year picker.
		day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				NumberPicker year = (NumberPicker) textEntryView.findViewById(R.id.number_years);
				int smonth = month.getValue();
				int sday = 30;
				if(smonth == 1||smonth == 3||smonth == 5||smonth == 7||smonth == 8||smonth == 10||smonth == 12){
					sday = 31;
				}else if(smonth == 2){
					sday = 28;
				}
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				date = ""+year.getValue();
			}
			
		});
		// Set once here so date matches the shown year even if the user never scrolls.
		date = ""+year.getValue();
		return textEntryView;
	}
	
	//画线算法
	//webservice调用
	private void sendRequest(String json,String serverName){
		
		// Posts json to serverName and, when Status is "true", adds up the y values of the Data
		// array into tv_sum.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("json",json);
		WebService.transferService(serverName,hashMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String string = (String) msg.obj;       
              // 验证网络
                ConnectivityManager connMgr = (ConnectivityManager) 
         	     getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if(info==null||string==null){
                	Toast.makeText(StepCounterActivity.this, "网络不通畅", 3000).show();
                }else{
         	        // 服务器返回数据
            			try {
                            JSONObject result = new JSONObject(string);
                            String success = result.getString("Status");//判断获取数据是否成功的字段
                            if(success.equals("true")){
                            	String Datas= result.getString("Data");//数据内容
                                JSONArray jsonarray = new JSONArray(Datas);//数组
                               
                                //画布
                                Line l = new Line();
                                int sum = 0;
                                // Each element needs fields x and y that parse as integers; a
                                // value that is not an integer throws NumberFormatException, which
                                // is not a JSONException and so passes by the catch below.
                                for (int i = 0; i < jsonarray.length(); i++) {
                               	 	JSONObject jo = (JSONObject) jsonarray.get(i);
                                    String x = jo.getString("x");
                                    String y = jo.getString("y");
                                    int ys = Integer.valueOf(y);
                                    int xs = Integer.valueOf(x);
                                    // The total is a plain sum of y; values 1200, 800 and 0 give
                                    // 2000, shown as 2000步.
                                    sum = sum + ys;
                                    	
                                    LinePoint p = new LinePoint();
                                    p.setX(xs);
                                    p.setY(ys);
                                    l.addPoint(p);
                                    l.setColor(Color.parseColor("#FFBB33"));
                                    
                                    
                                }
                                
                                
                                //总和
                                tv_sum.setText(sum+"步");
                                
                                
                                
 
                            }else{
                            	Toast.makeText(StepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(StepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
            			
         	        }
            }
        });
		
	}

	//画线算法2  mpandan
	private void gLineData(String serverName,String json){
		// Posts json as the single "json" parameter to serverName; the reply is handled on the
		// Handler below, which redraws the chart only when Status is "true".
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("json",json);
		WebService.transferService(serverName,hashMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String string = (String) msg.obj;       
              // 验证网络
                ConnectivityManager connMgr = (ConnectivityManager) 
         	     getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                if(info==null||string==null){
                	Toast.makeText(StepCounterActivity.this, "网络不通畅", 3000).show();
                }else{
         	        // 服务器返回数据
            			try {
                            JSONObject result = new JSONObject(string);
                            String success = result.getString("Status");//判断获取数据是否成功的字段
                            if(success.equals("true")){
                            	String Datas= result.getString("Data");//数据内容
                            	
                                // Data holds a JSON array encoded as a string, so it is parsed a
                                // second time.
                                JSONArray jsonarray = new JSONArray(Datas);//数组
                                
                                //画布
                                Line l = new Line();
                                int sum = 0;
                                
                                //关于Mpandridchart 图中需要得到数据
                                ArrayList<String> xValues = new ArrayList<String>();
                                ArrayList<Entry> yValues = new ArrayList<Entry>();
                                
                                for (int i = 0; i < jsonarray.length(); i++) {
                               	 	JSONObject jo = (JSONObject) jsonarray.get(i);
                                    String x = jo.getString("x");
                                    String y = jo.getString("y");
                                    
                                    // The x values become the axis labels, while each Entry takes
                                    // the element's array index as its position, so points are
                                    // placed in reply order, not by x value.
                                    xValues.add(Integer.valueOf(x)+"");
                                    yValues.add(new Entry(Integer.valueOf(y),i));
                                    
                                    int ys = Integer.valueOf(y);
                                    int xs = Integer.valueOf(x);
                                    sum = sum + ys;
                                    	
                                    LinePoint p = new LinePoint();
                                    p.setX(xs);
                                    p.setY(ys);
                                    l.addPoint(p);
                                    l.setColor(Color.parseColor("#FFBB33"));
                                    
                                }
                                
                                //Mpandroid图表
                                LineDataSet lineDataSet = new LineDataSet(yValues,"计步年视图");
                                // Styling: a smoothed cubic line without circles, filled in cyan
                                // below the curve.
                                lineDataSet.setLineWidth(1.75f);//线宽
                                lineDataSet.setCircleSize(3.0f);//显示的圆小
                                lineDataSet.setColor(Color.WHITE);//显示颜色
                                lineDataSet.setCircleColor(Color.WHITE);//圆形的颜色
                                lineDataSet.setHighLightColor(Color.WHITE); //高亮的线的颜色 
                                
                                lineDataSet.setDrawCircles(false);
                                lineDataSet.setDrawCubic(true);
                                lineDataSet.setCubicIntensity(0.2f);
                                lineDataSet.setDrawFilled(true); //设置包括的范围区域填充颜色
                                lineDataSet.setFillColor(Color.rgb(0, 255, 255)); //设置填充的颜色
                                
                                
                                
                                //传入显数据的集合
                                ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
                                // One dataset goes with the label list; both have one item per
                                // array element, so their lengths match.
                                lineDataSets.add(lineDataSet);
                                //Mpandroidchart
                                LineData lineData = new LineData(xValues,lineDataSets);
                                 
                                //Mpandroidchart 图像绘制
                                showChart(lineChart, lineData, Color.parseColor("#888888"));
                              
                                //总和
                                tv_sum.setText(sum+"步");
                                
                            }else{
                            	Toast.makeText(StepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(StepCounterActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
            			
         	        }
            }
        });
	}
	
	
	private void showChart(LineChart lineChart, LineData lineData, int color){
		// Every call sets the styling and replaces the data on the same LineChart, so a new year's
		// reply overwrites the previous year's curve.
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		
		lineChart.setGridBackgroundColor(0x70FFFFFF);//设置网格背景的画笔的颜色。
		
		lineChart.setTouchEnabled(true);//设置所有触摸手势
		lineChart.setDragEnabled(true);  //拖拽
		lineChart.setScaleEnabled(true); //缩放
		lineChart.setDrawBorders(false); //边界
		lineChart.setPinchZoom(false);   //x,y 轴同时缩放   
		
		//设置背景
		lineChart.setBackgroundColor(color);

		// The data is set before the legend is read, so the legend lists this dataset's label.
		lineChart.setData(lineData);
		
		Legend mLegend = lineChart.getLegend();
		mLegend.setForm(Legend.LegendForm.CIRCLE);
		mLegend.setFormSize(6f);
		mLegend.setTextColor(Color.WHITE); //颜色
		// Draws the line in from left to right over 2500 ms.
		lineChart.animateX(2500);
	}
	
	/**
	 * Builds count points labeled 0 to count-1 with random y values from 3 up to range+3; count 3
	 * and range 10 give labels 0, 1, 2 and values in [3, 13).
	 */
	private LineData getLineData(int count, float range) {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {

            // x轴显示的数据，这里默认使用数字下标显示
            xValues.add("" + i);
        }


        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {

            // y轴的数据
            float value = (float) (Math.random() * range) + 3;
            yValues.add(new Entry(value, i));
        }


        // 创建折线数据集
        LineDataSet lineDataSet = new LineDataSet(yValues, "测试折线图");
        lineDataSet.setLineWidth(1.75f);//线宽
        lineDataSet.setCircleSize(3.0f);//显示的圆小
        lineDataSet.setColor(Color.WHITE);//显示颜色
        lineDataSet.setCircleColor(Color.WHITE);//圆形的颜色
        lineDataSet.setHighLightColor(Color.WHITE); //高亮的线的颜色 

       
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;
    }
	
	
}
