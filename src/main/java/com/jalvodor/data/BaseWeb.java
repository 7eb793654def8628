package com.jalvodor.data;

import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public class BaseWeb {

    /**
     * API url
     */
    public static String API_URL = "http://load.school.example";

    private static final String RESPONSE_CODE = "code";
    private static final String RESPONSE_ERROR = "error";
    private static final String RESPONSE_MESSAGE = "message";
    private static final String RESPONSE_RESULT = "result";

    /**
     * execute a post request and return the result as a json object
     *
     * @param apiGroup, the api group
     * @param apiName,  the api name
     * @param params,   the rest params used to construct the post request
     * @return a JsonElement containing the response data
     * @throws BizFailure
     * @throws ZYException
     */
    protected static JsonElement request(String apiGroup, String apiName,
                                         Object... params) throws ZYException, BizFailure {
        // check network
        if (!NetworkDetector.isNetworkAvailable(AsApp.getAppContext())) {
            throw new NetWorkNotAvailableException();
        }

        // parameters must be paired
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid parameters count: " + params.length);
        }

        Post post = new Post(buildRequestUrl(apiGroup, apiName));
        AsApp.Logger.d("start city se rver url", buildRequestUrl(apiGroup, apiName));
        if (apiGroup.equals("Oauth2") || apiGroup.equals("TrustApp")) {

        } else {
            post.append("access_token", ((AsApp) AsApp.getAppContext()).getAppSession().getToken());
            post.append("from", 2);
        }
        try {
            String responseString = post.execute(params);
            AsApp.Logger.e("response", responseString);
            return parseResponse(responseString);
        } catch (SocketTimeoutException e) {
            // request timeout exception
            AsApp.Logger.e("request", "request exception", e);
            throw new OperationTimeOutException(e);
        } catch (BizFailure e) {
            // rethrows business failures
            AsApp.Logger.e("request", "other request exception", e);
            throw e;
        } catch (IOException e) {
            // other network exception
            AsApp.Logger.e("request", "request exception", e);
            throw new ZYException(e);
        } catch (JsonSyntaxException e) {
            // response json format exception
            throw e;
        } catch (Exception e) {
            AsApp.Logger.e("request", "other request exception", e);
            // other exception
            throw new ZYException(e);
        }
    }

    /**
     * execute a post request with the given access token and return the result as a json object
     *
     * @param apiGroup, the api group
     * @param apiName,  the api name
     * @param access_token, the access token sent with the request
     * @param params,   the rest params used to construct the post request
     * @return a JsonElement containing the response data
     * @throws BizFailure
     * @throws ZYException
     */
    protected static JsonElement requestWithTokenMaunally(String apiGroup, String apiName,
                                                          String access_token,
                                                          Object... params) throws ZYException, BizFailure {
        // check network
        if (!NetworkDetector.isNetworkAvailable(AsApp.getAppContext())) {
            throw new NetWorkNotAvailableException();
        }

        // parameters must be paired
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid parameters count: " + params.length);
        }

        Post post = new Post(buildRequestUrl(apiGroup, apiName));
        AsApp.Logger.d("start city server url", buildRequestUrl(apiGroup, apiName));
        if (apiGroup.equals("Oauth2") || apiGroup.equals("TrustApp")) {

        } else {
            post.append("access_token", access_token);
            post.append("from", 2);
        }
        try {
            String responseString = post.execute(params);
            AsApp.Logger.e("response", responseString);
            return parseResponse(responseString);
        } catch (SocketTimeoutException e) {
            // request timeout exception
            throw new OperationTimeOutException(e);
        } catch (BizFailure e) {
            // rethrows business failures
            throw e;
        } catch (IOException e) {
            // other network exception
            AsApp.Logger.e("request", "request exception", e);
            throw new ZYException(e);
        } catch (Exception e) {
            AsApp.Logger.e("request", "other request exception", e);
            // other exception
            throw new ZYException(e);
        }
    }

    /**
     * execute a post request and return the response as a stream
     *
     * @param apiGroup, the api group
     * @param apiName,  the api name
     * @param params,   the rest params used to construct the post request
     * @return an InputStream containing the response data
     * @throws BizFailure
     * @throws ZYException
     */
    public static InputStream download(String apiGroup, String apiName,
                                       Object... params) throws ZYException, BizFailure {
        // check network
        if (!NetworkDetector.isNetworkAvailable(AsApp.getAppContext())) {
            throw new NetWorkNotAvailableException();
        }

        Post post = new Post(buildRequestUrl(apiGroup, apiName));
        AsApp.Logger.d("start city server url", buildRequestUrl(apiGroup, apiName));
        if (apiGroup.equals("Oauth2")) {

        } else {
            post.append("access_token", ((AsApp) AsApp.getAppContext()).getAppSession().getToken());
        }
        try {
            return post.download(params);
        } catch (IOException e) {
            // other network exception
            AsApp.Logger.e("request", "request exception", e);
            throw new ZYException(e);
        } catch (RuntimeException e) {
            AsApp.Logger.e("request", "request exception", e);
            throw new BizFailure(e.getMessage());
        } catch (Exception e) {
            AsApp.Logger.e("request", "other request exception", e);
            // other exception
            throw new ZYException(e);
        }
    }

    /**
     * build request url
     *
     * @param apiGroup
     * @param apiName
     */
    protected static String buildRequestUrl(String apiGroup, String apiName) {
        String url = String.format("/api/index.php/%s/%s", apiGroup, apiName);
        return API_URL + url;
    }

    /**
     * parsing response
     *
     * @param response
     * @return
     * @throws ZYException
     * @throws BizFailure
     */
    protected static JsonElement parseResponse(String response) throws ZYException, BizFailure {
        try {
            // parse response to json
            JsonObject json = new JsonParser().parse(response).getAsJsonObject();

            // check error
            if (json.has(RESPONSE_ERROR)) {
                String errorCode = json.get(RESPONSE_CODE).getAsString();
                if (errorCode.equals("10004")
                        || errorCode.equals("10005")
                        || errorCode.equals("10007")
                        || errorCode.equals("10008")) {
                    Integer msgKey = AppConfig.CodeMsg.codeMsgMap.get(errorCode);
                    if (msgKey != null) {
                        throw new BizFailure(AsApp.getAppContext().getString(msgKey));
                    }
                }
            }
            if (json.has(RESPONSE_CODE)) {
                String code = json.get(RESPONSE_CODE).getAsString();
                if (!code.equals("00000")) {
                    String message = json.get(RESPONSE_MESSAGE).getAsString();
                    AsApp.Logger.d("start city server message", "code: " + code + " message: " + message);
                    if (code.equals("00001") || code.equals("10004")
                            || code.equals("10005") || code.equals("10008")
                            || code.equals("00101")
                            || code.equals("00102") || code.equals("00103")
                            || code.equals("00002") || code.equals("00004")
                            || code.equals("00005") || code.equals("00009")
                            || code.equals("00011") || code.equals("00012")
                            || code.equals("00022")) {
                        Integer msgKey = AppConfig.CodeMsg.codeMsgMap.get(code);
                        if (msgKey != null) {
                            throw new BizFailure(code, AsApp.getAppContext().getString(msgKey));
                        }
                    }
                    throw new BizFailure(message);
                }
                return json.get(RESPONSE_RESULT);
            } else {
                return json.getAsJsonObject();
            }
        } catch (Exception e) {
            AsApp.Logger.e("parseResponse", "parseResponse exception", e);

            if (e instanceof NullPointerException) {
                throw new RuntimeException(e);
            }
            if (e instanceof JsonSyntaxException) {
                throw (JsonSyntaxException) e;
            }
            if (e instanceof BizFailure) {
                throw (BizFailure) e;
            }
            throw new ZYException(e);
        }
    }
}
