// A stand-in for the school's web services, written for this project's tests and start example.
// It serves the app's services (form fields key, opid and jsondata; JSON replies) from an
// in-memory store loaded from stubs/seed.json (on the test classpath as /seed.json). It is not the
// school's real server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class SchoolServer {

    /**
     * The store, loaded from /seed.json by start(): one JSONArray of JSONObjects per kind of item:
     * schools, faculty, parents, classes, students, news, articles, remarks, homework, attendance,
     * complaints, circulars, fees, exams, marks, polls, pollanswers, enquiries, documents.
     * Items carry the field names of the replies; ids and numbers are strings; most items name
     * their school in "schooldetails". News and articles keep their state in "status"
     * (approved, pending, rejected). A remark keeps the posted "rollnos"; an attendance record
     * keeps the posted "rollnos" (absent, or on leave with "----" before the number) of a class
     * and a "date" (dd-MM-yyyy). What the app posts is appended to the matching array.
     * Lock on this object when reading it while the server runs.
     */
    public static JSONObject data;

    /** Image bytes by "folder/id", e.g. "news/7"; served at images/news/7.png. */
    private static final Map<String, byte[]> images = new HashMap<>();
    /** Kinds of item that can have an image: kind -> {image folder, id field}. */
    private static final Map<String, String[]> IMAGE_KINDS = Map.of(
            "news", new String[]{"news", "newsid"},
            "articles", new String[]{"article", "articleid"},
            "remarks", new String[]{"remark", "remarkid"},
            "homework", new String[]{"homework", "homeworkid"},
            "polls", new String[]{"poll", "pollid"},
            "students", new String[]{"student", "studentid"});
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;
    private static String address;

    private SchoolServer() {
    }

    /** Starts the server once per JVM and returns its address, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String start() {
        if (address != null) {
            return address;
        }
        try (InputStream in = SchoolServer.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String kind : IMAGE_KINDS.keySet()) {
                for (JSONObject item : items(kind)) {
                    keepImage(kind, item, img(item));
                    item.remove("img");
                }
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", SchoolServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }));
            // HttpServer's dispatcher thread takes the daemon state of the thread that starts it,
            // so it is started from a daemon thread: the stand-in never keeps a JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return address;
        } catch (Exception e) {
            throw new IllegalStateException("school stand-in did not start", e);
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                String key = path.substring("/images/".length());
                key = key.contains(".") ? key.substring(0, key.lastIndexOf('.')) : key;
                byte[] img;
                synchronized (data) {
                    img = images.get(key);
                }
                send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
                return;
            }
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String service = path.substring(path.lastIndexOf('/') + 1);
            String json = form.get("jsondata");
            JSONObject req = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            JSONObject reply;
            synchronized (data) {
                reply = answer(service, form.getOrDefault("opid", ""), req);
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) {
                reply = status("unknown service or opid");
            }
            // UTF-8 bytes and no charset: Volley then reads the text as ISO-8859-1, and the app's
            // own re-reading (URLDecoder.decode(URLEncoder.encode(s, "iso8859-1"), "UTF-8"))
            // gets the UTF-8 text back.
            send(ex, code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json",
                    status("server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one request, or null for an unknown service or opid. */
    private static JSONObject answer(String service, String opid, JSONObject req) throws JSONException {
        switch (service + " " + opid) {
            case "schooladminservice 1": return login(req);
            case "schoolservice 1": return classes(req);
            case "schoolservice 2": return students(req);
            case "schoolparentservice 1": return children(req);
            case "schoolnewsservice 1": return uploadNews(req);
            case "schoolnewsservice 2":
            case "schoolnewsservice 4": return listNews(req);
            case "schoolnewsservice 5": return editNews(req);
            case "schoolarticleservice 1": return uploadArticle(req);
            case "schoolarticleservice 5": return editArticle(req);
            case "schoolarticleservice 6": return listArticles(req);
            case "schoolremarkservice 1": return postRemark(req);
            case "schoolremarkservice 2": return listRemarks(req);
            case "schoolremarkservice 3": return remarkDetail(req);
            case "schoolhomeworkservice 1": return postHomework(req);
            case "schoolhomeworkservice 2": return listHomework(req);
            case "schoolattendanceservice 1": return takeAttendance(req);
            case "schoolattendanceservice 2": return overallAttendance(req);
            case "schoolattendanceservice 3": return rangeAttendance(req);
            case "schoolattendanceservice 4": return attendanceDates(req);
            case "schoolattendanceservice 5": return dayAttendance(req);
            case "schoolenquiryservice 1":
                return reply("enquiries", select("enquiries", e -> sameSchool(e, req), true));
            case "schoolenquiryservice 3": return enquiryHandled(req);
            case "schoolcomplaintservice 1": return postComplaint(req);
            case "schoolcomplaintservice 2":
                return reply("complaints", select("complaints", c -> sameSchool(c, req) && contains(
                        find("classes", "classid", c.optString("classid")).optJSONArray("facultyids"), req.optString("userid")), true));
            case "schoolcircularservice 1":
                return reply("circulars", select("circulars", c -> sameSchool(c, req)
                        && (c.optString("classid").isEmpty() || is(c, "classid", req.optString("classid"))), true));
            case "schoolfeeservice 1":
                return reply("fees", select("fees", f -> sameSchool(f, req) && is(f, "classid", req.optString("classid"))
                        && is(f, "rollno", req.optString("rollno")), false));
            case "schoolexamservice 1":
                return reply("exams", select("exams", e -> sameSchool(e, req)
                        && is(e, "classid", req.optString("classid")), false));
            case "schoolexamservice 2":
                return reply("results", select("marks", m -> sameSchool(m, req) && is(m, "examid", req.optString("examid"))
                        && is(m, "classid", req.optString("classid")) && is(m, "rollno", req.optString("rollno")), false));
            case "schoolpollservice 6": return polls(req, false);
            case "schoolpollservice 7": return polls(req, true);
            case "schooldocumentservice 1":
                return reply("documents", select("documents", d -> sameSchool(d, req), false));
            default: return null;
        }
    }

    // ---- people and classes ----

    /** Faculty sign in with their user id, parents with their mobile number; both need the seeded password. */
    private static JSONObject login(JSONObject req) throws JSONException {
        String type = req.optString("usertype");
        String kind = type.equals("faculty") ? "faculty" : type.equals("parent") ? "parents" : "";
        for (JSONObject u : kind.isEmpty() ? new ArrayList<JSONObject>() : items(kind)) {
            if (is(u, kind.equals("faculty") ? "userid" : "mobno", req.optString("userid"))
                    && is(u, "password", req.optString("password"))
                    && sameSchool(u, req)) {
                return ok().put("userid", req.optString("userid")).put("fname", u.optString("fname"))
                        .put("lname", u.optString("lname")).put("sname", u.optString("schooldetails"))
                        .put("mobno", u.optString("mobno"));
            }
        }
        return status("invalid user id or password");
    }

    /** Faculty: the classes they teach; others: every class of the school. */
    private static JSONObject classes(JSONObject req) throws JSONException {
        boolean faculty = "faculty".equals(req.optString("usertype"));
        return reply("classes", select("classes", c -> sameSchool(c, req)
                && (!faculty || contains(c.optJSONArray("facultyids"), req.optString("userid"))), false));
    }

    private static JSONObject students(JSONObject req) throws JSONException {
        List<JSONObject> list = select("students", s -> sameSchool(s, req) && is(s, "classid", req.optString("classid")), false);
        list.sort((a, b) -> Integer.compare(number(a.optString("rollno")), number(b.optString("rollno"))));
        return reply("students", list);
    }

    /** A parent's children, each with the title, section and stream of its class. */
    private static JSONObject children(JSONObject req) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : select("students", s -> sameSchool(s, req) && is(s, "parentmobno", req.optString("mobno")), false)) {
            JSONObject c = find("classes", "classid", s.optString("classid"));
            JSONObject child = copy(s);
            child.put("classtitle", c == null ? "" : c.optString("classtitle"));
            child.put("section", c == null ? "" : c.optString("section"));
            child.put("stream", c == null ? "" : c.optString("stream"));
            list.add(child);
        }
        return reply("students", list);
    }

    // ---- news and articles ----

    private static JSONObject uploadNews(JSONObject req) throws JSONException {
        JSONObject n = new JSONObject();
        n.put("newsid", nextId("news", "newsid"));
        n.put("schooldetails", req.optString("schooldetails"));
        n.put("userid", req.optString("id"));
        n.put("usertype", req.optString("usertype"));
        n.put("status", "pending");
        n.put("comments", "");
        n.put("timestamp", now());
        setNewsText(n, req);
        keepImage("news", n, img(req));
        add("news", n);
        return ok().put("newsid", n.getString("newsid"));
    }

    /** opid 5: the user's news item gets the new text (and image, if one is sent) and is pending again. */
    private static JSONObject editNews(JSONObject req) throws JSONException {
        for (JSONObject n : items("news")) {
            if (is(n, "newsid", req.optString("newsid")) && sameSchool(n, req) && is(n, "userid", req.optString("id"))) {
                setNewsText(n, req);
                n.put("status", "pending");
                n.put("comments", "");
                if (!img(req).isEmpty()) {
                    keepImage("news", n, img(req));
                }
                return ok().put("newsid", n.getString("newsid"));
            }
        }
        return status("no such news");
    }

    private static void setNewsText(JSONObject n, JSONObject req) throws JSONException {
        n.put("title", req.optString("newstitle"));
        n.put("description", req.optString("description"));
        n.put("fname", req.optString("fname"));
        n.put("lname", req.optString("lname"));
        n.put("facultyaccess", req.optString("facultyaccess", "false"));
        n.put("studentaccess", req.optString("studentaccess", "false"));
        n.put("guestaccess", req.optString("guestaccess", "false"));
    }

    private static JSONObject listNews(JSONObject req) throws JSONException {
        List<JSONObject> list = select("news", n -> sameSchool(n, req) && is(n, "userid", req.optString("id"))
                && is(n, "status", req.optString("newstype"))
                && (!req.has("usertype") || is(n, "usertype", req.optString("usertype"))), true);
        return reply("news", page(list, req.optString("pageno")));
    }

    private static JSONObject uploadArticle(JSONObject req) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("articleid", nextId("articles", "articleid"));
        a.put("schooldetails", req.optString("schooldetails"));
        a.put("classid", req.optString("classid"));
        a.put("classtitle", req.optString("classtitle"));
        a.put("section", req.optString("section"));
        a.put("subjectstream", req.optString("stream"));
        a.put("studrollno", req.optString("rollno"));
        a.put("fname", req.optString("fname"));
        a.put("lname", req.optString("lname"));
        a.put("title", req.optString("articletitle"));
        a.put("description", req.optString("description"));
        a.put("status", "pending");
        a.put("comments", "");
        a.put("timestamp", now());
        keepImage("articles", a, img(req));
        add("articles", a);
        return ok().put("articleid", a.getString("articleid"));
    }

    /** opid 5: the article gets the new title and text (and image, if one is sent) and is pending again. */
    private static JSONObject editArticle(JSONObject req) throws JSONException {
        JSONObject a = find("articles", "articleid", req.optString("articleid"));
        if (a == null || !sameSchool(a, req)) {
            return status("no such article");
        }
        a.put("title", req.optString("articletitle"));
        a.put("description", req.optString("description"));
        a.put("status", "pending");
        a.put("comments", "");
        if (!img(req).isEmpty()) {
            keepImage("articles", a, img(req));
        }
        return ok().put("articleid", a.getString("articleid"));
    }

    private static JSONObject listArticles(JSONObject req) throws JSONException {
        List<JSONObject> list = select("articles", a -> sameSchool(a, req) && is(a, "classid", req.optString("classid"))
                && is(a, "studrollno", req.optString("rollno")) && is(a, "status", req.optString("articletype")), true);
        return reply("articles", page(list, req.optString("pageno")));
    }

    // ---- remarks and homework ----

    private static JSONObject postRemark(JSONObject req) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("remarkid", nextId("remarks", "remarkid"));
        for (String f : new String[]{"schooldetails", "userid", "usertype", "userfname", "userlname", "classid",
                "classtitle", "section", "stream", "remarktitle", "description"}) {
            r.put(f, req.optString(f));
        }
        r.put("isbroadcast", req.optString("isbroadcast", "0"));
        JSONArray rolls = req.optJSONArray("rollnos");
        r.put("rollnos", rolls == null ? new JSONArray() : rolls);
        r.put("timestamp", now());
        keepImage("remarks", r, img(req));
        add("remarks", r);
        return ok().put("remarkid", r.getString("remarkid"));
    }

    /** Faculty: the remarks they wrote; parent: the remarks of the class sent to everyone or to the roll number. */
    private static JSONObject listRemarks(JSONObject req) throws JSONException {
        return reply("remarks", select("remarks", r -> sameSchool(r, req) && seenBy(r, req), true));
    }

    private static JSONObject remarkDetail(JSONObject req) throws JSONException {
        JSONObject r = find("remarks", "remarkid", req.optString("remarkid"));
        if (r == null || !sameSchool(r, req) || !seenBy(r, req)) {
            return status("no such remark");
        }
        JSONObject d = copy(r).put("status", "success");
        if ("1".equals(r.optString("isbroadcast"))) {
            d.put("recipients", "Broadcasted to everyone");
        } else {
            List<String> rolls = new ArrayList<>();
            JSONArray a = r.getJSONArray("rollnos");
            for (int i = 0; i < a.length(); i++) {
                rolls.add(a.optString(i));
            }
            d.put("recipients", "Roll No: " + String.join(", ", rolls));
        }
        return d;
    }

    private static boolean seenBy(JSONObject remark, JSONObject req) {
        if ("faculty".equals(req.optString("usertype"))) {
            return is(remark, "userid", req.optString("userid"));
        }
        return is(remark, "classid", req.optString("classid")) && ("1".equals(remark.optString("isbroadcast"))
                || contains(remark.optJSONArray("rollnos"), req.optString("rollno")));
    }

    private static JSONObject postHomework(JSONObject req) throws JSONException {
        JSONObject h = new JSONObject();
        h.put("homeworkid", nextId("homework", "homeworkid"));
        for (String f : new String[]{"schooldetails", "userid", "usertype", "classid", "classtitle", "section",
                "title", "description"}) {
            h.put(f, req.optString(f));
        }
        h.put("subjectstream", req.optString("stream"));
        h.put("timestamp", now());
        keepImage("homework", h, img(req));
        add("homework", h);
        return ok().put("homeworkid", h.getString("homeworkid"));
    }

    /** Faculty: the homework they set; parent: the homework of the class. */
    private static JSONObject listHomework(JSONObject req) throws JSONException {
        boolean faculty = "faculty".equals(req.optString("usertype"));
        return reply("homeworks", select("homework", h -> sameSchool(h, req) && (faculty
                ? is(h, "userid", req.optString("userid")) : is(h, "classid", req.optString("classid"))), true));
    }

    // ---- attendance ----

    private static JSONObject takeAttendance(JSONObject req) throws JSONException {
        String date = req.optString("date");
        try {
            LocalDate.parse(date, DAY);
        } catch (Exception e) {
            return status("date missing or not dd-MM-yyyy");
        }
        if (!select("attendance", a -> sameSchool(a, req) && is(a, "classid", req.optString("classid"))
                && is(a, "date", date), false).isEmpty()) {
            return status("attendance already present");
        }
        JSONObject a = new JSONObject();
        a.put("attendanceid", nextId("attendance", "attendanceid"));
        for (String f : new String[]{"schooldetails", "classid", "userid", "date", "isold"}) {
            a.put(f, req.optString(f));
        }
        JSONArray rolls = req.optJSONArray("rollnos");
        a.put("rollnos", rolls == null ? new JSONArray() : rolls);
        add("attendance", a);
        return ok().put("attendanceid", a.getString("attendanceid"));
    }

    /** Present, Absent (roll number posted) or Leave (roll number posted with "----" before it). */
    private static String attendanceOf(JSONObject record, String rollno) {
        JSONArray rolls = record.optJSONArray("rollnos");
        return contains(rolls, rollno) ? "Absent" : contains(rolls, "----" + rollno) ? "Leave" : "Present";
    }

    /** The records of one class, oldest day first. */
    private static List<JSONObject> classDays(JSONObject req) {
        List<JSONObject> list = select("attendance", a -> sameSchool(a, req)
                && is(a, "classid", req.optString("classid")), false);
        list.sort((a, b) -> LocalDate.parse(a.optString("date"), DAY).compareTo(LocalDate.parse(b.optString("date"), DAY)));
        return list;
    }

    private static JSONObject overallAttendance(JSONObject req) throws JSONException {
        List<JSONObject> days = classDays(req);
        int present = 0;
        for (JSONObject d : days) {
            present += "Present".equals(attendanceOf(d, req.optString("rollno"))) ? 1 : 0;
        }
        String percent = days.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", 100.0 * present / days.size());
        return ok().put("dayspresent", String.valueOf(present)).put("totaldays", String.valueOf(days.size()))
                .put("attpercentage", percent);
    }

    /** startdate and enddate as yyyy-MM-dd, both included; dates in the reply as dd-MM-yyyy. */
    private static JSONObject rangeAttendance(JSONObject req) throws JSONException {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(req.optString("startdate"));
            to = LocalDate.parse(req.optString("enddate"));
        } catch (Exception e) {
            return status("dates missing or not yyyy-MM-dd");
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : classDays(req)) {
            LocalDate day = LocalDate.parse(d.optString("date"), DAY);
            if (!day.isBefore(from) && !day.isAfter(to)) {
                list.put(new JSONObject().put("date", d.optString("date"))
                        .put("status", attendanceOf(d, req.optString("rollno"))));
            }
        }
        return ok().put("attendance", list);
    }

    /** The days of a class that have attendance, newest first, as dd-MM-yyyy. */
    private static JSONObject attendanceDates(JSONObject req) throws JSONException {
        List<JSONObject> days = classDays(req);
        Collections.reverse(days);
        JSONArray dates = new JSONArray();
        for (JSONObject d : days) {
            dates.put(d.optString("date"));
        }
        return ok().put("dates", dates);
    }

    /** One day of a class: every student of the class by roll number, with their status. */
    private static JSONObject dayAttendance(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject d : classDays(req)) {
            if (is(d, "date", req.optString("date"))) {
                JSONArray studs = students(req).getJSONArray("students");
                for (int i = 0; i < studs.length(); i++) {
                    JSONObject s = studs.getJSONObject(i);
                    list.put(new JSONObject().put("fullname", s.optString("fname") + " " + s.optString("lname"))
                            .put("rollno", s.optString("rollno")).put("status", attendanceOf(d, s.optString("rollno"))));
                }
            }
        }
        return ok().put("attendance", list);
    }

    // ---- enquiries, complaints, polls ----

    private static JSONObject enquiryHandled(JSONObject req) throws JSONException {
        JSONObject e = find("enquiries", "enquiryid", req.optString("enquiryid"));
        if (e == null || !sameSchool(e, req)) {
            return status("no such enquiry");
        }
        e.put("handledby", (req.optString("fname") + " " + req.optString("lname")).trim());
        e.put("handledbyid", req.optString("id"));
        return ok();
    }

    private static JSONObject postComplaint(JSONObject req) throws JSONException {
        JSONObject c = new JSONObject();
        c.put("complaintid", nextId("complaints", "complaintid"));
        for (String f : new String[]{"schooldetails", "classid", "classtitle", "section", "rollno", "fname", "lname",
                "subject", "description"}) {
            c.put(f, req.optString(f));
        }
        c.put("studentname", (req.optString("fname") + " " + req.optString("lname")).trim());
        c.put("parentmobno", req.optString("mobno"));
        c.put("forwardedby", "Parent");
        c.put("timestamp", now());
        add("complaints", c);
        return ok().put("complaintid", c.getString("complaintid"));
    }

    /** The polls of the class, given (with the roll number's answer) or not yet given (answer ""). */
    private static JSONObject polls(JSONObject req, boolean given) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : select("polls", p -> sameSchool(p, req) && is(p, "classid", req.optString("classid")), true)) {
            String answer = null;
            for (JSONObject a : items("pollanswers")) {
                if (is(a, "pollid", p.optString("pollid")) && is(a, "rollno", req.optString("rollno"))) {
                    answer = a.optString("answer");
                }
            }
            if (given == (answer != null)) {
                list.add(copy(p).put("answer", answer == null ? "" : answer));
            }
        }
        return reply("polls", list);
    }

    // ---- store helpers ----

    private static void add(String kind, JSONObject item) {
        items(kind);
        data.optJSONArray(kind).put(item);
    }

    private static List<JSONObject> items(String kind) {
        JSONArray a = data.optJSONArray(kind);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(kind, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optJSONObject(i));
        }
        return list;
    }

    /** The items of a kind that pass, in store order or newest (last stored) first. */
    private static List<JSONObject> select(String kind, Predicate<JSONObject> test, boolean newestFirst) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items(kind)) {
            if (test.test(item)) {
                list.add(item);
            }
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    private static JSONObject find(String kind, String field, String value) {
        for (JSONObject item : items(kind)) {
            if (is(item, field, value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean is(JSONObject item, String field, String value) {
        return item.optString(field).equals(value);
    }

    private static boolean sameSchool(JSONObject item, JSONObject req) {
        return is(item, "schooldetails", req.optString("schooldetails"));
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static String nextId(String kind, String field) {
        int max = 0;
        for (JSONObject item : items(kind)) {
            int n = number(item.optString(field));
            max = n == Integer.MAX_VALUE ? max : Math.max(max, n);
        }
        return String.valueOf(max + 1);
    }

    /** Page n (1-based, 10 a page) of a list; page 1 when pageno is missing. */
    private static List<JSONObject> page(List<JSONObject> list, String pageno) {
        int n = number(pageno) == Integer.MAX_VALUE ? 1 : Math.max(1, number(pageno));
        int from = Math.min(list.size(), (n - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /**
     * Keeps the Base64 image text (a PNG, line breaks allowed) of an item and marks the item's
     * "image" as "available"; with no text the item's image is "notavailable" unless it has one.
     */
    private static void keepImage(String kind, JSONObject item, String base64) {
        String key = IMAGE_KINDS.get(kind)[0] + "/" + item.optString(IMAGE_KINDS.get(kind)[1]);
        if (!base64.isEmpty()) {
            images.put(key, Base64.getMimeDecoder().decode(base64));
        }
        try {
            item.put("image", images.containsKey(key) ? "available" : "notavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Base64 text of a request's image; "" when there is none (missing, null or empty). */
    private static String img(JSONObject req) {
        return req.isNull("img") ? "" : req.optString("img");
    }

    private static JSONObject copy(JSONObject item) throws JSONException {
        return new JSONObject(item.toString());
    }

    private static JSONObject reply(String name, List<JSONObject> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject item : list) {
            a.put(item);
        }
        return ok().put(name, a);
    }

    private static JSONObject ok() throws JSONException {
        return status("success");
    }

    private static JSONObject status(String word) {
        try {
            return new JSONObject().put("status", word);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
