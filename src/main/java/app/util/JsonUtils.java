/*
 * Thin wrappers over Gson and org.json that return null, or "" in one case, instead of throwing,
 * so callers must check every result.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtils {

    /**
     * Creates a new Gson per call; any serialization exception yields null.
     */
    public static String toJson(Object j) {
        String json=null;
        try {
            Gson gson = new Gson();
            json=gson.toJson(j);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    /**
     * json to Object
     *
     * @param json
     * @param theClass
     * @return
     */
    public static <T> T fromJson(String json, Class<T> theClass) {
	Gson gson=new Gson();
        T obj = null;
        try {
        	obj=gson.fromJson(json,theClass);
        } catch (Exception e) {
        	LogUtils.logDebug("eee"+e.getMessage());
            return null;
        }
        return obj;
    }
    /**
    *
    * @param json
    * @return
    */
    public static HashMap<String, String> parseStringMap(String json) {
       // The TypeToken carries the generic type so Gson builds a HashMap<String, String>;
       // malformed JSON gives null.
       Gson gson = new Gson();
       Type type = new TypeToken<HashMap<String, String>>() {}.getType();
       HashMap<String, String> map = null;
       try{map = gson.fromJson(json, type);
        } catch (Exception e) {
            map=null;
        }
       return map;
    }


    /**
     * Returns null for empty input, for a parse failure or for a missing key, and "" when the key
     * text does not appear anywhere in json.
     */
    public static String getJsonString(String json,String key){
    	if(TextUtils.isEmpty(json)){
    		return null;
    	}
    	
    	// A plain substring test on the raw text, not a key lookup: with {"name":"id"} and key
    	// "id" the test passes, then getString throws and the result is null.
    	if(!json.contains(key)){
    		return "";
    	}
    	
    	JSONObject obj;
    	String result= null;
		try {
			obj = new JSONObject(json);
		
		result =   obj.getString(key);
		} catch (JSONException e) {
			LogUtils.logDebug("eeeeaa  "+e.getMessage());
			e.printStackTrace();
		}
    	
    	return result;
    }
    
}
