/*
 * Builds the form body for one new ticket and posts it through RTRobot. The subject names the
 * product and the content carries the given text, both URL-encoded, while every other field is
 * fixed.
 */
package com.selrino.local.rt;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URLEncoder;

public class RTTicketCreator {
	/**
	 * Each call posts one ticket over a new connection; an HTTP error status from createRT is thrown as IOException.
	 */
	public static void create(String product, String content) throws MalformedURLException, ProtocolException, IOException{
		RTRobot rt = new RTRobot();
		
		StringBuilder param = new StringBuilder();
		// These fixed fields are already percent-encoded, so they are appended without URLEncoder.
		param.append("id=new&Queue=12&Status=new&Owner=Nobody&Object-RT%3A%3ATicket--CustomField-1-Values-Magic=1&Object-RT%3A%3ATicket--CustomField-1-Values=Functional&Object-RT%3A%3ATicket--CustomField-2-Values-Magic=1&Object-RT%3A%3ATicket--CustomField-2-Values=Web+Application&Requestors=&Cc=qa.lead%40local.company.example%2C+&AdminCc=");
		// String.valueOf turns a null product into the text "null" instead of failing. A bad
		// charset name would raise UnsupportedEncodingException, which the declared IOException
		// covers.
		param.append("&Subject=Failure in product "+URLEncoder.encode(String.valueOf(product), "UTF-8"));
		// Content is encoded directly, so a null content throws NullPointerException before any
		// connection is opened.
		param.append("&Content="+URLEncoder.encode(content, "UTF-8"));
        param.append("&ContentType=text%2Fhtml");
        // The remaining fields are sent empty or with fixed minute units.
        param.append("&Attach=");
        param.append("&UpdateAttach=1");
        param.append("&InitialPriority=");
        param.append("&FinalPriority=");
        param.append("&TimeEstimated=");
		param.append("&TimeEstimated-TimeUnits=minutes");
		param.append("&TimeWorked=");
        param.append("&TimeWorked-TimeUnits=minutes");
        param.append("&TimeLeft=");
        param.append("&TimeLeft-TimeUnits=minutes");
        param.append("&Starts=");
        param.append("&Due=");
        param.append("&new-DependsOn=");
		param.append("&DependsOn-new=");
        param.append("&new-MemberOf=");
        param.append("&MemberOf-new=");
		param.append("&new-RefersTo=");
        param.append("&RefersTo-new=");
        
		int status = rt.createRT(param.toString());
		// Statuses 400 and up become exceptions, while 1xx to 3xx and the -1 for a malformed reply
		// return normally; for example, 302 passes silently and 500 throws "RT answered HTTP 500".
		if (status >= 400) {
			throw new IOException("RT answered HTTP " + status);
		}
	}
}
