/*
 * Wraps an ExecutorService that runs background work. The no-argument constructor uses a cached
 * pool that grows as needed, and the other constructor uses a fixed pool of max threads. close
 * shuts the pool down and blocks for up to about one second while it waits.
 */
package com.evrarel.eframe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 线程任务运行类
 */
public class TaskRunner {
	
	public ExecutorService executor;

	/**
	 * 构造函数
	 */
	public TaskRunner() {
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * 构造函数
	 * @param max		工作线程数
	 */
	public TaskRunner(int max) {
		executor = Executors.newFixedThreadPool(max);
	}

	/**
	 * 关闭工作线程
	 * @param pool		工作线程对象
	 */
	private void awaitShutdown(ExecutorService pool) {
		final int TIMEOUT = 500;

		try {
			pool.shutdown();

			// Waits 500 ms for queued work to finish, then interrupts running tasks and waits 500
			// ms more.
			if (!pool.awaitTermination(TIMEOUT, TimeUnit.MILLISECONDS)) {
				// Cancel currently executing tasks
				pool.shutdownNow();

				if (!pool.awaitTermination(TIMEOUT, TimeUnit.MILLISECONDS)) {
					System.err.println("Pool did not terminate");
				}
			}

		} catch (InterruptedException ie) {
			try {
				pool.shutdownNow();
				Thread.currentThread().interrupt();

			} catch (Exception ex) {
			}
		}

	}

	/**
	 * 提交工作线程
	 * @param task		任务
	 */
	public Future submit(BackgroundTask task) {
		return executor.submit(task);
	}

	/**
	 * 关闭管理器
	 */
	public void close() {
		awaitShutdown(executor);
	}

	/**
	 * 执行工作
	 * @param r		工作体
	 */
	public void execute(Runnable r) {

		// The Future is dropped, so an exception thrown by r is held in it and not reported.
		executor.submit(r);
	}
	
}
