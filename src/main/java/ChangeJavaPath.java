/*
 * Rewrites Java home paths in Windows batch scripts. changePath lists the .bat files directly
 * under the install directory's lib and bin folders and passes each one to changePaths.
 * changePaths replaces the given Java home with the bundled java\jdk path and rewrites the file in
 * place through writeFile.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class ChangeJavaPath{

    private String installDir = null;

    String strJavaHome = null;

    public final static String fileSeparator = System.getProperty("file.separator");

    public ChangeJavaPath(String args[]){
	// main guarantees two arguments. A value such as C:\jdk\bin\java.exe is cut at its first \bin,
	// leaving C:\jdk, so the Java home is matched rather than its executable.
	installDir = args[0];
	strJavaHome = args[1];
	if(strJavaHome != null && strJavaHome.indexOf("\\bin") > -1) {
	    strJavaHome = strJavaHome.substring(0,strJavaHome.indexOf("\\bin"));
	}
	System.out.println("strJavaHome ---->> "+strJavaHome);
    }

    public void changePath(){

	ArrayList designFiles = new ArrayList();
	try{
	    designFiles.add(new File(installDir+"/lib"));			// EG_INSTALL_DIR//lib
	    designFiles.add(new File(installDir+"/bin"));			// EG_INSTALL_DIR//bin
	    File dFiles[] = null;
	    File file = null;
	    String fileName = null;
	    String filePath = null;

	    for(int i=0;i<designFiles.size();i++){

		// listFiles returns null when the path is not a readable directory, so a missing folder is
		// skipped. Subfolders are not entered, and the .bat test is case-sensitive. An exception
		// from getCanonicalPath ends the whole scan.
		dFiles = ((File)designFiles.get(i)).listFiles();
		System.out.println("File array is "+(dFiles != null ? Arrays.asList(dFiles) : null));
		if(dFiles != null && dFiles.length > 0){
		    for(int j=0;j<dFiles.length;j++){
			file = dFiles[j];
			fileName = file.getName();
			filePath = file.getCanonicalPath();
			if(fileName != null && fileName.length() > 0) {
			    if(fileName.endsWith(".bat")){
			    	changePaths(filePath);
			    }
			}
		    }
		}
	    }

	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    public boolean changePaths(String filePath){
	try{

		ArrayList content = new ArrayList();
		String line = "";
		// Every line is read and the reader is closed before writeFile reopens the same path,
		// because FileWriter truncates the file when it opens it.
		BufferedReader configFile = new BufferedReader(new FileReader(filePath));
		line = configFile.readLine();
		while(line!= null){

			if(line.indexOf(strJavaHome) > -1) {
			    // Every literal occurrence on the line is swapped. With install dir C:\app, the
			    // text C:\jdk\bin becomes C:\app\java\jdk\bin.
			    line = line.replace(strJavaHome,installDir+"\\java\\jdk");
			}
		    content.add(line);
	    
		    line=configFile.readLine();
		}
		if(configFile != null){
		    configFile.close();
		}
		if(writeFile(content,filePath)){
		    return true;
		}
	}catch(Exception e){
	    e.printStackTrace();
	}
	return false;
    }

    /**
     * Creates or truncates the file and writes each entry followed by the platform line separator.
     * An empty list leaves an empty file and still returns true. On any Throwable the writer is
     * closed quietly and false is returned.
     */
    public boolean writeFile(ArrayList content, String filePath){
    	BufferedWriter file = null;
    	try{
    	    file = new BufferedWriter(new FileWriter(new File(filePath)));
    	    if(content != null && content.size() > 0){
    			int size = content.size();
    			for(int i=0;i<size;i++){
    				file.write((String)content.get(i));
    				file.newLine();
    			}
    	    }
    	    if(file != null){
    	        file.close();
    	    }
    	    return true;
    	}catch(Throwable e){
    	    e.printStackTrace();
    	    try{
    	    	if(file != null){
    	    	    file.close();
    	    	}
    	    }catch(Exception ex){
    	    }
    	}
    	return false;
        }

    /**
     *
     * Changes the java path in the .bat files under lib and bin
     */
    public static void main(String args[]){
	if(args != null && args.length > 1){
		ChangeJavaPath javaPath = new ChangeJavaPath(args);
	    	javaPath.changePath();
	}else{
	    System.err.println("USAGE : java ChangeJavaPath %EGURKHA_INSTALL_DIR% <javaPath>");
	}
    }
    
}
