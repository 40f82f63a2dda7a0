/*
 * Hosts the activity's content inside an AlkTranslateDlg. onCreate puts a screen-sized
 * AlkTranslateDlg into a root LinearLayout. The setContentView overloads hand the content view to
 * that dialog view instead of the window. findViewById searches only that content view, and
 * showTranslate, closeTranslate and the two callback setters forward to the dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.alkview.AlkTranslateDlg;

public class AlkTranslateDlgActivity extends Activity {

    private AlkTranslateDlg translateDlg;
    private View contentView;
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initViews();

        // super.setContentView is needed here because this class's own overrides would pass
        // rootLayout to the dialog view rather than make it the window content.
        super.setContentView(rootLayout);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private void initViews(){
        rootLayout = new LinearLayout(this);
        translateDlg = new AlkTranslateDlg(this);

        // The dialog view is sized to the full display in pixels, as read from the default
        // display's metrics.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth(), getScreenHeight());
        rootLayout.addView(translateDlg, params);
    }

    private void applyContentView(){
        translateDlg.setContentView(contentView);
    }

    public void showTranslate() {
        translateDlg.show();
    }

    public void setResultCallback(AlkTranslateDlg.ShowListener listener){
        translateDlg.setShowListener(listener);
    }
    public void setSourceCallback(AlkTranslateDlg.DismissListener listener){
        translateDlg.setDismissListener(listener);
    }
    public void closeTranslate(){translateDlg.animateOut(); }

    @Override
    public void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        applyContentView();
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        applyContentView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts the dialog's exit animation unless one is already running, and the key is
        // consumed either way. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!translateDlg.isAnimating()) {
                translateDlg.animateOut();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * contentView must first be set through one of the setContentView overloads. Views that sit
     * only in rootLayout are not searched.
     */
    @Override
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        applyContentView();
    }


}
