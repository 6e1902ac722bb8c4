/*
 * Static helpers for plain HTTP calls that each return the whole response body as one String.
 * postJsonContent sends a form-encoded POST to URL1 plus a path and yields "" on failure, while
 * getJsonContent sends a GET to url plus a path, reads the body through changeInputStream, and
 * yields null on failure. The base addresses are public static fields, so reassigning one
 * redirects every later call.
 */
package com.lenovo.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	
	public static String sessionId=null;
	
	public static String url = "http://data.example:81/sgdata0/";
	
	public static String URL1 = "http://test.example/";
	
	
	public static String URL2 = "http://backup.example:81/sgdata0/";
	

	public static String postJsonContent(String path, String content) {   
	    String responseBody ="";
		try {
			// Built from URL1, not the url field, which this local variable also shadows inside
			// the method.
			URL url = new URL(URL1 + path); 
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();    
			con.setDoOutput(true);       
			con.setRequestMethod("POST");     
			con.setRequestProperty("Content-Type",    "application/x-www-form-urlencoded; charset=UTF-8");
			
			// With null content the POST is sent with no body.
			if (content != null) {   
				byte[] postData = content.getBytes("UTF-8");  		
				
				int postLength = postData.length;    
				System.out.println("bytes length="+ postLength);  
				con.getOutputStream().write(postData);  
			}    
			// A non-200 status leaves responseBody as "", the same value an exception gives, so
			// callers cannot tell a failure from an empty reply.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {    
				InputStream in = con.getInputStream();     
				ByteArrayOutputStream sb = new ByteArrayOutputStream();     
				byte[] buf = new byte[4096];   //块   
				int n;   
				while ((n=in.read(buf)) != -1) {  
				sb.write(buf, 0, n);                   
				}   
				in.close();
				// decoded whole, so a character split between two blocks stays whole
				responseBody = sb.toString("UTF-8");  
			}  
			con.disconnect();
			} catch (Exception e) {  
			e.printStackTrace(); 
			}   
			
			return responseBody;
	}
	

	public static String getJsonContent(String path){
		try {
			URL url = new URL(HttpUtils.url + path);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Only connecting is bounded, at 3000 ms; no read timeout is set.
			connection.setConnectTimeout(3000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			int responseCode = connection.getResponseCode();
			Log.i("lo", "connection.getResponseCode():" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return changeInputStream(connection.getInputStream());
			}
			System.out.println("++++++++++++++++++++");
			connection.disconnect();
		} catch (Exception e) {
			
		}
		// A non-200 status, a timeout, or any exception (which the empty catch drops) all end here
		// with null.
		return null;
	}
	private  static String changeInputStream(InputStream inputStream) {
		String jsonString = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				System.out.println(len);
				outputStream.write(data, 0, len);
			}
			inputStream.close();
			// Decodes only after the whole body is buffered, using the platform default charset.
			jsonString = new String(outputStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
}
