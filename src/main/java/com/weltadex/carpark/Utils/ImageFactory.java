/*
 * Keeps one lazily built Volley ImageLoader on the request queue inherited from VolleyFactory and
 * uses it to fetch a URL into an ImageView.
 */
package com.weltadex.carpark.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.weltadex.carpark.R;

/**
 * 使用Volley加载网络图片
 */
public class ImageFactory extends VolleyFactory
{
	private ImageLoader imageLoader;
	protected static ImageFactory instance;
	
	private ImageFactory(Context context)
	{
		super(context);
		imageLoader = new ImageLoader(requestQueue, new MImgCache());
	}
	
	/**
	 * 获取ImageFactory单例
	 */
	public static synchronized ImageFactory getInstance(Context context) {
		// Synchronized so that concurrent first calls build one instance; the first caller's
		// context is the one kept.
		if (instance == null) {
			instance = new ImageFactory(context);
		}
		return instance;
	}
	
	public ImageLoader getImageLoader()
	{
		return this.imageLoader;
	}
	
	/**
	 * 加载网络图片
	 */
	public void loadImageToImageView(ImageView imageView, String imgpath)
	{
		ImageLoader imageLoader = getImageLoader();
		// The same drawable is shown while loading and when loading fails.
		imageLoader.get(imgpath,ImageLoader.getImageListener(imageView, R.drawable.jiazai,R.drawable.jiazai));
	}
	
}
