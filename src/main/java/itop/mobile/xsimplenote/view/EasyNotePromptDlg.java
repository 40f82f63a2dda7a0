/*
 * Activity shown as a reminder for one prompt, opened either for a new prompt or from its own
 * status-bar notification; the "newPrompt" extra tells the two apart. For a new prompt it posts a
 * notification that cannot be cleared, whose intent reopens this activity with the notification id
 * and the model; when reopened, it checks that the prompt still exists for the current account. It
 * then broadcasts FINISH_SELF with the prompt id, binds the views, loads the prompt text from its
 * .ack file, formats the time and registers its own FINISH_SELF receiver. The static
 * currentActivity gives the description dialog the latest instance.
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EasyNotePromptDlg extends Activity {
    /**
     * Set in onCreate and again in onResume, so it refers to the most recently created or resumed
     * instance.
     */
    private static Context currentActivity;
    public static Context getCurrentActivity(){
        return currentActivity;
    }

    void markFinished() {
        finished = true;
    }
    
    /**
     * Static, so ids stay distinct across instances for the life of the process; the same value
     * serves as both the notification id and the PendingIntent request code.
     */
    public static int notificationCounter = 0;
    EasyNotePromptModel prompt;
    PromptDao promptDatabase;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private TextView titleView;
    private TextView timeView;
    private TextView contentDescButton;
    EditText contentEdit;
    boolean finished = false;
    private int selectedIndex = -1;
    NotificationManager notificationManager;
    int notificationId = 0;
    /** 时间格式 */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setType(2004); // 用此代码表明dialog的优先级，可以显示在锁屏界面上
        currentActivity = this;
        
        System.out.println("prompt_dlg_onCreate");
        setContentView(R.layout.easy_note_prompt_dlg);
        promptDatabase = NoteApplication.getInstance().getFileDao();
        Intent intent = getIntent();
        System.out.println("intent = " + intent);
        prompt = (EasyNotePromptModel) intent.getSerializableExtra("data");
        
        AccountInfo account = new AccountInfo();
        account = account.loadAccount(this);
        // All stored prompts of type 5 for the current user; both existence checks below search
        // this list.
        List<EasyNotePromptModel> list = promptDatabase.queryPrompts(null, 5, account.username);
        
        
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        
        
        
        String newPrompt = intent.getStringExtra("newPrompt");
        // A null newPrompt means the activity was opened from its notification, whose intent
        // carries notifycationID and the model.
        if (null == newPrompt) {
            System.out.println("消息栏");
            int id = prompt.id;
            notificationId = intent.getIntExtra("notifycationID", 0);
            System.out.println("mNotifycationID = " + notificationId);
            
            // Walks the list until an id matches; reaching the last entry without a match shows
            // the deleted toast, cancels the notification and finishes. An empty list skips the
            // loop.
            for (int i=0; i<list.size(); i++) {
                int _id = list.get(i).id;
                if (_id == id) {
                    break;
                }
                System.out.println("消息栏 size = " + list.size());
                System.out.println("消息栏 _id = " + _id);
                System.out.println("消息栏 id = " + prompt.id);
                if (i == list.size()-1) {
                    CommonUtils.showToast(getString(R.string.prompt_task_deleted), this);
                    notificationManager.cancel(notificationId);
                    finish();
                }
            }
            
        } else {  // 新提醒
            System.out.println("新提醒");
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 定义Notification的各种属性
            Intent notificationIntent = new Intent(this,
                    EasyNotePromptDlg.class);
            // NEW_TASK together with MULTIPLE_TASK starts each tap on a notification in a separate
            // task.
            notificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            notificationIntent.putExtra("notifycationID", notificationCounter);
            notificationIntent.putExtra("data", prompt);
            System.out.println("intent = " + notificationIntent);
            System.out.println("notifycationID = " + notificationCounter);
            
            // Using the counter as request code gives each notification its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of another reminder's intent.
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    notificationCounter, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification(); // 创建一个Notification的实例
            notification.icon = R.drawable.app_icon; // 设置图标
            notification.tickerText = getString(R.string.prompt_new); // 通知栏第一次出现时显示的信息
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // FLAG_NO_CLEAR keeps the notification through clear-all; the notification-path check
            // above removes it with cancel(notificationId).
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
            notification.setLatestEventInfo(this,
                    getString(R.string.prompt_indication), 
                    prompt.taskName, contentIntent);
            
            // Post-increment: with the counter at 3, the notification gets id 3, the counter
            // becomes 4, and the next line sets notificationId back to 3.
            mNotificationManager.notify(notificationCounter++,
                    notification); // 把Notification传递给NotificationManager
            notificationId  = notificationCounter-1;
        }
        
        // 发送广播
        Intent broadcast = new Intent("FINISH_SELF");
        // Sent before this instance registers finishReceiver, so it goes to reminder instances
        // already registered; data_id carries the prompt id.
        broadcast.putExtra("data_id", prompt.id);
        sendBroadcast(broadcast);
        
        
        // indexOf relies on the model's equals; a prompt no longer in the list shows the deleted
        // toast and finishes without binding views or registering the receiver.
        int index = list.indexOf(prompt);
        if (index < 0) {
            CommonUtils.showToast(getString(R.string.prompt_task_deleted), this);
            finish();
        } else {
            leftButton = (Button) findViewById(R.id.btn_left);
            centerButton = (Button) findViewById(R.id.btn_center);
            rightButton = (Button) findViewById(R.id.btn_right);
            titleView = (TextView) findViewById(R.id.task_title);
            timeView = (TextView) findViewById(R.id.text_comp_time);
            contentDescButton = (TextView) findViewById(R.id.task_content_des_btn);
            contentEdit = (EditText) findViewById(R.id.task_content_des);
            
            
            /* 读取文本内容 */
            String linkImage = String.valueOf(prompt.easyNoteTitle);
            
            final EditText textView = contentEdit;
            final EasyNotePromptModel task = prompt;
            File dstDir = new File(NotePathUtils.baseDir + "/prompt");
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
            
            linkImage = String.valueOf(task.easyNoteTitle);
            // Uses the same baseDir/prompt/<easyNoteTitle>.ack path that
            // EasyNotePromptDesDlg.readPromptContent builds.
            textView.setText(StringUtils.readText(dstDir.getPath() + "/" + linkImage + ".ack", "utf-8"));
            
            // An empty text file hides the description button.
            if (contentEdit.getText().toString().length() == 0) {
                contentDescButton.setVisibility(View.GONE);
            }
            
            // Keeps promptTimeExt from its first space on, which is the time-of-day part together
            // with that leading space.
            String timeDescStr = prompt.promptTimeExt.substring(prompt.promptTimeExt.indexOf(" "));
            // On 12-hour devices, hours below 12 get AM, so 09:05 gives "09:05 AM"; 14:30 formats
            // with hh as "02:30 PM", because adding 12 hours leaves the hh value unchanged, and
            // 12:xx stays "12:xx PM". This branch appends to the view's existing text, while the
            // 24-hour branch replaces it.
            if (!DateFormat.is24HourFormat(this)) {
                SimpleDateFormat format24 = new SimpleDateFormat("HH:mm");
                SimpleDateFormat format12 = new SimpleDateFormat("hh:mm");
                Date date = null;
                try {
                    date = format24.parse(timeDescStr);
                } catch (ParseException e) {
                }
                if (date.getHours() < 12) {
                    timeView.append(format12.format(date) + " AM");
                } else {
                    if (date.getHours() != 12) {
                        date.setTime(date.getTime() + 12 * 60 * 60 * 1000);
                    }
                    timeView.append(format12.format(date) + " PM");
                }
            } else {
                timeView.setText(timeDescStr);
            }
            
            titleView.setText(getString(R.string.prompt_task_new) + " : " + prompt.taskName);
            contentDescButton.setOnClickListener(new ContentDescClickListener(this));
            leftButton.setOnClickListener(new LeftClickListener(this));
            centerButton.setOnClickListener(new CenterClickListener(this));
            rightButton.setOnClickListener(new RightClickListener(this));
            
            // 注册广播
            IntentFilter localIntentFilter= new IntentFilter("FINISH_SELF"); 
            // Registered only on the path where the prompt was found and the views were bound.
            registerReceiver(finishReceiver, localIntentFilter); 
        }
    }
    
    /**
     * As a field initializer it runs before onCreate, so the receiver exists by the time it is
     * registered.
     */
    private BroadcastReceiver finishReceiver = new FinishSelfReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed here and go no further; other keys get the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Refreshes currentActivity so the reminder that has just resumed is the one the
        // description dialog finds.
        currentActivity = this;
        super.onResume();
    }

    @Override
    protected void onStart() {
        System.out.println("prompt_dlg_onStart");
        super.onStart();
    }

}
