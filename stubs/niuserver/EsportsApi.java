/*
 * Part of the stand-in server (see NiuServer): the esports endpoints, i.e. the matches by day with
 * their handicaps and odds, the check before a bet, the bets (a bet takes its stake from the
 * esports balance "money" or the 牛币 balance "virtual_money"; a won bet pays stake * odds when its
 * match has ended), the bet records and the change of a bet's team.
 * Times in the seed are relative: "day" (days from today) with "at" ("HH:mm"), or "in" (minutes
 * from now); they become unix seconds when the server starts.
 */
package niuserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static niuserver.NiuServer.addMoney;
import static niuserver.NiuServer.fail;
import static niuserver.NiuServer.find;
import static niuserver.NiuServer.ok;

class EsportsApi {

    /** How long a match is played (s): it is in play from its start, then ended. */
    static final long PLAY = 2 * 3600;

    static void register(NiuServer s) {
        long endOfToday = day0(0) + 86399;
        for (Object o : s.list("matches")) {
            JSONObject m = (JSONObject) o;
            // a match "in" minutes from now stays on today's list
            m.put("start", m.containsKey("in") ? Math.min(time(m), endOfToday) : time(m));
        }
        for (Object o : s.list("bets")) {
            ((JSONObject) o).put("writetime", time((JSONObject) o));
        }

        s.route("/Game/index/", req -> {
            if (!req.get("token").isEmpty() && req.user() == null) {
                // an expired login: the app logs out on code 1999 and asks again without a token
                return fail("登录已失效，请重新登录", 1999);
            }
            long last = day0(0);
            for (Object o : s.list("matches")) {
                last = Math.max(last, ((JSONObject) o).getLongValue("start"));
            }
            JSONObject data = new JSONObject();
            data.put("maxDate", String.valueOf(dayOf(last)));
            data.put("gameTypes", s.list("game_types"));
            return ok(data);
        });
        s.route("/Game/game/", req -> {
            settle(s);
            long now = now();
            long from = req.get("date").matches("\\d+") ? Long.parseLong(req.get("date")) : day0(0);
            String type = req.get("GameType");
            String status = req.get("Status");
            JSONArray list = new JSONArray();
            for (Object o : s.list("matches")) {
                JSONObject m = (JSONObject) o;
                long start = m.getLongValue("start");
                boolean found = req.get("id").isEmpty() ? start >= from && start < from + 86400 : req.get("id").equals(m.getString("id"));
                if (found && (type.isEmpty() || "0".equals(type) || type.equals(m.getString("game_type")))
                        && ("1".equals(status) ? now < saleEnd(m)
                        : "2".equals(status) ? now >= start && now < start + PLAY
                        : !"3".equals(status) || now >= start + PLAY)) {
                    list.add(item(s, m, now));
                }
            }
            list.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("game_start_time")));
            JSONObject data = new JSONObject();
            data.put("list", HomeApi.page(list, req.getInt("page", 1)).get("list"));
            return ok(data);
        });
        // the limits for anyone (the app asks for the login when the bet is sent), the balances for a user
        s.route("/Game/beforePlay/", req -> {
            JSONObject user = req.user();
            JSONObject p = point(s, req.get("point_id"));
            if (p == null || !open(match(s, p), now())) {
                return fail("该盘口已封盘", 0);
            }
            JSONObject data = (JSONObject) s.state.getJSONObject("bet_limits").clone();
            if (user != null) {
                data.put("money_balance", user.getString("money"));
                data.put("virtual_balance", user.getString("virtual_money"));
            }
            return ok(data);
        });
        s.route("/Game/play/", req -> {
            JSONObject user = req.user();
            JSONObject p = point(s, req.get("point_id"));
            if (user == null) {
                return fail("请先登录", 0);
            }
            if (p == null || !open(match(s, p), now())) {
                return fail("该盘口已封盘", 0);
            }
            String team = req.get("team");
            int money = req.getInt("money", 0);
            boolean rmb = "1".equals(req.get("money_type"));
            if (!"1".equals(team) && !"2".equals(team) || !rmb && !"2".equals(req.get("money_type"))) {
                return fail("投注参数错误", 0);
            }
            JSONObject limits = s.state.getJSONObject("bet_limits");
            String kind = rmb ? "money" : "virtual";
            if (money < limits.getIntValue(kind + "_min") || money > limits.getIntValue(kind + "_max")) {
                return fail("投注金额需在" + limits.getString(kind + "_min") + "到" + limits.getString(kind + "_max") + "之间", 0);
            }
            String field = rmb ? "money" : "virtual_money";
            if (new BigDecimal(user.getString(field)).compareTo(BigDecimal.valueOf(money)) < 0) {
                return fail("余额不足", 0);
            }
            addMoney(user, field, BigDecimal.valueOf(-money));
            JSONArray bets = s.list("bets");
            JSONObject bet = new JSONObject(true);
            bet.put("id", s.nextId());
            bet.put("user_id", user.getString("user_id"));
            bet.put("point_id", p.getString("id"));
            bet.put("team", team);
            bet.put("money", String.valueOf(money));
            bet.put("money_type", rmb ? "1" : "2");
            bet.put("odds", p.getString("team_" + team + "_point"));
            bet.put("writetime", now());
            bets.add(bet);
            return ok(null, "投注成功");
        });
        // the bets of the user, newest first, by game, time range and currency
        s.userRoute("/User/game/", (req, user) -> {
            settle(s);
            long from = parseTime(req.get("start_time"), 0);
            long to = parseTime(req.get("end_time"), 86399);
            String game = req.get("game_id");
            String type = req.get("money_type");
            JSONArray list = new JSONArray();
            for (JSONObject b : bets(s, user)) {
                long t = b.getLongValue("writetime");
                if (t >= from && t <= to && (game.isEmpty() || "0".equals(game) || game.equals(match(s, point(s, b.getString("point_id"))).getString("game_type")))
                        && (type.isEmpty() || "0".equals(type) || type.equals(b.getString("money_type")))) {
                    list.add(betView(s, b));
                }
            }
            JSONObject data = HomeApi.page(list, req.getInt("page", 1));
            data.put("games", s.list("game_types"));
            return ok(data);
        });
        // isGetPrize 0: the unsettled bets, 1: the settled ones
        s.userRoute("/Game/getUserHistoryProject/", (req, user) -> {
            settle(s);
            JSONArray list = new JSONArray();
            for (JSONObject b : bets(s, user)) {
                JSONObject v = betView(s, b);
                if (v.getString("is_getprize").equals(req.get("isGetPrize"))) {
                    list.add(v);
                }
            }
            JSONObject data = HomeApi.page(list, req.getInt("page", 1));
            data.put("pageCount", data.getIntValue("pageCount"));
            return ok(data);
        });
        // a bet may change to the other team once, while its handicap is on sale
        s.userRoute("/Game/changeProject/", (req, user) -> {
            for (JSONObject b : bets(s, user)) {
                if (b.getString("id").equals(req.get("id"))) {
                    if (!"1".equals(betView(s, b).getString("can_change"))) {
                        return fail("该注单不能换队", 0);
                    }
                    String team = "1".equals(b.getString("team")) ? "2" : "1";
                    b.put("team", team);
                    b.put("odds", point(s, b.getString("point_id")).getString("team_" + team + "_point"));
                    b.put("changed", "1");
                    return ok(null, "换队成功");
                }
            }
            return fail("注单不存在", 0);
        });
    }

    /** A match as the list shows it (BetItem), with its handicaps. */
    private static JSONObject item(NiuServer s, JSONObject m, long now) {
        long start = m.getLongValue("start");
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "event_name", "team_name_1", "team_name_2", "desc", "is_bowls"}) {
            o.put(k, m.getString(k));
        }
        JSONObject first = m.getJSONArray("points").getJSONObject(0);
        double p1 = 1 / first.getDoubleValue("team_1_point"), p2 = 1 / first.getDoubleValue("team_2_point");
        int percent = (int) Math.round(100 * p1 / (p1 + p2));
        o.put("team_percentage_1", percent + "%");
        o.put("team_percentage_2", (100 - percent) + "%");
        o.put("is_del", "0");
        o.put("is_end", now >= start + PLAY ? "1" : "0");
        o.put("sale_end_time", String.valueOf(saleEnd(m)));
        o.put("continue_bowls", "0");
        o.put("game_start_time", String.valueOf(start));
        o.put("show_time", String.valueOf(start - 3 * 86400));
        o.put("team_logo_1", s.base() + "/img/team_" + Math.abs(m.getString("team_name_1").hashCode()) + ".png");
        o.put("team_logo_2", s.base() + "/img/team_" + Math.abs(m.getString("team_name_2").hashCode()) + ".png");
        o.put("game_logo", gameLogo(s, m));
        JSONArray points = new JSONArray();
        for (Object po : m.getJSONArray("points")) {
            JSONObject p = (JSONObject) po;
            JSONObject h = new JSONObject(true);
            for (String k : new String[]{"id", "play_name", "team_1_point", "team_2_point", "match_number", "ext_type"}) {
                h.put(k, p.getString(k));
            }
            h.put("team_name_1", m.getString("team_name_1"));
            h.put("team_name_2", m.getString("team_name_2"));
            h.put("is_del", "0");
            h.put("sale_end_time", String.valueOf(saleEnd(m)));
            h.put("sale_end_down_time", String.valueOf(Math.max(0, saleEnd(m) - now)));
            h.put("is_danger", 0);
            h.put("winner", now >= start + PLAY ? winner(p) : "0");
            h.put("is_finish", now >= start + PLAY ? "1" : "0");
            points.add(h);
        }
        o.put("points", points);
        return o;
    }

    /** A bet as the records show it (ItemQuiz and BetPrize). */
    private static JSONObject betView(NiuServer s, JSONObject b) {
        JSONObject p = point(s, b.getString("point_id"));
        JSONObject m = match(s, p);
        String team = b.getString("team");
        boolean done = now() >= m.getLongValue("start") + PLAY;
        String label = "4".equals(p.getString("ext_type")) || "5".equals(p.getString("ext_type"))
                ? ("1".equals(team) ? "小" : "大") : m.getString("team_name_" + team);
        BigDecimal money = new BigDecimal(b.getString("money"));
        BigDecimal win = !done ? BigDecimal.ZERO : team.equals(winner(p))
                ? money.multiply(new BigDecimal(b.getString("odds")).subtract(BigDecimal.ONE)) : money.negate();
        JSONObject v = new JSONObject(true);
        v.put("projectid", b.getString("id"));
        v.put("order_id", "NG" + b.getString("writetime") + b.getString("id"));
        v.put("writetime", b.getString("writetime"));
        v.put("desc", p.getString("play_name") + "&nbsp;" + label);
        v.put("game_type_logo", gameLogo(s, m));
        v.put("game_name", gameType(s, m).getString("game_name"));
        v.put("team_name_1", m.getString("team_name_1"));
        v.put("team_name_2", m.getString("team_name_2"));
        v.put("team_name", label);
        v.put("is_getprize", done ? "1" : "0");
        v.put("is_cancel", "0");
        v.put("betresult", "等待开奖");
        v.put("amount", b.getString("money"));
        v.put("money_type_show", "1".equals(b.getString("money_type")) ? "RMB" : "牛币");
        v.put("odds", b.getString("odds"));
        v.put("user_points", b.getString("odds"));
        v.put("points_mobile", b.getString("odds"));
        v.put("win_money", win.setScale(2, RoundingMode.HALF_UP).toPlainString());
        v.put("win_lose", v.getString("win_money"));
        v.put("can_change", !done && open(m, now()) && !"1".equals(b.getString("changed")) ? "1" : "0");
        return v;
    }

    /** Pays the won bets whose match has ended (once each). */
    private static void settle(NiuServer s) {
        for (Object o : s.list("bets")) {
            JSONObject b = (JSONObject) o;
            JSONObject p = point(s, b.getString("point_id"));
            if (!"1".equals(b.getString("paid")) && now() >= match(s, p).getLongValue("start") + PLAY) {
                b.put("paid", "1");
                if (b.getString("team").equals(winner(p))) {
                    JSONObject user = find(s.list("users"), "user_id", b.getString("user_id"));
                    BigDecimal pay = new BigDecimal(b.getString("money")).multiply(new BigDecimal(b.getString("odds")));
                    // 牛币 are whole
                    addMoney(user, "1".equals(b.getString("money_type")) ? "money" : "virtual_money",
                            "1".equals(b.getString("money_type")) ? pay.setScale(2, RoundingMode.HALF_UP) : pay.setScale(0, RoundingMode.DOWN));
                }
            }
        }
    }

    /** The user's bets, newest first. */
    private static List<JSONObject> bets(NiuServer s, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : s.list("bets")) {
            if (((JSONObject) o).getString("user_id").equals(user.getString("user_id"))) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("writetime"), a.getLongValue("writetime")));
        return mine;
    }

    /** The side that wins a handicap of an ended match: the seeded one, else the favourite. */
    private static String winner(JSONObject p) {
        return p.containsKey("winner") ? p.getString("winner")
                : p.getDoubleValue("team_1_point") <= p.getDoubleValue("team_2_point") ? "1" : "2";
    }

    /** Betting closes at the start, or an hour later for a match with rolling (in-play) betting. */
    private static long saleEnd(JSONObject m) {
        return m.getLongValue("start") + ("1".equals(m.getString("is_bowls")) ? 3600 : 0);
    }

    private static boolean open(JSONObject m, long now) {
        return now >= m.getLongValue("start") - 3 * 86400 && now < saleEnd(m);
    }

    private static JSONObject point(NiuServer s, String id) {
        for (Object o : s.list("matches")) {
            JSONObject p = find(((JSONObject) o).getJSONArray("points"), "id", id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject match(NiuServer s, JSONObject point) {
        for (Object o : s.list("matches")) {
            if (((JSONObject) o).getJSONArray("points").contains(point)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject gameType(NiuServer s, JSONObject m) {
        return find(s.list("game_types"), "id", m.getString("game_type"));
    }

    private static String gameLogo(NiuServer s, JSONObject m) {
        return s.base() + "/img/game_" + m.getString("game_type") + ".png";
    }

    /** "yyyy-MM-dd" (plus the given seconds) or "yyyy-MM-dd HH:mm:ss" as unix seconds; 0 or now if empty. */
    private static long parseTime(String text, long plus) {
        try {
            return text.length() > 10 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000
                    : new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime() / 1000 + plus;
        } catch (ParseException e) {
            return plus == 0 ? 0 : now();
        }
    }

    // shared with PackApi

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Unix seconds of the start of the day, days from today. */
    static long day0(int days) {
        return dayOf(now() + 86400L * days);
    }

    /** Unix seconds of the start of the day that holds the given time. */
    static long dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** A seed time: "in" minutes from now, or "day" days from today at "at" ("HH:mm"). */
    static long time(JSONObject o) {
        if (o.containsKey("in")) {
            return now() + 60L * o.getIntValue("in");
        }
        String[] at = o.getString("at").split(":");
        return day0(o.getIntValue("day")) + Integer.parseInt(at[0]) * 3600L + Integer.parseInt(at[1]) * 60L;
    }
}
