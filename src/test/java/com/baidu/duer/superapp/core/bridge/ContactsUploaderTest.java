/*
 * Checks that uploadPhoneContacts reports one failure and no success for blank input and for input
 * whose MD5 is already stored under key_phone_contacts. A plain Application is configured, so no
 * app start-up runs.
 */
package com.baidu.duer.superapp.core.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.util.util.MD5Util;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Contact upload refuses empty lists and lists already uploaded, without calling the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsUploaderTest {
    /**
     * Counts each callback so the tests can assert exactly one failure and zero successes.
     */
    static class Result implements IUpload.IUploadListener {
        int failed;
        int succeeded;

        @Override
        public void onSucceed(int round) {
            succeeded++;
        }

        @Override
        public void onFailed() {
            failed++;
        }
    }

    @Test
    public void emptyContactsFail() {
        Result r = new Result();
        // A string of spaces only must count as an empty contact list.
        new ContactsUploader(RuntimeEnvironment.getApplication(), "client").uploadPhoneContacts("   ", true, r);
        assertEquals(1, r.failed);
        assertEquals(0, r.succeeded);
    }

    @Test
    public void unchangedContactsFail() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored hash is of "Ann,123" without spaces.
        PrefsHelper.putValue(app, "key_phone_contacts", MD5Util.toMd5("Ann,123"));
        Result r = new Result();
        // The same contacts padded with spaces must still match the stored hash, so the input is
        // trimmed before it is hashed.
        new ContactsUploader(app, "client").uploadPhoneContacts(" Ann,123 ", true, r);
        assertEquals(1, r.failed);
        assertEquals(0, r.succeeded);
    }
}
