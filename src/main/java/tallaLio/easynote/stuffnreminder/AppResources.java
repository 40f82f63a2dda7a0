/*
 * Groups the reminder module's references to the application's generated R class into nested
 * holders by resource kind: view ids, drawables, strings, colours, layouts, animations, styles and
 * dimensions. Each field is a static final int read from an R field, so code in this package can
 * use the application's resources through these names. The holders keep no state and need no setup
 * or call order. Many resources appear under two or three names, and each alias is a separate
 * field, so changing one does not change the others; renaming a resource in R requires changing
 * every field that names it.
 */
package tallaLio.easynote.stuffnreminder;

/**
 * Resource names of the reminder module. Each name stands for a resource of the application's R
 * (itop.mobile.xsimplenote.R); several names may share one resource.
 */
public final class AppResources {

    /**
     * Nothing inside this class calls this private constructor, and nothing outside can.
     * AppResources and the nested holders, which are built the same way, therefore serve only as
     * namespaces for constants.
     */
    private AppResources() {
    }

    public static final class ViewIds {
        /**
         * Each of the four prompt_edit panels (date, cycle, remind and time) has exactly one name
         * here; the cycle panel is the one called PATTERN_PANEL.
         */
        public static final int DATE_PANEL = itop.mobile.xsimplenote.R.id.prompt_edit_date_panel;
        public static final int K = itop.mobile.xsimplenote.R.id.reminder_cell_layout;
        /**
         * MODE_ICON_VIEW and MODE_LABEL each have an _ALT counterpart that points at a separate
         * prompt_edit_mode_*_alt id, so the _ALT fields are distinct resources, not aliases.
         */
        public static final int MODE_ICON_VIEW = itop.mobile.xsimplenote.R.id.prompt_edit_mode_icon;
        public static final int MODE_ICON_VIEW_ALT = itop.mobile.xsimplenote.R.id.prompt_edit_mode_icon_alt;
        public static final int MODE_LABEL = itop.mobile.xsimplenote.R.id.prompt_edit_mode_label;
        public static final int MODE_LABEL_ALT = itop.mobile.xsimplenote.R.id.prompt_edit_mode_label_alt;
        public static final int O = itop.mobile.xsimplenote.R.id.reminder_cell_lunar;
        public static final int PATTERN_PANEL = itop.mobile.xsimplenote.R.id.prompt_edit_cycle_panel;
        public static final int Q = itop.mobile.xsimplenote.R.id.reminder_cell_date;
        public static final int REMINDER_PANEL = itop.mobile.xsimplenote.R.id.prompt_edit_remind_panel;
        public static final int TIME_PANEL = itop.mobile.xsimplenote.R.id.prompt_edit_time_panel;
        /**
         * actionButton and selectAllButton are the two bachdel_* ids in this holder, the delete
         * button and the select-all button respectively.
         */
        public static final int actionButton = itop.mobile.xsimplenote.R.id.bachdel_del_btn_id;
        public static final int ad = itop.mobile.xsimplenote.R.id.reminder_cell_weekday;
        /**
         * Shares easy_note_sort_btn_layout with prompt_menu_container; changing the id here does
         * not change that alias.
         */
        public static final int addButton = itop.mobile.xsimplenote.R.id.easy_note_sort_btn_layout;
        public static final int ae = itop.mobile.xsimplenote.R.id.reminder_cell_year;
        /**
         * Same id, left_back_btn_id, as prompt_menu further down.
         */
        public static final int backButton = itop.mobile.xsimplenote.R.id.left_back_btn_id;
        /**
         * bottomButtonTitle (fun_text_id), titleButtonTitle (fun_btn_id) and titleButtonHint
         * (btn_hight_id) are three different ids, even though their names pair up.
         */
        public static final int bottomButtonTitle = itop.mobile.xsimplenote.R.id.fun_text_id;
        public static final int btnCancel = itop.mobile.xsimplenote.R.id.cancel_btn_id;
        /**
         * btnEasyNoteBack, desIcon and desPromptText are the layout, icon and text view ids of the
         * prompt_des_finish_all group.
         */
        public static final int btnEasyNoteBack = itop.mobile.xsimplenote.R.id.prompt_des_finish_all_layout;
        public static final int btnSave = itop.mobile.xsimplenote.R.id.taskdes_btn_id;
        /**
         * Same id, reminder_calendar_btn, as prompt_add.
         */
        public static final int calendarButton = itop.mobile.xsimplenote.R.id.reminder_calendar_btn;
        public static final int cl = itop.mobile.xsimplenote.R.id.reminder_cell_text1;
        /**
         * One of three names for easynote_search_del_id; the others are prompt_search_clear and
         * resetSearchButton, so all three resolve to the same view.
         */
        public static final int clearSearchButton = itop.mobile.xsimplenote.R.id.easynote_search_del_id;
        public static final int cm = itop.mobile.xsimplenote.R.id.reminder_cell_state1;
        public static final int co = itop.mobile.xsimplenote.R.id.reminder_cell_text2;
        public static final int cp = itop.mobile.xsimplenote.R.id.reminder_cell_state2;
        public static final int cr = itop.mobile.xsimplenote.R.id.reminder_cell_text3;
        public static final int cs = itop.mobile.xsimplenote.R.id.reminder_cell_state3;
        public static final int cu = itop.mobile.xsimplenote.R.id.reminder_cell_text4;
        public static final int cv = itop.mobile.xsimplenote.R.id.reminder_cell_state4;
        public static final int cx = itop.mobile.xsimplenote.R.id.reminder_cell_more;
        public static final int desIcon = itop.mobile.xsimplenote.R.id.prompt_des_finish_all_icon;
        public static final int desPromptText = itop.mobile.xsimplenote.R.id.prompt_des_finish_all_textview;
        /**
         * The seven dialog* names map one-to-one onto separate reminder_dialog_* ids: cancel,
         * confirm, content, extra, message, root and title.
         */
        public static final int dialogCancel = itop.mobile.xsimplenote.R.id.reminder_dialog_cancel;
        public static final int dialogConfirm = itop.mobile.xsimplenote.R.id.reminder_dialog_confirm;
        public static final int dialogContent = itop.mobile.xsimplenote.R.id.reminder_dialog_content;
        public static final int dialogExtra = itop.mobile.xsimplenote.R.id.reminder_dialog_extra;
        public static final int dialogMessage = itop.mobile.xsimplenote.R.id.reminder_dialog_message;
        public static final int dialogRoot = itop.mobile.xsimplenote.R.id.reminder_dialog_root;
        public static final int dialogTitle = itop.mobile.xsimplenote.R.id.reminder_dialog_title;
        public static final int eNote = itop.mobile.xsimplenote.R.id.taskdes_input_id;
        /**
         * The five filter*Item ids are the same resources as the five prompt_tab_* ids further
         * down, paired as all with all, finished with week, recurring with year, today with today,
         * and unfinished with month.
         */
        public static final int filterAllItem = itop.mobile.xsimplenote.R.id.easy_note_sort_all;
        public static final int filterFinishedItem = itop.mobile.xsimplenote.R.id.easy_note_sort_finish;
        public static final int filterRecurringItem = itop.mobile.xsimplenote.R.id.easy_note_sort_repeat;
        public static final int filterTodayItem = itop.mobile.xsimplenote.R.id.reminder_sort_today;
        public static final int filterUnfinishedItem = itop.mobile.xsimplenote.R.id.easy_note_sort_unfinish;
        /**
         * Shares thumbnail_gridview_id with prompt_grouped_list.
         */
        public static final int gridView = itop.mobile.xsimplenote.R.id.thumbnail_gridview_id;
        public static final int hourDown = itop.mobile.xsimplenote.R.id.hour_pick_down;
        public static final int hourText = itop.mobile.xsimplenote.R.id.hour_pick_show;
        public static final int hourUp = itop.mobile.xsimplenote.R.id.hour_pick_up;
        public static final int minuteDown = itop.mobile.xsimplenote.R.id.minute_pick_down;
        public static final int minuteText = itop.mobile.xsimplenote.R.id.minute_pick_show;
        public static final int minuteUp = itop.mobile.xsimplenote.R.id.minute_pick_up;
        /**
         * The eight item_* names map to eight separate reminder_item_* ids; reminderItemLayout
         * further down is yet another, separate id.
         */
        public static final int item_check = itop.mobile.xsimplenote.R.id.reminder_item_check;
        public static final int item_container = itop.mobile.xsimplenote.R.id.reminder_item_container;
        public static final int item_content = itop.mobile.xsimplenote.R.id.reminder_item_content;
        public static final int item_extra = itop.mobile.xsimplenote.R.id.reminder_item_extra;
        public static final int item_icon = itop.mobile.xsimplenote.R.id.reminder_item_icon;
        public static final int item_modify_time = itop.mobile.xsimplenote.R.id.reminder_item_modify_time;
        public static final int item_time = itop.mobile.xsimplenote.R.id.reminder_item_time;
        public static final int item_title = itop.mobile.xsimplenote.R.id.reminder_item_title;
        /**
         * Shares easy_note_mode_btn with prompt_toggle.
         */
        public static final int listModeButton = itop.mobile.xsimplenote.R.id.easy_note_mode_btn;
        /**
         * One of three names for thumbnail_listview_id, along with promptList and
         * prompt_daily_list.
         */
        public static final int listView = itop.mobile.xsimplenote.R.id.thumbnail_listview_id;
        public static final int loadMoreText = itop.mobile.xsimplenote.R.id.loading_btn_id;
        /**
         * Two separate menu id families are declared here. First to fifth each have Item, Icon and
         * Text ids, and menuRow1 to menuRow4 go with menuIcon1 to menuIcon4 and menuLabel1 to
         * menuLabel4. No id in one family is shared with the other.
         */
        public static final int menuFifthIcon = itop.mobile.xsimplenote.R.id.reminder_menu_fifth_icon;
        public static final int menuFifthItem = itop.mobile.xsimplenote.R.id.reminder_menu_fifth_item;
        public static final int menuFifthText = itop.mobile.xsimplenote.R.id.reminder_menu_fifth_text;
        public static final int menuFirstIcon = itop.mobile.xsimplenote.R.id.reminder_menu_first_icon;
        public static final int menuFirstItem = itop.mobile.xsimplenote.R.id.reminder_menu_first_item;
        public static final int menuFirstText = itop.mobile.xsimplenote.R.id.reminder_menu_first_text;
        public static final int menuFourthIcon = itop.mobile.xsimplenote.R.id.reminder_menu_fourth_icon;
        public static final int menuFourthItem = itop.mobile.xsimplenote.R.id.reminder_menu_fourth_item;
        public static final int menuFourthText = itop.mobile.xsimplenote.R.id.reminder_menu_fourth_text;
        public static final int menuIcon1 = itop.mobile.xsimplenote.R.id.reminder_menu_icon1;
        public static final int menuIcon2 = itop.mobile.xsimplenote.R.id.reminder_menu_icon2;
        public static final int menuIcon3 = itop.mobile.xsimplenote.R.id.reminder_menu_icon3;
        public static final int menuIcon4 = itop.mobile.xsimplenote.R.id.reminder_menu_icon4;
        public static final int menuLabel1 = itop.mobile.xsimplenote.R.id.reminder_menu_label1;
        public static final int menuLabel2 = itop.mobile.xsimplenote.R.id.reminder_menu_label2;
        public static final int menuLabel3 = itop.mobile.xsimplenote.R.id.reminder_menu_label3;
        public static final int menuLabel4 = itop.mobile.xsimplenote.R.id.reminder_menu_label4;
        public static final int menuRow1 = itop.mobile.xsimplenote.R.id.reminder_menu_row1;
        public static final int menuRow2 = itop.mobile.xsimplenote.R.id.reminder_menu_row2;
        public static final int menuRow3 = itop.mobile.xsimplenote.R.id.reminder_menu_row3;
        public static final int menuRow4 = itop.mobile.xsimplenote.R.id.reminder_menu_row4;
        public static final int menuSecondIcon = itop.mobile.xsimplenote.R.id.reminder_menu_second_icon;
        public static final int menuSecondItem = itop.mobile.xsimplenote.R.id.reminder_menu_second_item;
        public static final int menuSecondText = itop.mobile.xsimplenote.R.id.reminder_menu_second_text;
        public static final int menuThirdIcon = itop.mobile.xsimplenote.R.id.reminder_menu_third_icon;
        public static final int menuThirdItem = itop.mobile.xsimplenote.R.id.reminder_menu_third_item;
        public static final int menuThirdText = itop.mobile.xsimplenote.R.id.reminder_menu_third_text;
        public static final int optionLabel1 = itop.mobile.xsimplenote.R.id.reminder_option_label1;
        public static final int optionLabel4 = itop.mobile.xsimplenote.R.id.reminder_option_label4;
        public static final int optionRow1 = itop.mobile.xsimplenote.R.id.reminder_option_row1;
        public static final int optionRow2 = itop.mobile.xsimplenote.R.id.reminder_option_row2;
        public static final int optionRow3 = itop.mobile.xsimplenote.R.id.reminder_option_row3;
        public static final int optionRow4 = itop.mobile.xsimplenote.R.id.reminder_option_row4;
        /**
         * The three prompt buttons map to btn_left (confirm), btn_center (cancel) and btn_right
         * (dismiss), so the ids name positions, not roles.
         */
        public static final int promptCancelButton = itop.mobile.xsimplenote.R.id.btn_center;
        public static final int promptConfirmButton = itop.mobile.xsimplenote.R.id.btn_left;
        /**
         * promptContent, promptContentHint, promptTaskName and promptTime each point at an id that
         * no other name in this holder uses.
         */
        public static final int promptContent = itop.mobile.xsimplenote.R.id.task_content_des;
        public static final int promptContentHint = itop.mobile.xsimplenote.R.id.text_content_hint;
        public static final int promptDismissButton = itop.mobile.xsimplenote.R.id.btn_right;
        /**
         * reminder_group_grid is a separate id from thumbnail_gridview_id, which gridView and
         * prompt_grouped_list use.
         */
        public static final int promptGrid = itop.mobile.xsimplenote.R.id.reminder_group_grid;
        /**
         * Same id as listView and prompt_daily_list.
         */
        public static final int promptList = itop.mobile.xsimplenote.R.id.thumbnail_listview_id;
        public static final int promptTaskName = itop.mobile.xsimplenote.R.id.text_task_name;
        public static final int promptTime = itop.mobile.xsimplenote.R.id.text_comp_time;
        /**
         * Same id as calendarButton.
         */
        public static final int prompt_add = itop.mobile.xsimplenote.R.id.reminder_calendar_btn;
        /**
         * prompt_arrow, prompt_date_label and prompt_menu_container are the icon, button and
         * layout ids of the easy_note_sort_btn family; the layout id is also addButton.
         */
        public static final int prompt_arrow = itop.mobile.xsimplenote.R.id.easy_note_sort_btn_icon;
        public static final int prompt_daily_list = itop.mobile.xsimplenote.R.id.thumbnail_listview_id;
        public static final int prompt_date_label = itop.mobile.xsimplenote.R.id.easy_note_sort_btn;
        /**
         * Points at easy_note_create_new, while prompt_filter_button points at
         * easy_note_list_menu, which is also sortMenuButton.
         */
        public static final int prompt_filter = itop.mobile.xsimplenote.R.id.easy_note_create_new;
        public static final int prompt_filter_button = itop.mobile.xsimplenote.R.id.easy_note_list_menu;
        /**
         * Same id as gridView.
         */
        public static final int prompt_grouped_list = itop.mobile.xsimplenote.R.id.thumbnail_gridview_id;
        public static final int prompt_header = itop.mobile.xsimplenote.R.id.reminder_header_layout;
        /**
         * Same id as backButton.
         */
        public static final int prompt_menu = itop.mobile.xsimplenote.R.id.left_back_btn_id;
        public static final int prompt_menu_container = itop.mobile.xsimplenote.R.id.easy_note_sort_btn_layout;
        /**
         * Shares right_search_btn_id with searchButton.
         */
        public static final int prompt_search = itop.mobile.xsimplenote.R.id.right_search_btn_id;
        public static final int prompt_search_bar = itop.mobile.xsimplenote.R.id.easynote_search_layout_id;
        /**
         * Same id as clearSearchButton and resetSearchButton.
         */
        public static final int prompt_search_clear = itop.mobile.xsimplenote.R.id.easynote_search_del_id;
        public static final int prompt_search_edit = itop.mobile.xsimplenote.R.id.easynote_search_et_id;
        /**
         * Uses reminder_grid_mode_btn, a separate id from the easy_note_mode_btn that
         * prompt_toggle and listModeButton share.
         */
        public static final int prompt_sort = itop.mobile.xsimplenote.R.id.reminder_grid_mode_btn;
        public static final int prompt_sort_menu = itop.mobile.xsimplenote.R.id.easy_note_sort_choose_layout;
        /**
         * These five tab ids repeat the filter*Item resources; see the pairing given above
         * filterAllItem.
         */
        public static final int prompt_tab_all = itop.mobile.xsimplenote.R.id.easy_note_sort_all;
        public static final int prompt_tab_month = itop.mobile.xsimplenote.R.id.easy_note_sort_unfinish;
        public static final int prompt_tab_today = itop.mobile.xsimplenote.R.id.reminder_sort_today;
        public static final int prompt_tab_week = itop.mobile.xsimplenote.R.id.easy_note_sort_finish;
        public static final int prompt_tab_year = itop.mobile.xsimplenote.R.id.easy_note_sort_repeat;
        /**
         * Shares easynote_title_id with titleButton; StringIds also has a prompt_title field,
         * which is a string resource, not this view id.
         */
        public static final int prompt_title = itop.mobile.xsimplenote.R.id.easynote_title_id;
        public static final int prompt_toggle = itop.mobile.xsimplenote.R.id.easy_note_mode_btn;
        public static final int prompt_toolbar = itop.mobile.xsimplenote.R.id.reminder_toolbar_layout;
        /**
         * Each reminder* id from here to reminderTypeIcon is used by only this one name.
         */
        public static final int reminderActionButton = itop.mobile.xsimplenote.R.id.reminder_action_button;
        public static final int reminderContent = itop.mobile.xsimplenote.R.id.reminder_content;
        public static final int reminderItemLayout = itop.mobile.xsimplenote.R.id.reminder_item_layout;
        public static final int reminderPromptTime = itop.mobile.xsimplenote.R.id.reminder_prompt_time;
        public static final int reminderRoot = itop.mobile.xsimplenote.R.id.reminder_root;
        public static final int reminderStateIcon = itop.mobile.xsimplenote.R.id.reminder_state_icon;
        public static final int reminderSyncText = itop.mobile.xsimplenote.R.id.reminder_sync_text;
        public static final int reminderTitle = itop.mobile.xsimplenote.R.id.reminder_title;
        public static final int reminderTypeIcon = itop.mobile.xsimplenote.R.id.reminder_type_icon;
        /**
         * Third name for easynote_search_del_id.
         */
        public static final int resetSearchButton = itop.mobile.xsimplenote.R.id.easynote_search_del_id;
        public static final int searchButton = itop.mobile.xsimplenote.R.id.right_search_btn_id;
        public static final int selectAllButton = itop.mobile.xsimplenote.R.id.bachdel_selectall_btn_id;
        /**
         * Same id as prompt_filter_button.
         */
        public static final int sortMenuButton = itop.mobile.xsimplenote.R.id.easy_note_list_menu;
        /**
         * Same id as prompt_title; Layout2 also has a titleButton field, which is a layout, not
         * this view id.
         */
        public static final int titleButton = itop.mobile.xsimplenote.R.id.easynote_title_id;
        public static final int titleButtonHint = itop.mobile.xsimplenote.R.id.btn_hight_id;
        public static final int titleButtonTitle = itop.mobile.xsimplenote.R.id.fun_btn_id;

