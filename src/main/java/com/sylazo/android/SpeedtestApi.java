/*
 * Talks to the speed-test API over HTTP and reads fields out of its JSON replies. getInitData
 * posts an init request and falls back to the secondary address unless that is already the host;
 * it returns the raw JSON or "error". The readers then take that string and pull out the server
 * lists, ISP, organisation, IP and flags, returning "-", -1 or false on missing or malformed data.
 * postResult sends a finished test's numbers, and checkUrl probes a server. Each request builds
 * its own client with 3-second timeouts and shuts its connection manager down in a finally block.
 */
package com.sylazo.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedtestApi {
	
	public static String PRIMARY_API_ADDRESS = "http://www.primary-api.example/mobile/api.php";
	public static String SECONDARY_API_ADDRESS = "http://www.secondary-api.example/mobile/api.php";
	
	/**
	 * Accepts one to three ASCII digits only: "7" and "007" pass, while "1000", "" and "-1" fail;
	 * a null str throws inside the try and yields false.
	 */
	public static boolean isNumericWithLimit(String str) {

		boolean parameterValid = false;

		try {

			if (str.matches("[0-9]{1,3}")) {
				parameterValid = true;
			}

		} catch (Exception e) {
		}

		return parameterValid;

	}	
	
	/**
	 * Same as isNumericWithLimit with no length cap, so "0123456789" passes; null, empty or signed
	 * input gives false.
	 */
	public static boolean isNumeric(String str) {

		boolean parameterValid = false;

		try {

			if (str.matches("[0-9]+")) {
				parameterValid = true;
			}

		} catch (Exception e) {
		}

		return parameterValid;

	}
	
	

	public static String postResult(String download, String upload,
			String dt, String dc, String ut, String uc, String type,
			String network) {

		StringBuilder sb = new StringBuilder();

		HttpParams myParams = new BasicHttpParams();
		// Both the connect and the read wait are 3000 ms; turning off expect-continue sends the
		// form body without waiting for a 100 Continue reply.
		HttpConnectionParams.setSoTimeout(myParams, 3000);
		HttpConnectionParams.setConnectionTimeout(myParams, 3000);

		HttpClient httpclient = new DefaultHttpClient(myParams);
		HttpPost httppost = new HttpPost(PRIMARY_API_ADDRESS);
		httppost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
			nameValuePairs.add(new BasicNameValuePair("action", "mresult"));
			nameValuePairs.add(new BasicNameValuePair("download", download));
			nameValuePairs.add(new BasicNameValuePair("upload", upload));
			nameValuePairs.add(new BasicNameValuePair("dt", dt));
			nameValuePairs.add(new BasicNameValuePair("dc", dc));
			nameValuePairs.add(new BasicNameValuePair("ut", ut));
			nameValuePairs.add(new BasicNameValuePair("uc", uc));
			nameValuePairs.add(new BasicNameValuePair("type", type));
			nameValuePairs.add(new BasicNameValuePair("network", network));

			// The fields go out as URL-encoded form pairs exactly as given; nothing here checks
			// them.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// Lines are joined without separators. A non-200 status, or an exception before
				// reading, leaves the builder empty, so the caller gets "".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return sb.toString();

	}

	/**
	 * A non-200 reply, an IOException, or a body whose status is not "OK" each repeat the call
	 * against SECONDARY_API_ADDRESS unless host is already that string. A ClientProtocolException
	 * also reaches the retry, through the status check on the empty body. A failure on the
	 * secondary returns "error".
	 */
	public static String getInitData(String host) {

		StringBuilder sb = new StringBuilder();

		HttpParams myParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(myParams, 3000);
		HttpConnectionParams.setConnectionTimeout(myParams, 3000);

		HttpClient httpclient = new DefaultHttpClient(myParams);
		HttpPost httppost = new HttpPost(host);
		httppost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("action", "init"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

			} else {

				// Fall back to the secondary server
				if(host!=SpeedtestApi.SECONDARY_API_ADDRESS)
				{
					return getInitData(SpeedtestApi.SECONDARY_API_ADDRESS);
				}				
				
			}

		} catch (ClientProtocolException e) {			
			
		} catch (IOException e) {
						
			if(host!=SpeedtestApi.SECONDARY_API_ADDRESS)
			{
				return getInitData(SpeedtestApi.SECONDARY_API_ADDRESS);
			}
			
		} finally {
			// On the early returns above, this runs only after the secondary call has finished.
			httpclient.getConnectionManager().shutdown();
		}
		
		

		if(SpeedtestApi.isStatusOK(sb.toString()))		
		{
			return sb.toString();
		}
		else
		{
			
			if(host!=SpeedtestApi.SECONDARY_API_ADDRESS)
			{
				return getInitData(SpeedtestApi.SECONDARY_API_ADDRESS);
			}
			else
			{
				return "error";	
			}
			
		}

	}	
		
	/**
	 * True only for a JSON object whose status is exactly "OK"; malformed text, a missing or null
	 * status, or "ok" all give false.
	 */
	public static boolean isStatusOK(String data) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(data);

			if (!json.isNull("status")) {
				val = json.getString("status");		
			}

		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		
		return (val.equals("OK"));

	}	
	
	/**
	 * Server entries are keyed "1", "2" and so on. With three servers, lastServer 0 picks "1" and
	 * lastServer 2 picks "3"; once lastServer reaches the count, a key from 1 to the count is
	 * drawn. A missing key or bad JSON returns "-".
	 */
	public static String getServerDownload(String initData, int lastServer) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("serversDownload")) {
				
				JSONObject servers = json.getJSONObject("serversDownload");
				
					if (servers.length() > lastServer) {

						val = servers.getString(Integer.valueOf(lastServer + 1).toString());					
						
					} else {						 
						 // The constant seed makes the draw repeat, so for a given server count
						 // every call returns the same key.
						 Random generator = new Random(123314223);
						 val = servers.getString(Integer.valueOf(generator.nextInt(servers.length())+1).toString());
					}
							
				
			}

		} catch (Exception e) {
	
			e.printStackTrace();
		}

		return val;

	}	
	
	
	public static String getServerDownloadCheck(String initData, int lastServer) {
		
		// Delegates unchanged to getServerDownload.
		return getServerDownload(initData, lastServer);
		

	}		
	
	public static String getServerUpload(String initData, int lastServer) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("serversUpload")) {
				
				JSONObject servers = json.getJSONObject("serversUpload");
				
					// Same selection as getServerDownload, but over serversUpload and with its own
					// fixed seed.
					if (servers.length() > lastServer) {

						val = servers.getString(Integer.valueOf(lastServer + 1).toString());
						
					} else {						
						 Random generator = new Random(232431245);
						 val = servers.getString(Integer.valueOf(generator.nextInt(servers.length())+1).toString());
					}
							
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;

	}	
	
	
	public static String getServerUploadCheck(String initData, int lastServer) {
		
		return getServerUpload(initData, lastServer);
		
	}		
	
	/**
	 * Returns "-" when isp is absent or null, or when the text is not JSON.
	 */
	public static String getIsp(String initData) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("isp")) {
				val = json.getString("isp");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;

	}
	
	
	public static String getOrg(String initData) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("org")) {
				val = json.getString("org");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;

	}	
	
	
	public static String getIp(String initData) {

		String val = "-";

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("ip")) {
				val = json.getString("ip");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;

	}	
	
	
	/**
	 * Counts the elements of a JSON array; the marker "E1" and text that does not parse as an
	 * array both give -1.
	 */
	public static int getMaxJSONEntries(String data) {

		int val = -1;

		try {

			if (!data.equals("E1")) {

				JSONArray json = new JSONArray(data);
				val = json.length();

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		return val;

	}
	
	
	/**
	 * Sends an empty POST and returns true for any 2xx status, such as 204; other statuses, a
	 * timeout after 3000 ms or any exception give false.
	 */
	public static boolean checkUrl(String url)
	{
		boolean status = false;		
		
		HttpParams myParams = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(myParams, 3000);
		HttpConnectionParams.setConnectionTimeout(myParams, 3000);
		
		HttpClient httpclient = new DefaultHttpClient(myParams);
		HttpPost httppost = new HttpPost(url);
		httppost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
		
		try
		{
			
			HttpResponse response = httpclient.execute(httppost);
			
			StatusLine statusLine = response.getStatusLine();
			
				if(statusLine.getStatusCode()>=200 && statusLine.getStatusCode()<300)
				{
					status = true;
				}
						
		}
		catch(Exception e)
		{			
			status = false;
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}
		
		return status;
	}
	
    /**
     * True only when feedback is present and equals 1; absence, 0 or unparsable data give false.
     */
    public static boolean getFeedback(String initData) {

		int val = -1;	

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("feedback")) {
				val = json.getInt("feedback");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (val == 1);

	}
    
    
    public static boolean getLock(String initData) {

		// The default of 1 means absent or unparsable data gives false; any other value of ibario,
		// such as 0, gives true.
		int val = 1;	

		try {

			JSONObject json = new JSONObject(initData);

			if (!json.isNull("ibario")) {
				val = json.getInt("ibario");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (val != 1);

	}   
}
