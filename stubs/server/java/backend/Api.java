// Backend stand-in: the app's /api/ endpoints, the token exchange and the pages, over an in-memory store fed by the app's own requests.
package backend;

import backend.Req.Fail;
import backend.Req.Part;
import backend.Req.Reply;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's requests from in-memory maps and lists. Ids come from one counter, and each
 * rejection is thrown as a Fail carrying a status, a code and a message. handle serves
 * registration, login, password reset, the reference lists and the agreement page without a token,
 * and resolves every other route through auth, which accepts a bearer token only while it is
 * unexpired and its stamp is still held. A session needs three steps in order: login returns a
 * token_stamp header, token() exchanges that stamp for an access token lasting tokenLifetime
 * seconds, and later calls send that token. Logout and password changes drop the matching stamps
 * and tokens. Phone codes are only printed to standard output, and review, dropProfile and
 * setVersion let an operator change state directly.
 */
final class Api {

    static final List<String> TYPES = Arrays.asList("Doctor", "Medical", "Business");
    static final int PENDING = 0, ACCEPTED = 1, REFUSED = 2;

    /** Pictures and other served files: relative path -> bytes (served at /files/<path>). */
    final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq;
    int tokenLifetime = 7200;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> stamps = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final List<Coterie> coteries = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private Map<String, Object> version;

    private final Ref ref;
    private final Map<String, String> districtNames = new HashMap<>();
    private final List<Map<String, Object>> hospitals = new ArrayList<>();

    static final class User {
        final String id, cellphone, type;
        String password, imAccount, imToken;
        final Map<String, Object> profile = new LinkedHashMap<>();
        final List<Review> reviews = new ArrayList<>();
        final Set<String> follows = new LinkedHashSet<>();

        User(String id, String cellphone, String type, String password) {
            this.id = id;
            this.cellphone = cellphone;
            this.type = type;
            this.password = password;
        }

        String name() {
            Object name = profile.get("name");
            return name == null ? cellphone : name.toString();
        }

        String picture() {
            return (String) profile.get("Doctor".equals(type) ? "portrait" : "picture");
        }

        /** The type of the newest accepted review, or null. */
        Integer identityType() {
            for (int i = reviews.size() - 1; i >= 0; i--) {
                if (reviews.get(i).status == ACCEPTED) {
                    return reviews.get(i).type;
                }
            }
            return null;
        }
    }

    static final class Review {
        String id, idCard, picture;
        int type, status;
        long time;
    }

    static final class Token {
        String userId, stamp;
        long expires;
    }

    static final class Coterie {
        String id, creatorId, name, introduction;
        double annualCost;
        int limitQuestionTimes;
        List<String> tags;
        long time;
    }

    static final class Article {
        String id, coterieId, authorId, title, mainBody;
        int reads;
        long time;
    }

    static final class Topic {
        String id, publisherId, subject, quotation;
        final List<String> photos = new ArrayList<>();
        final List<Discussion> discussions = new ArrayList<>();
        long time;
    }

    static final class Discussion {
        String id, discusserId, opinion;
        long time;
    }

    /** reference.json */
    static final class Ref {
        List<Province> provinces;
        List<String> departments, titles;
        List<TagRef> tags;
    }

    static final class Province {
        String id, name;
        List<City> cities;
    }

    static final class City {
        String id, name;
        List<String> hospitals;
    }

    static final class TagRef {
        String name;
        int kind;
    }

    Api() {
        ref = loadRef();
        for (Province p : ref.provinces) {
            districtNames.put(p.id, p.name);
            for (City c : p.cities) {
                districtNames.put(c.id, p.name + c.name);
                for (int i = 0; i < c.hospitals.size(); i++) {
                    hospitals.add(map("id", c.id + String.format("%02d", i + 1), "name", c.hospitals.get(i),
                            "districtId", c.id, "provinceId", p.id, "districtName", p.name + c.name));
                }
            }
        }
    }

    private static Ref loadRef() {
        try (InputStream in = open()) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return Req.GSON.fromJson(reader, Ref.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/reference.json cannot be read", e);
        }
    }

