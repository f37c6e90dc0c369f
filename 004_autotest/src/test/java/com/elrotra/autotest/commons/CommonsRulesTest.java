/*
 * Checks two rules the CI runners share: ScriptRunnerCommon.executionStatus, given projects built
 * from per-suite result counts, and Validation.validate, given ScriptDTOs that are good in every
 * field but one. The logger here is backed by a list, so each failing case can be shown to log
 * exactly one message that names its fault. The validation test starts an AutomationServer so that
 * the server URL can be reached. Its finally block stops that server and clears the service URL
 * held in Context.
 */
package com.elrotra.autotest.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.commons.dtos.ScriptDTO;
import com.elrotra.autotest.commons.logs.CommonLogger;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.LResult;
import com.elrotra.autotest.light.LSuite;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.AutomationServer;

/**
 * The rules the CI runners rest on: a project's overall status, and the checks of a run's input.
 */
public class CommonsRulesTest {

	@Test
	public void executionStatusFromTheSuitesCounts() {
		ScriptRunnerCommon runner = new ScriptRunnerCommon();
		// Each array is one suite's pass, fail, skip and not-run counts. A suite of 3 passes
		// beside a suite with 1 failure must make the project FAIL.
		assertEquals("FAIL", runner.executionStatus(project(new int[] { 3, 0, 0, 0 }, new int[] { 0, 1, 0, 2 })));
		// With neither a pass nor a fail, 1 skip and 2 not-run give NOT_RUN, and so do all-zero
		// counts. Three skips with nothing else give PASS.
		assertEquals("NOT_RUN", runner.executionStatus(project(new int[] { 0, 0, 1, 2 })));
		assertEquals("NOT_RUN", runner.executionStatus(project(new int[] { 0, 0, 0, 0 })));
		assertEquals("PASS", runner.executionStatus(project(new int[] { 0, 0, 3, 0 })));
		// A not-run count beside a pass still gives PASS: 1 pass in one suite and 1 not-run in the
		// other.
		assertEquals("PASS", runner.executionStatus(project(new int[] { 1, 0, 0, 0 }, new int[] { 0, 0, 0, 1 })));
	}

	@Test
	public void validationNamesTheFirstBadInput() throws Exception {
		AutomationServer server = new AutomationServer(0);
		try {
			String url = "http://127.0.0.1:" + server.getPort() + "/";
			File scripts = Files.createTempDirectory("scripts").toFile();
			File script = new File(scripts, "a.twizx");
			Files.writeString(script.toPath(), "S | c | skip\n");
			File empty = Files.createTempDirectory("empty").toFile();
			// Columns are server URL, base URL, script path, browser and step interval, then the
			// message expected. Each row spoils only one input, and a step interval written as
			// 0500 must be refused.
			String[][] cases = { { "", null, script.getPath(), "Google Chrome", null, "Not specified value to Server Url" },
					{ url, "ftp://site", script.getPath(), "Google Chrome", null, "Invalid base url" },
					{ url, null, empty.getPath(), "Google Chrome", null, "No script exists at " + empty.getPath() },
					{ url, null, script.getPath(), "Safari", null, "Available browsers are 'Mozilla Firefox', 'Google Chrome'" },
					{ url, null, script.getPath(), "Google Chrome", "0500", "Invalid Step Execution Interval" } };
			for (String[] c : cases) {
				List<String> log = new ArrayList<>();
				// The report interval stays at 1000 so that only the row's own fault can fail.
				assertFalse(c[5], new Validation().validate(dto(c, "1000"), logger(log)));
				// Exactly one logged message is expected, so validation must stop at the first bad
				// input.
				assertTrue(log.toString(), log.size() == 1 && log.get(0).contains(c[5]));
			}
			List<String> log = new ArrayList<>();
			// This input is good except for report interval 0, and the browser is Edge.
			assertFalse(new Validation().validate(dto(new String[] { url, null, script.getPath(), "Edge", "500" }, "0"), logger(log)));
			assertTrue(log.toString(), log.get(0).startsWith("Invalid Report Interval"));
			// A folder of scripts, an https base URL and a report interval of 250 all pass. The
			// log list is reused here, and its contents are not checked again.
			assertTrue(new Validation().validate(dto(new String[] { url, "https://site", scripts.getPath(), "Edge", "500" }, "250"),
					logger(log)));
		} finally {
			server.stop();
			// Context is set through a static method, so clearing it stops the URL of this stopped
			// server from reaching later tests.
			Context.setServiceURL(null);
		}
	}

	/**
	 * Each int array becomes one suite whose result holds pass, fail, skip and not-run in that
	 * order.
	 */
	private static LProject project(int[]... counts) {
		LProject project = new LProject("p");
		for (int[] c : counts) {
			LSuite suite = new LSuite("s");
			LResult result = new LResult("", "");
			result.setPass(c[0]);
			result.setFail(c[1]);
			result.setSkip(c[2]);
			result.setNotRun(c[3]);
			suite.setResult(result);
			project.addChildObject(suite);
		}
		return project;
	}

	private static ScriptDTO dto(String[] c, String reportInterval) {
		return new ScriptDTO(c[0], c[1], c[2], c[3], null, c[4], reportInterval, false, false, "");
	}

	/**
	 * Every kind of message is collected, and for a hyperlink only the link is kept.
	 */
	private static CommonLogger logger(List<String> log) {
		return new CommonLogger() {
			public void showInfoLog(String msg) {
				log.add(msg);
			}

			public void showFatalLog(String msg) {
				log.add(msg);
			}

			public void showErrorLog(String msg) {
				log.add(msg);
			}

			public void showHyperlink(String link, String text) {
				log.add(link);
			}
		};
	}
}
