/*
 * Shows the note-file screen by using a new AlkMainView, built with this activity, as its whole
 * content.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;

import itop.mobile.xsimplenote.alkview.AlkMainView;

/**
 * 显示笔记文件的界面
 * 
 */
public class AlkFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new AlkMainView(this));
    }
}