    private static InputStream open() throws java.io.IOException {
        InputStream in = Api.class.getResourceAsStream("/backend/reference.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/resources/backend/reference.json"));
    }

    // ---------------------------------------------------------------- routing

    Reply handle(Req r, String route) {
        switch (route) {
            case "userregister/sendphonecode":
            case "usersecurity/sendchangepasswordphonecode":
            case "usersecurity/changepasswordbyphonecode":
            case "userregister/bedoctor":
            case "medicalinstitution/register":
            case "businessinstitution/register":
            case "userlogin/fromapp":
                return account(r, route, null);
            case "district":
            case "institute/search":
            case "department/search":
            case "title/search":
            case "tag/search":
                return reference(r, route);
            case "appfiles/doctors/agreement.html":
                return Reply.html(200, AGREEMENT);
            default:
                break;
        }
        User u = auth(r);
        String group = route.contains("/") ? route.substring(0, route.indexOf('/')) : route;
        switch (group) {
            case "usersecurity":
                return account(r, route, u);
            case "useridentification":
                return identity(r, route, u);
            case "doctorprofile":
            case "medicalinstitution":
            case "businessinstitution":
                return profile(r, route, u);
            case "coterie":
                return coterie(r, route, u);
            case "publication":
                return publication(r, route, u);
            case "topopenim":
                if (u.imAccount == null) {
                    u.imAccount = "nt" + u.id;
                    u.imToken = hex(16);
                }
                return Reply.json(map("account", u.imAccount, "token", u.imToken));
            case "clientissue":
                if (version == null) {
                    throw new Fail(404, "ClientIssue", "NotFound", "暂无新版本");
                }
                Map<String, Object> v = new LinkedHashMap<>(version);
                String source = (String) v.get("fileSource");
                v.put("fileSource", source.startsWith("http") ? source : "http://" + r.host() + "/files/" + source);
                return Reply.json(v);
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    // ---------------------------------------------------------------- account

    private Reply account(Req r, String route, User me) {
        switch (route) {
            case "userregister/sendphonecode": {
                String phone = cellphone(r.param("cellphone"));
                if (byPhone.containsKey(phone)) {
                    throw new Fail(400, "Cellphone", "AlreadyExisted", "该手机号已注册");
                }
                return Reply.json(map("sent", sendCode(phone)));
            }
            case "usersecurity/sendchangepasswordphonecode": {
                String phone = cellphone(r.param("cellphone"));
                if (!byPhone.containsKey(phone)) {
                    throw new Fail(404, "UserAccount", "NotFound", "该手机号未注册");
                }
                return Reply.json(map("sent", sendCode(phone)));
            }
            case "userregister/bedoctor":
                return register(r, "Doctor", "profileModel.");
            case "medicalinstitution/register":
                return register(r, "Medical", "institutionModel.");
            case "businessinstitution/register":
                return register(r, "Business", "institutionModel.");
            case "userlogin/fromapp": {
                User u = byPhone.get(r.param("cellphone", "").trim());
                if (u == null || !u.password.equals(r.param("password"))) {
                    throw new Fail(400, "UserAccount", "NotMatch", "用户名或密码错误");
                }
                String stamp = hex(24);
                stamps.put(stamp, u.id);
                return Reply.json(map("id", u.id, "userType", u.type)).header("token_stamp", stamp);
            }
            case "usersecurity/changepasswordbyphonecode": {
                User u = byPhone.get(r.param("model.Cellphone", "").trim());
                if (u == null) {
                    throw new Fail(404, "UserAccount", "NotFound", "该手机号未注册");
                }
                checkCode(u.cellphone, r.param("model.PhoneCode"));
                u.password = password(r.param("model.Password"));
                smsCodes.remove(u.cellphone);
                revokeAll(u);
                return Reply.json(map("id", u.id));
            }
            case "usersecurity/changepasswordbyoriginal": {
                if (!me.password.equals(r.param("model.Original"))) {
                    throw new Fail(400, "UserAccount", "NotMatch", "原密码错误");
                }
                me.password = password(r.param("model.Password"));
                revokeAll(me);
                return Reply.json(map("id", me.id));
            }
            case "usersecurity/logout": {
                String stamp = tokens.get(bearer(r)).stamp;
                stamps.remove(stamp);
                tokens.values().removeIf(t -> t.stamp.equals(stamp));
                return Reply.json(map("id", me.id));
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return phone;
    }

    private void checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code == null ? null : code.trim())) {
            throw new Fail(400, "PhoneCode", "NotMatch", "验证码错误");
        }
    }

    private static String cellphone(String phone) {
        phone = phone == null ? "" : phone.trim();
        if (!phone.matches("\\d{11}")) {
            throw new Fail(400, "Cellphone", "Invalid", "请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String password) {
        if (password == null || password.trim().length() < 6 || password.trim().length() > 16) {
            throw new Fail(400, "Password", "InvalidLength", "请设置6-16位密码");
        }
        return password.trim();
    }

    private Reply register(Req r, String type, String prefix) {
        String phone = cellphone(r.param("userModel.Cellphone"));
        String pwd = password(r.param("userModel.Password"));
        checkCode(phone, r.param("userModel.PhoneCode"));
        if (byPhone.containsKey(phone)) {
            throw new Fail(400, "Cellphone", "AlreadyExisted", "该手机号已注册");
        }
        if (r.param(prefix + "Name", "").trim().isEmpty()) {
            throw new Fail(400, profileCode(type), "Name:NotProvided", "请填写名称");
        }
        User u = new User(next(), phone, type, pwd);
        for (Map.Entry<String, List<String>> e : r.withPrefix(prefix).entrySet()) {
            String key = Character.toLowerCase(e.getKey().charAt(0)) + e.getKey().substring(1);
            String value = e.getValue().get(0).trim();
            if (key.equals("tags")) {
                u.profile.put(key, tags(e.getValue()));
            } else if (key.equals("grade") && value.matches("-?\\d+")) {
                u.profile.put(key, Integer.parseInt(value));
            } else {
                u.profile.put(key, value);
            }
            if (key.equals("districtId")) {
                u.profile.put("districtName", districtNames.get(value));
            }
        }
        users.put(u.id, u);
        byPhone.put(phone, u);
        smsCodes.remove(phone);
        System.out.println("[backend] registered " + type + " " + phone);
        return Reply.json(map("id", u.id));
    }

    private static String profileCode(String type) {
        return "Doctor".equals(type) ? "DoctorProfile" : "Medical".equals(type) ? "MedicalInstitution" : "BusinessInstitution";
    }

    // ---------------------------------------------------------------- tokens

    /** GET /authorize/token with header token_stamp. */
    Reply token(Req r) {
        String stamp = r.header("token_stamp");
        String userId = stamp == null ? null : stamps.get(stamp);
        if (userId == null) {
            throw new Fail(400, "TokenStamp", "Invalid", "登录已失效，请重新登录");
        }
        Token t = new Token();
        t.userId = userId;
        t.stamp = stamp;
        t.expires = System.currentTimeMillis() + tokenLifetime * 1000L;
        String access = hex(24);
        tokens.put(access, t);
        return Reply.json(map("access_token", access, "token_type", "bearer", "expires_in", tokenLifetime));
    }

    /** The caller's token, from any "Authorization: Bearer" value (the app may send two). */
    private String bearer(Req r) {
        String expired = null;
        for (String header : r.headers("Authorization")) {
            for (String value : header.split(",")) {
                value = value.trim();
                if (!value.regionMatches(true, 0, "Bearer ", 0, 7)) {
                    continue;
                }
                String access = value.substring(7).trim();
                Token t = tokens.get(access);
                if (t != null && t.expires > System.currentTimeMillis() && stamps.containsKey(t.stamp)) {
                    return access;
                }
                if (t != null) {
                    expired = access;
                }
            }
        }
        if (expired != null) {
            tokens.remove(expired);
            throw new Fail(401, "Authorization", "Expired", "登录已过期");
        }
        throw new Fail(401, "Authorization", "Invalid", "请先登录");
    }

    private User auth(Req r) {
        return users.get(tokens.get(bearer(r)).userId);
    }

    private void revokeAll(User u) {
        stamps.values().removeIf(id -> id.equals(u.id));
        tokens.values().removeIf(t -> t.userId.equals(u.id));
    }

    // ---------------------------------------------------------------- identity

    private Reply identity(Req r, String route, User u) {
        Integer identity = u.identityType();
        switch (route) {
            case "useridentification/currentuseridentityslim":
                return Reply.json(map("identityType", identity == null ? null : typeName(identity), "initialType", u.type));
            case "useridentification/currentuseridentity": {
                List<Object> reviews = new ArrayList<>();
                for (int i = u.reviews.size() - 1; i >= 0; i--) {
                    Review v = u.reviews.get(i);
                    reviews.add(map("id", v.id, "type", v.type, "status", v.status, "idCard", v.idCard,
                            "picture", v.picture, "creationTime", time(v.time)));
                }
                return Reply.json(map("identityType", identity, "initialType", typeCode(u.type), "reviews", reviews));
            }
            case "useridentification/add": {
                Review last = u.reviews.isEmpty() ? null : u.reviews.get(u.reviews.size() - 1);
                if (identity != null) {
                    throw new Fail(400, "Identification", "AlreadyExistedAccepted", "您已通过身份认证");
                }
                if (last != null && last.status == PENDING) {
                    throw new Fail(400, "Identification", "AlreadyExistedPending", "您的认证申请正在审核中，请耐心等待");
                }
                String typeParam = r.param("IdentityType", u.type).trim();
                int type = typeParam.matches("\\d+") ? Integer.parseInt(typeParam) : typeCode(typeParam);
                if (type < 1 || type > TYPES.size()) {
                    throw new Fail(400, "Identification", "IdentityType:Invalid", "认证类型不正确");
                }
                String idCard = r.param("IdCard", "").trim();
                if (type == 1 && idCard.isEmpty()) {
                    throw new Fail(400, "Identification", "IdCard:NotProvided", "请填写身份证号");
                }
                List<Part> pics = r.files("pic1");
                if (pics.isEmpty() || pics.get(0).data.length == 0) {
                    throw new Fail(400, "Identification", "Credential_1:NotFound", "请上传证件照片");
                }
                Review v = new Review();
                v.id = next();
                v.type = type;
                v.status = PENDING;
                v.idCard = idCard.isEmpty() ? null : idCard;
                v.picture = store("identity/" + v.id + "." + pics.get(0).extension(), pics.get(0).data);
                v.time = System.currentTimeMillis();
                u.reviews.add(v);
                System.out.println("[backend] identity review " + v.id + " pending for " + u.cellphone);
                return Reply.json(map("id", v.id));
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    /** Operator: decide the newest review of the user; false when there is none. */
    boolean review(String cellphone, boolean accept) {
        User u = byPhone.get(cellphone);
        if (u == null || u.reviews.isEmpty()) {
            return false;
        }
        u.reviews.get(u.reviews.size() - 1).status = accept ? ACCEPTED : REFUSED;
        return true;
    }

    boolean dropProfile(String cellphone) {
        User u = byPhone.get(cellphone);
        if (u != null) {
            u.profile.clear();
        }
        return u != null;
    }

    static int typeCode(String type) {
        return TYPES.indexOf(type) + 1;
    }

    static String typeName(int code) {
        return code >= 1 && code <= TYPES.size() ? TYPES.get(code - 1) : null;
    }

    // ---------------------------------------------------------------- profiles and pictures

    private Reply profile(Req r, String route, User u) {
        switch (route) {
            case "doctorprofile/find":
            case "medicalinstitution/getowned":
            case "businessinstitution/getowned":
                return Reply.json(profileView(owned(route, u)));
            case "doctorprofile/editdetailed": {
                owned(route, u);
                for (String key : new String[]{"EducationalBackground", "Achievements"}) {
                    if (r.param(key) != null) {
                        u.profile.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), r.param(key).trim());
                    }
                }
                if (!r.all("Tags").isEmpty()) {
                    u.profile.put("tags", tags(r.all("Tags")));
                }
                return Reply.json(profileView(u));
            }
            case "doctorprofile/setportrait":
            case "medicalinstitution/setpicture":
            case "businessinstitution/setpicture": {
                owned(route, u);
                List<Part> pics = r.files("picture");
                Part pic = pics.isEmpty() ? r.anyFile() : pics.get(0);
                if (pic == null || pic.data.length == 0) {
                    throw new Fail(400, profileCode(u.type), "Picture:NotProvided", "请选择图片");
                }
                String path = store("portraits/" + u.id + "_" + next() + "." + pic.extension(), pic.data);
                u.profile.put("Doctor".equals(u.type) ? "portrait" : "picture", path);
                return Reply.json(map("picture", path));
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    /** The user, if the route's profile kind is theirs; else the NotFound the app's login handlers check. */
    private User owned(String route, User u) {
        String kind = route.startsWith("doctorprofile") ? "Doctor" : route.startsWith("medical") ? "Medical" : "Business";
        if (!kind.equals(u.type) || u.profile.isEmpty()) {
            throw new Fail(404, "DoctorProfile", "NotFound", "未找到资料");
        }
        return u;
    }

    private Map<String, Object> profileView(User u) {
        Map<String, Object> v = "Doctor".equals(u.type)
                ? map("id", u.id, "cellphone", u.cellphone, "name", null, "title", null, "instituteName", null,
                "departmentName", null, "phoneNumbers", null, "educationalBackground", "", "achievements", "",
                "tags", new ArrayList<String>(), "portrait", null)
                : map("id", u.id, "cellphone", u.cellphone, "name", null, "districtId", null, "districtName", null,
                "address", null, "contacts", null, "introduction", null, "picture", null);
        v.putAll(u.profile);
        v.put("userType", u.type);
        return v;
    }

    // ---------------------------------------------------------------- reference lists

    private Reply reference(Req r, String route) {
        switch (route) {
            case "district": {
                String id = r.param("id", "").trim();
                List<Object> out = new ArrayList<>();
                for (Province p : ref.provinces) {
                    if (id.isEmpty()) {
                        out.add(map("id", p.id, "name", p.name));
                    } else if (p.id.equals(id)) {
                        for (City c : p.cities) {
                            out.add(map("id", c.id, "name", c.name));
                        }
                    }
                }
                return Reply.json(out);
            }
            case "institute/search": {
                String district = r.param("Search.District", "").trim();
                String name = r.param("Search.Name", "").trim();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> h : hospitals) {
                    if ((district.isEmpty() || district.equals(h.get("districtId")) || district.equals(h.get("provinceId")))
                            && h.get("name").toString().contains(name)) {
                        out.add(h);
                    }
                }
                return Reply.json(page(out, r));
            }
            case "department/search":
            case "title/search": {
                List<String> names = route.startsWith("department") ? ref.departments : ref.titles;
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    if (names.get(i).contains(r.param("Search.Name", "").trim())) {
                        out.add(map("id", String.valueOf(i + 1), "name", names.get(i)));
                    }
                }
                return Reply.json(page(out, r));
            }
            case "tag/search": {
                int kind = r.intParam("search.Kind", 0);
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < ref.tags.size(); i++) {
                    TagRef t = ref.tags.get(i);
                    if (kind == 0 || t.kind == kind) {
                        out.add(map("id", String.valueOf(i + 1), "name", t.name, "kind", t.kind));
                    }
                }
                return Reply.json(page(out, r));
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    // ---------------------------------------------------------------- studios and articles

    private Reply coterie(Req r, String route, User u) {
        switch (route) {
            case "coterie/query": {
                List<Object> out = new ArrayList<>();
                for (int i = coteries.size() - 1; i >= 0; i--) {
                    if (coteries.get(i).creatorId.equals(u.id)) {
                        out.add(coterieView(coteries.get(i)));
                    }
                }
                return Reply.json(page(out, r));
            }
            case "coterie/find":
                return Reply.json(coterieView(coterie(r.param("id"))));
            case "coterie/add": {
                verifiedDoctor(u);
                String name = r.param("Name", "").trim();
                if (name.isEmpty()) {
                    throw new Fail(400, "Coterie", "Name:NotProvided", "请填写工作室名称");
                }
                for (Coterie c : coteries) {
                    if (c.name.equals(name)) {
                        throw new Fail(400, "Coterie", "Name:AlreadyExisted", "工作室名称已存在");
                    }
                }
                Coterie c = new Coterie();
                c.id = next();
                c.creatorId = u.id;
                c.name = name;
                c.introduction = r.param("Introduction", "").trim();
                try {
                    c.annualCost = Double.parseDouble(r.param("AnnualCost", "0").trim());
                    c.limitQuestionTimes = Integer.parseInt(r.param("LimitQuestionTimes", "0").trim());
                } catch (NumberFormatException e) {
                    throw new Fail(400, "Coterie", "AnnualCost:Invalid", "费用或提问次数不正确");
                }
                c.tags = tags(r.all("Tags"));
                c.time = System.currentTimeMillis();
                coteries.add(c);
                return Reply.json(map("id", c.id));
            }
            case "coterie/addarticle": {
                verifiedDoctor(u);
                Coterie c = coterie(r.param("coterieId"));
                if (!c.creatorId.equals(u.id)) {
                    throw new Fail(400, "Coterie", "NotOwned", "只能在自己的工作室发布文章");
                }
                Article a = new Article();
                a.title = r.param("model.Title", "").trim();
                a.mainBody = r.param("model.MainBody", "").trim();
                if (a.title.isEmpty()) {
                    throw new Fail(400, "Coterie", "Title:NotProvided", "请输入标题");
                }
                if (a.mainBody.isEmpty()) {
                    throw new Fail(400, "Coterie", "MainBody:NotProvided", "请输入内容");
                }
                a.id = next();
                a.coterieId = c.id;
                a.authorId = u.id;
                a.time = System.currentTimeMillis();
                articles.add(a);
                return Reply.json(map("id", a.id));
            }
            case "coterie/searcharticles": {
                String coterieId = r.param("coterieId");
                List<Object> out = new ArrayList<>();
                for (int i = articles.size() - 1; i >= 0; i--) {
                    Article a = articles.get(i);
                    if (a.authorId.equals(u.id) && (coterieId == null || coterieId.equals(a.coterieId))) {
                        out.add(map("id", a.id, "title", a.title, "creationTime", time(a.time), "readingNumber", a.reads,
                                "coterieId", a.coterieId));
                    }
                }
                return Reply.json(page(out, r));
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    /** 403 is what the app shows as "identity not verified". */
    private static void verifiedDoctor(User u) {
        Integer identity = u.identityType();
        if (!"Doctor".equals(u.type) || identity == null || identity != 1) {
            throw new Fail(403, "Identification", "NotAccepted", "请先进行身份认证");
        }
    }

    private Coterie coterie(String id) {
        for (Coterie c : coteries) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail(404, "Coterie", "NotFound", "工作室不存在");
    }

    private Map<String, Object> coterieView(Coterie c) {
        User creator = users.get(c.creatorId);
        int headlines = 0;
        for (Article a : articles) {
            headlines += a.coterieId.equals(c.id) ? 1 : 0;
        }
        return map("id", c.id, "name", c.name, "introduction", c.introduction, "creatorId", c.creatorId,
                "creatorName", creator.name(), "creatorPortrait", creator.picture(),
                "departmentName", creator.profile.get("departmentName"), "titleName", creator.profile.get("title"),
                "instituteName", creator.profile.get("instituteName"), "annualCost", c.annualCost,
                "limitQuestionTimes", c.limitQuestionTimes, "tags", c.tags, "creationTime", time(c.time),
                "membersCount", 0, "guestsDoctors", 0, "headlinesCount", headlines, "praiseRate", 0,
                "allEvaluateCount", 0, "verySatisfiedCount", 0, "satisfiedCount", 0, "notSatisfiedCount", 0);
    }

    /** GET /appviews/article.html?id= : the stored article; each view counts a read. */
    Reply articlePage(Req r) {
        String id = r.param("id", "");
        for (Article a : articles) {
            if (a.id.equals(id)) {
                a.reads++;
                StringBuilder body = new StringBuilder();
                for (String line : a.mainBody.split("\n")) {
                    body.append("<p>").append(esc(line)).append("</p>");
                }
                String studio = esc(coterie(a.coterieId).name);
                return Reply.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(a.title)
                        + "</title></head><body><h2>" + esc(a.title) + "</h2><p style=\"color:#888\">" + studio + " · "
                        + time(a.time) + " · 阅读 " + a.reads + "</p>" + body + "</body></html>");
            }
        }
        return Reply.html(404, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>文章不存在</p></body></html>");
    }

    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>用户注册协议</title></head><body>"
            + "<h2>用户注册协议</h2>"
            + "<p>一、注册时请提供真实、准确的手机号及执业信息，并妥善保管账号与密码。</p>"
            + "<p>二、医生、医疗机构和企业用户须通过身份认证后方可使用工作室与文章功能。</p>"
            + "<p>三、用户发布的内容须遵守法律法规，不得含有违法、侵权或虚假信息。</p>"
            + "<p>四、我们依法保护用户个人信息，仅在提供服务所必需的范围内使用。</p>"
            + "<p>五、点击“注册”即表示您已阅读并同意本协议。</p></body></html>";

    // ---------------------------------------------------------------- discussion feed

    private Reply publication(Req r, String route, User u) {
        switch (route) {
            case "publication/extracttopics": {
                int extraction = r.intParam("extraction", 1);
                List<Topic> picked = new ArrayList<>();
                for (int i = topics.size() - 1; i >= 0; i--) {
                    Topic t = topics.get(i);
                    if (extraction == 1
                            || extraction == 2 && u.follows.contains(t.publisherId)
                            || extraction == 3 && (!t.photos.isEmpty() || !t.discussions.isEmpty())
                            || extraction == 4 && t.publisherId.equals(u.id)) {
                        picked.add(t);
                    }
                }
                if (extraction == 3) {
                    picked.sort((a, b) -> b.discussions.size() - a.discussions.size());
                }
                List<Object> out = new ArrayList<>();
                for (Topic t : picked) {
                    out.add(topicView(t, u));
                }
                return Reply.json(page(out, r));
            }
            case "publication/subscribe": {
                String publisherId = r.param("publisherId", "");
                if (!users.containsKey(publisherId)) {
                    throw new Fail(404, "Publication", "Publisher:NotFound", "用户不存在");
                }
                if (publisherId.equals(u.id)) {
                    throw new Fail(400, "Publication", "Subscribe:Self", "不能关注自己");
                }
                if ("DELETE".equals(r.method)) {
                    u.follows.remove(publisherId);
                } else {
                    u.follows.add(publisherId);
                }
                return Reply.json(map("publisherId", publisherId, "subscribed", u.follows.contains(publisherId)));
            }
            case "publication/createtopic": {
                Topic t = new Topic();
                t.subject = r.param("model.Subject", "").trim();
                List<Part> photos = r.files("model.Photographs");
                if (t.subject.isEmpty() && photos.isEmpty()) {
                    throw new Fail(400, "Publication", "Subject:NotProvided", "请输入内容");
                }
                t.id = next();
                t.publisherId = u.id;
                String url = r.param("model.Quotation.Url", "").trim();
                t.quotation = url.isEmpty() ? null : url;
                for (int i = 0; i < photos.size(); i++) {
                    t.photos.add(store("topics/" + t.id + "_" + (i + 1) + "." + photos.get(i).extension(), photos.get(i).data));
                }
                t.time = System.currentTimeMillis();
                topics.add(t);
                return Reply.json(map("topicId", t.id));
            }
            case "publication/removetopic": {
                Topic t = topic(r.param("topicId"));
                if (!t.publisherId.equals(u.id)) {
                    throw new Fail(400, "Publication", "NotOwned", "只能删除自己的帖子");
                }
                topics.remove(t);
                for (String photo : t.photos) {
                    files.remove(photo);
                }
                return Reply.json(map("id", t.id));
            }
            case "publication/creatediscussion": {
                Topic t = topic(r.param("topicId"));
                Discussion d = new Discussion();
                d.opinion = r.param("opinion", "").trim();
                if (d.opinion.isEmpty()) {
                    throw new Fail(400, "Publication", "Opinion:NotProvided", "请输入评论内容");
                }
                d.id = next();
                d.discusserId = u.id;
                d.time = System.currentTimeMillis();
                t.discussions.add(d);
                return Reply.json(discussionView(d, u));
            }
            case "publication/removediscussion": {
                String id = r.param("discussionId", "");
                for (Topic t : topics) {
                    for (Iterator<Discussion> it = t.discussions.iterator(); it.hasNext(); ) {
                        Discussion d = it.next();
                        if (d.id.equals(id)) {
                            if (!d.discusserId.equals(u.id)) {
                                throw new Fail(400, "Publication", "NotOwned", "只能删除自己的评论");
                            }
                            it.remove();
                            return Reply.json(map("id", id));
                        }
                    }
                }
                throw new Fail(404, "Publication", "NotFound", "评论不存在");
            }
            default:
                throw new Fail(404, "Route", "NotFound", "接口不存在: " + route);
        }
    }

    private Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Fail(404, "Publication", "NotFound", "帖子不存在");
    }

    private Map<String, Object> topicView(Topic t, User me) {
        User p = users.get(t.publisherId);
        String attribution = "Doctor".equals(p.type)
                ? join(p.profile.get("instituteName"), p.profile.get("departmentName"))
                : join(p.profile.get("districtName"), p.profile.get("address"));
        List<Object> photos = new ArrayList<>();
        for (String path : t.photos) {
            photos.add(map("path", path));
        }
        List<Object> discussions = new ArrayList<>();
        for (Discussion d : t.discussions) {
            discussions.add(discussionView(d, me));
        }
        return map("id", t.id, "publishTime", time(t.time), "discussable", true, "owned", p.id.equals(me.id),
                "subject", t.subject,
                "publisher", map("id", p.id, "name", p.name(), "picture", p.picture(), "signature", p.name(),
                        "attribution", attribution, "subscribed", me.follows.contains(p.id)),
                "quotation", t.quotation == null ? null : map("url", t.quotation),
                "photographs", photos.isEmpty() ? null : photos,
                "discussions", discussions.isEmpty() ? null : discussions);
    }

    private Map<String, Object> discussionView(Discussion d, User me) {
        return map("id", d.id, "discusserId", d.discusserId, "discusserName", users.get(d.discusserId).name(),
                "opinion", d.opinion, "owned", d.discusserId.equals(me.id), "creationTime", time(d.time));
    }

    // ---------------------------------------------------------------- IM and update record

    boolean imAccountMatches(String accid, String token) {
        for (User u : users.values()) {
            if (u.imAccount != null && u.imAccount.equals(accid) && u.imToken.equals(token)) {
                return true;
            }
        }
        return false;
    }

    void setVersion(int id, String description, String fileSource, boolean forced) {
        String source = fileSource == null || fileSource.trim().isEmpty() ? "apk/app-" + id + ".apk" : fileSource.trim();
        if (!source.startsWith("http") && !files.containsKey(source)) {
            files.put(source, ("placeholder package for version " + id + "\n").getBytes(StandardCharsets.UTF_8));
        }
        version = map("id", id, "description", description == null ? "" : description, "fileSource", source,
                "forced", forced);
    }

    Map<String, Object> version() {
        return version;
    }

    // ---------------------------------------------------------------- helpers

    private String next() {
        return String.valueOf(++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String store(String path, byte[] data) {
        files.put(path, data);
        return path;
    }

    /** Tags arrive repeated or joined ("a, b"); both become one list. */
    private static List<String> tags(List<String> values) {
        Set<String> out = new LinkedHashSet<>();
        for (String value : values) {
            for (String tag : value.split("[,，、;；]")) {
                if (!tag.trim().isEmpty()) {
                    out.add(tag.trim());
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** {total, list} for page.Index (from 1) and page.Size (default 10). */
    private static Map<String, Object> page(List<Object> all, Req r) {
        int index = Math.max(1, r.intParam("page.Index", 1));
        int size = Math.max(1, Math.min(1000, r.intParam("page.Size", 10)));
        int from = (int) Math.min(all.size(), (long) (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        return map("total", all.size(), "list", new ArrayList<>(all.subList(from, to)));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String join(Object a, Object b) {
        return ((a == null ? "" : a + " ") + (b == null ? "" : b)).trim();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
