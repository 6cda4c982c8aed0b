/*
 * Stand-in for the game's bind server at BIND_URL, which can't be had here. See README.md.
 */
package bindserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.altavio.tweibo.Error;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes the JSON that TSWeibo and SelfWeibo post, on loopback. Node 1004 binds a weibo openid of
 * one type and game to the game's uid; node 1005 asks whether such an openid is bound. Each reply
 * is {"node", "status", "state"}: RET_SUCCESS when done, RET_USER_ERROR for an openid that was never
 * bound, RET_PARAMETER_ERROR for a request that doesn't parse, lacks what its node needs or names another node.
 */
public class BindServer {
	private final HttpServer server;
	private final Map<String, String> bound = new ConcurrentHashMap<String, String>();

	public BindServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] reply = reply(request).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String reply(String request) {
		int node = 0;
		int status;
		String state;
		try {
			JSONObject json = new JSONObject(request);
			node = json.getInt("node");
			String key = json.getInt("appID") + "/" + json.getInt("wbType") + "/" + json.getString("wbOpenid");
			if (node == 1004) {
				bound.put(key, json.getString("uid"));
				status = Error.RET_SUCCESS;
				state = "bound";
			} else if (node == 1005 && bound.containsKey(key)) {
				status = Error.RET_SUCCESS;
				state = "ok";
			} else if (node == 1005) {
				status = Error.RET_USER_ERROR;
				state = "not bound";
			} else {
				status = Error.RET_PARAMETER_ERROR;
				state = "unknown node";
			}
		} catch (JSONException e) {
			status = Error.RET_PARAMETER_ERROR;
			state = "bad request";
		}
		try {
			return new JSONObject().put("node", node).put("status", status).put("state", state).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
