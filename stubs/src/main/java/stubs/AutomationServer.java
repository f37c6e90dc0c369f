// Stand-in for the automation server (not to be had here): it loads scripts of its own plain format and runs them
// for real, case after case, by GETting each case's target; it answers the client's calls in the project's own model.
package stubs;

import com.elrotra.autotest.light.LCase;
import com.elrotra.autotest.light.LMetaData;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.LResult;
import com.elrotra.autotest.light.LStep;
import com.elrotra.autotest.light.LSuite;
import com.elrotra.autotest.light.api.Load;
import com.elrotra.autotest.light.api.Params;
import com.elrotra.autotest.light.api.Progress;
import com.elrotra.autotest.light.api.Screenshot;
import com.elrotra.autotest.light.api.Status;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Script format: one test case a line, {@code suite | case | target}, where target is an http(s) URL, a path joined
 * to Params' base URL, or {@code skip}; {@code #} starts a comment, and the first comment names the project.
 * Start: {@code java stubs.AutomationServer [port]} (default 5050), on 127.0.0.1.
 */
public class AutomationServer {

	static final int MIN_INTERVAL_MS = 500;
	static final Gson GSON = new Gson();

	private final HttpServer server;
	private final Map<String, Run> runs = new ConcurrentHashMap<>();
	private final AtomicInteger tokens = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		AutomationServer server = new AutomationServer(args.length > 0 ? Integer.parseInt(args[0]) : 5050);
		System.out.println("Automation server stand-in on http://127.0.0.1:" + server.getPort() + "/");
	}

	public AutomationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			String query = ex.getRequestURI().getQuery();
			String token = query != null && query.startsWith("token=") ? query.substring(6).trim() : null;
			Run run = token != null ? runs.get(token) : null;
			if (path.equals("/") && method.equals("GET")) {
				reply(ex, 200, "automation server stand-in");
			} else if (path.equals("/load") && method.equals("PUT")) {
				Load load = GSON.fromJson(read(ex.getRequestBody()), Load.class);
				Run loaded = Run.parse(new String(load.getFileData(), StandardCharsets.UTF_8));
				if (loaded == null) {
					reply(ex, 400, "unreadable script");
				} else {
					String newToken = "T" + tokens.incrementAndGet();
					runs.put(newToken, loaded);
					System.out.println("load: " + newToken + " (" + loaded.cases.size() + " cases)");
					reply(ex, 200, newToken);
				}
			} else if (path.equals("/status") && method.equals("GET")) {
				reply(ex, 200, GSON.toJson(run != null ? run.status() : Status.DEFAULT));
			} else if (run == null) {
				reply(ex, 404, "no script for this token");
			} else if (path.equals("/params") && method.equals("PUT")) {
				run.params = GSON.fromJson(read(ex.getRequestBody()), Params.class);
				reply(ex, 200, "OK");
			} else if (path.equals("/play") && method.equals("PUT")) {
				run.play();
				reply(ex, 200, GSON.toJson(run.progress()));
			} else if (path.equals("/pause") && method.equals("PUT")) {
				run.pause();
				reply(ex, 200, GSON.toJson(run.progress()));
			} else if (path.equals("/stop") && method.equals("PUT")) {
				run.stop();
				reply(ex, 200, GSON.toJson(run.progress()));
			} else if (path.equals("/progress") && method.equals("GET")) {
				reply(ex, 200, GSON.toJson(run.progress()));
			} else if (path.equals("/screenshot") && method.equals("GET")) {
				reply(ex, 200, GSON.toJson(run.screenshot()));
			} else if (path.equals("/report_interim") && method.equals("GET")) {
				reply(ex, 200, GSON.toJson(run.project()));
			} else {
				reply(ex, 404, "not found");
			}
		} catch (RuntimeException e) {
			reply(ex, 400, String.valueOf(e));
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** One loaded script and its run. */
	static class Run {
		final String name;
		final List<String[]> cases = new ArrayList<>();
		final String[] results;
		final long[] times;
		Params params = new Params();
		LMetaData meta = null;
		volatile String state = "load";
		volatile int done = 0;
		Thread runner = null;

		Run(String name, List<String[]> cases) {
			this.name = name;
			this.cases.addAll(cases);
			results = new String[cases.size()];
			times = new long[cases.size()];
		}

		static Run parse(String script) {
			String name = null;
			List<String[]> cases = new ArrayList<>();
			for (String line : script.split("\\R")) {
				line = line.trim();
				if (line.startsWith("#")) {
					name = name == null ? line.substring(1).trim() : name;
				} else if (!line.isEmpty()) {
					String[] parts = line.split("\\|");
					if (parts.length != 3) {
						return null;
					}
					for (int i = 0; i < 3; i++) {
						parts[i] = parts[i].trim();
						if (parts[i].isEmpty()) {
							return null;
						}
					}
					cases.add(parts);
				}
			}
			return cases.isEmpty() ? null : new Run(name == null || name.isEmpty() ? "Script" : name, cases);
		}

		synchronized void play() {
			if (state.equals("pause")) {
				state = "play";
				notifyAll();
			} else if (state.equals("load") || state.equals("stop")) {
				java.util.Arrays.fill(results, null);
				done = 0;
				meta = new LMetaData();
				meta.setBrowserName(params.getBrowser());
				meta.setReportDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				meta.setReportTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
				meta.setProductURL(params.getBaseURL() != null ? params.getBaseURL() : "");
				state = "play";
				runner = new Thread(this::runCases, "run");
				runner.setDaemon(true);
				runner.start();
			}
		}

		synchronized void pause() {
			if (state.equals("play")) {
				state = "pause";
			}
		}

		synchronized void stop() {
			if (state.equals("play") || state.equals("pause")) {
				state = "stop";
				notifyAll();
			}
		}

		private void runCases() {
			for (int i = 0; i < cases.size(); i++) {
				synchronized (this) {
					try {
						wait(Math.max(params.getInterval(), MIN_INTERVAL_MS));
						while (state.equals("pause")) {
							wait();
						}
					} catch (InterruptedException e) {
						return;
					}
					if (state.equals("stop")) {
						return;
					}
				}
				long start = System.currentTimeMillis();
				String result = check(cases.get(i)[2]);
				times[i] = System.currentTimeMillis() - start;
				results[i] = result;
				done = i + 1;
				System.out.println("case " + cases.get(i)[0] + " | " + cases.get(i)[1] + ": " + result);
			}
			state = "stop";
		}

		private String check(String target) {
			if (target.equalsIgnoreCase("skip")) {
				return "SKIP";
			}
			try {
				URL url;
				if (target.startsWith("http://") || target.startsWith("https://")) {
					url = new URL(target);
				} else if (params.getBaseURL() != null && !params.getBaseURL().trim().isEmpty()) {
					url = URI.create(params.getBaseURL().trim()).resolve(target).toURL();
				} else {
					return "FAIL";
				}
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setInstanceFollowRedirects(false);
				int code = conn.getResponseCode();
				conn.disconnect();
				return code >= 200 && code < 400 ? "PASS" : "FAIL";
			} catch (IOException | IllegalArgumentException e) {
				return "FAIL";
			}
		}

		Status status() {
			switch (state) {
			case "play":
				return new Status("play", "pause", "stop");
			case "pause":
				return new Status("pause", "play", "stop");
			case "stop":
				return new Status("stop", "load", "play", "report");
			default:
				return new Status("load", "load", "play");
			}
		}

		Progress progress() {
			return new Progress(done * 100 / cases.size(), state);
		}

		String resultOf(int i) {
			return results[i] != null ? results[i] : "NOT_RUN";
		}

		LProject project() {
			LProject project = new LProject(name);
			Map<String, LSuite> suites = new LinkedHashMap<>();
			LResult total = new LResult("", "");
			for (int i = 0; i < cases.size(); i++) {
				LSuite suite = suites.computeIfAbsent(cases.get(i)[0], s -> {
					LSuite added = new LSuite(s);
					added.setResult(new LResult("", ""));
					project.addChildObject(added);
					return added;
				});
				String result = resultOf(i);
				LCase lCase = new LCase(cases.get(i)[1]);
				lCase.setResult(new LResult(result, result));
				if (result.equals("PASS") || result.equals("FAIL")) {
					lCase.addChildObject(new LStep(cases.get(i)[2], times[i]));
				}
				suite.addChildObject(lCase);
				count(suite.getResult(), result);
				count(total, result);
			}
			for (LSuite suite : suites.values()) {
				name(suite.getResult());
			}
			project.setResult(name(total));
			project.setMeta(meta != null ? meta : new LMetaData());
			return project;
		}

		private static void count(LResult r, String result) {
			switch (result) {
			case "PASS":
				r.setPass(r.getPass() + 1);
				break;
			case "FAIL":
				r.setFail(r.getFail() + 1);
				break;
			case "SKIP":
				r.setSkip(r.getSkip() + 1);
				break;
			default:
				r.setNotRun(r.getNotRun() + 1);
			}
		}

		private static LResult name(LResult r) {
			String name = r.getFail() > 0 ? "FAIL" : r.getPass() > 0 ? "PASS" : r.getNotRun() > 0 ? "NOT_RUN" : "SKIP";
			r.setName(name);
			r.setDisplayName(name);
			return r;
		}

		Screenshot screenshot() {
			List<String> names = new ArrayList<>();
			List<byte[]> images = new ArrayList<>();
			if (params.isFailureScreenshot()) {
				for (int i = 0; i < cases.size(); i++) {
					if ("FAIL".equals(results[i])) {
						names.add(cases.get(i)[1].replaceAll("[^A-Za-z0-9_.-]", "_") + ".png");
						images.add(blankPng());
					}
				}
			}
			return new Screenshot(names, images);
		}

		private static byte[] blankPng() {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
				return out.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
