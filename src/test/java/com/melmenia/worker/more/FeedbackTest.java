/*
 * Checks the feedback screen opened from the 我的 tab by reading the server's stored feedback before
 * and after each submission. One test puts a photo where the gallery picker can find it, sends
 * text plus photo, then downloads the uploaded image and compares bytes. The other shows that
 * short texts are refused and nothing is stored until a long enough one is sent.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String TEXT = "抢单页面偶尔加载很慢，希望能优化一下速度。";

    /** Feedback with a photo picked from the gallery reaches the server with the uploaded key. */
    @Test
    public void feedbackWithPhotoIsStored() throws Exception {
        // Pictures directory of external storage; mkdirs so the write below has a folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Copies the server's recommend_worker.png there as window.png, the name Host.pickPhoto
        // selects.
        byte[] photo = Files.readAllBytes(Paths.get("stubs/server/files/recommend_worker.png"));
        Files.write(new File(pictures, "window.png").toPath(), photo);
        // Counted before sending, so the later check does not depend on feedback the server
        // already held.
        int before = feedback().size();

        Activity feedback = Host.mine(R.id.fourth_feedback);
        Host.tap(feedback.findViewById(R.id.mutiPickResultView), "+");
        Host.pickPhoto(feedback, "window.png");

        ((EditText) feedback.findViewById(R.id.text_feed)).setText(TEXT);
        Host.tap(feedback.findViewById(R.id.top_bar_right));
        // Waits up to 10 s for the screen to finish, which is taken as the send having completed.
        assertTrue(Host.idleUntil(feedback::isFinishing, 10000));
        assertEquals("感谢您的建议,橙匠通将与您共同成长!", Host.toast());
        JsonArray stored = feedback();
        assertEquals(before + 1, stored.size());
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(TEXT, last.get("problemCount").getAsString());
        assertEquals(1, last.getAsJsonArray("imgs").size());
        // The stored key joined to Global.PicBaseURL must serve the same bytes that were picked,
        // so the upload arrived intact.
        assertArrayEquals(photo, fetch(Global.PicBaseURL + last.getAsJsonArray("imgs").get(0).getAsString()));
    }

    /** Feedback of 15 characters or fewer (spaces count) is refused with the code's text and nothing is sent. */
    @Test
    public void feedbackNeedsMoreThanFifteenCharacters() {
        int before = feedback().size();
        Activity feedback = Host.mine(R.id.fourth_feedback);
        EditText text = (EditText) feedback.findViewById(R.id.text_feed);
        // The three texts are empty, 15 characters, and two spaces plus 12 characters (14 in all);
        // each is at most 15, so each is refused.
        for (String s : new String[]{"", "十五个字十五个字十五个字十五个", "  十三个字十三个字十三个字"}) {
            ShadowToast.reset();
            text.setText(s);
            Host.tap(feedback.findViewById(R.id.top_bar_right));
            Host.settle();
            assertEquals("必须输入15字以上的文字哦", Host.toast());
            // A refused text leaves the screen open.
            assertFalse(feedback.isFinishing());
        }
        assertEquals(before, feedback().size());
        // Sixteen characters, one over the limit, is accepted.
        text.setText("十六个字十六个字十六个字十六个字");
        Host.tap(feedback.findViewById(R.id.top_bar_right));
        assertTrue(Host.idleUntil(feedback::isFinishing, 5000));
        assertEquals(before + 1, feedback().size());
    }

    private static JsonArray feedback() {
        // Parses the server's feedback list afresh on each call so counts reflect the latest
        // store.
        return JsonParser.parseString(Host.server().feedbackJson()).getAsJsonArray();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; each chunk holds up to 8192
            // bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            assertNotNull(out);
            return out.toByteArray();
        }
    }
}
