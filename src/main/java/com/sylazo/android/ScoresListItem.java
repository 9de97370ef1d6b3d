/*
 * Holds one stored speed-test result as plain mutable fields with getters and setters and no
 * checks. The adapter prints downloadSpeed and uploadSpeed as kbps or divides them by 1024 for
 * Mbps, shows time as given, and maps testType 0 to 3 to icons. ResultsActivity deletes an entry
 * by id and shares it by id_server.
 */
package com.sylazo.android;

public class ScoresListItem {
    /**
     * Local database row id; it is what a delete passes to DbAdapter.deleteData.
     */
    private int id;
    /**
     * Server-side test id; it forms the last path segment of the share URL.
     */
    private int id_server;
    private double downloadSpeed;
    private double uploadSpeed;
    /**
     * Shown with the suffix [s] in the detail report, as is uploadTime.
     */
    private int downloadTime;
    private int downloadConnections;
    private int uploadTime;
    private int uploadConnections;
    /**
     * Displayed exactly as stored; nothing parses it.
     */
    private String time;
    private int testType;
    private String networkName;
    private String ip;
    private String hash;

    public ScoresListItem(int id, int id_server, double downloadSpeed, double uploadSpeed,
                          int downloadTime, int downloadConnections, int uploadTime, int uploadConnections,
                          String time, int testType, String networkName, String ip, String hash) {
        // Each argument is stored as given, with no validation or defaults; the runs of adjacent
        // int and double parameters must be passed in declaration order.
        this.id = id;
        this.id_server = id_server;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.downloadTime = downloadTime;
        this.downloadConnections = downloadConnections;
        this.uploadTime = uploadTime;
        this.uploadConnections = uploadConnections;
        this.time = time;
        this.testType = testType;
        this.networkName = networkName;
        this.ip = ip;
        this.hash = hash;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double val) {
        downloadSpeed = val;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(double val) {
        uploadSpeed = val;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String val) {
        time = val;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String val) {
        networkName = val;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String val) {
        hash = val;
    }

    public int getID() {
        return id;
    }

    public void setID(int val) {
        id = val;
    }

    public int getIDServer() {
        return id_server;
    }

    public void setIDServer(int val) {
        id_server = val;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String val) {
        ip = val;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(int downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getDownloadConnections() {
        return downloadConnections;
    }

    public void setDownloadConnections(int downloadConnections) {
        this.downloadConnections = downloadConnections;
    }

    public int getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getUploadConnections() {
        return uploadConnections;
    }

    public void setUploadConnections(int uploadConnections) {
        this.uploadConnections = uploadConnections;
    }
}
