/*
 * Lists the districts of one city and opens the next screen for the chosen one. onCreate reads the
 * city id and name from the intent, shows a blocking progress dialog and sends {"parentid": id} to
 * the GetRegion web service. The response handler parses the Data array and calls addView once per
 * entry to inflate an empty row, then fuzhi writes each entry's Name and ID into the row at the
 * same position. The rows, the parsed array and the row counter are shared fields, so every row
 * must exist before fuzhi runs. Tapping a row passes the city and district to areaActivity and
 * closes this screen.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.valrovan.deskclock.R;
import com.example.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class districtActivity extends Activity implements View.OnClickListener {
    String cityname;
    String dqname;
    String cityid;

    private TextView tag_name, tag_zt;
    private Button sssss;
    private Xml_Operate xml_type;
    private RelativeLayout rlt_lrlb;
    private JSONArray jsonarray;
    /**
     * Position the next inflated row receives; it counts up from 0 in step with views, so row n
     * sits at views.get(n).
     */
    int index = 0;
    protected ProgressDialog progress = null;
    /**
     * Inflated rows in insertion order; fuzhi and the row click handlers look rows up here by
     * position.
     */
    List<View> views = new ArrayList<View>();
    String phone1;
    String phone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spinner_item);
        // The dialog is not cancelable; the response handler dismisses it.
        progress = ProgressDialog.show(this, null, "正在加载请稍等", true, false);
        xml_type = new Xml_Operate(this);
        Intent in = getIntent();
        cityid = in.getStringExtra("id");
        cityname = in.getStringExtra("name");
        // With an id of 12 the body is {"parentid":"12"}; a missing extra puts the text null in
        // its place.
        String json = "{\"parentid\":\"" + cityid + "\"}";
        sendRequest(json, "GetRegion", "json");


    }

    public void addView() {
        LinearLayout mainLayout;
        //找到layout文件中的LinearLayout控件llt_add_sm
        mainLayout = (LinearLayout) findViewById(R.id.llt_add_sm);
        // 创建综合信息的视图
        View view = null;
        //获得LayoutInflater实例：
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.spinner_add, null);// 定义布局
        // 将综合信息添加到mainLayout
        mainLayout.addView(view);

        rlt_lrlb = (RelativeLayout) view.findViewById(R.id.rlt_lrlb);
        // A view holds one click listener, so the one lr_clicl sets just after this replaces it.
        rlt_lrlb.setOnClickListener(this);

        // The tag stores the position as text, e.g. "2" for the third row, which is parsed
        // straight back to 2 for the click handler.
        view.setTag(index + "");

        lr_clicl(Integer.parseInt(view.getTag().toString()));

        views.add(view);

        index++;
    }

    /**
     * The captured row position lets a tap read the Name and ID text that fuzhi put in that row;
     * these become the district extras for areaActivity.
     */
    private void lr_clicl(final int index) {
        rlt_lrlb.setOnClickListener(new View.OnClickListener() {  //监听

            @Override
            public void onClick(View v) {
                tag_name = (TextView) views.get(index).findViewWithTag("tag_name");
                tag_zt = (TextView) views.get(index).findViewWithTag("tag_zt");

                String districtname = tag_name.getText().toString();
                String distriid = tag_zt.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("cityid",cityid);
                intent.putExtra("cityName",cityname);
                intent.putExtra("districtname",districtname);
                intent.putExtra("distriid",distriid);
                intent.setClass(districtActivity.this, areaActivity.class);
                startActivityForResult(intent, 0);
                districtActivity.this.finish();
            }
        });
    }

    /**
     * Any touch that no child view consumes closes the screen, for example one on blank space
     * around the rows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }


    /**
     * Puts the JSON body under the key jsonStr and hands it with the service name to WebService;
     * the reply text comes back as msg.obj. The Handler is created on the calling thread, here the
     * main thread via onCreate, so handleMessage can update views.
     */
    private void sendRequest(String json, String serviceName, String jsonStr) {

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(jsonStr, json);
        WebService.transferService(serviceName, hashMap,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String string = (String) msg.obj;
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                        // Connectivity is checked only after the response has arrived; with no
                        // active network, or no response, it is ignored and the dialog closes.
                        if (activeNetInfo == null || string == null) {

                            Toast.makeText(districtActivity.this, "网络不通畅", 3000).show();
                            progress.dismiss();

                        } else {
                            try {
                                progress.dismiss();


                                JSONObject json = new JSONObject(string);
                                // getString yields the Data value as text, which is then parsed
                                // again as an array; a Data of [{"Name":"A","ID":"5"}] gives one
                                // entry.
                                String Datas = json.getString("Data");//总节点

                                jsonarray = new JSONArray(Datas);

                                // Each entry only adds a blank row here; the text is filled in
                                // afterwards by fuzhi.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jo = (JSONObject) jsonarray
                                            .get(i);
                                    addView();   //添加综合信息

                                }
                                fuzhi();

                            } catch (JSONException e) {
                                // A parse failure leaves any rows already added in place, still
                                // blank.
                                e.printStackTrace();
                                Toast.makeText(districtActivity.this, "失败", Toast.LENGTH_SHORT).show();


                            }

                        }

                    }


                }
        );
    }

    /**
     * Copies the Name and ID of entry i into the tag_name and tag_zt views of row i, so it depends
     * on views holding the rows in the same order as jsonarray. An entry missing either key throws
     * before any text is set, is logged and leaves that row blank, while the loop carries on with
     * the next entry.
     */
    private void fuzhi() {
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jo = null;
            try {
                jo = (JSONObject) jsonarray
                        .get(i);

                String name = jo.getString("Name") + "";
                String ID = jo.getString("ID") + "";

                tag_name = (TextView) views.get(i).findViewWithTag("tag_name");
                tag_name.setText(name);

                tag_zt = (TextView) views.get(i).findViewWithTag("tag_zt");

                tag_zt.setText(ID);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {


    }


}
