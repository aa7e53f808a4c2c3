package com.mob.pushsdk;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Mob's push service: no pushes arrive; it keeps the receivers it is given.
public class MobPush {
    public static final List<MobPushReceiver> receivers = new ArrayList<>();

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }
}
