/*
 * Drives the node manager end to end. setUp starts a hub process, traps Runtime.exit with a
 * security manager, saves a node config and launches the app; the n-prefixed tests then run in
 * name order, and each relies on the state the one before it left behind (connected or not,
 * dialogs closed, log lines written). Widgets are read and changed on the event thread through
 * onEdt. Buttons that end in a message dialog go through clickAndReadMessage. Anything that
 * settles later, such as the grid console listing a browser, is polled with waitFor.
 */
package com.elrotra.autotest.nodemanager.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotra.autotest.nodemanager.Context;
import com.elrotra.autotest.nodemanager.LaunchManager;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;
import com.elrotra.autotest.nodemanager.dto.NodeConfig;
import com.elrotra.autotest.nodemanager.util.DriverManager;
import com.elrotra.autotest.nodemanager.util.NodeManagerUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The node manager's jobs in order, as LaunchManager joins its parts, with a real Selenium Grid 3 hub on 4444 and the
 * node it starts on 5555 (through stubs/bin's cmd.exe, netstat, findstr and taskkill).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NodeManagerTest {

	/**
	 * Grid console page: isAnswering polls it to know the hub is up, and console() reads it to see
	 * which browsers the node registered.
	 */
	static final String CONSOLE = "http://127.0.0.1:4444/grid/console";
	static Process hub;
	/**
	 * File the app writes the node details to; n2 reads it back to check the capabilities saved on
	 * Connect.
	 */
	static File nodeDetails = new File("/" + Context.getJsonPath() + "nodedetails.json");
	/**
	 * Set by the security manager when the app calls Runtime.exit, on whatever thread exits, while
	 * the test thread polls it. Null means no exit yet, and n4 resets it between its two exit
	 * checks.
	 */
	static volatile Integer exitStatus = null;

	@BeforeClass
	public static void setUp() throws Exception {
		// The hub runs in its own JVM, with its output going to hub.log beside the app folder. Its
		// console gets up to 60 s to answer before the node manager is launched.
		hub = new ProcessBuilder("java", "-jar", Context.getSeleniumJarFile(), "-role", "hub", "-host", "127.0.0.1",
				"-port", "4444").redirectErrorStream(true).redirectOutput(new File(new File(Context.getFolderPath()).getParentFile(), "hub.log")).start();
		waitFor(() -> NodeManagerUtils.isAnswering(CONSOLE), 60);
		// Every permission is granted. An exit is refused only when Runtime.exit is on the stack;
		// then its status is recorded and a SecurityException replaces the exit, so the test JVM
		// keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit")) {
						exitStatus = status;
						throw new SecurityException("exit " + status);
					}
				}
			}
		});
		NodeConfig config = NodeConfig.getInstance();
		config.setHub("127.0.0.1:4444");
		config.addCapabilities(details("chrome", 2));
		NodeManagerUtils.writeToFile(config);
		// a jar named *_dev.jar opens the log panel
		Context.ROOT_PATH = Context.ROOT_PATH + "nodemanager_dev.jar";
		LaunchManager.main(new String[0]);
		// The first test must not start before the frame is showing; this waits up to 30 s.
		waitFor(() -> Context.getParent() != null && Context.getParent().isShowing(), 30);
	}

	@AfterClass
	public static void tearDown() {
		// The trap is removed before the node is stopped and the hub process destroyed.
		System.setSecurityManager(null);
		NodeManagerUtils.stopNode();
		hub.destroy();
	}

	@Test
	public void n1StartIsPrefilledFromNodeDetails() throws Exception {
		MainPanel panel = Context.getMainPanel();
		assertEquals("127.0.0.1", panel.hostName.getText());
		assertEquals("4444", panel.portNumber.getText());
		assertEquals("", MainPanel.hostIp.getText());
		// Row 0 is Firefox, unticked with 0 instances; row 2 takes its tick and the 2 from the
		// saved chrome entry.
		assertEquals("[false, Mozilla Firefox, 0]", row(0));
		assertEquals("[true, Google Chrome, 2]", row(2));
		assertTrue(find(Context.getParent(), JButton.class, "Connect") != null);
		assertTrue(find(Context.getParent(), JButton.class, "Exit") != null);
	}

	@Test
	public void n2ConnectChecksItsInputAndStartsARegisteredNode() throws Exception {
		MainPanel panel = Context.getMainPanel();
		onEdt(() -> {
			panel.portNumber.setText("");
			return null;
		});
		// With the port emptied, Connect is refused with the input message.
		assertEquals("Enter Valid Information !", clickAndReadMessage("Connect"));
		onEdt(() -> {
			panel.portNumber.setText("4445");
			return null;
		});
		// Nothing listens on 4445, so the server URL check fails.
		assertEquals("Invalid server URL", clickAndReadMessage("Connect"));
		onEdt(() -> {
			panel.portNumber.setText("4444");
			// Ticking Firefox in row 0 with 3 instances makes the saved list firefox 3, then
			// chrome 2.
			Context.getBrowserTable().setValueAt(true, 0, 0);
			Context.getBrowserTable().setValueAt("3", 0, 2);
			return null;
		});
		// A throwaway server holds 5555, so Connect must report the port as taken. It is stopped
		// in finally so that the next click can start the node there.
		HttpServer taken = HttpServer.create(new InetSocketAddress("127.0.0.1", 5555), 0);
		taken.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		taken.start();
		try {
			assertEquals("Port 5555 is alreday in used.", clickAndReadMessage("Connect"));
		} finally {
			taken.stop(0);
		}
		// After success, the saved JSON must list firefox before chrome. The console is polled for
		// up to 60 s, and Internet Explorer must be absent because its row was never ticked.
		assertEquals("Connected Successfully.", clickAndReadMessage("Connect"));
		String json = new String(Files.readAllBytes(nodeDetails.toPath()), StandardCharsets.UTF_8);
		assertTrue(json, json.contains("{\"browserName\":\"firefox\",\"maxInstances\":3},{\"browserName\":\"chrome\",\"maxInstances\":2}"));
		waitFor(() -> console().contains("browserName=chrome, maxInstances=2"), 60);
		assertTrue(console().contains("browserName=firefox, maxInstances=3"));
		assertFalse(console().contains("browserName=internet explorer"));
		assertTrue(find(Context.getParent(), JButton.class, "Disconnect") != null);
	}

	@Test
	public void n3DisconnectEndsTheNodeOnly() throws Exception {
		// listed before the node by netstat, on a port that holds 5555
		Process other = new ProcessBuilder("python3", "-m", "http.server", "55555", "--bind", "127.0.0.1").start();
		try {
			// Once the other server answers, Disconnect must stop the node on 5555 and leave the
			// python process alive.
			waitFor(() -> NodeManagerUtils.isAnswering("http://127.0.0.1:55555/"), 30);
			assertEquals("Disconnected Successfully", clickAndReadMessage("Disconnect"));
			waitFor(() -> !NodeManagerUtils.isAnswering("http://localhost:5555/wd/hub/static/resource/hub.html"), 30);
			assertTrue(other.isAlive());
		} finally {
			other.destroy();
		}
		assertTrue(find(Context.getParent(), JButton.class, "Connect") != null);
	}

	@Test
	public void n4ExitAndClosingTheWindowStopTheNodeAndEnd() throws Exception {
		// Reconnects, waits for the node, then clicks Exit later on the event thread; the trap
		// must record exit status 0, and the node must stop answering.
		assertEquals("Connected Successfully.", clickAndReadMessage("Connect"));
		waitFor(() -> NodeManagerUtils.isAnswering("http://localhost:5555/wd/hub/static/resource/hub.html"), 60);
		SwingUtilities.invokeLater(() -> find(Context.getParent(), JButton.class, "Exit").doClick());
		waitFor(() -> exitStatus != null, 30);
		assertEquals(Integer.valueOf(0), exitStatus);
		waitFor(() -> !NodeManagerUtils.isAnswering("http://localhost:5555/wd/hub/static/resource/hub.html"), 30);

		// The trapped exit leaves the frame up with its button still reading Disconnect. Renaming
		// it back to Connect lets the second route, closing the window, be checked from a
		// connected node.
		exitStatus = null;
		onEdt(() -> {
			find(Context.getParent(), JButton.class, "Disconnect").setText("Connect");
			return null;
		});
		assertEquals("Connected Successfully.", clickAndReadMessage("Connect"));
		waitFor(() -> NodeManagerUtils.isAnswering("http://localhost:5555/wd/hub/static/resource/hub.html"), 60);
		SwingUtilities.invokeLater(() -> Context.getParent().dispatchEvent(
				new WindowEvent(Context.getParent(), WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus != null, 30);
		waitFor(() -> !NodeManagerUtils.isAnswering("http://localhost:5555/wd/hub/static/resource/hub.html"), 30);
	}

	@Test
	public void n5InstancesOfferedByBrowser() throws Exception {
		JTable table = Context.getBrowserTable();
		// Reads how many items each row's instance combo editor holds; the expected [6, 2, 6, 2,
		// 2] means rows 0 and 2 offer six choices and the others two.
		int[] counts = onEdt(() -> {
			int[] c = new int[5];
			for (int row = 0; row < 5; row++) {
				c[row] = ((JComboBox<?>) table.getCellEditor(row, 2).getTableCellEditorComponent(table,
						table.getValueAt(row, 2), true, row, 2)).getItemCount();
			}
			return c;
		});
		assertEquals("[6, 2, 6, 2, 2]", java.util.Arrays.toString(counts));
		onEdt(() -> {
			// Unticking Chrome keeps its instance count of 2.
			table.setValueAt(false, 2, 0);
			return null;
		});
		assertEquals("[false, Google Chrome, 2]", row(2));
	}

	@Test
	public void n6LogPanelShowsTheLogLines() throws Exception {
		// The dev log frame is found by its title. Its text must contain lines from n1 to n3, so
		// this test depends on running after them.
		TextArea log = null;
		for (Frame frame : Frame.getFrames()) {
			if ("Dev - Log Panel".equals(frame.getTitle())) {
				log = find(frame, TextArea.class, null);
			}
		}
		assertTrue(log.getText(), log.getText().contains("Root path : "));
		assertTrue(log.getText(), log.getText().contains("Invalid server URL"));
		assertTrue(log.getText(), log.getText().contains("Disconnected Successfully"));
	}

	@Test
	public void n7DriverSetUpEndsOfflineOrOnline() {
		// Passes as long as run() returns without throwing.
		new DriverManager().run();
	}

	private static BrowserDetails details(String name, int instances) {
		BrowserDetails details = new BrowserDetails();
		details.setBrowserName(name);
		details.setMaxInstances(instances);
		return details;
	}

	/**
	 * Formats cells 0 to 2 of a row, read on the event thread, as for example "[true, Google
	 * Chrome, 2]".
	 */
	private static String row(int row) throws Exception {
		return onEdt(() -> "[" + Context.getBrowserTable().getValueAt(row, 0) + ", "
				+ Context.getBrowserTable().getValueAt(row, 1) + ", " + Context.getBrowserTable().getValueAt(row, 2) + "]");
	}

	private static String console() {
		// Any read failure yields an empty string, so waitFor keeps polling instead of failing at
		// once.
		try (InputStream in = new URL(CONSOLE).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Clicks the button with the given text, waits up to 60 s for a showing option pane, returns
	 * its message and dismisses it.
	 */
	private static String clickAndReadMessage(String button) throws Exception {
		JButton b = onEdt(() -> find(Context.getParent(), JButton.class, button));
		// invokeLater rather than invokeAndWait: the click opens a modal pane that holds the event
		// thread call until it closes, so the test thread must stay free to find and close it.
		SwingUtilities.invokeLater(b::doClick);
		// Holds the pane found inside the lambda, which cannot assign a local variable.
		List<JOptionPane> panes = new ArrayList<>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && find(window, JOptionPane.class, null) != null) {
					panes.add(find(window, JOptionPane.class, null));
					return true;
				}
			}
			return false;
		}, 60);
		String message = String.valueOf(panes.get(0).getMessage());
		onEdt(() -> {
			// Setting OK_OPTION closes the pane's dialog. The wait up to 10 s for it to hide keeps
			// the next call from finding this same pane.
			panes.get(0).setValue(JOptionPane.OK_OPTION);
			return null;
		});
		waitFor(() -> SwingUtilities.getWindowAncestor(panes.get(0)) == null
				|| !SwingUtilities.getWindowAncestor(panes.get(0)).isShowing(), 10);
		return message;
	}

	/**
	 * Runs the call with invokeAndWait. Its result and any exception it throws are carried back
	 * and returned or rethrown on the test thread.
	 */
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

	private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		// The deadline is computed in long; for example 60 gives 60000 ms, checked every 100 ms.
		// Once the deadline passes, the test fails with "timed out".
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/**
	 * Depth-first search returning the first match. A null text matches any component of the type.
	 * Given a text, the match is cast to JButton, so callers pass a text only when looking for
	 * buttons.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
