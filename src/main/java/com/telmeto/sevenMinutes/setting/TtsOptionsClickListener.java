/*
 * Handles taps on the speech options list, choosing the branch by each row's title resource id.
 * Three rows launch outside screens: the system speech settings, the speech-data installer through
 * a chooser, and a store search for engines. Each launch is wrapped, so any Exception or Error is
 * reported to analytics and printed instead of crashing the app. The engine, language and
 * speech-rate rows open single-choice dialogs whose preselected entry comes from the saved config
 * or settings, and each pick goes to its own choice listener. The engine and language indexes are
 * stored on the activity, where TtsEngineChoiceListener compares the engine pick against it.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zenlenix.utils.MarketUtils;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.LanguageNames;
import com.telmeto.sevenMinutes.util.TTSUtil;

import java.util.List;

import org.json.JSONArray;

class TtsOptionsClickListener implements AdapterView.OnItemClickListener {

    final TTSOptionsActivity activity;

    TtsOptionsClickListener(TTSOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        // Position indexes activity.items, but the row's title id, not its position, picks the
        // branch.
        final OptionItem item = (OptionItem) activity.items.get(position);

        switch (item.getTitleId()) {
            case R.string.system_tts_settings:

                AnalyticsUtils.trackEvent(activity, "TTS设置页面", "系统TTS选项", "");

                // Catching Error as well as Exception keeps any failure here from crashing the
                // app; a missing settings screen throws ActivityNotFoundException, a
                // RuntimeException, which lands in the first catch.
                try {
                    Intent intent = new Intent();
                    // The screen is opened by its action string alone, with no component, so
                    // whichever activity answers that action is started.
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    // NEW_TASK makes the screen start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/system_tts_settings/exception", e, false);
                    e.printStackTrace();
                } catch (Error ee) {
                    ee.printStackTrace();
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/system_tts_settings/error", ee, false);
                }

                break;

            case R.string.download_more_tts_data:

                AnalyticsUtils.trackEvent(activity, "TTS设置页面", "下载更多TTS数据", "");

                try {
                    Intent installIntent = new Intent();
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is wrapped in a chooser titled with the row's text, so the user
                    // picks which installer runs when several respond.
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    activity.startActivity(Intent.createChooser(installIntent,
                            activity.getString(R.string.download_more_tts_data)));
                } catch (Exception e) {
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/download_more_tts_data/exception", e, false);
                    e.printStackTrace();
                } catch (Error ee) {
                    ee.printStackTrace();
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/download_more_tts_data/error", ee, false);
                }

                break;

            case R.string.download_more_tts_engine:

                AnalyticsUtils.trackEvent(activity, "TTS设置页面", "下载更多的TTS引擎", "");

                try {
                    Intent browseIntent = new Intent();
                    browseIntent.setAction(Intent.ACTION_VIEW);
                    browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A store search for speech engines, opened as a plain view intent.
                    browseIntent.setData(Uri.parse("http://play.google.com/store/search?q=text to speech"));
                    // The store package is set only when the store app is present; otherwise any
                    // app that handles this URI may open it.
                    if (MarketUtils.getInstance().hasGooglePlay(activity)) {
                        browseIntent.setPackage("com.android.vending");
                    }
                    activity.startActivity(browseIntent);

                } catch (Exception e) {
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/download_more_tts_engine/exception", e, false);
                    e.printStackTrace();
                } catch (Error ee) {
                    ee.printStackTrace();
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/download_more_tts_engine/error", ee, false);
                }

                break;

            case R.string.tts_options:

                AnalyticsUtils.trackEvent(activity, "TTS设置页面", "选择TTS引擎", "");

                // getEngines exists only from API 14, so on older devices this row does nothing
                // beyond the analytics event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    // The same list goes to TtsEngineChoiceListener, so a dialog index maps to the
                    // engine at that index.
                    List<TextToSpeech.EngineInfo> availEngines = TTSUtil.getInstance(activity).tts.getEngines();
                    String engineNames[] = new String[availEngines.size()];
                    // The index is reset to -1 each time, so no entry is checked when no engine's
                    // package matches the saved one; if several match, the last one wins.
                    activity.selectedEngineIndex = -1;
                    for (int n = 0; n < availEngines.size(); n++) {
                        // Labels are shown to the user, while package names are compared with the
                        // saved config.
                        engineNames[n] = availEngines.get(n).label;
                        if (LanguageConfig.getInstance(activity).getPackageName().equals(availEngines.get(n).name)) {
                            activity.selectedEngineIndex = n;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.tts_options));

                    builder.setSingleChoiceItems(engineNames, activity.selectedEngineIndex, new TtsEngineChoiceListener(this, availEngines));

                    builder.show();
                }

                break;

            case R.string.language:

                AnalyticsUtils.trackEvent(activity, "TTS设置页面", "选择TTS支持的语言", "");

                try {
                    // The language list is stored as a JSON string; a parse failure or a
                    // non-string entry falls to the catch below, and then no dialog is shown.
                    JSONArray languageArray = new JSONArray(LanguageConfig.getInstance(activity).getLanguageArray());
                    String languageItems[] = new String[languageArray.length()];
                    // As with engines, -1 leaves nothing checked when the saved language code is
                    // not in the list.
                    activity.selectedLanguageIndex = -1;
                    for (int n = 0; n < languageArray.length(); n++) {
                        languageItems[n] = LanguageNames.getInstance().getDisplayName(activity, (String) languageArray.get(n));

                        if (LanguageConfig.getInstance(activity).getLanguageCode().equals(languageArray.get(n))) {
                            activity.selectedLanguageIndex = n;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.language));

                    // The parsed array goes to LanguageChoiceListener in the same order as the
                    // names shown.
                    builder.setSingleChoiceItems(languageItems, activity.selectedLanguageIndex, new LanguageChoiceListener(this, languageArray));

                    builder.show();

                } catch (Exception e) {
                    AnalyticsUtils.trackException(activity, "TTSOptionsActivity/language/exception", e, false);
                    e.printStackTrace();
                }

                break;

            case R.string.speech_rate:

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(R.string.speech_rate);

                // This order fixes the indexes: 0 is slow, 1 is normal and 2 is fast.
                String speechRates[] = {
                        activity.getString(R.string.slow),
                        activity.getString(R.string.normal),
                        activity.getString(R.string.fast)
                };

                // Normal is preselected when the saved rate equals none of the three scales; for
                // example, a rate equal to getLargeScale checks fast.
                int selected = 1;

                if (AppUtils.getSettings(activity).getSpeechRate() == AppUtils.getSmallScale()) {
                    selected = 0;
                } else if (AppUtils.getSettings(activity).getSpeechRate() == AppUtils.getNormalScale()) {
                    selected = 1;
                } else if (AppUtils.getSettings(activity).getSpeechRate() == AppUtils.getLargeScale()) {
                    selected = 2;
                }

                // The listener is given the starting index and the tapped row.
                alertDialogBuilder.setSingleChoiceItems(speechRates, selected,
                        new SpeechRateClickListener(this, selected, item));


                alertDialogBuilder.show();

                break;

            default:
                // Rows without a case of their own are ignored.
                break;
        }
    }
}
