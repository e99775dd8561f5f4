/*
 * Stand-in for the app's web server, which can't be had here: on a loopback port it serves
 * POST /appmsg/cms/public/api/sendToken, keeps the tokens it received and answers
 * {"success": true} when the body holds a non-empty token, else {"success": false}.
 * The app's fixed endpoint (http://app-site.example) reaches it through the JVM's proxy setting:
 * http.proxyHost=127.0.0.1 and http.proxyPort=getPort().
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer
{
	private final HttpServer httpServer;
	private final List<String> tokens = new CopyOnWriteArrayList<String>();

	public AppServer() throws IOException
	{
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		httpServer.createContext("/appmsg/cms/public/api/sendToken", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				int status = 405;
				String answer = "";
				if ("POST".equals(exchange.getRequestMethod()))
				{
					String token = null;
					try
					{
						JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
						token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : null;
					}
					catch (RuntimeException e)
					{
						token = null;
					}
					boolean success = token != null && token.length() > 0;
					if (success) tokens.add(token);
					status = 200;
					answer = "{\"success\": " + success + "}";
				}
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	public AppServer start()
	{
		httpServer.start();
		return this;
	}

	public int getPort()
	{
		return httpServer.getAddress().getPort();
	}

	/** The tokens received so far, in order. */
	public List<String> getTokens()
	{
		return tokens;
	}

	public void stop()
	{
		httpServer.stop(0);
	}
}
