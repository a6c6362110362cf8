/*
 * Stand-in for the platform's class: a business error reported to the user with its message.
 */
package kd.isc.iscb.util.except;

public class IscBizException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IscBizException(String message) {
		super(message);
	}

	public IscBizException(String message, Throwable cause) {
		super(message, cause);
	}
}
