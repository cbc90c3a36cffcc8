/*
 * Sends a form-encoded POST to a ticket-creation URL and returns the HTTP status. createRT runs
 * the steps in a fixed order: open a connection into the con field, set the method and headers,
 * enable output, write the body, then read the status. Each call replaces con, so concurrent calls
 * on one instance would share it.
 */
package com.selrino.local.rt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class RTRobot {
	
	/**
	 * Read from the rt.url system property when each instance is created, falling back to the
	 * built-in default.
	 */
	private String url = System.getProperty("rt.url", "http://rt.company.example/Ticket/Create.html?user=YOUR_USER&pass=YOUR_PASSWORD");
    private HttpURLConnection con;

    private void openConnection() throws MalformedURLException, IOException{
    	URL obj = new URL(url);
        con = (HttpURLConnection) obj.openConnection();
    }
    
	/**
	 * Must run before setParameters opens the output stream, because the method and request
	 * properties cannot change once the connection is open.
	 */
	private void setHeaders() throws ProtocolException{
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        con.setRequestProperty("Referer", " http://rt.company.example/");
    }
    
	/**
	 * writeBytes keeps only the low byte of each char, so the body must already be ASCII, as URL
	 * encoding makes it.
	 */
	private void setParameters(String urlParameters) throws IOException{
		// Send post request
        try (DataOutputStream wr = new DataOutputStream(con.getOutputStream())) {
			wr.writeBytes(urlParameters);
			wr.flush();
		}
    }
    
	public int createRT(String urlParameters) throws MalformedURLException, IOException, ProtocolException{
		openConnection();
		setHeaders();
        // Without this, getOutputStream in setParameters throws.
        con.setDoOutput(true);
		setParameters(urlParameters);
		// Completes the request and returns the status line's code, or -1 when the reply is not
		// valid HTTP.
		int status = con.getResponseCode();
		// The answer's body is not read, so the connection is closed here.
		con.disconnect();
		return status;
    }
	
}
