/*
 * Carries one item between pipeline stages: an id and its parsed values.
 */
package td.olap.computer.data;

public class EmitItem {

	//记录在读取的数据文件的行
	private long xid;

	//记录解析好的数据
	private Object[] message;

	public long getXid() {
		return xid;
	}

	public void setXid(long xid) {
		this.xid = xid;
	}

	public Object[] getMessage() {
		return message;
	}

	/**
	 * Returns null while no message is set; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object getMessage(int index) {
		if (message == null) {
			return null;
		}
		return message[index];
	}

	/**
	 * The varargs array is stored as given, so passing one Object[] stores that very array.
	 */
	public void setMessage(Object... message) {
		this.message = message;
	}

	public EmitItem() {
		super();
	}

	public EmitItem(long xid, Object... message) {
		super();
		this.message = message;
		this.xid = xid;
	}

}
