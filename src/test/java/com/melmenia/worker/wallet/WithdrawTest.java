/*
 * Covers the withdrawal branch of the wallet. Which screen getMoney opens depends on the account's
 * review state, which the tests set through Host.server().review. Without review data the Alipay
 * withdrawal opens, with its amount cap, password check and history record. With review data it
 * opens either the first-time information form or the audit screen. seed writes a small image file
 * into the public pictures directory, and uploadPhoto picks that file by name in the photo picker.
 */
package com.melmenia.worker.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AliPayAuditActivity;
import com.melmenia.worker.activity.FirstWithdrawDepositActivity;
import com.melmenia.worker.activity.GetMoneyToAliPayActivity;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Withdrawal information, withdrawing to Alipay and the review screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Written by seed before each test and picked by name in uploadPhoto.
     */
    private File photo;

    @Before
    public void seed() throws IOException {
        Host.freshServer();
        // The directory may not exist yet, so it is created, and the assertion stops the test if
        // it can be neither found nor made.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        photo = new File(dir, "idcard.png");
        // Writes a short fixed header so the file exists and is not empty. Its content is not
        // checked afterwards.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0});
        }
    }

    /** Withdrawal information and the ID number check: Alipay account, a valid ID number and both photos put the information under review. */
    @Test
    public void firstWithdrawalChecksIdAndPhotosThenGoesUnderReview() {
        // This review state makes getMoney open the first-time information form instead of the
        // Alipay screen.
        Host.server().review("13800000001", 1, 2);
        Activity wallet = Host.mine(R.id.fourth_wallet);
        Mine.shows(wallet.findViewById(R.id.money), "¥200.0");
        wallet.findViewById(R.id.getMoney).performClick();
        Activity first = Host.awaitNext(5000);
        assertTrue(first instanceof FirstWithdrawDepositActivity);
        View confirm = first.findViewById(R.id.confirm_info);
        EditText id = first.findViewById(R.id.id_card_num);

        // The form checks in order: ID present, ID valid, Alipay account, front photo, back photo.
        // The first 18-character number fails validation, 17 characters fail on length, and the
        // X-ending number passes.
        confirm.performClick();
        Mine.toast("请输入身份证号码");
        id.setText("440305199001011234");
        confirm.performClick();
        Mine.toast("身份证无效，不是合法的身份证号码");
        id.setText("44030519900101123");
        confirm.performClick();
        Mine.toast("身份证号码长度应该为15位或18位");
        id.setText("44030519900101123X");
        confirm.performClick();
        Mine.toast("请输入支付宝账号");
        ((EditText) first.findViewById(R.id.alipay_num)).setText("zhang@example.com");
        confirm.performClick();
        Mine.toast("还没有上传身份证正面照");
        // Lets pending work finish before the first photo is picked.
        Host.settle();
        first.findViewById(R.id.id_card_front).performClick();
        uploadPhoto(first);
        confirm.performClick();
        Mine.toast("还没有上传身份证反面照");
        first.findViewById(R.id.id_card_back).performClick();
        uploadPhoto(first);

        // With every field filled, the form closes with RESULT_OK. The wallet then opens the audit
        // screen, so submitting changed the review state on the server.
        confirm.performClick();
        assertTrue(Host.idleUntil(first::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        Host.back(wallet, first);
        Host.idleUntil(() -> Host.dialogShowing("请稍等...") == null, 5000);
        wallet.findViewById(R.id.getMoney).performClick();
        assertTrue(Host.awaitNext(5000) instanceof AliPayAuditActivity);
    }

    /** Withdrawing to Alipay and its rules: the amount is capped at the balance, a wrong password is refused, the balance drops with a record. */
    @Test
    public void alipayWithdrawalIsCappedCheckedAndTakenFromTheBalance() {
        // Without review data the Alipay screen opens, prefilled with the account and the 200.0
        // balance.
        Activity wallet = Host.mine(R.id.fourth_wallet);
        TextView balance = wallet.findViewById(R.id.money);
        Mine.shows(balance, "¥200.0");
        wallet.findViewById(R.id.getMoney).performClick();
        Activity get = Host.awaitNext(5000);
        assertTrue(get instanceof GetMoneyToAliPayActivity);
        assertEquals("13800000001", ((TextView) get.findViewById(R.id.aliPayNum)).getText().toString());
        assertEquals("200.0元", ((TextView) get.findViewById(R.id.canGetMoney)).getText().toString());
        EditText amount = get.findViewById(R.id.money);
        EditText password = get.findViewById(R.id.password);
        View go = get.findViewById(R.id.getMoney);

        // A lone point counts as no amount.
        go.performClick();
        Mine.toast("还没有输入提现金额");
        amount.setText(".");
        go.performClick();
        Mine.toast("还没有输入提现金额");
        // The cap applies as the text changes, without a click, and resets the field to the full
        // balance.
        amount.setText("300");
        Mine.toast("输入金额不能大于可用金额");
        assertEquals("200.0", amount.getText().toString());
        amount.setText("50");
        go.performClick();
        Mine.toast("还没有输入密码");

        // A wrong password gets a failure dialog naming the password as the reason, and the screen
        // stays open.
        password.setText("654321");
        go.performClick();
        Dialog failed = Host.dialogWith("提现失败！");
        assertTrue(Host.texts(failed.getWindow().getDecorView()).contains("原因：密码错误，请检查支付宝账号或者密码是否正确。"));
        Host.answer("提现失败！", "确定");
        assertFalse(get.isFinishing());

        // The correct password submits, and the confirmation dialog closes the screen. The balance
        // drops to 150.0, and the newest history row is this withdrawal.
        password.setText("123456");
        go.performClick();
        Host.answer("提现申请已提交，等待审核！", "确定");
        assertTrue(get.isFinishing());
        Host.back(wallet, get);
        Mine.shows(balance, "¥150.0");
        wallet.findViewById(R.id.top_bar_right).performClick();
        Activity desc = Host.awaitNext(5000);
        RecyclerView rv = ((SwipeRefreshRecyclerView) desc.findViewById(R.id.recyclerView)).getScrollView();
        assertTrue(Host.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 5000));
        assertTrue(Mine.rows(rv).get(0), Mine.rows(rv).get(0).startsWith("提现到： 支付宝 50.0元"));
    }

    /** Withdrawal information under review shows the audit screen. */
    @Test
    public void withdrawalInformationUnderReviewShowsTheAuditScreen() {
        // This review state sends getMoney straight to the audit screen.
        Host.server().review("13800000001", 1, 0);
        Activity wallet = Host.mine(R.id.fourth_wallet);
        Mine.shows(wallet.findViewById(R.id.money), "¥200.0");
        wallet.findViewById(R.id.getMoney).performClick();
        Activity audit = Host.awaitNext(5000);
        assertTrue(audit instanceof AliPayAuditActivity);
        assertTrue(Host.texts(audit.getWindow().getDecorView()).contains("提现信息审核中"));
    }

    /** Plays the photo picker's user: ticks the test photo and taps 完成, then the upload finishes. */
    private void uploadPhoto(Activity caller) {
        // Waits for the upload dialog to close, so the next confirm runs after the upload has
        // ended.
        Host.pickPhoto(caller, photo.getName());
        assertTrue(Host.idleUntil(() -> Host.dialogShowing("图片上传中...") == null, 5000));
    }
}