        private ViewIds() {
        }
    }

    /** Drawables. */
    public static final class DrawableIds {
        /**
         * ARROW_DOWN and ARROW_UP use reminder_arrow_*, while sortArrowCollapsed and
         * sortArrowExpanded use the separate reminder_sort_arrow_* drawables, and
         * prompt_arrow_collapsed uses a third drawable, prompt_listview_down_icon.
         */
        public static final int ARROW_DOWN = itop.mobile.xsimplenote.R.drawable.reminder_arrow_down;
        public static final int ARROW_UP = itop.mobile.xsimplenote.R.drawable.reminder_arrow_up;
        /**
         * The _ALT and _SMALL date and time icons are drawables of their own, separate from
         * MODE_DATE_ICON and MODE_TIME_ICON.
         */
        public static final int DATE_ICON_ALT = itop.mobile.xsimplenote.R.drawable.reminder_date_icon_alt;
        public static final int DATE_ICON_SMALL = itop.mobile.xsimplenote.R.drawable.reminder_date_icon_small;
        public static final int MODE_DATE_ICON = itop.mobile.xsimplenote.R.drawable.reminder_mode_date_icon;
        public static final int MODE_TIME_ICON = itop.mobile.xsimplenote.R.drawable.reminder_mode_time_icon;
        public static final int O = itop.mobile.xsimplenote.R.drawable.reminder_today_cell_bg;
        /**
         * The panel backgrounds come as a collapsed and an expanded drawable, and the repeat icons
         * as an off and an on drawable; within each pair the two entries are separate resources.
         */
        public static final int PANEL_COLLAPSED_BG = itop.mobile.xsimplenote.R.drawable.reminder_panel_collapsed_bg;
        public static final int PANEL_EXPANDED_BG = itop.mobile.xsimplenote.R.drawable.reminder_panel_expanded_bg;
        public static final int REPEAT_OFF_ICON = itop.mobile.xsimplenote.R.drawable.reminder_repeat_off;
        public static final int REPEAT_ON_ICON = itop.mobile.xsimplenote.R.drawable.reminder_repeat_on;
        public static final int TIME_ICON_ALT = itop.mobile.xsimplenote.R.drawable.reminder_time_icon_alt;
        /**
         * Finished and unfinished states have parallel drawables for the action background, the
         * item background and the state icon; reminder_state_overdue is used only by
         * stateIconUnfinishedSpecial.
         */
        public static final int actionFinishedBg = itop.mobile.xsimplenote.R.drawable.reminder_action_finished_bg;
        public static final int actionUnfinishedBg = itop.mobile.xsimplenote.R.drawable.reminder_action_unfinished_bg;
        public static final int buttonPressed = itop.mobile.xsimplenote.R.drawable.bottom_btn_hight;
        public static final int calendarBackground = itop.mobile.xsimplenote.R.drawable.reminder_calendar_bg;
        /**
         * The cancel, confirm and extra buttons each come as a normal and a pressed drawable.
         */
        public static final int cancelNormal = itop.mobile.xsimplenote.R.drawable.reminder_btn_cancel;
        public static final int cancelPressed = itop.mobile.xsimplenote.R.drawable.reminder_btn_cancel_pressed;
        public static final int cf = itop.mobile.xsimplenote.R.drawable.reminder_state_finished;
        public static final int cg = itop.mobile.xsimplenote.R.drawable.reminder_state_unfinished;
        /**
         * check_off and check_on, promptUncheckedIcon and promptCheckedIcon, and selectAllNormal
         * and selectAllChecked are three independent on-off drawable pairs with no shared
         * resources.
         */
        public static final int check_off = itop.mobile.xsimplenote.R.drawable.reminder_check_off;
        public static final int check_on = itop.mobile.xsimplenote.R.drawable.reminder_check_on;
        public static final int confirmNormal = itop.mobile.xsimplenote.R.drawable.reminder_btn_confirm;
        public static final int confirmPressed = itop.mobile.xsimplenote.R.drawable.reminder_btn_confirm_pressed;
        public static final int dayItemBg = itop.mobile.xsimplenote.R.drawable.reminder_day_item_bg;
        public static final int deleteIcon = itop.mobile.xsimplenote.R.drawable.reminder_delete_icon;
        /**
         * dialogIcon and dialog_icon both resolve to dlg_icon.
         */
        public static final int dialogIcon = itop.mobile.xsimplenote.R.drawable.dlg_icon;
        public static final int dialog_icon = itop.mobile.xsimplenote.R.drawable.dlg_icon;
        public static final int emptyListBackground = itop.mobile.xsimplenote.R.drawable.reminder_empty_list_bg;
        public static final int exportIcon = itop.mobile.xsimplenote.R.drawable.reminder_export_icon;
        public static final int extraNormal = itop.mobile.xsimplenote.R.drawable.reminder_btn_extra;
        public static final int extraPressed = itop.mobile.xsimplenote.R.drawable.reminder_btn_extra_pressed;
        public static final int gridModeIcon = itop.mobile.xsimplenote.R.drawable.reminder_grid_mode_icon;
        public static final int itemFinishedBg = itop.mobile.xsimplenote.R.drawable.reminder_item_finished_bg;
        public static final int itemUnfinishedBg = itop.mobile.xsimplenote.R.drawable.reminder_item_unfinished_bg;
        public static final int item_empty_icon = itop.mobile.xsimplenote.R.drawable.reminder_item_empty_icon;
        public static final int listModeIcon = itop.mobile.xsimplenote.R.drawable.reminder_list_mode_icon;
        public static final int menuItemBackground = itop.mobile.xsimplenote.R.drawable.reminder_menu_item_bg;
        public static final int menuRowBackground = itop.mobile.xsimplenote.R.drawable.reminder_menu_row_bg;
        public static final int net_prompt_no_list = itop.mobile.xsimplenote.R.drawable.net_prompt_no_list;
        /**
         * Uses the application icon drawable, app_icon.
         */
        public static final int notificationIcon = itop.mobile.xsimplenote.R.drawable.app_icon;
        public static final int promptCheckedIcon = itop.mobile.xsimplenote.R.drawable.reminder_prompt_checked;
        public static final int promptTimeIcon = itop.mobile.xsimplenote.R.drawable.reminder_prompt_time_icon;
        public static final int promptUncheckedIcon = itop.mobile.xsimplenote.R.drawable.reminder_prompt_unchecked;
        public static final int prompt_arrow_collapsed = itop.mobile.xsimplenote.R.drawable.prompt_listview_down_icon;
        /**
         * reminderMarker, todayMarker and selectionCursor come from three different
         * typeb_calendar_* drawables.
         */
        public static final int reminderMarker = itop.mobile.xsimplenote.R.drawable.typeb_calendar_today;
        public static final int reminder_icon = itop.mobile.xsimplenote.R.drawable.reminder_icon;
        public static final int selectAllChecked = itop.mobile.xsimplenote.R.drawable.reminder_select_all_checked;
        public static final int selectAllNormal = itop.mobile.xsimplenote.R.drawable.reminder_select_all;
        public static final int selectable_reminder_icon = itop.mobile.xsimplenote.R.drawable.reminder_selectable_icon;
        public static final int selectionCursor = itop.mobile.xsimplenote.R.drawable.typeb_calendar_prompt;
        public static final int sortArrowCollapsed = itop.mobile.xsimplenote.R.drawable.reminder_sort_arrow_down;
        public static final int sortArrowExpanded = itop.mobile.xsimplenote.R.drawable.reminder_sort_arrow_up;
        /**
         * Same drawable as cf; stateIconUnfinished below likewise shares its drawable with cg.
         */
        public static final int stateIconFinished = itop.mobile.xsimplenote.R.drawable.reminder_state_finished;
        public static final int stateIconUnfinished = itop.mobile.xsimplenote.R.drawable.reminder_state_unfinished;
        public static final int stateIconUnfinishedSpecial = itop.mobile.xsimplenote.R.drawable.reminder_state_overdue;
        public static final int todayMarker = itop.mobile.xsimplenote.R.drawable.typeb_calendar_today1;
        public static final int unsyncedBg = itop.mobile.xsimplenote.R.drawable.reminder_unsynced_bg;

