/*
 * Deletes a fixed set of library, data and class files beneath the install directory given as the
 * only argument. main checks that an argument exists and then calls remveFiles.
 */
import java.io.File;
import java.util.ArrayList;

public class RUMColletorRemoveUnwantedJarFiles {

	public static void main(String[] args) {
		
		if(args !=null && args.length > 0){
			
			RUMColletorRemoveUnwantedJarFiles rum = new RUMColletorRemoveUnwantedJarFiles();
			rum.remveFiles(args);
		}else{
			System.out.println("USAGE: java RUMColletorRemoveUnwantedJarFiles <EG_INSTALLED_DIR>");
		}
	}
	
	/**
	 * Only args[0] is used. Paths that do not exist are skipped, and the result of each delete is
	 * not checked, so true means the list was walked, not that every file is gone.
	 */
	public boolean remveFiles(String[] args){
		String installDir = args[0];
		ArrayList removeList = new ArrayList();
		try{
			
			// files from lib
			removeList.add(installDir+"/lib/com.fasterxml.jackson.core.jar");
			removeList.add(installDir+"/lib/GeoLite2-City.mmdb");
			removeList.add(installDir+"/lib/HsqlDB.properties");
			removeList.add(installDir+"/lib/log4j.jar");
			
			// class files
			removeList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/classes/com/eg/ConfigChangeListener.class");
			removeList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/classes/com/eg/HSQLConnectionPool.class");
			removeList.add(installDir+"/rum/tomcat/webapps/rumcollector/WEB-INF/classes/com/eg/HSQLDBConfig.class");
			
			String strFilename = "";
			File file = null;
			for(int i=0;i<removeList.size();i++){
				strFilename = (String)removeList.get(i);
				System.out.println("strFilename ______________ "+strFilename);
	        	file = new File(strFilename);
	        	if(file.exists()){
	        		file.delete();
	        	}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

}
