/*
 * Draws a full-screen guide with two box images, one over a directory area and one over a tag
 * area, each placed from intent extras, plus an introduction image next to each box. The first
 * touch-down broadcasts load_first_pager, sets gui2First to 0 in the saved settings and closes the
 * screen. All touch and key events are consumed, so nothing here reacts until that touch.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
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

import java.text.SimpleDateFormat;

/**
 * 产品介绍界面三
 * 
 */
public class AlkGuide3Activity extends Activity {

    private String versionLogTag = "version_log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(this);
        System.out.println("AlkGuide3Activity onCreate");
        TextView iv1 = new TextView(this);
        iv1.setBackgroundResource(R.drawable.chuciyingdao_shuomingkuan);
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp6.leftMargin = getIntent().getIntExtra("dir_x", 0);
        lp6.topMargin = getIntent().getIntExtra("dir_y", 0);
        // The extras replace the WRAP_CONTENT size, so a missing extra leaves that box zero-sized
        // at the top-left corner.
        lp6.width = getIntent().getIntExtra("dir_width", 0);
        lp6.height = getIntent().getIntExtra("dir_height", 0);
        rl.addView(iv1, lp6);

        TextView iv = new TextView(this);
        iv.setBackgroundResource(R.drawable.alk_dir_introdution);
        // The directory introduction is as wide as its box and half again as tall, and it starts
        // right under the box. For example, dir_y 200 and dir_height 100 give a 150-pixel image
        // from 300 to 450.
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
                lp6.width, (int) (lp6.height * 1.5));
        lp7.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp7.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp7.leftMargin = lp6.leftMargin;
        lp7.topMargin = lp6.topMargin + lp6.height;
        rl.addView(iv, lp7);
        TextView iv2 = new TextView(this);
        iv2.setBackgroundResource(R.drawable.chuciyingdao_shuomingkuan);
        RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp9.leftMargin = getIntent().getIntExtra("tag_x", 0);
        lp9.topMargin = getIntent().getIntExtra("tag_y", 0);
        lp9.width = getIntent().getIntExtra("tag_width", 0);
        lp9.height = getIntent().getIntExtra("tag_height", 0);
        rl.addView(iv2, lp9);

        TextView iv3 = new TextView(this);
        iv3.setBackgroundResource(R.drawable.alk_tag_introdution);
        // The tag introduction has the tag box's size and ends where that box starts. For example,
        // tag_y 600 and tag_height 80 give it a top margin of 520.
        RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(lp9.width,
                lp9.height * 1);
        lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp10.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp10.leftMargin = lp9.leftMargin;
        lp10.topMargin = lp9.topMargin - lp9.height * 1;
        rl.addView(iv3, lp10);
        setContentView(rl);
    }

    /**
     * Returning true for every key, back included, keeps the guide up until it is touched.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The broadcast goes out before the package check, so it is sent even when the screen
            // closes early without saving.
            sendBroadcast(new Intent("load_first_pager"));
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                PackageInfo pinfo = getPackageManager()
                        .getPackageInfo(getPackageName(), 0);
                // A null package info closes the screen without clearing gui2First. A
                // NameNotFoundException is only printed, and the flag is still cleared below.
                if (pinfo == null) {
                    finish();
                    return true;
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
                    .getSettingInfo();
            settingInfo.gui2First = 0;
            ValritorApplication.getInstance().saveSettings(settingInfo);
            finish();
        }
        return true;
    }
}
