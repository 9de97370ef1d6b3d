/*
 * Runs a timed download throughput test on one or more threads that share static counters. Each
 * instance fetches its URL again and again and adds each chunk's byte count to a shared total,
 * while TestMonitor turns that total and the elapsed time into a speed. The clock leaves out the
 * time spent building requests. Either the shared stop flag or the configured test time ends every
 * loop.
 */
package com.sylazo.android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The download twin of UploadTest: each instance fetches its URL over and over for the download
 * time and adds the bytes read to the shared counters.
 */
public class DownloadTest implements Runnable{
	
	static volatile boolean globalStopFlag;
	static long testStartTime;
	static long testDataSize;
	static long globalAdditionalTime;
	static int classCount=0;
	static long prevTimeDifference;
	int testNumber;
	String host;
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
		
		/**
		 * Speed in kbps: bytes x 8 / 1024 per second.
		 */
		public static double getSpeed()
		{
			// Once the stop flag is set, the speed reads 0. Example: 1,280,000 bytes after 10,000
			// ms gives 1,280,000 × 8 / 10 / 1024 = 1000 kbps.
			if(!globalStopFlag)
				return (testDataSize*8.0/(getTimeDifference()/1000.0))/1024.0;
			return 0.0;
		}
		
		public static long getTimeDifference()
		{
			// The preparation time summed over all threads is divided by the instance count plus
			// one before it is subtracted; for example, 10,000 ms elapsed, 300 ms prepared and 2
			// instances gives 9,900.
			long cDiff=System.currentTimeMillis()-testStartTime-globalAdditionalTime/(classCount+1);
			// The result never goes backwards, and 0 becomes 1 so that getSpeed never divides by
			// zero.
			if((cDiff-prevTimeDifference)<=0)
					cDiff=prevTimeDifference;
			prevTimeDifference=cDiff;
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
	
	public DownloadTest(String host,int testNumber, int testType,Context context){
		this.testStatus=true;
		// Creating any instance clears the stop flag for all of them.
		DownloadTest.globalStopFlag=false;
		this.testNumber=testNumber;
		if(host!=null)
			this.host=host;
		else
			this.host="-";
		this.testType=testType;
		DownloadTest.classCount++;
		this.context=context;
	}
	
	@Override
	protected void finalize()
	{
		if(classCount>0)
			classCount--;
	}
	
	private static boolean running(long testTime)
	{
		return (TestMonitor.getTimeDifference()<testTime)&&(!DownloadTest.globalStopFlag);
	}
	
	public void download()
	{
		byte[] buffer=new byte[1024*8];
		long testTime=SettingsUtils.getDownloadTime(testType, context);
		try{
			// Each call restarts the shared clock and zeroes the shared byte and preparation
			// totals.
			new TestMonitor();
			while(running(testTime))
			{
				long timeAtStart=System.currentTimeMillis();
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(host);
				// time spent preparing the request is excluded from the measurement
				synchronized(DownloadTest.class)
				{
					DownloadTest.globalAdditionalTime+=(System.currentTimeMillis()-timeAtStart);
				}
				
				InputStream content = httpclient.execute(httpget).getEntity().getContent();
				int read;
				while((read=content.read(buffer))!=-1)
				{
					synchronized(DownloadTest.class)
					{
						DownloadTest.testDataSize+=read;
					}
					if(!running(testTime))
					{
						// the rest of the body is dropped, not read
						httpget.abort();
						break;
					}
				}
				content.close();
				httpclient.getConnectionManager().shutdown();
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
		this.download();
		if(classCount==0)
			DownloadTest.testStartTime=0;
		this.testStatus=false;
	}

}
