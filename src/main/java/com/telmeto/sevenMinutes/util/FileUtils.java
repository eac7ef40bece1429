package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.telmeto.sevenMinutes.obj.LanguageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Folders and files of the app: backups on external storage, a scratch folder for the database
 * copy, and the voice clips, one folder per TTS language.
 */
public class FileUtils {
    /**
     * Any value below 0x400 keeps every char inside its own surrogate range, so masked text stays
     * valid UTF-16.
     */
    private static final int MASK = 0x5A;

    /**
     * Created if missing. Backups live in a public folder so they outlive the app and can be
     * mailed.
     */
    public static String getBackupDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "SevenMinutes/backup");
        return created(dir);
    }

    /**
     * For example 20240131_183005.workout, or 20240131_183005.auto.workout for an automatic
     * backup. The file itself is not created.
     */
    public static File getBackupFile(Context context, boolean auto) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(getBackupDir(context), name + (auto ? ".auto.workout" : ".workout"));
    }

    public static String getTempDbDir(Context context) {
        File dir = new File(context.getCacheDir(), "temp_db");
        return created(dir);
    }

    /**
     * Overwrites target. Returns false on any failure.
     */
    public static boolean copyFile(String source, String target) {
        boolean success = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A failed close can leave the copy incomplete.
                if (out != null) out.close();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Opens the database file read-only. A file that is no database gives false.
     */
    public static boolean tableExists(String dbPath, String table) {
        boolean exists = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            exists = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return exists;
    }

    /**
     * XORs every char with the same value, so applying it twice gives the text back. Backups are
     * written and read through it.
     */
    public static String applyXorMask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MASK);
        }
        return new String(chars);
    }

    /**
     * The voice-clip folder of one TTS language code, created if missing. Clips sit in the app's
     * external files folder, which the TTS engine can write to, or in its internal one when there
     * is no external storage.
     */
    public static String getSubDir(Context context, String langCode) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "voice/" + sanitizeFileName(langCode));
        return created(dir);
    }

    /**
     * The folder AutoGenVoiceService writes for the saved TTS language: the same code its
     * TtsInitListener derives from that language.
     */
    public static String getTtsVoiceDir(Context context) {
        LanguageNames names = LanguageNames.getInstance();
        Locale locale = names.getLocale(context, LanguageConfig.getInstance(context).getLanguageCode());
        return getSubDir(context, names.getLanguageCode(locale));
    }

    /**
     * The path of dir, created first if missing.
     */
    private static String created(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getVoiceExtension() {
        return ".wav";
    }

    /**
     * Replaces path separators, characters that file systems refuse and white space with "_".
     * Letters are kept as they are, so different phrases in any script keep different names.
     */
    public static String sanitizeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /**
     * True when a clip exists for every phrase that can be spoken.
     */
    public static boolean hasTtsVoices(Context context) {
        String dir = getTtsVoiceDir(context);
        ArrayList phrases = TrainingStrings.getLowerCaseStrings();
        for (int i = 0; i < phrases.size(); i++) {
            File file = new File(dir, sanitizeFileName((String) phrases.get(i)) + getVoiceExtension());
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }
}
