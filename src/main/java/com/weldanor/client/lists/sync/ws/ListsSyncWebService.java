package com.weldanor.client.lists.sync.ws;

import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.SharedLists;
import com.weldanor.client.lists.sync.model.ShareListCommand;
import com.weldanor.client.lists.sync.model.SharedUsers;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

/**
 * Web services interface, with all the methods to implements the lists
 * synchronization tasks with the server
 * 
 */
public interface ListsSyncWebService {

	/**
	 * Share a new list without users to all the
	 * passed users (or none)
	 * 
	 * @param shareListCommand
	 * @param deviceId
	 * @param agentId
	 * @param callback
	 */
	@POST("/productlist/sharelist")
	void shareNewList(@Body ShareListCommand shareListCommand,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<MyList> callback);
	
	/**
	 * Share a list to all the passed users (or the
	 * list already can have users to share with)
	 * 
	 * @param shareListCommand
	 * @param deviceId
	 * @param agentId
	 * @param callback
	 */
	@PUT("/productlist/sharelist")
	void shareListToMoreUsers(@Body ShareListCommand shareListCommand,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<MyList> callback);
	
	/**
	 * Executes the commands passed in the commands object 
	 * 
	 * @param commands
	 */
	@PUT("/productlist/synchronize")
	MyList executeCommand(@Body SyncProductCommandsBatch commands,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);

	/**
	 * Executes the commands passed in the commands object 
	 * 
	 * @param commands
	 */
	@PUT("/productlist/synchronize")
	void executeCommand(@Body SyncProductCommandsBatch commands,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<MyList> callback);

	/**
	 * Gets all the commands and users of the given listId
	 * 
	 * @param token
	 * @param listId
	 * @param callback
	 */
	@GET("/productlist/synchronize")
	void getListById(@Query("token") String token,
			@Query("listId") String listId,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<MyList> callback);
	
	/**
	 * Gets all the lists for the given token, and their
	 * shared users (if any)
	 * 
	 * @param token
	 * @param deviceId
	 * @param agentId
	 * @param callback
	 */
	@GET("/productlist/mylist")
	void retrieveLists(@Query("token") String token,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<SharedLists> callback);
	
	/**
	 * Unshare the list with the given listId, deleting
	 * all the related information
	 * 
	 * @param token
	 * @param listId
	 * @param deviceId
	 * @param agentId
	 * @param callback
	 */
	@DELETE("/productlist/mylist")
	void unshareList(@Query("token") String token,
			@Query("listId") String listId,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<Boolean> callback);
	
	/**
	 * Retrieve all the users of a given list, and
	 * whether or not they accepted the share request
	 * 
	 * @param token
	 * @param listId
	 * @param deviceId
	 * @param agentId
	 * @param callback
	 */
	@GET("/productlist/getusers")
	void getUsersOfSharedList(@Query("token") String token,
			@Query("listId") String listId,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId, Callback<SharedUsers> callback);
	
}
