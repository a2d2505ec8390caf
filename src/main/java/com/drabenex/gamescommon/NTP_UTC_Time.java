/*
 * Gets the current UTC time from an SNTP server over UDP and keeps it as milliseconds since 1970.
 * requestTime sends one 48-byte client request and receives the reply into the same buffer. It
 * then reads the server's transmit timestamp through readTimeStamp and readUnsigned32, and adds
 * half the measured round trip. getNtpTime returns 0 until a request succeeds, and it keeps the
 * last good value after a later failure.
 */
package com.drabenex.gamescommon;

import com.drabenex.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an NTP server for the time (SNTP, RFC 4330).
 */
public class NTP_UTC_Time {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900, where NTP time starts, to 1970. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long mNtpTime;

    /**
     * Asks the host for the time, waiting at most timeout ms. Returns whether it answered.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // The mode sits in the low three bits and the version in the next three, so the byte
            // is 3 | (3 << 3) = 27; every other request byte stays zero.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTicks = System.nanoTime();
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // receive waits at most timeout ms and throws when that runs out, which makes the
            // method return false; the reply overwrites the request in buffer.
            socket.receive(response);
            long roundTripMs = (System.nanoTime() - requestTicks) / 1000000;

            // Half the round trip stands in for the return trip, so an 80 ms round trip adds 40 ms
            // to the server's transmit time.
            mNtpTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET) + roundTripMs / 2;
            return true;
        } catch (Exception e) {
            Logger.e("NTP_UTC_Time", "request time failed", e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * The time got by the last successful requestTime, in ms since 1970 (UTC).
     */
    public long getNtpTime() {
        return mNtpTime;
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // Seconds are moved from a 1900 base to 1970, and the fraction counts units of 1/2^32 s,
        // so 0x80000000 gives 2147483648 * 1000 / 2^32 = 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        // Only the top byte is widened to long before shifting, so a high bit there can't make the
        // result negative; the other shifted bytes stay below bit 31 as ints.
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }
}
