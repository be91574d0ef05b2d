/*
 * Turns text into speech with the iFlytek SpeechSynthesizer. init creates the synthesizer and
 * applies the engine, voice, speed, pitch, volume and stream settings, reading several from the
 * "com.iflytek.setting" preferences; one overload also starts speaking at once. startSpeak,
 * pauseSpeak and stopSpeak then control that same synthesizer. When synthesis completes, the
 * registered OnSpeakStop callback, if any, is called. getInstance shares one instance, so each
 * init replaces the synthesizer and context used by every caller.
 */
package com.melmenia.worker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

public class XunFeiVoice {

    private static XunFeiVoice xunFeiVoice;
    /**
     * Null until init runs. startSpeak and pauseSpeak use it without a check, so init must come
     * first; stopSpeak allows null.
     */
    private SpeechSynthesizer mTts;
    /**
     * setParam compares this with SpeechConstant.TYPE_CLOUD to pick the engine branch; nothing in
     * this class changes it.
     */
    private String mEngineType = "cloud";
    //默认发音人
    private String voicer = "xiaoyan";
    private Context ctx;
    private SharedPreferences mSharedPreferences;



    /**
     * Creates the shared instance lazily on first call, without locking.
     */
    public static XunFeiVoice getInstance() {
        if (xunFeiVoice == null) {
            xunFeiVoice = new XunFeiVoice();
        }
        return xunFeiVoice;
    }

    private OnSpeakStop onSpeakStop;

    public interface OnSpeakStop{
        void OnSpeakStop();
    }

    public void setOnSpeakStop(OnSpeakStop onSpeakStop){
        this.onSpeakStop = onSpeakStop;
    }

    /**
     * Same as init(Context), but also speaks the given string right away; the second parameter is
     * the text passed to startSpeaking.
     */
    public void init(final Context ctx, String xunFeiVoice) {
        this.ctx = ctx;
        mSharedPreferences = ctx.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);

        // The init listener reports failure later with a toast. setParam and startSpeaking run
        // right after this line without waiting for it.
        mTts = SpeechSynthesizer.createSynthesizer(ctx, mTtsInitListener);
        FlowerCollector.onEvent(ctx, "tts_play");
        // Parameters are applied to each new synthesizer, so preference changes take effect at the
        // next init.
        setParam(mTts);

        mTts.startSpeaking(xunFeiVoice, mTtsListener);
    }

    public void init(final Context ctx) {
        this.ctx = ctx;
        mSharedPreferences = ctx.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);

        mTts = SpeechSynthesizer.createSynthesizer(ctx, mTtsInitListener);
        FlowerCollector.onEvent(ctx, "tts_play");
        setParam(mTts);
    }

    /**
     * 开始播放
     */

    public void startSpeak(String content) {
        if (mTts.isSpeaking()) {
            mTts.resumeSpeaking();
        } else {
            mTts.startSpeaking(content, mTtsListener);
        }
    }

    /**
     * 暂停
     */
    public void pauseSpeak() {
        // Pausing only while speaking makes a pause call with nothing playing a no-op.
        if (mTts.isSpeaking()) {
            mTts.pauseSpeaking();
        }
    }

    /**
     * 重新播放
     */
    private void resumeSpeak() {
        mTts.resumeSpeaking();
    }

    /**
     * 停止播放
     */
    public void stopSpeak() {
        if (null != mTts && mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
    }


    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("==", "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                // ctx is the context from the latest init call.
                CommonTools.showToast(ctx, "暂无法播放语音");
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // The SpeechError argument is ignored, so the callback is called the same way whatever
            // it holds.
            if (onSpeakStop != null) {
                onSpeakStop.OnSpeakStop();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void setParam(SpeechSynthesizer mTts) {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            //设置合成语速
            mTts.setParameter(SpeechConstant.SPEED, mSharedPreferences.getString("speed_preference", "50"));
            //设置合成音调
            mTts.setParameter(SpeechConstant.PITCH, mSharedPreferences.getString("pitch_preference", "50"));
            //设置合成音量
            mTts.setParameter(SpeechConstant.VOLUME, mSharedPreferences.getString("volume_preference", "100"));
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences.getString("stream_preference", "3"));
        //设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Synthesized audio is also saved as wav, at a path built by appending "/msc/tts.wav" to
        // the external storage directory.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

}
