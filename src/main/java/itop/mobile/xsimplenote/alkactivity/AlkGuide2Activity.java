/*
 * Draws a full-screen guide around a plugin area whose position and size arrive as intent extras.
 * It places a box image over that area, the alk_plugin_introdution image of the same size just
 * above it and a scroll image below it. The first touch-down anywhere sets gui1First to 0 in the
 * saved settings and closes the screen. Every touch and key event is consumed, so no view here
 * reacts and the back key does not close it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.text.SimpleDateFormat;

/**
 * 产品介绍界面二
 * 
 */
public class AlkGuide2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(this);

        // 滚动条
        RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(MediaUtils.getScreenHeight(this) * 0.25));
        TextView tv_index = new TextView(this);

        tv_index.setId(1);

        tv_index.setBackgroundResource(R.drawable.alk_main_gui_scroll);

        // -1 is RelativeLayout.TRUE, which turns each rule on.
        lp8.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lp8.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp8.topMargin = getIntent().getIntExtra("plugin_y", 0)
                + getIntent().getIntExtra("plugin_height", 0);
        rl.addView(tv_index, lp8);
        TextView iv1 = new TextView(this);
        iv1.setId(2);
        iv1.setBackgroundResource(R.drawable.chuciyingdao_shuomingkuan);
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp6.leftMargin = getIntent().getIntExtra("plugin_x", 0);
        lp6.topMargin = getIntent().getIntExtra("plugin_y", 0);
        // The extras overwrite the WRAP_CONTENT size, so missing extras give a zero-size box at
        // the top-left.
        lp6.width = getIntent().getIntExtra("plugin_width", 0);
        lp6.height = getIntent().getIntExtra("plugin_height", 0);
        rl.addView(iv1, lp6);
        TextView iv = new TextView(this);
        System.out.println("iv1.getId() = " + iv1.getId());
        iv.setBackgroundResource(R.drawable.alk_plugin_introdution);
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(lp6.width, lp6.height);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp7.leftMargin = lp6.leftMargin;
        // The introduction sits one box height above the box. With plugin_y 400 and plugin_height
        // 120 its top margin is 280, so it ends where the box begins.
        lp7.topMargin = lp6.topMargin - lp6.height;
        rl.addView(iv, lp7);
        setContentView(rl);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                PackageInfo pinfo = getPackageManager()
                        .getPackageInfo(getPackageName(), 0);
                // A null package info closes the screen without saving the flag. A
                // NameNotFoundException is only printed, and the flag is still saved.
                if (pinfo == null) {
                    finish();
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            EJ_SettingInfo settingInfo = ValritorApplication
                    .getInstance().getSettingInfo();
            settingInfo.gui1First = 0;
            ValritorApplication.getInstance().saveSettings(settingInfo);
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

}
