/*
 * Builds and runs a linear pipeline. setFirstModeHandler and then each setModeHandler clone a
 * prototype into a group with its own fixed pool of one thread per clone, chained by queues so
 * each group reads what the stage before writes. start resets flags, submits every group at once,
 * then sleeps in waitTime steps until the first group and then each later group in order is done;
 * each passed check sets prevFinish on the next group. shutdown clears queues and stops handlers
 * and pools.
 */
package td.olap.computer.mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.log4j.Logger;

import td.olap.computer.data.EmitItem;
import td.olap.computer.util.Util;

public class NewTopology {
	
	/**
	 * 消息队列集合
	 */
	public List<Queue<EmitItem>> messageQueueList;
	
	/**
	 * 初始化处理单元组
	 */
	public FirstModeHandler[] firstModeHandlerGroup;
	
	/**
	 * 初始化处理线程池
	 */
	public ExecutorService firstModeHandlerService;
	
	/**
	 * 其他步骤单元组集合
	 */
	public List<ModeHandler[]> modeHandlerGroupList;
	
	/**
	 * 其他步骤线程池集合
	 */
	public List<ExecutorService> modeHandlerServiceList;


	/**
	 * When true, the finish checks print each unfinished handler to System.err.
	 */
	public boolean debug = false;

	/**
	 * 等待时间
	 */
	public long waitTime = 100L;

	private Logger logger = Logger.getLogger("NewTopology");

	public NewTopology() {
		messageQueueList = new ArrayList<Queue<EmitItem>>();
		modeHandlerGroupList = new ArrayList<ModeHandler[]>();
		modeHandlerServiceList = new ArrayList<ExecutorService>();
	}

	/**
	 * 添加数据读取处理程序
	 * @param readModeHandler 数据处理单元
	 * @param handlerNum 处理单元数量
	 * @return 构建好的拓扑对象
	 */
	public NewTopology setFirstModeHandler(FirstModeHandler readModeHandler,
			int handlerNum) {
		// LinkedBlockingDeque defaults to capacity Integer.MAX_VALUE, so emit's offer in practice
		// does not run out of room.
		Queue<EmitItem> sendQueue = new LinkedBlockingDeque<EmitItem>();
		messageQueueList.add(sendQueue);

		// Set on the prototype before cloning so every clone shares this queue.
		readModeHandler.setSendMessageQueue(sendQueue);

		// handlerNum must be at least 1; newFixedThreadPool throws IllegalArgumentException
		// otherwise.
		this.firstModeHandlerService = Executors
				.newFixedThreadPool(handlerNum);
		this.firstModeHandlerGroup = new FirstModeHandler[handlerNum];
		for (int i = 0; i < handlerNum; i++) {
			firstModeHandlerGroup[i] = readModeHandler.clone();
		}

		return this;
	}

	/**
	 * 设置其他模式处理
	 * @param handler 处理程序
	 * @param handlerNum 处理单元数量
	 * @return 构建好的拓扑对象
	 */
	public NewTopology setModeHandler(ModeHandler handler, int handlerNum) {
		// Reads the newest queue, so setFirstModeHandler must come first, since get(-1) throws on
		// an empty list. E.g. with two mode groups: group 0 reads q0 and writes q1, group 1 reads
		// q1 and writes q2.
		Queue<EmitItem> readQueue = messageQueueList
				.get(messageQueueList.size() - 1);
		Queue<EmitItem> sendQueue = new LinkedBlockingDeque<EmitItem>();
		messageQueueList.add(sendQueue);

		handler.setReadMessageQueue(readQueue);
		handler.setSendMessageQueue(sendQueue);

		// Pool i runs group i; start relies on these indexes matching.
		modeHandlerServiceList.add(Executors.newFixedThreadPool(handlerNum));

		ModeHandler[] handlerGroup = new ModeHandler[handlerNum];
		for (int i = 0; i < handlerNum; i++) {
			handlerGroup[i] = handler.clone();
		}
		modeHandlerGroupList.add(handlerGroup);

		return this;
	}

	public void prepare() {

	}

