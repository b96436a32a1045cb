/*
 * Shows the mymessage layout under the shared head, titled 自助服务 with its left head button hidden,
 * and looks up two image buttons that are given click listeners.
 */
package cn.com.daldenia.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cn.valrovan.deskclock.R;

public class MyMessageActivity extends BaseActivity {
	
	private ImageButton ib_phone;
	private ImageButton ib_Alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		// Both initView() and initHead() run here, before btn_leftTop and tv_head are used on the
		// next lines.
		initView();// 初始化布局
		initHead();
		// INVISIBLE rather than GONE keeps the button's space in the head layout.
		btn_leftTop.setVisibility(View.INVISIBLE);
		tv_head.setText("自助服务");
		
	}
	// 实例化布局
		private void initView() {
			ib_phone = (ImageButton) findViewById(R.id.ib_phone);
			ib_Alarm = (ImageButton) findViewById(R.id.ib_Alarm);
			click();
		}
		
		private void click() {
			ib_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			ib_Alarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
}
