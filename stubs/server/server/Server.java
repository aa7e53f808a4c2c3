// Replacement of the app's back end (MyApplaction.host: /i/api, /a/i/api, /a) and of the weather API it reads:
// NanoHTTPD on 127.0.0.1, data in memory loaded from /seed.json, uploads kept in a temp dir and served under /a/.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import fi.iki.elonen.NanoHTTPD;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Server extends NanoHTTPD {
    private static final String JSON_MIME = "application/json;charset=UTF-8";
    private final JSONObject db;
    private final File dir;
    /** For tests of the error paths: a request whose path ends with a key is answered {"success":false} with the
     *  status it maps to (500 reaches the app's onError, OK its success-false branch). */
    public final Map<String, Response.Status> failing = new java.util.concurrent.ConcurrentHashMap<>();

    public Server(int port) throws IOException {
        super("127.0.0.1", port);
        db = JSON.parseObject(Server.class.getResourceAsStream("/seed.json"), JSONObject.class);
        dir = Files.createTempDirectory("server").toFile().getCanonicalFile();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dir)));
        def("articles", "href,coverImageUrl,summary,content,address,telephone,latlng,jq_starttime,jq_price", "");
        def("articles", "viewCount", 0);
        def("articles", "picList", new JSONArray());
        def("columns", "show", true);
        def("columns", "icon", "");
        def("users", "phone,email,sex,avatar,wxName,qqName,wbName", "");
        def("users", "score", 0);
        def("contacts", "email,avatar,post", "");
        def("contacts", "show", false);
        def("contacts", "departmentIds", new JSONArray());
        def("departments", "createDate,updateDate", 1700000000000L);
        def("departments", "deleteFlag", "0");
        def("departments", "auditFlag", "1");
        def("studies", "content,url,coverMp4Url,contentType", "");
        def("xinfangs", "title,result", "");
        def("xinfangs,ssps", "auditFlag", "0");
        def("xinfangs,ssps", "picList", new JSONArray());
        def("ssps", "reply", "");
        def("ssps", "viewCount", 0);
        placeholders(db);
        write("/apk/version.txt", db.getString("apk").getBytes(StandardCharsets.UTF_8));
    }

    /** Starts a server on the port (0 = a free one) of 127.0.0.1. */
    public static Server startOn(int port) throws IOException {
        Server s = new Server(port);
        s.start(SOCKET_READ_TIMEOUT, true);
        return s;
    }

    public static void main(String[] args) throws Exception {
        Server s = startOn(Integer.parseInt(args[0]));
        System.out.println("Server at " + s.url());
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** The stored rows of a table (users, comments, codes, xinfangs, ssps, attendees ...). */
    public synchronized JSONArray table(String name) {
        return t(name);
    }

    /** The last SMS code sent to a phone. */
    public synchronized String lastCode(String phone) {
        JSONObject c = rows("codes").filter(x -> phone.equals(x.getString("phone"))).reduce((a, b) -> b).orElse(null);
        return c == null ? null : c.getString("code");
    }

    @Override
    public synchronized Response serve(IHTTPSession s) {
        try {
            Map<String, String> files = new HashMap<>();
            if (s.getMethod() == Method.POST) {
                String ct = s.getHeaders().get("content-type");
                if (ct != null && !ct.contains("charset")) {
                    s.getHeaders().put("content-type", ct + "; charset=UTF-8");
                }
                s.parseBody(files);
            }
            Map<String, String> q = new HashMap<>();
            for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
                q.put(e.getKey(), e.getValue().get(0));
            }
            String u = s.getUri();
            for (Map.Entry<String, Response.Status> f : failing.entrySet()) {
                if (u.endsWith(f.getKey())) return resp(f.getValue(), env(false, "失败", null));
            }
            if (u.startsWith("/api/weather/city/")) {
                JSONObject w = db.getJSONObject("weather").getJSONObject(u.substring(18));
                return w == null ? notFound() : newFixedLengthResponse(Response.Status.OK, JSON_MIME, w.toJSONString());
            }
            if (u.startsWith("/a/i/api/")) return api(u.substring(8), q, files, s.getParameters());
            if (u.startsWith("/i/api/")) return api(u.substring(6), q, files, s.getParameters());
            if (u.equals("/a/share/index.html")) return share(q.get("id"));
            if (u.startsWith("/a/")) return file(u.substring(2), s.getHeaders().get("range"));
            return notFound();
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, JSON_MIME, env(false, String.valueOf(e), null));
        }
    }

    private Response api(String p, Map<String, String> q, Map<String, String> files, Map<String, List<String>> params) throws IOException {
        JSONObject u = find("users", q.get("userId"));
        switch (p) {
            case "/cms/banner/list":
                return ok(rows("articles").filter(a -> a.containsKey("banner"))
                        .sorted(Comparator.comparingInt(a -> a.getIntValue("banner"))).collect(Collectors.toList()));
            case "/cms/column/list":
                return ok(children("columns", q.get("rootColumnId")).map(c -> pick(c, "id,name,icon,level,show")).collect(Collectors.toList()));
            case "/cms/column/version":
                return ok(obj("version", db.getIntValue("navVersion")));
            case "/cms/app/addViewCount":
                db.put("viewCount", db.getIntValue("viewCount") + 1);
                return ok(db.getIntValue("viewCount"));
            case "/cms/article/list": {
                Stream<JSONObject> s = rows("articles");
                JSONObject d = new JSONObject();
                if (q.containsKey("columnId")) {
                    s = s.filter(a -> q.get("columnId").equals(a.getString("columnId")));
                } else if (q.containsKey("rootColumnId")) {
                    Set<String> ids = tree("columns", q.get("rootColumnId"));
                    s = s.filter(a -> ids.contains(a.getString("columnId")));
                    d.put("subColumnInfoList", children("columns", q.get("rootColumnId")).map(c -> pick(c, "id,name,icon")).collect(Collectors.toList()));
                } else if ("1".equals(q.get("isHot"))) {
                    s = s.filter(a -> a.getBooleanValue("hot"));
                }
                d.put("page", page(s, q));
                return ok(d);
            }
            case "/cms/article/search": {
                String k = q.get("title") == null ? "" : q.get("title").trim().toLowerCase();
                boolean none = k.isEmpty() || k.equals("null");
                return ok(obj("page", page(rows("articles").filter(a -> !none && a.getString("title").toLowerCase().contains(k)), q)));
            }
            case "/cms/article/detail": {
                JSONObject a = find("articles", q.get("articleId"));
                if (a == null) return fail("文章不存在");
                a.put("viewCount", a.getIntValue("viewCount") + 1);
                return ok(obj("article", a, "picList", a.getJSONArray("picList")));
            }
            case "/cms/article/zan":
            case "/cms/article/collect": {
                String key = p.substring(13), tb = key + "s";
                JSONObject a = find("articles", q.get("articleId"));
                if (u == null || a == null) return fail("用户或文章不存在");
                JSONObject old = mine(tb, u, a).findFirst().orElse(null);
                if (old != null) t(tb).remove(old);
                else t(tb).add(obj("userId", u.getString("id"), "articleId", a.getString("id"), "createDate", now()));
                return ok((old == null ? "" : "已取消") + (key.equals("zan") ? "点赞" : "收藏") + (old == null ? "成功" : ""), null);
            }
            case "/cms/article/comments":
                return ok(page(rows("comments").filter(c -> q.containsKey("articleId") ? q.get("articleId").equals(c.getString("articleId"))
                        : c.getString("userId").equals(q.get("userId"))).map(c -> {
                    JSONObject w = find("users", c.getString("userId")), a = find("articles", c.getString("articleId"));
                    return copy(c, "username", w == null ? "" : w.getString("name"), "avatar", w == null ? "" : w.getString("avatar"),
                            "title", a == null ? "" : a.getString("title"));
                }), q));
            case "/cms/article/addComment": {
                JSONObject a = find("articles", q.get("articleId"));
                if (u == null || a == null || blank(q.get("content"))) return fail("评论失败");
                t("comments").add(obj("id", id(), "articleId", a.getString("id"), "userId", u.getString("id"), "content", q.get("content"), "createDate", now()));
                return ok("评论成功", null);
            }
            case "/cms/article/myZan":
            case "/cms/article/myCollects":
                return ok(page(rows(p.endsWith("Zan") ? "zans" : "collects").filter(z -> z.getString("userId").equals(q.get("userId")))
                        .map(z -> obj("article", find("articles", z.getString("articleId")), "createDate", z.get("createDate"))), q));
            case "/cms/sspList":
                return ok(obj("page", page(rows("ssps").filter(x -> !q.containsKey("userId") || x.getString("userId").equals(q.get("userId"))).map(this::post), q)));
            case "/cms/friendlyLink/list":
                if (!q.containsKey("type")) return ok(rows("links").filter(l -> !l.containsKey("type")).collect(Collectors.toList()));
                return ok(obj("list", rows("links").filter(l -> q.get("type").equals(l.getString("type"))).collect(Collectors.toList())));
            case "/study/list":
            case "/study/sublist": {
                Predicate<JSONObject> f = p.equals("/study/list") ? x -> !x.containsKey("parentId") && x.getString("type").equals(q.get("type"))
                        : x -> q.get("id") != null && q.get("id").equals(x.getString("parentId"));
                return ok(page(rows("studies").filter(f).map(x -> study(x, u)), q));
            }
            case "/study/addStudyRecord": {
                JSONObject x = find("studies", q.get("studyId"));
                if (u == null || x == null) return fail500("记录失败");
                if (rows("studyRecords").noneMatch(r -> r.getString("userId").equals(u.getString("id")) && r.getString("studyId").equals(x.getString("id")))) {
                    t("studyRecords").add(obj("userId", u.getString("id"), "studyId", x.getString("id"), "createDate", now()));
                }
                return ok(null);
            }
            case "/study/myStudys":
                return ok(page(rows("studyRecords").filter(r -> r.getString("userId").equals(q.get("userId")))
                        .map(r -> obj("study", study(find("studies", r.getString("studyId")), u), "createDate", r.get("createDate"))), q));
            case "/user/validatePhone":
                return ok(byPhone(q.get("phone")) != null ? "1" : "0");
            case "/user/register": {
                String phone = q.get("phone");
                if (blank(phone) || !live(phone, "register", q.get("code")) || byPhone(phone) != null) return fail500("注册失败");
                JSONObject n = newUser(phone, phone);
                n.put("password", q.get("password"));
                return ok("注册成功", user(n));
            }
            case "/user/login": {
                JSONObject w;
                if (q.containsKey("loginType")) {
                    JSONObject b = binding(q.get("loginType"), q.get("credential"));
                    w = b == null ? null : find("users", b.getString("userId"));
                    if (w == null) {
                        w = newUser("", blank(q.get("nickname")) ? "用户" : q.get("nickname"));
                        bind(w, q.get("loginType"), q.get("credential"), q.get("nickname"));
                    }
                } else {
                    String acc = q.get("account");
                    w = rows("users").filter(x -> x.getString("phone").equals(acc) || x.getString("name").equals(acc))
                            .filter(x -> x.getString("password") != null && x.getString("password").equals(q.get("password"))).findFirst().orElse(null);
                    if (w == null) return fail("账号或密码错误");
                }
                return ok("登录成功", user(w));
            }
            case "/user/loginByPhone": {
                String phone = q.get("phone");
                if (blank(phone) || !live(phone, "login", q.get("code"))) return fail("验证码错误");
                JSONObject w = byPhone(phone);
                return ok("登录成功", user(w != null ? w : newUser(phone, phone)));
            }
            case "/user/forgetPassword": {
                JSONObject w = byPhone(q.get("phone"));
                if (w == null || blank(q.get("password")) || !live(q.get("phone"), "forgetpwd", null)) return fail("修改失败");
                w.put("password", q.get("password"));
                return ok("修改成功", null);
            }
            case "/user/updateUserInfo": {
                if (u == null) return fail500("用户不存在");
                JSONObject other = byPhone(q.get("phone"));
                if (other != null && other != u) return fail500("手机号已被使用");
                for (String k : new String[]{"password", "phone", "email", "sex"}) {
                    if (q.containsKey(k)) u.put(k, q.get(k));
                }
                return ok("修改成功", user(u));
            }
            case "/user/sign": {
                if (u == null) return fail("用户不存在");
                String today = LocalDate.now().toString();
                if (today.equals(u.getString("signDate"))) return fail("今日已签到");
                u.put("signDate", today);
                u.put("score", u.getIntValue("score") + 5);
                t("signs").add(obj("userId", u.getString("id"), "date", today, "points", 5));
                return ok("签到成功，积分+5", u.getIntValue("score"));
            }
            case "/user/scoreRanking":
                return ok(page(rows("users").sorted(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("score")))
                        .map(x -> pick(x, "id,name,avatar,score")), q));
            case "/user/bindThirdPartAccount": {
                JSONObject b = binding(q.get("loginType"), q.get("credential"));
                if (u == null || blank(q.get("loginType")) || blank(q.get("credential"))) return fail("绑定失败");
                if (b != null && !b.getString("userId").equals(u.getString("id"))) return fail("该账号已绑定其他用户");
                bind(u, q.get("loginType"), q.get("credential"), q.get("nickname"));
                return ok("绑定成功", user(u));
            }
            case "/user/unbindThirdPartAccount":
                if (u == null) return fail("解绑失败");
                bind(u, q.get("loginType"), null, "");
                return ok("解绑成功", user(u));
            case "/updateUserHeadImage": {
                List<String> saved = save(files, params);
                if (u == null || saved.isEmpty()) return fail("上传失败");
                u.put("avatar", saved.get(0));
                return ok("上传成功", user(u));
            }
            case "/message/sendMessage": {
                if (blank(q.get("phone"))) return fail("手机号为空");
                String code = String.valueOf(100000 + new Random().nextInt(900000));
                t("codes").add(obj("phone", q.get("phone"), "type", q.get("type"), "code", code, "time", now(), "used", false));
                // No SMS is sent. The code is only stored, printed and returned in the response,
                // whereas the real service texts it to the phone.
                System.out.println("SMS " + q.get("type") + " code to " + q.get("phone") + ": " + code);
                return ok("发送成功", obj("obj", code));
            }
            case "/xinfang/xinfangTypeList":
                return ok(t("xinfangTypes"));
            case "/xinfang/xinfangList":
                return ok(page(rows("xinfangs").filter(x -> blank(q.get("xinfangTypeId")) || x.getString("xinfangTypeId").equals(q.get("xinfangTypeId")))
                        .filter(x -> !q.containsKey("userId") || x.getString("userId").equals(q.get("userId"))).map(this::post), q));
            case "/addXinfang":
            case "/addSsp": {
                boolean xf = p.equals("/addXinfang");
                if (u == null || blank(q.get("content")) || xf && find("xinfangTypes", q.get("xinfangTypeId")) == null) return fail("发布失败");
                JSONArray pics = new JSONArray();
                for (String f : save(files, params)) {
                    boolean video = "mp4".equals(q.get("type"));
                    if (video) write(f + ".png", png(f));
                    pics.add(obj("type", video ? "mp4" : "image", "imageUrl", f, "thumbnail", video ? f + ".png" : f));
                }
                JSONObject n = obj("id", id(), "userId", u.getString("id"), "title", q.containsKey("title") ? q.get("title") : "", "content", q.get("content"),
                        "createDate", now(), "auditFlag", "0", "picList", pics);
                if (xf) n.putAll(obj("xinfangTypeId", q.get("xinfangTypeId"), "result", ""));
                else n.putAll(obj("reply", "", "viewCount", 0));
                t(xf ? "xinfangs" : "ssps").add(n);
                return ok("发布成功", null);
            }
            case "/zhibo/list": {
                String ty = q.get("type");
                return ok(obj("list", page(rows("zhibos").filter(z -> z.getString("type").equals(ty)), q).get("list")));
            }
            case "/kaohe/kaokeTypeList":
                return ok(children("kaoheTypes", blank(q.get("rootColumnId")) ? null : q.get("rootColumnId")).collect(Collectors.toList()));
            case "/kaohe/list": {
                String title = blank(q.get("title")) || "null".equals(q.get("title")) ? null : q.get("title");
                return ok(page(rows("kaohes").filter(k -> title == null || k.getString("title").contains(title) || k.getString("originalFilename").contains(title))
                        .filter(k -> same(q, k, "username") && same(q, k, "year") && same(q, k, "rootColumnId") && same(q, k, "columnId")), q));
            }
            case "/manyidu/list":
                return ok(page(rows("manyidus"), q));
            case "/shenbao/list":
                return ok(page(rows("shenbaos").filter(x -> same(q, x, "userId") && same(q, x, "type")), q));
            case "/meeting/list": {
                String type = q.get("type"), sign = q.get("signType");
                Stream<JSONObject> s = rows("attendees").filter(x -> u != null && x.getString("userId").equals(u.getString("id")))
                        .filter(x -> !"2".equals(type) || x.getBooleanValue("confirmed")).filter(x -> !"3".equals(type) || !x.getBooleanValue("confirmed"))
                        .filter(x -> !"2".equals(sign) || x.getBooleanValue("sign")).filter(x -> !"3".equals(sign) || !x.getBooleanValue("sign"))
                        .map(x -> copy(x, "meeting", find("meetings", x.getString("meetingId")), "createDate", find("meetings", x.getString("meetingId")).get("updateDate")));
                JSONObject d = page(s, q);
                return u == null ? resp(Response.Status.OK, env(false, "用户不存在", d)) : ok(d);
            }
            case "/meeting/sign": {
                JSONObject a = rows("attendees").filter(x -> u != null && x.getString("userId").equals(u.getString("id")) && x.getString("meetingId").equals(q.get("meetingId")))
                        .findFirst().orElse(null);
                if (a == null) return fail("您未受邀参加该会议");
                if (a.getBooleanValue("sign")) return fail("您已签到");
                a.put("sign", true);
                a.put("signTime", now());
                return ok("签到成功", null);
            }
            case "/department/info2": {
                JSONObject d = find("departments", q.get("departmentId"));
                if (d == null) return fail("部门不存在");
                String id = d.getString("id");
                LinkedList<JSONObject> path = new LinkedList<>();
                for (JSONObject x = d; x != null; x = find("departments", x.getString("parentId"))) path.addFirst(pick(x, "id,name"));
                path.addFirst(obj("id", "0", "name", "通讯录"));
                return ok(obj("department", copy(d, "contactList2", rows("contacts").filter(c -> c.getJSONArray("departmentIds").contains(id)).map(this::contact).collect(Collectors.toList()),
                        "departmentList2", children("departments", id).map(c -> {
                            Set<String> sub = tree("departments", c.getString("id"));
                            List<JSONObject> all = rows("contacts").filter(x -> x.getJSONArray("departmentIds").stream().anyMatch(sub::contains)).collect(Collectors.toList());
                            return obj("id", c.getString("id"), "name", c.getString("name"), "zrs", all.size(), "zcrs", all.stream().filter(x -> byPhone(x.getString("phone")) != null).count());
                        }).collect(Collectors.toList())), "parentDepartments", path));
            }
            case "/department/getContactByName": {
                String n = q.get("name");
                return ok(rows("contacts").filter(c -> !blank(n) && c.getString("name").contains(n.trim())).map(this::contact).collect(Collectors.toList()));
            }
            case "/department/getContactDepartments": {
                JSONObject c = find("contacts", q.get("contactId"));
                return c == null ? fail("联系人不存在") : ok(depts(c));
            }
            default:
                return notFound();
        }
    }

    private Response share(String id) {
        JSONObject a = find("articles", id);
        if (a == null) return notFound();
        return newFixedLengthResponse(Response.Status.OK, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
                + "</title></head><body><h1>" + a.getString("title") + "</h1><img src=\"/a" + a.getString("coverImageUrl") + "\">" + a.getString("content") + "</body></html>");
    }

    private Response file(String path, String range) throws IOException {
        File f = new File(dir, path).getCanonicalFile();
        if (!f.getPath().startsWith(dir.getPath() + File.separator) || !f.isFile()) return notFound();
        long len = f.length(), from = 0, to = len - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            if (r[0].isEmpty()) from = Math.max(0, len - Long.parseLong(r[1]));
            else from = Long.parseLong(r[0]);
            if (!r[0].isEmpty() && !r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
        }
        FileInputStream in = new FileInputStream(f);
        in.skip(from);
        Response res = newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT, getMimeTypeForFile(f.getName()), in, to - from + 1);
        res.addHeader("Accept-Ranges", "bytes");
        if (range != null) res.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + len);
        return res;
    }

    // ---- data helpers

    private JSONArray t(String name) {
        if (!db.containsKey(name)) db.put(name, new JSONArray());
        return db.getJSONArray(name);
    }

    private Stream<JSONObject> rows(String name) {
        return new ArrayList<>(t(name)).stream().map(o -> (JSONObject) o);
    }

    private JSONObject find(String table, String id) {
        return id == null ? null : rows(table).filter(x -> id.equals(x.getString("id"))).findFirst().orElse(null);
    }

    private JSONObject byPhone(String phone) {
        return blank(phone) ? null : rows("users").filter(x -> phone.equals(x.getString("phone"))).findFirst().orElse(null);
    }

    private Stream<JSONObject> children(String table, String parent) {
        return rows(table).filter(x -> parent == null ? x.getString("parentId") == null : parent.equals(x.getString("parentId")))
                .sorted(Comparator.comparingInt(x -> x.getIntValue("level")));
    }

    private Set<String> tree(String table, String root) {
        Set<String> ids = new HashSet<>();
        ids.add(root);
        for (int n = 0; n != ids.size(); ) {
            n = ids.size();
            rows(table).filter(x -> ids.contains(x.getString("parentId"))).forEach(x -> ids.add(x.getString("id")));
        }
        return ids;
    }

    private Stream<JSONObject> mine(String table, JSONObject user, JSONObject article) {
        return rows(table).filter(x -> x.getString("articleId").equals(article.getString("id")) && x.getString("userId").equals(user.getString("id")));
    }

    private JSONObject binding(String type, String credential) {
        return rows("bindings").filter(b -> b.getString("loginType").equals(type) && b.getString("credential").equals(credential)).findFirst().orElse(null);
    }

    /** Binds (credential set) or unbinds (null) the user's account of a platform and keeps its name. */
    private void bind(JSONObject u, String type, String credential, String nickname) {
        t("bindings").removeIf(b -> ((JSONObject) b).getString("userId").equals(u.getString("id")) && ((JSONObject) b).getString("loginType").equals(type));
        if (credential != null) t("bindings").add(obj("userId", u.getString("id"), "loginType", type, "credential", credential));
        u.put(type + "Name", nickname == null ? "" : nickname);
    }

    /** True when a code of this type was sent to the phone in the last 10 minutes and not yet used (and equals code, if given). */
    private boolean live(String phone, String type, String code) {
        JSONObject c = rows("codes").filter(x -> phone.equals(x.getString("phone")) && type.equals(x.getString("type"))).reduce((a, b) -> b).orElse(null);
        if (c == null || c.getBooleanValue("used") || now() - c.getLongValue("time") > 600000 || code != null && !code.equals(c.getString("code"))) return false;
        c.put("used", true);
        return true;
    }

    private JSONObject newUser(String phone, String name) {
        JSONObject n = obj("id", id(), "name", name, "phone", phone, "email", "", "sex", "", "avatar", "", "score", 0,
                "wxName", "", "qqName", "", "wbName", "", "createDate", now());
        t("users").add(n);
        return n;
    }

    /** The USER shape: {user, departments}; a user whose phone is a contact's is a member. */
    private JSONObject user(JSONObject u) {
        JSONObject c = rows("contacts").filter(x -> !blank(u.getString("phone")) && u.getString("phone").equals(x.getString("phone"))).findFirst().orElse(null);
        JSONObject x = copy(u, "userType", c == null ? "user" : "member", "contact", c == null ? null : contact(c));
        x.remove("password");
        return obj("user", x, "departments", c == null ? new JSONArray() : depts(c));
    }

    private JSONObject contact(JSONObject c) {
        return copy(c, "reg", byPhone(c.getString("phone")) != null);
    }

    private List<JSONObject> depts(JSONObject c) {
        return c.getJSONArray("departmentIds").stream().map(i -> find("departments", (String) i)).filter(d -> d != null).map(d -> pick(d, "id,name")).collect(Collectors.toList());
    }

    private JSONObject study(JSONObject x, JSONObject u) {
        return x == null ? null : copy(x, "haveChild", rows("studies").anyMatch(c -> x.getString("id").equals(c.getString("parentId"))),
                "isStudy", u != null && rows("studyRecords").anyMatch(r -> r.getString("userId").equals(u.getString("id")) && r.getString("studyId").equals(x.getString("id"))) ? 1 : 0);
    }

    /** A letter or street photo with its author and category. */
    private JSONObject post(JSONObject x) {
        JSONObject w = find("users", x.getString("userId"));
        return copy(x, "users", w == null ? null : pick(w, "id,name,avatar"), "xinfangType", find("xinfangTypes", x.getString("xinfangTypeId")));
    }

    /** Newest first (rows without createDate keep their order), paged by pageSize/currentPage (all rows when no pageSize):
     *  {list, totalPage, currentPage, pageSize, totalCount}. */
    private JSONObject page(Stream<JSONObject> s, Map<String, String> q) {
        List<JSONObject> all = s.sorted(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("createDate"))).collect(Collectors.toList());
        int n = all.size(), size = num(q.get("pageSize"), n), cur = num(q.get("currentPage"), 1);
        int from = Math.min(n, Math.max(0, (cur - 1) * size));
        return obj("list", new ArrayList<>(all.subList(from, Math.min(n, from + size))), "totalCount", n, "pageSize", size, "currentPage", cur,
                "totalPage", size > 0 ? (n + size - 1) / size : 0);
    }

    private static boolean same(Map<String, String> q, JSONObject x, String k) {
        return blank(q.get(k)) || q.get(k).equals(x.getString(k));
    }

    private void def(String tables, String keys, Object v) {
        for (String tb : tables.split(",")) {
            for (Object o : t(tb)) {
                for (String k : keys.split(",")) ((JSONObject) o).putIfAbsent(k, v instanceof JSONArray ? new JSONArray() : v);
            }
        }
    }

    /** Writes a placeholder file for every relative file path in the seed: a small PNG for images, else a short text. */
    private void placeholders(Object o) throws IOException {
        if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) placeholders(v);
        else if (o instanceof List) for (Object v : (List<?>) o) placeholders(v);
        else if (o instanceof String && ((String) o).matches("/[\\w/.-]+\\.\\w+")) {
            String p = (String) o;
            write(p, p.endsWith(".png") ? png(p) : ("placeholder " + p).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void write(String path, byte[] data) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private static void delete(File f) {
        File[] l = f.listFiles();
        for (int i = 0; l != null && i < l.length; i++) delete(l[i]);
        f.delete();
    }

    /** A 16x16 PNG of one colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, 0x404040 | path.hashCode() & 0xbfbfbf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** Moves the uploaded parts (NanoHTTPD names repeated parts file, file1, file2 ...) into /upload/ and returns their paths. */
    private List<String> save(Map<String, String> files, Map<String, List<String>> params) throws IOException {
        List<String> paths = new ArrayList<>();
        for (int i = 0; files.containsKey(i == 0 ? "file" : "file" + i); i++) {
            String k = i == 0 ? "file" : "file" + i, name = params.get(k).get(0);
            String path = "/upload/" + id() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            new File(dir, "upload").mkdirs();
            Files.copy(new File(files.get(k)).toPath(), new File(dir, path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            paths.add(path);
        }
        return paths;
    }

    // ---- JSON helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject x, Object... kv) {
        JSONObject o = (JSONObject) x.clone();
        o.putAll(obj(kv));
        return o;
    }

    private static JSONObject pick(JSONObject x, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(",")) o.put(k, x.get(k));
        return o;
    }

    private static String env(boolean ok, String msg, Object data) {
        return JSON.toJSONString(obj("success", ok, "msg", msg, "data", data), SerializerFeature.DisableCircularReferenceDetect);
    }

    private static Response resp(Response.Status st, String body) {
        return newFixedLengthResponse(st, JSON_MIME, body);
    }

    private static Response ok(Object data) {
        return ok("操作成功", data);
    }

    private static Response ok(String msg, Object data) {
        return resp(Response.Status.OK, env(true, msg, data));
    }

    private static Response fail(String msg) {
        return resp(Response.Status.OK, env(false, msg, null));
    }

    /** For the calls whose callers read only the HTTP status. */
    private static Response fail500(String msg) {
        return resp(Response.Status.INTERNAL_ERROR, env(false, msg, null));
    }

    private static Response notFound() {
        return resp(Response.Status.NOT_FOUND, env(false, "not found", null));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return d;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
