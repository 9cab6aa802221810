/*
 * Reads an HTTP entity's body into a String, optionally unwrapping gzip first; callers pass true
 * when the Content-Encoding is gzip. Both parse overloads delegate to readContent, which reads
 * line by line and closes the stream.
 */
package com.weldanor.client.app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

public class JsonHttpEntityParser {
	public static String parse(HttpEntity content) throws IOException{
		return JsonHttpEntityParser.parse(content, false);
	}
	
	public static String parse(HttpEntity content, boolean isGzipped) throws IllegalStateException, IOException {

		InputStream inputContentToParse;					
		if(isGzipped){			
			inputContentToParse = new GZIPInputStream((content.getContent())); 	

		}else{
			inputContentToParse = content.getContent();
		}
		
		return readContent(inputContentToParse);
	}

	/**
	 * The reader is built without a charset, so bytes are decoded with the platform default.
	 * readLine strips line terminators, so a body of "{", "\"a\":1", "}" on three lines becomes
	 * {"a":1}.
	 */
	private static String readContent(InputStream contentToRead) throws IOException {
		final InputStreamReader isEntityContentReader = new InputStreamReader(contentToRead);
				

		try {						
			final StringBuilder sbResponse = new StringBuilder();

			String line = null;

			final BufferedReader bfHttpResponseContent = new BufferedReader(isEntityContentReader);
			while ((line = bfHttpResponseContent.readLine()) != null) {
				sbResponse.append(line);
			}

			return sbResponse.toString();

		}finally {
			// Closing the reader also closes the underlying entity stream, even when reading
			// throws.
			isEntityContentReader.close();
		}	
	}
	

}
