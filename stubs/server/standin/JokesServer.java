// Stand-in for the jokes web service that the app reads (its server can't be had here). It loads
// categories, subcategories and jokes from a JSON data file and works out every answer from them:
// pages, sorts, today / this week / this month counted back from the newest joke in the data,
// trending subcategories, search, random jokes and votes. Start it by itself with
//   java standin.JokesServer [data file] [port]   (defaults: stubs/jokes.json, 80)
// or in-process with JokesServer.start(dataFile, port).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JokesServer {
	static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter ADDED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static class Category {
		String id, name;
		List<Subcat> subcats = new ArrayList<>();
	}

	static class Subcat {
		String id, name;
		Category category;
	}

	static class Joke {
		String id, added, text, author;
		double score;
		LocalDateTime at;
		Subcat subcat;
	}

	private final List<Category> categories = new ArrayList<>();
	private final Map<String, Subcat> subcats = new LinkedHashMap<>();
	private final List<Joke> jokes = new ArrayList<>();
	private final Set<String> sessions = new HashSet<>();
	private final Random random = new Random();
	private LocalDateTime newest = LocalDateTime.MIN;
	private Joke lastRandom;
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		String data = args.length > 0 ? args[0] : "stubs/jokes.json";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(data, port);
		System.out.println("Jokes stand-in serving " + data + " on port " + port);
	}

	public static JokesServer start(String dataFile, int port) throws IOException, JSONException {
		JokesServer jokesServer = new JokesServer();
		jokesServer.load(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
		jokesServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		jokesServer.server.createContext("/", jokesServer::handle);
		jokesServer.server.start();
		return jokesServer;
	}

	public void stop() {
		server.stop(0);
	}

	private void load(JSONObject data) throws JSONException {
		JSONArray cats = data.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			Category category = new Category();
			category.id = c.getString("id");
			category.name = c.getString("name");
			JSONArray subs = c.getJSONArray("subcats");
			for (int j = 0; j < subs.length(); j++) {
				Subcat subcat = new Subcat();
				subcat.id = subs.getJSONObject(j).getString("id");
				subcat.name = subs.getJSONObject(j).getString("name");
				subcat.category = category;
				category.subcats.add(subcat);
				subcats.put(subcat.id, subcat);
			}
			categories.add(category);
		}
		JSONArray list = data.getJSONArray("jokes");
		for (int i = 0; i < list.length(); i++) {
			JSONObject j = list.getJSONObject(i);
			Joke joke = new Joke();
			joke.id = j.getString("id");
			joke.added = j.getString("added");
			joke.at = LocalDateTime.parse(joke.added, ADDED);
			joke.text = j.getString("text");
			joke.author = j.getString("author");
			joke.score = j.getDouble("score");
			joke.subcat = subcats.get(j.getString("subcat"));
			jokes.add(joke);
			if (joke.at.isAfter(newest)) {
				newest = joke.at;
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject answer;
		try {
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			String[] p = exchange.getRequestURI().getPath().replaceFirst("^/(jsonreq/)?", "").split("/");
			String sort = query.get("sort");
			int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
			String route = p[0] + (p.length > 1 ? "/" + p[1] : "");
			if (exchange.getRequestMethod().equals("POST") && route.equals("vote")) {
				answer = vote(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else if (route.equals("hot")) {
				answer = page(within(30), "hot", page);
			} else if (route.equals("hot/today") || route.equals("new/today")) {
				answer = page(within(1), p[0], Integer.parseInt(p[2]));
			} else if (route.equals("hot/this-week")) {
				answer = page(within(7), "hot", Integer.parseInt(p[2]));
			} else if (route.equals("hot/all-time")) {
				answer = page(jokes, "hot", Integer.parseInt(p[2]));
			} else if (route.equals("all-jokes")) {
				answer = page(jokes, sort, page).put("trendingSubcats", trending());
			} else if (route.equals("categories")) {
				answer = new JSONObject().put("categories", categories());
			} else if (p[0].equals("category")) {
				answer = new JSONObject().put("category", new JSONObject().put("subcats", category(p[1], sort)));
			} else if (route.equals("subcategory/view")) {
				answer = page(ofSubcat(p[2], null), sort, page);
			} else if (route.equals("random")) {
				answer = new JSONObject().put("joke", json(randomJoke()));
			} else if (route.equals("joke/view")) {
				answer = new JSONObject().put("joke", json(joke(p[2])));
			} else if (route.equals("getjokes/similar")) {
				Joke joke = joke(p[2]);
				answer = page(ofSubcat(joke.subcat.id, joke), "hot", 1);
			} else if (route.equals("search")) {
				answer = new JSONObject().put("results", new JSONObject().put("jokes", jokes(sorted(search(query.get("q")), sort))));
			} else {
				throw new IllegalArgumentException("no such page");
			}
			answer.put("sessionId", newSession());
		} catch (Exception e) {
			status = e instanceof IllegalStateException ? 404 : 400;
			answer = new JSONObject();
			try {
				answer.put("error", String.valueOf(e.getMessage()));
			} catch (JSONException ignored) {
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String newSession() {
		String session = UUID.randomUUID().toString();
		sessions.add(session);
		return session;
	}

	/** POST /vote: moves the stored score by 0.2 for a joke and a session that this server issued. */
	private synchronized JSONObject vote(Map<String, String> form) throws JSONException {
		String way = form.get("way");
		if (!sessions.contains(form.get("s")) || form.get("x") == null || form.get("template") == null
				|| !("up".equals(way) || "down".equals(way))) {
			throw new IllegalArgumentException("vote needs id, way, s (an issued sessionId), x and template");
		}
		Joke joke = joke(form.get("id"));
		joke.score = Math.round((joke.score + ("up".equals(way) ? 0.2 : -0.2)) * 100) / 100.0;
		return new JSONObject().put("id", joke.id).put("score", joke.score);
	}

	private synchronized Joke joke(String id) {
		for (Joke joke : jokes) {
			if (joke.id.equals(id)) {
				return joke;
			}
		}
		throw new IllegalStateException("no joke " + id);
	}

	/** Never the same joke twice in a row, so that "another" joke is another one. */
	private synchronized Joke randomJoke() {
		Joke joke;
		do {
			joke = jokes.get(random.nextInt(jokes.size()));
		} while (joke == lastRandom && jokes.size() > 1);
		return lastRandom = joke;
	}

	private synchronized List<Joke> where(Predicate<Joke> test) {
		List<Joke> list = new ArrayList<>();
		for (Joke joke : jokes) {
			if (test.test(joke)) {
				list.add(joke);
			}
		}
		return list;
	}

	private List<Joke> within(int days) {
		return where(joke -> joke.at.isAfter(newest.minusDays(days)));
	}

	private List<Joke> ofSubcat(String subcatId, Joke except) {
		if (!subcats.containsKey(subcatId)) {
			throw new IllegalStateException("no subcategory " + subcatId);
		}
		return where(joke -> joke.subcat.id.equals(subcatId) && joke != except);
	}

	/** The jokes whose text holds every word of the query, in any case; none for an empty query. */
	private List<Joke> search(String q) {
		String[] words = q == null ? new String[] { "" } : q.trim().toLowerCase().split("\\s+");
		if (words[0].isEmpty()) {
			return new ArrayList<>();
		}
		return where(joke -> Arrays.stream(words).allMatch(joke.text.toLowerCase()::contains));
	}

	private static List<Joke> sorted(List<Joke> list, String sort) {
		Comparator<Joke> order;
		switch (sort == null ? "hot" : sort) {
		case "suck":
			order = Comparator.comparingDouble(j -> j.score);
			break;
		case "new":
			order = Comparator.comparing((Joke j) -> j.at).reversed();
			break;
		case "old":
			order = Comparator.comparing(j -> j.at);
			break;
		case "long":
			order = Comparator.comparingInt((Joke j) -> j.text.length()).reversed();
			break;
		case "short":
			order = Comparator.comparingInt(j -> j.text.length());
			break;
		default:
			order = Comparator.comparingDouble((Joke j) -> j.score).reversed();
		}
		List<Joke> copy = new ArrayList<>(list);
		copy.sort(order);
		return copy;
	}

	private synchronized JSONObject page(List<Joke> list, String sort, int page) throws JSONException {
		List<Joke> all = sorted(list, sort);
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return new JSONObject().put("pages", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE))
				.put("jokes", jokes(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
	}

	private static JSONArray jokes(List<Joke> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Joke joke : list) {
			array.put(json(joke));
		}
		return array;
	}

	private static JSONObject json(Joke joke) throws JSONException {
		return new JSONObject().put("id", joke.id).put("added", joke.added).put("text", joke.text)
				.put("author", joke.author).put("score", joke.score).put("subcatName", joke.subcat.name)
				.put("catId", joke.subcat.category.id).put("catName", joke.subcat.category.name)
				.put("jokeUrl", "http://www.sickipedia.org/joke/view/" + joke.id);
	}

	/** A subcategory's jokes: all, today, this week; and its newest joke. */
	static class Counts {
		int total, today, week;
		LocalDateTime latest = LocalDateTime.MIN;
	}

	private Counts counts(Subcat subcat) {
		Counts counts = new Counts();
		for (Joke joke : jokes) {
			if (joke.subcat == subcat) {
				counts.total++;
				counts.today += joke.at.isAfter(newest.minusDays(1)) ? 1 : 0;
				counts.week += joke.at.isAfter(newest.minusDays(7)) ? 1 : 0;
				counts.latest = joke.at.isAfter(counts.latest) ? joke.at : counts.latest;
			}
		}
		return counts;
	}

	private static JSONObject subcatJson(String id, String name, int total, int today) throws JSONException {
		return new JSONObject().put("id", id).put("name", name).put("jokesTotal", total).put("jokesToday", today);
	}

	private synchronized JSONArray categories() throws JSONException {
		JSONArray array = new JSONArray();
		for (Category category : categories) {
			int total = 0, today = 0;
			for (Subcat subcat : category.subcats) {
				Counts c = counts(subcat);
				total += c.total;
				today += c.today;
			}
			array.put(subcatJson(category.id, category.name, total, today));
		}
		return array;
	}

	/** Subcategories with jokes in the newest week, the most such jokes first. */
	private synchronized JSONArray trending() throws JSONException {
		List<Subcat> list = new ArrayList<>();
		Map<Subcat, Counts> counts = new HashMap<>();
		for (Subcat subcat : subcats.values()) {
			counts.put(subcat, counts(subcat));
			if (counts.get(subcat).week > 0) {
				list.add(subcat);
			}
		}
		list.sort(Comparator.comparingInt((Subcat s) -> counts.get(s).week).reversed());
		return subcatArray(list, counts);
	}

	/** A category's subcategories: by name, or nj (most jokes), nt (most today), lu (latest joke). */
	private synchronized JSONArray category(String id, String sort) throws JSONException {
		Category category = null;
		for (Category c : categories) {
			category = c.id.equals(id) ? c : category;
		}
		if (category == null) {
			throw new IllegalStateException("no category " + id);
		}
		Map<Subcat, Counts> counts = new HashMap<>();
		for (Subcat subcat : category.subcats) {
			counts.put(subcat, counts(subcat));
		}
		Comparator<Subcat> order = Comparator.comparing(s -> s.name);
		if ("nj".equals(sort)) {
			order = Comparator.comparingInt((Subcat s) -> counts.get(s).total).reversed();
		} else if ("nt".equals(sort)) {
			order = Comparator.comparingInt((Subcat s) -> counts.get(s).today).reversed();
		} else if ("lu".equals(sort)) {
			order = Comparator.comparing((Subcat s) -> counts.get(s).latest).reversed();
		}
		List<Subcat> list = new ArrayList<>(category.subcats);
		list.sort(order);
		return subcatArray(list, counts);
	}

	private static JSONArray subcatArray(List<Subcat> list, Map<Subcat, Counts> counts) throws JSONException {
		JSONArray array = new JSONArray();
		for (Subcat subcat : list) {
			array.put(subcatJson(subcat.id, subcat.name, counts.get(subcat).total, counts.get(subcat).today));
		}
		return array;
	}

	static Map<String, String> form(String raw) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}
}
