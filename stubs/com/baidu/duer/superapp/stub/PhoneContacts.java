// Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which the JVM host
// lacks: every query answers the rows it was given, "NAME=NUMBER;NAME=NUMBER", in the columns asked for (names in
// DISPLAY_NAME, numbers in the number columns). The host registers it (StartHost.contacts).
package com.baidu.duer.superapp.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class PhoneContacts extends ContentProvider {
    public static volatile String rows = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String row : rows.split(";")) {
            String[] nameNumber = row.split("=", 2);
            if (nameNumber.length == 2) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = ContactsContract.Contacts.DISPLAY_NAME.equals(projection[i]) ? nameNumber[0] : nameNumber[1];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
