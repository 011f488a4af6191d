/*
 * Runs UpdateBinFolders on an install dir holding an upgrade service.bat and checks three scripts
 * written into bin. remove_rum.bat should start with the tomcat and srvstart removal commands
 * under the install dir. service.bat should be copied with its old root swapped for the install
 * dir. start_collector.bat should call setEnv and start the eGRUM service.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateBinFoldersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesRemoveServiceAndStartScripts() throws Exception {
		// Off Windows, each backslash path is one file name beside the install dir.
		String installDir = new File(tmp.getRoot(), "eg").getPath();
		// Only the call line holds the old C:\egurkha root; the assertion below expects just that
		// prefix replaced and the other lines unchanged.
		ChangeJavaPathTest.write(new File(installDir + "\\rumupgrade\\bin\\service.bat"),
				"@echo off\ncall C:\\egurkha\\bin\\setEnv.bat\nsrvstart install eGRUM\n");

		UpdateBinFolders.main(new String[] {installDir});

		String remove = ChangeJavaPathTest.read(new File(installDir + "\\bin\\remove_rum.bat"));
		// Checks only the first two lines, so any later lines in the script are not constrained.
		assertTrue(remove.startsWith(installDir + "\\rum\\tomcat\\bin\\tomcat10.exe //DS//egRUM\n" + installDir + "\\lib\\srvstart remove eGRumMon\n"));
		assertEquals("@echo off\ncall " + installDir + "\\bin\\setEnv.bat\nsrvstart install eGRUM\n",
				ChangeJavaPathTest.read(new File(installDir + "\\bin\\service.bat")));
		String start = ChangeJavaPathTest.read(new File(installDir + "\\bin\\start_collector.bat"));
		assertTrue(start.startsWith("@echo off\ncall " + installDir + "\\bin\\setEnv.bat\n"));
		assertTrue(start.contains("net start eGRUM\n"));
	}
}
