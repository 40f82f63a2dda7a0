package tallaLio.easynote.stuffnreminder;

/**
 * Resource names used by the reminder date screens (R.Layout, R.ViewIds, ...) and the bare R.id /
 * R.drawable / R.string / R.animator names of this package; each stands for a resource of the
 * application's R (itop.mobile.xsimplenote.R).
 */
public final class R {

    private R() {
    }

    /** Transition animations. */
    public static final class Anim {
        public static final int b = itop.mobile.xsimplenote.R.anim.reminder_back_enter;
        public static final int e = itop.mobile.xsimplenote.R.anim.reminder_back_exit;

        private Anim() {
        }
    }

    /** Drawables. */
    public static final class DrawableIds {
        public static final int aO = itop.mobile.xsimplenote.R.drawable.prompt_datetime_pick_down_selector;
        public static final int aP = itop.mobile.xsimplenote.R.drawable.prompt_datetime_pick_up_selector;
        public static final int z = itop.mobile.xsimplenote.R.drawable.dlg_icon;

        private DrawableIds() {
        }
    }

    /** Layouts. */
    public static final class Layout {
        public static final int f = itop.mobile.xsimplenote.R.layout.calendar_main;
        public static final int h = itop.mobile.xsimplenote.R.layout.easy_note_prompt_datetime;

        private Layout() {
        }
    }

    /** Strings. */
    public static final class StringIds {
        public static final int b = itop.mobile.xsimplenote.R.string.add_new_note_str;
        public static final int cE = itop.mobile.xsimplenote.R.string.prompt_create_new;
        public static final int cM = itop.mobile.xsimplenote.R.string.prompt_files;
        public static final int db = itop.mobile.xsimplenote.R.string.prompt_lunar;
        public static final int dj = itop.mobile.xsimplenote.R.string.prompt_no_remind_of;
        public static final int eP = itop.mobile.xsimplenote.R.string.record_save_dialog_title;
        public static final int j = itop.mobile.xsimplenote.R.string.cancel_string;

        private StringIds() {
        }
    }

    /** View ids. */
    public static final class ViewIds {
        public static final int A = itop.mobile.xsimplenote.R.id.calendar;
        public static final int C = itop.mobile.xsimplenote.R.id.datePicker;
        public static final int aD = itop.mobile.xsimplenote.R.id.left_back_btn_id;
        public static final int ai = itop.mobile.xsimplenote.R.id.easynote_title_id;
        public static final int cE = itop.mobile.xsimplenote.R.id.show;
        public static final int cF = itop.mobile.xsimplenote.R.id.show_datepick;
        public static final int cP = itop.mobile.xsimplenote.R.id.timePicker;
        public static final int cQ = itop.mobile.xsimplenote.R.id.timepick_layout_id;
        public static final int n = itop.mobile.xsimplenote.R.id.btCenter;
        public static final int o = itop.mobile.xsimplenote.R.id.btLunar;
        public static final int p = itop.mobile.xsimplenote.R.id.btRight;
        public static final int s = itop.mobile.xsimplenote.R.id.btnLeft;
        public static final int y = itop.mobile.xsimplenote.R.id.btn_setting;

        private ViewIds() {
        }
    }

    /** Activity transitions (anim resources). */
    public static final class animator {
        public static final int back_enter = itop.mobile.xsimplenote.R.anim.reminder_back_enter;
        public static final int back_exit = itop.mobile.xsimplenote.R.anim.reminder_back_exit;
        public static final int forward_enter = itop.mobile.xsimplenote.R.anim.reminder_forward_enter;
        public static final int forward_exit = itop.mobile.xsimplenote.R.anim.reminder_forward_exit;

        private animator() {
        }
    }

    /** Drawables. */
    public static final class drawable {
        public static final int checkboxChecked = itop.mobile.xsimplenote.R.drawable.reminder_check_on;
        public static final int checkboxUnchecked = itop.mobile.xsimplenote.R.drawable.reminder_check_off;
        public static final int hintIconEmpty = itop.mobile.xsimplenote.R.drawable.reminder_hint_icon_empty;
        public static final int hintIconFilled = itop.mobile.xsimplenote.R.drawable.reminder_hint_icon_filled;

        private drawable() {
        }
    }

    /** View ids. */
    public static final class id {
        public static final int hintIcon = itop.mobile.xsimplenote.R.id.reminder_hint_icon;
        public static final int hintText = itop.mobile.xsimplenote.R.id.reminder_hint_text;
        public static final int selectIcon = itop.mobile.xsimplenote.R.id.reminder_item_check;

        private id() {
        }
    }

    /** Strings. */
    public static final class string {
        public static final int deletedMessage = itop.mobile.xsimplenote.R.string.reminder_delete_done;
        public static final int lengthLimitMessage = itop.mobile.xsimplenote.R.string.reminder_length_limit;
        public static final int loadMoreLabel = itop.mobile.xsimplenote.R.string.reminder_load_more;

        private string() {
        }
    }
}
