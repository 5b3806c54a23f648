package com.wellbia.xigncode;

/**
 * Stand-in for the XIGNCODE anti-cheat system: only the callback the host implements.
 */
public class XigncodeClientSystem {
    public interface Callback {
        void OnHackDetected(int code, String info);

        void OnLog(String msg);

        int SendPacket(byte[] buffer);
    }
}
