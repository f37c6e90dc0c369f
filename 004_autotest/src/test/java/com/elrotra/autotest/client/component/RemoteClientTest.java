/*
 * Drives the remote client end to end against a local automation server, with a five-step script
 * aimed at a loopback site. The c-prefixed tests run in name order and share state: connect, set
 * parameters, load (token), play (report files), pause and stop, then view the report. Completion
 * is detected by the results file reappearing and the token changing. Widgets are changed through
 * onEdt, and modal windows are opened with invokeLater so the test thread can drive them.
 */
package com.elrotra.autotest.client.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elrotra.autotest.client.Launch;
import com.elrotra.autotest.client.api.Caller;
import com.elrotra.autotest.client.api.Context;
import com.elrotra.autotest.client.component.dialog.CDialog;
import com.elrotra.autotest.client.util.ClientUtils;
import com.elrotra.autotest.light.LCase;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.LSuite;
import com.elrotra.autotest.TestSite;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AutomationServer;

/**
 * The remote client's jobs in order, as Launch joins its parts, against the automation server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RemoteClientTest {

	static AutomationServer server;
	static HttpServer site;
	static File script;
	/**
	 * Both files are deleted in setUp, and results again in c6, so results.exists() only turns
	 * true for a newly finished run.
	 */
	static File results = new File(Context.getFolderPath() + "Report_Template/data/results.js");
	static File metadata = new File(Context.getFolderPath() + "Report_Template/data/metadata.js");
	static ButtonPanel panel;

	@BeforeClass
	public static void setUp() throws Exception {
		server = new AutomationServer(0);
		site = TestSite.start();
		String base = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
		script = File.createTempFile("smoke", ".twizx");
		// Suite Home has two cases, the second on a path the site answers 404. Suite Links has
		// three, one aimed at "skip". c5 expects [PASS, FAIL] and [SKIP, PASS, PASS].
		Files.write(script.toPath(), ("# Smoke\nHome | Front page | " + base + "\nHome | Missing page | " + base
				+ "missing\nLinks | Later | skip\nLinks | Front again | " + base + "\nLinks | Last | " + base + "\n")
				.getBytes(StandardCharsets.UTF_8));
		results.delete();
		metadata.delete();
		// A free port is found by binding port 0 and closing the socket; it is handed to Context
		// before launch.
		try (ServerSocket socket = new ServerSocket(0)) {
			Context.setServicePort(socket.getLocalPort());
		}
		Launch.main(new String[0]);
		// Waits up to 30 s until the frame and its status label exist.
		waitFor(() -> Context.getParent() != null && Context.getConnectionStatus() != null);
		panel = find(Context.getParent(), ButtonPanel.class, null);
	}

	@AfterClass
	public static void tearDown() {
		server.stop();
		site.stop(0);
	}

	@Test
	public void c1StartShowsMenuButtonsAndNotConnected() throws Exception {
		JMenuBar menuBar = Context.getParent().getJMenuBar();
		assertEquals("Connect", menuBar.getMenu(0).getText());
		assertEquals("To...", menuBar.getMenu(0).getItem(0).getText());
		assertEquals("Parameters", menuBar.getMenu(0).getItem(1).getText());
		assertEquals(ConnectionStatus.NOT_CONNECTED, Context.getConnectionStatus().getText());
		// At start only Load is enabled.
		assertEnabled(true, false, false, false, false);
	}

	@Test
	public void c2ConnectToPingsTheGivenServer() throws Exception {
		Container dialog = openDialog(CDialog.TYPE.SERVICE, "Service");
		List<JTextField> fields = findAll(dialog, JTextField.class);
		onEdt(() -> {
			// The dialog's first text field takes the host, the second the port.
			fields.get(0).setText("127.0.0.1");
			fields.get(1).setText(String.valueOf(server.getPort()));
			find(dialog, AbstractButton.class, "OK").doClick();
			return null;
		});
		// Checked as soon as the click returns on the event thread, with no waiting.
		assertEquals(ConnectionStatus.CONNECTED, Context.getConnectionStatus().getText());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/", Context.getServiceURL());
	}

	@Test
	public void c3ParametersKeepBrowserAndDelay() throws Exception {
		Container dialog = openDialog(CDialog.TYPE.PARAM, "Parameters");
		onEdt(() -> {
			find(dialog, JComboBox.class, null).setSelectedItem("Google Chrome");
			// The slider value 600 must come back as the interval 600.
			find(dialog, JSlider.class, null).setValue(600);
			find(dialog, AbstractButton.class, "OK").doClick();
			return null;
		});
		assertEquals("Google Chrome", Context.getParams().getBrowser());
		assertEquals(600, Context.getParams().getInterval());
	}

	@Test
	public void c4LoadGetsATokenAndEnablesPlay() throws Exception {
		// invokeLater because the chooser opens modally; the test thread waits for it to show,
		// then approves the script on the event thread.
		SwingUtilities.invokeLater(() -> panel.load.doClick());
		waitFor(() -> panel.chooser.isShowing());
		onEdt(() -> {
			panel.chooser.setSelectedFile(script);
			panel.chooser.approveSelection();
			return null;
		});
		// A loaded script shows a token starting with "T" and status "load", and enables Play next
		// to Load.
		waitFor(() -> Context.getToken() != null && "load".equals(Context.getStatus().getCurrent()));
		assertTrue(Context.getToken().startsWith("T"));
		assertEnabled(true, true, false, false, false);
	}

	@Test
	public void c5PlayRunsAndWritesTheReport() throws Exception {
		// The old token is kept: a finished run shows a new token, the results file and status
		// "load" again.
		String token = Context.getToken();
		onEdt(() -> {
			panel.play.doClick();
			return null;
		});
		assertEquals(ConnectionStatus.PLAYING, Context.getConnectionStatus().getText());
		waitFor(() -> results.exists() && !token.equals(Context.getToken())
				&& "load".equals(Context.getStatus().getCurrent()));
		LProject project = project();
		assertEquals("Smoke", project.getName());
		// Suites in script order. Only the first suite's result counts one failure.
		assertEquals("[PASS, FAIL]", "" + caseResults(project.getChildObjects().get(0)));
		assertEquals("[SKIP, PASS, PASS]", "" + caseResults(project.getChildObjects().get(1)));
		assertEquals(1, project.getChildObjects().get(0).getResult().getFail());
		assertTrue(read(metadata), read(metadata).contains("Google Chrome"));
		assertEquals(ConnectionStatus.CONNECTED, Context.getConnectionStatus().getText());
		// After the run, Load, Play and Report are enabled.
		assertEnabled(true, true, false, false, true);
	}

	@Test
	public void c6PausePlayAgainAndStop() throws Exception {
		String token = Context.getToken();
		// Deleted so that results.exists() marks the end of this run.
		results.delete();
		onEdt(() -> {
			panel.play.doClick();
			return null;
		});
		waitFor(() -> panel.pause.isEnabled());
		// paused and resumed at the server, not by the client: the label follows the polled status
		Caller.pause(token);
		waitFor(() -> ConnectionStatus.PAUSED.equals(Context.getConnectionStatus().getText()));
		Caller.play(token);
		waitFor(() -> ConnectionStatus.PLAYING.equals(Context.getConnectionStatus().getText()));
		onEdt(() -> {
			panel.pause.doClick();
			return null;
		});
		waitFor(() -> ConnectionStatus.PAUSED.equals(Context.getConnectionStatus().getText()));
		// While paused, progress must stay the same over 1.5 s.
		int progress = Context.getProgress().getValue();
		Thread.sleep(1500);
		assertEquals(progress, Context.getProgress().getValue());
		onEdt(() -> {
			panel.play.doClick();
			return null;
		});
		waitFor(() -> ConnectionStatus.PLAYING.equals(Context.getConnectionStatus().getText()));
		waitFor(() -> panel.stop.isEnabled());
		onEdt(() -> {
			panel.stop.doClick();
			return null;
		});
		// After Stop, the last Links case must be NOT_RUN.
		waitFor(() -> results.exists() && !token.equals(Context.getToken()));
		List<String> cases = caseResults(project().getChildObjects().get(1));
		assertEquals("NOT_RUN", cases.get(cases.size() - 1));
	}

	@Test
	public void c7ReportShowsTheRunInABrowser() throws Exception {
		onEdt(() -> {
			panel.report.doClick();
			return null;
		});
		File index = new File(Context.getFolderPath() + "Report_Template/index.html");
		// Headless Chromium with a fresh profile and background traffic turned off prints the
		// rendered report DOM. Stdout is read to its end before the 60 s wait, and stderr is
		// discarded.
		Process chromium = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu",
				"--disable-quic", "--no-first-run", "--disable-background-networking", "--disable-component-update",
				"--disable-sync", "--user-data-dir=" + Files.createTempDirectory("chromium"), "--dump-dom",
				index.toURI().toString()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String dom = new String(chromium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		chromium.waitFor(60, TimeUnit.SECONDS);
		assertTrue(dom, dom.contains("Smoke: FAIL"));
		assertTrue(dom, dom.contains("<td class=\"Front page\">Front page</td><td class=\"PASS\">PASS</td>"));
		assertTrue(dom, dom.contains("<td class=\"Missing page\">Missing page</td><td class=\"FAIL\">FAIL</td>"));
		assertTrue(dom, dom.contains("Google Chrome"));
	}

	@Test
	public void c8StartsFromAFolderWithASpace() throws Exception {
		// Context.class is copied into a folder whose name has a space. That folder comes first in
		// a loader whose parent is the platform loader, so the copy is loaded instead of the app's
		// class. Its getFolderPath must give an existing directory.
		File folder = new File(Files.createTempDirectory("client").toFile(), "with space");
		File copy = new File(folder, "com/elrotra/autotest/client/api/Context.class");
		copy.getParentFile().mkdirs();
		Files.copy(Context.class.getResourceAsStream("Context.class"), copy.toPath());
		try (URLClassLoader loader = new URLClassLoader(new URL[] { folder.toURI().toURL(),
				Context.class.getProtectionDomain().getCodeSource().getLocation(),
				LProject.class.getProtectionDomain().getCodeSource().getLocation() }, ClassLoader.getPlatformClassLoader())) {
			String path = (String) loader.loadClass(Context.class.getName()).getMethod("getFolderPath").invoke(null);
			assertTrue(path, new File(path).isDirectory());
		}
	}

	/**
	 * Order is load, play, pause, stop, report. Both sides are compared as array strings, so a
	 * failure shows the two states side by side.
	 */
	private static void assertEnabled(boolean load, boolean play, boolean pause, boolean stop, boolean report)
			throws Exception {
		boolean[] enabled = onEdt(() -> new boolean[] { panel.load.isEnabled(), panel.play.isEnabled(),
				panel.pause.isEnabled(), panel.stop.isEnabled(), panel.report.isEnabled() });
		assertEquals(java.util.Arrays.toString(new boolean[] { load, play, pause, stop, report }),
				java.util.Arrays.toString(enabled));
	}

	private static Container openDialog(CDialog.TYPE type, String title) throws Exception {
		// invokeLater because open() shows a modal dialog.
		SwingUtilities.invokeLater(() -> CDialog.open(type));
		waitFor(() -> dialog(title) != null);
		// the dialog's last panel is the one shown: open() builds it a second time
		Container content = ((javax.swing.JDialog) dialog(title)).getContentPane();
		return (Container) content.getComponent(content.getComponentCount() - 1);
	}

	/**
	 * First showing dialog with the title, or null.
	 */
	private static Window dialog(String title) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) window).getTitle())) {
				return window;
			}
		}
		return null;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		List<T> out = new ArrayList<>();
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out.add(call.call());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return out.get(0);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Drops the prefix var results = " and the last two characters, unescapes \" and then \\, and
	 * parses the rest as the project.
	 */
	private static LProject project() throws Exception {
		String json = read(results);
		assertTrue(json, json.startsWith("var results = \""));
		json = json.substring("var results = \"".length(), json.length() - 2);
		return ClientUtils.parseJSON(json.replace("\\\"", "\"").replace("\\\\", "\\"), LProject.class);
	}

	/**
	 * Result names of the suite's cases, in order, such as PASS or NOT_RUN.
	 */
	private static List<String> caseResults(LSuite suite) {
		List<String> names = new ArrayList<>();
		for (LCase lCase : suite.getChildObjects()) {
			names.add(lCase.getResult().getName());
		}
		return names;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * First match in findAll's order. A null text takes any match; otherwise only a button with
	 * that text counts. When nothing matches, assertNotNull fails the test before null is
	 * returned.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		List<T> all = findAll(root, type);
		for (T c : all) {
			if (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) {
				return c;
			}
		}
		assertNotNull(type + " " + text, null);
		return null;
	}

	/**
	 * Collects every match at any depth, each parent before its children.
	 */
	static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}
}
