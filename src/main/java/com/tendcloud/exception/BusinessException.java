/*
 * Checked exception that prefixes "Batch/Meta Error. " to the pattern and fills it with
 * MessageFormat, so {0} takes the first arg.
 */
package com.tendcloud.exception;

import java.text.MessageFormat;

public class BusinessException extends Exception{
	
	private static final long serialVersionUID = 4005591692043363788L;
	
	public BusinessException(String exception, Object...args) {
		super(MessageFormat.format("Batch/Meta Error. " + exception, args));
	}
}
