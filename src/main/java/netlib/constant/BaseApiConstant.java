/*
 * String keys naming the connection and socket timeout settings.
 */
package netlib.constant;

public interface BaseApiConstant {

	public final String CONNECTION_TIMEOUT = "connection_timeout";
	public final String SOCKET_TIMEOUT = "socket_timeout";
}
