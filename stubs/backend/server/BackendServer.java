// Stand-in for the app's backend server (the real one can't be had): a small HTTP server on the
// JDK's com.sun.net.httpserver that answers every url of com.ky.syntask.config.ApiConfig with real
// behaviour on an in-memory store, loaded afresh from seed.json at each start. Replies are
// {"code":1,"message":"","data":...}; a refused request gets code 0 and a message.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Form params that are stored as numbers. */
    private static final Set<String> INT_PARAMS = new HashSet<>(Arrays.asList("hangye", "xuqiutype",
            "moneytype", "servicetype", "jsjjrID", "isjszyjg", "investtype", "isinzcq", "isopen", "mature"));
    /** The user fields the app reads (LoginResponse.LoginInfo), besides token and userId. */
    private static final String[] USER_FIELDS = {"account", "userName", "trueName", "showName", "mobile",
            "email", "unit", "province", "city", "area", "facePhoto", "useras"};
    private static final String[] EDITABLE_USER_FIELDS = {"userName", "trueName", "showName", "email",
            "unit", "province", "city", "area", "facePhoto"};

    /** A request the server refuses: code 0 with this message. */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private interface Route {
        Object run(Req r) throws Refused;
    }

    /** One request: its params (query string, form body or multipart fields) and its user. */
    private class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        String token;
        JsonObject user;
        String fileName;
        byte[] fileData;

        Req(String path) {
            this.path = path;
        }

        String param(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int intParam(String key) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonObject user() throws Refused {
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }

        String uid() throws Refused {
            return str(user(), "id");
        }
    }

    private final HttpServer http;
    private final String base;
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final JsonObject dicts;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> batchStart = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextId;

    private BackendServer(int port) throws IOException {
        JsonObject seed = loadSeed();
        dicts = seed.getAsJsonObject("dicts");
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    records.add(item.getAsJsonObject());
                    nextId = Math.max(nextId, num(item.getAsJsonObject(), "id"));
                }
                store.put(entry.getKey(), records);
            }
        }
        nextId++;
        for (JsonObject f : list("files")) {
            files.put(str(f, "name"), f.has("base64") ? Base64.getDecoder().decode(str(f, "base64"))
                    : str(f, "text").getBytes(UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        addRoutes();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with a fresh store on the port (0 = a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("后台服务启动失败: " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code "sent" to a mobile (there is no SMS gateway; it is printed too). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Empties one list of the store, as a server with no such records would answer. */
    public synchronized void clear(String name) {
        list(name).clear();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/server/seed.json");
        }
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- the urls -------------------------------------------------------------------------

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void addRoutes() {
        // 账号
        on("user/login", r -> {
            for (JsonObject u : list("users")) {
                boolean account = !r.param("account").isEmpty()
                        && (r.param("account").equals(str(u, "account")) || r.param("account").equals(str(u, "mobile")));
                if (account && str(u, "password").equals(r.param("password"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token, str(u, "id"));
                    return loginInfo(u, token);
                }
            }
            throw new Refused("账号或密码错误");
        });
        on("user/info", r -> loginInfo(r.user(), r.token));
        on("user/save", r -> {
            for (String key : EDITABLE_USER_FIELDS) {
                if (r.p.containsKey(key)) {
                    r.user().addProperty(key, r.param(key));
                }
            }
            return loginInfo(r.user(), r.token);
        });
        on("user/password", r -> {
            if (!str(r.user(), "password").equals(r.param("oldPassword"))) {
                throw new Refused("原密码错误");
            }
            if (r.param("newPassword").isEmpty()) {
                throw new Refused("新密码不能为空");
            }
            r.user().addProperty("password", r.param("newPassword"));
            return null;
        });
        on("user/sendCode", r -> {
            if (r.param("mobile").isEmpty()) {
                throw new Refused("请输入手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.param("mobile"), code);
            System.out.println("短信验证码 " + r.param("mobile") + ": " + code);
            return null;
        });
        on("user/bindMobile", r -> {
            JsonObject user = r.user();
            if (r.param("code").isEmpty() || !r.param("code").equals(smsCodes.get(r.param("mobile")))) {
                throw new Refused("验证码错误");
            }
            for (JsonObject u : list("users")) {
                if (u != user && str(u, "mobile").equals(r.param("mobile"))) {
                    throw new Refused("该手机号已被其他账号绑定");
                }
            }
            smsCodes.remove(r.param("mobile"));
            user.addProperty("mobile", r.param("mobile"));
            return loginInfo(user, r.token);
        });
        on("file/upload", r -> {
            if (r.fileData == null) {
                throw new Refused("请选择要上传的文件");
            }
            String name = r.fileName == null ? "" : r.fileName;
            String stored = (nextId++) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.put(stored, r.fileData);
            return obj("url", base + "files/" + stored, "filename", name);
        });

        // 首页、城市频道、消息
        on("home", r -> {
            JsonObject home = new JsonObject();
            home.add("adPics", views(list("ads"), null));
            home.add("tec", homeData(searchItems("tec").size(), "当前成果", "项"));
            home.add("expert", homeData(list("experts").size(), "当前专家", "位"));
            home.add("univ", homeData(list("colleges").size(), "高校院所", "家"));
            home.add("gxdj", dicts.get("gxdj"));
            double money = 0;
            for (JsonObject c : list("contracts")) {
                money += Double.parseDouble(str(c, "totalmoney"));
            }
            home.add("htje", homeData(money, "合同交易金额", "万元"));
            home.add("qyht", homeData(list("contracts").size(), "签约合同", "项"));
            home.add("noticeList", views(list("notices"), "id"));
            home.add("serverList", views(list("services"), "id"));
            home.add("contractList", views(list("contracts"), "ID"));
            JsonArray acts = new JsonArray();
            for (JsonObject f : list("fairs")) {
                acts.add(obj("eId", num(f, "id"), "eName", str(f, "eName"), "eLogo", str(f, "eLogo"),
                        "eTime", str(f, "eTime"), "eHost", str(f, "sponsor")));
            }
            home.add("actlist", acts);
            return home;
        });
        on("city/list", r -> views(list("channels"), null));
        on("city/match", r -> {
            for (JsonObject c : list("channels")) {
                String city = r.param("city").isEmpty() ? r.param("province") : r.param("city");
                if (!city.isEmpty() && str(c, "channelPlace").equals(city)) {
                    return copy(c, null);
                }
            }
            return null;
        });
        on("message/appraiseNum", r -> obj("count", mine("appraises", r).size()));
        on("message/lastTalks", r -> {
            JsonArray talks = new JsonArray();
            for (JsonObject t : mine("talks", r)) {
                JsonObject peer = find("users", num(t, "peer"));
                if (peer != null) {
                    talks.add(obj("userId", str(peer, "id"), "showName", str(peer, "showName"),
                            "facePhoto", str(peer, "facePhoto")));
                }
            }
            return talks;
        });

        // 展会、线下活动、直播、问卷、评论
        on("fair/list", r -> {
            List<JsonObject> fairs = new ArrayList<>();
            for (JsonObject f : list("fairs")) {
                if (str(f, "eName").contains(r.param("keyword")) && is(f, "eStatus", all(r.param("actState")))) {
                    fairs.add(f);
                }
            }
            return views(page(fairs, r), "eId");
        });
        on("fair/states", r -> obj("stateList", dicts.get("fairStates")));
        on("offline/list", r -> {
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject a : list("offlines")) {
                if (is(a, "province", r.param("province")) && is(a, "city", r.param("city"))
                        && is(a, "actType", all(r.param("actType"))) && is(a, "actState", all(r.param("actState")))) {
                    acts.add(a);
                }
            }
            JsonArray views = new JsonArray();
            for (JsonObject a : page(acts, r)) {
                JsonObject v = copy(a, null);
                v.addProperty("actStateDesc", describe("offlineStates", "actState", num(a, "actState")));
                views.add(v);
            }
            return views;
        });
        on("offline/typeStates", r -> obj("typeList", dicts.get("offlineTypes"),
                "stateList", dicts.get("offlineStates")));
        on("offline/index", r -> {
            JsonArray acts = new JsonArray();
            for (JsonObject a : list("offlines").subList(0, Math.min(3, list("offlines").size()))) {
                acts.add(obj("actTitle", str(a, "actTitle"), "actTime", str(a, "actTime"), "actImg", str(a, "actImg"),
                        "createUserName", str(a, "sponsorName"), "actDetailUrl", str(a, "actDetailUrl")));
            }
            return acts;
        });
        on("fair/signProjects", r -> {
            need("fairs", r.intParam("eId"), "展会不存在");
            if (r.param("ids").isEmpty() && r.param("idTypes").isEmpty()) {
                throw new Refused("请选择参展项目");
            }
            JsonObject sign = create("fairSigns", r);
            fill(sign, r, "eId", "ids", "idTypes");
            return null;
        });
        on("fair/deleteProject", r -> {
            removeMine("projects", r.intParam("id"), r);
            return null;
        });
        on("fair/signDemands", r -> {
            need("fairs", r.intParam("eId"), "展会不存在");
            if (r.param("ids").replace(",", "").isEmpty()) {
                throw new Refused("请选择需求");
            }
            JsonObject sign = create("fairSigns", r);
            fill(sign, r, "eId", "ids", "isMatch");
            return null;
        });
        on("fair/myList", r -> {
            List<JsonObject> fairs = new ArrayList<>();
            for (JsonObject f : list("fairs")) {
                if (num(f, "eStatus") == 2 || num(f, "eStatus") == 3) {
                    fairs.add(f);
                }
            }
            return views(page(fairs, r), "eId");
        });
        on("fair/signInfo", r -> {
            need("fairs", r.intParam("eId"), "展会不存在");
            JsonArray projects = new JsonArray();
            for (JsonObject p : mine("projects", r)) {
                projects.add(obj("id", num(p, "id"), "title", str(p, "title"), "isTec", num(p, "isTec")));
            }
            JsonArray demands = new JsonArray();
            for (JsonObject d : mine("demands", r)) {
                demands.add(obj("id", num(d, "id"), "title", str(d, "title")));
            }
            int isMatch = 0;
            for (JsonObject s : mine("fairSigns", r)) {
                if (num(s, "eId") == r.intParam("eId") && s.has("isMatch")) {
                    isMatch = num(s, "isMatch");
                    break;
                }
            }
            return obj("projectList", projects, "demandList", demands, "industryType", new JsonArray(), "isMatch", isMatch);
        });
        on("fair/saveProject", r -> {
            if (r.param("title").isEmpty()) {
                throw new Refused("请填写项目名称");
            }
            JsonObject project = upsert("projects", r.intParam("id"), r);
            fill(project, r, "title");
            project.addProperty("isTec", 0);
            return obj("ID", num(project, "id"));
        });
        on("fair/saveDemand", r -> {
            if (r.param("title").isEmpty()) {
                throw new Refused("请填写需求名称");
            }
            JsonObject demand = upsert("demands", r.intParam("id"), r);
            fill(demand, r, "title");
            return obj("ID", num(demand, "id"));
        });
        on("notice/list", r -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject n : list("notices")) {
                if (is(n, "type", r.param("type"))) {
                    notices.add(n);
                }
            }
            return views(page(notices, r), "id");
        });
        on("info/detail", r -> copy(need(r.param("type") + "s", r.intParam("id"), "内容不存在"), "id"));
        on("live/detail", r -> copy(need("lives", r.intParam("actId"), "直播不存在"), "actId"));
        on("live/list", r -> views(page("2".equals(r.param("type")) ? mine("lives", r) : list("lives"), r), "actId"));
        on("questionnaire/list", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject q : list("questionnaires")) {
                if (is(q, "questiontype", r.param("questiontype"))) {
                    items.add(q);
                }
            }
            return views(page(items, r), "ID");
        });
        on("comment/add", r -> {
            if (r.param("content").isEmpty()) {
                throw new Refused("评论内容不能为空");
            }
            fill(create("comments", r), r, "userName", "content", "channel", "infoId", "title");
            return null;
        });

        // 搜索、推荐、专家
        on("search", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : searchItems(r.param("searchType"))) {
                if (hasText(item, r.param("keyword")) && filtered(r, item)) {
                    found.add(item);
                }
            }
            return page(found, r);
        });
        on("change/achievement", r -> batch(r, searchItems("tec")));
        on("change/college", r -> batch(r, searchItems("college")));
        on("change/demand", r -> batch(r, searchItems("demand")));
        on("change/provider", r -> batch(r, searchItems("provider")));
        on("expert/list", r -> {
            List<JsonObject> experts = new ArrayList<>();
            for (JsonObject e : list("experts")) {
                if (is(e, "team", r.param("team")) && hasText(e, r.param("keyword"))) {
                    experts.add(copy(e, "ID"));
                }
            }
            return r.p.containsKey("pageIndex") ? page(experts, r) : batch(r, experts);
        });
        Route expertDetail = r -> copy(need("experts", r.intParam("id"), "专家不存在"), null);
        on("expert/detail", expertDetail);
        on("expert/teamDetail", expertDetail);
        on("college/detail", r -> copy(need("colleges", r.intParam("ID"), "高校不存在"), "ID"));
        on("provider/detail", r -> copy(need("providers", r.intParam("id"), "服务机构不存在"), null));
        on("provider/services", r -> {
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject o : list("services")) {
                if (num(o, "providerId") == r.intParam("id")) {
                    services.add(o);
                }
            }
            return views(page(services, r), "id");
        });

        // 成果
        on("tec/countries", r -> dicts.get("countries"));
        on("tec/detail", r -> copy(need("tecs", r.intParam("id"), "成果不存在"), "id"));
        on("tec/publish", r -> {
            JsonObject tec = upsert("tecs", r.intParam("ID"), r);
            fill(tec, r, "tecname", "descript", "mature", "companyname", "truename", "email", "mobile",
                    "province", "city", "area", "park", "zcq", "isinzcq", "useras");
            tec.addProperty("ispatent", "1".equals(r.param("ispatent")));
            tec.add("hangye", categories(r.param("clslist")));
            JsonArray patents = new JsonArray();
            if (tec.get("ispatent").getAsBoolean()) {
                String[] areas = parts(r.param("patentarealist"));
                String[] nos = parts(r.param("patentnolist"));
                String[] types = parts(r.param("patenttypelist"));
                String[] pending = parts(r.param("patentinglist"));
                String[] dates = parts(r.param("patentdatelist"));
                for (int i = 0; i < nos.length; i++) {
                    patents.add(obj("patentarea", at(areas, i), "patentno", nos[i], "patenttype", toInt(at(types, i)),
                            "unauthorized", "1".equals(at(pending, i)), "authorizedate", at(dates, i)));
                }
            }
            tec.add("patentlist", patents);
            JsonArray transfer = new JsonArray();
            String[] names = parts(r.param("transfernamelist"));
            String[] prices = parts(r.param("transferpricelist"));
            for (int i = 0; i < names.length; i++) {
                double price = at(prices, i).isEmpty() ? 0 : Double.parseDouble(at(prices, i));
                transfer.add(obj("name", toInt(names[i]), "price", price));
            }
            tec.add("transfer", transfer);
            tec.add("piclist", urls(r.param("tecfilelist")));
            tec.add("maturelist", urls(r.param("mfilelist")));
            tec.addProperty("status", "1".equals(r.param("draft")) ? 3 : 0);
            tec.addProperty("checklog", "");
            return obj("ID", num(tec, "id"));
        });
        on("tec/myList", r -> {
            JsonArray views = new JsonArray();
            for (JsonObject t : page(mineWith("tecs", "status", r), r)) {
                views.add(obj("id", num(t, "id"), "tecname", str(t, "tecname"), "transfer", t.get("transfer"),
                        "ispatent", t.get("ispatent"), "mature", label("mature", num(t, "mature")),
                        "addtime", str(t, "addtime"), "checklog", str(t, "checklog")));
            }
            return views;
        });
        on("tec/delete", r -> {
            removeMine("tecs", r.intParam("id"), r);
            return null;
        });

        // 需求
        on("demand/detail", r -> {
            JsonObject demand = copy(need("demands", r.intParam("id"), "需求不存在"), "id");
            List<String> names = new ArrayList<>();
            for (JsonElement c : demand.getAsJsonArray("hangye")) {
                names.add(str(c.getAsJsonObject(), "clsidname"));
            }
            demand.addProperty("hangyestr", String.join("、", names));
            return demand;
        });
        on("demand/publish", r -> {
            JsonObject demand = upsert("demands", r.intParam("id"), r);
            fill(demand, r, "descript", "investtype", "endtime", "truename", "companyname", "mobile", "email",
                    "province", "city", "area", "park", "zcq", "isinzcq", "isopen", "useras");
            demand.addProperty("title", r.param("investname"));
            demand.addProperty("investmoney", r.param("inputbudget"));
            demand.add("hangye", categories(r.param("clslist")));
            demand.addProperty("status", 0);
            demand.addProperty("checklog", "");
            return obj("ID", num(demand, "id"));
        });
        on("demand/myList", r -> {
            JsonArray views = new JsonArray();
            for (JsonObject d : page(mineWith("demands", "status", r), r)) {
                views.add(obj("id", num(d, "id"), "title", str(d, "title"), "price", price(d),
                        "addtime", str(d, "addtime"), "endtime", str(d, "endtime"),
                        "investtype", num(d, "investtype"), "checklog", str(d, "checklog")));
            }
            return views;
        });
        on("demand/delete", r -> {
            removeMine("demands", r.intParam("id"), r);
            return null;
        });

        // 科研众包
        on("crowdsource/list", r -> {
            boolean mine = "1".equals(r.param("mine"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : mine ? mine("crowdsources", r) : list("crowdsources")) {
                if ((mine || num(c, "checkstatus") == 1) && is(c, "hangye", r.param("lingyu"))
                        && is(c, "xuqiutype", r.param("xuqiuType"))) {
                    items.add(c);
                }
            }
            JsonArray views = new JsonArray();
            for (JsonObject c : page(items, r)) {
                views.add(crowdsourceView(c));
            }
            return views;
        });
        on("crowdsource/detail", r -> crowdsourceView(need("crowdsources", r.intParam("ID"), "众包需求不存在")));
        on("crowdsource/detailAll", r -> {
            JsonObject c = need("crowdsources", r.intParam("ID"), "众包需求不存在");
            JsonObject all = copy(c, "ID");
            all.addProperty("lingyu", num(c, "hangye"));
            all.addProperty("type", num(c, "xuqiutype"));
            all.addProperty("position", str(c, "post"));
            all.addProperty("jsjjrenID", num(c, "jsjjrID"));
            all.addProperty("statusStr", statusStr(c));
            return all;
        });
        on("crowdsource/publish", r -> {
            boolean isNew = r.intParam("id") == 0;
            JsonObject c = upsert("crowdsources", r.intParam("id"), r);
            fill(c, r, "title", "desc", "target", "basis", "hangye", "xuqiutype", "moneytype", "endtime", "remark",
                    "companyname", "contactname", "mobileortelephone", "post", "province", "city", "area", "street",
                    "mainbusiness", "isjszyjg", "jigouname", "jsjjrID", "jsjjrencontact", "servicetype");
            if (isNew) {
                c.addProperty("code", "PR" + new SimpleDateFormat("yy").format(new Date())
                        + String.format("%07d", num(c, "id")));
            }
            c.addProperty("checkstatus", 0);
            c.addProperty("status", 0);
            return null;
        });
        on("crowdsource/organization", r -> {
            List<JsonObject> organizations = mine("organizations", r);
            return organizations.isEmpty() ? null : copy(organizations.get(0), null);
        });

        // 培训与考试
        on("train/yearList", r -> years(list("courses")));
        on("train/myYearList", r -> {
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject e : mine("enrols", r)) {
                courses.add(find("courses", num(e, "courseid")));
            }
            return years(courses);
        });
        on("train/list", r -> {
            JsonArray views = new JsonArray();
            for (JsonObject c : list("courses")) {
                if (is(c, "year", r.param("year"))) {
                    views.add(courseView(c, r.user == null ? null : enrolOf(c, str(r.user, "id"))));
                }
            }
            return views;
        });
        on("train/myList", r -> {
            JsonArray views = new JsonArray();
            for (JsonObject e : mine("enrols", r)) {
                JsonObject c = find("courses", num(e, "courseid"));
                if (is(c, "year", r.param("year"))) {
                    views.add(courseView(c, e));
                }
            }
            return views;
        });
        on("train/apply", r -> {
            JsonObject course = need("courses", r.intParam("courseid"), "培训不存在");
            if (enrolOf(course, r.uid()) != null) {
                throw new Refused("您已报名该培训");
            }
            if (num(course.getAsJsonObject("status"), "id") != 5) {
                throw new Refused("当前不在报名时间");
            }
            if (num(course, "hasNum") >= num(course, "maxnum")) {
                throw new Refused("报名人数已满");
            }
            JsonObject enrol = create("enrols", r);
            enrol.addProperty("courseid", num(course, "id"));
            enrol.addProperty("isride", "1".equals(r.param("isride")));
            course.addProperty("hasNum", num(course, "hasNum") + 1);
            return obj("ID", num(enrol, "id"));
        });
        Route cancelTrain = r -> {
            JsonObject enrol = removeMine("enrols", r.intParam("studentid"), r);
            JsonObject course = find("courses", num(enrol, "courseid"));
            course.addProperty("hasNum", num(course, "hasNum") - 1);
            return null;
        };
        on("train/cancelApply", cancelTrain);
        on("train/cancel", cancelTrain);
        on("train/isManager", r -> r.user().has("trainManager") && r.user().get("trainManager").getAsBoolean());
        on("train/myScore", r -> {
            JsonObject u = r.user();
            int total = num(u, "coursescore") + num(u, "basescore") + num(u, "resultscore");
            return obj("coursescore", num(u, "coursescore"), "basescore", num(u, "basescore"),
                    "resultscore", num(u, "resultscore"), "totalscore", total);
        });
        on("train/dataList", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject f : list("trainFiles")) {
                if (is(f, "type", r.param("type"))) {
                    items.add(obj("ID", num(f, "id"), "name", str(f, "name"), "path", base + "files/" + str(f, "file")));
                }
            }
            return items;
        });
        on("exam/list", r -> {
            List<JsonObject> exams = new ArrayList<>();
            for (JsonObject e : list("exams")) {
                JsonObject grade = r.user == null ? null : gradeOf(num(e, "id"), str(r.user, "id"));
                if (grade == null || num(grade.getAsJsonObject("status"), "id") != 2) {
                    exams.add(e);
                }
            }
            return views(page(exams, r), "ID");
        });
        on("exam/myGrades", r -> {
            JsonArray views = new JsonArray();
            for (JsonObject g : page(mine("grades", r), r)) {
                JsonObject exam = find("exams", num(g, "examid"));
                JsonObject v = copy(g, "ID");
                v.addProperty("address", str(exam, "address"));
                v.addProperty("examtime", str(exam, "examtime"));
                views.add(v);
            }
            return views;
        });
        on("exam/apply", r -> {
            JsonObject exam = need("exams", r.intParam("examid"), "考试不存在");
            JsonObject u = r.user();
            JsonObject grade = gradeOf(num(exam, "id"), r.uid());
            if (grade != null && num(grade.getAsJsonObject("status"), "id") == 2) {
                throw new Refused("您已报名该考试");
            }
            if (num(exam, "status") != 1) {
                throw new Refused("当前不在报名时间");
            }
            if (num(exam, "personnum") >= num(exam, "maxnum")) {
                throw new Refused("报名人数已满");
            }
            if (num(u, "coursescore") + num(u, "basescore") + num(u, "resultscore") < 70) {
                throw new Refused("基础分+附加分+业绩分≥70分可报名考试");
            }
            if (grade == null) {
                grade = create("grades", r);
                grade.addProperty("examid", num(exam, "id"));
                grade.addProperty("score", "");
            }
            grade.add("status", obj("id", 2, "name", "取消报名"));
            exam.addProperty("personnum", num(exam, "personnum") + 1);
            return obj("ID", num(grade, "id"));
        });
        on("exam/cancel", r -> {
            JsonObject grade = find("grades", r.intParam("scoreid"));
            if (grade == null || !str(grade, "owner").equals(r.uid())
                    || num(grade.getAsJsonObject("status"), "id") != 2) {
                throw new Refused("报名记录不存在");
            }
            grade.add("status", obj("id", 1, "name", "已取消报名"));
            JsonObject exam = find("exams", num(grade, "examid"));
            exam.addProperty("personnum", num(exam, "personnum") - 1);
            return null;
        });
    }

    // ---- views ----------------------------------------------------------------------------

    private JsonObject loginInfo(JsonObject user, String token) {
        JsonObject info = obj("token", token, "userId", str(user, "id"));
        for (String key : USER_FIELDS) {
            info.addProperty(key, str(user, key));
        }
        return info;
    }

    private static JsonObject homeData(double num, String title, String unit) {
        return obj("num", num, "title", title, "unit", unit);
    }

    /** The published items one search type runs over, in the rows the app reads. */
    private List<JsonObject> searchItems(String type) {
        List<JsonObject> items = new ArrayList<>();
        if ("tec".equals(type)) {
            for (JsonObject t : list("tecs")) {
                if (num(t, "status") == 1) {
                    List<String> transfer = new ArrayList<>();
                    for (JsonElement e : t.getAsJsonArray("transfer")) {
                        transfer.add(label("transfer", num(e.getAsJsonObject(), "name")));
                    }
                    JsonArray patents = t.getAsJsonArray("patentlist");
                    String patentType = t.get("ispatent").getAsBoolean() && patents.size() > 0
                            ? label("patentType", num(patents.get(0).getAsJsonObject(), "patenttype")) : "非专利";
                    items.add(obj("id", num(t, "id"), "title", str(t, "tecname"),
                            "maturityDesc", label("mature", num(t, "mature")), "patentTypeDesc", patentType,
                            "transferTypeDesc", String.join("、", transfer),
                            "province", str(t, "province"), "city", str(t, "city")));
                }
            }
        } else if ("demand".equals(type)) {
            for (JsonObject d : list("demands")) {
                if (num(d, "status") == 1 && num(d, "isopen") == 1) {
                    items.add(obj("id", num(d, "id"), "demandType", num(d, "investtype"), "title", str(d, "title"),
                            "price", price(d), "province", str(d, "province"), "city", str(d, "city")));
                }
            }
        } else if ("college".equals(type) || "provider".equals(type)) {
            for (JsonObject o : list(type + "s")) {
                items.add(copy(o, "college".equals(type) ? "ID" : "id"));
            }
        }
        return items;
    }

    /**
     * The resource lists' filters, on the record behind a search row: industry, patentType,
     * maturity and serviceType (0 or none takes in all) and userId (the owner).
     */
    private boolean filtered(Req r, JsonObject item) {
        String type = r.param("searchType");
        JsonObject o = find("tec".equals(type) ? "tecs" : type + "s", num(item, "college".equals(type) ? "ID" : "id"));
        boolean industry = r.intParam("industry") == 0;
        for (JsonElement c : o.has("hangye") ? o.getAsJsonArray("hangye") : new JsonArray()) {
            industry |= num(c.getAsJsonObject(), "clsmid") == r.intParam("industry");
        }
        JsonArray patents = o.has("patentlist") ? o.getAsJsonArray("patentlist") : new JsonArray();
        int patentType = patents.size() > 0 ? num(patents.get(0).getAsJsonObject(), "patenttype") : 0;
        return industry && (r.intParam("patentType") == 0 || patentType == r.intParam("patentType"))
                && (r.intParam("maturity") == 0 || num(o, "mature") == r.intParam("maturity"))
                && (r.intParam("serviceType") == 0 || num(o, "serviceType") == r.intParam("serviceType"))
                && is(o, "owner", r.param("userId"));
    }

    private JsonObject crowdsourceView(JsonObject c) {
        return obj("id", num(c, "id"), "code", str(c, "code"), "title", str(c, "title"),
                "xuqiulingyu", label("lingyu", num(c, "hangye")), "xuqiutype", label("xuqiutype", num(c, "xuqiutype")),
                "moneytype", label("moneytype", num(c, "moneytype")), "servicetype", label("servicetype", num(c, "servicetype")),
                "checkstatus", num(c, "checkstatus"), "status", num(c, "status"), "statusStr", statusStr(c),
                "endtime", str(c, "endtime"), "desc", str(c, "desc"), "target", str(c, "target"),
                "basis", str(c, "basis"), "userId", str(c, "owner"));
    }

    private static String statusStr(JsonObject c) {
        switch (num(c, "checkstatus")) {
            case 0:
                return "待审核";
            case 2:
                return "审核未通过";
            default:
                return new String[]{"已发布", "进行中", "已完成"}[Math.min(2, Math.max(0, num(c, "status")))];
        }
    }

    /** A course as the train lists read it, with the user's application when there is one. */
    private static JsonObject courseView(JsonObject course, JsonObject enrol) {
        JsonObject v = copy(course, "courseid");
        v.addProperty("studentid", enrol == null ? 0 : num(enrol, "id"));
        if (enrol != null && num(course.getAsJsonObject("status"), "id") == 5) {
            v.add("status", obj("id", 4, "name", "已报名"));
        }
        return v;
    }

    private JsonObject enrolOf(JsonObject course, String uid) {
        for (JsonObject e : list("enrols")) {
            if (num(e, "courseid") == num(course, "id") && str(e, "owner").equals(uid)) {
                return e;
            }
        }
        return null;
    }

    private JsonObject gradeOf(int examId, String uid) {
        for (JsonObject g : list("grades")) {
            if (num(g, "examid") == examId && str(g, "owner").equals(uid)) {
                return g;
            }
        }
        return null;
    }

    private static JsonArray years(List<JsonObject> courses) {
        JsonArray years = new JsonArray();
        TreeSet<String> sorted = new TreeSet<>(Collections.reverseOrder());
        for (JsonObject c : courses) {
            sorted.add(str(c, "year"));
        }
        sorted.forEach(years::add);
        return years;
    }

    private static String price(JsonObject demand) {
        String money = str(demand, "investmoney");
        return money.isEmpty() || "0".equals(money) ? "面议" : money + "万元";
    }

    /** "clsmid|clsid,…" as TecCategoryInfo rows, named from the seed's industry table. */
    private JsonArray categories(String clslist) {
        JsonArray list = new JsonArray();
        JsonObject names = dicts.getAsJsonObject("industry");
        for (String pair : parts(clslist)) {
            String[] ids = pair.split("\\|");
            if (ids.length == 2) {
                list.add(obj("clsmid", toInt(ids[0]), "clsid", toInt(ids[1]),
                        "clsmidname", str(names, ids[0].trim()), "clsidname", str(names, ids[1].trim())));
            }
        }
        return list;
    }

    private static JsonArray urls(String joined) {
        JsonArray list = new JsonArray();
        for (String url : parts(joined)) {
            if (!url.isEmpty()) {
                list.add(obj("url", url));
            }
        }
        return list;
    }

    /** Entry code-1 of a name table in the seed's dicts. */
    private String label(String dict, int code) {
        JsonArray names = dicts.getAsJsonArray(dict);
        return code >= 1 && code <= names.size() ? names.get(code - 1).getAsString() : "";
    }

    private String describe(String dict, String key, int value) {
        for (JsonElement e : dicts.getAsJsonArray(dict)) {
            if (num(e.getAsJsonObject(), key) == value) {
                return str(e.getAsJsonObject(), key + "Desc");
            }
        }
        return "";
    }

    // ---- the store ------------------------------------------------------------------------

    private List<JsonObject> list(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JsonObject find(String name, int id) {
        for (JsonObject o : list(name)) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    private JsonObject need(String name, int id, String missing) throws Refused {
        JsonObject o = find(name, id);
        if (o == null) {
            throw new Refused(missing);
        }
        return o;
    }

    private List<JsonObject> mine(String name, Req r) throws Refused {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (str(o, "owner").equals(r.uid())) {
                records.add(o);
            }
        }
        return records;
    }

    /** The user's records whose field equals the param of the same name. */
    private List<JsonObject> mineWith(String name, String key, Req r) throws Refused {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject o : mine(name, r)) {
            if (is(o, key, r.param(key))) {
                records.add(o);
            }
        }
        return records;
    }

    /** A new record of the user's, first in its list. */
    private JsonObject create(String name, Req r) throws Refused {
        JsonObject o = obj("id", nextId++, "owner", r.uid(),
                "addtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        list(name).add(0, o);
        return o;
    }

    /** The user's record with this id to edit, or a new one when id is 0. */
    private JsonObject upsert(String name, int id, Req r) throws Refused {
        if (id == 0) {
            return create(name, r);
        }
        JsonObject o = find(name, id);
        if (o == null || !str(o, "owner").equals(r.uid())) {
            throw new Refused("要修改的内容不存在");
        }
        return o;
    }

    private JsonObject removeMine(String name, int id, Req r) throws Refused {
        JsonObject o = find(name, id);
        if (o == null || !str(o, "owner").equals(r.uid())) {
            throw new Refused("内容不存在或已删除");
        }
        list(name).remove(o);
        return o;
    }

    /** Copies the named params that were sent into the record. */
    private static void fill(JsonObject record, Req r, String... keys) {
        for (String key : keys) {
            if (r.p.containsKey(key)) {
                if (INT_PARAMS.contains(key)) {
                    record.addProperty(key, r.intParam(key));
                } else {
                    record.addProperty(key, r.param(key));
                }
            }
        }
    }

    /** One page (pageIndex from 1, pageSize) when the app pages, else the whole list. */
    private static <T> List<T> page(List<T> items, Req r) {
        if (!r.p.containsKey("pageIndex")) {
            return items;
        }
        int size = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 10;
        int from = Math.max(0, r.intParam("pageIndex") - 1) * size;
        return from >= items.size() ? new ArrayList<T>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** "换一换": the next three items on each call, going round. */
    private JsonArray batch(Req r, List<JsonObject> items) {
        JsonArray out = new JsonArray();
        String key = r.path + "?" + r.param("team");
        int start = items.isEmpty() ? 0 : batchStart.getOrDefault(key, 0) % items.size();
        for (int i = 0; i < Math.min(3, items.size()); i++) {
            out.add(items.get((start + i) % items.size()));
        }
        batchStart.put(key, start + 3);
        return out;
    }

    private static JsonArray views(List<JsonObject> records, String idKey) {
        JsonArray out = new JsonArray();
        for (JsonObject o : records) {
            out.add(copy(o, idKey));
        }
        return out;
    }

    /** A record as sent: without the internal fields, its id under the name the app reads. */
    private static JsonObject copy(JsonObject o, String idKey) {
        JsonObject c = o.deepCopy();
        c.remove("owner");
        c.remove("password");
        if (idKey != null && !idKey.equals("id") && c.has("id")) {
            c.add(idKey, c.remove("id"));
        }
        return c;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key));
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An empty filter matches everything. */
    private static boolean is(JsonObject o, String key, String value) {
        return value.isEmpty() || str(o, key).equals(value);
    }

    /** Filters whose first choice (code 0) is "全部". */
    private static String all(String value) {
        return "0".equals(value) ? "" : value;
    }

    private static boolean hasText(JsonObject o, String keyword) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static String[] parts(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split(",", -1);
    }

    private static String at(String[] values, int i) {
        return i < values.length ? values[i].trim() : "";
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring(6));
                if (data == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            if (path.startsWith("page/")) {
                Map<String, String> query = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), query);
                JsonObject page = userPage(path.substring(5), query.getOrDefault("userId", ""));
                for (JsonObject p : list("pages")) {
                    page = str(p, "name").equals(path.substring(5)) ? p : page;
                }
                if (page == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "页面不存在".getBytes(UTF_8));
                } else {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                            + "</title></head><body><h3>" + str(page, "title") + "</h3><p>" + str(page, "body")
                            + "</p><script>if (window.keyiJs) keyiJs.setTitle(document.title);</script></body></html>";
                    send(ex, 200, "text/html;charset=utf-8", html.getBytes(UTF_8));
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain;charset=utf-8", ("没有这个接口: " + path).getBytes(UTF_8));
                return;
            }
            Req r = read(ex, path);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                String uid = r.token == null ? null : tokens.get(r.token);
                r.user = uid == null ? null : find("users", toInt(uid));
                try {
                    JsonElement data = GSON.toJsonTree(route.run(r));
                    reply.addProperty("code", 1);
                    reply.addProperty("message", "");
                    reply.add("data", data);
                } catch (Refused e) {
                    reply.addProperty("code", 0);
                    reply.addProperty("message", e.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).replace("{base}", base).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The pages made for the user in userId: the offline activities they take part in, the publish page. */
    private synchronized JsonObject userPage(String name, String userId) {
        JsonObject user = find("users", toInt(userId));
        if (user != null && name.equals("publishActHome")) {
            return obj("title", "发布活动", "body", "发布人：" + str(user, "showName"));
        }
        if (user == null || !name.equals("partActListHome")) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (JsonObject part : list("offlineParts")) {
            JsonObject act = find("offlines", num(part, "actid"));
            if (str(part, "owner").equals(userId) && act != null) {
                body.append(str(act, "actTitle")).append("，").append(str(act, "actTime")).append("<br>");
            }
        }
        return obj("title", "我的线下活动", "body", body.length() == 0 ? "暂无参加的活动" : body.toString());
    }

    private Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req(path);
        r.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body.toByteArray(), type, r);
        } else {
            parseForm(new String(body.toByteArray(), UTF_8), r.p);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Fields go to the params; the part named "file" is the upload. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if ("file".equals(name) && fileName != null) {
                r.fileName = fileName;
                r.fileData = data.getBytes(ISO_8859_1);
            } else if (name != null) {
                r.p.put(name, new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
