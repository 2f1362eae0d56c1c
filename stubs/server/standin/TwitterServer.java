// Stand-in for Twitter's API (its servers can't be had here), for the real twitter4j client, which
// reaches it through the twitter4j.* settings only. OAuth 1.0a as twitter4j runs it: a request
// token; a sign-in page that approves at once, as one user, and goes on to the callback with a
// verifier; an access token "<userId>-..." for that verifier. Then users/show.json, and
// statuses/update.json, which keeps each user's statuses and refuses a repeated one as Twitter
// does. Signatures are not checked. Start it by itself: java standin.TwitterServer [port] (8081)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TwitterServer {
	private final Map<String, String> callbacks = new HashMap<>();
	private final Map<String, String> verifiers = new HashMap<>();
	private final Map<String, Long> approvals = new HashMap<>();
	private final Map<String, Long> users = new HashMap<>();
	private final Map<Long, List<String>> statuses = new HashMap<>();
	private long nextUserId = 1000;
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		start(port);
		System.out.println("Twitter stand-in on port " + port);
	}

	public static TwitterServer start(int port) throws IOException {
		TwitterServer twitterServer = new TwitterServer();
		twitterServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		twitterServer.server.createContext("/", twitterServer::handle);
		twitterServer.server.start();
		return twitterServer;
	}

	public void stop() {
		server.stop(0);
	}

	/** The statuses that have been posted, by all users. */
	public synchronized List<String> statuses() {
		List<String> all = new ArrayList<>();
		for (List<String> list : statuses.values()) {
			all.addAll(list);
		}
		return all;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = JokesServer.form(exchange.getRequestURI().getRawQuery());
		p.putAll(JokesServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null && authorization.startsWith("OAuth ")) {
			for (String pair : authorization.substring(6).split(",\\s*")) {
				String[] kv = pair.split("=", 2);
				p.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
			}
		}
		String token = p.get("oauth_token");
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "text/plain";
		String body = "";
		if (path.endsWith("/oauth/request_token")) {
			String requestToken = "rt" + UUID.randomUUID().toString().replace("-", "");
			callbacks.put(requestToken, p.get("oauth_callback"));
			body = "oauth_token=" + requestToken + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
		} else if (path.endsWith("/oauth/authenticate") && callbacks.containsKey(token)) {
			String verifier = UUID.randomUUID().toString().replace("-", "");
			verifiers.put(token, verifier);
			approvals.putIfAbsent(token, nextUserId++);
			exchange.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			status = 302;
		} else if (path.endsWith("/oauth/access_token") && p.get("oauth_verifier") != null
				&& p.get("oauth_verifier").equals(verifiers.get(token))) {
			// The verifier is not removed once used, so one request token can be traded for access
			// tokens again and again, all for the same user id, where Twitter spends a request
			// token when it is exchanged.
			long userId = approvals.get(token);
			String accessToken = userId + "-" + UUID.randomUUID().toString().replace("-", "");
			users.put(accessToken, userId);
			body = "oauth_token=" + accessToken + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + userId
					+ "&screen_name=user" + userId;
		} else if (!users.containsKey(token)) {
			status = 401;
			type = "application/json";
			body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
		} else if (path.endsWith("/users/show.json")) {
			type = "application/json";
			// Only user_id is read, so a lookup by screen_name alone fails here, and any number
			// gets a made-up user where Twitter answers an unknown user with an error.
			body = user(Long.parseLong(p.get("user_id")));
		} else if (path.endsWith("/statuses/update.json")) {
			type = "application/json";
			long userId = users.get(token);
			List<String> posted = statuses.computeIfAbsent(userId, k -> new ArrayList<>());
			if (posted.contains(p.get("status"))) {
				status = 403;
				body = "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}";
			} else {
				posted.add(p.get("status"));
				// The status carries only id, text and user, and the id is a clock reading rather
				// than a Twitter-style id.
				body = "{\"id\":" + System.nanoTime() + ",\"text\":" + org.json.JSONObject.quote(p.get("status"))
						+ ",\"user\":" + user(userId) + "}";
			}
		} else {
			status = 404;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String user(long userId) {
		return "{\"id\":" + userId + ",\"id_str\":\"" + userId + "\",\"name\":\"User " + userId
				+ "\",\"screen_name\":\"user" + userId + "\"}";
	}
}
