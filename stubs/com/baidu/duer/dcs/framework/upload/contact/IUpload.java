// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework.upload.contact;

public interface IUpload {
    interface IUploadListener {
        void onSucceed(int round);

        void onFailed();
    }

    void uploadPhoneContacts(String contacts, boolean notifyWhenUnChange, IUploadListener listener);

    void uploadWechatContacts(String contacts, IUploadListener listener);
}
