/*
 * Part of the stand-in server (see NiuServer): the account endpoints: login, registration and its
 * SMS code, country codes, forgotten password, logout, the profile and its settings, account safety
 * (passwords, phone, security questions), sign-in, the Steam trade URL, help pages and messages.
 */
package niuserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import static niuserver.NiuServer.RANDOM;
import static niuserver.NiuServer.fail;
import static niuserver.NiuServer.find;
import static niuserver.NiuServer.list;
import static niuserver.NiuServer.now;
import static niuserver.NiuServer.ok;
import static niuserver.NiuServer.text;

class AccountApi {

    static void register(NiuServer s) {
        Map<String, String> codes = s.smsCodes;

        s.route("/Index/Login/", req -> {
            JSONObject user = byName(s, req.get("userName"));
            if (user == null || text(user, "password").isEmpty() || !text(user, "password").equals(req.get("password"))) {
                return fail("用户名或密码错误", 0);
            }
            return login(s, req, user, "登录成功");
        });
        s.route("/Index/getCountryPrefix/", req -> ok(s.list("country_codes")));
        // no SMS gateway here: the answer tells the code
        s.route("/Index/checkMessage/", req -> {
            String phone = req.get("phone");
            if (!phone.matches("\\d{6,15}")) {
                return fail("请输入正确的手机号码", 0);
            }
            // a registered phone gets a code too: the SMS login (loginByphone) asks for one
            if ("1".equals(req.get("bind")) && byName(s, phone) != null) {
                return fail("该手机号已被绑定", 0);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            return ok(null, "验证码已发送：" + code);
        });
        s.route("/Index/register/", req -> {
            String phone = req.get("phone");
            if (req.get("code").isEmpty() || !req.get("code").equals(codes.get(phone))) {
                return fail("验证码错误", 0);
            }
            codes.remove(phone);
            // a registered phone: no new account, an empty user_id sends the app on to the SMS login
            if (byName(s, phone) != null) {
                return ok(new JSONObject().fluentPut("user_id", ""), "该手机号已注册，请用验证码登录");
            }
            JSONObject user = new JSONObject();
            user.put("user_id", s.nextId());
            user.put("username", phone);
            user.put("password", "");
            user.put("phone", phone);
            user.put("prefix", req.get("prefix"));
            user.put("nickname", "");
            user.put("money", "0.00");
            user.put("gbb_money", "0.00");
            user.put("virtual_money", "0");
            user.put("registertime", now("yyyy-MM-dd"));
            s.list("users").add(user);
            return login(s, req, user, "注册成功");
        });
        s.route("/Index/loginByphone/", req -> {
            String phone = req.get("phone");
            JSONObject user = byName(s, phone);
            if (req.get("code").isEmpty() || !req.get("code").equals(codes.get(phone))) {
                return fail("验证码错误", 0);
            }
            if (user == null) {
                return fail("该手机号未注册", 0);
            }
            codes.remove(phone);
            return login(s, req, user, "登录成功");
        });
        // the forgotten password: act=check finds the account, act=reset sets its new password
        s.route("/Index/forgetPass/", req -> {
            JSONObject user = byName(s, req.get("userName").trim());
            if (user == null) {
                return fail("该账号不存在", 0);
            }
            if ("reset".equals(req.get("act"))) {
                String pwd = req.get("password");
                if (pwd.length() < 6 || !pwd.equals(req.get("repassword"))) {
                    return fail("新密码至少6位，且两次输入须相同", 0);
                }
                user.put("password", pwd);
                return ok(null, "密码已重置");
            }
            return ok(new JSONObject().fluentPut("userName", user.getString("username")));
        });
        s.userRoute("/Index/logout/", (req, u) -> {
            s.sessions.remove(req.get("token"));
            // the session is gone: no token to keep
            return ok(info(s, u), "已退出登录").fluentPut("token", "");
        });
        s.userRoute("/User/getBaseInfo/", (req, u) -> ok(info(s, u)));
        // type 0 nickname, 4 signature, 5 user name (once)
        s.userRoute("/User/updateBaseInfo/", (req, u) -> {
            String data = req.get("data").trim();
            switch (req.get("type")) {
                case "0":
                    if (data.isEmpty() || data.length() > 12) {
                        return fail("昵称为1-12个字", 0);
                    }
                    u.put("nickname", data);
                    break;
                case "4":
                    if (data.length() > 30) {
                        return fail("签名不能超过30个字", 0);
                    }
                    u.put("sign", data);
                    break;
                case "5":
                    if (u.getBooleanValue("name_changed")) {
                        return fail("用户名只能修改一次", 0);
                    }
                    if (!data.matches("[A-Za-z0-9_]{4,16}") || byName(s, data) != null) {
                        return fail("用户名为4-16位字母数字且不能重复", 0);
                    }
                    u.put("username", data);
                    u.put("name_changed", true);
                    break;
                default:
                    return fail("参数错误", 0);
            }
            return ok(null, "修改成功");
        });
        s.userRoute("/User/updateUserBirth/", (req, u) -> {
            if (!text(u, "birth").isEmpty()) {
                return fail("生日已设置，不能修改", 0);
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                u.put("birth", f.format(f.parse(req.get("date"))));
            } catch (ParseException e) {
                return fail("请选择生日", 0);
            }
            return ok(null, "设置成功");
        });
        // a base64 JPEG, served back at its own path
        s.userRoute("/User/mUploadHead/", (req, u) -> {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(req.get("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return fail("图片格式错误", 0);
            }
            String path = "/img/avatar-" + u.getString("user_id") + "-" + s.nextId() + ".jpg";
            s.images.put(path, image);
            u.put("headimage", path);
            return ok(null, "修改成功");
        });
        s.userRoute("/User/accountSafeShow/", (req, u) -> {
            JSONObject d = new JSONObject(true);
            d.put("loginpwd", text(u, "password").isEmpty() ? "" : "1");
            d.put("securitypwd", text(u, "security_pwd").isEmpty() ? "" : "1");
            d.put("setquestion", list(u, "questions").isEmpty() ? "" : "1");
            d.put("tel", text(u, "phone"));
            return ok(d);
        });
        s.userRoute("/User/resetPassword/", (req, u) -> changePassword(req, u, "password"));
        s.userRoute("/User/resetSecurityPassword/", (req, u) -> changePassword(req, u, "security_pwd"));
        s.userRoute("/User/verifyPhone/", (req, u) -> {
            String phone = req.get("tel");
            if (!text(u, "phone").isEmpty()) {
                return fail("已绑定手机号", 0);
            }
            if (req.get("verify").isEmpty() || !req.get("verify").equals(codes.get(phone))) {
                return fail("验证码错误", 0);
            }
            if (byName(s, phone) != null) {
                return fail("该手机号已被绑定", 0);
            }
            codes.remove(phone);
            u.put("phone", phone);
            u.put("prefix", req.get("prefix"));
            return ok(null, "绑定成功");
        });
        // the question list; once set, one of the user's two questions to answer, by its place in the list
        s.userRoute("/User/safeQuestion/", (req, u) -> {
            JSONArray all = s.list("questions");
            JSONArray mine = list(u, "questions");
            JSONObject d = new JSONObject(true);
            d.put("securityQuestion", all);
            d.put("hasSeted", !mine.isEmpty());
            d.put("questionId", "");
            d.put("rand", "");
            if (!mine.isEmpty()) {
                JSONObject pick = mine.getJSONObject(RANDOM.nextInt(mine.size()));
                String rand = Long.toHexString(RANDOM.nextLong());
                d.put("questionId", String.valueOf(all.indexOf(find(all, "ques_id", pick.getString("ques_id"))) + 1));
                d.put("rand", rand);
                u.put("question_check", new JSONObject().fluentPut("rand", rand).fluentPut("answer", pick.getString("answer")));
            }
            return ok(d);
        });
        // handle=check answers the asked question; otherwise sets two questions (after a check when set before)
        s.userRoute("/User/setSafeQuestion/", (req, u) -> {
            if ("check".equals(req.get("handle"))) {
                JSONObject check = u.getJSONObject("question_check");
                if (check == null || !check.getString("rand").equals(req.get("rand"))) {
                    return fail("请重新获取密保问题", 0);
                }
                if (!check.getString("answer").equals(req.get("answer").trim())) {
                    return fail("答案错误", 0);
                }
                u.remove("question_check");
                u.put("question_ok", true);
                return ok(null, "验证成功，请设置新的密保问题");
            }
            JSONArray all = s.list("questions");
            String q1 = req.get("question_id_1"), q2 = req.get("question_id_2");
            String a1 = req.get("answer_1").trim(), a2 = req.get("answer_2").trim();
            if (!list(u, "questions").isEmpty() && !u.getBooleanValue("question_ok")) {
                return fail("请先验证原密保问题", 0);
            }
            if (find(all, "ques_id", q1) == null || find(all, "ques_id", q2) == null || q1.equals(q2) || a1.isEmpty() || a2.isEmpty()) {
                return fail("请选择两个不同的问题并填写答案", 0);
            }
            JSONArray mine = new JSONArray();
            mine.add(new JSONObject().fluentPut("ques_id", q1).fluentPut("answer", a1));
            mine.add(new JSONObject().fluentPut("ques_id", q2).fluentPut("answer", a2));
            u.put("questions", mine);
            u.remove("question_ok");
            return ok(null, "密保问题设置成功");
        });
        // one sign-in a day; "day" counts the days in a row
        s.userRoute("/User/signInDay/", (req, u) -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            String today = f.format(new Date());
            if (today.equals(u.getString("sign_date"))) {
                return fail("今天已经签到，明天再签", 0);
            }
            String yesterday = f.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
            int day = yesterday.equals(u.getString("sign_date")) ? u.getIntValue("sign_days") + 1 : 1;
            u.put("sign_date", today);
            u.put("sign_days", day);
            u.put("sign_total", u.getIntValue("sign_total") + 1);
            u.put("points", u.getIntValue("points") + 10);
            return ok(new JSONObject().fluentPut("day", String.valueOf(day)), "签到成功");
        });
        s.userRoute("/User/saveTradeUrl/", (req, u) -> {
            if (!req.get("url").matches("https?://\\S+")) {
                return fail("输入的交易Url格式不正确", 0);
            }
            u.put("trade_url", req.get("url"));
            return ok("设置成功", "设置成功");
        });
        // by type (0 guide; 1 about, terms, privacy, contact; 2 registration agreement) and index
        s.route("/About/getAllHelpandAbout/", req -> {
            JSONArray out = new JSONArray();
            for (Object group : s.list("help_pages")) {
                JSONArray urls = new JSONArray();
                for (Object page : (JSONArray) group) {
                    urls.add(s.base() + page);
                }
                out.add(urls);
            }
            return ok(out);
        });
        // reading a message marks it read
        s.userRoute("/User/messageDetail/", (req, u) -> {
            JSONObject m = find(s.list("messages"), "id", req.get("id"));
            if (m == null || !m.getString("user_id").equals(u.getString("user_id"))) {
                return fail("消息不存在", 0);
            }
            m.put("is_read", "1");
            return ok(m);
        });
    }

    /** The user of a user name or phone number, or null. */
    static JSONObject byName(NiuServer s, String name) {
        for (Object o : s.list("users")) {
            JSONObject u = (JSONObject) o;
            if (!name.isEmpty() && (name.equals(u.getString("username")) || name.equals(u.getString("phone")))) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the user, written in its login log; the answer carries the user and the token. */
    static JSONObject login(NiuServer s, NiuServer.Req req, JSONObject user, String message) {
        JSONObject log = new JSONObject(true);
        log.put("time", now("yyyy-MM-dd HH:mm:ss"));
        log.put("real_ip", req.ip);
        log.put("area_info", "本机");
        list(user, "logins").add(0, log);
        JSONObject answer = ok(info(s, user), message);
        answer.put("token", s.newSession(user));
        return answer;
    }

    /** The user as the app's User bean reads it. */
    static JSONObject info(NiuServer s, JSONObject u) {
        int points = u.getIntValue("points");
        JSONObject o = new JSONObject(true);
        o.put("user_id", u.getString("user_id"));
        o.put("userName", u.getString("username"));
        o.put("nickName", text(u, "nickname"));
        o.put("headimage", s.base() + (u.containsKey("headimage") ? u.getString("headimage") : "/img/avatar-" + u.getString("user_id") + ".png"));
        o.put("specific_sign", text(u, "sign"));
        o.put("tel", text(u, "phone"));
        o.put("uuid", u.containsKey("uuid") ? u.getString("uuid") : "0");
        o.put("user_lever", String.valueOf(points / 100 + 1));
        o.put("user_points", String.valueOf(points));
        o.put("leverMax", String.valueOf((points / 100 + 1) * 100));
        o.put("signInfo", now("yyyy-MM-dd").equals(u.getString("sign_date")) ? "1" : "0");
        o.put("registertime", text(u, "registertime"));
        o.put("birth", text(u, "birth"));
        o.put("have_bank", list(u, "cards").isEmpty() ? 0 : 1);
        o.put("hassecuritypwd", text(u, "security_pwd").isEmpty() ? 0 : 1);
        o.put("hasloginpwd", text(u, "password").isEmpty() ? 0 : 1);
        o.put("unchangeflag", u.getBooleanValue("name_changed") ? 0 : 1);
        return o;
    }

    /** Sets or changes a password: the old one must match ("" when none was set). */
    static Object changePassword(NiuServer.Req req, JSONObject u, String key) {
        String pwd = req.get("newPassword");
        if (!text(u, key).equals(req.get("oldPassword"))) {
            return fail("原密码错误", 0);
        }
        if (pwd.length() < 6 || !pwd.equals(req.get("reNewPassword"))) {
            return fail("新密码至少6位，且两次输入须相同", 0);
        }
        u.put(key, pwd);
        return ok(null, "修改成功");
    }
}
