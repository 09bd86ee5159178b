package com.solvevia.secretagent3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The lock's switch: on while locked; turning it off tries the combination.
 */
public class MySwitch extends Switch {

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
