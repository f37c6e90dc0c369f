/*
 * Runs the Bamboo task through BambooHost's configure and execute, against a local automation
 * server and a loopback site. The scripts sit in a temp folder, and the working directory is laid
 * out like a build dir. Each test builds a form map with form(), passes it to configure() or
 * run(), and checks the task state and the captured build log. The build number given to run()
 * picks the Reports subfolder.
 */
package com.elrotra.autotest.bamboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.bamboo.task.TaskDefinition;
import com.atlassian.bamboo.task.TaskState;
import com.elrotra.autotest.TestSite;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AutomationServer;
import stubs.BambooHost;

/**
 * The task as the Bamboo host example runs it, from atlassian-plugin.xml, against the automation server stand-in.
 */
public class BambooTaskIT {

	static AutomationServer server;
	static HttpServer site;
	static File scripts;
	static File working;

	@BeforeClass
	public static void setUp() throws Exception {
		server = new AutomationServer(0);
		site = TestSite.start();
		scripts = Files.createTempDirectory("scripts").toFile();
		// smoke has a step on "/" and one on /missing, which TestSite answers 404, so a folder run
		// fails. pass has only the passing step. old.twiz is empty because only its extension is
		// checked.
		Files.writeString(new File(scripts, "smoke.twizx").toPath(), "# Smoke\nHome | Front page | /\nHome | Missing page | /missing\n");
		Files.writeString(new File(scripts, "pass.twizx").toPath(), "# Passing\nHome | Front page | /\n");
		Files.writeString(new File(scripts, "old.twiz").toPath(), "");
		// Reports land under this directory as Reports/<build number>/Report_<build number>_...
		working = new File(Files.createTempDirectory("bamboo").toFile(), "xml-data/build-dir/DEMO-JOB1");
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
		site.stop(0);
	}

	@Test
	public void runExecutesTheScriptsAndWritesTheirReports() throws Exception {
		StringBuilder log = new StringBuilder();
		// Folder run as build 5. var.TW_BROWSER overrides the form's browser, and the log must
		// show Edge.
		assertEquals(TaskState.FAILED, run(form(server(), scripts.getPath(), "reportInterval=1000",
				"var.TW_BROWSER=Edge"), 5, log));
		assertTrue(log.toString(), log.toString().contains("Browser: Edge\n"));
		assertTrue(log.toString(), log.toString().contains("Script 100% completed"));
		assertTrue(log.toString(), log.toString().contains("with result FAIL is now available at " + working + "/Reports/5/Report_5_"));
		File[] reports = new File(working, "Reports/5").listFiles();
		// Expects two report folders, as many as there are .twizx scripts in the folder; each
		// needs index.html, interim result data and a screenshots folder.
		assertEquals(2, reports.length);
		for (File report : reports) {
			assertTrue(new File(report, "index.html").isFile());
			assertTrue(Files.readString(new File(report, "data/results_interim.js").toPath()).startsWith("var results = {"));
			assertTrue(new File(report, "screenshots").isDirectory());
		}
		// pass.twizx alone, as build 6, succeeds.
		assertEquals(TaskState.SUCCESS, run(form(server(), scripts + "/pass.twizx", "reportInterval=1000"), 6, log));
	}

	@Test
	public void invalidInputFailsTheTaskWithItsMessage() throws Exception {
		// Each row holds the server URL, script path, report interval and the text the error must
		// contain. Port 1 has no listener, so the server seems down. The real port without its
		// trailing slash is an invalid URL. The last two rows fail on a missing file, a
		// non-numeric interval and the .twiz extension.
		String[][] cases = { { "http://127.0.0.1:1/", scripts.getPath(), "1000", "seems to be down" },
				{ "http://127.0.0.1:" + server.getPort(), scripts.getPath(), "1000", "Invalid Server URL" },
				{ server(), scripts + "/missing.twizx", "1000", "Invalid Script Path" },
				{ server(), scripts.getPath(), "1s", "Invalid Report Interval" },
				{ server(), scripts + "/old.twiz", "1000", "Only .twizx file supported" } };
		for (String[] c : cases) {
			StringBuilder log = new StringBuilder();
			assertEquals(TaskState.FAILED, run(form(c[0], c[1], "reportInterval=" + c[2]), 7, log));
			assertTrue(log.toString(), log.toString().contains("ERROR: ") && log.toString().contains(c[3]));
		}
	}

