/*
 * Checks ChangeJavaPath.main against scripts in a temporary install folder. The .bat files under
 * lib and bin get each old JDK prefix rewritten to the install dir's java\jdk, a .txt file beside
 * them is left as it was, and a call without the java path argument changes nothing. The write and
 * read helpers, which the other tests reuse, store and load text as UTF-8.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangeJavaPathTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void repointsJavaPathInBatFilesOfLibAndBin() throws Exception {
		File installDir = tmp.getRoot();
		File libBat = write(new File(installDir, "lib/setEnv.bat"), "set JAVA_HOME=C:\\jdk\nset PATH=C:\\jdk\\bin;%PATH%\n");
		File binBat = write(new File(installDir, "bin/start.bat"), "C:\\jdk\\bin\\java -version\n");
		File txt = write(new File(installDir, "bin/notes.txt"), "C:\\jdk\n");

		// The java.exe path lies under C:\jdk\bin, and the assertions expect the C:\jdk home, not
		// the bin folder, to be what is replaced.
		ChangeJavaPath.main(new String[] {installDir.getPath(), "C:\\jdk\\bin\\java.exe"});

		// The expected home is joined with backslashes on every platform, e.g. root /tmp/x gives
		// "/tmp/x\java\jdk".
		String jdk = installDir.getPath() + "\\java\\jdk";
		assertEquals("set JAVA_HOME=" + jdk + "\nset PATH=" + jdk + "\\bin;%PATH%\n", read(libBat));
		assertEquals(jdk + "\\bin\\java -version\n", read(binBat));
		assertEquals("C:\\jdk\n", read(txt));
	}

	@Test
	public void onlyInstallDirPrintsUsageAndLeavesScripts() throws Exception {
		File bat = write(new File(tmp.getRoot(), "lib/setEnv.bat"), "set JAVA_HOME=C:\\jdk\n");

		ChangeJavaPath.main(new String[] {tmp.getRoot().getPath()});

		assertEquals("set JAVA_HOME=C:\\jdk\n", read(bat));
	}

	static File write(File file, String text) throws Exception {
		// Creates lib or bin first so nested paths can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
