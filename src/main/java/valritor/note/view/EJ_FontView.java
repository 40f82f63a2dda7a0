/*
 * Shows four image buttons that pick a text size of 16, 20, 24 or 28. The chosen button is drawn
 * with its _h image and the others with _d. selectedFontId holds the view id of the highlighted
 * button. setFontSize moves the highlight from a size without notifying anyone, while
 * onFontSelected moves it from a button id and reports the matching size to the FontSizeListener.
 * Each button's click listener object is built with this view.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

public class EJ_FontView extends LinearLayout {
    private ImageView fontOneButton = null;
    private ImageView fontTwoButton = null;
    private ImageView fontThreeButton = null;
    private ImageView fontFourButton = null;
    
    private final int fontSizeSmall = 16;
    private final int fontSizeMedium = 20;
    private final int fontSizeLarge = 24;
    private final int fontSizeXLarge = 28;
    
    private int selectedFontId = 0;

    private FontSizeListener listener = null;
    
    public EJ_FontView(Context context)
    {
        super(context);
        init(context);
    }

    public EJ_FontView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public EJ_FontView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.ej_font_view, this);

        fontOneButton = (ImageView) findViewById(R.id.font_1_btn_id);
        fontTwoButton = (ImageView) findViewById(R.id.font_2_btn_id);
        fontThreeButton = (ImageView) findViewById(R.id.font_3_btn_id);
        fontFourButton = (ImageView) findViewById(R.id.font_4_btn_id);
        
        fontOneButton.setImageResource(R.drawable.ej_font_1_h);
        // The button was found by R.id.font_1_btn_id, so this stores that id, which matches the
        // first case in setFontSize and onFontSelected.
        selectedFontId = fontOneButton.getId();
        bindListeners();
    }
    
    private void bindListeners()
    {
    	fontOneButton.setOnClickListener(new FontViewClickListener(this));
    	fontTwoButton.setOnClickListener(new FontViewClickListener2(this));
    	fontThreeButton.setOnClickListener(new FontViewClickListener3(this));
    	fontFourButton.setOnClickListener(new FontViewClickListener4(this));
    	
    }
    
    /**
     * Sets the highlight images and selectedFontId; it does not notify the
     * listener.
     */
    public void setFontSize(int fontSize){
    	int selecteId;
    	// All four buttons are reset to their _d image first, so only the button chosen below ends
    	// up highlighted.
    	fontOneButton.setImageResource(R.drawable.ej_font_1_d);
		fontTwoButton.setImageResource(R.drawable.ej_font_2_d);
		fontThreeButton.setImageResource(R.drawable.ej_font_3_d);
		fontFourButton.setImageResource(R.drawable.ej_font_4_d);
    	// Maps the size to a button id. Any size other than the four fields, for example 18, falls
    	// back to the first button, the same as 16.
    	if(fontSizeSmall == fontSize){
    		selecteId = R.id.font_1_btn_id;
    	}else if(fontSizeMedium == fontSize){
    		selecteId = R.id.font_2_btn_id;
    	}else if(fontSizeLarge == fontSize){
    		selecteId = R.id.font_3_btn_id;
    	}else if(fontSizeXLarge == fontSize){
    		selecteId = R.id.font_4_btn_id;
    	}else {
    		selecteId = R.id.font_1_btn_id;
    	}
    	selectedFontId = selecteId;
    	switch(selecteId){
    	case R.id.font_1_btn_id:
    		fontOneButton.setImageResource(R.drawable.ej_font_1_h);
    		break;
    	case R.id.font_2_btn_id:
    		fontTwoButton.setImageResource(R.drawable.ej_font_2_h);
    		break;
    	case R.id.font_3_btn_id:
    		 fontThreeButton.setImageResource(R.drawable.ej_font_3_h);
    		 break;
    	case R.id.font_4_btn_id:
    		 fontFourButton.setImageResource(R.drawable.ej_font_4_h);
    		 break;
    	}
    }

    final void onFontSelected(int id)
    {
        // Reselecting the current button does nothing, not even a listener call. Example: with
        // font 1 selected, onFontSelected(R.id.font_3_btn_id) resets all images, highlights button
        // 3 and reports 24.
        if (selectedFontId != id)
        {
        	fontOneButton.setImageResource(R.drawable.ej_font_1_d);
    		fontTwoButton.setImageResource(R.drawable.ej_font_2_d);
    		fontThreeButton.setImageResource(R.drawable.ej_font_3_d);
    		fontFourButton.setImageResource(R.drawable.ej_font_4_d);
            selectedFontId = id;
            // These sizes are literals and must stay equal to the fontSize fields that setFontSize
            // uses. An id matching no case leaves every button on _d, still stores that id, and
            // reports 16.
            int fontSize=16;
            switch (selectedFontId)
            {
                case R.id.font_1_btn_id:
                	fontOneButton.setImageResource(R.drawable.ej_font_1_h);
                	break;
                case R.id.font_2_btn_id:
                	fontTwoButton.setImageResource(R.drawable.ej_font_2_h);
                	fontSize=20;
                    break;
                case R.id.font_3_btn_id:
                	fontThreeButton.setImageResource(R.drawable.ej_font_3_h);
                	fontSize=24;
                	break;
                case R.id.font_4_btn_id:
                	fontFourButton.setImageResource(R.drawable.ej_font_4_h);
                	fontSize=28;
                	break;
               
            }
            // listener is null until setFontSizeListener is called; the highlight still changes in
            // that case.
            if (listener != null)
            {
            	
            	 listener.onFontSizeChanged(fontSize);
            }
        }
    }

    public void setFontSizeListener(FontSizeListener listener)
    {
        this.listener = listener;
    }

    public static interface FontSizeListener
    {
        void onFontSizeChanged(int fontSize);
    }
}
