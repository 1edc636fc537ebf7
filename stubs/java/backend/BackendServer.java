/*
 * Stand-in for the app's REST backend, which can't be had here: a small working server on this
 * machine. It serves every call the app makes under /smartevent/api/<name>, keeps its state in
 * memory, starts from stubs/seed/backend-seed.json (about and contact texts, one owner with a
 * business, one organizer with an event, and the approval of that business's application), and
 * serves uploaded images back under /smartevent/uploads/. Each verification mail, with its code,
 * is printed to its output.
 *
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers each request under /smartevent/ by parsing its body as a URL-encoded or multipart form
 * and stripping spaces and dashes from phone fields. It then dispatches on the last path segment
 * to one handler while holding the server's lock, which pushToken also takes, so the maps and the
 * id counter are used one call at a time. Each handler builds a JSON object with status and msg;
 * an unknown call gives null, sent as JSON null with status 404. Ids come from one counter that
 * starts at 101, and stored image names are read back as URLs on the request's Host header.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final HttpServer server;
    private final File uploads;
    private final Random random = new Random();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> businesses = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> favourites = new LinkedHashMap<>();
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private String about = "";
    private String contact = "";
    private int lastId = 100;

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/smartevent/api/");
    }

    /**
     * Starts a server with the seed's state on 127.0.0.1; port 0 takes a free one.
     */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        uploads = Files.createTempDirectory("smartevent-uploads").toFile();
        loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/smartevent/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The push token the user's last login sent (fcm_id), where a push for the user would go.
     */
    public synchronized String pushToken(String userId) {
        return s(users.get(userId), "fcm_id");
    }

    private void loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            about = seed.get("about").getAsString();
            contact = seed.get("contact").getAsString();
            for (JsonElement user : seed.getAsJsonArray("users")) {
                users.put(s(user.getAsJsonObject(), "user_id"), user.getAsJsonObject());
            }
            for (JsonElement business : seed.getAsJsonArray("businesses")) {
                businesses.put(s(business.getAsJsonObject(), "business_id"), business.getAsJsonObject());
            }
            for (JsonElement element : seed.getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                // Seed events are dated from today, so they stay upcoming.
                LocalDate start = LocalDate.now().plusDays(event.remove("start_in_days").getAsInt());
                event.addProperty("start_date", start.toString());
                event.addProperty("end_date", start.plusDays(event.remove("days").getAsInt()).toString());
                events.put(s(event, "event_id"), event);
            }
            for (JsonElement application : seed.getAsJsonArray("applications")) {
                applications.add(application.getAsJsonObject());
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/smartevent/uploads/")) {
            serveUpload(exchange, path.substring("/smartevent/uploads/".length()));
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        // Phone numbers are kept as +<country code><number>, without the separators a screen shows.
        for (String phone : new String[]{"phone_no", "phone_number"}) {
            if (params.containsKey(phone)) {
                params.put(phone, params.get(phone).replaceAll("[\\s-]", ""));
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject reply;
        synchronized (this) {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), params, files, host);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String call, Map<String, String> p, List<Upload> files, String host) throws IOException {
        switch (call) {
            case "login": return login(p);
            case "forgetpassword": return forgetPassword(p);
            case "userregistration": return register(p);
            case "verifyemail": return verifyEmail(p);
            case "logout": return users.containsKey(p(p, "user_id")) ? reply("1", "Logged out") : reply("0", "Unknown user");
            case "userprofile": return profile(p);
            case "editprofile": return editProfile(p);
            case "imageupload": return upload(files, host);
            case "createbusiness": return createBusiness(p);
            case "mybusiness": return myBusiness(p, host);
            case "editbusinessprofile": return editBusiness(p);
            case "businesslist": return businessList(p, host);
            case "businessdetail": return businessDetail(p, host);
            case "sharebusiness": return shareBusiness();
            case "addfavourite": return addFavourite(p);
            case "removefavourite": return favourites.remove(p(p, "favourite_id")) != null
                    ? reply("1", "Removed from favourites") : reply("0", "Favourite not found");
            case "favouritelist": return favouriteList(p, host);
            case "createevent": return createEvent(p);
            case "upcomingevents": return eventList(false, host);
            case "pastevents": return eventList(true, host);
            case "allevents": return allEvents(host);
            case "eventdetail": return eventDetail(p, host);
            case "selectevent": return selectEvent(p);
            case "shareevent": return shareEvent();
            case "myevents": return myEvents(p, host);
            case "aboutus": return text(about);
            case "contactus": return text(contact);
            case "chatlist": return chatList(p);
            case "chatmessages": return chatMessages(p);
            case "sendmessage": return sendMessage(p);
            default: return null;
        }
    }

    // Users

    private JsonObject login(Map<String, String> p) {
        JsonObject user = userByEmail(p(p, "email"));
        if (user == null || !s(user, "password").equals(p(p, "password"))) {
            return reply("0", "Invalid email or password");
        }
        if (!user.get("verified").getAsBoolean()) {
            mailCode(user);
            JsonObject reply = reply("2", "Please verify your e-mail first");
            reply.addProperty("user_id", s(user, "user_id"));
            return reply;
        }
        user.addProperty("fcm_id", p(p, "fcm_id"));
        JsonObject business = businessOf(s(user, "user_id"));
        JsonObject login = new JsonObject();
        login.addProperty("user_id", s(user, "user_id"));
        login.addProperty("user_type", s(user, "user_type"));
        login.addProperty("login_status", s(user, "user_type").equals("2") && business == null ? "0" : "1");
        JsonArray loginCount = new JsonArray();
        loginCount.add(login);
        JsonObject reply = reply("1", "Login successful");
        reply.add("login_count", loginCount);
        reply.addProperty("business_id", business == null ? "" : s(business, "business_id"));
        return reply;
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        return userByEmail(p(p, "email")) == null
                ? reply("0", "No account found for " + p(p, "email"))
                : reply("1", "Password reset instructions have been sent to " + p(p, "email"));
    }

    private JsonObject register(Map<String, String> p) {
        if (p(p, "email").isEmpty() || p(p, "password").isEmpty() || p(p, "fname").isEmpty()) {
            return reply("0", "Name, email and password are required");
        }
        if (userByEmail(p(p, "email")) != null) {
            return reply("0", "Email already registered");
        }
        if (!p(p, "user_type").matches("[123]")) {
            return reply("0", "Unknown user type");
        }
        JsonObject user = new JsonObject();
        String id = nextId();
        user.addProperty("user_id", id);
        for (String key : new String[]{"fname", "lname", "email", "password", "phone_no", "gender", "address", "user_type", "dob", "pincode"}) {
            user.addProperty(key, p(p, key));
        }
        user.addProperty("code", String.format("%04d", random.nextInt(10000)));
        user.addProperty("verified", false);
        users.put(id, user);
        mailCode(user);
        JsonObject reply = reply("1", "Registered: enter the code sent to " + p(p, "email"));
        reply.addProperty("user_id", id);
        return reply;
    }

    // A real backend mails the verification code and keeps it out of its replies; this stand-in
    // "sends" it to its own output.
    private void mailCode(JsonObject user) {
        System.out.println("Verification mail to " + s(user, "email") + ": your code is " + s(user, "code"));
    }

    private JsonObject verifyEmail(Map<String, String> p) {
        JsonObject user = users.get(p(p, "user_id"));
        if (user == null || !s(user, "code").equals(p(p, "code"))) {
            return reply("0", "Invalid verification code");
        }
        user.addProperty("verified", true);
        return reply("1", "Email verified, you can now log in");
    }

    private JsonObject profile(Map<String, String> p) {
        JsonObject user = users.get(p(p, "user_id"));
        JsonObject reply = reply("0", "Unknown user");
        reply.add("data", user == null ? new JsonObject() : pick(user, "fname", "lname", "email", "phone_no", "address"));
        if (user != null) {
            reply.addProperty("status", "1");
        }
        return reply;
    }

    private JsonObject editProfile(Map<String, String> p) {
        JsonObject user = users.get(p(p, "user_id"));
        if (user == null) {
            return reply("0", "Unknown user");
        }
        JsonObject other = userByEmail(p(p, "email"));
        if (other != null && other != user) {
            return reply("0", "Email already registered");
        }
        copy(p, user, "fname", "lname", "email", "phone_no", "address");
        return reply("1", "Profile updated");
    }

    // Images

    private JsonObject upload(List<Upload> files, String host) throws IOException {
        if (files.isEmpty()) {
            return reply("0", "No image uploaded");
        }
        JsonArray urls = new JsonArray();
        for (Upload file : files) {
            String name = nextId() + "-" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(new File(uploads, name).toPath(), file.content);
            urls.add(media(host, name));
        }
        JsonObject reply = reply("1", "Uploaded");
        reply.add("data", urls);
        return reply;
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        File file = new File(uploads, name);
        byte[] content = null;
        if (!name.contains("/") && file.isFile()) {
            content = Files.readAllBytes(file.toPath());
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("/uploads/" + name)) {
                content = in == null ? null : readAll(in);
            }
        }
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(content);
        }
    }

    /**
     * Uploaded and seed images are stored by file name and sent back as URLs on the caller's host.
     */
    private static String media(String host, String value) {
        return value.isEmpty() || value.startsWith("http") ? value : "http://" + host + "/smartevent/uploads/" + value;
    }

    private static JsonArray media(String host, JsonArray values) {
        JsonArray urls = new JsonArray();
        for (JsonElement value : values) {
            urls.add(media(host, value.getAsString()));
        }
        return urls;
    }

    // Businesses

    private JsonObject createBusiness(Map<String, String> p) {
        JsonObject user = users.get(p(p, "user_id"));
        if (user == null || !s(user, "user_type").equals("2")) {
            return reply("0", "Only business owners can create a business");
        }
        if (businessOf(s(user, "user_id")) != null) {
            return reply("0", "Business already created");
        }
        if (p(p, "company_name").isEmpty()) {
            return reply("0", "Company name is required");
        }
        JsonObject business = new JsonObject();
        String id = nextId();
        business.addProperty("business_id", id);
        business.addProperty("user_id", s(user, "user_id"));
        copy(p, business, "company_name", "description", "facebook", "instagram", "whatsapp", "logo_image");
        business.add("images", images(p));
        business.addProperty("approve_status", "1");
        businesses.put(id, business);
        JsonObject reply = reply("1", "Business " + p(p, "company_name") + " created");
        reply.addProperty("business_id", id);
        reply.addProperty("approve_status", "1");
        return reply;
    }

    private JsonObject myBusiness(Map<String, String> p, String host) {
        JsonObject business = businesses.get(p(p, "business_id"));
        JsonObject reply = reply("0", "Business not found");
        if (business == null) {
            reply.add("data", new JsonObject());
            return reply;
        }
        JsonObject data = businessFields(business, host, "company_name", "description", "facebook", "instagram", "whatsapp");
        data.add("user", pick(users.get(s(business, "user_id")), "fname", "lname", "email", "phone_no", "address"));
        reply.addProperty("status", "1");
        reply.add("data", data);
        return reply;
    }

    private JsonObject editBusiness(Map<String, String> p) {
        JsonObject business = businesses.get(p(p, "business_id"));
        if (business == null) {
            return reply("0", "Business not found");
        }
        copy(p, business, "company_name", "description", "facebook", "instagram", "whatsapp", "logo_image");
        business.add("images", images(p));
        JsonObject owner = users.get(s(business, "user_id"));
        copy(p, owner, "fname", "lname", "email", "address");
        if (p.containsKey("phone_no")) {
            copy(p, owner, "phone_no");
        }
        return reply("1", "Business updated");
    }

    private JsonObject businessList(Map<String, String> p, String host) {
        JsonArray data = new JsonArray();
        for (JsonObject business : businesses.values()) {
            JsonObject row = businessFields(business, host, "company_name", "description");
            JsonObject owner = users.get(s(business, "user_id"));
            row.add("user", owner == null ? JsonNull.INSTANCE : pick(owner, "fname"));
            JsonObject favourite = favouriteOf(p(p, "user_id"), s(business, "business_id"));
            row.add("user_favourite", favourite == null ? JsonNull.INSTANCE : pick(favourite, "favourite_id"));
            data.add(row);
        }
        JsonObject reply = reply("1", "Businesses");
        reply.add("data", data);
        return reply;
    }

    private JsonObject businessDetail(Map<String, String> p, String host) {
        JsonObject business = businesses.get(p(p, "business_id"));
        if (business == null) {
            return reply("0", "Business not found");
        }
        JsonObject reply = reply("1", "Business");
        reply.add("business", businessFields(business, host, "user_id", "company_name", "description", "facebook", "instagram", "whatsapp"));
        reply.add("data", pick(users.get(s(business, "user_id")), "fname", "address", "email", "phone_no"));
        return reply;
    }

    private JsonObject shareBusiness() {
        List<String> names = new ArrayList<>();
        for (JsonObject business : businesses.values()) {
            names.add(s(business, "company_name"));
        }
        return share("Discover local businesses on Smart Event+: " + String.join(", ", names));
    }

    /**
     * The business's id, logo and images as URLs, and the named fields.
     */
    private static JsonObject businessFields(JsonObject business, String host, String... keys) {
        JsonObject fields = pick(business, keys);
        fields.addProperty("business_id", s(business, "business_id"));
        fields.addProperty("logo_image", media(host, s(business, "logo_image")));
        fields.add("images", media(host, business.getAsJsonArray("images")));
        return fields;
    }

    // Favourites

    private JsonObject addFavourite(Map<String, String> p) {
        if (!users.containsKey(p(p, "user_id")) || !businesses.containsKey(p(p, "business_id"))) {
            return reply("0", "Business not found");
        }
        if (favouriteOf(p(p, "user_id"), p(p, "business_id")) != null) {
            return reply("1", "Already in your favourites");
        }
        JsonObject favourite = new JsonObject();
        String id = nextId();
        favourite.addProperty("favourite_id", id);
        copy(p, favourite, "user_id", "business_id");
        favourites.put(id, favourite);
        return reply("1", "Added to favourites");
    }

    private JsonObject favouriteList(Map<String, String> p, String host) {
        JsonArray data = new JsonArray();
        for (JsonObject favourite : favourites.values()) {
            if (s(favourite, "user_id").equals(p(p, "user_id"))) {
                JsonObject row = pick(favourite, "favourite_id");
                row.add("business", businessFields(businesses.get(s(favourite, "business_id")), host, "company_name"));
                data.add(row);
            }
        }
        JsonObject reply = reply("1", "Favourites");
        reply.add("data", data);
        return reply;
    }

    // Events

    private JsonObject createEvent(Map<String, String> p) {
        JsonObject user = users.get(p(p, "user_id"));
        if (user == null || !s(user, "user_type").equals("1")) {
            return reply("0", "Only event organizers can create events");
        }
        if (p(p, "event_name").isEmpty()) {
            return reply("0", "Event name is required");
        }
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(p(p, "start_date"), APP_DATE);
            end = LocalDate.parse(p(p, "end_date"), APP_DATE);
        } catch (RuntimeException e) {
            return reply("0", "Dates must be given as year-month-day");
        }
        if (end.isBefore(start)) {
            return reply("0", "The event ends before it starts");
        }
        JsonObject event = new JsonObject();
        String id = nextId();
        event.addProperty("event_id", id);
        copy(p, event, "user_id", "event_name", "description", "event_organizar_name", "phone_number", "address",
                "start_time", "end_time", "facebook", "instagram", "whatsapp", "logo_image");
        event.addProperty("start_date", start.toString());
        event.addProperty("end_date", end.toString());
        event.add("images", images(p));
        events.put(id, event);
        return reply("1", "Event " + p(p, "event_name") + " created");
    }

    private List<JsonObject> eventsByDate(boolean past) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : events.values()) {
            if (LocalDate.parse(s(event, "end_date")).isBefore(LocalDate.now()) == past) {
                list.add(event);
            }
        }
        list.sort((a, b) -> s(a, "start_date").compareTo(s(b, "start_date")));
        if (past) {
            Collections.reverse(list);
        }
        return list;
    }

    private JsonObject eventList(boolean past, String host) {
        JsonArray data = new JsonArray();
        for (JsonObject event : eventsByDate(past)) {
            JsonObject row = pick(event, "event_id", "event_name", "address", "start_date");
            row.add("images", media(host, event.getAsJsonArray("images")));
            data.add(row);
        }
        JsonObject reply = reply("1", past ? "Past events" : "Upcoming events");
        reply.add("data", data);
        return reply;
    }

    private JsonObject allEvents(String host) {
        JsonArray list = new JsonArray();
        for (JsonObject event : events.values()) {
            JsonObject row = pick(event, "event_id", "event_name");
            JsonArray images = event.getAsJsonArray("images");
            row.addProperty("event_image", media(host, images.size() > 0 ? images.get(0).getAsString() : s(event, "logo_image")));
            list.add(row);
        }
        JsonObject reply = reply("1", "Events");
        reply.add("event", list);
        return reply;
    }

    private JsonObject eventDetail(Map<String, String> p, String host) {
        JsonObject event = events.get(p(p, "event_id"));
        if (event == null) {
            return reply("0", "Event not found");
        }
        JsonObject data = pick(event, "event_id", "user_id", "event_name", "description", "event_organizar_name", "start_date",
                "end_date", "start_time", "end_time", "address", "phone_number", "facebook", "instagram", "whatsapp");
        data.addProperty("logo_image", media(host, s(event, "logo_image")));
        data.add("images", media(host, event.getAsJsonArray("images")));
        JsonArray attending = new JsonArray();
        for (JsonObject application : applications) {
            if (s(application, "event_id").equals(s(event, "event_id"))) {
                JsonObject row = new JsonObject();
                row.add("business", businessFields(businesses.get(s(application, "business_id")), host, "company_name"));
                attending.add(row);
            }
        }
        JsonObject reply = reply("1", "Event");
        reply.addProperty("business_count", String.valueOf(attending.size()));
        reply.add("data", data);
        reply.add("business", attending);
        return reply;
    }

    private JsonObject selectEvent(Map<String, String> p) {
        JsonObject event = events.get(p(p, "event_id"));
        if (event == null || !businesses.containsKey(p(p, "business_id"))) {
            return reply("0", "Event or business not found");
        }
        if (LocalDate.parse(s(event, "end_date")).isBefore(LocalDate.now())) {
            return reply("0", "This event has already ended");
        }
        for (JsonObject application : applications) {
            if (s(application, "event_id").equals(p(p, "event_id")) && s(application, "business_id").equals(p(p, "business_id"))) {
                return reply("0", "Already applied to this event");
            }
        }
        JsonObject application = new JsonObject();
        copy(p, application, "event_id", "business_id");
        application.addProperty("business_approve_status", "0");
        applications.add(application);
        return reply("1", "Applied to " + s(event, "event_name") + ": waiting for the organizer's approval");
    }

    private JsonObject shareEvent() {
        List<String> names = new ArrayList<>();
        for (JsonObject event : eventsByDate(false)) {
            names.add(s(event, "event_name") + " (" + s(event, "start_date") + ")");
        }
        return share("Upcoming on Smart Event+: " + String.join(", ", names));
    }

    private JsonObject myEvents(Map<String, String> p, String host) {
        JsonArray list = new JsonArray();
        for (JsonObject application : applications) {
            if (s(application, "business_id").equals(p(p, "business_id"))) {
                JsonObject event = events.get(s(application, "event_id"));
                JsonObject row = pick(application, "business_approve_status");
                JsonObject fields = pick(event, "event_id", "event_name", "event_organizar_name", "description");
                fields.addProperty("logo_image", media(host, s(event, "logo_image")));
                row.add("events", fields);
                list.add(row);
            }
        }
        JsonObject reply = reply("1", "My events");
        reply.add("event_list", list);
        return reply;
    }

    private static JsonObject text(String description) {
        JsonObject data = new JsonObject();
        data.addProperty("description", description);
        JsonObject reply = reply("1", "Text");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject share(String text) {
        JsonObject reply = reply("1", "Share");
        reply.addProperty("data", text);
        return reply;
    }

    // Chat: a conversation's id is chat_<owner id>_<visitor id>.

    private JsonObject chatList(Map<String, String> p) {
        String me = p(p, "user_id");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject message : messages) {
            if (s(message, "from").equals(me) || s(message, "to").equals(me)) {
                last.remove(s(message, "chat_id"));
                last.put(s(message, "chat_id"), message);
            }
        }
        List<JsonObject> latestFirst = new ArrayList<>(last.values());
        Collections.reverse(latestFirst);
        JsonArray data = new JsonArray();
        for (JsonObject message : latestFirst) {
            String other = s(message, "from").equals(me) ? s(message, "to") : s(message, "from");
            JsonObject user = users.get(other);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", other);
            row.addProperty("name", user == null ? other : s(user, "fname") + " " + s(user, "lname"));
            row.addProperty("chat_id", s(message, "chat_id"));
            row.addProperty("last_message", s(message, "message"));
            row.addProperty("time", s(message, "time"));
            row.addProperty("image", "");
            data.add(row);
        }
        JsonObject reply = reply("1", "Chats");
        reply.add("data", data);
        return reply;
    }

    private JsonObject chatMessages(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonObject message : messages) {
            if (s(message, "chat_id").equals(p(p, "chat_id"))) {
                data.add(message);
            }
        }
        JsonObject reply = reply("1", "Messages");
        reply.add("data", data);
        return reply;
    }

    private JsonObject sendMessage(Map<String, String> p) {
        String[] members = p(p, "chat_id").split("_");
        String from = p(p, "from");
        if (members.length != 3 || !members[0].equals("chat") || !(members[1].equals(from) || members[2].equals(from))) {
            return reply("0", "Not a member of this chat");
        }
        if (p(p, "message").trim().isEmpty()) {
            return reply("0", "Message is empty");
        }
        Date now = new Date();
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId());
        message.addProperty("chat_id", p(p, "chat_id"));
        message.addProperty("from", from);
        message.addProperty("to", members[1].equals(from) ? members[2] : members[1]);
        message.addProperty("message", p(p, "message").trim());
        message.addProperty("time", new SimpleDateFormat("HH:mm").format(now));
        message.addProperty("status", "0");
        message.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        message.addProperty("updated_at", s(message, "created_at"));
        messages.add(message);
        return reply("1", "Message sent");
    }

    // Helpers

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (s(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject businessOf(String userId) {
        for (JsonObject business : businesses.values()) {
            if (s(business, "user_id").equals(userId)) {
                return business;
            }
        }
        return null;
    }

    private JsonObject favouriteOf(String userId, String businessId) {
        for (JsonObject favourite : favourites.values()) {
            if (s(favourite, "user_id").equals(userId) && s(favourite, "business_id").equals(businessId)) {
                return favourite;
            }
        }
        return null;
    }

    /**
     * The images[0], images[1], … fields of a form, in order.
     */
    private static JsonArray images(Map<String, String> p) {
        JsonArray images = new JsonArray();
        for (int i = 0; p.containsKey("images[" + i + "]"); i++) {
            images.add(p.get("images[" + i + "]"));
        }
        return images;
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String p(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.addProperty(key, s(from, key));
        }
        return picked;
    }

    private static void copy(Map<String, String> p, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, p(p, key));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> params) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static final class Upload {
        final String name;
        final byte[] content;

        Upload(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> files) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                files.add(new Upload(filename, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