	/**
	 * 启动拓扑，等待所有处理单元运行完毕
	 */
	public void start() {
		long start = Util.getStart();

		// Flags are reset before any submit so a handler reused from an earlier run cannot look
		// finished and end the waits early.
		for (int i = 0; i < firstModeHandlerGroup.length; i++) {
			if (firstModeHandlerGroup[i] != null) {
				firstModeHandlerGroup[i].setFinish(false);
			} else {
				this.logger.error("ReadModeHandler clone error." + "Index of ["
						+ i + "]");
			}
		}

		for (int i = 0; i < modeHandlerGroupList.size(); i++) {
			for (int j = 0; j < modeHandlerGroupList.get(i).length; j++) {
				if (modeHandlerGroupList.get(i)[j] != null) {
					modeHandlerGroupList.get(i)[j].setFinish(false);
					modeHandlerGroupList.get(i)[j].setPrevFinish(false);
				} else {
					this.logger.error("ModeHandler clone error." + "Index of ["
							+ i + "]");
				}
			}
		}

		// All stages run concurrently; later groups keep calling execute while their queue fills.
		for (int i = 0; i < firstModeHandlerGroup.length; i++) {
			if (firstModeHandlerGroup[i] != null) {
				firstModeHandlerService.submit(firstModeHandlerGroup[i]);
			} else {
				this.logger.error("ReadModeHandler clone error." + "Index of ["
						+ i + "]");
			}
		}

		for (int i = 0; i < modeHandlerGroupList.size(); i++) {
			for (int j = 0; j < modeHandlerGroupList.get(i).length; j++) {
				if (modeHandlerGroupList.get(i)[j] != null) {
					modeHandlerServiceList.get(i).submit(
							modeHandlerGroupList.get(i)[j]);
				} else {
					this.logger.error("ModeHandler clone error." + "Index of ["
							+ i + "]");
				}
			}
		}

		// A true result also sets prevFinish on group 0, letting it leave its run loop.
		while (!firstModeHandlerFinish()) {
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns without awaiting later stages or logging
				// the time.
				Thread.currentThread().interrupt();
				return;
			}
		}

		// Groups are awaited in order because group i gets prevFinish only when the check for the
		// stage before it passes.
		for (int i = 0; i < modeHandlerGroupList.size(); i++) {
			while (!modeHandlerFinish(i)) {
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		Util.useTime(start, "topology running");
	}

	/**
	 * 数据读取单元运行是否完毕
	 */
	public boolean firstModeHandlerFinish() {
		// Returns false at the first unfinished reader, so group 0 is told only after every
		// reader's execute has returned.
		for (int i = 0; i < firstModeHandlerGroup.length; i++) {
			if (!firstModeHandlerGroup[i].isFinish()) {
				if (debug)
					System.err.println("first handler group index [" + i
							+ "] is not finish.");
				return false;
			}
		}
		if (modeHandlerGroupList.size() > 0
				&& modeHandlerGroupList.get(0) != null) {
			for (int i = 0; i < modeHandlerGroupList.get(0).length; i++) {
				modeHandlerGroupList.get(0)[i].setPrevFinish(true);
			}
		}
		return true;
	}

	/**
	 * 其它实现单元运行是否完毕
	 */
	public boolean modeHandlerFinish(int index) {

		// Entry index is this group's read queue, so leftover input means not done. E.g. with two
		// groups, index 1 checks q1 and group 1 and notifies no one, being last.
		if (!messageQueueList.get(index).isEmpty()) {
			return false;
		}

		for (int i = 0; i < modeHandlerGroupList.get(index).length; i++) {
			if (!modeHandlerGroupList.get(index)[i].isFinish()) {
				if (debug)
					System.err.println("handler group index [" + index + "]:["
							+ i + "] is not finish and " + "prevFinish:["
							+ modeHandlerGroupList.get(index)[i].isPrevFinish()
							+ "] and read message queue is empty:["
							+ modeHandlerGroupList.get(index)[i]
									.getReadMessageQueue().isEmpty() + "]");
				return false;
			}
		}

		if (index < modeHandlerGroupList.size() - 1
				&& modeHandlerGroupList.get(index + 1) != null) {
			for (int i = 0; i < modeHandlerGroupList.get(index + 1).length; i++) {
				modeHandlerGroupList.get(index + 1)[i].setPrevFinish(true);
			}
		}

		return true;
	}

	/**
	 * 统计总共解析的行数
	 */
	public int getFirstProcessMessageNumber() {
		int num = 0;
		// Returns 0 before setFirstModeHandler; num is visible here once start has read finish as
		// true.
		if (firstModeHandlerGroup != null) {
			for (FirstModeHandler fmh : firstModeHandlerGroup) {
				num += fmh.getNum();
			}
		}

		return num;
	}

	/**
	 * 扩展单元运行的数量
	 */
	public int getModeHandlerProcessMessageNumber(int index) {
		int num = 0;

		if (modeHandlerGroupList.get(index) != null) {
			for (ModeHandler mh : modeHandlerGroupList.get(index)) {
				num += mh.getNum();
			}
		}

		return num;
	}

	public void shutdown() {

		// Queues are cleared first, so pending items are dropped, not processed.
		for (int i = 0; i < messageQueueList.size(); i++) {
			messageQueueList.get(i).clear();
		}

		for (int i = 0; i < firstModeHandlerGroup.length; i++) {
			firstModeHandlerGroup[i].shutdown();
		}
		// ExecutorService.shutdown refuses new tasks but lets running ones continue; stopping
		// those is left to each handler's shutdown.
		firstModeHandlerService.shutdown();
		for (int i = 0; i < modeHandlerGroupList.size(); i++) {
			for (int j = 0; j < modeHandlerGroupList.get(i).length; j++) {
				modeHandlerGroupList.get(i)[j].shutdown();
			}
		}
		for (int i = 0; i < modeHandlerServiceList.size(); i++) {
			modeHandlerServiceList.get(i).shutdown();
		}
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

}