        private DrawableIds() {
        }
    }

    /** Strings. */
    public static final class StringIds {
        public static final int INVALID_INPUT_MESSAGE = itop.mobile.xsimplenote.R.string.reminder_invalid_input;
        /**
         * Shares prompt_lunar with lunarDatePrefix.
         */
        public static final int LUNAR_PREFIX = itop.mobile.xsimplenote.R.string.prompt_lunar;
        public static final int REPEAT_DISABLED_TEXT = itop.mobile.xsimplenote.R.string.reminder_repeat_off_text;
        public static final int REPEAT_ENABLED_TEXT = itop.mobile.xsimplenote.R.string.reminder_repeat_on_text;
        /**
         * Each weekday string has two names: cV and friday, dD and saturday, dI and sunday, dY and
         * thursday, de and monday, ec and tuesday, and ef and wednesday.
         */
        public static final int cV = itop.mobile.xsimplenote.R.string.reminder_week_friday;
        /**
         * Shares cancel_string with dialog_cancel; confirm likewise shares ok_string with
         * dialog_confirm.
         */
        public static final int cancel = itop.mobile.xsimplenote.R.string.cancel_string;
        public static final int completeNoteLabel = itop.mobile.xsimplenote.R.string.reminder_complete_note_label;
        public static final int completeTimeLabel = itop.mobile.xsimplenote.R.string.reminder_complete_time_label;
        public static final int confirm = itop.mobile.xsimplenote.R.string.ok_string;
        public static final int create_time_suffix = itop.mobile.xsimplenote.R.string.reminder_create_time_suffix;
        public static final int dD = itop.mobile.xsimplenote.R.string.reminder_week_saturday;
        public static final int dI = itop.mobile.xsimplenote.R.string.reminder_week_sunday;
        public static final int dY = itop.mobile.xsimplenote.R.string.reminder_week_thursday;
        public static final int de = itop.mobile.xsimplenote.R.string.reminder_week_monday;
        /**
         * Uses text_note_dlg_del_str, a different string from the dialog_title_del_str behind the
         * delete message names.
         */
        public static final int delete = itop.mobile.xsimplenote.R.string.text_note_dlg_del_str;
        /**
         * One of three names for dialog_title_del_str, along with deleteDialogMessage and
         * delete_dialog_message.
         */
        public static final int deleteConfirmMessage = itop.mobile.xsimplenote.R.string.dialog_title_del_str;
        public static final int deleteDialogMessage = itop.mobile.xsimplenote.R.string.dialog_title_del_str;
        /**
         * One of three names for record_save_dialog_title, along with delete_dialog_title and
         * dialogTitle, so the delete dialog's title and the generic dialog title show the same
         * text.
         */
        public static final int deleteDialogTitle = itop.mobile.xsimplenote.R.string.record_save_dialog_title;
        /**
         * One of three names for reminder_delete_done, along with deletedToast and
         * messageTwoToast.
         */
        public static final int deleteDone = itop.mobile.xsimplenote.R.string.reminder_delete_done;
        public static final int delete_dialog_message = itop.mobile.xsimplenote.R.string.dialog_title_del_str;
        public static final int delete_dialog_title = itop.mobile.xsimplenote.R.string.record_save_dialog_title;
        public static final int deletedToast = itop.mobile.xsimplenote.R.string.reminder_delete_done;
        public static final int dialogTitle = itop.mobile.xsimplenote.R.string.record_save_dialog_title;
        public static final int dialog_cancel = itop.mobile.xsimplenote.R.string.cancel_string;
        public static final int dialog_confirm = itop.mobile.xsimplenote.R.string.ok_string;
        /**
         * Same string as today; eh likewise matches yesterday, while reminder_tomorrow has only
         * the one name eb.
         */
        public static final int ea = itop.mobile.xsimplenote.R.string.reminder_today;
        public static final int earlier = itop.mobile.xsimplenote.R.string.reminder_earlier;
        public static final int eb = itop.mobile.xsimplenote.R.string.reminder_tomorrow;
        public static final int ec = itop.mobile.xsimplenote.R.string.reminder_week_tuesday;
        public static final int ef = itop.mobile.xsimplenote.R.string.reminder_week_wednesday;
        public static final int eh = itop.mobile.xsimplenote.R.string.reminder_yesterday;
        public static final int emptyHint = itop.mobile.xsimplenote.R.string.reminder_empty_hint;
        public static final int emptyListText = itop.mobile.xsimplenote.R.string.reminder_empty_list;
        public static final int export = itop.mobile.xsimplenote.R.string.reminder_export;
        /**
         * Also used under the name prompt_title_suffix.
         */
        public static final int filterAll = itop.mobile.xsimplenote.R.string.reminder_filter_all;
        public static final int filterFinished = itop.mobile.xsimplenote.R.string.reminder_filter_finished;
        public static final int filterRecurring = itop.mobile.xsimplenote.R.string.reminder_filter_repeat;
        public static final int filterToday = itop.mobile.xsimplenote.R.string.reminder_filter_today;
        public static final int filterUnfinished = itop.mobile.xsimplenote.R.string.reminder_filter_unfinished;
        /**
         * firstChoiceLabel and secondChoiceLabel point at the batch delete and batch export
         * strings.
         */
        public static final int firstChoiceLabel = itop.mobile.xsimplenote.R.string.reminder_batch_delete;
        public static final int friday = itop.mobile.xsimplenote.R.string.reminder_week_friday;
        public static final int fx = itop.mobile.xsimplenote.R.string.reminder_task_cell_label;
        public static final int loading = itop.mobile.xsimplenote.R.string.paging_load_str;
        public static final int lunarDatePrefix = itop.mobile.xsimplenote.R.string.prompt_lunar;
        /**
         * Points at reminder_delete_failed, while messageTwoToast shows the same delete-done text
         * as deleteDone.
         */
        public static final int messageThreeToast = itop.mobile.xsimplenote.R.string.reminder_delete_failed;
        public static final int messageTwoToast = itop.mobile.xsimplenote.R.string.reminder_delete_done;
        public static final int modify_time_suffix = itop.mobile.xsimplenote.R.string.reminder_modify_time_suffix;
        public static final int monday = itop.mobile.xsimplenote.R.string.reminder_week_monday;
        public static final int promptDesHint = itop.mobile.xsimplenote.R.string.reminder_des_hint;
        /**
         * Shares prompt_files with prompt_title; StringIds.prompt_title and ViewIds.prompt_title
         * are different resource kinds under the same field name.
         */
        public static final int promptListTitle = itop.mobile.xsimplenote.R.string.prompt_files;
        public static final int prompt_title = itop.mobile.xsimplenote.R.string.prompt_files;
        public static final int prompt_title_suffix = itop.mobile.xsimplenote.R.string.reminder_filter_all;
        public static final int reminderNotFound = itop.mobile.xsimplenote.R.string.reminder_not_found;
        /**
         * reminderNotificationTitle, reminderTicker and taskNameLabel use prompt_indication,
         * prompt_new and prompt_task_new, none of which another name here shares.
         */
        public static final int reminderNotificationTitle = itop.mobile.xsimplenote.R.string.prompt_indication;
        public static final int reminderTicker = itop.mobile.xsimplenote.R.string.prompt_new;
        public static final int saturday = itop.mobile.xsimplenote.R.string.reminder_week_saturday;
        public static final int secondChoiceLabel = itop.mobile.xsimplenote.R.string.reminder_batch_export;
        public static final int selectAll = itop.mobile.xsimplenote.R.string.reminder_select_all;
        public static final int snoozeToast = itop.mobile.xsimplenote.R.string.reminder_snooze_toast;
        public static final int sunday = itop.mobile.xsimplenote.R.string.reminder_week_sunday;
        public static final int taskAlreadyCompleted = itop.mobile.xsimplenote.R.string.reminder_task_done;
        public static final int taskNameLabel = itop.mobile.xsimplenote.R.string.prompt_task_new;
        public static final int thisWeek = itop.mobile.xsimplenote.R.string.reminder_this_week;
        public static final int thursday = itop.mobile.xsimplenote.R.string.reminder_week_thursday;
        public static final int today = itop.mobile.xsimplenote.R.string.reminder_today;
        public static final int tuesday = itop.mobile.xsimplenote.R.string.reminder_week_tuesday;
        public static final int wednesday = itop.mobile.xsimplenote.R.string.reminder_week_wednesday;
        public static final int yesterday = itop.mobile.xsimplenote.R.string.reminder_yesterday;

