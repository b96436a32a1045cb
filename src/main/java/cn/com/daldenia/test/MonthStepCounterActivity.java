/*
 * Shows one elder's step counts for a month as a line chart and a total. onCreate takes the elder
 * id from xml_laorenid.xml, or from LRVO's device id when LRVO holds both a name and a device id.
 * It then builds a JSON request with counttype "m" and the current year-month, and passes it to
 * gLineData. gLineData posts the request to the QueryLaoRenJiBuChat service and, in its Handler,
 * turns the Status/Data reply into chart entries and a summed total. Tapping the month button
 * opens a dialog built by timeSet, whose pickers keep the shared field date current; confirming
 * re-queries with that date.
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
import android.view.View.OnClickListener;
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

/**
 * 老人计步月视图
 *
 */
public class MonthStepCounterActivity extends Activity {
	/**
	 * Reads the stored elder id; getStr1 is read right after ReadXml, so the read must come first.
	 */
	private Xml_Operate xml_laorenid;
	private String name;
	private String num;
	private String remind_begindate;
	private String remind_edndate;
	private String remind_time;
	private String remind_description;
	private String remind_id;
	private Button btn_year;
	LineGraph li;
	private String remind_laorenid;
	private String remind_xd_laorenid;
	/**
	 * Sent as "id" in every request; it is set once in onCreate and reused when the dialog is
	 * confirmed.
	 */
	private String xd_laorenid;
	/**
	 * Year-month text as "year-month" with no zero padding, so month 3 is written as 3, not 03;
	 * written by timeSet and its listeners.
	 */
	private String date;
	private LineChart lineChart;
	private TextView tv_sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bargraph);

		li = (LineGraph) findViewById(R.id.linegraph);
		btn_year = (Button) findViewById(R.id.btn_year);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		// 获取老人id
		xml_laorenid = new Xml_Operate(this);
		xml_laorenid.ReadXml("xml_laorenid.xml");
		xd_laorenid = xml_laorenid.getStr1();
		// LRVO's device id takes precedence over the file value, but only when both name and
		// device id are non-null.
		if(LRVO.getName() != null && LRVO.getShebeiid() != null){
			xd_laorenid = LRVO.getShebeiid();
		}
		Time t = new Time();
		t.setToNow();
		int sys_year = t.year; // 当前年
		// Time.month counts from 0, so 1 is added to get 1 to 12.
		int sys_month = t.month + 1; // 当前月
		// =======================获取系统时间====================
		String time = sys_year + "-" + sys_month; // 拼接时间
		btn_year.setText(time); // 设置时间
		// The payload has the keys id, counttype and counttime; gLineData sends it under the map
		// key "json".
		String json = "{\"id\": \"" + xd_laorenid + "\",     \"counttype\": "
				+ "\"" + "m" + "\",     \"counttime\": " + "\"" + time + "\" }";

		lineChart = (LineChart) findViewById(R.id.spread_line_chart);
		gLineData("QueryLaoRenJiBuChat", json);
		btn_year.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSwitch();

			}

		});

	}

	/**
	 * 切换月份
	 */
	private void timeSwitch() {
		// timeSet resets date to the current year-month, so confirming without touching the
		// pickers queries the current month.
		View textEntryView = timeSet(remind_begindate);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by back or an outside tap; only one of its two buttons
		// closes it.
		builder.setCancelable(false);
		builder.setView(textEntryView);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int whichButton) {
				// date is set in timeSet() and its listeners. Confirming queries the chosen
				// year-month for the same elder.
				btn_year.setText(date + "");
				btn_year = (Button) findViewById(R.id.btn_year);
				String json = "{\"id\": \"" + xd_laorenid
						+ "\",     \"counttype\": " + "\"" + "m"
						+ "\",     \"counttime\": " + "\"" + date + "\" }";
				gLineData("QueryLaoRenJiBuChat", json);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				// Cancelling sends no request, and the next dialog resets date anyway.
				setTitle("");
			}
		});
		builder.show();
	}

	/**
	 * 切换时间
	 * 
	 * @param setdate
	 */
	@SuppressLint("SimpleDateFormat")
	private View timeSet(String setdate) {
		View textEntryView = LayoutInflater.from(MonthStepCounterActivity.this)
				.inflate(R.layout.times, null);
		final NumberPicker year = (NumberPicker) textEntryView
				.findViewById(R.id.number_years);
		final NumberPicker month = (NumberPicker) textEntryView
				.findViewById(R.id.number_month);
		final NumberPicker day = (NumberPicker) textEntryView
				.findViewById(R.id.number_day);
		TextView tv_month = (TextView) textEntryView
				.findViewById(R.id.tv_number_month);
		TextView tv_day = (TextView) textEntryView
				.findViewById(R.id.tv_number_day);
		// With the day hidden, only year and month are chosen; date never contains a day.
		day.setVisibility(View.GONE);
		tv_day.setVisibility(View.GONE);
		Time t = new Time();
		t.setToNow();
		// 得到当前年
		int sys_year = t.year;
		// 得到当前月份，注意要加1
		int sys_month = t.month + 1;
		// 获取当前月的月日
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
		int smonth = month.getValue();
		int sday = 0;
		// Days per month: 31 for months 1, 3, 5, 7, 8, 10 and 12, 28 for month 2 and 30 otherwise;
		// this sets the hidden day picker's range.
		if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
				|| smonth == 8 || smonth == 10 || smonth == 12) {
			sday = 31;
		} else if (smonth == 2) {
			sday = 28;
		} else {
			sday = 30;
		}
		day.setMaxValue(sday);
		day.setMinValue(1);
		day.setValue(sys_date);
		day.setFocusable(true);
		day.setFocusableInTouchMode(true);

		// A month change resets the day range for the new month and rebuilds date, e.g. year Y
		// with month 11 gives "Y-11".
		month.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				int sday = 0;
				int smonth = month.getValue();
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
						|| smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else if (smonth == 2) {
					sday = 28;
				} else {
					sday = 30;
				}
				NumberPicker day = (NumberPicker) textEntryView
						.findViewById(R.id.number_day);
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);
				date = year.getValue() + "-" + month.getValue()
						+ "";

			}
		});
		// A year change re-applies the same 2000 to 2200 range and rebuilds date from both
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
				date = year.getValue() + "-" + month.getValue()
						+ "";

			}
		});
		// A day change also rebuilds date; the day value itself is not part of it.
		day.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				NumberPicker year = (NumberPicker) textEntryView
						.findViewById(R.id.number_years);
				int sday = 0;
				int smonth = month.getValue();
				if (smonth == 1 || smonth == 3 || smonth == 5 || smonth == 7
						|| smonth == 8 || smonth == 10 || smonth == 12) {
					sday = 31;
				} else if (smonth == 2) {
					sday = 28;
				} else {
					sday = 30;
				}
				day.setMaxValue(sday);
				day.setMinValue(1);
				day.setFocusable(true);
				day.setFocusableInTouchMode(true);

				date = year.getValue() + "-" + month.getValue()
						+ "";

			}
		});
		// Sets date before any picker moves, so a confirm without changes still has a value.
		date = year.getValue() + "-" + month.getValue()
				+ "";
		return textEntryView;
		

	}

	/**
	 * 请求计步数据并统计总步数
	 * 
	 * @param json
	 */
	private void sendRequest(final String json, String server) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("json", json);
		WebService.transferService(server, hashMap, new Handler() {
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// NetworkInfo 保存网络状态 ： 是否连接 连接方式
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				// A null reply or no active network shows the network toast and parses nothing.
				if (info == null || string == null) {
					Toast.makeText(MonthStepCounterActivity.this, "网络不通畅", 3000)
							.show();
				} else {
					try {
						JSONObject result = new JSONObject(string);

						// A missing Status or Data key throws JSONException, which the catch turns
						// into the failure toast.
						String success = result.getString("Status");
						if (success.equals("true") == true) {
							String Datas = result.getString("Data");
							JSONArray jsonarray = new JSONArray(Datas);
							Line l = new Line();
							int sum = 0;
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jo = (JSONObject) jsonarray.get(i);
								String x = jo.getString("x");
								String y = jo.getString("y");
								int ys = Integer.valueOf(y);
								int xs = Integer.valueOf(x);
								sum += ys;
								LinePoint p = new LinePoint();
								p.setX(xs + i);// 设置X轴坐标，数据浮点皆可
								p.setY(ys);// Y轴上数据值
								l.addPoint(p);
								l.setColor(Color.parseColor("#FFBB33"));// 设置该线条的颜色
							}
							tv_sum.setText(sum+"步");
						} else {
							Toast.makeText(MonthStepCounterActivity.this, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MonthStepCounterActivity.this, "失败", Toast.LENGTH_SHORT)
								.show();

					}
				}

			}
		});
	}

	/**
	 * 请求计步数据并绘制折线图
	 * 
	 * @param serverName
	 * @param json
	 */
	private void gLineData(String serverName, final String json) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("json", json);

		WebService.transferService(serverName, hashMap, new Handler() {
			public void handleMessage(Message msg) {
				String string = (String) msg.obj;
				// NetworkInfo 保存网络状态 ： 是否连接 连接方式
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				// 判断是否使用网络
				if (info == null || string == null) {
					Toast.makeText(MonthStepCounterActivity.this, "网络不通畅",
							3000).show();
				} else {
					try {
						JSONObject result = new JSONObject(string);

						String success = result.getString("Status");
						if (success.equals("true") == true) {
							String Datas = result.getString("Data");
							JSONArray jsonarray = new JSONArray(Datas);
							Line l = new Line();
							int sum = 0;
							//==============
							//存储xy值
							ArrayList<String> xValues = new ArrayList<String>();
							//纵向值，y轴值
							ArrayList<Entry> yValues = new ArrayList<Entry>();
							//==============
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject jo = (JSONObject) jsonarray.get(i);
								String x = jo.getString("x");
								String y = jo.getString("y");
								//方便显示使用=======================
								xValues.add(Integer.valueOf(x)+"");
								//只能存储float,int类型
								yValues.add(new Entry(Integer.valueOf(y), i));
								//================================
								int ys = Integer.valueOf(y);
								int xs = Integer.valueOf(x);
								sum += ys;
								LinePoint p = new LinePoint();
								p.setX(xs);// 设置X轴坐标，数据浮点皆可
								p.setY(ys);// Y轴上数据值
								l.addPoint(p);
								l.setColor(Color.parseColor("#FFBB33"));// 设置该线条的颜色
							}
							
							//============
					        // create a dataset and give it a type
					        LineDataSet lineDataSet = new LineDataSet(yValues, "计步月视图");
					        //用y轴的集合来设置参数
					        lineDataSet.setLineWidth(1.75f); // 线宽
					        lineDataSet.setCircleSize(3f);// 显示的圆形大小
					        lineDataSet.setColor(Color.WHITE);// 显示颜色
					        lineDataSet.setCircleColor(Color.WHITE);// 圆形的颜色
					        lineDataSet.setHighLightColor(Color.WHITE); // 高亮的线的颜色
					        // Point markers are hidden, and the line is drawn as a smoothed cubic
					        // curve with intensity 0.2.
					        lineDataSet.setDrawCircles(false);
					        lineDataSet.setDrawCubic(true);
					        lineDataSet.setCubicIntensity(0.2f);
					        //填充此线，即下面一片深色
					        lineDataSet.setDrawFilled(true);
					        lineDataSet.setFillColor(Color.rgb(0, 255, 255));
					        
					        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
					        lineDataSets.add(lineDataSet); // add the datasets

					        //用x轴集合和y轴集合生成的lineDataSets
					        LineData lineData = new LineData(xValues, lineDataSets);
					        // Each successful reply replaces the chart's data with the newly built
					        // set.
					        showChart(lineChart, lineData, Color.parseColor("#888888"));
							//===============
							
							tv_sum.setText(sum+"步");
						} else {
							Toast.makeText(MonthStepCounterActivity.this, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MonthStepCounterActivity.this, "失败", Toast.LENGTH_SHORT)
								.show();

					}
				}

			}
		});
	}
	/**
	 * Applies styling and touch settings, sets the data, then styles the legend, which must follow
	 * setData, and animates the X axis over 2500 ms.
	 */
	private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");

        // grid background color
        lineChart.setGridBackgroundColor(0x70FFFFFF);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.setDrawBorders(false); // 组表外边线没有了 边框消失
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);
        
        lineChart.setBackgroundColor(color);// 设置背景

        // now, add the data to the chart
        lineChart.setData(lineData);

        // get the legend (only possible after setting data)
        Legend mLegend = lineChart.getLegend();

        // modify the legend ...
        mLegend.setForm(LegendForm.CIRCLE);
        mLegend.setFormSize(6f);// 图例形状大小
        mLegend.setTextColor(Color.WHITE);// 设置图例标签文本的颜色
        
        lineChart.animateX(2500); // 执行X轴动画
	}

}
