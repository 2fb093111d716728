/*
 * Copies a database bundled as a raw resource into the app's database folder, under a name with a
 * version number before the extension, then deletes other localDB files there. The copy runs only
 * when that versioned file is missing, and a failed copy removes its partial file, so a later call
 * tries again.
 */
package com.dalneno.clean.database;

import android.content.Context;

import com.dalneno.clean2.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 数据库的复制者   从raw资源中  复制数据库 到app数据库文件夹里
 */

public class DatabaseCopier {

    // 获取app数据库文件夹下的文件路径，文件夹不存在时创建
    private String resolveDbPath(Context context, String dbName) {
        // The fixed file name only serves to locate the app's database folder through
        // getDatabasePath.
        File dbFolder = new File(context.getDatabasePath("function_progress.db").getParent());
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        return dbFolder.getAbsolutePath() + File.separator + dbName;
    }

    /**
     * 在文件扩展名前插入版本号，没有扩展名时返回 null
     *
     * @param name 数据库名字
     * @param version 版本号
     */
    public static String versionedName(String name, int version) {
        // Example: "localDB.db" with 1 has its last dot at index 7, so "1" is inserted there,
        // giving "localDB1.db"; only the last dot counts.
        int point = name.lastIndexOf('.');
        if (point > -1) {
            return new StringBuffer(name).insert(point, String.valueOf(version)).toString();
        }
        return null;
    }

    /**
     *
     * @param context   上下文方便 获取资源
     * @param inputStream   数据库的输入流
     * @param dbName        数据库的名字 localDB
     * @param version       版本号
     */
    private boolean copyStream(Context context, InputStream inputStream, String dbName, int version) {
        //根据数据库的名字获取路径
        String dbPath = resolveDbPath(context, versionedName(dbName, version));
        File file = new File(dbPath);
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file counts as a finished copy and returns true without reading the
            // stream, which the finally block still closes.
            if (file.exists()) {
                return true;
            }
            fileOutputStream = new FileOutputStream(dbPath);

            // The loop stops once read returns no bytes, which is -1 at end of stream.
            byte[] buffer = new byte[400000];// 40w
            int length;
            //进行循环读取输入流，转换成 输出 流
            while ((length = inputStream.read(buffer)) > 0) {
                //把 buffer 字节数组中的  0--length  部分 流入到 fileOutputStream
                fileOutputStream.write(buffer, 0, length);
            }
            // Old copies are removed only after a complete copy, so a failed run leaves them in
            // place.
            fileOutputStream.close();
            // delete old databases
            deleteStaleDatabases(context);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A partial copy is closed and removed, so the next start copies again.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
            }
            file.delete();
            return false;
        } finally {// 确保流,完全 关闭
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    private void deleteStaleDatabases(Context context) {
        try {
            File dbFolder = new File(resolveDbPath(context, ""));
            String[] files = dbFolder.list();
            // Every file whose name contains "localDB" and differs from "localDB1.db" is deleted;
            // any exception, including one from listing the folder, is only printed.
            String fileName = versionedName("localDB.db", 1);
            for (String file : files) {
                if (file.indexOf("localDB") > -1 && !file.equals(fileName)) {
                    new File(resolveDbPath(context, file)).delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean copyRawDatabase(Context context) {
        InputStream inputStream = context.getResources()
                .openRawResource(R.raw.database);//读取raw目录中的数据库
        // Writes "localDB1.db" and returns false only when the copy threw.
        return copyStream(context, inputStream, "localDB.db", 1);
    }
}
