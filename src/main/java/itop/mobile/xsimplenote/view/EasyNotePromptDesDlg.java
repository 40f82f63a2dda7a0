/*
 * Activity that shows a description input for one prompt, with save, cancel and finish-all
 * actions. onCreate reads the prompt model from the "data" extra and uses the "parentType" extra
 * to take the parent context from the static getter of either the prompt-read activity or the
 * prompt dialog. Click handling lives in listener objects that receive this activity and work
 * through its package-private fields.
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import itop.mobile.xsimplenote.EasyNotePromptReadActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.utils.StringUtils;

import java.io.File;

public class EasyNotePromptDesDlg extends Activity {
    EasyNotePromptModel prompt;
    private Button saveButton;
    private Button cancelButton;
    EditText taskDesInput;
    boolean saved;
    ImageView finishAllIcon;
    TextView finishAllText;
    String parentType;
    Context parentContext = null;

    /**
     * Builds baseDir/prompt/<easyNoteTitle>.ack, creating the prompt folder first if it is
     * missing, and reads that file as UTF-8; for example, title 42 reads prompt/42.ack.
     */
    static String readPromptContent(EasyNotePromptModel model) {
        File dir = new File(NotePathUtils.baseDir + "/prompt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String title = String.valueOf(model.easyNoteTitle);
        return StringUtils.readText(dir.getPath() + "/" + title + ".ack", "utf-8");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_easynote_prompt_des_dlg);

        Intent intent = getIntent();
        // Any parentType other than the two values checked below leaves parentContext null.
        parentType = intent.getStringExtra("parentType");
        if ("fromBrowse".equals(parentType)) {
            parentContext = EasyNotePromptReadActivity.getCurrentActivity();
            
        } else if ("fromPrompt".equals(parentType)) {
            parentContext = EasyNotePromptDlg.getCurrentActivity();
            
        }
        prompt = (EasyNotePromptModel) intent.getSerializableExtra("data");
        System.out.println("mCurrModel = " + prompt);

        // 获取控件
        saveButton = (Button) findViewById(R.id.taskdes_btn_id);
        cancelButton = (Button) findViewById(R.id.cancel_btn_id);
        taskDesInput = (EditText) findViewById(R.id.taskdes_input_id);
        finishAllIcon = (ImageView) findViewById(R.id.prompt_des_finish_all_icon);
        finishAllText = (TextView) findViewById(R.id.prompt_des_finish_all_textview);
        // The finish-all row stays visible only for taskType 17; its click listener below is set
        // even when the row is hidden.
        if (prompt.taskType != 17) {
            findViewById(R.id.prompt_des_finish_all_layout).setVisibility(View.GONE); 
        }
        findViewById(R.id.prompt_des_finish_all_layout).setOnClickListener(new FinishAllClickListener(this));
        
        saveButton.setOnClickListener(new SaveClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }
    
    
}
