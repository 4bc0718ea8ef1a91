/*
 * Part of the stand-in server (see NiuServer): the money endpoints: balances, transfer between
 * wallets, NiuBi exchange, recharge methods and deposit orders (made, never paid), withdrawal, bank
 * cards, the order list and detail, and the task centre with its prizes.
 */
package niuserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import static niuserver.NiuServer.RANDOM;
import static niuserver.NiuServer.addMoney;
import static niuserver.NiuServer.amount;
import static niuserver.NiuServer.fail;
import static niuserver.NiuServer.find;
import static niuserver.NiuServer.list;
import static niuserver.NiuServer.money;
import static niuserver.NiuServer.now;
import static niuserver.NiuServer.ok;
import static niuserver.NiuServer.text;

/**
 * Registers the wallet routes on the given server; each user route reads and changes fields of the
 * caller's user JSONObject, and shared settings come from the server's state. Transfers, NiuBi
 * exchanges and withdrawals move balances through addMoney and record an order through addOrder,
 * which puts it at the head of the user's "orders" list. A deposit adds a pending order without
 * changing any balance. todayLeft sums today's type-5 orders from that list, and task status
 * compares progress with the user's "claimed" ids.
 */
class WalletApi {

    static void register(NiuServer s) {
        s.userRoute("/Deposit/getGbbMoney/", (req, u) -> ok(money(u, "gbb_money")));
        // "ALL" and "NM": the main account
        s.userRoute("/Deposit/getMoney/", (req, u) -> {
            String key = walletKey(req.get("gameCode"));
            return key == null ? fail("钱包不存在", 0) : ok(text(u, key));
        });
        s.route("/Deposit/exchangeList/", req -> ok(HomeApi.withImages(s, s.list("wallets"), "icon")));
        // TransferActivity sends from/to/amount, the account page money_from/money_to/money
        s.userRoute("/Deposit/moneyExchange/", (req, u) -> {
            String from = req.params.containsKey("from") ? req.get("from") : req.get("money_from");
            String to = req.params.containsKey("to") ? req.get("to") : req.get("money_to");
            BigDecimal m = amount(req.params.containsKey("amount") ? req.get("amount") : req.get("money"));
            String fromKey = walletKey(from), toKey = walletKey(to);
            if (fromKey == null || toKey == null || fromKey.equals(toKey)) {
                return fail("请选择转出和转入的钱包", 0);
            }
            if (m == null) {
                return fail("请输入正确的金额", 0);
            }
            if (money(u, fromKey).compareTo(m) < 0) {
                return fail("余额不足", 0);
            }
            addMoney(u, fromKey, m.negate());
            addMoney(u, toKey, m);
            addOrder(s, u, "NM".equals(from) ? "15" : "16", walletName(s, from) + "转入" + walletName(s, to), m, "1");
            return ok("转账成功", "转账成功");
        });
        s.userRoute("/Deposit/virtualCenter/", (req, u) -> {
            JSONObject ex = s.state.getJSONObject("exchange");
            JSONObject d = new JSONObject(true);
            d.put("can_change", String.valueOf(canChange(s, u)));
            d.put("available_virtual_balance", text(u, "virtual_money"));
            d.put("available_balance", text(u, "money"));
            d.put("virtual_exchange_min", ex.getString("virtual_exchange_min"));
            d.put("virtualChange", ex.getString("virtualChange"));
            return ok(d);
        });
        // data: the NiuBi wanted, paid from the main account at virtualChange NiuBi per yuan
        s.userRoute("/Deposit/changeVitrualMoney/", (req, u) -> {
            JSONObject ex = s.state.getJSONObject("exchange");
            BigDecimal nb = amount(req.get("data"));
            if (nb == null || nb.remainder(BigDecimal.valueOf(100)).signum() != 0) {
                return fail("请输入100的倍数", 0);
            }
            if (nb.compareTo(new BigDecimal(ex.getString("virtual_exchange_min"))) < 0) {
                return fail("最少一次兑换" + ex.getString("virtual_exchange_min") + "牛币", 0);
            }
            if (nb.compareTo(BigDecimal.valueOf(canChange(s, u))) > 0) {
                return fail("额度不足", 0);
            }
            BigDecimal cost = nb.divide(new BigDecimal(ex.getString("virtualChange")), 2, RoundingMode.UP);
            addMoney(u, "money", cost.negate());
            addMoney(u, "virtual_money", nb.setScale(0, RoundingMode.DOWN));
            addOrder(s, u, "9", "兑换" + nb.setScale(0, RoundingMode.DOWN) + "牛币", cost, "1");
            return ok(null, "兑换成功");
        });
        s.route("/Deposit/index/", req -> ok(HomeApi.withImages(s, s.list("recharge_methods"), "src")));
        // a deposit order of the chosen line, to pay by QR code, web form or bank transfer; never marked paid
        s.userRoute("/Deposit/format/", (req, u) -> {
            JSONObject method = find(s.list("recharge_methods"), "type_id", req.get("type_id"));
            JSONObject line = method == null ? null : find(method.getJSONArray("banks"), "bank_id", req.get("bank_id"));
            if (line == null) {
                return fail("请选择充值线路", 0);
            }
            BigDecimal m = amount(req.get("money"));
            String min = line.getString("deposit_min"), max = line.getString("deposit_max");
            if (m == null || m.compareTo(new BigDecimal(min)) < 0 || m.compareTo(new BigDecimal(max)) > 0) {
                return fail("单笔充值金额为" + min + "-" + max + "元", 0);
            }
            JSONArray banks = line.getJSONArray("banks");
            if (!banks.isEmpty() && find(banks, "value", req.get("bank")) == null) {
                return fail("请选择充值银行", 0);
            }
            JSONObject order = addOrder(s, u, "8", method.getString("type_name") + "充值", m, "0", "提交订单", "等待支付", "充值到账");
            String pay = line.getString("pay");
            JSONObject d = new JSONObject(true);
            JSONObject bankinfo = new JSONObject(true);
            bankinfo.put("api_url", "");
            bankinfo.put("bank_name", method.getString("type_name"));
            bankinfo.put("deposit_type", "html".equals(pay) ? "3" : "1");
            d.put("type", pay);
            d.put("money", m.toPlainString());
            d.put("orderId", order.getString("order_no"));
            d.put("tips", Arrays.asList("请按订单金额付款，付款后等待到账", "付款时请备注订单号" + order.getString("order_no")));
            if ("qrcode".equals(pay)) {
                d.put("url", s.base() + "/img/qrcode-" + order.getString("order_no") + ".png");
            } else if ("form".equals(pay)) {
                d.put("url", s.base() + "/page/pay");
                bankinfo.put("api_url", s.base() + "/page/pay");
                d.put("params", new JSONObject(true).fluentPut("order_no", order.getString("order_no"))
                        .fluentPut("money", m.toPlainString()).fluentPut("bank", req.get("bank")));
            } else {
                JSONObject account = (JSONObject) line.getJSONObject("account").clone();
                account.put("acount_qrcode_img", s.base() + account.getString("acount_qrcode_img"));
                String last = u.getString("last_deposit_account");
                d.put("account_diff", last != null && !last.equals(account.getString("acount")) ? "1" : "");
                u.put("last_deposit_account", account.getString("acount"));
                d.put("account", account);
            }
            d.put("bankinfo", bankinfo);
            return ok(d);
        });
        // withdraw=1 asks for a withdrawal to one of the cards (bank_id: the card's id); else the form data
        s.userRoute("/Deposit/withdraw/", (req, u) -> {
            JSONObject limits = s.state.getJSONObject("withdraw");
            if (!"1".equals(req.get("withdraw"))) {
                JSONObject d = new JSONObject(true);
                d.put("banks", banks(s, u));
                d.put("bankLimit", limits.getIntValue("bankLimit"));
                d.put("userMoney", text(u, "money"));
                d.put("limitAmount", 0);
                d.put("limitNewYearAmount", 0);
                d.put("todayLeftWithdraw", todayLeft(s, u).intValue());
                d.put("maxWithdraw", money(u, "money").intValue());
                d.put("withdraw_min", limits.getIntValue("withdraw_min"));
                d.put("withdraw_max", limits.getIntValue("withdraw_max"));
                d.put("hasSecurityPwd", text(u, "security_pwd").isEmpty() ? 0 : 1);
                return ok(d);
            }
            BigDecimal m = amount(req.get("money"));
            JSONObject card = find(list(u, "cards"), "id", req.get("bank_id"));
            int min = limits.getIntValue("withdraw_min"), max = limits.getIntValue("withdraw_max");
            if (text(u, "security_pwd").isEmpty() || !text(u, "security_pwd").equals(req.get("password"))) {
                return fail("交易密码错误", 0);
            }
            if (card == null) {
                return fail("请选择银行卡", 0);
            }
            if (m == null || m.compareTo(BigDecimal.valueOf(min)) < 0 || m.compareTo(BigDecimal.valueOf(max)) > 0) {
                return fail("单笔提现金额为" + min + "-" + max + "元", 0);
            }
            if (m.compareTo(money(u, "money")) > 0) {
                return fail("余额不足", 0);
            }
            if (m.compareTo(todayLeft(s, u)) > 0) {
                return fail("超出今日提现额度", 0);
            }
            addMoney(u, "money", m.negate());
            JSONObject order = addOrder(s, u, "5", "提现", m, "0", "提交申请", "银行处理中", "提现到账");
            String account = card.getString("account");
            order.put("bankname", bankName(s, card));
            order.put("bankcardPart", account.substring(account.length() - 4));
            order.put("realname", card.getString("account_name"));
            return ok(null, "提现申请已提交");
        });
        s.userRoute("/Deposit/userbankList/", (req, u) -> {
            JSONArray banks = banks(s, u);
            JSONObject d = new JSONObject(true);
            d.put("bankLimit", s.state.getJSONObject("withdraw").getIntValue("bankLimit"));
            d.put("count", banks.size());
            d.put("bank_lock", "0");
            d.put("banks", banks);
            return ok(d);
        });
        s.userRoute("/Deposit/userSetbank/", (req, u) -> {
            JSONObject card = find(list(u, "cards"), "id", req.get("bank_id"));
            if (card == null) {
                return fail("请选择银行卡", 0);
            }
            for (Object c : list(u, "cards")) {
                ((JSONObject) c).put("setdefault", c == card ? "1" : "0");
            }
            return ok(null, "设置成功");
        });
        // before another card: the holder proves one bound card; check is then sent with the new card
        s.userRoute("/User/checkBank/", (req, u) -> {
            for (Object o : list(u, "cards")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("account").equals(req.get("account")) && c.getString("account_name").equals(req.get("account_name").trim())) {
                    int check = 100000 + RANDOM.nextInt(900000);
                    u.put("bank_check", String.valueOf(check));
                    return ok(new JSONObject().fluentPut("check", check));
                }
            }
            return fail("银行卡信息不正确", 0);
        });
        s.userRoute("/User/binkBankAdd/", (req, u) -> {
            JSONArray cards = list(u, "cards");
            JSONObject areas = s.state.getJSONObject("area_names");
            String account = req.get("account");
            if (!cards.isEmpty() && !req.get("check").equals(u.getString("bank_check"))) {
                return fail("请先验证已绑定的银行卡", 0);
            }
            if (cards.size() >= s.state.getJSONObject("withdraw").getIntValue("bankLimit")) {
                return fail("银行卡数量已达上限", 0);
            }
            if (req.get("account_name").trim().isEmpty()) {
                return fail("请输入开户人真实姓名", 0);
            }
            if (!s.state.getJSONObject("bank_names").containsKey(req.get("bank_id"))) {
                return fail("请选择开户银行", 0);
            }
            if (!areas.containsKey(req.get("province")) || !areas.containsKey(req.get("city"))) {
                return fail("请选择开户城市", 0);
            }
            if (!account.matches("\\d{12,19}")) {
                return fail("请输入正确的银行卡号", 0);
            }
            if (find(cards, "account", account) != null) {
                return fail("该银行卡已绑定", 0);
            }
            JSONObject c = new JSONObject(true);
            c.put("id", s.nextId());
            c.put("bank_id", req.get("bank_id"));
            c.put("account", account);
            c.put("account_name", req.get("account_name").trim());
            c.put("province", req.get("province"));
            c.put("city", req.get("city"));
            c.put("setdefault", cards.isEmpty() ? "1" : "0");
            c.put("update_time", String.valueOf(System.currentTimeMillis() / 1000));
            cards.add(c);
            u.remove("bank_check");
            return ok(null, "添加成功");
        });
        // newest first
        s.userRoute("/User/order/", (req, u) -> {
            JSONArray rows = new JSONArray();
            for (Object o : list(u, "orders")) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.put("status_name", "0".equals(row.getString("status")) ? "处理中" : "1".equals(row.getString("status")) ? "成功" : "失败");
                rows.add(row);
            }
            return ok(HomeApi.page(rows, req.getInt("page", 1)));
        });
        s.userRoute("/User/orderDetail/", (req, u) -> {
            JSONObject order = find(list(u, "orders"), "id", req.get("id"));
            return order == null ? fail("订单不存在", 0) : ok(order);
        });
        s.userRoute("/User/task/", (req, u) -> {
            JSONArray out = new JSONArray();
            for (Object t : s.list("tasks")) {
                out.add(task(u, (JSONObject) t));
            }
            return ok(out);
        });
        // a finished task's prize goes to the main account, once
        s.userRoute("/User/getTaskprize/", (req, u) -> {
            JSONObject t = find(s.list("tasks"), "id", req.get("id"));
            if (t == null || !"1".equals(task(u, t).getString("status"))) {
                return fail("任务未完成或奖励已领取", 0);
            }
            list(u, "claimed").add(t.getString("id"));
            addMoney(u, "money", new BigDecimal(t.getString("prize")));
            return ok(null, "领取成功");
        });
    }

    /** The user's balances as the app's Wallet bean reads them. */
    static JSONObject wallet(JSONObject u) {
        return new JSONObject(true).fluentPut("balance", text(u, "money")).fluentPut("virtual_balance", text(u, "virtual_money"));
    }

    /** The user field of a wallet code: "ALL" and "NM" the main account, "GM" the sports wallet. */
    static String walletKey(String code) {
        return "ALL".equals(code) || "NM".equals(code) ? "money" : "GM".equals(code) ? "gbb_money" : null;
    }

    static String walletName(NiuServer s, String code) {
        JSONObject w = find(s.list("wallets"), "gameCode", code);
        return w == null ? "主账户" : w.getString("name");
    }

    /** The NiuBi the main account can buy. */
    static int canChange(NiuServer s, JSONObject u) {
        BigDecimal rate = new BigDecimal(s.state.getJSONObject("exchange").getString("virtualChange"));
        return money(u, "money").multiply(rate).setScale(0, RoundingMode.DOWN).intValue();
    }

    /** The day's withdrawal limit less today's withdrawals. */
    static BigDecimal todayLeft(NiuServer s, JSONObject u) {
        BigDecimal left = BigDecimal.valueOf(s.state.getJSONObject("withdraw").getIntValue("day_max"));
        String today = now("yyyy-MM-dd");
        for (Object o : list(u, "orders")) {
            JSONObject order = (JSONObject) o;
            if ("5".equals(order.getString("order_type_id")) && order.getString("time").startsWith(today)) {
                left = left.subtract(new BigDecimal(order.getString("amount")));
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    static String bankName(NiuServer s, JSONObject card) {
        return s.state.getJSONObject("bank_names").getString(card.getString("bank_id"));
    }

    /** The user's cards as the app's Bank bean reads them. */
    static JSONArray banks(NiuServer s, JSONObject u) {
        JSONObject areas = s.state.getJSONObject("area_names");
        JSONArray out = new JSONArray();
        for (Object o : list(u, "cards")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            String account = c.getString("account");
            char[] stars = new char[account.length() - 8];
            Arrays.fill(stars, '*');
            c.put("bank_name", bankName(s, c));
            c.put("show_acount", account.substring(0, 4) + new String(stars) + account.substring(account.length() - 4));
            c.put("logo", s.base() + "/img/bank-" + c.getString("bank_id") + ".png");
            c.put("province", areas.getString(c.getString("province")));
            c.put("city", areas.getString(c.getString("city")));
            c.put("bank_color", Arrays.asList("", ""));
            out.add(c);
        }
        return out;
    }

    /** A new order of the user; steps are the progress labels, the first one timed now. */
    static JSONObject addOrder(NiuServer s, JSONObject u, String type, String title, BigDecimal amount, String status, String... steps) {
        String time = now("yyyy-MM-dd HH:mm:ss");
        String id = s.nextId();
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("order_type_id", type);
        o.put("title", title);
        o.put("status", status);
        o.put("amount", amount.toPlainString());
        o.put("time", time);
        o.put("order_no", now("yyyyMMdd") + id);
        JSONArray process = new JSONArray();
        for (int i = 0; i < steps.length; i++) {
            process.add(Arrays.asList(steps[i], i == 0 ? time : ""));
        }
        o.put("process", process);
        list(u, "orders").add(0, o);
        return o;
    }

    /** A task with the user's progress: status 0 not done, 1 prize to claim, 2 claimed. */
    static JSONObject task(JSONObject u, JSONObject t) {
        int total = t.getIntValue("total");
        int done = "sign".equals(t.getString("kind")) ? u.getIntValue("sign_total")
                : "bank".equals(t.getString("kind")) ? list(u, "cards").size() : text(u, "phone").isEmpty() ? 0 : 1;
        JSONObject o = new JSONObject(true);
        o.put("id", t.getString("id"));
        o.put("title", t.getString("title"));
        o.put("prize", t.getString("prize"));
        o.put("finish", Math.min(done, total));
        o.put("total", total);
        o.put("status", list(u, "claimed").contains(t.getString("id")) ? "2" : done >= total ? "1" : "0");
        return o;
    }
}
