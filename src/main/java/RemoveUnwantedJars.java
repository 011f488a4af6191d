/*
 * Deletes a fixed list of jar files from the install directory's lib folder and from the collector
 * web application's WEB-INF/lib. main runs isGetsDeleted with the command-line arguments and
 * prints a success or failure message depending on its result.
 */
import java.io.File;
import java.util.ArrayList;

public class RemoveUnwantedJars {

	/**
	 * Set from args[0] on each call to isGetsDeleted, then used as the prefix of every path.
	 */
	String installDir = "";
	
	/**
	 * Returns true once every listed path has been checked, whether or not each delete succeeded.
	 * It returns false only if an exception is thrown, for example when args is empty.
	 */
	public boolean isGetsDeleted(String[] args){
		try {
			installDir = args[0];
			ArrayList filesList = new ArrayList();
			filesList.add(installDir+"/lib/guava.jar");
			filesList.add(installDir+"/lib/jackson-annotations-2.1.2.jar");
			filesList.add(installDir+"/lib/jackson-databind-2.2.0.jar");
			filesList.add(installDir+"/lib/log4j-1.2.17.jar");
			filesList.add(installDir+"/lib/maxmind-db-0.3.1.jar");
			
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/com.fasterxml.jackson.core.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/commons-collections-3.2.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/commons-configuration-1.7.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/commons-lang-2.4.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/eg_logback.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/jackson-annotations-2.1.2.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/jackson-databind-2.2.0.jar");
			filesList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/lib/maxmind-db-0.3.1.jar");
			
			String strFileName = "";		
			File file = null;
			
			for(int i=0; i<filesList.size(); i++){
				strFileName = (String)filesList.get(i);
				// Empty entries are skipped, and missing files are left alone because of the
				// exists check.
				if(strFileName != null && strFileName.length() > 0) {
					file = new File(strFileName);
					if(file.exists()){
						file.delete();
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void main(String[] args) {
		
		if(args!=null && args.length > 0){
			RemoveUnwantedJars rum = new RemoveUnwantedJars();
			boolean isDeleted = rum.isGetsDeleted(args);
			// The success message reflects only that no exception occurred during the deletion
			// pass.
			if(isDeleted) {
				System.out.println("Files gets deleted! ");
			} else {
				System.err.println("Unable to delete the files");
			}
		} else {
			System.err.println("usage: java RemoveUnwantedJars %EGURKHA_INSTALL_DIR% ");
		}
	
	}
	
}
