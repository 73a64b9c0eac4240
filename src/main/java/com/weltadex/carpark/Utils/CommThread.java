/*
 * Sends one text request over a new TCP socket and hands the whole reply to a subclass hook. The
 * constructor reads the server ip and port from the "config" preferences, so they must be saved
 * before the thread is built. run() writes data in GB2312 and half-closes the output. It then
 * reads lines until the server closes its side and passes the joined text to getJsonDate. A
 * failure shows a centred toast through SetException.
 */
package com.weltadex.carpark.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

public  class CommThread extends Thread{
	String data;
	String ip;
	int port;
	Context context;

	public CommThread(String data, Context context) {
			this.context=context;
			this.data = data; 
			SharedPreferences sharedPreferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);
			ip=sharedPreferences.getString("ip", "");
			port=sharedPreferences.getInt("port", 0);
	}
	
	public void run() {
		super.run();
		String backstr="";
		Socket socket=null;
		try {
		 socket=new Socket(ip, port);
		} catch (ConnectException e) {
			SetException("网络异常，检查IP是否正确，请稍后再试");			
			e.printStackTrace();
		} catch (UnknownHostException e) {
			SetException("网络异常，检查IP是否正确，请稍后再试");			
			e.printStackTrace();
		} catch (IOException e) {
			SetException("网络异常，检查IP是否正确，请稍后再试");	
			e.printStackTrace();
		}	
		try {
						
			OutputStream outputStream= socket.getOutputStream();
			outputStream.write(this.data.getBytes("gb2312"));		
			outputStream.flush();
			socket.shutdownOutput();
				
			// Each read blocks for at most nine seconds; a timeout throws into the catch below,
			// which shows the busy message.
			socket.setSoTimeout(9000);
			BufferedReader bff = new BufferedReader(
					new InputStreamReader(socket.getInputStream(),"gb2312"));
 
			Log.e( "1111111111"+"发送数据",this.data);
			String line = null;

			// 每读到一行都拼接在已有内容之后
			while((line = bff.readLine()) != null) {
				// For example, lines "a" then "b" give "ab".
				backstr = backstr+line;
			}
			 
			outputStream.close();
			bff.close();
			socket.close();

			Log.e("1111111111"+"接收数据", backstr);
			
            getJsonDate(backstr);
		} catch (Exception e) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			SetException("网络繁忙，稍后再试");			 
			e.printStackTrace();
		}
			

	}
	   
	    /**
	     * Empty hook called on this worker thread with the full reply; subclasses override it to
	     * use the result.
	     */
	    protected void getJsonDate(String result)
	    {

	    }

	protected void SetException(String error)
	{
		// Prepares a looper on this worker thread so a Toast can be created and shown from here.
		Looper.prepare();
		Toast toast=Toast.makeText(context, error, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		Looper.loop();
	}
	 
	
}
