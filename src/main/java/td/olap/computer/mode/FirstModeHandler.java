/*
 * Base for the first pipeline stage: run calls execute once, stores its count in num, then sets
 * finish for NewTopology to poll. emit wraps values in an EmitItem and offers it to the send
 * queue. Clones are shallow, so copies of one prototype share that queue.
 */
package td.olap.computer.mode;

import java.util.Queue;

import td.olap.computer.data.EmitItem;

/**
 * 
 * 数据读取后处理
 */
public abstract class FirstModeHandler implements Runnable, Cloneable {
	
	/**
	 * 向下一级发送数据的队列
	 */
	private Queue<EmitItem> sendMessageQueue;
	
	/**
	 * 运行结束标记
	 */
	private volatile boolean finish;
	
	/**
	 * 单个节点读取数据文件的总行数
	 */
	private int num;

	/**
	 * 子类初始化环节
	 * @param objs 外部传入参数
	 * @throws Exception
	 */
	public abstract void prepare(Object... objs) throws Exception;

	@Override
	public void run() {
		// num is written before the volatile finish, so a thread that reads finish as true also
		// sees num.
		num = execute();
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
		// Only a null array is dropped; emit(id) with no values still queues an item with an empty
		// array.
		if (messages == null)
			return;
		EmitItem item = new EmitItem(id, messages);
		getSendMessageQueue().offer(item);
	}

	@Override
	public FirstModeHandler clone() {
		FirstModeHandler clone;
		try {
			clone = (FirstModeHandler) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		return clone;
	}
	
	/**
	 * 子类强制shutdown的接口
	 */
	public abstract void shutdown();

	public Queue<EmitItem> getSendMessageQueue() {
		return sendMessageQueue;
	}

	public void setSendMessageQueue(Queue<EmitItem> sendMessageQueue) {
		this.sendMessageQueue = sendMessageQueue;
	}

	public boolean isFinish() {
		return finish;
	}

	/**
	 * Volatile, so the polling thread sees this change.
	 */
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
