/*
 * Handles the outcome of a share through the Tencent tauth IUiListener callbacks. Each outcome is
 * logged to standard output, and cancel and completion also show a long toast built with the
 * stored context.
 */
package valritor.note.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
    private final Context context;
    QzoneShareListener(final Context context) {
	this.context = context;
    }
    @Override
    public void onCancel() {
	System.out.println("doShareToQzone onCancel");
	Toast.makeText(context, "取消发送！", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onError(final UiError error) {
	// An error is only logged with error.errorMessage, and no toast is shown.
	System.out.println("doShareToQzone onError: " + error.errorMessage);
    }
    @Override
    public void onComplete(final Object response) {
	System.out.println("doShareToQzone onComplete");
	Toast.makeText(context, "发送成功！", Toast.LENGTH_LONG).show();
    }
    
}
