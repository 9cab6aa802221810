/*
 * Builds and sends GET, URL-encoded POST and multipart POST requests through one HttpClient,
 * returning JSON bodies as strings or image bodies as in-memory streams. Callers first add query,
 * form and binary parameters to lists held on the instance, then call one request method. Every
 * request method appends the query parameters to the URI via parseUriForGet, and
 * executeJsonRequest or executeBinaryRequest replaces all three lists with empty ones in finally.
 * So parameters are cleared once a request reaches execution, whether it then succeeds or throws,
 * and must be added again for the next request.
 */
package com.weldanor.client.app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

public class HttpRequestService {

	private static final String LOG_TAG = "HttpWebServicesRequester";

	private final HttpClient httpClient;

	private List<NameValuePair> postParameters;
	private List<NameValuePair> getParameters;
	
	private List<BinaryValuePair> binaryParameters;
	
	public HttpRequestService(){
		// The client comes from the SimpleHttpClient singleton, and the user agent is set on the
		// client's params so it goes out with each request sent through it.
		httpClient = SimpleHttpClient.getInstance().createHttpClient();
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android app");
		
		postParameters = new ArrayList<NameValuePair>();
		getParameters = new ArrayList<NameValuePair>();	
		binaryParameters = new ArrayList<BinaryValuePair>();	
	}

	/**
	 * Sends the form and binary parameters as multipart/form-data, while the query parameters
	 * still go into the URL; the response must be gzip-encoded or JSON, or an
	 * IllegalArgumentException is thrown.
	 */
	public String multipartPost(String uri) throws IOException, ClientProtocolException, URISyntaxException{
		
		URL url = parseUriForGet(uri);							
		HttpPost postRequest = new HttpPost(url.toURI());		
		postRequest.setEntity(generatePostMultipartEntity());			
						
		return executeJsonRequest(postRequest);
	}
	
	/**
	 * Plain parts are added before binary parts, so they appear in that order in the body.
	 */
	private MultipartEntity generatePostMultipartEntity() throws UnsupportedEncodingException{
		final MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
		addPlainParameters(multipartEntity);		
		addBinaryParameters(multipartEntity);
				
		return multipartEntity;		
	}

	private void addPlainParameters(final MultipartEntity multipartEntity) throws UnsupportedEncodingException {
		for(NameValuePair postParameter: postParameters){
			// Each value is encoded as UTF-8 text in its own part named by its key, so duplicate
			// keys give duplicate parts.
			multipartEntity.addPart(postParameter.getName(), new StringBody(postParameter.getValue(), Charset.forName("UTF-8")));
		}
	}

	private void addBinaryParameters(final MultipartEntity multipartEntity) throws UnsupportedEncodingException {
		for(BinaryValuePair binaryParameter: binaryParameters){						
			// Every binary part is labelled application/octet-stream whatever its content, with
			// the pair's file name as the part's filename.
			ByteArrayBody byteArrayBody = new ByteArrayBody(binaryParameter.getValue(), "application/octet-stream", binaryParameter.getFileName());			
			multipartEntity.addPart(binaryParameter.getName(), byteArrayBody);
		}
	}

	public String post(String uri) throws URISyntaxException, ClientProtocolException, IOException{	
		
		URL url = parseUriForGet(uri);									
		HttpPost postRequest = new HttpPost(url.toURI());			
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");	
		postRequest.setEntity(entity);											
		
		return executeJsonRequest(postRequest);
	}

	public String get(String uri) throws IOException, ClientProtocolException, URISyntaxException{		
		URL url = parseUriForGet(uri);		    		
		HttpGet getRequest = new HttpGet(url.toURI());	
		
		return executeJsonRequest(getRequest);	
	}

	/**
	 * Returns the whole body buffered in memory; a response that is not gzip-encoded must have an
	 * image content type.
	 */
	public InputStream getImage(String uri) throws URISyntaxException, IOException{

		URL url = parseUriForGet(uri);	

		HttpGet request = new HttpGet(url.toURI());
		
		return executeBinaryRequest(request);		
	}
	
