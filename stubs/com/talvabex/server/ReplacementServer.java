// Replacement for the app's server (service API, POI list, activation, places search), which can't be had here.
package com.talvabex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * The API, on url() = "http://127.0.0.1:<port>/", data from data/*.json. "Wrapped" = {status (1 ok,
 * 0 refused), statusCode, message, result}. A request whose AppVersion header is below
 * setMinAppVersion gets 426 with the header PackageName.
 * Signed (UserID, LocalTime, Signature = sha256 hex of UserID + LocalTime + the user's secret), else 401:
 *   GET  api/v2/TravipayProfile                 wrapped profile; name etc. from customers.json
 *   POST api/v2/RegisterPushToken ?PushToken&Version          stores the token for the user; wrapped
 *   POST api/v2/ChargePaymentInit ?PoiLocationID&ChargingColumnID[&OrderTokenCode][&IsTest]
 *        wrapped {transactionID}; unknown column or token: status 0. On a column in use the session
 *        fails at once (status 4, statusCode 54), on a column without a live link likewise with 56.
 *   GET  api/v2/ChargingPaymentInfo ?TransactionID  wrapped {chargingTransactionStatus: 1 for
 *        PENDING_MILLIS, 2 until the limit is used up or stopped, then 3; pin, price (elapsed time x
 *        pricePerHour, at most the money limit), paymentValidityStart/End}
 *   POST api/v2/ChargingPaymentStop ?TransactionID  200; 404 for an unknown transaction
 *   GET  api/v2/Transactions ?Offset&Count&Types    wrapped [Transaction] type 3, newest first
 *        (status 1 pending, 7 running, 2 finished, 3 failed)
 *   GET  api/v2/Poiinfo ?PoiLocationID          wrapped PoiInfo with chargingInfo and live column states
 *   GET  api/v2/GetChargingColumnStatus         wrapped [{poiLocationID, chargingColumns}], FREE/IN_USE/UNKNOWN
 *   POST api/v2/GarageInit ?PoiID&PoiType        starts (or restarts) the user's garage session at the POI;
 *        flat {garageSessionID, poiID, poiType, started}
 *   GET  api/v2/GarageStatus ?PoiID               that session, flat; 404 without a session of the user there
 * Unsigned:
 *   GET|HEAD api/v2/GetAllPois ?PoiTypeFilter=5  wrapped [ChargePoi], header Last-Modified (of pois.json)
 *   GET  api/v2/SupportedOperators              wrapped [OperatorCountry]
 *   POST api/v2/Activate (form msisdn, operatorID, platform, locale)  wrapped {userID, referenceUrl};
 *        the SMS with <url>api/v2/RegisterConfirm?code=<code> goes to smsOutbox()
 *   GET  api/v2/RegisterConfirm ?code[&fromApp]  flat {apiReturnStatus: 1, secretKey}; wrong code: 400, 0
 *   GET  api/v2/ResolveDeviceInfo ?partnerKey    wrapped {transactionID} from the header X-MSISDN; status 0 without it
 *   GET  api/v2/MobileDeviceInfo ?transactionID  wrapped {msisdn, mobileOperatorId}
 *   GET  maps/api/place/autocomplete/json ?input  {predictions: [{line1, line2}]}
 *   GET  maps/api/geocode/json ?address           {results: [{lat, lng}]}
 * Anything else: 404.
 */
public class ReplacementServer {
    /** A charging session is pending (status 1) this long before it charges. */
    public static final long PENDING_MILLIS = 15000;

    private static final String PACKAGE_NAME = "com.talvabex.charge";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray pois = load("pois.json");
    private final JsonArray countries = load("operators.json");
    private final JsonArray customers = load("customers.json");
    private final JsonArray places = load("places.json");
    private final long poisModified;

    private final Map<String, User> users = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, String> heTransactions = new HashMap<>();
    /** Garage sessions by user ID and POI ID. */
    private final Map<String, JsonObject> garages = new HashMap<>();
    private final List<String> smsOutbox = new ArrayList<>();
    private long nextTransactionId = 5001;
    private long clockOffset;
    private String minAppVersion;
    private HttpServer server;

    private static class User {
        String id;
        String msisdn;
        int operatorId;
        String code;
        String secret;
        String pushToken;
        int pushVersion;
    }

    private static class Session {
        long id;
        String userId;
        JsonObject poi;
        JsonObject column;
        long created;
        long durationMillis;
        double moneyLimit = Double.MAX_VALUE;
        long stopped = -1;
        int errorCode;
        String pin;

