/*
 * Finishes engine setup once TextToSpeech reports it is ready. It uses the language saved in
 * LanguageConfig, or English when the saved one is unavailable. It then sets speech rate and
 * pitch, loads the matching TrainingStrings and starts AutoGenVoiceService. When neither language
 * is available nothing is set and the service is not started.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.zenlenix.utils.ActivityHelper;
import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.service.AutoGenVoiceService;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final TTSUtil owner;

    TtsInitListener(TTSUtil owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int status) {
        // Runs for every status, before the engine is checked.
        LanguageUtils.applyLocale(owner.context, AppUtils.getSettings(owner.context).getLanguage());
        if (status == TextToSpeech.SUCCESS) {
            // The engine may have been shut down before it finished starting, leaving nothing to
            // configure.
            if (owner.tts == null) {
                ActivityHelper.dismissProgressDialog(owner.context);
                return;
            } else {
                try {
                    boolean languageSet = false;
                    Locale locale = LanguageNames.getInstance()
                            .getLocale(owner.context, LanguageConfig.getInstance(owner.context).getLanguageCode());
                    int availability = owner.tts.isLanguageAvailable(locale);
                    // Any result other than the three available codes, such as missing data or not
                    // supported, counts as unavailable.
                    if (availability != TextToSpeech.LANG_AVAILABLE && availability != TextToSpeech.LANG_COUNTRY_AVAILABLE && availability != TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                        // selected language is not supported, fall back to English
                        availability = owner.tts.isLanguageAvailable(Locale.ENGLISH);
                        if (availability == TextToSpeech.LANG_AVAILABLE || availability == TextToSpeech.LANG_COUNTRY_AVAILABLE || availability == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                            languageSet = true;
                            owner.tts.setLanguage(Locale.ENGLISH);
                            owner.tts.setSpeechRate((float) AppUtils.getSettings(owner.context).getSpeechRate());
                            owner.tts.setPitch(1);
                            // true loads the English literals, so the spoken words match the
                            // fallback language.
                            TrainingStrings.loadStrings(owner.context, true);
                        }
                    } else {
                        languageSet = true;
                        owner.tts.setLanguage(locale);
                        owner.tts.setSpeechRate((float) AppUtils.getSettings(owner.context).getSpeechRate());
                        owner.tts.setPitch(1);
                        TrainingStrings.loadStrings(owner.context, false);
                    }

                    if (languageSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Intent intent = new Intent(owner.context, AutoGenVoiceService.class);
                        owner.context.startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsUtils.trackException(owner.context, "TTSUtils/OnInitListener/exception", e, true);
                } finally {
                    ActivityHelper.dismissProgressDialog(owner.context);
                }
            }
        }
        // Reached on every path except the early return; after SUCCESS it repeats the dismiss from
        // the finally block.
        ActivityHelper.dismissProgressDialog(owner.context);
    }
}
