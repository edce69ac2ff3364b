package com.cyvotia.app841674.log;

/**
 * Defines a basic logging API.
 * <p>Concrete implementations of this class are responsible for determining where/how
 * the log information is actually printed, as well as for defining the meaning of the
 * various priority levels.
 *
 */
public abstract class Logger {

  /**
   * Checks if the debug priority level is enabled.
   *
   * @return    True if debug messages will be printed, False otherwise
   */
  public abstract boolean isDebugEnabled();

  /**
   * Checks if the info priority level is enabled.
   *
   * @return    True if info messages will be printed, False otherwise
   */
  public abstract boolean isInfoEnabled();

  /**
   * Prints a debug message.
   *
   * @param message   The message to be printed
   */
  public abstract void debug(String message);

  /**
   * Prints an error message.
   *
   * @param message   The message to be printed
   */
  public abstract void error(String message);

  /**
   * Prints an error message.
   *
   * @param message   The message to be printed
   * @param ex        As exception that should be printed in addition to the message
   */
  public abstract void error(String message, Throwable ex);

  /**
   * Prints an info message.
   *
   * @param message   The message to be printed
   */
  public abstract void info(String message);

  /**
   * Prints a warning message.
   *
   * @param message   The message to be printed
   */
  public abstract void warn(String message);

  /**
   * Prints a warning message.
   *
   * @param message   The message to be printed
   * @param ex        As exception that should be printed in addition to the message
   */
  public abstract void warn(String message, Throwable ex);

}
