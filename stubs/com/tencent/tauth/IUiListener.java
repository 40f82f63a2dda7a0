// Stand-in for the Tencent open SDK (QQ sign-in, not served by any registry), written from its
// callers (AlkLoginActivity, AlkMainActivity, valritor.note.share.QzoneShareListener).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
