/*
 * Drives the bank-card withdrawal screen under Robolectric against a freshly seeded server, with
 * the worker logged in before each test. Each test builds PutBankMsgActivity directly through
 * putBankMsg, using the wallet amount and card id it needs. It then clicks views and waits on
 * toasts through Mine.toast, which clears the toast history, so each expected message must be a
 * new toast. Balances are read back by building a new wallet screen in balance, and card lists are
 * read by rendering every adapter row in cards.
 */
package com.melmenia.worker.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.AddNewBankCardActivity;
import com.melmenia.worker.activity.ChooseBankActivity;
import com.melmenia.worker.activity.MainActivity;
import com.melmenia.worker.activity.MyWalletActivity;
import com.melmenia.worker.activity.PutBankMsgActivity;
import com.melmenia.worker.activity.WithdrawDepositCheckActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Withdrawing to a bank card and managing the cards. Nothing opens PutBankMsgActivity, so it is started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * Runs before every test, so balances and cards start from the same seed. The login is
     * asserted to reach MainActivity, so a failed login stops the test here rather than in a later
     * screen.
     */
    @Before
    public void seed() {
        Host.freshServer();
        assertTrue(Host.login("13800000001", "123456") instanceof MainActivity);
    }

    /** The screen's checks, then the withdrawal opens the check screen, whose 返回 closes both. */
    @Test
    public void bankWithdrawalChecksThenOpensTheCheckScreen() {
        // Wallet 200.0 and card id 1. The bank name comes from the boundBank extra, and
        // canGetMoney echoes the wallet extra exactly as passed.
        Activity put = putBankMsg("200.0", "1");
        assertEquals("张师傅", text(put, R.id.name));
        assertEquals("工商银行", text(put, R.id.bankName));
        assertEquals("200.0", text(put, R.id.canGetMoney));
        EditText money = put.findViewById(R.id.money);
        EditText password = put.findViewById(R.id.code);
        View go = put.findViewById(R.id.getMoney);

        // The checks fire in a fixed order: empty amount, then missing password, then amount above
        // the wallet. Each step fills only the field the previous toast named, so the next check
        // is reached.
        go.performClick();
        Mine.toast("输入金额有误或尚未输入!");
        money.setText("50");
        go.performClick();
        Mine.toast("请输入密码!");
        // 250 is above the 200.0 passed as wallet, and the password is already set, so this click
        // reaches the cap check.
        money.setText("250");
        password.setText("123456");
        go.performClick();
        Mine.toast("提现金额不能大于可提现金额");

        // 50 out of 200.0 passes every check. The later balance of ¥150.0 is 200.0 minus 50, which
        // shows the server took the amount.
        money.setText("50");
        go.performClick();
        Activity check = Host.awaitNext(5000);
        assertTrue(check instanceof WithdrawDepositCheckActivity);
        assertTrue(Host.texts(check.getWindow().getDecorView()).contains("提现申请已提交"));
        // Back on the check screen is expected to finish PutBankMsgActivity as well, so neither
        // screen stays open.
        check.findViewById(R.id.back).performClick();
        assertTrue(check.isFinishing());
        assertTrue(put.isFinishing());
        assertEquals("¥150.0", balance());
    }

    /** The bank withdrawal's rules: no card, a zero balance, a wrong password and more than the real balance are refused. */
    @Test
    public void bankWithdrawalRefusalsLeaveTheBalance() {
        // An empty bankCardId triggers the card check even though amount and password are filled.
        Activity put = putBankMsg("200.0", "");
        ((EditText) put.findViewById(R.id.money)).setText("50");
        ((EditText) put.findViewById(R.id.code)).setText("123456");
        put.findViewById(R.id.getMoney).performClick();
        Mine.toast("请先选择银行卡!");

        // Wallet "0" hits the zero-balance refusal even with a valid amount and password.
        put = putBankMsg("0", "1");
        ((EditText) put.findViewById(R.id.money)).setText("50");
        ((EditText) put.findViewById(R.id.code)).setText("123456");
        put.findViewById(R.id.getMoney).performClick();
        Mine.toast("您的可提现金额为0，不能提现!");

        // Wallet 500.0 is passed while the server balance is 200, so the screen's own cap lets 300
        // through and only the server refuses it.
        put = putBankMsg("500.0", "1");
        EditText money = put.findViewById(R.id.money);
        EditText password = put.findViewById(R.id.code);
        money.setText("50");
        // A wrong password gets the same failure toast as an over-balance request.
        password.setText("654321");
        put.findViewById(R.id.getMoney).performClick();
        Mine.toast("请求失败，请重试");
        money.setText("300");
        password.setText("123456");
        put.findViewById(R.id.getMoney).performClick();
        // Waits for the submitting dialog to close, so the toast checked next belongs to this
        // request.
        Host.idleUntil(() -> Host.dialogShowing("提交中...") == null, 5000);
        Mine.toast("请求失败，请重试");
        // No next screen was opened, and the balance is still 200.0 after every refusal.
        assertEquals(null, Host.next());
        assertEquals("¥200.0", balance());
    }

    /** Managing the cards, and the rule that the default card is kept: make default, delete, add, and the default goes back to the withdrawal screen. */
    @Test
    public void cardsAreChosenDeletedAndAddedWhileTheDefaultStays() {
        // The seed holds two cards, and the first one is the default.
        Activity put = putBankMsg("200.0", "1");
        put.findViewById(R.id.change).performClick();
        Activity choose = Host.awaitNext(5000);
        assertTrue(choose instanceof ChooseBankActivity);
        ListView list = choose.findViewById(R.id.listView);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals(List.of("工商银行 **** **** **** 1234 默认", "建设银行 **** **** **** 5678"), cards(list));

        // Long-pressing the default row is refused. Clicking row 1 moves the default there, and
        // only then can row 0 be deleted.
        longPress(list, 0);
        Host.answer("默认银行卡不可删除!", "确定");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(Host.idleUntil(() -> cards(list).get(1).endsWith("默认"), 5000));
        longPress(list, 0);
        Host.answer("确定删除这张银行卡吗?", "确定");
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));

        // The add form checks the bank before the card number. The bank picker dialog fills
        // bankName.
        choose.findViewById(R.id.addNewBank).performClick();
        Activity add = Host.awaitNext(5000);
        assertTrue(add instanceof AddNewBankCardActivity);
        View sure = add.findViewById(R.id.sure);
        sure.performClick();
        Mine.toast("银行还没有选择");
        add.findViewById(R.id.select_bank).performClick();
        Host.pick(Host.dialogWith("农业银行").getWindow().getDecorView(), "农业银行");
        assertEquals("农业银行", text(add, R.id.bankName));
        sure.performClick();
        Mine.toast("银行卡号还没有填写");
        ((EditText) add.findViewById(R.id.bankCardNum)).setText("6228480000000009999");
        sure.performClick();
        // A complete form finishes the add screen. Back on the chooser, the list reloads to two
        // cards: the default first and the new card second.
        assertTrue(Host.idleUntil(add::isFinishing, 5000));
        Host.back(choose, add);
        assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals(List.of("建设银行 **** **** **** 5678 默认", "农业银行 **** **** **** 9999"), cards(list));

        // Leaving the chooser sends the current default back to PutBankMsgActivity, which then
        // shows that card's bank and full number instead of the extras.
        choose.onBackPressed();
        Host.back(put, choose);
        assertEquals("建设银行", text(put, R.id.bankName));
        assertEquals("6217000000000005678", text(put, R.id.bankNum));

        // With the card-list endpoint unplugged, the chooser still opens but shows a
        // connection-failure toast, and back still closes it.
        Host.unplug("bulu/worker/selectBank");
        put.findViewById(R.id.change).performClick();
        Activity unloaded = Host.awaitNext(5000);
        Mine.toast("链接服务器失败，请重试");
        unloaded.onBackPressed();
        assertTrue(unloaded.isFinishing());
    }

    /**
     * Builds the withdrawal screen with a fixed bank name and card number plus the given wallet
     * and card id. setup takes it through create, start and resume, so its views are ready.
     */
    private static Activity putBankMsg(String wallet, String bankCardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutBankMsgActivity.class)
                .putExtra("boundBank", "工商银行").putExtra("bankNumber", "6222020000000001234")
                .putExtra("wallet", wallet).putExtra("bankCardId", bankCardId);
        return Robolectric.buildActivity(PutBankMsgActivity.class, intent).setup().get();
    }

    /** The balance the wallet screen shows now. */
    private static String balance() {
        // A new wallet screen shows ¥0.00 until the server answers, so this waits up to 5 seconds
        // for a change. A real balance of zero would run the wait out and return ¥0.00.
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.money);
        Host.idleUntil(() -> !"¥0.00".contentEquals(money.getText()), 5000);
        return money.getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds each row through the adapter and joins its texts with spaces: bank, masked number,
     * and a trailing 默认 on the default card.
     */
    private static List<String> cards(ListView list) {
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            out.add(String.join(" ", Host.texts(list.getAdapter().getView(k, null, list))));
        }
        return out;
    }

    /**
     * Calls the long-click listener directly with a freshly built row view, because the list is
     * not laid out. The position is also passed as the id.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }
}
