/*
 * Creates thread pools sized from the core count reported by the runtime, with different rules for
 * full queues. Sizing uses either half the cores, never below 1, or all cores but one. The
 * "blocking" variants use a bounded queue as long as the thread count. When that queue is full,
 * they either run the task on the caller or drop the oldest queued task.
 */
package com.dornevan.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConcurrentUtils {
	//executors
	public static ExecutorService getAvailableProcessorsMinusOneExecutor(){
		int processors = Runtime.getRuntime().availableProcessors();
		// Keeps one core free when there is more than one: 8 cores gives 7 threads, 1 core gives
		// 1.
		if(processors > 1){
			processors-=1;
		}
		return Executors.newFixedThreadPool(processors);
	}

	/**
	 * Example with 8 cores: 4 threads and 4 queue slots. A ninth outstanding task runs on the
	 * submitting thread, which slows the submitter until workers catch up.
	 */
	public static ExecutorService getHalfAvailableProcessorsBlockingExecutor(){
		int processors = getHalfAvailableProcessors();
		return new ThreadPoolExecutor(processors, processors,
				0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(processors), new ThreadPoolExecutor.CallerRunsPolicy());
	}

	public static ExecutorService getHalfAvailableProcessorsBlockingExecutorDiscardOldestPolicy(){
		int processors = getHalfAvailableProcessors();
		return new ThreadPoolExecutor(processors, processors,
				0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(processors), new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static ExecutorService getHalfAvailableProcessorsExecutor(){
		int processors = getHalfAvailableProcessors();
		return Executors.newFixedThreadPool(processors);
	}

	public static ExecutorService getHalfAvailableProcessorsExecutorDiscardOldestPolicy(){
		int processors = getHalfAvailableProcessors();
		return getExecutorDiscardOldestPolicy(processors, processors);
	}

	public static ExecutorService getSingleExecutorDiscardOldestPolicy(){
		return getExecutorDiscardOldestPolicy(1, 1);
	}

	/**
	 * The queue is unbounded, so no thread beyond corePool is ever started. Rejection, and with it
	 * the discard policy, happens only after shutdown, when the task is dropped silently.
	 */
	public static ExecutorService getExecutorDiscardOldestPolicy(int corePool, int maximumPool){
		return new ThreadPoolExecutor(corePool, maximumPool,
				0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static int getHalfAvailableProcessors(){
		int processors = Runtime.getRuntime().availableProcessors();
		// Integer halving rounds down: 8 gives 4, 3 gives 1, and 1 gives 0, which is raised to 1.
		processors /= 2;
		if(processors < 1){
			processors += 1;
		}
		return processors;
	}

	public static int getAvailableProcessorsMinusOne(){
		int processors = Runtime.getRuntime().availableProcessors();
		if(processors > 1){
			processors-=1;
		}
		return processors;
	}

	/**
	 * An interrupt ends the sleep early without an error. Thread.sleep clears the interrupt flag
	 * when it throws, so callers cannot see that the thread was interrupted.
	 */
	public static void threadSleep(long miliseconds){
		try {
			Thread.sleep(miliseconds);
		} catch (InterruptedException e) {}
	}

}
