/*
 * Owns the app's single TextToSpeech engine and how it is chosen. When LanguageConfig stores an
 * engine package, getTTS starts that engine. Otherwise it asks the user to pick one when there are
 * several, takes the only one, or shows a hint when there are none. A pick leads to
 * checkEngineData, whose result the calling activity passes to onActivityResult to store the voice
 * list. TtsInitListener finishes setup once the engine is ready, and speak falls back to
 * SoundPoolPlayer voice files when the engine cannot speak.
 */
package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.zenlenix.utils.ActivityHelper;
import com.zenlenix.utils.BaseLib;
import com.telmeto.sevenMinutes.MainActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LanguageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TTSUtil {
    private static TTSUtil instance;
    /**
     * Context from the first getInstance call. TtsInitListener reads it for settings, locale and
     * services.
     */
    Context context;
    /**
     * Null until getTTS creates an engine, and null again after shutdown; speak then goes straight
     * to the fallback.
     */
    public TextToSpeech tts;


    private TTSUtil(Context context) {
        this.context = context;
    }

    public static TTSUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TTSUtil(context);
        }

        return instance;
    }

    /**
     * Has no effect until an engine exists; TtsInitListener sets the rate itself at startup.
     */
    public void updateSpeechRate(Context context) {
        if (tts != null) {
            tts.setSpeechRate((float) AppUtils.getSettings(context).getSpeechRate());
        }
    }

    /**
     * When stop is true the text is queued after current speech (QUEUE_ADD); when false the queue
     * is flushed first. The text doubles as the utterance id, and nothing plays while muted.
     */
    public void speak(Context context, String text, boolean stop) {
        Log.e("log", text + "...");
        if (!AppUtils.getSettings(context).isMute()) {
            boolean spoken = false;
            if (tts != null) {
                // From Lollipop the Bundle overload is used with null params; older versions pass
                // the id through a params map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    spoken = (tts.speak(text, stop ?
                            TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, text) == TextToSpeech.SUCCESS);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                    spoken = (tts.speak(text, stop ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH,
                            params) == TextToSpeech.SUCCESS);
                }
            }

            // fall back to pre-generated voice files when the engine could not speak
            if (!spoken) {
                // Voice files are used only in English; in another language an unspoken line is
                // dropped.
                if (TrainingStrings.usingEnglish) {
                    Log.e("log", "voice file : " + text);
                    SoundPoolPlayer.getInstance(context).playAsync(context, text);
                }
            }
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.shutdown();
        }
        // Clearing the field lets getTTS build a fresh engine on its next call.
        tts = null;
    }

    /**
     * Shuts the engine down and starts a new one, so the stored rate and language apply.
     */
    public void reinit(Activity activity) {
        shutdown();
        getTTS(activity);
    }

    /**
     * Builds an engine only when none exists. On the no-stored-engine path the temporary engine is
     * shut down at once, so the call returns null and the choice continues through the dialog or
     * the data check.
     */
    public TextToSpeech getTTS(Activity activity) {
        if (tts == null) {
            Log.e("tts", "tts getTTS");

            // Before Ice Cream Sandwich the engine-package constructor and getEngines are
            // unavailable, so the default engine is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tts = new TextToSpeech(activity.getApplicationContext(),
                        new TtsInitListener(this));
            } else {
                // A stored engine that is no longer installed is forgotten, which sends this call
                // down the selection path.
                if (!AppUtils.isPackageInstalled(activity, LanguageConfig.getInstance(activity).getPackageName())) {
                    LanguageConfig.getInstance(activity).clear();
                }

                if (LanguageConfig.getInstance(activity).getPackageName().equals("")) {
                    // Created without a listener, only to list the installed engines.
                    tts = new TextToSpeech(activity.getApplicationContext(), null);
                    List<TextToSpeech.EngineInfo> engines = tts.getEngines();

                    shutdown();
                    if (engines.size() > 1) {
                        String[] labels = new String[engines.size()];
                        for (int i = 0; i < engines.size(); i++) {
                            labels[i] = engines.get(i).label;
                        }
                        ActivityHelper.dismissProgressDialog(activity);

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.init_tts_engine);
                        // No item is preselected and the dialog cannot be cancelled, so it stays
                        // until an engine is picked.
                        builder.setSingleChoiceItems(labels, -1, new EngineSelectListener(this, engines, activity));
                        builder.setCancelable(false);
                        builder.show();
                    } else if (engines.size() == 1) {
                        String packageName = engines.get(0).name;
                        LanguageConfig.getInstance(activity).clear();
                        LanguageConfig.getInstance(activity).setPackageName(packageName);
                        LanguageConfig.getInstance(activity).save(activity);
                        checkEngineData(activity, packageName);
                    } else {
                        showNoEngineDialog(activity);
                    }


                } else {
                    // The stored engine is started by package name; setup continues in
                    // TtsInitListener.onInit.
                    tts = new TextToSpeech(activity.getApplicationContext(), new TtsInitListener(this),
                            LanguageConfig.getInstance(activity).getPackageName());
                }
            }
        }

        return tts;
    }

    /**
     * Starts the engine's voice data check with request code 1; an empty package name leaves the
     * intent unrestricted. If the launch fails, for example because no activity handles it, the
     * no-engine hint is shown instead.
     */
    public void checkEngineData(Activity activity, String packageName) {
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

            if (!packageName.equals("")) {
                checkIntent.setPackage(packageName);
            }

            activity.startActivityForResult(checkIntent, 1);
        } catch (Exception e) {
            showNoEngineDialog(activity);
            AnalyticsUtils.trackException(activity, "TSUtil/initData/exception", e, false);
            e.printStackTrace();
        } catch (Error e) {
            showNoEngineDialog(activity);
            AnalyticsUtils.trackException(activity, "TSUtil/initData/error", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Handles only the result CHECK_VOICE_DATA_PASS. The voices list is stored as a JSON array
     * string: two voices a and b become ["a","b"]. Returns true only when that extra was present.
     */
    public boolean onActivityResult(Activity activity, int resultCode, Intent data) {
        boolean result = false;
        // A result without an intent finds no voices.
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS && data != null) {
            ArrayList<String> voices = (ArrayList<String>) data
                    .getSerializableExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);

            if (voices != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < voices.size(); i++) {
                    array.put(voices.get(i));
                }

                LanguageConfig.getInstance(activity).setLanguageArray(array.toString());
                LanguageConfig.getInstance(activity).save(activity);
                result = true;
            }
        }

        return result;
    }

    /**
     * Shown only from MainActivity, and at most twice in all. The stored count starts at 0, and
     * the check passes for 0 and 1, incrementing each time.
     */
    public void showNoEngineDialog(Activity activity) {
        ActivityHelper.dismissProgressDialog(activity);

        if (activity instanceof MainActivity) {
            if (getDialogTimes(activity) <= 1) {
                incrementDialogTimes(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.no_tts_engine_tip);
                builder.setPositiveButton(R.string.setting, new SettingsClickListener(this, activity));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        }
    }

    private int getDialogTimes(Context context) {
        return BaseLib.getPrefs(context).getInt("tts_show_dialog_times", 0);
    }

    private void incrementDialogTimes(Context context) {
        int times = getDialogTimes(context);
        // commit writes synchronously, so the new count is stored before the dialog appears.
        BaseLib.getPrefs(context).edit().putInt("tts_show_dialog_times", times + 1).commit();
    }
}
