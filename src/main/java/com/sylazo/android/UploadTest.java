/*
 * Runs a timed HTTP upload throughput test, possibly from several threads at once, which share
 * static counters. Each runnable posts form-encoded zero-filled buffers to its host in a loop. The
 * loop stops when the configured upload time passes or the shared stop flag is set, and each sent
 * buffer size is added to a shared total. TestMonitor resets the shared clock and totals and
 * derives elapsed time and speed from them, and upload creates one before its loop starts.
 */
package com.sylazo.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UploadTest implements Runnable{
	
	/**
	 * Shared by all instances and volatile, so a stop set from any thread ends every upload loop
	 * at its next check.
	 */
	static volatile boolean globalStopFlag;
	static long testStartTime;
	static int testDataSize;
	static long globalAdditionalTime;
	static int classCount=0;
	static long prevTimeDifference;
	int testNumber;
	String host;
	String data;
	boolean testStatus;
	int testType;
	Context context;
	
	public static class TestMonitor
	{
		public TestMonitor()
		{
			testStartTime=System.currentTimeMillis();
			testDataSize=0;
			globalAdditionalTime=0;
			prevTimeDifference=0;
		}
		
		public static double getSpeed()
		{
			// Returns 0 once stopped; otherwise the byte total times 26, divided by elapsed
			// seconds, then by 1024.
			if(!globalStopFlag)
				return (testDataSize*26.0/(getTimeDifference()/1000.0))/1024.0;
			return 0.0;
		}
		
		public static long getTimeDifference()
		{
			// Preparation time summed across threads is divided by classCount+1, so 300 ms of
			// extra time with two live instances subtracts 100 ms.
			long cDiff=System.currentTimeMillis()-testStartTime-globalAdditionalTime/(classCount+1);
			// Keeps elapsed time from ever decreasing between calls.
			if((cDiff-prevTimeDifference)<=0)
					cDiff=prevTimeDifference;
			prevTimeDifference=cDiff;
			// Turns zero into 1 ms so getSpeed never divides by zero.
			cDiff=cDiff==0?1:cDiff;
			return cDiff;
		}
		
		public static boolean getFlag()
		{
			return globalStopFlag;
		}
		
		public static void setFlag(boolean stopFlag)
		{
			globalStopFlag=stopFlag;
		}
	}
	
	public UploadTest(String host,String data,int testNumber, int testType,Context context){
		this.data=data;
		this.testStatus=true;
		// Clears the shared stop flag, so creating any instance lets stopped loops run again.
		UploadTest.globalStopFlag=false;
		this.testNumber=testNumber;
		if(host!=null)
			this.host=host;
		else
			this.host="-";
		this.testType=testType;
		// Counts instances; finalize lowers it only when the garbage collector runs it.
		UploadTest.classCount++;
		this.context=context;
	}
	
	@Override
	protected void finalize()
	{
		if(classCount>0)
			classCount--;
	}
	
	public void upload()
	{
		
		int currentBufferSize=1024*4;
		long targetTime=1000;
		try{
			
			// Types 1, 2 and 3 start at 4, 2 and 1 KB; any other type keeps 4 KB.
			if(testType==1)
				currentBufferSize=1024*4;
			else if(testType==2)
				currentBufferSize=1024*2;
			else if(testType==3)
				currentBufferSize=1024;
			
			// Resets shared start time and totals, so each thread that reaches this line restarts
			// the clock for all.
			new TestMonitor();
			while((TestMonitor.getTimeDifference()<SettingsUtils.getUploadTime(testType, context))&&(!UploadTest.globalStopFlag))
			{
				long timeAtStart=System.currentTimeMillis();
				// The new array is all zero bytes and becomes a string of that many NUL
				// characters.
				byte[] byteData=new byte[currentBufferSize];
				String postData=new String(byteData);
				HttpClient httpclient = new DefaultHttpClient();
			    HttpPost httppost = new HttpPost(host);
			    // disable the Expect: 100-continue handshake
			    httppost.getParams().setBooleanParameter
			      ( "http.protocol.expect-continue", false); 
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			    nameValuePairs.add(new BasicNameValuePair("data", postData));
			    
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    // time spent preparing the request is excluded from the measurement
			    long timeAfterExtraManip=System.currentTimeMillis();
			    synchronized(UploadTest.class)
			    {
			    	UploadTest.globalAdditionalTime+=(timeAfterExtraManip-timeAtStart);
			    }
			    
			    long timeBeforeTest = System.currentTimeMillis();
			    httpclient.execute(httppost);
			    long timeDifference = System.currentTimeMillis()-timeBeforeTest;
			    httpclient.getConnectionManager().shutdown();
			    synchronized(UploadTest.class)
			    {
			    	// Adds the raw buffer size, not the encoded body length.
			    	UploadTest.testDataSize+=currentBufferSize;
			    }
			    // grow the packet while requests finish quickly, below 1 MB
			    if(timeDifference<targetTime)
			    	if((2*currentBufferSize)<(1024*1024))
			    		currentBufferSize*=2;
			}
			
		}
		catch(ClientProtocolException e)
		{
			
		}
		catch(IOException e)
		{
			
		}
	}
	
	@Override
	public void run() {
		testStatus=true;
		this.upload();
		// The shared start time is cleared only when no counted instances remain.
		if(classCount==0)
			UploadTest.testStartTime=0;
		this.testStatus=false;
	}

}
