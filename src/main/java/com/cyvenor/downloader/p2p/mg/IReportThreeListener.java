/*
 * Success carries only the task id; failure adds an int error code.
 */
package com.cyvenor.downloader.p2p.mg;

/**
 * Result of the third-layer (stream) report of a P2P task.
 */
public interface IReportThreeListener {

    void onReportThreeSuccess(int taskID);

    void onReportThreeFailed(int taskID, int errorCode);
}
