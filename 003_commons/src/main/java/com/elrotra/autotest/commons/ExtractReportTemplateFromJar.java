package com.elrotra.autotest.commons;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class extract Report Template directory to the specific path.
 */

public class ExtractReportTemplateFromJar {
	
	private final String sourceDir = "/Report_Template";
    
	/**
	 * Creates destDir and any missing parents first, so the top-level template entry maps to an
	 * existing folder.
	 */
	public ExtractReportTemplateFromJar(String destDir) throws IOException{
		
		new File(destDir).mkdirs();
		 
		extract( destDir);
	}
    private void extract(String destDir) throws IOException {
        // Get the URL of the source directory (to figure out if we're running from a .jar).
        URL sourceDirURL = getClass().getResource(sourceDir);
 
        // Only a jar: URL can be walked entry by entry. Running from an unpacked classes folder
        // gives a file: URL and ends in the exception below.
        if (sourceDirURL != null && sourceDirURL.getProtocol().equals("jar")) {
            // Reading from a .jar.  Cast the URL connection to its Jar-specific class
            JarURLConnection jarConnection = (JarURLConnection) sourceDirURL.openConnection();
            // Reuse the same ZipFile for all entries.
            ZipFile zipFile = jarConnection.getJarFile();
 
            // Run through all the entries in the .jar, looking for those which start with the template folder name
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Jar entry names have no leading slash, so the prefix is matched without the one
                // in sourceDir, up to the folder's slash so a sibling such as "Report_Template.zip"
                // stays out. For "Report_Template/data/a.js" the tail is "data/a.js".
                if (!name.startsWith("Report_Template/"))
                    continue;
                String entryTail = name.substring("Report_Template/".length());
 
                // Create the corresponding directory
                File f = new File(destDir + File.separator + entryTail);
                if (entry.isDirectory()) {
                    // mkdir is not recursive, so this relies on each directory entry coming before
                    // the entries inside it in the jar.
                    f.mkdir();
                } else {
                    try (InputStream is = zipFile.getInputStream(entry);
                            OutputStream os = new BufferedOutputStream(new FileOutputStream(f))) {
                        // Now, write all the content to the destination
                        byte[] buffer = new byte[4096];
                        int readCount;
                        while ((readCount = is.read(buffer)) > 0) {
                            os.write(buffer, 0, readCount);
                        }
                    }
                }
            }
        } else if (sourceDirURL == null) {
            throw new IllegalStateException("Failed to find " + sourceDir + " on the classpath");
        } else {
            // Only extraction from a .jar is supported
        	throw new IllegalStateException("Unable to extract from " + sourceDirURL);
        }
    }
	
}
