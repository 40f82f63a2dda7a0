/*
 * Wraps one ImageView as a color swatch: setColorRes puts the color drawable in the background,
 * while the foreground image switches between the selected and unselected overlays. It starts
 * unselected, so the owner must call setSelectedState to mark a choice.
 */
package valritor.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

public class EJ_GraffitiButton extends LinearLayout {
	private Context context;
	private ImageView colorImage;

	public EJ_GraffitiButton(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EJ_GraffitiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ej_view_graffiti_color_button, this);
		colorImage = (ImageView) findViewById(R.id.color_button_id);
		colorImage.setImageResource(R.drawable.ej_color_unselected);
	}

	public void setColorRes(int resId) {
		// The background and foreground are separate, so changing the selection never replaces the
		// swatch color.
		colorImage.setBackgroundResource(resId);
	}

	public void setSelectedState(boolean selected) {
		if (selected) {
			colorImage.setImageResource(R.drawable.ej_color_selected);
		} else {
			colorImage.setImageResource(R.drawable.ej_color_unselected);
		}
	}
}
