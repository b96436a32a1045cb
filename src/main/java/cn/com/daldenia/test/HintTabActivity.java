/*
 * Hosts three tab pages on one screen by running them as embedded activities through a
 * LocalActivityManager and swapping each page's decor view into a single container. The first page
 * is loaded in onCreate, and the radio group's listener replaces the shown page on each check
 * change. Back asks for confirmation before ending the process.
 */
package cn.com.daldenia.test;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

import me.maxwin.EnshrineActivity;
import me.maxwin.XListViewActivity;

public class HintTabActivity extends ActivityGroup {
	/**
	 * Static so the listener can reach them; each onCreate overwrites them with the current
	 * instance's objects.
	 */
	private static LinearLayout container;
	private RadioGroup radioGroup;
	public static Context context;
	private RadioButton tbn_tz,tbn_sc;
	private static LocalActivityManager manager;
	protected Button btn_leftTop,btn_rightTop;
	protected TextView tv_head;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_tab);

        context = this;
        manager = getLocalActivityManager();

        container = (LinearLayout)findViewById(R.id.llt_tab);
        
        radioGroup = (RadioGroup) findViewById(R.id.rdg_tab);
        tbn_tz     = (RadioButton)   findViewById(R.id.tbn_clxx);
        tbn_sc    = (RadioButton)   findViewById(R.id.tbn_sc);
        // Clearing first keeps exactly one page view in the container.
        container.removeAllViews();
		container.addView(manager.startActivity("PAGE_0", new Intent(
				context, XListViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup view, int id) {
				switch(id){
				// Uses the same id, PAGE_0, as the page loaded in onCreate.
				case R.id.tbn_clxx:
					container.removeAllViews();
					container.addView(manager.startActivity("PAGE_0", new Intent(
							context, XListViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
					break;
				case R.id.tbn_tz:
					container.removeAllViews();
					container.addView(manager.startActivity("PAGE_1", new Intent(
							context, SystemListViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
					break;
				case R.id.tbn_sc:
					container.removeAllViews();
					container.addView(manager.startActivity("PAGE_2", new Intent(
							context, EnshrineActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView());
					break;
				}
			}
		});
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the parent activity's context.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("确认退出？").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
				            // System.exit ends the whole process, not just this screen.
				            System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// Returning true consumes Back, so the default handling does not finish the activity
			// while the dialog is shown.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
