/*
 * Opens the chat_sdk.db SQLite file at schema version 1. onCreate makes the channels and
 * conversations tables only when the file is first created, and ChangeNotifier reads from them.
 */
package com.freshchat.consumer.sdk.events;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store of the channels and conversations the events describe.
 */
class LocalStore extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "chat_sdk.db";

    LocalStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, alias TEXT, name TEXT)");
        // conversations links to channels through channel_id alone; no foreign key is declared.
        db.execSQL("CREATE TABLE conversations (conversation_id INTEGER PRIMARY KEY, channel_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
