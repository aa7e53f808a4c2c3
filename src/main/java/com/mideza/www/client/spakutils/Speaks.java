/*
 * Reads a list of text segments aloud through the platform TextToSpeech engine and reports to the
 * article detail screen that started it. initSpak must run first: its init callback installs the
 * progress listener and signals readiness, and only then can startspeak queue segments. Progress
 * callbacks track the current segment, so pause and resume restart from it. Both signals are
 * posted to the main thread and reach only a detail activity whose base context matches the one
 * stored here.
 */
package com.mideza.www.client.spakutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Pair;

import com.mideza.www.client.activity.news.ArticleDetails2Activity;
import com.mideza.www.client.activity.news.ArticleDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 文章朗读（系统TextToSpeech）：初始化完成后回调详情页callBackSpeak，读完最后一段回调audioend
 */
public class Speaks {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private Context baseContext;    //发起朗读的详情页
    private List<Pair<String, String>> texts;
    private int current;            //正在朗读的段
    private boolean paused;

    public void initSpak(Context appContext, Context baseContext) {
        this.baseContext = baseContext;
        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If init fails, nothing is installed and no readiness callback fires, so the
                // caller is never told to start.
                if (status != TextToSpeech.SUCCESS) {
                    return;
                }
                tts.setLanguage(Locale.CHINESE);
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        // Segment identifiers are mapped back to indexes by a full scan; if two
                        // segments share an identifier, the later index wins.
                        for (int i = 0; i < texts.size(); i++) {
                            if (texts.get(i).second.equals(utteranceId)) {
                                current = i;
                            }
                        }
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // The end signal fires only when the last segment's identifier finishes
                        // while playback is not paused.
                        if (!paused && texts.get(texts.size() - 1).second.equals(utteranceId)) {
                            callBack(true);
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // An error on a segment counts as finishing it, so a failure on the last
                        // segment still ends playback.
                        onDone(utteranceId);
                    }
                });
                callBack(false);
            }
        });
    }

    /**
     * 依次朗读每段文字，段的second为其标识
     */
    public void startspeak(List<Pair<String, String>> list) {
        texts = list;
        speakFrom(0);
    }

    private void speakFrom(int index) {
        for (int i = index; i < texts.size(); i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, texts.get(i).second);
            // QUEUE_ADD appends, so every segment from index onward is queued in order in a single
            // pass.
            tts.speak(texts.get(i).first, TextToSpeech.QUEUE_ADD, params);
        }
    }

    public void pause() {
        paused = true;
        tts.stop();
    }

    public void resume() {
        paused = false;
        if (texts != null) {
            // Resume queues again from the segment that last started, so that segment is read
            // again from its beginning.
            speakFrom(current);
        }
    }

    public void stopaudio() {
        paused = true;
        tts.stop();
        // After shutdown the engine cannot speak, so initSpak is needed again before any further
        // reading.
        tts.shutdown();
    }

    private void callBack(final boolean end) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArticleDetailsActivity details = ArticleDetailsActivity.articleDetails_Activity;
                ArticleDetails2Activity details2 = ArticleDetails2Activity.articleDetails2_Activity;
                // Base contexts are compared by identity, which picks the screen that started this
                // reader even when both detail screens exist.
                if (details != null && details.getBaseContext() == baseContext) {
                    if (end) details.audioend(); else details.callBackSpeak();
                } else if (details2 != null && details2.getBaseContext() == baseContext) {
                    if (end) details2.audioend(); else details2.callBackSpeak();
                }
            }
        });
    }
}
