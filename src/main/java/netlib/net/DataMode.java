/*
 * Picks the source getData reads first and whether it falls back.
 */
package netlib.net;

/**
 * 
 * 数据获取模式 1: SERVER 每次均从服务器中获取数据 2：SERVER_LOCAL ：首次从服务器中获取，如果服务器获取失败，则从本地获取
 * 3：LOCAL_SERVER ：首次从本地获取，如果本地获取失败，则从服务器中获取 4：LOCAL 每次均从本地中获取
 * 
 */

public enum DataMode
{
    SERVER, SERVER_LOCAL, LOCAL_SERVER, LOCAL
}
