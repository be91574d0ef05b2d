/*
 * Fills in the worker profile form an unfinished account reaches after login, and checks the
 * review screen and re-entry for a refused account. address, areas and age drive the form's three
 * pickers by visible text. The first test also adds a head photo from external storage, submits,
 * and reads the saved row and photo back from the stub server through Ui.post and Ui.get. The
 * field checks refuse in the form's order: name, address, work area, working age, then photo. A
 * work area can only be chosen after an address, and a new address clears the chosen areas.
 */
package com.melmenia.worker.account;

import static com.melmenia.worker.Host.tap;
import static com.melmenia.worker.account.Ui.prefs;
import static com.melmenia.worker.Host.text;
import static com.melmenia.worker.account.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.CheckInfoResultActivity;
import com.melmenia.worker.activity.CompleteUserInformationActivity;
import com.melmenia.worker.activity.LoginActivity;
import com.melmenia.worker.activity.WorkingAreaSelectActivity;
import com.melmenia.worker.utils.aes.AESCipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Completing the profile, and the review status with re-entry. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** Chooses province, city and district in the address dialog. */
    private static void address(Activity form, String province, String city, String district) {
        tap(form.findViewById(R.id.worker_address_select));
        Dialog picker = Host.dialogWith("选择地址");
        Host.pick(picker.getWindow().getDecorView(), province);
        // The province is found by its text anywhere in the dialog, but city and district are
        // picked within the second and third columns under the root's third child, since one name
        // can be both a province and a city, as in the Beijing address below.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup columns = (ViewGroup) root.getChildAt(2);
        Host.pick(columns.getChildAt(1), city);
        Host.pick(columns.getChildAt(2), district);
        tap(picker.getWindow().getDecorView(), "确定");
    }

    /** Opens the work-area selector, taps these areas and confirms. */
    private static Activity areas(Activity form, String... names) {
        tap(form.findViewById(R.id.working_area_select));
        Activity select = Host.awaitNext(5000);
        assertTrue(select instanceof WorkingAreaSelectActivity);
        ViewGroup tags = select.findViewById(R.id.area_show);
        assertTrue(Host.idleUntil(() -> tags.getChildCount() > 0, 8000));
        for (String name : names) {
            // Every tag whose texts contain the name is clicked; with no names nothing is clicked,
            // and confirming shows the at-least-one-area toast.
            for (int k = 0; k < tags.getChildCount(); k++) {
                if (Host.texts(tags.getChildAt(k)).contains(name)) {
                    tags.getChildAt(k).performClick();
                }
            }
        }
        tap(select.findViewById(R.id.confirm));
        // Returned so the caller can go back from the selector to the form through Host.back.
        return select;
    }

    private static void age(Activity form, String years) {
        tap(form.findViewById(R.id.working_age_select));
        Host.pick(Host.dialogWith("选择工龄").getWindow().getDecorView(), years);
    }

    @Test
    public void workerCompletesProfileWithHeadPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "head.png");
        // Puts a stub image into the mounted public Pictures folder as head.png, where pickPhoto
        // later finds it by name.
        Files.copy(new File("stubs/server/files/valance_1.png").toPath(), photo.toPath());

        Activity form = Host.login("13800000004", "123456");
        // Typed with a space that the saved row below no longer has.
        type(form, R.id.name, "赵 师傅");
        address(form, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市", text(form, R.id.worker_address_show));
        Host.back(form, areas(form, "福田区", "南山区"));
        assertEquals("福田区、南山区", text(form, R.id.working_area_show));
        age(form, "8年");
        assertEquals("8年", text(form, R.id.working_age_show));

        tap(form.findViewById(R.id.header));
        // The header tap asks for permissions, which are granted before the photo is picked.
        Host.allowPermissions(form);
        Host.pickPhoto(form, "head.png");

        tap(form.findViewById(R.id.commit));
        // Only after this reminder dialog is confirmed is the profile sent and the review screen
        // opened.
        Host.answer("务必确保个人信息真实有效，否则会影响后期提现等功能", "确定");
        Activity result = Host.awaitNext(10000);
        assertTrue(result instanceof CheckInfoResultActivity);
        assertEquals("资格审核中，请耐心等待...", text(result, R.id.checkResult));

        // The server returns a key for the worker's head photo; downloading "pic/" plus that key
        // must give back the exact bytes of the picked file.
        String key = new JSONObject(Ui.post("bulu/worker/selectTouxiang", "phone", "13800000004")).getString("data");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Ui.get("pic/" + key));
        // Logging in directly with the AES-encrypted JSON account returns the saved row: the name
        // without its space, the two areas as comma-joined codes in the order chosen, 8 years as
        // the number 8 and status 0, matching the review screen.
        JSONObject row = new JSONObject(Ui.post("bulu/worker/login", "account",
                AESCipher.encryptString("{\"phone\":\"13800000004\",\"password\":\"123456\"}"))).getJSONObject("data");
        assertEquals("赵师傅", row.getString("name"));
        assertEquals("440304,440305", row.getString("workerSpaceCodeStr"));
        assertEquals(8, row.getInt("workerAge"));
        assertEquals(0, row.getInt("status"));

        // With the stored phone cleared, typing the phone on a fresh login screen makes it load
        // that worker's head photo into userIcon.
        prefs().storePhoneNo("");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView icon = login.findViewById(R.id.userIcon);
        type(login, R.id.phoneNum, "13800000004");
        assertTrue(Host.idleUntil(() -> {
            Drawable d = icon.getDrawable();
            // Glide may wrap the image in a TransitionDrawable, so its second layer is checked
            // when present.
            return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
        }, 8000));
    }

    @Test
    public void profileChecksEachField() {
        Activity form = Host.login("13800000004", "123456");
        tap(form.findViewById(R.id.commit));
        assertEquals("名字必须填写！", Host.toast());
        type(form, R.id.name, "赵师傅");
        tap(form.findViewById(R.id.commit));
        assertEquals("地址必须选择！", Host.toast());
        tap(form.findViewById(R.id.working_area_select));
        assertEquals("请先选择地址", Host.toast());
        address(form, "广东省", "广州市", "天河区");
        tap(form.findViewById(R.id.commit));
        assertEquals("工作区域必须选择！", Host.toast());
        areas(form);
        assertEquals("请至少选择一个区域", Host.toast());
        Host.back(form, areas(form, "天河区"));
        tap(form.findViewById(R.id.commit));
        assertEquals("工龄必须选择！", Host.toast());
        age(form, "0年");
        tap(form.findViewById(R.id.commit));
        assertEquals("照片还没有选！", Host.toast());

        // Choosing a new address empties the work areas picked for the old one.
        address(form, "北京市", "北京市", "海淀区");
        assertEquals("", text(form, R.id.working_area_show));
    }

    @Test
    public void refusedWorkerReentersProfile() {
        Activity result = Host.login("13800000003", "123456");
        assertTrue(result instanceof CheckInfoResultActivity);
        assertEquals("信息审核未通过", text(result, R.id.checkResult));
        tap(result.findViewById(R.id.reInput));
        Activity form = Host.next();
        assertTrue(form instanceof CompleteUserInformationActivity);
        // Backing out of the re-entered form returns to login with the login type set to "4".
        form.onBackPressed();
        assertTrue(Host.next() instanceof LoginActivity);
        assertEquals("4", prefs().getLoginType());
    }
}
