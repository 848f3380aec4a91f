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
import java.util.Comparator;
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
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(DIR + "server.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagerFactory.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.3", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		StubServer handler = new StubServer();
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0),
				HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0), https }) {
			server.createContext("/", handler);
			server.start();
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
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = null;
		byte[] body = null;
		if (path.startsWith("/files/") && !path.contains("..")) {
			Path file = Paths.get(DIR + path);
			if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				type = URLConnection.guessContentTypeFromName(path);
			}
		} else {
			Map<String, String> params = readParams(exchange);
			type = "application/json;charset=UTF-8";
			synchronized (StubServer.class) {
				String text = answer(path, params);
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
			}
		}
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String all = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + query;
		Map<String, String> params = new HashMap<>();
		for (String pair : all.split("&")) {
			int separator = pair.indexOf('=');
			if (separator > 0)
				params.put(URLDecoder.decode(pair.substring(0, separator), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	static String answer(String path, Map<String, String> params) {
		if (path.equals("/app/update-date.json"))
			return data.containsKey("date") ? new JSONObject().fluentPut("date", data.get("date")).toJSONString() : "";
		if (path.equals("/app/android-config.json"))
			return data.getJSONObject("config").toJSONString();
		if (!path.startsWith("/mlds/"))
			return null;
		JSONObject envelope = new JSONObject();
		try {
			Object payload = api(path.substring(6), params);
			if (payload == null)
				return null;
			envelope.fluentPut("status", "1").fluentPut("msg", "").fluentPut("data", payload);
		} catch (RuntimeException e) {
			envelope.fluentPut("status", "0").fluentPut("msg", e.getMessage());
		}
		return envelope.toJSONString();
	}

	static Object api(String path, Map<String, String> params) {
		String id = params.get("id");
		switch (path) {
		case "user/login": {
			JSONObject user = account(params);
			if (empty(params.get("password")) || !params.get("password").equals(user.getString("password")))
				throw new IllegalArgumentException("Wrong password");
			return copy(user, "login_name", "password", "user_phone", "user_email", "person");
		}
		case "user/loadSiteAddr":
			return result("siteAddr", must(get(data.getJSONObject("config").getJSONArray("sites"), "name", params.get("org")),
					params.get("org")).get("murl"));
		case "user/findAccount": {
			JSONObject user = account(params);
			return new JSONObject().fluentPut("company_id", user.get("company_id"))
					.fluentPut("user_phone", user.get("user_phone")).fluentPut("user_email", user.get("user_email"));
		}
		case "user/resetPassword": {
			JSONObject user = account(params);
			if (empty(params.get("password"))
					|| empty(user.getString("0".equals(params.get("type")) ? "user_phone" : "user_email")))
				throw new IllegalArgumentException("Password not reset");
			user.put("password", params.get("password"));
			return result("result", "1");
		}
		case "user/personalInfo":
			return user(params).get("person");
		case "sys/loadIndexLayout":
			if (data.get("layout") == null)
				throw new IllegalArgumentException("No layout");
			return result("list", data.get("layout"));
		case "sys/findMoreMyRequiredList": {
			List<Object> rows = new ArrayList<>();
			for (Object row : data.getJSONArray("required")) {
				JSONArray required = (JSONArray) row;
				JSONObject item = find(required.getString(0), required.getString(1));
				if (required.getString(2).equals(params.get("status")))
					rows.add(new JSONObject().fluentPut("my_id", required.get(1)).fluentPut("type", required.get(0))
							.fluentPut("name", item.get("name")).fluentPut("cover", item.get("cover")));
			}
			return page(rows, params);
		}
		case "subject/subjectList":
		case "topic/myTopicList": {
			List<JSONObject> topics = new ArrayList<>();
			for (Object topic : data.getJSONArray("topic"))
				if (path.startsWith("subject") || user(params).get("my_id").equals(((JSONObject) topic).get("user")))
					topics.add((JSONObject) topic);
			if ("hot".equals(params.get("order")))
				topics.sort(new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject first, JSONObject second) {
						return second.getInteger("hot") - first.getInteger("hot");
					}
				});
			List<Object> rows = new ArrayList<>();
			for (JSONObject topic : topics)
				rows.add(copy(topic, "items", "hot", "user"));
			return page(rows, params);
		}
		case "subject/findSubjectInfo":
			return copy(find("topic", id), "items", "hot", "user");
		case "subject/detailList": {
			List<Object> rows = new ArrayList<>();
			for (Object itemId : find("topic", id).getJSONArray("items")) {
				JSONObject course = get(data.getJSONArray("course"), "my_id", itemId);
				JSONObject item = course == null ? find("doc", (String) itemId) : course;
				rows.add(new JSONObject().fluentPut("my_id", itemId).fluentPut("name", item.get("name"))
						.fluentPut("reference_type", course == null ? "1" : "0").fluentPut("client_type", item.get("client_type")));
			}
			return page(rows, params);
		}
		case "train/class/classDetail": {
			JSONObject trainClass = find("train", id);
			JSONObject detail = copy(trainClass, "members", "teachers", "schedules", "lecturers", "full", "approval");
			JSONArray list = new JSONArray();
			for (Object lecturer : trainClass.getJSONArray("lecturers"))
				list.add(find("lecturer", (String) lecturer));
			String uid = user(params).getString("my_id");
			JSONArray teachers = trainClass.getJSONArray("teachers");
			return detail.fluentPut("list", list).fluentPut("user_status", status(trainClass, uid))
					.fluentPut("identity", teachers != null && teachers.contains(uid) ? "2" : "1");
		}
		case "train/class/apply":
		case "train/class/applyConfirm": {
			JSONObject trainClass = find("train", id), members = trainClass.getJSONObject("members");
			String uid = user(params).getString("my_id"), status = status(trainClass, uid), outcome;
			if ("3".equals(status))
				outcome = "3";
			else if (path.endsWith("Confirm"))
				outcome = "4".equals(status) ? "1" : "2".equals(status) || "1".equals(status) && !closed(trainClass) ? "2" : "0";
			else
				outcome = closed(trainClass) ? "0" : "1";
			if (outcome.equals("1") || outcome.equals("2"))
				members.put(uid, outcome.equals("1") ? "3" : "2");
			return result("result", outcome);
		}
		case "train/class/classList": {
			String uid = user(params).getString("my_id");
			JSONArray rows = new JSONArray();
			for (Object row : data.getJSONArray("train")) {
				JSONObject trainClass = (JSONObject) row;
				if ("my".equals(params.get("type")) ? trainClass.getJSONObject("members").containsKey(uid) : !closed(trainClass))
					rows.add(result("my_id", trainClass.get("my_id")).fluentPut("name", trainClass.get("name")));
			}
			return rows;
		}
		case "train/schedule/scheduleList": {
			JSONArray schedules = find("train", id).getJSONArray("schedules");
			return schedules == null ? new JSONArray() : schedules;
		}
		case "train/class/classmateList": {
			JSONArray mates = new JSONArray();
			JSONObject members = must(get(data.getJSONArray("train"), "community_id", id), id).getJSONObject("members");
			for (Map.Entry<String, Object> member : members.entrySet())
				if ("3".equals(member.getValue()))
					mates.add(result("my_id", member.getKey()).fluentPut("name", find("user", member.getKey()).get("name")));
			return mates;
		}
		case "train/paper/viewExamStatus":
			return result("exam_status", find("exam", id).get("exam_status"));
		case "train/exam/canExam":
			return result("result", find("exam", id).get("can"));
		case "train/survey/canAssessment": {
			JSONObject survey = find("survey", params.get("a"));
			return result("result", survey.get("can")).fluentPut("url", survey.get("url")).fluentPut("name", survey.get("name"));
		}
		case "community/talkList":
			return page(talks(id), params);
		case "community/sendTalk": {
			JSONArray talks = talks(id);
			if (empty(params.get("content")))
				throw new IllegalArgumentException("Empty talk");
			talks.add(0, new JSONObject().fluentPut("my_id", id + "." + talks.size()).fluentPut("name", user(params).get("name"))
					.fluentPut("content", params.get("content")));
			return result("result", "1");
		}
		case "course/offlineUpload":
			if (empty(params.get("data")))
				throw new IllegalArgumentException("No rows");
			user(params);
			if (!data.containsKey("uploads"))
				data.put("uploads", new JSONArray());
			data.getJSONArray("uploads").add(params.get("data"));
			return result("result", "1");
		}
		String table = DETAILS.get(path);
		return table == null ? null : find(table, id);
	}

	static final Map<String, String> DETAILS = Map.of("course/scorm/scormCategoryList", "course", "doc/docDetail", "doc",
			"exam/examDetail", "exam", "gensee/getGenseeDetail", "gensee", "path/pathDetail", "path",
			"question/questionDetail", "question", "question/talkDetail", "discuss", "survey/surveyBrief", "survey",
			"train/class/teacherDetail", "lecturer");

	/** The user's sign-up status in the class; one who is not a member of a class that needs approval has "1". */
	static String status(JSONObject trainClass, String uid) {
		String status = trainClass.getJSONObject("members").getString(uid);
		return status != null ? status : trainClass.containsKey("approval") ? "1" : "";
	}

	static boolean closed(JSONObject trainClass) {
		return trainClass.containsKey("full") || "3".equals(trainClass.getString("class_status"));
	}

	static JSONObject get(JSONArray rows, String key, Object value) {
		for (Object row : rows)
			if (value != null && value.equals(((JSONObject) row).get(key)))
				return (JSONObject) row;
		return null;
	}

	static JSONObject must(JSONObject row, Object id) {
		if (row == null)
			throw new IllegalArgumentException("Not found: " + id);
		return row;
	}

	static JSONObject find(String table, String id) {
		return must(get(data.getJSONArray(table), "my_id", id), id);
	}

	static JSONObject user(Map<String, String> params) {
		return find("user", params.get("user_id"));
	}

	static JSONObject account(Map<String, String> params) {
		for (Object row : data.getJSONArray("user")) {
			JSONObject user = (JSONObject) row;
			if (user.get("org_name").equals(params.get("org")) && user.get("login_name").equals(params.get("login_name")))
				return user;
		}
		throw new IllegalArgumentException("Unknown account");
	}

	static JSONArray talks(String id) {
		JSONArray talks = data.getJSONObject("community").getJSONArray(id);
		if (talks == null)
			throw new IllegalArgumentException("Unknown community");
		return talks;
	}

	static JSONArray page(List<Object> rows, Map<String, String> params) {
		int size = Integer.parseInt(params.getOrDefault("rows", "10"));
		int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * size;
		return new JSONArray(rows.subList(Math.min(Math.max(from, 0), rows.size()), Math.min(from + size, rows.size())));
	}

	static JSONObject copy(JSONObject row, String... drop) {
		JSONObject copied = new JSONObject(new HashMap<>(row));
		for (String key : drop)
			copied.remove(key);
		return copied;
	}

	static JSONObject result(String key, Object value) {
		return new JSONObject().fluentPut(key, value);
	}

	static boolean empty(String text) {
		return text == null || text.isEmpty();
	}
}
