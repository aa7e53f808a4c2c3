package com.mob.pushsdk;

import java.util.HashMap;

// Stand-in for Mob's notification message: carries the extras the app reads.
public class MobPushNotifyMessage {
    private final HashMap<String, String> extras;

    public MobPushNotifyMessage(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public HashMap<String, String> getExtrasMap() {
        return extras;
    }
}
