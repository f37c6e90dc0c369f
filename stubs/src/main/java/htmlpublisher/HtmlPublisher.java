// Stand-in for Jenkins' HTML Publisher plug-in (not served): copies each target's folder from the workspace into the build's htmlreports/<report name>.
package htmlpublisher;

import hudson.FilePath;
import hudson.Launcher;
import hudson.model.Run;
import hudson.model.TaskListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

public class HtmlPublisher {

	public static boolean publishReports(Run<?, ?> build, FilePath workspace, Launcher launcher, TaskListener listener,
			List<HtmlPublisherTarget> reportTargets, Class<?> publisherClass) throws InterruptedException {
		for (HtmlPublisherTarget target : reportTargets) {
			Path from = new File(workspace.getRemote(), target.getReportDir()).toPath();
			Path to = new File(build.getRootDir(), "htmlreports" + File.separator + target.getReportName()).toPath();
			// A missing folder always fails the whole call here, while the plug-in passes over a
			// target that allows missing reports.
			if (!Files.isDirectory(from)) {
				listener.getLogger().println("[htmlpublisher] Directory " + from + " does not exist");
				return false;
			}
			listener.getLogger().println("[htmlpublisher] Archiving HTML reports " + from + " to " + to);
			try (Stream<Path> paths = Files.walk(from)) {
				for (Path path : (Iterable<Path>) paths::iterator) {
					Path copy = to.resolve(from.relativize(path).toString());
					if (Files.isDirectory(path)) {
						Files.createDirectories(copy);
					} else {
						Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			} catch (IOException e) {
				listener.getLogger().println("[htmlpublisher] " + e);
				return false;
			}
		}
		return true;
	}
}
