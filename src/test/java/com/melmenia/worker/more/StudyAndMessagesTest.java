/*
 * Checks the study and message lists on the 我的 tab against the test server. The retry test stops
 * the server to force a failure. It then starts a second server on the same port from a copy of
 * the seed data with no study items, and restores a fresh server in finally. The message test
 * expects a first page of 10 messages and 2 more on the second page.
 */
package com.melmenia.worker.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StudyAndMessagesTest {

    /** The study centre lists the server's study items as rows. */
    @Test
    public void studyCentreShowsItsRows() {
        Activity study = Host.mine(R.id.fourth_study);
        assertTrue(Mine.shows(study, "测量规范：布艺窗帘"));
        assertTrue(Mine.texts(study).contains("服务礼仪"));
        // With rows loaded, the error-or-empty tip stays hidden.
        assertEquals(View.GONE, study.findViewById(R.id.luke_college_tip).getVisibility());
    }

    /** A failed request offers a retry; the retry against a server without items says so. */
    @Test
    public void studyCentreRetriesAfterFailureAndSaysWhenEmpty() throws Exception {
        Activity main = Mine.tab();
        BackendServer server = Host.server();
        // Kept so the replacement server listens where the app already sends requests.
        int port = server.port();
        server.stop();
        BackendServer empty = null;
        try {
            Host.tap(main.findViewById(R.id.fourth_study));
            Activity study = Host.awaitNext(5000);
            TextView tip = (TextView) study.findViewById(R.id.luke_college_tip);
            // Waits up to 10 s for the failed request to show the retry text.
            assertTrue(Host.idleUntil(() -> "网络异常,请轻触屏幕重试!".contentEquals(tip.getText()), 10000));

            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // The same seed data, with study replaced by an empty array.
            data.add("study", new JsonArray());
            File file = File.createTempFile("nostudy", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            empty = BackendServer.start(port, file.getPath());

            // Tapping the tip retries against the new server, which returns no items.
            Host.tap(tip);
            assertTrue(Host.idleUntil(() -> "暂无内容!".contentEquals(tip.getText())
                    && tip.getVisibility() == View.VISIBLE, 5000));
            // A further tap keeps the empty message.
            Host.tap(tip);
            Host.settle();
            assertEquals("暂无内容!", tip.getText().toString());
        } finally {
            if (empty != null) {
                empty.stop();
            }
            // Restores a normal server for later tests even when an assertion failed.
            Host.freshServer();
        }
    }

    /** The message centre shows page 1, appends page 2 at the list's end, and a refresh starts over. */
    @Test
    public void messageCentrePagesAndRefreshes() {
        Activity messages = Host.mine(R.id.fourth_message);
        RecyclerView list = ((SwipeRefreshRecyclerView) messages.findViewById(R.id.recyclerView)).getScrollView();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertTrue(Mine.shows(messages, "商家取消订单"));
        // Scrolling far past the end reaches the last row, which loads page 2.
        list.scrollBy(0, 100000);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) messages).onRefresh();
        assertTrue(Host.idleUntil(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertEquals(View.GONE, messages.findViewById(R.id.message_centre_tip).getVisibility());
    }
}
