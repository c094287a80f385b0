// Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts), which the JVM host
// lacks. Its rows are given as "NAME=NUMBER;NAME=NUMBER": one contact a row (contact _ID 1, 2, ... in that order) with
// one mobile number. As the provider does, a query of Contacts.CONTENT_URI answers one row a contact, one of
// CommonDataKinds.Phone.CONTENT_URI one row a number (its CONTACT_ID the contact's _ID), in the columns asked for, kept
// to the rows a selection "COLUMN=VALUE" names. The host registers it (StartHost.contacts).
package com.baidu.duer.superapp.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.HashMap;
import java.util.Map;

public class PhoneContacts extends ContentProvider {
    public static volatile String rows = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean phones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
        if (!phones && !uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] where = selection == null ? null : selection.split("=", 2);
        MatrixCursor cursor = new MatrixCursor(projection);
        String[] contacts = rows.split(";");
        for (int i = 0; i < contacts.length; i++) {
            String[] nameNumber = contacts[i].split("=", 2);
            if (nameNumber.length < 2) {
                continue;
            }
            String id = String.valueOf(i + 1);
            Map<String, Object> row = new HashMap<>();
            row.put(ContactsContract.Contacts._ID, id); // a phone row's own id: one number a contact
            row.put(ContactsContract.Contacts.DISPLAY_NAME, nameNumber[0]);
            if (phones) {
                row.put(Phone.CONTACT_ID, id);
                row.put(Phone.NUMBER, nameNumber[1]);
                row.put(Phone.NORMALIZED_NUMBER, nameNumber[1].replace(" ", ""));
                row.put(Phone.TYPE, Phone.TYPE_MOBILE);
            }
            if (where != null && !String.valueOf(row.get(where[0].trim())).equals(where[1].trim().replace("'", ""))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = row.get(projection[c]);
            }
            cursor.addRow(values);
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
