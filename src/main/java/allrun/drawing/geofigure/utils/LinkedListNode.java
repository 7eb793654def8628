package allrun.drawing.geofigure.utils;

import allrun.drawing.geofigures.GeeEntity;

/**
 * <p>
 * 链表节点
 * </p>
 * 
 */
public class LinkedListNode {
	
	/**
	 * 
	 * <p>
	 * 图元实体
	 * </p>
	 * 
	 */
	private GeeEntity m_GeeEntity;
	
	/**
	 * 
	 * <p>
	 * 下一个节点
	 * </p>
	 * 
	 */
	private LinkedListNode m_Next;
	
	/**
	 * 
	 * <p>
	 * 上一个节点
	 * </p>
	 * 
	 */
	private LinkedListNode m_Previous;

	/**
	 * 
	 * <p>
	 * 构造函数
	 * </p>
	 * @param value
	 * 
	 */
	public LinkedListNode(GeeEntity value) {
		this.m_GeeEntity = value;
		
		// A new node starts unlinked; whoever inserts it must set both neighbours.
		this.m_Next = null;
		this.m_Previous = null;
	}
	
	/**
	 * 
	 * <p>
	 * 构造函数
	 * </p>
	 * @param value
	 * @param previous
	 * @param next
	 * 
	 */
	public LinkedListNode(GeeEntity value,LinkedListNode previous, LinkedListNode next) {
		this.m_GeeEntity = value;
		
		// Only this node's links are set; neither neighbour is changed to point back here, so the
		// caller must link them too.
		this.m_Next = next;
		this.m_Previous = previous;
	}
	
	/**
	 * <p>
	 * 获取长链数据元素
	 * </p>
	 * @return
	 */
	public GeeEntity getGeeEntity() {
		return m_GeeEntity;
	}

	/**
	 * <p>
	 * 设置长链数据元素
	 * </p>
	 * @param geeEntity
	 */
	public void setGeeEntity(GeeEntity geeEntity) {
		m_GeeEntity = geeEntity;
	}

	/**
	 * <p>
	 * 获取下一个节点
	 * </p>
	 * @return
	 */
	public LinkedListNode getNext() {
		return m_Next;
	}

	/**
	 * <p>
	 * 设置下一个节点
	 * </p>
	 * @param next
	 */
	public void setNext(LinkedListNode next) {
		m_Next = next;
	}

	/**
	 * <p>
	 * 获取上一个节点
	 * </p>
	 * @return
	 */
	public LinkedListNode getPrevious() {
		return m_Previous;
	}

	/**
	 * <p>
	 * 设置上一个节点
	 * </p>
	 * @param previous
	 */
	public void setPrevious(LinkedListNode previous) {
		m_Previous = previous;
	}

	/**
	 * <p>
	 * 获取节点数据值
	 * </p>
	 * @return
	 */
	public GeeEntity getValue() {
		// Reads the same field as getGeeEntity.
		return m_GeeEntity;
	}
}
