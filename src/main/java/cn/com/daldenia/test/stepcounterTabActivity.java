/*
 * Hosts three step-count pages as embedded activities under one header, switching between them
 * with a radio group. Each page is started through the group's LocalActivityManager under its own
 * id, and its window view becomes the only child of the container layout. onCreate shows the first
 * page, wires the radio group and then sets up the header, whose left button closes the group.
 */
package cn.com.daldenia.test;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

/**
 * 计步Tab界面
 */
public class stepcounterTabActivity extends ActivityGroup {

    private RadioButton tbn_tz, tbn_sc;
    /**
     * Static, so each new instance overwrites it with itself; the radio listener builds its page
     * intents from it.
     */
    public static Context context;
    /**顶部栏左回退*/
    protected Button btn_leftTop;
    /**顶部栏右按钮*/
    protected Button btn_rightTop;
    /**顶部栏标题*/
    protected TextView tv_head;
    /**
     * Static like manager, so both refer to the layout and manager of the most recently created
     * instance.
     */
    private static LinearLayout container;
    private static LocalActivityManager manager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.step_counter_layout);

        context = this;
        manager = this.getLocalActivityManager();
        container = (LinearLayout) findViewById(R.id.llt_tab);
        radioGroup = (RadioGroup) findViewById(R.id.rdg_tab);
        tbn_tz = (RadioButton) findViewById(R.id.tbn_clxx);
        tbn_sc = (RadioButton) findViewById(R.id.tbn_sc);
        // Emptying the container first keeps exactly one page window in it.
        container.removeAllViews();

        container.addView(manager.startActivity("PAGE_0",
                new Intent(context, StepCounterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()  //点击事件
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {  //id点击事件
                // tbn_clxx shows PAGE_0 (StepCounterActivity), tbn_tz shows PAGE_1
                // (MonthStepCounterActivity) and tbn_sc shows PAGE_2 (DayStepCounterActivity). The
                // field tbn_tz is bound to the tbn_clxx button, not to the tbn_tz id.
                switch (checkedId) {

                    case R.id.tbn_clxx:  //当按钮选中时
                        // Without this the new page window would be stacked below the previous one
                        // in the LinearLayout.
                        container.removeAllViews();  //清空页面
                        container.addView(  //执行
                                manager.startActivity(
                                        "PAGE_0",   //标识(tag)
                                        new Intent(context, StepCounterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                        .getDecorView());

                        break;
                    case R.id.tbn_tz:  //当按钮选中时
                        container.removeAllViews();  //清空页面
                        container.addView(  //执行
                                manager.startActivity(
                                        "PAGE_1",   //标识(tag)
                                        new Intent(context, MonthStepCounterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                        .getDecorView());
                        break;
                    case R.id.tbn_sc:  //当按钮选中时
                        container.removeAllViews();
                        container.addView(manager
                                .startActivity(
                                        "PAGE_2",   //标识(tag)
                                        new Intent(context, DayStepCounterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                                .getDecorView());
                        break;
                    // Any other id leaves the current page showing.
                    default:
                        break;
                }
            }
        });


        // Runs after setContentView, because the header buttons and title are looked up in
        // step_counter_layout.
        initHead();
    }

    /**
     * 顶部栏初始化
     */
    protected void initHead() {
        btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
        btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("计步");
        btn_leftTop.setVisibility(View.VISIBLE);
        btn_leftTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepcounterTabActivity.this.finish();
            }
        });
    }
}
