/*
 * Exercises the room editor (PutRoomDescActivity) of measure order 1005 and its size screens.
 * newRoom brings every test to a freshly added 主卧 on a departed order. choose taps the curtain
 * type, structure and style grids. fillSizes or finishedRoom then fill a size screen and save back
 * to the editor, and submit confirms the preview and returns to the goods screen. The measure
 * tests check the preview, the goods row and the read-only view, while editorChecks walks the
 * refusal toasts and dialogs. MeasureOrderTest reuses newRoom and finishedRoom, so they stay
 * static and package-visible.
 */
package com.melmenia.worker.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.PreviewFinishCurtainActivity;
import com.melmenia.worker.activity.PutRoomDescActivity;
import com.melmenia.worker.activity.ScanImgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomEditorTest {
    @Before
    public void seed() {
        // Resets the server before every test, so newRoom always finds 1005 with no rooms.
        Host.freshServer();
    }

    /** Opens the editor of a new room (主卧) of the departed measure order 1005; returns {goods list, editor}. */
    static Activity[] newRoom() {
        Activity list = Flow.list(Host.main(), 1, R.id.measure);
        // Departing must come before opening the goods screen, since add_room is refused until the
        // order has departed.
        Flow.depart(list);
        Activity goods = Flow.open(list, R.id.lookDesc);
        Flow.addRoom(goods);
        ListView rows = goods.findViewById(R.id.listView);
        // The new room's only row opens its editor; no settle follows, so callers act on the
        // editor as soon as it exists.
        Flow.row(rows, 0).findViewById(R.id.lookDesc).performClick();
        Activity editor = Host.awaitNext(3000);
        // Both screens are returned: the editor is filled in, and the goods screen is where submit
        // returns and rows are read back.
        return new Activity[]{goods, editor};
    }

    /** Picks the grid items of PutRoomDesc: curtain type, structure, style (-1 leaves one out). */
    static void choose(Activity editor, int type, int structure, int style) {
        // The two arrays are index-matched, so items[k] is tapped in grids[k]; for example
        // choose(editor, 0, 2, -1) taps curtain type 0 and structure 2 and leaves the style grid
        // untouched.
        int[] grids = {R.id.curtainTypeGridView, R.id.structureGridView, R.id.typeGridView};
        int[] items = {type, structure, style};
        for (int k = 0; k < 3; k++) {
            // A negative position skips that grid, and editorChecks and the one-position test rely
            // on this to leave the style unset.
            if (items[k] >= 0) {
                Flow.tap((GridView) editor.findViewById(grids[k]), items[k]);
            }
        }
    }

    /** A cloth room (单层布, 打孔款) with a photo, previewed, submitted, then read back. */
    @Test
    public void measureClothRoom() {
        Activity[] a = newRoom();
        Activity goods = a[0], editor = a[1];
        assertTrue(editor instanceof PutRoomDescActivity);
        choose(editor, 0, 0, 0);
        Host.tap(editor.findViewById(R.id.commit));
        // Committing with type, structure and style chosen but no sizes is refused with this
        // toast.
        assertEquals("布尺寸信息未填写", Host.toast());
        // Passing pars 0 picks the first accessory grid item, which also makes fillSizes tap the
        // decoration-head grid.
        fillSizes(editor, R.id.putClothSize, CLOTH_ROW, 0);
        // clothTip turns VISIBLE only after the cloth sizes are saved; editorChecks shows it
        // staying GONE when leaving without saving.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.clothTip).getVisibility());
        // submit returns the texts of the preview shown before confirming, so this line checks the
        // preview and the lines after it check the goods row.
        assertTrue(submit(goods, editor).contains("顶装单支架"));
        View filled = Flow.row((ListView) goods.findViewById(R.id.listView), 0);
        assertEquals("查看详情", Host.text(filled, R.id.lookDesc));
        assertEquals("打孔款", Host.text(filled, R.id.style));
        // 2.5 is the width fillSizes typed, now shown on the goods row.
        assertEquals("2.5", Host.text(filled, R.id.width_cloth));

        filled.findViewById(R.id.lookDesc).performClick();
        Activity view = Host.awaitNext(3000);
        Host.settle();
        java.util.List<String> t = Host.texts(view.getWindow().getDecorView());
        // Each value chosen or typed in fillSizes must reappear on the read-only view, for example
        // 2.5 by 2.7 with 2.8 for the field at index 8, and 2开 after fillSizes taps item 1 of the
        // ids[7] grid.
        for (String shown : new String[]{"主卧", "单层布", "打孔款", "平开", "墙面安装", "罗马杆", "标准装饰头", "顶装", "顶装单支架", "2.5", "2.7", "2.8", "2开"}) {
            assertTrue(shown + " in " + t, t.contains(shown));
        }
        // The saved photo sits in list child 1 of the view; exactly one photo was saved, so the
        // adapter must count 1.
        RecyclerView photos = ((ListView) view.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.recyclerView);
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.img).performClick();
        assertTrue(Host.awaitNext(3000) instanceof ScanImgActivity);
    }

    /** Fills the editor as a finished curtain (成品帘, 框外, 顶装配件, 1.2 x 1.5, one photo) and submits it; returns the goods screen. */
    static Activity finishedRoom(Activity goods, Activity editor) {
        // Curtain type item 1 makes the room 成品帘, and the refusal toast that follows names the
        // finished-curtain sizes.
        Flow.tap((GridView) editor.findViewById(R.id.curtainTypeGridView), 1);
        Host.tap(editor.findViewById(R.id.commit));
        assertEquals("成品帘尺寸信息未填写", Host.toast());
        // The photo file is written before the size screen opens, so it is already in Pictures
        // when the picker is answered.
        Flow.photo("blind.png");
        Activity finish = Flow.open(editor, R.id.putFinishSize);
        View row = ((ListView) finish.findViewById(R.id.listView)).getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.finishWindowOpenTypeGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.finishInstallLocationGridView), 1);
        Flow.tap((GridView) row.findViewById(R.id.finishInstallParsGridView), 0);
        Flow.type(row, R.id.width_finish, "1.2");
        Flow.type(row, R.id.height_finish, "1.5");
        // addOne with all choices made but no photo is refused. showedToast matches any toast
        // shown so far, not only the latest one.
        Host.tap(finish.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("安装位置还没有拍照或选择照片！"));
        Host.settle();
        // The row view is looked up again after settling instead of reusing the one that was
        // filled in.
        row = ((ListView) finish.findViewById(R.id.listView)).getChildAt(0);
        ((RecyclerView) row.findViewById(R.id.finishImgRecyclerView)).getChildAt(0).findViewById(R.id.img).performClick();
        Host.pickPhoto(finish, "blind.png");
        Host.settle();
        Host.tap(finish.findViewById(R.id.save));
        assertEquals("保存成功", Host.toast());
        // After saving, the test goes back to the editor and submits; the preview must carry the
        // typed width 1.2.
        Host.back(editor, finish);
        Host.settle();
        assertTrue(submit(goods, editor).contains("1.2"));
        // The goods screen is returned unchanged so that callers can read its rows right away.
        return goods;
    }

    /** The finished-curtain sizes, previewed, stored and read back. */
    @Test
    public void measureFinishedCurtain() {
        Activity[] a = newRoom();
        Activity goods = finishedRoom(a[0], a[1]);
        View filled = Flow.row((ListView) goods.findViewById(R.id.listView), 0);
        assertEquals("成品帘", Host.text(filled, R.id.type));
        // Location item 1, tapped in finishedRoom, shows as 框外安装 on the goods row.
        assertEquals("框外安装", Host.text(filled, R.id.style));
        filled.findViewById(R.id.lookDesc).performClick();
        Activity view = Host.awaitNext(3000);
        Host.settle();
        assertTrue(view instanceof PreviewFinishCurtainActivity);
        java.util.List<String> texts = Host.texts(view.getWindow().getDecorView());
        assertTrue(texts.contains("1.2") && texts.contains("1.5") && texts.contains("框外安装"));
    }

    /** The grids and fields of a size row: ClothSizeAdapter's (cloth, sheer) or SizeAdapter's (both at one position). */
    static final int[] CLOTH_ROW = {R.id.windowOpenTypeGridView, R.id.clothLocationGridView, R.id.clothParsGridView,
            R.id.zhuangshitouClothGridView, R.id.installTypeClothGridView, R.id.width_cloth, R.id.height_cloth, R.id.muchKaiClothGridView, R.id.length_cloth_gan};
    /**
     * Keeps the same index order as CLOTH_ROW for the one-position editor, so fillSizes works
     * unchanged on either kind of row.
     */
    static final int[] SIZE_ROW = {R.id.windowOpenTypeGridView, R.id.locationGridView, R.id.parsGridView,
            R.id.zhuangshitouGridView, R.id.installTypeGridView, R.id.width, R.id.height, R.id.muchKaiGridView, R.id.length_gan};

    /** Opens a size editor from the row with the id, fills its first window (平开, 墙面安装, the accessory, 顶装, 2.5 x 2.7, rod 2.8, 双开, a photo) and saves it. */
    static void fillSizes(Activity editor, int rowId, int[] ids, int pars) {
        // The photo is written before the size screen opens, so the picker can be answered with it
        // later.
        Flow.photo("window.png");
        Activity sizes = Flow.open(editor, rowId);
        ListView list = sizes.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        Flow.tap((GridView) row.findViewById(ids[0]), 0);
        Flow.tap((GridView) row.findViewById(ids[1]), 0);
        // pars picks the accessory; only pars 0 also needs the decoration head, because
        // editorChecks shows the install type being refused with 装饰头还没有选择！ when that accessory has
        // no head.
        Flow.tap((GridView) row.findViewById(ids[2]), pars);
        if (pars == 0) {
            Flow.tap((GridView) row.findViewById(ids[3]), 0);
        }
        Flow.tap((GridView) row.findViewById(ids[4]), 0);
        // The row is fetched again after settling because muchParsGridView is only read after the
        // install type was tapped.
        Host.settle();
        row = list.getChildAt(0);
        GridView codes = row.findViewById(R.id.muchParsGridView);
        // Item 1 of muchParsGridView is tapped only when the grid is visible and has an adapter,
        // so the same helper serves choices that leave it hidden.
        if (codes.getVisibility() == View.VISIBLE && codes.getAdapter() != null) {
            Flow.tap(codes, 1);
        }
        Flow.type(row, ids[5], "2.5");
        Flow.type(row, ids[6], "2.7");
        Flow.type(row, ids[8], "2.8");
        Flow.tap((GridView) row.findViewById(ids[7]), 1);
        // addOne before any photo is refused; the photo is then picked through the first cell of
        // the row's strip.
        Host.tap(sizes.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("安装位置还没有拍照或选择照片！"));
        Host.settle();
        ((RecyclerView) list.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.img).performClick();
        Host.pickPhoto(sizes, "window.png");
        Host.settle();
        RecyclerView strip = list.getChildAt(0).findViewById(R.id.recyclerView);
        // One pick makes the strip hold 2 items; child 1 is tapped next to open the viewer.
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(1).findViewById(R.id.img).performClick();
        Activity scan = Host.awaitNext(3000);
        // The viewer's position and total are joined, so 1/1 means the first of exactly one photo.
        assertEquals("1/1", Host.text(scan, R.id.which) + "/" + Host.text(scan, R.id.total));
        Host.tap(sizes.findViewById(R.id.save));
        assertEquals("保存成功", Host.toast());
        Host.back(editor, sizes);
        Host.settle();
    }

    /** Confirms the preview of the editor and waits for updateTijiao; returns the preview's texts. */
    static java.util.List<String> submit(Activity goods, Activity editor) {
        // commit opens the preview, and its texts are collected before sure is tapped.
        Host.tap(editor.findViewById(R.id.commit));
        Activity preview = Host.awaitNext(3000);
        java.util.List<String> texts = Host.texts(preview.getWindow().getDecorView());
        Host.tap(preview.findViewById(R.id.sure));
        Host.back(editor, preview);
        Host.settle();
        // The upload toast is awaited only after returning to the editor, and the goods screen is
        // brought back last so its rows can be read.
        Host.awaitToast("上传成功！");
        Host.back(goods, editor);
        Host.settle();
        return texts;
    }

    /** Sheer sizes (单层纱, 韩褶款或挂钩款, 直轨). */
    @Test
    public void measureSheerRoom() {
        Activity[] a = newRoom();
        Activity editor = a[1];
        // Structure 1 and style 1 give 单层纱 with 韩褶或挂钩款, as the assertions below expect.
        choose(editor, 0, 1, 1);
        Host.tap(editor.findViewById(R.id.commit));
        // A sheer room without sizes is refused with a toast naming the sheer sizes, not the cloth
        // ones.
        assertEquals("纱尺寸信息未填写", Host.toast());
        // The sheer screen uses the cloth row's ids, and pars 1 skips the decoration-head grid.
        fillSizes(editor, R.id.putYarnSize, CLOTH_ROW, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.yarnTip).getVisibility());
        java.util.List<String> preview = submit(a[0], editor);
        assertTrue(preview.toString(), preview.contains("单层纱") && preview.contains("直轨") && preview.contains("顶装单安装码"));
        View filled = Flow.row((ListView) a[0].findViewById(R.id.listView), 0);
        assertEquals("2.5", Host.text(filled, R.id.width_yarn));
        assertEquals("韩褶或挂钩款", Host.text(filled, R.id.style));
    }

    /** Cloth and sheer at one position (布纱双层, 布纱相同位置安装). */
    @Test
    public void measureClothAndSheerAtOnePosition() {
        Activity[] a = newRoom();
        Activity editor = a[1];
        // The style is left out here so that the location-type tap right after is refused with
        // 请先选择款式！.
        choose(editor, 0, 2, -1);
        Flow.tap((GridView) editor.findViewById(R.id.locationTypeGridView), 0);
        assertEquals("请先选择款式！", Host.toast());
        Flow.tap((GridView) editor.findViewById(R.id.typeGridView), 1);
        Flow.tap((GridView) editor.findViewById(R.id.locationTypeGridView), 0);
        // Cloth and sheer at one position are filled on the putSize screen with SIZE_ROW ids.
        fillSizes(editor, R.id.putSize, SIZE_ROW, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.clothAndYarnTip).getVisibility());
        java.util.List<String> preview = submit(a[0], editor);
        assertTrue(preview.toString(), preview.contains("布纱双层") && preview.contains("布纱相同位置安装"));
        View filled = Flow.row((ListView) a[0].findViewById(R.id.listView), 0);
        assertEquals("2.5", Host.text(filled, R.id.width_cloth_and_yarn));
    }

    /** Valance sizes after the cloth sizes (单层布, 帘头款): install type, a 不满墙 image, width. */
    @Test
    public void measureValanceRoom() {
        Activity[] a = newRoom();
        Activity editor = a[1];
        choose(editor, 0, 0, 2);
        Host.tap(editor.findViewById(R.id.putLiantouSize));
        // The valance screen cannot open before the cloth sizes are saved.
        assertEquals("请先填写布尺寸", Host.toast());
        fillSizes(editor, R.id.putClothSize, CLOTH_ROW, 1);
        Activity valance = Flow.open(editor, R.id.putLiantouSize);
        // The valance screen's list has the id list, not listView as on the other size screens.
        ListView list = valance.findViewById(R.id.list);
        View row = list.getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.liantouInstallTypeGridView), 0);
        // Install type 0 is refused because neither cloth nor sheer chose in-box installation, so
        // item 2 is taken instead.
        assertEquals("布或纱没有选择窗帘盒内安装，这里也不能选择窗帘盒", Host.toast());
        Flow.tap((GridView) row.findViewById(R.id.liantouInstallTypeGridView), 2);
        Host.tap(valance.findViewById(R.id.addOne));
        // Without a 不满墙 image addOne is refused; checkBox_two supplies one before the width is
        // typed.
        assertTrue(ShadowToast.showedToast("还没选择不满墙图片！"));
        row.findViewById(R.id.checkBox_two).performClick();
        Flow.type(row, R.id.length_liantou, "3.1");
        Host.tap(valance.findViewById(R.id.save));
        assertEquals("保存成功", Host.toast());
        Host.back(editor, valance);
        Host.settle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.liantouTip).getVisibility());
        java.util.List<String> preview = submit(a[0], editor);
        assertTrue(preview.toString(), preview.contains("帘头款") && preview.contains("顶装双联码"));
        View filled = Flow.row((ListView) a[0].findViewById(R.id.listView), 0);
        assertEquals("帘头款", Host.text(filled, R.id.style));
        assertEquals("3.1", Host.text(filled, R.id.width_liantou));
    }

    /** The editors' checks: room before type, the cloth editor's choices and their toasts, back without saving. */
    @Test
    public void editorChecks() {
        Activity editor = newRoom()[1];
        GridView rooms = editor.findViewById(R.id.roomGridView);
        Flow.tap(rooms, 1);
        Flow.tap((GridView) editor.findViewById(R.id.curtainTypeGridView), 0);
        // Even after room grid item 1 is tapped, choosing a curtain type is refused with this
        // toast; typing 阳台 into otherRoom lets the choices after it through.
        assertEquals("请先选择或填写安装房间", Host.toast());
        Flow.type(editor.getWindow().getDecorView(), R.id.otherRoom, "阳台");
        choose(editor, 0, 0, -1);
        Host.tap(editor.findViewById(R.id.commit));
        // Committing without a style is refused; the style is chosen right after so the cloth
        // screen can open.
        assertEquals("窗帘详细信息还没有填写！", Host.toast());
        Flow.tap((GridView) editor.findViewById(R.id.typeGridView), 0);

        Activity cloth = Flow.open(editor, R.id.putClothSize);
        ListView list = cloth.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        Host.tap(cloth.findViewById(R.id.addOne));
        // addOne on an empty row reports the window opening type first.
        assertTrue(ShadowToast.showedToast("窗户打开方式还没有选择！"));
        Flow.tap((GridView) row.findViewById(R.id.windowOpenTypeGridView), 1);
        Flow.tap((GridView) row.findViewById(R.id.clothLocationGridView), 1);
        // Location item 1 asks for confirmation first; cancelling it leaves the test free to pick
        // item 5.
        assertTrue(Host.dialog().startsWith("请确认窗户框和飘窗顶的距离大于3cm"));
        Host.tapDialog("取消");
        Flow.tap((GridView) row.findViewById(R.id.clothLocationGridView), 5);
        Flow.tap((GridView) row.findViewById(R.id.clothParsGridView), 1);
        // With style 0 chosen, accessory item 1 is refused; accessory item 0 is taken instead.
        assertEquals("打孔款只能选择罗马杆！", Host.toast());
        Flow.tap((GridView) row.findViewById(R.id.clothParsGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.installTypeClothGridView), 0);
        // The install type is refused until a decoration head is chosen for this accessory.
        assertEquals("装饰头还没有选择！", Host.toast());
        Flow.tap((GridView) row.findViewById(R.id.zhuangshitouClothGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.installTypeClothGridView), 1);
        // Install type 1 is refused together with location item 5.
        assertEquals("窗帘盒内安装不能选择侧装！", Host.toast());
        Flow.type(row, R.id.kaiTypeClothEditText, "2");
        // A value below 3 is refused and the field is cleared, as the next assertion checks.
        assertEquals("输入窗户开数不能低于3", Host.toast());
        assertEquals("", Host.text(row, R.id.kaiTypeClothEditText));
        row.findViewById(R.id.delete_btn).performClick();
        // The only row cannot be deleted.
        assertEquals("至少保留一个窗帘信息！", Host.toast());
        Host.tap(cloth.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("安装方式还没有选择！"));
        // Saving an unfinished row shows an information dialog and keeps the screen open.
        Host.tap(cloth.findViewById(R.id.save));
        assertTrue(Host.dialog().contains("信息还未填写完整，请补全后再保存"));
        Host.tapDialog("知道了");
        cloth.onBackPressed();
        // Going back from an unfinished screen asks first; 确定 finishes it without saving, so
        // clothTip below stays GONE.
        assertTrue(Host.dialog().startsWith("窗帘数据没有填写完整"));
        Host.tapDialog("确定");
        assertTrue(cloth.isFinishing());
        Host.back(editor, cloth);
        Host.settle();
        assertEquals(View.GONE, editor.findViewById(R.id.clothTip).getVisibility());

        Flow.tap((GridView) editor.findViewById(R.id.typeGridView), 2);
        cloth = Flow.open(editor, R.id.putClothSize);
        row = ((ListView) cloth.findViewById(R.id.listView)).getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.windowOpenTypeGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.clothLocationGridView), 0);
        Flow.tap((GridView) row.findViewById(R.id.clothParsGridView), 0);
        // With style item 2, accessory item 0 is refused with this toast.
        assertEquals("帘头款不能选择罗马杆！", Host.toast());

        Flow.tap((GridView) editor.findViewById(R.id.curtainTypeGridView), 1);
        Activity finish = Flow.open(editor, R.id.putFinishSize);
        row = ((ListView) finish.findViewById(R.id.listView)).getChildAt(0);
        Flow.tap((GridView) row.findViewById(R.id.finishWindowOpenTypeGridView), 0);
        Host.tap(finish.findViewById(R.id.addOne));
        // The finished-curtain screen checks its fields in turn: location, then accessory, then
        // width, each addOne showing the next missing one.
        assertTrue(ShadowToast.showedToast("成品帘安装位置还没有选择！"));
        Flow.tap((GridView) row.findViewById(R.id.finishInstallLocationGridView), 0);
        Host.tap(finish.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("成品帘配件还没有选择！"));
        Flow.tap((GridView) row.findViewById(R.id.finishInstallParsGridView), 0);
        Host.tap(finish.findViewById(R.id.addOne));
        assertTrue(ShadowToast.showedToast("成品帘宽度还没有填写！"));
        finish.onBackPressed();
        // Leaving the unfinished finished-curtain screen asks for confirmation before data is
        // lost.
        assertTrue(Host.dialog().startsWith("成品帘数据没有填写完整,退出无法保存数据，确定退出？"));

        editor.onBackPressed();
        // Backing out of the editor itself warns that everything filled in will be cleared.
        assertTrue(Host.dialog().startsWith("此时返回将清空之前填写的信息，您确认清空吗？"));
    }
}
