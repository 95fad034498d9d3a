package com.evlera.barcode2sheets.util.tasks;

import runnables.UploadTask;

import D3.n_2;
import D3.o_2;

import android.content.Context;

import androidx.work.WorkerParameters;

import z0.p_2;

public class UploadWorker extends p_2 {
	public static long[] uploadIds;
	
	public UploadWorker(Context context, WorkerParameters params) {
		super(context, params);
		
		// An input of boxed Long values is unboxed into the static uploadIds. A missing value or
		// any other type sets it to null. Each new worker overwrites it.
		Object values = params.b.a.get("PARAM_IDS");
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
	public final n_2 startWork() {
		o_2 future = new o_2();
		new Thread(new UploadTask(11, this, future))
				.start();
		return future;
	}
}
