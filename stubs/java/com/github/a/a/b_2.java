// Stand-in for com.github.a.a.b_2 (confetti helper, not served): the running burst, a confetti 1.1.2 ConfettiManager.
package com.github.a.a;

import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;

public class b_2 extends ConfettiManager {

    b_2(ViewGroup container, ConfettoGenerator generator, ConfettiSource source) {
        super(container.getContext(), generator, source, container);
    }
}
