/*
 * Sends form-encoded POST requests to the app's server and returns the response body as a string,
 * or null when anything fails. The three form senders write signing fields (appkey, timestamp, a
 * digest from buildDigest) into the caller's own map before encoding it. postToActionInternal and
 * postToUrl also add the shared token. When they get ResultCode "1009" they call refreshToken
 * once, which logs in again through postToActionInternal with the stored credentials, and then
 * retry with aauth false. Image uploads go through uploadImageInternal to postMultipart, which
 * puts the parameters in the query string and the file in one multipart part.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {

	private static HashMap<String ,Object> sessionParams = new HashMap<String ,Object>();
	static String TAG = "HttpUtil";
	
	// 检查客户端网络是否可用
	public static boolean isNetworkAvailable(Context paramContext) {
		// Gives true only when there is an active network and it reports connected. A missing
		// network, or any exception from the lookup, gives false.
		boolean isNetWorkAvailable = false;
		try {
			NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNetWorkAvailable;
	}
	
	// 向服务器发送请求
	public static String postToAction(String actionName,
			Map<String, Object> params) {
		// Passes aauth true, so a "1009" reply can cause one token refresh and one retry;
		// exceptions become null.
		String result = null;
		try {
			result = postToActionInternal(actionName, params, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 原生http方法
	public static String postToActionInternal(final String actionName,
			Map<String, Object> paramMap, boolean aauth) {
		String returnValue = null;
		try {
			Log.i(TAG, "getHttp2 actionName=" + actionName);
			HttpURLConnection httpcon;
			String temp = null;
			// An actionName that already starts with this prefix is used as the full URL, while a
			// path such as "/StoreServer/Store/VerifyAccount" is appended to AppConstants.httpUrl.
			String url = (String) "http://";
			
			if (actionName.startsWith(url)) {
				temp = actionName;
			} else {
				temp = AppConstants.httpUrl + actionName;
			}
			
			URL u = new URL(temp);
			httpcon = (HttpURLConnection) u.openConnection();
			httpcon.setRequestMethod("POST");
			httpcon.setDoOutput(true);
			httpcon.setUseCaches(false);
			httpcon.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// Both connecting and reading give up after 15 seconds; the resulting exception is
			// caught below and the method returns null.
			httpcon.setConnectTimeout(15000);
			httpcon.setReadTimeout(15000);
			String key;
			String params = "";

			// These puts change the caller's map. On a retry the same map comes back here, so the
			// token, timestamp and digest are overwritten with current values; the retry therefore
			// carries the refreshed token.
			paramMap.put("appkey", "YOUR_APP_KEY");
			paramMap.put("timestamp", DateFormatter.currentTimestamp());
			paramMap.put("digest", buildDigest());
			paramMap.put("token", AppConstants.extraUrl);
            paramMap.put("origin", "1");

            // 版本号取不到时使用默认版本号
            String version = String.valueOf(DensityUtil.getVersionName(WeiApplication.getInstance()));
            // Falls back to AppConstants.NORMALVERSION when the version text is "Unknown" or
            // blank.
            if (version == null || version.equals("Unknown") || version.trim().length() <= 0) {
                version = AppConstants.NORMALVERSION;
            }
            paramMap.put("v", version);
            Log.i(TAG, "getHttp2 ="+version);

			// Each pair becomes key=value with only the value URL-encoded as UTF-8, joined by '&'
			// in the map's iteration order. For example a=x y and b=1 give "a=x+y&b=1", in either
			// order. A null value throws NullPointerException, which is caught, and null is
			// returned.
			Iterator iter = paramMap.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next().toString();
				params = params
						+ key
						+ "="
						+ URLEncoder.encode(paramMap.get(key).toString(),
								"UTF8") + "&";
			}
			// Drops the trailing '&' left by the loop.
			if (params.length() > 0) {
				params = params.substring(0, params.length() - 1);
			}
			// Only the key names are logged, not the values.
			Log.i(TAG, "getHttp2 params=" + paramMap.keySet());
			PrintWriter out = new PrintWriter(httpcon.getOutputStream());
			out.print(params);
			out.flush();
			out.close();
			httpcon.connect();
			// Only a 200 response is read. Any other status is logged and ends in the null return
			// at the bottom.
			if (httpcon.getResponseCode() == 200) {

				InputStream instr = httpcon.getInputStream();
				ByteArrayOutputStream outputstr = new ByteArrayOutputStream();

				int bufferByte = 0;

				// Copies the body one byte at a time until read returns -1 at end of stream.
				while ((bufferByte = instr.read()) != -1) {
					outputstr.write(bufferByte);
				}

				instr.close();
				httpcon.disconnect();

				// Decodes the bytes with the platform default charset.
				returnValue = new String(outputstr.toByteArray());

				Log.i(TAG, "getHttp2 result=" + returnValue);

				// token 失效时重新登录后再请求一次
				JSONObject resultObj = new JSONObject(returnValue);
				// The login action itself is excluded so that a "1009" from the login call never
				// starts another refresh. If the refresh fails, the original "1009" body is
				// returned.
				if (resultObj.getString("ResultCode").equals("1009") && !actionName.equals("/StoreServer/Store/VerifyAccount")) {
					if (aauth) {
						boolean success = refreshToken();
						if (success) {
							// Passing aauth false limits each call to one refresh and one retry.
							return postToActionInternal(actionName, paramMap, false);
						}
					}
				}

				return returnValue;
			} else {
				Log.i(TAG, "getHttp2 code=" + httpcon.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;

	}

	// get a result from http
	public static String postToUrl(String url, String actionName,
			HashMap<String, Object> paramMap, boolean aauth) {
		// Works like postToActionInternal, but the caller supplies the base URL and no origin or v
		// fields are added.
		String result = null;
		try {
			Log.i(TAG, "getHttpWithUrl actionName=" + actionName);
			HttpURLConnection httpcon;
			String temp = null;
			// The base URL and actionName are joined as given, with no check for a leading scheme.
			temp = url + actionName;

			URL u = new URL(temp);
			httpcon = (HttpURLConnection) u.openConnection();
			httpcon.setRequestMethod("POST");
			httpcon.setDoOutput(true);
			httpcon.setUseCaches(false);
			httpcon.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpcon.setConnectTimeout(15000);
			httpcon.setReadTimeout(15000);
			String key;
			String params = "";

			paramMap.put("appkey", "YOUR_APP_KEY");
			paramMap.put("timestamp", DateFormatter.currentTimestamp());
			paramMap.put("digest", buildDigest());
			paramMap.put("token", AppConstants.extraUrl);

			Iterator iter = paramMap.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next().toString();
				params = params
						+ key
						+ "="
						+ URLEncoder.encode(paramMap.get(key).toString(),
								"UTF8") + "&";
			}
			if (params.length() > 0) {
				params = params.substring(0, params.length() - 1);
			}
			Log.i(TAG, "getHttpWithUrl params=" + paramMap.keySet());
			PrintWriter out = new PrintWriter(httpcon.getOutputStream());
			out.print(params);
			out.flush();
			out.close();
			httpcon.connect();
			if (httpcon.getResponseCode() == 200) {

				InputStream instr = httpcon.getInputStream();
				ByteArrayOutputStream outputstr = new ByteArrayOutputStream();

				int bufferByte = 0;

				while ((bufferByte = instr.read()) != -1) {
					outputstr.write(bufferByte);
				}

				instr.close();
				httpcon.disconnect();

				result = new String(outputstr.toByteArray());

				Log.i(TAG, "getHttpWithUrl result=" + result);

				// token 失效时重新登录后再请求一次
				JSONObject resultObj = new JSONObject(result);
				// Same rule as above: one refresh and retry on "1009", except for the login
				// action.
				if (resultObj.getString("ResultCode").equals("1009") && !actionName.equals("/StoreServer/Store/VerifyAccount")) {
					if (aauth) {
						boolean success = refreshToken();
						if (success) {
							return postToUrl(url, actionName, paramMap, false);
						}
					}
				}

				return result;
			} else {
				Log.i(TAG, "getHttpWithUrl code=" + httpcon.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	// 使用保存的账号密码重新登录以刷新 token
	public static boolean refreshToken() {
		// Stays false unless the login reply has ResultCode "1000" and carries Data.token.
		boolean success = false;
		try {
			PrefsHelper prefsHelper = PrefsHelper.getInstance(WeiApplication.getInstance());
			// The preference keys are used exactly as written, including the leading space.
			String userName = prefsHelper.getString2(" username");
			String password = prefsHelper.getString2(" password");

			HashMap<String, Object> paramMap = new HashMap<String , Object>();
			paramMap.put("username", userName);
			// The password is sent Base64-encoded.
			paramMap.put("password", Base64Util.encode(password));

			// aauth is false here, so a "1009" from login cannot recurse. A null response makes
			// the JSON parse throw, and that is caught below as false.
			String response = postToActionInternal("/StoreServer/Store/VerifyAccount", paramMap, false);
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.getString("ResultCode");
			if (result.equals("1000")) {
				JSONObject userInfoObject = jsonObject.getJSONObject("Data");
				String userInfo = userInfoObject.getString("token");
				// The new token is written in three places. AppConstants.extraUrl is the one the
				// request methods read for the token field on their next call, including the
				// retry.
				AppConstants.extraUrl = userInfo;
				UserPrefs.setUserToken(userInfo);
				prefsHelper.putString("token", userInfo);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}


	// Send the request to service, and return the result from service
	public static String postPlain(String actionName,
			HashMap<String, Object> paramMap) {
		// Like postToActionInternal, but it always prefixes AppConstants.httpUrl, adds no token,
		// origin or v fields, and does no 1009 handling. On a 200 it returns the raw body without
		// parsing it.
		String result = null;
		try {
			HttpURLConnection httpcon;

			String url = AppConstants.httpUrl + actionName;

			URL u = new URL(url);
			httpcon = (HttpURLConnection) u.openConnection();
			httpcon.setRequestMethod("POST");
			httpcon.setDoOutput(true);
			httpcon.setUseCaches(false);
			httpcon.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpcon.setConnectTimeout(15000);
			httpcon.setReadTimeout(15000);

			String key;
			String params = "";

			paramMap.put("appkey", "YOUR_APP_KEY");
			paramMap.put("timestamp", DateFormatter.currentTimestamp());
			paramMap.put("digest", buildDigest());

			Iterator iter = paramMap.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next().toString();
				params = params
						+ key
						+ "="
						+ URLEncoder.encode(paramMap.get(key).toString(),
								"UTF8") + "&";
			}
			if (params.length() > 0) {
				params = params.substring(0, params.length() - 1);
			}

			PrintWriter out = new PrintWriter(httpcon.getOutputStream());
			out.print(params);
			out.flush();
			out.close();

			httpcon.connect();
			if (httpcon.getResponseCode() == 200) {

				InputStream instr = httpcon.getInputStream();
				ByteArrayOutputStream outputstr = new ByteArrayOutputStream();
				int bufferByte = 0;
				while ((bufferByte = instr.read()) != -1) {
					outputstr.write(bufferByte);
				}

				instr.close();
				httpcon.disconnect();
				result = new String(outputstr.toByteArray());
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	// Send the upload picture request
	public static String uploadImage(String actionName,
			HashMap<String, Object> parmsMap, String attchName, byte[] attach) {
		// Exceptions become null.
		String result = null;
		try {
			result = uploadImageInternal(actionName, parmsMap, attchName, attach);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// origenal file upload method.
	public static String uploadImageInternal(String actionName,
			HashMap<String, Object> parmsMap, String attchName, byte[] attach) {
		String result = null;
		try {
			// These values are URL-encoded here because postMultipart appends parameters to the
			// query string without encoding them; values the caller put in the map are sent as
			// they are.
			parmsMap.put("action", URLEncoder.encode("UpLoadImage", "utf-8"));
			parmsMap.put("from", URLEncoder.encode("1", "utf-8"));
			parmsMap.put("appid", URLEncoder.encode("YOUR_APP_KEY", "utf-8"));
			Log.i(TAG, "UploadAttachment params=" + parmsMap.toString());

			// The file name is URL-encoded with the platform default charset, so it is ASCII by
			// the time postMultipart writes it with writeBytes.
			String encodeUrl = java.net.URLEncoder.encode(attchName);

			result = postMultipart(AppConstants.picUrlHttp + actionName,
					parmsMap, encodeUrl, attach);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// Send multipart file
	public static String postMultipart(String url,
			HashMap<String, Object> parmsMap, String attchName, byte[] attach) {
		// Starts empty so that response lines can be appended. It is returned in every case: the
		// body on 200, a failure text with the status code otherwise, or the exception message.
		String result = "";
		HttpURLConnection conn = null;
		String BOUNDARY = "******";
		try {
			Boolean isfirst = true;
			if (parmsMap != null) {
				// Parameters are appended as a query string, the first after '?' and the rest
				// after '&', e.g. url "u" with a=1 and b=2 gives "u?a=1&b=2". Values are appended
				// unencoded.
				for (Map.Entry<String, Object> entry : parmsMap.entrySet()) {
					String k = entry.getKey();
					String v = entry.getValue().toString();
					if (isfirst) {
						url += "?" + k + "=" + v;
						isfirst = false;
					} else {
						url += "&" + k + "=" + v;
					}
				}
			}
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
					+ BOUNDARY);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);

			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.connect();

			// The body is a single part named "filedata" with the given file name and type
			// application/octet-stream, followed by the raw bytes and the closing boundary.
			DataOutputStream dStream = new DataOutputStream(
					conn.getOutputStream());
			String two_hyphens = "--";
			StringBuilder sb = new StringBuilder();

			sb.append(two_hyphens);
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"filedata\"; filename=\""
					+ attchName + "\"" + "\r\n");
			sb.append("Content-Type: application/octet-stream" + "\r\n");
			sb.append("\r\n");
			// writeBytes writes only the low byte of each char, so non-ASCII text in these headers
			// would be corrupted.
			dStream.writeBytes(sb.toString());

			dStream.write(attach);

			dStream.writeBytes("\r\n");
			dStream.writeBytes(two_hyphens + BOUNDARY + two_hyphens + "\r\n");
			dStream.writeBytes("\r\n");

			dStream.flush();

			dStream.close();

			int res = conn.getResponseCode();
			if (res == 200) {
				BufferedReader rBufferedReader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line = "";
				// readLine removes line breaks, so a multi-line body comes back with its lines
				// joined together.
				while ((line = rBufferedReader.readLine()) != null) {
					result += line;
				}
				rBufferedReader.close();
			} else {
				result = "访问失败，返回码：" + res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage();
		} finally {
			try {
				// Runs whether the request succeeded or threw.
				if (conn != null)
					conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the MD5, via DensityUtil.md5, of "appkey" + app key + "timestamp" + current
	 * timestamp + salt.
	 */
	public static String buildDigest() {
		String digest = "";
		digest = "appkey" + "YOUR_APP_KEY" + "timestamp"
				+ DateFormatter.currentTimestamp() + "YOUR_DIGEST_SALT";
		digest = DensityUtil.md5(digest);
		return digest;
	}

}
