/*
 * Keeps the client's shared state in static fields: the service address, the session token and
 * status, one Params object, a progress bar, a connection status, the latest report and the main
 * frame. A static block works out the install folder and the icon folder from where the classes
 * were loaded, choosing one of two ways by a system property. Launch stores the frame and the
 * icon, and Caller builds every request URL from getServiceURL.
 */
package com.elrotra.autotest.client.api;

import com.elrotra.autotest.client.component.ConnectionStatus;
import com.elrotra.autotest.light.LProject;
import com.elrotra.autotest.light.api.Params;
import com.elrotra.autotest.light.api.Status;

import java.awt.Color;
import java.awt.Image;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class Context {
    /**
     * True only when -Dcom.elrotra.autotest.client.dev=true. A missing property or any other value
     * gives false.
     */
    static final boolean DEV_MODE = Boolean.parseBoolean(System.getProperty("com.elrotra.autotest.client.dev"));
    // A URL path: "%20" stands for a space
    private static String ROOT_PATH = Context.class.getProtectionDomain().getCodeSource().getLocation().getPath().replace("%20", " ");
    private static Image iconImage = null;
    private static String iconPath = null,
            folderPath = null;
    private static JFrame parent = null;

    /**
     * Used only while serviceURL is null; see getServiceURL.
     */
    private static String servicePath = "localhost";
    private static Integer servicePort = 5050;
    private static String serviceURL = null;

    /**
     * One instance for the whole client, changed in place rather than replaced.
     */
    private static final Params params = new Params();

    private static Color bgColor = Color.decode("#DFE6DA"),
            secBgColor = Color.decode("#CFD6CA");

    /**
     * Starts as Status.DEFAULT until setStatus replaces it.
     */
    private static Status status = Status.DEFAULT;
    private static String token = null;

    private static final JProgressBar progress = new JProgressBar();
    private static ConnectionStatus connectionStatus = null;

    private static LProject report = null;

    static {
        if (DEV_MODE) {
            // In dev mode the code location itself, such as a classes folder, is the base folder.
            folderPath = ROOT_PATH + File.separator;
            iconPath = folderPath + "icons" + File.separator;
        } else {
            File jarFile = new File(ROOT_PATH);
            // Otherwise the jar's folder is used: a jar at /opt/tw/client.jar gives folderPath
            // /opt/tw/ and iconPath /opt/tw/icons/ on a Unix system.
            folderPath = jarFile.getParent() + File.separator;
            iconPath = folderPath + "icons" + File.separator;
        }
    }

    /**
     * Falls back to 0 until Launch calls setParent.
     */
    public static int getParentFrameX() {
        return parent != null ? parent.getX() : 0;
    }

    public static int getParentFrameY() {
        return parent != null ? parent.getY() : 0;
    }

    public static JFrame getParent() {
        return parent;
    }

    public static void setParent(JFrame parent) {
        Context.parent = parent;
    }

    public static String getServiceURL() {
        if (serviceURL == null) {
            return "http://" + servicePath + ":" + servicePort + "/";
        }
        return serviceURL;
    }

    public static String getServicePath() {
        return servicePath;
    }

    public static void setServicePath(String servicePath) {
        Context.servicePath = servicePath;
    }

    public static Integer getServicePort() {
        return servicePort;
    }

    public static void setServicePort(Integer servicePort) {
        Context.servicePort = servicePort;
    }

    public static Image getIconImage() {
        return iconImage;
    }

    public static void setIconImage(Image iconImage) {
        Context.iconImage = iconImage;
    }

    public static Color getBgColor() {
        return bgColor;
    }

    public static Color getSecBgColor() {
        return secBgColor;
    }

    public static Status getStatus() {
        return status;
    }

    public static void setStatus(Status status) {
        Context.status = status;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        Context.token = token;
    }

    public static String getIconPath() {
        return iconPath;
    }

    public static String getFolderPath() {
        return folderPath;
    }

    public static JProgressBar getProgress() {
        return progress;
    }

    public static void setConnectionStatus(ConnectionStatus connectionStatus) {
        Context.connectionStatus = connectionStatus;
    }

    public static ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public static Params getParams() {
        return params;
    }

    /**
     * Returns the report stored by setReport.
     */
    public static LProject getLProject() {
        return report;
    }

    public static void setReport(LProject lProject) {
        Context.report = lProject;
    }

    public static void setServiceURL(String serviceURL) {
        Context.serviceURL = serviceURL;
    }
}
