/*
 * Process-wide singleton holding a first-in, first-out queue of tasks. getInstance is
 * synchronized, so concurrent first calls still create a single instance.
 */
package com.rc.mobile.task;

import java.util.LinkedList;

/**
 * 任务队列，由 TaskManagerThread 轮询取出任务
 */
public class TaskManager
{
	private static TaskManager instance = null;

	private LinkedList<TaskBase> downloadTasks = new LinkedList<TaskBase>();

	private TaskManager()
	{
	}

	public static synchronized TaskManager getInstance()
	{
		if(instance == null)
		{
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * 取出队首的任务，队列为空时返回 null
	 */
	public TaskBase getDownloadTask()
	{
		// poll removes the head and returns null when the queue is empty. Code that adds tasks
		// must lock the same downloadTasks object for the two operations to exclude each other.
		synchronized (downloadTasks)
		{
			return downloadTasks.poll();
		}
	}
}
