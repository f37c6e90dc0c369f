/*
 * Keeps the node manager's shared static state: resource paths worked out once from the code
 * source location, the main frame and UI components that other classes register, and the current
 * token, status and browser details. The static block picks the paths by DEV_MODE. In dev mode
 * they point at the code source directory itself; otherwise they point at a Resource folder beside
 * the jar. The driver getters search subfolders of that folder through findFile and fall back to a
 * fixed file name at its top. Each getter returns null, or Status.DEFAULT for status, until its
 * setter runs.
 */
package com.elrotra.autotest.nodemanager;

import com.elrotra.autotest.light.api.Status;
import com.elrotra.autotest.nodemanager.component.BrowserDetailsPanel;
import com.elrotra.autotest.nodemanager.component.BrowserTable;
import com.elrotra.autotest.nodemanager.component.MainPanel;
import com.elrotra.autotest.nodemanager.dto.BrowserDetails;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JFrame;

public class Context {

	

	/**
	 * Boolean.parseBoolean gives true only for the text "true" in any letter case, so an absent or
	 * other property value selects packaged mode.
	 */
	public static final boolean DEV_MODE = Boolean.
				parseBoolean(System.getProperty("com.elrotra.autotest.nodemanager.dev"));

	/**
	 * URL path of the jar, or of the classes directory in dev mode; it stays URL-encoded, so
	 * spaces appear as "%20", and on Windows it starts with a slash before the drive letter.
	 */
	public static String ROOT_PATH = Context.class.getProtectionDomain()
			.getCodeSource().getLocation().getPath();

	public static final String PLUGIN_COM_ELROTRA_AUTOTEST = "com.elrotra.autotest";

	private static Image iconImage = null;
	private static String iconPath = null;
	private static String folderPath = null;
	private  static JFrame parent = null;
	
	private static Color bgColor = Color.decode("#DFE6DA");
	private static Color secBgColor = Color.decode("#CFD6CA");	
	
	private static String token = null;
	private static Status status = Status.DEFAULT;
	private static BrowserTable browserTable = null;
	private static BrowserDetails browserDetails = null;
	private static BrowserDetailsPanel browserDetailsPanel = null;
	private static BrowserDetails modifiedBrowserDetails = null;
	private static MainPanel  mainPanel = null;
	private static String jsonPath = null;
	private static String jarPath = null;

	static {
		System.out.println("DEV_MODE"+DEV_MODE);
		if(DEV_MODE) {		
			folderPath = ROOT_PATH;	
			iconPath = folderPath + "icons" + File.separator;
			jsonPath = folderPath;
			// Dropping the first character removes the slash before the drive letter, e.g.
			// "/C:/work/classes/" becomes "C:/work/classes/"; ROOT_PATH must not be empty here.
			jsonPath = jsonPath.substring(1);
			System.out.println("jsonPath::"+jsonPath);
			jarPath = folderPath;
			jarPath = jarPath.substring(1);
			// Only the dev jarPath is wrapped in double quotes; the packaged one below is bare, so
			// callers get different forms in the two modes.
			jarPath = "\""+jarPath+"\""; 
			System.out.println("jarPath::"+jarPath);
			
			File jarFile = new File(ROOT_PATH);
			System.out.println("ROOT_PATH::"+jarFile.getParent());
			System.out.println("ROOT_PATH::"+jarFile.getParent());			
						
		} else {
			File jarFile = new File(ROOT_PATH);
			System.out.println("jarFile path:::"+jarFile.getAbsolutePath());
			// The Resource folder sits in the directory holding the jar; "%20" is turned back into
			// a space afterwards, but any other URL escapes stay as they are.
			folderPath = jarFile.getParentFile()+File.separator+"Resource";
			folderPath = folderPath.replace("%20", " ");
			System.out.println("Resource folder::"+folderPath);
			iconPath = folderPath+File.separator;
			jsonPath = folderPath+File.separator;
			jarPath = folderPath+File.separator;
		}
		System.out.println("folderPath::"+folderPath);
	}

	/**
	 * @return the jarPath
	 */
	public static String getJarPath() {
		return jarPath;
	}
	/**
	 * @param jarPath the jarPath to set
	 */
	public static void setJarPath(String jarPath) {
		Context.jarPath = jarPath;
	}

	/**
	 * @return the mainPanel
	 */
	public static MainPanel getMainPanel() {
		return mainPanel;
	}
	/**
	 * @param mainPanel the mainPanel to set
	 */
	public static void setMainPanel(MainPanel mainPanel) {
		Context.mainPanel = mainPanel;
	}
	
	

	/**
	 * @return the modifiedBrowserDetails
	 */
	public static BrowserDetails getModifiedBrowserDetails() {
		return modifiedBrowserDetails;
	}

	/**
	 * @param modifiedBrowserDetails the modifiedBrowserDetails to set
	 */
	public static void setModifiedBrowserDetails(
			BrowserDetails modifiedBrowserDetails) {
		Context.modifiedBrowserDetails = modifiedBrowserDetails;
	}

	/**
	 * @return the browserDetailsPanel
	 */
	public static BrowserDetailsPanel getBrowserDetailsPanel() {
		return browserDetailsPanel;
	}

	/**
	 * @param browserDetailsPanel the browserDetailsPanel to set
	 */
	public static void setBrowserDetailsPanel(
			BrowserDetailsPanel browserDetailsPanel) {
		Context.browserDetailsPanel = browserDetailsPanel;
	}

	/**
	 * @return the browserTable
	 */
	public static BrowserTable getBrowserTable() {
		return browserTable;
	}

