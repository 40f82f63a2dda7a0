/*
 * Builds an hour and minute picker by inflating easy_note_prompt_timepick into this layout. It
 * looks up the up and down image buttons and the two display text views, then gives each button
 * its own click listener object constructed with this view. Both constructors run initViews before
 * bindListeners, because binding uses the views found there. hourFormat and minuteFormat hold
 * two-digit 24-hour hour and minute patterns.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.R;

import java.text.SimpleDateFormat;

public class EasyNotePromptTimePickView extends LinearLayout {

    private ImageView hourUpButton;
    TextView hourText;
    private ImageView hourDownButton;
    private ImageView minuteUpButton;
    TextView minuteText;
    private ImageView minuteDownButton;
    TimePicker.OnTimeChangedListener timeChangedListener;
    private Context context = null;
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    int hour = 0;
    int minute = 0;

    /**
     * defStyleAttr is not forwarded to super, so this builds the view exactly as the two-argument
     * constructor does.
     */
    public EasyNotePromptTimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    public EasyNotePromptTimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Attaching to this makes the inflated children descendants of this layout, so the lookups
        // below can find them; an id missing from the layout leaves its field null, and
        // bindListeners would then throw.
        LayoutInflater.from(context).inflate(R.layout.easy_note_prompt_timepick, this);
        hourUpButton = (ImageView) findViewById(R.id.hour_pick_up);
        hourText = (TextView) findViewById(R.id.hour_pick_show);
        hourDownButton = (ImageView) findViewById(R.id.hour_pick_down);
        minuteUpButton = (ImageView) findViewById(R.id.minute_pick_up);
        minuteText = (TextView) findViewById(R.id.minute_pick_show);
        minuteDownButton = (ImageView) findViewById(R.id.minute_pick_down);
    }

    private void bindListeners() {
        hourUpButton.setOnClickListener(new HourUpClickListener(this));
        // Disables the hour and minute text views so they do not respond to input; only the four
        // image buttons get click listeners.
        hourText.setEnabled(false);
        hourDownButton.setOnClickListener(new HourDownClickListener(this));
        minuteUpButton.setOnClickListener(new MinuteUpClickListener(this));
        minuteText.setEnabled(false);
        minuteDownButton.setOnClickListener(new MinuteDownClickListener(this));
    }
}
