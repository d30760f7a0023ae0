// Stand-in backend, part 1: members (login, registration, codes, profile, avatar, sign-in, points),
// follows, the posts feed with likes, comments and replies, articles and groups. Success is code 3
// (or "3"/"2"/"-2"/1 where the screens check those), failure -1.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.zhhd.http.retrofit.bean.User;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.beans.fans;
import com.hjq.zhhd.ui.bean.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static server.StubServer.*;

/**
 * Binds each member, post, article and group route to a handler on the given server, through one
 * instance made in register(). Each handler reads request fields, looks up and edits the server's
 * JSON collections in place (members, follows, posts, news, groups, signIns, scoreRecords), then
 * returns an env reply. Paged lists are built by calling page with the same reply object that is
 * returned. sendCode stores a code in smsCodes, and codeOk checks it, so a code must be requested
 * before registration, password reset or a phone change; those handlers clear the code once it has
 * been used. Posts and articles share the same like, comment, reply and delete handlers, which act
 * on the likers array and on the comments arrays with their nested replies, and both go out
 * through postJson and commentJson.
 */
final class MemberApi {
    private final StubServer s;

    private MemberApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MemberApi a = new MemberApi(s);
        // login and registration
        s.on("/memberApp/qqWeChatLogin", r -> {
            JsonObject m = r.s("openid").isEmpty() ? null : s.find("members", "openid", r.s("openid"));
            return m == null ? env("-2", "该账号尚未注册，请完善资料") : env("3", "登录成功", "data", bean(User.class, m));
        });
        s.on("/memberApp/login", r -> {
            JsonObject m = s.find("members", "phone", r.s("phone"));
            return m != null && !r.s("password").isEmpty() && r.s("password").equals(str(m, "password"))
                    ? env("3", "登录成功", "data", bean(User.class, m)) : env("-1", "手机号或密码错误");
        });
        s.on("/memberApp/qqWxRegisterNew", a::registerNew);
        s.on("/memberApp/qqWxRegister", r -> a.register(r, r.s("nickName"), r.s("avatar"), ""));
        s.on("/memberApp/register", r -> a.register(r, r.s("nickName"), "", r.s("password")));
        // verification codes and account changes
        s.on("/memberApp/getCodeForApp", r -> a.sendCode(r.s("phone"), r.i("type", 0)));
        s.on("/jeesns/memberApp/getCodeForApp", r -> a.sendCode(r.s("email"), r.i("type", 0)));
        s.on("/memberApp/checkDxyzm", r -> a.codeOk(r.s("phone"), r.s("dxyzm")) ? env(3, "验证通过") : env(-1, "验证码错误"));
        s.on("/memberApp/resetPwdForApp", r -> {
            JsonObject m = s.find("members", "phone", r.s("phone"));
            if (m == null) return env(-1, "该手机号未注册");
            if (!a.codeOk(r.s("phone"), r.s("validateCode"))) return env(-1, "验证码错误");
            if (r.s("password").isEmpty() || !r.s("password").equals(r.s("repassword"))) return env(-1, "两次输入的密码不一致");
            m.addProperty("password", r.s("password"));
            s.smsCodes.remove(r.s("phone"));
            return env(3, "密码已重置");
        });
        s.on("/jeesns/memberApp/updatePwd", r -> {
            JsonObject m = s.member(r.s("memberId"));
            if (m == null) return env(-1, "用户不存在");
            if (!r.s("originPwd").equals(str(m, "password"))) return env(-1, "原密码错误");
            if (r.s("newPwd").isEmpty() || !r.s("newPwd").equals(r.s("confirmPwd"))) return env(-1, "两次输入的密码不一致");
            m.addProperty("password", r.s("newPwd"));
            return env(3, "密码修改成功");
        });
        s.on("/memberApp/changePhoneForApp", r -> {
            JsonObject m = s.member(r.s("loginMemberId"));
            if (m == null) return env(-1, "用户不存在");
            if (!a.codeOk(r.s("phone"), r.s("validateCode"))) return env(-1, "验证码错误");
            JsonObject other = s.find("members", "phone", r.s("phone"));
            if (other != null && other != m) return env(-1, "该手机号已被使用");
            m.addProperty("phone", r.s("phone"));
            s.smsCodes.remove(r.s("phone"));
            return env(3, "手机号修改成功", "data", r.s("phone"));
        });
        s.on("/memberApp/editBaseInfo", r -> {
            JsonObject m = s.member(r.s("loginMemberId"));
            if (m == null) return env(-1, "用户不存在");
            if (r.s("name").isEmpty()) return env(-1, "昵称不能为空");
            m.addProperty("name", r.s("name"));
            m.addProperty("introduce", r.s("introduce"));
            return env(3, "修改成功");
        });
        s.on("/memberApp/updateAvatar", r -> {
            if (r.files.isEmpty()) return env(-1, "请选择头像图片");
            // A user not yet registered (id 0) gets the address to send with the registration.
            String url = s.keep(r.files.values().iterator().next());
            JsonObject m = s.member(r.s("loginMemberId"));
            if (m != null) m.addProperty("avatar", url);
            return env(3, url);
        });
        // sign-in, points and ranks
        s.on("/memberApp/signIn", a::signIn);
        s.on("/memberApp/getMyScoreStar", r -> {
            JsonObject m = s.member(r.s("loginMemberId"));
            if (m == null) return env(-1, "用户不存在");
            int score = num(m, "score");
            String[] stars = {"一星", "二星", "三星", "四星", "五星"};
            return env(3, "", "star", stars[score < 100 ? 0 : score < 200 ? 1 : score < 500 ? 2 : score < 1000 ? 3 : 4], "score", score);
        });
        s.on("/memberApp/getMyScoreDetail", r -> {
            JsonObject m = s.member(r.s("memberId"));
            if (m == null) return env("-1", "用户不存在");
            List<JsonObject> l = s.where("scoreRecords", "memberId", str(m, "id"));
            Collections.reverse(l);
            JsonObject e = env("3", "", "totalScore", num(m, "score"));
            e.add("data", beans(bean.class, page(l, r.i("pageNo", 1), r.i("pageSize", 20), e)));
            return e;
        });
        s.on("/jeesns/memberApp/scoreRank", a::rank);
        s.on("/jeesns/memberApp/getMyMessage", a::messages);
        // member pages, follows and fans
        s.on("/memberApp/getMemberInfo", r -> {
            JsonObject m = s.member(r.s("memberId"));
            if (m == null) return env(-1, "用户不存在");
            JsonObject d = a.counts(m);
            for (String k : new String[]{"id", "name", "avatar", "sex", "introduce", "score", "address", "roleid"}) {
                put(d, k, m.get(k));
            }
            d.addProperty("isFollow", a.follows(r.s("loginMemberId"), str(m, "id")) ? 1 : 0);
            return env(3, "", "data", d);
        });
        s.on("/hdweb/app/map/getMyData", r -> {
            JsonObject m = s.member(r.s("memberId"));
            return m == null ? env("-1", "用户不存在") : env("3", "", "data", a.counts(m));
        });
        s.on("/hdweb/app/map/follows/*", r -> {
            JsonObject me = s.member(r.s("memberId")), who = s.member(r.tail);
            if (me == null) return env(-1, "请先登录");
            if (who == null) return env(-1, "用户不存在");
            if (me == who) return env(-1, "不能关注自己");
            for (JsonObject f : s.where("follows", "memberId", str(me, "id"))) {
                if (str(f, "followWhoId").equals(str(who, "id"))) {
                    s.remove("follows", f);
                    return env(0, "已取消关注");
                }
            }
            s.db.getAsJsonArray("follows").add(obj("memberId", num(me, "id"), "followWhoId", num(who, "id")));
            return env(1, "关注成功");
        });
        s.on("/hdweb/app/map/getMyFavorMemberList", r -> a.fansList(r, true));
        s.on("/hdweb/app/map/getMyFansList", r -> a.fansList(r, false));
        // posts
        s.on("/weiboApp/list1", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : a.posts()) {
                if (r.s("hdtype").isEmpty() || str(p, "hdtype").equals(r.s("hdtype"))) l.add(p);
            }
            JsonObject e = env("0", "");
            e.add("data", a.postList(page(l, r.i("pageNum", 1), 20, e), r.s("loginMemberId")));
            return e;
        });
        s.on("/weiboApp/getMyWeiboList", r -> {
            if (s.member(r.s("memberId")) == null) return env("-1", "用户不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : a.posts()) {
                if (str(p, "memberId").equals(r.s("memberId"))) l.add(p);
            }
            JsonObject e = env("3", "");
            e.add("data", a.postList(page(l, r.i("pageNo", 1), r.i("pageSize", 20), e), r.s("loginMemberId")));
            return e;
        });
        s.on("/jeesns/weiboApp/getWeiboDetailInfo", r -> a.detail("posts", r.s("weiboId"), r.s("loginMemberId")));
        s.on("/jeesns/groupApp/getGroupTopicDetail", r -> a.detail("posts", r.s("topicId"), r.s("loginMemberId")));
        s.on("/weiboApp/publish", a::publish);
        s.on("/weiboApp/publishNew", a::publish);
        s.on("/weiboApp/delete", r -> {
            JsonObject p = s.find("posts", "id", r.s("weiboId"));
            if (p == null) return env(-1, "动态不存在");
            if (!str(p, "memberId").equals(r.s("memberId"))) return env(-1, "只能删除自己的动态");
            s.remove("posts", p);
            return env(1, "删除成功");
        });
        s.on("/weiboApp/favor", r -> a.like("posts", r.s("weiboId"), r.s("loginMemberId")));
        s.on("/jeesns/groupApp/favor/*", r -> a.like("posts", r.tail, r.s("loginMemberId")));
        s.on("/articleApp/favor/*", r -> a.like("news", r.tail, r.s("loginMemberId")));
        s.on("/weiboApp/comment", r -> a.comment("posts", r.s("id"), r.s("loginMemberId"), r.s("content")));
        s.on("/jeesns/groupApp/saveTopicComment", r -> a.comment("posts", r.s("topicId"), r.s("loginMemberId"), r.s("content")));
        s.on("/articleApp/comment", r -> a.comment("news", r.s("id"), r.s("loginMemberId"), r.s("content")));
        s.on("/weiboApp/replyComment", r -> a.reply("posts", r.s("weiboId"), r));
        s.on("/jeesns/groupApp/replyTopicComment", r -> a.reply("posts", r.s("groupTopicId"), r));
        s.on("/jeesns/articleApp/replyComment", r -> a.reply("news", r.s("articleId"), r));
        s.on("/weiboApp/deleteWeiboComment", r -> a.deleteComment("posts", r));
        s.on("/jeesns/groupApp/deleteTopicComment", r -> a.deleteComment("posts", r));
        s.on("/articleApp/deleteComment", r -> a.deleteComment("news", r));
        // articles (the news items) and groups
        s.on("/jeesns/articleApp/detail", r -> a.detail("news", r.s("id"), r.s("loginMemberId")));
        s.on("/articleApp/commentList", r -> {
            JsonObject n = s.find("news", "id", r.s("id"));
            if (n == null) return env(-1, "文章不存在");
            JsonObject e = env(3, "");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement c : arr(n, "comments")) l.add(c.getAsJsonObject());
            JsonArray out = new JsonArray();
            for (JsonObject c : page(l, r.i("pageNo", 1), 10, e)) out.add(a.commentJson(c));
            e.add("data", out);
            return e;
        });
        s.on("/jeesns/groupApp/getAllGroupList", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject g : s.all("groups")) l.add(a.groupJson(g, r.s("memberId")));
            return env(3, "", "data", l);
        });
        s.on("/jeesns/groupApp/getGroupDetail", r -> {
            JsonObject g = s.find("groups", "id", r.s("groupId"));
            if (g == null) return env(-1, "群组不存在");
            JsonObject d = a.groupJson(g, r.s("memberId"));
            d.add("topics", a.postList(s.where("posts", "groupId", str(g, "id")), r.s("memberId")));
            return env(3, "", "data", d);
        });
        s.on("/hdweb/app/map/followGroup", r -> {
            JsonObject g = s.find("groups", "id", r.s("groupId"));
            if (g == null) return env(-1, "群组不存在");
            if (s.member(r.s("memberId")) == null) return env(-1, "请先登录");
            JsonArray f = arr(g, "followers");
            boolean in = contains(f, r.s("memberId"));
            if (r.s("type").equals("1") && !in) f.add(r.i("memberId", 0));
            if (!r.s("type").equals("1") && in) drop(f, r.s("memberId"));
            return env(3, r.s("type").equals("1") ? "已加入群组" : "已退出群组");
        });
        s.on("/jeesns/groupApp/createNewGroup", r -> {
            JsonObject m = s.member(r.s("creatorMember.id"));
            if (m == null) return env(-1, "请先登录");
            if (r.s("name").isEmpty()) return env(-1, "请填写群组名称");
            JsonObject g = obj("name", r.s("name"), "introduce", r.s("introduce"), "creatorId", num(m, "id"),
                    "canPost", r.i("canPost", 1), "topicReview", r.i("topicReview", 0),
                    "logo", r.files.isEmpty() ? "img/group-new.png" : s.keep(r.files.values().iterator().next()));
            arr(g, "followers").add(num(m, "id"));
            s.add("groups", g);
            return env(3, "创建成功", "data", num(g, "id"));
        });
        s.on("/jeesns/groupApp/getMyGroup", r -> {
            JsonArray mine = new JsonArray(), followed = new JsonArray();
            for (JsonObject g : s.all("groups")) {
                if (str(g, "creatorId").equals(r.s("memberId"))) mine.add(a.groupJson(g, r.s("memberId")));
                else if (contains(arr(g, "followers"), r.s("memberId"))) followed.add(a.groupJson(g, r.s("memberId")));
            }
            return env(3, "", "data", obj("myCreateGroups", mine, "myFollowGroups", followed));
        });
    }

    // ---------------------------------------------------------------- members

    private Object registerNew(StubServer.Req r) {
        JsonObject in;
        try {
            in = new JsonParser().parse(r.s("member")).getAsJsonObject();
        } catch (RuntimeException e) {
            return env("-1", "资料格式错误");
        }
        String openid = str(in, "openid"), phone = str(in, "phone");
        if (openid.isEmpty()) return env("-1", "请先通过QQ或微信登录");
        if (!phone.matches("1\\d{10}")) return env("-1", "请正确输入手机号");
        JsonObject m = s.find("members", "openid", openid), other = s.find("members", "phone", phone);
        if (other != null && other != m) return env("-1", "该手机号已被其他账号使用");
        if (m == null) m = newMember(openid);
        String[][] map = {{"name", "name"}, {"avatar", "avatar"}, {"phone", "phone"}, {"cardname", "cardName"}, {"sex", "sex"},
                {"cardid", "cardId"}, {"fishingyear", "fishingYear"}, {"goodat", "goodat"}, {"maxscore", "maxScore"}};
        for (String[] k : map) {
            if (in.has(k[1])) m.addProperty(k[0], str(in, k[1]));
        }
        m.addProperty("address", str(in, "addprovince") + "," + str(in, "addcity") + "," + str(in, "addarea"));
        return env("2", "保存成功", "data", bean(User.class, m));
    }

    private Object register(StubServer.Req r, String name, String avatar, String password) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) return env(-1, "请正确输入手机号");
        if (!codeOk(phone, r.s("dxyzm"))) return env(-1, "验证码错误");
        if (s.find("members", "phone", phone) != null) return env(-1, "该手机号已注册");
        if (!r.s("openid").isEmpty() && s.find("members", "openid", r.s("openid")) != null) return env(-1, "该账号已注册");
        JsonObject m = newMember(r.s("openid"));
        m.addProperty("phone", phone);
        m.addProperty("name", name.isEmpty() ? "渔友" + str(m, "id") : name);
        m.addProperty("avatar", avatar);
        m.addProperty("password", password);
        s.smsCodes.remove(phone);
        return env(3, "注册成功", "data", bean(User.class, m));
    }

    private JsonObject newMember(String openid) {
        JsonObject m = s.add("members", obj("openid", openid, "roleid", "0", "isAdmin", "0", "score", "0", "maxscore", "0",
                "fishingyear", "0", "phone", "", "name", "", "avatar", "", "sex", "", "address", "", "cardname", "", "cardid", "", "goodat", ""));
        m.addProperty("token", "tk-" + str(m, "id"));
        return m;
    }

    private Object sendCode(String phone, int type) {
        if (!phone.matches("1\\d{10}")) return env(-1, "请正确输入手机号");
        boolean known = s.find("members", "phone", phone) != null;
        if ((type == 1 || type == 3) && known) return env(-1, "该手机号已被使用");
        if ((type == 2 || type == 4) && !known) return env(-1, "该手机号未注册");
        String code = String.format("%06d", new Random().nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[stub server] verification code for " + phone + ": " + code);
        return env(3, "验证码已发送");
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(phone));
    }

    private Object signIn(StubServer.Req r) {
        JsonObject m = s.member(r.s("memberId"));
        if (m == null) return env(-1, "用户不存在");
        for (JsonObject x : s.where("signIns", "memberId", str(m, "id"))) {
            if (str(x, "date").equals(today())) return env(-1, "今天已经签到过了");
        }
        s.add("signIns", obj("memberId", num(m, "id"), "date", today()));
        s.add("scoreRecords", obj("memberId", num(m, "id"), "name", "每日签到", "score", "5", "createTime", now()));
        m.addProperty("score", String.valueOf(num(m, "score") + 5));
        return env(3, "签到成功，积分+5", "data", num(m, "score"));
    }

    private Object rank(StubServer.Req r) {
        List<JsonObject> l = s.all("members");
        Collections.sort(l, (x, y) -> num(y, "score") - num(x, "score"));
        List<JsonObject> rows = new ArrayList<>();
        JsonObject mine = null;
        for (int i = 0; i < l.size(); i++) {
            JsonObject row = obj("rank", i + 1, "memberId", num(l.get(i), "id"), "name", str(l.get(i), "name"),
                    "avatar", str(l.get(i), "avatar"), "score", num(l.get(i), "score"));
            rows.add(row);
            if (str(l.get(i), "id").equals(r.s("loginMemberId"))) mine = row;
        }
        JsonObject e = env(3, "", "myRank", mine);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(rows, r.i("pageNo", 1), r.i("pageSize", 20), e)) out.add(o);
        e.add("list", out);
        return e;
    }

    /** The member's messages: comments and replies others left on the member's posts, newest first. */
    private Object messages(StubServer.Req r) {
        JsonObject m = s.member(r.s("memberId"));
        if (m == null) return env(-1, "用户不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.where("posts", "memberId", str(m, "id"))) {
            for (JsonElement ce : arr(p, "comments")) {
                JsonObject c = ce.getAsJsonObject();
                if (!str(c, "memberId").equals(str(m, "id"))) l.add(message(p, c, "评论了你的动态"));
                for (JsonElement re : arr(c, "replies")) {
                    JsonObject rp = re.getAsJsonObject();
                    if (str(rp, "replyUserId").equals(str(m, "id"))) l.add(message(p, rp, "回复了你"));
                }
            }
        }
        Collections.sort(l, (x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        JsonObject e = env(3, "");
        JsonArray out = new JsonArray();
        for (JsonObject o : page(l, r.i("pageNo", 1), r.i("pageSize", 20), e)) out.add(o);
        e.add("data", out);
        return e;
    }

    private JsonObject message(JsonObject post, JsonObject c, String what) {
        JsonObject from = s.member(str(c, "memberId"));
        return obj("id", num(c, "id"), "weiboId", num(post, "id"), "fromMemberId", num(c, "memberId"), "fromName", str(from, "name"),
                "fromAvatar", str(from, "avatar"), "content", str(from, "name") + what + "：" + str(c, "content"), "createTime", str(c, "createTime"));
    }

    private JsonObject counts(JsonObject m) {
        String id = str(m, "id");
        return obj("myFavorCount", s.where("follows", "memberId", id).size(), "myFansCount", s.where("follows", "followWhoId", id).size(),
                "myWeiboCount", s.where("posts", "memberId", id).size());
    }

    private boolean follows(String who, String whom) {
        for (JsonObject f : s.where("follows", "memberId", who)) {
            if (str(f, "followWhoId").equals(whom)) return true;
        }
        return false;
    }

    private Object fansList(StubServer.Req r, boolean following) {
        JsonObject m = s.member(r.s("loginMemberId"));
        if (m == null) return env(-1, "用户不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : s.where("follows", following ? "memberId" : "followWhoId", str(m, "id"))) {
            JsonObject o = s.member(str(f, following ? "followWhoId" : "memberId"));
            if (o != null) {
                l.add(obj("id", num(o, "id"), "name", str(o, "name"), "avatar", str(o, "avatar"),
                        "isFollow", following || follows(str(m, "id"), str(o, "id")) ? 1 : 0));
            }
        }
        JsonObject e = env(3, "");
        e.add("data", beans(fans.class, page(l, r.i("pageNo", 1), r.i("pageSize", 20), e)));
        return e;
    }

    // ---------------------------------------------------------------- posts, comments, likes

    private List<JsonObject> posts() {
        List<JsonObject> l = s.all("posts");
        Collections.sort(l, (x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return l;
    }

    private JsonArray postList(List<JsonObject> l, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject p : l) a.add(bean(WeiBo.class, postJson(p, viewer)));
        return a;
    }

    /** A post (or an article) as the feed shows it, seen by viewer. */
    private JsonObject postJson(JsonObject p, String viewer) {
        JsonObject o = p.deepCopy();
        JsonObject author = s.member(str(p, "memberId"));
        o.addProperty("memberName", str(author, "name"));
        o.addProperty("memberAvatar", str(author, "avatar"));
        JsonArray likers = arr(p, "likers"), names = new JsonArray(), comments = new JsonArray();
        for (JsonElement id : likers) names.add(obj("name", str(s.member(id.getAsString()), "name")));
        for (JsonElement c : arr(p, "comments")) comments.add(commentJson(c.getAsJsonObject()));
        o.addProperty("favor", likers.size());
        o.addProperty("isFavor", contains(likers, viewer) ? 1 : 0);
        o.add("favorMemberList", names);
        o.add("comment", comments);
        o.remove("comments");
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject o = obj("id", num(c, "id"), "memberId", num(c, "memberId"), "memberName", str(s.member(str(c, "memberId")), "name"),
                "content", str(c, "content"), "createTime", str(c, "createTime"));
        JsonArray replies = new JsonArray();
        for (JsonElement re : arr(c, "replies")) {
            JsonObject rp = re.getAsJsonObject();
            replies.add(obj("id", num(rp, "id"), "memberId", num(rp, "memberId"), "memberName", str(s.member(str(rp, "memberId")), "name"),
                    "replyUserName", str(s.member(str(rp, "replyUserId")), "name"), "content", str(rp, "content"), "createTime", str(rp, "createTime")));
        }
        o.add("replyList", replies);
        return o;
    }

    private Object detail(String coll, String id, String viewer) {
        JsonObject t = s.find(coll, "id", id);
        if (t == null) return env(-1, "内容不存在");
        return env(3, "", "data", postJson(t, viewer));
    }

    private Object publish(StubServer.Req r) {
        JsonObject m = s.member(r.s("loginMemberId").isEmpty() ? r.s("memberId") : r.s("loginMemberId"));
        if (m == null) return env(-1, "请先登录");
        JsonArray pics = new JsonArray();
        String video = "";
        for (StubServer.Upload u : r.files.values()) {
            String url = s.keep(u);
            if (u.isVideo()) video = url;
            else pics.add(obj("path", url, "thumbnailPath", url));
        }
        if (r.s("content").isEmpty() && pics.size() == 0 && video.isEmpty()) return env(-1, "请输入内容或添加图片");
        JsonObject p = s.add("posts", obj("memberId", num(m, "id"), "hdtype", r.s("hdtype").isEmpty() ? "1" : r.s("hdtype"),
                "groupId", r.i("groupId", 0), "content", r.s("content"), "createTime", now(), "location", r.s("location"),
                "videoUrl", video, "videoImageUrl", video.isEmpty() ? "" : "img/video-cover.png", "pictures", pics,
                "likers", new JsonArray(), "comments", new JsonArray()));
        return env(3, "发布成功", "data", num(p, "id"));
    }

    private Object like(String coll, String id, String memberId) {
        JsonObject t = s.find(coll, "id", id);
        if (t == null) return env(-1, "内容不存在");
        JsonObject m = s.member(memberId);
        if (m == null) return env(-1, "请先登录");
        JsonArray likers = arr(t, "likers");
        if (contains(likers, memberId)) {
            drop(likers, memberId);
            return env(3, "已取消点赞", "data", 0);
        }
        likers.add(num(m, "id"));
        return env(3, "点赞成功", "data", 1);
    }

    private Object comment(String coll, String id, String memberId, String content) {
        JsonObject t = s.find(coll, "id", id);
        if (t == null) return env(-1, "内容不存在");
        if (s.member(memberId) == null) return env(-1, "请先登录");
        if (content.isEmpty()) return env(-1, "请输入评论");
        int cid = s.nextSeq();
        arr(t, "comments").add(obj("id", cid, "memberId", toInt(memberId, 0), "content", content, "createTime", now(), "replies", new JsonArray()));
        return env(3, "评论成功", "data", cid);
    }

    private Object reply(String coll, String id, StubServer.Req r) {
        JsonObject t = s.find(coll, "id", id);
        if (t == null) return env(-1, "内容不存在");
        if (s.member(r.s("memberId")) == null) return env(-1, "请先登录");
        if (r.s("content").isEmpty()) return env(-1, "请输入回复内容");
        for (JsonElement ce : arr(t, "comments")) {
            JsonObject c = ce.getAsJsonObject();
            if (str(c, "id").equals(r.s("replyCommentId"))) {
                int rid = s.nextSeq();
                int to = s.member(r.s("replyUserId")) != null ? r.i("replyUserId", 0) : num(c, "memberId");
                arr(c, "replies").add(obj("id", rid, "memberId", r.i("memberId", 0), "replyUserId", to, "content", r.s("content"), "createTime", now()));
                return env(3, "回复成功", "data", rid);
            }
        }
        return env(-1, "评论不存在");
    }

    /** Deletes a comment or a reply by its id; only its author may. */
    private Object deleteComment(String coll, StubServer.Req r) {
        for (JsonObject t : s.all(coll)) {
            JsonArray comments = arr(t, "comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                JsonArray replies = arr(c, "replies");
                JsonObject hit = str(c, "id").equals(r.s("commentId")) ? c : null;
                int ri = -1;
                for (int j = 0; hit == null && j < replies.size(); j++) {
                    if (str(replies.get(j).getAsJsonObject(), "id").equals(r.s("commentId"))) {
                        hit = replies.get(j).getAsJsonObject();
                        ri = j;
                    }
                }
                if (hit == null) continue;
                if (!str(hit, "memberId").equals(r.s("memberId"))) return env(-1, "只能删除自己的评论");
                if (ri >= 0) replies.remove(ri);
                else comments.remove(i);
                return env(3, "删除成功");
            }
        }
        return env(-1, "评论不存在");
    }

    private JsonObject groupJson(JsonObject g, String viewer) {
        JsonArray f = arr(g, "followers");
        return obj("id", num(g, "id"), "name", str(g, "name"), "introduce", str(g, "introduce"), "logo", str(g, "logo"),
                "creatorId", num(g, "creatorId"), "creatorName", str(s.member(str(g, "creatorId")), "name"), "canPost", num(g, "canPost"),
                "topicReview", num(g, "topicReview"), "followNum", f.size(), "isFollow", contains(f, viewer) ? 1 : 0,
                "topicNum", s.where("posts", "groupId", str(g, "id")).size());
    }
}
