/*
 * Builds a static about screen. onCreate binds a back button, version and install-time labels, a
 * year label and four label/value rows (company website, customer service mail, business mail,
 * forum), and fills each row from string resources. The year comes from the current date, and the
 * version and last-update time come from the app's own PackageInfo. Each clickable view gets a
 * listener that is constructed with this activity. The package-private helpers below open a link
 * or a dialog and can be reached from those classes in the same package.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.SoftwareInfo;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.LeftAndRightAndIconItemView;

public class EasyNoteAboutNewActivity extends BasicActivity {
    private EasynoteTitleBtn backButton = null;
    private LeftAndRightAndIconItemView netAddressItem = null;
    private LeftAndRightAndIconItemView customerServiceMailItem = null;
    private LeftAndRightAndIconItemView businessMailItem = null;
    private TextView versionText = null;
    private TextView installTimeText = null;
    private TextView currentYearText = null;
    private LeftAndRightAndIconItemView bbsItem = null;

    SoftwareInfo softwareInfo = null;

    /**
     * Opens the company address from the string resource in whatever app handles ACTION_VIEW for
     * it. FLAG_ACTIVITY_NEW_TASK starts that app in its own task rather than on top of this
     * activity.
     */
    void openCompanyWebsite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(getString(R.string.soft_company_netaddress)));
        startActivity(intent);
    }

    /**
     * Same view intent as openCompanyWebsite but for a caller-supplied address; TextUtils.isEmpty
     * treats both null and "" as empty, so either is silently ignored.
     */
    void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Shows a plain list dialog built from the weibo_item array; a tapped entry goes to
     * WeiboItemClickListener, and the cancel button has no listener, so it only dismisses the
     * dialog.
     */
    void showWeiboDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.weibo_item, new WeiboItemClickListener(this));
        builder.setNegativeButton(R.string.cancel_string, null);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_esaynote_about);
        backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
        backButton.setIcon(R.drawable.easynote_back_icon);

        versionText = (TextView) findViewById(R.id.soft_version_id);
        // setTextSize with a bare number uses scaled pixels (sp).
        versionText.setTextSize(12);
        installTimeText = (TextView) findViewById(R.id.soft_installtime_id);
        installTimeText.setTextSize(12);

        netAddressItem = (LeftAndRightAndIconItemView) findViewById(R.id.soft_about_netaddress_id);
        // Each row takes a label and a value and the matching pair of colours before initLeftView
        // and initRightView are called; the other three rows repeat this sequence with their own
        // strings.
        netAddressItem.setText(getString(R.string.soft_company_label), getString(R.string.soft_company_netaddress));
        netAddressItem.setBackgroundResource(R.drawable.set_item_select_3);
        netAddressItem.setTextColor(getResources().getColor(R.color.about_lable_color), getResources().getColor(R.color.about_content_color));
        netAddressItem.initLeftView();
        netAddressItem.initRightView();

        customerServiceMailItem = (LeftAndRightAndIconItemView) findViewById(R.id.soft_about_customer_service_mail_id);
        customerServiceMailItem.setText(getString(R.string.soft_customer_service_mail_label), getString(R.string.soft_customer_service_mail));
        customerServiceMailItem.setBackgroundResource(R.drawable.set_item_select_3);
        customerServiceMailItem.setTextColor(getResources().getColor(R.color.about_lable_color), getResources().getColor(R.color.about_content_color));
        customerServiceMailItem.initLeftView();
        customerServiceMailItem.initRightView();

        businessMailItem = (LeftAndRightAndIconItemView) findViewById(R.id.soft_about_business_mail_id);
        businessMailItem.setText(getString(R.string.soft_business_mail_label), getString(R.string.soft_business_mail));
        businessMailItem.setBackgroundResource(R.drawable.set_item_select_3);
        businessMailItem.setTextColor(getResources().getColor(R.color.about_lable_color), getResources().getColor(R.color.about_content_color));
        businessMailItem.initLeftView();
        businessMailItem.initRightView();

        bbsItem = (LeftAndRightAndIconItemView)findViewById(R.id.soft_about_bbs_id);
        bbsItem.setText(getString(R.string.soft_about_bbs_title), getString(R.string.soft_about_bbs_address));
        bbsItem.setBackgroundResource(R.drawable.set_item_select_3);
        bbsItem.setTextColor(getResources().getColor(R.color.about_lable_color), getResources().getColor(R.color.about_content_color));
        bbsItem.initLeftView();
        bbsItem.initRightView();

        currentYearText = (TextView) findViewById(R.id.curr_year_id);

        try {
            String currentTimeString = DateUtils.getCurrentDateTime();
            // Keeps only the first four characters of the current date-time string as the year.
            currentYearText.setText(currentTimeString.substring(0, 4));

            PackageManager manager = getPackageManager();
            // The year is set before this lookup, so it still shows if the lookup throws; in that
            // case the version and install-time labels keep their layout text.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            if (info != null) {
                versionText.setText(info.versionName);

                // PackageInfo.lastUpdateTime exists from API level 9. Below that level, only the
                // version is set and the install-time label is left unchanged.
                if (Build.VERSION.SDK_INT >= 9) {
                    String time = CommonUtils.formatDateTime(info.lastUpdateTime, this);
                    if (!TextUtils.isEmpty(time)) {
                        installTimeText.setText(time);
                    }
                } else {
                    versionText.setText(info.versionName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The back button's clicks are handled by SynThread, built with this activity.
        backButton.setOnClickListener(new SynThread(this));

        netAddressItem.setOnClickListener(new AboutNetAddressClickListener(this));

        customerServiceMailItem.setOnClickListener(new AboutCustomerServiceMailClickListener(this));

        businessMailItem.setOnClickListener(new AboutBusinessMailClickListener(this));

        bbsItem.setOnClickListener(new AboutBbsClickListener(this));
    }

    /**
     * This override and the three below only delegate to the superclass, so lifecycle and key
     * handling are BasicActivity's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
