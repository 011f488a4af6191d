/*
 * Carries a Tomcat server.xml and its SSL password properties file over from a backup tree into an
 * upgraded install. startUpdate stores the two arguments in fields that every later step reads.
 * getConnectorDetails then parses the backup server.xml into a flat map of string keys and may set
 * the shared flag isPrevTomcatVersion6, and updateKeypass writes eg-enterprise.properties.
 * UpdateXmlFile then rewrites the template server.xml under rumUpgrade line by line into the live
 * conf directory, splicing the collected values into fixed text positions. getKeyAlais, readFile
 * and store are standalone helpers over a keystore and line lists.
 */
import com.eg.EgCrypt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the install and backup paths plus the connector-style flag as instance state, so one
 * object should serve one upgrade run.
 */
class UpdateTomcatServerXML {
	
	public UpdateTomcatServerXML() {
	}

	/**
	 * Root of the target install, taken from args[0] by startUpdate; every output path is built
	 * under it.
	 */
	public String eGInstallDir = null, sourceFile=null;
	public static boolean flag = false;
	/**
	 * Set only by getConnectorDetails and never reset, so one old-style connector marks the whole
	 * file; startUpdate and UpdateXmlFile read it afterwards.
	 */
	public boolean isPrevTomcatVersion6 = false;
	/**
	 * Root of the backup tree from args[1]; both the old server.xml and the old properties file
	 * are looked up beneath it.
	 */
	String backupdir="";
	public String separator = System.getProperty("file.separator");

	public static void main(String[] args) {

		// startUpdate reads args[0] and args[1], so at least two arguments are required even
		// though this check accepts one.
		if (args == null || args.length <= 0) {
			System.out.println("Usage : java UpdateTomcatServerXML <eG_install_DIR> <Backup dir>");
			return;
		}

		// Failure is printed to both stdout and stderr so callers capturing either stream see it.
		if (new UpdateTomcatServerXML().startUpdate(args)) {
			System.out.println("Server.xml file updated successfully...");
		} else {
			System.out.println("Unable to update Server.xml file...");
			System.err.println("Unable to update Server.xml file...");
		}
	}
	
	/**
	 * Order matters: getConnectorDetails must run before the flag and map are read, and
	 * updateKeypass runs before the XML rewrite. When the backup server.xml is missing the map is
	 * empty, updateKeypass is skipped and UpdateXmlFile returns true without writing anything.
	 */
	public boolean startUpdate(String[] args)
	{
		eGInstallDir = args[0];
		backupdir = args[1];
		HashMap mapDetails = getConnectorDetails();
		System.out.println("mapDetails ____ "+mapDetails);
		System.out.println("isPrevTomcatVersion6 ____ "+isPrevTomcatVersion6);
		boolean isAllAgentJRE18 = false;
		if(mapDetails != null && mapDetails.size()>0) {
			String strSSLportNo = (String)mapDetails.get("SSL_portNo");
			// Both branches set isAllAgentJRE18 to true, so whenever the map is non-empty
			// UpdateXmlFile forces the SSL protocol to TLSv1.2.
			if((strSSLportNo != null && strSSLportNo.length()>0) && isPrevTomcatVersion6) { //SSL enabled
				isAllAgentJRE18 = true;
				String keystorePass = (String)mapDetails.get("SSL_keystorePass");
				// The alias read from the keystore replaces any alias found in nested certificate
				// elements; the misspelled key must match the one UpdateXmlFile reads.
				mapDetails.put("SSL_keystoreAlais", getKeyAlais((String)mapDetails.get("SSL_keystoreFile"), keystorePass));
				updateKeypass(keystorePass);
			} else {
				// An empty password means only the copy of an existing backup properties file can
				// happen; without that file nothing is written.
				updateKeypass("");
				isAllAgentJRE18 = true;
			}
		}
		System.out.println("isAllAgentJRE18 ____ "+isAllAgentJRE18);
		return UpdateXmlFile(mapDetails, isAllAgentJRE18);
	}
	
