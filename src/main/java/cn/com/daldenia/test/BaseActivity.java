package cn.com.daldenia.test;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

/**
 * Base of the screens that share the head bar (btn_leftTop, tv_head, btn_rightTop).
 */
public class BaseActivity extends Activity {
	// 贝壳类变量
	protected Button btn_leftTop = null;// 左侧返回按钮
	protected Button btn_rightTop = null;// 右侧确认按钮
	protected TextView tv_head = null;// 中间文本

	// 初始化头部，在setContentView之后调用
	protected void initHead() {
		// The layout must hold btn_leftTop, tv_head and btn_rightTop. A missing id leaves its
		// field null, and a missing left button throws here.
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
		tv_head = (TextView) findViewById(R.id.tv_head);
		btn_leftTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
