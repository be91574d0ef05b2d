package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.PreviewFinishCurtainActivity;
import com.melmenia.worker.activity.PreviewRoomDescActivity;
import com.melmenia.worker.activity.PutClothSizeActivity;
import com.melmenia.worker.activity.PutRoomDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomEditorTest {
    /** Opens the editor of a new room (主卧) of the departed measure order 1005; returns {goods list, editor}. */
    static Activity[] newRoom() {
        Activity list = Flow.list(Flow.main(), 1, R.id.measure);
        Flow.depart(list);
        Activity goods = Flow.open(list, R.id.lookDesc);
        goods.findViewById(R.id.add_room).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Flow.tap((GridView) d.findViewById(R.id.roomGridView), 1);
        d.findViewById(R.id.btnSure).performClick();
        Host.idleUntil(() -> "商品添加成功".equals(Flow.toast()), 5000);
        Host.settle();
        ListView rows = goods.findViewById(R.id.listView);
        Flow.row(rows, 0).findViewById(R.id.lookDesc).performClick();
        Activity editor = Host.awaitNext(3000);
        return new Activity[]{goods, editor};
    }

    /** Jobs 26, 27, 32, 33: a cloth room (单层布, 打孔款) with a photo, previewed, submitted, then read back. */
    @Test
    public void measureClothRoom() {
        Activity[] a = newRoom();
        Activity goods = a[0], editor = a[1];
        assertTrue(editor instanceof PutRoomDescActivity);
        Flow.tap((GridView) editor.findViewById(R.id.curtainTypeGridView), 0);
        Flow.tap((GridView) editor.findViewById(R.id.structureGridView), 0);
        Flow.tap((GridView) editor.findViewById(R.id.typeGridView), 0);
        Flow.click(editor.findViewById(R.id.commit));
        assertEquals("布尺寸信息未填写", Flow.toast());

        Flow.photo("window1.png");
        Activity cloth = Flow.open(editor, R.id.putClothSize);
        assertTrue(String.valueOf(cloth) + Host.screen(editor), cloth instanceof PutClothSizeActivity);
        ListView sizes = cloth.findViewById(R.id.listView);
        View row = sizes.getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.windowOpenTypeGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.clothLocationGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.clothParsGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.zhuangshitouClothGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.installTypeClothGridView), 0);
        Flow.type(row, R.id.width_cloth, "2.5");
        Flow.type(row, R.id.height_cloth, "2.7");
        Flow.tap((GridView) row.findViewById(R.id.muchKaiClothGridView), 1);
        Flow.type(row, R.id.remark, "靠墙");
        Flow.click(cloth.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("安装位置还没有拍照或选择照片！"));
        Host.settle();
        row = sizes.getChildAt(0);
        android.support.v7.widget.RecyclerView strip = row.findViewById(R.id.recyclerView);
        strip.getChildAt(0).findViewById(R.id.img).performClick();
        Flow.pick(cloth);
        Flow.click(cloth.findViewById(R.id.save));
        assertEquals("保存成功", Flow.toast());
        Flow.back(editor, cloth);
        Host.settle();
        Host.settle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.clothTip).getVisibility());

        Flow.click(editor.findViewById(R.id.commit));
        Activity preview = Host.awaitNext(3000);
        assertTrue(preview instanceof PreviewRoomDescActivity);
        System.out.println(Host.screen(preview));
        Flow.click(preview.findViewById(R.id.sure));
        Flow.back(editor, preview);
        Host.idleUntil(() -> "上传成功！".equals(Flow.toast()), 5000);
        Flow.back(goods, editor);
        Host.settle();
        ListView rows = goods.findViewById(R.id.listView);
        View filled = Flow.row(rows, 0);
        assertEquals("查看详情", Flow.text(filled, R.id.lookDesc));
        assertEquals("打孔款", Flow.text(filled, R.id.style));
        assertEquals("2.5", Flow.text(filled, R.id.width_cloth));

        filled.findViewById(R.id.lookDesc).performClick();
        Activity view = Host.awaitNext(3000);
        Host.settle();
        System.out.println(Host.screen(view));
    }

    /** Fills the editor as a finished curtain (成品帘, 框外, 顶装配件, 1.2 x 1.5, one photo) and submits it; returns the goods screen. */
    static Activity finishedRoom(Activity goods, Activity editor) {
        Flow.tap((GridView) editor.findViewById(R.id.curtainTypeGridView), 1);
        Flow.click(editor.findViewById(R.id.commit));
        assertEquals("成品帘尺寸信息未填写", Flow.toast());
        Flow.photo("blind.png");
        Activity finish = Flow.open(editor, R.id.putFinishSize);
        View row = ((ListView) finish.findViewById(R.id.listView)).getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.finishWindowOpenTypeGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.finishInstallLocationGridView), 1);
        Flow.tap((GridView) row.findViewById(R.id.finishInstallParsGridView), 0);
        Flow.type(row, R.id.width_finish, "1.2");
        Flow.type(row, R.id.height_finish, "1.5");
        Flow.click(finish.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("安装位置还没有拍照或选择照片！"));
        Host.settle();
        row = ((ListView) finish.findViewById(R.id.listView)).getChildAt(0);
        ((android.support.v7.widget.RecyclerView) row.findViewById(R.id.finishImgRecyclerView)).getChildAt(0).findViewById(R.id.img).performClick();
        Flow.pick(finish);
        Flow.click(finish.findViewById(R.id.save));
        assertEquals("保存成功", Flow.toast());
        Flow.back(editor, finish);
        Host.settle();
        Flow.click(editor.findViewById(R.id.commit));
        Activity preview = Host.awaitNext(3000);
        assertTrue(preview instanceof PreviewFinishCurtainActivity);
        assertTrue(Host.texts(preview.getWindow().getDecorView()).contains("1.2"));
        Flow.click(preview.findViewById(R.id.sure));
        Flow.back(editor, preview);
        Host.idleUntil(() -> "上传成功！".equals(Flow.toast()), 5000);
        Flow.back(goods, editor);
        return goods;
    }

    /** Job 31 (and 32, 33 for a finished curtain): the finished-curtain sizes, previewed, stored and read back. */
    @Test
    public void measureFinishedCurtain() {
        Activity[] a = newRoom();
        Activity goods = finishedRoom(a[0], a[1]);
        View filled = Flow.row((ListView) goods.findViewById(R.id.listView), 0);
        assertEquals("成品帘", Flow.text(filled, R.id.type));
        assertEquals("框外安装", Flow.text(filled, R.id.style));
        filled.findViewById(R.id.lookDesc).performClick();
        Activity view = Host.awaitNext(3000);
        Host.settle();
        assertTrue(view instanceof PreviewFinishCurtainActivity);
        java.util.List<String> texts = Host.texts(view.getWindow().getDecorView());
        System.out.println(Host.screen(view));
        assertTrue(texts.contains("1.2") && texts.contains("1.5") && texts.contains("框外安装"));
    }
}
