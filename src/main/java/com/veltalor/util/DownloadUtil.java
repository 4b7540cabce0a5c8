/*
 * Fetches an HTTP resource with GET and returns its whole body as bytes or text. Both download
 * methods go through openHttpConnection, read the body fully and close the stream in a finally
 * block. Failures are logged and replaced by a new IOException with a short message, and the
 * original cause is not attached.
 */
package com.veltalor.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class DownloadUtil {

     
     /**
      * 下载图片
      */
     public static byte[] downloadImage(String url) throws IOException {
    	 InputStream in = null;
    	 byte[] buffer = null;
         try {
             in = openHttpConnection(url);
             if (in != null) {
                 buffer = IOUtils.toByteArray(in);
             }            
         } catch (IOException e) {
             e.printStackTrace();
             // MalformedURLException is a subclass of IOException, so a bad URL also lands here
             // and loses its specific message.
             throw new IOException("IO异常");
         } finally {
             IOUtils.closeQuietly(in); 
         }
         return buffer;
     }
     
     /**
      * 下载文本
      */
     public static String downloadText(String url) throws IOException {
         
          // This placeholder is returned only if the stream is null.
          String content = "没有内容";
          InputStream in = null;
          try {
             in = openHttpConnection(url);
             if (in != null) {
                  // This single-argument toString decodes with the platform default charset.
                  content = IOUtils.toString(in); 
             }         
         } catch (IOException e) {
             e.printStackTrace();
             throw new IOException("IO异常");
         } finally {
             IOUtils.closeQuietly(in);
         }
         return content;
     }
     
     /**
      * 获取网络资源的一个链接
      */
     public static InputStream openHttpConnection(String urlString)
	        throws IOException {
	    InputStream in = null;
	    int response;
	    try {
	    	URL url = new URL(urlString);
		    URLConnection conn = url.openConnection();
		    if (!(conn instanceof HttpURLConnection)) {
		        // This is thrown outside the inner try, so a non-HTTP URL (a file: URL, for
		        // example) keeps this message.
		        throw new IOException("非HTTP连接");
		    } else {
		    	try {
			        HttpURLConnection httpConn = (HttpURLConnection) conn;
			        httpConn.setAllowUserInteraction(false);
			        httpConn.setInstanceFollowRedirects(true);
		            // Only a 15-second connect timeout is set.
		            conn.setConnectTimeout(15 * 1000);
			        httpConn.setRequestMethod("GET");
			        httpConn.connect();
			        if ((response = httpConn.getResponseCode()) == HttpURLConnection.HTTP_OK) {
			            in = httpConn.getInputStream();
			        } else {
			        	throw new IOException("连接异常");
			        }
		    	} catch (Exception ex) {
		    		ex.printStackTrace();
		    		throw new IOException("连接错误");
		        }
		    }		    
	    } catch (MalformedURLException e) {
	    	throw new MalformedURLException("URL格式错误.请检查后重试!");
	    }
	    return in;
	 }
}
