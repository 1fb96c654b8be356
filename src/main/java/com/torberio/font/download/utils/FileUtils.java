/*
 * Static helpers that check, delete and create files and directories by path; createFile first
 * builds the parent folders through createDirectory and then makes an empty file only if none
 * exists.
 */
package com.torberio.font.download.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	
	/**
	 * Returns true only for a non-null path that names an existing regular file, so a directory
	 * gives false.
	 */
	public static boolean isExistingFile(String filePath) {
		if (filePath!=null){
			File homeFile = new File(filePath);
			if (homeFile.exists())
				if (homeFile.isFile())
					return true;
		}
		return false;
	}
	
	public static void deleteFile(String filePath) {
		try{
			LogUtils.log("filePath : " + filePath);
			File homeFile = new File(filePath);
			if (homeFile.exists())
				homeFile.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public static void createDirectory(String folderPath) {
		File homeFolder=new File(folderPath);
		if(!homeFolder.exists() || !homeFolder.isDirectory()){
			homeFolder.mkdirs();
		}
	}

	public static void createFile(File file) throws IOException{
		createDirectory(file.getParent());
		if(!file.exists())
			file.createNewFile();
	}
	

}
