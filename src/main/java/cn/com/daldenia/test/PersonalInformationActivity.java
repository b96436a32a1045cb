/*
 * Presents the personal settings menu. The head title is set, nine views are registered with this
 * activity as their single click listener, and onClick dispatches on the view id. Three rows open
 * other screens through plain explicit intents. The logout entry asks for confirmation before it
 * opens LoginActivity and finishes this screen.
 */
package cn.com.daldenia.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_info;
	private TextView tv_circle;
	private TextView tv_society;
	private TextView tv_alterpwd;
	private TextView tv_about;
	private TextView tv_out;
	private LinearLayout rlt_xgmm;
	private LinearLayout llt_psersonal;
	private LinearLayout rlt_gaq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information);
		// tv_head is looked up here directly rather than through initHead(), so only the title
		// text of the head is set by this class.
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("个人信息设置");
		init();
	}

	private void init() {
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_circle = (TextView) findViewById(R.id.tv_circle);
		tv_society = (TextView) findViewById(R.id.tv_society);
		tv_alterpwd = (TextView) findViewById(R.id.tv_alterpwd);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_out = (TextView) findViewById(R.id.tv_out);
		
		rlt_xgmm = (LinearLayout) findViewById(R.id.rlt_xgmm);
		llt_psersonal = (LinearLayout) findViewById(R.id.llt_psersonal);
		rlt_gaq = (LinearLayout) findViewById(R.id.rlt_gaq);
		tv_info.setOnClickListener(this);
		tv_circle.setOnClickListener(this);
		tv_society.setOnClickListener(this);
		tv_alterpwd.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_out.setOnClickListener(this);
		rlt_xgmm.setOnClickListener(this);
		llt_psersonal.setOnClickListener(this);
		rlt_gaq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One onClick serves every registered view, and the id of the clicked view picks the case.
		switch (v.getId()) {
		case R.id.llt_psersonal:
			Intent i = new Intent();
			i.setClass(this, PersonmsgActivity.class);
			startActivity(i);
			break;
		case R.id.rlt_xgmm:
			Intent intent = new Intent();
			intent.setClass(this, UpdatePassword.class);
			startActivity(intent);
			break;
		case R.id.rlt_gaq:
			Intent in=new Intent();
			in.setClass(this, ConnnectionsListViewActivity.class);
			startActivity(in);
			break;
		case R.id.tv_out:
			// The builder takes getParent() as its context, so this screen expects to run embedded
			// inside a parent activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			// Because setCancelable(false) is set, the back key does not close the question, and
			// only 确定 or 取消 ends it.
			builder.setMessage("确认注销？")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent();
									intent.setClass(PersonalInformationActivity.this,
											LoginActivity.class);
									// The extra zx carries the text GridViewActivity along to the
									// login screen.
									intent.putExtra("zx", "GridViewActivity");
									
									startActivity(intent);
									// finish() drops this screen, so going back from the login
									// screen does not land here again.
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

}
