/*
 * Stand-in for the car park management server, for tests and local runs. It is not the real server: it answers the
 * app's requests from stubs/server/data.json and the request's own values, and serves the
 * placeholder photos in stubs/server/photos over HTTP. Plain Java 8, JDK only, plus org.json.
 *
 *   java -cp <android-all.jar>:<classes> carparkstub.CarParkServer <tcpPort> <httpPort> [dataDir]
 */
package carparkstub;

import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarParkServer {
    static final Charset GB2312 = Charset.forName("GB2312");
    static final int PAGE_SIZE = 10;
    static final Pattern DAY_TIME = Pattern.compile("([+-]?\\d+)d (\\d{1,2}):(\\d{2}):(\\d{2})");
    static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)([smhd])");
    static final Pattern PHOTO_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");

    /**
     * The record lists: list type, table, the row time field BeginTime/EndTime bound, the row key (which the detail
     * request sends under the same name), detail type (0: none), and the request's filter keys ("Key" narrows by the
     * row field of the same name, "Key=Field" by another field; Range and IsFree narrow by money).
     */
    static final String[][] LISTS = {
        {"8191", "gateOpenings", "OperateTime", "UpGateKey", "8192", "OperateName,ChannelName"},
        {"8197", "plateChanges", "ModifyTime", "AssociateKey", "8198", "ModifyOfficerID,EntetChannel=EnterChannel"},
        {"8199", "chargeExits", "ExitTime", "AssociateKey", "8200", "PlateNumber,ExitChannel"},
        {"8201", "permissionLogs", "OperateTime", "AssociateKey", "0", "PlateNumber,OperateType"},
        {"8202", "vehicleLogs", "OperateTime", "AssociateKey", "8203", "PlateNumber,OperateType"},
        {"8195", "carsInPark", "EnterTime", "EnterRecordKey", "8196", "PlateNumber,EnterChannel,CardType"},
        {"8193", "enterExitRecords", "ExitTime", "EnterExitKey", "8194", "PlateNumber,EnterChannel,ExitChannel,FactMoney,CardType"},
        {"8204", "expiry", "Validity", "AssociateKey", "8205", "PlateNumber,Address"},
        {"8213", "bookings", "BookingTime", "AssociateKey", "8214", "PlateNumber,BookingPhone"},
        {"8187", "tempCharges", "ExitTime", "EnterExitKey", "8188", "PlateNumber,FactMoney,ChargeType,Range,RateRule,ExitChannel"},
        {"8189", "monthCharges", "CollectionTime", "FixKey", "8190", "PlateNumber,FactMoney,GuestName,IsFree,Cashier=OperateName,CustomerType"},
    };
    /** Where a photo request (16386) without a usable PhotoFileName finds its file: PhotoType → table, key, photo field. */
    static final String[][][] PHOTO_SOURCES = {
        {},
        {{"carsInPark", "EnterRecordKey", "PhotoFile"}},
        {{"enterExitRecords", "EnterExitKey", "EnterPhotoFile"}, {"tempCharges", "EnterExitKey", "EnterPhotoFile"}},
        {{"enterExitRecords", "EnterExitKey", "ExitPhotoFile"}, {"tempCharges", "EnterExitKey", "ExitPhotoFile"}},
        {{"enterExitRecords", "EnterExitKey", "IDPhotoFile"}, {"tempCharges", "EnterExitKey", "IDPhotoFile"}},
        {{"gateOpenings", "UpGateKey", "PhotoFile"}},
    };

    private final Map<String, String[]> lists = new HashMap<String, String[]>();
    private final Map<String, String[]> details = new HashMap<String, String[]>();
    private final File photoDir;
    private final JSONObject data;
    private ServerSocket server;
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    private CarParkServer(File dataDir) throws IOException {
        for (String[] l : LISTS) {
            lists.put(l[0], l);
            if (!"0".equals(l[4])) details.put(l[4], l);
        }
        photoDir = new File(dataDir, "photos");
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), "UTF-8"));
            prepare(System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IOException("data.json: " + e.getMessage(), e);
        }
    }

    public static CarParkServer start(int tcpPort, int httpPort, File dataDir) throws IOException {
        final CarParkServer s = new CarParkServer(dataDir);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "carparkstub");
            t.setDaemon(true);
            return t;
        });
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.server = new ServerSocket();
        s.server.setReuseAddress(true);
        s.server.bind(new InetSocketAddress(local, tcpPort), 50);
        s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        s.http.createContext("/", ex -> {
            try {
                String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), "UTF-8");
                boolean ok = "GET".equals(ex.getRequestMethod()) && s.photoExists(name);
                byte[] body = ok ? Files.readAllBytes(new File(s.photoDir, name).toPath()) : "not found".getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", ok ? "image/png" : "text/plain");
                ex.sendResponseHeaders(ok ? 200 : 404, body.length);
                ex.getResponseBody().write(body);
            } finally {
                ex.close();
            }
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    final Socket c = s.server.accept();
                    s.pool.execute(() -> s.serve(c));
                } catch (IOException ignored) {
                }
            }
        }, "carparkstub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return s;
    }

    public int getPort() { return server.getLocalPort(); }

    public int getHttpPort() { return http.getAddress().getPort(); }

    /** The live table of that name from data.json (e.g. "registrations"), or null. */
    public synchronized JSONArray table(String name) { return data.optJSONArray(name); }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: CarParkServer tcpPort httpPort [dataDir, default stubs/server]");
            System.exit(2);
        }
        File dir = new File(args.length > 2 ? args[2] : "stubs/server");
        CarParkServer s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), dir);
        s.verbose = true;
        System.out.println("Car park server stand-in listening on 127.0.0.1:" + s.getPort() + " (requests) and http://127.0.0.1:"
                + s.getHttpPort() + "/ (photos), data from " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- wire ----

    private void serve(Socket socket) {
        try (Socket c = socket) {
            c.setSoTimeout(10000);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            byte[] b = new byte[4096];
            try {
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            } catch (SocketTimeoutException e) {
                // the client never half-closed: answer what arrived
            }
            String reply = handle(new String(buf.toByteArray(), GB2312));
            OutputStream out = c.getOutputStream();
            out.write((reply + "\n").getBytes(GB2312));
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    synchronized String handle(String text) {
        String s = text.trim();
        while (s.endsWith("eof")) s = s.substring(0, s.length() - 3).trim();
        JSONObject req;
        try {
            req = new JSONObject(s);
        } catch (JSONException e) {
            return error(null, "请求无法解析: " + e.getMessage());
        }
        String type = String.valueOf(req.optInt("SessionType"));
        try {
            JSONObject r = dispatch(type, req);
            if (r == null) return error(req, "不支持的SessionType: " + req.opt("SessionType"));
            if (!r.has("OperateResult")) r.put("OperateResult", 1);
            if (!r.has("ResultDiscription")) r.put("ResultDiscription", "成功");
            r.put("SessionNumber", req.optInt("SessionNumber")).put("SessionType", req.optInt("SessionType"));
            if (verbose) System.out.println(type + " -> OperateResult " + r.optInt("OperateResult"));
            return r.toString();
        } catch (Exception e) {
            return error(req, "处理请求出错: " + e);
        }
    }

    private String error(JSONObject req, String why) {
        JSONObject r = new JSONObject();
        try {
            r.put("OperateResult", 0).put("ResultDiscription", why);
            if (req != null) r.put("SessionNumber", req.optInt("SessionNumber")).put("SessionType", req.optInt("SessionType"));
        } catch (JSONException ignored) { }
        if (verbose) System.out.println("error: " + why);
        return r.toString();
    }

    private JSONObject dispatch(String type, JSONObject req) throws JSONException {
        if (lists.containsKey(type)) return list(lists.get(type), req);
        if (details.containsKey(type)) return detail(details.get(type), req);
        switch (type) {
            case "8185": return login(req);
            case "8208": return register(req);
            case "8209": return registrations(req);
            case "8212": return registration(req);
            case "8210": return children(req);
            case "8211": return review(req);
            case "8184": return parks(req);
            case "8186": return home(req);
            case "8206": return report(req, false);
            case "8207": return report(req, true);
            case "8330": return uploads(req);
            case "8331": return upload(req, false);
            case "8332": return upload(req, true);
            case "16386": return photo(req);
            default: return null;
        }
    }

    // ---- record lists and details ----

    private JSONObject list(String[] l, JSONObject req) throws JSONException {
        return page(select(l, req.optLong("ParkNumber"), req.optLong("BeginTime"), req.optLong("EndTime"), req),
                req.optInt("CurrentPageNumber", 1));
    }

    private JSONObject detail(String[] l, JSONObject req) throws JSONException {
        JSONObject row = req.has(l[3]) ? find(l[1], l[3], req.optLong(l[3])) : null;
        return row == null ? fail("记录不存在") : copy(row);
    }

    /** Rows of the park within begin..end (0: no bound) on the list's time field, narrowed by the filters, newest first. */
    private List<JSONObject> select(String[] l, long park, long begin, long end, JSONObject filters) {
        final String time = l[2], key = l[3];
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows(l[1])) {
            long t = row.optLong(time);
            if (row.optLong("ParkNumber") != park || (begin > 0 && t < begin) || (end > 0 && t > end)) continue;
            boolean keep = true;
            for (String f : l[5].split(",")) {
                String reqKey = f.contains("=") ? f.substring(0, f.indexOf('=')) : f;
                String field = f.substring(f.indexOf('=') + 1);
                Object v = filters.opt(reqKey);
                if (noFilter(v)) continue;
                keep = reqKey.equals("Range") || reqKey.equals("IsFree") ? moneyRange(row, v.toString().trim())
                        : same(row.opt(field), v);
                if (!keep) break;
            }
            if (keep) out.add(row);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.optLong(time), a.optLong(time));
                return c != 0 ? c : Long.compare(b.optLong(key), a.optLong(key));
            }
        });
        return out;
    }

    private static boolean noFilter(Object v) {
        if (v == null || v == JSONObject.NULL) return true;
        String s = v.toString().trim();
        return s.isEmpty() || s.equals("全部") || s.equals("全部记录");
    }

    private static boolean same(Object field, Object wanted) {
        if (field == null || field == JSONObject.NULL) return false;
        String a = field.toString().trim(), b = wanted.toString().trim();
        if (a.equals(b)) return true;
        try {
            return Math.abs(Double.parseDouble(a) - Double.parseDouble(b)) < 0.005;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean moneyRange(JSONObject row, String range) {
        switch (range) {
            case "实收记录": return row.optDouble("FactMoney", 0) > 0;
            case "优惠记录": return row.optDouble("FreeMoney", 0) > 0;
            case "免费记录": return row.optDouble("FactMoney", 0) == 0;
            case "网络支付记录": return "网络支付".equals(row.optString("ChargeType"));
            case "现付记录": return row.optDouble("NowpayMoney", 0) > 0;
            default: return false;
        }
    }

    /** One page of rows: TotalPageNumber = ceil(n/10) (0 when none), CurrentPageNumber kept within 1..total, or 1 when none. */
    private JSONObject page(List<JSONObject> rows, int page) throws JSONException {
        int total = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        page = Math.max(1, Math.min(page, total));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) result.put(rows.get(i));
        return new JSONObject().put("TotalPageNumber", total).put("CurrentPageNumber", page).put("Result", result);
    }

    // ---- users and registrations ----

    private JSONObject login(JSONObject req) throws JSONException {
        String name = req.optString("Username"), password = req.optString("Password");
        JSONObject u = find("users", "UserName", name);
        boolean ok = u != null && !name.isEmpty() && (u.has("Password") ? md5(u.optString("Password")).equals(password)
                : u.optString("PasswordMD5").equals(password));
        if (!ok) return fail("用户名或密码错误").put("UserType", 0);
        JSONObject company = find("companies", "CompanyKey", u.optLong("CompanyNumber"));
        JSONObject park = find("parks", "ParkNumber", u.optLong("ParkNumber"));
        return new JSONObject().put("UserType", u.optInt("UserType")).put("ComOrParkKey", u.optLong("ComOrParkKey"))
                .put("CompanyNumber", u.optLong("CompanyNumber")).put("SearchName", u.optString("SearchName", name))
                .put("CompanysName", company == null ? "" : company.optString("CompanyName"))
                .put("ParkNumber", u.optLong("ParkNumber")).put("ParkName", park == null ? "" : park.optString("ParkName"))
                .put("ManagentRole", u.optInt("ManagentRole")).put("ResultDiscription", "登录成功");
    }

    private JSONObject register(JSONObject req) throws JSONException {
        String name = req.optString("UserName").trim();
        if (name.isEmpty()) return fail("用户名不能为空");
        JSONObject pending = find("registrations", "UserName", name);
        if (find("users", "UserName", name) != null || (pending != null && !"未通过".equals(pending.optString("ExaMine"))))
            return fail("用户名已存在，请换一个用户名");
        JSONObject reg = new JSONObject().put("AssociateKey", nextKey("registrations", "AssociateKey")).put("UserName", name)
                .put("UserFactName", req.optString("UserFactName")).put("ContactPhone", req.optString("ContactPhone"))
                .put("PassWord", req.optString("PassWord")).put("ParentCompany", req.optString("ParentCompany"))
                .put("RegisterTime", System.currentTimeMillis() / 1000).put("ExaMine", "未审核");
        table("registrations").put(reg);
        return new JSONObject().put("ResultDiscription", "注册成功，请等待审核");
    }

    /** The registrations under the company of the user named SearchName; only for ManagentRole 1 users. */
    private List<JSONObject> registrationsOf(String searchName) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject u = find("users", "SearchName", searchName);
        JSONObject company = u == null || u.optInt("ManagentRole") != 1 ? null : find("companies", "CompanyKey", u.optLong("CompanyNumber"));
        if (company == null) return out;
        for (JSONObject r : rows("registrations"))
            if (company.optString("CompanyName").equals(r.optString("ParentCompany"))) out.add(r);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) { return Long.compare(b.optLong("RegisterTime"), a.optLong("RegisterTime")); }
        });
        return out;
    }

    private JSONObject registrations(JSONObject req) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : registrationsOf(req.optString("SearchName"))) out.add(withoutPassword(r));
        return page(out, req.optInt("CurrentPageNumber", 1));
    }

    private JSONObject registration(JSONObject req) throws JSONException {
        JSONObject r = find("registrations", "AssociateKey", req.optLong("AssociateKey"));
        return r == null ? fail("记录不存在") : withoutPassword(r);
    }

    /** Child companies (UserType 1) or parks (UserType 2) under Companykey. */
    private JSONObject children(JSONObject req) throws JSONException {
        long key = req.optLong("Companykey");
        boolean parks = req.optInt("UserType") == 2;
        JSONArray result = new JSONArray();
        for (JSONObject r : rows(parks ? "parks" : "companies"))
            if (r.optLong(parks ? "CompanyNumber" : "ParentKey") == key)
                result.put(new JSONObject().put("CompanyKey", r.optLong(parks ? "ParkNumber" : "CompanyKey"))
                        .put("CompanyName", r.optString(parks ? "ParkName" : "CompanyName")));
        return new JSONObject().put("Result", result);
    }

    /** Records the review; an approved registration also becomes a user who can sign in. */
    private JSONObject review(JSONObject req) throws JSONException {
        JSONObject r = find("registrations", "AssociateKey", req.optLong("AssociateKey"));
        int agree = req.optInt("Agree");
        if (r == null) return fail("记录不存在");
        if (agree != 1 && agree != 2) return fail("审核结果无效");
        r.put("ExaMine", agree == 1 ? "已通过" : "未通过").put("ReviewCompanyName", req.optString("CompanyName"))
                .put("ReviewCompanykey", req.optLong("Companykey")).put("ReviewUserType", req.optInt("UserType"))
                .put("ReviewManagementType", req.optInt("ManagementType"));
        String name = r.optString("UserName");
        if (agree == 1 && find("users", "UserName", name) == null) {
            long key = req.optLong("Companykey");
            boolean park = req.optInt("UserType") == 2;
            JSONObject p = park ? find("parks", "ParkNumber", key) : null;
            table("users").put(new JSONObject().put("UserName", name).put("PasswordMD5", r.optString("PassWord"))
                    .put("UserType", park ? 2 : 1).put("ManagentRole", req.optInt("ManagementType", 2)).put("SearchName", name)
                    .put("CompanyNumber", park ? (p == null ? 0 : p.optLong("CompanyNumber")) : key)
                    .put("ParkNumber", park ? key : 0).put("ComOrParkKey", key));
        }
        return new JSONObject().put("ResultDiscription", "审核成功");
    }

    // ---- park list, home figures, reports ----

    private JSONObject parks(JSONObject req) throws JSONException {
        long[] day = today();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : rows("parks")) {
            if (p.optLong("CompanyNumber") != req.optLong("CompanyNumber")) continue;
            long n = p.optLong("ParkNumber");
            out.add(new JSONObject().put("ParkNumber", n).put("ParkName", p.optString("ParkName"))
                    .put("FixFactMoney", sum(query("8189", n, day[0], day[1]), "FactMoney"))
                    .put("TemFactMoney", sum(query("8187", n, day[0], day[1]), "FactMoney"))
                    .put("OnlineState", p.optString("OnlineState", "不在线")));
        }
        return page(out, req.optInt("CurrentPageNumber", 1));
    }

    /** Each figure equals what the list its tap opens (MainActivity.baseOnClick) shows for today. */
    private JSONObject home(JSONObject req) throws JSONException {
        long n = req.optLong("ParkNumber"), d0 = today()[0], d1 = today()[1];
        JSONObject park = find("parks", "ParkNumber", n);
        JSONObject r = new JSONObject();
        if (park == null) r.put("OperateResult", 0).put("ResultDiscription", "停车场不存在");
        int inPark = query("8195", n, 0, d1).size();  // the cars-in-park list has no lower time bound
        r.put("ParkName", park == null ? "" : park.optString("ParkName"))
                .put("Online", park == null ? "不在线" : park.optString("OnlineState", "不在线"))
                .put("TotalSpaceNumber", park == null ? 0 : park.optInt("TotalSpaceNumber"))
                .put("BlankSpaceNumber", park == null ? 0 : Math.max(0, park.optInt("TotalSpaceNumber") - inPark))
                .put("TotalPlateNumber", inPark)
                .put("FixPlateNumber", query("8195", n, 0, d1, "CardType", "月卡").size())
                .put("TempPlateNumber", query("8195", n, 0, d1, "CardType", "临时卡").size())
                .put("TotalRecordNumber", query("8193", n, d0, d1).size())
                .put("FixRecordNumber", query("8193", n, d0, d1, "CardType", "月卡").size())
                .put("TempRecordNumber", query("8193", n, d0, d1, "CardType", "临时卡").size());
        List<JSONObject> month = query("8189", n, d0, d1);
        r.put("FixTotalNumber", month.size())
                .put("FixFreeNumber", query("8189", n, d0, d1, "CustomerType", "免费卡").size())
                .put("FixPrepayNumber", query("8189", n, d0, d1, "CustomerType", "充值卡").size())
                .put("FixSegNumber", query("8189", n, d0, d1, "CustomerType", "免费时段卡").size())
                .put("FixReceiveMoney", sum(month, "ReceiveMoney")).put("FixFactMoney", sum(month, "FactMoney"))
                .put("FixDiscountMoney", sum(query("8189", n, d0, d1, "IsFree", "优惠记录"), "FreeMoney"));
        List<JSONObject> discount = query("8187", n, d0, d1, "Range", "优惠记录"), online = query("8187", n, d0, d1, "Range", "网络支付记录");
        r.put("TempReceiveMoney", sum(query("8187", n, d0, d1, "Range", "全部记录"), "ReceiveMoney"))
                .put("TempFactMoney", sum(query("8187", n, d0, d1, "Range", "实收记录"), "FactMoney"))
                .put("TempDiscountMoney", sum(discount, "FreeMoney")).put("TempSegMoney", sum(discount, "SegMoney"))
                .put("TempFreeMoney", sum(query("8187", n, d0, d1, "Range", "免费记录"), "FreeMoney"))
                .put("InternetMoney", sum(online, "FactMoney")).put("PrepayMoney", sum(online, "PrepayMoney"))
                .put("NowpayMoney", sum(query("8187", n, d0, d1, "Range", "现付记录"), "NowpayMoney"))
                .put("UpGateCount", query("8191", n, d0, d1).size())
                .put("EditPlateCount", query("8197", n, d0, d1).size())
                .put("ExceptExitCount", query("8199", n, d0, d1).size());
        int waiting = 0;
        for (JSONObject reg : registrationsOf(req.optString("SearchName"))) if ("未审核".equals(reg.optString("ExaMine"))) waiting++;
        return r.put("RegisterNumber", waiting);
    }

    private JSONObject report(JSONObject req, boolean month) throws JSONException {
        String type = req.optString("StatisticsType", "日期");
        String[] money = month ? new String[] {"ReceiveMoney", "FreeMoney", "FactMoney", "CashMoney", "BankMoney", "InternetPayMoney"}
                : new String[] {"ReceiveMoney", "FreeMoney", "FactMoney", "PrepayMoney", "NowpayMoney"};
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("日期", "");
        fields.put("收费员", month ? "OperateName" : "ExitOfficer");
        if (month) fields.put("授权类型", "CustomerType");
        else {
            fields.put("支付类型", "ChargeType");
            fields.put("岗亭", "Booth");
            fields.put("收费标准", "RateRule");
        }
        JSONObject r = new JSONObject();
        String field = fields.get(type);
        if (field == null) r.put("OperateResult", 0).put("ResultDiscription", "不支持的统计类型: " + type);
        String[] l = lists.get(month ? "8189" : "8187");
        long end = req.optLong("EndDate") > 0 ? endOfDay(req.optLong("EndDate")) : 0;
        List<JSONObject> rows = field == null ? new ArrayList<JSONObject>()
                : select(l, req.optLong("ParkNumber"), req.optLong("BeginDate"), end, new JSONObject());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, List<JSONObject>> groups = new TreeMap<String, List<JSONObject>>(
                field != null && field.isEmpty() ? Collections.<String>reverseOrder() : null);
        for (JSONObject row : rows) {
            String g = field.isEmpty() ? day.format(new Date(row.optLong(l[2]) * 1000)) : row.optString(field, "未知");
            if (!groups.containsKey(g)) groups.put(g, new ArrayList<JSONObject>());
            groups.get(g).add(row);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            JSONObject o = new JSONObject().put("StatisticsType", g.getKey()).put("Number", g.getValue().size());
            for (String m : money) o.put(m, sum(g.getValue(), m));
            result.put(o);
        }
        r.put("Count", rows.size()).put("Result", result);
        for (String m : money) r.put("Count" + m, sum(rows, m));
        return r;
    }

    // ---- data uploads (ManagentRole 3) ----

    private JSONObject uploads(JSONObject req) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        Object name = req.opt("ParkName");
        for (JSONObject u : rows("uploads")) if (noFilter(name) || same(u.opt("ParkName"), name)) out.add(u);
        return page(out, req.optInt("CurrentPageNumber", 1));
    }

    private JSONObject upload(JSONObject req, boolean store) throws JSONException {
        JSONObject u = find("uploads", "AssociateKey", req.optLong("AssociateKey"));
        if (u == null) return fail("记录不存在");
        if (!store) return copy(u);
        u.put("ExceptReason", req.optString("ExceptReason"));
        return new JSONObject().put("ResultDiscription", "提交成功").put("ExceptReason", u.optString("ExceptReason"));
    }

    // ---- photos ----

    private JSONObject photo(JSONObject req) throws JSONException {
        String file = req.optString("PhotoFileName").trim();
        int type = req.optInt("PhotoType");
        if (!photoExists(file)) {
            file = null;
            for (String[] src : type > 0 && type < PHOTO_SOURCES.length ? PHOTO_SOURCES[type] : new String[0][]) {
                JSONObject row = find(src[0], src[1], req.optLong("AssociateKey"));
                if (row != null) {
                    file = photoExists(row.optString(src[2])) ? row.optString(src[2]) : null;
                    break;
                }
            }
        }
        if (file == null) return fail("无图片");
        return new JSONObject().put("PhotoFileName", "http://127.0.0.1:" + getHttpPort() + "/" + file);
    }

    private boolean photoExists(String name) {
        return name != null && PHOTO_NAME.matcher(name).matches() && new File(photoDir, name).isFile();
    }

    // ---- helpers ----

    private List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = data.optJSONArray(table);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    private JSONObject find(String table, String field, Object value) {
        for (JSONObject r : rows(table)) if (same(r.opt(field), value)) return r;
        return null;
    }

    /** A list query with the filters given as key, value pairs, as the app's taps send them. */
    private List<JSONObject> query(String type, long park, long begin, long end, String... filter) throws JSONException {
        JSONObject f = new JSONObject();
        for (int i = 0; i + 1 < filter.length; i += 2) f.put(filter[i], filter[i + 1]);
        return select(lists.get(type), park, begin, end, f);
    }

    private static double sum(List<JSONObject> rows, String field) {
        double s = 0;
        for (JSONObject r : rows) s += r.optDouble(field, 0);
        return Math.round(s * 100) / 100.0;
    }

    private long nextKey(String table, String field) {
        long max = 0;
        for (JSONObject r : rows(table)) max = Math.max(max, r.optLong(field));
        return max + 1;
    }

    private static JSONObject fail(String why) throws JSONException {
        return new JSONObject().put("OperateResult", 0).put("ResultDiscription", why);
    }

    private static JSONObject copy(JSONObject row) throws JSONException { return new JSONObject(row.toString()); }

    private static JSONObject withoutPassword(JSONObject row) throws JSONException {
        JSONObject c = copy(row);
        c.remove("PassWord");
        return c;
    }

    private static long[] today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis() / 1000;
        return new long[] {start, endOfDay(start)};
    }

    /** 23:59:59 of the day that holds t (seconds), in the default time zone. */
    private static long endOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000 - 1;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns relative times into seconds since 1970, fills *PhotoLength from photos/ and KeepTime (minutes). */
    private void prepare(long startMillis) throws JSONException {
        JSONArray names = data.names();
        for (int i = 0; i < names.length(); i++) {
            String table = names.getString(i);
            for (JSONObject row : rows(table)) {
                JSONArray fields = row.names();
                for (int j = 0; fields != null && j < fields.length(); j++) {
                    String f = fields.getString(j);
                    Object v = row.opt(f);
                    Long t = v instanceof String ? toSeconds((String) v, startMillis) : null;
                    if (t != null) row.put(f, (long) t);
                    if (f.endsWith("PhotoFile") && !row.has(f.replace("File", "Length"))) {
                        File p = new File(photoDir, row.optString(f));
                        row.put(f.replace("File", "Length"), photoExists(row.optString(f)) ? p.length() : 0);
                    }
                }
                if (Arrays.asList("carsInPark", "enterExitRecords", "tempCharges").contains(table) && !row.has("KeepTime")) {
                    long to = row.has("ExitTime") ? row.optLong("ExitTime") : startMillis / 1000;
                    row.put("KeepTime", Math.max(0, (to - row.optLong("EnterTime")) / 60));
                }
            }
        }
    }

    static Long toSeconds(String s, long startMillis) {
        Matcher m = DAY_TIME.matcher(s.trim());
        if (m.matches()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMillis);
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            c.set(Calendar.SECOND, Integer.parseInt(m.group(4)));
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis() / 1000;
        }
        m = RELATIVE.matcher(s.trim());
        if (!m.matches()) return null;
        long unit = "s".equals(m.group(2)) ? 1 : "m".equals(m.group(2)) ? 60 : "h".equals(m.group(2)) ? 3600 : 86400;
        return startMillis / 1000 + Long.parseLong(m.group(1).replace("+", "")) * unit;
    }
}
