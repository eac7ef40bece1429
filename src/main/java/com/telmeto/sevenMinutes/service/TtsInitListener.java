/*
 * Receives the text-to-speech engine's init result and decides whether voice files get generated.
 * On success it tries the locale of the configured app language and falls back to English, setting
 * rate and pitch to 1.0 in both cases. When a language code results, it queues VoiceSynthTask on
 * the service executor. Init failure, a null engine, no usable language and any exception all post
 * stop message 0 to VoiceStopHandler.
 */
package com.telmeto.sevenMinutes.service;

import android.speech.tts.TextToSpeech;

import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.util.LanguageNames;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final TtsInitTask task;

    TtsInitListener(TtsInitTask task) {
        this.task = task;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The engine reference is set by TtsInitTask; when it is null, the service is
                // stopped instead.
                if (task.service.tts != null) {
                    String sourceLangCode = "";
                    Locale locale = LanguageNames.getInstance().getLocale(
                            task.service,
                            LanguageConfig.getInstance(task.service).getLanguageCode());
                    int result = task.service.tts.isLanguageAvailable(locale);

                    // Any of the three available results is accepted. Missing data or an
                    // unsupported language leads to the English fallback.
                    if (result == TextToSpeech.LANG_AVAILABLE
                            || result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                            || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                        task.service.tts.setLanguage(locale);
                        task.service.tts.setSpeechRate(1.0f);
                        task.service.tts.setPitch(1.0f);
                        sourceLangCode = LanguageNames.getInstance().getLanguageCode(
                                locale);
                    } else {
                        //不支持该语言时，使用英语
                        int res = task.service.tts
                                .isLanguageAvailable(Locale.ENGLISH);
                        if (res == TextToSpeech.LANG_AVAILABLE
                                || res == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                || res == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                            task.service.tts.setLanguage(Locale.ENGLISH);
                            task.service.tts.setSpeechRate(1.0f);
                            task.service.tts.setPitch(1.0f);
                            sourceLangCode = LanguageNames.getInstance().getLanguageCode(
                                    locale);
                        }
                    }
                    // A code stays empty when neither the configured language nor English is
                    // available, and this ends the service.
                    if (sourceLangCode != null && !sourceLangCode.equals("")) {
                        // Synthesis runs on the single-thread executor, because it sleeps and
                        // waits on a latch and must not block this callback. VoiceSynthTask
                        // stops the service once it is done.
                        task.service.executor.execute(new VoiceSynthTask(this, sourceLangCode));
                    } else {
                        task.service.stopHandler.sendEmptyMessage(0);
                    }
                } else {
                    task.service.stopHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception during language setup also stops the service, so it never stays
                // running idle.
                task.service.stopHandler.sendEmptyMessage(0);
            }
        } else {
        	task.service.stopHandler.sendEmptyMessage(0);
        }
    }
}
