// Stands in for the e-learning server: the two config files, the API under http://elearning.example/mlds/ and the
// downloads under /files/, computed from data.json. Run from the project root.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Class sign-up (user_status in a class's "members", as TrainClassRoleManage reads it): "" or "0" not signed up,
 * "1" not signed up in a class that needs approval, "2" waiting for approval, "3" signed up, "4" admitted (signs in
 * by scanning the class code). A full or finished (class_status "3") class is closed. apply: signed up -> "3";
 * closed -> "0"; else "1" (status "3"). applyConfirm: signed up -> "3"; "4" -> "1" (status "3"); "2", or "1" in an
 * open class -> "2" (status "2"); else "0". identity: "2" for the class's teachers, else "1". classList: type "my"
 * the classes whose members hold the user, else the classes that are not closed.
 */
public class StubServer implements HttpHandler {
	static final String DIR = "stubs/server/";
	/** The data the answers come from; tests may change it, reset() reloads it. */
	public static JSONObject data;
	static boolean started;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		reset();
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(DIR + "server.p12")) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.3", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		StubServer handler = new StubServer();
		for (HttpServer s : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0),
				HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0), https }) {
			s.createContext("/", handler);
			s.start();
		}
		started = true;
	}

	public static synchronized void reset() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server: learning-portal.example on 127.0.0.2:80, elearning.example on 127.0.0.3:80 and 443");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = null;
		byte[] body = null;
		if (path.startsWith("/files/") && !path.contains("..")) {
			Path f = Paths.get(DIR + path);
			if (Files.isRegularFile(f)) {
				body = Files.readAllBytes(f);
				type = URLConnection.guessContentTypeFromName(path);
			}
		} else {
			Map<String, String> p = params(ex);
			type = "application/json;charset=UTF-8";
			synchronized (StubServer.class) {
				String text = answer(path, p);
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
			}
		}
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String all = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + query;
		Map<String, String> p = new HashMap<>();
		for (String pair : all.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static String answer(String path, Map<String, String> p) {
		if (path.equals("/app/update-date.json"))
			return new JSONObject().fluentPut("date", data.get("date")).toJSONString();
		if (path.equals("/app/android-config.json"))
			return data.getJSONObject("config").toJSONString();
		if (!path.startsWith("/mlds/"))
			return null;
		JSONObject env = new JSONObject();
		try {
			Object d = api(path.substring(6), p);
			if (d == null)
				return null;
			env.fluentPut("status", "1").fluentPut("msg", "").fluentPut("data", d);
		} catch (RuntimeException e) {
			env.fluentPut("status", "0").fluentPut("msg", e.getMessage());
		}
		return env.toJSONString();
	}

	static Object api(String path, Map<String, String> p) {
		String id = p.get("id");
		switch (path) {
		case "user/login": {
			JSONObject u = account(p);
			if (empty(p.get("password")) || !p.get("password").equals(u.getString("password")))
				throw new IllegalArgumentException("Wrong password");
			return copy(u, "login_name", "password", "user_phone", "user_email", "person");
		}
		case "user/loadSiteAddr":
			return result("siteAddr", must(get(data.getJSONObject("config").getJSONArray("sites"), "name", p.get("org")),
					p.get("org")).get("murl"));
		case "user/findAccount": {
			JSONObject u = account(p);
			return new JSONObject().fluentPut("company_id", u.get("company_id"))
					.fluentPut("user_phone", u.get("user_phone")).fluentPut("user_email", u.get("user_email"));
		}
		case "user/resetPassword": {
			JSONObject u = account(p);
			if (empty(p.get("password")) || empty(u.getString("0".equals(p.get("type")) ? "user_phone" : "user_email")))
				throw new IllegalArgumentException("Password not reset");
			u.put("password", p.get("password"));
			return result("result", "1");
		}
		case "user/personalInfo":
			return user(p).get("person");
		case "sys/loadIndexLayout":
			if (data.get("layout") == null)
				throw new IllegalArgumentException("No layout");
			return result("list", data.get("layout"));
		case "sys/findMoreMyRequiredList": {
			List<Object> rows = new ArrayList<>();
			for (Object o : data.getJSONArray("required")) {
				JSONArray r = (JSONArray) o;
				JSONObject item = find(r.getString(0), r.getString(1));
				if (r.getString(2).equals(p.get("status")))
					rows.add(new JSONObject().fluentPut("my_id", r.get(1)).fluentPut("type", r.get(0))
							.fluentPut("name", item.get("name")).fluentPut("cover", item.get("cover")));
			}
			return page(rows, p);
		}
		case "subject/subjectList":
		case "topic/myTopicList": {
			List<JSONObject> topics = new ArrayList<>();
			for (Object o : data.getJSONArray("topic"))
				if (path.startsWith("subject") || user(p).get("my_id").equals(((JSONObject) o).get("user")))
					topics.add((JSONObject) o);
			if ("hot".equals(p.get("order")))
				topics.sort((a, b) -> b.getInteger("hot") - a.getInteger("hot"));
			List<Object> rows = new ArrayList<>();
			for (JSONObject t : topics)
				rows.add(copy(t, "items", "hot", "user"));
			return page(rows, p);
		}
		case "subject/findSubjectInfo":
			return copy(find("topic", id), "items", "hot", "user");
		case "subject/detailList": {
			List<Object> rows = new ArrayList<>();
			for (Object o : find("topic", id).getJSONArray("items")) {
				JSONObject c = get(data.getJSONArray("course"), "my_id", o), item = c == null ? find("doc", (String) o) : c;
				rows.add(new JSONObject().fluentPut("my_id", o).fluentPut("name", item.get("name"))
						.fluentPut("reference_type", c == null ? "1" : "0").fluentPut("client_type", item.get("client_type")));
			}
			return page(rows, p);
		}
		case "train/class/classDetail": {
			JSONObject c = find("train", id), r = copy(c, "members", "teachers", "schedules", "lecturers", "full", "approval");
			JSONArray list = new JSONArray();
			for (Object l : c.getJSONArray("lecturers"))
				list.add(find("lecturer", (String) l));
			String uid = user(p).getString("my_id");
			JSONArray teachers = c.getJSONArray("teachers");
			return r.fluentPut("list", list).fluentPut("user_status", status(c, uid))
					.fluentPut("identity", teachers != null && teachers.contains(uid) ? "2" : "1");
		}
		case "train/class/apply":
		case "train/class/applyConfirm": {
			JSONObject c = find("train", id), members = c.getJSONObject("members");
			String uid = user(p).getString("my_id"), s = status(c, uid), r;
			if ("3".equals(s))
				r = "3";
			else if (path.endsWith("Confirm"))
				r = "4".equals(s) ? "1" : "2".equals(s) || "1".equals(s) && !closed(c) ? "2" : "0";
			else
				r = closed(c) ? "0" : "1";
			if (r.equals("1") || r.equals("2"))
				members.put(uid, r.equals("1") ? "3" : "2");
			return result("result", r);
		}
		case "train/class/classList": {
			String uid = user(p).getString("my_id");
			JSONArray rows = new JSONArray();
			for (Object o : data.getJSONArray("train")) {
				JSONObject c = (JSONObject) o;
				if ("my".equals(p.get("type")) ? c.getJSONObject("members").containsKey(uid) : !closed(c))
					rows.add(result("my_id", c.get("my_id")).fluentPut("name", c.get("name")));
			}
			return rows;
		}
		case "train/schedule/scheduleList": {
			JSONArray s = find("train", id).getJSONArray("schedules");
			return s == null ? new JSONArray() : s;
		}
		case "train/class/classmateList": {
			JSONArray mates = new JSONArray();
			must(get(data.getJSONArray("train"), "community_id", id), id).getJSONObject("members").forEach((uid, s) -> {
				if ("3".equals(s))
					mates.add(result("my_id", uid).fluentPut("name", find("user", uid).get("name")));
			});
			return mates;
		}
		case "train/paper/viewExamStatus":
			return result("exam_status", find("exam", id).get("exam_status"));
		case "train/exam/canExam":
			return result("result", find("exam", id).get("can"));
		case "train/survey/canAssessment": {
			JSONObject s = find("survey", p.get("a"));
			return result("result", s.get("can")).fluentPut("url", s.get("url")).fluentPut("name", s.get("name"));
		}
		case "community/talkList":
			return page(talks(id), p);
		case "community/sendTalk": {
			JSONArray talks = talks(id);
			if (empty(p.get("content")))
				throw new IllegalArgumentException("Empty talk");
			talks.add(0, new JSONObject().fluentPut("my_id", id + "." + talks.size()).fluentPut("name", user(p).get("name"))
					.fluentPut("content", p.get("content")));
			return result("result", "1");
		}
		case "course/offlineUpload":
			if (empty(p.get("data")))
				throw new IllegalArgumentException("No rows");
			user(p);
			((JSONArray) data.computeIfAbsent("uploads", k -> new JSONArray())).add(p.get("data"));
			return result("result", "1");
		}
		String table = DETAILS.get(path);
		return table == null ? null : find(table, id);
	}

	static final Map<String, String> DETAILS = Map.of("course/scorm/scormCategoryList", "course", "doc/docDetail", "doc",
			"exam/examDetail", "exam", "gensee/getGenseeDetail", "gensee", "path/pathDetail", "path",
			"question/questionDetail", "question", "question/talkDetail", "discuss", "survey/surveyBrief", "survey",
			"train/class/teacherDetail", "lecturer");

	/** The user's sign-up status in class c; one who is not a member of a class that needs approval has "1". */
	static String status(JSONObject c, String uid) {
		String s = c.getJSONObject("members").getString(uid);
		return s != null ? s : c.containsKey("approval") ? "1" : "";
	}

	static boolean closed(JSONObject c) {
		return c.containsKey("full") || "3".equals(c.getString("class_status"));
	}

	static JSONObject get(JSONArray rows, String key, Object value) {
		for (Object o : rows)
			if (value != null && value.equals(((JSONObject) o).get(key)))
				return (JSONObject) o;
		return null;
	}

	static JSONObject must(JSONObject o, Object id) {
		if (o == null)
			throw new IllegalArgumentException("Not found: " + id);
		return o;
	}

	static JSONObject find(String table, String id) {
		return must(get(data.getJSONArray(table), "my_id", id), id);
	}

	static JSONObject user(Map<String, String> p) {
		return find("user", p.get("user_id"));
	}

	static JSONObject account(Map<String, String> p) {
		for (Object o : data.getJSONArray("user")) {
			JSONObject u = (JSONObject) o;
			if (u.get("org_name").equals(p.get("org")) && u.get("login_name").equals(p.get("login_name")))
				return u;
		}
		throw new IllegalArgumentException("Unknown account");
	}

	static JSONArray talks(String id) {
		JSONArray talks = data.getJSONObject("community").getJSONArray(id);
		if (talks == null)
			throw new IllegalArgumentException("Unknown community");
		return talks;
	}

	static JSONArray page(List<Object> rows, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("rows", "10")), from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
		return new JSONArray(rows.subList(Math.min(Math.max(from, 0), rows.size()), Math.min(from + size, rows.size())));
	}

	static JSONObject copy(JSONObject o, String... drop) {
		JSONObject c = new JSONObject(new HashMap<>(o));
		for (String k : drop)
			c.remove(k);
		return c;
	}

	static JSONObject result(String key, Object value) {
		return new JSONObject().fluentPut(key, value);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
