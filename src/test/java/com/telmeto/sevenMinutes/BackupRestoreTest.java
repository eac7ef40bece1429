/*
 * Robolectric tests that drive backup and restore the way a user reaches them: through the
 * settings screens, the backup file list, the auto-backup service and the main screen. They then
 * check the files in the backup directory, the latest toast and what the database holds. Helpers
 * seed settings and records (setData, setSettings), write backups straight through BackupUtils and
 * may rename them to older names (backup, backupAuto, keep), and read the database back
 * (assertData). Restores and auto backups finish off the main thread, so waitFor and waitForToast
 * poll with bounded sleeps while idling the main looper to run what that work posts. confirm
 * presses the positive button of the latest dialog. setUp has to run first, because it grants
 * storage access and points the static settings cache at the test's own database.
 */
package com.telmeto.sevenMinutes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.database.DbHelper;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.obj.Settings;
import com.telmeto.sevenMinutes.service.AutoBackupService;
import com.telmeto.sevenMinutes.setting.BackupAndRestoreActivity;
import com.telmeto.sevenMinutes.setting.BackupFilesActivity;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.BackupUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backup and restore, driven through the screens as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * The application of the running test; it serves as context for every database and backup
     * call.
     */
    private Application app;
    /**
     * The backup directory; listing it shows exactly what each test wrote, renamed or deleted.
     */
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With both storage permissions granted, the settings and backup screens open directly.
        // Without them, settings first asks for permission, as the settings test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The settings cache is static: make it read this test's database.
        AppUtils.getSettings(app).setId(0);
        // Resolved after the cache reset so it belongs to this test's app.
        dir = new File(FileUtils.getBackupDir(app));
    }

    @Test
    public void backupToSdWritesFileAndToastsPath() {
        // Choice 0 of the backup dialog writes to storage: exactly one manual file appears, and
        // the toast puts the success text and the file's path on two lines.
        backupFromSettings(0);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Both checks are needed, since an ".auto.workout" name also ends with ".workout".
        assertTrue(files[0].getName().endsWith(".workout") && !files[0].getName().endsWith(".auto.workout"));
        assertEquals(app.getString(R.string.backup_successful) + "\n" + files[0].getAbsolutePath(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupByMailSendsTheFile() {
        // Choice 1 shares the backup instead: the screen starts an ACTION_SEND whose stream is the
        // single file just written.
        Activity screen = backupFromSettings(1);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(dir.listFiles()[0].getAbsolutePath(), stream.getPath());
    }

    @Test
    public void restoreListShowsNewestFirstDeletesAndRestores() {
        // Two backups with different data. The first holds exercise time 45 and record 1000 and is
        // renamed to a name with an earlier timestamp. The second holds 60 and records 1000 and
        // 2000, because setData only ever adds records.
        setData(45, 1000L);
        File older = backup("20000101_000000.workout");
        setData(60, 2000L);
        File newer = backup(null);

        // Row 1 of the backup screen starts the file list; the intent it started is used to build
        // that list screen.
        BackupFilesActivity screen = Robolectric.buildActivity(BackupFilesActivity.class,
                fromBackupScreen(1)).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 0, newer);
        assertRow(list, 1, older);

        // Deleting row 0 removes the newer file from disk, and the list shrinks to the older one.
        clickMenu(screen, list, 0, R.id.menu_delete);
        confirm();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertRow(list, 0, older);

        // Restoring the older file replaces the data rather than merging it. Time 45 comes back,
        // and record 2000 is gone. Afterwards the main screen is started.
        clickMenu(screen, list, 0, R.id.menu_restore);
        confirm();
        waitForToast(R.string.restore_successful);
        assertData(45, 1000L);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoBackupWritesAutoFileAndKeepsNewestThree() {
        // Three auto backups get renamed to successively older names. The service then writes a
        // fourth and prunes down to three, dropping the oldest.
        setData(30, 1000L);
        File oldest = backupAuto("20000101_000000.auto.workout");
        File second = backupAuto("20000102_000000.auto.workout");
        File third = backupAuto("20000103_000000.auto.workout");
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class).create().get();
        // The service works in the background and stops itself when done, so the test polls for
        // that instead of asserting right away.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        List<String> names = new ArrayList<>(Arrays.asList(dir.list()));
        assertEquals(3, names.size());
        assertFalse(oldest.exists());
        assertTrue(second.exists() && third.exists());
        // Once the two surviving old names are removed, the one entry left must be the newly
        // written auto file.
        names.removeAll(Arrays.asList(second.getName(), third.getName()));
        assertTrue(names.get(0).endsWith(".auto.workout"));
    }

    @Test
    public void mainWithoutRecordsRestoresNewestBackup() {
        // The newest backup holds time 60 with records 1000 and 2000; the older one holds 45 with
        // 1000 alone.
        setData(45, 1000L);
        backup("20000101_000000.workout");
        setData(60, 2000L);
        backup(null);
        // Emptying "record_table" leaves the main screen with no records, which is what makes it
        // restore on start. The expected 60, 1000, 2000 shows it picks the newest backup.
        new DbHelper(app).getWritableDatabase().delete("record_table", null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast(R.string.restore_successful);
        assertData(60, 1000L, 2000L);
    }

    @Test
    public void openedFileIsOfferedAndRestored() {
        setData(45, 1000L);
        // This backup keeps its own name. The data then changes to 60 plus a second record, and
        // opening the file must bring back exactly 45 and 1000.
        File file = backup(null);
        setData(60, 2000L);
        openInMain(file);
        waitForToast(R.string.restore_successful);
        assertData(45, 1000L);
    }

    @Test
    public void emptyOrForeignFileIsNotListedAndFailsToRestore() throws Exception {
        setData(45, 1000L);
        // Neither a zero-length file nor one with text that is not a backup counts. So the list
        // row starts nothing, which fromBackupScreen returns as null, and a toast says there is no
        // backup data.
        new File(dir, "empty.workout").createNewFile();
        File foreign = new File(dir, "foreign.workout");
        try (FileWriter writer = new FileWriter(foreign)) {
            writer.write("not a backup");
        }
        assertNull(fromBackupScreen(1));
        assertEquals(app.getString(R.string.no_backup_data), ShadowToast.getTextOfLatestToast());

        // The foreign file reaches the restore prompt when opened from outside, but restoring
        // fails and leaves the data as it was.
        openInMain(foreign);
        waitForToast(R.string.restore_failed);
        assertData(45, 1000L);
    }

    @Test
    public void backupThatCannotBeWrittenToastsFailure() throws Exception {
        // The directory is swapped for a plain file at the same path, so the backup cannot be
        // written into it.
        assertTrue(dir.delete() && dir.createNewFile());
        backupFromSettings(0);
        assertEquals(app.getString(R.string.backup_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutRecordsAutoBackupAndAutoRestoreChangeNothing() {
        // Settings only, no records, so the backup file carries none.
        setSettings(45);
        backup(null);
        setSettings(60);
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class).create().get();
        // Asserted without waiting: with no records, the service stops itself while it is being
        // created, and the only file is still the manual backup.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, dir.list().length);
        // Main restores in append mode, which refuses a backup without records.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen shows a dialog while it tries; the test waits for it to close, then
        // expects no toast and unchanged settings.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertData(60);
    }

    /** Settings > Backup and restore > Backup > choice; returns the backup screen once done. */
    private Activity backupFromSettings(int choice) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row is picked by its visible text, not by position.
        shadowOf((ListView) settings.findViewById(R.id.listview))
                .clickFirstItemContainingText(app.getString(R.string.backup_and_restore));
        // Robolectric only records the started intent, so the test builds the next screen from it.
        Activity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Row 0 opens the backup choice dialog; choice indexes its list.
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(choice);
        // The latest dialog stops showing once the backup work is over, and waitFor bounds that
        // wait.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Clicks a row of the backup and restore screen; returns the screen it starts, if any. */
    private Intent fromBackupScreen(int row) {
        Activity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(row);
        // Null when the row starts no screen, for example when there are no backups to list.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void openInMain(File file) {
        // An ACTION_VIEW on the file's Uri, aimed explicitly at the main screen, as opening the
        // file from another app would be.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, view).setup();
        // Accepts the restore prompt the main screen shows for the file.
        confirm();
    }

    /**
     * Saves the settings, then inserts one more record. Earlier records stay, so repeated calls
     * pile records up.
     */
    private void setData(int exerciseTime, long recordTime) {
        setSettings(exerciseTime);
        Record record = new Record();
        record.setStartTime(recordTime);
        DbUtils.getInstance().insertRecord(app, record);
    }

    private void setSettings(int exerciseTime) {
        Settings settings = AppUtils.getSettings(app);
        settings.setExerciseTime(exerciseTime);
        // Date format 4 shows dates as yyyy-MM-dd, the pattern assertRow expects in list titles.
        settings.setDateFormat(4);
        DbUtils.getInstance().updateUserSetting(app, settings);
    }

    private void assertData(int exerciseTime, long... recordTimes) {
        assertEquals(exerciseTime, AppUtils.getSettings(app).getExerciseTime());
        // Records come back sorted by start_time, so expected times must be passed in ascending
        // order.
        ArrayList records = DbUtils.getInstance().getAllRecords(app, "", "order by start_time");
        assertEquals(recordTimes.length, records.size());
        for (int i = 0; i < recordTimes.length; i++) {
            assertEquals(recordTimes[i], ((Record) records.get(i)).getStartTime());
        }
    }

    /** A backup of the current data, renamed as an older one when a name is given. */
    private File backup(String name) {
        // The second argument of saveToFile is true only for auto backups; both helpers hand the
        // returned path to keep.
        return keep(BackupUtils.getInstance().saveToFile(app, false), name);
    }

    private File backupAuto(String name) {
        return keep(BackupUtils.getInstance().saveToFile(app, true), name);
    }

    private File keep(String path, String name) {
        File file = new File(path);
        long written = System.currentTimeMillis();
        // The next backup gets a later time in its header.
        for (int i = 0; i < 1000 && System.currentTimeMillis() == written; i++) {
            sleep(1);
        }
        if (name == null) {
            return file;
        }
        File renamed = new File(dir, name);
        // The rename must succeed; from here on the backup exists only under the new name.
        assertTrue(file.renameTo(renamed));
        return renamed;
    }

    private void assertRow(ListView list, int position, File file) {
        // A freshly created row view: the title must be the file's modification day as yyyy-MM-dd,
        // and the subtitle its size formatted for display.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified())),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(Formatter.formatFileSize(app, file.length()),
                ((TextView) row.findViewById(R.id.sub_title)).getText().toString());
    }

    /** Taps a row, then an item of its popup menu. */
    private static void clickMenu(Activity screen, ListView list, int row, int itemId) {
        // Tapping a row opens a popup menu in its own window, the last one the window manager
        // added.
        shadowOf(list).performItemClick(row);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        List<View> views = windows.getViews();
        ListView menu = findList(views.get(views.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by menu id, not position. If no id matches, the test fails with an
            // AssertionError.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView findList(View view) {
        // Depth-first search returning the first ListView found, or null. For a view that is not a
        // ViewGroup the loop never runs.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(int text) {
        waitFor(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits, bounded, for work of a background thread, running what it posts to the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds. The final idle and
        // assertion turn a timeout into a test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            // An interruption becomes an AssertionError, so helpers need no throws clause.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