	/**
	 * @param browserTable the browserTable to set
	 */
	public static void setBrowserTable(BrowserTable browserTable) {
		Context.browserTable = browserTable;
	}

	/**
	 * Returns 0 for each coordinate while no parent frame is registered, so callers get the screen
	 * origin.
	 */
	public static int getParentFrameX() {
		return parent!=null ? parent.getX() : 0 ;
	}
	
	public static int getParentFrameY() {
		return parent!=null ? parent.getY() : 0 ;
	}

	public static JFrame getParent() {
		return parent;
	}

	public static void setParent(JFrame parent) {
		Context.parent = parent;
	}

	public static Image getIconImage() {
		return iconImage;
	}

	public static void setIconImage(Image iconImage) {
		Context.iconImage = iconImage;
	}
	
	public static String getIconPath() {
		return iconPath;
	}
	
	public static String getFolderPath() {
		return folderPath;
	}

	public static Color getBgColor() {
		return bgColor;
	}

	public static Color getSecBgColor() {
		return secBgColor;
	}

	

	/**
	 * @return the token
	 */
	public static String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public static void setToken(String token) {
		Context.token = token;
	}

	/**
	 * @return the status
	 */
	public static Status getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public static void setStatus(Status status) {
		Context.status = status;
	}

	/**
	 * @return the browserDetails
	 */
	public static BrowserDetails getBrowserDetails() {
		return browserDetails;
	}

	/**
	 * @param browserDetails the browserDetails to set
	 */
	public static void setBrowserDetails(BrowserDetails browserDetails) {
		Context.browserDetails = browserDetails;
	}
		
	/**
	 * @return the jsonPath
	 */
	public static String getJsonPath() {
		return jsonPath;
	}

	/**
	 * @param jsonPath the jsonPath to set
	 */
	public static void setJsonPath(String jsonPath) {
		Context.jsonPath = jsonPath;
	}

	/**
	 * @return the properPath
	 */
	public static String getProperPath(String path) {
		// Wraps the path in double quotes without escaping quotes it already contains, e.g. C:\a b
		// gives "C:\a b".
		return "\""+path+"\"";
	}

	public static String javaRuntime() {
		// Dev mode relies on "java" from PATH. Packaged mode goes two levels up from the jar, e.g.
		// X/app/node.jar gives X/java-runtime/bin/javaw.exe; "%20" in the URL path is a space.
		return DEV_MODE ? "java" : Path.of(new File(ROOT_PATH.replace("%20", " ")).getAbsolutePath()).getParent().getParent()
				.resolve("java-runtime").resolve("bin").resolve("javaw.exe").toString();
	}	
	

	public static String getSeleniumJarFile() {
		// The Selenium jar is expected directly in the folder; unlike the driver getters, nothing
		// is searched.
		File jarFile = new File(folderPath+File.separator+"selenium-server-standalone.jar");
		return jarFile.getAbsolutePath();
	}

	public static String getGeckoDriverExe() {
		String path = null;
		try {
			// Searches the geckodriver subfolder at any depth; if that folder is absent,
			// Files.walk throws an IOException, which is printed, and path stays null.
			path = findFile(folderPath + File.separator + "geckodriver", "geckodriver.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A non-null path comes back whether or not a file was found; the fallback names a file at
		// the folder's top that may not exist.
		return path != null ? path : new File(folderPath+File.separator+"geckodriver.exe").getAbsolutePath();
	}
	/**
	 * Same search and fallback as getGeckoDriverExe, using the chromedriver subfolder and
	 * chromedriver.exe; the IE and Edge getters below follow it too.
	 */
	public static String getChromeDriverExe() {
		String path = null;
		
		try {
			path = findFile(folderPath + File.separator + "chromedriver", "chromedriver.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path != null ? path : new File(folderPath+File.separator+"chromedriver.exe").getAbsolutePath();
	}
		
	public static String getIEDriverExe() {
		String path = null;
		try {
			path = findFile(folderPath + File.separator + "IEDriverServer", "IEDriverServer.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path != null ? path : new File(folderPath+File.separator+"IEDriverServer.exe").getAbsolutePath();
	}

	public static String getEdgeDriverExe() {
		String path = null;
		try {
			path = findFile(folderPath + File.separator + "msedgedriver", "msedgedriver.exe");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path != null ? path : new File(folderPath+File.separator+"msedgedriver.exe").getAbsolutePath();
	}
	public static String getHedlessDriverExe() {
		// PhantomJS is only looked up directly in the folder, with no subfolder search.
		File path = new File(folderPath+File.separator+"phantomjs.exe");
		return path.getAbsolutePath();
	}

	/**
	 * @return disconnectURL
	 */
	public static String getNodeShutdownURL() {
		String disconnectURL = null;
		try {
			// The URL is a fixed local address on port 5555; no setting or field changes it.
			disconnectURL = "http://localhost:5555/wd/hub/static/resource/hub.html";
			
			System.out.println("disconnectURL:::"+disconnectURL);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return disconnectURL;
	}
	
	public static String findFile(String directoryPath, String fileName) throws IOException {
		// Files.walk visits the tree depth-first with no depth limit, and try-with-resources
		// closes the stream along with its open directory handles. findFirst returns the first
		// match in walk order, so among same-named files the one met first wins; null means none
		// was found.
		try (Stream<Path> files = Files.walk(Paths.get(directoryPath))) {
			return files.filter(Files::isRegularFile)
					.filter(path -> path.getFileName().toString().equals(fileName)).map(Path::toAbsolutePath)
					.map(Path::toString).findFirst().orElse(null);
		}
	}

}
