package com.bralatix.sweeprobot.l9korean.util;

/**
 * Turns the unpacked map grid into the three cell kinds the map view draws: 127 unknown, 0 free
 * floor, 100 obstacle. The robot sends one signed byte per cell, row by row from the bottom: -1
 * (or 127) for unknown and otherwise an occupancy from 0 (free) to 100 (occupied).
 */
public class MapGridDecoder {

    private static final byte UNKNOWN = 127;
    private static final byte FREE = 0;
    private static final byte OCCUPIED = 100;

    // Occupancy at or below FREE_MAX counts as floor, at or above OCCUPIED_MIN as an obstacle;
    // the uncertain values between stay unknown.
    private static final int FREE_MAX = 19;
    private static final int OCCUPIED_MIN = 65;

    /**
     * Rewrites the width * height cells of data in place.
     */
    public static void processGrid(byte[] data, int width, int height) {
        // data needs at least width*height cells. Cells past that are left as they are, and a
        // shorter array throws.
        int cells = width * height;
        for (int i = 0; i < cells; i++) {
            // Bytes widen with their sign, so 0xFF arrives as -1.
            int value = data[i];
            if (value < 0 || value == UNKNOWN) {
                data[i] = UNKNOWN;
            } else if (value <= FREE_MAX) {
                data[i] = FREE;
            } else if (value >= OCCUPIED_MIN) {
                data[i] = OCCUPIED;
            } else {
                data[i] = UNKNOWN;
            }
        }
    }
}