        long activeStart() {
            return created + PENDING_MILLIS;
        }

        long end() {
            long planned = activeStart() + durationMillis;
            return stopped >= 0 ? Math.min(stopped, planned) : planned;
        }

        int status(long now) {
            return errorCode != 0 ? 4 : now >= end() ? 3 : now < activeStart() ? 1 : 2;
        }

        boolean inUse(long now) {
            return errorCode == 0 && now < end();
        }

        double price(long now) {
            long charged = Math.max(0, Math.min(now, end()) - activeStart());
            double price = Math.min(charged * poi.get("pricePerHour").getAsDouble() / 3600000, moneyLimit);
            return Math.round(price * 100) / 100.0;
        }
    }

    public ReplacementServer() {
        long modified = 0;
        try {
            modified = ReplacementServer.class.getResource("data/pois.json").openConnection().getLastModified();
        } catch (IOException ignored) {
        }
        poisModified = (modified > 0 ? modified : System.currentTimeMillis()) / 1000 * 1000;
        // Columns that other drivers are charging at when the server starts.
        for (JsonElement poi : pois) {
            for (JsonElement column : poi.getAsJsonObject().getAsJsonArray("columns")) {
                JsonElement busy = column.getAsJsonObject().get("busyMinutes");
                if (busy != null) {
                    Session s = newSession(null, poi.getAsJsonObject(), column.getAsJsonObject());
                    s.created = now() - PENDING_MILLIS;
                    s.durationMillis = busy.getAsLong() * 60000;
                    sessions.add(s);
                }
            }
        }
    }

    /** Binds 127.0.0.1 on a free port; serves on daemon threads. */
    public synchronized void start() throws IOException {
        start(0);
    }

    /** Binds 127.0.0.1 on the given port (0: a free one); serves on daemon threads. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Texts of the activation SMS sent so far, oldest first; each holds its confirmation link. */
    public synchronized List<String> smsOutbox() {
        return new ArrayList<>(smsOutbox);
    }

    /** App versions below this one get 426; null (the default) accepts all. */
    public synchronized void setMinAppVersion(String version) {
        minAppVersion = version;
    }

