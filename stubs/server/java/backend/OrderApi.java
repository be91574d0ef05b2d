// Backend replacement: orders (grab, depart, abandon, complete), goods and measurements of the worker app's server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import backend.Model.*;

import static backend.AccountApi.str;
import static backend.BackendServer.*;

/** Endpoints for orders and their goods. Order status: 0 open, 1 accepted, 5 departed, 2 completed, 7 cancelled. */
final class OrderApi {
    private static final String[] HIDDEN = {"areaCode", "workerId", "payout", "penalty", "subscribeInHours",
            "jingdu", "weidu", "finishTime", "goods"};
    private static final int PAGE = 10;

    private OrderApi() {
    }

    static void register(Map<String, Handler> r, BackendServer s) {
        r.put("bulu/worker/selectYijie", q -> {
            Worker me = q.me();
            int[] n = new int[3];
            for (Order o : s.orders.values()) if (active(o, me)) n[o.type]++;
            return ok(Map.of("celiang", n[0], "anzhuang", n[1], "weixiu", n[2]));
        });
        r.put("bulu/worker/selectKejie", q -> {
            Worker me = q.me();
            int type = q.i("type");
            JsonArray a = new JsonArray();
            for (Order o : s.orders.values()) {
                boolean inArea = me.workerSpaces.isEmpty() || o.areaCode == null
                        || me.workerSpaces.stream().anyMatch(sp -> sp.workerSpaceCode.equals(o.areaCode));
                if (me.status == 1 && o.status == 0 && o.type == type && inArea) a.add(view(o));
            }
            return list(a);
        });
        r.put("bulu/worker/Binding", q -> {
            Worker me = q.me();
            Order o = s.orders.get(q.i("indentId"));
            if (me.status != 1) throw new Fail(2, "资格审核通过后才能抢单");
            if (me.wallet < 0) throw new Fail(2, "钱包余额不足，请先充值");
            if (o == null || o.status != 0 || o.workerId != 0) throw new Fail(1, "抢单失败，可能被别人抢走了！");
            o.status = 1;
            o.workerId = me.workerId;
            o.acceptTime = System.currentTimeMillis();
            return ok(null);
        });
        r.put("bulu/worker/YesBinding", q -> {
            Worker me = q.me();
            int type = q.i("type");
            JsonArray a = new JsonArray();
            for (Order o : s.orders.values()) if (active(o, me) && o.type == type) a.add(view(o));
            return list(a);
        });
        r.put("bulu/worker/selectPenalties", q -> ok(mine(s, q).penalty));
        r.put("bulu/worker/updateWallet", q -> {
            Worker me = q.me();
            Order o = mine(s, q);
            me.wallet = money(me.wallet - o.penalty);
            me.credit -= s.d.creditPenalty;
            WalletRecord rec = s.record(me, 4, o.indentId);
            rec.finalLostMoney = o.penalty;
            rec.remark = "放弃订单扣款";
            o.status = 0;
            o.workerId = 0;
            o.acceptTime = 0;
            o.jingdu = o.weidu = null;
            if (o.type == 0) {
                for (Goods g : o.goods) drop(s, g);
                o.goods.clear();
            }
            for (Goods g : o.goods) {
                for (Special sp : g.specials) sp.installImgs.clear();
                g.isinstallImg = 0;
            }
            return ok(me.credit);
        });
        r.put("bulu/worker/insertJingwei", q -> {
            Order o = mine(s, q);
            if (o.status == 5) throw new Fail(1, "您已经出发，不能重复点击！");
            q.d("jingdu");
            q.d("weidu");
            o.jingdu = q.s("jingdu");
            o.weidu = q.s("weidu");
            o.status = 5;
            return ok(null);
        });
        r.put("bulu/worker/updateIndent", q -> {
            Worker me = q.me();
            Order o = mine(s, q);
            if (o.type != 1 && o.status != 5) throw new Fail(1, "您还没有出发，还不能完成订单！");
            if (o.type == 0 && o.goods.isEmpty()) throw new Fail(1, "您还没有添加房间！");
            for (Goods g : o.goods) {
                if (o.type == 0 && g.istianxie != 1) throw new Fail(1, "还有房间未添加测量信息！");
                if (o.type == 1 && g.isinstallImg != 1) throw new Fail(1, "所有商品必须上传完成照片才能完成");
            }
            if (s.codes.get(o.phone) == null) throw new Fail(1, "请先向客户发送验证码");
            double pay = o.payout > 0 ? o.payout : o.indentPrice + o.addPrice;
            o.status = 2;
            o.finishTime = System.currentTimeMillis();
            me.wallet = money(me.wallet + pay);
            WalletRecord rec = s.record(me, 1, o.indentId);
            rec.finalGetMoney = pay;
            rec.remark = "完成订单";
            return ok(null);
        });
        r.put("bulu/worker/selectYiwcheng", q -> {
            Worker me = q.me();
            int type = q.i("type"), page = Math.max(1, q.i("page"));
            List<Order> done = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (o.workerId == me.workerId && o.type == type && (o.status == 2 || o.status == 7)) done.add(o);
            }
            done.sort(Comparator.comparingLong((Order o) -> o.finishTime).reversed());
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(done.size(), page * PAGE); i++) a.add(view(done.get(i)));
            return ok(a);
        });

        r.put("bulu/worker/selectXiangqing", q -> {
            Worker me = q.me();
            Order o = s.orders.get(q.i("indentId"));
            if (o == null || (o.status != 0 && o.workerId != me.workerId)) throw new Fail(1, "该订单下无商品");
            JsonArray a = new JsonArray();
            for (Goods g : o.goods) {
                JsonObject j = G.toJsonTree(g).getAsJsonObject();
                j.remove("specials");
                a.add(j);
            }
            return ok(a);
        });
        r.put("bulu/worker/selectGoodxinxi", q -> {
            Worker me = q.me();
            Goods g = s.goods.get(q.i("goodsId"));
            Order o = g == null ? null : s.orders.get(g.indentId);
            if (o == null || (o.status != 0 && o.workerId != me.workerId)) throw new Fail(1, "没有该商品");
            return ok(g);
        });
        r.put("bulu/worker/insertGoods", q -> {
            Order o = measuring(s, q, s.orders.get(q.i("indentId")));
            Goods g = new Goods();
            g.goodsId = s.nextGoods++;
            g.indentId = o.indentId;
            room(s, q, g);
            o.goods.add(g);
            s.goods.put(g.goodsId, g);
            return ok(null);
        });
        r.put("bulu/worker/deleteGoods", q -> {
            Goods g = s.goods.get(q.i("goodsId"));
            Order o = measuring(s, q, g == null ? null : s.orders.get(g.indentId));
            o.goods.remove(g);
            drop(s, g);
            return ok(null);
        });
        r.put("bulu/worker/updateTijiao", q -> {
            Goods g = s.goods.get(q.i("goodsId"));
            measuring(s, q, g == null ? null : s.orders.get(g.indentId));
            int type = q.i("type");
            List<Special> list = new ArrayList<>();
            if (type == 0) {
                int structure = q.i("structure");
                if (structure < 0 || structure > 2) throw new Fail(1, "结构不正确");
                if (q.s("style").isEmpty()) throw new Fail(1, "款式还没有选择！");
                if (structure == 2 && q.s("installCase").isEmpty()) throw new Fail(1, "安装情况还没有选择！");
                specials(q.s("bumishu"), 0, list);
                specials(q.s("shamishu"), 1, list);
                specials(q.s("toumishu"), 2, list);
                g.structure = structure;
                g.style = q.i("style");
                g.shadeHead = q.s("shadeHead").isEmpty() ? 0 : q.i("shadeHead");
                g.installCase = structure == 2 ? q.i("installCase") : 0;
                g.shadingCloth = q.s("shadingCloth").isEmpty() ? 0 : q.i("shadingCloth");
            } else if (type == 1) {
                specials(q.s("finishShade"), 0, list);
            } else {
                throw new Fail(1, "窗帘类型不正确");
            }
            if (list.isEmpty()) throw new Fail(1, "窗帘详细信息还没有填写！");
            room(s, q, g);
            g.type = type;
            g.merchantsImg = q.s("merchantsImg").isEmpty() ? null : q.s("merchantsImg");
            for (Special old : g.specials) s.specials.remove(old.specialId);
            for (Special sp : list) {
                sp.specialId = s.nextSpecial++;
                sp.goodsId = g.goodsId;
                s.specials.put(sp.specialId, sp);
            }
            g.specials = list;
            g.istianxie = 1;
            summarize(g);
            return ok(null);
        });
        r.put("bulu/worker/updateInstallImg", q -> {
            Worker me = q.me();
            JsonArray a;
            try {
                a = JsonParser.parseString(q.s("specialImgs")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail(1, "安装照片格式不正确");
            }
            for (JsonElement e : a) {
                JsonObject item = e.getAsJsonObject();
                Special sp = s.specials.get(item.get("specialId").getAsInt());
                Goods g = sp == null ? null : s.goods.get(sp.goodsId);
                Order o = g == null ? null : s.orders.get(g.indentId);
                if (o == null || o.type != 1 || !active(o, me)) throw new Fail(1, "该商品不属于您的安装订单");
                if (item.has("imgs")) for (JsonElement k : item.getAsJsonArray("imgs")) sp.installImgs.add(k.getAsString());
                if (!sp.installImgs.isEmpty()) g.isinstallImg = 1;
            }
            return ok(null);
        });
    }

    private static boolean active(Order o, Worker me) {
        return o.workerId == me.workerId && (o.status == 1 || o.status == 5);
    }

    /** Lists answer status 1 when empty, so the app clears its rows and shows "暂无内容!". */
    private static JsonObject list(JsonArray a) {
        return a.size() == 0 ? env(1, "暂无内容", a) : ok(a);
    }

    /** The order row as the app's Order.DataBean reads it; the customer's phones only once accepted. */
    private static JsonObject view(Order o) {
        JsonObject j = G.toJsonTree(o).getAsJsonObject();
        for (String k : HIDDEN) j.remove(k);
        if (o.status == 0) {
            j.addProperty("phone", "");
            j.addProperty("takeGoodsTel", "");
        }
        return j;
    }

    /** The caller's accepted or departed order named by indentId. */
    private static Order mine(BackendServer s, Req q) {
        Order o = s.orders.get(q.i("indentId"));
        if (o == null || !active(o, q.me())) throw new Fail(1, "该订单不是您正在进行的订单");
        return o;
    }

    /** The order, if it is the caller's departed measure order (rooms can be changed only then). */
    private static Order measuring(BackendServer s, Req q, Order o) {
        if (o == null || o.type != 0 || !active(o, q.me())) throw new Fail(1, "该订单不是您正在进行的测量订单");
        if (o.status != 5) throw new Fail(1, "您还没有出发，不能修改房间!");
        return o;
    }

    private static void drop(BackendServer s, Goods g) {
        s.goods.remove(g.goodsId);
        for (Special sp : g.specials) s.specials.remove(sp.specialId);
    }

    /** Sets the room from locationId (the selectLBS rooms) or otherRoom (free text). */
    private static void room(BackendServer s, Req q, Goods g) {
        if (!q.s("locationId").isEmpty()) {
            int id = q.i("locationId");
            Room room = s.d.rooms.stream().filter(x -> x.locationId == id).findFirst()
                    .orElseThrow(() -> new Fail(1, "房间不存在"));
            g.locationId = id;
            g.locationContent = room.locationContent;
            g.otherRoom = null;
        } else if (!q.s("otherRoom").isEmpty()) {
            g.locationId = -1;
            g.locationContent = g.otherRoom = q.s("otherRoom");
        } else {
            throw new Fail(1, "房间还没有选择或者填写！");
        }
    }

    /** Parses one JSON array of the measurement form (values are strings) into specials of the type. */
    private static void specials(String json, int type, List<Special> out) {
        if (json.isEmpty()) return;
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                Special sp = G.fromJson(e, Special.class);
                sp.type = type;
                sp.installImgs = new ArrayList<>();
                if (sp.imgs == null) sp.imgs = new ArrayList<>();
                if (!str(e.getAsJsonObject(), "num").isEmpty()) sp.imgs.add(str(e.getAsJsonObject(), "num"));
                out.add(sp);
            }
        } catch (RuntimeException e) {
            throw new Fail(1, "尺寸信息格式不正确: " + e.getMessage());
        }
    }

    /** Copies the first cloth, sheer, valance and finished sizes into the goods row the lists show. */
    static void summarize(Goods g) {
        for (int i = g.specials.size() - 1; i >= 0; i--) {
            Special sp = g.specials.get(i);
            if (g.type == 1) {
                g.wide = sp.wide;
                g.high = sp.high;
                g.pinstallSite = sp.pinstallSite;
            } else if (sp.type == 0) {
                g.buwide = g.clothWide = sp.wide;
                g.buhigh = g.clothHigh = sp.high;
            } else if (sp.type == 1) {
                g.shawide = sp.wide;
                g.shahigh = sp.high;
            } else {
                g.touwide = sp.wide;
            }
        }
    }
}
