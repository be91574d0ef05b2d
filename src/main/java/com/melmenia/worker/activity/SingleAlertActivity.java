/*
 * Shows a text passed in the "content" extra and lets one button start and pause reading it aloud
 * through XunFeiVoice. The state field records whether speech is running, and each click flips
 * both it and the button label. When speech stops by itself, the stop callback resets state to 0
 * so the next tap starts again. onDestroy stops any speech still in progress.
 */
package com.melmenia.worker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.utils.XunFeiVoice;
import com.melmenia.worker.views.TopBarBuilder;

public class SingleAlertActivity extends BaseActivity {

    private String content;
    private XunFeiVoice xunFeiVoice;
    private Button startSpeak;
    private TopBarBuilder topBarBuilder;
    private TextView contentText;
    /**
     * 0 means not speaking and 1 means speaking. The button label is changed together with it so
     * the two always agree.
     */
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_alert);
        content = getIntent().getStringExtra("content");
        findView();
    }

    private void findView() {
        xunFeiVoice = XunFeiVoice.getInstance();
        // This uses the one-argument init, unlike the order screen, which also passes a message to
        // read right away.
        xunFeiVoice.init(this);
        topBarBuilder = new TopBarBuilder(findViewById(R.id.title_single_alert)).setTitle("鹿客帮师傅版");
        startSpeak = (Button) findViewById(R.id.startSpeak);
        startSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap speaks content and later taps alternate between pause and start. A
                // null content is still handed to startSpeak.
                if (state == 0) {
                    state = 1;
                    startSpeak.setText("暂停播放语音");
                    xunFeiVoice.startSpeak(content);
                } else if (state == 1) {
                    state = 0;
                    startSpeak.setText("开始播放语音");
                    xunFeiVoice.pauseSpeak();
                }
            }
        });
        // Without this reset, state would stay 1 after speech ends and the next tap would pause
        // instead of starting.
        xunFeiVoice.setOnSpeakStop(new XunFeiVoice.OnSpeakStop() {
            @Override
            public void OnSpeakStop() {
                state = 0;
                startSpeak.setText("开始播放语音");
            }
        });
        contentText = (TextView) findViewById(R.id.content);
        // If no "content" extra was passed, the text view keeps its layout default.
        if (content != null) {
            contentText.setText(content);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is stopped when the screen goes away, so playback does not continue after it
        // closes.
        beforeDestroy();
    }

    private void beforeDestroy(){
        xunFeiVoice.stopSpeak();
    }
}
