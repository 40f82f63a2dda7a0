/*
 * Hosts the organising-helper screen. Its whole content is an AlkBatchView built with this
 * activity, and activity results reach that view before the superclass sees them.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import itop.mobile.xsimplenote.alkview.AlkBatchView;

/**
 * 整理助手页面
 * 
 */
public class AlkBatchActivity extends Activity {
    /**
     * 用于展示页面内容的视图
     */
    AlkBatchView batchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        batchView = new AlkBatchView(this);
        setContentView(batchView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        batchView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
