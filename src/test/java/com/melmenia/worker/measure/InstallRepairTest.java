/*
 * Takes the accepted install and repair orders (tab 1 of the main screen) through to completion.
 * The install test shows the confirm button refusing until every goods item carries an install
 * photo. It then adds a photo per item through that item's preview screen, including one attempt
 * made while the upload-token path is unplugged. The repair test checks the detail texts and the
 * refusal before departing, then completes after Flow.depart and finds the order under tab 2. Both
 * tests end with Flow.completeWithCode, which needs the customer's phone number to look up the
 * code the server issued.
 */
package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.HasCompleteRepairDescActivity;
import com.melmenia.worker.activity.HasGetInstallOrderGoodsDetailActivity;
import com.melmenia.worker.activity.HasGetRepairOrderDescActivity;
import com.melmenia.worker.activity.PreviewHasGetInstallFinishActivity;
import com.melmenia.worker.activity.PreviewRoomDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallRepairTest {
    @Before
    public void seed() {
        // Resets the server before every test, so the install order and repair 1007 are both still
        // open when a test starts.
        Host.freshServer();
    }

    /** The row of the goods detail list that shows the goods with the id. */
    private static View goodsRow(Activity detail, String goodsId) {
        // Each row is built fresh through Flow.row from the adapter, so rows are found whether or
        // not the list has laid them out; the first row whose goodsId text equals the argument is
        // returned, and none raises an AssertionError.
        ListView rows = detail.findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = Flow.row(rows, i);
            if (goodsId.equals(Host.text(row, R.id.goodsId))) {
                return row;
            }
        }
        throw new AssertionError("no goods " + goodsId);
    }

    /** Opens the goods' preview, picks a photo in the install strip of the row, saves it and returns. */
    private static void installPhoto(Activity detail, String goodsId, Class<?> screen, int row, int stripId, int saveId) {
        goodsRow(detail, goodsId).findViewById(R.id.lookDesc).performClick();
        Activity preview = Host.awaitNext(3000);
        Host.settle();
        assertTrue(screen.isInstance(preview));
        // The row index and strip id differ by preview type, as the callers show: list row 1 with
        // complete_cloth_size for the cloth preview, and row 0 with recyclerView1 for the
        // finished-curtain one.
        RecyclerView strip = ((ListView) preview.findViewById(R.id.listView)).getChildAt(row).findViewById(stripId);
        // The first cell of the strip starts the photo picker, which Host.pickPhoto answers with
        // installed.png; that file must already exist in Pictures, made by Flow.photo earlier in
        // the test.
        strip.getChildAt(0).findViewById(R.id.img).performClick();
        Host.pickPhoto(preview, "installed.png");
        Host.settle();
        // After one pick the strip must report 2 items; any other count means the picked photo was
        // not added before saving.
        assertEquals(2, strip.getAdapter().getItemCount());
        Host.tap(preview.findViewById(saveId));
        // Waits up to 5000 ms for the preview to finish after saving, then returns to the detail
        // screen so the next goodsRow lookup reads it.
        Host.idleUntil(preview::isFinishing, 5000);
        Host.back(detail, preview);
        Host.settle();
    }

    /** Install photos for each item (cloth and finished curtain), then completion with the customer's code. */
    @Test
    public void installPhotosThenComplete() {
        Activity list = Flow.list(Host.main(), 1, R.id.install);
        Activity detail = Flow.open(list, R.id.lookDesc);
        assertTrue(detail instanceof HasGetInstallOrderGoodsDetailActivity);
        detail.findViewById(R.id.confirm).performClick();
        // With no photos yet, the confirm button only shows this toast and the order stays open.
        assertEquals("所有商品必须上传完成照片才能完成", Host.toast());
        Flow.photo("installed.png");

        installPhoto(detail, "3", PreviewRoomDescActivity.class, 1, R.id.complete_cloth_size, R.id.sure1);
        detail.findViewById(R.id.confirm).performClick();
        // With goods 3 done and goods 6 still without a photo, completion is still refused with
        // the same toast.
        assertEquals("所有商品必须上传完成照片才能完成", Host.toast());
        // While the token path is unplugged, the photo pick for goods 6 must fail with 上传凭证获取失败;
        // token.run() is called right after that toast and before goods 6 is tried again through
        // installPhoto.
        Runnable token = Host.unplug("bulu/upload/getToken");
        goodsRow(detail, "6").findViewById(R.id.lookDesc).performClick();
        Activity unsent = Host.awaitNext(3000);
        Host.settle();
        ((ListView) unsent.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.recyclerView1).findViewById(R.id.img).performClick();
        Host.pickPhoto(unsent, "installed.png");
        assertTrue(Host.awaitToast("上传凭证获取失败"));
        token.run();
        // The screen with the failed upload is saved and left before the second attempt, so
        // installPhoto starts again from the detail screen.
        Host.tap(unsent.findViewById(R.id.sure));
        Host.back(detail, unsent);
        installPhoto(detail, "6", PreviewHasGetInstallFinishActivity.class, 0, R.id.recyclerView1, R.id.sure);

        detail.findViewById(R.id.confirm).performClick();
        // Answers the confirm dialog, types a wrong code first and then the code the server issued
        // to 13900000006, and is true only once detail finishes within 5000 ms.
        assertTrue(Flow.completeWithCode(detail, "13900000006"));
        Host.back(list, detail);
        Host.settle();
        // Once completed, the order leaves the accepted list, which then shows its empty text.
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("暂无内容!"));
    }

    /** The accepted repair order's detail; completion refused before 出发, then done with the customer's code. */
    @Test
    public void repairDetailAndComplete() {
        Activity main = Host.main();
        Activity list = Flow.list(main, 1, R.id.repair);
        Activity desc = Flow.open(list, R.id.item_click);
        assertTrue(desc instanceof HasGetRepairOrderDescActivity);
        assertEquals("1007", Host.text(desc, R.id.orderId));
        assertEquals("卧室窗帘挂钩脱落", Host.text(desc, R.id.orderDesc));
        assertEquals("四爪钩2套", Host.text(desc, R.id.extra));
        Host.tap(desc.findViewById(R.id.sure));
        // Completing before Flow.depart is refused with this toast, and the test goes on from the
        // same list.
        assertEquals("您还没有出发，还不能完成订单！", Host.toast());

        // Flow.depart sets a last known GPS position, grants both location permissions and only
        // then taps button_right, so the depart step finds a position.
        Flow.depart(list);
        desc = Flow.open(list, R.id.item_click);
        Host.tap(desc.findViewById(R.id.sure));
        assertTrue(Flow.completeWithCode(desc, "13900000007"));
        Host.back(list, desc);
        Host.settle();
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("暂无内容!"));

        // Tab 2's repair list must now hold 1007, found by its orderId row, and it must open the
        // completed-repair screen instead of the accepted one.
        Activity done = Flow.openOrder(Flow.list(main, 2, R.id.repair), "1007", R.id.item_click);
        assertTrue(done instanceof HasCompleteRepairDescActivity);
        assertEquals("卧室窗帘挂钩脱落", Host.text(done, R.id.orderDesc));
    }
}
