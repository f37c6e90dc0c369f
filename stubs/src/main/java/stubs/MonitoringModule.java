// Stand-in for the automation server's monitoring module (not to be had here): it publishes TriggerService where
// mate4j's TM looks it up and prints each call with its infoMap, and it takes the form posts of TM.sendLog and
// TM.sendMethod on a loopback URL and prints their fields.
package stubs;

import com.elrotra.autotest.mate4j.service.TriggerService;
import com.elrotra.autotest.mate4j.servlet.ServerResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * {@code java stubs.MonitoringModule [form port]}: TriggerService at TriggerService.DEFAULT_URL, the form posts at
 * http://127.0.0.1:&lt;form port, default 9996&gt;/.
 */
public class MonitoringModule {

	static PrintStream out = System.out;

	@WebService(serviceName = "TriggerServiceImplService", targetNamespace = "http://trigger.listener.autotest.elrotra.com/",
			endpointInterface = "com.elrotra.autotest.mate4j.service.TriggerService")
	public static class TriggerServiceImpl implements TriggerService {

		private static void print(String call, ServerResponse response) {
			out.println("TriggerService." + call + " " + new TreeMap<>(response.getInfoMap()));
		}

		@Override
		public void sendTrigger(ServerResponse serverResponse) {
			print("sendTrigger", serverResponse);
		}

		@Override
		public void sendInput(ServerResponse serverResponse) {
			print("sendInput", serverResponse);
		}

		@Override
		public void checkPoint(ServerResponse serverResponse) {
			print("checkPoint", serverResponse);
		}

		@Override
		public void requestIn(ServerResponse serverResponse) {
			print("requestIn", serverResponse);
		}

		@Override
		public void responseOut(ServerResponse serverResponse) {
			print("responseOut", serverResponse);
		}
	}

	public static void main(String[] args) throws IOException {
		Endpoint.publish(TriggerService.DEFAULT_URL, new TriggerServiceImpl());
		out.println("TriggerService published at " + TriggerService.DEFAULT_URL);
		HttpServer forms = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 9996), 0);
		forms.createContext("/", ex -> {
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			out.println("POST " + ex.getRequestURI().getPath() + " " + fields);
			byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, ok.length);
			ex.getResponseBody().write(ok);
			ex.close();
		});
		forms.start();
		out.println("Form posts taken at http://127.0.0.1:" + forms.getAddress().getPort() + "/");
	}
}
