/*
 * Abstract mutable number: every arithmetic method returns void, so a subclass keeps each result
 * in its own state for getInt, getDouble and getLong to read.
 */
package td.olap.compute.number;

public abstract class TDNumber {

	public TDNumber() {
		super();
	}
	
	/**
	 * The argument constructors only call super() and ignore their argument, so a subclass has to
	 * store any initial value itself.
	 */
	public TDNumber(int i) {
		super();
	}

	public TDNumber(double d) {
		super();
	}

	public TDNumber(long l) {
		super();
	}

	public TDNumber(String str) {
		super();
	}

	/**
	 * The forms with no operand take no value, so what they apply is defined only by each
	 * subclass.
	 */
	public abstract void add();
	
	public abstract void minus();
	
	public abstract void multiply();
	
	public abstract void divide();
	
	public abstract void add(TDNumber other);

	public abstract void minus(TDNumber other);

	public abstract void multiply(TDNumber other);

	public abstract void divide(TDNumber other);
	
	public abstract void add(int value);
	
	public abstract void minus(int value);
	
	public abstract void multiply(int value);
	
	public abstract void divide(int value);
	
	public abstract void add(long value);
	
	public abstract void minus(long value);
	
	public abstract void multiply(long value);
	
	public abstract void divide(long value);
	
	public abstract void add(double value);
	
	public abstract void minus(double value);
	
	public abstract void multiply(double value);
	
	public abstract void divide(double value);

	public abstract int getInt();

	public abstract double getDouble();
	
	public abstract long getLong();
	
}
