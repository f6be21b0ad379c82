/*
 * Gives access to a SQLite file that ships in assets. openDatabase copies youxi.db into the app's
 * database directory on first use and then opens that copy. Each static query opens its own
 * connection, maps every row of one table into entity objects, and closes the cursor and database
 * before returning. No database handle is shared between calls.
 */
package com.talvifen.zh.sh.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvifen.zh.sh.App;
import com.talvifen.zh.sh.entity.GonglueEntity;
import com.talvifen.zh.sh.entity.Yuyin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SQLdm {

    public SQLiteDatabase openDatabase(Context context) {
        // getDatabasePath only builds a path; its parent is the directory the copied file must
        // live in.
        String pathStr = context.getDatabasePath("youxi.db").getParent();
        String path = pathStr + "/youxi.db";
        File databaseFile = new File(path);
        if (databaseFile.exists()) {
            Log.i("test", "存在数据库");

            return SQLiteDatabase.openOrCreateDatabase(
                    databaseFile, null);
        } else {
            File pathFile = new File(pathStr);
            Log.i("test", "pathStr=" + pathFile);
            // mkdir creates only the last directory level and also returns false when the
            // directory already exists; the copy is attempted either way.
            boolean mk = pathFile.mkdir();
            if (mk) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
            try {
                InputStream is = context.getAssets().open("youxi.db");
                Log.i("test", is + "");
                FileOutputStream fos = new FileOutputStream(databaseFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks until read reports the end of the stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // When the copy fails, callers get null instead of an open database.
                return null;
            }
            // After a successful copy the file exists, so this call takes the first branch and
            // opens what was just written.
            return openDatabase(context);
        }
    }

    /**
     * Returns every guide row whose type equals typeString, or an empty list when none match.
     */
    public static  List<GonglueEntity> queryGonglue(String typeString) {
        SQLdm sqlDBHelper = new SQLdm();
        SQLiteDatabase dataBase = sqlDBHelper.openDatabase(App.getContext());
        List<GonglueEntity> list = new ArrayList<>();
        // The type value is bound as a query argument rather than spliced into the SQL text.
        Cursor cursor = dataBase.rawQuery("select * from gonglueentity where type=?", new String[]{typeString});
        if (cursor.moveToFirst()) {
            do {
                GonglueEntity gonglue = new GonglueEntity();
                // Columns are looked up by name, so their order in the table does not matter.
                gonglue.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                gonglue.setContent(cursor.getString(cursor.getColumnIndex("content")));
                gonglue.setImage(cursor.getString(cursor.getColumnIndex("image")));
                gonglue.setDesString(cursor.getString(cursor.getColumnIndex("desstring")));
                list.add(gonglue);
            } while (cursor.moveToNext());
        }
        // The entities hold plain Strings, so the list stays usable after the cursor and database
        // are closed.
        cursor.close();
        dataBase.close();
        return list;
    }

    /**
     * Returns every row of the yuyin table as title and source pairs, or an empty list when the
     * table has no rows.
     */
    public static  List<Yuyin> queryYuyin() {
        SQLdm sqlDBHelper = new SQLdm();
        SQLiteDatabase dataBase = sqlDBHelper.openDatabase(App.getContext());
        List<Yuyin> list = new ArrayList<>();
        Cursor cursor = dataBase.rawQuery("select * from yuyin", null);
        if (cursor.moveToFirst()) {
            do {
                Yuyin yuyin = new Yuyin();
                yuyin.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                yuyin.setSource(cursor.getString(cursor.getColumnIndex("source")));
                list.add(yuyin);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dataBase.close();
        return list;
    }

}
