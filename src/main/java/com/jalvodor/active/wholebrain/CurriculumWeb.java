/*
 * Posts data and sign parameters to named server modules and returns the response text. Each
 * public method picks a module name, and request checks connectivity, builds the URL and passes
 * the parameters as alternating name and value arguments. Transport errors are turned into the
 * app's own exception types.
 */
package com.jalvodor.active.wholebrain;

import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.NetWorkNotAvailableException;
import com.jalvodor.data.NetworkDetector;
import com.jalvodor.data.OperationTimeOutException;
import com.jalvodor.data.Post;
import com.jalvodor.data.ZYException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class CurriculumWeb
{
	private static final String CURRICULUM_ID = "findCircleByStudent";
	private static final String CURRICULUM_PIC = "findMindTopicByCircle";
	private static final String SAVEMIND = "SaveMindReply";
	
	
	public static String getCurriculumID(String data, String sign)
        throws BizFailure,ZYException{
		String info = request(CURRICULUM_ID, "data", data, "sign", sign);
        return info;
	}
	
	
	public static String SendCricle(String data, String sign)
	        throws BizFailure, ZYException
	{
		String info = request(CURRICULUM_PIC, "data", data, "sign", sign);
		return info;
	}
	
	public static String Upload(String data, String sign)
	        throws BizFailure, ZYException
	{
		String info = request(SAVEMIND, "data", data, "sign", sign);
		return info;
	}
	
	protected static String request(String module,Object ...params)
	throws ZYException,BizFailure{
		// Fails fast with NetWorkNotAvailableException, before any URL is built, when the device
		// reports no network.
		if(!NetworkDetector.isNetworkAvailable(AsApp.getAppContext()))
        {
            throw new NetWorkNotAvailableException();
        }
		String urlString=buildRequestUrl(module);
		Post post = new Post(urlString);
        String response=null;
        try{
        	response=post.execute(params);
        	AsApp.Logger.e("response", response);
        }catch(SocketTimeoutException e){
           AsApp.Logger.e("request", "request exception", e);
           throw new OperationTimeOutException(e);
        }catch(IOException e){
           AsApp.Logger.e("request", "request exception", e);
           throw new ZYException(e);
        }catch(BizFailure e){
           AsApp.Logger.e("request", "other request exception", e);
           throw e;
        }catch(Exception e){
           AsApp.Logger.e("request", "other request exception", e);
           throw new ZYException(e);
        }
		return response;
	}

	protected static String buildRequestUrl(String module)
    {

        // The module name is appended directly to the configured base, giving base +
        // "findCircleByStudent" for getCurriculumID.
        return (new StringBuilder(String.valueOf(AppConfig.UPDATE_CURRICULUM))).append(module).toString();
    }
}
