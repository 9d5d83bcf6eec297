package com.dalridor.network;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 创建UIL参数
 */
public class DisplayImageOptionsUnits {
	
	 /**
	  * One shared instance, created when the class loads; getIns never returns null.
	  */
	 public static DisplayImageOptionsUnits displayImageOptionsUnits=new DisplayImageOptionsUnits();
	 public static DisplayImageOptionsUnits getIns(){
	    	return displayImageOptionsUnits;
	    }
	 /**
	  * Holds the one cached options object, keyed by defaultid and checked against the scale type
	  * and memory caching that the asking method builds.
	  */
	 DisplayImageOptions options =null;
	 int defaultid=0;
	 public DisplayImageOptions displayImageOptions(int resId,ImageScaleType imgtype) {
			
			if(options!=null&&defaultid==resId&&options.getImageScaleType()==imgtype&&!options.isCacheInMemory()){
				 return options;
			}
			
		 	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(resId)	//加载图片时的图片
			.showImageForEmptyUri(resId)	//根本没有图片的空白url
			.showImageOnFail(resId)		//加载失败的图片
			.imageScaleType(imgtype)
			.cacheOnDisk(true)	//缓存
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		 defaultid=resId;
		 return options;
	 }
	 
	 public DisplayImageOptions displayImageOptionsEXACTLY(int resId) {
			
			if(options!=null&&defaultid==resId&&options.getImageScaleType()==ImageScaleType.EXACTLY&&!options.isCacheInMemory()){
				 return options;
			}
			
		 	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(resId)	//加载图片时的图片
			.showImageForEmptyUri(resId)	//根本没有图片的空白url
			.showImageOnFail(resId)		//加载失败的图片
			.cacheInMemory(false)		//内存缓存
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheOnDisk(true)	//缓存
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		 defaultid=resId;
		 return options;
	 }
	 
	 public DisplayImageOptions displayImageOptions(int resId) {
			
			if(options!=null&&defaultid==resId&&options.getImageScaleType()==ImageScaleType.IN_SAMPLE_POWER_OF_2&&options.isCacheInMemory()){
				 return options;
			}
			
		 	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(resId)	//加载图片时的图片
			.showImageForEmptyUri(resId)	//根本没有图片的空白url
			.showImageOnFail(resId)		//加载失败的图片
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.cacheOnDisk(true)	//缓存
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		 defaultid=resId;
		 return options;
	 }
	 
	 /**
	  * Builds a new object on every call and keeps it, with its id, as the shared options.
	  */
	 public DisplayImageOptions displayImageOptionsSmall(int resId) {
			
		
		 	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(resId)	//加载图片时的图片
			.showImageForEmptyUri(resId)	//根本没有图片的空白url
			.showImageOnFail(resId)		//加载失败的图片
			.cacheInMemory(false)		//内存缓存
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisk(true)	//缓存
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		 defaultid=resId;
		 return options;
	 }
	 
	 public DisplayImageOptions displayImageOptionsSmall(int resId,ImageScaleType imgsc) {
			
		
		 	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(resId)	//加载图片时的图片
			.showImageForEmptyUri(resId)	//根本没有图片的空白url
			.showImageOnFail(resId)		//加载失败的图片
			.cacheInMemory(false)		//内存缓存
			.imageScaleType(imgsc)
			.cacheOnDisk(true)	//缓存
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		 defaultid=resId;
		 return options;
	 }
	
	
	
	
}
