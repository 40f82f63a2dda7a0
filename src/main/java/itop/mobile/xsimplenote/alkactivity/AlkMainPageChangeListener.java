/*
 * Reacts to paging in AlkMainActivity's viewPager. Selecting page 2 shows the main view, then
 * either reveals its content or opens the gesture or password lock screen with request code 666,
 * depending on the lock settings. When scrolling settles on page 2, it either starts the first-run
 * guide or shows the loading indicator.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;

final class AlkMainPageChangeListener implements ViewPager.OnPageChangeListener {

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        if (i == 2) {
            activity.mainView.onShow();
            EJ_SettingInfo ej_settinginfo = ValritorApplication.getInstance().getSettingInfo();
            // Content is shown directly when the main view's lock is disabled or lockOpen does not
            // parse as true. Otherwise lockType 1 picks the gesture screen, and any other type
            // picks the password screen with ACTION 0.
            if (activity.mainView.isLockDisabled() || !Boolean.valueOf(ej_settinginfo.lockOpen).booleanValue()) {
                activity.mainView.showContent();
            } else
            if (ej_settinginfo.lockType == 1) {
                Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
                intent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
                activity.startActivityForResult(intent, 666);
            } else {
                Intent intent1 = new Intent(activity, AlkPasswordLockActivity.class);
                intent1.putExtra("ACTION", 0);
                activity.startActivityForResult(intent1, 666);
            }
        }
    }

    public void onPageScrollStateChanged(int i) {
        // Only an idle state on page 2 does anything below; page 1 and non-idle states fall
        // through both checks.
        if (i == ViewPager.SCROLL_STATE_IDLE && activity.viewPager.getCurrentItem() == 0) {
            return;
        }
        if (i == ViewPager.SCROLL_STATE_IDLE && activity.viewPager.getCurrentItem() == 2) {
            ValritorApplication.getInstance().getSettingInfo();
            // Same guide logic as the locker_show broadcast: shown prevents repeats, and paging
            // stays off once the guide is started.
            if (activity.shouldShowGuide2() && !activity.shown) {
                activity.shown = true;
                activity.firstRunHandler.sendEmptyMessageDelayed(1, 0L);
                activity.viewPager.setPagingEnabled(false);
            } else
            if (activity.mainView.isNotLoading())
                activity.mainView.showDataLoading();
        }
    }

    AlkMainPageChangeListener(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