    /** Moves the server's clock forward, e.g. past PENDING_MILLIS or a charging limit. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The push token registered for the user, or null. */
    public synchronized String pushToken(String userId) {
        User user = users.get(userId);
        return user == null ? null : user.pushToken;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, wrap(0, 0, String.valueOf(e), null));
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, List<String>> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                params(new String(in.readAllBytes(), StandardCharsets.UTF_8)).forEach((k, v) -> q.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
            }
        }
        Headers headers = ex.getRequestHeaders();
        String appVersion = headers.getFirst("AppVersion");
        if (appVersion != null && minAppVersion != null && compareVersions(appVersion, minAppVersion) < 0) {
            ex.getResponseHeaders().set("PackageName", PACKAGE_NAME);
            send(ex, 426, wrap(0, 0, "This app version is no longer supported", null));
            return;
        }
        long now = now();
        switch (path) {
            case "api/v2/GetAllPois": {
                ex.getResponseHeaders().set("Last-Modified", httpDate(poisModified));
                List<String> types = q.get("PoiTypeFilter");
                JsonArray list = new JsonArray();
                for (JsonElement e : pois) {
                    JsonObject poi = e.getAsJsonObject();
                    if (types != null && !types.contains("5")) {
                        continue;
                    }
                    JsonObject p = copy(poi, "poiLocationID", "name", "zoneCode", "street", "cityName", "latitude", "longitude");
                    p.add("workingHoursInfo", poi.get("workingHours"));
                    p.add("chargingColumns", columns(poi, -1));
                    list.add(p);
                }
                send(ex, 200, ok(list));
                return;
            }
            case "api/v2/SupportedOperators": {
                JsonArray list = countries.deepCopy();
                for (JsonElement country : list) {
                    for (JsonElement operator : country.getAsJsonObject().getAsJsonArray("operators")) {
                        operator.getAsJsonObject().remove("prefixes");
                    }
                }
                send(ex, 200, ok(list));
                return;
            }
            case "api/v2/Activate": {
                String msisdn = msisdn(param(q, "msisdn"));
                JsonObject country = null;
                for (JsonElement c : countries) {
                    for (JsonElement o : c.getAsJsonObject().getAsJsonArray("operators")) {
                        if (o.getAsJsonObject().get("id").getAsString().equals(param(q, "operatorID"))) {
                            country = c.getAsJsonObject();
                        }
                    }
                }
                if (country == null || msisdn == null || msisdn.length() < 8
                        || !msisdn.startsWith(country.get("phonePrefix").getAsString())) {
                    send(ex, 200, wrap(0, 0, "Unknown operator or number", null));
                    return;
                }
                User user = null;
                for (User u : users.values()) {
                    if (u.msisdn.equals(msisdn)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new User();
                    user.id = randomText(16);
                    user.msisdn = msisdn;
                    users.put(user.id, user);
                }
                user.operatorId = Integer.parseInt(param(q, "operatorID"));
                user.code = randomText(8);
                String link = url() + "api/v2/RegisterConfirm?code=" + user.code;
                String sms = "Confirm your number " + msisdn + " for charging: talvabexcharge://activation/" + user.code + " or " + link;
                smsOutbox.add(sms);
                System.out.println("SMS to " + msisdn + ": " + sms);
                JsonObject r = new JsonObject();
                r.addProperty("userID", user.id);
                r.addProperty("referenceUrl", link);
                send(ex, 200, ok(r));
                return;
            }
            case "api/v2/RegisterConfirm": {
                String code = param(q, "code");
                JsonObject r = new JsonObject();
                r.addProperty("apiReturnStatus", 0);
                for (User u : users.values()) {
                    if (code != null && code.equals(u.code)) {
                        u.code = null;
                        u.secret = randomText(32);
                        r.addProperty("apiReturnStatus", 1);
                        r.addProperty("secretKey", u.secret);
                    }
                }
                send(ex, r.has("secretKey") ? 200 : 400, r);
                return;
            }
            case "api/v2/ResolveDeviceInfo": {
                String msisdn = msisdn(headers.getFirst("X-MSISDN"));
                if (msisdn == null) {
                    send(ex, 200, wrap(0, 0, "No device info on this network", null));
                    return;
                }
                String id = randomText(12);
                heTransactions.put(id, msisdn);
                JsonObject r = new JsonObject();
                r.addProperty("transactionID", id);
                send(ex, 200, ok(r));
                return;
            }
            case "api/v2/MobileDeviceInfo": {
                String msisdn = heTransactions.get(param(q, "transactionID"));
                if (msisdn == null) {
                    send(ex, 200, wrap(0, 0, "Unknown transaction", null));
                    return;
                }
                JsonObject r = new JsonObject();
                r.addProperty("msisdn", msisdn);
                r.addProperty("mobileOperatorId", operatorOfNumber(msisdn));
                send(ex, 200, ok(r));
                return;
            }
            case "maps/api/place/autocomplete/json": {
                JsonArray predictions = new JsonArray();
                String input = param(q, "input");
                for (JsonElement e : places) {
                    if (input != null && !input.trim().isEmpty() && matches(e.getAsJsonObject(), input) && predictions.size() < 5) {
                        predictions.add(copy(e.getAsJsonObject(), "line1", "line2"));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("predictions", predictions);
                send(ex, 200, r);
                return;
            }
            case "maps/api/geocode/json": {
                String address = param(q, "address");
                JsonObject found = null;
                for (JsonElement e : places) {
                    JsonObject place = e.getAsJsonObject();
                    String full = place.get("line1").getAsString() + ", " + place.get("line2").getAsString();
                    if (address != null && full.equalsIgnoreCase(address.trim())) {
                        found = place;
                        break;
                    }
                    if (found == null && address != null && !address.trim().isEmpty() && matches(place, address)) {
                        found = place;
                    }
                }
                JsonArray results = new JsonArray();
                if (found != null) {
                    results.add(copy(found, "lat", "lng"));
                }
                JsonObject r = new JsonObject();
                r.add("results", results);
                send(ex, 200, r);
                return;
            }
        }

        User user = users.get(headers.getFirst("UserID"));
        String signature = headers.getFirst("Signature");
        if (!path.startsWith("api/v2/")) {
            send(ex, 404, wrap(0, 0, "Not found", null));
            return;
        }
        if (user == null || user.secret == null || signature == null
                || !signature.equals(sha256(user.id + headers.getFirst("LocalTime") + user.secret))) {
            send(ex, 401, wrap(0, 0, "Unauthorized", null));
            return;
        }
        switch (path) {
            case "api/v2/TravipayProfile": {
                JsonObject p = new JsonObject();
                p.addProperty("msisdn", user.msisdn);
                p.addProperty("operaterName", operatorName(user.operatorId));
                p.addProperty("userState", "not_registered");
                p.addProperty("paymentTypeName", "Operator");
                for (JsonElement c : customers) {
                    if (c.getAsJsonObject().get("msisdn").getAsString().equals(user.msisdn)) {
                        c.getAsJsonObject().entrySet().forEach(field -> p.add(field.getKey(), field.getValue()));
                        p.addProperty("userState", "registered");
                    }
                }
                send(ex, 200, ok(p));
                return;
            }
            case "api/v2/RegisterPushToken": {
                user.pushToken = param(q, "PushToken");
                user.pushVersion = intParam(q, "Version");
                send(ex, 200, ok(null));
                return;
            }
            case "api/v2/ChargePaymentInit": {
                JsonObject poi = poi(intParam(q, "PoiLocationID"));
                JsonObject column = null;
                for (JsonElement c : poi == null ? new JsonArray() : poi.getAsJsonArray("columns")) {
                    if (c.getAsJsonObject().get("chargingColumnID").getAsInt() == intParam(q, "ChargingColumnID")) {
                        column = c.getAsJsonObject();
                    }
                }
                Session s = column == null ? null : newSession(user.id, poi, column);
                if (s == null || !setLimit(s, param(q, "OrderTokenCode"))) {
                    send(ex, 200, wrap(0, 0, "Unknown charging column or limit", null));
                    return;
                }
                if (column.has("offline")) {
                    s.errorCode = 56;
                } else if (inUse(column, now)) {
                    s.errorCode = 54;
                }
                if (s.errorCode != 0) {
                    s.stopped = s.created;
                }
                sessions.add(s);
                JsonObject r = new JsonObject();
                r.addProperty("transactionID", s.id);
                send(ex, 200, wrap(1, s.errorCode, errorMessage(s.errorCode), r));
                return;
            }
            case "api/v2/ChargingPaymentInfo": {
                Session s = session(user, q);
                if (s == null) {
                    send(ex, 200, wrap(0, 0, "Unknown transaction", null));
                    return;
                }
                JsonObject r = new JsonObject();
                r.addProperty("chargingTransactionStatus", s.status(now));
                addSessionFields(r, s, now);
                send(ex, 200, wrap(1, s.errorCode, errorMessage(s.errorCode), r));
                return;
            }
            case "api/v2/ChargingPaymentStop": {
                Session s = session(user, q);
                if (s == null) {
                    send(ex, 404, wrap(0, 0, "Unknown transaction", null));
                    return;
                }
                if (s.stopped < 0) {
                    s.stopped = now;
                }
                send(ex, 200, ok(null));
                return;
            }
            case "api/v2/Transactions": {
                List<String> types = q.get("Types");
                List<Session> mine = new ArrayList<>();
                for (Session s : sessions) {
                    if (user.id.equals(s.userId) && (types == null || types.contains("3"))) {
                        mine.add(s);
                    }
                }
                Collections.reverse(mine);
                int offset = q.containsKey("Offset") ? intParam(q, "Offset") : 0;
                int count = q.containsKey("Count") ? intParam(q, "Count") : 20;
                JsonArray list = new JsonArray();
                for (Session s : mine.subList(Math.min(offset, mine.size()), Math.min(offset + count, mine.size()))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("transactionID", s.id);
                    t.addProperty("type", 3);
                    t.addProperty("status", new int[]{0, 1, 7, 2, 3}[s.status(now)]);
                    t.add("poiLocationID", s.poi.get("poiLocationID"));
                    t.add("poiLocationName", s.poi.get("name"));
                    t.add("poiName", s.column.get("name"));
                    t.add("cityName", s.poi.get("cityName"));
                    t.add("latitude", s.poi.get("latitude"));
                    t.add("longitude", s.poi.get("longitude"));
                    addSessionFields(t, s, now);
                    list.add(t);
                }
                send(ex, 200, ok(list));
                return;
            }
            case "api/v2/Poiinfo": {
                JsonObject poi = poi(intParam(q, "PoiLocationID"));
                if (poi == null) {
                    send(ex, 200, wrap(0, 0, "Unknown charge point", null));
                    return;
                }
                JsonObject p = copy(poi, "name", "cityID", "cityName", "street", "latitude", "longitude", "zoneCode", "workingHours");
                p.add("poiLocationId", poi.get("poiLocationID"));
                p.add("poiId", poi.get("poiLocationID"));
                p.add("poiName", poi.get("name"));
                p.addProperty("poiType", 5);
                double pricePerHour = poi.get("pricePerHour").getAsDouble();
                p.addProperty("priceInfo", pricePerHour);
                String language = headers.getFirst("Accept-Language");
                p.addProperty("priceInfoString", language != null && language.startsWith("de")
                        ? String.format(Locale.GERMANY, "%.2f € pro Stunde", pricePerHour)
                        : String.format(Locale.US, "%.2f € per hour", pricePerHour));
                JsonObject info = copy(poi, "limitTime", "customTimeSteps", "timeSteps", "moneySteps");
                info.addProperty("isStopEnabled", true);
                int limitMoney = 0;
                for (JsonElement step : poi.getAsJsonArray("moneySteps")) {
                    limitMoney = Math.max(limitMoney, step.getAsJsonObject().get("value").getAsInt());
                }
                info.addProperty("limitMoney", limitMoney);
                info.add("columns", columns(poi, now));
                p.add("chargingInfo", info);
                send(ex, 200, ok(p));
                return;
            }
            case "api/v2/GetChargingColumnStatus": {
                JsonArray list = new JsonArray();
                for (JsonElement poi : pois) {
                    JsonObject entry = new JsonObject();
                    entry.add("poiLocationID", poi.getAsJsonObject().get("poiLocationID"));
                    entry.add("chargingColumns", columns(poi.getAsJsonObject(), now));
                    list.add(entry);
                }
                send(ex, 200, ok(list));
                return;
            }
            case "api/v2/GarageInit": {
                JsonObject g = new JsonObject();
                g.addProperty("garageSessionID", randomText(12));
                g.addProperty("poiID", param(q, "PoiID"));
                g.addProperty("poiType", intParam(q, "PoiType"));
                g.addProperty("started", iso(now));
                garages.put(user.id + "/" + param(q, "PoiID"), g);
                send(ex, 200, g);
                return;
            }
            case "api/v2/GarageStatus": {
                JsonObject g = garages.get(user.id + "/" + param(q, "PoiID"));
                if (g == null) {
                    send(ex, 404, wrap(0, 0, "No garage session", null));
                    return;
                }
                send(ex, 200, g);
                return;
            }
            default:
                send(ex, 404, wrap(0, 0, "Not found", null));
        }
    }

    private Session newSession(String userId, JsonObject poi, JsonObject column) {
        Session s = new Session();
        s.id = nextTransactionId++;
        s.userId = userId;
        s.poi = poi;
        s.column = column;
        s.created = now();
        s.pin = String.format("%04d", random.nextInt(10000));
        return s;
    }

    /**
     * The limit from the OrderTokenCode: a time step code, a money step code, "h:m" when the point
     * allows linear time, or none (the point's limitTime). False for any other code.
     */
    private static boolean setLimit(Session s, String token) {
        JsonObject poi = s.poi;
        int limitTime = poi.get("limitTime").getAsInt();
        if (token == null || token.isEmpty()) {
            s.durationMillis = limitTime * 60000L;
            return true;
        }
        for (JsonElement step : poi.getAsJsonArray("timeSteps")) {
            if (token.equals(step.getAsJsonObject().get("code").getAsString())) {
                s.durationMillis = step.getAsJsonObject().get("value").getAsInt() * 60000L;
                return true;
            }
        }
        for (JsonElement step : poi.getAsJsonArray("moneySteps")) {
            if (token.equals(step.getAsJsonObject().get("code").getAsString())) {
                s.moneyLimit = step.getAsJsonObject().get("value").getAsInt() / 100.0;
                s.durationMillis = Math.min(limitTime * 60000L,
                        (long) Math.ceil(s.moneyLimit / poi.get("pricePerHour").getAsDouble() * 3600000));
                return true;
            }
        }
        Matcher m = Pattern.compile("(\\d+):(\\d+)").matcher(token);
        if (poi.get("customTimeSteps").getAsBoolean() && m.matches()) {
            int minutes = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
            s.durationMillis = minutes * 60000L;
            return minutes > 0 && minutes <= limitTime;
        }
        return false;
    }

    private void addSessionFields(JsonObject o, Session s, long now) {
        o.addProperty("price", s.price(now));
        if (s.errorCode == 0) {
            o.addProperty("pin", s.pin);
        }
        if (s.errorCode == 0 && now >= s.activeStart() && s.end() > s.activeStart()) {
            o.addProperty("paymentValidityStart", iso(s.activeStart()));
            o.addProperty("paymentValidityEnd", iso(s.end()));
        }
    }

    private Session session(User user, Map<String, List<String>> q) {
        for (Session s : sessions) {
            if (String.valueOf(s.id).equals(param(q, "TransactionID")) && user.id.equals(s.userId)) {
                return s;
            }
        }
        return null;
    }

    private boolean inUse(JsonObject column, long now) {
        for (Session s : sessions) {
            if (s.column == column && s.inUse(now)) {
                return true;
            }
        }
        return false;
    }

    /** The point's columns; with their live state unless now is negative. */
    private JsonArray columns(JsonObject poi, long now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : poi.getAsJsonArray("columns")) {
            JsonObject column = e.getAsJsonObject();
            JsonObject c = copy(column, "chargingColumnID", "name", "plugType", "maxPower", "currentType");
            if (now >= 0) {
                c.addProperty("state", column.has("offline") ? "UNKNOWN" : inUse(column, now) ? "IN_USE" : "FREE");
            }
            list.add(c);
        }
        return list;
    }

    private JsonObject poi(int poiLocationId) {
        for (JsonElement poi : pois) {
            if (poi.getAsJsonObject().get("poiLocationID").getAsInt() == poiLocationId) {
                return poi.getAsJsonObject();
            }
        }
        return null;
    }

    private String operatorName(int operatorId) {
        for (JsonElement country : countries) {
            for (JsonElement o : country.getAsJsonObject().getAsJsonArray("operators")) {
                if (o.getAsJsonObject().get("id").getAsInt() == operatorId) {
                    return o.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    /** The operator whose number ranges hold the number, or 0. */
    private int operatorOfNumber(String msisdn) {
        for (JsonElement c : countries) {
            String prefix = c.getAsJsonObject().get("phonePrefix").getAsString();
            for (JsonElement o : c.getAsJsonObject().getAsJsonArray("operators")) {
                for (JsonElement range : o.getAsJsonObject().getAsJsonArray("prefixes")) {
                    if (msisdn.startsWith(prefix + range.getAsString())) {
                        return o.getAsJsonObject().get("id").getAsInt();
                    }
                }
            }
        }
        return 0;
    }

    private static String errorMessage(int errorCode) {
        return errorCode == 54 ? "Charging column occupied" : errorCode == 56 ? "Charging column not reachable" : null;
    }

    /** True when every word of the text is in the place's "line1, line2". */
    private static boolean matches(JsonObject place, String text) {
        String full = (place.get("line1").getAsString() + ", " + place.get("line2").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!full.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** "+" and the digits of the number, or null when it has none. */
    private static String msisdn(String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        return digits.isEmpty() ? null : "+" + digits;
    }

    private static int compareVersions(String a, String b) {
        List<Integer> x = numbers(a);
        List<Integer> y = numbers(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int diff = (i < x.size() ? x.get(i) : 0) - (i < y.size() ? y.get(i) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static List<Integer> numbers(String version) {
        List<Integer> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(version);
        while (m.find()) {
            list.add(Integer.parseInt(m.group()));
        }
        return list;
    }

    private static JsonObject copy(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            if (from.has(name)) {
                o.add(name, from.get(name).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return wrap(1, 0, null, result);
    }

    private static JsonObject wrap(int status, int statusCode, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusCode", statusCode);
        o.addProperty("message", message);
        o.add("result", result);
        return o;
    }

    private void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static Map<String, List<String>> params(String raw) {
        Map<String, List<String>> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return map;
    }

    private static String param(Map<String, List<String>> q, String name) {
        List<String> values = q.get(name);
        return values == null ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String name) {
        try {
            return Integer.parseInt(param(q, name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        }
        return sb.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis / 1000 * 1000).toString();
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static JsonArray load(String name) {
        URL resource = ReplacementServer.class.getResource("data/" + name);
        try (Reader reader = new InputStreamReader(resource.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    /** Starts the server and keeps it running; an optional argument sets the minimum app version. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer();
        if (args.length > 0) {
            server.setMinAppVersion(args[0]);
        }
        server.start();
        System.out.println("Replacement server at " + server.url());
        Thread.currentThread().join();
    }
}