	/**
	 * An existing backup properties file wins: it is copied line by line and keyPass is ignored,
	 * and copy errors are printed but still return true. Only when no backup file exists is a new
	 * file generated from keyPass, and only that path can return false.
	 */
	private boolean updateKeypass(String keyPass) {
		boolean success = true;	
		
		File keypassOldFile = new File(backupdir+"/rum/tomcat/conf/eg-enterprise.properties");

		if (keypassOldFile != null && keypassOldFile.exists()) {
			BufferedReader  br = null;
			PrintWriter pw = null;
			try {
				br = new BufferedReader(new FileReader(keypassOldFile));
				pw = new PrintWriter(new FileWriter(eGInstallDir + "/rum/tomcat/conf/eg-enterprise.properties"));
				String str = null;
				while ((str = br.readLine()) != null) {
					pw.println(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null)
						br.close();
					if (pw != null)
						pw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if(keyPass==null || keyPass.length()==0)
				return true;
				
			try {
				// When decrypt returns text equal to the input, ignoring case, the input is passed
				// through encrypt before writing; otherwise it is written unchanged.
				EgCrypt.setCryptMode(1);
				String encKeyPass = EgCrypt.decrypt(keyPass);
				if(encKeyPass !=null && encKeyPass.equalsIgnoreCase(keyPass)) {
					keyPass = EgCrypt.encrypt(keyPass);
				}
				// Overwrites the file with a single EgSslPassword line in the platform default
				// charset and no trailing newline.
				FileOutputStream streamKey = new FileOutputStream(eGInstallDir + "/rum/tomcat/conf/eg-enterprise.properties");
				String passKey = "EgSslPassword="+keyPass;
				streamKey.write(passKey.getBytes());
				streamKey.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return success;
	}	
	
	/**
	 * Starts true and turns false on any parse or read failure of AgentConfig.xml, or when a
	 * JREVersion value fails the check below. Only direct JREVersion children of Agent elements
	 * are examined.
	 */
	private boolean isAllAgentJreVersion18() {
		boolean isAllAgentjreVersion18 = true;
		String agentConfigFile=eGInstallDir+"/manager/config/AgentConfig.xml";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document doc = factory.newDocumentBuilder().parse(agentConfigFile);
			doc.getDocumentElement().normalize();
			
			NodeList listofAgent = doc.getElementsByTagName("Agent");
			int totalAgent = listofAgent.getLength();
			
			for (int s = 0; s < totalAgent; s++) {
				NodeList childList = listofAgent.item(s).getChildNodes();
				for (int m = 0; m < childList.getLength(); m++) {
					String tagName = childList.item(m).getNodeName();
					if(tagName.equalsIgnoreCase("JREVersion")) {
						String jreVer = childList.item(m).getTextContent();
						if(jreVer!=null && jreVer.indexOf("1.8.0") < -1) {
							isAllAgentjreVersion18=false;
							// This break leaves only the inner loop; later agents are still
							// scanned, but the result cannot return to true.
							break;
						}
					}
				}
			}
		}catch (Exception e) {
			isAllAgentjreVersion18=false;
		}
		return isAllAgentjreVersion18;
	}

	/**
	 * Keys produced: maxThreads and minSpareThreads from the first Executor, shutdown_port, and
	 * per connector SSL_ or NonSSL_ prefixed portNo, acceptCount, maxThreads and minSpareThreads,
	 * plus SSL_sslProtocol, SSL_keystoreFile, SSL_keystorePass and SSL_keystoreAlais. A later
	 * connector of the same type overwrites an earlier one. An exception after parsing keeps
	 * whatever was stored before it.
	 */
	private HashMap getConnectorDetails() {

		String strPortNo = "";

		HashMap mapDetails = new HashMap();
	      
		File fle = new File(backupdir+separator+"rum"+separator+"tomcat"+separator+"conf"+separator+"server.xml");
		if (!fle.exists() || !fle.isFile())
			System.out.println("File : " + backupdir+separator+"rum"+separator+"tomcat"+separator+"conf"+
					separator + separator + "server.xml" + " not exists");

		if (fle.exists() && fle.isFile()) {
			Document doc = null;
			DocumentBuilderFactory factory = null;
			NodeList listConnector = null;
			int totalConnector = 0, totalNodes = 0;
			NamedNodeMap attrList = null;
			Node theValnode = null;
			String strATTR = "";
			String strShPort = "";

			try {
				factory = DocumentBuilderFactory.newInstance();
				doc = factory.newDocumentBuilder().parse(fle);
				doc.getDocumentElement().normalize();
				
				// With no Executor, item(0) is null and the exception is swallowed here. Both
				// values are put only after both attributes are read, so either both executor keys
				// exist or neither does.
				try{
					NodeList listOfExecutor = doc.getElementsByTagName("Executor");
					if(listOfExecutor != null)
					{
						attrList = listOfExecutor.item(0).getAttributes();
						
						theValnode = attrList.getNamedItem("maxThreads");
						String strmaxThreads = theValnode.getNodeValue();
						
						theValnode = attrList.getNamedItem("minSpareThreads");
						String strminSpareThreads = theValnode.getNodeValue();
						
						mapDetails.put("maxThreads", strmaxThreads);
						mapDetails.put("minSpareThreads", strminSpareThreads);
					}
				}catch(Exception e){
				}
				
				NodeList listOfServers = doc.getElementsByTagName("Server");
				totalNodes = listOfServers.getLength();
				// The shutdown port is taken only when there is exactly one Server element,
				// otherwise it is stored as empty. A Server without a port attribute throws to the
				// outer catch and no connectors are collected.
				if ((totalNodes == 1)) {
					attrList = listOfServers.item(
							listOfServers.getLength() - 1).getAttributes();
					theValnode = attrList.getNamedItem("port");
					strShPort = theValnode.getNodeValue();
				} else {
					strShPort = "";
				}
				
				mapDetails.put("shutdown_port", strShPort);

				listConnector = doc.getElementsByTagName("Connector");
				totalConnector = listConnector.getLength();

				for (int s = 0; s < totalConnector; s++) {
					attrList = listConnector.item(s).getAttributes();

					// port is required. A Connector missing it ends collection, including for
					// all later connectors. Without acceptCount the template's value is kept.
					theValnode = attrList.getNamedItem("port");
					strPortNo = theValnode.getNodeValue();
					
					theValnode = attrList.getNamedItem("acceptCount");
					String strAcceptCount = null;
					if(theValnode != null)
						strAcceptCount = theValnode.getNodeValue();
					System.out.println("acceptCount --->>> "+strAcceptCount);
					
					String strminSpareThreads = null;
					String strmaxThreads = null;
					
					theValnode = attrList.getNamedItem("minSpareThreads");
					if(theValnode != null)
						strminSpareThreads = theValnode.getNodeValue();
					
					theValnode = attrList.getNamedItem("maxThreads");
					if(theValnode != null)
						strmaxThreads = theValnode.getNodeValue();
					
					boolean blnSSL = false;
					
					// Only scheme="https" (any case) marks a connector as SSL; a missing or
					// different scheme files its values under NonSSL.
					theValnode = attrList.getNamedItem("scheme");
					if(theValnode != null)
					{
						strATTR = theValnode.getNodeValue();
						if((strATTR != null) && strATTR.equalsIgnoreCase("https"))
					    {
							strATTR="true";
							blnSSL = true;
					    }
					}
					
					String strType = blnSSL? "SSL":"NonSSL";
					
					// Old-style SSL settings sit directly on the Connector and need a protocol
					// attribute plus keystoreFile and keystorePass. The plural sslProtocols is
					// preferred over sslProtocol when both exist.
					if((attrList.getNamedItem("sslProtocols") != null || attrList.getNamedItem("sslProtocol") != null ) && attrList.getNamedItem("keystoreFile")!=null && attrList.getNamedItem("keystorePass")!=null) {
						isPrevTomcatVersion6=true;
						if(attrList.getNamedItem("sslProtocols") != null){
							theValnode = attrList.getNamedItem("sslProtocols");
							mapDetails.put("SSL_sslProtocol", theValnode.getNodeValue());
						}else if(attrList.getNamedItem("sslProtocol") != null){
							theValnode = attrList.getNamedItem("sslProtocol");
							mapDetails.put("SSL_sslProtocol", theValnode.getNodeValue());
						}
						if(attrList.getNamedItem("keystoreFile")!=null) {
							theValnode = attrList.getNamedItem("keystoreFile");
							mapDetails.put("SSL_keystoreFile", theValnode.getNodeValue());
						}
						if(attrList.getNamedItem("keystorePass")!=null) {
							theValnode = attrList.getNamedItem("keystorePass");
							mapDetails.put("SSL_keystorePass", theValnode.getNodeValue());
						}
					}else { //parse the Connector's child nodes
						NodeList listChilds = listConnector.item(s).getChildNodes();
						System.out.println(listChilds.toString());
						if(listChilds != null) {
							int totalChilddNodes =listChilds.getLength(); 
							System.out.println("childNodelen ______________ " +totalChilddNodes);
							for(int i=0;i<totalChilddNodes;i++){
								Node nodeChilds = listChilds.item(i);
								// Text and whitespace nodes have no attributes, so this test
								// leaves only element children.
								if(nodeChilds != null && nodeChilds.hasAttributes()) {
						            final NamedNodeMap namedNodeMap = nodeChilds.getAttributes();
						            if(namedNodeMap.getNamedItem("protocols")	!=null	){
						            	mapDetails.put("SSL_sslProtocol", namedNodeMap.getNamedItem("protocols").getNodeValue());
						            }
						            
						            NodeList listNestedChilds = nodeChilds.getChildNodes();
						            if(listNestedChilds != null){
						            	int totalNestedChilddNodes = listNestedChilds.getLength();	
						            	for(int j=0;j<totalNestedChilddNodes;j++){
											Node nesteodeChilds = listNestedChilds.item(j);
											if(nesteodeChilds != null && nesteodeChilds.hasAttributes()){
												NamedNodeMap namedNodeMapNested = nesteodeChilds.getAttributes();
												if(namedNodeMapNested.getNamedItem("certificateKeystoreFile")	!=null){
													mapDetails.put("SSL_keystoreFile", namedNodeMapNested.getNamedItem("certificateKeystoreFile").getNodeValue());
												}
												if(namedNodeMapNested.getNamedItem("certificateKeyAlias")	!=null){
													mapDetails.put("SSL_keystoreAlais", namedNodeMapNested.getNamedItem("certificateKeyAlias").getNodeValue());
												}
											}
										}	
						            }
								}
							}
						}
					}
					
					// For example, scheme="https" port="8443" stores SSL_portNo=8443. A null
					// acceptCount is stored as a null value, while empty or missing thread counts
					// are not stored at all.
					mapDetails.put(strType+"_portNo", strPortNo);
					mapDetails.put(strType+"_acceptCount", strAcceptCount);
					
					if(strmaxThreads != null && strmaxThreads.length()>0) {
						mapDetails.put(strType+"_maxThreads", strmaxThreads);
					}
					if(strminSpareThreads != null && strminSpareThreads.length()>0) {
						mapDetails.put(strType+"_minSpareThreads", strminSpareThreads);
					}
				}
				
			} catch (Exception e) {
				System.out.println("Unable to get Connector Details!!");
				e.printStackTrace();
			}
		}
		return mapDetails;
	}

	/**
	 * Reads the template from rumUpgrade/rum/tomcat/conf/server.xml and overwrites
	 * rum/tomcat/conf/server.xml under eGInstallDir. A null or empty map returns true with no file
	 * touched, and any exception returns false, possibly leaving the destination partly written.
	 */
	public boolean UpdateXmlFile(HashMap mapDetail,boolean isAllAgentJRE18) {

		String strSourceFile = "";
		String strDestFile = "";
		String str = "";
		String strtemp = null;

		String strSSLportNo = "";
		String strNonSSLportNo = "";
		// The 64 and 512 defaults remain only when neither connector nor Executor values exist.
		// The per-type defaults are replaced by map lookups, which yield null when a key is
		// absent.
		String strminSpareThreads = "64";
		String strSSL_minSpareThreads = "64";
		String strNonSSL_minSpareThreads = "64";
		String strmaxThreads = "512";
		String strSSL_maxThreads = "512";
		String strNonSSL_maxThreads = "512";
		String strExecutorMinSpareThreads = null;
		String strExecutorMaxThreads = null;
		String strSSL_AcceptCount = "";
		String strNonSSL_AcceptCount = "";
		String strshutdown_port = "";
		String strKeystoreFile = "";
		String sslProtocol="";
		String strDefServerLine = "<Server";
		String strChangeServerLine = "<Server port=\"";
		String strNonSSLKeyword = "<!-- Define a non-SSL Coyote HTTP/1.1";
		String strSSLKeyword = "<!-- Define a SSL Coyote HTTP/1.1";
		String strCommentStart = "<!--";
		String strCommentEnd = "-->";
		String strLineSep = "\n";
		boolean blnError = false;
		BufferedReader br = null;
		PrintWriter pw = null;
		String strKeyAlias = "";
		
		try {
			if(mapDetail != null && mapDetail.size()>0){
				
				strSSLportNo = (String) mapDetail.get("SSL_portNo");
				strNonSSLportNo = (String) mapDetail.get("NonSSL_portNo");

				strExecutorMinSpareThreads = (String) mapDetail.get("minSpareThreads");
				strSSL_minSpareThreads = (String) mapDetail.get("SSL_minSpareThreads");
				strNonSSL_minSpareThreads = (String) mapDetail.get("NonSSL_minSpareThreads");

				strExecutorMaxThreads = (String) mapDetail.get("maxThreads");
				strSSL_maxThreads = (String) mapDetail.get("SSL_maxThreads");
				strNonSSL_maxThreads = (String) mapDetail.get("NonSSL_maxThreads");
				strSSL_AcceptCount = (String) mapDetail.get("SSL_acceptCount");
				strNonSSL_AcceptCount = (String) mapDetail.get("NonSSL_acceptCount");
				
				System.out.println("strNonSSL_acceptCount ------>>> "+ strNonSSL_AcceptCount);
				
				strshutdown_port = (String) mapDetail.get("shutdown_port");
				strKeystoreFile = (String) mapDetail.get("SSL_keystoreFile");
				strKeyAlias = (String) mapDetail.get("SSL_keystoreAlais");
				sslProtocol = (String) mapDetail.get("SSL_sslProtocol");
				// This override also keeps the TLSv1 rewrite further down from applying.
				if(isAllAgentJRE18)
					sslProtocol="TLSv1.2";
				
				// Takes the larger of the two connectors' values; for example SSL 150 and NonSSL
				// 200 give "200". A parse failure keeps the 512 default, while a single present
				// value is used without being parsed.
				if((strSSL_maxThreads != null) && (strNonSSL_maxThreads != null)){
					
					try{
						//get the max of two
						int intSSLMax = Integer.parseInt(strSSL_maxThreads);
						int intNonSSLMax = Integer.parseInt(strNonSSL_maxThreads);
						strmaxThreads = intNonSSLMax+"";
						if(intSSLMax > intNonSSLMax )
							strmaxThreads = intSSLMax+"";
					}catch(Exception e){
					}
					
				}else if(strSSL_maxThreads != null){
					strmaxThreads = strSSL_maxThreads;
				}else if(strNonSSL_maxThreads != null){
					strmaxThreads = strNonSSL_maxThreads;
				}
				
				if((strSSL_minSpareThreads != null) && (strNonSSL_minSpareThreads != null)){
					//get the max of two
					try{
						int intSSLSpareThreads = Integer.parseInt(strSSL_minSpareThreads);
						int intNonSSLSpareThreads = Integer.parseInt(strNonSSL_minSpareThreads);
						strminSpareThreads = intNonSSLSpareThreads+"";
						if(intSSLSpareThreads> intNonSSLSpareThreads )
							strminSpareThreads = intSSLSpareThreads+"";
					}catch(Exception e){
					}
				}else if(strSSL_minSpareThreads != null){
					strminSpareThreads = strSSL_minSpareThreads;
				}else if(strNonSSL_minSpareThreads != null){
					strminSpareThreads = strNonSSL_minSpareThreads;
				}
				
				//Two level priotisation
				//First priority  -   <Executor>
				//Second priority -   attribute maxThreads="100"
				if(strExecutorMaxThreads != null){
					strmaxThreads = strExecutorMaxThreads;
				}
				if(strExecutorMinSpareThreads != null){
					strminSpareThreads = strExecutorMinSpareThreads;
				}
				
				// For shutdown_port 8005 this yields <Server port="8005" shutdown="SHUTDOWN"
				// debug="0">, and an empty port gives port="". The whole template line is
				// replaced, so the template's Server tag must fit on one line.
				strChangeServerLine = "<Server port=\"" + strshutdown_port
						+ "\" shutdown=\"SHUTDOWN\" debug=\"0\">";

				strSourceFile = this.eGInstallDir +separator+"rumUpgrade"+separator+"rum"+separator+"tomcat"
						+ separator + "conf" + separator +  "server.xml";	
				strDestFile = this.eGInstallDir+separator+"rum"+separator+"tomcat" + separator
							+ "conf" + separator  + "server.xml";
	
				br = new BufferedReader(new FileReader(strSourceFile));
				pw = new PrintWriter(new FileWriter(strDestFile));
	
				// Editing is purely textual, so the template must keep the marker comments and
				// each attribute on the line and in the position the splices below expect.
				while ((str = br.readLine()) != null) {
					if (str.startsWith(strDefServerLine)) {
						pw.println(strChangeServerLine);
					} else {
						// The Executor's attributes must be on the next line; if none follows, the
						// null line throws and the method returns false.
						if (str.indexOf("<Executor name=\"tomcatThreadPool\"") > -1){
							pw.println(str);
							str = br.readLine();
						
							if (str.indexOf("maxThreads=") > -1) {
							int i1 = str.indexOf("maxThreads=");
							// Each splice keeps the text through the opening quote, inserts the
							// value, and resumes at the closing quote found one character before
							// the next space or slash. For example, maxThreads="150"
							// minSpareThreads="4"/> becomes maxThreads="512"
							// minSpareThreads="64"/>, so minSpareThreads must come directly before
							// the slash.
							strtemp = str.substring(0, i1 + "maxThreads=".length() + 1);
							strtemp += strmaxThreads;
							strtemp += str.substring(str.indexOf(" ", i1) - 1);
							str = strtemp;
							strtemp=null;
							}
							
							if (str.indexOf("minSpareThreads=") > -1) {
							int i1 = str.indexOf("minSpareThreads=");
							strtemp = str.substring(0, i1 + "minSpareThreads=".length() + 1);
							strtemp += strminSpareThreads;
							strtemp += str.substring(str.indexOf("/", i1) - 1);
							str = strtemp;
							strtemp=null;
							}
	
							pw.println(str);
						}else {
							// Rewriting runs only when the backup had an SSL port; otherwise the
							// keyword line and the rest of the block pass through unchanged via
							// the final else.
							if ((str.indexOf(strSSLKeyword) >= 0) && (strSSLportNo != null) && (strSSLportNo.length() > 0)) {
	
								pw.println(str);
	
								int i1 = -1;
	
								while ((str = br.readLine()) != null) {
	
									// A line holding a comment marker is replaced entirely by a
									// blank, which uncomments the connector but drops anything
									// else on that line. println adds a second newline.
									if (((str != null) && (str.indexOf(strCommentStart) > -1))) {
										str = strLineSep;
									}
									if ((str != null) && (str.indexOf(strCommentEnd) > -1)) {
										str = strLineSep;
									}
									// Only the line's last character is kept after the value, so
									// maxThreads must be last on its line: maxThreads="150"
									// becomes maxThreads="512".
									if (str.indexOf("maxThreads=") > -1) {
										i1 = str.indexOf("maxThreads=");
										strtemp = str.substring(0, i1 + "maxThreads=".length() + 1);
										strtemp += strmaxThreads;
										strtemp += str.substring(str.length() - 1);
										str = strtemp;
									}
									
									if (str.indexOf("minSpareThreads=") > -1) {
										i1 = -1;
										i1 = str.indexOf("minSpareThreads=");
										strtemp = str.substring(0, i1 + "minSpareThreads=".length() + 1);
										strtemp += strminSpareThreads;
										strtemp += str.substring(str
												.indexOf(" ", i1) - 1);
										str = strtemp;
									}
	
									// The suffix resumes five characters past port=, which assumes
									// a four-digit template port. For port="8443" at index 0 the
									// prefix is port=", and the text from index 10 onward, the
									// closing quote, follows the new value.
									if (str.indexOf("port=") > -1) {
										i1 = -1;
										i1 = str.indexOf("port=");
										strtemp = str.substring(0, i1 + "port=".length() + 1);
										strtemp += strSSLportNo;
										strtemp += str.substring(i1 + "port=".length() + 5);
										str = strtemp;
									}
									
									// acceptCount is rewritten only when the backup had a value,
									// and the attribute must be followed by a space on the same
									// line.
									if (str.indexOf("acceptCount=") > -1 && strSSL_AcceptCount != null) {
										i1 = -1;
										i1 = str.indexOf("acceptCount=");
										strtemp = str.substring(0, i1 + "acceptCount=".length() + 1);
										strtemp += strSSL_AcceptCount;
										strtemp += str.substring(str.indexOf(" ", i1) - 1);
										str = strtemp;
									}
	
									if (str.indexOf("certificateKeystoreFile=") > -1) {
										i1 = -1;
										i1 = str.indexOf("certificateKeystoreFile=");
										strtemp = str.substring(0, i1 + "certificateKeystoreFile=".length() + 1);
										strtemp += strKeystoreFile;
										strtemp += str.substring(str.indexOf(" ", i1) - 1);
										str = strtemp;
									}

									if (str.indexOf("certificateKeyAlias=") > -1) {
										i1 = -1;
										i1 = str.indexOf("certificateKeyAlias=");
										strtemp = str.substring(0, i1 + "certificateKeyAlias=".length() + 1);
										strtemp += strKeyAlias;
										strtemp += str.substring(str.indexOf(" ", i1) - 1);
										str = strtemp;
									}
									
									// older Tomcat setups not on TLSv1.2 get TLSv1 protocols and a fixed cipher list
									if(isPrevTomcatVersion6 && (sslProtocol == null || !sslProtocol.equalsIgnoreCase("TLSv1.2"))){
										if (str.indexOf("protocols=") > -1) {
											i1 = -1;
											i1 = str.indexOf("protocols=");
											strtemp = str.substring(0, i1 + "protocols=".length() + 1);
											strtemp += "TLSv1";
											strtemp += str.substring(str.indexOf(" ", i1) - 1);
											str = strtemp;
										}
										if (str.indexOf("ciphers=") > -1) {
											i1 = -1;
											i1 = str.indexOf("ciphers=");
											strtemp = str.substring(0, i1 + "ciphers=".length() + 1);
											strtemp += "TLS_RSA_WITH_AES_128_CBC_SHA256,TLS_RSA_WITH_AES_128_CBC_SHA,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA";
											strtemp += str.substring(str.indexOf(" ", i1) - 1);
											str = strtemp;
										}
									}
									
									strtemp=null;
	
									pw.println(str);
									System.out.println("str ______111____ " + str);
	
									// The SSL block ends at the first line containing
									// </Connector>, so the template's SSL connector needs an
									// explicit end tag.
									if ((str != null) && (str.indexOf("</Connector>") > -1)) {
										break;
									}
								} // end of while
	
								// skip the line after the connector
								str = br.readLine();
								if ((str != null) && (str.indexOf(strCommentStart) > -1)) {
									str = strLineSep;
								}
								if ((str != null) && (str.indexOf(strCommentEnd) > -1)) {
									str = strLineSep;
								}
	
							} else if ((str.indexOf(strNonSSLKeyword) >= 0)) {
								if ((strNonSSLportNo != null) && (strNonSSLportNo.length() > 0)) {
	
									pw.println(str);
	
									int i1 = -1;
	
									while ((str = br.readLine()) != null) {
	
										if ((str.indexOf("maxThreads=") > -1)) {
											
											strtemp = str.substring(0, str.indexOf("maxThreads=") + "maxThreads=".length() + 1);
												
											strtemp += strmaxThreads;
											strtemp += str.substring(str.length() - 1);
											str = strtemp;
										}
										if (str.indexOf("minSpareThreads=") > -1) {
											i1 = -1;
											i1 = str.indexOf("minSpareThreads=");
											strtemp = str.substring(0, i1 + "minSpareThreads=".length() + 1);
											strtemp += strminSpareThreads;
											strtemp += str.substring(str.indexOf(" ", i1) - 1);
											str = strtemp;
										}
										
										strtemp=null;
	
										// Comment-marker lines are blanked before any port
										// rewrite; because of the else-if chain, the port is
										// rewritten only on lines without markers, again assuming
										// four template digits.
										if (str != null && str.indexOf(strCommentStart) > -1) {
											str = strLineSep;
										} else if (str.indexOf(strCommentEnd) > -1) {
											str = strLineSep;
										} else if (str.indexOf("port=") > -1) {
											i1 = -1;
											i1 = str.indexOf("port=");
											strtemp = str.substring(0, i1 + "port=".length() + 1);
											strtemp += strNonSSLportNo;
											strtemp += str.substring(i1 + "port=".length() + 5);
											str = strtemp;
										}
										if (str.indexOf("acceptCount=") > -1 && strNonSSL_AcceptCount != null) {
											i1 = -1;
											i1 = str.indexOf("acceptCount=");
											strtemp = str.substring(0, i1 + "acceptCount=".length() + 1);
											strtemp += strNonSSL_AcceptCount;
											strtemp += str.substring(str.indexOf(" ", i1) - 1);
											str = strtemp;
										}
	
										strtemp=null;
	
										pw.println(str);
	
										// The non-SSL block ends at the first line containing />,
										// so this connector is expected to be self-closing.
										if ((str != null) && (str.indexOf("/>") > -1)) {
											break;
										}
									} // while
	
									// Unlike the SSL branch, the line after the connector is
									// printed here, blanked if it holds a comment marker.
									str = br.readLine();
									if ((str != null) && (str.indexOf(strCommentStart) > -1)) {
										str = strLineSep;
									}
									if ((str != null) && (str.indexOf(strCommentEnd) > -1)) {
										str = strLineSep;
									}
	
									pw.println(str);
	
								} else {
	
									// Without a backup non-SSL port, the connector lines up to the
									// first line ending in /> are wrapped in a new comment pair,
									// which disables that connector in the output.
									pw.println(str);
	
									pw.println(strCommentStart);
	
									while ((str = br.readLine()) != null) {
										pw.println(str);
										if ((str != null) && (str.trim().endsWith("/>"))) {
											break;
										}
									}
	
									pw.println(strCommentEnd);
	
								} // end of else
							} else {
								pw.println(str);
							}
	
						} // end of else
	
					} // end of else if
	
				}

				// On the success path the streams are closed here; on failure the catch below
				// closes them instead.
				pw.close();
				br.close();
				
			}else{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if(pw != null)
					pw.close();
				if(br != null)
					br.close();
				
			} catch (Exception ee) {
				return blnError;
			}
			return blnError;
		}	
		return true;
	}
	
	/**
	 * Returns the file's non-empty lines in the platform default charset. Whitespace-only lines
	 * are kept, a missing file gives null, and a read error gives an empty list.
	 */
	public ArrayList readFile(String filePath) {
		ArrayList arr = new ArrayList();
		InputStreamReader isr = null;
		BufferedReader br =null;
		try{
			
			File fss = new File(filePath);
			if(!fss.exists()) 
				return null;
			isr = new InputStreamReader(new FileInputStream(filePath));
			br = new BufferedReader(isr);
		
			String str = br.readLine();
			while(str != null) {
				if (!(str.equals("")) && str.length() > 0)
					arr.add(str);
				str = br.readLine();
			}
			if(br != null)
				br.close();
			
			if(isr != null)
				isr.close();
		}catch(Exception e){
			e.printStackTrace();
			return new ArrayList();
		}
		return arr;
	}
	
	/**
	 * Writes each element as a String in UTF-8 followed by the platform line separator,
	 * overwriting the file. A null or empty list returns false without creating the file.
	 */
	public boolean store(String fileName, ArrayList strDetail) {
		OutputStreamWriter fw = null;
		BufferedWriter bw = null;
		boolean flag = true;
		try{
			if((strDetail == null) || (strDetail.size() == 0)) 
				return false;
			fw = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
			bw = new BufferedWriter(fw);
			String str = "";
			for(int i = 0; i < strDetail.size(); i++) {
				str =(String) strDetail.get(i);
				bw.write(str, 0, str.length());
				bw.newLine();
			}
			if(bw != null)
				bw.close();
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * Loads the keystore as the JVM default type and returns the alias enumerated last; with
	 * several entries, which one that is depends on the KeyStore implementation. A path starting
	 * with webapps is resolved under rum/tomcat in the install directory. Any failure, including a
	 * missing file, a wrong password or a null password, returns the initial fallback alias.
	 */
	public String getKeyAlais(String keystoreFile, String pass) {
		FileInputStream keystoreStream = null;
		String keyAlias ="eginnovations";
	    try {
	    	if(keystoreFile!=null && keystoreFile.startsWith("webapps"))
	    		keystoreFile = eGInstallDir + "/rum/tomcat/"+keystoreFile;
	
	        keystoreStream = new FileInputStream(keystoreFile);
	        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        keyStore.load(keystoreStream, pass.toCharArray());
	        Enumeration<String> elements = keyStore.aliases();
	        while (elements.hasMoreElements()) {
				keyAlias = elements.nextElement();
				System.out.println("alias name: " + keyAlias);
			}
	    	
	    } catch (Exception e) {
	    
	    } finally {
	    	try {
	    		if(keystoreStream != null)
	    			keystoreStream.close();
	    	} catch (Exception e) {
	    	}
	    }
	    return keyAlias;
	}
}
