/*
 * Serves the app's client endpoints from the store: call looks the path up first in the open table
 * and then in the token table, resolves the token to a user, and wraps the handler's result or
 * Fail in a code/msg/data envelope. Unlike a live backend, this stub charges no money. Orders are
 * created unpaid, and no handler here sets payMoney above zero. The pay calls return parameters
 * with a fixed sign text in place of a real one. SMS codes are printed to standard output rather
 * than texted.
 */
package server;

import static server.Store.copy;
import static server.Store.dbl;
import static server.Store.empty;
import static server.Store.now;
import static server.Store.num;
import static server.Store.number;
import static server.Store.obj;
import static server.Store.pick;
import static server.Store.str;
import static server.Store.strings;
import static server.Store.text;
import static server.Store.time;
import static server.Store.tree;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.ApiServer.Fail;
import server.ApiServer.Req;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The routing table and the handlers of the stand-in. Each handler reads the request and the
 * store, changes the store where the call does, and returns the reply's data (its msg goes in
 * {@code r.msg}); a refusal throws {@link Fail}. Users of every type live in the "users" table, so
 * a factory id is its user's id.
 */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    private static final List<String> USER_TYPES = Arrays.asList("FACTORY", "WORKER", "CHAUFFEUR", "FOLLOW");
    private static final List<String> FACTORY_TYPES = Arrays.asList("MLC", "YRJGC", "PBYLGYS", "YRZJGYS");
    private static final String[] PRODUCT = {"productName", "productIntroduction", "productMinPrice", "productMaxPrice",
            "productCoverImage", "productDetailDescription"};
    private static final String[] LOGISTICS = {"logisticsTitle", "oldAddress", "type", "number", "weight", "contactMobile",
            "validTime", "consigneeName", "consigneeAddress", "consigneeMobile", "price", "payType", "remark", "receiveAddress"};
    private static final String[] RECRUITMENT = {"positionName", "positionTypeId", "minMoney", "maxMoney", "relationMobile",
            "validTime", "positionRequire"};
    private static final String[] VITAE = {"name", "mobile", "position", "positionName", "minSalary", "maxSalary", "minMoney",
            "maxMoney", "positionRequire", "birthday", "workAge", "positionTypeId", "validTime", "myDescription"};
    private static final String[] FOLLOW = {"yrcFactoryId", "isYrcFactoryId", "factoryContactName", "factoryContactMobile",
            "fabricPosition", "agencySignature", "orderTemplateUrl", "accomplishTime", "processRequire"};

    private final Store s;
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> auth = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store s) {
        this.s = s;
        // JkxClientService: no token
        open.put("pcc/home/01_in", this::home);
        open.put("pcc/user/01_register", this::register);
        open.put("sys/file/upload", this::upload);
        open.put("pcc/auth/02_get_sms", this::sendSms);
        open.put("pcc/user/25_forget_password", this::forgetPassword);
        open.put("pcc/auth/03_mobile_is_exist", this::mobileFree);
        open.put("pcc/auth/01_login_by_username_and_password", this::login);
        open.put("pcc/user/12_mobile_verify", r -> {
            checkCode(r.need("mobile", "手机号"), r.need("code", "验证码"), 1, 2, 3);
            return msg(r, "验证成功");
        });
        open.put("wx/auth/weChatLogin", this::wxLogin);
        open.put("pcm/sys/set/detail", r -> s.need("sysSet", r.num("id"), "设置"));
        open.put("pcm/follow/server/list", r -> page(newest("followServices"), r, x -> x));
        // JkxTokenClientService: the "token" header's user
        auth.put("pcc/home/02_factory_find", this::findFactory);
        auth.put("pcc/home/03_more_trade", r -> page(newest("news"), r, this::newsRow));
        auth.put("pcc/home/04_more_trade_info", this::newsInfo);
        auth.put("pcc/home/05_comment_more_trade", this::newsComment);
        auth.put("pcc/user/03_getMyInfo", r -> userInfo(r.user));
        auth.put("pcc/user/02_twoAuth", this::twoAuth);
        auth.put("pcc/user/04_getFactoryImages", r -> s.find("factoryImages", i -> num(i, "factoryId") == id(r.user)));
        auth.put("pcc/user/05_upload_factory_images", this::uploadFactoryImages);
        auth.put("pcc/user/06_factory_modify_my_info", this::modifyInfo);
        auth.put("pcc/user/07_c_w_f_modify_my_info_log", r -> {
            r.user.addProperty("headImage", r.need("headImage", "头像"));
            return msg(r, "修改成功");
        });
        auth.put("pcc/user/08_factory_info", this::factoryInfo);
        auth.put("pcc/user/09_collect_factory", r -> collect(r, r.num("id"), r.num("type")));
        auth.put("pcc/user/15_add_collect", r -> collect(r, r.num("collectObjectId"), r.num("type")));
        auth.put("pcc/user/16_collect_find", this::collectFind);
        auth.put("pcc/user/10_report_factory", this::report);
        auth.put("pcc/user/11_get_factory_mobile", this::factoryMobile);
        auth.put("pcc/user/13_modify_mobile", this::modifyMobile);
        auth.put("pcc/user/14_modify_password", this::modifyPassword);
        auth.put("pcc/user/26_issue_feedback", r -> {
            s.insert("feedbacks", obj("userId", id(r.user), "title", r.str("title"), "content", r.need("content", "反馈内容"),
                    "images", strings(r.body.get("images"))));
            return msg(r, "感谢您的反馈");
        });
        auth.put("pcc/user/27_get_member_price", r -> s.all("vipPrices"));
        auth.put("pcc/user/28_get_message_find", this::chatHeads);
        auth.put("pcc/user/29_message_set", r -> {
            r.user.addProperty("isNODisturbing", r.num("type") == 1 ? 1 : 0);
            return msg(r, "设置成功");
        });
        auth.put("pcc/user/30_bound_wx", this::bindWx);
        auth.put("pcc/user/31_buy_member", this::buyMember);
        auth.put("pcc/user/32_my_transaction_record", r -> page(
                s.find("orders", o -> num(o, "userId") == id(r.user) && dbl(o, "payMoney") > 0).stream()
                        .sorted(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed())
                        .collect(Collectors.toList()), r, o -> o));
        auth.put("pcc/user/99_detection_update", this::update);
        auth.put("pcc/comm/01_get_three_one", r -> regions(1).stream().map(this::sortModel).collect(Collectors.toList()));
        auth.put("pcc/comm/02_get_three_two", r -> regions(1).stream().map(p -> address(p, 2)).collect(Collectors.toList()));
        auth.put("pcc/comm/03_get_three_level", r -> regions(1).stream().map(p -> address(p, 3)).collect(Collectors.toList()));
        auth.put("pcc/comm/04_get_three_level", r -> regions(2).stream().sorted(Comparator.comparing(c -> text(c, "pinyin")))
                .map(this::sortModel).collect(Collectors.toList()));
        auth.put("pcc/comm/05_get_city_by_jwd", this::cityByAdCode);
        auth.put("pcc/product/01_add_product", this::addProduct);
        auth.put("pcc/product/02_my_product_find", r -> page(mine(r, "products", "factoryId"), r, this::productRow));
        auth.put("pcc/product/03_product_info", this::productInfo);
        auth.put("pcc/product/04_product_modify", this::modifyProduct);
        auth.put("pcc/product/05_product_status_modify", this::productStatus);
        auth.put("pcc/product/07_product_delete", r -> {
            JsonObject p = ownRow(r, "products", "产品");
            s.all("products").remove(p);
            s.all("collects").removeIf(c -> num(c, "type") == 1 && num(c, "objectId") == num(p, "id"));
            return msg(r, "删除成功");
        });
        auth.put("pcc/pile/01_pile_find", this::pileFind);
        auth.put("pcc/pile/02_pile_info", r -> pileInfo(r, r.num("id")));
        auth.put("pcc/pile/03_participation_pile", this::joinPile);
        auth.put("pcc/pile/04_my_pile_find", this::myPiles);
        auth.put("pcc/pile/05_my_pile_info", r -> pileInfo(r, r.num("id")));
        auth.put("pcc/rec/01_release", this::releaseJob);
        auth.put("pcc/rec/02_release_find", r -> page(mine(r, "recruitments", "factoryId"), r, this::jobRow));
        auth.put("pcc/rec/03_modify", r -> {
            copy(r.body, own(r, "recruitments", num(r.body, "id"), "factoryId", "招聘"), RECRUITMENT);
            return msg(r, "修改成功");
        });
        auth.put("pcc/rec/04_delete", r -> {
            s.all("recruitments").remove(ownRow(r, "recruitments", "招聘"));
            return msg(r, "删除成功");
        });
        auth.put("pcc/rec/05_forbidden_cause", r -> text(ownRow(r, "recruitments", "招聘"), "forbiddenCause"));
        auth.put("pcc/rec/06_forbidden_status_modify", r -> shut(r, ownRow(r, "recruitments", "招聘"), r.num("type")));
        auth.put("pcc/rec/07_worker_find", r -> page(matching(s.find("vitaes", v -> num(v, "state") == 1), r.str("name"),
                "name", "position", "positionName"), r, this::vitaeRow));
        auth.put("pcc/rec/08_worker_info", r -> vitaeRow(s.need("vitaes", r.num("id"), "简历")));
        auth.put("pcc/user/worker/01_recruitment_information_find", r -> page(matching(
                s.find("recruitments", j -> num(j, "status") == 1).stream().map(this::jobRow).collect(Collectors.toList()),
                r.str("name"), "positionName", "positionTypeName", "factoryName"), r, j -> j));
        auth.put("pcc/user/worker/02_recruitment_information_info", this::jobInfo);
        auth.put("pcc/user/worker/03_worker_my_vitae", r -> {
            JsonObject v = s.first("vitaes", x -> num(x, "userId") == id(r.user));
            return v == null ? msg(r, "暂无简历") : vitaeRow(v);
        });
        auth.put("pcc/user/worker/04_worker_my_vitae_add_or_modify", this::saveVitae);
        auth.put("pcc/user/worker/05_worker_my_finish", r -> {
            JsonObject v = s.first("vitaes", x -> num(x, "userId") == id(r.user));
            if (v == null) throw new Fail("请先填写简历");
            v.addProperty("state", 2);
            return msg(r, "恭喜您找到工作");
        });
        auth.put("pcm/position/type/list", r -> page(s.all("positionTypes"), r, t -> t));
        auth.put("pcc/circle/01_publish_circle", this::publishCircle);
        auth.put("pcc/circle/07_circle_modify", r -> editCircle(r, own(r, "circles", num(r.body, "id"), "factoryId", "圈子")));
        auth.put("pcc/circle/02_circle_find", r -> page(mine(r, "circles", "factoryId"), r, this::circleRow));
        auth.put("pcc/circle/03_circle_shut", r -> shut(r, ownRow(r, "circles", "圈子"), r.num("status")));
        auth.put("pcc/circle/04_circle_info", this::circleInfo);
        auth.put("pcc/circle/05_circle_delete", r -> {
            s.all("circles").remove(ownRow(r, "circles", "圈子"));
            return msg(r, "删除成功");
        });
        auth.put("pcc/circle/06_circle_forbidden_cause", r -> text(ownRow(r, "circles", "圈子"), "forbiddenCause"));
        auth.put("pcc/circle/08_all_circle_find", r -> page(matching(s.find("circles", c -> num(c, "status") == 1
                && (r.num("type") == 0 || num(c, "type") == r.num("type"))), r.str("title"), "title"), r, this::circleRow));
        auth.put("pcc/logistics/01_release_logistics", this::publishLogistics);
        auth.put("pcc/logistics/02_release_find", r -> page(mine(r, "logistics", "factoryId"), r, this::logisticsRow));
        auth.put("pcc/logistics/03_release_modify", r -> {
            JsonObject l = own(r, "logistics", num(r.body, "id"), "factoryId", "物流单");
            if (num(l, "status") != 1) throw new Fail("已接单的物流单不能修改");
            copy(r.body, l, LOGISTICS);
            return msg(r, "修改成功");
        });
        auth.put("pcc/logistics/04_cancel_order", r -> {
            JsonObject l = ownRow(r, "logistics", "物流单");
            if (num(l, "status") != 1) throw new Fail("已接单的物流单不能取消");
            l.addProperty("status", 4);
            return msg(r, "订单已取消");
        });
        auth.put("pcc/logistics/05_logistics_info", r -> logisticsInfo(s.need("logistics", r.num("id"), "物流单"), 1));
        auth.put("pcc/logistics/06_logistics_comment", r -> rateLogistics(r, r.num("logisticsId"), "factoryId", 1));
        auth.put("pcc/user/chauffeur/01_chauffeur_logistics_find", this::driverLogistics);
        auth.put("pcc/user/chauffeur/02_chauffeur_logistics_info", r -> logisticsInfo(
                s.need("logistics", r.num("id"), "物流单"), 2));
        auth.put("pcc/user/chauffeur/03_succeed_service", this::delivered);
        auth.put("pcc/user/chauffeur/04_chauffeur_evaluate", r -> rateLogistics(r, r.num("orderId"), "chauffeurId", 2));
        auth.put("pcc/user/chauffeur/05_chauffeur_take", this::takeLogistics);
        auth.put("pcc/follow/01_buy_follow_service", this::buyFollow);
        auth.put("pcc/follow/02_my_follow_find", r -> page(followList(r, "userId", r.num("status")), r, this::followRow));
        auth.put("pcc/follow/03_follow_info", r -> followInfo(r, r.num("id")));
        auth.put("pcc/follow/04_confirm_price", r -> followStep(r, r.num("id"), 2, 3, "价格已确认"));
        auth.put("pcc/follow/05_follow_evaluate", this::rateFollow);
        auth.put("pcc/follow/06_cancel_order", r -> followStep(r, r.num("orderId"), 1, 8, "订单已取消"));
        auth.put("pcc/follow/user/01_follow_find", r -> page(followList(r, "followId", r.num("status")), r, this::followRow));
        auth.put("pcc/follow/user/02_follow_modify_dynamic", this::addDynamic);
        auth.put("pcc/follow/user/03_follow_dynamic_find", r -> dynamics(follow(r, r.num("orderId"))));
        auth.put("pcc/follow/user/04_follow_order_info", r -> followInfo(r, r.num("orderId")));
        auth.put("pcc/follow/user/05_follow_order_success", this::finishFollow);
        auth.put("pcc/zfb/test/01_get_auth", this::alipayAuth);
        auth.put("pcc/zfb/test/02_get_wx_auth", this::wechatAuth);
        auth.put("server/mobile/list", r -> page(s.all("serviceMobiles"), r, m -> m));
        auth.put("pcm/notification/list", r -> page(newest("notifications"), r, n -> n));
    }

    /** The reply envelope of the request. */
    JsonObject call(Req r, String token) {
        Handler h = open.containsKey(r.path) ? open.get(r.path) : auth.get(r.path);
        try {
            if (h == null) throw new Fail("接口不存在: " + r.path);
            Integer uid = token == null ? null : s.tokens.get(token);
            r.user = uid == null ? null : s.get("users", uid);
            if (r.user == null && !open.containsKey(r.path)) throw new Fail(401, "请先登录");
            Object data = h.handle(r);
            return obj("code", 200, "msg", r.msg, "data", tree(data instanceof Req ? null : data));
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.getMessage(), "data", tree(null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return obj("code", 500, "msg", "服务器错误: " + e, "data", tree(null));
        }
    }

    // ---- common ----

    /** Sets the reply's msg; returns r, which the envelope turns into null data. */
    private static Req msg(Req r, String msg) {
        r.msg = msg;
        return r;
    }

    private static int id(JsonObject o) {
        return num(o, "id");
    }

    private JsonObject page(List<JsonObject> rows, Req r, Function<JsonObject, JsonObject> view) {
        int size = r.num("size") > 0 ? r.num("size") : 20;
        long from = (long) (Math.max(1, r.num("page")) - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < rows.size() && i < from + size; i++) out.add(view.apply(rows.get((int) i)));
        return obj("total", rows.size(), "rows", out);
    }

    private List<JsonObject> newest(String table) {
        List<JsonObject> rows = new ArrayList<>(s.all(table));
        rows.sort(Comparator.comparingInt((JsonObject o) -> id(o)).reversed());
        return rows;
    }

    /** The caller's rows of the table, newest first, of the request's status when it sends one. */
    private List<JsonObject> mine(Req r, String table, String ownerField) {
        int status = r.num("status");
        return newest(table).stream().filter(o -> num(o, ownerField) == id(r.user) && (status == 0 || num(o, "status") == status))
                .collect(Collectors.toList());
    }

    /** The rows of which one of the fields contains the search text (all rows for an empty one). */
    private static List<JsonObject> matching(List<JsonObject> rows, String search, String... fields) {
        if (empty(search)) return rows;
        return rows.stream().filter(o -> Arrays.stream(fields).anyMatch(f -> text(o, f).contains(search.trim())))
                .collect(Collectors.toList());
    }

    /** The caller's own row of the table with the request's id. */
    private JsonObject ownRow(Req r, String table, String what) {
        return own(r, table, r.num("id"), "factoryId", what);
    }

    /** The row if the caller owns it (its ownerField is the caller's id). */
    private JsonObject own(Req r, String table, int id, String ownerField, String what) {
        JsonObject o = s.need(table, id, what);
        if (num(o, ownerField) != id(r.user)) throw new Fail("无权操作该" + what);
        return o;
    }

    private void requireType(Req r, String type, String what) {
        if (!type.equals(str(r.user, "type"))) throw new Fail("仅" + what + "可以操作");
    }

    private static int score(Req r) {
        int score = r.num("score");
        if (score < 1 || score > 5) throw new Fail("请选择1到5星评分");
        return score;
    }

    /** Puts a circle or job online (1) or offline (2); one forbidden by the back office (3) stays so. */
    private static Req shut(Req r, JsonObject o, int status) {
        if (num(o, "status") == 3) throw new Fail("已被后台禁用，无法操作");
        if (status != 1 && status != 2) throw new Fail("状态错误");
        o.addProperty("status", status);
        return msg(r, status == 1 ? "已上线" : "已下线");
    }

    private List<JsonObject> images(List<String> paths, String key, Object... extra) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            JsonObject o = obj(extra);
            o.addProperty("id", i + 1);
            o.addProperty(key, paths.get(i));
            out.add(o);
        }
        return out;
    }

    // ---- users, login, SMS ----

    private JsonObject userByMobile(String mobile) {
        return mobile == null ? null : s.first("users", u -> mobile.trim().equals(str(u, "mobile")));
    }

    private static boolean isVip(JsonObject u) {
        return time(str(u, "memberTime")) > System.currentTimeMillis();
    }

    private static String displayName(JsonObject u) {
        return !empty(str(u, "factoryName")) ? str(u, "factoryName") : text(u, "name");
    }

    private Object sendSms(Req r) {
        String mobile = r.need("mobile", "手机号");
        int type = r.num("type");
        boolean known = userByMobile(mobile) != null;
        if (type == 1 && known) throw new Fail("手机号已经注册");
        if (type == 2 && !known) throw new Fail("手机号未注册");
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.codes.put(mobile + "/" + type, code);
        s.lastCode.put(mobile, code);
        // No SMS is sent in this stub; the code is only logged and kept in the code maps, so it
        // must be read from the console to register, reset a password or change a mobile.
        System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
        return msg(r, "验证码已发送").msg; // the app toasts the data of this reply
    }

    /** Passes if the code is one sent to the mobile with one of the types (compared as numbers, as the app sends ints). */
    private int checkCode(String mobile, String code, int... types) {
        for (int t : types) {
            String sent = s.codes.get(mobile + "/" + t);
            if (sent != null && number(sent) == number(code)) return t;
        }
        throw new Fail("验证码错误");
    }

    private Object register(Req r) {
        JsonObject b = r.body;
        String mobile = str(b, "mobile"), password = str(b, "password"), type = str(b, "userType");
        if (empty(mobile) || number(mobile) == 0) throw new Fail("请输入手机号");
        if (empty(password)) throw new Fail("请输入密码");
        if (!USER_TYPES.contains(type)) throw new Fail("请选择注册类型");
        if ("FACTORY".equals(type) && !FACTORY_TYPES.contains(str(b, "factoryType"))) throw new Fail("请选择厂商类型");
        if (userByMobile(mobile) != null) throw new Fail("手机号已经注册");
        if (num(b, "verificationCode") != 0) s.codes.remove(mobile + "/" + checkCode(mobile, str(b, "verificationCode"), 1));
        JsonObject u = pick(b, "factoryName", "factoryPrincipalName", "identityCode", "drivingOne", "drivingTwo", "plateNum");
        u.addProperty("type", type);
        if ("FACTORY".equals(type)) u.addProperty("factoryType", str(b, "factoryType"));
        u.addProperty("name", "FACTORY".equals(type) ? text(b, "factoryPrincipalName") : text(b, "name"));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("status", "FACTORY".equals(type) ? "NOT_AUTH" : "AUDIT_PASS");
        u.addProperty("score", 5);
        u.addProperty("isHighFactory", 0);
        u.addProperty("isNODisturbing", 0);
        s.insert("users", u);
        return msg(r, "注册成功");
    }

    private Object login(Req r) {
        JsonObject u = userByMobile(r.need("username", "手机号"));
        if (u == null || !r.need("password", "密码").equals(str(u, "password"))) throw new Fail("手机号或密码错误");
        return loggedIn(r, u);
    }

    /** A new token in msg, and LoginEntity as data; a factory's type is its factoryType (the app's user type). */
    private Object loggedIn(Req r, JsonObject u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte x : bytes) token.append(String.format("%02x", x));
        s.tokens.put(token.toString(), id(u));
        r.msg = token.toString();
        return obj("code", 200, "msg", "", "data", obj("id", id(u), "mobile", str(u, "mobile"), "type", userType(u)));
    }

    private String userType(JsonObject u) {
        return "FACTORY".equals(str(u, "type")) ? str(u, "factoryType") : str(u, "type");
    }

    /** A WeChat login; the stand-in takes the code as the WeChat unionid. */
    private Object wxLogin(Req r) {
        // Real WeChat login exchanges this one-time code with WeChat's OAuth endpoint to obtain
        // the openid and unionid. Here no exchange happens, so any string the client sends becomes
        // both ids as it is.
        String union = r.need("code", "code");
        JsonObject u = s.first("users", x -> union.equals(str(x, "wxUnionId")));
        if (u == null) return obj("wx", obj("unionid", union, "openId", union, "nickname", "微信用户", "sex", 0));
        loggedIn(r, u);
        JsonObject out = obj("token", r.msg);
        r.msg = "登录成功";
        return out;
    }

    private Object bindWx(Req r) {
        if (r.num("type") == 2) {
            r.user.remove("wxUnionId");
            return msg(r, "已解除绑定");
        }
        String union = r.need("unionId", "微信");
        JsonObject other = s.first("users", x -> union.equals(str(x, "wxUnionId")));
        if (other != null && other != r.user) throw new Fail("该微信已绑定其他账号");
        r.user.addProperty("wxUnionId", union);
        return msg(r, "绑定成功");
    }

    private Object mobileFree(Req r) {
        if (userByMobile(r.need("mobile", "手机号")) != null) throw new Fail("手机号已经注册");
        return msg(r, "手机号可以注册");
    }

    private Object forgetPassword(Req r) {
        String mobile = r.need("mobile", "手机号");
        JsonObject u = userByMobile(mobile);
        if (u == null) throw new Fail("手机号未注册");
        s.codes.remove(mobile + "/" + checkCode(mobile, r.need("code", "验证码"), 2));
        u.addProperty("password", r.need("password", "新密码"));
        return msg(r, "密码已重置");
    }

    private Object modifyMobile(Req r) {
        String mobile = r.need("mobile", "新手机号");
        JsonObject other = userByMobile(mobile);
        if (other != null && other != r.user) throw new Fail("手机号已经注册");
        s.codes.remove(mobile + "/" + checkCode(mobile, r.need("code", "验证码"), 3));
        r.user.addProperty("mobile", mobile);
        return msg(r, "手机号已修改");
    }

    private Object modifyPassword(Req r) {
        if (!r.need("oldPassword", "原密码").equals(str(r.user, "password"))) throw new Fail("原密码错误");
        r.user.addProperty("password", r.need("newPassword", "新密码"));
        return msg(r, "密码已修改");
    }

    /** UserInfoEntity: the user without password, with isVip, realName and the bound WeChat. */
    private JsonObject userInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("wxUnionId");
        o.addProperty("isVip", isVip(u) ? 1 : 0);
        o.addProperty("realName", text(u, "name"));
        o.addProperty("type", userType(u));
        String union = str(u, "wxUnionId");
        if (union != null) {
            o.add("wxUser", obj("id", id(u), "userId", id(u), "unionid", union, "openId", union, "nickname", text(u, "name")));
        }
        return o;
    }

    private Object modifyInfo(Req r) {
        copy(r.body, r.user, "address", "birthday", "sex", "name", "headImage", "factoryName", "factoryPrincipalName",
                "factoryIntroduce", "factoryMainType", "factoryAddress", "factoryAreaCode", "factoryAllAddress", "serviceMobile");
        return msg(r, "修改成功");
    }

    /** Settling in (enterprise or personal data): stored, then the back office audits it. */
    private Object twoAuth(Req r) {
        JsonObject b = r.body;
        for (String k : new String[]{"companyName", "companyAuthType", "companyIdentity", "companyProve", "companyPricipalName",
                "companyMobile", "identityContrary", "identityFront", "identityCode", "drivingOne", "drivingTwo", "plateNum"}) {
            String v = str(b, k);
            if (!empty(v) && !"0".equals(v)) r.user.addProperty(k, v);
        }
        if (!empty(str(b, "name"))) r.user.addProperty("factoryPrincipalName", str(b, "name"));
        if (!empty(str(b, "type"))) r.user.addProperty("authType", str(b, "type"));
        r.user.addProperty("status", "TO_AUDIT");
        r.user.remove("auditOpinion");
        return msg(r, "提交成功，请等待审核");
    }

    private Object uploadFactoryImages(Req r) {
        s.all("factoryImages").removeIf(i -> num(i, "factoryId") == id(r.user));
        for (String path : strings(tree(r.str("sysFiles") == null ? "" : r.str("sysFiles"))))
            s.insert("factoryImages", obj("factoryId", id(r.user), "images", path));
        return msg(r, "保存成功");
    }

    private Object factoryMobile(Req r) {
        JsonObject u = s.need("users", r.num("id"), "用户");
        if (u != r.user && !isVip(r.user)) throw new Fail("您还不是会员，开通会员后才能联系对方");
        return obj("id", id(u), "mobile", str(u, "mobile"), "imMobile", str(u, "mobile"), "nickName", displayName(u),
                "headImage", str(u, "headImage"));
    }

    private Object chatHeads(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String mobile : strings(tree(r.str("mobiles") == null ? "" : r.str("mobiles")))) {
            JsonObject u = userByMobile(mobile);
            if (u != null) out.add(obj("id", id(u), "mobile", mobile, "imMobile", mobile, "nickName", displayName(u),
                    "headImage", str(u, "headImage")));
        }
        return out;
    }

    private Object report(Req r) {
        s.need("users", num(r.body, "id"), "厂商");
        if (empty(str(r.body, "cause"))) throw new Fail("请输入举报原因");
        s.insert("reports", obj("userId", id(r.user), "factoryId", num(r.body, "id"), "cause", str(r.body, "cause"),
                "images", strings(r.body.get("images"))));
        return msg(r, "举报成功");
    }

    private Object update(Req r) {
        JsonObject v = s.all("appVersions").stream().max(Comparator.comparingInt(x -> num(x, "versionCode"))).orElse(null);
        if (v == null || num(v, "versionCode") <= r.num("version")) return msg(r, "已是最新版本");
        return obj("state", 1, "entity", pick(v, "id", "appName", "appVersions", "appDescription", "appDownloadUrl", "isUpdate",
                "createTime"));
    }

    // ---- factories, products, collections ----

    private List<JsonObject> factories() {
        return s.find("users", u -> "FACTORY".equals(str(u, "type")));
    }

    /** Whether the factory is in the region (a city, or the province around its city); any for an empty code or "0". */
    private boolean inArea(JsonObject factory, String code) {
        if (empty(code) || "0".equals(code)) return true;
        int area = num(factory, "factoryAreaCode");
        JsonObject city = s.get("regions", area);
        return String.valueOf(area).equals(code.trim()) || city != null && String.valueOf(num(city, "pid")).equals(code.trim());
    }

    private List<JsonObject> onSale(int factoryId) {
        return s.find("products", p -> num(p, "factoryId") == factoryId && num(p, "status") == 2);
    }

    /** A factory row (ProEnEntity.RowsBean / HEntity.FactoryListBean): id and factoryId are the user's id. */
    private JsonObject factoryRow(JsonObject u) {
        JsonObject o = pick(u, "factoryName", "factoryType", "factoryMainType", "factoryIntroduce", "headImage", "mobile",
                "score", "companyName");
        o.addProperty("id", id(u));
        o.addProperty("factoryId", id(u));
        o.addProperty("companyHeadImage", text(u, "headImage"));
        List<JsonObject> products = onSale(id(u));
        o.addProperty("productCount", products.size());
        o.add("productDtoList", tree(products.stream().limit(3).map(this::productRow).collect(Collectors.toList())));
        return o;
    }

    /** A product row (ProEnEntity.RowsBean) with its factory's name, head image and mobile. */
    private JsonObject productRow(JsonObject p) {
        JsonObject o = pick(p, "id", "factoryId", "status", "createTime", "forbiddenCause");
        copy(p, o, PRODUCT);
        JsonObject f = s.get("users", num(p, "factoryId"));
        if (f != null) {
            copy(f, o, "factoryName", "headImage", "mobile", "factoryIntroduce", "score", "factoryMainType");
            o.addProperty("companyName", displayName(f));
            o.addProperty("companyHeadImage", text(f, "headImage"));
        }
        return o;
    }

    private Object home(Req r) {
        String code = r.str("code");
        return obj("banner", s.find("banners", b -> num(b, "status") == 1).stream()
                        .sorted(Comparator.comparingInt(b -> num(b, "sort"))).collect(Collectors.toList()),
                "pileShoppingList", newest("piles").stream().filter(p -> pileStatus(p) == 2).limit(4).map(this::pileRow)
                        .collect(Collectors.toList()),
                "factoryList", factories().stream().filter(f -> inArea(f, code))
                        .sorted(Comparator.comparingInt((JsonObject f) -> num(f, "score")).reversed()).limit(6)
                        .map(this::factoryRow).collect(Collectors.toList()),
                "tradeNews", newest("news").stream().limit(4).map(this::newsRow).collect(Collectors.toList()));
    }

    /** Factories (type "1") or their products on sale (type "2"), by area, factory type and name; newest or best scored first. */
    private Object findFactory(Req r) {
        String factoryType = r.str("factoryType");
        List<JsonObject> fs = factories().stream().filter(f -> inArea(f, r.str("areaCode"))
                && (empty(factoryType) || factoryType.equals(str(f, "factoryType")))).collect(Collectors.toList());
        boolean byScore = String.valueOf(r.str("sort")).startsWith("score");
        Comparator<JsonObject> order = Comparator.comparingInt(o -> byScore ? num(o, "score") : id(o));
        if ("2".equals(r.str("type"))) {
            List<JsonObject> rows = fs.stream().flatMap(f -> onSale(id(f)).stream()).map(this::productRow)
                    .collect(Collectors.toList());
            rows = matching(rows, r.str("name"), "productName", "factoryName");
            rows.sort(order.reversed());
            return page(rows, r, p -> p);
        }
        List<JsonObject> rows = matching(fs, r.str("name"), "factoryName");
        rows.sort(order.reversed());
        return page(rows, r, this::factoryRow);
    }

    private Object factoryInfo(Req r) {
        JsonObject f = s.need("users", r.num("id"), "厂商");
        JsonObject factory = f.deepCopy();
        factory.remove("password");
        factory.remove("wxUnionId");
        return obj("factory", factory, "isCollect", collected(r, 2, id(f)) ? 1 : 0,
                "products", onSale(id(f)).stream().map(p -> {
                    JsonObject o = pick(p, "id", "factoryId", "status", "createTime", "forbiddenCause");
                    copy(p, o, PRODUCT);
                    return o;
                }).collect(Collectors.toList()),
                "images", s.find("factoryImages", i -> num(i, "factoryId") == id(f)));
    }

    private static boolean isCollect(JsonObject c, Req r, int type, int objectId) {
        return num(c, "userId") == id(r.user) && num(c, "type") == type && num(c, "objectId") == objectId;
    }

    private boolean collected(Req r, int type, int objectId) {
        return s.first("collects", c -> isCollect(c, r, type, objectId)) != null;
    }

    /** Collects a product (type 1) or a factory (type 2), or uncollects it when already collected. */
    private Object collect(Req r, int objectId, int type) {
        if (type == 1) s.need("products", objectId, "产品");
        else if (type == 2) s.need("users", objectId, "厂商");
        else throw new Fail("收藏类型错误");
        if (collected(r, type, objectId)) {
            s.all("collects").removeIf(c -> isCollect(c, r, type, objectId));
            return msg(r, "已取消收藏");
        }
        s.insert("collects", obj("userId", id(r.user), "type", type, "objectId", objectId));
        return msg(r, "收藏成功");
    }

    private Object collectFind(Req r) {
        int type = r.num("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newest("collects")) {
            if (num(c, "userId") != id(r.user) || num(c, "type") != type) continue;
            JsonObject target = s.get(type == 1 ? "products" : "users", num(c, "objectId"));
            if (target != null) rows.add(type == 1 ? productRow(target) : factoryRow(target));
        }
        return page(rows, r, x -> x);
    }

    private Object addProduct(Req r) {
        requireType(r, "FACTORY", "厂商");
        if (empty(str(r.body, "productName"))) throw new Fail("请输入产品名称");
        JsonObject p = pick(r.body, PRODUCT);
        p.addProperty("factoryId", id(r.user));
        p.addProperty("status", 2);
        productImages(r.body, p);
        s.insert("products", p);
        return msg(r, "发布成功");
    }

    private static void productImages(JsonObject body, JsonObject p) {
        if (body.has("productBannerImages")) p.add("bannerImages", tree(strings(body.get("productBannerImages"))));
        if (body.has("productDescriptionImages")) p.add("infoImages", tree(strings(body.get("productDescriptionImages"))));
        List<String> banners = strings(p.get("bannerImages"));
        if (empty(str(p, "productCoverImage")) && !banners.isEmpty()) p.addProperty("productCoverImage", banners.get(0));
    }

    private Object modifyProduct(Req r) {
        JsonObject p = own(r, "products", num(r.body, "id"), "factoryId", "产品");
        copy(r.body, p, PRODUCT);
        productImages(r.body, p);
        return msg(r, "修改成功");
    }

    /** On sale (2) or off the shelf (3); a product forbidden by the back office (5) stays so. */
    private Object productStatus(Req r) {
        JsonObject p = ownRow(r, "products", "产品");
        int status = r.num("status");
        if (num(p, "status") == 5) throw new Fail("产品已被后台禁用，无法操作");
        if (status != 2 && status != 3) throw new Fail("状态错误");
        p.addProperty("status", status);
        return msg(r, status == 2 ? "上架成功" : "下架成功");
    }

    private Object productInfo(Req r) {
        JsonObject p = s.need("products", r.num("id"), "产品");
        JsonObject f = s.get("users", num(p, "factoryId"));
        JsonObject product = pick(p, "id", "factoryId", "status", "createTime", "forbiddenCause");
        copy(p, product, PRODUCT);
        return obj("product", product, "isCollect", collected(r, 1, id(p)) ? 1 : 0, "factoryName", displayName(f),
                "mobile", str(f, "mobile"),
                "productBannerImages", images(strings(p.get("bannerImages")), "imageUrl", "productId", id(p), "type", 1),
                "productInfoImages", images(strings(p.get("infoImages")), "imageUrl", "productId", id(p), "type", 2));
    }

    // ---- news ----

    private JsonObject newsRow(JsonObject n) {
        JsonObject o = pick(n, "id", "operationUserId", "adminName", "title", "content", "coverImage", "createTime");
        o.addProperty("count", num(n, "count"));
        return o;
    }

    private Object newsInfo(Req r) {
        JsonObject n = s.need("news", r.num("id"), "资讯");
        n.addProperty("count", num(n, "count") + 1);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : newest("newsComments")) {
            if (num(c, "newsId") != id(n)) continue;
            JsonObject u = s.get("users", num(c, "userId"));
            comments.add(obj("name", u == null ? "用户" : displayName(u), "headImage", u == null ? null : str(u, "headImage"),
                    "content", str(c, "content"), "createTime", str(c, "createTime")));
        }
        return obj("tradeNews", newsRow(n), "tradeNewsComments", comments);
    }

    private Object newsComment(Req r) {
        JsonObject n = s.need("news", r.num("id"), "资讯");
        s.insert("newsComments", obj("newsId", id(n), "userId", id(r.user), "content", r.need("content", "评论内容")));
        return msg(r, "评论成功");
    }

    // ---- regions ----

    private List<JsonObject> regions(int level) {
        return s.find("regions", x -> num(x, "level") == level);
    }

    /** AddressEntity, with children down to the given depth. */
    private JsonObject address(JsonObject region, int depth) {
        JsonObject o = pick(region, "id", "name", "pinyin", "code", "zipCode", "level");
        o.addProperty("parentId", num(region, "pid"));
        o.addProperty("mergerName", text(region, "mername"));
        if (depth > 1) o.add("regionDtos", tree(s.find("regions", c -> num(c, "pid") == id(region)).stream()
                .map(c -> address(c, depth - 1)).collect(Collectors.toList())));
        return o;
    }

    /** SortModel / GpsEntity. */
    private JsonObject sortModel(JsonObject region) {
        return pick(region, "id", "pid", "name", "sname", "mername", "pinyin", "level", "citycode", "yzcode", "lat", "lng");
    }

    /** The city of an area code (e.g. from the phone's location); a district's code gives its city. */
    private Object cityByAdCode(Req r) {
        String code = r.need("adCode", "adCode");
        JsonObject region = s.first("regions", x -> code.equals(str(x, "code")));
        if (region == null && code.length() == 6) {
            region = s.first("regions", x -> (code.substring(0, 4) + "00").equals(str(x, "code")));
        }
        if (region != null && num(region, "level") == 3) region = s.get("regions", num(region, "pid"));
        if (region == null || num(region, "level") != 2) throw new Fail("暂未开通该城市");
        return sortModel(region);
    }

    // ---- circles ----

    private JsonObject circleRow(JsonObject c) {
        JsonObject o = pick(c, "id", "type", "title", "content", "createTime", "status", "factoryId", "forbiddenCause");
        JsonObject f = s.get("users", num(c, "factoryId"));
        if (f != null) o.add("factoryName", tree(displayName(f)));
        if (f != null) copy(f, o, "mobile");
        if (f != null && f.has("headImage")) o.add("factoryHeadImage", f.get("headImage"));
        return o;
    }

    /** Publishes a circle post; one with the id of the caller's own post edits that post. */
    private Object publishCircle(Req r) {
        if (num(r.body, "id") > 0) return editCircle(r, own(r, "circles", num(r.body, "id"), "factoryId", "圈子"));
        JsonObject c = obj("factoryId", id(r.user), "status", 1);
        editCircle(r, c);
        s.insert("circles", c);
        return msg(r, "发布成功");
    }

    private Object editCircle(Req r, JsonObject c) {
        int type = num(r.body, "type");
        if (type < 1 || type > 3) throw new Fail("请选择发布类型");
        if (empty(str(r.body, "title"))) throw new Fail("请输入标题");
        c.addProperty("type", type);
        copy(r.body, c, "title", "content");
        c.add("images", tree(strings(r.body.get("images"))));
        return msg(r, "修改成功");
    }

    private Object circleInfo(Req r) {
        JsonObject c = s.need("circles", r.num("id"), "圈子");
        return obj("circle", circleRow(c), "circleImages", images(strings(c.get("images")), "image", "circleId", id(c)));
    }

    // ---- group buys (piles) ----

    private List<JsonObject> joined(JsonObject pile) {
        return s.find("pileUsers", j -> num(j, "pileId") == id(pile));
    }

    /** 1 not started, 2 running, 3 succeeded (enough joined by the end), 4 failed. */
    private int pileStatus(JsonObject p) {
        long now = System.currentTimeMillis();
        if (now < time(str(p, "startTime"))) return 1;
        if (now <= time(str(p, "entTime"))) return 2;
        return joined(p).size() >= num(p, "minBuyNumber") ? 3 : 4;
    }

    private long countDown(JsonObject p) {
        return pileStatus(p) == 2 ? (time(str(p, "entTime")) - System.currentTimeMillis()) / 1000 : 0;
    }

    /** PdListEntity; its number is how many are still missing to minBuyNumber. */
    private JsonObject pileRow(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("images");
        o.addProperty("number", num(p, "minBuyNumber") - joined(p).size());
        o.addProperty("status", pileStatus(p));
        o.addProperty("countDown", countDown(p));
        return o;
    }

    private Object pileFind(Req r) {
        return page(matching(newest("piles"), r.str("name"), "name"), r, this::pileRow);
    }

    private Object myPiles(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : newest("pileUsers")) {
            JsonObject p = s.get("piles", num(j, "pileId"));
            if (num(j, "userId") != id(r.user) || p == null) continue;
            JsonObject order = s.first("orders", o -> text(o, "orderNum").equals(str(j, "orderId")));
            rows.add(obj("pileId", id(p), "orderStatus", num(order, "status"), "pileCreateTime", str(p, "createTime"),
                    "pileName", str(p, "name"), "pileProductCover", str(p, "productCover"),
                    "pileProductInfo", str(p, "productInfo"), "pilePrice", dbl(p, "pilePrice"),
                    "pileIntroduction", str(p, "introduction"), "pileStartTime", str(p, "startTime"),
                    "pileEntTime", str(p, "entTime"), "joinCreateTime", str(j, "createTime"), "countDown", countDown(p),
                    "pileStatus", pileStatus(p), "pileEarnest", dbl(p, "earnest"), "pileOriginalPrice", dbl(p, "originalPrice"),
                    "pileNumber", num(p, "pileNumber"), "pileMinBuyNumber", num(p, "minBuyNumber")));
        }
        return page(rows, r, x -> x);
    }

    /**
     * PtDetailEntity; order and pileShoppingUser are the caller's when the caller joined. Here the
     * order's type is the channel it was paid by (its payWay: 1 WeChat, 2 Alipay, 3 UnionPay, 0 unpaid);
     * number is how many are still missing to pileNumber.
     */
    private Object pileInfo(Req r, int pileId) {
        JsonObject p = s.need("piles", pileId, "拼团");
        List<JsonObject> joined = joined(p);
        JsonObject mine = joined.stream().filter(j -> num(j, "userId") == id(r.user)).findFirst().orElse(null);
        JsonObject order = mine == null ? null : s.first("orders", o -> text(o, "orderNum").equals(str(mine, "orderId")));
        if (order != null) {
            order = order.deepCopy();
            order.addProperty("type", num(order, "payWay"));
        }
        List<String> heads = new ArrayList<>();
        for (JsonObject j : joined) heads.add(text(s.get("users", num(j, "userId")), "headImage"));
        return obj("pileShopping", pileRow(p), "countDown", countDown(p), "number", num(p, "pileNumber") - joined.size(), "order", order,
                "pileShoppingUser", mine, "headImages", heads,
                "pileShoppingImages", images(strings(p.get("images")), "image", "pileId", id(p)));
    }

    private Object joinPile(Req r) {
        JsonObject b = r.body;
        JsonObject p = s.need("piles", num(b, "pileId"), "拼团");
        if (pileStatus(p) != 2) throw new Fail("拼团未开始或已结束");
        if (joined(p).stream().anyMatch(j -> num(j, "userId") == id(r.user))) throw new Fail("您已参与该拼团");
        if (empty(str(b, "consigneeName")) || number(text(b, "consigneeMobile")) == 0) throw new Fail("请填写收货人及电话");
        JsonObject order = newOrder(r, 2, dbl(p, "earnest"));
        JsonObject j = pick(b, "pileId", "type", "consigneeName", "consigneeMobile", "area", "address", "remark");
        j.addProperty("userId", id(r.user));
        j.addProperty("orderId", str(order, "orderNum"));
        j.addProperty("productNum", Math.max(1, num(b, "productNum")));
        s.insert("pileUsers", j);
        r.msg = "下单成功，请支付定金";
        return str(order, "orderNum");
    }

    // ---- orders and payment (never completes) ----

    /** A new unpaid order of the caller: type 1 follow service, 2 group buy, 3 membership. */
    private JsonObject newOrder(Req r, int type, double money) {
        String orderNum = "YR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", s.all("orders").size() + 1);
        return s.insert("orders", obj("orderNum", orderNum, "userId", id(r.user), "factoryId", id(r.user), "type", type,
                "status", 1, "shouldMoney", money, "payMoney", 0, "totalMoney", money, "payWay", 0, "ioNum", "", "remark", ""));
    }

    private Object buyMember(Req r) {
        JsonObject price = s.need("vipPrices", r.num("id"), "会员套餐");
        JsonObject order = newOrder(r, 3, dbl(price, "money"));
        order.addProperty("memberMonth", num(price, "monthNum"));
        r.msg = "下单成功";
        return str(order, "orderNum");
    }

    /** The caller's order that can still be paid. */
    private JsonObject payable(Req r) {
        String orderNum = r.need("orderNum", "订单号");
        JsonObject o = s.first("orders", x -> orderNum.equals(str(x, "orderNum")));
        if (o == null || num(o, "userId") != id(r.user)) throw new Fail("订单不存在");
        if (dbl(o, "payMoney") > 0) throw new Fail("订单已支付");
        if (num(o, "type") == 1 && num(o, "status") == 8) throw new Fail("订单已取消");
        return o;
    }

    private Object alipayAuth(Req r) {
        JsonObject o = payable(r);
        r.msg = "ok";
        // In a genuine alipay.trade.app.pay string, out_trade_no and total_amount sit inside a
        // biz_content JSON, and the string carries an RSA signature over all parameters. Here they
        // are plain top-level parameters with a fixed app_id and sign, so the Alipay SDK cannot
        // take a payment with it.
        return "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(o, "orderNum")
                + "&total_amount=" + dbl(o, "shouldMoney") + "&sign=stand-in";
    }

    private Object wechatAuth(Req r) {
        JsonObject o = payable(r);
        r.msg = "ok";
        // Genuine WeChat Pay app parameters carry the merchant's appid, a prepayid issued by
        // WeChat's unified-order call, and a signature over the fields. Here appid is empty,
        // prepayid is built locally from the order number, and sign is fixed, so the WeChat SDK
        // cannot complete a payment with them.
        return obj("appid", "", "partnerid", "stand-in", "prepayid", "prepay_" + str(o, "orderNum"),
                "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "stand-in");
    }

    // ---- logistics ----

    private JsonObject driverOf(JsonObject l) {
        return num(l, "chauffeurId") == 0 ? null : s.get("users", num(l, "chauffeurId"));
    }

    private static void mobiles(JsonObject o, String... keys) {
        for (String k : keys) o.addProperty(k, number(text(o, k)));
    }

    /** WlEntity with the driver's name, head image, mobile and plate. */
    private JsonObject logisticsRow(JsonObject l) {
        JsonObject o = l.deepCopy();
        o.remove("images");
        mobiles(o, "contactMobile", "consigneeMobile");
        JsonObject d = driverOf(l);
        if (d != null) {
            copy(d, o, "headImage", "mobile", "plateNum");
            o.addProperty("nickName", text(d, "name"));
        }
        return o;
    }

    private JsonObject rating(String kind, int orderId, int userType) {
        return s.first("scores", x -> kind.equals(str(x, "kind")) && num(x, "orderId") == orderId
                && num(x, "userType") == userType);
    }

    /** The driver's score: the average of the merchants' ratings of the driver, 5 without any. */
    private int driverScore(JsonObject d) {
        return (int) Math.round(s.find("scores", x -> "logistics".equals(str(x, "kind")) && num(x, "userType") == 1
                && num(x, "factoryId") == id(d)).stream().mapToInt(x -> num(x, "score")).average().orElse(5));
    }

    /**
     * WlMyEntity for one order: the order, its driver and merchant, both ratings and the delivery images.
     * yhFactoryScore is the rating given by the side asking (userType 1 merchant, 2 driver), sjFactoryScore the other's.
     */
    private Object logisticsInfo(JsonObject l, int userType) {
        JsonObject d = driverOf(l), f = s.get("users", num(l, "factoryId"));
        JsonObject driver = d == null ? null : obj("id", id(d), "nickName", str(d, "name"), "headImage", text(d, "headImage"),
                "mobile", str(d, "mobile"), "plateNum", str(d, "plateNum"), "score", driverScore(d));
        return obj("logistics", logisticsRow(l), "chauffeur", driver,
                "usFactory", f == null ? null : obj("factoryName", displayName(f), "factoryIntroduce", str(f, "factoryIntroduce"),
                        "headImage", str(f, "headImage")),
                "yhFactoryScore", rating("logistics", id(l), userType), "sjFactoryScore", rating("logistics", id(l), 3 - userType),
                "logisticsSucceedImages", images(strings(l.get("images")), "image"));
    }

    private Object publishLogistics(Req r) {
        requireType(r, "FACTORY", "厂商");
        for (String k : new String[]{"logisticsTitle", "oldAddress", "consigneeName", "consigneeAddress"})
            if (empty(str(r.body, k))) throw new Fail("请完善物流信息");
        JsonObject l = pick(r.body, LOGISTICS);
        l.addProperty("factoryId", id(r.user));
        l.addProperty("status", 1);
        s.insert("logistics", l);
        return msg(r, "发布成功");
    }

    /** Status 1: every open order; 2 and 3: the driver's own in that state. */
    private Object driverLogistics(Req r) {
        requireType(r, "CHAUFFEUR", "司机");
        int status = r.num("status");
        List<JsonObject> rows = newest("logistics").stream().filter(l -> num(l, "status") == status
                && (status == 1 || num(l, "chauffeurId") == id(r.user))).collect(Collectors.toList());
        return page(rows, r, l -> {
            JsonObject o = logisticsRow(l);
            JsonObject f = s.get("users", num(l, "factoryId"));
            o.addProperty("factoryName", displayName(f));
            o.addProperty("factoryHeadImage", text(f, "headImage"));
            o.addProperty("chauffeurName", o.has("nickName") ? str(o, "nickName") : "");
            o.addProperty("chauffeurMobile", o.has("mobile") ? str(o, "mobile") : "");
            o.addProperty("isComment", rating("logistics", id(l), 2) == null ? 0 : 1);
            return o;
        });
    }

    private Object takeLogistics(Req r) {
        requireType(r, "CHAUFFEUR", "司机");
        JsonObject l = s.need("logistics", r.num("id"), "物流单");
        if (num(l, "status") != 1) throw new Fail("该订单已被接单或已取消");
        l.addProperty("status", 2);
        l.addProperty("chauffeurId", id(r.user));
        l.addProperty("taskOrderTime", now());
        return msg(r, "接单成功");
    }

    private Object delivered(Req r) {
        JsonObject l = own(r, "logistics", r.num("id"), "chauffeurId", "物流单");
        if (num(l, "status") != 2) throw new Fail("订单不在运输中");
        l.addProperty("status", 3);
        l.addProperty("chauffeurRemark", r.str("comment") == null ? "" : r.str("comment"));
        l.addProperty("chauffeurSuccessTime", now());
        l.add("images", tree(strings(tree(r.str("images") == null ? "" : r.str("images")))));
        return msg(r, "已送达");
    }

    /** Rates a finished order: the merchant rates the driver (userType 1), the driver the merchant (2). */
    private Object rateLogistics(Req r, int orderId, String ownerField, int userType) {
        JsonObject l = own(r, "logistics", orderId, ownerField, "物流单");
        if (num(l, "status") != 3) throw new Fail("订单完成后才能评价");
        if (rating("logistics", orderId, userType) != null) throw new Fail("您已评价过该订单");
        int rated = userType == 1 ? num(l, "chauffeurId") : num(l, "factoryId");
        s.insert("scores", obj("kind", "logistics", "orderId", orderId, "factoryId", rated, "userId", id(r.user),
                "userType", userType, "type", 1, "score", score(r), "content", r.str("content")));
        return msg(r, "评价成功");
    }

    // ---- jobs and resumes ----

    /** ZpLEntity.ZpListEntity with the type's and the factory's names. */
    private JsonObject jobRow(JsonObject j) {
        JsonObject o = j.deepCopy();
        JsonObject type = s.get("positionTypes", num(j, "positionTypeId"));
        o.addProperty("positionTypeName", text(type, "name"));
        o.addProperty("name", text(j, "positionName"));
        JsonObject f = s.get("users", num(j, "factoryId"));
        if (f != null) {
            o.addProperty("factoryName", displayName(f));
            copy(f, o, "headImage");
        }
        return o;
    }

    private Object releaseJob(Req r) {
        requireType(r, "FACTORY", "厂商");
        if (empty(str(r.body, "positionName"))) throw new Fail("请输入职位名称");
        JsonObject j = pick(r.body, RECRUITMENT);
        j.addProperty("factoryId", id(r.user));
        j.addProperty("status", 1);
        s.insert("recruitments", j);
        return msg(r, "发布成功");
    }

    /** QzzTEntity: the job in the resume shape (WorkerVitaeVoEntity) the app reads it in. */
    private Object jobInfo(Req r) {
        JsonObject j = jobRow(s.need("recruitments", r.num("id"), "招聘"));
        JsonObject o = pick(j, "id", "positionName", "positionTypeId", "minMoney", "maxMoney", "positionRequire", "validTime");
        o.addProperty("name", text(j, "factoryName"));
        o.addProperty("position", text(j, "positionTypeName"));
        o.addProperty("mobile", number(text(j, "relationMobile")));
        o.addProperty("state", num(j, "status"));
        return obj("recruitmentInformation", o);
    }

    private JsonObject vitaeRow(JsonObject v) {
        JsonObject o = v.deepCopy();
        mobiles(o, "mobile");
        return o;
    }

    private Object saveVitae(Req r) {
        requireType(r, "WORKER", "求职者");
        if (empty(str(r.body, "name"))) throw new Fail("请输入姓名");
        JsonObject v = s.first("vitaes", x -> num(x, "userId") == id(r.user));
        if (v == null) v = s.insert("vitaes", obj("userId", id(r.user), "state", 1));
        copy(r.body, v, VITAE);
        JsonObject type = s.get("positionTypes", num(v, "positionTypeId"));
        if (empty(str(v, "position")) && type != null) v.addProperty("position", str(type, "name"));
        return msg(r, "保存成功");
    }

    // ---- follow service (跟单) ----

    private JsonObject orderOf(JsonObject f) {
        return s.get("orders", num(f, "orderId"));
    }

    /** The follow order of the order id, if the caller bought it or follows it. */
    private JsonObject follow(Req r, int orderId) {
        JsonObject f = s.first("follows", x -> num(x, "orderId") == orderId);
        if (f == null) throw new Fail("订单不存在");
        if (num(f, "userId") != id(r.user) && num(f, "followId") != id(r.user)) throw new Fail("无权查看该订单");
        return f;
    }

    /** The caller's orders as buyer (userId) or follower (followId); a follower's 5 means in service, 6 finished. */
    private List<JsonObject> followList(Req r, String who, int status) {
        return newest("follows").stream().filter(f -> {
            int st = num(orderOf(f), "status");
            boolean match = status == 0 || st == status;
            if (who.equals("followId") && status == 5) match = st == 4;
            if (who.equals("followId") && status == 6) match = st == 6 || st == 7;
            return num(f, who) == id(r.user) && match;
        }).collect(Collectors.toList());
    }

    private static int days(String since) {
        long t = time(since);
        return t == 0 ? 0 : (int) ((System.currentTimeMillis() - t) / 86_400_000L);
    }

    /** GdEntity: the follow order with its order's state and the people's names and mobiles. */
    private JsonObject followRow(JsonObject f) {
        JsonObject o = f.deepCopy(), order = orderOf(f);
        JsonObject merchant = s.get("users", num(f, "userId")), follower = s.get("users", num(f, "followId"));
        JsonObject dyer = num(f, "isYrcFactoryId") == 1 ? s.get("users", num(f, "yrcFactoryId")) : null;
        o.addProperty("orderStatus", num(order, "status"));
        o.addProperty("orderNum", text(order, "orderNum"));
        o.addProperty("shouldMoney", dbl(order, "shouldMoney"));
        o.addProperty("followRealName", text(follower, "name"));
        o.addProperty("followMobile", text(follower, "mobile"));
        o.addProperty("mlFactoryName", merchant == null ? "" : displayName(merchant));
        o.addProperty("mlMobile", text(merchant, "mobile"));
        o.addProperty("yrFactoryName", dyer == null ? "" : displayName(dyer));
        o.addProperty("yrMobile", text(dyer, "mobile"));
        o.addProperty("factoryHeadImage", text(dyer, "headImage"));
        o.addProperty("isComment", rating("follow", num(f, "orderId"), 1) == null ? 0 : 1);
        o.addProperty("sj", days(str(f, "createTime")));
        o.addProperty("countDown", 0);
        return o;
    }

    private JsonObject factoryBean(JsonObject u) {
        if (u == null) return null;
        JsonObject o = pick(u, "id", "headImage", "mobile", "factoryType", "factoryMainType", "factoryIntroduce",
                "factoryAddress", "factoryAllAddress", "serviceMobile", "score", "status");
        o.addProperty("factoryName", displayName(u));
        return o;
    }

    /** GdDMEntity. */
    private Object followInfo(Req r, int orderId) {
        JsonObject f = follow(r, orderId), order = orderOf(f);
        JsonObject follower = s.get("users", num(f, "followId"));
        JsonObject dyer = num(f, "isYrcFactoryId") == 1 ? s.get("users", num(f, "yrcFactoryId")) : null;
        JsonObject followBean = follower == null ? null : obj("id", id(follower), "realName", str(follower, "name"),
                "headImage", str(follower, "headImage"), "mobile", str(follower, "mobile"), "status", 1,
                "score", num(follower, "score"), "createTime", str(follower, "createTime"));
        return obj("days", days(str(f, "createTime")), "orderFollowInfo", followRow(f), "order", order,
                "factory", factoryBean(dyer), "yrFactory", factoryBean(dyer),
                "mlFactory", factoryBean(s.get("users", num(f, "userId"))), "follow", followBean,
                "yhFactoryScore", rating("follow", orderId, 1), "sjFactoryScore", rating("follow", orderId, 2),
                "orderFollowDynamics", dynamics(f));
    }

    private List<JsonObject> dynamics(JsonObject f) {
        return s.find("dynamics", d -> num(d, "orderId") == num(f, "orderId")).stream().map(d -> {
            JsonObject o = d.deepCopy();
            o.add("images", tree(images(strings(d.get("images")), "image")));
            return o;
        }).collect(Collectors.toList());
    }

    private Object buyFollow(Req r) {
        requireType(r, "FACTORY", "厂商");
        JsonObject b = r.body;
        if (empty(str(b, "factoryContactName")) || empty(str(b, "fabricPosition"))) throw new Fail("请完善跟单信息");
        if (num(b, "isYrcFactoryId") == 1) s.need("users", num(b, "yrcFactoryId"), "印染厂");
        JsonObject order = newOrder(r, 1, 0);
        JsonObject f = pick(b, FOLLOW);
        f.addProperty("orderId", id(order));
        f.addProperty("userId", id(r.user));
        f.addProperty("followId", 0);
        for (String k : new String[]{"followOfferPrice", "chargeProportion", "sysOfferPrice", "sysServicePrice", "productAmount"})
            f.addProperty(k, 0);
        s.insert("follows", f);
        r.msg = "提交成功，将在2-5个工作日内审核并报价";
        return str(order, "orderNum");
    }

    /** Moves the caller's bought order on: from status "from" (or from 1 or 2 when cancelling) to "to". */
    private Object followStep(Req r, int orderId, int from, int to, String done) {
        JsonObject f = follow(r, orderId), order = orderOf(f);
        if (num(f, "userId") != id(r.user)) throw new Fail("无权操作该订单");
        int status = num(order, "status");
        if (status != from && !(to == 8 && status == 2)) throw new Fail(to == 8 ? "订单已在服务中，无法取消" : "订单当前状态无法确认价格");
        order.addProperty("status", to);
        return msg(r, done);
    }

    private Object rateFollow(Req r) {
        int orderId = r.num("orderId");
        JsonObject f = follow(r, orderId);
        if (num(f, "userId") != id(r.user)) throw new Fail("无权操作该订单");
        if (num(orderOf(f), "status") != 7) throw new Fail("订单完成后才能评价");
        if (rating("follow", orderId, 1) != null) throw new Fail("您已评价过该订单");
        s.insert("scores", obj("kind", "follow", "orderId", orderId, "factoryId", num(f, "followId"), "userId", id(r.user),
                "userType", 1, "type", 2, "score", score(r), "content", r.str("content")));
        return msg(r, "评价成功");
    }

    private JsonObject followed(Req r, int orderId) {
        requireType(r, "FOLLOW", "跟单员");
        JsonObject f = follow(r, orderId);
        if (num(f, "followId") != id(r.user)) throw new Fail("无权操作该订单");
        if (num(orderOf(f), "status") != 4) throw new Fail("订单不在服务中");
        return f;
    }

    private Object addDynamic(Req r) {
        JsonObject f = followed(r, num(r.body, "orderId"));
        if (empty(str(r.body, "title"))) throw new Fail("请输入标题");
        List<String> paths = new ArrayList<>();
        if (r.body.has("imagesList") && r.body.get("imagesList").isJsonArray())
            r.body.getAsJsonArray("imagesList").forEach(e -> {
                JsonObject i = e.getAsJsonObject();
                String path = !empty(str(i, "image")) ? str(i, "image") : str(i, "images");
                if (!empty(path)) paths.add(path);
            });
        s.insert("dynamics", obj("orderId", num(f, "orderId"), "title", str(r.body, "title"),
                "description", text(r.body, "content"), "images", paths));
        return msg(r, "上传成功");
    }

    /** The follower finishes the service: the order waits for payment of the commission on allCost. */
    private Object finishFollow(Req r) {
        int orderId = r.num("orderId");
        JsonObject f = followed(r, orderId), order = orderOf(f);
        double allCost = r.dbl("allCost"), rate = dbl(f, "chargeProportion");
        f.addProperty("followOfferPrice", allCost);
        f.addProperty("productAmount", r.num("productNum"));
        double fee = rate > 0 ? Math.round(allCost * rate) / 100.0 : dbl(f, "sysServicePrice");
        order.addProperty("shouldMoney", fee);
        order.addProperty("totalMoney", fee);
        order.addProperty("status", 6);
        if (r.num("score") > 0) s.insert("scores", obj("kind", "follow", "orderId", orderId, "factoryId", num(f, "userId"),
                "userId", id(r.user), "userType", 2, "type", 2, "score", score(r), "content", r.str("content")));
        return msg(r, "服务已完成，等待支付");
    }

    // ---- files ----

    /** Keeps the uploaded bytes; filePath is what goes after the image host ("upload/3.png"). */
    private Object upload(Req r) {
        if (r.file == null) throw new Fail("请选择文件");
        String name = r.fileName == null ? "file" : r.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "png";
        int id = s.files.size() + 1;
        String path = "upload/" + id + "." + ext;
        s.files.put(path, r.file);
        r.msg = "上传成功";
        return obj("id", id, "fileName", name, "fileSize", String.valueOf(r.file.length), "filePath", path);
    }
}
