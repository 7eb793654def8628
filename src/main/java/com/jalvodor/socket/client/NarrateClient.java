/*
 * Runs a TCP client over a non-blocking SocketChannel with its own receive thread and a framed
 * protocol. connect opens the channel and starts m_RunnableReceive, which finishes the connection,
 * sends NarrateFigure.ShakeHeader, then reads chunks into a NarratePipe and calls explain to cut
 * them into frames. The server's first bytes must be the shake header. After that, each frame
 * starts with LeadValue and a type byte: type 2 is a heartbeat, and type 3 is a length-prefixed
 * body passed to SocketListener.onReceive. Writes share the m_SendRequest event so they do not
 * interleave, and a read or parse failure ends in disconnect and onDisconnect.
 */
package com.jalvodor.socket.client;

import android.content.Context;

import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.common.BitConvert;
import com.jalvodor.common.DateUtility;
import com.jalvodor.common.StringUtility;
import com.jalvodor.socket.utils.AutoResetEvent;
import com.jalvodor.socket.utils.ManualResetEvent;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class NarrateClient {
	
	public interface SocketListener
	{
		void onShaked(NarrateClient _client);
		void onReceive(NarrateClient _client,byte[] data);
		void onDisconnect(NarrateClient _client,Exception _exp);
		void onConnectionFails(ConnectException _exp);
	}
	
	private final int BUFFER_SIZE=1024;
	private final int PIPE_FACTOR=4096;
	
	private Context             m_Context;
	private String				m_TagName;	
	private String				m_HashCode;
	private InetSocketAddress   m_Address;
	private int		m_nMaxBodySize;
	private int		m_nShakeTimeout;
	private int		m_nSendTimeout;
	private boolean		m_bFirst;
	private boolean     m_bRun;	
	/**
	 * Set from DateUtility.getUnixTime after each successful read; it stays 0 until data arrives,
	 * so isConnected is false before then.
	 */
	private long m_nMsgReceiveTime;	

	private Selector m_Selector;
	private SocketChannel m_Client;

	
	
	/**
	 * m_SendRequest starts signalled and is held around every socket write, including the
	 * handshake sent by the receive thread. m_SendSynchr additionally serializes sendPacket and
	 * sendMessage callers.
	 */
	private AutoResetEvent m_SendRequest;
	private ManualResetEvent m_SendResponse;
	private Object m_SendSynchr;
	
	
	private NarratePipe m_Pipe;	
	/**
	 * Parse state kept between reads: a non-zero type means the lead was already matched, and a
	 * non-zero size means the body length was already read. This lets a frame split across reads
	 * resume where it stopped.
	 */
	private byte m_PacketType;
	private int m_PacketSize;
	private int m_DataScope;
	/**
	 * Holds this so the anonymous receive Runnable can pass the client to callbacks, since this
	 * inside it would name the Runnable.
	 */
	private NarrateClient m_NarrateClient;
	
	private SocketListener m_SocketListener;
	
	
	/**
	 * A max body size of 0 turns off the size checks in sendPacket, sendMessage and explain. Both
	 * timeouts must be positive but are only stored for their getters.
	 */
	public NarrateClient(InetSocketAddress _socketkAddress, int _nMaxBodySize, int _nShakeTimeout, int _nSendTimeout) throws Exception
	{	
		m_HashCode=StringUtility.getUniqueId();
		
		if (_socketkAddress == null)
			throw new Exception("address is null");	
		if (_nMaxBodySize < 0 || _nMaxBodySize > Integer.MAX_VALUE)
			throw new Exception("maxBodySize setting error");
		if (_nShakeTimeout <= 0)
			throw new Exception("shakeTimeout is less than zero");
		if (_nSendTimeout <= 0)
			throw new Exception("sendTimeout is less than zero");	
		
		m_NarrateClient=this;
		
		m_Address = _socketkAddress;
		m_nMaxBodySize = _nMaxBodySize;
		m_nShakeTimeout = _nShakeTimeout;
		m_nSendTimeout = _nSendTimeout;		
		m_bFirst = true;
		m_bRun = true;	
		
		m_SendRequest = new AutoResetEvent(true);
		m_SendResponse = new ManualResetEvent(false);
		m_SendSynchr = new Object();

		m_Pipe=new NarratePipe(PIPE_FACTOR);		
		m_PacketType = 0;
		m_PacketSize = 0;
		m_DataScope = 0;
	}


	public String getHashCode() {
		return m_HashCode;
	}
	
	public InetSocketAddress getAddress()
	{
		return m_Address;
	}
	
	public int getMaxBodySize() {
		return m_nMaxBodySize;
	}


	public int getShakeTimeout() {
		return m_nShakeTimeout;
	}

	
	public int getSendTimeout() {
		return m_nSendTimeout;
	}

	
	/**
	 * Only clears the run flag and does not close the socket; the receive loop checks the flag at
	 * the top of each pass, which can be up to 15 seconds later while select waits.
	 */
	public void manualTermination()
	{
		m_bRun = false;
	}

	
	public boolean isManualTermination() {
		return !m_bRun;
	}

	
	public void setContext(Context ctx)
	{
		m_Context = ctx;		
	}
	
	
	public void setTagName(String tagName)
	{
		m_TagName = tagName;
	}
	

	/**
	 * Returns the failure rather than throwing, after also reporting it through onConnectionFails,
	 * so setSocketListener must be called first. On the non-blocking channel, connect only starts
	 * the connection; the receive thread completes it.
	 */
	public Exception connect()
	{
		Exception error = null;
		try
		{
			m_Client = SocketChannel.open();
			m_Client.configureBlocking(false);
			m_Client.socket().setTcpNoDelay(true);
			
			m_Selector = Selector.open();			
			m_Client.register(m_Selector, SelectionKey.OP_CONNECT);
			
			m_Client.connect(m_Address);
			
			m_Pipe.Clear(true);
			
			m_PacketType = 0;
			m_PacketSize = 0;
			m_DataScope = 0;		
			
			Thread thread =new Thread(m_RunnableReceive);
			thread.start();  
		}
		catch(Exception e)
		{
			error = e;
			m_SocketListener.onConnectionFails(new ConnectException(e.toString()));
		}

		return error;
	}
	
	
	/**
	 * Closes the selector, then the channel, ignoring close errors. Nulling m_Client ends the
	 * receive loop, whose condition checks it, and makes sendMessage fail with a disconnected
	 * error.
	 */
	public void disconnect()
	{
		if (m_Selector != null && m_Selector.isOpen())
		{
			try
			{
				m_Selector.close();
			}
			catch(IOException e)
			{
			}
			m_Selector = null;
		}
		
		if (m_Client != null)
		{
			try
			{
				m_Client.close();
			}
			catch(Exception e )
			{
			}			
		}		
		m_Client = null;
	}

	
	public void sendPacket(byte[] buffer) throws Exception
	{
		if (buffer.length > m_nMaxBodySize && m_nMaxBodySize > 0)
			throw new Exception("Data volume is too large");
		synchronized (m_SendSynchr)
		{
			Exception error = transmitPacket(m_Client, buffer);
			if (error != null)
				throw error;
		}
	}


	/**
	 * Sends the first getSize bytes of the message behind a header carrying its length. Example:
	 * with a max of 1024, a 2000-byte message is rejected before anything is written.
	 */
	public void sendMessage(NarrateMessage _message) throws Exception
	{
		int size = _message.getSize();
		if (size > m_nMaxBodySize && m_nMaxBodySize > 0)
			throw new Exception("Data volume is too large");
		
		byte[] buffer = new byte[size];
		System.arraycopy(_message.getBuffer(), 0, buffer, 0, size);		
		synchronized (m_SendSynchr)
		{
			Exception error = transmitMessage(m_Client, buffer);
			if (error != null)
				throw error;
		}
	}


	/**
	 * Judges liveness only by receive time. With the last read at 1000, this returns true at 1029
	 * and false at 1030.
	 */
	public boolean isConnected()
	{
		long value=DateUtility.getUnixTime();
		
		return (value-m_nMsgReceiveTime)<30;
	}

	public boolean canConnectToServer()
	{
		boolean bln=false;
		try
		{
			if(m_Client!=null)
				m_Client.socket().sendUrgentData(0xFF);//发送心跳包

			bln=m_Client!=null;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bln;
	}
	

	/**
	 * Writes until the whole buffer is gone, and sets the event again even when a write fails so
	 * later senders are not stuck. An interrupt while waiting returns without writing.
	 */
	private Exception transmitPacket(SocketChannel _client, byte[] _pack)
	{
		Exception error = null;
		try
		{
			m_SendRequest.WaitOne();
		}
		catch (InterruptedException e)
		{
			error = e;
			return error;
		}
		
		ByteBuffer byteBuffer = ByteBuffer.allocate(_pack.length);
		byteBuffer = ByteBuffer.wrap(_pack);
		try
		{
			while (byteBuffer.hasRemaining())
			{
				_client.write(byteBuffer);
			}
		}
		catch (Exception e)
		{
			error =e;
		}
		m_SendRequest.Set();		
		return error;
	}


	/**
	 * Holds m_SendRequest across both writes so the header and body go out back to back; the body
	 * is skipped if the header write fails.
	 */
	private Exception transmitMessage(SocketChannel _client, byte[] _msg)
	{
		Exception error = null;		
		if(_client == null)
		{
			error = new Exception("Connection has been disconnected");
			return error;
		}
		
		try
		{
			m_SendRequest.WaitOne();
		}
		catch (InterruptedException e)
		{
			error = e;
			return error;
		}

		byte[] header = NarrateFigure.CreateVacantMessage();
		// The body length sits at offset HeaderSize, the same offset explain reads incoming
		// lengths from.
		BitConvert.int32ToBytes(_msg.length, true, header, NarrateFigure.HeaderSize);

		ByteBuffer byteBuffer = ByteBuffer.allocate(header.length);
		byteBuffer = ByteBuffer.wrap(header);
		try
		{
			while (byteBuffer.hasRemaining())
			{
				_client.write(byteBuffer);
			}
		}
		catch (Exception e)
		{
			error = e;
		}

		if (error == null)
		{
			byteBuffer = ByteBuffer.allocate(_msg.length);
			byteBuffer = ByteBuffer.wrap(_msg);
			m_SendResponse.Reset();
			try
			{
				while (byteBuffer.hasRemaining())
				{
					_client.write(byteBuffer);
				}				
			}
			catch (Exception e)
			{
				error = e;
			}
			m_SendResponse.Set();
		}
		m_SendRequest.Set();
		return error;
	}

	
	
	/**
	 * Consumes whole frames from m_Pipe. It returns true when it stops to wait for more bytes, and
	 * false for input it rejects, which the receive loop turns into a disconnect. It throws after
	 * disconnecting if the stream does not start with the shake header.
	 */
	private boolean explain() throws Exception
	{
		if (m_bFirst)
		{
			if (m_Pipe.startWidth(NarrateFigure.ShakeHeader, 0, NarrateFigure.HeaderSize) == false)
			{
				disconnect();
				throw new IOException("Cannot shake server");
			}
			m_SocketListener.onShaked(m_NarrateClient);
			m_bFirst = false;
			m_Pipe.remove(NarrateFigure.HeaderSize);	
		}
		while (m_Pipe.getSize() >= NarrateFigure.HeaderSize)
		{
			if (m_PacketType == 0)
			{
				// There is no search for the next lead, so one misaligned byte drops the
				// connection.
				if(m_Pipe.startWidth(NarrateFigure.LeadValue, 0, NarrateFigure.LeadSize) == false)
					return false;				
				else
					m_PacketType = (byte)m_Pipe.peekByte(NarrateFigure.LeadSize);
			}
			switch (m_PacketType)			
			{
				case 2:
					// 心跳包
					ComFunction.writeRuntime(m_Context,m_TagName+"，接收心跳");
					
					m_Pipe.remove(NarrateFigure.HeaderSize);
					break;
				
				case 3:
					// 数据包
					if (m_PacketSize == 0)
					{// 足够的字节数是否足以读出数据内容的长度
						// The length field is not fully buffered yet. Returning true keeps
						// m_PacketType at 3, so the next call resumes here without checking the
						// lead again.
						if (m_Pipe.getSize() < NarrateFigure.ConsistScopeSize)
							return true;
						m_DataScope = m_Pipe.peekInt32(NarrateFigure.HeaderSize, true);
						// Rejects negative lengths and lengths that would overflow once
						// MessageFixedSize is added below.
						if(m_DataScope < 0 || m_DataScope > Integer.MAX_VALUE - NarrateFigure.MessageFixedSize)
							return false;
						if(m_nMaxBodySize > 0 && m_DataScope > m_nMaxBodySize)
							return false;
						// Example: a 100-byte body gives a frame of MessageFixedSize + 100 bytes,
						// and nothing is consumed until that many bytes are buffered.
						m_PacketSize = NarrateFigure.MessageFixedSize + m_DataScope;
					}
					if(m_Pipe.getSize() < m_PacketSize)
						return true;
					byte[] buffer = new byte[m_DataScope];
					m_Pipe.peekBytes(NarrateFigure.MessageFixedSize, buffer, 0, m_DataScope);
					m_Pipe.remove(m_PacketSize);
					m_PacketSize = 0;
					m_DataScope = 0;					
					m_SocketListener.onReceive(this,buffer);
					break;
				default:
					ComFunction.writeRuntime(m_Context,m_TagName+"，接收到未知内容，会导致连接断开");
					
					return false;
			}/*Of Switch*/
			m_PacketType = 0;
		}/*Of While*/
		return true;
	}

	
	public void setSocketListener(SocketListener _sl)
	{
		m_SocketListener=_sl;
	}
	
	
	private Runnable m_RunnableReceive = new Runnable()
	{
		@Override
		public void run()
		{
			boolean bln=false;		
			ByteBuffer allocate = ByteBuffer.allocate(BUFFER_SIZE);
			try
			{		
				while(m_bRun && m_Client!=null)
				{	
					int count=0;
					// 选择症状是否准备好接受数据
					count = m_Selector.select(15 * 1000);
					// Once data has been read, a select timeout with no ready keys just loops
					// again.
					if(bln && count==0)
						continue;
				 
					// 获得准备好的选择症状
					Iterator<SelectionKey> iter = m_Selector.selectedKeys().iterator();
					byte[] data=null;
					count=0;
					
					while(iter.hasNext())
					{
						SelectionKey key = iter.next();				
						// 移除选择集中的症状
						iter.remove();
						if (key.isConnectable())
						{
							if (!m_Client.isConnectionPending())							
								continue;
							
							// finishConnect throws ConnectException when the connection fails,
							// which is reported through onConnectionFails without calling
							// disconnect. Registering again switches interest from OP_CONNECT to
							// OP_READ.
							m_Client.finishConnect();	
							m_Client.register(m_Selector, SelectionKey.OP_READ);
							
							transmitPacket(m_Client, NarrateFigure.ShakeHeader);
						}
						else if (key.isReadable()) // 接收到服务器的msg
						{
							bln=true;
							// A read of 0 or -1 (end of stream) counts as failure and drops the
							// connection.
							count = m_Client.read(allocate);
							if (count > 0)
							{
								data=allocate.array();
								allocate.clear();
							}
							else
							{// 如果未获得到数据，则进行异常处理
								throw new Exception("Read the data failure");
							}
						}
					}
					if( bln && count>0)
					{
						// Only reads refresh the time isConnected checks. Passes that merely
						// complete the connection leave count at 0 and skip parsing.
						m_nMsgReceiveTime=DateUtility.getUnixTime();
						if(data!=null)
							m_Pipe.write(data, 0, count);
						if(explain()==false)
							throw new Exception("Explain data failure");	
					}
				}
			}
			catch(ConnectException ee)
			{	
				ComFunction.writeRuntime(m_Context,m_TagName+"，连接失败");
				m_SocketListener.onConnectionFails(ee);
			}
			catch(Exception e) 
			{				
				// Any other failure, including explain returning false, closes the channel and
				// selector before onDisconnect is reported.
				disconnect();
				ComFunction.writeRuntime(m_Context,m_TagName+"，断开连接异常，根据时间，判断是主动断开，还是被动断开");
				m_SocketListener.onDisconnect(m_NarrateClient,e);				
			}
		}	
	};
}
