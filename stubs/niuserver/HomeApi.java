/*
 * Part of the stand-in server (see NiuServer): the endpoints of the start, the main shell, home,
 * discover, messages, sports and promotion.
 */
package niuserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static niuserver.NiuServer.fail;
import static niuserver.NiuServer.ok;

class HomeApi {

    static final int PAGE_SIZE = 10;

    static void register(NiuServer s) {
        s.route("/About/getVersion/", req -> {
            JSONObject v = (JSONObject) s.state.getJSONObject("version").clone();
            v.put("android_path", s.base() + v.getString("android_path"));
            return ok(v);
        });
        s.route("/Index/indexnew/", req -> {
            JSONObject data = new JSONObject();
            data.put("list", withImages(s, s.list("tiles"), "img"));
            data.put("advs", withImages(s, s.list("advs"), "image_path"));
            data.put("notices", s.list("notices"));
            return ok(data);
        });
        // the new order of the home tiles, kept for the next page load
        s.route("/Index/UpdateIndexIdx/", req -> {
            List<String> order = Arrays.asList(req.get("index").split(","));
            JSONArray tiles = s.list("tiles");
            List<Object> sorted = new ArrayList<>(tiles);
            sorted.sort((a, b) -> Integer.compare(rank(order, (JSONObject) a), rank(order, (JSONObject) b)));
            tiles.clear();
            tiles.addAll(sorted);
            return ok(null);
        });
        s.route("/Active/index/", req -> ok(withImages(s, s.list("active"), "img")));
        // type 1: news, type 2: notices
        s.route("/Index/getNews/", req -> ok(page(withImages(s, s.list("2".equals(req.get("type")) ? "notices" : "news"), "url"), req.getInt("page", 1))));
        s.route("/User/message/", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return fail("请先登录", NiuServer.LOGIN_EXPIRED);
            }
            JSONArray mine = new JSONArray();
            for (Object o : s.list("messages")) {
                JSONObject m = (JSONObject) o;
                String status = req.get("status");
                if (m.getString("user_id").equals(user.getString("user_id"))
                        && ("-1".equals(status) || status.isEmpty() || status.equals(m.getString("is_read")))) {
                    mine.add(m);
                }
            }
            JSONObject data = page(mine, req.getInt("page", 1));
            data.put("loginList", NiuServer.list(user, "logins"));
            return ok(data);
        });
        s.route("/Deposit/getUserMoney/", req -> {
            JSONObject user = req.user();
            return user == null ? fail("登录已失效", NiuServer.LOGIN_EXPIRED) : ok(WalletApi.wallet(user));
        });
        s.userRoute("/SportGame/getsportUrl/", (req, user) -> ok(s.base() + "/page/sports"));
        // the user's promotion link and QR code, how many users the link brought and how many of them
        // have made a deposit order (type 8)
        s.userRoute("/User/seo/", (req, user) -> {
            String id = user.getString("user_id");
            int registers = 0;
            int deposits = 0;
            for (Object o : s.list("users")) {
                JSONObject u = (JSONObject) o;
                if (id.equals(u.getString("referrer"))) {
                    registers++;
                    deposits += NiuServer.find(NiuServer.list(u, "orders"), "order_type_id", "8") == null ? 0 : 1;
                }
            }
            JSONObject data = new JSONObject();
            data.put("registerCount", String.valueOf(registers));
            data.put("depositCount", String.valueOf(deposits));
            data.put("seoUrl", s.base() + "/page/register?ref=" + id);
            data.put("seo_top_tips", "好友通过您的链接注册并充值，您可获得推广奖励。");
            data.put("showQrcode", s.base() + "/img/qrcode-" + id + ".png");
            return ok(data);
        });
    }

    private static int rank(List<String> order, JSONObject tile) {
        int i = order.indexOf(tile.getString("code"));
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /** Copies of the entries with their image path made absolute. */
    static JSONArray withImages(NiuServer s, JSONArray list, String key) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            if (e.getString(key).startsWith("/")) {
                e.put(key, s.base() + e.getString(key));
            }
            if (e.containsKey("url") && e.getString("url").startsWith("/")) {
                e.put("url", s.base() + e.getString("url"));
            }
            out.add(e);
        }
        return out;
    }

    /** One page of a list: {"pageCount": "N", "list": [...]} */
    static JSONObject page(JSONArray all, int page) {
        JSONObject data = new JSONObject();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        data.put("pageCount", String.valueOf(Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        data.put("list", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))));
        return data;
    }
}
