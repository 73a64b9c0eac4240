/*
 * Fetches one photo per PhotoBean from the server whose ip and port come from the "config"
 * preferences. run() walks the beans in order on a worker thread, one socket each. getResult wraps
 * each reply with that bean's views in a new PhotoBean and posts it. myHandler is bound to the
 * looper of the thread that creates this object, so views are changed there and not on the worker.
 * Each successful URL is appended to the urls list the caller passed in.
 */
package com.weltadex.carpark.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltadex.carpark.bean.PhotoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For each PhotoBean, opens a new connection, sends getData() plus "eof", and posts the reply to
 * myHandler so that bean's views are updated.
 */
public class NClient extends Thread{
	String ip;
	int port;
	Context context;
	List<String> list  = null;
List<PhotoBean> datalist;
	public NClient( Context context,List<PhotoBean> datalist,List<String> urls) {
		this.datalist=datalist;
		this.context=context;
		this.list=urls;
		Log.e("1111111111"+"图片", "发送前");
		
		SharedPreferences sharedPreferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		ip=sharedPreferences.getString("ip", "");
		port=sharedPreferences.getInt("port", 0);	
	}

	public void run() {
		super.run();
		try {
				for(int i=0;i<datalist.size();i++){
					String backstr="";
					// A failed connect ends the loop. A failed write or read closes that item's socket,
					// and the next item is still requested.
					Socket socket=new Socket(ip, port);	
					try {
					// The request is the bean's data followed by "eof", and the output is
					// half-closed after the write.
					String string=datalist.get(i).getData()+"eof";
					OutputStream outputStream= socket.getOutputStream();
					outputStream.write(string.getBytes("gb2312"));		
						outputStream.flush();
						socket.shutdownOutput();
							
						socket.setSoTimeout(9000);
						BufferedReader bff = new BufferedReader(
								new InputStreamReader(socket.getInputStream(),"gb2312"));
			 
						Log.e( "1111111111"+"发送数据",string);
						String line = null;
						while((line = bff.readLine()) != null) {
							backstr = backstr+line;
						}
						 
						outputStream.close();
						bff.close();
						socket.close();

						// The views travel with the reply, so the handler updates the view pair
						// belonging to this bean.
						getResult(backstr,datalist.get(i).getImg(),datalist.get(i).getTextView());
						Log.e("1111111111"+"接收图片", backstr);
					} catch (IOException e) {
						socket.close();
						e.printStackTrace();
					}
				}			
		
		} catch (IOException e) {
			e.printStackTrace();
		} 
	

	}
	
	public void getResult(String backstr,ImageView img,TextView textView){
		Message msg = new Message();  
        msg.what = 17;  
        PhotoBean bean = new PhotoBean();
        bean.setData(backstr);
        bean.setTextView(textView);
        bean.setImg(img);
        msg.obj = bean;  
        myHandler.sendMessage(msg);     
	}

	public Handler myHandler = new Handler(){
		
		@Override	public void handleMessage(Message msg) {
			if(msg.what== 17){
				PhotoBean bean = (PhotoBean)msg.obj;
				String url=null;
				String ResultDiscription=null;
				// OperateResult stays 0 if the reply is not valid JSON or lacks a field, which
				// leads to the failure branch below.
				int OperateResult=0;
				 JSONObject jsonobj;
				try {
					jsonobj = new JSONObject(bean.getData());
					if(jsonobj.has("PhotoFileName")){
						url= jsonobj.getString("PhotoFileName");
					}
					ResultDiscription= jsonobj.getString("ResultDiscription");
					OperateResult= jsonobj.getInt("OperateResult");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				 if(OperateResult==1){
					 // 只对文件名部分做URL编码
					 String[] ss = url.split("/");
					 String temp = ss[ss.length-1];
					 try {
						temp = URLEncoder.encode(temp,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					 String urlTemp = "";
					 for (int i = 0; i < ss.length - 1; i++) {
			                urlTemp += ss[i] + "/";
			            }
					 url = urlTemp + temp;
					 list.add(url);
					 bean.getImg().setVisibility(View.VISIBLE);
					 ImageFactory.getInstance(context).loadImageToImageView(bean.getImg(), url);
				 }else{
					 // On failure the image is hidden but keeps its layout space, and the server's
					 // description is shown in the text view.
					 bean.getImg().setVisibility(View.INVISIBLE);
					 bean.getTextView().setText(ResultDiscription);
				 }
				 }

		}
	};

}
