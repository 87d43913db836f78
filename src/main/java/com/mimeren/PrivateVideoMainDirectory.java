package com.mimeren;

public class PrivateVideoMainDirectory extends PrivateMainDirectory {

    public static boolean videoclick = false;
}
