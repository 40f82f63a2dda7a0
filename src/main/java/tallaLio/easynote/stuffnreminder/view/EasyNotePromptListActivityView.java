/*
 * A LinearLayout that lists reminders either for one selected day or, when the selected date is
 * empty, for all items whose taskType is 1, read through ReminderDbService for the account id kept
 * in preferences. Construction inflates the layout, puts a ReminderDayAdapter over dataList,
 * attaches the item action listener and registers a receiver for the "refresh" and
 * "cloud_asyn_finish" actions. refreshList refills dataList from loadGroupedByDate or
 * getTypeOneItems and then notifies the adapter; onResume and onSearchChanged start it.
 * setSelectedDate must run before any refresh, and dispose must run once to unregister the
 * receiver.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNoteBachDelActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptCalendarActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptReadActivity;
import tallaLio.easynote.stuffnreminder.adapter.ReminderDayAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptListActivityView extends LinearLayout {

    private LayoutInflater inflater = null;
    Context context = null;
    private ExpandableListView expandableListView = null;
    private ListView listView = null;
    private ReminderDayAdapter adapter = null;
    private List<Pair<String, List<ReminderModel>>> groupedData = null;
    private EasyNotePromptMenuView menuView = null;
    private ImageView imageView;
    private Pair<R.integer, OnDataLoadedListener> pendingPair;
    private DisplayMetrics displayMetrics = null;
    // 标识变量
    private final int requestCode = 100;
    private OnDataLoadedListener listener = null;
    public static interface OnDataLoadedListener {
        void onDataLoaded(List<Pair<String, List<ReminderModel>>> groupedData);
    }
    /**
     * Handed to the adapter at construction and never reassigned; refreshList and removeModel only
     * clear, refill or shrink it in place.
     */
    ArrayList<ReminderModel> dataList = new ArrayList<ReminderModel>();
    /**
     * Day text in "yyyy-MM-dd" form; the empty string switches the list to the taskType 1 items
     * instead of one day's items.
     */
    private String selectedDate = null;
    ReminderModel selectedModel = null;

    // 其他变量
    private ReminderDbService dbService = null;
    private String filterText = null;
    private boolean loaded = false;
    /**
     * Stays 0 in this class, so removeModel removes whenever dataList is non-empty.
     */
    int listOffset = 0;
    int pendingCount = 0;


    private static final int REQUEST_EDIT = 100;
    private static final int REQUEST_READ = 101;
    private static final int REQUEST_DELETE = 102;
    private static final int REQUEST_CALENDAR = 103;
    /**
     * Passed to startActivityForResult by openBatchDelete so the hosting activity can tell this
     * result apart.
     */
    private static final int REQUEST_BATCH = 104;
    private static final int REQUEST_OTHER = 105;


    private View.OnClickListener clickListener = new ListButtonListener(this);
    boolean visible = true;
    TextView emptyView = null;
    private boolean initialized = true;
    private boolean refreshing = false;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private AccountInfo accountInfo = null;

    public EasyNotePromptListActivityView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EasyNotePromptListActivityView(Context context, int cnt) {
        super(context);
        this.context = context;
        initViews();
    }

    public EasyNotePromptListActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The order is needed: findViewById only finds the list after the layout is inflated into this
     * view, and updateListVisibility and loadData both use the adapter created just before them.
     */
    private void initViews() {

        // 获取显示度量
        displayMetrics = context.getResources().getDisplayMetrics();
        // 创建布局加载器
        inflater = LayoutInflater.from(context);
        // 加载布局
        inflater.inflate(AppResources.Layout2.promptListView, this);
        // 创建列表项适配器
        listView = (ListView) findViewById(AppResources.ViewIds.promptList);
        groupedData = new ArrayList<Pair<String, List<ReminderModel>>>();
        if (adapter == null) {
            adapter = new ReminderDayAdapter(context, dataList);
        }
        listView.setAdapter(adapter);
        updateListVisibility();

        // 加载数据
        loadData();

        // Registered on the context given at construction; dispose must undo it, or the receiver
        // stays registered with that context.
        registerRefreshReceiver();
    }

    private void loadData() {
        // 注册更新适配器监听器
        registerAdapterListener();
    }

    private void resetState() {

    }

    private void registerAdapterListener() {
        adapter.setListener(new ListItemActionListener(this));
    }

    private void updateListVisibility() {
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        initialized = false;
    }

    // 按时优先级排序
    void sortByTime(List<ReminderModel> list) {
        Collections.sort(list, new ReminderPriorityComparator(this));
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    private void clearSelection() {
    }

    private void showEmptyHint() {
        String message = context.getString(AppResources.StringIds.emptyHint);
    }

    final void resetSearch() {
    }

    /**
     * toggleSoftInput flips the current state, so if the keyboard is already showing this call
     * hides it.
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void clearAll() {

    }

    final void openCalendar() {
        Intent intent = new Intent(context, EasyNotePromptCalendarActivity.class);
        ((Activity) context).startActivity(intent);
    }

    private void reloadData() {
        refreshList();
    }

    void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            CommonUtils.showToast(text, context);
        }
    }


    /**
     * Reads every note that matches filterText for the stored account, skips taskType 1 items,
     * buckets the rest by day, sorts the buckets by date and then sorts each bucket by prompt
     * time. Two items on one day and one on the next give two pairs, the first holding two items.
     */
    public List<Pair<Date, List<ReminderModel>>> loadGroupedByDate() {
        // 获取所有数据
        ReminderDbService dbService = new ReminderDbService(
                context);
        List<ReminderModel> srcData = dbService.getEasyNote(filterText, new AccountInfo().loadFromPrefs(context).registId);

        // 获得数据数量
        int count = srcData.size();

        // 定义日期变量
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //{Date分组,Data列表}
        List<Pair<Date, List<ReminderModel>>> listdata = new ArrayList<Pair<Date, List<ReminderModel>>>();
        boolean alreadyIn;

        // 按日期分割数据
        for (int i = 0; i < count; i++) {
            ReminderModel data = srcData.get(i);
            if (data.taskType == 1) {
                continue;
            }

            // 按日期查找是否是新分组
            alreadyIn = false;
            // Every group is checked against the item. Because each group key is a distinct day,
            // no more than one group can match.
            for (int j = 0; j < listdata.size(); j++) {
                try {
                    // The day-only format parses from the start of the text and ignores what
                    // follows, so a "yyyy-MM-dd HH:mm" value becomes midnight of its day and
                    // equals the key of that day's group.
                    if (format.parse(data.promptTimeExt).equals(listdata.get(j).first)) {
                        listdata.get(j).second.add(data);
                        alreadyIn = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // No group matched this day, so a new one-item group is started. An item whose date
            // does not parse is only logged and is not added to any group.
            if (!alreadyIn) {
                List<ReminderModel> goaljList = new ArrayList<ReminderModel>();
                goaljList.add(data);

                Pair<Date, List<ReminderModel>> nullJ = null;
                try {
                    nullJ = new Pair<Date, List<ReminderModel>>(format.parse(data.promptTimeExt), goaljList);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If the parse fails, nullJ stays null and the item is left out of the grouping.
                if (nullJ != null) {
                    listdata.add(nullJ);
                }
            }
        }

        // finally sort by date
        Collections.sort(listdata, new DatePairComparator(this));

        // sort each data in the same day
        for (int i = 0; i < listdata.size(); ++i)
            Collections.sort(listdata.get(i).second, new PromptTimeComparator(this));

        return listdata;
    }

    /**
     * The filter is read by the next loadGroupedByDate call, so it takes effect on the next
     * refresh; the adapter gets the same keyword.
     */
    public void setFilter(String filter) {
        this.filterText = filter;
        adapter.setKeyword(filter);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ReminderModel> getItemsForDate(String date) {
        // The cast holds because loadGroupedByDate builds an ArrayList.
        List<Pair<Date, List<ReminderModel>>> pairList = (ArrayList<Pair<Date, List<ReminderModel>>>) loadGroupedByDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


        ArrayList<ReminderModel> listData = new ArrayList<ReminderModel>();

        for (int i = 0; i < pairList.size(); i++) {
            try {
                // Parses the requested day each time round the loop. If it never parses or
                // matches, listData stays the new empty list, so this method never returns null.
                if (pairList.get(i).first.equals(dateFormat.parse(date))) {
                    // Takes the group's own list object, so the removals and sort below act on
                    // that list.
                    listData = (ArrayList<ReminderModel>) pairList.get(i).second;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        System.out.println("listdata.get(i).size = " + listData.size());
        // i advances only when nothing was removed, so the element that shifts into slot i is
        // checked too and back-to-back taskType 1 items are all dropped.
        for (int i = 0; i < listData.size(); ) {
            System.out.println("listdata.get(i).taskType = " + listData.get(i).taskType);
            if (listData.get(i).taskType == 1) {
                listData.remove(i);
                continue;
            }
            i++;
        }

        sortByTime(listData);

        return listData;
    }

    /**
     * Uses an empty filter, so filterText does not narrow this list.
     */
    public List<ReminderModel> getTypeOneItems() {
        System.out.println("initDataList0");
        ReminderDbService dbService = new ReminderDbService(context);
        System.out.println("initDataList1");
        AccountInfo reminderSettings = new AccountInfo().loadFromPrefs(context);
        List<ReminderModel> todoListData = dbService.getEasyNote("", reminderSettings.registId);
        int size = todoListData.size();
        List<ReminderModel> dataList = new ArrayList<ReminderModel>();
        for (ReminderModel item : todoListData) {
            if (item.taskType == 1) {
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Needs a non-null selectedDate, because both the parse and the equals call below dereference
     * it. A date that is not empty and does not parse only prints a stack trace and leads to an
     * empty list.
     */
    private void refreshList() {

        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Update datalist
        dataList.clear();
        try {
            Date setted = formatter.parse(selectedDate);
            setted.setHours(23);
            setted.setMinutes(59);
            setted.after(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectedDate.equals("")) {
            dataList.addAll(getTypeOneItems());
        } else if (getItemsForDate(selectedDate) != null) {
            // getItemsForDate loads from the database again on every call and returns an empty
            // list, not null, for a day that is unknown or does not parse.
            dataList.addAll(getItemsForDate(selectedDate));
        }

        // An empty result shows a background image in place of items; a non-empty one clears it.
        if (dataList.size() == 0) {
            listView.setBackgroundResource(AppResources.DrawableIds.emptyListBackground);
        } else {
            listView.setBackgroundDrawable(null);
        }

        notifyAdapter();
    }

    private void onStale() {
    }

    final void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * false opens the editor for a new reminder and passes selectedDate as "fromActivityII". true
     * opens the reader and passes selectedModel as "ModelData", so selectedModel must be set
     * first.
     */
    void openEditor(boolean isEdit) {
        if (!isEdit) {
            Intent intent = new Intent(context, EasyNotePromptEditActivity.class);
            intent.putExtra("fromActivityII", selectedDate);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, EasyNotePromptReadActivity.class);
            intent.putExtra("ModelData", selectedModel);
            context.startActivity(intent);
        }

    }

    /**
     * A null model shows nothing. The dialog's positive button carries the cancel label and has no
     * action, while its negative button carries the confirm label and runs DeleteConfirmListener.
     */
    void confirmDelete(final ReminderModel model) {

        if (model != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(AppResources.StringIds.deleteDialogTitle);
            builder.setIcon(AppResources.DrawableIds.dialogIcon);
            builder.setMessage(AppResources.StringIds.deleteDialogMessage);
            builder.setPositiveButton(AppResources.StringIds.cancel, null);
            builder.setNegativeButton(AppResources.StringIds.confirm, new DeleteConfirmListener(this, model));
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Removes the first element equal to model from the shown list only, then sends a
     * "PROMPT_UPDATE" broadcast, redraws the list and saves the reminder count.
     */
    void removeModel(ReminderModel model) {
        if (dataList != null && dataList.size() > listOffset) {
            dataList.remove(model);
        }

        Intent intent = new Intent("PROMPT_UPDATE");
        context.sendBroadcast(intent);
        adapter.notifyDataSetChanged();
        // 更新提示计数
        ReminderCounter.saveRemindCount(context);
    }

    public void openBatchDelete() {
        Intent intent = new Intent(context, EasyNoteBachDelActivity.class);
        intent.putExtra("list_model", true);
        intent.putExtra("finishTime", selectedDate);
        ((Activity) context).startActivityForResult(intent, this.REQUEST_BATCH);
    }

    /**
     * Compares to the minute: with a prompt time of 09:30 and a current time of 09:31, a state
     * other than STATE_DONE gives true. A prompt time that does not parse gives false, and
     * taskState must not be null.
     */
    public boolean isOverdue(ReminderModel model) {
        Date now = new Date();
        Date promptDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            promptDate = (Date) formatter.parse(model.promptTimeExt);
        } catch (Exception e) {
        }
        // If promptTimeExt fails to parse, promptDate stays null and the item is not overdue.
        if (promptDate != null && now.after(promptDate) && !model.taskState.equals(STATE_DONE))
            return true;
        else
            return false;
    }

    public static final String STATE_DONE = "已完成";
    public static final String STATE_UNDONE = "未完成";
    public static final String STATE_OVERDUE = "过期";


    public void onRefreshRequested() {

    }

    public void onResume() {
        // Called on every resume, so the list is rebuilt from the database each time.
        reloadData();
    }

    public void onSearchChanged() {
        System.out.println("onReSearchEasyNote");
        showEmptyHint();
        reloadData();
    }

    public void onCountChanged(Integer pendingCount) {
        showEmptyHint();
    }

    private Handler handler = new ListMessageHandler(this);

    private BroadcastReceiver refreshReceiver = new ListReceiver(this);

    /**
     * Both actions go to the same receiver.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        filter.addAction("cloud_asyn_finish");
        context.registerReceiver(refreshReceiver, filter);
    }

    /**
     * refreshReceiver is set at construction, so the check always passes. A second call would make
     * unregisterReceiver throw IllegalArgumentException.
     */
    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }

    public void dispose() {
        unregisterRefreshReceiver();
    }
}
