/*
 * Runs the TestingWhizRunner build step through JenkinsHost in freestyle and pipeline modes
 * against one AutomationServer and one test site, both shared by the whole class. All builds use
 * job "demo" under a temporary Jenkins home, so reports are read back from
 * workspace/demo/Reports/<number>. Three script files are written once in setUp: one with mixed
 * results, one that passes and one with the wrong extension. The run helper captures each build's
 * console and returns JenkinsHost's outcome text ("perform returned …" or "run result …"). The
 * descriptor test covers form checks, browser choices and the stored global server URL.
 */
package com.elrotra.autotest.jenkins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotra.autotest.TestSite;
import com.sun.net.httpserver.HttpServer;

import hudson.util.FormValidation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AutomationServer;
import stubs.JenkinsHost;

/**
 * The build step run from the packaged jar, as the Jenkins host example runs it, against the automation server
 * stand-in.
 */
public class JenkinsBuildStepIT {

	/**
	 * Shared by every test and closed in tearDown; home is the Jenkins home directory that holds
	 * workspace and jobs.
	 */
	static AutomationServer server;
	static HttpServer site;
	static File scripts;
	static File home;

	@BeforeClass
	public static void setUp() throws Exception {
		server = new AutomationServer(0);
		site = TestSite.start();
		scripts = Files.createTempDirectory("scripts").toFile();
		// One step reaches the front page, one asks for a page that is missing, and one is marked
		// skip. This gives the FAIL and SKIP statuses checked later.
		Files.writeString(new File(scripts, "smoke.twizx").toPath(), "# Smoke\nHome | Front page | /\nHome | Missing page | /missing\nLinks | Later | skip\n");
		Files.writeString(new File(scripts, "pass.twizx").toPath(), "# Passing\nHome | Front page | /\n");
		// Its .twiz extension, not .twizx, is what the invalid-input test expects to be rejected.
		Files.writeString(new File(scripts, "old.twiz").toPath(), "");
		home = Files.createTempDirectory("jenkins").toFile();
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
		site.stop(0);
	}

	@Test
	public void freestyleBuildRunsTheScriptsAndWritesTheirReports() throws Exception {
		StringBuilder console = new StringBuilder();
		// The script path is $SCRIPTS, read from the build parameter SCRIPTS. The browser is
		// configured as Google Chrome, but the TW_BROWSER parameter sets it to Internet Explorer,
		// and the console must show the parameter's value.
		Map<String, String> values = values(server(), "$SCRIPTS", "failureScreenshot=true", "param.SCRIPTS=" + scripts,
				"param.TW_BROWSER=Internet Explorer");
		// The folder holds smoke.twizx, which fails, so the build as a whole returns false.
		assertEquals("perform returned false", run("freestyle", 7, values, console));
		assertTrue(console.toString(), console.toString().contains("Browser: Internet Explorer\n"));
		assertTrue(console.toString(), console.toString().contains("Script 100% completed"));
		assertTrue(console.toString(), console.toString().contains("with result FAIL is now available \n<a href='/job/demo/ws/Reports/7/Report_7_"));
		File[] reports = new File(home, "workspace/demo/Reports/7").listFiles();
		// Two reports are expected, one for each .twizx script; old.twiz produces no report.
		assertEquals(2, reports.length);
		for (File report : reports) {
			assertTrue(new File(report, "index.html").isFile());
			assertTrue(new File(report, "data/results_interim.js").isFile());
			assertTrue(new File(report, "screenshots").isDirectory());
			// Each report holds exactly four entries: index.html, data, screenshots and
			// testng-results.xml.
			assertEquals(4, report.list().length);
		}
		String testng = "";
		for (File report : reports) {
			testng += Files.readString(new File(report, "testng-results.xml").toPath());
		}
		assertTrue(testng, testng.contains("name=\"Missing page\""));
		assertTrue(testng, testng.contains("status=\"FAIL\""));
		assertTrue(testng, testng.contains("status=\"SKIP\""));
		// The failing step "Missing page" leaves a screenshot named Missing_page.png. listFiles
		// gives no order, so either report may be the one that holds it.
		assertTrue(Files.exists(new File(home, "workspace/demo/Reports/7").toPath()
				.resolve(reports[0].getName()).resolve("screenshots/Missing_page.png"))
				|| Files.exists(reports[1].toPath().resolve("screenshots/Missing_page.png")));

		// With only the passing script, build 8 returns true; the console builder is reused and
		// appended to.
		assertEquals("perform returned true", run("freestyle", 8, values(server(), scripts + "/pass.twizx"), console));
	}

	@Test
	public void concurrentBuildsKeepTheirOwnRunAndConsole() throws Exception {
		StringBuilder failing = new StringBuilder();
		// Build 20 runs in another thread while build 21 runs here. Each has its own console
		// builder.
		FutureTask<String> other = new FutureTask<>(() -> run("freestyle", 20, values(server(), scripts + "/smoke.twizx"), failing));
		new Thread(other).start();
		StringBuilder passing = new StringBuilder();
		assertEquals("perform returned true", run("freestyle", 21, values(server(), scripts + "/pass.twizx"), passing));
		assertEquals("perform returned false", other.get());
		assertTrue(failing.toString(), failing.toString().contains("smoke.twizx with result FAIL is now available"));
		// The passing console must not mention smoke, so one build's output must never reach the
		// other's console.
		assertTrue(passing.toString(), passing.toString().contains("pass.twizx with result PASS is now available")
				&& !passing.toString().contains("smoke"));
	}

