/*
 * Runnable base class whose run wraps the subclass's doWork between two optional listener calls.
 * The priority is a plain int that only callers set and read.
 */
package app.task;

public abstract class Task implements Runnable{
	public int priority = 0;
	public TaskCallback listener;
	
	public void setPriority(int priority){
		this.priority = priority;
	}
	
	public int getPriority(){
		return priority;
	}
	
	public abstract void doWork();
	
	
	@Override
	public void run(){
		// If doWork throws, onTaskEnd is skipped, so the listener sees a start with no end.
		if ( listener != null ){
			listener.onTaskStart(this);
		}
		
		doWork();
		
		if ( listener != null ){
			listener.onTaskEnd(this);
		}
	}
	
}
