/*
 * Shows the app's about screen. onCreate inflates alk_about_view, fills the version and
 * last-update text from the package info that DeviceInfoUtil returns, and attaches an
 * AboutBackListener to the title image. The two texts are filled only when that package info is
 * non-null; otherwise the views keep their layout text.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于
 */
public class AlkAboutActivity extends Activity {

    private ImageView backButton;

    // 软件版本
    private TextView versionView;

    // 更新时间
    private TextView updateTimeView;

    /**
     * Formats lastUpdateTime, which is in milliseconds since the epoch, with two spaces between
     * the date and the time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_about_view);
        backButton = (ImageView)findViewById(R.id.title_back);
        versionView = (TextView)findViewById(R.id.soft_version);
        updateTimeView = (TextView)findViewById(R.id.update_time);
        // 获取程序更新时间和版本号
        PackageInfo pkInfo = DeviceInfoUtil.getPackageInfo(this);
        if (pkInfo != null) {
            updateTimeView.setText(getString(R.string.update_date));
            // append adds to the text that setText just set, so the view shows the update_date
            // label followed directly by the formatted time.
            updateTimeView.append(dateFormat.format(new Date(pkInfo.lastUpdateTime)));
            versionView.setText(getString(R.string.curr_version));
            versionView.append(pkInfo.versionName);
        }
        setupBackButton();
    }

    /**
     * 设置返回按钮的点击监听器
     */
    private void setupBackButton() {
        backButton.setOnClickListener(new AboutBackListener(this));
    }
}
