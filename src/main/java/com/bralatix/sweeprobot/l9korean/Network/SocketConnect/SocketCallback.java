/*
 * An empty interface that declares no methods at all.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

public interface SocketCallback {
}
