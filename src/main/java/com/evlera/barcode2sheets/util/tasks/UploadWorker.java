/*
 * WorkManager worker that reads the upload ids from its input data and runs the upload on a new
 * plain thread. It hands UploadTask a future to complete. The ids sit in a static field, so each
 * new worker overwrites the value every reader sees.
 */
package com.evlera.barcode2sheets.util.tasks;

import runnables.UploadTask;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

public class UploadWorker extends ListenableWorker {
	public static long[] uploadIds;
	
	public UploadWorker(Context context, WorkerParameters params) {
		super(context, params);
		
		// The value is expected as a boxed Long[] and is unboxed element by element; a missing key
		// or any other type sets uploadIds to null.
		Object values = params.getInputData().getKeyValueMap().get("PARAM_IDS");
		if (values instanceof Long[]) {
			long[] longs = new long[((Long[]) values).length];
			for (int i = 0; i < ((Long[]) values).length; i++) {
				longs[i] = ((Long[]) values)[i];
			}
			
			uploadIds = longs;
		} else {
			uploadIds = null;
		}
	}
	
	@Override
	public final ListenableFuture<ListenableWorker.Result> startWork() {
		// The future stays pending until UploadTask resolves it, and WorkManager counts the work
		// as running until then.
		ResolvableFuture<ListenableWorker.Result> future = ResolvableFuture.create();
		new Thread(new UploadTask(11, this, future))
				.start();
		return future;
	}
}
