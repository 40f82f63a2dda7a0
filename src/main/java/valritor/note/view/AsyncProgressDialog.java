/*
 * Shows a modal progress dialog with an animated GIF, a status line and one stop/OK button, all
 * built from a layout in onCreate. Callers end the wait with showSuccess, showFailure or
 * showStatus. The first two set the finished and succeeded flags. When the button is pressed,
 * AsyncStopListener reads those flags to pick which StatusCallback method to fire, then dismisses
 * the dialog. Every key is swallowed, so that button is the only way to close it from the UI.
 */
package valritor.note.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;

import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;

public class AsyncProgressDialog extends Dialog
{
    private TextView stateText = null;
    private TextView stopButton = null;
    private GifView animView = null;
    private Context context = null;
    private LinearLayout rootLayout = null;
    /**
     * Package-visible so AsyncStopListener can read it: false means the button acts as stop, true
     * means it confirms the outcome.
     */
    boolean finished = false;
    /**
     * Only meaningful once finished is true, where it picks onSuccess over onFailure.
     */
    boolean succeeded = false;
    StatusCallback callback = null;
	private ImageView iconView = null;
	private TextView titleView = null;

    public AsyncProgressDialog(Context context)
    {
        super(context, R.style.transparent);
        this.context = context;
    }

    public AsyncProgressDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_async_dlg);
        initViews();
    }

    private void initViews()
    {
        rootLayout = (LinearLayout) findViewById(R.id.linearlayout_id);
        // The width is 90% of the screen, e.g. a 1080 px wide screen gives 972 px; the height
        // wraps the content.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (null != dm)
        {
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (dm.widthPixels * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        stateText = (TextView) findViewById(R.id.async_state_text_id);
        stopButton = (TextView) findViewById(R.id.stop_async_id);
        stopButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
                R.drawable.ej_box_down_whole, R.drawable.ej_box_down_whole_h));
        animView = (GifView) findViewById(R.id.amin_img_id);
        animView.setGifImage(R.drawable.ej_async_anim);
        animView.setVisibility(View.VISIBLE);
        iconView = (ImageView)findViewById(R.id.img_id);
        titleView = (TextView)findViewById(R.id.title_view_id);

        // Each build starts in stop mode, so the first press before any result calls onStop.
        finished = false;
        stopButton.setOnClickListener(new AsyncStopListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      // Consumes every key, including back, so the dialog can only be closed through the button's
      // listener.
      return true;  
    }

    /**
     * The views exist only after onCreate, so earlier calls are dropped rather than stored; an
     * empty or null string leaves that view's current text.
     */
    public void setTexts(String stateStr, String waitStr)
    {
        if (!TextUtils.isEmpty(stateStr) && stateText != null)
        {
            stateText.setText(stateStr);
        }

        if (!TextUtils.isEmpty(waitStr) && titleView != null)
        {
            titleView.setText(waitStr);
        }
    }

    public void setStopVisible(boolean visible)
    {
        if (null != stopButton)
        {
            if (visible)
                stopButton.setVisibility(View.VISIBLE);
            else
                stopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onCreate, since the views are used without null checks; switches the button
     * into confirm mode that reports success.
     */
    public void showSuccess()
    {
        stateText.setText(R.string.ej_async_success_str);
        animView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ej_tongbu_chengong);
        finished = true;
        stopButton.setText(R.string.ok_string);
        succeeded = true;
    }

    /**
     * Unlike showSuccess and showFailure, this leaves finished untouched, so the button still
     * triggers onStop; an imgRes of 0 or less keeps the current icon.
     */
    public void showStatus(String status, int imgRes)
    {
        if(! TextUtils.isEmpty(status))
        {
            stateText.setText(status);
        }
        
        animView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        
        if(imgRes > 0)
            iconView.setImageResource(imgRes);
    }
    
    public void showFailure()
    {
        stateText.setText(R.string.ej_async_fail_str);
        animView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ej_tongbu_shibai);
        finished = true;
        stopButton.setText(R.string.ok_string);
        succeeded = false;
    }

    public void setCallback(StatusCallback cb)
    {
        this.callback = cb;
    }

    public interface StatusCallback
    {
        void onStop();
        void onSuccess();
        void onFailure();
    }
}
