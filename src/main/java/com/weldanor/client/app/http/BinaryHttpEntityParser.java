/*
 * Reads an HTTP entity's body fully into memory, optionally unwrapping gzip first, and hands it
 * back as a ByteArrayInputStream that stays readable after the source stream is closed. Both parse
 * overloads funnel into readContent, which copies in 1024-byte chunks and closes the source
 * stream.
 */
package com.weldanor.client.app.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

public class BinaryHttpEntityParser {
	public static ByteArrayInputStream parse(HttpEntity entity) throws IOException{
		return BinaryHttpEntityParser.parse(entity, false);
	}
	
	public static ByteArrayInputStream parse(HttpEntity entity, boolean isGzipped) throws IOException {

		InputStream inputContentToParse;					
		if(isGzipped){			
			inputContentToParse = new GZIPInputStream((entity.getContent())); 	

		}else{
			inputContentToParse = entity.getContent();
		}
		
		return readContent(inputContentToParse);
	}

	private static ByteArrayInputStream readContent(InputStream contentToRead) throws IOException {

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024]; 
			int c;
			// Copies until read returns 0 or -1; the count c bounds each write, so a short final
			// chunk of, say, 300 bytes writes only those 300.
			while((c = contentToRead.read(buffer, 0, buffer.length)) > 0){
				out.write(buffer, 0, c);
			}
			return new ByteArrayInputStream(out.toByteArray());
			
		}finally {
            // Closing in finally releases the entity stream even when a read fails partway through
            // the copy.
            contentToRead.close();
        }	
	
	}
}
