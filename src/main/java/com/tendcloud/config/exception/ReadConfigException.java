/*
 * Checked exception carrying only a message about a failure to read configuration.
 */
package com.tendcloud.config.exception;

public class ReadConfigException extends Exception {

  private static final long serialVersionUID = 1L;

  public ReadConfigException(String message) {
    super(message);
  }

}
