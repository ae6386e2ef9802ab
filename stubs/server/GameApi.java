// Stand-in for the game app's server API (api/<name>, dot.gif, the pay API, api/rehtml) and the cartoon
// app's config. Its state lives in memory, seeded from seed.json beside it: what a request changes
// (users, codes, points, comments, posts, feedback, messages, rooms...) is what a later request reads.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameApi {
    /** Keys under which the list models (DataListBean, HomeInfo, BaseInfo, EmuHotInfo, QudaoAdInfo...) read games. */
    private static final String[] GAME_KEYS = {"data", "list", "downlist", "tuijian", "theylist", "tipslist",
            "hot", "thisweek", "childhood", "recalllist"};

    final JSONObject db;
    final String host;
    int roomPort;
    /** The SMS inbox: the last code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Every request received, in order: {path, host, params}. */
    final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** Files uploaded, by the path they are served under. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random draw;
    private int nextId = 1;

    GameApi(String seedJson, String host) {
        this.db = JSON.parseObject(seedJson, Feature.OrderedField);
        this.host = host;
        this.draw = new Random(db.getLongValue("drawSeed"));
        for (JSONObject g : objects("games")) {
            String id = g.getString("id");
            boolean emu = g.getBooleanValue("isEmu"), h5 = g.getBooleanValue("ish5");
            g.put("isEmu", emu);
            g.put("ish5", h5);
            g.putIfAbsent("isnetwork", false);
            g.putIfAbsent("logo", "$HOST/img/icon/" + id + ".png");
            g.putIfAbsent("thumb", "$HOST/img/thumb/" + id + ".png");
            g.putIfAbsent("gamepic", "$HOST/img/pic/" + id + ".png");
            g.putIfAbsent("adlogo", "$HOST/img/ad/" + id + ".png");
            g.putIfAbsent("imgurl", "$HOST/img/shot/" + id + "-1.png@@@$HOST/img/shot/" + id + "-2.png");
            g.putIfAbsent("screen", "1");
            g.putIfAbsent("summary", g.getString("briefsummary"));
            g.putIfAbsent("specialtips", g.getString("tagname"));
            g.putIfAbsent("exts", "");
            if (!h5) {
                String file = emu ? "$HOST/files/rom/" + id + ".zip" : "$HOST/files/apk/" + id + ".apk";
                g.putIfAbsent("downurl", file);
                g.putIfAbsent("newdownurl", file);
                g.putIfAbsent("isext", "apk");
            }
            if (emu) {
                g.putIfAbsent("moniqiurl", "$HOST/files/core/" + id + ".zip");
                g.putIfAbsent("moniqifilesize", "1K");
            }
        }
        for (JSONObject u : objects("users")) {
            u.putIfAbsent("phoneSign", "");
        }
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers api/<name> (or dot.gif as "dot.gif"); the result is serialized to JSON by the caller. */
    synchronized Object handle(String name, Map<String, String> p, byte[] file, String fileName) {
        JSONObject stat = obj("static").getJSONObject(name);
        if (stat != null) {
            return staticAnswer(name, stat, p);
        }
        JSONObject u = null;
        switch (name) {
            case "config":
                return cartoonConfig();
            // ---------------- game lists
            case "newgamedetail": {
                JSONObject g = game(first(p, "appid", "game_id"));
                if (g == null) return fail("游戏不存在");
                return ok("ok").fluentPut("list", JSON.toJSONString(g)).fluentPut("changshang", "").fluentPut("commentlist", "[]");
            }
            case "showvideoplay": {
                List<JSONObject> found = new ArrayList<>();
                String key = q(p, "keyword"), tag = q(p, "biaoqian");
                for (JSONObject g : objects("games")) {
                    if (!key.isEmpty() && s(g, "name").contains(key) || !tag.isEmpty() && s(g, "tagname").contains(tag)) {
                        found.add(g);
                    }
                }
                return ok("ok").fluentPut("list", JSON.toJSONString(page(found, p)))
                        .fluentPut("count", String.valueOf(found.size())).fluentPut("totalpage", pages(found.size()));
            }
            case "newsearchkey": {
                boolean first = q(p, "reqPageNum").isEmpty() || "1".equals(q(p, "reqPageNum"));
                JSONArray words = first ? db.getJSONArray("hotwords") : new JSONArray();
                return ok("ok").fluentPut("remen", words).fluentPut("searc", words).fluentPut("totalpage", "1");
            }
            case "gamesearch": {
                JSONArray names = new JSONArray();
                for (JSONObject g : objects("games")) {
                    if (!q(p, "wd").isEmpty() && s(g, "name").contains(q(p, "wd"))) {
                        names.add(new JSONObject().fluentPut("id", g.getString("id")).fluentPut("title", g.getString("name")));
                    }
                }
                return ok("ok").fluentPut("data", names);
            }
            case "recommendclass":
                return classifies();
            case "newsokey":
                return new JSONArray(new ArrayList<Object>(page(gamesFor(name, p), p)));
            case "getoldnamelist": {
                List<String> old = Arrays.asList(q(p, "oldnamelist").split(","));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : objects("games")) {
                    if (old.contains(s(g, "newbaoname"))) found.add(g);
                }
                return ok("ok").fluentPut("data", found);
            }
            case "newmodels": {
                JSONArray models = new JSONArray();
                for (JSONObject m : objects("models")) {
                    if (q(p, "type").equals(s(m, "type"))) models.add(m);
                }
                return ok("ok").fluentPut("data", models);
            }
            case "newspecial": {
                List<JSONObject> subjects = objects("subjects");
                return ok("ok").fluentPut("list", page(subjects, p)).fluentPut("slist", db.getJSONArray("slist"))
                        .fluentPut("tuijian", new JSONArray()).fluentPut("count", String.valueOf(subjects.size()))
                        .fluentPut("totalpage", String.valueOf(pages(subjects.size())));
            }
            case "newspecialgame": {
                JSONObject subject = find("subjects", "id", q(p, "id"));
                if (subject == null) return fail("专题不存在");
                List<JSONObject> games = gamesFor(name, p);
                return ok("ok").fluentPut("list", page(games, p)).fluentPut("slist", Collections.singletonList(subject))
                        .fluentPut("count", String.valueOf(games.size())).fluentPut("totalpage", pages(games.size()));
            }
            case "golden": {
                JSONArray cheats = new JSONArray();
                for (JSONObject c : objects("cheats")) {
                    if (q(p, "game_id").equals(s(c, "gameid"))) cheats.add(c);
                }
                return ok("ok").fluentPut("data", cheats);
            }
            case "skillgame": {
                JSONArray skills = new JSONArray();
                for (JSONObject k : objects("skills")) {
                    if (q(p, "appid").equals(s(k, "gameid"))) skills.add(k);
                }
                return ok("ok").fluentPut("data", skills);
            }
            case "wdjfast": {
                JSONObject g = game(q(p, "gid"));
                if (g == null) g = find("games", "sourceurl", q(p, "gid"));
                if (g == null) return fail("游戏不存在");
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("downurl", s(g, "downurl")));
            }
            case "updatehezi":
            case "handupdatehezi": {
                JSONObject up = obj("update").clone();
                up.put("is_update", num(up.getString("versioncode")) > num(q(p, "version_num")) ? 1 : 0);
                return new JSONObject().fluentPut("code", 1).fluentPut("status", "1").fluentPut("data", up);
            }
            // ---------------- account
            case "getuserunionid": {
                u = find("users", "phoneSign", q(p, "phone_sign"));
                if (u == null || q(p, "phone_sign").isEmpty()) {
                    u = newUser("u" + (2000 + nextId++));
                    u.put("phoneSign", q(p, "phone_sign"));
                }
                return ok("ok").fluentPut("data", u.getString("unionid"));
            }
            case "newgetunkey":
                return ok("ok").fluentPut("data", "key-" + q(p, "phone_sign"));
            case "getavatar":
                u = user(q(p, "id"));
                return u == null ? fail("用户不存在") : ok("ok").fluentPut("data", new JSONObject().fluentPut("logo", s(u, "logo")));
            case "getuserpoints":
                u = user(q(p, "unionid"));
                return u == null ? fail("用户不存在") : ok("ok").fluentPut("data", pointInfo(u));
            case "sendphone":
                return sendCode(q(p, "phone"), q(p, "type").trim());
            case "reguser": {
                String phone = q(p, "phone");
                if (!codeOk(phone, q(p, "code"))) return fail("验证码错误");
                if (find("users", "phone", phone) != null) return fail("手机号已经注册过");
                if (q(p, "passwd").length() < 6) return fail("密码不能少于6位");
                u = userOrNew(q(p, "unionid"));
                u.put("phone", phone);
                u.put("passwd", q(p, "passwd"));
                smsCodes.remove(phone);
                return ok("注册成功").fluentPut("data", u.getString("unionid"));
            }
            case "login": {
                u = find("users", "phone", q(p, "phone"));
                if (u == null || q(p, "phone").isEmpty() || !s(u, "passwd").equals(q(p, "passwd"))) return fail("账号或密码错误");
                return login(u, "登录成功");
            }
            case "updateuserinfo":
                return updateUser(p, file, fileName);
            case "invaliduid": {
                if ("2".equals(q(p, "type"))) {
                    JSONObject other = find("users", "openid", q(p, "openid"));
                    if (other != null && !q(p, "openid").isEmpty()) other.put("openid", "");
                    return ok("注销成功");
                }
                if (!codeOk(q(p, "phone"), q(p, "code"))) return fail("验证码错误");
                JSONObject other = find("users", "phone", q(p, "phone"));
                if (other == null) return fail("手机号未注册");
                other.put("phone", "");
                other.put("passwd", "");
                return ok("注销成功");
            }
            case "wxbingphone": {
                String phone = q(p, "phone");
                if (!codeOk(phone, q(p, "code"))) return fail("验证码错误");
                JSONObject other = find("users", "phone", phone);
                u = userOrNew(q(p, "unionid"));
                if (other != null && other != u) return fail("手机号已经注册过");
                u.put("phone", phone);
                u.put("passwd", q(p, "passwd"));
                if (!q(p, "openid").isEmpty()) u.put("openid", q(p, "openid"));
                return login(u, "绑定成功");
            }
            case "phonebingwx": {
                // The openid comes straight from the request's code, with no call to WeChat. In
                // WeChat's own OAuth, a code is exchanged at WeChat's server for the account's
                // openid. Here the same code always gives the same openid.
                String openid = "openid_" + q(p, "code");
                u = userOrNew(q(p, "unionid"));
                JSONObject other = find("users", "openid", openid);
                if (other != null && other != u) {
                    return fail(s(other, "phone").isEmpty() ? "微信账号存在" : "该微信号已绑定手机号")
                            .fluentPut("data", new JSONObject().fluentPut("openid", openid));
                }
                u.put("openid", openid);
                return login(u, "绑定成功");
            }
            case "wxlogin": {
                String openid = "openid_" + q(p, "code");
                u = find("users", "openid", openid);
                if (u == null) {
                    u = userOrNew(q(p, "unionid"));
                    u.put("openid", openid);
                    if (s(u, "username").isEmpty()) u.put("username", "微信用户" + u.getString("unionid"));
                }
                return login(u, "登录成功");
            }
            case "trueuser":
                u = userOrNew(q(p, "unionid"));
                if (q(p, "truename").trim().isEmpty()) return fail("请输入真实姓名");
                if (!q(p, "scode").matches("\\d{17}[\\dXx]")) return fail("身份证号码格式错误");
                u.put("ispass", 1);
                return ok("认证成功");
            // ---------------- points
            case "dopoints":
            case "dovideopoints":
            case "dowatchvideopoints":
                return points(name, userOrNew(q(p, "unionid")), p);
            case "getinfolx":
            case "dosignlx":
            case "getsignprize":
                return sign(name, userOrNew(q(p, "unionid")));
            case "signtoplist": {
                // ispass: 1 once the user has signed in 3 days in a row (the withdrawal needs it), else 0.
                u = userOrNew(q(p, "unionid"));
                boolean running = date(0).equals(s(u, "lastSign")) || date(-1).equals(s(u, "lastSign"));
                return ok("ok").fluentPut("ispass", running && u.getIntValue("signDays") >= 3 ? 1 : 0).fluentPut("data", db.getJSONArray("signTop"));
            }
            case "tasklist": {
                u = userOrNew(q(p, "unionid"));
                JSONArray tasks = new JSONArray();
                for (JSONObject t : objects("tasks")) {
                    if (q(p, "tasktype").equals(s(t, "tasktype"))) {
                        tasks.add(t.clone().fluentPut("unionid", u.getString("unionid"))
                                .fluentPut("isexist", list(u, "doneTasks").contains(t.getString("id")) ? "1" : "0"));
                    }
                }
                return ok("ok").fluentPut("data", tasks);
            }
            case "doapp":
            case "dopointtask": {
                u = userOrNew(q(p, "unionid"));
                JSONObject t = find("tasks", "id", q(p, "taskid"));
                if (t == null) return fail("任务不存在");
                if (list(u, "doneTasks").contains(t.getString("id"))) return fail("任务已完成");
                list(u, "doneTasks").add(t.getString("id"));
                return earned(u, num(t.getString("consume")), t.getString("title"), "领取成功");
            }
            case "useronelinelist":
            case "getuserlogintime":
            case "playgamelist":
            case "treasureboxlist":
            case "doapartredenvelopes":
            case "dowatchvideoleadpoints":
            case "doscratchcard":
            case "dotruescratchcard":
            case "docachrain":
            case "treasurebox":
            case "issatisfy":
                return daily(name, userOrNew(q(p, "unionid")), p);
            case "zhuanpanlist":
            case "dozhuanpan":
            case "treasurelist":
            case "dotreasurelist":
            case "treasureuserlist":
            case "getwinprizeflow":
                return lottery(name, userOrNew(q(p, "unionid")), p);
            case "getcashinfo":
                return ok("ok").fluentPut("data", newestPage(list(userOrNew(q(p, "unionid")), "cashFlow"), p));
            case "getpointsinfo": {
                List<JSONObject> flow = new ArrayList<>();
                for (Object o : list(userOrNew(q(p, "unionid")), "flow")) {
                    if (q(p, "direction").isEmpty() || q(p, "direction").equals(((JSONObject) o).getString("direction"))) flow.add((JSONObject) o);
                }
                return ok("ok").fluentPut("data", newestPage(flow, p));
            }
            case "pointdocachlist":
                return ok("ok").fluentPut("data", newestPage(list(userOrNew(q(p, "unionid")), "exchanges"), p));
            case "pointdocach": {
                u = userOrNew(q(p, "unionid"));
                JSONObject option = find("cashPoints", "id", q(p, "type"));
                if (option == null) return fail("兑换项不存在");
                int cost = option.getIntValue("points");
                if (u.getIntValue("points") < cost) return fail("金币不足");
                addPoints(u, -cost, "兑换现金");
                int cents = Math.round(Float.parseFloat(option.getString("money")) * 100);
                addCash(u, cents, "金币兑换");
                list(u, "exchanges").add(new JSONObject().fluentPut("addtime", (int) now()).fluentPut("money", option.getString("money")).fluentPut("status", 1));
                return ok("兑换成功").fluentPut("fillmoeny", u.getString("points"));
            }
            case "dovip": {
                u = userOrNew(q(p, "unionid"));
                JSONObject vip = find("vipList", "name", q(p, "name"));
                if (vip == null) return fail("会员类型不存在");
                int cost = num(vip.getString("point"));
                if (u.getIntValue("points") < cost) return fail("金币不足");
                addPoints(u, -cost, "兑换" + vip.getString("name"));
                u.put("membertype", vip.getIntValue("membertype"));
                u.put("membertime", date(vip.getIntValue("days")));
                return ok("兑换成功").fluentPut("fillmoeny", u.getString("points"));
            }
            // ---------------- billing: never pays
            case "wxpay":
                return fail("微信支付暂不可用，订单未支付");
            case "dotransfers":
                return fail("提现暂不可用，申请未通过");
            // ---------------- comments, community, uploads
            case "gameusermsglist": {
                List<JSONObject> comments = new ArrayList<>();
                for (JSONObject c : objects("comments")) {
                    if (q(p, "gameid").equals(s(c, "gameid"))) comments.add(c);
                }
                return ok("ok").fluentPut("pinnum", comments.size()).fluentPut("data", newestPage(comments, p));
            }
            case "gameusermsg": {
                if (q(p, "msg").trim().isEmpty()) return fail("评论内容不能为空");
                u = userOrNew(q(p, "unionid"));
                db.getJSONArray("comments").add(new JSONObject().fluentPut("id", 100 + nextId++).fluentPut("gameid", q(p, "gameid"))
                        .fluentPut("unionid", u.getString("unionid")).fluentPut("username", displayName(u)).fluentPut("logo", s(u, "logo"))
                        .fluentPut("msg", q(p, "msg")).fluentPut("pingfen", num(q(p, "pingfen"))).fluentPut("dignum", 0).fluentPut("addtime", text(now())));
                return ok("评论成功");
            }
            case "gameusermsgdig": {
                JSONObject c = find("comments", "id", q(p, "pid"));
                if (c == null) return fail("评论不存在");
                c.put("dignum", c.getIntValue("dignum") + 1);
                return ok("点赞成功");
            }
            case "squarelist": {
                List<JSONObject> posts = new ArrayList<>();
                for (JSONObject post : objects("posts")) {
                    if (q(p, "catid").isEmpty() || "0".equals(q(p, "catid")) || q(p, "catid").equals(s(post, "catid"))) posts.add(post);
                }
                return ok("ok").fluentPut("data", newestPage(posts, p));
            }
            case "squarenew": {
                JSONObject post = find("posts", "id", q(p, "id"));
                return post == null ? fail("动态不存在") : ok("ok").fluentPut("data", post);
            }
            case "squarenewlist": {
                JSONObject post = find("posts", "id", q(p, "sid"));
                if (post == null) return fail("动态不存在");
                JSONArray comments = post.getJSONArray("comments");
                return ok("ok").fluentPut("total", String.valueOf(comments.size())).fluentPut("data", newestPage(objects(comments), p));
            }
            case "squarenewdig": {
                JSONObject liked = null;
                if ("2".equals(q(p, "type"))) { // a comment, found in the post that holds it
                    for (JSONObject post : objects("posts")) {
                        if (liked == null) liked = findIn(post.getJSONArray("comments"), "id", q(p, "id"));
                    }
                } else {
                    liked = find("posts", "id", q(p, "id"));
                }
                if (liked == null) return fail("动态不存在");
                liked.put("dignum", String.valueOf(num(liked.getString("dignum")) + 1));
                return ok("点赞成功");
            }
            case "squareusermsg": {
                JSONObject post = find("posts", "id", q(p, "sid"));
                if (post == null) return fail("动态不存在");
                if (q(p, "msg").trim().isEmpty()) return fail("评论内容不能为空");
                u = userOrNew(q(p, "unionid"));
                post.getJSONArray("comments").add(new JSONObject().fluentPut("id", "c" + nextId++).fluentPut("unionid", u.getString("unionid"))
                        .fluentPut("avatar", s(u, "logo")).fluentPut("username", displayName(u)).fluentPut("msg", q(p, "msg"))
                        .fluentPut("images", q(p, "images")).fluentPut("dignum", "0"));
                return ok("评论成功");
            }
            case "squareuserzt": {
                if (q(p, "title").trim().isEmpty() && q(p, "msg").trim().isEmpty()) return fail("内容不能为空");
                u = userOrNew(q(p, "unionid"));
                db.getJSONArray("posts").add(new JSONObject().fluentPut("id", "p" + nextId++).fluentPut("catid", q(p, "catid"))
                        .fluentPut("title", q(p, "title")).fluentPut("content", q(p, "msg")).fluentPut("images", q(p, "images"))
                        .fluentPut("unionid", u.getString("unionid")).fluentPut("username", displayName(u)).fluentPut("avatar", s(u, "logo"))
                        .fluentPut("logo", s(u, "logo")).fluentPut("video_url", "").fluentPut("actiontype", "1").fluentPut("description", 0)
                        .fluentPut("updated_at", date(0)).fluentPut("dignum", "0")
                        .fluentPut("comments", new JSONArray()));
                return ok("发布成功");
            }
            case "uploadimg":
                if (file == null) return fail("上传失败");
                return ok("上传成功").fluentPut("data", store("img", fileName, file));
            // ---------------- messages and feedback
            case "newslist": {
                u = userOrNew(q(p, "unionid"));
                List<JSONObject> news = new ArrayList<>();
                for (JSONObject n : objects("news")) {
                    if (q(p, "type").equals(s(n, "type")) && !list(u, "deletedNews").contains(n.getString("id"))) {
                        news.add(n.clone().fluentPut("isread", list(u, "readNews").contains(n.getString("id")) ? "1" : "0"));
                    }
                }
                return ok("ok").fluentPut("data", page(news, p));
            }
            case "usenewsdel":
                u = userOrNew(q(p, "unionid"));
                if (find("news", "id", q(p, "id")) == null) return fail("消息不存在");
                list(u, "deletedNews").add(q(p, "id"));
                return ok("删除成功");
            case "usernewsdot": {
                u = userOrNew(q(p, "unionid"));
                int unread = 0;
                for (JSONObject n : objects("news")) {
                    String id = n.getString("id");
                    if (!list(u, "readNews").contains(id) && !list(u, "deletedNews").contains(id)) unread++;
                }
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("isdo", unread > 0 ? 1 : 0));
            }
            case "usermsg": {
                if (q(p, "msg").trim().isEmpty()) return fail("请输入反馈内容");
                u = userOrNew(q(p, "unionid"));
                db.getJSONArray("feedback").add(new JSONObject().fluentPut("id", "f" + nextId++).fluentPut("unionid", u.getString("unionid"))
                        .fluentPut("username", displayName(u)).fluentPut("msg", q(p, "msg")).fluentPut("gamename", q(p, "gamename"))
                        .fluentPut("gameid", q(p, "gameid")).fluentPut("images", q(p, "images")).fluentPut("actiontype", q(p, "actiontype"))
                        .fluentPut("addtime", text(now())).fluentPut("isadmin", "0").fluentPut("replies", new JSONArray()));
                return ok("提交成功，感谢您的反馈");
            }
            case "usermsglist": {
                List<JSONObject> threads = new ArrayList<>();
                for (JSONObject f : objects("feedback")) {
                    if (q(p, "unionid").equals(s(f, "unionid"))) threads.add(thread(f));
                }
                return ok("ok").fluentPut("data", newestPage(threads, p));
            }
            case "usermsgreply": {
                JSONObject f = find("feedback", "id", q(p, "pid"));
                if (f == null || q(p, "msg").trim().isEmpty()) return fail("回复失败");
                u = userOrNew(q(p, "unionid"));
                f.getJSONArray("replies").add(new JSONObject().fluentPut("id", "r" + nextId++).fluentPut("unionid", u.getString("unionid"))
                        .fluentPut("username", displayName(u)).fluentPut("msg", q(p, "msg")).fluentPut("addtime", text(now())).fluentPut("isadmin", "0"));
                return ok("回复成功");
            }
            case "usermsgd": {
                JSONObject f = find("feedback", "id", q(p, "id"));
                if (f == null) return fail("反馈不存在");
                db.getJSONArray("feedback").remove(f);
                return ok("删除成功");
            }
            case "usermsgdot": {
                boolean unread = false;
                for (JSONObject f : objects("feedback")) {
                    if (!q(p, "unionid").equals(s(f, "unionid"))) continue;
                    for (JSONObject r : objects(f.getJSONArray("replies"))) {
                        if (r.getBooleanValue("unread")) {
                            unread = true;
                            if ("1".equals(q(p, "isread"))) r.put("unread", false);
                        }
                    }
                }
                return new JSONObject().fluentPut("status", unread ? 1 : 0).fluentPut("msg", "ok");
            }
            // ---------------- rooms
            case "roomlist":
                return roomList(p);
            case "createroom":
            case "joinroom":
            case "roomtype":
                return room(name, p);
            default:
                return gameList(name, p);
        }
    }

    /** The page an H5 link opens (seed "pages" by path); api/rehtml?id=<message>&unionid=<user> also marks the message read. */
    synchronized String page(String path, Map<String, String> p) {
        String title = "页面", body = path;
        if (path.endsWith("api/rehtml")) {
            JSONObject n = find("news", "id", q(p, "id"));
            if (n != null) {
                title = n.getString("title");
                body = n.getString("content");
                JSONObject u = user(q(p, "unionid"));
                if (u != null && !list(u, "readNews").contains(n.getString("id"))) list(u, "readNews").add(n.getString("id"));
            }
        } else if (path.contains("wappay")) {
            title = "支付";
            body = "订单未支付";
        } else if (obj("pages") != null && obj("pages").containsKey(path)) {
            title = obj("pages").getJSONObject(path).getString("title");
            body = obj("pages").getJSONObject(path).getString("body");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    // ------------------------------------------------------------------ answers

    private Object staticAnswer(String name, JSONObject stat, Map<String, String> p) {
        if (stat.containsKey("by")) {
            JSONObject chosen = stat.getJSONObject(q(p, stat.getString("by")));
            return chosen != null ? chosen : ok("ok").fluentPut("data", new JSONArray());
        }
        JSONObject answer = stat.clone();
        for (Map.Entry<String, Object> e : answer.entrySet()) {
            if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("@")) {
                e.setValue(db.get(((String) e.getValue()).substring(1)));
            }
        }
        if ("configonoff".equals(name)) {
            // The config points netplay at the socket.io stand-in and an n2n supernode address on this machine.
            answer.put("data", answer.getJSONObject("data").clone().fluentPut("SERVERS",
                    new JSONObject().fluentPut("ip", "127.0.0.1").fluentPut("port", "7654")
                            .fluentPut("wsip", "127.0.0.1").fluentPut("wsport", String.valueOf(roomPort)).toJSONString()));
        }
        return answer;
    }

    private JSONObject cartoonConfig() {
        JSONObject conf = obj("cartoon").clone();
        JSONObject data = conf.getJSONObject("data").clone();
        // DataObj keeps these two as strings holding JSON objects.
        data.put("cartoon_configuration", data.getJSONObject("cartoon_configuration").toJSONString());
        data.put("cartoon_banner", data.getJSONObject("cartoon_banner").toJSONString());
        return conf.fluentPut("data", data);
    }

    /** One answer for every list model: the games under each key they read, plus the home's side lists. */
    private JSONObject gameList(String name, Map<String, String> p) {
        List<JSONObject> all = gamesFor(name, p);
        List<JSONObject> page = page(all, p);
        int pages = pages(all.size());
        JSONObject r = ok("ok").fluentPut("mag", "ok").fluentPut("totalpage", pages).fluentPut("count", String.valueOf(all.size()))
                .fluentPut("ismore", pageNo(p) < pages ? "1" : "0");
        for (String key : GAME_KEYS) {
            r.put(key, page);
        }
        return r.fluentPut("ppt", db.getJSONArray("banners")).fluentPut("advlist", db.getJSONArray("hotwords"))
                .fluentPut("alist", db.getJSONArray("alist")).fluentPut("slist", page(subjectsFor(p), p))
                .fluentPut("klist", db.getJSONArray("klist")).fluentPut("rlist", db.getJSONArray("rankColumns"));
    }

    /** The games a list request names: a "lists" entry for one of its ids or for the endpoint, else a filter of all games. */
    private List<JSONObject> gamesFor(String name, Map<String, String> p) {
        JSONObject lists = obj("lists");
        for (String key : new String[]{"mid", "list_id", "id", "keyid", "type"}) {
            String v = q(p, key);
            JSONArray ids = v.isEmpty() ? null : lists.getJSONArray(key + "=" + v);
            if (ids == null && !v.isEmpty()) ids = lists.getJSONArray(v);
            if (ids != null) return byId("games", ids);
        }
        if (lists.containsKey(name)) return byId("games", lists.getJSONArray(name));
        List<JSONObject> found = new ArrayList<>();
        List<String> cats = q(p, "catid").isEmpty() ? null : childIds(q(p, "catid"));
        for (JSONObject g : objects("games")) {
            if (cats != null && !cats.contains(s(g, "categoryid"))) continue;
            if (!q(p, "tagname").isEmpty() && Collections.disjoint(Arrays.asList(q(p, "tagname").split(",")),
                    Arrays.asList(s(g, "tagname").split(",")))) continue;
            if (!q(p, "game_id").isEmpty() && q(p, "game_id").equals(g.getString("id"))) continue;
            if (name.startsWith("hotjieji") && !g.getBooleanValue("isEmu")) continue;
            found.add(g);
        }
        return found;
    }

    /** The subjects (seed "slist") of the list a request's mid names: "lists" entry "slist mid=<mid>"; none without one. */
    private List<JSONObject> subjectsFor(Map<String, String> p) {
        JSONArray ids = obj("lists").getJSONArray("slist mid=" + q(p, "mid"));
        return ids == null ? new ArrayList<JSONObject>() : byId("slist", ids);
    }

    private List<String> childIds(String catid) {
        List<String> ids = new ArrayList<>(Arrays.asList(catid.split(",")));
        for (JSONObject c : objects("categories")) {
            if (catid.equals(c.getString("catid"))) {
                for (JSONObject child : objects(c.getJSONArray("childname"))) {
                    ids.addAll(Arrays.asList(child.getString("arrchildidd").split(",")));
                }
            }
        }
        return ids;
    }

    /** api/recommendclass: a JSON array of EmuClassifyInfo, each with the first games of its child categories. */
    private JSONArray classifies() {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects("categories")) {
            List<String> ids = childIds(c.getString("catid"));
            JSONArray shown = new JSONArray();
            int total = 0;
            for (JSONObject g : objects("games")) {
                if (!ids.contains(s(g, "categoryid"))) continue;
                total++;
                shown.add(new JSONObject().fluentPut("id", g.getString("id")).fluentPut("title", g.getString("name"))
                        .fluentPut("thumb", g.getString("logo")).fluentPut("isEmu", g.getBooleanValue("isEmu") ? "1" : "0"));
            }
            out.add(c.clone().fluentPut("image", "$HOST/img/cat/" + c.getString("catid") + ".png")
                    .fluentPut("items", String.valueOf(total)).fluentPut("total", String.valueOf(total))
                    .fluentPut("game", new JSONObject().fluentPut("total", String.valueOf(total)).fluentPut("data", shown)));
        }
        return out;
    }

    // ------------------------------------------------------------------ account

    private JSONObject sendCode(String phone, String type) {
        if (!phone.matches("\\d{11}")) return fail("请输入正确的手机号");
        JSONObject owner = find("users", "phone", phone);
        boolean registered = owner != null;
        if (registered && "bind".equals(type) && !s(owner, "openid").isEmpty()) return fail("该手机号已绑定微信号");
        if (registered && ("register".equals(type) || "bind".equals(type))) return fail("手机号已经注册过");
        if (!registered && ("forget".equals(type) || "unbind".equals(type))) return fail("手机号未注册");
        // The code is drawn from the Random seeded with drawSeed, so the codes repeat from run to
        // run. It is printed to standard output instead of being texted to the phone.
        String code = String.format("%06d", draw.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private JSONObject login(JSONObject u, String msg) {
        return ok(msg).fluentPut("data", new JSONObject().fluentPut("unionid", u.getString("unionid")).fluentPut("openid", s(u, "openid"))
                .fluentPut("phone", s(u, "phone").isEmpty() ? null : s(u, "phone")).fluentPut("username", displayName(u)).fluentPut("logo", s(u, "logo")));
    }

    private JSONObject updateUser(Map<String, String> p, byte[] file, String fileName) {
        String type = q(p, "type").trim();
        if ("passwd".equals(type)) {
            JSONObject u = find("users", "phone", q(p, "phone"));
            if (!codeOk(q(p, "phone"), q(p, "code"))) return fail("验证码错误");
            if (u == null) return fail("手机号未注册");
            if (q(p, "exts").length() < 6) return fail("密码不能少于6位");
            u.put("passwd", q(p, "exts"));
            smsCodes.remove(q(p, "phone"));
            return ok("密码修改成功").fluentPut("data", u.getString("unionid"));
        }
        JSONObject u = userOrNew(q(p, "id"));
        if ("avatar".equals(type)) {
            if (file == null) return fail("上传失败");
            u.put("logo", store("avatar", fileName, file));
            return ok("头像修改成功").fluentPut("data", s(u, "logo"));
        }
        if ("username".equals(type)) {
            if (q(p, "exts").trim().isEmpty()) return fail("昵称不能为空");
            u.put("username", q(p, "exts").trim());
            return ok("昵称修改成功").fluentPut("data", q(p, "exts").trim());
        }
        return fail("不支持的修改");
    }

    private JSONObject pointInfo(JSONObject u) {
        return new JSONObject().fluentPut("cash", String.format("%.2f", u.getIntValue("cash") / 100f))
                .fluentPut("fillmoeny", String.valueOf(u.getIntValue("points"))).fluentPut("ispass", u.getIntValue("ispass"))
                .fluentPut("membertime", s(u, "membertime")).fluentPut("membertype", u.getIntValue("membertype"));
    }

    // ------------------------------------------------------------------ points

    private JSONObject points(String name, JSONObject u, Map<String, String> p) {
        int amount = num(q(p, "num"));
        if ("dopoints".equals(name) && "0".equals(q(p, "isplay"))) {
            // isplay "0" marks a cost (start, download, save slot, room); any other value is a reward.
            if (u.getIntValue("points") < amount) return fail("金币不足");
            addPoints(u, -amount, "消耗金币");
            return ok("ok").fluentPut("fillmoeny", u.getString("points")).fluentPut("nums", String.valueOf(amount));
        }
        JSONObject day = day(u);
        if ("1".equals(q(p, "position"))) {
            if (day.getIntValue("online") >= daily().getIntValue("online")) return fail("今日次数已用完");
            day.put("online", day.getIntValue("online") + 1);
        } else if ("2".equals(q(p, "position"))) {
            if (day.getBooleanValue("offline")) return fail("今日已领取");
            day.put("offline", true);
        }
        return earned(u, amount, "看视频奖励", "领取成功");
    }

    private JSONObject sign(String name, JSONObject u) {
        JSONArray rewards = db.getJSONArray("signRewards");
        String today = date(0);
        boolean signedToday = today.equals(s(u, "lastSign"));
        if (!signedToday && !date(-1).equals(s(u, "lastSign")) && u.containsKey("lastSign")) u.put("signDays", 0);
        int days = u.getIntValue("signDays");
        int idx = (signedToday ? days - 1 : days) % rewards.size();
        int done = signedToday ? idx + 1 : idx;
        if ("dosignlx".equals(name)) {
            if (signedToday) return fail("今日已签到");
            u.put("signDays", days + 1);
            u.put("lastSign", today);
            // A day's prize of 5 or more digits is cash in 1/10000 yuan (the app shows it as +N元); cash is kept in cents.
            JSONObject prize = find("signPrizes", "num", String.valueOf(idx + 1));
            if (prize != null && s(prize, "reward").length() >= 5) addCash(u, num(prize.getString("reward")) / 100, "签到奖励");
            return earned(u, num(rewards.getString(idx)), "签到奖励", "签到成功");
        }
        JSONArray out = new JSONArray();
        if ("getsignprize".equals(name)) {
            for (JSONObject prize : objects("signPrizes")) {
                out.add(prize.clone().fluentPut("isdo", done >= prize.getIntValue("num") ? 1 : 0).fluentPut("pass", u.getIntValue("ispass")));
            }
            return ok("ok").fluentPut("data", out);
        }
        for (int i = 0; i < rewards.size(); i++) {
            out.add(new JSONObject().fluentPut("isdo", i < done ? 1 : 0).fluentPut("is_today", i == idx ? 1 : 0)
                    .fluentPut("reward", rewards.getString(i)).fluentPut("prize", ""));
        }
        return ok("ok").fluentPut("lxcount", String.valueOf(done)).fluentPut("upcount", String.valueOf(days)).fluentPut("data", out);
    }

    /**
     * The daily reward tasks: online and offline rewards, red envelopes, videos, scratch cards, red-packet rain, boxes;
     * and the reward videos themselves (issatisfy).
     */
    private JSONObject daily(String name, JSONObject u, Map<String, String> p) {
        JSONObject day = day(u), limits = daily();
        int watch = day.getIntValue("watch"), red = day.getIntValue("red"), ggk = day.getIntValue("ggk");
        switch (name) {
            case "useronelinelist":
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("num", limits.getIntValue("online") - day.getIntValue("online"))
                        .fluentPut("total", limits.getIntValue("online")));
            case "getuserlogintime":
                // num: the reward videos left to the user today (the offline coins come with one).
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("num", Math.max(0, limits.getIntValue("videos") - day.getIntValue("videos")))
                        .fluentPut("point", limits.getIntValue("offlinePoints"))
                        .fluentPut("isdo", day.getBooleanValue("offline") ? 0 : 1));
            case "playgamelist":
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("total", limits.getIntValue("cachrain"))
                        .fluentPut("online", day.getIntValue("online")).fluentPut("cachrain", day.getIntValue("rain")));
            case "treasureboxlist":
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("total", 9).fluentPut("watchvideoleadpoints", watch)
                        .fluentPut("apartredenvelopes", red).fluentPut("ggk", ggk).fluentPut("crazysmashbox", 0)
                        .fluentPut("treasurebox", day.getIntValue("boxes")));
            case "dowatchvideoleadpoints":
            case "doapartredenvelopes": {
                String counter = name.startsWith("dowatch") ? "watch" : "red";
                if (day.getIntValue(counter) >= limits.getIntValue(name.startsWith("dowatch") ? "watchvideoleadpoints" : "apartredenvelopes")) {
                    return fail("今日次数已用完");
                }
                day.put(counter, day.getIntValue(counter) + 1);
                String coins = limits.getString(name.startsWith("dowatch") ? "videoReward" : "redPacket");
                earned(u, num(coins), name.startsWith("dowatch") ? "看视频奖励" : "拆红包", "ok");
                return ok("领取成功").fluentPut("fillmoeny", u.getString("points"))
                        .fluentPut("data", new JSONObject().fluentPut("num", coins).fluentPut("type", "1"));
            }
            case "doscratchcard":
                if (ggk >= limits.getIntValue("ggk")) return fail("今日刮奖次数已用完");
                day.put("card", "g" + (ggk + 1));
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("id", day.getString("card")));
            case "dotruescratchcard":
                if (!q(p, "id").equals(day.getString("card"))) return fail("刮刮卡已失效");
                day.put("card", "");
                day.put("ggk", ggk + 1);
                return earned(u, num(limits.getString("scratch")), "刮刮卡", "领取成功");
            case "docachrain":
                if (day.getIntValue("rain") >= limits.getIntValue("cachrain")) return fail("今日红包雨已结束");
                day.put("rain", day.getIntValue("rain") + 1);
                return earned(u, num(limits.getString("rain")), "红包雨", "领取成功");
            case "issatisfy":
                // Every reward video is asked for here first and plays only when allowed (isdo 1), while only some
                // report back after playing: the allowed asks are the videos of the day.
                if (day.getIntValue("videos") >= limits.getIntValue("videos")) {
                    return fail("今日视频次数已用完").fluentPut("data", new JSONObject().fluentPut("isdo", 0));
                }
                day.put("videos", day.getIntValue("videos") + 1);
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("isdo", 1));
            default: { // treasurebox
                int box = num(q(p, "baonumber")), opened = day.getIntValue("boxes");
                JSONArray boxes = limits.getJSONArray("boxes");
                if (box < 1 || box > boxes.size()) return fail("宝箱不存在");
                if (box <= opened) return fail("宝箱已开启");
                if (box != opened + 1 || watch + red + ggk < 3 * box) return fail("完成任务后才能开启宝箱");
                day.put("boxes", box);
                earned(u, num(boxes.getString(box - 1)), "开宝箱", "ok");
                return ok("开启成功").fluentPut("fillmoeny", u.getString("points"))
                        .fluentPut("data", new JSONObject().fluentPut("num", boxes.getString(box - 1)).fluentPut("type", "1"));
            }
        }
    }

    /** The lucky wheel (zhuanpan) and the nine-grid lottery (treasure), with the prize records. */
    private JSONObject lottery(String name, JSONObject u, Map<String, String> p) {
        JSONArray prizes = db.getJSONArray("prizes");
        JSONObject day = day(u);
        int spinsLeft = daily().getIntValue("wheelSpins") - day.getIntValue("spins");
        switch (name) {
            case "zhuanpanlist":
            case "treasurelist":
                return ok("ok").fluentPut("num", "zhuanpanlist".equals(name) ? spinsLeft : u.getIntValue("points") / treasureCost())
                        .fluentPut("data", prizes);
            case "dozhuanpan": {
                if (spinsLeft <= 0) return fail("今日抽奖次数已用完");
                day.put("spins", day.getIntValue("spins") + 1);
                int i = draw.nextInt(prizes.size());
                win(u, prizes.getJSONObject(i));
                return ok("抽奖成功").fluentPut("fillmoeny", u.getString("points")).fluentPut("data", new JSONObject().fluentPut("id", i)
                        .fluentPut("num", prizes.getJSONObject(i).getString("num")).fluentPut("type", prizes.getJSONObject(i).getString("type")));
            }
            case "dotreasurelist": {
                int times = Math.max(1, num(q(p, "multiple"))), cost = treasureCost() * (times == 10 ? 9 : times);
                if (u.getIntValue("points") < cost) return fail("金币不足");
                addPoints(u, -cost, "抽奖");
                JSONArray won = new JSONArray();
                for (int k = 0; k < times; k++) {
                    int i = draw.nextInt(prizes.size());
                    JSONObject prize = prizes.getJSONObject(i);
                    win(u, prize);
                    won.add(new JSONObject().fluentPut("id", i + 1).fluentPut("name", prize.getString("name"))
                            .fluentPut("num", num(prize.getString("num"))).fluentPut("type", prize.getString("type")));
                }
                return ok("抽奖成功").fluentPut("fillmoeny", u.getString("points")).fluentPut("data", won);
            }
            case "treasureuserlist": {
                JSONArray all = db.getJSONArray("winners") == null ? new JSONArray() : db.getJSONArray("winners");
                List<JSONObject> recent = new ArrayList<>(objects(all));
                Collections.reverse(recent);
                return ok("ok").fluentPut("data", recent.subList(0, Math.min(10, recent.size())))
                        .fluentPut("sdata", recent.subList(0, Math.min(5, recent.size())));
            }
            default: // getwinprizeflow
                return ok("ok").fluentPut("data", newestPage(list(u, "prizeRecords"), p));
        }
    }

    /** A nine-grid draw costs what the config tells the app (POINT.treasure); ten draws cost nine, as the app shows. */
    private int treasureCost() {
        return JSON.parseObject(obj("static").getJSONObject("configonoff").getJSONObject("data").getString("POINT")).getIntValue("treasure");
    }

    private void win(JSONObject u, JSONObject prize) {
        int amount = num(prize.getString("num"));
        if ("1".equals(prize.getString("type"))) addPoints(u, amount, "抽中" + prize.getString("name"));
        if ("2".equals(prize.getString("type"))) addCash(u, amount * 100, "抽中" + prize.getString("name"));
        if (amount > 0) {
            list(u, "prizeRecords").add(new JSONObject().fluentPut("direction", 1).fluentPut("consume", String.valueOf(amount))
                    .fluentPut("remarks", prize.getString("name")).fluentPut("addtime", now()));
            if (db.getJSONArray("winners") == null) db.put("winners", new JSONArray());
            db.getJSONArray("winners").add(new JSONObject().fluentPut("addtime", text(now())).fluentPut("unionid", u.getString("unionid"))
                    .fluentPut("remarks", prize.getString("name")));
        }
    }

    private JSONObject earned(JSONObject u, int amount, String remark, String msg) {
        addPoints(u, amount, remark);
        return ok(msg).fluentPut("fillmoeny", u.getString("points")).fluentPut("nums", String.valueOf(amount));
    }

    private void addPoints(JSONObject u, int delta, String remark) {
        u.put("points", String.valueOf(u.getIntValue("points") + delta));
        list(u, "flow").add(new JSONObject().fluentPut("direction", delta >= 0 ? 1 : 2).fluentPut("consume", Math.abs(delta))
                .fluentPut("remarks", remark).fluentPut("addtime", now()));
    }

    private void addCash(JSONObject u, int cents, String remark) {
        u.put("cash", u.getIntValue("cash") + cents);
        list(u, "cashFlow").add(new JSONObject().fluentPut("direction", cents >= 0 ? 1 : 2).fluentPut("consume", Math.abs(cents))
                .fluentPut("remarks", remark).fluentPut("addtime", now()));
    }

    // ------------------------------------------------------------------ rooms (shared with RoomServer)

    private JSONObject roomList(Map<String, String> p) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject r : objects("rooms")) {
            if (r.getIntValue("invalid") == 1) continue;
            if (!q(p, "roomid").isEmpty()) {
                if (q(p, "roomid").equals(r.getString("roomid"))) rooms.add(roomOut(r));
                continue;
            }
            if (!q(p, "gameid").isEmpty() && !q(p, "gameid").equals(r.getString("gameid"))) continue;
            if ("random".equals(q(p, "type")) && (!"0".equals(r.getString("isstart")) || !s(r, "password").isEmpty()
                    || r.getJSONArray("members").size() >= r.getIntValue("vsnum"))) continue;
            rooms.add(roomOut(r));
        }
        if ("random".equals(q(p, "type"))) {
            return ok(rooms.isEmpty() ? "暂无可加入的房间，请创建房间" : "ok").fluentPut("data", rooms.isEmpty() ? rooms : rooms.subList(0, 1));
        }
        return ok("ok").fluentPut("data", q(p, "roomid").isEmpty() ? newestPage(rooms, p) : rooms);
    }

    private JSONObject roomOut(JSONObject r) {
        JSONArray info = new JSONArray();
        JSONObject g = game(r.getString("gameid"));
        for (JSONObject m : objects(r.getJSONArray("members"))) {
            // roominfo lists the guests; the owner is the room's own username/logo.
            if (m.getString("unionid").equals(r.getString("unionid"))) continue;
            info.add(new JSONObject().fluentPut("addtime", r.getLongValue("addtime")).fluentPut("allowother", r.getIntValue("allowother"))
                    .fluentPut("gamename", g == null ? "" : g.getString("name")).fluentPut("invalid", 0)
                    .fluentPut("ipaddress", s(m, "ipaddress")).fluentPut("isstart", r.getString("isstart")).fluentPut("logo", s(m, "logo"))
                    .fluentPut("unionid", m.getString("unionid")).fluentPut("username", s(m, "username")));
        }
        return new JSONObject().fluentPut("addtime", r.getLongValue("addtime")).fluentPut("gameid", r.getString("gameid"))
                .fluentPut("ipaddress", s(r, "ipaddress")).fluentPut("ispwd", s(r, "password").isEmpty() ? "0" : "1")
                .fluentPut("logo", s(r, "logo")).fluentPut("roomid", r.getString("roomid")).fluentPut("title", s(r, "title"))
                .fluentPut("isstart", r.getString("isstart")).fluentPut("username", s(r, "username"))
                .fluentPut("vsnum", r.getIntValue("vsnum")).fluentPut("roominfo", info);
    }

    private JSONObject room(String name, Map<String, String> p) {
        if ("createroom".equals(name)) {
            JSONObject g = game(q(p, "gameid"));
            if (g == null) return fail("游戏不存在");
            for (JSONObject r : objects("rooms")) {
                if (q(p, "unionid").equals(r.getString("unionid"))) r.put("invalid", 1);
            }
            JSONObject r = new JSONObject().fluentPut("roomid", String.valueOf(9000 + nextId++)).fluentPut("gameid", q(p, "gameid"))
                    .fluentPut("title", g.getString("name")).fluentPut("unionid", q(p, "unionid")).fluentPut("username", q(p, "username"))
                    .fluentPut("logo", q(p, "logo")).fluentPut("ipaddress", q(p, "ipaddress")).fluentPut("password", q(p, "password"))
                    .fluentPut("allowother", num(q(p, "allowother"))).fluentPut("isstart", "0").fluentPut("invalid", 0)
                    .fluentPut("vsnum", "fba".equals(g.getString("moniqileixing")) ? 4 : 2).fluentPut("addtime", now())
                    .fluentPut("members", new JSONArray());
            member(r, q(p, "unionid"), q(p, "username"), q(p, "logo"), q(p, "ipaddress"));
            db.getJSONArray("rooms").add(r);
            return ok("创建成功").fluentPut("data", new JSONObject().fluentPut("addtime", r.getString("addtime"))
                    .fluentPut("allowother", r.getString("allowother")).fluentPut("gameid", r.getString("gameid"))
                    .fluentPut("ipaddress", r.getString("ipaddress")).fluentPut("password", r.getString("password"))
                    .fluentPut("roomid", r.getString("roomid")).fluentPut("unionid", r.getString("unionid"))
                    .fluentPut("username", r.getString("username")));
        }
        JSONObject r = find("rooms", "roomid", q(p, "roomid"));
        if (r == null || r.getIntValue("invalid") == 1) return fail("房间不存在");
        if ("joinroom".equals(name)) {
            if ("invalid".equals(q(p, "type"))) {
                leave(r, q(p, "unionid"));
                return ok("已退出房间");
            }
            boolean inRoom = findIn(r.getJSONArray("members"), "unionid", q(p, "unionid")) != null;
            if (!inRoom) {
                if (!s(r, "password").equals(q(p, "password"))) return fail("房间密码错误");
                if (r.getJSONArray("members").size() >= r.getIntValue("vsnum")) return fail("房间已满");
                if ("1".equals(r.getString("isstart")) && r.getIntValue("allowother") != 1) return fail("游戏已开始，无法加入");
                member(r, q(p, "unionid"), q(p, "username"), q(p, "logo"), q(p, "ipaddress"));
            }
            return ok("加入成功");
        }
        // roomtype: whichever of the fields the request carries
        if ("1".equals(q(p, "invalid"))) {
            r.put("invalid", 1);
            return ok("房间已关闭");
        }
        if (p.containsKey("password") && !q(p, "password").isEmpty()) r.put("password", q(p, "password"));
        if (p.containsKey("isstart")) r.put("isstart", q(p, "isstart"));
        if (p.containsKey("allowother") && !q(p, "allowother").isEmpty()) r.put("allowother", num(q(p, "allowother")));
        return ok("修改成功");
    }

    private JSONObject member(JSONObject r, String unionid, String username, String logo, String ip) {
        JSONObject m = findIn(r.getJSONArray("members"), "unionid", unionid);
        if (m == null) {
            m = new JSONObject().fluentPut("unionid", unionid);
            r.getJSONArray("members").add(m);
        }
        if (!username.isEmpty()) m.put("username", username);
        if (!logo.isEmpty()) m.put("logo", logo);
        if (!ip.isEmpty()) m.put("ipaddress", ip);
        return m;
    }

    private void leave(JSONObject r, String unionid) {
        JSONObject m = findIn(r.getJSONArray("members"), "unionid", unionid);
        if (m != null) r.getJSONArray("members").remove(m);
        if (unionid.equals(r.getString("unionid"))) r.put("invalid", 1);
    }

    /** A socket.io connection joined room roomId: its member entry, created if the HTTP join was skipped. */
    synchronized JSONObject seatJoin(String roomId, String unionid, String username, String logo, boolean master) {
        JSONObject r = find("rooms", "roomid", roomId);
        if (r == null) return null;
        JSONObject m = member(r, unionid, username, logo, "");
        m.put("type", master ? "master" : "slave");
        if (!m.containsKey("poistion")) {
            // The host takes seat 1, a guest the first free seat; "17" is the clients' value for no seat.
            String seat = master ? "1" : "17";
            for (int i = 2; i <= r.getIntValue("vsnum") && "17".equals(seat); i++) {
                if (findIn(r.getJSONArray("members"), "poistion", String.valueOf(i)) == null) seat = String.valueOf(i);
            }
            m.put("poistion", seat);
        }
        return r;
    }

    synchronized void seatMove(String roomId, String unionid, String seat) {
        JSONObject r = find("rooms", "roomid", roomId);
        JSONObject m = r == null ? null : findIn(r.getJSONArray("members"), "unionid", unionid);
        if (m != null) m.put("poistion", seat);
    }

    synchronized void seatLeave(String roomId, String unionid) {
        JSONObject r = find("rooms", "roomid", roomId);
        JSONObject m = r == null ? null : findIn(r.getJSONArray("members"), "unionid", unionid);
        if (m != null) m.remove("poistion");
    }

    /** The room's user list as the clients parse it (UserHeadListBean), for members with a socket seat. */
    synchronized String userList(String roomId) {
        JSONArray out = new JSONArray();
        JSONObject r = find("rooms", "roomid", roomId);
        for (JSONObject m : r == null ? new ArrayList<JSONObject>() : objects(r.getJSONArray("members"))) {
            if (!m.containsKey("poistion")) continue;
            out.add(new JSONObject().fluentPut("unionid", m.getString("unionid")).fluentPut("username", s(m, "username"))
                    .fluentPut("ipaddress", s(m, "ipaddress")).fluentPut("logo", s(m, "logo")).fluentPut("type", s(m, "type"))
                    .fluentPut("poistion", m.getString("poistion")));
        }
        return out.toJSONString().replace("$HOST", host);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject thread(JSONObject f) {
        JSONArray sub = new JSONArray();
        String managerMsg = "";
        for (JSONObject r : objects(f.getJSONArray("replies"))) {
            sub.add(new JSONObject().fluentPut("id", r.getString("id")).fluentPut("username", s(r, "username")).fluentPut("msg", r.getString("msg"))
                    .fluentPut("addtime", s(r, "addtime")).fluentPut("isadmin", s(r, "isadmin")).fluentPut("pid", f.getString("id"))
                    .fluentPut("unionid", s(r, "unionid")));
            if ("1".equals(r.getString("isadmin"))) managerMsg = r.getString("msg");
        }
        return new JSONObject().fluentPut("id", f.getString("id")).fluentPut("username", s(f, "username")).fluentPut("msg", f.getString("msg"))
                .fluentPut("addtime", s(f, "addtime")).fluentPut("updatetime", s(f, "addtime")).fluentPut("managermsg", managerMsg)
                .fluentPut("ishot", "0").fluentPut("images", s(f, "images")).fluentPut("unionid", f.getString("unionid")).fluentPut("pid", "0")
                .fluentPut("isadmin", "0").fluentPut("gamename", s(f, "gamename")).fluentPut("subdata", sub);
    }

    private String store(String kind, String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String path = "/upload/" + kind + "-" + (nextId++) + ext;
        uploads.put(path, bytes);
        return "$HOST" + path;
    }

    JSONObject user(String unionid) {
        return unionid == null || unionid.isEmpty() ? null : find("users", "unionid", unionid);
    }

    /** The user a request names; an id the server has not seen (a device id handed out earlier) gets a fresh account. */
    private JSONObject userOrNew(String unionid) {
        JSONObject u = user(unionid);
        return u != null ? u : newUser(unionid == null || unionid.isEmpty() ? "u" + (2000 + nextId++) : unionid);
    }

    /** A phone account as registration leaves it, with this many points (test setup); returns its unionid. */
    synchronized String account(String phone, String passwd, int points) {
        JSONObject u = newUser("u" + (2000 + nextId++)).fluentPut("phone", phone).fluentPut("passwd", passwd);
        u.put("points", points);
        return u.getString("unionid");
    }

    private JSONObject newUser(String unionid) {
        JSONObject u = obj("newUser").clone().fluentPut("unionid", unionid).fluentPut("phoneSign", "");
        db.getJSONArray("users").add(u);
        return u;
    }

    private String displayName(JSONObject u) {
        return s(u, "username").isEmpty() ? "街机用户" + u.getString("unionid") : u.getString("username");
    }

    private JSONObject day(JSONObject u) {
        JSONObject day = u.getJSONObject("day");
        if (day == null || !date(0).equals(day.getString("date"))) {
            day = new JSONObject().fluentPut("date", date(0));
            u.put("day", day);
        }
        return day;
    }

    private JSONObject daily() {
        return obj("daily");
    }

    private JSONArray list(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    JSONObject game(String id) {
        return find("games", "id", id);
    }

    /** The entries of a seed section with these ids, in their order. */
    private List<JSONObject> byId(String section, JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids) {
            JSONObject o = find(section, "id", String.valueOf(id));
            if (o != null) out.add(o);
        }
        return out;
    }

    private JSONObject find(String section, String key, String value) {
        return findIn(db.getJSONArray(section), key, value);
    }

    private static JSONObject findIn(JSONArray items, String key, String value) {
        for (JSONObject o : objects(items)) {
            if (value != null && value.equals(o.getString(key))) return o;
        }
        return null;
    }

    private List<JSONObject> objects(String section) {
        return objects(db.getJSONArray(section));
    }

    private static List<JSONObject> objects(JSONArray items) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            out.add(items.getJSONObject(i));
        }
        return out;
    }

    private JSONObject obj(String key) {
        return db.getJSONObject(key);
    }

    private List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int size = db.getIntValue("pageSize"), from = (pageNo(p) - 1) * size;
        return from >= all.size() ? new ArrayList<JSONObject>() : new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
    }

    private List<JSONObject> newestPage(List<?> items, Map<String, String> p) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : items) all.add((JSONObject) o);
        Collections.reverse(all);
        return page(all, p);
    }

    private int pages(int count) {
        return Math.max(1, (count + db.getIntValue("pageSize") - 1) / db.getIntValue("pageSize"));
    }

    private static int pageNo(Map<String, String> p) {
        return Math.max(1, num(q(p, "page")));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!q(p, k).isEmpty()) return q(p, k);
        }
        return "";
    }

    static String q(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String s(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static int num(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String text(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String date(int offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    static JSONObject ok(String msg) {
        return new JSONObject(true).fluentPut("status", "1").fluentPut("msg", msg);
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("status", "0").fluentPut("msg", msg);
    }
}
