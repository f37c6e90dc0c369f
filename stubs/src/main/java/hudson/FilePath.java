// Stand-in for Jenkins core (not served): a path on the machine that runs the build (here always this one).
package hudson;

import java.io.File;

public class FilePath {

	private final File file;

	public FilePath(File file) {
		this.file = file;
	}

	public String getRemote() {
		return file.getPath();
	}

	@Override
	public String toString() {
		return getRemote();
	}
}
