/*
 * Toggles the checked flag of an EasyNotePromptDesDlg on each tap and updates its check icon and
 * label color to match: blue when checked, grey when not.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.graphics.Color;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

/**
 * 提醒对话框中勾选按钮的单击事件监听器
 * 当监听器被触发时，如果该按钮原本为打开状态，则关闭；否则打开
 */
class PromptCheckClickListener implements View.OnClickListener {

	final EasyNotePromptDesDlg dialog;
	
	PromptCheckClickListener(EasyNotePromptDesDlg easynotepromptdesdlg) {
		dialog = easynotepromptdesdlg;
	}

	public void onClick(View view) {
		
		dialog.checked = !dialog.checked;  //每次触碰切换checked的状态
		
		// The flag is flipped first, so this branch shows the new state; e.g. tapping an unchecked
		// box sets checked to true and picks the checked icon.
		if(dialog.checked){//checked为真，则按钮为打开状态
			dialog.checkIcon.setImageResource(AppResources.DrawableIds.promptCheckedIcon);
			dialog.checkLabel.setTextColor(Color.rgb(90, 186, 255));//设置文字颜色
		}else{//checked为假，则按钮为关闭状态
			dialog.checkIcon.setImageResource(AppResources.DrawableIds.promptUncheckedIcon);
			dialog.checkLabel.setTextColor(Color.rgb(169, 169, 169));
		}
		
	}

}
