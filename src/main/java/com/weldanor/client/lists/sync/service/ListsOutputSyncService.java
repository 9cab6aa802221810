/*
 * Sends local list edits to the server from a background HandlerThread. When online, a start
 * carrying a "command" batch queues it in memory, and each online start pushes a processing
 * message (code 0) 5000 ms ahead; when offline, only the batch's first command is stored in the
 * database. Each run first resends the stored pending commands as one batch with the current auth
 * token. It then drains the queue: a batch's first command is stored, the batch is sent, the
 * returned list version is saved and the stored command is deleted. Every batch leaves the queue
 * whatever the outcome, so a failed send survives only as a stored command.
 */
package com.weldanor.client.lists.sync.service;

import android.content.Intent;
import android.database.SQLException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.inject.Inject;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsSyncHandler;
import com.weldanor.client.lists.sync.model.SyncListCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit.RetrofitError;

import roboguice.service.RoboService;

public class ListsOutputSyncService extends RoboService {

	private static final String TAG = ListsOutputSyncService.class.getSimpleName();

    public static final String LOGIN_SUCCESSFULL_INTENT = "login_intent";
    public static final String RECONNECT_INTENT = "reconnect_intent";

    /**
     * Milliseconds between the latest online start, or a run that left batches queued, and the
     * next processing run.
     */
    private static final int QUEUE_PROCESS_DELAY = 5000;

	@Inject
	private ListsSyncHandler syncHandler;
    @Inject
    private ListsHandler listsHandler;
	@Inject
	private PreferencesHandler preferencesHandler;

    private volatile Looper serviceLooper;
    private volatile ServiceHandler serviceHandler;
	/**
	 * Filled by onStartCommand on the main thread and drained on the handler thread, hence a
	 * concurrent queue.
	 */
	private final ConcurrentLinkedQueue<SyncProductCommandsBatch> syncCommandsQueue = new ConcurrentLinkedQueue<SyncProductCommandsBatch>();

    /**
     * Stored commands are deleted only after executeCommand returns and the new version is saved,
     * so on any exception they stay stored for the next run. Every exception is caught and logged
     * here.
     */
    private void processPendingCommands() {
		try {
			List<SyncListCommand> pendingCommandsList = syncHandler.getPendingCommands();
            if (pendingCommandsList != null && pendingCommandsList.size() > 0) {
                SyncProductCommandsBatch batchCommand = new SyncProductCommandsBatch();
                batchCommand.setToken(preferencesHandler.authToken());
                batchCommand.setLists(pendingCommandsList);
				// Returns, synchronously, the list with its new server version.
				MyList newVersion = syncHandler.executeCommand(batchCommand);
				listsHandler.updateListVersion(newVersion);
                deletePendingCommands(pendingCommandsList);
            }
        } catch (RetrofitError executeError) {
            Log.e(TAG, "Error executing command ", executeError.getCause());
        } catch (SQLException sqlerror) {
            Log.e(TAG, "Error persisting or removing command from database ", sqlerror);
        } catch (Exception e) {
            Log.e(TAG, "Unknown error processing command", e);
        }
    }

    private void deletePendingCommands(List<SyncListCommand> pendingCommandsList) {
        for (SyncListCommand command : pendingCommandsList) {
            syncHandler.removeCommand(command);
        }
    }

	/**
	 * Each batch is peeked rather than polled, and every outcome removes it from the queue, so the
	 * loop ends once the queue is empty. A batch with no commands fails at get(0) and is dropped
	 * by the generic catch.
	 */
	private void processIncomingCommands() {
        Log.d(TAG, "Processing incoming commands...");
		while (syncCommandsQueue.size() > 0) {
            SyncProductCommandsBatch batchCommand = syncCommandsQueue.peek();
            try {
                SyncListCommand listCommand = batchCommand.getLists().get(0);
                // Stored before sending, so a failed request leaves the command in the database
                // rather than losing it with the dropped batch.
                persistListCommand(listCommand);
                Log.d(TAG, "Sending batch of commands...");
                MyList newVersionList = syncHandler.executeCommand(batchCommand);
                listsHandler.updateListVersion(newVersionList);
                Log.d(TAG, "Batch of command sended correctly...");
                // Uses the id written by persistListCommand to delete the stored copy once the
                // server has accepted it.
                removeCommands(listCommand);
                syncCommandsQueue.remove(batchCommand);
            } catch (RetrofitError executeError) {
                Log.e(TAG, "Error executing command ", executeError.getCause());
                syncCommandsQueue.remove(batchCommand);
            } catch (SQLException sqlerror) {
                Log.e(TAG, "Error persisting or removing command from database ", sqlerror);
                // Left at the head it would be retried at once, for ever; any stored command is
                // resent by the pending-commands path.
                syncCommandsQueue.remove(batchCommand);
            } catch (Exception e) {
                Log.e(TAG, "Unknown error processing command", e);
                syncCommandsQueue.remove(batchCommand);
            }
        }
	}

