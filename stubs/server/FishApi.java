// Stand-in backend, part 2 (/web/service, /hdweb, alipay): fishing sites and their bookings, boats, boat
// bookings and their payment orders, owners' sailings and change requests, catch reports, the map layers,
// dictionaries, cities, banners, news, videos and fishing certificates. Success is code 0 (or "0").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.zhhd.http.retrofit.bean.User;
import com.hjq.zhhd.http.retrofit.bean.city;
import com.hjq.zhhd.http.retrofit.bean.gisdc;
import com.hjq.zhhd.http.retrofit.bean.mt;
import com.hjq.zhhd.http.retrofit.bean.ship;
import com.hjq.zhhd.http.retrofit.bean.wharf;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.http.retrofit.beans.banner;
import com.hjq.zhhd.http.retrofit.beans.hdz;
import com.hjq.zhhd.ui.bean.VideoModel;
import com.hjq.zhhd.ui.bean.diaoc;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.bean.news;
import com.hjq.zhhd.ui.bean.yydate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;

final class FishApi {
    private final StubServer s;

    private FishApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        FishApi a = new FishApi(s);
        // fishing sites and site bookings
        s.on("/web/service/findByPage", a::findSites);
        s.on("/web/service/getFishsiteListApp", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject site : s.all("sites")) {
                if (inArea(site, r.s("area"))) l.add(bean(zd.class, obj("dictLabel", str(site, "name"), "dictValue", str(site, "id"))));
            }
            return env(0, "", "list", l);
        });
        s.on("/web/service/isFullFishsite", r -> {
            String err = a.siteCheck(s.find("sites", "id", r.s("fishsitId")), day(r.s("yyDate")));
            return err == null ? env(0, "可以预约") : env(1, err);
        });
        s.on("/web/service/fishsiteOrder", r -> {
            JsonObject m = s.member(r.s("memberId")), site = s.find("sites", "id", r.s("fishsitId"));
            String d = day(r.s("yyDate")), err = m == null ? "请先登录" : a.siteCheck(site, d);
            if (err != null) return env(1, err);
            for (JsonObject b : s.where("siteBookings", "memberId", str(m, "id"))) {
                if (str(b, "siteId").equals(str(site, "id")) && str(b, "yyDate").equals(d)) return env(1, "您已预约过该钓场当天的名额");
            }
            JsonObject b = s.add("siteBookings", obj("siteId", num(site, "id"), "memberId", num(m, "id"), "yyDate", d));
            return env(0, "预约成功", "data", str(b, "id"));
        });
        s.on("/web/service/getMyOrderFishsite", r -> {
            if (s.member(r.s("memberId")) == null) return env(1, "请先登录");
            List<JsonObject> l = s.where("siteBookings", "memberId", r.s("memberId"));
            Collections.sort(l, (x, y) -> str(y, "yyDate").compareTo(str(x, "yyDate")));
            JsonArray out = new JsonArray();
            for (JsonObject b : l) out.add(bean(diaoc.class, a.bookingJson(b)));
            return env(0, "", "data", out, "isLastPage", true);
        });
        s.on("/web/service/cancelOrderFish", r -> {
            JsonObject b = s.find("siteBookings", "id", r.s("yyId"));
            if (b == null) return env(1, "预约不存在");
            s.remove("siteBookings", b);
            return env(0, "已取消预约");
        });
        s.on("/web/service/getFishsiteYynum", r -> {
            int n = 0;
            for (JsonObject b : s.where("siteBookings", "memberId", r.s("memberId"))) {
                if (inArea(s.find("sites", "id", str(b, "siteId")), r.s("area"))) n++;
            }
            return env(0, "", "data", n);
        });
        // boats, bookings and payment orders
        s.on("/web/service/findShipByPage", a::findBoats);
        s.on("/web/service/getWharfApp", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject p : s.all("ports")) if (inArea(p, r.s("area"))) l.add(bean(mt.class, p));
            return env(0, "", "list", l);
        });
        s.on("/web/service/shipOrder", r -> {
            Object b = a.boatBooking(r, true);
            return b instanceof String ? env(1, (String) b) : env(0, "预约成功", "data", str((JsonObject) b, "id"));
        });
        s.rel("alipay/getAlipayInfo", r -> {
            Object b = a.boatBooking(r, false);
            if (b instanceof String) return env(1, (String) b);
            JsonObject boat = s.find("boats", "id", str((JsonObject) b, "boatId"));
            return env(0, "", "data", s.payOrder(r, "boat", (JsonObject) b, str((JsonObject) b, "totalPrice"), str(boat, "numberPlate") + " 船票"));
        });
        s.rel("alipay/notify", r -> {
            boolean ok = (r.s("trade_status").equals("TRADE_SUCCESS") || r.s("trade_status").equals("TRADE_FINISHED")) && s.markPaid(r.s("out_trade_no"));
            return new Raw(ok ? "success" : "fail", "text/plain");
        });
        s.on("/web/service/getMyOrderShip", r -> {
            if (s.member(r.s("memberId")) == null) return env(1, "请先登录");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.where("boatBookings", "memberId", r.s("memberId"))) if (b.get("paid").getAsBoolean()) l.add(b);
            Collections.sort(l, (x, y) -> str(y, "yyDate").compareTo(str(x, "yyDate")));
            JsonArray out = new JsonArray();
            for (JsonObject b : l) out.add(a.boatBookingJson(b));
            return env(0, "", "data", out);
        });
        s.on("/web/service/cancelOrderShip", r -> {
            JsonObject b = s.find("boatBookings", "id", r.s("yyId"));
            if (b == null) return env(1, "订单不存在");
            s.remove("boatBookings", b);
            return env(0, "已取消预约");
        });
        s.on("/web/service/orderShipFishsiteByRecommend", r -> {
            JsonObject shared = s.find("boatBookings", "id", r.s("shipAppointmentId"));
            if (shared == null || !str(shared, "buyType").equals("1")) return env(1, "分享的拼船不存在");
            r.p.put("memberId", r.s("memberid"));
            r.p.put("shipId", str(shared, "boatId"));
            r.p.put("buyType", "1");
            r.p.put("yyDate", str(shared, "yyDate"));
            r.p.put("wharfId", str(shared, "wharfId"));
            Object b = a.boatBooking(r, true);
            return b instanceof String ? env(1, (String) b) : env(0, "预约成功", "data", str((JsonObject) b, "id"));
        });
        s.on("/web/service/getFishsiteShipByShare", r -> {
            JsonObject b = s.find("boatBookings", "id", r.s("shipAppointmentId"));
            if (b == null || !b.get("paid").getAsBoolean()) return env("1", "分享已失效");
            JsonObject site = s.find("siteBookings", "id", str(b, "fishsiteAppId"));
            JsonObject boat = s.find("boats", "id", str(b, "boatId"));
            JsonObject appFishsite = site != null ? a.bookingJson(site) : obj("id", a.firstSite(boat), "yyId", "", "yyDate", str(b, "yyDate"),
                    "yyStatus", "0", "fishsite", a.siteJson(s.find("sites", "id", a.firstSite(boat))));
            return env("0", "", "data", obj("appFishsite", bean(diaoc.class, appFishsite), "appShip", a.boatBookingJson(b)));
        });
        // owners and safety officers
        s.on("/web/service/findMyShip", r -> {
            JsonObject m = s.find("members", "phone", r.s("phone"));
            if (m == null) return env(1, "用户不存在");
            return a.sailing(s.where("boats", "ownerId", str(m, "id")), day(r.s("queryDate")));
        });
        s.on("/web/service/findMyShipForSafety", r -> {
            JsonObject m = s.find("members", "phone", r.s("phone"));
            if (m == null || !str(m, "roleid").equals("2")) return env(1, "只有安全员可以查看");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject boat : s.all("boats")) if (inArea(boat, str(m, "area"))) l.add(boat);
            return a.sailing(l, day(r.s("queryDate")));
        });
        s.on("/web/service/selectShipOrderForShipOwner", r -> {
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject b : a.bookingsOn(r.s("shipId"), day(r.s("queryDate")))) {
                JsonObject m = s.member(str(b, "memberId"));
                if (m != null && !seen.contains(str(m, "id"))) {
                    seen.add(str(m, "id"));
                    out.add(bean(User.class, m));
                }
            }
            return env("0", "", "data", out);
        });
        s.on("/hdweb/app/getShips", r -> {
            JsonObject m = s.find("members", "phone", r.s("phoneNumber"));
            if (m == null) return env(1, "用户不存在");
            String d = day(r.s("dateTime"));
            JsonArray out = new JsonArray();
            for (JsonObject boat : s.where("boats", "ownerId", str(m, "id"))) {
                JsonObject h = a.hareJson(boat, d, "");
                List<String> names = new ArrayList<>(Arrays.asList(str(m, "name"))), ids = new ArrayList<>(Arrays.asList(str(m, "id")));
                for (JsonObject b : a.bookingsOn(str(boat, "id"), d)) {
                    JsonObject who = s.member(str(b, "memberId"));
                    if (who != null && !ids.contains(str(who, "id"))) {
                        names.add(str(who, "name"));
                        ids.add(str(who, "id"));
                    }
                }
                h.addProperty("iCreateBy", String.join(",", names));
                h.addProperty("iCreateName", String.join(",", ids));
                out.add(bean(hare.class, h));
            }
            return env(0, "", "data", out, "isLastPage", true);
        });
        s.on("/web/service/changeShip", r -> {
            JsonObject boat = s.find("boats", "id", r.s("shipId"));
            if (boat == null) return env(1, "船只不存在");
            if (!str(boat, "ownerId").equals(r.s("createBy"))) return env(1, "只有船主可以申请撤销");
            if (r.s("changeReason").isEmpty()) return env(1, "请选择撤销原因");
            if (toDouble(r.s("refundAmount"), -1) < 0) return env(1, "请输入正确的退款金额");
            if (day(r.s("orderDate")) == null) return env(1, "请选择撤销日期");
            s.add("changeRequests", obj("shipId", num(boat, "id"), "createBy", r.s("createBy"), "buyType", r.s("buyType"),
                    "changeReason", r.s("changeReason"), "orderDate", day(r.s("orderDate")), "refundAmount", r.s("refundAmount"),
                    "status", "0", "createTime", now()));
            return env(0, "撤销申请已提交，请等待审核");
        });
        s.rel("web/service/saveFishCatch", r -> {
            if (r.s("fishType").isEmpty() || toDouble(r.s("fishWeight"), -1) <= 0) return env(1, "请填写鱼种和重量");
            JsonObject c = obj("createTime", now());
            for (String k : r.p.keySet()) c.addProperty(k, r.s(k));
            if (!r.files.isEmpty()) c.addProperty("picture", s.keep(r.files.values().iterator().next()));
            s.add("catchReports", c);
            return env(0, "渔获上报成功");
        });
        // map layers
        s.on("/hdweb/app/map/getFishSiteList/*", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject site : s.all("sites")) if (inArea(site, r.tail)) l.add(bean(gisdc.class, site));
            return env("0", "", "data", l);
        });
        s.on("/hdweb/app/map/getShipList/*", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject boat : s.all("boats")) {
                if (inArea(boat, r.tail)) l.add(bean(ship.class, obj("area", str(boat, "area"), "plate", str(boat, "numberPlate"),
                        "lng", str(boat, "lng"), "lat", str(boat, "lat"), "shipTime", now(), "shipId", num(boat, "id"))));
            }
            return env("0", "", "data", l);
        });
        s.on("/hdweb/app/map/getWharfList/*", r -> a.points("ports", r.tail));
        s.on("/hdweb/app/map/getStoreList/*", r -> a.points("stores", r.tail));
        s.on("/hdweb/app/map/getFishSiteInfo/*", r -> {
            JsonObject site = s.find("sites", "id", r.tail);
            return site == null ? env("1", "钓场不存在") : env("0", "", "data", bean(diaoc.class, a.siteJson(site)));
        });
        s.on("/hdweb/app/map/getShipInfo/*", r -> {
            JsonObject boat = s.find("boats", "id", r.tail);
            return boat == null ? env("1", "船只不存在") : env("0", "", "data", bean(hare.class, a.hareJson(boat, today(), "")));
        });
        // dictionaries, cities, banners, news, videos
        s.on("/web/service/getDictData", r -> {
            JsonElement d = s.db.getAsJsonObject("dicts").get(r.s("dictType"));
            if (d == null) return env(1, "没有这个字典: " + r.s("dictType"), "list", new JsonArray());
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray()) l.add(e.getAsJsonObject());
            return env(0, "", "list", beans(zd.class, l));
        });
        s.on("/hdweb/portal/getAllCity", r -> env(0, "", "list", beans(city.class, s.all("cities"))));
        s.on("/web/service/getBannerImage", r -> env("0", "", "data", beans(banner.class, s.where("banners", "group", r.s("useModule")))));
        s.on("/hdweb/app/getPropagateInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : s.where("news", "type", r.s("type"))) {
                if (inArea(n, r.s("city"))) {
                    JsonObject o = n.deepCopy();
                    o.addProperty("contentUrl", "news/" + str(n, "id") + ".html");
                    l.add(o);
                }
            }
            Collections.sort(l, (x, y) -> str(y, "addTime").compareTo(str(x, "addTime")));
            JsonObject e = env(0, "");
            e.add("data", beans(news.class, page(l, r.i("pageNum", 1), r.i("pageSize", 20), e)));
            return e;
        });
        s.on("/hdweb/app/getPosting", r -> {
            JsonObject e = env(0, "");
            e.add("data", beans(VideoModel.class, page(s.where("videos", "type", r.s("type")), r.i("pageNum", 1), r.i("pageSize", 20), e)));
            return e;
        });
        s.on("/goodbook/catalog", r -> {
            JsonArray l = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject n : s.all("news")) {
                if (!seen.contains(str(n, "type"))) {
                    seen.add(str(n, "type"));
                    l.add(obj("id", str(n, "type"), "catalog", str(n, "title")));
                }
            }
            return obj("resultcode", "200", "reason", "success", "result", l);
        });
        // fishing certificates
        s.on("/hdweb/app/getFishcert", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : s.where("certs", "memberId", r.s("memberId"))) {
                JsonObject o = c.deepCopy();
                o.addProperty("QRCodeUrl", "qr/cert-" + str(c, "id") + ".png");
                l.add(bean(hdz.class, o));
            }
            return env("0", "", "data", l);
        });
        s.on("/hdweb/app/applyFishcert", a::applyCert);
        s.on("/dataservice/submitAppPicRecord", r -> {
            if (r.p.isEmpty() && r.files.isEmpty()) return env(1, "没有提交内容");
            JsonObject rec = obj("createTime", now());
            for (String k : r.p.keySet()) rec.addProperty(k, r.s(k));
            JsonArray pics = arr(rec, "pictures");
            for (StubServer.Upload u : r.files.values()) pics.add(s.keep(u));
            s.add("picRecords", rec);
            return env(0, "提交成功");
        });
    }

    // ---------------------------------------------------------------- sites

    JsonObject siteJson(JsonObject site) {
        JsonObject o = site.deepCopy();
        o.addProperty("appointNums", String.valueOf(s.where("siteBookings", "siteId", str(site, "id")).size()));
        return o;
    }

    /** A site booking as the screens read it: id is the site's, yyId the booking's. */
    JsonObject bookingJson(JsonObject b) {
        JsonObject site = s.find("sites", "id", str(b, "siteId"));
        return obj("id", str(site, "id"), "yyId", str(b, "id"), "yyDate", str(b, "yyDate"),
                "yyStatus", str(b, "yyDate").compareTo(today()) < 0 ? "1" : "0", "fishsite", bean(diaoc.class, siteJson(site)));
    }

    /** Why the site can't be booked on that day, or null. */
    private String siteCheck(JsonObject site, String d) {
        if (site == null) return "钓场不存在";
        if (d == null) return "请选择预约日期";
        if (d.compareTo(str(site, "openTime").substring(0, 10)) < 0 || d.compareTo(str(site, "closeTime").substring(0, 10)) > 0) return "请预约开放时间的日期！";
        if (d.compareTo(today()) < 0) return "不能预约过去的日期";
        int n = 0;
        for (JsonObject b : s.where("siteBookings", "siteId", str(site, "id"))) if (str(b, "yyDate").equals(d)) n++;
        return n >= num(site, "maxNum") ? "该钓场当天预约已满，请选择其他日期" : null;
    }

    private Object findSites(StubServer.Req r) {
        String key = r.s("keyWord");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject site : s.all("sites")) {
            if (inArea(site, r.s("area")) && (key.isEmpty() || (str(site, "name") + str(site, "address") + str(site, "fishes") + str(site, "remark")).contains(key))) {
                l.add(siteJson(site));
            }
        }
        String[] pos = r.s("position").split(",");
        Comparator<JsonObject> by = null;
        if (!r.s("sortScore").isEmpty()) by = Comparator.comparingDouble(o -> toDouble(str(o, "score"), 0));
        if (!r.s("sortHot").isEmpty()) by = Comparator.comparingInt(o -> num(o, "appointNums"));
        if (!r.s("sortRange").isEmpty() && pos.length == 2) {
            double lng = toDouble(pos[0], 0), lat = toDouble(pos[1], 0);
            by = Comparator.comparingDouble(o -> Math.hypot(toDouble(str(o, "lng"), 0) - lng, toDouble(str(o, "lat"), 0) - lat));
        }
        if (by != null) {
            String dir = r.s("sortScore") + r.s("sortHot") + (pos.length == 2 ? r.s("sortRange") : "");
            l.sort(dir.contains("desc") ? by.reversed() : by);
        }
        JsonObject e = env(0, "");
        e.add("data", beans(diaoc.class, page(l, r.i("pageNum", 1), r.i("pageSize", 20), e)));
        return e;
    }

    // ---------------------------------------------------------------- boats

    /** Paid bookings of a boat on a day (all days when d is null). */
    List<JsonObject> bookingsOn(String boatId, String d) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s.where("boatBookings", "boatId", boatId)) {
            if (b.get("paid").getAsBoolean() && (d == null || str(b, "yyDate").equals(d))) l.add(b);
        }
        return l;
    }

    /** Seats taken on that day; a charter takes the whole boat. */
    private int taken(JsonObject boat, String d) {
        int n = 0;
        for (JsonObject b : bookingsOn(str(boat, "id"), d)) {
            n += str(b, "buyType").equals("0") ? num(boat, "carryingNumber") : num(b, "spellNum");
        }
        return n;
    }

    private boolean chartered(JsonObject boat, String d) {
        for (JsonObject b : bookingsOn(str(boat, "id"), d)) if (str(b, "buyType").equals("0")) return true;
        return false;
    }

    String firstSite(JsonObject boat) {
        return str(boat, "iFishsiteId").split(",")[0];
    }

    /** A boat as the screens read it, with the seats taken on day d and the buy type asked for. */
    JsonObject hareJson(JsonObject boat, String d, String buyType) {
        JsonObject o = boat.deepCopy();
        o.addProperty("shipowerPhone", str(s.member(str(boat, "ownerId")), "phone"));
        o.addProperty("appointNums", String.valueOf(d == null ? 0 : taken(boat, d)));
        o.addProperty("orderSum", String.valueOf(bookingsOn(str(boat, "id"), null).size()));
        o.addProperty("buyType", buyType.isEmpty() ? str(boat, "buyTypes").split(",")[0] : buyType);
        List<String> names = new ArrayList<>();
        for (String id : str(boat, "iFishsiteId").split(",")) {
            JsonObject site = s.find("sites", "id", id);
            if (site != null) names.add(str(site, "name"));
        }
        o.addProperty("iSiteName", String.join(",", names));
        return o;
    }

    private Object findBoats(StubServer.Req r) {
        String d = day(r.s("queryDate")), bt = r.s("buyType"), from = hm(r.s("outseaStart")), to = hm(r.s("outseaEnd"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject boat : s.all("boats")) {
            boolean ok = inArea(boat, r.s("area")) && (bt.isEmpty() || Arrays.asList(str(boat, "buyTypes").split(",")).contains(bt))
                    && (r.s("shipType").isEmpty() || str(boat, "shipType").equals(r.s("shipType")))
                    && (r.s("fishsiteId").isEmpty() || Arrays.asList(str(boat, "iFishsiteId").split(",")).contains(r.s("fishsiteId")))
                    && (from.isEmpty() || str(boat, "outseaStart").compareTo(from) >= 0)
                    && (to.isEmpty() || str(boat, "outseaEnd").compareTo(to) <= 0);
            if (ok && d != null) {
                int free = num(boat, "carryingNumber") - taken(boat, d);
                ok = bt.equals("0") ? taken(boat, d) == 0 : !chartered(boat, d) && free >= Math.max(r.i("appointNums", 1), 1);
            }
            if (ok) l.add(hareJson(boat, d, bt));
        }
        JsonObject e = env(0, "");
        e.add("data", beans(hare.class, page(l, r.i("pageNum", 1), r.i("pageSize", 20), e)));
        return e;
    }

    /** Checks a boat booking request; returns the error text or the new booking (already stored). */
    private Object boatBooking(StubServer.Req r, boolean paid) {
        JsonObject m = s.member(r.s("memberId")), boat = s.find("boats", "id", r.s("shipId"));
        String d = day(r.s("yyDate")), bt = r.s("buyType");
        if (m == null) return "请先登录";
        if (boat == null) return "船只不存在";
        if (d == null) return "请选择预约日期";
        if (d.compareTo(today()) < 0) return "不能预约过去的日期";
        if (!Arrays.asList(str(boat, "buyTypes").split(",")).contains(bt)) return "该船不支持此预约方式";
        String wharf = r.s("wharfId"), run = hm(r.s("runTime"));
        int n = 0;
        double price, each = toDouble(str(boat, "discount"), toDouble(str(boat, "unitPrice"), 0));
        if (bt.equals("0")) {
            if (taken(boat, d) > 0) return "该船当天已被预约";
            if (run.isEmpty()) return "请选择出海时间";
            if (s.find("ports", "id", wharf) == null) return "请选择登船港口";
            price = each * num(boat, "runLimit");
        } else {
            n = r.i("spellNum", 0);
            if (chartered(boat, d)) return "该船当天已被包船";
            if (n <= 0) return "请填写拼船人数";
            if (taken(boat, d) + n > num(boat, "carryingNumber")) return "剩余人数不足";
            if (wharf.isEmpty()) wharf = str(boat, "portId");
            price = each * n;
        }
        String site = s.find("siteBookings", "id", r.s("fishsiteAppId")) != null ? r.s("fishsiteAppId") : "";
        return s.add("boatBookings", obj("boatId", num(boat, "id"), "memberId", num(m, "id"), "buyType", bt, "yyDate", d, "runTime", run,
                "wharfId", wharf, "spellNum", String.valueOf(n), "fishsiteAppId", site, "totalPrice", money(price), "paid", paid));
    }

    JsonObject boatBookingJson(JsonObject b) {
        JsonObject boat = s.find("boats", "id", str(b, "boatId"));
        JsonObject site = s.find("siteBookings", "id", str(b, "fishsiteAppId"));
        JsonObject wharf = s.find("ports", "id", str(b, "wharfId"));
        String bt = str(b, "buyType"), d = str(b, "yyDate");
        boolean full = bt.equals("0") || taken(boat, d) >= num(boat, "runLimit");
        return (JsonObject) bean(yydate.class, obj("yyId", str(b, "id"), "ship", hareJson(boat, d, bt),
                "yyDate", d + " " + (str(b, "runTime").isEmpty() ? str(boat, "outseaStart") : str(b, "runTime")),
                "totalPrice", str(b, "totalPrice"), "wharfName", str(wharf, "wharfName"), "fishsiteAppId", str(b, "fishsiteAppId"),
                "buyType", bt, "spellStatus", full ? "3" : "2",
                "fishsiteAddress", str(s.find("sites", "id", site != null ? str(site, "siteId") : firstSite(boat)), "address")));
    }

    /** The boats of the list that sail on day d (have paid bookings), with that day's seats. */
    private Object sailing(List<JsonObject> boats, String d) {
        if (d == null) return env(1, "请选择日期");
        JsonArray out = new JsonArray();
        for (JsonObject boat : boats) {
            List<JsonObject> l = bookingsOn(str(boat, "id"), d);
            if (!l.isEmpty()) out.add(bean(hare.class, hareJson(boat, d, str(l.get(0), "buyType"))));
        }
        return env(0, "", "data", out, "isLastPage", true);
    }

    private Object points(String coll, String area) {
        JsonArray l = new JsonArray();
        for (JsonObject p : s.all(coll)) {
            if (!inArea(p, area)) continue;
            JsonObject o = p.deepCopy();
            if (!o.has("name")) o.addProperty("name", str(p, "wharfName"));
            if (!o.has("wharfName")) o.addProperty("wharfName", str(p, "name"));
            l.add(bean(wharf.class, o));
        }
        return env("0", "", "data", l);
    }

    // ---------------------------------------------------------------- certificates

    private Object applyCert(StubServer.Req r) {
        JsonObject m = s.member(r.s("memberId"));
        if (m == null) return env(1, "请先登录");
        if (r.s("realName").isEmpty()) return env(1, "请输入姓名");
        if (!r.s("idNum").matches("\\d{17}[\\dXx]")) return env(1, "身份证号不正确");
        JsonObject c = s.find("cities", "citycode", r.s("area"));
        if (c == null) return env(1, "请选择申请地区");
        JsonElement terms = s.db.getAsJsonObject("dicts").get("fishcert_type");
        boolean known = false;
        for (JsonElement t : terms.getAsJsonArray()) known |= str(t.getAsJsonObject(), "dictValue").equals(r.s("term"));
        if (!known) return env(1, "请选择证书期限");
        if (r.files.get("idfront") == null || r.files.get("idback") == null) return env(1, "请上传身份证正反面照片");
        int years = r.i("term", 0);
        String due = years == 0 ? "永久" : java.time.LocalDate.now().plusYears(years).toString();
        JsonObject cert = s.add("certs", obj("memberId", num(m, "id"), "status", "0", "realName", r.s("realName"), "idNum", r.s("idNum"),
                "phoneNum", r.s("phoneNum"), "area", r.s("area"), "term", r.s("term"), "certOrgan", str(c, "deptName") + "海洋发展局",
                "dueTime", due, "idfront", s.keep(r.files.get("idfront")), "idback", s.keep(r.files.get("idback"))));
        cert.addProperty("certNum", r.s("area") + now().substring(0, 4) + String.format("%06d", num(cert, "id")));
        return env(0, "申请已提交，请等待审核", "data", num(cert, "id"));
    }
}
