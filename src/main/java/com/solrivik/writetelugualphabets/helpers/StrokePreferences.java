/*
 * Stores the drawing colour, stroke type and stroke size in a private SharedPreferences file,
 * opening it again on each call. The stroke type is kept as a StrokeType ordinal, which
 * fromOrdinal can map back.
 */
package com.solrivik.writetelugualphabets.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class StrokePreferences {

    String prefsName = "sathishTeluguWriterApp";
    String strokeSizeKey = "strokeSize";
    String colorKey = "color";

    Context context;

    public StrokePreferences(Context context) {
        this.context=context;
    }

    public int getColor() {
        // Colour defaults to green until set.
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getInt(colorKey, Color.GREEN);
    }

    public int getStrokeType() {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The type is stored as an ordinal under its own literal key. When unset, it defaults to
        // DOT's ordinal, 0.
        return sp.getInt("contentStrokeType", StrokeType.DOT.ordinal());
    }

    public int getStrokeSize() {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An unset size reads as 0.
        return sp.getInt(strokeSizeKey, 0);
    }

    public void setColor(int color) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(colorKey, color);
        // apply saves asynchronously, so the call returns before the write reaches disk.
        editor.apply();
    }

    public void setStrokeType(int strokeType) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putInt("contentStrokeType", strokeType).apply();
    }

    public void setStrokeSize(int strokeSize) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sp.edit().putInt(strokeSizeKey, strokeSize).apply();
    }

}
