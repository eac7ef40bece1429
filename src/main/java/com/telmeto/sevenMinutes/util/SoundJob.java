/*
 * Marker type for runnables that SoundPoolPlayer submits to its executor and keys in pendingTasks.
 */
package com.telmeto.sevenMinutes.util;

interface SoundJob extends Runnable {
}
