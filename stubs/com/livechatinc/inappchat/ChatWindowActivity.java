/*
 * Stand-in for LiveChat's in-app chat window (a service, not served by Maven Central). It reads
 * the two extras the app sends, KEY_GROUP_ID and KEY_LICENCE_NUMBER, and shows them in views
 * built in code; no chat is connected.
 */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text("在线客服"));
        root.addView(text("客服分组：" + getIntent().getStringExtra("KEY_GROUP_ID")));
        root.addView(text("许可证号：" + getIntent().getStringExtra("KEY_LICENCE_NUMBER")));
        setContentView(root);
    }

    private TextView text(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(16);
        return tv;
    }
}
