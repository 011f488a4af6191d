/*
 * Runs the two removal tools on a temporary install and checks that listed files are deleted and
 * an unlisted neighbour survives. RemoveUnwantedJars is tested on jars in lib and in the collector
 * webapp's WEB-INF/lib. RUMColletorRemoveUnwantedJarFiles is tested on a data file in lib and a
 * class file under WEB-INF/classes. Each file holds only "x" because removal is judged by name
 * alone.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoveUnwantedJarsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The trailing slash lets lib/ or classes/ be appended directly.
	 */
	static final String WEB_INF = "rum/tomcat/webapps/rumcollector/WEB-INF/";

	@Test
	public void removeUnwantedJarsDeletesListedJarsOnly() throws Exception {
		File listedLib = ChangeJavaPathTest.write(new File(tmp.getRoot(), "lib/guava.jar"), "x");
		File listedWebApp = ChangeJavaPathTest.write(new File(tmp.getRoot(), WEB_INF + "lib/eg_logback.jar"), "x");
		// Sits in the same lib folder as a listed jar, so its survival shows that deletion goes by
		// file name and not by folder.
		File kept = ChangeJavaPathTest.write(new File(tmp.getRoot(), "lib/eg_agent.jar"), "x");

		RemoveUnwantedJars.main(new String[] {tmp.getRoot().getPath()});

		assertFalse(listedLib.exists());
		assertFalse(listedWebApp.exists());
		assertTrue(kept.exists());
	}

	@Test
	public void collectorRemovalDeletesListedFilesOnly() throws Exception {
		File listedLib = ChangeJavaPathTest.write(new File(tmp.getRoot(), "lib/GeoLite2-City.mmdb"), "x");
		File listedClass = ChangeJavaPathTest.write(new File(tmp.getRoot(), WEB_INF + "classes/com/eg/HSQLDBConfig.class"), "x");
		// Shares a package folder with the listed class, so only the name separates kept from
		// deleted.
		File kept = ChangeJavaPathTest.write(new File(tmp.getRoot(), WEB_INF + "classes/com/eg/Collector.class"), "x");

		RUMColletorRemoveUnwantedJarFiles.main(new String[] {tmp.getRoot().getPath()});

		assertFalse(listedLib.exists());
		assertFalse(listedClass.exists());
		assertTrue(kept.exists());
	}
}
