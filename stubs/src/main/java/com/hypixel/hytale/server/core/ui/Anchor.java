// Stand-in for the Hytale server API, not part of the plug-in: where an element sits, written as in the
// markup, for example (Left: 10, Top: 10, Width: 250, Height: 250).
package com.hypixel.hytale.server.core.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class Anchor {
    private final Map<String, Value<Integer>> sides = new LinkedHashMap<>();

    public void setLeft(Value<Integer> value) {
        sides.put("Left", value);
    }

    public void setRight(Value<Integer> value) {
        sides.put("Right", value);
    }

    public void setTop(Value<Integer> value) {
        sides.put("Top", value);
    }

    public void setBottom(Value<Integer> value) {
        sides.put("Bottom", value);
    }

    public void setWidth(Value<Integer> value) {
        sides.put("Width", value);
    }

    public void setHeight(Value<Integer> value) {
        sides.put("Height", value);
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(", ", "(", ")");
        sides.forEach((side, value) -> text.add(side + ": " + value));
        return text.toString();
    }
}