        private StringIds() {
        }
    }

    /** Colours. */
    public static final class ColorIds {
        /**
         * W, aa, aj and ar cover reminder_priority_4 down to reminder_priority_1, in that order.
         */
        public static final int W = itop.mobile.xsimplenote.R.color.reminder_priority_4;
        public static final int aa = itop.mobile.xsimplenote.R.color.reminder_priority_3;
        public static final int aj = itop.mobile.xsimplenote.R.color.reminder_priority_2;
        public static final int ar = itop.mobile.xsimplenote.R.color.reminder_priority_1;
        public static final int dayItemColor = itop.mobile.xsimplenote.R.color.reminder_day_item_color;
        public static final int menuLabelColor = itop.mobile.xsimplenote.R.color.reminder_menu_label_color;
        public static final int menuTextColor = itop.mobile.xsimplenote.R.color.reminder_menu_text_color;
        /**
         * Five type colours, one for each reminder_type_* resource; type_photo and type_picture
         * are separate colours.
         */
        public static final int type_audio = itop.mobile.xsimplenote.R.color.reminder_type_audio;
        public static final int type_default = itop.mobile.xsimplenote.R.color.reminder_type_default;
        public static final int type_photo = itop.mobile.xsimplenote.R.color.reminder_type_photo;
        public static final int type_picture = itop.mobile.xsimplenote.R.color.reminder_type_picture;
        public static final int type_text = itop.mobile.xsimplenote.R.color.reminder_type_text;

