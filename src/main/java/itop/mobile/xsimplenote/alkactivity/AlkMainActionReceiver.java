/*
 * Dispatches the app's internal broadcasts to AlkMainActivity by comparing the intent action with
 * fixed strings, one branch per action. Navigation actions move the activity's viewPager between
 * pages 0, 1 and 2, or hand a folder to the main view or the top menu view. Other actions show or
 * dismiss a loading dialog, toggle the file lock on the main view, or reload it. FLAG_RESET and
 * locker_show read the shared LockState flags and settings to decide whether to open a lock screen
 * or the first-run guide. locker_dimiss_and_go_to_main also finishes the activities held in
 * AppContexts and clears those static fields.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelio.pattern.CurrentActivity;
import com.selrelio.pattern.LockState;
import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.util.AppContexts;

class AlkMainActionReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // The action must be non-null, since every branch calls equals on it.
        if (intent.getAction().equals("load_first_pager")) {
            activity.mainView.loadFirstPage();
        } else if (intent.getAction().equals("go_to_dir")) {
            // The dirInfo extra is read as a Serializable and cast, so senders must put a
            // NoteDirInfo under that key.
            NoteDirInfo notediirinfo = (NoteDirInfo) intent.getSerializableExtra("dirInfo");
            activity.mainView.goToDir(notediirinfo);
        } else if (intent.getAction().equals("top_main_go_to_dir")) {
            NoteDirInfo notediirinfo1 = (NoteDirInfo) intent.getSerializableExtra("dirInfo");
            activity.topMenuView.goToDir(notediirinfo1);
        } else if (intent.getAction().equals("refresh_topmain_dir")) {
            activity.topMenuView.refreshDirs();
        } else if (intent.getAction().equals("locker_dimiss")) {
            // Moves to page 1 with animation; locker_dimiss_with_no_anim further down does the
            // same without it.
            activity.viewPager.setCurrentItem(1, true);
        } else if (intent.getAction().equals("go_to_setting")) {
            activity.viewPager.setCurrentItem(0);
        } else {
            // These two actions, and refresh_behind_view below, return without doing anything.
            if (intent.getAction().equals("behindView_refresh_icon"))
                return;
            if (intent.getAction().equals("behindView_loadAnimation"))
                return;
            if (intent.getAction().equals("progressDialog_show")) {
                // setIcon applies to this first instance, which the next line replaces with the
                // dialog that show returns; the shown text comes from the context extra.
                activity.loadingDialog = new ProgressDialog(activity);
                activity.loadingDialog.setIcon(0);
                activity.loadingDialog = ProgressDialog.show(activity, "", intent.getStringExtra("context"));
            } else
            if (intent.getAction().equals("progressDialog_dismiss")) {
                // Dismiss is skipped when no loading dialog was ever created.
                if (activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
            } else
            if (intent.getAction().equals("locker_show")) {
                activity.viewPager.setCurrentItem(2, true);
                ValritorApplication.getInstance().getSettingInfo();
                // While shown stays true, later locker_show broadcasts skip the guide. shown is
                // set before message 1 is posted to firstRunHandler with no delay, and paging is
                // switched off. Otherwise the main view reloads its first page only when
                // needsReload returns true.
                if (activity.shouldShowGuide2() && !activity.shown) {
                    activity.shown = true;
                    activity.firstRunHandler.sendEmptyMessageDelayed(1, 0L);
                    activity.viewPager.setPagingEnabled(false);
                } else
                if (activity.mainView.needsReload())
                    activity.mainView.loadFirstPage();
            } else
            if (intent.getAction().equals("CLOSE_FILE_LOCK")) {
                // Disables the main view's lock and reveals its content; OPEN_FILE_LOCK below
                // reverses both steps.
                activity.mainView.setLockDisabled(true);
                activity.mainView.showContent();
            } else
            if (intent.getAction().equals("OPEN_FILE_LOCK")) {
                activity.mainView.setLockDisabled(false);
                activity.mainView.hideContent();
            } else
            if (intent.getAction().equals("CHANGE_HOME_STATE")) {
                // Only clears the shared locked flag; no screen is opened.
                LockState.locked = false;
            } else {
                if (intent.getAction().equals("refresh_behind_view"))
                    return;
                if (intent.getAction().equals("GOTO_NEW_NOTE")) {
                    Intent intent1 = new Intent(((Context) (activity)), EJ_NewNoteActivity.class);
                    activity.startActivity(intent1);
                } else
                if (intent.getAction().equals("FLAG_RESET")) {
                    // The lock check runs when the pager is on page 0 or 2, or when
                    // AppContexts.applicationContext is set. Otherwise the locked flag is cleared
                    // and the method returns.
                    if (activity.viewPager.getCurrentItem() == 0 || activity.viewPager.getCurrentItem() == 2 || AppContexts.applicationContext != null) {
                        // A lock screen opens only when LockState.locked is true, lockOpen parses
                        // as true and no lock screen is already showing. Boolean.valueOf accepts
                        // "true" in any case but turns "1" into false.
                        if (LockState.locked) {
                            EJ_SettingInfo ej_settinginfo = ValritorApplication.getInstance().getSettingInfo();
                            if (Boolean.valueOf(ej_settinginfo.lockOpen).booleanValue())
                                if (ej_settinginfo.lockType == 1) {
                                    if (!LockState.lockShowing) {
                                        Intent intent2 = new Intent(((Context) (activity)), UnlockGesturePasswordActivity.class);
                                        intent2.putExtra("FROM_HOME_KEY", "FROM_HOME_KEY");
                                        activity.startActivityForResult(intent2, 999);
                                    }
                                } else
                                if (!LockState.lockShowing) {
                                    Intent intent3 = new Intent(((Context) (activity)), AlkPasswordLockActivity.class);
                                    intent3.putExtra("ACTION", 3);
                                    intent3.putExtra("FROM_HOME_KEY", "FROM_HOME_KEY");
                                    activity.startActivityForResult(intent3, 999);
                                }
                        }
                    } else
                    {
                        LockState.locked = false;
                        return;
                    }
                } else
                if (!intent.getAction().equals("refresh_file_count")) {
                    if (intent.getAction().equals("locker_dimiss_with_no_anim")) {
                        activity.viewPager.setCurrentItem(1, false);
                    } else
                    if (intent.getAction().equals("remind_num_change")) {
                        activity.topMenuView.refreshRemindCount();
                    } else
                    if (intent.getAction().equals("locker_dimiss_and_go_to_main")) {
                        // Brings AlkMainActivity forward through the broadcast's context, then
                        // shows page 1 without animation.
                        Intent intent4 = new Intent(context, AlkMainActivity.class);
                        context.startActivity(intent4);
                        activity.viewPager.setCurrentItem(1, false);
                        // If an edit screen is held here and isDirty is true, it applies its theme
                        // schedule and sends a refresh broadcast. A new-note screen saves with
                        // false. In every case the held activity is then finished and the field
                        // cleared.
                        if (AppContexts.applicationContext != null) {
                            if ((AppContexts.applicationContext instanceof AlkNoteEditActivity) && ((AlkNoteEditActivity) AppContexts.applicationContext).isDirty()) {
                                ((AlkNoteEditActivity) AppContexts.applicationContext).applyThemeSchedule();
                                ((AlkNoteEditActivity) AppContexts.applicationContext).sendRefreshBroadcast();
                            }
                            // A new note is saved (without going back to editing).
                            if (AppContexts.applicationContext instanceof EJ_NewNoteActivity) {
                                ((EJ_NewNoteActivity) AppContexts.applicationContext).saveNote(false);
                            }
                            ((Activity) AppContexts.applicationContext).finish();
                            // refresh_file_view is sent only when a held activity was finished in
                            // this branch.
                            activity.sendBroadcast(new Intent("refresh_file_view"));
                            AppContexts.applicationContext = null;
                        }
                        // AppContexts.context is finished and cleared in the same way,
                        // independently of the field above.
                        if (AppContexts.context != null) {
                            ((Activity) AppContexts.context).finish();
                            AppContexts.context = null;
                        }
                    } else
                    if (intent.getAction().equals("forget_shape_lock")) {
                        // The password screen opens from CurrentActivity.activity rather than from
                        // AlkMainActivity, with ACTION 0 and request code 888, so the result goes
                        // back to whichever activity was current.
                        Activity activity1 = CurrentActivity.activity;
                        Intent intent5 = new Intent(activity1, AlkPasswordLockActivity.class);
                        intent5.putExtra("ACTION", 0);
                        intent5.putExtra("FROM_FORGET_SHAPELOCK", "FROM_FORGET_SHAPELOCK");
                        activity1.startActivityForResult(intent5, 888);
                    }
                }
            }
        }
    }

    AlkMainActionReceiver(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
