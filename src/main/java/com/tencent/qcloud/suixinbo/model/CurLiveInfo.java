/*
 * Process-wide static state for the room being shown, with no instance. LiveHelper reads the host
 * id and room number to create or join the room. It also matches incoming group messages against
 * the room number and tim. GetRequestMemberListHelper uses the room number as the IM group id.
 * Nothing here resets the values between rooms, so each one stays until it is overwritten.
 */
package com.tencent.qcloud.suixinbo.model;

/**
 * State of the current live room: host, room number, IM group id, counters and location.
 */
public class CurLiveInfo {
    private static int members;
    private static int admires;
    private static int currentRequestCount = 0;
    /**
     * Public and also set through setRoomNum; both write the same field, which starts at 0. It is
     * used as a decimal string, so room 1234 means group "1234".
     */
    public static int roomNum;
    public static String hostID;
    public static String hostName;
    public static String hostAvatar;
    /**
     * A second group id: LiveHelper.onNewMessages treats a group conversation whose peer equals
     * tim as part of the room. It has no getter and is read through the field.
     */
    public static String tim;
    private static String title;
    private static double lat1;
    private static double long1;
    /**
     * Starts as an empty string rather than null, so getAddress returns "" before any address is
     * set. The other strings start as null.
     */
    private static String address = "";

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getAdmires() {
        return admires;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvatar() {
        return hostAvatar;
    }

    public static void setHostAvatar(String hostAvatar) {
        CurLiveInfo.hostAvatar = hostAvatar;
    }

    public static void setTim(String tim) {
        CurLiveInfo.tim = tim;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static void setLat1(double lat1) {
        CurLiveInfo.lat1 = lat1;
    }

    public static void setLong1(double long1) {
        CurLiveInfo.long1 = long1;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        CurLiveInfo.address = address;
    }
}
