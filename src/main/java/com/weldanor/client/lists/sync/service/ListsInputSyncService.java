/*
 * Pulls shared-list changes from the server into local storage on a background HandlerThread. A
 * start whose extras hold a "list" entry queues message code 1 for that one list; any other start
 * replaces the waiting code-0 message with one delayed 5000 ms, which runs a full sync.
 * handleMessage skips pulling while ListsSyncHandler still holds unsent local commands; otherwise
 * it fetches the shared lists, compares their versions with the local ones and loads newer copies.
 * Outcomes are announced by broadcasts on SyncReceiver.SYNC_INTENT_FILTER, and the service stops
 * itself by the last start id once no message of either code waits.
 */
package com.weldanor.client.lists.sync.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.SyncReceiver;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.handler.ListsSyncHandler;

import java.util.List;
import java.util.Map;

import roboguice.service.RoboService;

public class ListsInputSyncService extends RoboService {

	private static final String TAG = ListsInputSyncService.class.getSimpleName();

    /**
     * Milliseconds a full sync waits. Starts at 0 s and 3 s leave a single full sync, run at 8 s,
     * because each start removes the one already waiting.
     */
    private static final int QUEUE_PROCESS_DELAY = 5000;

    @Inject
    private ListsSyncHandler listsSyncHandler;
	@Inject
	private ListsShareHandler listsShareHandler;
	@Inject
	private ListsHandler listsHandler;
	@Inject
	private PreferencesHandler preferencesHandler;

    private volatile Looper serviceLooper;
    private volatile ServiceHandler serviceHandler;
    /**
     * Written on the main thread in onStartCommand and read on the handler thread, hence volatile.
     */
    private volatile int lastStartId;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	    // handleMessage runs on this thread's looper, away from the main thread.
	    HandlerThread thread = new HandlerThread(ListsOutputSyncService.class.getSimpleName());
	    thread.start();
	    
	    serviceLooper = thread.getLooper();
	    serviceHandler = new ServiceHandler(serviceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(TAG, "Starting input sync server...");

        // A start without extras, or without a "list" entry, counts as a full-sync request.
        if(intent.getExtras() != null && intent.getExtras().containsKey("list")){
            Message message = createMessageForListSync(intent);
            serviceHandler.sendMessage(message);
        }else{
            serviceHandler.removeMessages(0);
            serviceHandler.sendEmptyMessageDelayed(0, QUEUE_PROCESS_DELAY);
        }
        // Set after the message is queued, so the handler never stops for a start whose message
        // it has not seen.
        lastStartId = startId;
		
		return START_NOT_STICKY;
	}

    private Message createMessageForListSync(Intent intent) {
        MyList list = intent.getExtras().getParcelable("list");

        // Code 1, so removing the delayed full sync (code 0) leaves this message queued.
        Message message = Message.obtain(serviceHandler, 1);
        Bundle data = new Bundle();
        data.putParcelable("list", list);
        message.setData(data);
        return message;
    }

    @Override
	public void onDestroy() {
		Log.e(TAG, "Stopping input sync service...");
        serviceHandler = null;
		// Ends the handler thread's loop; messages still waiting are not handled.
		serviceLooper.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so no binder is returned.
		return null;
	}

	private final class ServiceHandler extends Handler {
        
		public ServiceHandler(Looper looper) {
            super(looper);
        }
 
        @Override
        public void handleMessage(Message msg) {
			Log.d(TAG, "Begin to synchronize...");
            // Only pull remote changes when there are no local commands waiting to be sent
            if(listsSyncHandler.countPendingCommands() == 0){
			    startListsSynchronization(msg);
            }else{
                // The broadcast without a list still tells receivers that this sync attempt has
                // finished.
                sendFinishBroadcast(null);
            }
			
            // Stops only when no other sync waits and no later start has come in. Server callbacks
            // started above may report after this point.
            int startId = lastStartId;
            if (!hasMessages(0) && !hasMessages(1)) {
                stopSelf(startId);
            }
        }
    }

