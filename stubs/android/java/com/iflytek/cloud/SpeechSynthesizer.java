// Stand-in for the iFlytek speech SDK's SpeechSynthesizer, a cloud text-to-speech device. No audio
// is made: speaking a text takes MILLIS_PER_CHAR per character of the main looper's clock, with
// begin, pause, resume and completion reported to the listener on the main looper. The text
// spoken last stays readable through getLastSpokenText().
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Speaks texts, one at a time. */
public class SpeechSynthesizer {
    /** Speaking time per character, in milliseconds. */
    public static final long MILLIS_PER_CHAR = 100;

    private static volatile String lastSpokenText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remainingMillis;
    private long endTime;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            speaking = false;
            paused = false;
            SynthesizerListener current = listener;
            if (current != null) {
                current.onSpeakProgress(100, 0, 0);
                current.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    /** Creates a synthesizer; the init listener hears {@link ErrorCode#SUCCESS} on the main looper. */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** Takes a voice or audio parameter; no sound is made, so none is kept. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts speaking the text, ending any text still being spoken; returns ErrorCode.SUCCESS. */
    public int startSpeaking(String text, final SynthesizerListener newListener) {
        handler.removeCallbacks(completion);
        lastSpokenText = text;
        listener = newListener;
        speaking = true;
        paused = false;
        remainingMillis = Math.max(1, text == null ? 0 : text.length()) * MILLIS_PER_CHAR;
        endTime = SystemClock.uptimeMillis() + remainingMillis;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newListener != null && listener == newListener && speaking) {
                    newListener.onSpeakBegin();
                }
            }
        });
        handler.postAtTime(completion, endTime);
        return ErrorCode.SUCCESS;
    }

    /** True from startSpeaking until the text is done or stopped, paused time included. */
    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(completion);
            remainingMillis = Math.max(0, endTime - SystemClock.uptimeMillis());
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            endTime = SystemClock.uptimeMillis() + remainingMillis;
            handler.postAtTime(completion, endTime);
            if (listener != null) {
                listener.onSpeakResumed();
            }
        }
    }

    /** Stops speaking without a completion report. */
    public void stopSpeaking() {
        handler.removeCallbacks(completion);
        speaking = false;
        paused = false;
    }

    /** The text given to the last startSpeaking call of any synthesizer, or null. */
    public static String getLastSpokenText() {
        return lastSpokenText;
    }
}
