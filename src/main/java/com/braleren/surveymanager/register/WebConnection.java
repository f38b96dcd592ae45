/*
 * Static HTTP helpers that send a parameter map to a URL and return the response body as one
 * string. postData sends the pairs as a URL-encoded form in a POST, and getData appends them as a
 * UTF-8 query string to a GET. Both share encode() to turn the map into name/value pairs. Each
 * call builds its own client with a 60 s timeout and shuts its connection manager down after
 * reading. The registration task sends its details through getData.
 */
package com.braleren.surveymanager.register;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class WebConnection
{
	/**
	 * Milliseconds, so 60000 is 60 seconds. It is used for the connect and pool-wait timeouts, and
	 * in getData also for the socket read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 60000;

	/**
	 * Posts form data to a URL.
	 * 
	 * @param targetURL
	 * @param nameValuePairs
	 * @return
	 * @throws IOException
	 * @throws HttpHostConnectException
	 */
	public static String postData( String targetURL, ArrayList<BasicNameValuePair> nameValuePairs ) throws IOException,
			HttpHostConnectException
	{
		StringBuilder buffer;

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();

		HttpConnectionParams.setConnectionTimeout( httpParameters, CONNECTION_TIMEOUT );
		ConnManagerParams.setTimeout( httpParameters, (long) CONNECTION_TIMEOUT );
		// Disables Nagle's algorithm so the small form body is sent without waiting to batch it.
		// No socket read timeout is set here, unlike getData.
		HttpConnectionParams.setTcpNoDelay( httpParameters, true );

		// Then initiate with the URL
		HttpPost httppost = new HttpPost( targetURL );

		httppost.setEntity( new UrlEncodedFormEntity( nameValuePairs ) );
		HttpResponse response = httpclient.execute( httppost );

		// Read the response from the server.
		BufferedReader in = new BufferedReader( new InputStreamReader( response.getEntity().getContent() ) );
		buffer = new StringBuilder();
		String line = "";
		// readLine strips line terminators and they are not added back, so a body of "a\nb" comes
		// back as "ab".
		while ( ( line = in.readLine() ) != null )
			buffer.append( line );
		in.close();

		httpclient.getConnectionManager().shutdown();

		return buffer.toString();
	}

	public static String postData( String targetURL, HashMap<String, String> paramsMap ) throws IOException, HttpHostConnectException
	{
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// A null map sends an empty form rather than failing.
		if ( paramsMap != null )
		{
			pairs = encode( paramsMap );
		}
		return postData( targetURL, pairs );
	}

	private static ArrayList<BasicNameValuePair> encode( HashMap<String, String> paramsMap )
	{
		ArrayList<BasicNameValuePair> output = new ArrayList<BasicNameValuePair>();
		// Pairs follow HashMap iteration order, which is unspecified, so the order of parameters
		// in the form or query is not fixed.
		for ( String key: paramsMap.keySet() )
		{
			String value = paramsMap.get( key );
			output.add( new BasicNameValuePair( key, value ) );
		}
		return output;
	}

	/**
	 * Connects to a URL using an HTTP GET method, passing in a set of parameters.
	 * 
	 * @param targetURL
	 * @param paramsMap
	 * @return
	 * @throws Exception
	 */
	public static String getData( String targetURL, HashMap<String, String> paramsMap ) throws Exception
	{
		String link = targetURL;

		// Create a new HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout( httpParameters, CONNECTION_TIMEOUT );
		HttpConnectionParams.setSoTimeout( httpParameters, CONNECTION_TIMEOUT );

		httpParameters.setParameter( "http.protocol.version", HttpVersion.HTTP_1_1 );
		// Sets HTTP/1.1 and repeats the 60 s connect timeout under its raw parameter name.
		httpParameters.setParameter( "http.connection.timeout", Integer.valueOf( CONNECTION_TIMEOUT ) );
		ConnManagerParams.setTimeout( httpParameters, (long) CONNECTION_TIMEOUT );

		// Set the parameters
		HttpGet httpget;
		if ( paramsMap != null )
		{
			ArrayList<BasicNameValuePair> qparams = encode( paramsMap );
			String encodedParams = URLEncodedUtils.format( qparams, "UTF-8" );
			// For example, the map {details={"a":1}} gives targetURL?details=%7B%22a%22%3A1%7D.
			link = targetURL + "?" + encodedParams;

			httpget = new HttpGet( link );
		}
		else
		{
			httpget = new HttpGet( link );
		}

		// Execute GET
		HttpResponse httpResponse = httpclient.execute( httpget );
		String stringResponse = convertStreamToString( httpResponse );

		httpclient.getConnectionManager().shutdown();

		return stringResponse;

	}

	private static String convertStreamToString( HttpResponse response ) throws Exception
	{
		InputStream is;
		String line;
		StringBuilder total = new StringBuilder();
		is = response.getEntity().getContent();
		BufferedReader rd = new BufferedReader( new InputStreamReader( is ) );
		try
		{
			// An IOException while reading is printed and the text read so far is returned, so a
			// cut-off response yields a partial string rather than an error.
			while ( ( line = rd.readLine() ) != null )
			{
				total.append( line );
			}
			rd.close();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		return total.toString();
	}

}
