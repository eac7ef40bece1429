/*
 * Generates spoken prompt files for the training sentences with the platform text-to-speech
 * engine. onCreate starts a thread that builds the engine (TtsInitTask). The engine's init
 * callback chooses a language and queues VoiceSynthTask on the single-thread executor; that task
 * calls generateVoiceFiles and then posts stop message 0 to VoiceStopHandler. Completion callbacks
 * reach UtteranceCountListener through an adapter and add to successCount, which
 * generateVoiceFiles resets and then reads.
 */
package com.telmeto.sevenMinutes.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import com.telmeto.sevenMinutes.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoGenVoiceService extends Service {
    /**
     * Assigned by TtsInitTask on its own thread and read by the init listener. generateVoiceFiles
     * shuts it down and sets it back to null, so another run needs a new engine first.
     */
    TextToSpeech tts = null;
    private final int defaultResult = 0;
    /**
     * Atomic because it is written both by the generating thread and by the engine's callback
     * threads.
     */
    AtomicInteger successCount = new AtomicInteger(0);
    /**
     * A single worker thread, so queued generations run one after another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler stopHandler = new VoiceStopHandler(this);
    
    @Override
    public void onCreate() {
        super.onCreate();
        (new Thread(new TtsInitTask(this))).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A generation still running finishes; the worker thread then ends.
        executor.shutdown();
        super.onDestroy();
    }
    
    /**
	 * 返回生成所有文件成功与否
	 */
	public boolean generateVoiceFiles(String lang, List sentences) {
		try {
		    String dir = FileUtils.getSubDir(this, lang);
			successCount.set(0);
			// Sized to the sentence count and counted down once for each sentence: directly for an
			// existing file or an ERROR return, otherwise by the completion listener.
			final CountDownLatch latch = new CountDownLatch(sentences.size());
			for (final String item : (List<String>)sentences) {
			    // The file name is the sanitized sentence text plus the voice extension, placed in
			    // the language's subdirectory. A file that already exists counts as a success
			    // without any synthesis.
			    File file = new File(dir, FileUtils.sanitizeFileName(item) + FileUtils.getVoiceExtension());
			    if (!file.exists()) {
			        int ret = synthesizeUtterance(item, file.getAbsolutePath(), 
			            new UtteranceCountListener(this, sentences, latch));
			        // 每句之间暂停1000毫秒
			        Thread.sleep(1000);
			        if (ret == TextToSpeech.ERROR) {
			            // An ERROR return means the request was not queued and no callback will
			            // come, so without this countdown await would wait forever.
			            latch.countDown();
			        }
			    } else {
			        successCount.getAndIncrement();
			        latch.countDown();
			    }
			}
			// 等待语音文件生成完成
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (tts != null) {
			// The engine is shut down once every sentence is settled, or right after an exception
			// ends the loop.
			tts.shutdown();
			tts = null;
		}
		// True only if every sentence was counted. For example, with 10 sentences and 9 successes
		// it returns false, and after an exception it reflects whatever was counted before it.
		return successCount.intValue() == sentences.size();
	}
	
	/**
	 * @return 调用synthesizeToFile返回的错误码
	 */
	public int synthesizeUtterance(String utterance, String filePath, 
	    TextToSpeech.OnUtteranceCompletedListener listener) {
		// Starts as ERROR, so an IllegalArgumentException from either call makes the method return
		// ERROR. The utterance id is the sentence text itself, which UtteranceCountListener
		// matches against the list.
		int ret = TextToSpeech.ERROR;
		try {
			// The listener is attached before the request is queued, so an early completion is not
			// missed. API 15 and up use the progress listener; older versions use the completion
			// listener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			    tts.setOnUtteranceProgressListener(
			        new ProgressListenerAdapter(this, listener));
			} else {
			    tts.setOnUtteranceCompletedListener(
                    new CompletedListenerAdapter(this, listener));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        // From API 21 the call takes a File and the id directly. Older versions pass the
		        // id through a params map instead.
		        ret = tts.synthesizeToFile(utterance, null, new File(filePath), utterance);
		    } else {
		        HashMap<String, String> params = new HashMap<String, String>();
		        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utterance);
		        ret = tts.synthesizeToFile(utterance, params, filePath);
		    }
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		}
		return ret;
	}
}
