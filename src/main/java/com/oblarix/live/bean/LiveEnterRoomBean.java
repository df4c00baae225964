package com.oblarix.live.bean;

/**
 * An empty type that SocketMessageListener takes as a callback parameter.
 */
public class LiveEnterRoomBean {
}
