/*
 * Wraps a list of socket responses in one private field that has no getter or setter.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;

import java.util.List;

public class CompoundInstructionBean {
    private List<SocketResponse> cmds;

    public CompoundInstructionBean() {
    }
}
