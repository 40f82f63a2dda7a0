/*
 * Closes any note editor held in the shared AppContexts.applicationContext, saving or refreshing
 * it first, then opens AlkMainActivity and finishes itself so the shortcut lands on the main
 * screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.util.AppContexts;

public class AlkMainShortCutActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(AppContexts.applicationContext != null){
			if(AppContexts.applicationContext instanceof EJ_NewNoteActivity){
				//新建笔记时，保存当前的信息
				((EJ_NewNoteActivity)AppContexts.applicationContext).saveNote(false);
				((EJ_NewNoteActivity)AppContexts.applicationContext).finish();
				// Clearing the shared reference keeps a later launch from acting on the finished
				// editor.
				AppContexts.applicationContext=null;
			}else if(AppContexts.applicationContext instanceof AlkNoteEditActivity){
				((AlkNoteEditActivity)AppContexts.applicationContext).applyThemeSchedule();
				((AlkNoteEditActivity)AppContexts.applicationContext).sendRefreshBroadcast();
				((AlkNoteEditActivity)AppContexts.applicationContext).finish();
				AppContexts.applicationContext=null;
			}
		}
		
		System.out.println("AlkMainShortCutActivity onCreate");
		Intent intent = new Intent(AlkMainShortCutActivity.this,AlkMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		// Clear-top closes activities above an existing AlkMainActivity in the task instead of
		// stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
