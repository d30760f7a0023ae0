// Stand-in backend, part 3 (the port platform's hdplatform/app and hd/api paths, and /game): port departure and
// arrival reports with their catches, businesses and hot search words, complaints, rescue requests, live shows,
// ports, berths, berth prices and lease payments, team scores and shop orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.zhhd.ui.bean.bean;
import com.hjq.zhhd.ui.bean.cgbg;
import com.hjq.zhhd.ui.bean.goods;
import com.hjq.zhhd.ui.bean.orders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.StubServer.*;

final class PortApi {
    private final StubServer s;
    private PortApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        PortApi a = new PortApi(s);
        // departure and arrival reports
        s.rel("hdplatform/app/getFishingPortInfo", r -> {
            List<JsonObject> l = a.reportsOf(r.s("phoneNumber"));
            Collections.sort(l, (x, y) -> str(y, "createDate").compareTo(str(x, "createDate")));
            return env(0, "", "data", beans(cgbg.class, l));
        });
        s.rel("hdplatform/app/getCatchFishiesInfo", r -> {
            JsonObject rep = s.find("reports", "id", r.s("cxId"));
            return rep == null ? env(1, "报告不存在") : env(0, "", "data", beans(cgbg.class, a.catches(rep)));
        });
        s.rel("hdplatform/app/getFishiSInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rep : a.reportsOf(r.s("phoneNumber"))) l.addAll(a.catches(rep));
            return env(0, "", "data", beans(cgbg.class, l));
        });
        s.rel("hdplatform/app/saveOutFishingPort", r -> {
            JsonObject boat = s.find("boats", "id", r.s("license"));
            JsonObject owner = s.find("members", "phone", r.s("phoneNumber"));
            if (boat == null) return env(1, "没有出港船只");
            if (owner == null || !str(boat, "ownerId").equals(str(owner, "id"))) return env(1, "只能为自己的船只申请出港");
            if (r.s("outCarryPeople").isEmpty()) return env(1, "请填写出港人员");
            if (day(r.s("outPortTime")) == null || hm(r.s("outPortTime").replaceAll("^\\S+\\s*", "")).isEmpty()) return env(1, "请选择出港日期和时间");
            List<String> waters = new ArrayList<>();
            for (String id : r.s("targetWaters").split(",")) {
                JsonObject site = s.find("sites", "id", id);
                waters.add(site != null ? str(site, "name") : id);
            }
            String t = r.s("outPortTime").replaceAll("^\\S+\\s*", "");
            s.add("reports", obj("shipId", num(boat, "id"), "shipPlate", str(boat, "numberPlate"), "phone", r.s("phoneNumber"),
                    "outPortTime", day(r.s("outPortTime")) + " " + hm(t), "sailPlan", r.s("sailPlan"), "targetWaters", String.join(",", waters),
                    "outCarryPeoples", r.s("outCarryPeople"), "outCarryNumber", r.s("outCarryNumber"), "status", "0",
                    "approvalTime", "", "approvalContent", "", "createDate", now(), "catches", new JsonArray()));
            return env(0, "出港申请已提交，请等待审核");
        });
        s.rel("hdplatform/app/saveInFishingPort", a::arrive);
        s.rel("hdplatform/app/getAllMemberInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.all("members")) {
                if (r.s("phoneNumber").isEmpty() || str(m, "phone").equals(r.s("phoneNumber"))) {
                    l.add(obj("goodsname", str(m, "name"), "goodsimg", str(m, "avatar"), "goodsbq", str(m, "phone"), "goodsmoney", str(m, "score")));
                }
            }
            return env(0, "", "data", beans(goods.class, l));
        });
        // businesses, complaints, rescue, live shows
        s.rel("hdplatform/app/getBussinessSearchInfo", r -> {
            List<JsonObject> l = s.all("hotWords");
            int n = r.i("keyWord", l.size());
            return env(0, "", "data", beans(cgbg.class, l.subList(0, Math.max(0, Math.min(n, l.size())))));
        });
        s.rel("hdplatform/app/getBussinessInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.all("businesses")) {
                String text = str(b, "bName") + str(b, "bProperties") + str(b, "bAddress") + str(b, "legalPerson") + str(b, "ships");
                if (text.contains(r.s("keyWord"))) l.add(b);
            }
            return env(0, l.isEmpty() ? "没有找到相关机构" : "", "data", beans(cgbg.class, l));
        });
        s.rel("hdplatform/app/saveComplaint", r -> {
            if (r.s("tsdx").isEmpty() || r.s("tsnr").isEmpty()) return env(1, "请填写投诉对象和投诉内容");
            if (r.s("tsrName").isEmpty() || r.s("tsrPhone").isEmpty()) return env(1, "请先完善姓名和手机号");
            s.add("complaints", obj("tsdx", r.s("tsdx"), "tsnr", r.s("tsnr"), "tsrName", r.s("tsrName"), "tsrPhone", r.s("tsrPhone"),
                    "status", "0", "createTime", now()));
            return env(0, "投诉已提交，我们会尽快处理");
        });
        s.rel("hd/api/applyRescue", r -> {
            if (r.s("phone").isEmpty() || (r.s("content").isEmpty() && r.s("position").isEmpty())) return env(1, "请填写联系电话和求救内容");
            JsonObject rec = obj("createTime", now(), "status", "0");
            for (String k : r.p.keySet()) rec.addProperty(k, r.s(k));
            if (!r.files.isEmpty()) rec.addProperty("picture", s.keep(r.files.values().iterator().next()));
            s.add("rescues", rec);
            return env(0, "求救信息已发送，请保持电话畅通");
        });
        s.rel("hdplatform/app/getLiveShowInfo", r -> {
            List<JsonObject> l = r.s("remark").isEmpty() ? s.all("liveShows") : s.where("liveShows", "remark", r.s("remark"));
            return env(0, "", "data", beans(goods.class, l));
        });
        // ports, berths and leases
        s.rel("hd/api/selectPortList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.all("ports")) {
                if (r.s("remark").isEmpty() || str(p, "remark").equals(r.s("remark"))) l.add(obj("id", num(p, "id"), "portName", str(p, "wharfName")));
            }
            return env(0, "", "data", beans(bean.class, l));
        });
        s.rel("hd/api/selectShipByOwn", r -> {
            JsonObject m = s.find("members", "phone", r.s("phone"));
            if (m == null) return env(1, "用户不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.where("boats", "ownerId", str(m, "id"))) {
                l.add(obj("id", num(b, "id"), "license", str(b, "numberPlate"), "name", str(b, "numberPlate")));
            }
            return env(0, l.isEmpty() ? "您名下没有渔船" : "", "data", beans(bean.class, l));
        });
        s.rel("hd/api/getPayment", r -> {
            Object price = a.price(r.s("berthageId"), r.s("buyType"), r.i("term", 0));
            return price instanceof String ? env(1, (String) price) : env(0, "", "data", money((Double) price));
        });
        s.rel("alipay/getBerthageAlipayInfo", a::lease);
        // game: team scores and shop orders, by token
        s.on("/game/gamescore/getTeamScore", r -> {
            if (s.find("members", "token", r.s("token")) == null || r.s("token").isEmpty()) return env(401, "登录已失效，请重新登录");
            List<JsonObject> l = s.all("teamScores");
            Collections.sort(l, (x, y) -> Double.compare(toDouble(str(y, "score"), 0), toDouble(str(x, "score"), 0)));
            return env(200, "", "data", beans(bean.class, l));
        });
        s.on("/game/order/getOrders", r -> {
            JsonObject m = r.s("token").isEmpty() ? null : s.find("members", "token", r.s("token"));
            if (m == null) return env(401, "登录已失效，请重新登录");
            List<JsonObject> l = s.where("orders", "memberId", str(m, "id"));
            Collections.sort(l, (x, y) -> str(y, "createtime").compareTo(str(x, "createtime")));
            return env(200, "", "data", beans(orders.class, l));
        });
    }

    /** Reports of the boats owned by the member with that phone, or filed from that phone. */
    private List<JsonObject> reportsOf(String phone) {
        JsonObject m = s.find("members", "phone", phone);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rep : s.all("reports")) {
            JsonObject boat = s.find("boats", "id", str(rep, "shipId"));
            if (!phone.isEmpty() && (str(rep, "phone").equals(phone) || (m != null && str(boat, "ownerId").equals(str(m, "id"))))) l.add(rep);
        }
        return l;
    }

    private List<JsonObject> catches(JsonObject rep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement c : arr(rep, "catches")) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.addProperty("name", str(rep, "shipPlate"));
            l.add(o);
        }
        return l;
    }

    private Object arrive(StubServer.Req r) {
        JsonObject rep = s.find("reports", "id", r.s("id"));
        if (rep == null) return env(1, "报告不存在");
        if (!str(rep, "status").equals("1")) return env(1, "该出港申请未审核通过或已进港");
        if (day(r.s("inPortTime")) == null) return env(1, "请选择进港时间");
        JsonArray sent;
        try {
            sent = r.s("formData").isEmpty() ? new JsonArray() : new JsonParser().parse(r.s("formData")).getAsJsonArray();
        } catch (RuntimeException e) {
            return env(1, "渔获数据格式错误");
        }
        JsonArray catches = arr(rep, "catches");
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement c : catches) {
                JsonObject mine = c.getAsJsonObject();
                if (!str(mine, "id").equals(str(in, "id"))) continue;
                if (num(in, "backFishWeight") > num(mine, "maxWeight")) return env(1, str(mine, "fishType") + "的回港重量不能大于捕捞标准");
                if (num(in, "backFishWeight") < 0) return env(1, "回港重量不正确");
            }
        }
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement c : catches) {
                if (str(c.getAsJsonObject(), "id").equals(str(in, "id"))) c.getAsJsonObject().addProperty("backFishWeight", num(in, "backFishWeight"));
            }
        }
        for (String k : new String[]{"inPortTime", "sailRoute", "arriveWaters", "inCarryPeoples", "inCarryNumber"}) rep.addProperty(k, r.s(k));
        rep.addProperty("status", "6");
        return env(0, "进港报告已提交");
    }

    /** The price of a berth for term units of a lease type (1 day, 2 month, 3 year), or the error text. */
    private Object price(String berthId, String type, int term) {
        JsonObject b = s.find("berths", "id", berthId);
        if (b == null) return "请先选择泊位";
        String unit = str(b.getAsJsonObject("prices"), type);
        if (unit.isEmpty()) return "请选择租赁类型";
        if (term <= 0) return "请选择租赁时间";
        return toDouble(unit, 0) * term;
    }

    private Object lease(StubServer.Req r) throws Exception {
        JsonObject m = s.find("members", "phone", r.s("applicant"));
        if (m == null) return env(1, "请先登录");
        JsonObject b = s.find("berths", "id", r.s("berthageId"));
        if (b == null) return env(1, "请先选择泊位");
        JsonObject boat = s.find("boats", "id", r.s("shipId"));
        if (boat == null || !str(boat, "ownerId").equals(str(m, "id"))) return env(1, "请选择您名下的渔船");
        String from = day(r.s("applyDate")), to = day(r.s("loseDate"));
        if (from == null || to == null || to.compareTo(from) <= 0) return env(1, "请选择租赁开始日期");
        for (JsonObject l : s.where("leases", "berthId", str(b, "id"))) {
            if (l.get("paid").getAsBoolean() && from.compareTo(str(l, "loseDate")) < 0 && to.compareTo(str(l, "applyDate")) > 0) {
                return env(1, "该泊位在所选时间内已被租用");
            }
        }
        java.time.LocalDate f = java.time.LocalDate.parse(from), t = java.time.LocalDate.parse(to);
        java.time.temporal.ChronoUnit unit = r.s("applyType").equals("3") ? java.time.temporal.ChronoUnit.YEARS
                : r.s("applyType").equals("2") ? java.time.temporal.ChronoUnit.MONTHS : java.time.temporal.ChronoUnit.DAYS;
        Object price = price(str(b, "id"), r.s("applyType"), (int) unit.between(f, t));
        if (price instanceof String) return env(1, (String) price);
        String amount = money((Double) price);
        JsonObject lease = s.add("leases", obj("berthId", num(b, "id"), "shipId", num(boat, "id"), "applicant", r.s("applicant"),
                "applyType", r.s("applyType"), "applyDate", from, "loseDate", to, "applyPrice", amount, "paid", false));
        JsonObject port = s.find("ports", "id", str(b, "portId"));
        return env(0, "", "data", s.payOrder(r, "berth", lease, amount, str(port, "wharfName") + str(b, "name") + " 泊位租赁"));
    }
}
