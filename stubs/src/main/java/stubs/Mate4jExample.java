// Short example of an application embedding mate4j (the library's caller): Jetty with MateFilter in front of a small
// servlet, one request to an included path and one to an excluded path, then TM's own calls. Start the monitoring
// module stand-in first.
package stubs;

import com.elrotra.autotest.mate4j.TM;
import com.elrotra.autotest.mate4j.servlet.MateFilter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * {@code java stubs.Mate4jExample [form URL]} (default http://127.0.0.1:9996/).
 */
public class Mate4jExample {

	public static class HelloServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			req.getSession(true);
			resp.setContentType("text/plain");
			resp.getWriter().print("Hello from " + req.getRequestURI());
		}
	}

	public static Server startApp(String appId, String excludePaths) throws Exception {
		Server jetty = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		FilterHolder filter = new FilterHolder(MateFilter.class);
		filter.setInitParameter("appId", appId);
		filter.setInitParameter("excludePaths", excludePaths);
		context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HelloServlet()), "/*");
		jetty.setHandler(context);
		jetty.start();
		return jetty;
	}

	public static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void main(String[] args) throws Exception {
		String formUrl = args.length > 0 ? args[0] : "http://127.0.0.1:9996/";
		Server jetty = startApp("demo-app", "static, health");
		String app = "http://127.0.0.1:" + jetty.getURI().getPort();
		System.out.println("GET /orders/42: " + get(app + "/orders/42"));
		System.out.println("GET /static/logo.png: " + get(app + "/static/logo.png"));
		TM.sendInput("username", "jordan");
		TM.checkPoint();
		TM.sendLog(formUrl + "log", "INFO", "order placed");
		TM.sendLog(formUrl + "log", "WARN", "PAYMENT", "card declined");
		TM.sendMethod(formUrl + "method", "placeOrder", "42");
		Thread.sleep(2000);
		jetty.stop();
		System.exit(0);
	}
}