        private ColorIds() {
        }
    }

    /** Layouts. */
    public static final class Layout2 {
        /**
         * Each name in this holder maps to a different layout resource; none is an alias of
         * another.
         */
        public static final int batchDelete = itop.mobile.xsimplenote.R.layout.activity_easynote_bachdel;
        public static final int batchExport = itop.mobile.xsimplenote.R.layout.activity_easynote_prompt_bachexport;
        public static final int bottomButton = itop.mobile.xsimplenote.R.layout.view_easynote_bottom_btn;
        public static final int dialogMenu = itop.mobile.xsimplenote.R.layout.reminder_operation_dialog;
        public static final int dialogOptions = itop.mobile.xsimplenote.R.layout.reminder_option_dialog;
        public static final int messageDialog = itop.mobile.xsimplenote.R.layout.reminder_message_dialog;
        public static final int newItemMenuDialog = itop.mobile.xsimplenote.R.layout.reminder_new_item_menu;
        public static final int noteMenuDialog = itop.mobile.xsimplenote.R.layout.reminder_note_menu;
        public static final int promptDesDialog = itop.mobile.xsimplenote.R.layout.view_easynote_prompt_des_dlg;
        public static final int promptDialog = itop.mobile.xsimplenote.R.layout.easy_note_prompt_dlg;
        public static final int promptListView = itop.mobile.xsimplenote.R.layout.view_prompt_pager;
        public static final int prompt_grid_main = itop.mobile.xsimplenote.R.layout.view_prompt_main_list;
        public static final int r = itop.mobile.xsimplenote.R.layout.reminder_day_cell;
        public static final int reminderDayList = itop.mobile.xsimplenote.R.layout.reminder_day_list;
        public static final int reminderGroup = itop.mobile.xsimplenote.R.layout.reminder_group_item;
        public static final int reminderItem = itop.mobile.xsimplenote.R.layout.reminder_item;
        public static final int reminder_list_item = itop.mobile.xsimplenote.R.layout.reminder_list_item;
        public static final int timePick = itop.mobile.xsimplenote.R.layout.easy_note_prompt_timepick;
        /**
         * A layout resource, unlike ViewIds.titleButton, which is the view id easynote_title_id;
         * qualify the holder when both are in scope.
         */
        public static final int titleButton = itop.mobile.xsimplenote.R.layout.view_easynote_title_btn;