    /**
     * A "list" entry in the message bundle selects the single-list path; a code-0 message has none
     * and runs the full sync.
     */
    private void startListsSynchronization(Message msg) {

        if(msg.getData() != null && msg.getData().containsKey("list")){
            MyList list = msg.getData().getParcelable("list");
            // true routes the result through afterSynchronizeCallback, so the finish broadcast can
            // carry the saved list.
            loadList(list, true);
        }else{
            listsShareHandler.retrieveSharedListsFromServer(new Callback<Map<String, MyList>>() {
                @Override
                public void success(Map<String, MyList> result) {
                    List<MyList> myLocalLists = listsHandler.getAllLists();
                    // With no local lists nothing can be updated, so only the finish broadcast is
                    // sent.
                    if (myLocalLists.size() > 0) {
                        processListToSync(result, myLocalLists);
                    }else{
                        sendFinishBroadcast(null);
                    }
                }

                @Override
                public void failure(WeldanorError error) {
                    Log.e(TAG, "Error trying to retrieve shared lists", error.getCause());
                    sendFinishBroadcast(null);
                }
            });
        }
    }

    /**
     * Starts a load only for local lists whose server copy has a strictly higher version: local 3
     * with server 4 is loaded, while server 3 or a list missing from the map is skipped.
     */
    private void processListToSync(final Map<String, MyList> result, List<MyList> myLocalLists) {
        for (final MyList list : myLocalLists) {
            // The server map is looked up by getListId, not by the local id.
            MyList serverDownloadedList = result.get(list.getListId());
            if (serverDownloadedList == null || (serverDownloadedList != null && serverDownloadedList.getVersion() <= list.getVersion())) {
                continue;
            }

            loadList(list, false);
        }

        // Sent once the loop ends, in addition to the broadcast that each loadList outcome sends.
        sendFinishBroadcast(null);
    }

    /**
     * Fetches the server copy by list id and checks its version again before saving; an equal or
     * lower version only sends the finish broadcast.
     */
    private void loadList(final MyList list, final boolean oneList) {
        listsShareHandler.loadSharedList(list.getListId(), new Callback<MyList>() {
            @Override
            public void success(MyList newVersionList) {
                if(newVersionList.getVersion() > list.getVersion()){
                    newVersionList.setShared(true);
                    // The local id is copied onto the server copy so that the saved copy keeps the
                    // local list's id.
                    newVersionList.setId(list.getId());
                    if(oneList){
                        listsSyncHandler.synchronizeList(newVersionList, afterSynchronizeCallback());
                    }else{
                        // Full-sync path: the list is saved without a callback, and the broadcast
                        // that follows carries no list.
                        listsSyncHandler.synchronizeList(newVersionList);
                        sendFinishBroadcast(null);
                    }
                }else{
                    sendFinishBroadcast(null);
                }
            }

            @Override
            public void failure(WeldanorError error) {
                Log.e(TAG, "Error trying to synchronize list " + list.getListId(), error.getCause());
                sendFinishBroadcast(null);
            }
        });
    }

    /**
     * On success the saved list goes back in the finish broadcast; on failure a broadcast without
     * a list is sent.
     */
    private Callback<MyList> afterSynchronizeCallback() {
        return new Callback<MyList>() {
            @Override
            public void success(MyList result) {
                sendFinishBroadcast(result);
            }

            @Override
            public void failure(WeldanorError error) {
                Log.e(TAG, "Error trying to add a new version list", error.getCause());
                sendFinishBroadcast(null);
            }
        };
    }

    /**
     * The "mylist" extra is added only for a non-null list, so receivers can tell a single-list
     * result from a bare finish signal.
     */
    private void sendFinishBroadcast(MyList result) {
        final Intent intent = new Intent();
        intent.setAction(SyncReceiver.SYNC_INTENT_FILTER);

        if(result != null){
            intent.putExtra("mylist", result);
        }
        sendBroadcast(intent);
    }
}
