/*
 * Stroke styles. fromOrdinal maps 0 to DOT, 1 to LINE and any other int to NONE.
 */
package com.solrivik.writetelugualphabets.helpers;

public enum StrokeType {

    DOT,LINE,NONE;

    public static StrokeType fromOrdinal(int ordinal){
        if (ordinal==DOT.ordinal()){
            return DOT;
        }
        if (ordinal==LINE.ordinal()){
            return LINE;
        }
        return NONE;
    }
}
