/*
 * Writes three batch scripts into the install directory's bin folder, using Windows path
 * separators. remove_rum.bat removes the collector services and stops w3svc. service.bat is copied
 * from rumupgrade\bin with its setEnv call repointed to this install. start_collector.bat sets up
 * the environment and starts both services. A failure while copying service.bat is caught, so
 * start_collector.bat is still written.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

class UpdateBinFolders {

    String strInstallDir = "";

    public final static String fileSeparator = System.getProperty("file.separator");

    public static void main(String[] args) {

	if(args != null && args.length > 0){
	    UpdateBinFolders binFoldersObj = new UpdateBinFolders(args);
	    binFoldersObj.start();
	}else{
	    System.out.println("USAGE :  java UpdateBinFolders <eG_INSTALL_DIR>");
	}

    }

    UpdateBinFolders(String args[]) {
	strInstallDir = args[0];
    }

    public void start(){
	
	String strInstallDirectory = strInstallDir;

	// Only one trailing separator is removed, so C:\app\ becomes C:\app and the appended \bin
	// segments do not double the backslash.
	if(strInstallDirectory.endsWith(fileSeparator)){
	    strInstallDirectory = strInstallDirectory.substring(0,strInstallDirectory.length()-1);
	}

	String eGRumMonitor = "net stop w3svc";

	ArrayList removeRumCon = new ArrayList();
	// The //DS// switch of the Tomcat service executable deletes the egRUM service.
	removeRumCon.add(strInstallDirectory+"\\rum\\tomcat\\bin\\tomcat10.exe //DS//egRUM");						// RUMCollector
	removeRumCon.add(strInstallDirectory+"\\lib\\srvstart remove eGRumMon");										// Rum Collector Monitor
	removeRumCon.add(eGRumMonitor);

	writeFile(removeRumCon, strInstallDirectory + "\\bin\\remove_rum.bat");

	try{
	    String servicePath = strInstallDirectory+"\\rumupgrade\\bin\\service.bat";
	    ArrayList patchLines = new ArrayList();

	    String line = "";
	    BufferedReader configFile = new BufferedReader(new FileReader(servicePath));
	    line = configFile.readLine();
	    while(line!= null){
		// The whole line must equal the default setEnv call, ignoring case. Leading spaces or a
		// different path leave the line unchanged.
		if(line.equalsIgnoreCase("call C:\\egurkha\\bin\\setEnv.bat")){
		    line = "call "+strInstallDirectory+"\\bin\\setEnv.bat";
		}
		patchLines.add(line);
		line=configFile.readLine();
	    }
	    if(configFile != null){
		configFile.close();
	    }

	    if((patchLines != null) && (patchLines.size() > 0)){
		// An empty source script produces no service.bat.
		writeFile(patchLines,strInstallDirectory+"\\bin\\service.bat");
	    }

	}catch(Exception e){
	    e.printStackTrace();
	}

	ArrayList content = new ArrayList();
	content.add("@echo off");
	content.add("call "+strInstallDirectory+"\\bin\\setEnv.bat");
	content.add("cls");
	content.add("@echo Starting the eG RUM Collector ....");
	content.add("net start eGRumMon");
	content.add("net start eGRUM");
	content.add("@echo eG RUM Collector has been started successfully.!!!");

	writeFile(content, strInstallDirectory + "\\bin\\start_collector.bat");
    }

    /**
     * Returns true after writing, or false with a printed stack trace on any Throwable. start
     * ignores the result.
     */
    public boolean writeFile(ArrayList content, String filePath){
	try{
	    BufferedWriter file = new BufferedWriter(new FileWriter(new File(filePath)));
	    if(content != null && content.size() > 0){
		int size = content.size();
		for(int i=0;i<size;i++){
		    file.write((String)content.get(i));
		    file.newLine();
		}
		if(file != null){
		    file.close();
		}
	    }
	    return true;
	}catch(Throwable e){
	    e.printStackTrace();
	}
	return false;
    }
}
