/*
 * Reminder date-and-time editor. It inflates alk_note_reminder_edit and keeps the chosen moment in
 * one shared Calendar. It hands that calendar, the labels and the formats to the package's
 * listener classes, which step the day or hour, open the picker activity, or confirm and cancel.
 * Each listener changes calendar first and then redraws the label it affects. The constructor runs
 * initViews, which must create calendar before seeding the labels through the date and time
 * listeners; showRemindTime later reloads everything from a stored time.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteItemInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 日期控件、时间控件
public class NoteReminderEditView extends LinearLayout {

    private TextView finishButton;
    private TextView closeButton;
    /**
     * Package-private so the listener classes can rewrite the date, weekday and time labels
     * directly.
     */
    TextView yearMonthDayView;
    TextView weekdayView;
    private ImageView dateMinusButton;
    private LinearLayout dateViewLayout;
    private ImageView dateAddButton;
    private ImageView timeMinusButton;
    private LinearLayout timeViewLayout;
    TextView timeView;
    private ImageView timeAddButton;
    /**
     * The confirm and cancel listeners cast this to Activity, so hosting the view elsewhere makes
     * those clicks throw ClassCastException.
     */
    Context context;
    /**
     * The single value being edited; created in initViews, then changed in place by every step,
     * picker callback and showRemindTime.
     */
    Calendar calendar;

    /**
     * These patterns format in the default time zone; timeFormat's HH:mm output is also what
     * AppUtils.formatTimeOfDay receives on 12-hour devices.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private DatePickerDialog dateDialog;
    private DatePickerDialog lastDateDialog;
    private TimePickerDialog lastTimeDialog;
    private TimePickerDialog timeDialog;
    private int remindMode;

    private EJ_NoteDB noteDatabase = null;

    private LinearLayout reminderLayout;

    /**
     * Built as field initializers, which run before the constructor body, so both exist when
     * initViews calls them to seed the labels.
     */
    DatePickerDialog.OnDateSetListener dateChangedListener = new DateSetListener(this);

    TimePickerDialog.OnTimeSetListener timeChangedListener = new TimeSetListener(this);

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private TimePickerDialog.OnTimeSetListener timeSetListener;

    public NoteReminderEditView(Context context) {

        super(context);
        // Stored before initViews, which reads this field for inflating, strings and locale
        // checks.
        this.context = context;
        initViews();
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }

    /**
     * Loads a stored reminder; the string must be epoch milliseconds, the form
     * ConfirmClickListener writes, and Long.valueOf throws NumberFormatException on anything else,
     * including null.
     */
    public void showRemindTime(String longTimeStr) {
        long remindTime = Long.valueOf(longTimeStr);
        calendar.setTimeInMillis(remindTime);
        yearMonthDayView.setText(dateFormat.format(calendar.getTime()));
        weekdayView.setText("");
        if (AppUtils.isChineseLocale(context)) {
            weekdayView.append(context.getString(R.string.alk_lunar) + new LunarCalendar(calendar).getLunarDateString() + " ");
        }
        weekdayView.append(getWeekdayText(calendar.getTime()));
        String timeStr = timeFormat.format(calendar.getTime());
        if (DateFormat.is24HourFormat(context)) {
            timeView.setText(timeStr);
        } else {
            timeView.setText(AppUtils.formatTimeOfDay(timeStr, 1));
        }
    }

    /** 创建所需要的视图对象，保存对象的引用 */
    protected void initViews() {
        // Inflating with this as root attaches the layout to the view, which is why the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.alk_note_reminder_edit, this);
        finishButton = (TextView) findViewById(R.id.btnFinish);
        closeButton = (TextView) findViewById(R.id.btnClose);

        yearMonthDayView = (TextView) findViewById(R.id.prompt_edit_date_view_yearmonthday);
        weekdayView = (TextView) findViewById(R.id.prompt_edit_date_view_weekday);
        dateMinusButton = (ImageView) findViewById(R.id.prompt_edit_date_min);
        dateViewLayout = (LinearLayout) findViewById(R.id.prompt_edit_date_view_layout);
        dateAddButton = (ImageView) findViewById(R.id.prompt_edit_date_add);
        timeMinusButton = (ImageView) findViewById(R.id.prompt_edit_time_min);
        timeViewLayout = (LinearLayout) findViewById(R.id.prompt_edit_time_view_layout);
        timeView = (TextView) findViewById(R.id.prompt_edit_time_view);
        timeAddButton = (ImageView) findViewById(R.id.prompt_edit_time_add);

        // Must come before the two seeding calls, since both listeners write into calendar.
        calendar = Calendar.getInstance();
        // 用当前时间初始化日期和时间的显示
        dateChangedListener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timeChangedListener.onTimeSet(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // The date line is rebuilt because onDateSet writes the lunar date without the alk_lunar
        // label; this version adds it.
        yearMonthDayView.setText(dateFormat.format(calendar.getTime()));
        weekdayView.setText("");
        if (AppUtils.isChineseLocale(context)) {
            weekdayView.append(context.getString(R.string.alk_lunar) + new LunarCalendar(calendar).getLunarDateString() + " ");
        }
        weekdayView.append(getWeekdayText(calendar.getTime()));

        onInitComplete();

        // Bound only after every view reference is looked up, since each listener reads these
        // fields when clicked.
        bindClickListeners();

        noteDatabase = ValritorApplication.getInstance().getNoteDb();

        closeButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
                R.drawable.ej_box_down_leftbg, R.drawable.ej_box_down_leftbg_h));
        finishButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
                R.drawable.ej_box_down_rightbg, R.drawable.ej_box_down_rightbg_h));
    }

    /** 视图初始化完成后的操作放在这里 */
    private void onInitComplete() {
    }


    /**
     * Copies a reminder's temporary files under pathFile and inserts the record. pathFile is
     * joined by plain concatenation, so it must end with a separator. A null item or an empty path
     * does nothing.
     */
    private void saveReminderAttachments(NoteItemInfo newNoteInfo, String pathFile) {
        // 把其他类型的提醒文件都考出来
        if (newNoteInfo != null && !TextUtils.isEmpty(pathFile)) {
            // Type codes: 2 doodle (xml plus jpg), 3 picture, 4 and 5 attachments keeping their
            // extension, 6 a time-only reminder with no file, the type ConfirmClickListener
            // produces.
            switch (newNoteInfo.type) {
                case 2:
                    // 复制DOODLE文件/xml
                    if (!TextUtils.isEmpty(newNoteInfo.doodleTempPath)) {
                        // Names derive from the id, so id 42 gives 42.xml here and 42.jpg for the
                        // picture.
                        newNoteInfo.fileName = newNoteInfo.id + ".xml";
                        FileStorage.copyFile(newNoteInfo.doodleTempPath, pathFile + newNoteInfo.fileName);
                        // 删除remind文件夹下面的临时文件
                        FileStorage.deleteFile(newNoteInfo.doodleTempPath);
                        // 复制IMAGE文件/jpg
                        FileStorage.copyFile(newNoteInfo.picTempPath, pathFile + newNoteInfo.id + ".jpg");
                        // 删除remind文件夹下面的临时文件
                        FileStorage.deleteFile(newNoteInfo.picTempPath);
                        // Inserted only after both copies and deletions, and only when a doodle
                        // path exists.
                        noteDatabase.noteItem_Insert(newNoteInfo);
                    }
                    break;

                case 3:
                    // 复制Imag文件/jpg
                    if (!TextUtils.isEmpty(newNoteInfo.picTempPath)) {
                        // Type 3 keeps the fileName already on the item instead of deriving one
                        // from the id.
                        FileStorage.copyFile(newNoteInfo.picTempPath, pathFile + newNoteInfo.fileName);
                        // 删除remind文件夹下面的临时文件
                        FileStorage.deleteFile(newNoteInfo.picTempPath);
                        noteDatabase.noteItem_Insert(newNoteInfo);
                    }
                    break;
                case 4:
                case 5:
                    // 复制附件文件，文件名沿用原扩展名
                    if (!TextUtils.isEmpty(newNoteInfo.picTempPath)) {
                        // If the lookup returns pdf and the id is 7, the name becomes 7.pdf; an
                        // empty result keeps the existing fileName.
                        String type = FileStorage.getExistingFileExtension(newNoteInfo.picTempPath);
                        if (!TextUtils.isEmpty(type)) {
                            newNoteInfo.fileName = newNoteInfo.id + "." + type;
                        }
                        FileStorage.copyFile(newNoteInfo.picTempPath, pathFile + newNoteInfo.fileName);
                        noteDatabase.noteItem_Insert(newNoteInfo);
                    }
                    break;
                case 6:
                    // No file to copy, so only the record is stored.
                    noteDatabase.noteItem_Insert(newNoteInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a short centered toast; an empty message or a null context is ignored.
     */
    public static void showToast(String msg, Context context) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Each listener gets this view and works on its shared fields: the date and time layouts open
     * the picker activity, and the side buttons step by one day or one hour.
     */
    private void bindClickListeners() {
        finishButton.setOnClickListener(new ConfirmClickListener(this));
        closeButton.setOnClickListener(new CancelClickListener2(this));
        dateMinusButton.setOnClickListener(new PrevDayClickListener(this));
        dateViewLayout.setOnClickListener(new DatePickerLaunchListener(this));
        dateAddButton.setOnClickListener(new NextDayClickListener(this));
        timeMinusButton.setOnClickListener(new HourDecrementListener(this));
        timeViewLayout.setOnClickListener(new TimePickerLaunchListener(this));
        timeAddButton.setOnClickListener(new HourIncrementListener(this));
    }

    /**
     * Maps Date.getDay, 0 for Sunday through 6 for Saturday in the default time zone, to a
     * localized name; a Wednesday gives prompt_wen.
     */
    public String getWeekdayText(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String week = "";
        switch (date.getDay()) {
            case 0:
                week = context.getString(R.string.prompt_sun);
                break;
            case 1:
                week = context.getString(R.string.prompt_mon);
                break;
            case 2:
                week = context.getString(R.string.prompt_tue);
                break;
            case 3:
                week = context.getString(R.string.prompt_wen);
                break;
            case 4:
                week = context.getString(R.string.prompt_thi);
                break;
            case 5:
                week = context.getString(R.string.prompt_fri);
                break;
            case 6:
                week = context.getString(R.string.prompt_sar);
                break;
        }
        return week;
    }
}
