/*
 * Base class for the app's screens. On creation it applies the language from the settings and
 * stores the resulting locale, sends the volume keys to the music stream, and applies the
 * keep-screen-on setting. On resume and on pause it resumes and pauses the AdMob ad view, and
 * subclasses call these through super.
 */
package com.telmeto.sevenMinutes;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telmeto.sevenMinutes.util.AdmobUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.LanguageUtils;

import java.util.Locale;

public class ParentActivity extends AppCompatActivity {
    /**
     * This is static and shared by every screen. Each onCreate overwrites it with the locale from
     * getLanguage(), and ChartActivity reads it for its title.
     */
    public static Locale currentLocale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclasses shown call super.onCreate before setContentView, so the locale is already
        // applied when their layouts are inflated.
        this.currentLocale = LanguageUtils.applyLocale(this, AppUtils.getSettings(this).getLanguage());
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AppUtils.applyKeepScreenOn(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdmobUtils.resumeAdView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdmobUtils.pauseAdView(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        }
        if (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            }
        }
        // No branch above does anything, so the superclass handles every configuration change.
        super.onConfigurationChanged(newConfig);
    }
}
