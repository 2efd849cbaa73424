/*
 * Exports and imports blood pressure records as a CSV file on external storage. It reads and
 * writes through DAO and checks imported rows against the limits in AppSetting. The constructor
 * tries to create the nested directories, and appDir stays null if the storage root is missing or
 * not writable. exists or exportDataBase sets backUpFile and importDataBase reads that field, so
 * one of them must run first.
 */
package com.fennotec.android.bp;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

public class BackUp extends ContextWrapper{
	final public String SD_CARD_DIR_SAA = "com.fennotec.android";
	final public String SD_CARD_DIR_SAA_APP = "bp";
	final public String BACK_UP_FILE_NAME = "bp.csv";
	
	DAO DAO;
	AppSetting appSetting;
	
	BackUp(Context base) {
		super(base);
		this.DAO = new DAO(base);
		this.appSetting = new AppSetting(base);

        this.sdDir = new File("/sdcard/");
        if(sdDir.exists() && sdDir.canWrite()){

        	this.saaDir 
        		= new File(this.sdDir.getAbsolutePath()
        				+ "/" + this.SD_CARD_DIR_SAA);
            try{
            	this.saaDir.mkdir();
            }catch(Exception e){
            	
            }

            
            // The mkdir result is ignored, so this check decides whether to create the next
            // directory level.
            if(this.saaDir.exists() && this.saaDir.canWrite()){

            	this.appDir 
            		= new File(this.saaDir.getAbsolutePath()
            				+ "/" + this.SD_CARD_DIR_SAA_APP);
                try{
                	this.appDir.mkdir();
                }catch(Exception e){
                	
                }
            }

        }

	}
	
    private File backUpFile;
    private File sdDir;
    private File saaDir,appDir;

	public boolean exportDataBase(){

        // appDir stays null when the SD card is not writable
        if(this.appDir != null && this.appDir.exists() && this.appDir.canWrite()){
        	
            this.backUpFile 
        		= new File(this.appDir.getAbsolutePath()
        				+ "/" + this.BACK_UP_FILE_NAME);
            // Deleting and then recreating leaves an empty file, so the appending writer below
            // starts from nothing.
            try{
            	this.backUpFile.delete();
        		this.backUpFile.createNewFile();
            }catch(Exception e){
            	
            }

            if(!this.backUpFile.exists()) return false;
            
            // The loop below reads DAO's parallel arrays after this call, indexed by position in
            // idData.
            DAO.getData(2000, 1, 1, 2030, 12, 31);
            
            try (BufferedWriter bw = new BufferedWriter(
						new FileWriter(this.backUpFile,true))) {
				for(int i = 0; i< DAO.idData.length;++i){
					// Each row is time,sbp,dbp,pr,memo, and a newline goes only between rows, so
					// the file has no trailing newline.
					bw.write(DAO.timeData[i] + ","
							+DAO.sbpData[i] + ","
							+DAO.dbpData[i] + ","
							+DAO.prData[i] + ","
							+DAO.memoData[i]);
					if(i < DAO.idData.length - 1){
						bw.newLine();
					}
				}
				return true;
			} catch (Exception e) {
				return false;
			}
        }

		
		return false;
	}

	
	public boolean importDataBase(){
		if(!this.backUpFile.exists()) return false;
		
		DateConvert dateConvert = new DateConvert();
		
		// time_max takes whatever TS holds on a new DateConvert, before setYmd changes it;
		// time_min becomes the timestamp for 2000-01-01.
		int time, 
			sbp, 
			dbp, 
			pr,		
			time_max = dateConvert.TS,
			time_min;
		String	memo;
		
		dateConvert.setYmd(2000, 1, 1);
		time_min = dateConvert.TS;
		
		try (BufferedReader br 
				= new BufferedReader(new FileReader(this.backUpFile))) {
			
			String line;
			StringTokenizer st;
			while(true){
				line = br.readLine();
				if(null == line) break;
				
				st = new StringTokenizer(line,",");
				// Fewer than four fields ends the whole import with false, but rows already
				// written stay in the store.
				if(3 >= st.countTokens())	return false;
				
				time = Integer.valueOf(st.nextToken());
				sbp = Integer.valueOf(st.nextToken());
				dbp = Integer.valueOf(st.nextToken());
				pr = Integer.valueOf(st.nextToken());
				// The memo is optional and only the fifth token is kept.
				memo = st.countTokens() > 0 ? st.nextToken() : "";
				// Out-of-range rows, rows whose sbp is not above dbp, and rows with a time already
				// stored are skipped silently; a row with sbp 120 and dbp 130 is dropped.
				if(time < time_min
						|| time > time_max
						|| sbp < this.appSetting.MIN_SBP
						|| sbp > this.appSetting.MAX_SBP
						|| dbp < this.appSetting.MIN_DBP
						|| dbp > this.appSetting.MAX_DBP
						|| pr < this.appSetting.MIN_PR
						|| pr > this.appSetting.MAX_PR
						|| sbp <= dbp || DAO.hasSameTimeData(time)) {
					
					continue;
					
				}else{
					DAO.writeSdp(time, sbp, dbp, pr, memo);				
				}
			}
			

		}catch(Exception e){
			// A non-numeric field makes Integer.valueOf throw and ends up here, with earlier rows
			// already imported.
			return false;
		}
		
		return true;
	}
	
	public boolean exists(){
        // Rebuilds backUpFile, so a later importDataBase has a file to read.
        if(this.appDir == null) return false;
        this.backUpFile 
    		= new File(this.appDir.getAbsolutePath()
    				+ "/" + this.BACK_UP_FILE_NAME);
        
		return this.backUpFile.exists();
	}
	
}
