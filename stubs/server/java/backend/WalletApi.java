// Backend replacement: wallet, records, recharge orders, withdrawals, bank cards, study items, messages and feedback of the worker app's server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

import backend.Model.*;

import static backend.AccountApi.str;
import static backend.BackendServer.*;

/** Endpoints for the wallet, bank cards and the "mine" pages. */
final class WalletApi {
    private static final int PAGE = 10;

    private WalletApi() {
    }

    static void register(Map<String, Handler> r, BackendServer s) {
        r.put("bulu/worker/selectWallet", q -> ok(AccountApi.row(s, q.me())));
        r.put("bulu/worker/selectMingxi", q -> ok(page(q.me().records, q)));

        r.put("bulu/upload/alipay", q -> {
            JsonObject o = recharge(s, q, q.s("money"), "alipay");
            String biz = G.toJson(Map.of("out_trade_no", o.get("orderNo").getAsString(),
                    "total_amount", String.format("%.2f", o.get("money").getAsDouble()), "subject", "钱包充值"));
            // The order string built here carries no sign or sign_type field, unlike one from
            // Alipay's app payment API, which must be signed with the merchant's private key.
            return ok("app_id=melmenia-worker&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                    + URLEncoder.encode(fmt(System.currentTimeMillis()), StandardCharsets.UTF_8)
                    + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8));
        });
        r.put("bulu/upload/wxpay", q -> {
            JsonObject o = recharge(s, q, q.f.containsKey("???") ? q.s("???") : q.s("money"), "weixin");
            Map<String, String> p = new TreeMap<>(Map.of("appid", "melmenia-worker", "partnerid", "melmenia",
                    "prepayid", o.get("orderNo").getAsString(), "noncestr", Long.toHexString(s.random.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            // This sign is a SHA-1 hash of the sorted map written as JSON. WeChat Pay instead
            // signs app payment parameters with a merchant key.
            p.put("sign", sha1(G.toJson(p).getBytes(StandardCharsets.UTF_8)));
            JsonObject out = ok(null);
            out.add("ret_data", G.toJsonTree(p));
            return out;
        });

        r.put("bulu/worker/insertWithdrawInfo", q -> {
            Worker me = q.me();
            if (q.s("alipyCode").isEmpty()) throw new Fail(1, "请输入支付宝账号");
            if (!q.s("IdCard").matches("\\d{17}[\\dXx]")) throw new Fail(1, "身份证号码不正确");
            if (q.s("faceIDCard").isEmpty() || q.s("backIDCard").isEmpty()) throw new Fail(1, "请上传身份证正反面照片");
            me.alipayNum = q.s("alipyCode");
            me.idCard = q.s("IdCard");
            me.faceIdCard = q.s("faceIDCard");
            me.backIdCard = q.s("backIDCard");
            me.withdrawalStatus = 0;
            return ok(null);
        });
        r.put("bulu/worker/withdrawAlipay", q -> {
            Worker me = q.me();
            if (me.withdrawalStatus != 1) throw new Fail(1, "提现资料尚未审核通过");
            WalletRecord rec = withdraw(s, q, me);
            rec.alipayNum = me.alipayNum;
            rec.method = "支付宝";
            rec.remark = "提现到支付宝 " + me.alipayNum;
            return env(2, "提现申请已提交，等待审核", null);
        });
        r.put("bulu/worker/withdrawBank", q -> {
            Worker me = q.me();
            BankCard c = card(me, q);
            WalletRecord rec = withdraw(s, q, me);
            rec.method = "银行卡";
            rec.remark = "提现到" + c.boundBank + "(" + c.bankNumber.substring(Math.max(0, c.bankNumber.length() - 4)) + ")";
            return ok(null);
        });

        r.put("bulu/worker/selectBank", q -> ok(q.me().cards));
        r.put("bulu/worker/insertBank", q -> {
            Worker me = q.me();
            if (q.s("boundBank").isEmpty()) throw new Fail(1, "银行还没有选择");
            if (!q.s("bankNumber").replace(" ", "").matches("\\d{12,19}")) throw new Fail(1, "银行卡号不正确");
            BankCard c = new BankCard();
            c.bankCardId = s.nextCard++;
            c.boundBank = q.s("boundBank");
            c.bankNumber = q.s("bankNumber").replace(" ", "");
            c.status = me.cards.isEmpty() ? 1 : 0;
            me.cards.add(c);
            return ok(c);
        });
        r.put("bulu/worker/deleteBank", q -> {
            Worker me = q.me();
            BankCard c = card(me, q);
            if (c.status == 1) throw new Fail(1, "默认银行卡不可删除!");
            me.cards.remove(c);
            return ok(null);
        });
        r.put("bulu/worker/updateBank", q -> {
            Worker me = q.me();
            BankCard c = card(me, q);
            for (BankCard other : me.cards) other.status = other == c ? 1 : 0;
            return ok(null);
        });

        r.put("bulu/worker/selectCollege", q -> {
            JsonArray a = new JsonArray();
            for (Item it : s.d.study) {
                if (it.type != null && !q.s("type").isEmpty() && it.type != q.i("type")) continue;
                a.add(G.toJsonTree(Map.of("title", it.title, "content", it.content, "time", it.time)));
            }
            return ok(a);
        });
        r.put("bulu/worker/selectMessage", q -> {
            Worker me = q.me();
            List<Item> mine = new ArrayList<>();
            for (Item it : s.d.messages) if (it.workerId == null || it.workerId == me.workerId) mine.add(it);
            mine.sort(Comparator.comparingLong((Item it) -> it.addTime).reversed());
            JsonArray a = new JsonArray();
            for (Item it : mine) a.add(G.toJsonTree(Map.of("title", it.title, "content", it.content, "addTime", it.addTime)));
            return ok(page(a, q));
        });
        r.put("bulu/worker/insertFeedback", q -> {
            Worker me = q.me();
            if (q.s("problemCount").isEmpty()) throw new Fail(1, "请填写反馈内容");
            JsonArray imgs = new JsonArray();
            Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(q.s("imgs"));
            while (m.find()) imgs.add(m.group(1));
            JsonObject o = new JsonObject();
            o.addProperty("workerId", me.workerId);
            o.addProperty("problemCount", q.s("problemCount"));
            o.add("imgs", imgs);
            o.addProperty("time", fmt(System.currentTimeMillis()));
            s.feedback.add(o);
            System.out.println("Feedback stored: " + o);
            return ok(null);
        });
    }

    /** One page (1-based "page" field, 10 per page) of the list. */
    private static JsonArray page(Iterable<?> all, Req q) {
        int page = q.s("page").isEmpty() ? 1 : Math.max(1, q.i("page"));
        JsonArray a = new JsonArray();
        int i = 0;
        for (Object o : all) {
            if (i >= (page - 1) * PAGE && i < page * PAGE) a.add(G.toJsonTree(o));
            i++;
        }
        return a;
    }

    /** Creates an unpaid recharge order; no payment confirmation exists, so it never credits the wallet. */
    private static JsonObject recharge(BackendServer s, Req q, String amount, String method) {
        Worker me = q.me();
        double m;
        try {
            m = money(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            throw new Fail(1, "请填入充值金额");
        }
        if (m < 0.01) throw new Fail(1, "单次充值最低0.01元");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "R" + System.currentTimeMillis() + String.format("%04d", s.random.nextInt(10000)));
        o.addProperty("workerId", me.workerId);
        o.addProperty("money", m);
        o.addProperty("method", method);
        o.addProperty("paid", false);
        o.addProperty("time", fmt(System.currentTimeMillis()));
        return o;
    }

    /** Checks the login password and the amount, takes it from the wallet and adds a pending type-7 record. */
    private static WalletRecord withdraw(BackendServer s, Req q, Worker me) {
        if (!me.password.equals(str(q.account(), "password"))) throw new Fail(1, "密码错误");
        double m;
        try {
            m = money(q.d("money"));
        } catch (NumberFormatException e) {
            throw new Fail(1, "提现金额不正确");
        }
        if (m <= 0) throw new Fail(1, "提现金额不正确");
        if (m > me.wallet) throw new Fail(1, "提现金额不能大于可提现金额");
        me.wallet = money(me.wallet - m);
        WalletRecord rec = s.record(me, 7, 0);
        rec.walletWithdrawals = m;
        rec.status = 0;
        return rec;
    }

    private static BankCard card(Worker me, Req q) {
        int id = q.i("bankCardId");
        for (BankCard c : me.cards) if (c.bankCardId == id) return c;
        throw new Fail(1, "没有这张银行卡");
    }
}