	@Test
	public void invalidInputFailsTheBuildWithItsMessage() throws Exception {
		// Cases are a URL without the trailing slash, a .twiz script and port 1, where nothing is
		// listening. Each must fail the build with an ERROR line that holds the message shown.
		String[][] cases = { { "http://127.0.0.1:" + server.getPort(), scripts + "/pass.twizx",
				"Invalid Server URL. Please provide valid URL eg: http://ip:port/" },
				{ server(), scripts + "/old.twiz", "Only .twizx file supported" },
				{ "http://127.0.0.1:1/", scripts + "/pass.twizx", "seems to be down" } };
		for (String[] c : cases) {
			StringBuilder console = new StringBuilder();
			assertEquals("perform returned false", run("freestyle", 9, values(c[0], c[1]), console));
			assertTrue(console.toString(), console.toString().contains("ERROR: ") && console.toString().contains(c[2]));
		}
	}

	@Test
	public void pipelineStepPublishesTheReportAndSetsTheResult() throws Exception {
		StringBuilder console = new StringBuilder();
		// In pipeline mode the outcome is the run result, FAILURE or SUCCESS, not a return value.
		// The base URL is given directly instead of through $SITE.
		assertEquals("run result FAILURE", run("pipeline", 12, values(server(), scripts + "/smoke.twizx",
				"baseUrl=http://127.0.0.1:" + site.getAddress().getPort() + "/"), console));
		// The build number is recorded in previousBuildNumber.txt under the job folder.
		assertEquals("12", Files.readString(new File(home, "jobs/demo/previousBuildNumber.txt").toPath()));
		File published = new File(home, "jobs/demo/builds/12/htmlreports/TestingWhizReport");
		// Only one script runs, so the workspace holds a single report folder, and its name is
		// used to locate the published copy.
		String report = new File(home, "workspace/demo/Reports/12").list()[0];
		assertTrue(new File(published, report + "/index.html").isFile());
		assertTrue(new File(published, report + "/data/results_interim.js").isFile());
		// The link points at the report published with build 12, while a freestyle build links
		// into the workspace (/job/demo/ws/…).
		assertTrue(console.toString(), console.toString().contains("<a href='/job/demo/12/TestingWhizReport/" + report + "/index.html'>here</a>"));

		assertEquals("run result SUCCESS", run("pipeline", 13, values(server(), scripts + "/pass.twizx",
				"baseUrl=http://127.0.0.1:" + site.getAddress().getPort() + "/"), console));
	}

	@Test
	public void configurationChecksFormsAndKeepsTheGlobalServerUrl() throws Exception {
		TestingWhizRunner.DescriptorImpl descriptor = new TestingWhizRunner.DescriptorImpl();
		assertEquals(FormValidation.Kind.ERROR, descriptor.doCheckServerUrl("").kind);
		assertEquals(FormValidation.Kind.OK, descriptor.doCheckServerUrl(server()).kind);
		assertEquals(FormValidation.Kind.ERROR, descriptor.doCheckScriptPath("").kind);
		assertEquals(FormValidation.Kind.OK, descriptor.doCheckScriptPath("a.twizx").kind);
		// "1s" is refused because the interval must be a plain number of milliseconds.
		assertEquals("Please provide Report Interval in milliseconds", descriptor.doCheckReportInterval("1s").getMessage());
		assertEquals(FormValidation.Kind.OK, descriptor.doCheckReportInterval("500").kind);
		// All five browsers must be offered, in this order.
		assertEquals("[Mozilla Firefox, Google Chrome, Internet Explorer, Headless Execution, Edge]",
				descriptor.doFillBrowserItems().toString());
		JSONObject form = new JSONObject();
		form.put("serverUrl", server());
		// A form holding only serverUrl is accepted with a null request, and the URL is then
		// returned by getServerUrl.
		assertTrue(descriptor.configure(null, form));
		assertEquals(server(), descriptor.getServerUrl());
		assertEquals("TestingWhiz Script", descriptor.getDisplayName());
		// The two jelly views must be on the classpath at the class's resource path.
		assertTrue(getClass().getResource("/com/elrotra/autotest/jenkins/TestingWhizRunner/config.jelly") != null);
		assertTrue(getClass().getResource("/com/elrotra/autotest/jenkins/TestingWhizRunner/global.jelly") != null);
	}

	private static String server() {
		return "http://127.0.0.1:" + server.getPort() + "/";
	}

	/**
	 * The default base URL is $SITE, and param.SITE gives its value. Each extra "key=value" is
	 * split at the first '=', so it may add a key or replace a default.
	 */
	private static Map<String, String> values(String serverUrl, String scriptPath, String... more) {
		Map<String, String> values = new HashMap<>();
		values.put("serverUrl", serverUrl);
		values.put("scriptPath", scriptPath);
		values.put("baseUrl", "$SITE");
		values.put("param.SITE", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
		values.put("browser", "Google Chrome");
		values.put("reportInterval", "1000");
		for (String value : more) {
			values.put(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
		}
		return values;
	}

	/**
	 * The step is built from the same values map and run as build number in the given mode.
	 * Console output goes through an autoflushing UTF-8 PrintStream and is appended to the
	 * caller's builder.
	 */
	private static String run(String mode, int number, Map<String, String> values, StringBuilder console)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String outcome = JenkinsHost.build(JenkinsHost.newStep(TestingWhizRunner.class, values), mode, home, "demo",
				number, values, new PrintStream(out, true, StandardCharsets.UTF_8));
		console.append(out.toString(StandardCharsets.UTF_8));
		return outcome;
	}
}
