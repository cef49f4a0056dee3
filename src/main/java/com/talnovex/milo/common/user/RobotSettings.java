/*
 * A process-wide static that is null until assigned and is not kept across restarts.
 */
package com.talnovex.milo.common.user;

/**
 * The robot anchor whose paid calls the user can close, once one has called.
 */
public class RobotSettings {
    public static String robotUserId;
}