	@Test
	public void configurationValidatesGeneratesAndFillsTheForms() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank URL, a whitespace-only path and no interval make configure return null and print
		// one form error per field.
		assertNull(BambooHost.configure(form("", " "), new PrintStream(out, true, StandardCharsets.UTF_8)));
		assertEquals("Form error, serverUrl: Server URL can't be blank\nForm error, scriptPath: Script Path can't be blank\n"
				+ "Form error, reportInterval: Report Interval can't be blank\n", out.toString(StandardCharsets.UTF_8));

		Map<String, String> config = BambooHost.configure(form(server(), "a.twizx", "reportInterval=1000",
				"captureFailSS=true"), System.out);
		assertEquals("a.twizx", config.get("scriptPath"));
		assertEquals("true", config.get("captureFailSS"));
		// The browser comes from form()'s default, since no extra entry sets it.
		assertEquals("Google Chrome", config.get("browser"));

		TestingWhizRunnerConfigurator configurator = new TestingWhizRunnerConfigurator();
		Map<String, Object> context = new HashMap<>();
		// The create context holds only the browser list. The edit and view contexts copy the
		// saved config, and view adds the list again after the map is cleared.
		configurator.populateContextForCreate(context);
		assertEquals("{browserList=[Mozilla Firefox, Google Chrome, Internet Explorer, Headless Execution, Edge]}", context.toString());
		configurator.populateContextForEdit(context, new TaskDefinition(config));
		assertEquals("Google Chrome", context.get("browser"));
		assertEquals("1000", context.get("reportInterval"));
		context.clear();
		configurator.populateContextForView(context, new TaskDefinition(config));
		assertEquals("a.twizx", context.get("scriptPath"));
		assertTrue(context.containsKey("browserList"));
		for (String template : new String[] { "templates/editScriptRunner.ftl", "templates/viewScriptRunner.ftl" }) {
			String ftl = new String(getClass().getClassLoader().getResourceAsStream(template).readAllBytes(), StandardCharsets.UTF_8);
			// Both templates must name the browser and captureConditionFailSS fields.
			assertTrue(ftl, ftl.contains("name=\"browser\"") && ftl.contains("name=\"captureConditionFailSS\""));
		}
	}

	private static String server() {
		// Keeps the trailing slash; the invalid-input case drops it to get "Invalid Server URL".
		return "http://127.0.0.1:" + server.getPort() + "/";
	}

	/**
	 * Base fields, then each "key=value" extra split at its first '='. For example,
	 * "var.TW_BROWSER=Edge" gives the key var.TW_BROWSER and the value Edge, and an extra with an
	 * existing key replaces its value.
	 */
	private static Map<String, String> form(String serverUrl, String scriptPath, String... more) {
		Map<String, String> form = new HashMap<>();
		form.put("serverUrl", serverUrl);
		form.put("scriptPath", scriptPath);
		form.put("baseUrlLink", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
		form.put("browser", "Google Chrome");
		for (String value : more) {
			form.put(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
		}
		return form;
	}

	/**
	 * Configures and executes with the same form and build number, appends everything printed to
	 * log and returns the task state.
	 */
	private static TaskState run(Map<String, String> form, int number, StringBuilder log) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
		TaskState state = BambooHost.execute(BambooHost.configure(form, print), working, number, form, print).getTaskState();
		log.append(out.toString(StandardCharsets.UTF_8));
		return state;
	}
}
