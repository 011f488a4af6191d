/*
 * Drives UpdateTomcatServerXML with an install dir, which holds the upgrade template server.xml
 * copied from the template-server.xml resource, and a backup dir whose server.xml each test
 * writes. The resulting live conf/server.xml is checked as text and by parsing its Connector
 * elements in document order. The cases cover carrying over ports, acceptCount, thread counts and
 * certificate settings; turning an old keystore-style connector into an alias plus an encrypted
 * password; copying eg-enterprise.properties; commenting out an unused template connector; and a
 * missing backup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.eg.EgCrypt;

public class UpdateTomcatServerXMLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String CONF = "rum/tomcat/conf/";
	/**
	 * SSL nests its certificate in SSLHostConfig and Certificate elements, unlike the flat
	 * keystoreFile and keystorePass attributes of the old-style connector used further down.
	 */
	static final String NON_SSL = "<Connector port=\"7077\" protocol=\"HTTP/1.1\" acceptCount=\"250\"/>";
	static final String SSL = "<Connector port=\"7443\" scheme=\"https\" SSLEnabled=\"true\" acceptCount=\"300\">"
			+ "<SSLHostConfig protocols=\"TLSv1.2\"><Certificate certificateKeystoreFile=\"conf/rum.jks\""
			+ " certificateKeyAlias=\"rumkey\" type=\"RSA\"/></SSLHostConfig></Connector>";

	File installDir, backupDir, liveServerXml;

	@Before
	public void makeInstallWithUpgradeTemplate() throws Exception {
		installDir = tmp.newFolder("install");
		backupDir = tmp.newFolder("backup");
		// Only the conf folder is made; the live server.xml is never created here, which the
		// no-backup test relies on when it expects the file to be absent.
		new File(installDir, CONF).mkdirs();
		File template = new File(installDir, "rumUpgrade/" + CONF + "server.xml");
		template.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/template-server.xml")) {
			Files.copy(in, template.toPath());
		}
		liveServerXml = new File(installDir, CONF + "server.xml");
	}

	/**
	 * Wraps the given markup in a Server and Service backup file, runs the tool with the install
	 * dir and then the backup dir, and returns the live file's text; a second call rewrites the
	 * backup because Files.write truncates.
	 */
	String upgrade(String backupServices) throws Exception {
		ChangeJavaPathTest.write(new File(backupDir, CONF + "server.xml"),
				"<Server port=\"9005\" shutdown=\"SHUTDOWN\"><Service name=\"Catalina\">" + backupServices + "</Service></Server>");
		UpdateTomcatServerXML.main(new String[] {installDir.getPath(), backupDir.getPath()});
		return ChangeJavaPathTest.read(liveServerXml);
	}

	NodeList connectors() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(liveServerXml).getElementsByTagName("Connector");
	}

	@Test
	public void carriesBackupConnectorSettingsIntoTemplate() throws Exception {
		String xml = upgrade("<Executor name=\"tomcatThreadPool\" maxThreads=\"400\" minSpareThreads=\"30\"/>" + NON_SSL + SSL);

		// The backup's Server tag has no debug attribute, so the expected tag pairs the backup's
		// port and shutdown values with one the backup lacks.
		assertTrue(xml.contains("<Server port=\"9005\" shutdown=\"SHUTDOWN\" debug=\"0\">"));
		assertTrue(xml.contains("maxThreads=\"400\" minSpareThreads=\"30\"/>"));
		assertTrue(xml.contains("port=\"7077\" protocol=\"HTTP/1.1\""));
		// Expects acceptCount directly before connectionTimeout, so the backup value is set inside
		// the template's attribute order rather than appended.
		assertTrue(xml.contains("acceptCount=\"250\" connectionTimeout"));
		assertTrue(xml.contains("certificateKeystoreFile=\"conf/rum.jks\" certificateKeyAlias=\"rumkey\" type"));
		NodeList connectors = connectors();
		assertEquals(2, connectors.getLength());
		Element ssl = (Element) connectors.item(1);
		assertEquals("7443", ssl.getAttribute("port"));
		assertEquals("300", ssl.getAttribute("acceptCount"));
		// A new-style SSL connector carries no password, so no properties file is expected.
		assertFalse(new File(installDir, CONF + "eg-enterprise.properties").exists());
	}

	@Test
	public void oldStyleSslConnectorTakesAliasFromKeystoreAndEncryptsPassword() throws Exception {
		File keystore = new File(tmp.getRoot(), "rum.keystore");
		// Builds a keystore of the default type holding one secret-key entry, stored with the same
		// password the connector gives, so the tool can open it and read the alias.
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(null, null);
		ks.setEntry("rumalias", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
				new KeyStore.PasswordProtection("secret1".toCharArray()));
		try (OutputStream out = new FileOutputStream(keystore)) {
			ks.store(out, "secret1".toCharArray());
		}

		// No alias is named here; the assertion below expects the tool to take "rumalias" from the
		// keystore itself.
		String xml = upgrade(NON_SSL + "<Connector port=\"7443\" scheme=\"https\" acceptCount=\"300\" sslProtocol=\"TLS\""
				+ " keystoreFile=\"" + keystore.getPath() + "\" keystorePass=\"secret1\"/>");

		assertTrue(xml.contains("certificateKeystoreFile=\"" + keystore.getPath() + "\" certificateKeyAlias=\"rumalias\" type"));
		String properties = ChangeJavaPathTest.read(new File(installDir, CONF + "eg-enterprise.properties"));
		assertTrue(properties.startsWith("EgSslPassword="));
		assertFalse(properties.contains("secret1"));
		// Everything after the prefix is passed to decrypt, and decrypt returns unparseable input
		// unchanged, so this passes only if nothing, not even a line break, follows the encrypted
		// value.
		assertEquals("secret1", EgCrypt.decrypt(properties.substring("EgSslPassword=".length())));
	}

	@Test
	public void backupPropertiesFileIsCopiedAsItIs() throws Exception {
		// Expected back byte for byte, so an existing backup file is copied rather than
		// regenerated.
		ChangeJavaPathTest.write(new File(backupDir, CONF + "eg-enterprise.properties"), "EgSslPassword=kept\n");

		upgrade(NON_SSL + SSL);

		assertEquals("EgSslPassword=kept\n", ChangeJavaPathTest.read(new File(installDir, CONF + "eg-enterprise.properties")));
	}

	@Test
	public void backupWithoutNonSslConnectorCommentsOutTemplateOne() throws Exception {
		String xml = upgrade(SSL);

		// With no non-SSL connector in the backup, the template's port 8080 connector must sit
		// inside a comment, which leaves the parser only the 7443 one.
		assertTrue(xml.contains("<!--\n    <Connector executor=\"tomcatThreadPool\" port=\"8080\""));
		NodeList connectors = connectors();
		assertEquals(1, connectors.getLength());
		assertEquals("7443", ((Element) connectors.item(0)).getAttribute("port"));
	}

	@Test
	public void noBackupServerXmlWritesNothingAndSaysUpdated() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures standard output; the finally block restores it even if main throws, so later
		// tests print normally.
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			UpdateTomcatServerXML.main(new String[] {installDir.getPath(), backupDir.getPath()});
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().contains("Server.xml file updated successfully..."));
		assertFalse(liveServerXml.exists());
	}

	@Test
	public void threadCountsTakeTheLargerOfTwoOrTheOneThereIs() throws Exception {
		// Example: maxThreads 300 against 200 gives 300, and minSpareThreads exists only on the
		// SSL connector, so its 10 is kept.
		String xml = upgrade("<Connector port=\"7077\" acceptCount=\"250\" maxThreads=\"300\"/>"
				+ "<Connector port=\"7443\" scheme=\"https\" acceptCount=\"300\" maxThreads=\"200\" minSpareThreads=\"10\"/>");
		assertTrue(xml.contains("maxThreads=\"300\" minSpareThreads=\"10\"/>"));

		// Example: minSpareThreads 20 against 10 gives 20, and maxThreads 200 is taken from the
		// only connector that has it.
		xml = upgrade("<Connector port=\"7077\" acceptCount=\"250\" minSpareThreads=\"20\"/>"
				+ "<Connector port=\"7443\" scheme=\"https\" acceptCount=\"300\" maxThreads=\"200\" minSpareThreads=\"10\"/>");
		assertTrue(xml.contains("maxThreads=\"200\" minSpareThreads=\"20\"/>"));
	}

	@Test
	public void connectorWithoutAcceptCountKeepsTemplateValueAndLaterConnectors() throws Exception {
		// The SSL connector lacks acceptCount and comes first in the backup, yet both connectors
		// must still appear, with the non-SSL one first.
		upgrade(SSL.replace(" acceptCount=\"300\"", "") + NON_SSL);

		NodeList connectors = connectors();
		assertEquals(2, connectors.getLength());
		assertEquals("7077", ((Element) connectors.item(0)).getAttribute("port"));
		assertEquals("250", ((Element) connectors.item(0)).getAttribute("acceptCount"));
		// 100 is not in the backup, so the SSL connector keeps the template's own acceptCount.
		assertEquals("100", ((Element) connectors.item(1)).getAttribute("acceptCount"));
	}
}
