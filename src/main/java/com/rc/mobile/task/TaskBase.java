/*
 * Runnable task that only keeps the id passed to its constructor; its run does nothing, so any
 * work must come from a subclass.
 */
package com.rc.mobile.task;

public class TaskBase implements Runnable
{
	
	private String taskid ;
	
	public TaskBase(String _taskid)
	{
		taskid = _taskid ;
	}

	public String getFileId()
	{
		return taskid ;
	}
	
	@Override
	public void run()
	{
	}
	
}