        private Layout2() {
        }
    }

    /** Activity transition animations. */
    public static final class Anim {
        /**
         * closeEnter/closeExit and finishEnter/finishExit name the same pair of back animations,
         * and enterTransition/exitTransition and exportEnter/exportExit name the same forward
         * pair, so these eight names cover only four animations.
         */
        public static final int closeEnter = itop.mobile.xsimplenote.R.anim.reminder_back_enter;
        public static final int closeExit = itop.mobile.xsimplenote.R.anim.reminder_back_exit;
        public static final int enterTransition = itop.mobile.xsimplenote.R.anim.reminder_forward_enter;
        public static final int exitTransition = itop.mobile.xsimplenote.R.anim.reminder_forward_exit;
        public static final int exportEnter = itop.mobile.xsimplenote.R.anim.reminder_forward_enter;
        public static final int exportExit = itop.mobile.xsimplenote.R.anim.reminder_forward_exit;
        public static final int finishEnter = itop.mobile.xsimplenote.R.anim.reminder_back_enter;
        public static final int finishExit = itop.mobile.xsimplenote.R.anim.reminder_back_exit;
        /**
         * ui_cover_show and ui_no_anim are separate animations, not shared with any reminder_*
         * name.
         */
        public static final int ui_cover_show = itop.mobile.xsimplenote.R.anim.ui_cover_show;
        public static final int ui_no_anim = itop.mobile.xsimplenote.R.anim.ui_no_anim;

