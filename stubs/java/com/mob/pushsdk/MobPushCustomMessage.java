package com.mob.pushsdk;

// Stand-in for Mob's custom (silent) push message.
public class MobPushCustomMessage {
}
