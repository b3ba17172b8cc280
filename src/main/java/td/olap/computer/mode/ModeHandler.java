/*
 * Base for a later pipeline stage that takes items from a read queue and emits to a send queue.
 * run keeps calling execute and summing its counts until prevFinish is true and the read queue is
 * empty, then sets finish. NewTopology sets prevFinish once the upstream stage is done and polls
 * finish. Clones are shallow and share both queues.
 */
package td.olap.computer.mode;

import java.util.Queue;

import td.olap.computer.data.EmitItem;

/**
 * 
 * 数据读取后处理
 */
public abstract class ModeHandler implements Runnable, Cloneable {
	
	/**
	 * 消息接收对列
	 */
	private Queue<EmitItem> readMessageQueue;
	
	/**
	 * 消息发送队列
	 */
	private Queue<EmitItem> sendMessageQueue;
	
	/**
	 * 上一级程序是否运行完毕
	 */
	public volatile boolean prevFinish;
	
	/**
	 * 当前程序运行结束标记
	 */
	private volatile boolean finish;
	
	/**
	 * 单个节点读取数据文件的总行数
	 */
	private int num;

	public ModeHandler() {
		super();
	}

	public ModeHandler(Queue<EmitItem> readmessageQueue,
			Queue<EmitItem> sendMessageQueue) {
		super();
		this.setReadMessageQueue(readmessageQueue);
		this.setSendMessageQueue(sendMessageQueue);
	}

	/**
	 * 子类初始化环节
	 * @param objs 外部传入参数
	 * @throws Exception
	 */
	public abstract void prepare(Object... objs) throws Exception;

	@Override
	public void run() {
		// Reset so each run counts from zero; e.g. execute calls returning 2, 0 and 3 leave num at
		// 5.
		num = 0;
		while (true) {
			// Once prevFinish is true nothing more arrives, so an empty queue then means all input
			// is consumed.
			if (isPrevFinish() && getReadMessageQueue().isEmpty()) {
				break;
			}
			// The loop never waits, so execute has to return when the queue is empty rather than
			// block, or this check is not reached again.
			num += execute();
		}
		setFinish(true);
	}
	
	/**
	 * 执行方法
	 * @return 读取的文件数量
	 */
	public abstract int execute();

	/**
	 * 发射信息
	 * @param id 读取的数据文件行号
	 * @param messages 解析完成的数据结构
	 */
	public void emit(long id, Object... messages) {
		if (messages == null)
			return;
		EmitItem item = new EmitItem(id, messages);
		getSendMessageQueue().offer(item);
	}

	/**
	 * prevFinish is a public field set from another thread; volatile, so the loop sees the change.
	 */
	public boolean isPrevFinish() {
		return prevFinish;
	}

	public void setPrevFinish(boolean prevFinish) {
		this.prevFinish = prevFinish;
	}

	@Override
	public ModeHandler clone() {
		ModeHandler clone;
		try {
			clone = (ModeHandler) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		return clone;
	}

	public boolean isFinish() {
		return finish;
	}

	/**
	 * 子类强制shutdown的接口
	 */
	public abstract void shutdown();

	public Queue<EmitItem> getReadMessageQueue() {
		return readMessageQueue;
	}

	public void setReadMessageQueue(Queue<EmitItem> readmessageQueue) {
		this.readMessageQueue = readmessageQueue;
	}

	public Queue<EmitItem> getSendMessageQueue() {
		return sendMessageQueue;
	}

	public void setSendMessageQueue(Queue<EmitItem> sendMessageQueue) {
		this.sendMessageQueue = sendMessageQueue;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
