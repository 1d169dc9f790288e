/*
 * Scans the network interfaces for wlan0 and formats its hardware address.
 */
package com.dormetix.UtilsClass;

import java.net.NetworkInterface;
import java.util.Collections;

public class FindMACAddress {

    /**
     * Hardware address of wlan0 as "AA:BB:CC:DD:EE:FF", or "02:00:00:00:00:00" when it cannot be
     * read (Android 6 and later hide it).
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name match ignores case; all other interfaces are skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                // break ends the scan, so the fixed fallback below is returned.
                if (macBytes == null || macBytes.length == 0) break;
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two uppercase hex digits, negatives as unsigned: -1
                    // gives "FF:".
                    mac.append(String.format("%02X:", b));
                }
                // Drops the colon left after the last byte.
                mac.deleteCharAt(mac.length() - 1);
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
