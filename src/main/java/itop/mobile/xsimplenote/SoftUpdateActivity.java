/*
 * Shows a dialog-styled update prompt: the "updateTip" extra as scrollable HTML and, when
 * AppState.appDataList has entries, one row naming those apps. The call order in onCreate matters.
 * initViews finds the views and takes appList, and fillAppList needs both to fill itemLayouts.
 * bindListeners then attaches a SoftUpdateCheckListener to each row in that list, so it must come
 * after. Two buttons get start and cancel listeners built with this activity, and the window is
 * set to 90 percent of screen width.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_AppData;

import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftUpdateActivity extends Activity {
	private LinearLayout container;
	private TextView descView = null;
	private TextView guideFlagView = null;
	private TextView okView = null;
	private  List<LinearLayout> itemLayouts;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_softupdate_dialog);
		initViews();
		fillAppList();
		bindListeners();	
		setDialogWidth();
	}

	private void setDialogWidth(){
		//修改dialog 宽度为屏幕宽度 0.9 
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For a 1080-pixel-wide screen this gives 972; the attributes only take effect once
		// written back with setAttributes.
		params.width = (int) (0.9 * MediaUtils.getScreenWidth(this)); 
		getWindow().setAttributes(params);
	}
	
	List<EJ_AppData> appList ;
	ArrayList<View> iconViews ;
	/**
	 * Becomes true whenever fillAppList runs, whether or not an app row was added.
	 */
	boolean updateShown = false ;
	private void fillAppList(){
		// Both lists are replaced here, dropping the ones made in initViews.
		itemLayouts = new ArrayList<LinearLayout>();
		iconViews = new ArrayList<View>();
		updateShown = true ;
		LayoutInflater inflater = LayoutInflater.from(this);
		// A null or empty list hides the container and leaves itemLayouts empty, so bindListeners
		// attaches no row listener.
		if(appList != null && !appList.isEmpty()){
			String name = "";
			name += getString(R.string.ej_is_download) ;
			// Names are joined with commas and no trailing comma: apps A, B and C give the
			// download prompt followed by A,B,C.
			for(int i = 0 ; i < appList.size() - 1 ; i++){
				name += appList.get(i).appName ;
				name += "," ;
			}
			name += appList.get(appList.size() - 1).appName ;
			LinearLayout item = (LinearLayout)inflater.inflate(R.layout.alk_update_adapter_view, null);
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only one row is added, holding all the app names.
			container.addView(item);
			TextView appName = (TextView)item.findViewById(R.id.account);
			appName.setGravity(Gravity.LEFT);
			itemLayouts.add(item);
			appName.setText(name);
			View icon = (View)item.findViewById(R.id.icon);
			iconViews.add(icon);
		}else{
			container.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		itemLayouts = new ArrayList<LinearLayout>();		
		iconViews = new ArrayList<View>();
		container = (LinearLayout)findViewById(R.id.container);
		guideFlagView = (TextView) findViewById(R.id.main_guide_flag_id);
		okView = (TextView) findViewById(R.id.tv_ok_id);
		descView = (TextView) findViewById(R.id.soft_update_desc_id);
		String desc = getIntent().getStringExtra("updateTip");
		if(!TextUtils.isEmpty(desc)){
			descView.setText(Html.fromHtml(desc));
		}
		// appList refers to the static list in AppState, so it holds whatever that list contains
		// when the dialog opens.
		appList = AppState.appDataList;
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Each button background switches between a normal and a pressed drawable.
		okView.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_box_down_leftbg, R.drawable.ej_box_down_leftbg_h));
		guideFlagView.setBackgroundDrawable(DrawableUtil.resStateDrawable(this, R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
	}

	private void bindListeners() {
		guideFlagView.setOnClickListener(new SoftUpdateStartListener(this));
		okView.setOnClickListener(new SoftUpdateCancelListener(this));
		for(int i = 0;i < itemLayouts.size(); i++){
			itemLayouts.get(i).setOnClickListener(new SoftUpdateCheckListener(this));
		}
	}
}
