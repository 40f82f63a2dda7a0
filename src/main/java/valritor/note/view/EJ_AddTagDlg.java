/*
 * Runs a dialog-style activity that lists the NoteLabel objects passed in the "data" intent extra
 * and offers ok and cancel buttons with pressed-state backgrounds. The icon slides in horizontally
 * when the activity is created. The back key does not close the activity directly; it starts a
 * rotation of the info view.
 */
package valritor.note.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valritor.note.adapter.NoteLabelAdapter;
import valritor.note.anim.AnimationUtils;
import valritor.note.data.NoteLabel;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.view.MyListView;

import java.util.List;

public class EJ_AddTagDlg extends Activity {

	private Button okButton = null;
	private Button cancelButton = null;
	ImageView iconView = null;
	LinearLayout infoView = null;
	private MyListView listView = null;
	private NoteLabelAdapter adapter = null;
	
	List<NoteLabel> labels = null;
	
	/**
	 * While this flag is true, onKeyDown swallows every key. Both animation starters set it to
	 * true, this class never sets it back to false, and the field is package-visible.
	 */
	boolean animating;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej_note_addtag_dlg);
        
        initViews();
        bindListeners();
    }
	
	
	private void initViews()
    {

        infoView = (LinearLayout) findViewById(R.id.info_view_id);
        iconView = (ImageView) findViewById(R.id.icon_view_id);
        okButton = (Button) findViewById(R.id.ok_btn_id);
        okButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
        cancelButton = (Button) findViewById(R.id.cancel_btn_id);
        cancelButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_box_down_leftbg, R.drawable.ej_box_down_leftbg_h));
        listView = (MyListView) findViewById(R.id.listview_id);
        
        
        // This is an unchecked cast of the serialized extra. When the extra is missing or empty,
        // no adapter is set and the list shows nothing.
        labels = (List<NoteLabel>) getIntent().getSerializableExtra("data");
		if (null != labels && !labels.isEmpty()) {
			adapter = new NoteLabelAdapter(this, labels);
			listView.setAdapter(adapter);
		}

        // This runs last in initViews, so animating is already true before bindListeners attaches
        // the click listeners.
        startEnterAnimation();

    }
	private void bindListeners()
    {
		okButton.setOnClickListener(new TagDlgOkListener(this));
		cancelButton.setOnClickListener(new AddTagOkClickListener(this));
    }

    private void startEnterAnimation()
    {
        animating = true;
        AnimationUtils.slideHorizontalThen(-65, 0, iconView, new AddTagAnimCallback(this));
    }
    
    final void startExitAnimation()
    {
        animating = true;
        AnimationUtils.rotateThen(0, 180, infoView, new AddTagDlgCallback(this));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (animating)
        {
            return true;
        }
        // Back starts the exit animation and is consumed here. The key never reaches super, so
        // this path does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            startExitAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
