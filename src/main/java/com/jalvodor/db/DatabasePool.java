/*
 * Hands out PooledConnection wrappers over connections made by a DboProvider, capping the number
 * handed out at once with a semaphore of maxActive permits (0 means no cap) and keeping up to
 * maxIdle connections for reuse. createConnection first takes a permit, then acquireBucket, under
 * the pool lock, reuses a valid idle connection or creates a new one. Closing a wrapper returns
 * its bucket at once; finalizing an unclosed wrapper queues the bucket for the recycle thread
 * started in the constructor. Release rolls back any open transaction and restores the read-only
 * flag before the connection is idled or closed. Counters kept under the same lock feed getStatus.
 */
package com.jalvodor.db;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DatabasePool {
	private DboProvider m_Provider;
	private int m_MaxActive;
	private int m_MaxIdle;
	/**
	 * Milliseconds that createConnection() waits for a permit; 0 means wait without limit.
	 */
	private int m_MaxWait;
	
	/**
	 * Counts buckets released by the recycle thread, that is, wrappers that were finalized without
	 * being closed; it only grows.
	 */
	private int m_GarbagePile;
	private int m_HistoryPeak;
	/**
	 * Buckets handed out and not yet released; m_HistoryPeak keeps the highest value it has
	 * reached.
	 */
	private int m_PresentActive;
	
	/**
	 * LinkedList is not thread-safe, so it is only touched inside synchronized(this).
	 */
	private LinkedList<PooledBucket> m_IdleQueue;
	/**
	 * Concurrent queue because revertConnection adds to it from the finalizer thread without
	 * taking the pool lock.
	 */
	private ConcurrentLinkedQueue<PooledBucket> m_GarbageQueue;
	
	/**
	 * Holds one permit per queued bucket, so the recycle thread blocks until there is work.
	 */
	private Semaphore m_GarbageSemaphore;
	private Semaphore m_ActiveSemaphore;
	private Thread m_RecycleThread;
	
	public DatabasePool(DboProvider provider,int maxActive,int maxIdle,int maxWait){
		if(provider==null){
			throw new NullPointerException();
		}
		// maxIdle may exceed maxActive only when maxActive is 0 (no cap): (0,100,0) is accepted,
		// (10,20,0) is rejected.
		if(maxActive<0||maxIdle<0||(maxActive>0&&maxIdle>maxActive)||maxWait<0){
			throw new IllegalArgumentException();
		}
		
		m_Provider=provider;
		m_MaxActive=maxActive;
		m_MaxIdle=maxIdle;
		m_MaxWait=maxWait;
		
		m_GarbagePile=0;
		m_HistoryPeak=0;
		m_PresentActive=0;
		
		m_IdleQueue=new LinkedList<PooledBucket>();
		m_GarbageQueue=new ConcurrentLinkedQueue<PooledBucket>();
		m_GarbageSemaphore=new Semaphore(0);
		// A null semaphore makes acquirePermission and releasePermission do nothing.
		if(m_MaxActive==0){
			m_ActiveSemaphore=null;
		}else{
			m_ActiveSemaphore=new Semaphore(m_MaxActive);
		}
		
		m_RecycleThread=new Thread(new Runnable(){
			@Override
			public void run() {
				recycleGarbage();
			}
		});
		m_RecycleThread.start();
	}
	public DatabasePool(DboProvider provider){
		// Defaults: 50 active, 20 idle, 30000 ms wait.
		this(provider,50,20,30000);
	}
	
	private void deliverRuntime(DatabaseStatus status){
		// Reading under the lock makes the four values one consistent snapshot.
		synchronized(this){
			status.setGarbagePile(m_GarbagePile);
			status.setHistoryPeak(m_HistoryPeak);
			status.setPresentActive(m_PresentActive);
			status.setPresentIdle(m_IdleQueue.size());
		}
	}
	private PooledBucket acquireBucket() throws DboException{
		synchronized(this){
			PooledBucket bucket=null;
			
			// Idle connections that fail validate are closed and dropped, so this loop ends with a
			// valid bucket or an empty queue.
			while(m_IdleQueue.size()>0){
				PooledBucket idle=m_IdleQueue.remove();
				if(idle.connection.validate()){
					bucket=idle;
					break;
				}
				idle.connection.close();
			}
			if(bucket==null){
				// A failure here propagates before m_PresentActive is raised, and createConnection
				// then returns the permit.
				DboConnection connection=m_Provider.create();
				// The read-only flag at creation is kept so releaseBucket can restore it after a
				// borrower changes it.
				boolean readOnly=connection.isReadOnly();
				bucket=new PooledBucket(connection,readOnly);
			}
			
			m_PresentActive++;
			if(m_PresentActive>m_HistoryPeak){
				m_HistoryPeak=m_PresentActive;
			}
			
			return bucket;
		}
	}
	private void releaseBucket(PooledBucket bucket,boolean recycling){
		synchronized(this){
			// remove transaction
			if(bucket.connection.existTransaction()){
				bucket.connection.rollback();
			}
			// revert read-only
			boolean ordinary=true;
			if(bucket.readOnly!=bucket.connection.isReadOnly()){
				try{
					bucket.connection.setReadOnly(bucket.readOnly);
				}catch(Exception e){
					// A connection whose flag can't be restored is closed and not idled, but the
					// counters below are still updated.
					bucket.connection.close();
					ordinary=false;
				}
			}
			
			synchronized(this){
				if(ordinary){
					// Connections beyond maxIdle are closed; with maxIdle 0 every returned
					// connection is closed.
					if(m_IdleQueue.size()<m_MaxIdle){
						m_IdleQueue.add(bucket);
					}else{
						bucket.connection.close();
					}
				}
				
				if(recycling){
					m_GarbagePile++;
				}
				m_PresentActive--;
			}
		}
	}
	private void acquirePermission(int milliseconds) throws DboException{
		if(m_ActiveSemaphore!=null){
			// 0 blocks without limit; otherwise a timed wait, where a timeout becomes a
			// DboException wrapping TimeoutException.
			if(milliseconds==0){
				try {
					m_ActiveSemaphore.acquire();
				} catch (InterruptedException e) {
					throw new DboException(e);
				}
			}else{
				boolean tryAcquire;
				try {
					tryAcquire = m_ActiveSemaphore.tryAcquire(milliseconds, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					throw new DboException(e);
				}
				if(!tryAcquire){
					throw new DboException(new TimeoutException());
				}
			}
		}
	}
	private void releasePermission(){
		if(m_ActiveSemaphore!=null){
			m_ActiveSemaphore.release();
		}
	}
	/**
	 * Runs on the recycle thread until an interrupt from close() breaks the acquire; each bucket
	 * it releases also returns its permit.
	 */
	private void recycleGarbage(){
		while(true){
			try {
				m_GarbageSemaphore.acquire();
			} catch (Exception e) {
				break;
			}
			PooledBucket bucket=m_GarbageQueue.poll();
			// Null when close() has already drained the queue.
			if(bucket!=null){
				releaseBucket(bucket,true);
				releasePermission();
			}
		}
	}
	
	void revertConnection(boolean gc,PooledBucket bucket){
		// The finalizer path only enqueues, so the finalizer thread does no release work and never
		// waits for the pool lock.
		if(gc){
			m_GarbageQueue.add(bucket);
			m_GarbageSemaphore.release();
		}else{
			releaseBucket(bucket,false);
			releasePermission();
		}
	}
	public DboConnection createConnection(int milliseconds) throws DboException{
		// If this throws, no permit was taken; each failure after it returns the permit, wrapping
		// checked exceptions other than DboException.
		acquirePermission(milliseconds);
		
		try{
			return new PooledConnection(this,acquireBucket());
		}catch(DboException e){
			releasePermission();
			throw e;
		}catch(RuntimeException e){
			releasePermission();
			throw e;
		}catch(Exception e){
			releasePermission();
			throw new DboException(e);
		}
	}
	public DboConnection createConnection() throws DboException{
		DboConnection connection=createConnection(m_MaxWait);
		return connection;
	}
	public DatabaseStatus getStatus(){
		DatabaseStatus status=new DatabaseStatus();
		
		status.setMaxActive(m_MaxActive);
		status.setMaxIdle(m_MaxIdle);
		status.setMaxWait(m_MaxWait);
		
		deliverRuntime(status);
		
		return status;
	}
	/**
	 * Interrupts the recycle thread, which then leaves its loop, and closes the idle and
	 * queued connections.
	 */
	public void close(){
		synchronized(this){
			try{
				m_RecycleThread.interrupt();
			}catch(Exception e){
			}
			// Connections still held by callers are not touched here.
			while(m_IdleQueue.size()>0){
				m_IdleQueue.remove().connection.close();
			}
			PooledBucket garbage;
			while((garbage=m_GarbageQueue.poll())!=null){
				garbage.connection.close();
			}
			return;
		}
	}
	
	/**
	 * Pairs a connection with the read-only flag it had when created.
	 */
	private class PooledBucket{
		final DboConnection connection;
		final boolean readOnly;
		
		PooledBucket(DboConnection connection,boolean readOnly){
			this.connection=connection;
			this.readOnly=readOnly;
		}
	}
	/**
	 * Delegates to the bucket's connection until disposed; then the statement, transaction-start,
	 * commit and setReadOnly calls throw, the state queries return false, and rollback does
	 * nothing.
	 */
	private class PooledConnection extends DboConnection{
		/**
		 * Message of the exception thrown when a disposed wrapper is used.
		 */
		private static final String CONNECTION_CLOSED="数据库连接已关闭";
		
		private boolean m_Disposed;
		private DatabasePool m_Pool;
		private PooledBucket m_Bucket;
		
		PooledConnection(DatabasePool pool,PooledBucket bucket){
			super(bucket.connection.connectionString,bucket.connection.transposer);
			
			m_Disposed=false;
			
			m_Pool=pool;
			m_Bucket=bucket;
		}
		
		private void dispose(boolean gc){
			// The flag makes a close followed by finalization return the bucket only once.
			if(!m_Disposed){
				m_Pool.revertConnection(gc,m_Bucket);
				m_Disposed=true;
			}
		}
		@Override
		protected void finalize() throws Throwable {
			dispose(true);
			super.finalize();
		}
		
		@Override
		public void close() {
			dispose(false);
		}
		@Override
		public boolean validate() {
			return m_Disposed?false:m_Bucket.connection.validate();
		}
		@Override
		public boolean isReadOnly() {
			return m_Disposed?false:m_Bucket.connection.isReadOnly();
		}
		@Override
		public void setReadOnly(boolean value) throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			m_Bucket.connection.setReadOnly(value);
		}
		@Override
		public boolean existTransaction() {
			return m_Disposed?false:m_Bucket.connection.existTransaction();
		}
		@Override
		public void startTransaction() throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			m_Bucket.connection.startTransaction();
		}
		@Override
		public void startTransaction(IsolatedLevel level) throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			m_Bucket.connection.startTransaction(level);
		}
		@Override
		public void commit() throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			m_Bucket.connection.commit();
		}
		@Override
		public void rollback() {
			if(!m_Disposed){
				m_Bucket.connection.rollback();
			}
		}
		@Override
		public DataSet executeQuery(String sql, DboParameters parameters)
				throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			return m_Bucket.connection.executeQuery(sql,parameters);
		}
		@Override
		public int executeNonQuery(String sql, DboParameters parameters)
				throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			return m_Bucket.connection.executeNonQuery(sql,parameters);
		}
		@Override
		public Object executeScalar(String sql, DboParameters parameters)
				throws DboException {
			if(m_Disposed){
				throw new DboException(CONNECTION_CLOSED);
			}
			return m_Bucket.connection.executeScalar(sql,parameters);
		}
	}
}