        private Anim() {
        }
    }

    /** Dialog themes. */
    public static final class StyleIds {
        /**
         * Four separate dialog styles; no two names here share a style.
         */
        public static final int actionDialogTheme = itop.mobile.xsimplenote.R.style.ReminderActionDialog;
        public static final int dialogStyle = itop.mobile.xsimplenote.R.style.ReminderChoiceDialog;
        public static final int menuDialogTheme = itop.mobile.xsimplenote.R.style.ReminderMenuDialog;
        public static final int messageDialogTheme = itop.mobile.xsimplenote.R.style.ReminderMessageDialog;

        private StyleIds() {
        }
    }

    /** Dimensions. */
    public static final class Dimens {
        /**
         * Dimens and DimenIds are separate holders with one entry each: menu_text_size here and
         * cell_text_size in DimenIds.
         */
        public static final int menuLabelTextSize = itop.mobile.xsimplenote.R.dimen.menu_text_size;

        private Dimens() {
        }
    }

    /** Dimensions of the calendar. */
    public static final class DimenIds {
        /**
         * Resources.getDimension on this id returns a float in pixels, which is the type
         * CalendarCell's constructor takes for textSize.
         */
        public static final int cellTextSize = itop.mobile.xsimplenote.R.dimen.cell_text_size;

        private DimenIds() {
        }
    }
}
