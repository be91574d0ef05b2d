/*
 * Covers the wallet screen opened from the 我的 tab: its balance and the copy stored in
 * UserPreference, the failure path when the server is down, the paged history in
 * MoneyDescActivity, and the recharge form. The recharge test relies on PayTask answering every
 * Alipay payment as cancelled with status 6001. So a recharge is followed only up to that answer,
 * and the balance must stay at the seeded 200.0.
 */
package com.melmenia.worker.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.worker.Host;
import com.melmenia.worker.R;
import com.melmenia.worker.activity.MoneyDescActivity;
import com.melmenia.worker.activity.MyWalletActivity;
import com.melmenia.worker.activity.RechargeMoneyActivity;
import com.melmenia.worker.utils.UserPreference;
import com.mylhyl.crlayout.SwipeRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The wallet balance, its history and a recharge that the billing stand-ins leave unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void seed() {
        Host.freshServer();
    }

    /** The wallet shows the balance and stores it. */
    @Test
    public void walletShowsAndStoresTheBalance() {
        // The stored wallet value has no ¥ sign, unlike the label.
        Activity wallet = Host.mine(R.id.fourth_wallet);
        assertTrue(wallet instanceof MyWalletActivity);
        Mine.shows(wallet.findViewById(R.id.money), "¥200.0");
        assertEquals("200.0", UserPreference.getInstance(RuntimeEnvironment.getApplication()).getWallet());
    }

    /** When the balance could not be loaded, the withdrawal is not opened. */
    @Test
    public void walletThatFailedToLoadOpensNoWithdrawal() {
        // With the server stopped the wallet load fails, and getMoney then refuses with the same
        // toast instead of opening a withdrawal screen.
        Host.server().stop();
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Mine.toast("获取数据失败");
        wallet.findViewById(R.id.getMoney).performClick();
        Mine.toast("获取数据失败");
    }

    /** Every record type with its label, ten a page, the next page when scrolled to the end. */
    @Test
    public void historyLabelsEachRecordTypeAndLoadsTheNextPage() {
        // The history shows ten rows first, newest first. Order records carry 订单号, while recharges
        // and withdrawals carry their channel instead.
        Activity wallet = Host.mine(R.id.fourth_wallet);
        wallet.findViewById(R.id.top_bar_right).performClick();
        Activity desc = Host.awaitNext(5000);
        assertTrue(desc instanceof MoneyDescActivity);
        SwipeRefreshRecyclerView list = desc.findViewById(R.id.recyclerView);
        RecyclerView rv = list.getScrollView();
        assertTrue(Host.idleUntil(() -> rv.getAdapter().getItemCount() == 10, 5000));
        List<String> rows = Mine.rows(rv);
        assertEquals("商家取消订单 +20.0元 订单号： 1009 2025-03-02 16:20:00", rows.get(0));
        assertEquals("完成订单 +60.0元 订单号： 1008 2025-03-01 18:05:00", rows.get(1));
        assertTrue(rows.toString(), rows.contains("取消订单 -10.0元 订单号： 908 2025-02-26 17:30:00"));
        assertTrue(rows.toString(), rows.contains("商家补差价 +15.0元 订单号： 907 2025-02-25 12:00:00"));
        assertTrue(rows.toString(), rows.contains("充值： 支付宝 100.0元 2025-02-20 09:00:00"));
        assertTrue(rows.toString(), rows.contains("提现到： 支付宝 50.0元 2025-02-18 10:00:00"));

        // Scrolling far past the end loads the next page, which brings the total to twelve, and
        // loading must be over afterwards.
        rv.scrollBy(0, 100000);
        assertTrue(Host.idleUntil(() -> rv.getAdapter().getItemCount() == 12, 5000));
        assertFalse(list.isLoading());
    }

    /** A recharge, and the rule that an unpaid recharge leaves the balance: the amount checks, WeChat missing, Alipay cancelled. */
    @Test
    public void rechargeChecksAndCancelledPaymentLeaveTheBalance() {
        // The amount checks run before the payment method: empty first, then below 0.01 (0.001
        // fails), then no method chosen.
        Activity wallet = Host.mine(R.id.fourth_wallet);
        TextView money = wallet.findViewById(R.id.money);
        Mine.shows(money, "¥200.0");
        wallet.findViewById(R.id.recharge).performClick();
        Activity recharge = Host.awaitNext(5000);
        assertTrue(recharge instanceof RechargeMoneyActivity);
        EditText sum = recharge.findViewById(R.id.sum);
        View sure = recharge.findViewById(R.id.sure);

        sure.performClick();
        Mine.toast("请填入充值金额");
        sum.setText("0.001");
        sure.performClick();
        Mine.toast("单次充值最低0.01元");
        sum.setText("50");
        sure.performClick();
        Mine.toast("还没有选择付款方式");

        // WeChat is reported as not installed, so that route stops with a toast and never reaches
        // payment.
        Host.tap(recharge.findViewById(R.id.chooseWX_layout));
        Host.tap(sure);
        Mine.toast("您还未安装微信客户端");

        // The Alipay route reaches PayTask, whose 6001 answer shows 已取消. settle lets that answer
        // arrive before the test checks that the screen stays open.
        Host.tap(recharge.findViewById(R.id.chooseAliPay_layout));
        Host.tap(sure);
        Mine.toast("已取消");
        Host.settle();
        assertFalse("a cancelled payment keeps the recharge screen", recharge.isFinishing());

        // Returning reloads the wallet. Once its loading dialog closes, the balance is unchanged.
        recharge.onBackPressed();
        Host.back(wallet, recharge);
        assertTrue(Host.idleUntil(() -> Host.dialogShowing("请稍等...") == null, 5000));
        assertEquals("¥200.0", money.getText().toString());
    }
}
