/*
 * A settings screen for flipping: onCreate binds the title back button, an on/off switch and four
 * two-line items to listener objects, then fills their texts and shows the stored on/off state
 * from the application's user settings. Accuracy and speed are picked in single-choice dialogs
 * built by onCreateDialog, keyed by SETTING_ACCURACY_ID and SETTING_SPEED_ID. getSettingValue
 * reads the current index for a dialog id from the shared SettingsModel, and saveSettingValue
 * writes a chosen index back under the same id and closes that dialog. saveOnOff stores the switch
 * state as text in the same model.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import itop.mobile.xsimplenote.database.SettingsModel;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.SettingItemView;
import itop.mobile.xsimplenote.view.TwoLineIconView;

/**
 * user settings of flipping
 */
public class SettingOverTurnActivity extends BasicActivity
{
    private EasynoteTitleBtn titleBtn = null;

    SettingItemView onOffItem = null;

    private TwoLineIconView softItem = null;

    private TwoLineIconView accuracyItem = null;

    private TwoLineIconView speedItem = null;

    private TwoLineIconView newServiceItem = null;

    /**
     * Each id serves both as a dialog id and as a case key in getSettingValue and
     * saveSettingValue, so the two constants must stay distinct and keep matching those switch
     * cases.
     */
    private static final int SETTING_ACCURACY_ID = 1;

    private static final int SETTING_SPEED_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_overturn);

        titleBtn = (EasynoteTitleBtn)findViewById(R.id.left_back_btn_id);
        titleBtn.setIconResource(R.drawable.easynote_back_icon);

        onOffItem = (SettingItemView)findViewById(R.id.flipping_on_off_id);
        onOffItem.init();
    
        softItem = (TwoLineIconView)findViewById(R.id.setting_flipping_soft_id);
        softItem.setBackgroundResource(R.drawable.set_item_select_2);

        accuracyItem = (TwoLineIconView)findViewById(R.id.setting_flipping_accuracy_id);
        accuracyItem.setBackgroundResource(R.drawable.set_item_select_2);

        speedItem = (TwoLineIconView)findViewById(R.id.setting_flipping_speed_id);
        speedItem.setBackgroundResource(R.drawable.set_item_select_2);

        newServiceItem = (TwoLineIconView)findViewById(R.id.start_new_service_id);
        newServiceItem.setBackgroundResource(R.drawable.set_item_select_2);

        titleBtn.setOnClickListener(new BackClickListener(this));
        
        onOffItem.setOnChangeListener(new OnOffChangeListener(this));
        onOffItem.setOnClickListener(new OnOffClickListener(this));

        softItem.setOnClickListener(new SoftClickListener(this));

        accuracyItem.setOnClickListener(new AccuracyClickListener(this));

        speedItem.setOnClickListener(new SpeedClickListener(this));

        newServiceItem.setOnClickListener(new NewServiceClickListener(this));

        onOffItem.setTexts(getString(R.string.flipping_on_off_title),
            getString(R.string.flipping_on_off_prompt));

        // onOff is stored as a String; Boolean.valueOf(String) is true only for "true" in any
        // letter case, so null or any other text shows the switch off.
        onOffItem.setChecked(Boolean.valueOf(NoteApplication.getInstance().getUserSettings().onOff));

        softItem.setTexts(getString(R.string.flipping_soft_title),
                getString(R.string.flipping_soft_prompt));

        accuracyItem
                .setTexts(getString(R.string.flipping_accuracy_set_title),
                        getString(R.string.flipping_accuracy_set_prompt));
        
        speedItem.setTexts(getString(R.string.flipping_speed_set_title),
                getString(R.string.flipping_speed_set_prompt));

        newServiceItem.setTexts(getString(R.string.start_new_service_title),
                getString(R.string.start_new_service_prompt));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {

        Dialog dialog = null;

        AlertDialog.Builder builder = null;

        // Managed dialogs are created once per id by the framework on the first showDialog call
        // and reused afterwards, so the preselected item reflects the settings at that first
        // creation.
        switch (id)
        {
            case SETTING_ACCURACY_ID :
            {
                // The stored accuracy is the checked index in R.array.array_accuracy, so for
                // example a stored 0 checks the first entry.
                int i = getSettingValue(SETTING_ACCURACY_ID);
                builder = new AlertDialog.Builder(this).setIcon(R.drawable.dlg_icon)
                        .setTitle(R.string.setting_accuacy_item_str)
                        .setSingleChoiceItems(R.array.array_accuracy, i,
                                new AccuracyChoiceListener(this))
                        .setPositiveButton(R.string.cancel_string, new AccuracyCancelListener(this));

                dialog = builder.create();
                break;
            }
            case SETTING_SPEED_ID :
            {
                int i = getSettingValue(SETTING_SPEED_ID);
                builder = new AlertDialog.Builder(this).setIcon(R.drawable.dlg_icon)
                        .setTitle(R.string.setting_speed_item_str)
                        .setSingleChoiceItems(R.array.array_speed, i, new SpeedChoiceListener(this))
                        .setPositiveButton(R.string.cancel_string, new SpeedCancelListener(this));
                dialog = builder.create();
                break;
            }
            default :
                // Ids other than the two setting ids go to the base implementation.
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * get setting preference value
     */
    private static int getSettingValue(int id)
    {
        SettingsModel settingsModel = NoteApplication.getInstance().getUserSettings();
        // An id matching neither case returns 0, which selects the first entry.
        int i = 0;

        switch (id)
        {
            case SETTING_ACCURACY_ID :
            {
                i = settingsModel.accuracy;
                break;
            }
            case SETTING_SPEED_ID :
            {
                i = settingsModel.speed;
                break;
            }
        }
        return i;
    }

    /**
     * save the chosen setting value and close its dialog
     */
    static void saveSettingValue(SettingOverTurnActivity activity, int id, int value)
    {
        // A value below zero skips both the save and the dismiss, so the dialog stays open and
        // nothing is written.
        if (value >= 0)
        {
            SettingsModel settingsModel = NoteApplication.getInstance().getUserSettings();

            switch (id)
            {
                case SETTING_ACCURACY_ID :
                {
                    settingsModel.accuracy = value;
                    break;
                }
                case SETTING_SPEED_ID :
                {
                    settingsModel.speed = value;
                    break;
                }
            }
            // The model is saved even when the id matched no case, in which case the unchanged
            // settings are written back.
            NoteApplication.getInstance().saveUserSettings(settingsModel);
            // Because the setting id is also the dialog id, this closes the dialog that offered
            // that setting.
            activity.dismissDialog(id);
        }
    }

    /**
     * save the flipping on/off state
     */
    static void saveOnOff(boolean onOff)
    {
        SettingsModel settingsModel = NoteApplication.getInstance().getUserSettings();
        // Stored as "true" or "false", the form that Boolean.valueOf reads back in onCreate.
        settingsModel.onOff = String.valueOf(onOff);
        NoteApplication.getInstance().saveUserSettings(settingsModel);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
