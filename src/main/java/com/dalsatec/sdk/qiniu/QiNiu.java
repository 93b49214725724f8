/*
 * Uploads a local file as a multipart POST with a "file" part and a "token" part, then reports a
 * public URL through a listener. SubmitPostStatic runs the upload on a new thread, so the listener
 * is called off the caller's thread. On HTTP 200, the "key" field of the JSON reply is appended to
 * host. Another status, an unparseable reply or an IOException reports an empty string instead.
 */
package com.dalsatec.sdk.qiniu;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class QiNiu {
	
	/**
	 * Prefix joined to the returned key, e.g. key "abc.png" gives host + "abc.png".
	 */
	public static String host = "http://cdn.example/";
	
	/**
	 * Returns at once. The upload and the listener call happen later on a fresh thread, with the
	 * endpoint fixed to the upload host.
	 */
	public static void SubmitPostStatic(final String filepath,final QiNiuListener listener){//这里是静态方法，方法内所用的对象，不能引用外部的不是静态的（全局的）
		   new Thread()
		   {
			   public void run()
			   {
				   new QiNiu().SubmitPost("http://up.qiniu.com/",filepath,listener);
			   }
		   }.start();
	}
	
	public void SubmitPost(String url,String filepath,QiNiuListener listener){
        HttpClient httpclient = new DefaultHttpClient();   
        // Set on IOException so the failure callback is sent only after the finally block has shut
        // the connection manager down.
        boolean ioFailed = false;
        try {
            HttpPost httppost = new HttpPost(url);

            FileBody bin = new FileBody(new File(filepath));
            StringBody token = new StringBody("YOUR_QINIU_UPLOAD_TOKEN");

            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("file", bin);
            reqEntity.addPart("token", token);
            httppost.setEntity(reqEntity);
           
            HttpResponse response = httpclient.execute(httppost);  
            int statusCode = response.getStatusLine().getStatusCode();  
            // Only 200 counts as success. Any other code reports "" without reading the body.
            if(statusCode == 200){  
                System.out.println("服务器正常响应.....");  
                HttpEntity resEntity = response.getEntity();  
                String resultStr = EntityUtils.toString(resEntity);
                try{
                	String key = JSON.parseObject(resultStr).getString("key");
                    listener.onUploadOver(host + key);
                }catch(Exception e){
                	listener.onUploadOver("");
                }
            } else{  
                System.out.println("服务器不响应....."+statusCode);  
                listener.onUploadOver("");
            }              
        }catch (IOException e){  
            e.printStackTrace();  
            ioFailed = true;
        }finally{   
            try{
            	// Runs on every branch and releases the client's connections. Errors from shutdown
            	// are ignored.
            	httpclient.getConnectionManager().shutdown(); 
            }catch(Exception e){}
        }   
        // 连接关闭后再通知上传失败
        if (ioFailed) {
            listener.onUploadOver("");
        }
	}

	public static void main(String[] args) {

	}

}
