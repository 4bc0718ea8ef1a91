/*
 * Part of the stand-in server (see NiuServer): the backpack and the roll rooms. Every item of the
 * seed's "items" has an owner (user_id) and a place: "steam" (the owner's Steam inventory), "pack"
 * (the backpack), "room" (a prize of a roll room) or "gone" (cashed out). A deposit or withdrawal
 * between Steam and the backpack is a trade that the stand-in's robot completes at once. When a
 * room's end time has passed, its prizes are drawn among its players (back to the owner if nobody
 * joined). Room times in the seed are relative, as in EsportsApi.
 */
package niuserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static niuserver.EsportsApi.now;
import static niuserver.NiuServer.fail;
import static niuserver.NiuServer.find;
import static niuserver.NiuServer.ok;

class PackApi {

    static final String[] GAMES = {"其他", "DOTA2", "CS:GO"};
    /** The level that may create rooms, and the one that may also set a minimum level and a password. */
    static final int CREATE_LEVER = 3, OPTIONS_LEVER = 5;
    static final int PLAYERS_PAGE = 20;

    static void register(NiuServer s) {
        for (Object o : s.list("rooms")) {
            JSONObject r = (JSONObject) o;
            r.put("end_time", EsportsApi.time(r));
            r.put("created", r.getLongValue("end_time") - 4 * 86400);
        }
        for (String k : new String[]{"pack_records", "trades", "tag_applies"}) {
            s.state.putIfAbsent(k, new JSONArray());
        }
        s.state.putIfAbsent("verify_codes", new JSONObject());

        // the backpack and the user's trade log
        s.userRoute("/User/package/", (req, user) -> {
            draw(s);
            JSONObject data = new JSONObject();
            data.put("list", inventory(s, user, "pack", req.get("game_type"), "time", "1"));
            JSONArray records = new JSONArray();
            for (Object o : s.list("pack_records")) {
                if (((JSONObject) o).getString("user_id").equals(user.getString("user_id"))) {
                    records.add(0, o);
                }
            }
            data.put("records", records);
            return ok(data);
        });
        s.userRoute("/User/steamStock/", (req, user) -> {
            JSONArray list = new JSONArray();
            for (Object o : s.list("items")) {
                JSONObject it = (JSONObject) o;
                if (mine(it, user, "steam")) {
                    JSONObject b = detail(s, it);
                    b.put("assetid", it.getString("id"));
                    b.put("game_type", it.getString("game_type"));
                    b.put("descriptions", it.getJSONArray("descriptions"));
                    list.add(b);
                }
            }
            JSONObject data = new JSONObject();
            data.put("data", list);
            return ok(data);
        });
        s.userRoute("/User/steamSaveItem/", (req, user) -> trade(s, req, user, "steam", "pack", "存入"));
        s.userRoute("/User/steamGetItem/", (req, user) -> user.getString("trade_url") == null ? fail("请先设置交易URL", 0)
                : trade(s, req, user, "pack", "steam", "取出"));
        s.userRoute("/User/getSteamTradeStatus/", (req, user) -> {
            JSONArray list = new JSONArray();
            for (String id : req.get("trade_id").split(",")) {
                JSONObject t = find(s.list("trades"), "tradeofferid", id);
                if (t != null && t.getString("user_id").equals(user.getString("user_id"))) {
                    list.add(t);
                }
            }
            return ok(list);
        });
        s.route("/Game/steamItemDetail/", req -> {
            JSONObject it = find(s.list("items"), "id", req.get("item_id"));
            return it == null ? fail("饰品不存在", 0) : ok(detail(s, it));
        });
        // type "": the detail of a backpack item with its cash value; type "exchange": cash it out
        s.userRoute("/User/exchangeServiceAjax/", (req, user) -> {
            JSONObject it = find(s.list("items"), "id", req.get("id"));
            if (it == null || !mine(it, user, "pack")) {
                return fail("饰品不在背包中", 0);
            }
            BigDecimal money = new BigDecimal(it.getString("price"));
            BigDecimal premium = money.multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.HALF_UP);
            String total = money.add(premium).setScale(2, RoundingMode.HALF_UP).toPlainString();
            if ("exchange".equals(req.get("type"))) {
                NiuServer.addMoney(user, "money", new BigDecimal(total));
                it.put("place", "gone");
                record(s, user.getString("user_id"), it, "折现").put("money", total);
                return ok(new JSONArray());
            }
            JSONObject data = detail(s, it);
            data.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.put("lmoney", premium.toPlainString());
            data.put("tmoney", total);
            String last = "无";
            for (Object o : s.list("pack_records")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("user_id").equals(user.getString("user_id")) && "折现".equals(r.getString("record_type_name"))) {
                    last = date(r.getLongValue("time")) + " " + r.getString("market_name") + " ￥" + r.getString("money");
                }
            }
            data.put("last_exchange_record", last);
            return ok(data);
        });

        // type 1: hot, 2: newest, 3: joined by the user, 4: launched by the user
        s.route("/Roll/getList/", req -> {
            JSONObject user = req.user();
            String type = req.get("type");
            if (user == null && ("3".equals(type) || "4".equals(type))) {
                return fail("请先登录", NiuServer.LOGIN_EXPIRED);
            }
            draw(s);
            List<JSONObject> rooms = new ArrayList<>();
            for (Object o : s.list("rooms")) {
                JSONObject r = (JSONObject) o;
                boolean listed = "3".equals(type) ? player(r, user) != null
                        : "4".equals(type) ? r.getString("user_id").equals(user.getString("user_id"))
                        : !"1".equals(r.getString("is_del")) && !"1".equals(r.getString("is_hide"));
                if (listed && (req.get("room_id").isEmpty() || req.get("room_id").equals(r.getString("id")))) {
                    rooms.add(r);
                }
            }
            rooms.sort("1".equals(type) ? (a, b) -> b.getJSONArray("players").size() - a.getJSONArray("players").size()
                    : (a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
            JSONArray list = new JSONArray();
            for (JSONObject r : rooms) {
                list.add(roomBean(s, r));
            }
            JSONObject page = HomeApi.page(list, req.getInt("p", 1));
            JSONObject data = new JSONObject();
            data.put("num", page.getString("pageCount"));
            data.put("list", page.get("list"));
            data.put("userInfo", userInfo(s, user));
            return ok(data);
        });
        s.route("/Roll/view/", req -> {
            draw(s);
            JSONObject r = find(s.list("rooms"), "id", req.get("id"));
            if (r == null || "1".equals(r.getString("is_del"))) {
                return fail("此房间号不存在，请确认输入是否正确", 0);
            }
            JSONObject user = req.user();
            boolean owner = user != null && r.getString("user_id").equals(user.getString("user_id"));
            boolean locked = !r.getString("password").isEmpty();
            JSONObject info = new JSONObject(true);
            JSONObject bean = roomBean(s, r);
            for (String k : new String[]{"id", "head_image", "username", "end_time", "count", "price", "is_end"}) {
                info.put(k, bean.getString(k));
            }
            info.put("password", owner ? r.getString("password") : "");
            info.put("desc", r.getString("desc"));
            info.put("total_win", r.getString("total_win"));
            info.put("min_lever", r.getString("min_lever"));
            info.put("user_tags", bean.get("tags"));
            JSONArray needJoin = new JSONArray();
            if (Integer.parseInt(r.getString("min_lever")) > 0) {
                needJoin.add("等级≥" + r.getString("min_lever"));
            }
            if (locked) {
                needJoin.add("房间密码");
            }
            JSONObject data = new JSONObject(true);
            data.put("info", info);
            data.put("items", bean.get("items"));
            data.put("is_owner", owner ? 1 : 0);
            data.put("has_applyed", player(r, user) != null ? 1 : 0);
            data.put("need_pass", locked && !owner ? 1 : 0);
            data.put("passAvalible", locked ? 1 : 0);
            data.put("color", bean.getString("color"));
            data.put("user_lever", bean.getString("user_lever"));
            data.put("needJoin", needJoin);
            return ok(data);
        });
        // the captcha of a password room, kept for the session that asked for it
        s.route("/Index/Verify/", req -> {
            StringBuilder code = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 4; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            s.state.getJSONObject("verify_codes").put(req.get("token"), code.toString());
            return ok(code.toString());
        });
        s.userRoute("/Roll/applyRoom/", (req, user) -> {
            draw(s);
            JSONObject r = find(s.list("rooms"), "id", req.get("room_id"));
            if (r == null || "1".equals(r.getString("is_del")) || "1".equals(r.getString("drawn"))) {
                return fail("活动已结束", 0);
            }
            if (r.getString("user_id").equals(user.getString("user_id"))) {
                return fail("不能参加自己的房间", 0);
            }
            if (player(r, user) != null) {
                return fail("您已经参加了该活动", 0);
            }
            if (lever(s, user) < Integer.parseInt(r.getString("min_lever"))) {
                return fail("您的等级小于房间等级不能参与", 0);
            }
            if (!r.getString("password").isEmpty()) {
                String code = (String) s.state.getJSONObject("verify_codes").remove(req.get("token"));
                if (code == null || !code.equalsIgnoreCase(req.get("verify"))) {
                    return fail("验证码错误", 0);
                }
                if (!r.getString("password").equals(req.get("pass"))) {
                    return fail("ROLL密码错误", 0);
                }
            }
            JSONObject p = new JSONObject(true);
            p.put("user_id", user.getString("user_id"));
            p.put("username", name(user));
            p.put("user_lever", String.valueOf(lever(s, user)));
            r.getJSONArray("players").add(p);
            return ok(null);
        });
        s.route("/Roll/cancelRoom/", req -> {
            JSONObject r = own(s, req);
            if (r == null) {
                return fail("只能撤销自己未结束的房间", 0);
            }
            r.put("is_del", "1");
            for (Object id : r.getJSONArray("items")) {
                JSONObject it = find(s.list("items"), "id", (String) id);
                it.put("place", "pack");
                record(s, it.getString("user_id"), it, "撤销Roll房退回");
            }
            return ok(null);
        });
        s.route("/Roll/editRoom/", req -> {
            JSONObject r = own(s, req);
            if (r == null) {
                return fail("只能修改自己未结束的房间", 0);
            }
            if (req.get("desc").isEmpty()) {
                return fail("请输入房间描述", 0);
            }
            r.put("desc", req.get("desc"));
            r.put("password", req.get("pass"));
            return ok(new JSONArray());
        });
        // may the user create a room, and may it set a minimum level ("lever") and a password
        s.userRoute("/Roll/create/", (req, user) -> {
            if (lever(s, user) < CREATE_LEVER) {
                return fail("您的等级还不够，不可以创建Roll房间", 0);
            }
            JSONObject data = new JSONObject();
            data.put("lever", lever(s, user) >= OPTIONS_LEVER ? "1" : "0");
            data.put("showPassword", lever(s, user) >= OPTIONS_LEVER ? "1" : "0");
            return ok(data);
        });
        // the chosen backpack items become the room's prizes
        s.userRoute("/Roll/createRoom/", (req, user) -> {
            if (lever(s, user) < CREATE_LEVER) {
                return fail("您的等级还不够，不可以创建Roll房间", 0);
            }
            List<String> ids = Arrays.asList(req.get("ids").split(","));
            for (String id : ids) {
                JSONObject it = find(s.list("items"), "id", id);
                if (it == null || !mine(it, user, "pack")) {
                    return fail("饰品不在背包中", 0);
                }
            }
            int win = req.getInt("win", 0);
            long start, end;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                start = f.parse(req.get("start")).getTime() / 1000;
                end = f.parse(req.get("end")).getTime() / 1000;
            } catch (ParseException e) {
                return fail("请输入活动结束时间", 0);
            }
            if (win < 1 || win > ids.size()) {
                return fail("饰品个数不能小于中奖人数", 0);
            }
            if (req.get("desc").isEmpty()) {
                return fail("请输入Roll房间描述信息", 0);
            }
            if (end < now() + 3600 || end <= start) {
                return fail("结束时间必须大于现在1小时", 0);
            }
            JSONObject r = new JSONObject(true);
            r.put("id", s.nextId());
            r.put("user_id", user.getString("user_id"));
            r.put("username", name(user));
            r.put("user_lever", String.valueOf(lever(s, user)));
            r.put("desc", req.get("desc"));
            r.put("password", lever(s, user) >= OPTIONS_LEVER ? req.get("pass") : "");
            r.put("min_lever", lever(s, user) >= OPTIONS_LEVER && req.getInt("min_lever", 0) > 0 ? String.valueOf(req.getInt("min_lever", 0)) : "0");
            r.put("total_win", String.valueOf(win));
            r.put("items", new JSONArray(new ArrayList<Object>(ids)));
            r.put("players", new JSONArray());
            r.put("is_del", "0");
            r.put("is_hide", "0");
            r.put("start_time", start);
            r.put("end_time", end);
            r.put("created", now());
            s.list("rooms").add(r);
            for (String id : ids) {
                JSONObject it = find(s.list("items"), "id", id);
                it.put("place", "room");
                record(s, user.getString("user_id"), it, "创建Roll房");
            }
            return ok(r.getString("id"));
        });
        // the backpack items that may become prizes: game_type, sort "time"|"price", desc "1"|"0"
        s.userRoute("/Roll/userPackage/", (req, user) -> {
            return ok(inventory(s, user, "pack", req.get("game_type"), req.get("sort"), req.get("desc")));
        });
        s.route("/Roll/getRoomApplyList/", req -> {
            JSONObject r = find(s.list("rooms"), "id", req.get("id"));
            if (r == null) {
                return fail("房间不存在", 0);
            }
            JSONArray players = new JSONArray();
            for (Object o : r.getJSONArray("players")) {
                players.add(person(s, (JSONObject) o));
            }
            int from = Math.max(0, req.getInt("page", 1) - 1) * PLAYERS_PAGE;
            JSONObject data = new JSONObject();
            data.put("count", String.valueOf(players.size()));
            data.put("list", new JSONArray(players.subList(Math.min(from, players.size()), Math.min(from + PLAYERS_PAGE, players.size()))));
            return ok(data);
        });
        s.route("/Roll/getRoomWin/", req -> {
            draw(s);
            JSONObject r = find(s.list("rooms"), "id", req.get("id"));
            if (r == null || !"1".equals(r.getString("drawn"))) {
                return fail("活动未结束", 0);
            }
            JSONArray list = new JSONArray();
            for (Object o : r.getJSONArray("winners")) {
                JSONObject w = person(s, (JSONObject) o);
                w.put("icon_url", icon(s, (JSONObject) o));
                list.add(w);
            }
            return ok(list);
        });
        s.userRoute("/Roll/applyTags/", (req, user) -> {
            if (find(s.list("tag_applies"), "user_id", user.getString("user_id")) != null) {
                return fail("标签申请已经提交，请等待审核结果", 0);
            }
            for (String id : req.get("tag_ids").split(",")) {
                if (find(s.list("roll_tags"), "id", id) == null) {
                    return fail("请选择至少一个标签", 0);
                }
            }
            if (req.get("contact").isEmpty() || req.get("url").isEmpty()) {
                return fail("请填写您的联系方式和认证链接", 0);
            }
            JSONObject a = new JSONObject(true);
            a.put("user_id", user.getString("user_id"));
            a.put("tag_ids", req.get("tag_ids"));
            a.put("contact", req.get("contact"));
            a.put("url", req.get("url"));
            s.list("tag_applies").add(a);
            return ok(null);
        });
    }

    /** Moves the chosen items ("ids") of the user from one place to the other through a trade. */
    private static JSONObject trade(NiuServer s, NiuServer.Req req, JSONObject user, String from, String to, String what) {
        List<JSONObject> items = new ArrayList<>();
        for (String id : req.get("ids").split(",")) {
            JSONObject it = find(s.list("items"), "id", id);
            if (it == null || !mine(it, user, from)) {
                return fail("steam".equals(from) ? "饰品不在Steam库存中" : "饰品不在背包中", 0);
            }
            items.add(it);
        }
        JSONObject t = new JSONObject(true);
        t.put("tradeofferid", String.valueOf(3000000000L + s.list("trades").size() + 1));
        t.put("account", "NiuBot" + (1 + s.list("trades").size() % 3));
        t.put("robot_img", s.base() + "/img/robot.png");
        t.put("safe_code", String.format("%04d", new Random().nextInt(10000)));
        t.put("user_id", user.getString("user_id"));
        t.put("ids", req.get("ids"));
        t.put("state", "1");
        s.list("trades").add(t);
        for (JSONObject it : items) {
            it.put("place", to);
            it.put("got", now());
            record(s, user.getString("user_id"), it, what);
        }
        JSONArray data = new JSONArray();
        data.add(t);
        return ok(data);
    }

    /** Draws the prizes of every room whose end time has passed. */
    private static void draw(NiuServer s) {
        for (Object o : s.list("rooms")) {
            JSONObject r = (JSONObject) o;
            if ("1".equals(r.getString("drawn")) || "1".equals(r.getString("is_del")) || r.getLongValue("end_time") > now()) {
                continue;
            }
            List<Object> players = new ArrayList<>(r.getJSONArray("players"));
            Collections.shuffle(players, new Random(r.getLongValue("id")));
            int n = Math.min(players.size(), r.getIntValue("total_win"));
            JSONArray winners = new JSONArray();
            JSONArray items = r.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = find(s.list("items"), "id", items.getString(i));
                it.put("place", "pack");
                it.put("got", now());
                if (n > 0) {
                    JSONObject w = (JSONObject) ((JSONObject) players.get(i % n)).clone();
                    w.put("item_id", it.getString("id"));
                    winners.add(w);
                    it.put("user_id", w.getString("user_id"));
                }
                record(s, it.getString("user_id"), it, n > 0 ? "Roll房奖品" : "Roll房无人参与退回");
            }
            r.put("winners", winners);
            r.put("drawn", "1");
        }
    }

    /** A room as the lists show it (RoomBean). */
    private static JSONObject roomBean(NiuServer s, JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.getString("id"));
        o.put("is_del", r.getString("is_del"));
        o.put("is_hide", r.getString("is_hide"));
        o.put("is_end", "1".equals(r.getString("drawn")) ? "1" : "0");
        o.put("head_image", head(s, r.getString("user_id")));
        o.put("username", r.getString("username"));
        o.put("user_lever", r.getString("user_lever"));
        o.put("color", color(Integer.parseInt(r.getString("user_lever"))));
        o.put("end_time", r.getString("end_time"));
        o.put("apply_total", String.valueOf(r.getJSONArray("players").size()));
        o.put("tags", tags(s, r.getString("user_id")));
        JSONArray prizes = new JSONArray();
        BigDecimal price = BigDecimal.ZERO;
        for (Object id : r.getJSONArray("items")) {
            JSONObject it = find(s.list("items"), "id", (String) id);
            JSONObject p = new JSONObject(true);
            p.put("is_other", "1".equals(it.getString("is_other")) ? "1" : "0");
            p.put("steam_item_id", it.getString("id"));
            p.put("icon_url", icon(s, it));
            p.put("price", it.getString("price"));
            p.put("market_name", it.getString("market_name"));
            prizes.add(p);
            price = price.add(new BigDecimal(it.getString("price")));
        }
        o.put("count", String.valueOf(prizes.size()));
        o.put("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.put("items", prizes);
        return o;
    }

    /** The header of the room lists: what the user may do, its tags and its roll figures. */
    private static JSONObject userInfo(NiuServer s, JSONObject user) {
        String uid = user == null ? "" : user.getString("user_id");
        JSONArray applyTags = new JSONArray();
        for (Object o : s.list("roll_tags")) {
            JSONObject t = new JSONObject(true);
            t.put("id", ((JSONObject) o).getString("id"));
            t.put("tag_name", ((JSONObject) o).getString("tag_name"));
            applyTags.add(t);
        }
        int fans = 0, won = 0;
        for (Object o : s.list("rooms")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("user_id").equals(uid)) {
                fans += r.getJSONArray("players").size();
            }
            if (r.containsKey("winners")) {
                won += r.getJSONArray("winners").stream().filter(w -> ((JSONObject) w).getString("user_id").equals(uid)).count();
            }
        }
        JSONObject figures = new JSONObject(true);
        figures.put("user_id", uid);
        figures.put("applyed_user", String.valueOf(fans));
        figures.put("win_total", String.valueOf(won));
        JSONObject o = new JSONObject(true);
        o.put("canCreate", user != null && lever(s, user) >= CREATE_LEVER ? 1 : 0);
        o.put("user_lever", user == null ? "0" : String.valueOf(lever(s, user)));
        o.put("applyed", user != null && find(s.list("tag_applies"), "user_id", uid) != null ? "1" : "0");
        o.put("applyTags", applyTags);
        o.put("userTags", tags(s, uid));
        o.put("userInfo", figures);
        return o;
    }

    /** A room's owner, player or winner as the grids show it (Player / Winner). */
    private static JSONObject person(NiuServer s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("head_image", head(s, p.getString("user_id")));
        o.put("color", color(Integer.parseInt(p.getString("user_lever"))));
        o.put("user_lever", p.getString("user_lever"));
        o.put("username", p.getString("username"));
        return o;
    }

    /** The user's items at a place (Inventory), of one game type ("" all), sorted by "time" or "price". */
    private static JSONArray inventory(NiuServer s, JSONObject user, String place, String game, String sort, String desc) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : s.list("items")) {
            JSONObject it = (JSONObject) o;
            if (mine(it, user, place) && (game.isEmpty() || game.equals(it.getString("game_type")))) {
                items.add(it);
            }
        }
        if (!sort.isEmpty()) {
            items.sort((a, b) -> ("price".equals(sort) ? new BigDecimal(a.getString("price")).compareTo(new BigDecimal(b.getString("price")))
                    : Long.compare(a.getLongValue("got"), b.getLongValue("got"))) * ("0".equals(desc) ? 1 : -1));
        }
        JSONArray list = new JSONArray();
        for (JSONObject it : items) {
            JSONObject v = new JSONObject(true);
            v.put("id", it.getString("id"));
            v.put("game_type", it.getString("game_type"));
            v.put("icon_url", icon(s, it));
            v.put("price", it.getString("price"));
            v.put("market_name", it.getString("market_name"));
            list.add(v);
        }
        return list;
    }

    /** An item's detail (PackDetailInfo); desc is the JSON text of its description lines. */
    private static JSONObject detail(NiuServer s, JSONObject it) {
        JSONObject o = new JSONObject(true);
        o.put("desc", JSON.toJSONString(it.getJSONArray("descriptions")));
        o.put("icon_url", icon(s, it));
        o.put("game_icon", s.base() + "/img/pack_game_" + it.getString("game_type") + ".png");
        o.put("game_name", GAMES[Integer.parseInt(it.getString("game_type"))]);
        o.put("type", it.getString("type"));
        o.put("price", it.getString("price"));
        o.put("market_name", it.getString("market_name"));
        o.put("name_color", it.getString("name_color"));
        return o;
    }

    private static JSONObject record(NiuServer s, String userId, JSONObject it, String what) {
        JSONObject r = new JSONObject(true);
        r.put("user_id", userId);
        r.put("time", String.valueOf(now()));
        r.put("market_name", it.getString("market_name"));
        r.put("record_type_name", what);
        s.list("pack_records").add(r);
        return r;
    }

    /** The room of the request's "id" if the user owns it and it is still running, else null. */
    private static JSONObject own(NiuServer s, NiuServer.Req req) {
        draw(s);
        JSONObject user = req.user();
        JSONObject r = find(s.list("rooms"), "id", req.get("id"));
        return user == null || r == null || !r.getString("user_id").equals(user.getString("user_id"))
                || "1".equals(r.getString("is_del")) || "1".equals(r.getString("drawn")) ? null : r;
    }

    private static JSONObject player(JSONObject room, JSONObject user) {
        return user == null ? null : find(room.getJSONArray("players"), "user_id", user.getString("user_id"));
    }

    private static boolean mine(JSONObject it, JSONObject user, String place) {
        return it.getString("user_id").equals(user.getString("user_id")) && place.equals(it.getString("place"));
    }

    private static JSONArray tags(NiuServer s, String userId) {
        JSONArray list = new JSONArray();
        for (Object id : s.state.getJSONObject("roll_user_tags").getJSONArray(userId) == null ? new JSONArray()
                : s.state.getJSONObject("roll_user_tags").getJSONArray(userId)) {
            JSONObject t = (JSONObject) find(s.list("roll_tags"), "id", (String) id).clone();
            t.remove("id");
            list.add(t);
        }
        return list;
    }

    /** The user's level, as its User bean shows it. */
    static int lever(NiuServer s, JSONObject user) {
        return Integer.parseInt(AccountApi.info(s, user).getString("user_lever"));
    }

    static String name(JSONObject user) {
        return NiuServer.text(user, "nickname").isEmpty() ? user.getString("username") : user.getString("nickname");
    }

    /** The level's colour. */
    static String color(int lever) {
        return lever < 3 ? "#9E9E9E" : lever < 6 ? "#3BA4F0" : lever < 9 ? "#FF8A00" : "#E74C3C";
    }

    private static String head(NiuServer s, String userId) {
        JSONObject user = find(s.list("users"), "user_id", userId);
        return user != null ? AccountApi.info(s, user).getString("headimage") : s.base() + "/img/avatar-" + userId + ".png";
    }

    /** The icon of an item, or of the item a winner won. */
    private static String icon(NiuServer s, JSONObject it) {
        return s.base() + "/img/item_" + (it.containsKey("item_id") ? it.getString("item_id") : it.getString("id")) + ".png";
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
    }
}
