/*
 * Builds each screen directly with Robolectric.buildActivity(...).setup(), which takes it through
 * create, start and resume. When the screen reads extras, an Intent carrying them is passed in.
 * The tests then check the shown text and what the buttons do or return.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.FinishedCurtainActivity;
import com.melmenia.worker.activity.SingleAlertActivity;
import com.melmenia.worker.activity.SingleInfoUpdateActivity;
import com.melmenia.worker.activity.VersionDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The screens nothing in the app opens, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class LoneScreensTest {

    @Test
    public void versionAndFinishedCurtainShowTheirTexts() {
        // No extras are needed, because both screens show fixed text.
        Activity version = Robolectric.buildActivity(VersionDescActivity.class).setup().get();
        String texts = Mine.texts(version);
        assertTrue(texts, texts.contains("版本说明") && texts.contains("凭客户短信验证码完成订单"));
        Activity curtain = Robolectric.buildActivity(FinishedCurtainActivity.class).setup().get();
        assertTrue(Mine.texts(curtain).contains("成品帘按商品规格直接安装"));
    }

    /** The text is shown and spoken; a tap pauses, another resumes; the button resets when speech ends. */
    @Test
    public void singleAlertSpeaksItsText() {
        String content = "您有一个新的安装订单，请尽快处理。";
        // content is the extra the alert screen displays and hands to speech.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleAlertActivity.class).putExtra("content", content);
        Activity alert = Robolectric.buildActivity(SingleAlertActivity.class, intent).setup().get();
        assertEquals(content, ((TextView) alert.findViewById(R.id.content)).getText().toString());
        Button speak = (Button) alert.findViewById(R.id.startSpeak);
        Host.tap(speak);
        // The button text flips between pause and start on each tap, following playback.
        assertEquals("暂停播放语音", speak.getText().toString());
        // The synthesizer records the last text it was asked to speak, so this shows the screen's
        // text was passed on.
        assertEquals(content, SpeechSynthesizer.getLastSpokenText());
        Host.tap(speak);
        assertEquals("开始播放语音", speak.getText().toString());
        Host.tap(speak);
        assertEquals("暂停播放语音", speak.getText().toString());
        // Advances the main looper past the whole utterance, 17 characters times MILLIS_PER_CHAR
        // plus a 100 ms margin, so the end-of-speech callback resets the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(content.length() * SpeechSynthesizer.MILLIS_PER_CHAR + 100));
        assertEquals("开始播放语音", speak.getText().toString());
    }

    /** The title extra labels the screen; blank input is refused with the code's text; typed text returns trimmed. */
    @Test
    public void singleInfoUpdateReturnsTheTypedValue() {
        Host.enableTaps();
        // The title extra becomes the screen's label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleInfoUpdateActivity.class).putExtra("title", "修改姓名");
        Activity edit = Robolectric.buildActivity(SingleInfoUpdateActivity.class, intent).setup().get();
        assertTrue(Mine.texts(edit).contains("修改姓名"));
        EditText value = (EditText) edit.findViewById(R.id.change_info_result);
        value.setText("  ");
        Host.tap(edit.findViewById(R.id.save));
        // Two spaces count as blank, and the screen stays open.
        assertEquals("还没有填写信息，请填写后重试", Host.toast());
        assertFalse(edit.isFinishing());
        // Surrounding spaces are trimmed before the value is returned.
        value.setText(" 李师傅 ");
        Host.tap(edit.findViewById(R.id.save));
        assertTrue(edit.isFinishing());
        // The result code and the "result" extra are what the calling screen receives.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("李师傅", shadowOf(edit).getResultIntent().getStringExtra("result"));
    }
}
