/*
 * Tests the app's text-to-speech handling against Robolectric's package manager and
 * ShadowTextToSpeech. Engines are installed as packages exposing the TTS service intent filter.
 * Chooser picks and data-check results are fed back through receiveResult, and an engine is made
 * ready by calling the last TextToSpeech's init listener. setUp clears TTSUtil, LanguageConfig,
 * AppUtils and SoundPoolPlayer statics and reloads TrainingStrings. The tests cover first-run
 * setup, the options screen, spoken workout cues, AutoGenVoiceService writing a wav clip per
 * phrase, and SoundPool playing clips when no engine is set.
 */
package com.telmeto.sevenMinutes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.Engine;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.service.AutoGenVoiceService;
import com.telmeto.sevenMinutes.service.WorkoutService;
import com.telmeto.sevenMinutes.setting.TTSOptionsActivity;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.FileUtils;
import com.telmeto.sevenMinutes.util.SoundPoolPlayer;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spoken cues: first-run engine setup, the TTS options screen, cues in a workout, voice clips. */
@RunWith(RobolectricTestRunner.class)
public class SpokenCuesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks do not stop the flows under test, several of which
        // write clips to storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The app keeps these in static fields; each test starts as a fresh install.
        ReflectionHelpers.setStaticField(TTSUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(LanguageConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "cachedSettings", null);
        ReflectionHelpers.setStaticField(SoundPoolPlayer.class, "instance", null);
        // Reloaded because TrainingStrings holds its phrases in static fields that a previous test
        // may have switched to another language.
        TrainingStrings.loadStrings(app, true);
        TrainingStrings.usingEnglish = false;
    }

    @Test
    public void firstRunWithSeveralEnginesAsksForOneThenChecksItsDataAndUsesIt() {
        // With two engines Main shows a chooser, listing the labels in install order.
        installEngine("com.a.tts", "Alpha");
        installEngine("com.b.tts", "Beta");
        MainActivity main = startMain();
        assertEquals("Beta", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
        // Picking Beta starts a data check aimed at its package with request code 1.
        pick(1);
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        assertEquals("com.b.tts", check.intent.getPackage());
        assertEquals(1, check.requestCode);
        passDataCheck(main, check.intent, "eng-USA", "zho-CHN");
        // The voices from the passed check are stored as a JSON array, in the order given.
        assertEquals("[\"eng-USA\",\"zho-CHN\"]", LanguageConfig.getInstance(app).getLanguageArray());
        // The engine the app's TextToSpeech was built for is the one picked.
        assertEquals("com.b.tts", engine());
    }

    @Test
    public void firstRunWithOneEngineChecksItsDataAndWithNoneTipsAtMostTwice() {
        installEngine("com.a.tts", "Alpha");
        // With one engine there is no chooser; the check starts at once.
        MainActivity main = startMain();
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.a.tts", check.intent.getPackage());
        assertEquals(1, check.requestCode);
        // a failed data check gives the tip
        shadowOf(main).receiveResult(check.intent, Engine.CHECK_VOICE_DATA_FAIL, new Intent());
        // tips() counts every AlertDialog shown in the test, which here are only the tips.
        assertEquals(1, tips());
        // the saved engine is uninstalled: it is forgotten and, with none left, the tip shows again
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.removeService(new ComponentName("com.a.tts", "com.a.tts.Engine"));
        pm.removePackage("com.a.tts");
        pm.setApplicationIcon("com.a.tts", null);
        main = startMain();
        assertEquals(2, tips());
        // The saved package name is cleared to empty when its engine is gone.
        assertEquals("", LanguageConfig.getInstance(app).getPackageName());
        // Cleared so the next started activity read below is the one the tip's button opens.
        shadowOf(main).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(TTSOptionsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A third start shows no tip: the count stays at 2.
        startMain();
        assertEquals(2, tips());
    }

    @Test
    public void ttsOptionsSetLanguageRateAndEngine() {
        setUpEngine();
        Activity options = Robolectric.buildActivity(TTSOptionsActivity.class).setup().get();
        // Kept to check that changing the language shuts this instance down.
        TextToSpeech first = TTSUtil.getInstance(app).tts;
        clickRow(options, R.string.language);
        pick(1);
        // Item 1 is the second stored voice, zho-CHN.
        assertEquals("zho-CHN", LanguageConfig.getInstance(app).getLanguageCode());
        assertTrue(shadowOf(first).isShutdown());
        // China is made available before init, so the new instance takes it and TrainingStrings
        // reloads for that language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        assertEquals(Locale.CHINA, shadowOf(init()).getCurrentLanguage());
        assertEquals("准备", TrainingStrings.ready);

        clickRow(options, R.string.speech_rate);
        pick(0);
        // The rate picked from item 0 is sent as the engine's rate parameter, read here from the
        // instance's private params.
        assertEquals(80, ((Bundle) ReflectionHelpers.getField(init(), "mParams")).getInt(Engine.KEY_PARAM_RATE));
        assertEquals(app.getString(R.string.slow), subTitle(options, R.string.speech_rate));

        clickRow(options, R.string.tts_options);
        pick(1);
        // Picking Beta from the engine row starts Beta's data check for a result.
        Intent check = shadowOf(options).getNextStartedActivityForResult().intent;
        assertEquals("com.b.tts", check.getPackage());
        passDataCheck(options, check, "deu-DEU");
        assertEquals("com.b.tts", engine());
        // After the check passes, the row's sub title shows the new engine's label.
        assertEquals("Beta", subTitle(options, R.string.tts_options));
    }

    @Test
    public void ttsOptionsSendSystemSettingsAndDownloadIntents() {
        Activity options = Robolectric.buildActivity(TTSOptionsActivity.class).setup().get();
        // no engine and no voices yet: no engine or language row
        assertEquals(-1, row(options, R.string.tts_options));
        assertEquals(-1, row(options, R.string.language));
        clickRow(options, R.string.system_tts_settings);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(options).getNextStartedActivity().getAction());
        clickRow(options, R.string.download_more_tts_engine);
        // The engine download row opens a store search address.
        assertTrue(shadowOf(options).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/search"));
        clickRow(options, R.string.download_more_tts_data);
        Intent chooser = shadowOf(options).getNextStartedActivity();
        // The voice data row sends a chooser wrapping ACTION_INSTALL_TTS_DATA.
        assertEquals(Engine.ACTION_INSTALL_TTS_DATA,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void voiceTheEngineLacksFallsBackToEnglishAndFailedCheckRestartsTheEngine() {
        setUpEngine();
        Activity options = Robolectric.buildActivity(TTSOptionsActivity.class).setup().get();
        clickRow(options, R.string.language);
        // setUpEngine makes only US English available, so choosing zho-CHN leaves the engine in
        // English and the strings in English.
        pick(1);
        assertEquals(Locale.ENGLISH, shadowOf(init()).getCurrentLanguage());
        assertEquals("Ready", TrainingStrings.ready);

        clickRow(options, R.string.tts_options);
        pick(1);
        // Taken before the failed check so the new instance created on failure can be told apart.
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        Intent check = shadowOf(options).getNextStartedActivityForResult().intent;
        shadowOf(options).receiveResult(check, Engine.CHECK_VOICE_DATA_FAIL, new Intent());
        assertNotSame(before, ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The failed check rebuilds the engine but keeps the picked package.
        assertEquals("com.b.tts", engine());
    }

    @Test
    public void workoutCuesAreSpokenByTheEngineUnlessMuted() {
        setUpEngine();
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class).setup().get();
        TextToSpeech tts = TTSUtil.getInstance(app).tts;
        tick(workout, 1);
        // One tick speaks the ready cue and the first action's name.
        assertEquals(Arrays.asList("Ready", "Jumping Jacks"), shadowOf(tts).getSpokenTextList());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Presses volume down at most 20 times, stopping once the settings report mute.
        for (int i = 0; i < 20 && !AppUtils.getSettings(app).isMute(); i++) {
            workout.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        }
        tick(workout, 9);
        // Nine more ticks speak nothing further: the list stays at two.
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void autoGenVoiceServiceWritesAClipPerPhraseThenStops() throws Exception {
        setUpEngine();
        // Passing the data check in setUpEngine started the voice service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AutoGenVoiceService.class.getName(), start.getComponent().getClassName());
        // clips already there are kept, not made again
        File dir = new File(FileUtils.getTtsVoiceDir(app));
        // One clip per action name is written beforehand; each must survive the run.
        for (String name : TrainingStrings.actionNames) {
            write(new File(dir, FileUtils.sanitizeFileName(name.toLowerCase()) + ".wav"), "old");
        }
        AutoGenVoiceService service = startVoiceService(start, TextToSpeech.SUCCESS).get();
        // still at work: 9 clips to make, a second apart
        assertFalse(shadowOf(service).isStoppedBySelf());
        waitForStop(service);
        assertTrue(FileUtils.hasTtsVoices(app));
        assertEquals("old", Files.readString(dir.toPath().resolve("jumping_jacks.wav")));
        // A clip not there before is written by the engine; well_done.wav shows what the shadow
        // engine puts in it.
        assertEquals("well done\n", Files.readString(dir.toPath().resolve("well_done.wav")));
    }

    @Test
    public void autoGenVoiceServiceStopsWhenTheEngineFailsAPhrase() throws Exception {
        setUpEngine();
        File dir = new File(FileUtils.getTtsVoiceDir(app));
        // Every phrase but go already has a clip, so only go is synthesized, and it fails.
        for (Object phrase : TrainingStrings.getLowerCaseStrings()) {
            if (!phrase.equals("go")) {
                write(new File(dir, FileUtils.sanitizeFileName((String) phrase) + ".wav"), "old");
            }
        }
        // Even after the failed phrase the service must release its engine and stop itself.
        waitForStop(startVoiceService(shadowOf(app).getNextStartedService(), TextToSpeech.ERROR).get());
    }

    @Test
    public void clipPlaysWhenNoEngineCanSpeak() throws Exception {
        // No engine is installed in this test, so cues fall back to these clips.
        File dir = new File(FileUtils.getTtsVoiceDir(app));
        for (Object phrase : TrainingStrings.getLowerCaseStrings()) {
            write(new File(dir, FileUtils.sanitizeFileName((String) phrase) + ".wav"), "clip");
        }
        startMain();
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class).setup().get();
        tick(workout, 1);
        // The player's private SoundPool is read to query what the shadow played.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolPlayer.getInstance(app), "soundPool");
        String ready = new File(dir, "ready.wav").getAbsolutePath();
        // A path can be marked loaded only after the player asked to load it, so the loop retries
        // up to 500 times 10 ms until the ready clip plays.
        for (int i = 0; i < 500 && !shadowOf(pool).wasPathPlayed(ready); i++) {
            try {
                shadowOf(pool).notifyPathLoaded(ready, true);
            } catch (IllegalArgumentException notLoadedYet) {
            }
            Thread.sleep(10);
        }
        assertTrue(shadowOf(pool).wasPathPlayed(ready));
    }

    /** Two engines, Alpha chosen, its voices checked, and the engine ready with US English. */
    private void setUpEngine() {
        installEngine("com.a.tts", "Alpha");
        installEngine("com.b.tts", "Beta");
        MainActivity main = startMain();
        pick(0);
        passDataCheck(main, shadowOf(main).getNextStartedActivityForResult().intent, "eng-USA", "zho-CHN");
        // US English is made available before init so the engine reports it when ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init();
    }

    /** Starts the service, lets its engine report ready, each clip ending with the given result. */
    private static ServiceController<AutoGenVoiceService> startVoiceService(Intent start, int result) throws Exception {
        ServiceController<AutoGenVoiceService> controller = Robolectric.buildService(AutoGenVoiceService.class, start).create();
        // Waits up to 5 s for the service to create its engine, which may happen off the test
        // thread.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(controller.get(), "tts") == null; i++) {
            Thread.sleep(10);
        }
        // The result is set before init, so every clip the service asks for ends with it.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(result);
        init();
        return controller;
    }

    /** Waits until every phrase is settled (the engine is let go) and the service stopped. */
    private static void waitForStop(AutoGenVoiceService service) throws Exception {
        // Waits up to 600 times 100 ms, idling each time, until the service has let go of its
        // engine and stopped itself.
        for (int i = 0; i < 600 && (ReflectionHelpers.getField(service, "tts") != null || !shadowOf(service).isStoppedBySelf()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertNull(ReflectionHelpers.getField(service, "tts"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static TextToSpeech init() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls the init listener by hand, as no real engine reports ready, then idles so work it
        // posted runs.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return tts;
    }

    private static void tick(Activity workout, int times) {
        for (int i = 0; i < times; i++) {
            workout.sendBroadcast(new Intent(WorkoutService.getWorkoutAction()));
            idle();
        }
    }

    private static long tips() {
        // Counts every AlertDialog shown during the test so far, choosers included.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    private static int row(Activity options, int title) {
        ListView list = options.findViewById(R.id.listview);
        // The options adapter uses each row's title string id as its item id; -1 when no row has
        // it.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == title) {
                return i;
            }
        }
        return -1;
    }

    private static void clickRow(Activity options, int title) {
        ListView list = options.findViewById(R.id.listview);
        // Passes a null view; the options listener is given the title id as the row id.
        list.performItemClick(null, row(options, title), title);
        idle();
    }

    private static String subTitle(Activity options, int title) {
        ListView list = options.findViewById(R.id.listview);
        View view = list.getAdapter().getView(row(options, title), null, list);
        return ((TextView) view.findViewById(R.id.sub_title)).getText().toString();
    }

    private Object engine() {
        // mRequestedEngine is TextToSpeech's private record of the engine package it was asked
        // for.
        return ReflectionHelpers.getField(TTSUtil.getInstance(app).tts, "mRequestedEngine");
    }

    private static void write(File file, String text) throws Exception {
        // The voice directory may not exist yet in a fresh install.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Installs a package with a label and an icon, plus a service answering the TTS service action
     * in the default category, so the app's engine lookup lists it.
     */
    private void installEngine(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable());
        ComponentName engine = new ComponentName(pkg, pkg + ".Engine");
        pm.addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter(Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForService(engine, filter);
    }

    private static void passDataCheck(Activity activity, Intent check, String... voices) {
        // A passed check's voices arrive as EXTRA_AVAILABLE_VOICES, an ArrayList of voice codes.
        Intent data = new Intent().putStringArrayListExtra(Engine.EXTRA_AVAILABLE_VOICES,
                new ArrayList<>(Arrays.asList(voices)));
        shadowOf(activity).receiveResult(check, Engine.CHECK_VOICE_DATA_PASS, data);
        idle();
    }

    private static void pick(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the item view through the adapter and clicks it, with the position also given as
        // the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