	/**
	 * Used by all request methods, not only GET. With no query parameters the URI is used as
	 * given; with ("q","a b") and ("n","1") it becomes uri?q=a+b&n=1.
	 */
	private URL parseUriForGet(String uri) throws MalformedURLException {
		final String stringOfParameters = URLEncodedUtils.format(getParameters, "UTF-8");
		
		final StringBuffer url = new StringBuffer(uri);
		if(stringOfParameters != null && stringOfParameters.length() > 0){
			url
				.append("?")
				.append(stringOfParameters);
		}
		
		return new URL(url.toString());
	}	
	
	/**
	 * A gzip-encoded response is unwrapped without its content type being checked; otherwise the
	 * entity must exist and its content type must contain "image".
	 */
	private InputStream executeBinaryRequest(HttpGet request) throws IOException{	
		try{			
			request.addHeader("Accept-Encoding", "gzip");
			
			HttpResponse	response = httpClient.execute(request);
						
			if(isGzipped(response)){												
				return BinaryHttpEntityParser.parse(response.getEntity(), true);

			}else{					 
				if(response.getEntity() != null && response.getEntity().getContentType().getValue().contains("image")){
					return BinaryHttpEntityParser.parse(response.getEntity());
				}
			}	
			
			// Reached only when the response is neither gzip-encoded nor an image.
			throw new IllegalArgumentException("This method parse only image mime types");
						
		}finally{
			// Clearing in finally discards the parameters even when execution or parsing throws.
			cleanParams();				
		}
	}
	
	
	/**
	 * Follows the same flow as executeBinaryRequest but yields a String body; it is generic over
	 * the request type so that GET and POST share it.
	 */
	private <E extends HttpRequestBase>String executeJsonRequest(E request) throws IOException, ClientProtocolException{
		String parsedResponse = null;
		try{			
			// Asking for gzip lets the server compress the body; isGzipped then decides whether to
			// unwrap it.
			request.addHeader("Accept-Encoding", "gzip");
			
			HttpResponse	response = httpClient.execute(request);
						
			if(isGzipped(response)){												
				parsedResponse = JsonHttpEntityParser.parse(response.getEntity(), true);

			}else{					 
				if(response.getEntity() != null && response.getEntity().getContentType().getValue().contains("json")){
					parsedResponse = JsonHttpEntityParser.parse(response.getEntity());
				}else{
					throw new IllegalArgumentException("This method parse only json mime types");
				}
			}	
						
		}finally{
			cleanParams();				
		}
		return parsedResponse;
	}

	/**
	 * True only when the entity and its Content-Encoding header both exist and the header value
	 * contains "gzip", as with "gzip" or "x-gzip".
	 */
	private boolean isGzipped(HttpResponse response) {
		return response.getEntity() != null 
				&& response.getEntity().getContentEncoding() != null
				&& response.getEntity().getContentEncoding().getValue().contains("gzip");
	}

	/**
	 * Keys may repeat; each pair is appended in order and sent as a separate query parameter.
	 */
	public void addGetParam(String key, String value){
		getParameters.add(new BasicNameValuePair(key, value));
	}
	public void addGetParams(List<NameValuePair> params){
		getParameters.addAll(params);
	}
	public void addPostParam(String key, String value){
		postParameters.add(new BasicNameValuePair(key, value));
	}
	
	public void addPostParams(List<NameValuePair> params){
		postParameters.addAll(params);
	}
	

	public void addBinaryParameter(BinaryValuePair binaryParam) {
		binaryParameters.add(binaryParam);				
	}

	public void addBinaryParameters(List<BinaryValuePair> binaryParameters) {
		this.binaryParameters.addAll(binaryParameters);
	}

	/**
	 * Called from the finally blocks of both execute methods, so the next request starts with no
	 * parameters.
	 */
	private void cleanParams(){
		
		postParameters = new ArrayList<NameValuePair>();
		getParameters = new ArrayList<NameValuePair>();
		binaryParameters = new ArrayList<BinaryValuePair>();	
	}
}
