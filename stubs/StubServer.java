/*
 * Answers requests on localhost port 9667 from in-memory maps: logins and logouts by app key,
 * password resets that stage a random eight-character password for the account matching an email
 * until a confirm request applies it, blank 256-pixel PNG tiles, and a Strava-style redirect whose
 * tokens each validate once.
 */
package stubs;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server on port 9667: accounts, passwords and logins from its own state,
 * black PNG tiles for a tile renderer, and a stand-in for the Strava sign-in service.
 */
public class StubServer implements HttpHandler {
	public final Map<String, String[]> accounts = new HashMap<>(); // name -> name, password, email, new password
	public final Map<String, String> loggedIn = new HashMap<>(); // app key -> name
	public final Set<String> tokens = new HashSet<>();
	public final List<String> commands = new ArrayList<>();
	final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 9667), 0);

	/** Each account is "name:password:email". */
	public StubServer(String... accounts) throws IOException {
		for (String account : accounts)
			this.accounts.put(account.split(":")[0], (account + ":").split(":", 4));
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		URI uri = exchange.getRequestURI();
		for (String pair : (uri.getRawQuery() + "&").split("&"))
			q.put(pair.split("=")[0], URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), "UTF-8"));
		String[] path = uri.getPath().split("/");
		String cmd = q.get("cmd"), email = q.get("email"), reply = "error";
		String[] account = accounts.get(q.get("user"));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		switch (path[1]) {
			case "request":
				commands.add(cmd + " " + q.get("value"));
				if (!cmd.equals("login"))
					loggedIn.remove(cmd.equals("logout") ? q.get("key") : "");
				else if (account == null || !account[1].equals(q.get("password")))
					break;
				else
					loggedIn.put(q.get("key"), q.get("user"));
				reply = "ok";
				break;
			case "password":
			case "confirm":
				boolean confirm = path[1].equals("confirm");
				for (String[] a : accounts.values())
					if (a[2].equals(email) && !(confirm && a[3].isEmpty())) {
						a[1] = confirm ? a[3] : a[1];
						a[3] = confirm ? "" : UUID.randomUUID().toString().substring(0, 8);
						reply = "ok " + email;
					}
				break;
			case "tiles":
				ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", body);
				break;
			case "user":
				reply = "<h1>" + uri.getPath() + "</h1>";
				break;
			case "strava":
				if (path[2].equals("authorize")) {
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					exchange.getResponseHeaders().add("Location", q.get("redirect_uri") + "?access_token=" + token
							+ "&refresh_token=r" + token + "&athlete=1&expires_at=" + (System.currentTimeMillis() / 1000 + 21600));
					exchange.sendResponseHeaders(302, -1);
					return;
				}
				reply = tokens.remove(q.get("token")) ? "ok" : "error";
		}
		if (body.size() == 0)
			body.write((reply + "\n").getBytes());
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}
}
