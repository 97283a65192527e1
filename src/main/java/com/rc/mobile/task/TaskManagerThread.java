/*
 * Polls the shared TaskManager singleton in a loop and submits each task it returns to a
 * single-thread executor, so tasks run one after another in the order fetched. When no task is
 * waiting it sleeps for SLEEP_TIME milliseconds before asking again. A setStop(true) call from any
 * thread ends the loop, after which the pool is shut down.
 */
package com.rc.mobile.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManagerThread implements Runnable
{
	private final int SLEEP_TIME = 1000;
	/**
	 * Declared volatile so that a setStop call from another thread is seen by the polling loop.
	 */
	private volatile boolean isStop = false;
	private TaskManager  downloadTaskManager ;
	private ExecutorService pool ;
	
	public TaskManagerThread()
	{
		downloadTaskManager = TaskManager.getInstance() ;
		pool = Executors.newSingleThreadExecutor();
	}	
	
	public void setStop(boolean isStop)
	{
		this.isStop = isStop ;
	}

	@Override
	public void run()
	{
		 
		while (true)
	    {
	    	if(isStop)  break;
	    	
	    	TaskBase dTask = downloadTaskManager.getDownloadTask();
	    	if(dTask!=null)
	    	{
	    		pool.submit(dTask) ;
	    	}
	    	else
	    	{
	    		try {
	                Thread.sleep(SLEEP_TIME);	      
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	    	}
	    }
		
		// shutdown lets tasks already submitted finish but refuses new ones; an interrupt alone
		// never gets here, since the sleep's InterruptedException is only printed.
		if(isStop)  pool.shutdown() ;
	}

}
