/*
 * Shows two phone numbers received as the extras phone1 and phone2 and opens the dialer for the
 * one whose row is tapped. Either tap, or any touch the views leave unconsumed, closes the screen.
 */
package cn.com.daldenia.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.valrovan.deskclock.R;

public class phoneActivity extends Activity {
    private LinearLayout llt_hg, llt_lr;
    private TextView phone1, phone2;
    String phone_1;
    String phone_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_item);

        Intent intent = getIntent();
        phone_1 = intent.getStringExtra("phone1");
        phone_2 = intent.getStringExtra("phone2");
        llt_hg = (LinearLayout) findViewById(R.id.linearLayout1);
        llt_lr = (LinearLayout) findViewById(R.id.llt_lr);

        phone1 = (TextView) findViewById(R.id.phone_1);
        phone2 = (TextView) findViewById(R.id.phone_2s);
        // The view bound to phone_2s shows the phone1 extra and the view bound to phone_1 shows
        // phone2, while the two rows dial phone_1 and phone_2 respectively.
        phone2.setText(phone_1);
        phone1.setText(phone_2);

        llt_hg.setOnClickListener(new View.OnClickListener() {  //监听

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number, e.g. tel:12345, and leaves
                // placing the call to the user; a missing extra makes the text tel:null.
                Uri uri = Uri.parse("tel:" + phone_1);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                phoneActivity.this.finish();
            }
        });

        llt_lr.setOnClickListener(new View.OnClickListener() {  //监听

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + phone_2);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                phoneActivity.this.finish();
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        finish();

        return super.onTouchEvent(event);
    }

}