    /**
     * Writes the generated id back onto the command for removeCommands. An SQLException leads to
     * one more attempt, and a second failure propagates to the caller.
     */
    private void persistListCommand(SyncListCommand command){
        Log.d(TAG, "Persisting commands...");
        try{
            Log.d(TAG, "Persisting commands...");
            long id = syncHandler.storeCommand(command);
            command.setId(id);
            Log.d(TAG, "Command persisted..." + command.getId());
        } catch (SQLException e) {
            Log.e(TAG, "Error trying to store command, retrying...");
            long id = syncHandler.storeCommand(command);
            command.setId(id);
        }
    }

    private void removeCommands(SyncListCommand command) {
        Log.d(TAG, "Deleting command with id..." + command.getId());
        boolean deleted = syncHandler.removeCommand(command);
        Log.d(TAG, "Command " + command.getId() + " deleted");
        // A failed delete is only logged; the command remains stored.
        if(!deleted){
            Log.e(TAG, "Can't delete command " + command.getId());
        }
    }

    @Override
	public void onCreate() {
		super.onCreate();
		
	    HandlerThread thread = new HandlerThread(ListsOutputSyncService.class.getSimpleName());
	    thread.start();
	    
	    serviceLooper = thread.getLooper();
	    serviceHandler = new ServiceHandler(serviceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(TAG, "Starting sync server...");
        // When offline the incoming command is stored for a later start to send, and no
        // processing is scheduled.
        if(NetworkUtils.isOnline(getApplicationContext())){
            // Each online start pushes processing back to 5000 ms after itself, so a burst of
            // edits is sent in one run.
            serviceHandler.removeMessages(0);
            serviceHandler.sendEmptyMessageDelayed(0, QUEUE_PROCESS_DELAY);

            if (intent.getExtras() != null && intent.getExtras().containsKey("command")) {
                Log.d(TAG, "Add new command to queue...");
                SyncProductCommandsBatch command = intent.getExtras().getParcelable("command");
                syncCommandsQueue.add(command);
            }
        }else{
            if (intent.getExtras() != null && intent.getExtras().containsKey("command")) {
                SyncProductCommandsBatch command = intent.getExtras().getParcelable("command");
                // Only the batch's first command is stored, the same one processIncomingCommands
                // stores when online.
                persistListCommand(command.getLists().get(0));
            }
            // A delayed message still waiting stops the service once it has run.
            if (!serviceHandler.hasMessages(0)) {
                stopSelf(startId);
            }
        }
		
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "Stopping service...");
        serviceHandler = null;
		serviceLooper.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private final class ServiceHandler extends Handler {
        
		public ServiceHandler(Looper looper) {
            super(looper);
        }
 
        @Override
        public void handleMessage(Message msg) {
			Log.d(TAG, "Begin to process queued messages...");

			// Stored commands go out before the queue is drained, so a queued batch's command
			// stored during draining is not also resent in the same run.
			processPendingCommands();
			processIncomingCommands();

			int numRemainingUpdates = syncCommandsQueue.size();
            if (numRemainingUpdates == 0) {
                // Unlike stopSelf(startId), this stops the service regardless of any start
                // received since.
                stopSelf();
            } else {
                // Commands still queued: try again after the delay
                removeMessages(0);
                sendEmptyMessageDelayed(0, QUEUE_PROCESS_DELAY);
            }
        }
    }
}
