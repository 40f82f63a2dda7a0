/*
 * Remind-icon handler of CloudImportDialog: it starts the reminder prompt list activity with the
 * dialog's context, then dismisses the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.EasyNotePromptListActivity;

class PromptListClickListener implements View.OnClickListener
{
    
    final CloudImportDialog owner;
    
    PromptListClickListener(CloudImportDialog dialog)
    {
        owner = dialog;
    }
    
    @Override
    public void onClick(View view)
    {
    	
    	
        Intent intent = new Intent(owner.context, EasyNotePromptListActivity.class);
        owner.context.startActivity(intent);
        // The chooser is closed after the launch, so it is gone when the user comes back from the
        // list.
        owner.dismiss();
	
    }
}
