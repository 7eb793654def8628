/*
 * Shares a single image through the OnekeyShare dialog. shareImage supplies an empty title, link
 * and text. showShare then fills in the share request, taking the image as a URL or a local path
 * depending on bLocal, and shows it.
 */
package com.jalvodor.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.qiniu.android.R;

public class ShareUtil {
	
	 public static void shareImage(Context context,String imgPath,boolean bLocal)  
    {  
         // With empty text, showShare sends a single space as the share text but still passes the
         // empty string as the comment. The empty url fills the title link, url and site url.
         showShare(context, "", "", "", imgPath,bLocal);  
    } 
    //分享的具体实现方法  
    private static void showShare(Context context, String title, String url, String text,final String imgUrl,boolean bLocal) {  
        OnekeyShare oks = new OnekeyShare();  
        //关闭sso授权  
        oks.disableSSOWhenAuthorize();   
  
        // title标题  
        oks.setTitle(title); 
         
        // titleUrl跳转链接  
        oks.setTitleUrl(url);  
        
        // text是分享文本，为空时用空格代替  
        if(TextUtils.isEmpty(text))
            oks.setText(" ");  
        else
         oks.setText(text);
        //分享网络图片或本地图片  
        if(!bLocal) {
        	oks.setImageUrl(imgUrl);  
        }  
        else{
        	oks.setImagePath(imgUrl);
        }
        // url链接  
        oks.setUrl(url);   
        // comment是对这条分享的评论  
        oks.setComment(text);  
        // site是分享此内容的网站名称  
        oks.setSite(context.getString(R.string.app_name));  
        // siteUrl是分享此内容的网站地址  
        oks.setSiteUrl(url);  
  
       // 启动分享GUI  
        oks.show(context);  
     }  
}
