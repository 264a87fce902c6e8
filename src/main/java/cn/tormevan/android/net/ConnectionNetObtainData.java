/*
 * Performs a blocking HTTP GET on the given URL with a new client on each call, buffers the whole
 * response body, decodes it as UTF-8 and parses it as a JSON object. Network errors and malformed
 * JSON reach the caller as the declared exceptions.
 */
package cn.tormevan.android.net;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据信息获取类
 */
public class ConnectionNetObtainData {

    /****
     * 从URL地址获取JSON对象中获取JSONObject
     */
    public static JSONObject getJsonObjectData(String url) throws ClientProtocolException, IOException, JSONException {
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpGet);
        HttpEntity httpEntity = httpResponse.getEntity();
        // The charset sent by the server is not consulted; UTF-8 is always assumed.
        byte[] byteArray = EntityUtils.toByteArray(httpEntity);
        String string = new String(byteArray, "UTF-8");
        return new JSONObject(string);
    }

}
