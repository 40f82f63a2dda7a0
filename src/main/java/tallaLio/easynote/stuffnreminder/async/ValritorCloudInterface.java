/*
 * Sends multipart/form-data POST requests to the cloud service. It returns the reply either as a
 * list of non-empty lines or written to a file in the app directory. Each request method builds
 * the body the same way: a leading CRLF, one part per non-empty param key, optionally one part per
 * string in the key/list pairs, and then the closing boundary. The response is read only on HTTP
 * 200. The file variants overwrite one shared file, so callers must read it before the next
 * request. getFormFile and getCurEasyNoteFile wrap existing regular files as upload parts.
 */
package tallaLio.easynote.stuffnreminder.async;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import tallaLio.easynote.stuffnreminder.utils.FileUtils;
import valritor.note.async.FileUploadPart;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ValritorCloudInterface {

	private static final int BLOCK_SIZE = 8192;

	/**
	 * 用于请求服务器并获取json数据，此时没有文件内容
	 */
	public static List<String> onGetCloudFromService( String RequestURL,
			Map<String, String> param) throws Exception { // 请求普通数据
		// Returns null without connecting when the URL or params are empty. Null is also returned
		// on a non-200 status, while a 200 reply with only blank lines gives an empty list.
		if( TextUtils.isEmpty(RequestURL) || param == null || param.isEmpty() )
			return null;
		
		// A fresh random boundary for each request. With boundary B, each part starts with
		// "--B\r\n" and the body ends with "--B--\r\n".
		String BOUNDARY = UUID.randomUUID().toString(); 
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		String newLine = "\r\n";
		String requestTag = "--" + BOUNDARY + "--" + newLine;
		
		URL uri = new URL(RequestURL);
		HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("connection", "keep-alive");

		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
				+ ";boundary=" + BOUNDARY);

		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		// The leading CRLF sits before the first boundary as a preamble, which multipart parsers
		// skip.
		outStream.write(newLine.getBytes("UTF-8"));
		StringBuilder strBuilder = new StringBuilder();
		
		// Each part is written as "--B\r\nContent-Disposition: form-data;
		// name=\"key\"\r\n\r\nvalue\r\n". Empty keys are skipped, and a null value is appended as
		// the text "null".
		for( String key : param.keySet() )
		{
			if( TextUtils.isEmpty(key) )
				continue;
			strBuilder.append(PREFIX);
			strBuilder.append(BOUNDARY);
			strBuilder.append(LINEND);
			strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\""
					+ LINEND + LINEND);
			strBuilder.append(param.get(key));
			strBuilder.append(LINEND);
		}
		outStream.write(strBuilder.toString().getBytes("UTF-8"));
		outStream.write(requestTag.getBytes("UTF-8"));
		// The whole body must be written before this call, because it sends the request and blocks
		// until the status arrives.
		int res = conn.getResponseCode();// 服务器状态
		List<String> szList = null;
		
		if (res == 200) {
			outStream.flush();
			outStream.close();
			InputStreamReader reInput = null;
			BufferedReader buffer = null;
			String jsonStr = null;  
	        try {  
	            reInput = new InputStreamReader(conn.getInputStream(), "UTF-8");  
	            buffer = new BufferedReader(reInput);  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }
	        szList = new ArrayList<String>();
	        // Keeps each non-empty response line in order. Blank lines are dropped.
	        while( (jsonStr = buffer.readLine()) != null )
	        {
	        	if( !TextUtils.isEmpty(jsonStr) )
	        		szList.add(jsonStr);
	        }
	        buffer.close();  
	        reInput.close();  
	        conn.disconnect();  
		} else {
			outStream.close();
			conn.disconnect();  
		}
		return szList;
	}

	/**
	 * Works like the version above and adds extra parts after the params. Each string in a pair's
	 * list becomes the value of one part named by the pair's key. For example, key promptList with
	 * three strings yields three promptList parts.
	 */
	public static List<String> onGetCloudFromService( String RequestURL,
			Map<String, String> param,List<Pair<String, List<String>>> szFilePathsList) throws Exception { // 请求普通数据
		if( TextUtils.isEmpty(RequestURL) || param == null || param.isEmpty() )
			return null;
		
		String BOUNDARY = UUID.randomUUID().toString(); 
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		String newLine = "\r\n";
		String requestTag = "--" + BOUNDARY + "--" + newLine;
		
		URL uri = new URL(RequestURL);
		HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("connection", "keep-alive");

		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
				+ ";boundary=" + BOUNDARY);

		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		outStream.write(newLine.getBytes("UTF-8"));
		StringBuilder strBuilder = new StringBuilder();
		
		for( String key : param.keySet() )
		{
			if( TextUtils.isEmpty(key) )
				continue;
			strBuilder.append(PREFIX);
			strBuilder.append(BOUNDARY);
			strBuilder.append(LINEND);
			strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\""
					+ LINEND + LINEND);
			strBuilder.append(param.get(key));
			strBuilder.append(LINEND);
		}
		outStream.write(strBuilder.toString().getBytes("UTF-8"));
		
		// With no extra parts, only the closing boundary follows the params.
		if( szFilePathsList == null || szFilePathsList.isEmpty() )
		{
			outStream.write(requestTag.getBytes("UTF-8"));
		}
		else
		{
			String strTag = null;
			for( Pair<String, List<String>> keyFiles : szFilePathsList )
			{
				if( keyFiles == null )
					continue;
				String key = keyFiles.first;
				List<String> szFiles = keyFiles.second;
				// Skips null pairs, pairs with an empty key or an empty list, and empty strings
				// within a list.
				if( TextUtils.isEmpty(key) || szFiles == null || szFiles.isEmpty() )
					continue;
				for( String szPath : szFiles )
				{
					if( TextUtils.isEmpty(szPath))
						continue;
					strTag = "Content-Disposition: form-data; name=\"" + key + "\""+ LINEND + LINEND;
					outStream.write( ("--" + BOUNDARY + LINEND + strTag + szPath + LINEND).getBytes("UTF-8"));
				}
			}
			
			// The closing boundary is written once, after all the extra parts.
			outStream.write(requestTag.getBytes("UTF-8"));
		}
		
		int res = conn.getResponseCode();// 服务器状态
		List<String> szList = null;
		
		if (res == 200) {
			outStream.flush();
			outStream.close();
			InputStreamReader reInput = null;
			BufferedReader buffer = null;
			String jsonStr = null;  
	        try {  
	            reInput = new InputStreamReader(conn.getInputStream(), "UTF-8");  
	            buffer = new BufferedReader(reInput);  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }
	        szList = new ArrayList<String>();
	        while( (jsonStr = buffer.readLine()) != null )
	        {
	        	if( !TextUtils.isEmpty(jsonStr) )
	        		szList.add(jsonStr);
	        }
	        buffer.close();  
	        reInput.close();  
	        conn.disconnect();  
		} else {
			outStream.close();
			conn.disconnect();  
		}
		return szList;
	}
	/**
	 * notes info data path
	 */
    public static FileUploadPart getCurEasyNoteFile(String noteStoragePath)
    {
    	// Returns null for an empty path or a path that is not an existing regular file. Otherwise
    	// the file becomes an "image" part with an octet-stream type and the file's own name.
    	if( TextUtils.isEmpty(noteStoragePath) )
    		return null;
    	File noteStorageFile = new File(noteStoragePath);
    	if( !noteStorageFile.isFile() || !noteStorageFile.exists() )
    		return null;
    	
    	return new FileUploadPart("image",noteStorageFile,noteStorageFile.getName(),"application/octet-stream" );
    }
    
    public static FileUploadPart getFormFile(String path,String formName)
    {
    	FileUploadPart formFile = null;
    	// Returns null when either argument is empty or the path is not a regular file. Otherwise
    	// the part uses the caller's form name.
    	if( TextUtils.isEmpty(path) || TextUtils.isEmpty(formName) )
    		return formFile;
    	File file = new File(path);
    	if( !file.isFile() || !file.exists() )
    		return formFile;
    	
    	formFile = new FileUploadPart(formName,file,file.getName(),"application/octet-stream" );
    	
    	return formFile;
    }
    
    /**
     * 用于服务器返回list数据，写入文件并返回文件路径
     */
    public static String onGetNoteInfoToFile(String RequestURL,
			Map<String, String> param)// 请求子节点数据
    {
    	// Sends the same request as onGetCloudFromService without extra parts and saves the reply
    	// to a file. Returns the file's absolute path on 200. Returns null on bad input, a non-200
    	// status or any exception, which is logged.
    	if( TextUtils.isEmpty(RequestURL) || param == null || param.isEmpty() )
			return null;
		
		String BOUNDARY = UUID.randomUUID().toString(); 
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		String newLine = "\r\n";
		String requestTag = "--" + BOUNDARY + "--" + newLine;

		try{
			URL uri = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);
			
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(newLine.getBytes("UTF-8"));
			StringBuilder strBuilder = new StringBuilder();
			
			for( String key : param.keySet() )
			{
				if( TextUtils.isEmpty(key) )
					continue;
				strBuilder.append(PREFIX);
				strBuilder.append(BOUNDARY);
				strBuilder.append(LINEND);
				strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\""
						+ LINEND + LINEND);
				strBuilder.append(param.get(key));
				strBuilder.append(LINEND);
			}
			outStream.write(strBuilder.toString().getBytes("UTF-8"));
			outStream.write(requestTag.getBytes("UTF-8"));
			int res = conn.getResponseCode();// 服务器状态
			String szPath = null;
			
			if (res == 200) {
				outStream.flush();
				outStream.close();
				InputStreamReader reInput = null;
				BufferedReader buffer = null;
				File saveFile = null;
				String jsonStr = null;  
		        try {  
		            reInput = new InputStreamReader(conn.getInputStream(), "UTF-8");  
		            buffer = new BufferedReader(reInput);  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }
		        // "valritor" is appended directly to the app directory string. The file lands
		        // inside that directory only if the string ends with a separator.
		        saveFile = new File(FileUtils.getAppDir() + "valritor");
		        PrintWriter pw = null;
		        if( !saveFile.exists() )
		        	saveFile.createNewFile();
		        // PrintWriter truncates an existing file, so each call replaces the previous
		        // reply.
		        pw = new PrintWriter(saveFile,"UTF-8");
		        while( (jsonStr = buffer.readLine()) != null )
		        {
		        	if( !TextUtils.isEmpty(jsonStr) )
		        	{
		        		pw.write(jsonStr);
		        		// Each kept line ends with "\n", so readers get the reply back line by
		        		// line with readLine, the status line first.
		        		pw.write("\n");
		        	}
		        }
		        pw.close();
		        buffer.close();  
		        reInput.close();  
		        conn.disconnect();  
		        szPath = saveFile.getAbsolutePath();
			} else {
				outStream.close();
				conn.disconnect();  
			}
			return szPath;
		}
		catch(Exception e)
		{
			Log.e("cloudTag:",e.toString());
		}
		return null;
    }
    
    /**
     * The variant with extra parts. ReminderAsyncUtil uses it to post reminders, and onUploadData
     * uses it with no extra parts.
     */
    public static String onGetNoteInfoToFile(String RequestURL,
			Map<String, String> param,List<Pair<String, List<String>>> szFilePathsList)// 请求子节点数据
    {
    	if( TextUtils.isEmpty(RequestURL) || param == null || param.isEmpty() )
			return null;
		
		String BOUNDARY = UUID.randomUUID().toString(); 
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		String newLine = "\r\n";
		String requestTag = "--" + BOUNDARY + "--" + newLine;

		try{
			URL uri = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);
			
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(newLine.getBytes("UTF-8"));
			StringBuilder strBuilder = new StringBuilder();
			
			for( String key : param.keySet() )
			{
				if( TextUtils.isEmpty(key) )
					continue;
				strBuilder.append(PREFIX);
				strBuilder.append(BOUNDARY);
				strBuilder.append(LINEND);
				strBuilder.append("Content-Disposition: form-data; name=\"" + key + "\""
						+ LINEND + LINEND);
				strBuilder.append(param.get(key));
				strBuilder.append(LINEND);
			}
			outStream.write(strBuilder.toString().getBytes("UTF-8"));
			// With no extra parts, only the closing boundary follows the params.
			if( szFilePathsList == null || szFilePathsList.isEmpty() )
			{
				outStream.write(requestTag.getBytes("UTF-8"));
			}
			else
			{
				String strTag = null;
				for( Pair<String, List<String>> keyFiles : szFilePathsList )
				{
					if( keyFiles == null )
						continue;
					String key = keyFiles.first;
					List<String> szFiles = keyFiles.second;
					// Skips pairs with an empty key or an empty list, and skips empty strings
					// within a list.
					if( TextUtils.isEmpty(key) || szFiles == null || szFiles.isEmpty() )
						continue;
					for( String szPath : szFiles )
					{
						if( TextUtils.isEmpty(szPath))
							continue;
						strTag = "Content-Disposition: form-data; name=\"" + key + "\""+ LINEND + LINEND;
						outStream.write( ("--" + BOUNDARY + LINEND + strTag + szPath + LINEND).getBytes("UTF-8"));
					}
				}
				
				outStream.write(requestTag.getBytes("UTF-8"));
			}
			int res = conn.getResponseCode();// 服务器状态
			String szPath = null;
			
			if (res == 200) {
				outStream.flush();
				outStream.close();
				InputStreamReader reInput = null;
				BufferedReader buffer = null;
				File saveFile = null;
				String jsonStr = null;  
		        try {  
		            reInput = new InputStreamReader(conn.getInputStream(), "UTF-8");  
		            buffer = new BufferedReader(reInput);  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }
		        saveFile = new File(FileUtils.getAppDir() + "valritor");
		        PrintWriter pw = null;
		        if( !saveFile.exists() )
		        	saveFile.createNewFile();
		        pw = new PrintWriter(saveFile,"UTF-8");
		        while( (jsonStr = buffer.readLine()) != null )
		        {
		        	if( !TextUtils.isEmpty(jsonStr) )
		        	{
		        		pw.write(jsonStr);
		        		pw.write("\n");
		        	}
		        }
		        pw.close();
		        // Closing the reader first also closes the BufferedReader's source, so the later
		        // buffer.close() finds it already closed.
		        reInput.close();  
		        buffer.close();  
		        conn.disconnect();  
		        szPath = saveFile.getAbsolutePath();
			} else {
				outStream.close();
				conn.disconnect();  
			}
			return szPath;
		}
		catch(Exception e)
		{
			Log.e("cloudTag:",e.toString());
		}
		return null;
    }

    /*
     * 用于上传数据
     */
    public static String onUploadData(String RequestURL,
			Map<String, String> param)// 上传普通节点数据
    {
		// Delegates with a null list, so the reply is still written to the shared file and its
		// path is returned.
		if( TextUtils.isEmpty(RequestURL) || param == null || param.isEmpty() )
			return null;

		return onGetNoteInfoToFile(RequestURL, param,null);
    }
    
}
