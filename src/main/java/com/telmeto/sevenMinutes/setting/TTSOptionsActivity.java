/*
 * The text-to-speech settings screen. onCreate switches the TTS feature on and saves that setting
 * before building the layout. Each onResume calls loadOptions, which rebuilds every row. The
 * engine row appears only when more than one engine exists, and the language row only when the
 * stored language array is a non-empty JSON array. Speech rate, system settings and the two
 * download rows always follow, in that order. Taps go to TtsOptionsClickListener. Result code 1 is
 * passed to TTSUtil and, if TTSUtil accepts it, the rows are rebuilt.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlenix.utils.ActivityHelper;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.adapter.SettingAdapter;
import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.FeatureSettings;
import com.telmeto.sevenMinutes.util.LanguageNames;
import com.telmeto.sevenMinutes.util.TTSUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TTSOptionsActivity extends ParentActivity {
    private LinearLayout adLayout;
    private ListView listView;
    ArrayList items;
    SettingAdapter adapter;
    /**
     * Both indexes start at -1, meaning nothing is selected yet.
     */
    int selectedEngineIndex = -1;
    int selectedLanguageIndex = -1;
    private PackageManager packageManager;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting);
        AnalyticsUtils.trackScreen(this, "TTS\u8bbe\u7f6e\u9875\u9762");

        // Simply opening this screen turns the TTS feature on and saves that right away.
        FeatureSettings.getInstance(this).setTtsEnabled(true);
        FeatureSettings.getInstance(this).saveSettings(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tts_options));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);

        adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        listView = (ListView) findViewById(R.id.listview);
        setListeners();
    }

    public void onResume() {
        super.onResume();
        AdUtils.showBanner(this, adLayout);
        // Rows are rebuilt on every resume so that changes made in system TTS settings or
        // downloads show when the user returns.
        loadOptions();
    }
    
	final void loadOptions() {
        packageManager = getPackageManager();
        // Each call builds a new list and, at the end, a new adapter. The previous adapter is
        // dropped.
        items = new ArrayList();
        items.clear();
        // getEngines needs API 14, which is why the version check is there. With only one engine
        // there is no engine row, so every later row moves up one position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && TTSUtil.getInstance(this).tts != null && TTSUtil.getInstance(this).tts.getEngines().size() > 1)// 适用于Android 4和以上版本
        {
            String engine = AppUtils.getAppLabel(packageManager, LanguageConfig.getInstance(this).getPackageName());
            // When the stored package gives an empty label, the default engine is tried instead.
            // It is saved as the choice only if its label is non-empty.
            if (engine.equals("")) {
                engine = AppUtils.getAppLabel(packageManager, TTSUtil.getInstance(this).tts.getDefaultEngine());
                if (!engine.equals("")) {
                    LanguageConfig.getInstance(this).setPackageName(TTSUtil.getInstance(this).tts.getDefaultEngine());
                    LanguageConfig.getInstance(this).save(this);
                }
            }
            OptionItem ttsEngine = new OptionItem(R.string.tts_options, engine);
            items.add(ttsEngine);
        }
        // The language row needs stored text that is not empty, not "null" and not "{}", that
        // parses as a JSON array and has at least one element. A parse failure just leaves the row
        // out.
        if (!LanguageConfig.getInstance(this).getLanguageArray().equals("") &&
                !LanguageConfig.getInstance(this).getLanguageArray().equals("null") &&
                !LanguageConfig.getInstance(this).getLanguageArray().equals("{}")) {
            try {
                JSONArray arrayKeys = new JSONArray(LanguageConfig.getInstance(this).getLanguageArray());
                if (arrayKeys.length() > 0) {
                    // An empty language code shows the default text. Otherwise the name comes from
                    // LanguageNames.
                    String languageName = LanguageConfig.getInstance(this).getLanguageCode().equals("") ? getString(R.string.default_text) : LanguageNames.getInstance().getDisplayName(this, LanguageConfig.getInstance(this).getLanguageCode());
                    OptionItem language = new OptionItem(R.string.language, languageName);
                    items.add(language);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        OptionItem speech = new OptionItem(R.string.speech_rate, getSpeechRateLabel());
        items.add(speech);

        OptionItem systemSettings = new OptionItem(R.string.system_tts_settings, "");
        items.add(systemSettings);

        OptionItem moreEngines = new OptionItem(R.string.download_more_tts_engine, "");
        items.add(moreEngines);

        OptionItem moreData = new OptionItem(R.string.download_more_tts_data, "");
        items.add(moreData);

        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new TtsOptionsClickListener(this));
    }

    /**
     * Only request code 1 is handled. If TTSUtil accepts the result, the engine is fetched and the
     * rows are rebuilt. Otherwise the progress dialog is closed and TTS is reinitialized.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (TTSUtil.getInstance(this).onActivityResult(this, resultCode, intent)) {
                    TTSUtil.getInstance(this).getTTS(this);
                    loadOptions();
                } else {
                    ActivityHelper.dismissProgressDialog(this);
                    TTSUtil.getInstance(this).reinit(this);
                }
                break;
        }
    }

    /**
     * Compares the stored rate with == against the small and large scales. Any other value,
     * including one slightly off from either scale, shows normal. SpeechRateClickListener calls
     * this after changing the rate.
     */
    final String getSpeechRateLabel() {
        String speedStr = getString(R.string.normal);
        if (AppUtils.getSettings(this).getSpeechRate() == AppUtils.getSmallScale())
            speedStr = getString(R.string.slow);
        else if (AppUtils.getSettings(this).getSpeechRate() == AppUtils.getLargeScale())
            speedStr = getString(R.string.fast);
        return speedStr;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back and home both go through finishWithResult, so the caller gets RESULT_OK either
            // way.
            finishWithResult();
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                break;
        }
        return true;
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
