package cn.melvevex.android.utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters: MD5 of the parameters sorted by name as name=value pairs, then the key. */
public class Signature {

	public static String getSignature(HashMap<String, String> params, String key) throws IOException {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			text.append(param.getKey()).append('=').append(param.getValue());
		}
		text.append(key);
		try {
			return Md5Util.encodeByMd5(text.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
