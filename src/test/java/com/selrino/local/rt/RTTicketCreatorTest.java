/*
 * Files a ticket through RTTicketCreator after setting the rt.url system property, then reads it
 * back through RT's REST 1.0 text interface to check its queue, subject and content. The other two
 * tests point rt.url at an unused port or a missing page and expect an IOException.
 */
package com.selrino.local.rt;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;

/**
 * Runs against the RT 4 that rt/start.sh starts on port 8080.
 */
public class RTTicketCreatorTest {

	private static final String SERVER = "http://localhost:8080/";
	/**
	 * Appended after the path, so every path given to rest must end in "?" or "&".
	 */
	private static final String LOGIN = "user=root&pass=password";

	// Reads a page of RT's REST 1.0 interface as text.
	private static String rest(String path) throws IOException {
		try (InputStream in = new URL(SERVER + "REST/1.0/" + path + LOGIN).openStream();
				Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at input start, so next() returns the whole body.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	public void createFilesTicketInQueue12() throws IOException {
		System.setProperty("rt.url", SERVER + "Ticket/Create.html?" + LOGIN);
		// The nanoTime suffix keeps the subject apart from earlier runs.
		String product = "product-" + System.nanoTime();
		// The history check expects the tags stripped, with &, + and ü kept.
		RTTicketCreator.create(product, "<b>Disk full</b> & retry+1 in Zürich");

		String query = URLEncoder.encode("Subject LIKE '" + product + "'", "UTF-8");
		String found = rest("search/ticket?query=" + query + "&");
		// A search result reads "N: subject".
		String id = found.replaceAll("(?s).*\n(\\d+): .*", "$1");
		String ticket = rest("ticket/" + id + "/show?");
		assertTrue(ticket, ticket.contains("\nQueue: Queue 12\n"));
		assertTrue(ticket, ticket.contains("\nSubject: Failure in product " + product + "\n"));
		String history = rest("ticket/" + id + "/history?format=l&");
		assertTrue(history, history.contains("\nContent: Disk full & retry+1 in Zürich\n"));
	}

	@Test(expected = IOException.class)
	public void createThrowsWhenServerDoesNotAnswer() throws IOException {
		// Expects nothing to listen on port 1.
		System.setProperty("rt.url", "http://localhost:1/Ticket/Create.html?" + LOGIN);
		RTTicketCreator.create("unreachable", "content");
	}

	@Test(expected = IOException.class)
	public void createThrowsWhenServerAnswersWithErrorStatus() throws IOException {
		// RT answers 404 Not Found here.
		System.setProperty("rt.url", SERVER + "Ticket/Missing.html?" + LOGIN);
		RTTicketCreator.create("rejected", "content");
	}
}
