// Backend replacement: start-up catalogues, accounts, SMS codes, profile, address and work areas of the worker app's server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import backend.Model.*;

import static backend.BackendServer.*;

/** Endpoints for start-up, accounts and the worker profile. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, Handler> r, BackendServer s) {
        r.put("bulu/upload/getVersion", q -> {
            JsonObject v = G.toJsonTree(s.d.version).getAsJsonObject();
            if (!s.d.version.url.matches("(?i)https?://.*")) v.addProperty("url", "http://" + q.host + "/" + s.d.version.url);
            return ok(v);
        });
        r.put("bulu/worker/selectLBS", q -> ok(Map.of("fangjian", s.d.rooms, "weizhi", s.d.installSites)));
        r.put("bulu/worker/selectSheadheadImg", q -> ok(s.d.valanceImages));
        r.put("bulu/worker/selectAddress", q -> ok(s.d.regions));

        r.put("bulu/worker/isPhone", q -> s.byPhone(q.s("phone")) == null
                ? env(0, "该手机号未注册", null) : fail(1, "该手机号已注册"));
        r.put("merchants/selectPhone", q -> s.byPhone(q.s("phone")) == null
                ? env(0, "账号可用", null) : fail(1, "账号不可用"));
        r.put("bulu/worker/selectTouxiang", q -> {
            Worker w = s.byPhone(q.s("phone"));
            return w == null ? env(1, "该手机号未注册", "") : ok(w.headImg);
        });
        r.put("bulu/upload/sendMaByPhone", q -> {
            String phone = q.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            if ("1".equals(q.s("sendType"))) {
                Worker me = q.me();
                boolean customer = false;
                for (Order o : s.orders.values()) {
                    customer |= o.workerId == me.workerId && (o.status == 1 || o.status == 5) && phone.equals(o.phone);
                }
                if (!customer) throw new Fail(1, "该号码不是您订单的客户");
            }
            return ok(s.sms(phone));
        });
        r.put("bulu/upload/getToken", q -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, System.currentTimeMillis() + 3600_000);
            return ok(token);
        });

        r.put("bulu/worker/login", q -> {
            JsonObject a = q.account();
            Worker w = s.byPhone(str(a, "phone"));
            if (w == null || !w.password.equals(str(a, "password"))) return fail(1, "手机号或密码错误");
            w.imei = q.s("imei");
            if (w.status < 0) return env(2, "请完善个人信息", Map.of("workerId", w.workerId));
            w.sign = UUID.randomUUID().toString().replace("-", "");
            return ok(row(s, w));
        });
        r.put("bulu/worker/register", q -> {
            JsonObject a = q.account();
            String phone = str(a, "phone"), password = str(a, "password");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            if (password.length() < 6) throw new Fail(1, "密码最少6位");
            if (s.byPhone(phone) != null) throw new Fail(1, "该手机号已注册");
            Worker w = new Worker();
            w.workerId = s.nextWorker++;
            w.phone = phone;
            w.password = password;
            s.workers.put(w.workerId, w);
            return ok(Map.of("workerId", w.workerId));
        });
        r.put("bulu/worker/completeWorkerData", q -> {
            Worker w = q.me();
            Region city = s.city(q.s("city"));
            if (q.s("name").isEmpty() || q.s("headImg").isEmpty()) throw new Fail(1, "姓名和头像必须填写");
            if (city == null || !province(s, q.s("province")).cities.contains(city)) throw new Fail(1, "地址不正确");
            int age = q.i("workerAge");
            if (age < 0 || age > 30) throw new Fail(1, "工龄不正确");
            w.workerSpaces = spaces(q.s("workerSpaces"), city);
            w.name = q.s("name");
            w.headImg = q.s("headImg");
            w.province = q.s("province");
            w.city = city.name;
            w.workerAge = age;
            w.status = 0;
            return ok(null);
        });
        r.put("bulu/worker/updateWorkerPassword", q -> {
            JsonObject a = q.account();
            Worker w = s.byPhone(str(a, "phone"));
            if (w == null) throw new Fail(1, "该账号未注册");
            if (str(a, "password").length() < 6) throw new Fail(1, "密码最少6位");
            w.password = str(a, "password");
            return ok(null);
        });
        r.put("bulu/worker/updatePhone", q -> {
            JsonObject a = q.account();
            Worker w = q.f.containsKey("workerId") ? q.me() : s.byPhone(str(a, "phone"));
            boolean match = w != null && w.phone.equals(str(a, "phone")) && w.password.equals(str(a, "password"));
            return match ? ok(null) : fail(1, "密码不正确");
        });
        r.put("bulu/worker/updatePhone2", q -> {
            Worker w = q.me();
            String phone = q.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            if (s.byPhone(phone) != null) throw new Fail(1, "该手机号已被使用");
            if (s.codes.get(phone) == null) throw new Fail(1, "请先获取新手机号的验证码");
            w.phone = phone;
            return ok(null);
        });

        r.put("bulu/worker/selectWorkerInfo", q -> {
            Worker w = q.me();
            return ok(Map.of("headImg", w.headImg, "name", w.name, "phone", w.phone, "workerSpace", w.province + w.city,
                    "workerSpaces", w.workerSpaces, "area", areas(s, w), "isCanChange", canChange(w) ? "1" : "0"));
        });
        r.put("bulu/worker/updateWorkerAddress", q -> {
            Worker w = q.me();
            Region city = s.city(q.s("city"));
            if (city == null || !province(s, q.s("province")).cities.contains(city)) throw new Fail(1, "地址不正确");
            if (!canChange(w)) throw new Fail(1, "距离上次修改不足30天,不能修改!");
            w.province = q.s("province");
            w.city = city.name;
            w.workerSpaces = new ArrayList<>();
            w.lastChange = System.currentTimeMillis();
            return ok(null);
        });
        r.put("bulu/worker/selectArea", q -> {
            Region city = s.city(q.s("shi"));
            if (city == null) throw new Fail(1, "没有该城市的区域");
            return ok(city.areas);
        });
        r.put("bulu/worker/updateWorkerSpace", q -> {
            Worker w = q.me();
            Region city = s.city(w.city);
            if (city == null) throw new Fail(1, "请先选择地址");
            if (!w.workerSpaces.isEmpty() && !canChange(w)) throw new Fail(1, "距离上次修改不足30天,不能修改!");
            w.workerSpaces = spaces(q.s("workerSpaces"), city);
            w.lastChange = System.currentTimeMillis();
            return ok(null);
        });
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static Region province(BackendServer s, String name) {
        for (Region p : s.d.regions) if (p.name.equals(name)) return p;
        throw new Fail(1, "地址不正确");
    }

    private static boolean canChange(Worker w) {
        return System.currentTimeMillis() - w.lastChange >= 30 * DAY;
    }

    private static List<Region> areas(BackendServer s, Worker w) {
        Region city = s.city(w.city);
        return city == null ? new ArrayList<>() : city.areas;
    }

    /** The app's workerSpaces JSON, checked against the districts of the city. */
    private static List<Space> spaces(String json, Region city) {
        List<Space> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        JsonArray a;
        try {
            a = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(1, "工作区域格式不正确");
        }
        for (JsonElement e : a) {
            String code = str(e.getAsJsonObject(), "workerSpaceCode");
            for (Region area : city.areas) {
                if (area.code.equals(code) && seen.add(code)) {
                    Space sp = new Space();
                    sp.workerSpace = area.name;
                    sp.workerSpaceCode = code;
                    out.add(sp);
                }
            }
        }
        if (out.isEmpty() || out.size() != a.size()) throw new Fail(1, "工作区域必须是" + city.name + "的区域");
        return out;
    }

    /** The worker row as login and selectWallet return it (MyWalletBean.data). */
    static JsonObject row(BackendServer s, Worker w) {
        JsonObject o = G.toJsonTree(w).getAsJsonObject();
        for (String k : new String[]{"password", "province", "city", "lastChange", "imei", "cards", "records"}) o.remove(k);
        BankCard card = w.cards.stream().filter(c -> c.status == 1).findFirst().orElse(null);
        Region city = s.city(w.city);
        o.addProperty("isDisable", 0);
        o.addProperty("appAlias", w.imei);
        o.addProperty("boundBank", card == null ? "" : card.boundBank);
        o.addProperty("bankNumber", card == null ? "" : card.bankNumber);
        if (card != null) o.addProperty("bankCardId", card.bankCardId);
        o.addProperty("workerSpace", w.province + w.city);
        o.addProperty("workerSpaceCodeStr", String.join(",", w.workerSpaces.stream().map(sp -> sp.workerSpaceCode).toArray(String[]::new)));
        o.addProperty("provinceCode", s.d.regions.stream().filter(p -> p.name.equals(w.province)).map(p -> p.code).findFirst().orElse(""));
        o.addProperty("cityCode", city == null ? "" : city.code);
        o.add("area", G.toJsonTree(areas(s, w)));
        o.addProperty("isCanChange", canChange(w) ? "1" : "0");
        return o;
    }
}
